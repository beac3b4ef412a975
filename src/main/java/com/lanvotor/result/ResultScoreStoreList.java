/*
 * Response listing store items. Its fields match ResultScoreGoodsDetail.DataGoods without detail
 * and with an added raw city, but the two are separate types.
 */
package com.lanvotor.result;

import java.util.List;

public class ResultScoreStoreList extends BaseResult {
    public List<DataScoreStore> data;

    public static class DataScoreStore {
        public String city;
        public String cityOutput;
        public String createTimeOutput;
        public int id;
        public int integral;
        public String name;
        public String pic;
        public String receiveAddress;
        public String receiveTel;
        public int stock;
    }
}
