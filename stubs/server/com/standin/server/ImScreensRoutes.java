/*
 * Stand-in backend routes for the IM screens (part I2): the net disk (root folders, folder listings,
 * preview links, copying a file to a chat). Answers are computed from data/imscreens.json and the copies
 * made since the server started.
 */
package com.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class ImScreensRoutes implements StandInServer.Routes {
    private static final String DISK = "/server-app/version2/clouddisk/";

    private JsonObject disk;
    /** Copies made by copyFile/grantCopyToUser: new docid to the target it was sent to. */
    final Map<String, String> copies = new LinkedHashMap<>();
    private final AtomicInteger copyIds = new AtomicInteger(1);

    @Override
    public void register(StandInServer server) {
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
