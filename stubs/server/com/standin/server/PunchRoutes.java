/*
 * Stand-in backend routes for punch: the geofenced punch (rules with fences as a centre and radius or a
 * polygon, today's records), the epidemic punch with temperature and return-to-work status, the field punch
 * (company types, destination lists, punch with photo, history) and the map web service the AMap stand-in asks
 * (reverse geocode and place search over the places of the data). Rules, destinations and places come from
 * data/punch.json; punches and temperatures made are kept while the server runs.
 */
package com.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.standin.server.CoreRoutes.fail;
import static com.standin.server.CoreRoutes.ok;

public class PunchRoutes implements StandInServer.Routes {
    /** The app's own tolerance around a fence, in metres. */
    private static final double TOLERANCE = 200;
    /** Farthest a field punch may be from its destination, in metres, unless its state is "on the way" (3). */
    private static final double FIELD_DISTANCE_LIMIT = 1000;
    private static final double EARTH_RADIUS = 6371008.8;

    private static final List<Map<String, Object>> records = new CopyOnWriteArrayList<>();
    private static final List<Map<String, Object>> fieldRecords = new CopyOnWriteArrayList<>();
    private static final List<Map<String, Object>> temperatures = new CopyOnWriteArrayList<>();

    private JsonObject data;
    private JsonArray users;

    @Override
    public void register(StandInServer server) {
        data = server.data("punch.json");
        users = server.data("login.json").getAsJsonArray("users");
        synchronized (PunchRoutes.class) {
            if (records.isEmpty()) {
                for (JsonElement e : data.getAsJsonArray("records")) records.add(map(e.getAsJsonObject()));
                for (JsonElement e : data.getAsJsonArray("fieldRecords")) fieldRecords.add(map(e.getAsJsonObject()));
                for (JsonElement e : data.getAsJsonArray("temperatures")) temperatures.add(map(e.getAsJsonObject()));
            }
        }
        server.on("/QiyePro/newPunch4AD.do", this::punchInform);
        server.on("/QiyePro/app/checkin.do", r -> checkin(r, false));
        server.on("/QiyePro/app/heatCheckin.do", r -> checkin(r, true));
        server.on("/punch/QiyePro/getMapInfo.do", this::mapPage);
        server.on("/ssc-self/user-info/passLogin", this::passLogin);
        server.on("/server-app/version2/r/sys/temperature/addUserTemperatureCheck", this::addTemperature);
        server.on("/server-app/version2/r/sys/temperature/queryUserTemperatureCheck", this::queryTemperature);
        server.on("/QiyePro/listSupplierInfo.do", this::fieldInfo);
        server.on("/QiyePro/app/listSupplierInfo.do", this::destinations);
        server.on("/QiyePro/app/listFieldCheckinInfo.do", this::fieldHistory);
        server.on("/QiyePro/app/fieldCheckin.do", this::fieldCheckin);
        server.on("/amap/v3/geocode/regeo", this::regeo);
        server.on("/amap/v3/place/text", this::placeText);
    }

    // ---- what tests read back

    /** The punch records of a user, oldest first (geofenced and epidemic punches). */
    public static List<Map<String, Object>> records(String userId) {
        return byUser(records, userId);
    }

    /** The field punch records of a user, oldest first. */
    public static List<Map<String, Object>> fieldRecords(String userId) {
        return byUser(fieldRecords, userId);
    }

