// Stand-in for the LCM server's parts behind the SDK's background services (see LcmServer): what
// /auth/initNew offers them, the files they download and the patch results they report.
//   initNew answer   resources[] (a string zip and a drawable zip) while "resourceVersion" is set;
//                    tinker{} (a patch for the app version asked for) while "patchVersion" is set,
//                    with the patch's MD5 or, to offer a broken one, the setting "patchMd5";
//                    advs[] with one entry per advType in "advs" (comma-separated), with the
//                    appId (<advType>-<productId>) and channelId (the store type) of the service
//   GET  /files/res_string.zip   strings_en.xml and strings_zh_CN.xml, both holding the strings
//                                of the setting "strings" (name=text pairs separated by ";")
//   GET  /files/res_image.zip    drawable/<name>.png, a solid-colour image for each name in
//                                "drawables" (comma-separated)
//   GET  /files/patch-<id>-<version>.apk   the patch's bytes
//   POST /rest/tinker/<id>/<code>          keeps (patchResults) and prints the result reported
//   POST /notification/tokenV2             keeps (deviceTokens, by lid) and prints the push token
//                                          of the session's user
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class LcmServiceRoutes {
    public static final List<String> patchResults = new CopyOnWriteArrayList<>();
    public static final Map<String, String> deviceTokens = new ConcurrentHashMap<>();

    static void register() {
        LcmServer.route("GET", "/files/*", LcmServiceRoutes::file);
        LcmServer.route("POST", "/rest/tinker/*", LcmServiceRoutes::patchResult);
        LcmServer.route("POST", "/notification/tokenV2", LcmServiceRoutes::deviceToken);
    }

    /** Adds to initNew's answer what the settings offer, with download URLs on this server. */
    static JSONObject offer(JSONObject answer, LcmServer.Request request) throws Exception {
        String files = "http://" + request.headers.get("host") + "/files/";
        String version = LcmServer.setting("resourceVersion", "");
        if (!version.isEmpty()) {
            answer.put("resources", new JSONArray()
                    .put(new JSONObject().put("resourceType", 0).put("effectFlag", true).put("version", version)
                            .put("downloadUrl", files + "res_string.zip"))
                    .put(new JSONObject().put("resourceType", 1).put("effectFlag", true).put("version", version)
                            .put("downloadUrl", files + "res_image.zip")));
        }
        String patchVersion = LcmServer.setting("patchVersion", "");
        if (!patchVersion.isEmpty()) {
            String id = request.query.get("appVersion");
            answer.put("tinker", new JSONObject().put("tinkerId", id).put("version", Integer.parseInt(patchVersion))
                    .put("downloadUrl", files + "patch-" + id + "-" + patchVersion + ".apk")
                    .put("md5", LcmServer.setting("patchMd5", md5(patch(id, patchVersion)))));
        }
        for (String advType : LcmServer.setting("advs", "").split(",")) {
            if (!advType.isEmpty()) answer.append("advs", new JSONObject().put("advType", advType)
                    .put("appId", advType + "-" + request.query.get("productId")).put("channelId", answer.getString("storeType")));
        }
        return answer;
    }

    static LcmServer.Response file(LcmServer.Request request) throws Exception {
        String name = request.path.substring("/files/".length());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (name.equals("res_string.zip")) {
            StringBuilder xml = new StringBuilder("<resources>");
            for (String pair : LcmServer.setting("strings", "").split(";")) {
                int eq = pair.indexOf('=');
                if (eq > 0) xml.append("<string name=\"").append(pair.substring(0, eq)).append("\">")
                        .append(pair.substring(eq + 1).replace("&", "&amp;").replace("<", "&lt;")).append("</string>");
            }
            byte[] content = xml.append("</resources>").toString().getBytes(StandardCharsets.UTF_8);
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                put(zip, "values/strings_en.xml", content);
                put(zip, "values/strings_zh_CN.xml", content);
            }
        } else if (name.equals("res_image.zip")) {
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                for (String drawable : LcmServer.setting("drawables", "").split(",")) {
                    if (drawable.isEmpty()) continue;
                    BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
                    for (int x = 0; x < 32; x++) for (int y = 0; y < 32; y++) image.setRGB(x, y, 0x2E7D32);
                    ByteArrayOutputStream png = new ByteArrayOutputStream();
                    ImageIO.write(image, "png", png);
                    put(zip, "drawable/" + drawable + ".png", png.toByteArray());
                }
            }
        } else if (name.matches("patch-.*-\\d+\\.apk")) {
            String[] parts = name.substring(6, name.length() - 4).split("-");
            bytes.write(patch(parts[0], parts[1]));
        } else {
            return LcmServer.Response.error(404, "no file " + name);
        }
        return new LcmServer.Response(200, bytes.toByteArray(), "application/octet-stream");
    }

    static LcmServer.Response patchResult(LcmServer.Request request) throws Exception {
        String result = request.path.substring("/rest/tinker/".length());
        patchResults.add(result);
        System.out.println("LcmServer patch result " + result);
        return LcmServer.Response.json(200, new JSONObject());
    }

    static LcmServer.Response deviceToken(LcmServer.Request request) throws Exception {
        JSONObject user = LcmAuthRoutes.user(request.token());
        String token = request.json().optString("deviceToken");
        if (user == null) return LcmServer.Response.error(403, "the session is not live");
        if (token.isEmpty()) return LcmServer.Response.error(400, "no deviceToken");
        deviceTokens.put(String.valueOf(user.get("userId")), token);
        System.out.println("LcmServer notification/tokenV2 " + token + " lid=" + user.get("userId"));
        return LcmServer.Response.json(200, new JSONObject().put("status", "ok").put("message", "token saved"));
    }

    private static byte[] patch(String id, String version) {
        return ("patch " + version + " for " + id).getBytes(StandardCharsets.UTF_8);
    }

    /** A stored entry, its size and CRC in its header, as the app reads the sizes there. */
    private static void put(ZipOutputStream zip, String name, byte[] content) throws Exception {
        ZipEntry entry = new ZipEntry(name);
        CRC32 crc = new CRC32();
        crc.update(content);
        entry.setMethod(ZipEntry.STORED);
        entry.setSize(content.length);
        entry.setCrc(crc.getValue());
        zip.putNextEntry(entry);
        zip.write(content);
        zip.closeEntry();
    }

    private static String md5(byte[] content) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(content)) hex.append(String.format("%02x", b));
        return hex.toString();
    }
}
