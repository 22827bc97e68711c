/*
 * Stand-in backend routes for audio and video calls (part CL): the group call rooms with their members,
 * kept in memory, and the call pushes to invited users.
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
    /** Members of each group call, by group id. */
    private final Map<String, Set<String>> rooms = new LinkedHashMap<>();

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

    /** Adds the listed users to the group call's members. */
    private Object update(StandInServer.Request request) {
        JsonObject body = request.json();
        String channel = body.has("channelId") ? body.get("channelId").getAsString() : null;
        if (channel == null) return CoreRoutes.fail("1001", "channelId is required");
        synchronized (rooms) {
            Set<String> members = rooms.computeIfAbsent(channel, k -> new LinkedHashSet<>());
            members.addAll(users(body));
            return CoreRoutes.ok(String.valueOf(members.size()));
        }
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
