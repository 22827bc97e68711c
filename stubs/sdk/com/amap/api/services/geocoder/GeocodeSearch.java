/* Stand-in for the AMap (Gaode) search SDK, which no registry serves: reverse geocoding through the web service. */
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.ServiceClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * getFromLocationAsyn asks the service (v3/geocode/regeo) for the address of a point and reports it to the
 * listener on the main thread, with 1000 or the SDK's error code.
 */
public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    public static final String GPS = "gps";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        /**
         * The stub has no address-to-point search, unlike the SDK's GeocodeSearch with its
         * getFromLocationNameAsyn, so nothing here ever calls onGeocodeSearched.
         */
        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Context context;
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public RegeocodeAddress getFromLocation(RegeocodeQuery query) throws AMapException {
        LatLonPoint p = query.getPoint();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("location", p.getLongitude() + "," + p.getLatitude());
        params.put("radius", String.valueOf((int) query.getRadius()));
        params.put("coordsys", query.getLatLonType());
        params.put("extensions", "all");
        // Only the formatted address, the address components below and the AOIs are read from the
        // answer; the roads, street number and nearby POIs that the SDK also returns are not
        // taken.
        JSONObject regeocode = ServiceClient.get(context, "/v3/geocode/regeo", params).optJSONObject("regeocode");
        if (regeocode == null) return null;
        RegeocodeAddress address = new RegeocodeAddress();
        address.setFormatAddress(regeocode.optString("formatted_address"));
        JSONObject component = regeocode.optJSONObject("addressComponent");
        if (component != null) {
            address.setProvince(component.optString("province"));
            address.setCity(component.optString("city"));
            address.setCityCode(component.optString("citycode"));
            address.setDistrict(component.optString("district"));
            address.setAdCode(component.optString("adcode"));
        }
        List<AoiItem> aois = new ArrayList<>();
        JSONArray list = regeocode.optJSONArray("aois");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject a = list.optJSONObject(i);
            aois.add(new AoiItem(a.optString("id"), a.optString("name"), LatLonPoint.parse(a.optString("location"))));
        }
        address.setAois(aois);
        return address;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        ServiceClient.async(() -> {
            RegeocodeResult result = null;
            int code = AMapException.CODE_AMAP_SUCCESS;
            try {
                result = new RegeocodeResult(query, getFromLocation(query));
            } catch (AMapException e) {
                code = e.getErrorCode();
            }
            RegeocodeResult answer = result;
            int rCode = code;
            ServiceClient.onMain(() -> {
                if (listener != null) listener.onRegeocodeSearched(answer, rCode);
            });
        });
    }
}
