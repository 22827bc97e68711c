/*
 * Stand-in backend routes for find, mine, settings and push: the community's find page,
 * EHR details and the signature, push settings (per app and the IM message rule), BPM and CPC to-do
 * counts, and the message centre's schedule notices. Answers are computed from data/mine.json and
 * what the app changed since the server started.
 */
package com.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import static com.standin.server.CoreRoutes.fail;
import static com.standin.server.CoreRoutes.ok;

public class MineRoutes implements StandInServer.Routes {
    private static final String API = "/server-app/version2/r/sys/";

    private static volatile MineRoutes current;
    private JsonObject data;
    /** Signatures set through updateUserSignature, by user id. */
    final Map<String, String> signatures = new ConcurrentHashMap<>();
    /** Push switches set through setPushFlag, by user id then app id. */
    final Map<String, Map<String, Boolean>> pushFlags = new ConcurrentHashMap<>();
    /** IM message rule by IM user name: "1" closed, "2" open. */
    final Map<String, String> msgRules = new ConcurrentHashMap<>();
    /** Notices marked read through setRead. */
    final Set<Long> readNotices = ConcurrentHashMap.newKeySet();

    @Override
    public void register(StandInServer server) {
        data = server.data("mine.json");
        current = this;
        server.on("/api/v2/find", this::find);
        server.on(API + "rest/getEhrUserInfoByNo", this::ehr);
        server.on(API + "rest/updateUserSignature", this::signature);
        server.on(API + "messageremind/userMessageRemindList", this::pushList);
        server.on(API + "messageremind/setPushFlag", this::setPushFlag);
        server.on("/server-app/version2/im/group/getMsgRule", r -> ok(rule(msgRules.getOrDefault(r.param("userName"), "2"))));
        server.on("/server-app/version2/im/group/setMsgRule", this::setMsgRule);
        server.on("/WorkflowService.asmx/GetToDoListCount", this::bpmCount);
        server.on("/openservice/", this::cpcCount);
        server.on("/mc/newsController/selectNewsByPage", this::notices);
        server.on("/mc/newsController/setRead", this::setRead);
    }

