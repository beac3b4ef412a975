/*
 * Data holder for one item with its title, subtitle, city, kind and status codes and media inputs,
 * plus a nested Org and a list of Pic entries. The fields are public and have no initialisers, so
 * any value that is never set stays null or zero.
 */
package com.lanvotor.bean;

import java.util.List;

public class ItemNews {

    public String city;
    public String reason;
    public int id;
    public int organizationId;
    public int kind;
    public int status;
    public int sysUserId;
    public String cityOutput;
    public String title;
    public String picInput;
    public String videoInput;
    public String subTitle;
    public String video;
    public String createTimeOutput;
    public Org org;

    public List<Pic> picList;

    /**
     * Nested holder for an organisation's name, address, logo, phone number and kind.
     */
    public static class Org{

        public String name;
        public String cityOutput;
        public String address;
        public String logo;
        public int id;
        public String tel;
        public int kind;

    }

    public static class Pic{

        public int id;
        public int kind;
        public String pic;
        public String createTimeOutput;
    }
}
