/*
 * Fields of a save-address request; the Long id may be left null.
 */
package com.lanvotor.param;

public class ParamSaveAddress {

    public Long id;

    public String address;

    public String name;

    public String mobile;

}
