/*
 * Request for a message code, carrying the mobile number and the captcha.
 */
package com.lanvotor.param;

public class ParamObtainMsgCode {

    /**
     * captcha : xxxx
     */
    public String mobile;
    public String captcha;
}
