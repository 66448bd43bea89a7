package gameserver;

import com.alritra.pushbase.network.ReportPushToken;
import com.barton.log.GASDK;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the game's server (not served): an HTTP server on 127.0.0.1, on a port chosen at
 * start, serving the paths the SDK's clients name, with in-memory state. It keeps what each path
 * received, for the host that started it to read.
 */
public class GameServer {
    private final HttpServer server;
    private final Map<String, List<JSONObject>> received = new HashMap<>();

    private GameServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        serve(GASDK.COLLECT_PATH, request -> result(0, "ok").put("count", request.getJSONArray("data").length()));
        serve(ReportPushToken.REPORT_PATH, request -> result(0, "ok").put("user_id", request.getString("user_id")));
    }

    private interface Handler {
        JSONObject answer(JSONObject request) throws JSONException;
    }

    /**
     * Keeps each request to path and answers it with handler's JSON; a request the handler cannot
     * read is answered 400.
     */
    private void serve(String path, Handler handler) {
        server.createContext("/" + path, exchange -> {
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            try {
                JSONObject request = text.isEmpty() ? new JSONObject() : new JSONObject(text);
                keep(path, request);
                answer(exchange, 200, handler.answer(request));
            } catch (JSONException e) {
                answer(exchange, 400, new JSONObject(Map.of("code", 400, "msg", String.valueOf(e.getMessage()))));
            }
        });
    }

    public static GameServer start() throws IOException {
        GameServer gameServer = new GameServer();
        gameServer.server.start();
        return gameServer;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * What path (without the leading '/') has received so far.
     */
    public List<JSONObject> received(String path) {
        synchronized (received) {
            return new ArrayList<>(received.getOrDefault(path, new ArrayList<>()));
        }
    }

    /**
     * Everything received so far, by path.
     */
    public Map<String, List<JSONObject>> received() {
        synchronized (received) {
            return new HashMap<>(received);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void keep(String path, JSONObject request) {
        synchronized (received) {
            received.computeIfAbsent(path, k -> new ArrayList<>()).add(request);
        }
    }

    private static JSONObject result(int code, String msg) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg);
    }

    private static void answer(HttpExchange exchange, int status, JSONObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
