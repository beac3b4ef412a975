/*
 * Paged business list response: data is a DataList of page counters around a list of DataBusiness
 * rows, and each row carries an embedded owner User. These nested classes share their names with
 * those in ResultBusinessDetail but are separate types with different fields. A row from this list
 * therefore cannot be passed where the detail type is expected without copying fields by hand.
 */
package com.lanvotor.result;

import java.util.List;

public class ResultBusinessList extends BaseResult {
    public DataList data;

    /**
     * The paging counters arrive ready-made; nothing here derives totalPages from totalRecords and
     * pageSize, or checks that the flags and page numbers agree.
     */
    public static class DataList {
        public int bottomPageNo;
        public int current;
        public boolean firstPage;
        public boolean lastPage;
        public List<DataBusiness> list;
        public int nextPageNo;
        public int pageSize;
        public int previousPageNo;
        public int topPageNo;
        public int totalPages;
        public int totalRecords;
    }

    public static class DataBusiness {
        public String address;
        public String bossWechat;
        public String businessHoursBegin;
        public String businessHoursEnd;
        public String categorySetting;
        public int categorySettingId;
        public String city;
        public String cityOutput;
        public int commentScore;
        public String contactWay;
        public String createTimeOutput;
        public String details;
        public List<String> detailList;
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
        public String mobile;
        public String name;
        public String notice;
        /**
         * pageviews is a String here, while ResultConvinentDetail holds it as an int, so it has to
         * be parsed before any arithmetic.
         */
        public String pageviews;
        public String reason;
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
        public int topSettingId;
        public User user;
        public int userId;
        public String video;
    }

    /**
     * Unlike ResultBusinessDetail.User, this one carries an id and no company.
     */
    public static class User {
        public int id;
        public String mobile;
        public String nickName;
        public String photo;
    }
}
