// Stand-in for the LCM account and billing server (the game's own backend, not part of this
// project). It runs on loopback, on the port that the app's res/raw/appinfo names, and answers
// from what it holds and what each request carries. Each area of the SDK registers its routes
// here; its settings (set from a test or a script line `LcmServer.set key value`) turn on
// the branches that a real server would choose.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LcmServer {
    public static final int PORT = Integer.getInteger("lcm.port", 18080);

    public interface Route {
        Response handle(Request request) throws Exception;
    }

    public static class Request {
        public String method;
        public String path;
        public final Map<String, String> query = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();
        public byte[] body;

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        public JSONObject json() throws Exception {
            return body.length == 0 ? new JSONObject() : new JSONObject(text());
        }

        /** The bearer token the app sent, or null. */
        public String token() {
            String auth = headers.get("authorization");
            return auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : null;
        }
    }

    public static class Response {
        public final int status;
        public final byte[] body;
        public final String type;

        public Response(int status, byte[] body, String type) {
            this.status = status;
            this.body = body;
            this.type = type;
        }

        public static Response json(int status, Object json) {
            return new Response(status, json.toString().getBytes(StandardCharsets.UTF_8), "application/json");
        }

        /** An error answer with the "message" that the SDK shows. */
        public static Response error(int status, String message) throws Exception {
            return json(status, new JSONObject().put("message", message));
        }
    }

    private static final Map<String, String> settings = new ConcurrentHashMap<>();
    /** "METHOD /path" to its route; a path ending in "*" takes every path that starts with it. */
    private static final Map<String, Route> routes = new LinkedHashMap<>();
    private static HttpServer server;

    public static void set(String key, String value) {
        settings.put(key, value);
    }

    public static String setting(String key, String defaultValue) {
        return settings.getOrDefault(key, defaultValue);
    }

    public static synchronized void route(String method, String path, Route route) {
        routes.put(method + " " + path, route);
    }

    public static synchronized void start() throws IOException {
        if (server != null) return;
        LcmAuthRoutes.register();
        LcmAccountRoutes.register();
        LcmBankRoutes.register();
        LcmCsRoutes.register();
        LcmServiceRoutes.register();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/", LcmServer::serve);
        server.start();
    }

    private static Route find(String method, String path) {
        synchronized (LcmServer.class) {
            Route route = routes.get(method + " " + path);
            if (route != null) return route;
            for (Map.Entry<String, Route> e : routes.entrySet()) {
                String key = e.getKey();
                if (key.endsWith("*") && (method + " " + path).startsWith(key.substring(0, key.length() - 1))) {
                    return e.getValue();
                }
            }
            return null;
        }
    }

    private static void serve(HttpExchange exchange) throws IOException {
        Response response;
        try {
            Request request = new Request();
            request.method = exchange.getRequestMethod();
            request.path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null) {
                for (String pair : query.split("&")) {
                    int eq = pair.indexOf('=');
                    String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                    request.query.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            for (Map.Entry<String, java.util.List<String>> h : exchange.getRequestHeaders().entrySet()) {
                request.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
            }
            request.body = readAll(exchange.getRequestBody());
            Route route = find(request.method, request.path);
            response = route == null ? Response.error(404, "no route " + request.path) : route.handle(request);
        } catch (Exception e) {
            response = new Response(500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
        exchange.getResponseHeaders().set("Content-Type", response.type);
        exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(response.body);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
        return bytes.toByteArray();
    }
}
