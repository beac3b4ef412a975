/*
 * Login response: data holds the account id, profile fields, status, an authorize flag, a token
 * string, and huanxin user name and password strings.
 */
package com.lanvotor.result;

public class ResultLogin extends BaseResult {
    public DataLogin data;

    public static class DataLogin {
        public boolean authorize;
        public int fromUserId;
        public String huanxinUserName;
        public String huanxinUserPwd;
        public int id;
        public String ip;
        public String mobile;
        public String nickName;
        public String photo;
        public int status;
        public String token;
    }
}
