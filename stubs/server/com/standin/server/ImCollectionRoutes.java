/*
 * Stand-in backend routes for the IM screens, registered by ImScreensRoutes: favourites
 * (collectionRest: save one or several, list a page, delete one or several) and the people search by
 * phone or name of the global search (queryUsersByMobile). Favourites start from data/imscreens.json
 * ("collection") and keep what is saved and deleted while the server runs.
 */
package com.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import static com.standin.server.CoreRoutes.fail;
import static com.standin.server.CoreRoutes.ok;

public class ImCollectionRoutes implements StandInServer.Routes {
    private static final String COLLECTION = "/server-app/version2/im/collectionRest/";
    /** Favourites listed per lookCollection page. */
    static final int PAGE = 20;

    /** The favourites by collectionId, newest last. */
    static final Map<String, JsonObject> favourites = new LinkedHashMap<>();
    private static final AtomicInteger ids = new AtomicInteger(1);
    private static long clock;
    private JsonArray users;
    private JsonArray people;

    @Override
    public void register(StandInServer server) {
        JsonObject data = server.data("imscreens.json");
        synchronized (favourites) {
            if (favourites.isEmpty() && data.has("collection")) {
                for (JsonElement e : data.getAsJsonArray("collection")) {
                    JsonObject f = e.getAsJsonObject().deepCopy();
                    favourites.put(f.get("collectionId").getAsString(), f);
                    clock = Math.max(clock, f.get("favoritesTime").getAsLong());
                }
            }
        }
        users = server.data("login.json").getAsJsonArray("users");
        people = server.data("contact.json").getAsJsonArray("people");

        server.on(COLLECTION + "saveCollectionV3.14.0", r -> {
            JsonObject f = save(r.json());
            JsonObject answer = new JsonObject();
            answer.addProperty("id", f.get("collectionId").getAsString());
            answer.addProperty("date", f.get("favoritesTime").getAsLong());
            return ok(answer);
        });
        server.on(COLLECTION + "saveCollectionListV3.14.0", r -> {
            JsonArray saved = new JsonArray();
            long date = 0;
            for (JsonElement e : JsonParser.parseString(r.text()).getAsJsonArray()) {
                JsonObject f = save(e.getAsJsonObject());
                saved.add(f.get("collectionId").getAsString());
                date = f.get("favoritesTime").getAsLong();
            }
            JsonObject answer = new JsonObject();
            answer.add("ids", saved);
            answer.addProperty("date", date);
            return ok(answer);
        });
        server.on(COLLECTION + "lookCollectionV3.14.0", r -> ok(page(r.json())));
        server.on(COLLECTION + "deleteCollectionV3.14.0", r -> {
            synchronized (favourites) {
                return favourites.remove(String.valueOf(r.param("collectionId"))) == null
                        ? fail("404", "no such favourite") : ok(null);
            }
        });
        server.on(COLLECTION + "deleteCollectionList", r -> {
            JsonArray remove = r.json().getAsJsonArray("collectionIds");
            synchronized (favourites) {
                for (JsonElement id : remove == null ? new JsonArray() : remove) {
                    favourites.remove(id.getAsString());
                }
            }
            return ok(null);
        });
        server.on("/server-app/version2/r/sys/rest/queryUsersByMobile", r -> ok(findUsers(r.param("mobile"))));
    }

    /** The ids of the favourites the server holds now (tests). */
    public static List<String> favouriteIds() {
        synchronized (favourites) {
            return new ArrayList<>(favourites.keySet());
        }
    }

    /** Stores a favourite with a new id and a favourite time later than every earlier one. */
    private static JsonObject save(JsonObject body) {
        JsonObject f = body.deepCopy();
        synchronized (favourites) {
            clock = Math.max(clock + 1, System.currentTimeMillis());
            f.addProperty("collectionId", "c" + clock + "-" + ids.getAndIncrement());
            f.addProperty("favoritesTime", clock);
            favourites.put(f.get("collectionId").getAsString(), f);
        }
        return f;
    }

    /**
     * One page, newest first: the favourites older than lastTime (all when it is absent) of the
     * bodyType asked for (4 or 3 mean photos and videos together, absent means every type), grouped
     * by the day they were collected.
     */
    private static JsonObject page(JsonObject query) {
        Long lastTime = query.has("lastTime") && !query.get("lastTime").isJsonNull() ? query.get("lastTime").getAsLong() : null;
        String type = query.has("bodyType") && !query.get("bodyType").isJsonNull() ? query.get("bodyType").getAsString() : null;
        List<JsonObject> found = new ArrayList<>();
        synchronized (favourites) {
            for (JsonObject f : favourites.values()) {
                long time = f.get("favoritesTime").getAsLong();
                String bodyType = f.get("bodyType").getAsString();
                boolean media = "3".equals(type) || "4".equals(type);
                boolean typeMatches = type == null || (media ? "3".equals(bodyType) || "4".equals(bodyType) : type.equals(bodyType));
                if ((lastTime == null || time < lastTime) && typeMatches) {
                    found.add(f);
                }
            }
        }
        found.sort((a, b) -> Long.compare(b.get("favoritesTime").getAsLong(), a.get("favoritesTime").getAsLong()));
        Map<String, JsonArray> days = new LinkedHashMap<>();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        for (JsonObject f : found.subList(0, Math.min(PAGE, found.size()))) {
            days.computeIfAbsent(day.format(new Date(f.get("favoritesTime").getAsLong())), d -> new JsonArray()).add(f);
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonArray> d : days.entrySet()) {
            JsonObject group = new JsonObject();
            group.addProperty("date", d.getKey());
            group.add("collectionNewList", d.getValue());
            list.add(group);
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    /** The people whose phone numbers or names contain the text, as the global search lists them. */
    private JsonArray findUsers(String text) {
        JsonArray found = new JsonArray();
        if (text == null || text.trim().isEmpty()) {
            return found;
        }
        String key = text.trim().toLowerCase();
        List<JsonElement> all = new ArrayList<>();
        users.forEach(all::add);
        people.forEach(all::add);
        for (JsonElement e : all) {
            JsonObject p = e.getAsJsonObject();
            String name = p.has("empDisplayName") ? str(p, "empDisplayName") : str(p, "displayName");
            if (!(str(p, "mphone") + "\n" + str(p, "phone") + "\n" + name + "\n" + str(p, "empCname") + "\n"
                    + str(p, "empAdname")).toLowerCase().contains(key)) {
                continue;
            }
            JsonObject user = new JsonObject();
            user.addProperty("userId", str(p, "id"));
            user.addProperty("empId", str(p, "empId"));
            user.addProperty("displayName", name);
            user.addProperty("avatar", "http://127.0.0.1:" + StandInServer.PORT + "/static/avatar/" + str(p, "id") + ".png");
            user.addProperty("gender", str(p, "gender"));
            user.addProperty("departmentName", str(p, "departmentName"));
            user.addProperty("updateDate", "1");
            found.add(user);
        }
        return found;
    }

    private static String str(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }
}
