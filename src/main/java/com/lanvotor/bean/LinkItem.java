/*
 * Plain data holder for a linked entry: id, logo, name, phone number and external link.
 */
package com.lanvotor.bean;

public class LinkItem {
    public int id;
    public String logo;
    public String name;
    public String tel;
    public String externalLink;
}
