/*
 * Stand-in backend routes for login and the main shell: password / SMS / token login with
 * the server's answer codes (1001 disabled, 1002 new device, 1003 login forbidden), picture and SMS
 * codes, device binding, the version check, the home workbench, recommended articles, to-do and
 * community counts and the scan-to-login confirmation. Users and contents come from data/login.json;
 * codes, bindings and read articles are kept while the server runs. A request carrying a token the
 * server did not issue is answered HTTP 401 (see refuses).
 */
package com.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import static com.standin.server.CoreRoutes.fail;
import static com.standin.server.CoreRoutes.ok;

public class LoginRoutes implements StandInServer.Routes {
    private static final String BASE = "/server-app/version2/r/sys/rest/";
    /** Key and IV of the app's AESUtil, with which the app encrypts the password it sends. */
    private static final String AES_KEY = "AES_KEY_16_CHARS";
    private static final String AES_IV = "0102030405060708";

    /** The picture code last issued for a phone number. */
    private static final Map<String, String> randomCodes = new ConcurrentHashMap<>();
    /** The SMS code last sent to a phone number. */
    private static final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** Devices bound to a user id (besides the data's). */
    private static final Map<String, Set<String>> boundDevices = new ConcurrentHashMap<>();
    /** Push tokens / devices reported by updateDevice, by user id. */
    private static final Map<String, Map<String, String>> devicesReported = new ConcurrentHashMap<>();
    /** Articles read, by token. */
    private static final Map<String, Set<Integer>> readArticles = new ConcurrentHashMap<>();
    /** Scan-login signs issued by uniqueSignOfQR: sign -> app name; confirmed signs -> user. */
    private static final Map<String, String> qrSigns = new ConcurrentHashMap<>();
    private static final Map<String, String> qrConfirmed = new ConcurrentHashMap<>();
    private static final SecureRandom random = new SecureRandom();
    /** The tokens this server issues: its users' openFireTokens. */
    private static final Set<String> issuedTokens = ConcurrentHashMap.newKeySet();

    private JsonObject data;

    @Override
    public void register(StandInServer server) {
        data = server.data("login.json");
        for (JsonElement e : data.getAsJsonArray("users")) issuedTokens.add(str(e.getAsJsonObject(), "openFireToken"));
        server.on(BASE + "loginVerifyV3.13.5", this::login);
        server.on(BASE + "randomCode", this::randomCode);
        server.on(BASE + "sendMobileSmsCode", this::sendSmsCode);
        server.on(BASE + "bindUserNewDevice", this::bindDevice);
        server.on(BASE + "updateDevice", this::updateDevice);
        server.on(BASE + "checkToken", r -> userByToken(r) == null ? fail("1004", msg("badToken")) : ok(null));
        server.on(BASE + "uniqueSignOfQR", this::qrSign);
        server.on(BASE + "loginByQR", this::qrLogin);
        server.on("/server-app/version2/r/sys/app/version/getVersion", this::version);
        server.on("/server-app/version2/r/sys/appmgtrest/getAppHomeInfo", this::homeInfo);
        server.on("/server-app/version2/r/sys/appmgtrest/lookArticles", this::articles);
        server.on("/server-app/version2/r/sys/appmgtrest/readArticle", this::readArticle);
        server.on("/server-app/version2/r/sys/app/picture/getBanners", r -> ok(data.getAsJsonArray("banners")));
        server.on("/server-app/version2/r/sys/app/picture/saveClickCount", r -> ok(null));
        server.on("/server-app/version2/toDoInfo/queryToDoInfoV1.4.3", this::todo);
        server.on("/server-app/version2/community/getCommunityUnReadCount", this::communityCount);
    }

    // ---- what a person reads off their phone or screen, for tests

    /** The SMS code last sent to this phone, as the user reads it from the message. */
    public static String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The text of the picture code last shown for this phone. */
    public static String lastRandomCode(String phone) {
        return randomCodes.get(phone);
    }

    /** The signs confirmed by loginByQR, with the user who confirmed them. */
    public static Map<String, String> confirmedQrLogins() {
        return new LinkedHashMap<>(qrConfirmed);
    }

    /** What updateDevice last received for this user id. */
    public static Map<String, String> reportedDevice(String userId) {
        return devicesReported.get(userId);
    }

    /**
     * Whether a request is refused with HTTP 401, as a real backend refuses a token it did not issue: it
     * carries a token in the "token" header that this server never issued. Requests without a token and
     * the login itself (which answers a bad token with its own code) are not refused.
     */
    static boolean refuses(StandInServer.Request r) {
        String token = r.headers.get("token");
        return token != null && !token.isEmpty() && !issuedTokens.contains(token)
                && !r.path.equals(BASE + "loginVerifyV3.13.5");
    }

    // ---- login

    private Object login(StandInServer.Request r) throws Exception {
        String type = r.param("loginType");
        JsonObject user;
        if ("0".equals(type)) {
            user = find("empAdname", r.param("username"));
            String password = decrypt(r.param("password"));
            if (user == null) return fail("1000", msg("unknownUser"));
            if (password == null || !password.equals(str(user, "password"))) return fail("1000", msg("wrongPassword"));
        } else if ("1".equals(type)) {
            String phone = r.param("username");
            user = find("phone", phone);
            if (user == null) return fail("1000", msg("unknownPhone"));
            String code = smsCodes.get(phone);
            if (code == null || !code.equals(r.param("smsCode"))) return fail("1000", msg("badSmsCode"));
            smsCodes.remove(phone);
        } else if ("2".equals(type)) {
            user = find("openFireToken", r.param("sweetTokenId"));
            if (user == null) return fail("1004", msg("badToken"));
        } else {
            return fail("1000", "loginType " + type);
        }
        String status = str(user, "status");
        if ("disabled".equals(status)) return fail("1001", msg("disabled"));
        if ("login_forbidden".equals(status)) return fail("1003", msg("loginForbidden"));
        Map<String, Object> bean = loginBean(user);
        if (user.has("checkDevice") && user.get("checkDevice").getAsBoolean() && !deviceKnown(user, r.param("device"))) {
            Map<String, Object> answer = fail("1002", msg("newDevice"));
            answer.put("data", bean);
            return answer;
        }
        return ok(bean);
    }

    private boolean deviceKnown(JsonObject user, String device) {
        if (device == null) return false;
        if (user.has("devices")) {
            for (JsonElement d : user.getAsJsonArray("devices")) if (device.equals(d.getAsString())) return true;
        }
        Set<String> bound = boundDevices.get(str(user, "id"));
        return bound != null && bound.contains(device);
    }

    /** The LoginBean the app reads: the user's fields (never the password), version and config. */
    private Map<String, Object> loginBean(JsonObject user) {
        Map<String, Object> bean = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : user.entrySet()) {
            String k = e.getKey();
            if (k.equals("password") || k.equals("status") || k.equals("checkDevice") || k.equals("devices")
                    || k.equals("version")) continue;
            bean.put(k, e.getValue());
        }
        bean.put("appVersionVO", data.getAsJsonObject("versions").get(str(user, "version")));
        Map<String, Object> config = new LinkedHashMap<>();
        config.put("groupMaxNum", 500);
        bean.put("configInfo", config);
        bean.put("updateDate", System.currentTimeMillis());
        return bean;
    }

