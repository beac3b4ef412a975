/*
 * Paged list response: data wraps page counters and a list of DataConvinent rows, each with a
 * nested User. Compared with ResultConvinentDetail, rows here add raw createTime range,
 * reflushTime and topFlag fields but lack photo, area and pageviews. A list row therefore cannot
 * stand in for a detail record.
 */
package com.lanvotor.result;

import java.util.List;

public class ResultConvinentList extends BaseResult {
    public DataList data;

    /**
     * Page numbers and flags are stored as sent; none of them are computed or cross-checked here.
     */
    public static class DataList {
        public int bottomPageNo;
        public int current;
        public boolean firstPage;
        public boolean lastPage;
        public List<DataConvinent> list;
        public int nextPageNo;
        public int pageSize;
        public int previousPageNo;
        public int topPageNo;
        public int totalPages;
        public int totalRecords;
    }

    public static class DataConvinent {
        public String address;
        public int categorySettingId;
        public String city;
        public String cityOutput;
        public String contents;
        /**
         * createTimeBegin and createTimeEnd are raw strings kept beside createTimeOutput; nothing
         * in this class links them.
         */
        public String createTimeBegin;
        public String createTimeEnd;
        public String createTimeOutput;
        public String details;
        public List<String> detailList;
        public double distance;
        public int id;
        public int kind;
        public double latitude;
        public int likedCnt;
        public double longitude;
        public String name;
        public String reason;
        public String reflushTime;
        public String reflushTimeOutput;
        public int status;
        public String statusOutput;
        public String title;
        public String topBeginDate;
        public String topBeginDateOutput;
        public String topEndDate;
        public String topEndDateOutput;
        public int topFlag;
        public String topFlagOutput;
        public User user;
        public int userId;
    }

    /**
     * This User also carries ip and openId, which the User in ResultConvinentDetail lacks.
     */
    public static class User {
        public int id;
        public String ip;
        public String mobile;
        public String nickName;
        public String openId;
        public String photo;
    }
}