    /** The find page; type=HD asks only for the activity block (with its open count). */
    private Object find(StandInServer.Request r) {
        String only = r.param("type");
        List<JsonObject> blocks = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("find")) {
            JsonObject block = e.getAsJsonObject().deepCopy();
            if (only != null && !only.equalsIgnoreCase(block.get("type").getAsString())) continue;
            if ("HD".equalsIgnoreCase(block.get("type").getAsString())) {
                int open = 0;
                for (JsonElement a : data.getAsJsonArray("activities")) {
                    if (a.getAsJsonObject().get("open").getAsBoolean()) open++;
                }
                block.getAsJsonArray("data").get(0).getAsJsonObject().addProperty("num", open);
            }
            blocks.add(block);
        }
        return ok(blocks);
    }

    private Object ehr(StandInServer.Request r) {
        String no = r.param("no");
        JsonObject ehr = data.getAsJsonObject("ehr");
        if (no == null || !ehr.has(no)) return fail("1", "No EHR record for employee " + no);
        return ok(ehr.get(no));
    }

    private Object signature(StandInServer.Request r) {
        String userId = r.param("userId");
        String signature = r.param("signature");
        if (userId == null || userId.isEmpty() || signature == null) return fail("1", "userId and signature are required");
        if (signature.length() > 30) return fail("1", "The signature is longer than 30 characters");
        signatures.put(userId, signature);
        return ok("");
    }

    private Object pushList(StandInServer.Request r) {
        String userId = r.param("userId");
        if (userId == null || userId.isEmpty()) return fail("1", "userId is required");
        boolean english = "en".equals(r.param("language"));
        Map<String, Boolean> flags = pushFlags.getOrDefault(userId, new LinkedHashMap<>());
        List<Map<String, Object>> items = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("pushApps")) {
            JsonObject app = e.getAsJsonObject();
            Map<String, Object> item = new LinkedHashMap<>();
            String appId = app.get("appId").getAsString();
            item.put("appId", appId);
            item.put("appKey", app.get("appKey").getAsString());
            item.put("appName", app.get(english ? "en" : "cn").getAsString());
            item.put("open", flags.getOrDefault(appId, true));
            items.add(item);
        }
        return ok(items);
    }

    private Object setPushFlag(StandInServer.Request r) {
        String userId = r.param("userId");
        String appId = r.param("appId");
        String flag = r.param("pushFlag");
        Set<String> apps = new HashSet<>();
        for (JsonElement e : data.getAsJsonArray("pushApps")) apps.add(e.getAsJsonObject().get("appId").getAsString());
        if (userId == null || !apps.contains(appId)) return fail("1", "Unknown app " + appId);
        if (!"0".equals(flag) && !"1".equals(flag)) return fail("1", "pushFlag must be 1 or 0");
        pushFlags.computeIfAbsent(userId, k -> new ConcurrentHashMap<>()).put(appId, "1".equals(flag));
        return ok("");
    }

    private Object setMsgRule(StandInServer.Request r) {
        String userName = r.param("userName");
        String state = r.param("state");
        if (userName == null || !("1".equals(state) || "2".equals(state))) return fail("1", "userName and state 1 or 2 are required");
        msgRules.put(userName, state);
        return ok(rule(state));
    }

    private static Map<String, Object> rule(String state) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("state", state);
        return m;
    }

    /** BPM's own answer format: the open to-dos of the user, counted. */
    private Object bpmCount(StandInServer.Request r) {
        JsonArray todo = todos("bpmTodo", r.param("userId"));
        JsonObject retData = new JsonObject();
        retData.addProperty("TotalToDoListCount", todo.size());
        JsonObject answer = new JsonObject();
        answer.addProperty("retCode", "0");
        answer.add("retData", retData);
        return answer;
    }

    /** CPC's own answer format: {"cn": count}. */
    private Object cpcCount(StandInServer.Request r) {
        if (!"fetchCurrWfNum".equals(r.param("action"))) return fail("1", "unknown action");
        JsonObject answer = new JsonObject();
        answer.addProperty("cn", todos("cpcTodo", r.param("userid")).size());
        return answer;
    }

    private JsonArray todos(String key, String user) {
        JsonObject all = data.getAsJsonObject(key);
        return user != null && all.has(user.toLowerCase()) ? all.getAsJsonArray(user.toLowerCase()) : new JsonArray();
    }

    /** One page of the user's notices, newest first; flagRead=0 keeps the unread ones. */
    private Object notices(StandInServer.Request r) {
        String user = r.param("userCode");
        String source = r.param("source");
        boolean unreadOnly = "0".equals(r.param("flagRead"));
        int pageNo = Math.max(1, Integer.parseInt(r.param("pageNo") == null ? "1" : r.param("pageNo")));
        int rows = Math.max(1, Integer.parseInt(r.param("pageRows") == null ? "20" : r.param("pageRows")));
        List<JsonObject> matching = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("notices")) {
            JsonObject n = e.getAsJsonObject();
            if (!n.get("userCode").getAsString().equals(user)) continue;
            if (source != null && !source.equalsIgnoreCase(n.get("source").getAsString())) continue;
            boolean read = n.get("flagRead").getAsInt() == 1 || readNotices.contains(n.get("id").getAsLong());
            if (unreadOnly && read) continue;
            JsonObject row = n.deepCopy();
            row.addProperty("flagRead", read ? 1 : 0);
            row.addProperty("content", n.get("content").toString());
            matching.add(row);
        }
        matching.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
        List<JsonObject> page = new ArrayList<>();
        for (int i = (pageNo - 1) * rows; i < Math.min(matching.size(), pageNo * rows); i++) page.add(matching.get(i));
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("total", matching.size());
        body.put("rows", page);
        return ok(body);
    }

    private Object setRead(StandInServer.Request r) {
        String id = r.param("id");
        if (id == null) return fail("1", "id is required");
        readNotices.add(Long.parseLong(id));
        return ok("");
    }

    public String signature(String userId) {
        return signatures.get(userId);
    }

    /** The push switch of an app for a user as the server keeps it (on unless set). */
    public boolean pushOpen(String userId, String appId) {
        return pushFlags.getOrDefault(userId, new LinkedHashMap<>()).getOrDefault(appId, true);
    }

    /** The IM message rule of an IM user name ("1" closed, "2" open). */
    public String msgRule(String userName) {
        return msgRules.getOrDefault(userName, "2");
    }

    public boolean isRead(long noticeId) {
        return readNotices.contains(noticeId);
    }

    /** The routes the running server registered last (tests read the state the app left). */
    public static MineRoutes current() {
        return current;
    }
}
