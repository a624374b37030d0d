// Stand-in for the LCM server's customer service routes (part of the account and billing server,
// see LcmServer). It keeps each user's chat (the user whose session the bearer token names, see
// LcmAuthRoutes), answers each question with a reply of its
// own, keeps and serves back the pictures sent, serves the FAQ entries it holds, and serves the
// web customer service page. Settings: "csType" (1 = the app opens the web page instead of its
// own screens, answered by /auth/initNew as cs.csType), "csUrl" (the web page's address, by
// default this server's /cs/web).
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

public class LcmCsRoutes {
    private static class Chat {
        final List<JSONObject> messages = new ArrayList<>();
        final Map<String, byte[]> pictures = new HashMap<>();
    }

    private static final Map<String, Chat> chats = new ConcurrentHashMap<>();
    private static int lastId;
    /** The FAQ entries: category, question, answer (HTML; "CS_URL" stands for the web page). */
    private static final String[][] FAQ = {
            {"Account", "How do I keep my game data?", "Link your account from the account screen: the data then follows the account."},
            {"Account", "I can't sign in", "Check the network, then ask on the <a href=\"CS_URL\">customer service page</a>."},
            {"Payment", "My purchase has not arrived", "Purchases arrive within minutes; otherwise send us the order number in the chat."},
    };

    static void register() {
        LcmServer.route("GET", "/cs/list", LcmCsRoutes::list);
        LcmServer.route("POST", "/cs/ask", LcmCsRoutes::ask);
        LcmServer.route("POST", "/cs/picUpload", LcmCsRoutes::picUpload);
        LcmServer.route("GET", "/cs/picDownload", LcmCsRoutes::picDownload);
        LcmServer.route("GET", "/rest/faq/info", LcmCsRoutes::faq);
        LcmServer.route("GET", "/cs/web", LcmCsRoutes::web);
    }

    /** The cs part of /auth/initNew's answer. */
    static JSONObject cs(LcmServer.Request request) throws Exception {
        return new JSONObject().put("csType", Integer.parseInt(LcmServer.setting("csType", "0")))
                .put("csUrl", csUrl(request));
    }

    private static String csUrl(LcmServer.Request request) {
        return LcmServer.setting("csUrl", "http://" + request.headers.get("host") + "/cs/web");
    }

    /** The chat of the user whose session the request's token names, or null. */
    private static Chat chat(LcmServer.Request request) throws Exception {
        JSONObject user = LcmAuthRoutes.user(request.token());
        return user == null ? null : chats.computeIfAbsent(String.valueOf(user.get("userId")), u -> new Chat());
    }

    private static synchronized JSONObject add(Chat chat, int chatType, int contentType, String content) throws Exception {
        JSONObject message = new JSONObject().put("id", ++lastId).put("chatType", chatType)
                .put("contentType", contentType).put("content", content)
                .put("timeStamp", System.currentTimeMillis() / 1000).put("status", 0);
        chat.messages.add(message);
        return message;
    }

    private static LcmServer.Response answer(List<JSONObject> messages) throws Exception {
        return LcmServer.Response.json(200, new JSONObject().put("chatList", new JSONArray(messages)));
    }

    /** offset < 0: the last -offset messages before position; else the first offset after it; oldest first. */
    static LcmServer.Response list(LcmServer.Request request) throws Exception {
        Chat chat = chat(request);
        if (chat == null) return LcmServer.Response.error(401, "no session");
        long position = Long.parseLong(request.query.get("position"));
        long offset = Long.parseLong(request.query.get("offset"));
        List<JSONObject> found = new ArrayList<>();
        synchronized (LcmCsRoutes.class) {
            for (JSONObject m : chat.messages) {
                if (offset < 0 ? m.getLong("id") < position : m.getLong("id") > position) found.add(m);
            }
        }
        int count = (int) Math.min(Math.abs(offset), found.size());
        return answer(offset < 0 ? found.subList(found.size() - count, found.size()) : found.subList(0, count));
    }

    static LcmServer.Response ask(LcmServer.Request request) throws Exception {
        Chat chat = chat(request);
        if (chat == null) return LcmServer.Response.error(401, "no session");
        String content = request.json().optString("content").trim();
        if (content.isEmpty()) return LcmServer.Response.error(400, "content is missing");
        JSONObject question = add(chat, 0, 0, content);
        add(chat, 1, 0, "We have your question \"" + content + "\" (no. " + question.getInt("id")
                + "). A member of staff will answer here soon.");
        return answer(java.util.Collections.singletonList(question));
    }

    static LcmServer.Response picUpload(LcmServer.Request request) throws Exception {
        Chat chat = chat(request);
        if (chat == null) return LcmServer.Response.error(401, "no session");
        String type = request.headers.getOrDefault("content-type", "");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        for (String part : new String(request.body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0 || !part.substring(0, headerEnd).contains("name=\"file\"")) continue;
            byte[] picture = part.substring(headerEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            String key;
            synchronized (LcmCsRoutes.class) {
                key = "pic" + (lastId + 1);
                chat.pictures.put(key, picture);
            }
            return answer(java.util.Collections.singletonList(add(chat, 0, 1, key)));
        }
        return LcmServer.Response.error(400, "file is missing");
    }

    static LcmServer.Response picDownload(LcmServer.Request request) throws Exception {
        Chat chat = chat(request);
        byte[] picture = chat == null ? null : chat.pictures.get(request.query.get("imageKey"));
        return picture == null ? LcmServer.Response.error(404, "no such picture")
                : new LcmServer.Response(200, picture, "image/jpeg");
    }

    static LcmServer.Response faq(LcmServer.Request request) throws Exception {
        JSONArray list = new JSONArray();
        for (String[] entry : FAQ) {
            list.put(new JSONObject().put("faq_type", entry[0]).put("faq_question", entry[1])
                    .put("faq_answer", entry[2].replace("CS_URL", csUrl(request))));
        }
        return LcmServer.Response.json(200, new JSONObject().put("faq_info_list", list));
    }

    /** The web customer service page: the user's chat, or a request to sign in. */
    static LcmServer.Response web(LcmServer.Request request) throws Exception {
        Chat chat = chat(request);
        StringBuilder page = new StringBuilder("<html><head><title>Customer service</title></head><body><h1>Customer service</h1>");
        if (chat == null) {
            page.append("<p>Please sign in to the game first.</p>");
        } else {
            page.append("<ul>");
            synchronized (LcmCsRoutes.class) {
                for (JSONObject m : chat.messages) {
                    page.append("<li>").append(m.getInt("chatType") == 0 ? "You: " : "Staff: ")
                            .append(m.getInt("contentType") == 0 ? m.getString("content") : "(picture)").append("</li>");
                }
            }
            page.append("</ul>");
        }
        return new LcmServer.Response(200, page.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8), "text/html");
    }
}
