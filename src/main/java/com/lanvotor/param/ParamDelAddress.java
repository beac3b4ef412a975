/*
 * Request body naming the id of the address to delete.
 */
package com.lanvotor.param;

public class ParamDelAddress {

    public int addressId;

}
