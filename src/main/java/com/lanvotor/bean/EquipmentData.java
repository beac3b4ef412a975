/*
 * Plain data holder pairing a numeric id with a name.
 */
package com.lanvotor.bean;

public class EquipmentData {
    public int id;
    public String name;
}
