// Stand-in for the text-filter server that com.sydelix.shieldsdk.ShieldSDK talks to. It runs on
// loopback on the port that res/raw/appinfo's "shieldURL" names (18090, -Dshield.port) and answers
// from what it holds and receives:
//   GET  /green/sdk/switch/v2  the filter switch (setting "switch", 1 = on)
//   GET  /green/text/version   the word list's "version", the MD5 of the plain list and its URL
//   GET  /green/text/file      the word list ("words", comma-separated), one word a line, DES-encrypted
//                              (DES/ECB/PKCS5Padding, key = the consumer secret's first 8 bytes)
//   POST /green/log/record     keeps (records) and prints each filter record it gets
// The switch and version routes answer 401 unless the Basic Authorization header carries the
// consumer key and secret it holds ("consumerKey", "consumerSecret"). Settings are set from a test
// or a script line `ShieldServer.set key value`.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class ShieldServer {
    public static final int PORT = Integer.getInteger("shield.port", 18090);
    public static final List<JSONObject> records = new CopyOnWriteArrayList<>();
    private static final Map<String, String> settings = new ConcurrentHashMap<>();
    private static HttpServer server;

    static {
        settings.put("switch", "1");
        settings.put("version", "1");
        settings.put("words", "外挂,代练,私服,赌博,毒品");
        settings.put("consumerKey", "YOUR_SHIELD_CONSUMER_KEY");
        settings.put("consumerSecret", "YOUR_SHIELD_CONSUMER_SECRET");
    }

    public static void set(String key, String value) {
        settings.put(key, value);
    }

    public static String setting(String key) {
        return settings.get(key);
    }

    static synchronized void start() throws IOException {
        if (server != null) return;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/green/", ShieldServer::serve);
        server.start();
    }

    private static void serve(HttpExchange exchange) throws IOException {
        LcmServer.Response response;
        try {
            response = answer(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath(), exchange);
        } catch (Exception e) {
            response = new LcmServer.Response(500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
        exchange.getResponseHeaders().set("Content-Type", response.type);
        exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(response.body);
        }
    }

    private static LcmServer.Response answer(String route, HttpExchange exchange) throws Exception {
        byte[] plain = (String.join("\n", settings.get("words").split(",")) + "\n").getBytes(StandardCharsets.UTF_8);
        switch (route) {
            case "GET /green/text/file":
                Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
                        .generateSecret(new DESKeySpec(settings.get("consumerSecret").getBytes(StandardCharsets.UTF_8))));
                return new LcmServer.Response(200, cipher.doFinal(plain), "application/octet-stream");
            case "POST /green/log/record":
                JSONObject record = new JSONObject(new String(LcmServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
                records.add(record);
                System.out.println("ShieldServer log/record " + record);
                return ok(new JSONObject().put("id", records.size()));
        }
        if (!authorized(exchange.getRequestHeaders().getFirst("Authorization"))) {
            return LcmServer.Response.json(401, new JSONObject().put("code", 401).put("msg", "unauthorized"));
        }
        switch (route) {
            case "GET /green/sdk/switch/v2":
                return ok(new JSONObject().put("switch", Integer.parseInt(settings.get("switch"))));
            case "GET /green/text/version":
                StringBuilder md5 = new StringBuilder();
                for (byte b : MessageDigest.getInstance("MD5").digest(plain)) md5.append(String.format("%02x", b));
                return ok(new JSONObject().put("version", settings.get("version")).put("md5", md5)
                        .put("maskWordUrl", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/green/text/file"));
        }
        return LcmServer.Response.error(404, "no route " + route);
    }

    /** Whether the header is "Basic " + Base64(urlencoded key + ":" + urlencoded secret) of the held credentials. */
    private static boolean authorized(String header) throws Exception {
        if (header == null || !header.startsWith("Basic ")) return false;
        String[] pair = new String(Base64.getDecoder().decode(header.substring(6)), StandardCharsets.UTF_8).split(":", 2);
        return pair.length == 2 && URLDecoder.decode(pair[0], "UTF-8").equals(settings.get("consumerKey"))
                && URLDecoder.decode(pair[1], "UTF-8").equals(settings.get("consumerSecret"));
    }

    private static LcmServer.Response ok(JSONObject data) throws Exception {
        return LcmServer.Response.json(200, new JSONObject().put("code", 1000).put("msg", JSONObject.NULL).put("data", data));
    }
}
