/*
 * Stand-in for the search server the search part calls (cn.com.talletia.app.ztesearch.source.http
 * DefaultSearchApi and ICenterApiService, "search"; "user/setContactsTop"): a small HTTP server on the
 * loopback address that finds its answers in its own stored records (stubs/search-server/records.json)
 * by the keyword and index each request names, a page at a time, and answers in the form of the app's
 * response classes (ContactResponse, ContentResponse, DocumentResponse, NewsResponse, ...), keeping only the
 * records that pass each filter the request sends (space, time range, permission, source, and the fields
 * the others name: library, owner_id, creatorstr, knowledge_category, language_fields), with the
 * owners, libraries and creators of the hits as the filter values (aggregations). The words
 * that matched are marked in the titles with <span> tags, as the app's highlighter expects. It also
 * answers Big Zee's discover search (km-recommend/search: the pages that hold the keyword) and the
 * space service's member and page counts of found spaces (ISpaceApi), from the same records.
 *
 * The app points at it through the search part's server settings (source/BASE_URL.kt). Start:
 * SearchServer.start(port, recordsFile), or `java standin.searchserver.SearchServer [port] [recordsFile]`.
 */
package standin.searchserver;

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
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SearchServer {
    public static final int DEFAULT_PORT = 18390;
    public static final String DEFAULT_RECORDS = "stubs/search-server/records.json";

    static final String OK = "0000";
    static final String KEYWORD_EMPTY = "1001";
    static final String UNKNOWN_INDEX = "1002";

    /** Reply section of each index, as the app's response classes name it. */
    static final Map<String, String> SECTION = new java.util.HashMap<>();
    static {
        String[] pairs = {"contact", "contact", "webpage", "webPage", "share", "webPage", "support", "support",
                "document", "document", "service", "service", "space", "space", "entity", "entity2"};
        for (int i = 0; i < pairs.length; i += 2) SECTION.put(pairs[i], pairs[i + 1]);
    }

    /** Fields whose hits are marked, per index. */
    static final Map<String, List<String>> MARKED = new java.util.HashMap<>();
    static {
        MARKED.put("webpage", java.util.Arrays.asList("title", "content"));
        MARKED.put("share", java.util.Collections.singletonList("title"));
        MARKED.put("document", java.util.Collections.singletonList("file_name"));
        MARKED.put("support", java.util.Arrays.asList("kltitle", "resolvescheme"));
    }

    /** Data sources that stand for a whole index (no narrowing). */
    static final Set<String> WHOLE = new java.util.HashSet<>(java.util.Arrays.asList("contact", "document", "content", "support", "share"));
    /**
     * Filter values answered with the hits, per index: the aggregation's name, the record field it
     * gathers and the data source of the records it looks at (null: all).
     */
    static final String[][] AGGREGATIONS = {
            {"document", "owner_id.raw", "owner_id", null}, {"document", "iCenter", "library", "iCenter"},
            {"document", "tsm_library", "library", "tsm"}, {"document", "udm_library", "library", "udm"},
            {"document", "pal_library", "library", "pal"}, {"support", "creatorstr", "creatorstr", null}};
    /** Date fields a time range looks at, the first a record holds. */
    static final String[] TIMES = {"cnt_update_date", "create_date", "update_time", "issuetime", "pub_time"};

    private final JsonObject records;
    private final HttpServer server;
    /** Contacts pinned per user by "set contacts on top". */
    private final Map<String, Set<String>> pinned = new java.util.concurrent.ConcurrentHashMap<>();

    private SearchServer(JsonObject records, HttpServer server) {
        this.records = records;
        this.server = server;
    }

    public static SearchServer start(int port, File recordsFile) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        SearchServer s = start(http, recordsFile);
        http.start();
        return s;
    }

    /**
     * Answers on [http] at the paths the app's search settings name (km-search, km-addresearch,
     * km-recommend, and the space counts' km-space and km-spamember), so that it can share its address
     * with other stand-ins. Its owner starts it.
     */
    public static SearchServer start(HttpServer http, File recordsFile) throws IOException {
        JsonObject records = JsonParser.parseString(new String(Files.readAllBytes(recordsFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        SearchServer s = new SearchServer(records, http);
        for (String path : new String[]{"km-search", "km-addresearch", "km-recommend", "km-space", "km-spamember"}) {
            http.createContext("/" + path + "/", s::handle);
        }
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The base address the app's search settings take, e.g. http://127.0.0.1:18390/km-search/. */
    public String baseUrl(String path) {
        return "http://127.0.0.1:" + port() + "/" + path + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The contacts [userId] pinned. */
    public Set<String> pinnedBy(String userId) {
        return pinned.getOrDefault(userId, Collections.emptySet());
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        JsonElement sent = new JsonObject();
        try (InputStream in = ex.getRequestBody()) {
            String text = new String(readAll(in), StandardCharsets.UTF_8);
            if (!text.trim().isEmpty()) sent = JsonParser.parseString(text);
        } catch (RuntimeException e) {
            reply(ex, 400, error(null, "1000", "bad request"));
            return;
        }
        JsonObject body = sent.isJsonObject() ? sent.getAsJsonObject() : new JsonObject();
        if (path.endsWith("/km-recommend/search")) {
            reply(ex, 200, recommend(body));
        } else if (path.endsWith("/spacemember/getSpaceMemberCount")) {
            reply(ex, 200, spaceCounts(sent, "contact", "count"));
        } else if (path.endsWith("/space/getSpacePageCount")) {
            reply(ex, 200, spaceCounts(sent, "webpage", "pageCount"));
        } else if (path.endsWith("/search")) {
            reply(ex, 200, search(body));
        } else if (path.endsWith("/user/setContactsTop")) {
            String user = str(body, "userId");
            Set<String> set = pinned.computeIfAbsent(user == null ? "" : user, k -> Collections.synchronizedSet(new LinkedHashSet<>()));
            if (body.has("contactIds")) for (JsonElement e : body.getAsJsonArray("contactIds")) set.add(e.getAsString());
            JsonObject r = new JsonObject();
            r.addProperty("code", OK);
            r.addProperty("errorMsg", "");
            reply(ex, 200, r);
        } else {
            reply(ex, 404, error(null, "404", "no such call"));
        }
    }

    /** Finds the records of the request's index that hold the keyword, one page of them. */
    JsonObject search(JsonObject body) {
        JsonObject request = body.has("request") && body.get("request").isJsonObject() ? body.getAsJsonObject("request") : new JsonObject();
        String index = str(request, "name");
        String keyword = str(body, "keywords");
        String transId = str(body, "transactionId");
        String section = index == null ? null : SECTION.get(index);
        JsonObject reply = new JsonObject();
        if (section == null) {
            reply.add("error", sectionOf(transId, UNKNOWN_INDEX, "unknown index " + index, null, 0));
            return reply;
        }
        if (keyword == null || keyword.trim().isEmpty()) {
            reply.add(section, sectionOf(transId, KEYWORD_EMPTY, "keywords is empty", null, 0));
            return reply;
        }
        JsonObject params = request.has("queryParams") && request.get("queryParams").isJsonObject()
                ? request.getAsJsonObject("queryParams") : new JsonObject();
        int start = params.has("start") ? params.get("start").getAsInt() : 0;
        int size = params.has("size") ? params.get("size").getAsInt() : 10;
        List<JsonObject> hits = find(index, keyword, params);
        JsonObject answer = sectionOf(transId, OK, "", page(hits, start, size), hits.size());
        answer.getAsJsonObject("bo").add("aggregations", aggregations(index, hits));
        reply.add(section, answer);
        return reply;
    }

    /**
     * The filter values found among [hits] (AGGREGATIONS), as {name, buckets: [{key, value, count,
     * others}]}: a person (a contact of the records) with the contact's names and department, else a
     * library with the name its record gives it (field + "_name").
     */
    private JsonArray aggregations(String index, List<JsonObject> hits) {
        JsonArray out = new JsonArray();
        for (String[] a : AGGREGATIONS) {
            if (!a[0].equals(index)) continue;
            Map<String, JsonObject> buckets = new java.util.LinkedHashMap<>();
            for (JsonObject r : hits) {
                if (a[3] != null && !a[3].equals(str(r, "_data_source"))) continue;
                for (String key : values(r.get(a[2]))) {
                    JsonObject b = buckets.computeIfAbsent(key, k -> bucket(k, r, a[2]));
                    b.addProperty("count", b.get("count").getAsInt() + 1);
                }
            }
            if (buckets.isEmpty()) continue;
            JsonObject aggregation = new JsonObject();
            aggregation.addProperty("name", a[1]);
            JsonArray list = new JsonArray();
            buckets.values().forEach(list::add);
            aggregation.add("buckets", list);
            out.add(aggregation);
        }
        return out;
    }

    private JsonObject bucket(String key, JsonObject r, String field) {
        JsonObject others = new JsonObject();
        JsonObject person = null;
        for (JsonElement e : all("contact")) if (key.equals(str(e.getAsJsonObject(), "employeeShortId"))) person = e.getAsJsonObject();
        if (person != null) {
            for (String f : new String[]{"employeeShortId", "name", "nameEn", "deptFullName", "deptFullNameEn"}) others.add(f, person.get(f));
        } else {
            others.addProperty("id", key);
            others.addProperty("name", r.has(field + "_name") ? str(r, field + "_name") : key);
        }
        JsonObject b = new JsonObject();
        b.addProperty("key", key);
        b.addProperty("value", str(others, "name"));
        b.addProperty("count", 0);
        b.add("others", others);
        return b;
    }

    /** The records of [index] that hold [keyword] and pass the filters of [params], marked. */
    private List<JsonObject> find(String index, String keyword, JsonObject params) {
        String needle = keyword.trim().toLowerCase(Locale.ROOT);
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : all(index)) {
            JsonObject r = e.getAsJsonObject();
            if (!passes(r, params)) continue;
            if (holds(r, needle)) hits.add(mark(r.deepCopy(), index, keyword.trim()));
        }
        return hits;
    }

    private JsonArray all(String index) {
        return records.has(index) ? records.getAsJsonArray(index) : new JsonArray();
    }

    private static JsonArray page(List<JsonObject> hits, int start, int size) {
        JsonArray page = new JsonArray();
        for (int i = Math.max(0, start); i < hits.size() && i < start + size; i++) page.add(hits.get(i));
        return page;
    }

    /**
     * The discover search (Big Zee, /km-recommend/search): the pages that hold the keyword, a page of
     * them, in the recommendation service's reply form {code, message, bo {items, total, start, count},
     * others {trackId}}.
     */
    JsonObject recommend(JsonObject body) {
        String keyword = str(body, "keyword");
        JsonObject reply = new JsonObject();
        if (keyword == null || keyword.trim().isEmpty()) {
            reply.addProperty("code", KEYWORD_EMPTY);
            reply.addProperty("message", "keyword is empty");
            return reply;
        }
        int start = body.has("start") ? body.get("start").getAsInt() : 0;
        int count = body.has("count") ? body.get("count").getAsInt() : 10;
        List<JsonObject> hits = find("webpage", keyword, new JsonObject());
        JsonObject bo = new JsonObject();
        bo.add("items", page(hits, start, count));
        bo.addProperty("total", hits.size());
        bo.addProperty("start", start);
        bo.addProperty("count", count);
        JsonObject others = new JsonObject();
        others.addProperty("trackId", str(body, "trackId"));
        reply.addProperty("code", OK);
        reply.addProperty("message", "");
        reply.add("bo", bo);
        reply.add("others", others);
        return reply;
    }

    /**
     * The space service's counts of the asked spaces (a JSON list of ids): for each, the records of
     * [index] in it (contacts as members, pages), as {spaceId, [field]}.
     */
    private JsonObject spaceCounts(JsonElement spaceIds, String index, String field) {
        JsonArray bo = new JsonArray();
        if (spaceIds.isJsonArray()) {
            for (JsonElement id : spaceIds.getAsJsonArray()) {
                int n = 0;
                for (JsonElement e : all(index)) if (inSpace(e.getAsJsonObject(), id.getAsString())) n++;
                JsonObject c = new JsonObject();
                c.addProperty("spaceId", id.getAsString());
                c.addProperty(field, String.valueOf(n));
                bo.add(c);
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("code", OK);
        reply.addProperty("message", "");
        reply.add("bo", bo);
        return reply;
    }

    private static JsonObject sectionOf(String transId, String code, String msg, JsonArray items, int total) {
        JsonObject s = new JsonObject();
        s.addProperty("code", code);
        s.addProperty("errorMsg", msg);
        s.addProperty("transId", transId);
        if (items != null) {
            JsonObject bo = new JsonObject();
            bo.add("items", items);
            bo.addProperty("totalRow", total);
            s.add("bo", bo);
        }
        return s;
    }

    private static JsonObject error(String transId, String code, String msg) {
        return sectionOf(transId, code, msg, null, 0);
    }

    /**
     * Whether [r] passes each filter of [params]: its space, its date within the time range (the last
     * week, month or year), its permission ("2": only records the user may open, not "0"), and for any
     * other field (a data source other than a whole index among them) one of the values asked for. An
     * empty value filters nothing.
     */
    private static boolean passes(JsonObject r, JsonObject params) {
        if (!params.has("filters") || !params.get("filters").isJsonArray()) return true;
        for (JsonElement f : params.getAsJsonArray("filters")) {
            if (!f.isJsonObject()) continue;
            for (Map.Entry<String, JsonElement> e : f.getAsJsonObject().entrySet()) {
                List<String> wanted = values(e.getValue());
                wanted.removeIf(String::isEmpty);
                if (wanted.isEmpty()) continue;
                String name = e.getKey(), first = wanted.get(0);
                boolean ok;
                if (name.equals("space_id")) ok = inSpace(r, first);
                else if (name.endsWith("_range")) ok = within(r, first);
                else if (name.equals("permission")) ok = !first.equals("2") || !"0".equals(str(r, "permission"));
                else if (name.equals("_data_source") && WHOLE.contains(first.toLowerCase(Locale.ROOT))) ok = true;
                else ok = !Collections.disjoint(wanted, values(r.get(name)));
                if (!ok) return false;
            }
        }
        return true;
    }

    private static boolean within(JsonObject r, String range) {
        LocalDate today = LocalDate.now();
        LocalDate from = range.equals("week") ? today.minusWeeks(1) : range.equals("month") ? today.minusMonths(1)
                : range.equals("year") ? today.minusYears(1) : null;
        if (from == null) return true;
        for (String field : TIMES) {
            String v = str(r, field);
            if (v != null && v.length() >= 10) return !LocalDate.parse(v.substring(0, 10)).isBefore(from);
        }
        return false;
    }

    /** A field's value, or each value of a list. */
    private static List<String> values(JsonElement e) {
        List<String> out = new ArrayList<>();
        if (e != null && e.isJsonArray()) for (JsonElement c : e.getAsJsonArray()) out.add(c.getAsString());
        else if (e != null && !e.isJsonNull()) out.add(e.getAsString());
        return out;
    }

    private static boolean inSpace(JsonObject r, String spaceId) {
        if (spaceId.equals(str(r, "space_id"))) return true;
        if (r.has("spaceIds")) for (JsonElement e : r.getAsJsonArray("spaceIds")) if (spaceId.equals(e.getAsString())) return true;
        return false;
    }

    /** Whether any text of the record (nested ones too) holds [needle]. */
    private static boolean holds(JsonElement e, String needle) {
        if (e.isJsonPrimitive()) return e.getAsJsonPrimitive().isString() && e.getAsString().toLowerCase(Locale.ROOT).contains(needle);
        if (e.isJsonArray()) {
            for (JsonElement c : e.getAsJsonArray()) if (holds(c, needle)) return true;
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> c : e.getAsJsonObject().entrySet()) if (holds(c.getValue(), needle)) return true;
        }
        return false;
    }

    /** Marks the keyword in the index's display fields with <span> tags. */
    private static JsonObject mark(JsonObject r, String index, String keyword) {
        for (String field : MARKED.getOrDefault(index, Collections.<String>emptyList())) {
            String v = str(r, field);
            if (v == null) continue;
            Matcher m = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE).matcher(v);
            StringBuffer out = new StringBuffer();
            while (m.find()) m.appendReplacement(out, Matcher.quoteReplacement("<span>" + m.group() + "</span>"));
            m.appendTail(out);
            r.addProperty(field, out.toString());
        }
        return r;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void reply(HttpExchange ex, int status, JsonObject body) throws IOException {
        byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File records = new File(args.length > 1 ? args[1] : DEFAULT_RECORDS);
        SearchServer s = start(port, records);
        System.out.println("search server on " + s.baseUrl("km-search"));
    }
}
