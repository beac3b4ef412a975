/*
 * Response whose data is a list of address entries, each with a long id, a contact name, a mobile,
 * the address text and an int userId.
 */
package com.lanvotor.result;

import java.util.List;

public class ResultAddress extends BaseResult {
    public List<DataAddress> data;

    public static class DataAddress {
        public String address;
        public long id;
        public String mobile;
        public String name;
        public int userId;
    }
}
