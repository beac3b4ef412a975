/*
 * Request body carrying the new nickname to save.
 */
package com.lanvotor.param;

public class ParamSaveName {

    public String nickName;
}
