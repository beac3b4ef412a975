/*
 * Stand-in for the iFlytek speech SDK, which no registry serves: the result codes the app and
 * the stand-in recognizer use.
 */
package com.iflytek.cloud;

public class ErrorCode {
    public static final int SUCCESS = 0;
    /** 没有检测到说话（麦克风没有听到任何内容） */
    public static final int MSP_ERROR_NO_DATA = 10118;
}
