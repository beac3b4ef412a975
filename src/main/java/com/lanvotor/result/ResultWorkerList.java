/*
 * Worker list response: data wraps only a list of DataWorker rows, with no paging counters, unlike
 * the business and message lists. Rows carry the same fields as ResultWorkerDetail.DataWorker, but
 * with an int id and a smaller User of id, nickname and photo.
 */
package com.lanvotor.result;

import java.util.List;

public class ResultWorkerList extends BaseResult {
    public DataWorkerList data;

    public static class DataWorkerList {
        public List<DataWorker> list;
    }

    public static class DataWorker {
        public String address;
        public String city;
        public int commentScore;
        public String contactWay;
        public String createTimeOutput;
        public String details;
        public List<String> detailList;
        public double distance;
        public int id;
        public String idcard;
        public String idcardBg;
        public String introduce;
        public double latitude;
        public double longitude;
        public String name;
        public String notice;
        public String photo;
        public String reason;
        public String serviceType;
        public String serviceTypeOutput;
        public int status;
        public String statusOutput;
        public User user;
        public int userId;
        public String wechat;
    }

    public static class User {
        public int id;
        public String nickName;
        public String photo;
    }
}
