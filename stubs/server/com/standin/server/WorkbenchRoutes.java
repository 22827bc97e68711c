/*
 * Stand-in backend routes for the workbench and H5 pages: the personal module list (answered only
 * when its hashCode changed), the news service (lists by page, detail, read counts, the news cookie), splash
 * pictures by grade, the tab-bar and punch themes, the pictures they name, and the cms file upload.
 * Data: stubs/server/data/workbench.json (users from login.json); read counts and uploads live in memory.
 */
package com.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import static com.standin.server.CoreRoutes.fail;
import static com.standin.server.CoreRoutes.ok;

public class WorkbenchRoutes implements StandInServer.Routes {
    private static final String API = "/server-app/version2/r/sys/";
    private static final String NEWS = "/news/Mobile.Service.asmx/";
    private static final int NEWS_PAGE_SIZE = 3;

    /** Read counts added by UpdateHitsCount, by list name and item id. */
    private static final Map<String, Integer> hits = new ConcurrentHashMap<>();
    /** Files uploaded to the cms, by their name. */
    private static final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private JsonObject data, users;

    @Override
    public void register(StandInServer server) {
        data = server.data("workbench.json");
        users = server.data("login.json");
        server.on(API + "appmgtrest/getnewpersonalmodules", this::modules);
        server.on(API + "appmgtrest/themeAndBackgroud", r -> ok(data.get("theme")));
        server.on("/server-app/version2/PunchThemeRest/findPunchThemeListToAPP", r -> ok(data.get("punchTheme")));
        server.on(API + "app/picture/getStart", this::splash);
        server.on(API + "GeelyOaToken/getGeelyOaToken", this::newsCookie);
        server.on(NEWS + "GetNewsList", r -> newsList("News", r));
        server.on(NEWS + "GetList", r -> newsList(r.param("listName"), r));
        server.on(NEWS + "GetDetail", this::newsDetail);
        server.on(NEWS + "UpdateHitsCount", this::updateHits);
        server.onPrefix("/standin/pic/", r -> picture(r.path));
        server.onPrefix("/news/pic/", r -> picture(r.path));
        server.on("/eop-cms/uploadfile", this::upload);
        server.onPrefix("/cmsContent/", r -> uploads.getOrDefault(r.path.substring("/cmsContent/".length()), new byte[0]));
    }

    /** The bytes uploaded under this name (tests check an upload landed). */
    public static byte[] uploaded(String name) {
        return uploads.get(name);
    }

