/*
 * Response listing industry types as a flat list, each with an id, a name and a parentId.
 */
package com.lanvotor.result;

import java.util.List;

public class ResultIndustryTypeList extends BaseResult {
    public List<DataIndustry> data;

    public static class DataIndustry {
        /**
         * Marked transient, so Gson skips it by default and it stays null after parsing; any
         * hierarchy has to be built from parentId.
         */
        public transient List<DataIndustry> children;
        public int id;
        public String name;
        public int parentId;
    }
}
