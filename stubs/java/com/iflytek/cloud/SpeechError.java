/*
 * Stand-in for the iFlytek speech SDK, which no registry serves: an error reported to
 * RecognizerListener.onError, with an ErrorCode value and a description.
 */
package com.iflytek.cloud;

public class SpeechError extends Exception {
    private final int errorCode;
    private final String description;

    public SpeechError(int errorCode, String description) {
        super(description + " (" + errorCode + ")");
        this.errorCode = errorCode;
        this.description = description;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return description;
    }
}
