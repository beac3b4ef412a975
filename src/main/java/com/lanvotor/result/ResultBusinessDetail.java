/*
 * Response for a single business record: data holds the business's contact, location, hours,
 * discount, service and top-placement fields, plus a nested User for its owner. Every field is
 * public and is filled by name, so each field name is its JSON key and renaming one stops it being
 * read.
 */
package com.lanvotor.result;

import java.util.List;

public class ResultBusinessDetail extends BaseResult {
    public DataBusiness data;

    public static class DataBusiness {
        public String address;
        public String bossWechat;
        public String businessHoursBegin;
        public String businessHoursEnd;
        public String businessLicense;
        public int categorySettingId;
        public String city;
        public String cityOutput;
        public int commentScore;
        public String contactWay;
        public String createTimeOutput;
        public String details;
        /**
         * detailList is kept apart from details; nothing here splits one into the other, so each
         * holds exactly what was sent.
         */
        public List<String> detailList;
        /**
         * Held as a double here, but CompanyInfo in ResultUserInfo holds discount as a String.
         */
        public double discount;
        public String discountDateBegin;
        public String discountDateEnd;
        public double distance;
        public String facilitiesSettingIds;
        public int id;
        public String introduce;
        public double latitude;
        public int likedCnt;
        public String logo;
        public double longitude;
        public String name;
        public String notice;
        public String reason;
        /**
         * Each date comes as a raw string with a matching *Output string beside it; this class
         * does no parsing or formatting between them.
         */
        public String serviceBeginDate;
        public String serviceBeginDateOutput;
        public String serviceEndDate;
        public String serviceEndDateOutput;
        public int serviceFlag;
        public int status;
        public String statusOutput;
        public String topBeginDate;
        public String topBeginDateOutput;
        public String topEndDate;
        public String topEndDateOutput;
        public int topFlag;
        public User user;
        public int userId;
        public String video;
    }

    /**
     * Owner summary nested in the business. It is its own class, separate from the User types in
     * other responses, and it has a company but no id.
     */
    public static class User {
        public String company;
        public String mobile;
        public String nickName;
        public String photo;
    }
}
