/*
 * Stand-in backend routes for contacts: the org download (full, and the changes since a
 * time), the follow lists (get, add, delete, with the follower's limit) and the business card of a
 * person. The org is built from data/contact.json (units, extra people, second positions) and the
 * users of data/login.json placed by contact.json's "positions"; changes made while the server runs
 * (by tests, through putPerson / removePerson) are served by the delta download. Avatars are drawn
 * on request under /static/avatar/<user id>.png.
 */
package com.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import static com.standin.server.CoreRoutes.fail;
import static com.standin.server.CoreRoutes.ok;

public class ContactRoutes implements StandInServer.Routes {
    private static final String BASE = "/server-app/version2/r/sys/rest/";
    /** The fields of a person the app's UserInfo reads. */
    private static final String[] USER_FIELDS = {"id", "empId", "empAdname", "empCname", "displayName", "avatar", "gender",
            "mail", "phone", "mphone", "orgId", "positionName", "companyName", "departmentName", "fullNameSpell",
            "firstNameSpell", "userCenterCompanyId", "signature", "workLongPhone", "workShortPhone", "sort", "grade",
            "hide", "userType", "positionLevel"};

    /** Org units and people by id, each with the time it last changed; removed ones stay as "D" entries. */
    private static final Map<String, JsonObject> units = new LinkedHashMap<>();
    private static final Map<String, JsonObject> people = new LinkedHashMap<>();
    /** Follower user id -> followed user ids. */
    private static final Map<String, Set<String>> attentions = new LinkedHashMap<>();
    /** Follow limit by follower user id. */
    private static final Map<String, Integer> attentionMax = new LinkedHashMap<>();
    private static int defaultAttentionMax;
    private static long clock;

    @Override
    public void register(StandInServer server) {
        load(server);
        server.on(BASE + "org/getFullOrgList", r -> fullOrg());
        server.on(BASE + "org/getDeltaOrgList", r -> deltaOrg(r.param("lastUpdateTime")));
        server.on(BASE + "getAttentions", r -> getAttentions(r.param("userid")));
        server.on(BASE + "addAttentionList", r -> changeAttentions(r.json().getAsJsonArray("userAttentionList"), true));
        server.on(BASE + "delAttentionList", r -> changeAttentions(r.json().getAsJsonArray("userAttentionList"), false));
        server.on(BASE + "addAttention", r -> single(r, true));
        server.on(BASE + "delAttention", r -> single(r, false));
        server.on(BASE + "lookUserBusinessCard", r -> businessCard(r.param("userId")));
        server.onPrefix("/static/avatar/", r -> avatar(r.path.substring("/static/avatar/".length())));
    }

