/*
 * Plain data holder: an id, a name and a checked flag.
 */
package com.lanvotor.bean;

public class DataWorkerCat {
    public int id;
    public String name;
    public boolean isCheck;
}
