/*
 * Stand-in for the iFlytek speech SDK, which no registry serves: one piece of recognised text,
 * in the format asked for with SpeechConstant.RESULT_TYPE.
 */
package com.iflytek.cloud;

public class RecognizerResult {
    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
