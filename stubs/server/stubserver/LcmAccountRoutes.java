// Stand-in for the LCM server's account routes (part of the account and billing server, see
// LcmServer), for the session's user (LcmAuthRoutes): GET /auth/link/info lists the social types
// this product links (facebook, weChat, oneTimeCode) with the user's account of each; POST
// /auth/link links a social account to the user (body code 200, or 409 when it is another user's);
// /auth/link/load links it, or, when it is another user's, moves the device to that user;
// /auth/load moves the device to the user a social account belongs to (404 when none); moving ends
// the device's session and answers a new one (accessToken, userInfoBefore, userInfoAfter);
// /auth/unlink drops the user's link of a type (404 when there is none). The account of
// oneTimeCode is a code that the stand-in issues when the user links oneTimeCode (a new code
// replaces the one before); a load by it uses it up.
// It also answers session/create and /update with the session errors that its settings ask for:
// "sessionError" ("<status> <message>": "409 0" a temporary freeze, "409 1" a permanent one,
// "503 <text>" health tips, "504 <text>" a forced logout, "403 <text>" occupied) while it is set,
// and "activationCode" (session/create answers 410 until the request's capability carries it as
// activeCodeM).
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class LcmAccountRoutes {
    static final String ONE_TIME_CODE = "oneTimeCode";
    /** The social types this product links, each with the product's app id there. */
    private static final String[][] SOCIAL_TYPES = {{"facebook", "fb-g13002001"}, {"weChat", "wx-g13002001"}, {ONE_TIME_CODE, ""}};
    /** "type account" to the user it is linked to. */
    public static final Map<String, JSONObject> links = new LinkedHashMap<>();
    private static int codeCount;

    static void register() {
        LcmServer.route("POST", "/auth/session/create", request -> sessionError(request, true, LcmAuthRoutes::createSession));
        LcmServer.route("POST", "/auth/session/update", request -> sessionError(request, false, LcmAuthRoutes::updateSession));
        LcmServer.route("GET", "/auth/link/info", LcmAccountRoutes::info);
        LcmServer.route("POST", "/auth/link", request -> link(request, false));
        LcmServer.route("POST", "/auth/link/load", request -> link(request, true));
        LcmServer.route("POST", "/auth/load", LcmAccountRoutes::load);
        LcmServer.route("POST", "/auth/unlink", LcmAccountRoutes::unlink);
    }

    static LcmServer.Response sessionError(LcmServer.Request request, boolean create, LcmServer.Route session) throws Exception {
        String[] error = LcmServer.setting("sessionError", "").split(" ", 2);
        if (!error[0].isEmpty()) {
            return LcmServer.Response.error(Integer.parseInt(error[0]), error.length > 1 ? error[1] : "");
        }
        String code = LcmServer.setting("activationCode", "");
        JSONObject capability = request.json().optJSONObject("capability");
        if (create && !code.isEmpty() && (capability == null || !code.equals(capability.optString("activeCodeM")))) {
            String layout = new JSONObject().put("title", "激活").put("content", "本游戏正在测试中，请输入激活码。").toString();
            return LcmServer.Response.error(410, new JSONObject().put("err_msg", "activation code needed").put("layout_json", layout).toString());
        }
        return session.handle(request);
    }

    static synchronized LcmServer.Response info(LcmServer.Request request) throws Exception {
        JSONObject user = LcmAuthRoutes.user(request.token());
        if (user == null) return LcmServer.Response.error(403, "the session is not live");
        JSONArray list = new JSONArray();
        for (String[] type : SOCIAL_TYPES) {
            list.put(new JSONObject().put("socialType", type[0]).put("socialAppId", type[1]).put("socialAccount", account(user, type[0])));
        }
        return LcmServer.Response.json(200, new JSONObject().put("socialList", list));
    }

    /** The user's account of this social type, or "". */
    static String account(JSONObject user, String type) {
        for (Map.Entry<String, JSONObject> e : links.entrySet()) {
            if (e.getValue() == user && e.getKey().startsWith(type + " ")) return e.getKey().substring(type.length() + 1);
        }
        return "";
    }

    static synchronized LcmServer.Response link(LcmServer.Request request, boolean orLoad) throws Exception {
        JSONObject user = LcmAuthRoutes.user(request.token());
        if (user == null) return LcmServer.Response.error(403, "the session is not live");
        JSONObject body = request.json();
        String type = body.optString("social_type");
        boolean known = false;
        for (String[] t : SOCIAL_TYPES) known |= t[0].equals(type);
        String account = type.equals(ONE_TIME_CODE) ? String.format("%06d", ++codeCount) : body.optString("social_account");
        if (!known || account.isEmpty()) return LcmServer.Response.error(400, "no social account of type " + type);
        JSONObject owner = links.get(type + " " + account);
        if (owner != null && owner != user) {
            if (orLoad) return move(request.token(), user, owner);
            return LcmServer.Response.json(200, new JSONObject().put("code", 409).put("message", type + " " + account + " is another user's"));
        }
        links.entrySet().removeIf(e -> e.getValue() == user && e.getKey().startsWith(type + " "));
        links.put(type + " " + account, user);
        System.out.println("LcmServer link " + type + " " + account + " lid=" + user.get("userId"));
        return LcmServer.Response.json(200, new JSONObject().put("code", 200).put("message", account));
    }

    static synchronized LcmServer.Response load(LcmServer.Request request) throws Exception {
        JSONObject user = LcmAuthRoutes.user(request.token());
        if (user == null) return LcmServer.Response.error(403, "the session is not live");
        JSONObject body = request.json();
        String key = body.optString("social_type") + " " + body.optString("social_account");
        JSONObject owner = links.get(key);
        if (owner == null) return LcmServer.Response.error(404, "no user has " + key);
        if (key.startsWith(ONE_TIME_CODE + " ")) links.remove(key);
        return move(request.token(), user, owner);
    }

    /** Moves the device from its session's user to another user: a new session of that user. */
    private static LcmServer.Response move(String token, JSONObject before, JSONObject after) throws Exception {
        String newToken = LcmAuthRoutes.moveSession(token, after);
        System.out.println("LcmServer load lid=" + before.get("userId") + " -> lid=" + after.get("userId"));
        return LcmServer.Response.json(200, new JSONObject().put("code", 0).put("accessToken", newToken)
                .put("userInfoBefore", before).put("userInfoAfter", after));
    }

    static synchronized LcmServer.Response unlink(LcmServer.Request request) throws Exception {
        JSONObject user = LcmAuthRoutes.user(request.token());
        if (user == null) return LcmServer.Response.error(403, "the session is not live");
        String type = request.json().optString("social_type");
        if (!links.entrySet().removeIf(e -> e.getValue() == user && e.getKey().startsWith(type + " "))) {
            return LcmServer.Response.error(404, "no " + type + " link of lid " + user.get("userId"));
        }
        System.out.println("LcmServer unlink " + type + " lid=" + user.get("userId"));
        return LcmServer.Response.json(200, new JSONObject());
    }
}
