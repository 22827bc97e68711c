/*
 * Stand-in IM server routes: what the Yuntongxun EC SDK stand-in calls under /im/... (login,
 * send, offline and polled delivery, read and revoke notices, files, pinned and muted conversations,
 * groups with their notices) and the app-server calls of the chat screen (translate, clear-unread).
 * Accounts, sessions, queues and groups are kept in memory, seeded from data/im.json.
 */
package com.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class ImRoutes implements StandInServer.Routes {
    /** How long a poll waits for something to arrive. */
    private static final long POLL_WAIT_MS = 1500;
    private static final int KICKED_OFF = 175004;

    private final Object lock = new Object();
    private JsonObject config;
    /** session token -> account; kicked sessions keep their entry in kicked. */
    private final Map<String, String> sessions = new HashMap<>();
    private final Set<String> kicked = new LinkedHashSet<>();
    /** account -> its current session. */
    private final Map<String, String> current = new HashMap<>();
    private final Map<String, Deque<JsonObject>> messages = new HashMap<>();
    private final Map<String, Deque<JsonObject>> notifies = new HashMap<>();
    private final Map<String, Deque<JsonObject>> notices = new HashMap<>();
    /** msgId -> the message as sent. */
    private final Map<String, JsonObject> sent = new HashMap<>();
    private final Map<String, Set<String>> readers = new HashMap<>();
    private final Map<String, Group> groups = new LinkedHashMap<>();
    private final Map<String, Set<String>> tops = new HashMap<>();
    private final Map<String, Set<String>> mutes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    /** account -> session ids whose unread count was cleared at the server. */
    private final Map<String, Set<String>> cleared = new HashMap<>();
    /** token -> that user's custom stickers by id. */
    private final Map<String, Map<Long, JsonObject>> stickers = new HashMap<>();
    private long lastSticker;
    /** The instance the server registered, for other parts' routes that read the IM state. */
    static ImRoutes registered;

    static class Group {
        String groupId, name, owner, declare, dateCreated, groupDomain, permission = "AUTO_JOIN", scope = "VIP_SENIOR";
        int groupType;
        boolean isNotice = true;
        /** account -> role (1 owner, 2 manager, 3 member), in joining order. */
        final Map<String, Integer> members = new LinkedHashMap<>();
    }

    @Override
    public void register(StandInServer server) {
        registered = this;
        config = server.data("im.json");
        for (JsonElement e : config.getAsJsonArray("groups")) {
            JsonObject o = e.getAsJsonObject();
            Group g = new Group();
            g.groupId = o.get("groupId").getAsString();
            g.name = o.get("name").getAsString();
            g.owner = o.get("owner").getAsString();
            g.declare = o.get("declare").getAsString();
            g.dateCreated = o.get("dateCreated").getAsString();
            for (JsonElement m : o.getAsJsonArray("members")) {
                g.members.put(m.getAsString(), m.getAsString().equals(g.owner) ? 1 : 3);
            }
            groups.put(g.groupId, g);
        }
        server.on("/im/login", this::login);
        server.on("/im/logout", r -> {
            synchronized (lock) {
                String account = sessions.remove(str(r, "session"));
                if (account != null && str(r, "session").equals(current.get(account))) current.remove(account);
                lock.notifyAll();
            }
            return ok();
        });
        server.on("/im/offline", r -> session(r, (account, answer) -> drain(account, answer)));
        server.on("/im/poll", this::poll);
        server.on("/im/send", r -> session(r, (account, answer) -> sendMessage(account, answer, r.json().getAsJsonObject("message"))));
        server.on("/im/read", r -> session(r, (account, answer) -> read(account, answer, str(r, "msgId"))));
        server.on("/im/revoke", r -> session(r, (account, answer) -> revoke(account, answer, str(r, "msgId"))));
        server.on("/im/file/upload", this::upload);
        server.onPrefix("/im/file/get/", r -> {
            synchronized (lock) {
                byte[] data = files.get(r.path.substring("/im/file/get/".length()));
                return data != null ? data : CoreRoutes.fail("404", "no such file");
            }
        });
        server.on("/im/top/set", r -> session(r, (account, answer) -> {
            Set<String> set = tops.computeIfAbsent(account, k -> new LinkedHashSet<>());
            if (bool(r, "top")) set.add(str(r, "sessionId"));
            else set.remove(str(r, "sessionId"));
        }));
        server.on("/im/top/list", r -> session(r, (account, answer) -> {
            JsonArray list = new JsonArray();
            for (String s : tops.getOrDefault(account, new LinkedHashSet<>())) list.add(s);
            answer.add("sessions", list);
        }));
        server.on("/im/mute", r -> session(r, (account, answer) -> {
            Set<String> set = mutes.computeIfAbsent(account, k -> new LinkedHashSet<>());
            if (bool(r, "mute")) set.add(str(r, "sessionId"));
            else set.remove(str(r, "sessionId"));
        }));
        server.on("/im/group/create", r -> session(r, (account, answer) -> createGroup(account, answer, r.json().getAsJsonObject("group"))));
        server.on("/im/group/detail", r -> session(r, (account, answer) -> {
            Group g = group(r, answer);
            if (g != null) answer.add("group", json(g));
        }));
        server.on("/im/group/modify", r -> session(r, (account, answer) -> modifyGroup(account, answer, r.json().getAsJsonObject("group"))));
        server.on("/im/group/own", r -> session(r, (account, answer) -> {
            JsonArray list = new JsonArray();
            for (Group g : groups.values()) if (g.members.containsKey(account)) list.add(json(g));
            answer.add("groups", list);
        }));
        server.on("/im/group/members", r -> session(r, (account, answer) -> {
            Group g = group(r, answer);
            if (g == null) return;
            JsonArray list = new JsonArray();
            for (Map.Entry<String, Integer> m : g.members.entrySet()) {
                JsonObject o = new JsonObject();
                o.addProperty("account", m.getKey());
                o.addProperty("displayName", m.getKey());
                o.addProperty("role", m.getValue());
                list.add(o);
            }
            answer.add("members", list);
        }));
        server.on("/im/group/invite", r -> session(r, (account, answer) -> invite(account, answer, r)));
        server.on("/im/group/remove", r -> session(r, (account, answer) -> {
            Group g = group(r, answer);
            if (g == null) return;
            String member = str(r, "member");
            if (!isManager(g, account)) {
                fail(answer, 590010, "no permission");
                return;
            }
            groupNotice(g, "REMOVE_MEMBER", account, member, null);
            g.members.remove(member);
        }));
        server.on("/im/group/quit", r -> session(r, (account, answer) -> {
            Group g = group(r, answer);
            if (g == null) return;
            g.members.remove(account);
            groupNotice(g, "QUIT", null, account, null);
        }));
        server.on("/im/group/dismiss", r -> session(r, (account, answer) -> {
            Group g = group(r, answer);
            if (g == null) return;
            if (!account.equals(g.owner)) {
                fail(answer, 590010, "only the owner dismisses a group");
                return;
            }
            groupNotice(g, "DISMISS", account, null, null);
            groups.remove(g.groupId);
        }));
        server.on("/im/group/role", r -> session(r, (account, answer) -> {
            Group g = group(r, answer);
            if (g == null) return;
            String member = str(r, "member");
            if (!g.members.containsKey(member) || !isManager(g, account)) {
                fail(answer, 590010, "no permission");
                return;
            }
            String role = str(r, "role");
            int value = "TRANSFER".equals(role) ? 1 : "MANAGER".equals(role) ? 2 : 3;
            if (value == 1) {
                g.members.put(g.owner, 3);
                g.owner = member;
            }
            g.members.put(member, value);
            groupNotice(g, "CHANGE_MEMBER_ROLE", account, member, "{\"role\":\"" + value + "\"}");
        }));
        // app-server calls of the chat screen
        server.on("/server-app/im/translate", this::translate);
        server.on("/server-app/version2/im/transRest/trans", this::translate);
        server.on("/server-app/im/asr", this::speech);
        // custom stickers of the user the request's token names
        server.on("/server-app/im/expression/queryUserExpression", r -> {
            synchronized (lock) {
                List<JsonObject> list = new ArrayList<>(stickers(r).values());
                list.sort((a, b) -> Integer.compare(b.get("sortWeight").getAsInt(), a.get("sortWeight").getAsInt()));
                return CoreRoutes.ok(list);
            }
        });
        server.on("/server-app/im/expression/insertUserExpression", r -> {
            JsonObject body = r.json();
            synchronized (lock) {
                Map<Long, JsonObject> mine = stickers(r);
                int weight = 0;
                for (JsonObject e : mine.values()) {
                    if (optString(e, "imgMd").equals(optString(body, "imgMd"))) return CoreRoutes.fail("400", "already added");
                    weight = Math.max(weight, e.get("sortWeight").getAsInt());
                }
                if (mine.size() >= config.get("maxStickers").getAsInt()) return CoreRoutes.fail("400", "outOfRange");
                JsonObject e = new JsonObject();
                e.addProperty("id", ++lastSticker);
                e.addProperty("imgMd", optString(body, "imgMd"));
                e.addProperty("imgUrl", optString(body, "imgUrl"));
                e.addProperty("sortWeight", weight + 1);
                mine.put(lastSticker, e);
                return CoreRoutes.ok(lastSticker);
            }
        });
        server.on("/server-app/im/expression/deleteUserExpressions", r -> {
            JsonArray gone = r.json().getAsJsonArray("userExpressions");
            synchronized (lock) {
                stickers(r).values().removeIf(e -> {
                    for (JsonElement g : gone) {
                        if (optString(g.getAsJsonObject(), "imgMd").equals(optString(e, "imgMd"))) return true;
                    }
                    return false;
                });
            }
            return CoreRoutes.ok(null);
        });
        server.on("/server-app/im/expression/topUserExpression", r -> {
            JsonArray tops = r.json().getAsJsonArray("userExpressionTops");
            synchronized (lock) {
                Map<Long, JsonObject> mine = stickers(r);
                for (JsonElement t : tops) {
                    JsonObject e = mine.get(t.getAsJsonObject().get("id").getAsLong());
                    if (e == null) return CoreRoutes.fail("404", "no such sticker");
                    e.addProperty("sortWeight", t.getAsJsonObject().get("sortWeight").getAsInt());
                }
            }
            return CoreRoutes.ok(null);
        });
        server.onPrefix("/server-app/im/clearUnread", r -> {
            String user = r.param("userId"), sessionId = r.param("sessionId");
            synchronized (lock) {
                if (user != null && sessionId != null) cleared.computeIfAbsent(user, k -> new LinkedHashSet<>()).add(sessionId);
            }
            return CoreRoutes.ok(null);
        });
    }

    // ---- sessions

    private interface Action {
        void run(String account, JsonObject answer) throws Exception;
    }

    private Object session(StandInServer.Request r, Action action) throws Exception {
        synchronized (lock) {
            String session = str(r, "session");
            String account = session == null ? null : sessions.get(session);
            if (account == null) {
                return kicked.contains(session) ? error(KICKED_OFF, "logged in elsewhere") : error(171132, "not logged in");
            }
            JsonObject answer = ok();
            action.run(account, answer);
            lock.notifyAll();
            return answer;
        }
    }

    private Object login(StandInServer.Request r) {
        JsonObject body = r.json();
        String user = optString(body, "userid");
        if (user == null || user.isEmpty()) return error(171130, "no account");
        if (!config.get("appKey").getAsString().equals(optString(body, "appKey"))
                || !config.get("token").getAsString().equals(optString(body, "token"))) {
            return error(520016, "app key or token refused");
        }
        synchronized (lock) {
            String old = current.get(user);
            if (old != null) {
                // a forced login replaces the other device's; an automatic one too, as the SDK does
                sessions.remove(old);
                kicked.add(old);
            }
            String session = UUID.randomUUID().toString();
            sessions.put(session, user);
            current.put(user, session);
            lock.notifyAll();
            JsonObject answer = ok();
            answer.addProperty("session", session);
            return answer;
        }
    }

    private Object poll(StandInServer.Request r) throws Exception {
        String session = str(r, "session");
        long end = System.currentTimeMillis() + POLL_WAIT_MS;
        synchronized (lock) {
            while (true) {
                String account = sessions.get(session);
                if (account == null) {
                    return kicked.contains(session) ? error(KICKED_OFF, "logged in elsewhere") : error(171132, "not logged in");
                }
                long left = end - System.currentTimeMillis();
                if (pending(account) || left <= 0) {
                    JsonObject answer = ok();
                    drain(account, answer);
                    return answer;
                }
                lock.wait(left);
            }
        }
    }

    private boolean pending(String account) {
        return !messages.getOrDefault(account, new ArrayDeque<>()).isEmpty()
                || !notifies.getOrDefault(account, new ArrayDeque<>()).isEmpty()
                || !notices.getOrDefault(account, new ArrayDeque<>()).isEmpty();
    }

    private void drain(String account, JsonObject answer) {
        answer.add("messages", drain(messages.get(account)));
        answer.add("notifies", drain(notifies.get(account)));
        answer.add("groupNotices", drain(notices.get(account)));
    }

    private static JsonArray drain(Deque<JsonObject> queue) {
        JsonArray list = new JsonArray();
        while (queue != null && !queue.isEmpty()) list.add(queue.poll());
        return list;
    }

    // ---- messages

    private List<String> receivers(String from, String to) {
        List<String> list = new ArrayList<>();
        if (to == null) return list;
        if (to.toLowerCase().startsWith("g")) {
            Group g = groups.get(to);
            if (g != null) for (String m : g.members.keySet()) if (!m.equals(from)) list.add(m);
        } else if ("robot".equalsIgnoreCase(to)) {
            list.add(from);
        } else {
            list.add(to);
        }
        return list;
    }

    private void sendMessage(String account, JsonObject answer, JsonObject message) {
        String to = optString(message, "to");
        if (to == null || to.isEmpty()) {
            fail(answer, 170001, "no receiver");
            return;
        }
        if (to.toLowerCase().startsWith("g")) {
            Group g = groups.get(to);
            if (g == null || !g.members.containsKey(account)) {
                fail(answer, 590017, "not a member of the group");
                return;
            }
        }
        message.addProperty("from", account);
        if ("robot".equalsIgnoreCase(to)) message.addProperty("to", account);
        sent.put(optString(message, "msgId"), message);
        for (String receiver : receivers(account, to)) {
            messages.computeIfAbsent(receiver, k -> new ArrayDeque<>()).add(message.deepCopy());
        }
        answer.addProperty("time", System.currentTimeMillis());
    }

    /** A message from the backend itself to every member of a group, as a text with this user data. */
    void toGroup(String groupId, String userData, String text) {
        synchronized (lock) {
            JsonObject message = new JsonObject(), body = new JsonObject();
            message.addProperty("msgId", UUID.randomUUID().toString());
            message.addProperty("type", "TXT");
            message.addProperty("from", groupId);
            message.addProperty("to", groupId);
            message.addProperty("time", System.currentTimeMillis());
            message.addProperty("userData", userData);
            body.addProperty("text", text);
            message.add("body", body);
            for (String m : receivers(groupId, groupId)) messages.computeIfAbsent(m, k -> new ArrayDeque<>()).add(message.deepCopy());
            lock.notifyAll();
        }
    }

    /**
     * The receipt of a sent message: its receivers split into those who have read it and those who have
     * not, each in order; null when no such message was sent.
     */
    List<List<String>> receipt(String msgId) {
        synchronized (lock) {
            JsonObject message = sent.get(msgId);
            if (message == null) return null;
            Set<String> read = readers.getOrDefault(msgId, new LinkedHashSet<>());
            List<String> readList = new ArrayList<>(), unreadList = new ArrayList<>();
            for (String receiver : receivers(optString(message, "from"), optString(message, "to"))) {
                (read.contains(receiver) ? readList : unreadList).add(receiver);
            }
            List<List<String>> receipt = new ArrayList<>();
            receipt.add(readList);
            receipt.add(unreadList);
            return receipt;
        }
    }

    private void notify(String receiver, String type, String msgId, String sessionId, String sender) {
        JsonObject n = new JsonObject();
        n.addProperty("type", type);
        n.addProperty("msgId", msgId);
        n.addProperty("sessionId", sessionId);
        n.addProperty("sender", sender);
        n.addProperty("time", System.currentTimeMillis());
        notifies.computeIfAbsent(receiver, k -> new ArrayDeque<>()).add(n);
    }

    private void read(String account, JsonObject answer, String msgId) {
        JsonObject message = sent.get(msgId);
        if (message == null) {
            fail(answer, 170002, "no such message");
            return;
        }
        String from = optString(message, "from"), to = optString(message, "to");
        if (readers.computeIfAbsent(msgId, k -> new LinkedHashSet<>()).add(account) && !account.equals(from)) {
            // the sender sees the notice in the conversation it has with the reader (or the group)
            notify(from, "READ", msgId, to.toLowerCase().startsWith("g") ? to : account, account);
        }
    }

    private void revoke(String account, JsonObject answer, String msgId) {
        JsonObject message = sent.get(msgId);
        if (message == null || !account.equals(optString(message, "from"))) {
            fail(answer, 170003, "only the sender revokes a message");
            return;
        }
        String to = optString(message, "to");
        for (String receiver : receivers(account, to)) {
            boolean queued = false;
            Deque<JsonObject> queue = messages.get(receiver);
            if (queue != null) queued = queue.removeIf(m -> msgId.equals(optString(m, "msgId")));
            if (!queued) notify(receiver, "REVOKE", msgId, to.toLowerCase().startsWith("g") ? to : account, account);
        }
        sent.remove(msgId);
    }

    private Object upload(StandInServer.Request r) {
        synchronized (lock) {
            if (r.query.get("session") == null || !sessions.containsKey(r.query.get("session"))) {
                return error(171132, "not logged in");
            }
            String id = UUID.randomUUID().toString().replace("-", "") + "_" + r.query.getOrDefault("name", "file");
            files.put(id, r.body);
            JsonObject answer = ok();
            answer.addProperty("url", "http://127.0.0.1:" + StandInServer.PORT + "/im/file/get/" + id);
            return answer;
        }
    }

    // ---- groups

    /** What the app server's group calls (ImScreensRoutes) do with the groups, under the IM lock. */
    interface GroupAction<T> {
        T run(Map<String, Group> groups, GroupEdits edits);
    }

    /** The changes those calls make the way the IM server makes them (new group, notices to the members). */
    interface GroupEdits {
        Group create(String owner, String name);

        void notice(Group g, String type, String admin, String member);
    }

    <T> T withGroups(GroupAction<T> action) {
        synchronized (lock) {
            T result = action.run(groups, new GroupEdits() {
                @Override
                public Group create(String owner, String name) {
                    JsonObject in = new JsonObject(), answer = new JsonObject();
                    in.addProperty("name", name);
                    createGroup(owner, answer, in);
                    return groups.get(answer.getAsJsonObject("group").get("groupId").getAsString());
                }

                @Override
                public void notice(Group g, String type, String admin, String member) {
                    groupNotice(g, type, admin, member, null);
                }
            });
            lock.notifyAll();
            return result;
        }
    }

    private Group group(StandInServer.Request r, JsonObject answer) {
        Group g = groups.get(str(r, "groupId"));
        if (g == null) fail(answer, 590016, "no such group");
        return g;
    }

    private static boolean isManager(Group g, String account) {
        Integer role = g.members.get(account);
        return role != null && role <= 2;
    }

    private JsonObject json(Group g) {
        JsonObject o = new JsonObject();
        o.addProperty("groupId", g.groupId);
        o.addProperty("name", g.name);
        o.addProperty("owner", g.owner);
        o.addProperty("declare", g.declare);
        o.addProperty("groupType", g.groupType);
        o.addProperty("count", g.members.size());
        o.addProperty("permission", g.permission);
        o.addProperty("scope", g.scope);
        o.addProperty("isNotice", g.isNotice);
        o.addProperty("dateCreated", g.dateCreated);
        o.addProperty("groupDomain", g.groupDomain);
        return o;
    }

    private void groupNotice(Group g, String type, String admin, String member, String roleMsg) {
        JsonObject n = new JsonObject();
        n.addProperty("noticeType", type);
        n.addProperty("msgId", UUID.randomUUID().toString());
        n.addProperty("groupId", g.groupId);
        n.addProperty("groupName", g.name);
        n.addProperty("sender", admin != null ? admin : member);
        n.addProperty("admin", admin);
        n.addProperty("member", member);
        n.addProperty("roleMsg", roleMsg);
        n.addProperty("time", System.currentTimeMillis());
        for (String m : g.members.keySet()) notices.computeIfAbsent(m, k -> new ArrayDeque<>()).add(n.deepCopy());
    }

    private void createGroup(String account, JsonObject answer, JsonObject in) {
        Group g = new Group();
        g.groupId = "g" + (8000000000L + groups.size() + 1 + (System.nanoTime() % 1000) * 1000);
        g.name = optString(in, "name");
        g.owner = account;
        g.declare = optString(in, "declare");
        g.groupDomain = optString(in, "groupDomain");
        if (in.has("permission")) g.permission = in.get("permission").getAsString();
        if (in.has("scope")) g.scope = in.get("scope").getAsString();
        g.dateCreated = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
        g.members.put(account, 1);
        groups.put(g.groupId, g);
        answer.add("group", json(g));
    }

    private void modifyGroup(String account, JsonObject answer, JsonObject in) {
        Group g = groups.get(optString(in, "groupId"));
        if (g == null) {
            fail(answer, 590016, "no such group");
            return;
        }
        if (!g.members.containsKey(account)) {
            fail(answer, 590010, "no permission");
            return;
        }
        if (in.has("name") && !in.get("name").isJsonNull()) g.name = in.get("name").getAsString();
        if (in.has("declare") && !in.get("declare").isJsonNull()) g.declare = in.get("declare").getAsString();
        if (in.has("groupDomain") && !in.get("groupDomain").isJsonNull()) g.groupDomain = in.get("groupDomain").getAsString();
        if (in.has("isNotice")) g.isNotice = in.get("isNotice").getAsBoolean();
        groupNotice(g, "MODIFY_GROUP", account, account, null);
        answer.add("group", json(g));
    }

    private void invite(String account, JsonObject answer, StandInServer.Request r) {
        Group g = group(r, answer);
        if (g == null) return;
        if (!g.members.containsKey(account)) {
            fail(answer, 590010, "no permission");
            return;
        }
        for (JsonElement e : r.json().getAsJsonArray("members")) {
            String member = e.getAsString();
            if (g.members.containsKey(member)) continue;
            g.members.put(member, 3);
            groupNotice(g, "INVITE", account, member, null);
        }
    }

    // ---- app server

    private Object translate(StandInServer.Request r) {
        String text = r.param("content");
        if (text == null) text = r.param("query");
        String from = r.param("from"), to = r.param("to");
        if (text == null) return CoreRoutes.fail("400", "nothing to translate");
        // without a source language it is told from the text: Han characters mean Chinese
        if (from == null) from = text.codePoints().anyMatch(c -> Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) ? "zh" : "en";
        // Translations come only from the seed data's table for the language pair, looked up by
        // the trimmed text and then by its lower case, so any text not listed there fails with
        // 404, unlike a real translation service, which translates arbitrary text.
        JsonObject table = config.getAsJsonObject("translations").getAsJsonObject(from + "->" + (to == null ? "en" : to));
        if (table == null) return CoreRoutes.fail("400", "language pair not offered");
        String key = text.trim();
        JsonElement hit = table.get(key);
        if (hit == null) hit = table.get(key.toLowerCase());
        if (hit == null) return CoreRoutes.fail("404", "no translation");
        return CoreRoutes.ok(hit.getAsString());
    }

    /** The stickers of the user whose token the request carries, by id. */
    private Map<Long, JsonObject> stickers(StandInServer.Request r) {
        String token = r.headers.get("token");
        return stickers.computeIfAbsent(token == null ? "" : token, k -> new LinkedHashMap<>());
    }

    /** Speech to text: the recording's SHA-256 (hex) names its words in the data's "speech" table. */
    private Object speech(StandInServer.Request r) throws Exception {
        if (r.body == null || r.body.length == 0) return CoreRoutes.fail("400", "no audio");
        StringBuilder hex = new StringBuilder();
        // Nothing is transcribed here: the words are looked up by the SHA-256 of the exact
        // recording bytes, so only recordings listed in the "speech" table give text and any other
        // audio fails with 404, unlike a real speech recognizer, which works from the sound
        // itself.
        for (byte b : java.security.MessageDigest.getInstance("SHA-256").digest(r.body)) hex.append(String.format("%02x", b));
        JsonObject table = config.getAsJsonObject("speech");
        JsonElement hit = table == null ? null : table.get(hex.toString());
        if (hit == null) return CoreRoutes.fail("404", "no speech recognized");
        List<String> words = new ArrayList<>();
        words.add(hit.getAsString());
        return CoreRoutes.ok(words);
    }

    // ---- helpers

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.addProperty("msg", "");
        return o;
    }

    private static JsonObject error(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    private static void fail(JsonObject answer, int code, String msg) {
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
    }

    private static String optString(JsonObject o, String name) {
        return o != null && o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    private static String str(StandInServer.Request r, String name) {
        return r.param(name);
    }

    private static boolean bool(StandInServer.Request r, String name) {
        return "true".equals(r.param(name));
    }
}
