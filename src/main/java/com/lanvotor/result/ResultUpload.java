/*
 * Response whose data is one string.
 */
package com.lanvotor.result;

public class ResultUpload extends BaseResult {
    public String data;
}
