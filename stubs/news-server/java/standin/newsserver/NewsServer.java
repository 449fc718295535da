/*
 * Stand-in for the servers of the news part: the top news feed server (com.talletia.ztetoutiao
 * source/http/ApiService: channels, a channel's news page by page, news search, read records, and
 * the article page the app opens) and the discover recommendation server (com.talletia.ztebigzee
 * source/IDiscoverApi: categories, the user's own categories, recommended contents page by page).
 * A small HTTP server on the loopback address that computes each answer from its own stored data
 * (stubs/news-server/news.json), in the form of the app's response classes (AppResultData,
 * DiscoverMenuResponse, DiscoverContentResponse, AppReturnData).
 *
 * The app points at it through its server settings (ztetoutiao source/HttpUrls.kt BaseUrl, model
 * BASE_HTML_URL; ztebigzee base/BaseRecommandRepository.kt BASE_URL). Start:
 * NewsServer.start(port, dataFile), or `java standin.newsserver.NewsServer [port] [dataFile]`.
 */
package standin.newsserver;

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
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the JSON data file once in start and never writes it back. The read marks and the saved
 * favourite categories live only in this object, so they start from the file again whenever a new
 * server is started. One handler on "/" parses any request body as JSON and routes by path suffix
 * and HTTP method, so any prefix before the known suffix is accepted. The news feed and search
 * calls sort the articles newest first by comparing their time strings as text, then cut a page
 * from start and size. The recommend call filters and pages the contents the same way, but on its
 * own count field.
 */
public final class NewsServer {
    public static final int DEFAULT_PORT = 18412;
    public static final String DEFAULT_DATA = "stubs/news-server/news.json";

    static final String OK = "0000";
    static final String BAD_REQUEST = "0001";
    static final String UNKNOWN_CHANNEL = "0002";
    static final String UNKNOWN_FEED = "0003";
    static final String KEYWORD_EMPTY = "0004";
    static final String BUSINESS_FAILED = "0005";
    /** The code the app reads as "this channel is offline". */
    static final String CHANNEL_OFFLINE = "0007";

    private final JsonObject data;
    private final HttpServer server;
    /** Feeds marked read, and every read request in order (for tests). */
    private final Set<String> read = ConcurrentHashMap.newKeySet();
    private final List<String> readRequests = new CopyOnWriteArrayList<>();
    /** The user's own discover categories (ids, in order); starts as the stored favourites. */
    private final List<String> favorCategories = new CopyOnWriteArrayList<>();

    private NewsServer(JsonObject data, HttpServer server) {
        this.data = data;
        this.server = server;
        for (JsonElement e : data.getAsJsonArray("favorCategories")) favorCategories.add(e.getAsString());
    }

