/*
 * Response for one entry with a title, contents, a picture, a button name and time strings. Its
 * InfoZhiNan is a separate type from ResultZhiNanDetail.InfoZhiNan and has entirely different
 * fields.
 */
package com.lanvotor.result;

public class ResultLiuChengDetailDetail extends BaseResult {
    public InfoZhiNan data;

    public static class InfoZhiNan {
        public String buttonName;
        public String contents;
        public String createTime;
        public String createTimeOutput;
        public int id;
        public String modifyTime;
        public String organizationId;
        public String pic;
        public String title;
    }
}