    /** The module groups in the asked language; no data when the caller already has this list (same hashCode). */
    private Object modules(StandInServer.Request r) {
        if (user("id", r.param("userId")) == null) return fail("1004", "unknown user");
        boolean en = "en".equals(r.param("language"));
        List<Object> groups = new ArrayList<>();
        for (JsonElement g : data.getAsJsonArray("modules")) {
            JsonObject group = g.getAsJsonObject();
            List<Object> items = new ArrayList<>();
            for (JsonElement i : group.getAsJsonArray("items")) {
                JsonObject item = i.getAsJsonObject().deepCopy();
                item.addProperty("name", item.remove(en ? "en" : "cn").getAsString());
                item.remove(en ? "cn" : "en");
                items.add(item);
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("name", group.getAsJsonObject("group").get(en ? "en" : "cn").getAsString());
            answer.put("datas", items);
            groups.add(answer);
        }
        long hashCode = groups.toString().hashCode() & 0xffffffffL;
        if (String.valueOf(hashCode).equals(r.param("hashCode"))) return ok(null);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("hashCode", hashCode);
        answer.put("appmgts", groups);
        return ok(answer);
    }

    /** Splash pictures for the user's grade. */
    private Object splash(StandInServer.Request r) {
        String grade = r.param("grade");
        List<Object> pics = new ArrayList<>();
        for (JsonElement p : data.getAsJsonArray("splashPictures")) {
            JsonObject pic = p.getAsJsonObject();
            boolean forGrade = false;
            for (JsonElement g : pic.getAsJsonArray("grades")) forGrade |= g.getAsString().equals(grade);
            if (!forGrade) continue;
            JsonObject answer = pic.deepCopy();
            answer.remove("grades");
            pics.add(answer);
        }
        return ok(pics);
    }

    /** The news site's cookie for a user whose AD name and password match. */
    private Object newsCookie(StandInServer.Request r) {
        JsonObject u = user("empAdname", r.param("username"));
        if (u == null || !u.get("password").getAsString().equals(decrypt(r.param("password")))) {
            return fail("1001", "wrong user name or password");
        }
        return ok(data.get("newsCookieName").getAsString() + "=" + Integer.toHexString((u.get("empAdname").getAsString() + "-news").hashCode()) + "; path=/");
    }

    /** One page of a news list; an item's PageID names the next page, "" on the last page. */
    private Object newsList(String listName, StandInServer.Request r) {
        JsonArray items = listName == null ? null : data.getAsJsonObject("news").getAsJsonArray(listName);
        if (items == null || !knownAccount(r.param("account"))) return asmx(new JsonArray());
        String pageID = r.param("pageID");
        int page = pageID == null || pageID.isEmpty() ? 0 : Integer.parseInt(pageID);
        JsonArray answer = new JsonArray();
        int from = page * NEWS_PAGE_SIZE, to = Math.min(items.size(), from + NEWS_PAGE_SIZE);
        for (int i = from; i < to; i++) {
            JsonObject item = withHits(listName, items.get(i).getAsJsonObject());
            item.addProperty("PageID", to < items.size() ? String.valueOf(page + 1) : "");
            answer.add(item);
        }
        return asmx(answer);
    }

    private Object newsDetail(StandInServer.Request r) {
        JsonArray answer = new JsonArray();
        JsonObject item = newsItem(r.param("listName"), r.param("ItemID"));
        if (item != null && knownAccount(r.param("account"))) {
            JsonObject detail = withHits(r.param("listName"), item);
            if (!detail.has("Files")) detail.add("Files", new JsonArray());
            answer.add(detail);
        }
        return asmx(answer);
    }

    private Object updateHits(StandInServer.Request r) {
        if (newsItem(r.param("listName"), r.param("ItemID")) == null) return asmxText("false");
        hits.merge(r.param("listName") + "/" + r.param("ItemID"), 1, Integer::sum);
        return asmxText("true");
    }

    /** The read count a list shows: the data's count plus the reads counted here. */
    public static int hitsAdded(String listName, String id) {
        return hits.getOrDefault(listName + "/" + id, 0);
    }

    private JsonObject withHits(String listName, JsonObject item) {
        JsonObject copy = item.deepCopy();
        copy.addProperty("HistCount", item.get("HistCount").getAsInt() + hitsAdded(listName, item.get("ID").getAsString()));
        return copy;
    }

    private JsonObject newsItem(String listName, String id) {
        JsonArray items = listName == null ? null : data.getAsJsonObject("news").getAsJsonArray(listName);
        for (int i = 0; items != null && i < items.size(); i++) {
            if (items.get(i).getAsJsonObject().get("ID").getAsString().equals(id)) return items.get(i).getAsJsonObject();
        }
        return null;
    }

    private boolean knownAccount(String account) {
        return account != null && (account.equals(data.get("newsPublicAccount").getAsString()) || user("empAdname", account) != null);
    }

    /** The web service's answer: the JSON text inside its XML string element. */
    private static String asmx(JsonArray items) {
        JsonObject o = new JsonObject();
        o.add("ItemsList", items);
        return asmxText(o.toString());
    }

    private static String asmxText(String text) {
        String escaped = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<string xmlns=\"http://tempuri.org/\">" + escaped + "</string>";
    }

    /** A small PNG for any picture name, its colour taken from the name. */
    private static byte[] picture(String path) throws IOException {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        Color color = new Color(path.hashCode() & 0xffffff);
        for (int x = 0; x < 48; x++) for (int y = 0; y < 48; y++) image.setRGB(x, y, color.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Multipart upload of "file" parts: each is kept and answered as {succ, path, url}. */
    private Object upload(StandInServer.Request r) {
        String type = r.headers.getOrDefault("content-type", "");
        int b = type.indexOf("boundary=");
        List<Object> answer = new ArrayList<>();
        if (b < 0) return answer;
        String boundary = "--" + type.substring(b + 9).replace("\"", "");
        byte[] body = r.body;
        String latin = new String(body, StandardCharsets.ISO_8859_1);
        int at = latin.indexOf(boundary);
        while (at >= 0) {
            int headerEnd = latin.indexOf("\r\n\r\n", at);
            int next = latin.indexOf(boundary, at + boundary.length());
            if (headerEnd < 0 || next < 0) break;
            String headers = latin.substring(at, headerEnd);
            int f = headers.indexOf("filename=\"");
            if (f >= 0) {
                String name = new String(headers.substring(f + 10, headers.indexOf('"', f + 10)).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, next - 2);
                uploads.put(name, content);
                Map<String, Object> result = new LinkedHashMap<>();
                result.put("succ", true);
                result.put("path", name);
                result.put("url", "http://127.0.0.1:" + StandInServer.PORT + "/cmsContent/" + name);
                answer.add(result);
            }
            at = next;
        }
        return answer;
    }

    /** The password as the app keeps and sends it: AES/CBC with the app's AESUtil key and IV, in Base64. */
    private static String decrypt(String base64) {
        if (base64 == null) return null;
        try {
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(javax.crypto.Cipher.DECRYPT_MODE,
                    new javax.crypto.spec.SecretKeySpec("AES_KEY_16_CHARS".getBytes(StandardCharsets.UTF_8), "AES"),
                    new javax.crypto.spec.IvParameterSpec("0102030405060708".getBytes(StandardCharsets.UTF_8)));
            return new String(cipher.doFinal(java.util.Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private JsonObject user(String field, String value) {
        if (value == null) return null;
        for (JsonElement e : users.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.has(field) && value.equals(u.get(field).getAsString())) return u;
        }
        return null;
    }
}
