/*
 * Response listing entries, each with an address, a phone, a logo, coordinates and a distance.
 */
package com.lanvotor.result;

import com.google.gson.annotations.Expose;

import java.util.List;

public class ResultSheQuList extends BaseResult {
    public List<DataSheQu> data;

    public static class DataSheQu {
        public String address;
        public double distance;
        public int id;
        public @Expose
        boolean isChecked;
        public double latitude;
        public String logo;
        public double longitude;
        public String name;
        public String tel;
    }
}
