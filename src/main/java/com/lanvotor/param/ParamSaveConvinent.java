/*
 * Fields sent to save a listing with a title, contents, area sizes and map coordinates. id is a
 * nullable Long; the other numbers default to 0.
 */
package com.lanvotor.param;

public class ParamSaveConvinent {
    public Long id;
    public String name;
    public String mobile;
    public String address;
    public String details;
    public String city;
    public String title;
    public int categorySettingId;
    public int topSettingId;//置顶信息ID,如果不置顶传0
    public int topFlag;
    public String contents;
    public String useArea;
    public String buildArea;
    public double longitude;//经度
    public double latitude;//纬度
}
