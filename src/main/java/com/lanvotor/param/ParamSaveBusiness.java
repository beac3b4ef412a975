/*
 * Fields sent to save a business listing. id is a nullable Long, while every other number is a
 * primitive that always has a value, 0 by default.
 */
package com.lanvotor.param;

public class ParamSaveBusiness {
    public Long id;
    public String name;
    public String city;
    public String address;
    public int categorySettingId;
    public String businessHoursBegin;
    public String businessHoursEnd;
    public String contactWay;
    public int topSettingId;//置顶信息ID,如果不置顶传0
    public String discountDateBegin;
    public String discountDateEnd;
    public double discount;
    public String introduce;
    public String details;
    public String businessLicense;
    public String logo;
    public String bossWechat;
    public String notice;// 备注
    public String video;
    /**
     * For example, facilities with ids 4, 7 and 9 are sent as "4,7,9".
     */
    public String facilitiesSettingIds;//店铺设施ID,多个用逗号隔开(g1,g2,g3...)
    public double longitude;//经度
    public double latitude;//纬度

}
