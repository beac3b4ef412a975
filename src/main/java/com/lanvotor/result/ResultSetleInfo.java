/*
 * Response listing options, each with a city, an id, a name and a long price.
 */
package com.lanvotor.result;

import java.util.List;

public class ResultSetleInfo extends BaseResult {
    public List<SetleInfo> data;

    public static class SetleInfo {
        public String city;
        public int id;
        /**
         * Marked transient, so it is not read from the payload; it starts false and changes only
         * when code sets it.
         */
        public transient boolean isCheck;
        public String name;
        public long price;
    }
}