    private static synchronized void load(StandInServer server) {
        if (!people.isEmpty()) return;
        JsonObject data = server.data("contact.json");
        long now = tick();
        for (JsonElement e : data.getAsJsonArray("orgunits")) {
            JsonObject unit = e.getAsJsonObject().deepCopy();
            unit.addProperty("updateTime", now);
            units.put(unit.get("orgId").getAsString(), unit);
        }
        JsonObject positions = data.getAsJsonObject("positions");
        for (JsonElement e : server.data("login.json").getAsJsonArray("users")) {
            JsonObject login = e.getAsJsonObject();
            JsonObject person = new JsonObject();
            copy(login, person);
            if (login.has("empDisplayName")) person.add("displayName", login.get("empDisplayName"));
            if (login.has("userAttentionMaxCount")) {
                attentionMax.put(login.get("id").getAsString(), login.get("userAttentionMaxCount").getAsInt());
            }
            JsonObject place = positions.getAsJsonObject(login.get("id").getAsString());
            if (place != null) {
                for (Map.Entry<String, JsonElement> p : place.entrySet()) person.add(p.getKey(), p.getValue());
            }
            put(person, now);
        }
        for (JsonElement e : data.getAsJsonArray("people")) put(e.getAsJsonObject().deepCopy(), now);
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("attentions").entrySet()) {
            Set<String> followed = new LinkedHashSet<>();
            for (JsonElement id : e.getValue().getAsJsonArray()) followed.add(id.getAsString());
            attentions.put(e.getKey(), followed);
        }
        defaultAttentionMax = data.get("defaultAttentionMax").getAsInt();
    }

    private static void copy(JsonObject from, JsonObject to) {
        for (String field : USER_FIELDS) if (from.has(field)) to.add(field, from.get(field));
    }

    /** A strictly growing server time: every change gets a later one than the last. */
    private static synchronized long tick() {
        clock = Math.max(clock + 1, System.currentTimeMillis());
        return clock;
    }

    private static void put(JsonObject person, long time) {
        person.addProperty("updateTime", time);
        person.addProperty("updateDate", String.valueOf(time));
        person.remove("deltaFlag");
        people.put(person.get("id").getAsString(), person);
    }

    // ---- changes made while the server runs (tests)

    /** Adds or replaces a person (a position: id, empId, names, orgId, ...). */
    public static synchronized void putPerson(JsonObject person) {
        put(person.deepCopy(), tick());
    }

    /** Removes a person's position; the next delta download tells the app. */
    public static synchronized void removePerson(String id) {
        JsonObject person = people.get(id);
        if (person == null) return;
        person.addProperty("deltaFlag", "D");
        person.addProperty("updateTime", tick());
    }

    /** The user ids this user follows, as the server holds them. */
    public static synchronized Set<String> attentionsOf(String userId) {
        return new LinkedHashSet<>(attentions.getOrDefault(userId, new LinkedHashSet<>()));
    }

    // ---- org download

    private static synchronized Object fullOrg() {
        Map<String, Object> org = new LinkedHashMap<>();
        org.put("orgunits", list(units, Long.MIN_VALUE, false));
        org.put("users", list(people, Long.MIN_VALUE, false));
        org.put("lastUpdateTime", String.valueOf(clock));
        return ok(org);
    }

    private static synchronized Object deltaOrg(String lastUpdateTime) {
        long since;
        try {
            since = Long.parseLong(lastUpdateTime);
        } catch (RuntimeException e) {
            return fail("1000", "lastUpdateTime");
        }
        Map<String, Object> org = new LinkedHashMap<>();
        org.put("orgunits", list(units, since, true));
        org.put("users", list(people, since, true));
        org.put("lastUpdateTime", String.valueOf(clock));
        return ok(org);
    }

    /** Entries changed after since; removed ones only when asked for (a delta). */
    private static List<JsonObject> list(Map<String, JsonObject> entries, long since, boolean withRemoved) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject entry : entries.values()) {
            boolean removed = entry.has("deltaFlag") && "D".equals(entry.get("deltaFlag").getAsString());
            if (entry.get("updateTime").getAsLong() > since && (withRemoved || !removed)) list.add(entry);
        }
        return list;
    }

    // ---- follow lists

    private static synchronized Object getAttentions(String userId) {
        if (userId == null || !known(userId)) return fail("1000", "unknown user " + userId);
        List<Map<String, String>> list = new ArrayList<>();
        for (String id : attentions.getOrDefault(userId, new LinkedHashSet<>())) {
            Map<String, String> bean = new LinkedHashMap<>();
            bean.put("attentionid", id);
            list.add(bean);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("attentionPO", list);
        return ok(data);
    }

    /**
     * Adds or removes (follower, followed) pairs. Adding is refused as a whole when a user id is
     * unknown or when the follower would then follow more people (empIds) than the limit.
     */
    private static synchronized Object changeAttentions(JsonArray pairs, boolean add) {
        if (pairs == null) return fail("1000", "userAttentionList");
        Map<String, Set<String>> changed = new LinkedHashMap<>();
        for (JsonElement e : pairs) {
            JsonObject pair = e.getAsJsonObject();
            String userId = pair.get("userid").getAsString();
            String attentionId = pair.get("attentionid").getAsString();
            if (!known(userId) || (add && !known(attentionId))) return fail("1000", "unknown user");
            changed.computeIfAbsent(userId, k -> new LinkedHashSet<>(attentions.getOrDefault(k, new LinkedHashSet<>())));
            if (add) changed.get(userId).add(attentionId);
            else changed.get(userId).remove(attentionId);
        }
        if (add) {
            for (Map.Entry<String, Set<String>> e : changed.entrySet()) {
                Set<String> empIds = new LinkedHashSet<>();
                for (String id : e.getValue()) empIds.add(people.get(id).get("empId").getAsString());
                int max = attentionMax.getOrDefault(e.getKey(), defaultAttentionMax);
                if (empIds.size() > max) return fail("1005", "You can follow at most " + max + " people");
            }
        }
        attentions.putAll(changed);
        return ok(null);
    }

    /** The older single form: {"userid", "attentionid"}, answered with "ok" as well. */
    private static Object single(StandInServer.Request r, boolean add) {
        JsonObject pair = new JsonObject();
        pair.addProperty("userid", String.valueOf(r.param("userid")));
        pair.addProperty("attentionid", String.valueOf(r.param("attentionid")));
        JsonArray pairs = new JsonArray();
        pairs.add(pair);
        @SuppressWarnings("unchecked")
        Map<String, Object> answer = (Map<String, Object>) changeAttentions(pairs, add);
        answer.put("ok", "success".equals(answer.get("code")));
        return answer;
    }

    private static boolean known(String userId) {
        JsonObject person = people.get(userId);
        return person != null && !person.has("deltaFlag");
    }

    // ---- business card

    private static synchronized Object businessCard(String userId) {
        if (userId == null || !known(userId)) return fail("1000", "unknown user " + userId);
        JsonObject person = people.get(userId);
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("mobile", str(person, "mphone"));
        card.put("workLongPhone", str(person, "workLongPhone"));
        card.put("workShortPhone", str(person, "workShortPhone"));
        card.put("signature", str(person, "signature"));
        card.put("dynamic", person.has("dynamic") ? person.get("dynamic") : new JsonArray());
        card.put("positionNameFlag", !person.has("positionNameFlag") || person.get("positionNameFlag").getAsBoolean());
        return ok(card);
    }

    // ---- avatars

    /** A person's avatar picture (a plain square in a colour of its own), as PNG bytes. */
    private static Object avatar(String file) throws Exception {
        String id = file.replace(".png", "");
        if (!people.containsKey(id)) return fail("404", "no avatar " + file);
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x3366CC ^ (id.hashCode() & 0x7F7F7F)));
        g.fillRect(0, 0, 96, 96);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }
}
