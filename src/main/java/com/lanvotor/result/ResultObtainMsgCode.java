/*
 * Response whose data is a single boolean result; when it is absent, it reads as false.
 */
package com.lanvotor.result;

public class ResultObtainMsgCode extends BaseResult {
    public boolean data;
}
