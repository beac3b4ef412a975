/*
 * User info response: data holds the account's id, profile fields and status, plus optional
 * company and craftsman records. WorkerInfo and CompanyInfo implement Serializable and box their
 * ids as Long, so an id missing from the payload stays null rather than 0. Unboxing such an id
 * throws. Field names are the JSON keys, so renaming a field stops it being read.
 */
package com.lanvotor.result;

import java.io.Serializable;
import java.util.List;

public class ResultUserInfo extends BaseResult {
    public UserInfo data;

    public static class UserInfo {
        /**
         * Typed as Object, so Gson fills it with generic maps, lists, strings, numbers or booleans
         * rather than a bean; its runtime type has to be checked before use.
         */
        public Object agent;
        /**
         * company and craftsman stay null when the payload omits them, so check each one before
         * reading its fields.
         */
        public CompanyInfo company;
        public WorkerInfo craftsman;
        public int id;
        public String mobile;
        public String nickName;
        public String photo;
        public int status;
    }

    public static class WorkerInfo implements Serializable {
        public String address;
        public String city;
        public String contactWay;
        public String details;
        public List<String> detailList;
        public double distance;
        public Long id;
        public boolean expireFlag;
        public String idcard;
        public String idcardBg;
        public String introduce;
        public String mobile;
        public String name;
        public String notice;
        public String photo;
        public String serviceType;
        public String serviceTypeOutput;
        public int status;
        public String wechat;
    }

    public static class CompanyInfo implements Serializable {
        public String address;
        public String bossWechat;
        public String businessHoursBegin;
        public String businessHoursEnd;
        public String businessLicense;
        public int categorySettingId;
        public String city;
        public String contactWay;
        public String details;
        public List<String> detailList;
        /**
         * expireFlag is a primitive boolean, so when it is absent it reads as false.
         */
        public boolean expireFlag;
        public String discount;
        public String discountDateBegin;
        public String discountDateEnd;
        public String facilitiesSettingIds;
        public Long id;
        public String introduce;
        public double latitude;
        public int likedCnt;
        public String logo;
        public double longitude;
        public String name;
        public String notice;
        public String reason;
        public String serviceBeginDate;
        public String serviceEndDate;
        public int serviceFlag;
        public int status;
        public String topBeginDate;
        public String topEndDate;
        public int topFlag;
        public String video;
    }
}
