/*
 * Stand-in for the AMap search SDK, whose served packages need AMap's service and an app key
 * this app lacks: searches the small POI list in the classpath resource /amap-poi.json
 * (from stubs/amap-poi.json). A POI matches when its title or address contains the keyword
 * (case-insensitive; an empty keyword matches nothing), its type contains one of the query's
 * "|"-separated types (if any), and it lies in the query's city, given as a name ("郑州市",
 * "郑州", or a district name) or an adcode (city "410100" or district "410105"); an empty city
 * means the whole country, and with cityLimit off other cities follow the city's own results.
 * Pages are numbered from 0. searchPOIAsyn reports onPoiSearched(result, 1000) on the main
 * looper, or CODE_DATA_ERROR with a null result when the data cannot be read.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class PoiSearch {
    private static final String TAG = "PoiSearch";
    public static final int CODE_SUCCESS = 1000;
    public static final int CODE_DATA_ERROR = 1900;

    private static List<Record> sRecords;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Query query;
    private OnPoiSearchListener listener;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String queryString;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum;
        private boolean cityLimit;

        public Query(String queryString, String category, String city) {
            this.queryString = queryString == null ? "" : queryString;
            this.category = category == null ? "" : category;
            this.city = city == null ? "" : city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public void setCityLimit(boolean cityLimit) {
            this.cityLimit = cityLimit;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Query)) {
                return false;
            }
            Query q = (Query) o;
            return queryString.equals(q.queryString) && category.equals(q.category) && city.equals(q.city)
                    && pageSize == q.pageSize && pageNum == q.pageNum && cityLimit == q.cityLimit;
        }

        @Override
        public int hashCode() {
            int h = queryString.hashCode();
            h = h * 31 + category.hashCode();
            h = h * 31 + city.hashCode();
            h = h * 31 + pageSize;
            h = h * 31 + pageNum;
            return h * 31 + (cityLimit ? 1 : 0);
        }
    }

    /** amap-poi.json 中的一条 */
    private static class Record {
        String title;
        String snippet;
        String type;
        String cityName;
        String cityCode;
        String adName;
        String adCode;
        double latitude;
        double longitude;
    }

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        final Query q = query;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<Record> records = records();
                PoiResult result = records == null ? null : search(records, q);
                if (listener != null) {
                    listener.onPoiSearched(result, result == null ? CODE_DATA_ERROR : CODE_SUCCESS);
                }
            }
        });
    }

    private static synchronized List<Record> records() {
        if (sRecords == null) {
            InputStream in = PoiSearch.class.getResourceAsStream("/amap-poi.json");
            if (in == null) {
                Log.w(TAG, "amap-poi.json is not on the classpath");
                return null;
            }
            try {
                Reader reader = new InputStreamReader(in, "UTF-8");
                List<Record> list = new Gson().fromJson(reader, new TypeToken<List<Record>>() {
                }.getType());
                reader.close();
                sRecords = list == null ? Collections.<Record>emptyList() : list;
            } catch (Exception e) {
                Log.w(TAG, "cannot read amap-poi.json", e);
                return null;
            }
        }
        return sRecords;
    }

    private static PoiResult search(List<Record> records, Query q) {
        List<Record> inCity = new ArrayList<>();
        List<Record> elsewhere = new ArrayList<>();
        List<String> otherCities = new ArrayList<>();
        String keyword = q.queryString.trim().toLowerCase(Locale.ROOT);
        if (!keyword.isEmpty()) {
            for (Record r : records) {
                if (!matchesKeyword(r, keyword) || !matchesType(r, q.category)) {
                    continue;
                }
                if (inCity(r, q.city)) {
                    inCity.add(r);
                } else {
                    elsewhere.add(r);
                    if (r.cityName != null && !otherCities.contains(r.cityName)) {
                        otherCities.add(r.cityName);
                    }
                }
            }
        }
        List<Record> all = new ArrayList<>(inCity);
        if (!q.cityLimit) {
            all.addAll(elsewhere);
        }
        ArrayList<PoiItem> page = new ArrayList<>();
        int size = Math.max(1, q.pageSize);
        int from = Math.max(0, q.pageNum) * size;
        for (int i = from; i < all.size() && i < from + size; i++) {
            Record r = all.get(i);
            page.add(new PoiItem(new LatLonPoint(r.latitude, r.longitude), r.title, r.snippet, r.cityName, r.adName));
        }
        List<String> suggestions = inCity.isEmpty() ? otherCities : new ArrayList<String>();
        return new PoiResult(q, page, suggestions);
    }

    private static boolean matchesKeyword(Record r, String keyword) {
        return contains(r.title, keyword) || contains(r.snippet, keyword);
    }

    private static boolean matchesType(Record r, String category) {
        if (TextUtils.isEmpty(category)) {
            return true;
        }
        for (String type : category.split("\\|")) {
            if (!type.trim().isEmpty() && r.type != null && r.type.contains(type.trim())) {
                return true;
            }
        }
        return false;
    }

    private static boolean inCity(Record r, String city) {
        String c = city.trim();
        if (c.isEmpty() || "全国".equals(c)) {
            return true;
        }
        if (TextUtils.isDigitsOnly(c)) {
            return c.equals(r.cityCode) || c.equals(r.adCode);
        }
        return sameName(c, r.cityName) || sameName(c, r.adName);
    }

    /** "郑州" 与 "郑州市" 视为同一地名 */
    private static boolean sameName(String a, String b) {
        if (b == null) {
            return false;
        }
        return stripSuffix(a).equals(stripSuffix(b));
    }

    private static String stripSuffix(String name) {
        String n = name.trim();
        if (n.length() > 1 && n.endsWith("市")) {
            return n.substring(0, n.length() - 1);
        }
        return n;
    }

    private static boolean contains(String text, String keyword) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(keyword);
    }
}
