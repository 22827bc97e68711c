/*
 * Stand-in backend routes for audio and video calls: the group call rooms with their members,
 * kept in memory, and the call pushes to invited users. The signalling stand-in reports who joins and
 * leaves a call's channel under /signal; each change goes to the group as a member-list message (status
 * 4), and the last leave ends the call (status 2), through the IM stand-in.
 */
package com.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CallRoutes implements StandInServer.Routes {
    private static final String BASE = "/server-app/version2/im/group/";
    /** The call messages' type and the change types the app reads: 1 someone joined, 0 someone left. */
    private static final String NOTICE = "10009";
    private static final int JOINED = 1, LEFT = 0;
    /** Members of each group call, by group id. */
    private final Map<String, Set<String>> rooms = new LinkedHashMap<>();
    /** Users invited to each group call, by group id. */
    private final Map<String, Set<String>> invitees = new LinkedHashMap<>();

    @Override
    public void register(StandInServer server) {
        server.on(BASE + "createVideoGroup", this::create);
        server.on(BASE + "getVideoGroupUserss", request -> {
            String groupId = request.param("groupId");
            if (groupId == null) return CoreRoutes.fail("1001", "groupId is required");
            synchronized (rooms) {
                Set<String> members = rooms.get(groupId);
                return CoreRoutes.ok(members == null ? new ArrayList<String>() : new ArrayList<>(members));
            }
        });
        server.on(BASE + "pushKitForGroup", this::push);
        server.on(BASE + "updateVideoGroupUsers", this::update);
        server.on("/signal/channel/join", request -> channel(request, true));
        server.on("/signal/channel/leave", request -> channel(request, false));
    }

    private Object create(StandInServer.Request request) {
        String groupId = request.param("groupId"), userId = request.param("userId");
        if (groupId == null || userId == null) return CoreRoutes.fail("1001", "groupId and userId are required");
        synchronized (rooms) {
            Set<String> members = rooms.get(groupId);
            if (members != null && !members.isEmpty()) return CoreRoutes.fail("1002", "a call is already running in this group");
            members = new LinkedHashSet<>();
            members.add(userId);
            rooms.put(groupId, members);
            notice(groupId, 4, JOINED, members);
        }
        return CoreRoutes.ok(groupId);
    }

    /** Accepts a call push (callSwitch true) or its withdrawal for the listed users; no device push is sent here. */
    private Object push(StandInServer.Request request) {
        JsonObject body = request.json();
        String channel = body.has("channelId") ? body.get("channelId").getAsString() : null;
        if (channel == null || users(body).isEmpty()) return CoreRoutes.fail("1001", "channelId and userList are required");
        return CoreRoutes.ok(channel);
    }

    /** Adds the listed users to the group call's invitees; they are members once they join its channel. */
    private Object update(StandInServer.Request request) {
        JsonObject body = request.json();
        String channel = body.has("channelId") ? body.get("channelId").getAsString() : null;
        if (channel == null) return CoreRoutes.fail("1001", "channelId is required");
        synchronized (rooms) {
            Set<String> invited = invitees.computeIfAbsent(channel, k -> new LinkedHashSet<>());
            invited.addAll(users(body));
            return CoreRoutes.ok(String.valueOf(invited.size()));
        }
    }

    /**
     * A user joined or left a channel: for a group call's channel the members change and the group hears of
     * it; when the last member leaves, the call is over.
     */
    private Object channel(StandInServer.Request request, boolean join) {
        String channel = request.param("channel"), account = request.param("account");
        if (channel == null || account == null) return CoreRoutes.fail("1001", "channel and account are required");
        synchronized (rooms) {
            Set<String> members = rooms.get(channel);
            if (members == null || (join ? !members.add(account) : !members.remove(account))) return CoreRoutes.ok(null);
            if (members.isEmpty()) {
                rooms.remove(channel);
                invitees.remove(channel);
                notice(channel, 2, LEFT, members);
            } else {
                notice(channel, 4, join ? JOINED : LEFT, members);
            }
        }
        return CoreRoutes.ok(null);
    }

    /** Sends the group a call message: the member list (status 4) or the end of its call (status 2). */
    private static void notice(String groupId, int status, int changeType, Set<String> members) {
        JsonObject call = new JsonObject();
        call.addProperty("status", status);
        call.addProperty("homeId", groupId);
        call.addProperty("changeType", changeType);
        call.addProperty("timestamp", System.currentTimeMillis());
        JsonArray list = new JsonArray();
        for (String m : members) list.add(m);
        call.add("members", list);
        JsonObject data = new JsonObject();
        data.addProperty("blockId", groupId);
        data.addProperty("extraData", call.toString());
        data.addProperty("display", false);
        data.addProperty("noticeType", 2);
        JsonObject userData = new JsonObject();
        userData.addProperty("type", NOTICE);
        userData.add("data", data);
        ImRoutes.registered.toGroup(groupId, userData.toString(), status == 2 ? "call ended" : "call members");
    }

    private static List<String> users(JsonObject body) {
        List<String> users = new ArrayList<>();
        if (body.has("userList") && body.get("userList").isJsonArray()) {
            JsonArray list = body.getAsJsonArray("userList");
            for (JsonElement e : list) users.add(e.getAsString());
        }
        return users;
    }
}
