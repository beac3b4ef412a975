/*
 * Response for one entry with its name, logo, introduction, address, city, phone, coordinates,
 * distance and time; it is distinct from the InfoZhiNan in ResultLiuChengDetailDetail.
 */
package com.lanvotor.result;

public class ResultZhiNanDetail extends BaseResult {
    public InfoZhiNan data;

    public static class InfoZhiNan {
        public String address;
        public String city;
        public String createTimeOutput;
        public double distance;
        public int id;
        public String introduce;
        public double latitude;
        public String logo;
        public double longitude;
        public String name;
        public String tel;
    }
}
