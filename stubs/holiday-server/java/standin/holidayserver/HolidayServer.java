/*
 * Stand-in for the holiday topics server that the holiday overlay calls
 * (cn.com.talletia.ztechrist.serverproxy.ChristHolidaySrv, GET /christ/topics?userNo=&language=
 * with the user's token in X-Auth-Value): a small HTTP server on the loopback address that answers
 * from its own stored topics (stubs/holiday-server/topics.json), each named in the asked language
 * and given only to its users. The app points at it through ChristHolidaySrv.serverUrl
 * (http://127.0.0.1:18186/christ/topics). Start: HolidayServer.start(port, topicsFile), or
 * `java standin.holidayserver.HolidayServer [port] [topicsFile]`.
 */
package standin.holidayserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves GET /christ/topics on the loopback address from a topics array read once at start. It
 * answers 401 with [] when userNo or the X-Auth-Value header is absent or empty, and accepts any
 * non-empty token without checking it. It skips a topic whose users list lacks the quoted userNo.
 * Each topic's name comes from nameZh when language starts with zh, else from nameEn.
 */
public final class HolidayServer {
    public static final int DEFAULT_PORT = 18186;
    public static final String DEFAULT_TOPICS = "stubs/holiday-server/topics.json";

    private final JsonArray topics;
    private HttpServer server;

    public HolidayServer(JsonArray topics) {
        this.topics = topics;
    }

    /** Starts a server on 127.0.0.1:[port] (0: any free port) with the topics of [topicsFile]. */
    public static HolidayServer start(int port, File topicsFile) throws IOException {
        String json = new String(Files.readAllBytes(topicsFile.toPath()), StandardCharsets.UTF_8);
        HolidayServer s = new HolidayServer(JsonParser.parseString(json).getAsJsonObject().getAsJsonArray("topics"));
        s.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.server.createContext("/christ/topics", s::handle);
        s.server.start();
        return s;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File file = new File(args.length > 1 ? args[1] : DEFAULT_TOPICS);
        System.out.println("holiday server on " + start(port, file).topicsUrl());
    }

    /** e.g. http://127.0.0.1:18186/christ/topics */
    public String topicsUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/christ/topics";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String user = q.getOrDefault("userNo", "");
        String token = ex.getRequestHeaders().getFirst("X-Auth-Value");
        if (user.isEmpty() || token == null || token.isEmpty()) {
            send(ex, 401, "[]");
            return;
        }
        boolean zh = q.getOrDefault("language", "").toLowerCase().startsWith("zh");
        JsonArray out = new JsonArray();
        for (JsonElement e : topics) {
            JsonObject t = e.getAsJsonObject();
            if (t.has("users") && !t.getAsJsonArray("users").toString().contains("\"" + user + "\"")) continue;
            JsonObject o = new JsonObject();
            for (String f : new String[]{"id", "start", "end", "img"}) o.add(f, t.get(f));
            o.addProperty("name", t.get(zh ? "nameZh" : "nameEn").getAsString());
            o.add("data", t.get("data"));
            out.add(o);
        }
        send(ex, 200, out.toString());
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return q;
    }

    private static void send(HttpExchange ex, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
