/*
 * Response listing entries, each with an id, a title, a picture and a button name.
 */
package com.lanvotor.result;

import java.util.List;

public class ResultZhiNanDetailList extends BaseResult {
    public List<DataZhiNanDetail> data;

    public static class DataZhiNanDetail {
        public String buttonName;
        public int id;
        public String pic;
        public String title;
    }
}
