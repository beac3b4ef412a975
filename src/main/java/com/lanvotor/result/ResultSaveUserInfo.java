/*
 * Response returning the saved user's mobile, nickname and photo.
 */
package com.lanvotor.result;

public class ResultSaveUserInfo extends BaseResult {
    public DataUserInfo data;

    public static class DataUserInfo {
        public String mobile;
        public String nickName;
        public String photo;
    }
}
