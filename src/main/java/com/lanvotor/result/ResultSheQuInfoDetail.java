/*
 * Response for one item with an id, a title and subtitle, a list of DataPic pictures, and an org
 * whose only field is a logo.
 */
package com.lanvotor.result;

import java.util.List;

public class ResultSheQuInfoDetail extends BaseResult {
    public DataInfoDetail data;

    public static class DataInfoDetail {
        public int id;
        public DataOrg org;
        public List<DataPic> picList;
        public String subTitle;
        public String title;
    }

    public static class DataPic {
        public String pic;
    }

    public static class DataOrg {
        public String logo;
    }
}
