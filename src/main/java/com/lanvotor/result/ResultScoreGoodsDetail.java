/*
 * Response for one store item: its name, picture and detail text, its integral and stock counts, a
 * pickup address and phone, and time strings.
 */
package com.lanvotor.result;

public class ResultScoreGoodsDetail extends BaseResult {
    public DataGoods data;

    public static class DataGoods {
        public String cityOutput;
        public String createTimeOutput;
        public String detail;
        public int id;
        public int integral;
        public String name;
        public String pic;
        public String receiveAddress;
        public String receiveTel;
        public int stock;
    }
}
