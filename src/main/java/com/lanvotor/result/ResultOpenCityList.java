/*
 * Response holding a city tree, in which each node can carry its own children list.
 */
package com.lanvotor.result;

import java.util.List;

public class ResultOpenCityList extends BaseResult {
    public List<DataOpenCity> data;

    public static class DataOpenCity {
        public List<DataOpenCity> children;
        public String city;
        public String cityName;
        public String customerServicePhone;
        public String functionName;
        /**
         * Marked transient, so it is not read from the payload and stays null until code sets it.
         */
        public transient String firstWord;
    }
}
