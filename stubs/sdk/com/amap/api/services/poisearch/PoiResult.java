/* Stand-in for the AMap (Gaode) search SDK, which no registry serves: one page of a place search. */
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;

import java.util.ArrayList;
import java.util.List;

public class PoiResult {
    private final PoiSearch.Query query;
    private final ArrayList<PoiItem> pois;
    private final List<SuggestionCity> suggestionCities;
    private final int count;

    PoiResult(PoiSearch.Query query, ArrayList<PoiItem> pois, List<SuggestionCity> suggestionCities, int count) {
        this.query = query;
        this.pois = pois;
        this.suggestionCities = suggestionCities;
        this.count = count;
    }

    /** The question as it was when this page was asked for. */
    public PoiSearch.Query getQuery() {
        return query;
    }

    public ArrayList<PoiItem> getPois() {
        return pois;
    }

    public List<SuggestionCity> getSearchSuggestionCitys() {
        return suggestionCities;
    }

    public int getPageCount() {
        int size = query.getPageSize();
        return size <= 0 ? 0 : (count + size - 1) / size;
    }
}
