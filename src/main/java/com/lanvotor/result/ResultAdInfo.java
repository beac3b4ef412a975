/*
 * Response carrying one ad record in data: id, kind, picture and Android link; when filled by
 * Gson, data stays null if the payload lacks it.
 */
package com.lanvotor.result;

public class ResultAdInfo extends BaseResult {
    public DataAddInfo data;

    public static class DataAddInfo {
        public String androidHref;
        public int id;
        public int kind;
        public String pic;
    }
}
