/*
 * Request body carrying the photo value to save.
 */
package com.lanvotor.param;

public class ParamSavePhoto {

    /**
     * photo : xxxx
     */
    public String photo;
}
