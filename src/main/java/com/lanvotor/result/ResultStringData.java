/*
 * Response whose data is a single string.
 */
package com.lanvotor.result;

public class ResultStringData extends BaseResult {
    public String data;
}
