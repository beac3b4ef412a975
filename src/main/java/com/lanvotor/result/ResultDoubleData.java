/*
 * Response with one double data; when it is absent, it reads as 0.0.
 */
package com.lanvotor.result;

public class ResultDoubleData extends BaseResult {
    public double data;
}