    private static List<Map<String, Object>> byUser(List<Map<String, Object>> list, String userId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : list) if (userId.equals(m.get("USERID"))) out.add(m);
        return out;
    }

    // ---- geofenced and epidemic punch

    private Object punchInform(StandInServer.Request r) {
        String userId = userId(r);
        if (userId == null) return inform(false, "用户认证信息已过期，请重新登录", null);
        return inform(true, "", userId);
    }

    /** PunchInformBean: the user's fences with the rule's type, and today's records, newest first. */
    private Map<String, Object> inform(boolean success, String message, String userId) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", success);
        m.put("message", message);
        m.put("date", System.currentTimeMillis());
        List<Map<String, Object>> userData = new ArrayList<>();
        if (userId != null) {
            JsonObject rule = data.getAsJsonObject("rules").getAsJsonObject(userId);
            if (rule == null) {
                Map<String, Object> none = new LinkedHashMap<>();
                none.put("USERID", userId);
                none.put("TYPE", "0");
                userData.add(none);
            } else {
                for (JsonElement id : rule.getAsJsonArray("fences")) {
                    JsonObject fence = fence(id.getAsString());
                    Map<String, Object> f = map(fence);
                    f.put("TYPE", rule.get("TYPE").getAsString());
                    f.put("CID", fence.get("ID").getAsString());
                    f.put("USERID", userId);
                    userData.add(f);
                }
            }
        }
        m.put("userData", userData);
        m.put("origalData", userId == null ? new ArrayList<>() : today(userId));
        return m;
    }

    private List<Map<String, Object>> today(String userId) {
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> rec : records(userId)) if (day.equals(rec.get("DT"))) out.add(0, rec);
        return out;
    }

    /** checkin.do / heatCheckin.do: the fence must be the user's, may punch, and hold the position. */
    private Object checkin(StandInServer.Request r, boolean heat) {
        String userId = userId(r);
        if (userId == null) return inform(false, "用户认证信息已过期，请重新登录", null);
        JsonObject rule = data.getAsJsonObject("rules").getAsJsonObject(userId);
        String cid = r.param("cids");
        if (rule == null || !("1".equals(rule.get("TYPE").getAsString()) || "3".equals(rule.get("TYPE").getAsString()))) {
            return inform(false, "您没有考勤打卡权限", userId);
        }
        boolean own = false;
        for (JsonElement id : rule.getAsJsonArray("fences")) own |= id.getAsString().equals(cid);
        JsonObject fence = own ? fence(cid) : null;
        if (fence == null) return inform(false, "考勤地点不存在", userId);
        if ("true".equals(r.param("isVirtualPosition"))) return inform(false, "检测到虚拟定位，禁止打卡", userId);
        double[] p = lngLat(r.param("coordinates"));
        if (p == null || !inFence(fence, p)) return inform(false, "当前位置不在考勤范围内", userId);
        Double temperature = null;
        if (heat) {
            try {
                temperature = Double.valueOf(r.param("heat"));
            } catch (RuntimeException e) {
                return inform(false, "请填写体温", userId);
            }
        }
        Date now = new Date();
        Map<String, Object> rec = new LinkedHashMap<>();
        rec.put("USERID", userId);
        rec.put("DT", new SimpleDateFormat("yyyy-MM-dd").format(now));
        rec.put("TM", new SimpleDateFormat("HH:mm:ss").format(now));
        rec.put("TYPE", "2");
        rec.put("CID", cid);
        rec.put("COORDINATES", r.param("coordinates"));
        rec.put("DEVICE", r.param("deviceIdentifier"));
        if (temperature != null) rec.put("HEAT", temperature);
        records.add(rec);
        return inform(true, "打卡成功", userId);
    }

    /** A circle holds the points within its radius plus the tolerance; a polygon its inside, edges and near corners. */
    static boolean inFence(JsonObject fence, double[] p) {
        String coordinates = fence.get("COORDINATES").getAsString();
        if (coordinates.isEmpty()) return false;
        if ("circle".equals(fence.get("AREATYPE").getAsString())) {
            double[] c = lngLat(coordinates);
            return distance(p, c) <= Double.parseDouble(fence.get("AVAILABLEIN").getAsString()) + TOLERANCE;
        }
        List<double[]> poly = new ArrayList<>();
        for (String v : coordinates.split("\\|")) poly.add(lngLat(v));
        boolean inside = false;
        for (int i = 0, j = poly.size() - 1; i < poly.size(); j = i++) {
            double[] a = poly.get(i), b = poly.get(j);
            if ((a[1] > p[1]) != (b[1] > p[1]) && p[0] < (b[0] - a[0]) * (p[1] - a[1]) / (b[1] - a[1]) + a[0]) {
                inside = !inside;
            }
        }
        if (inside) return true;
        for (double[] v : poly) if (distance(p, v) < TOLERANCE) return true;
        return false;
    }

    /** The H5 page the punch notice opens: the user's punch places. */
    private Object mapPage(StandInServer.Request r) {
        String userId = userId(r);
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>考勤范围</title></head><body><ul>");
        JsonObject rule = userId == null ? null : data.getAsJsonObject("rules").getAsJsonObject(userId);
        if (rule != null) {
            for (JsonElement id : rule.getAsJsonArray("fences")) {
                JsonObject f = fence(id.getAsString());
                html.append("<li>").append(f.get("NAME").getAsString()).append(" ").append(f.get("ADDRESS").getAsString()).append("</li>");
            }
        }
        return html.append("</ul></body></html>").toString();
    }

    private Object passLogin(StandInServer.Request r) {
        String userId = userId(r);
        if (userId == null) return fail("1004", "用户认证信息已过期，请重新登录");
        JsonObject user = user("id", userId);
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("userId", userId);
        JsonElement since = data.getAsJsonObject("returnedToWork").get(userId);
        if (since != null) {
            bean.put("passEmpl", user.get("empId").getAsString());
            bean.put("passDate", since.getAsString());
        }
        return ok(bean);
    }

    private Object addTemperature(StandInServer.Request r) {
        JsonObject body = r.json();
        String userId = body.has("userCenterId") ? body.get("userCenterId").getAsString() : null;
        if (userId == null || user("id", userId) == null) return fail("1000", "用户不存在");
        double t;
        try {
            t = body.get("userTemperature").getAsDouble();
        } catch (RuntimeException e) {
            return fail("1000", "体温格式不正确");
        }
        Map<String, Object> rec = new LinkedHashMap<>();
        rec.put("USERID", userId);
        rec.put("empNo", body.has("empNo") ? body.get("empNo").getAsString() : "");
        rec.put("writeDate", body.has("writeDate") ? body.get("writeDate").getAsString() : "");
        rec.put("userTemperature", String.valueOf(t));
        temperatures.removeIf(m -> userId.equals(m.get("USERID")) && rec.get("writeDate").equals(m.get("writeDate")));
        temperatures.add(rec);
        return ok(null);
    }

    private Object queryTemperature(StandInServer.Request r) {
        String userId = r.param("userCenterId");
        String day = r.param("searchDate");
        for (Map<String, Object> m : temperatures) {
            if (m.get("USERID").equals(userId) && m.get("writeDate").equals(day)) {
                Map<String, Object> bean = new LinkedHashMap<>();
                bean.put("userTemperature", m.get("userTemperature"));
                return ok(bean);
            }
        }
        return ok(null);
    }

    // ---- field punch

    private Object fieldInfo(StandInServer.Request r) {
        String userId = userId(r);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", userId != null);
        m.put("message", userId == null ? "用户认证信息已过期，请重新登录" : "");
        m.put("date", System.currentTimeMillis());
        JsonElement company = userId == null ? null : data.getAsJsonObject("fieldCompanies").get(userId);
        m.put("companyId", company == null ? null : company.getAsString());
        return m;
    }

    /** The destination lists of a city ("province" + "city"), in the four slots the app reads. */
    private Object destinations(StandInServer.Request r) {
        String city = r.param("supplierCity");
        Map<String, List<Map<String, Object>>> slots = new LinkedHashMap<>();
        for (String slot : new String[]{"1", "2", "3", "4"}) slots.put(slot, new ArrayList<>());
        for (JsonElement e : data.getAsJsonArray("destinations")) {
            JsonObject d = e.getAsJsonObject();
            if (city != null && !city.isEmpty() && !city.equals(d.get("city").getAsString())) continue;
            Map<String, Object> info = map(d);
            info.remove("slot");
            info.remove("city");
            info.put("STATUS", 1);
            slots.get(d.get("slot").getAsString()).add(info);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", true);
        m.put("message", "");
        m.put("datas", slots);
        return m;
    }

    private Object fieldHistory(StandInServer.Request r) {
        String userId = userId(r);
        List<Map<String, Object>> mine = userId == null ? new ArrayList<>() : fieldRecords(userId);
        mine.sort(Comparator.comparing((Map<String, Object> m) -> m.get("DT") + " " + m.get("TM")).reversed());
        int page = intParam(r, "page", 1), rows = intParam(r, "rows", 20);
        List<Map<String, Object>> datas = new ArrayList<>();
        for (int i = (page - 1) * rows; i >= 0 && i < mine.size() && i < page * rows; i++) {
            Map<String, Object> m = new LinkedHashMap<>(mine.get(i));
            m.put("RN", i + 1);
            datas.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("count", mine.size());
        m.put("datas", datas);
        return m;
    }

    /** fieldCheckin.do: a photo, a destination and, unless on the way, at most 1000 m from it. */
    private Object fieldCheckin(StandInServer.Request r) {
        String userId = userId(r);
        if (userId == null) return checkAnswer(false, "用户认证信息已过期，请重新登录");
        if (data.getAsJsonObject("fieldCompanies").get(userId) == null) return checkAnswer(false, "您没有外勤打卡权限");
        String supplier = r.param("supplierName");
        if (supplier == null || supplier.isEmpty()) return checkAnswer(false, "请选择目的地");
        byte[] photo;
        try {
            photo = Base64.getMimeDecoder().decode(r.param("imgData") == null ? "" : r.param("imgData"));
        } catch (IllegalArgumentException e) {
            photo = new byte[0];
        }
        if (photo.length < 3 || (photo[0] & 0xFF) != 0xFF || (photo[1] & 0xFF) != 0xD8) return checkAnswer(false, "请上传现场照片");
        double[] here = lngLat(r.param("coordinates")), aim = lngLat(r.param("aimCoordinates"));
        if (here == null || aim == null) return checkAnswer(false, "定位失败，请重新定位");
        double distance = distance(here, aim);
        if (distance > FIELD_DISTANCE_LIMIT && !"3".equals(r.param("checkType"))) {
            return checkAnswer(false, "距离目的地超过1000米，不能打卡");
        }
        Date now = new Date();
        Map<String, Object> rec = new LinkedHashMap<>();
        rec.put("USERID", userId);
        rec.put("DT", new SimpleDateFormat("yyyy-MM-dd").format(now));
        rec.put("TM", new SimpleDateFormat("HH:mm:ss").format(now));
        rec.put("TYPE", intParam(r, "type", 5));
        rec.put("CHECKTYPE", intParam(r, "checkType", 1));
        rec.put("DESTINATIONNAME", supplier);
        rec.put("DESTINATION", r.param("destination"));
        rec.put("CHECKADRESS", r.param("checkAdress"));
        rec.put("DISTANCE", Math.round(distance));
        rec.put("PHOTOBYTES", photo.length);
        rec.put("DESCRIPT", r.param("descript"));
        fieldRecords.add(rec);
        Map<String, Object> answer = checkAnswer(true, "打卡成功");
        answer.put("date", now.getTime());
        return answer;
    }

    private static Map<String, Object> checkAnswer(boolean success, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", success);
        m.put("message", message);
        m.put("date", System.currentTimeMillis());
        return m;
    }

    // ---- the map web service

    /** The address of a point: the nearest place's street within 1 km, its district within 50 km, else none. */
    private Object regeo(StandInServer.Request r) {
        // Unlike the AMap web service, this stub never reads the key parameter, so a request with
        // no key still gets status "1". It also ignores extensions and always returns aois, which
        // AMap sends only when extensions=all.
        double[] p = lngLat(r.param("location"));
        if (p == null) return mapFail("INVALID_PARAMS");
        // AMap limits radius to 0–3000 metres. Here any parsed value is used without a range
        // check.
        double radius = r.param("radius") == null ? 1000 : Double.parseDouble(r.param("radius"));
        JsonObject nearest = null;
        double best = Double.MAX_VALUE;
        List<Map<String, Object>> aois = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("places")) {
            JsonObject place = e.getAsJsonObject();
            double d = distance(p, lngLat(place.get("location").getAsString()));
            if (d < best) {
                best = d;
                nearest = place;
            }
            if (place.has("aoiRadius") && d <= place.get("aoiRadius").getAsDouble() + radius) {
                Map<String, Object> aoi = new LinkedHashMap<>();
                aoi.put("id", place.get("id").getAsString());
                aoi.put("name", place.get("name").getAsString());
                aoi.put("location", place.get("location").getAsString());
                aoi.put("distance", d);
                aois.add(aoi);
            }
        }
        aois.sort(Comparator.comparingDouble(a -> (Double) a.get("distance")));
        Map<String, Object> regeocode = new LinkedHashMap<>();
        Map<String, Object> component = new LinkedHashMap<>();
        String formatted = "";
        if (nearest != null && best <= 50000) {
            String region = str(nearest, "pname") + str(nearest, "cityname") + str(nearest, "adname");
            formatted = best <= 1000 ? region + str(nearest, "address") : region;
            component.put("province", str(nearest, "pname"));
            component.put("city", str(nearest, "cityname"));
            component.put("citycode", str(nearest, "citycode"));
            component.put("district", str(nearest, "adname"));
            component.put("adcode", str(nearest, "adcode"));
        } else {
            aois.clear();
        }
        regeocode.put("formatted_address", formatted);
        regeocode.put("addressComponent", component);
        regeocode.put("aois", aois);
        Map<String, Object> m = mapOk();
        m.put("regeocode", regeocode);
        return m;
    }

    /** Places whose name or address holds the keyword, in the city (name or code) when one is given, by pages. */
    private Object placeText(StandInServer.Request r) {
        String keywords = r.param("keywords") == null ? "" : r.param("keywords").trim();
        String city = r.param("city") == null ? "" : r.param("city").trim();
        int offset = intParam(r, "offset", 20), page = intParam(r, "page", 1);
        // AMap accepts either keywords or types, so a request with only types still searches
        // there. This stub ignores types and answers INVALID_PARAMS whenever keywords is blank.
        if (keywords.isEmpty()) return mapFail("INVALID_PARAMS");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("places")) {
            JsonObject place = e.getAsJsonObject();
            if (!(str(place, "name").contains(keywords) || str(place, "address").contains(keywords))) continue;
            // With AMap, city only ranks results unless citylimit=true is sent. This stub ignores
            // citylimit and always drops places outside the given city.
            if (!city.isEmpty() && !(city.equals(str(place, "citycode")) || city.equals(str(place, "adcode"))
                    || str(place, "cityname").startsWith(city))) continue;
            found.add(place);
        }
        List<Map<String, Object>> pois = new ArrayList<>();
        for (int i = (page - 1) * offset; i >= 0 && i < found.size() && i < page * offset; i++) {
            Map<String, Object> poi = map(found.get(i));
            poi.remove("aoiRadius");
            pois.add(poi);
        }
        Map<String, Object> suggestion = new LinkedHashMap<>();
        suggestion.put("keywords", new ArrayList<>());
        suggestion.put("cities", new ArrayList<>());
        Map<String, Object> m = mapOk();
        m.put("count", String.valueOf(found.size()));
        m.put("suggestion", suggestion);
        m.put("pois", pois);
        return m;
    }

    private static Map<String, Object> mapOk() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", "1");
        m.put("info", "OK");
        m.put("infocode", "10000");
        return m;
    }

    private static Map<String, Object> mapFail(String info) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", "0");
        m.put("info", info);
        m.put("infocode", "20000");
        return m;
    }

    // ---- helpers

    private String userId(StandInServer.Request r) {
        String token = r.query.get("token");
        if (token == null || token.isEmpty()) token = r.headers.get("token");
        JsonObject user = token == null || token.isEmpty() ? null : user("openFireToken", token);
        return user == null ? null : user.get("id").getAsString();
    }

    private JsonObject user(String field, String value) {
        for (JsonElement e : users) {
            JsonObject u = e.getAsJsonObject();
            if (u.has(field) && value.equals(u.get(field).getAsString())) return u;
        }
        return null;
    }

    private JsonObject fence(String id) {
        for (JsonElement e : data.getAsJsonArray("fences")) {
            if (e.getAsJsonObject().get("ID").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /** "longitude,latitude" as {longitude, latitude}, or null. */
    static double[] lngLat(String text) {
        if (text == null) return null;
        String[] p = text.split(",");
        try {
            return new double[]{Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())};
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Haversine distance in metres between two {longitude, latitude} points. */
    static double distance(double[] a, double[] b) {
        double p1 = Math.toRadians(a[1]), p2 = Math.toRadians(b[1]);
        double dp = p2 - p1, dl = Math.toRadians(b[0] - a[0]);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    private static int intParam(StandInServer.Request r, String name, int fallback) {
        try {
            return Integer.parseInt(r.param(name));
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static Map<String, Object> map(JsonObject o) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            JsonElement v = e.getValue();
            Object value = v;
            if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()) {
                value = v.getAsString();
            } else if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isNumber()) {
                double d = v.getAsDouble();
                value = d == Math.rint(d) ? (Object) (long) d : d;
            }
            m.put(e.getKey(), value);
        }
        return m;
    }
}
