/*
 * Login request carrying a mobile number and its code.
 */
package com.lanvotor.param;

public class ParamLogin {

    public String mobile;

    public String code;

}
