/*
 * Response holding a tree of regions: each DataCity can hold a children list of the same type, so
 * only the payload sets how deep the tree goes.
 */
package com.lanvotor.result;

import java.util.List;

public class ResultCityList extends BaseResult {
    public List<DataCity> data;

    public static class DataCity {
        public String absName;
        public List<DataCity> children;
        public int cityCode;
        public int code;
        public String name;
        public int parentCode;
        public int provinceCode;
        public String sdecorate;
        public String type;
    }
}
