// Data of the stand-in for the app's server (see StubServer): the tables loaded from server-data.json
// at start (cities, industries, organizations, notices, businesses, craftsmen, posts, users, ...),
// kept and changed in memory while the server runs, plus the helpers that read them (city tree,
// dates, distances, paging). Callers hold the Store's lock.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Store {
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final Pattern REL = Pattern.compile("([+-]\\d+)(?: (\\d{1,2}):(\\d{2}))?");
    private static final String[] TABLES = {"cities", "industries", "columns", "orgs", "processes", "notices",
            "banners", "settleIn", "companyTop", "postTop", "products", "users", "companies", "craftsmen", "posts",
            "comments", "likes", "integrals", "achievements", "addresses", "messages", "exchanges", "orders"};

    final JsonObject data;
    private final Map<String, List<JsonObject>> tables = new HashMap<>();

    private Store(JsonObject data) {
        this.data = data;
        for (String name : TABLES) {
            List<JsonObject> list = new ArrayList<>();
            if (data.has(name)) {
                for (JsonElement e : data.getAsJsonArray(name)) {
                    list.add(resolveDates(e.getAsJsonObject()));
                }
            }
            tables.put(name, list);
        }
        if (data.has("ad")) {
            resolveDates(data.getAsJsonObject("ad"));
        }
    }

    /** Loads the data file from the classpath (/server-data.json), else from stubs/server-data.json. */
    static Store load() throws IOException {
        InputStream in = Store.class.getResourceAsStream("/server-data.json");
        if (in == null) {
            File f = new File("stubs/server-data.json");
            if (!f.isFile()) {
                throw new IOException("server-data.json is neither on the classpath nor at " + f.getAbsolutePath());
            }
            in = new FileInputStream(f);
        }
        try {
            return new Store(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        } finally {
            in.close();
        }
    }

    /** Date and time fields (…Date…, …Time) written "+N", "-N" or "-N HH:mm" become that many days from today. */
    private static JsonObject resolveDates(JsonObject o) {
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            String k = e.getKey();
            if (!(k.contains("Date") || k.endsWith("Time")) || !e.getValue().isJsonPrimitive()) {
                continue;
            }
            Matcher m = REL.matcher(e.getValue().getAsString());
            if (!m.matches()) {
                continue;
            }
            LocalDate day = LocalDate.now().plusDays(Long.parseLong(m.group(1)));
            if (k.contains("Date")) {
                e.setValue(new JsonPrimitive(day.format(DAY)));
            } else {
                int h = m.group(2) == null ? 9 : Integer.parseInt(m.group(2));
                int min = m.group(3) == null ? 0 : Integer.parseInt(m.group(3));
                e.setValue(new JsonPrimitive(day.atTime(h, min).format(TIME)));
            }
        }
        return o;
    }

    List<JsonObject> table(String name) {
        return tables.get(name);
    }

    JsonObject byId(String table, long id) {
        for (JsonObject o : tables.get(table)) {
            if (l(o, "id") == id) {
                return o;
            }
        }
        return null;
    }

    /** Adds a row with the next free id and its creation time; returns it. */
    JsonObject insert(String table, JsonObject o) {
        long max = 0;
        for (JsonObject x : tables.get(table)) {
            max = Math.max(max, l(x, "id"));
        }
        o.addProperty("id", max + 1);
        if (!o.has("createTime")) {
            o.addProperty("createTime", now());
        }
        tables.get(table).add(o);
        return o;
    }

    // ---- field access ----

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long l(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || !e.isJsonPrimitive() || s(o, k).isEmpty()) {
            return 0;
        }
        return e.getAsJsonPrimitive().isBoolean() ? (e.getAsBoolean() ? 1 : 0) : Math.round(e.getAsDouble());
    }

    static double d(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || !e.isJsonPrimitive() || s(o, k).isEmpty() ? 0 : e.getAsDouble();
    }

    /** A comma list of picture URLs as an array, empty items left out. */
    static JsonArray split(String csv) {
        JsonArray a = new JsonArray();
        for (String p : csv.split(",")) {
            if (!p.trim().isEmpty()) {
                a.add(p.trim());
            }
        }
        return a;
    }

    // ---- time ----

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static String today() {
        return LocalDate.now().format(DAY);
    }

    /** "yyyy-MM-dd HH:mm" of a stored time, or the stored day as it is. */
    static String shown(String time) {
        return time.length() >= 16 ? time.substring(0, 16) : time;
    }

    static LocalDateTime parseTime(String time) {
        return time.length() == 10 ? LocalDate.parse(time, DAY).atStartOfDay() : LocalDateTime.parse(time, TIME);
    }

    /** "刚刚", "5分钟前", "3小时前", "2天前", else the date. */
    static String ago(String time) {
        if (time.isEmpty()) {
            return "";
        }
        long min = java.time.Duration.between(parseTime(time), LocalDateTime.now()).toMinutes();
        if (min < 1) {
            return "刚刚";
        } else if (min < 60) {
            return min + "分钟前";
        } else if (min < 24 * 60) {
            return (min / 60) + "小时前";
        } else if (min < 30 * 24 * 60) {
            return (min / (24 * 60)) + "天前";
        }
        return time.substring(0, 10);
    }

    /** True while today lies within [begin, end] (days "yyyy-MM-dd"; an empty end never holds). */
    static boolean within(String begin, String end) {
        String today = today();
        return !end.isEmpty() && end.compareTo(today) >= 0 && (begin.isEmpty() || begin.compareTo(today) <= 0);
    }

    /** Extends [beginKey, endKey] of o by days: from today when it has run out, else from its end. */
    static void extend(JsonObject o, String beginKey, String endKey, long days) {
        String end = s(o, endKey);
        LocalDate from;
        if (end.isEmpty() || end.compareTo(today()) < 0) {
            o.addProperty(beginKey, today());
            from = LocalDate.now();
        } else {
            from = LocalDate.parse(end, DAY).plusDays(1);
        }
        o.addProperty(endKey, from.plusDays(days - 1).format(DAY));
    }

    // ---- cities ----

    /** The open-city tree node (a city or one of its districts) of a code, or null. */
    JsonObject cityNode(String code) {
        for (JsonObject c : table("cities")) {
            if (s(c, "city").equals(code)) {
                return c;
            }
            for (JsonElement e : c.getAsJsonArray("children")) {
                if (s(e.getAsJsonObject(), "city").equals(code)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The city (top level) that holds a code: itself for a city, its parent for a district. */
    JsonObject cityOf(String code) {
        for (JsonObject c : table("cities")) {
            if (s(c, "city").equals(code)) {
                return c;
            }
            for (JsonElement e : c.getAsJsonArray("children")) {
                if (s(e.getAsJsonObject(), "city").equals(code)) {
                    return c;
                }
            }
        }
        return null;
    }

    /** "七台河市新兴区" for a district, "七台河市" for a city, "" when unknown. */
    String cityName(String code) {
        JsonObject city = cityOf(code);
        if (city == null) {
            return "";
        }
        String name = s(city, "cityName");
        return s(city, "city").equals(code) ? name : name + s(cityNode(code), "cityName");
    }

    /**
     * Whether a row of itemCity shows for the requested city: no request city or no item city
     * matches all; a city matches its districts both ways; two districts match only when equal.
     */
    boolean inCity(String itemCity, String reqCity) {
        if (reqCity == null || reqCity.isEmpty() || itemCity.isEmpty() || itemCity.equals(reqCity)) {
            return true;
        }
        JsonObject itemTop = cityOf(itemCity);
        JsonObject reqTop = cityOf(reqCity);
        if (itemTop == null || reqTop == null || itemTop != reqTop) {
            return false;
        }
        return s(itemTop, "city").equals(itemCity) || s(reqTop, "city").equals(reqCity);
    }

    /** Same top-level city (used by the recommendations). */
    boolean sameCity(String a, String b) {
        JsonObject x = cityOf(a);
        return x != null && x == cityOf(b);
    }

    // ---- distance and paging ----

    /** Great-circle distance in km (2 decimals), or 0 when either point is unknown (0,0). */
    static double distance(double lon1, double lat1, double lon2, double lat2) {
        if ((lon1 == 0 && lat1 == 0) || (lon2 == 0 && lat2 == 0)) {
            return 0;
        }
        double r = Math.PI / 180;
        double a = Math.pow(Math.sin((lat2 - lat1) * r / 2), 2)
                + Math.cos(lat1 * r) * Math.cos(lat2 * r) * Math.pow(Math.sin((lon2 - lon1) * r / 2), 2);
        double km = 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        return Math.round(km * 100) / 100.0;
    }

    /** The rows of a 1-based page. */
    static <T> List<T> page(List<T> all, long pageIndex, long pageSize) {
        long from = (pageIndex - 1) * pageSize;
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + pageSize)));
    }

    /** The paging fields of a page (without its list); firstPage as a boolean or, for one class, a number. */
    static JsonObject pageInfo(int total, long pageIndex, long pageSize, boolean firstPageAsNumber) {
        int pages = (int) ((total + pageSize - 1) / pageSize);
        JsonObject p = new JsonObject();
        p.addProperty("bottomPageNo", Math.max(pages, 1));
        p.addProperty("current", pageIndex);
        if (firstPageAsNumber) {
            p.addProperty("firstPage", pageIndex == 1 ? 1 : 0);
        } else {
            p.addProperty("firstPage", pageIndex == 1);
        }
        p.addProperty("lastPage", pageIndex >= pages);
        p.addProperty("nextPageNo", pageIndex < pages ? pageIndex + 1 : Math.max(pages, 1));
        p.addProperty("pageSize", pageSize);
        p.addProperty("previousPageNo", Math.max(pageIndex - 1, 1));
        p.addProperty("topPageNo", 1);
        p.addProperty("totalPages", pages);
        p.addProperty("totalRecords", total);
        return p;
    }
}
