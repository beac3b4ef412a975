/*
 * Response listing entries, each with an id, a kind, a name, a logo, an address, a city, a phone
 * and an introduction.
 */
package com.lanvotor.result;

import java.util.List;

public class ResultZhiNan extends BaseResult {
    public List<DataZhiNan> data;

    public static class DataZhiNan {
        public String address;
        public String city;
        public int id;
        public String introduce;
        public int kind;
        public String logo;
        public String name;
        public String tel;
    }
}
