/*
 * Response whose data wraps a single list of DataAch records, each with an amount, a display time,
 * a type text and a title.
 */
package com.lanvotor.result;

import java.util.List;

public class ResultAchList extends BaseResult {
    public AchDataList data;

    public static class AchDataList {
        public List<DataAch> list;
    }

    public static class DataAch {
        public int amount;
        public String createTimeOutput;
        public int id;
        public String objTypeOutput;
        public String showTitle;
    }
}
