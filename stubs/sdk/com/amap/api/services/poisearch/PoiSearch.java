/* Stand-in for the AMap (Gaode) search SDK, which no registry serves: place search through the web service. */
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.ServiceClient;
import com.amap.api.services.core.SuggestionCity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * searchPOIAsyn asks the service (v3/place/text) for one page of places matching the keyword, in the city when
 * one is given, and reports it to the listener on the main thread with 1000 or the SDK's error code.
 */
public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        /**
         * Nothing in this stub ever calls this method; in the AMap SDK it reports the result of
         * searchPOIIdAsyn, which this stub does not have.
         */
        void onPoiItemSearched(PoiItem item, int rCode);
    }

    /** A search question: keyword, category and city, and the page wanted. */
    public static class Query implements Cloneable {
        private final String queryString;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;

        public Query(String queryString, String category, String city) {
            this.queryString = queryString;
            this.category = category;
            this.city = city;
        }

        public String getQueryString() {
            return queryString;
        }

        public String getCategory() {
            return category;
        }

        public String getCity() {
            return city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public int getPageNum() {
            return pageNum;
        }

        @Override
        public Query clone() {
            Query q = new Query(queryString, category, city);
            q.pageSize = pageSize;
            q.pageNum = pageNum;
            return q;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Query)) return false;
            Query q = (Query) o;
            return pageSize == q.pageSize && pageNum == q.pageNum && Objects.equals(queryString, q.queryString)
                    && Objects.equals(category, q.category) && Objects.equals(city, q.city);
        }

        @Override
        public int hashCode() {
            return Objects.hash(queryString, category, city, pageSize, pageNum);
        }
    }

    private final Context context;
    private Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.query = query;
    }

    public void setQuery(Query query) {
        this.query = query;
    }

    public Query getQuery() {
        return query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public PoiResult searchPOI() throws AMapException {
        Query q = query.clone();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("keywords", q.getQueryString());
        params.put("types", q.getCategory());
        params.put("city", q.getCity());
        params.put("offset", String.valueOf(q.getPageSize()));
        params.put("page", String.valueOf(q.getPageNum()));
        JSONObject answer = ServiceClient.get(context, "/v3/place/text", params);
        ArrayList<PoiItem> pois = new ArrayList<>();
        JSONArray list = answer.optJSONArray("pois");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject p = list.optJSONObject(i);
            PoiItem item = new PoiItem(p.optString("id"), LatLonPoint.parse(p.optString("location")),
                    p.optString("name"), p.optString("address"));
            item.setProvinceName(p.optString("pname"));
            item.setCityName(p.optString("cityname"));
            item.setAdName(p.optString("adname"));
            item.setCityCode(p.optString("citycode"));
            item.setAdCode(p.optString("adcode"));
            pois.add(item);
        }
        List<SuggestionCity> cities = new ArrayList<>();
        JSONObject suggestion = answer.optJSONObject("suggestion");
        JSONArray cityList = suggestion == null ? null : suggestion.optJSONArray("cities");
        for (int i = 0; cityList != null && i < cityList.length(); i++) {
            JSONObject c = cityList.optJSONObject(i);
            cities.add(new SuggestionCity(c.optString("name"), c.optString("citycode"), c.optString("adcode"), c.optInt("num")));
        }
        return new PoiResult(q, pois, cities, answer.optInt("count"));
    }

    public void searchPOIAsyn() {
        ServiceClient.async(() -> {
            PoiResult result = null;
            int code = AMapException.CODE_AMAP_SUCCESS;
            try {
                result = searchPOI();
            } catch (AMapException e) {
                code = e.getErrorCode();
            }
            PoiResult answer = result;
            int rCode = code;
            ServiceClient.onMain(() -> {
                if (listener != null) listener.onPoiSearched(answer, rCode);
            });
        });
    }
}
