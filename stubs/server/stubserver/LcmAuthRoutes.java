// Stand-in for the LCM server's auth and sign-in routes (part of the account and billing server,
// see LcmServer). GET /auth/initNew answers with the app's store settings made from what the
// request carries: the product, and the store type that decides the store implementation
// (apiProvider). POST /auth/session/create signs a player in with the credential the store
// provider made (one user per channel account, one live session per user); /auth/session/update
// keeps the session the bearer token names alive (403 once a newer session has replaced it). POST /rest/event/ records the game's role events;
// GET /announcement/check and /agreement/fetch answer the notice and the agreement.
// Settings: "agreementVersion" (an int, 0 = no agreement), "agreementContent" (its text),
// "maintenance" (a message: while it is set, every initNew answers 503 with it),
// "beforeLoginAnnouncement" and "announcement" (a text shown before or after login; empty = none),
// "announcementCanSkip" (1 or 0), "forceUpdate" (a version: initNew offers it to an older app),
// "updateCanSkip" (true or false). The initNew answer also carries what LcmServiceRoutes offers.
package stubserver;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LcmAuthRoutes {
    static final String DEFAULT_STORE_TYPE = "LCM_A_CN";
    /** Channel account ("method:sdk:uin") to its user. */
    private static final Map<String, JSONObject> users = new HashMap<>();
    /** Live session token to its user; a new session of a user ends the one before. */
    private static final Map<String, JSONObject> sessions = new HashMap<>();
    /** The role events received, "event_name lid value", oldest first. */
    public static final List<String> events = new ArrayList<>();
    private static long sessionCount;

    static void register() {
        LcmServer.route("GET", "/auth/initNew", LcmAuthRoutes::initNew);
        LcmServer.route("POST", "/auth/session/create", LcmAuthRoutes::createSession);
        LcmServer.route("POST", "/auth/session/update", LcmAuthRoutes::updateSession);
        LcmServer.route("POST", "/rest/event/", LcmAuthRoutes::event);
        LcmServer.route("GET", "/announcement/check", request -> LcmServer.Response.json(200, notice(LcmServer.setting("announcement", ""))));
        LcmServer.route("GET", "/agreement/fetch", LcmAuthRoutes::agreement);
    }

    static LcmServer.Response initNew(LcmServer.Request request) throws Exception {
        String maintenance = LcmServer.setting("maintenance", "");
        if (!maintenance.isEmpty()) {
            return LcmServer.Response.error(503, maintenance);
        }
        for (String key : new String[]{"bundleId", "productId", "signatureSHA1", "sdkVersion"}) {
            if (request.query.getOrDefault(key, "").isEmpty()) {
                return LcmServer.Response.error(400, key + " is missing");
            }
        }
        String storeType = request.query.getOrDefault("storeType", DEFAULT_STORE_TYPE);
        JSONObject init = new JSONObject()
                .put("productId", request.query.get("productId"))
                .put("storeType", storeType)
                .put("apiProvider", storeType)
                .put("agreementVersion", Integer.parseInt(LcmServer.setting("agreementVersion", "0")))
                .put("linkLoadFront", 0)
                .put("isMigration", 0)
                .put("repayFlag", 0)
                .put("cs", LcmCsRoutes.cs(request));
        JSONObject notice = notice(LcmServer.setting("beforeLoginAnnouncement", ""));
        if (notice.getInt("announcementId") >= 0) init.put("announcement", notice);
        String version = LcmServer.setting("forceUpdate", "");
        if (!version.isEmpty() && older(request.query.getOrDefault("appVersion", ""), version)) {
            init.put("forceUpdate", new JSONObject().put("targetAppVersion", version)
                    .put("canSkip", Boolean.parseBoolean(LcmServer.setting("updateCanSkip", "true")))
                    .put("urlType", 1).put("downloadUrl", "http://localhost:" + LcmServer.PORT + "/app-" + version + ".apk")
                    .put("description", "Version " + version + " is out."));
        }
        return LcmServer.Response.json(200, LcmServiceRoutes.offer(init, request));
    }

    /** Whether version a is below b, compared number by number ("1.9" < "1.10"). */
    static boolean older(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) return p < q;
        }
        return false;
    }

    static synchronized LcmServer.Response createSession(LcmServer.Request request) throws Exception {
        JSONObject body = request.json();
        JSONObject login = new JSONObject(body.optString("credential", "{}"));
        JSONObject capability = body.optJSONObject("capability");
        JSONObject credential = login.optJSONObject("credential");
        if (!"yijie".equals(login.optString("loginMethod")) || credential == null || capability == null) {
            return LcmServer.Response.error(400, "unknown login method or no capability");
        }
        for (String key : new String[]{"uin", "sdk", "app", "sess"}) {
            if (credential.optString(key).isEmpty()) return LcmServer.Response.error(401, "credential has no " + key);
        }
        String account = "yijie:" + credential.getString("sdk") + ":" + credential.getString("uin");
        JSONObject user = users.get(account);
        if (user == null) {
            user = new JSONObject().put("userId", 100000 + users.size() + 1).put("city", "").put("stateprov", "")
                    .put("country", "CN").put("region", capability.optString("region"))
                    .put("storeAccount", new JSONObject().put("storeUserId", credential.getString("uin"))
                            .put("storeType", capability.optString("storeType", DEFAULT_STORE_TYPE)));
            users.put(account, user);
        }
        System.out.println("LcmServer session/create " + credential.optString("userName") + " uin=" + credential.getString("uin")
                + " lid=" + user.get("userId"));
        return LcmServer.Response.json(200, new JSONObject().put("accessToken", newSession(user)).put("userInfo", user));
    }

    /** The user whose live session the token names, or null. */
    static synchronized JSONObject user(String token) {
        return sessions.get(String.valueOf(token));
    }

    static synchronized LcmServer.Response updateSession(LcmServer.Request request) throws Exception {
        JSONObject user = sessions.get(String.valueOf(request.token()));
        if (user == null) return LcmServer.Response.error(403, "the session is not live");
        JSONObject body = request.json();
        System.out.println("LcmServer session/update " + body.optString("action") + " lid=" + user.get("userId"));
        return LcmServer.Response.json(200, new JSONObject().put("accessToken", request.token()));
    }

    /** Ends the session of this token and starts one for the user (the device moves to it): its token. */
    static synchronized String moveSession(String token, JSONObject user) throws Exception {
        sessions.remove(token);
        return newSession(user);
    }

    /** A token in the form of a JWT without signature: its middle part names the user and the session. */
    private static String newSession(JSONObject user) throws Exception {
        sessions.values().removeIf(u -> u == user);
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String payload = new JSONObject().put("lid", user.get("userId")).put("sid", ++sessionCount)
                .put("iat", System.currentTimeMillis() / 1000).toString();
        String token = b64.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(payload.getBytes(StandardCharsets.UTF_8)) + ".";
        sessions.put(token, user);
        return token;
    }

    static synchronized LcmServer.Response event(LcmServer.Request request) throws Exception {
        JSONObject user = sessions.get(String.valueOf(request.token()));
        JSONObject body = request.json();
        if (user == null || !String.valueOf(user.get("userId")).equals(body.optString("lid"))) {
            return LcmServer.Response.error(403, "no session of lid " + body.optString("lid"));
        }
        String event = body.optString("event_name") + " " + body.optString("lid") + " " + body.optString("value");
        events.add(event);
        System.out.println("LcmServer event " + event);
        return LcmServer.Response.json(200, new JSONObject().put("status", "ok"));
    }

    /** The announcement with this text, or announcementId -1 when there is none. */
    static JSONObject notice(String content) throws Exception {
        if (content.isEmpty()) return new JSONObject().put("announcementId", -1);
        long now = System.currentTimeMillis();
        return new JSONObject().put("announcementId", Math.abs(content.hashCode()))
                .put("layoutJson", new JSONObject().put("title", "公告").put("content", content).toString())
                .put("startTime", now - 3600000).put("endTime", now + 3600000)
                .put("canSkip", Integer.parseInt(LcmServer.setting("announcementCanSkip", "1")));
    }

    static LcmServer.Response agreement(LcmServer.Request request) throws Exception {
        int version = Integer.parseInt(LcmServer.setting("agreementVersion", "0"));
        String content = version < 1 ? "" : LcmServer.setting("agreementContent", "用户协议 第" + version + "版");
        return LcmServer.Response.json(200, new JSONObject().put("agreementVersion", version).put("agreementContent", content));
    }
}
