/*
 * Response listing opening banners, each with a banner image, a background color, an id and a
 * kind.
 */
package com.lanvotor.result;

import java.util.List;

public class ResultOpenBannerList extends BaseResult {
    public List<DataBanner> data;

    public static class DataBanner {
        public String banner;
        public String bannerBgcolor;
        public int id;
        public int kind;
    }
}