    public static NewsServer start(int port, File dataFile) throws IOException {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        NewsServer s = new NewsServer(data, http);
        http.createContext("/", s::handle);
        http.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The base address one of the app's settings takes, e.g. http://127.0.0.1:18412/toutiao/. */
    public String baseUrl(String path) {
        return "http://127.0.0.1:" + port() + "/" + path + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The feed ids the app sent read records for, in order. */
    public List<String> readRequests() {
        return new ArrayList<>(readRequests);
    }

    /** The user's own discover categories (ids, in order). */
    public List<String> favorCategories() {
        return new ArrayList<>(favorCategories);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        JsonElement body = null;
        try (InputStream in = ex.getRequestBody()) {
            String text = new String(readAll(in), StandardCharsets.UTF_8);
            if (!text.trim().isEmpty()) body = JsonParser.parseString(text);
        } catch (RuntimeException e) {
            reply(ex, 400, result(BAD_REQUEST, "bad request", null));
            return;
        }
        JsonObject obj = body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        Matcher readMatch = Pattern.compile(".*/zte-km-search-toutiaocontent/feed/read/([^/]+)$").matcher(path);
        if (path.endsWith("/zte-km-search-toutiaocontent/channel") && "GET".equals(method)) {
            reply(ex, 200, channels());
        } else if (path.endsWith("/zte-km-search-toutiaocontent/feed/refreshChannel") && "POST".equals(method)) {
            reply(ex, 200, channelFeed(obj));
        } else if (path.endsWith("/zte-km-search-toutiaocontent/feed") && "POST".equals(method)) {
            reply(ex, 200, search(obj));
        } else if (readMatch.matches() && "POST".equals(method)) {
            reply(ex, 200, markRead(URLDecoder.decode(readMatch.group(1), "UTF-8")));
        } else if (path.endsWith("/search-mobileui")) {
            replyHtml(ex, article(query(ex.getRequestURI().getRawQuery()).get("feedId")));
        } else if (path.endsWith("/recommend/category") && "GET".equals(method)) {
            reply(ex, 200, result(OK, "", data.getAsJsonArray("categories")));
        } else if (path.endsWith("/recommend/category/favor") && "GET".equals(method)) {
            reply(ex, 200, result(OK, "", favorites()));
        } else if (path.endsWith("/recommend/category/favor") && "POST".equals(method)) {
            reply(ex, 200, saveFavorites(body));
        } else if (path.endsWith("/recommend/recommend") && "POST".equals(method)) {
            reply(ex, 200, recommend(obj));
        } else {
            reply(ex, 404, result("404", "no such call", null));
        }
    }

    /** The channels, in their stored order. */
    JsonObject channels() {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("channels")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject menu = new JsonObject();
            menu.addProperty("itemType", 2);
            menu.addProperty("id", c.get("id").getAsString());
            menu.addProperty("name", c.get("name").getAsString());
            list.add(menu);
        }
        return result(OK, "", list);
    }

    /**
     * A page of a channel's news, newest first: pull_type 0 from the newest, 1 from [start] among the
     * news published at or before end_time (the first page's newest), so new arrivals do not shift
     * the pages.
     */
    JsonObject channelFeed(JsonObject req) {
        String channelId = str(req, "channel");
        JsonObject channel = null;
        for (JsonElement e : data.getAsJsonArray("channels")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(channelId)) channel = e.getAsJsonObject();
        }
        if (channel == null) return result(UNKNOWN_CHANNEL, "no such channel: " + channelId, null);
        if (channel.has("offline") && channel.get("offline").getAsBoolean()) {
            return result(CHANNEL_OFFLINE, "the channel is offline", null);
        }
        String endTime = intOf(req, "pull_type", 0) == 1 ? str(req, "end_time") : null;
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject a : articles()) {
            if (!channelId.equals(str(a, "channel"))) continue;
            if (endTime != null && str(a, "pub_time").compareTo(endTime) > 0) continue;
            hits.add(a);
        }
        return page(hits, intOf(req, "start", 0), intOf(req, "size", 18), str(req, "track_id"), null);
    }

    /** The news whose title or content holds the keyword, newest first, the words marked. */
    JsonObject search(JsonObject req) {
        String q = str(req, "q");
        if (q == null || q.trim().isEmpty()) return result(KEYWORD_EMPTY, "the keyword is empty", null);
        String needle = q.trim().toLowerCase(Locale.ROOT);
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject a : articles()) {
            if (str(a, "title").toLowerCase(Locale.ROOT).contains(needle)
                    || str(a, "content").toLowerCase(Locale.ROOT).contains(needle)) {
                hits.add(a);
            }
        }
        boolean highlight = req.has("highlight") && !req.get("highlight").isJsonNull() && req.get("highlight").getAsBoolean();
        return page(hits, intOf(req, "start", 0), intOf(req, "size", 10), str(req, "track_id"), highlight ? q.trim() : null);
    }

    JsonObject markRead(String feedId) {
        readRequests.add(feedId);
        for (JsonObject a : articles()) {
            if (feedId.equals(str(a, "id"))) {
                read.add(feedId);
                return result(OK, "", null);
            }
        }
        return result(UNKNOWN_FEED, "no such feed: " + feedId, null);
    }

    /** The article page the app opens for a news item. */
    String article(String feedId) {
        for (JsonObject a : articles()) {
            if (str(a, "id").equals(feedId)) {
                return "<html><head><meta charset=\"utf-8\"><title>" + str(a, "title") + "</title></head><body><h1>"
                        + str(a, "title") + "</h1><p>" + str(a, "source") + " " + str(a, "pub_time") + "</p><p>"
                        + str(a, "content") + "</p></body></html>";
            }
        }
        return "<html><body><p>No such article</p></body></html>";
    }

    private List<JsonObject> articles() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("articles")) list.add(e.getAsJsonObject());
        list.sort((a, b) -> str(b, "pub_time").compareTo(str(a, "pub_time")));
        return list;
    }

    private JsonObject page(List<JsonObject> hits, int start, int size, String trackId, String mark) {
        JsonArray rows = new JsonArray();
        for (int i = Math.max(start, 0); i < hits.size() && i < start + size; i++) {
            JsonObject row = hits.get(i).deepCopy();
            row.remove("channel");
            row.addProperty("have_read", read.contains(str(row, "id")));
            if (mark != null) {
                row.addProperty("title", mark(str(row, "title"), mark));
                row.addProperty("content", mark(str(row, "content"), mark));
            }
            rows.add(row);
        }
        JsonObject bo = new JsonObject();
        bo.addProperty("total", hits.size());
        bo.add("rows", rows);
        JsonObject r = result(OK, "", bo);
        JsonObject other = new JsonObject();
        other.addProperty("track_id", trackId == null ? "" : trackId);
        r.add("other", other);
        return r;
    }

    private static String mark(String text, String word) {
        return Pattern.compile(Pattern.quote(word), Pattern.CASE_INSENSITIVE).matcher(text)
                .replaceAll(m -> Matcher.quoteReplacement("<font color=\"#0092FF\">" + m.group() + "</font>"));
    }

    private Map<String, JsonObject> categories() {
        Map<String, JsonObject> map = new LinkedHashMap<>();
        for (JsonElement e : data.getAsJsonArray("categories")) map.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
        return map;
    }

    JsonArray favorites() {
        Map<String, JsonObject> all = categories();
        JsonArray list = new JsonArray();
        for (String id : favorCategories) if (all.containsKey(id)) list.add(all.get(id));
        return list;
    }

    /** Saves the user's own categories in the order sent; every id must be a known category. */
    JsonObject saveFavorites(JsonElement body) {
        if (body == null || !body.isJsonArray()) return result(BAD_REQUEST, "a list of categories is expected", null);
        Map<String, JsonObject> all = categories();
        List<String> ids = new ArrayList<>();
        for (JsonElement e : body.getAsJsonArray()) {
            String id = e.isJsonObject() ? str(e.getAsJsonObject(), "id") : null;
            if (id == null || !all.containsKey(id)) return result(BUSINESS_FAILED, "no such category: " + id, null);
            if (!ids.contains(id)) ids.add(id);
        }
        favorCategories.clear();
        favorCategories.addAll(ids);
        return result(OK, "", null);
    }

    /** A page of the contents of a category (all of them for "-1") and sub category, newest first. */
    JsonObject recommend(JsonObject req) {
        JsonObject filters = req.has("filters") && req.get("filters").isJsonObject() ? req.getAsJsonObject("filters") : new JsonObject();
        String category = str(filters, "category_id");
        String sub = str(filters, "sub_category_id");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("contents")) {
            JsonObject c = e.getAsJsonObject();
            if (category != null && !"-1".equals(category) && !category.equals(str(c, "category"))) continue;
            if (sub != null && !sub.isEmpty() && !sub.equals(str(c, "sub_category"))) continue;
            hits.add(c);
        }
        hits.sort((a, b) -> str(b, "update_time").compareTo(str(a, "update_time")));
        int start = Math.max(intOf(req, "start", 0), 0);
        int count = intOf(req, "count", 10);
        JsonArray page = new JsonArray();
        for (int i = start; i < hits.size() && i < start + count; i++) {
            JsonObject c = hits.get(i).deepCopy();
            c.remove("category");
            c.remove("sub_category");
            c.addProperty("trackId", str(req, "track_id"));
            page.add(c);
        }
        JsonObject bo = new JsonObject();
        bo.addProperty("count", page.size());
        bo.addProperty("total", hits.size());
        bo.add("data", page);
        return result(OK, "", bo);
    }

    private static JsonObject result(String code, String msg, JsonElement bo) {
        JsonObject c = new JsonObject();
        c.addProperty("code", code);
        c.addProperty("msg", msg);
        c.addProperty("msgId", "");
        JsonObject r = new JsonObject();
        r.add("code", c);
        if (bo != null) r.add("bo", bo);
        return r;
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static int intOf(JsonObject o, String key, int def) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : def;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void reply(HttpExchange ex, int status, JsonObject body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", body.toString());
    }

    private static void replyHtml(HttpExchange ex, String html) throws IOException {
        send(ex, 200, "text/html; charset=utf-8", html);
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File file = new File(args.length > 1 ? args[1] : DEFAULT_DATA);
        NewsServer s = start(port, file);
        System.out.println("news stand-in on " + s.baseUrl("toutiao") + " and " + s.baseUrl("recommend"));
    }
}
