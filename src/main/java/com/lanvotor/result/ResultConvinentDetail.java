/*
 * Response for a single record: data carries its text, location, area, status and top-placement
 * strings, plus a nested User for the poster. Its DataConvinent and User are separate from the
 * same-named classes in ResultConvinentList and hold different fields, so values must be copied
 * between them by hand.
 */
package com.lanvotor.result;

import java.util.List;

public class ResultConvinentDetail extends BaseResult {
    public DataConvinent data;

    public static class DataConvinent {
        public String address;
        public String buildArea;
        public String businessLicense;
        public int categorySettingId;
        public String city;
        public String cityOutput;
        public String contents;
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
        public String photo;
        public String reason;
        public String reflushTimeOutput;
        public int status;
        public String statusOutput;
        public String title;
        public String topBeginDateOutput;
        public String topEndDateOutput;
        public String topFlagOutput;
        public int topSettingId;
        public String useArea;
        public User user;
        public int userId;
        /**
         * pageviews is a primitive int, so when it is absent it reads as 0, not null.
         */
        public int pageviews;
    }

    public static class User {
        public int id;
        public String mobile;
        public String nickName;
        public String photo;
    }
}
