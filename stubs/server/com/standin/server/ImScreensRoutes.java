/*
 * Stand-in backend routes for the IM screens: the net disk (root folders, folder listings,
 * preview links, copying a file to a chat), the read receipts of group messages (from the IM routes), the
 * app server's group calls (create, invite, rename, icon domain, announcement author, QR codes and joining
 * by them: on the IM routes' groups) and the subscriptions with the counts of their article views, shares and menu clicks.
 * Answers are computed from data/imscreens.json and what was changed since the server started.
 */
package com.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class ImScreensRoutes implements StandInServer.Routes {
    private static final String DISK = "/server-app/version2/clouddisk/";
    private static final String GROUP = "/server-app/version2/im/group/";
    private static final String CODE = "/server-app/version2/im/imRest/code/";
    private static final String NOTICE = "/server-app/version2/im/imRest/notice/";
    private static final String SUBSCRIBE = "/server-app/version2/subscribeRest/";
    private static final String STATS = "/server-subscribe/subscribe/statisticsRest/";

    private JsonObject disk;
    /** Copies made by copyFile/grantCopyToUser: new docid to the target it was sent to. */
    final Map<String, String> copies = new LinkedHashMap<>();
    private final AtomicInteger copyIds = new AtomicInteger(1);
    /** groupId -> the uuid of its current join QR code; a refreshed code voids the old one. */
    final Map<String, String> codes = new LinkedHashMap<>();
    /** groupId -> who last changed the announcement and when. */
    private final Map<String, JsonObject> noticeChanges = new LinkedHashMap<>();
    private JsonArray subscriptions;
    /** "views:url", "shares:url", "menu:id" -> how often. */
    final Map<String, Integer> counts = new LinkedHashMap<>();

    @Override
    public void register(StandInServer server) {
        // favourites and the global search's people search (own file)
        new ImCollectionRoutes().register(server);
        disk = server.data("imscreens.json").getAsJsonObject("clouddisk");
        server.on(DISK + "RootFile", r -> {
            JsonObject root = new JsonObject();
            root.add("docinfos", disk.getAsJsonArray("roots"));
            return CoreRoutes.ok(root);
        });
        server.on(DISK + "FileList", r -> {
            JsonObject folder = disk.getAsJsonObject("folders").getAsJsonObject(String.valueOf(r.param("docid")));
            return folder == null ? CoreRoutes.fail("404", "no such folder") : CoreRoutes.ok(folder);
        });
        server.on(DISK + "lookFile", r -> link(r.param("docid")));
        server.on(DISK + "openOutLink", r -> link(r.param("docid")));
        // the target is the group, or the user when no group is given
        server.on(DISK + "copyFile", r -> copy(r.param("docid"), target(r)));
        server.on(DISK + "grantCopyToUser", r -> copy(r.param("docid"), target(r)));
        // who has read a group message (type 1) or not yet (type 2), a page of pageSize from pageNo 1
        server.on("/server-app/version2/im/group/messageReceipt", ImScreensRoutes::receipt);
        // groups: the IM server's groups, changed the way its own calls change them
        server.on(GROUP + "createGroupAndColud", this::createGroup);
        server.on(GROUP + "inviteJoinGroup", r -> invite(r.param("groupId"), r.param("userName"), strings(r, "members")));
        server.on(GROUP + "changeGroupNameAndCloudName", this::rename);
        server.on(GROUP + "changeGroupDoMain", this::domain);
        // the group's net-disk folder keeps no member list here
        server.on("/server-app/version2/cloudDiskGroup/DeletePermissionByLoginName", r -> CoreRoutes.ok(null));
        server.on(CODE + "createImGroupCode", r -> code(r.param("groupId"), false));
        server.on(CODE + "RefreshCode", r -> code(r.param("groupId"), true));
        server.on(CODE + "checkCode", r -> checkCode(r.param("groupId"), r.param("fromUserId"), r.param("toUserId"), r.param("uuid"), false));
        server.on(CODE + "joinGroup", r -> checkCode(r.param("groupId"), r.param("fromId"), r.param("toId"), r.param("uuid"), true));
        server.on(NOTICE + "changeGroupNotice", this::noticeChanged);
        server.on(NOTICE + "getLastChangeInfo", r -> {
            synchronized (noticeChanges) {
                return CoreRoutes.ok(noticeChanges.get(r.param("groupId")));
            }
        });
        // subscriptions: all, those changed since searchDate, or one
        subscriptions = server.data("imscreens.json").getAsJsonArray("subscriptions");
        server.on(SUBSCRIBE + "getSubscriptionListNew", this::subscriptionList);
        server.on(SUBSCRIBE + "getSubscriptionInfoNew", r -> {
            for (JsonElement e : subscriptions) {
                if (e.getAsJsonObject().get("subsId").getAsString().equals(r.param("subId"))) return CoreRoutes.ok(e);
            }
            return CoreRoutes.fail("404", "no such subscription");
        });
        // views and shares of subscription articles, clicks on subscription menus
        server.on(STATS + "addViews", r -> count(r.param("articleUrl"), "views"));
        server.on(STATS + "addShare", r -> count(r.param("articleUrl"), "shares"));
        server.on(STATS + "countMenuClick", r -> count(r.param("menuId"), "menu"));
    }

    private Object count(String what, String kind) {
        if (what == null || what.isEmpty()) return CoreRoutes.fail("400", "nothing to count");
        synchronized (counts) {
            counts.merge(kind + ":" + what, 1, Integer::sum);
        }
        return CoreRoutes.ok(null);
    }

    // ---- groups

    /** The answer of createGroupAndColud: code, and the new group in data. */
    private Object createGroup(StandInServer.Request r) {
        String owner = r.param("userName"), name = r.param("name");
        List<String> members = strings(r, "members");
        if (owner == null || name == null || name.trim().isEmpty() || members.isEmpty()) {
            return CoreRoutes.fail("fail", "owner, name and members are needed");
        }
        String groupId = ImRoutes.registered.withGroups((groups, edits) -> {
            ImRoutes.Group g = edits.create(owner, name);
            for (String m : members) {
                if (g.members.containsKey(m)) continue;
                g.members.put(m, 3);
                edits.notice(g, "INVITE", owner, m);
            }
            return g.groupId;
        });
        JsonObject data = new JsonObject();
        data.addProperty("groupId", groupId);
        return CoreRoutes.ok(data);
    }

    private Object invite(String groupId, String inviter, List<String> members) {
        String error = ImRoutes.registered.withGroups((groups, edits) -> {
            ImRoutes.Group g = groups.get(groupId);
            if (g == null) return "no such group";
            if (!g.members.containsKey(inviter)) return "not a member of the group";
            for (String m : members) {
                if (g.members.containsKey(m)) continue;
                g.members.put(m, 3);
                edits.notice(g, "INVITE", inviter, m);
            }
            return null;
        });
        return error == null ? CoreRoutes.ok(null) : CoreRoutes.fail("fail", error);
    }

    /** Only the owner and managers rename a group (userName is the one renaming). */
    private Object rename(StandInServer.Request r) {
        String groupId = r.param("groupId"), name = r.param("name"), account = r.param("userName");
        String error = ImRoutes.registered.withGroups((groups, edits) -> {
            ImRoutes.Group g = groups.get(groupId);
            if (g == null) return "no such group";
            Integer role = g.members.get(account);
            if (role == null || role > 2) return "no permission";
            if (name == null || name.trim().isEmpty()) return "no name";
            g.name = name;
            edits.notice(g, "MODIFY_GROUP", account, account);
            return null;
        });
        return error == null ? CoreRoutes.ok(null) : CoreRoutes.fail("fail", error);
    }

    /** Stores the combined icon's data as the group's domain (Base64 of its JSON, as the app reads it). */
    private Object domain(StandInServer.Request r) {
        JsonObject body = r.json();
        String groupId = body.has("groupId") ? body.get("groupId").getAsString() : null;
        JsonObject domain = body.has("groupDoMain") && body.get("groupDoMain").isJsonObject()
                ? body.getAsJsonObject("groupDoMain") : null;
        if (groupId == null || domain == null) return CoreRoutes.fail("fail", "groupId and groupDoMain are needed");
        String error = ImRoutes.registered.withGroups((groups, edits) -> {
            ImRoutes.Group g = groups.get(groupId);
            if (g == null) return "no such group";
            // a work group keeps its flag
            JsonObject old = decodeDomain(g.groupDomain);
            if (old != null && old.has("workGroup")) domain.add("workGroup", old.get("workGroup"));
            g.groupDomain = Base64.getEncoder().encodeToString(domain.toString().getBytes(StandardCharsets.UTF_8));
            return null;
        });
        return error == null ? CoreRoutes.ok(null) : CoreRoutes.fail("fail", error);
    }

    static JsonObject decodeDomain(String domain) {
        if (domain == null || domain.isEmpty()) return null;
        try {
            return JsonParser.parseString(new String(Base64.getDecoder().decode(domain), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The uuid of the group's join QR code (a new one when refreshing or when it has none). */
    private Object code(String groupId, boolean refresh) {
        boolean exists = ImRoutes.registered.withGroups((groups, edits) -> groups.containsKey(groupId));
        if (!exists) return CoreRoutes.fail("591003", "no such group");
        synchronized (codes) {
            String uuid = codes.get(groupId);
            if (uuid == null || refresh) {
                uuid = UUID.randomUUID().toString().replace("-", "");
                codes.put(groupId, uuid);
            }
            return CoreRoutes.ok(uuid);
        }
    }

    /**
     * Checks a scanned join code: the group must still exist, the code be its current one and the one who
     * shared it still be a member. checkCode answers success (or im-has-joined) with the group's name and
     * member count; joinGroup then adds the scanning user.
     */
    private Object checkCode(String groupId, String inviter, String user, String uuid, boolean join) {
        String current;
        synchronized (codes) {
            current = codes.get(groupId);
        }
        return ImRoutes.registered.withGroups((groups, edits) -> {
            ImRoutes.Group g = groups.get(groupId);
            if (g == null) return CoreRoutes.fail("591003", "the group was dismissed");
            if (current == null || !current.equals(uuid)) return CoreRoutes.fail("im-code-bad", "the code is no longer valid");
            if (!g.members.containsKey(inviter)) return CoreRoutes.fail("im-inveter-notin", "the inviter left the group");
            if (user == null || user.isEmpty()) return CoreRoutes.fail("fail", "no user");
            boolean member = g.members.containsKey(user);
            if (join && !member) {
                g.members.put(user, 3);
                edits.notice(g, "INVITE", inviter, user);
            }
            JsonObject data = new JsonObject();
            data.addProperty("name", g.name);
            data.addProperty("count", String.valueOf(g.members.size()));
            Map<String, Object> answer = CoreRoutes.ok(data);
            if (member && !join) answer.put("code", "im-has-joined");
            return answer;
        });
    }

    private Object noticeChanged(StandInServer.Request r) {
        String groupId = r.param("groupId"), empNo = r.param("empNo");
        if (groupId == null || empNo == null) return CoreRoutes.fail("fail", "groupId and empNo are needed");
        JsonObject change = new JsonObject();
        change.addProperty("empNo", empNo);
        change.addProperty("updateTime", String.valueOf(System.currentTimeMillis()));
        synchronized (noticeChanges) {
            noticeChanges.put(groupId, change);
        }
        return CoreRoutes.ok(null);
    }

    private static List<String> strings(StandInServer.Request r, String name) {
        List<String> list = new ArrayList<>();
        JsonObject body = r.json();
        if (body.has(name) && body.get(name).isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray(name)) list.add(e.getAsString());
        }
        return list;
    }

    // ---- subscriptions

    /** Every subscription, or with searchDate (ms) those updated after it; systemTime is the next searchDate. */
    private Object subscriptionList(StandInServer.Request r) {
        String since = r.param("searchDate");
        JsonArray list = new JsonArray();
        for (JsonElement e : subscriptions) {
            if (since == null || Long.parseLong(e.getAsJsonObject().get("updateTime").getAsString()) > Long.parseLong(since)) {
                list.add(e);
            }
        }
        JsonObject data = new JsonObject();
        data.add("data", list);
        data.addProperty("systemTime", System.currentTimeMillis());
        return CoreRoutes.ok(data);
    }

    private static Map<String, Object> receipt(StandInServer.Request r) {
        List<List<String>> receipt = ImRoutes.registered.receipt(r.param("msgId"));
        if (receipt == null) {
            return CoreRoutes.fail("404", "no such message");
        }
        List<String> members = receipt.get("1".equals(r.param("type")) ? 0 : 1);
        int size = Integer.parseInt(r.param("pageSize")), from = (Integer.parseInt(r.param("pageNo")) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = Math.max(0, from); i < Math.min(members.size(), from + size); i++) {
            JsonObject user = new JsonObject();
            user.addProperty("userName", members.get(i));
            page.add(user);
        }
        JsonObject data = new JsonObject();
        data.addProperty("totalSize", String.valueOf(members.size()));
        data.add("userInfo", page);
        return CoreRoutes.ok(data);
    }

    private static String target(StandInServer.Request r) {
        String group = r.param("groupId");
        return group != null && !group.isEmpty() ? group : r.param("loginName");
    }

    private Map<String, Object> link(String docid) {
        JsonObject file = findFile(docid);
        if (file == null) {
            return CoreRoutes.fail("404", "no such file");
        }
        JsonObject link = new JsonObject();
        link.addProperty("lastLink", "http://127.0.0.1:" + StandInServer.PORT + "/disk/" + file.get("name").getAsString());
        return CoreRoutes.ok(link);
    }

    private Map<String, Object> copy(String docid, String target) {
        JsonObject file = findFile(docid);
        if (file == null) {
            return CoreRoutes.fail("404", "no such file");
        }
        JsonObject copy = file.deepCopy();
        String id = docid + "#copy" + copyIds.getAndIncrement();
        copy.addProperty("docid", id);
        synchronized (copies) {
            copies.put(id, String.valueOf(target));
        }
        return CoreRoutes.ok(copy);
    }

    private JsonObject findFile(String docid) {
        for (Map.Entry<String, JsonElement> folder : disk.getAsJsonObject("folders").entrySet()) {
            JsonArray files = folder.getValue().getAsJsonObject().getAsJsonArray("files");
            for (JsonElement f : files) {
                if (f.getAsJsonObject().get("docid").getAsString().equals(docid)) {
                    return f.getAsJsonObject();
                }
            }
        }
        return null;
    }
}