    private Object bindDevice(StandInServer.Request r) {
        JsonObject user = find("id", r.param("userId"));
        String device = r.param("device");
        if (user == null || device == null || device.isEmpty()) return fail("1000", "用户或设备为空");
        boundDevices.computeIfAbsent(str(user, "id"), k -> ConcurrentHashMap.newKeySet()).add(device);
        return ok(null);
    }

    private Object updateDevice(StandInServer.Request r) {
        String userId = r.param("userId");
        if (userId == null || userId.isEmpty()) return fail("1000", "userId");
        Map<String, String> seen = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : r.json().entrySet()) seen.put(e.getKey(), e.getValue().getAsString());
        devicesReported.put(userId, seen);
        return ok(null);
    }

    // ---- picture code and SMS code

    private Object randomCode(StandInServer.Request r) throws Exception {
        String mobile = r.param("mobile");
        if (mobile == null || find("phone", mobile) == null) return fail("1000", msg("unknownPhone"));
        String code = digits(4);
        randomCodes.put(mobile, code);
        return ok(picture(code));
    }

    private Object sendSmsCode(StandInServer.Request r) {
        String mobile = r.param("mobile");
        String given = r.param("randomCode");
        String expected = mobile == null ? null : randomCodes.get(mobile);
        if (expected == null || !expected.equalsIgnoreCase(given)) return fail("1000", msg("badRandomCode"));
        randomCodes.remove(mobile);
        smsCodes.put(mobile, digits(6));
        return ok("");
    }

    private static String digits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(random.nextInt(10));
        return b.toString();
    }

    /** The code drawn as a PNG, Base64, as the app's base64ToBitmap reads it. */
    private static String picture(String code) throws Exception {
        BufferedImage image = new BufferedImage(96, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xEEF2F7));
        g.fillRect(0, 0, 96, 40);
        g.setColor(new Color(0x1E3A5F));
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 24));
        g.drawString(code, 14, 28);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    // ---- version, home, articles, counts

    private Object version(StandInServer.Request r) {
        JsonObject user = find("id", r.param("userId"));
        String key = user == null ? "current" : str(user, "version");
        return ok(data.getAsJsonObject("versions").get(key));
    }

    private Object homeInfo(StandInServer.Request r) {
        JsonObject user = userByToken(r);
        if (user == null) user = find("id", r.param("userId"));
        if (user == null) return fail("1004", msg("badToken"));
        return ok(data.getAsJsonObject("home"));
    }

    private Object articles(StandInServer.Request r) {
        JsonObject user = userByToken(r);
        if (user == null) return fail("1004", msg("badToken"));
        JsonObject src = data.getAsJsonObject("articles");
        JsonArray items = src.getAsJsonArray("items");
        int pageNo = intParam(r, "pageNo", 1), pageSize = intParam(r, "pageSize", 5);
        Set<Integer> read = readArticles.getOrDefault(str(user, "openFireToken"), new HashSet<>());
        List<Object> page = new ArrayList<>();
        for (int i = (pageNo - 1) * pageSize; i < items.size() && i < pageNo * pageSize; i++) {
            JsonObject item = items.get(i).getAsJsonObject().deepCopy();
            item.addProperty("readStatus", read.contains(item.get("id").getAsInt()) ? 1 : 0);
            page.add(item);
        }
        Map<String, Object> label = new LinkedHashMap<>();
        label.put("labelName", str(src, "labelName"));
        label.put("labelEnName", str(src, "labelEnName"));
        label.put("labelContent", page);
        List<Object> answer = new ArrayList<>();
        answer.add(label);
        return ok(answer);
    }

    private Object readArticle(StandInServer.Request r) {
        JsonObject user = userByToken(r);
        if (user == null) return fail("1004", msg("badToken"));
        readArticles.computeIfAbsent(str(user, "openFireToken"), k -> ConcurrentHashMap.newKeySet())
                .add(intParam(r, "id", -1));
        return ok("");
    }

    private Object todo(StandInServer.Request r) {
        JsonObject user = find("empId", r.param("userCode"));
        if (user == null) return fail("1000", "userCode");
        JsonObject counts = data.getAsJsonObject("todo").getAsJsonObject(str(user, "id"));
        List<Object> answer = new ArrayList<>();
        if (counts != null) {
            for (Map.Entry<String, JsonElement> e : counts.entrySet()) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("source", e.getKey());
                item.put("todoCount", e.getValue().getAsInt());
                answer.add(item);
            }
        }
        return ok(answer);
    }

    private Object communityCount(StandInServer.Request r) {
        JsonObject user = userByToken(r);
        JsonObject counts = user == null ? null : data.getAsJsonObject("todo").getAsJsonObject(str(user, "id"));
        Map<String, Object> answer = new LinkedHashMap<>();
        for (String k : new String[]{"dt", "hd", "qz"}) {
            answer.put(k, counts != null && counts.has(k) ? counts.get(k).getAsInt() : 0);
        }
        return ok(answer);
    }

    // ---- scan to log in on a computer

    private Object qrSign(StandInServer.Request r) {
        String appKey = r.param("appKey");
        String sign = r.param("uniqueSignKey");
        JsonObject apps = data.getAsJsonObject("qrApps");
        if (appKey == null || !apps.has(appKey) || sign == null || sign.isEmpty()) return fail("1000", "二维码已失效");
        qrSigns.put(sign, apps.get(appKey).getAsString());
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("appName", apps.get(appKey).getAsString());
        bean.put("unqueSign", sign);
        return ok(bean);
    }

    private Object qrLogin(StandInServer.Request r) {
        JsonObject user = userByToken(r);
        String sign = r.param("uniqueSignKey");
        if (user == null) return fail("1004", msg("badToken"));
        if (sign == null || !qrSigns.containsKey(sign)) return fail("1000", "二维码已失效");
        if (qrConfirmed.containsKey(sign)) return fail("1000", "二维码已使用");
        qrConfirmed.put(sign, str(user, "empAdname"));
        return ok("");
    }

    // ---- helpers

    /** The user whose token the request carries (token parameter or header). */
    private JsonObject userByToken(StandInServer.Request r) {
        String token = r.param("token");
        if (token == null) token = r.headers.get("token");
        if (token == null) token = r.headers.get("authtoken");
        return token == null ? null : find("openFireToken", token);
    }

    private JsonObject find(String field, String value) {
        if (value == null) return null;
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.has(field) && value.equals(u.get(field).getAsString())) return u;
        }
        return null;
    }

    private String msg(String key) {
        return data.getAsJsonObject("messages").get(key).getAsString();
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static int intParam(StandInServer.Request r, String name, int dflt) {
        try {
            return Integer.parseInt(r.param(name));
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    private static String decrypt(String base64) {
        if (base64 == null) return null;
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(AES_IV.getBytes(StandardCharsets.UTF_8)));
            return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
