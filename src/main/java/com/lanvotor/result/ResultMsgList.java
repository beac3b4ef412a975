/*
 * Paged message response: data holds page counters around a list of DataMsg entries, each with
 * contents, time strings and a recipient id.
 */
package com.lanvotor.result;

import java.util.List;

public class ResultMsgList extends BaseResult {
    public DataList data;

    public static class DataList {
        public int bottomPageNo;
        public int current;
        public boolean firstPage;
        public boolean lastPage;
        public List<DataMsg> list;
        public int nextPageNo;
        public int pageSize;
        public int previousPageNo;
        public int topPageNo;
        public int totalPages;
        public int totalRecords;
    }

    public static class DataMsg {
        public String contents;
        public String createTimeBegin;
        public String createTimeEnd;
        public String createTimeOutput;
        public int id;
        /**
         * readFlag is an int flag, not a boolean, so when it is absent it reads as 0.
         */
        public int readFlag;
        public int toUserId;
    }
}
