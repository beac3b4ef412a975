/*
 * Response with one boolean data; when it is absent, it reads as false.
 */
package com.lanvotor.result;

public class ResultDataBoolean extends BaseResult {
    public boolean data;
}
