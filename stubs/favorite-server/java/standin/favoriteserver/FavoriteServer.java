/*
 * Stand-in for the favourites server the favourites part calls (com.example.ztefavorite.api.FavoriteApi,
 * "zte-km-icenter-console/favorite/..."): a small HTTP server on the loopback address that keeps its own
 * favourites, read at start from a store file (stubs/favorite-server/favorites.json), and computes each
 * answer from them in the form of the app's replies (BaseResponse: {"code": {"code", "msg"}, "bo"}):
 * - queryFavoriteList: the favourites of the data types (bo.dataType, "3,5") that hold the keyword
 *   (bo.searchKey) and were saved before bo.startTime, newest first, one page (page, rows) at a time;
 * - delete/{id}: removes that favourite, true when there was one;
 * - add: stores a new favourite (an id and the save time are given to it) and answers it.
 * Attachment links of the store ("attach/NAME") are answered as links to this server, which serves the
 * files of the store's attach/ folder.
 *
 * The app points at it through FavoriteComponentsProvider.BASE_URL. Start: FavoriteServer.start(port,
 * storeFile), or `java standin.favoriteserver.FavoriteServer [port] [storeFile]`.
 */
package standin.favoriteserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class FavoriteServer {
    public static final int DEFAULT_PORT = 18411;
    public static final String DEFAULT_STORE = "stubs/favorite-server/favorites.json";

    static final String OK = "0000";
    static final String BAD_REQUEST = "1001";
    static final String PREFIX = "/zte-km-icenter-console/favorite/";
    static final String[] LINKS = {"url", "thumbnailUrl", "largeUrl"};

    private final List<JsonObject> favorites = new ArrayList<>();
    private final File attachDir;
    private final HttpServer server;
    private int lastId;

    private FavoriteServer(JsonArray store, File attachDir, HttpServer server) {
        for (JsonElement e : store) {
            JsonObject favorite = e.getAsJsonObject();
            favorites.add(favorite);
            lastId = Math.max(lastId, number(favorite, "id"));
        }
        this.attachDir = attachDir;
        this.server = server;
    }

    public static FavoriteServer start(int port, File storeFile) throws IOException {
        JsonArray store = JsonParser.parseString(new String(Files.readAllBytes(storeFile.toPath()), StandardCharsets.UTF_8)).getAsJsonArray();
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        FavoriteServer s = new FavoriteServer(store, new File(storeFile.getAbsoluteFile().getParentFile(), "attach"), http);
        http.createContext("/", s::handle);
        http.start();
        return s;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String body = read(exchange.getRequestBody());
            if (path.startsWith("/attach/") && "GET".equals(exchange.getRequestMethod())) {
                attach(exchange, path.substring("/attach/".length()));
                return;
            }
            if (!"POST".equals(exchange.getRequestMethod()) || !path.startsWith(PREFIX)) {
                send(exchange, 404, "not found");
                return;
            }
            String call = path.substring(PREFIX.length());
            JsonObject reply;
            if (call.equals("queryFavoriteList")) {
                reply = query(parse(body));
            } else if (call.startsWith("delete/")) {
                reply = delete(call.substring("delete/".length()));
            } else if (call.equals("add")) {
                reply = add(parse(body));
            } else {
                send(exchange, 404, "not found");
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            send(exchange, 200, new Gson().toJson(reply));
        } catch (RuntimeException e) {
            send(exchange, 500, String.valueOf(e));
        }
    }

    private static JsonObject parse(String body) {
        try {
            JsonElement e = JsonParser.parseString(body);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    synchronized JsonObject query(JsonObject request) {
        if (request == null) {
            return reply(BAD_REQUEST, "The request has no query", null);
        }
        JsonObject bo = request.has("bo") && request.get("bo").isJsonObject() ? request.getAsJsonObject("bo") : new JsonObject();
        Set<Integer> types = new HashSet<>();
        for (String t : text(bo, "dataType").split(",")) {
            if (!t.trim().isEmpty()) {
                try {
                    types.add(Integer.parseInt(t.trim()));
                } catch (NumberFormatException e) {
                    return reply(BAD_REQUEST, "Unknown data type: " + t.trim(), null);
                }
            }
        }
        String key = text(bo, "searchKey").trim().toLowerCase(Locale.ROOT);
        String before = text(bo, "startTime");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject f : favorites) {
            if (!types.isEmpty() && !types.contains(number(f, "dataType"))) continue;
            if (!before.isEmpty() && text(f, "createDate").compareTo(before) >= 0) continue;
            if (!key.isEmpty() && !holds(f, key)) continue;
            found.add(f);
        }
        found.sort((a, b) -> text(b, "createDate").compareTo(text(a, "createDate")));
        int page = Math.max(1, request.has("page") ? request.get("page").getAsInt() : 1);
        int rows = request.has("rows") ? request.get("rows").getAsInt() : 0;
        int from = rows > 0 ? Math.min(found.size(), (page - 1) * rows) : 0;
        int to = rows > 0 ? Math.min(found.size(), from + rows) : found.size();
        JsonArray list = new JsonArray();
        for (JsonObject f : found.subList(from, to)) {
            list.add(withLinks(f));
        }
        JsonObject result = new JsonObject();
        result.addProperty("current", page);
        result.addProperty("total", found.size());
        result.add("rows", list);
        return reply(OK, "Success", result);
    }

    /** Whether the keyword is in the favourite's title, summary, source or chat messages. */
    private static boolean holds(JsonObject f, String key) {
        for (String field : new String[]{"title", "summary", "source", "sourceEn"}) {
            if (text(f, field).toLowerCase(Locale.ROOT).contains(key)) return true;
        }
        JsonElement messages = parseArray(text(f, "msgContent"));
        if (messages != null) {
            for (JsonElement m : messages.getAsJsonArray()) {
                if (!m.isJsonObject()) continue;
                for (String field : new String[]{"cnChatMsg", "enChatMsg", "senderCnName", "senderEnName"}) {
                    if (text(m.getAsJsonObject(), field).toLowerCase(Locale.ROOT).contains(key)) return true;
                }
            }
        }
        return false;
    }

    private static JsonElement parseArray(String json) {
        try {
            JsonElement e = JsonParser.parseString(json);
            return e.isJsonArray() ? e : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    synchronized JsonObject delete(String id) {
        boolean removed = favorites.removeIf(f -> text(f, "id").equals(id));
        JsonObject reply = reply(OK, removed ? "Success" : "No such favorite", null);
        reply.addProperty("bo", removed);
        return reply;
    }

    synchronized JsonObject add(JsonObject favorite) {
        if (favorite == null || text(favorite, "sourceApp").isEmpty()) {
            return reply(BAD_REQUEST, "A favorite names the app it comes from (sourceApp)", null);
        }
        JsonObject stored = favorite.deepCopy();
        stored.addProperty("id", String.valueOf(++lastId));
        if (text(stored, "createDate").isEmpty()) {
            stored.addProperty("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        }
        favorites.add(stored);
        return reply(OK, "Success", withLinks(stored));
    }

    /** The favourite with its attachment links ("attach/NAME") made links to this server. */
    private JsonObject withLinks(JsonObject f) {
        JsonObject copy = f.deepCopy();
        for (String field : LINKS) {
            String link = text(copy, field);
            if (link.startsWith("attach/")) {
                copy.addProperty(field, baseUrl() + link);
            }
        }
        return copy;
    }

    private void attach(HttpExchange exchange, String name) throws IOException {
        File file = new File(attachDir, name);
        if (name.isEmpty() || name.contains("/") || name.contains("..") || !file.isFile()) {
            send(exchange, 404, "not found");
            return;
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject reply(String code, String msg, JsonElement bo) {
        JsonObject c = new JsonObject();
        c.addProperty("code", code);
        c.addProperty("msg", msg);
        JsonObject reply = new JsonObject();
        reply.add("code", c);
        if (bo != null) reply.add("bo", bo);
        return reply;
    }

    private static String text(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int number(JsonObject o, String field) {
        try {
            return Integer.parseInt(text(o, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File store = new File(args.length > 1 ? args[1] : DEFAULT_STORE);
        System.out.println("Favorites server on " + start(port, store).baseUrl());
    }
}
