/*
 * Holds one banner's link, background color, id, kind and picture; unlike the Result classes it
 * has no message or status.
 */
package com.lanvotor.result;

public class CommonBanner {
    public String androidHref;
    public String bannerBgcolor;
    public int id;
    public int kind;
    public String pic;
}
