// Stand-in for the Aliyun log service that the SDK's event log (AliyunLogProvider, through the
// com.aliyun.sls.android.sdk stand-in) uploads to. It runs on loopback on the port that
// res/raw/appinfo's "logURL" names (18100, -Dlog.port). POST /<project>/<logStore> takes a log
// group {"topic", "source", "logs": [{field: value, ...}]}; it keeps each group it receives
// (groups) and prints each log's action with its fields.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LogServer {
    public static final int PORT = Integer.getInteger("log.port", 18100);
    public static final List<JSONObject> groups = new CopyOnWriteArrayList<>();
    private static HttpServer server;

    static synchronized void start() throws IOException {
        if (server != null) return;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/", LogServer::serve);
        server.start();
    }

    /** The logs received so far whose "action" is the one given. */
    public static List<JSONObject> logs(String action) {
        List<JSONObject> found = new CopyOnWriteArrayList<>();
        for (JSONObject group : groups) {
            JSONArray logs = group.optJSONArray("logs");
            for (int i = 0; i < logs.length(); i++) {
                if (action.equals(logs.optJSONObject(i).optString("action"))) found.add(logs.optJSONObject(i));
            }
        }
        return found;
    }

    private static void serve(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        int status = 200;
        try {
            if (!exchange.getRequestMethod().equals("POST") || path.length != 3) {
                status = 404;
            } else {
                JSONObject group = new JSONObject(new String(LcmServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
                JSONArray logs = group.getJSONArray("logs");
                groups.add(group);
                for (int i = 0; i < logs.length(); i++) {
                    System.out.println("LogServer " + path[1] + "/" + path[2] + " " + group.optString("topic")
                            + " " + logs.getJSONObject(i).optString("action") + " " + logs.getJSONObject(i));
                }
            }
        } catch (Exception e) {
            status = 400;
        }
        exchange.sendResponseHeaders(status, -1);
        try (OutputStream os = exchange.getResponseBody()) {
            os.flush();
        }
    }
}
