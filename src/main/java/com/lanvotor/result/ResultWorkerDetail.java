/*
 * Response for one worker record: data has contact, id card, service type, location, status and
 * comment score fields, plus a nested User that includes huanxin user name and password strings.
 * Its DataWorker uses a long id, while ResultWorkerList.DataWorker uses an int and
 * ResultUserInfo.WorkerInfo a boxed Long, so ids need converting when moved between them.
 */
package com.lanvotor.result;

import java.util.List;

public class ResultWorkerDetail extends BaseResult {
    public DataWorker data;

    public static class DataWorker {
        public String address;
        public String city;
        public int commentScore;
        public String contactWay;
        public String createTimeOutput;
        public String details;
        public List<String> detailList;
        public double distance;
        public long id;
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
        public String huanxinUserName;
        public String huanxinUserPwd;
        public int id;
        public String mobile;
        public String nickName;
        public String photo;
    }
}
