/*
 * Article list response whose paging counters sit on the response object itself, beside data,
 * rather than inside it. data only wraps the list of DataArticle rows, and each row carries an
 * article's location, text, status and top-placement fields.
 */
package com.lanvotor.result;

import java.io.Serializable;
import java.util.List;

public class ResultMyArticle extends BaseResult {
    public int bottomPageNo;
    public int current;
    public DataListArticle data;
    public int firstPage;
    public boolean lastPage;
    public int nextPageNo;
    public int pageSize;
    public int previousPageNo;
    public int topPageNo;
    public int totalPages;
    public int totalRecords;

    /**
     * Implements Serializable, so rows can be written with Java object serialization; its id is a
     * long.
     */
    public static class DataArticle implements Serializable {
        public String address;
        public int categorySettingId;
        public String city;
        public String cityOutput;
        public String contents;
        public String details;
        public List<String> detailList;
        public double distance;
        public long id;
        public int likedCnt;
        public String mobile;
        public String name;
        public String reflushTimeOutput;
        public int status;
        public String statusOutput;
        public String title;
        public String topBeginDate;
        public String topEndDate;
        public int topFlag;
    }

    public static class DataListArticle {
        public List<DataArticle> list;
    }
}
