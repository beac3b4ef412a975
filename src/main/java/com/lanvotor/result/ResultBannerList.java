/*
 * Response listing banners; each DataBanner has two link fields (href and androidHref), a pathUrl,
 * a picture, a background color, an id and a kind.
 */
package com.lanvotor.result;

import java.util.List;

public class ResultBannerList extends BaseResult {
    public List<DataBanner> data;

    public static class DataBanner {
        public String androidHref;
        public String bgcolor;
        public String href;
        public int id;
        public int kind;
        public String pathUrl;
        public String pic;
    }
}
