/*
 * Stand-in for the AMap search SDK, whose served packages need AMap's service and an app key
 * this app lacks: one page of a PoiSearch, with the query that produced it and, when the city
 * had no match, the names of other cities that have one.
 */
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiResult {
    private final PoiSearch.Query query;
    private final ArrayList<PoiItem> pois;
    private final List<String> suggestionCitys;

    PoiResult(PoiSearch.Query query, ArrayList<PoiItem> pois, List<String> suggestionCitys) {
        this.query = query;
        this.pois = pois;
        this.suggestionCitys = suggestionCitys;
    }

    public PoiSearch.Query getQuery() {
        return query;
    }

    public ArrayList<PoiItem> getPois() {
        return pois;
    }

    /** 本城市没有结果时，含有关键字结果的其它城市名 */
    public List<String> getSearchSuggestionCitys() {
        return suggestionCitys;
    }
}
