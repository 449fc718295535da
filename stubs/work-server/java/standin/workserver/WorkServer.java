/*
 * Stand-in for the servers the workbench, space and settings parts call (cn.com.talletia.app.work
 * WorkbenchAppApi / PlatformAppApi / ConsoleApi, cn.com.talletia.app.space SpaceApi / ContentApi,
 * cn.com.talletia.app.settings SettingApi / SettingVersionApi, the account module's decoration AccountApi): a small HTTP server on the loopback
 * address that computes each answer from its own stored data (stubs/work-server/work-data.json):
 * users' apps and their package files (apk/), scenes, to-dos, notifications, spaces, pages, profiles and decorations (medals). Changes (saved apps, read
 * marks, follows, signatures, ...) live in memory until the server stops.
 *
 * Answers have the app's reply form {"code":{"code":"0000","msg":".."},"bo":..}.
 * The app points at it through HttpConstant.BASE_URL, SPACE_BASE_URL and the settings' BASE_URL_ROOT
 * (http://127.0.0.1:18386/). Start: WorkServer.start(port, dataFile), or
 * `java standin.workserver.WorkServer [port] [dataFile]`.
 */
package standin.workserver;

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
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class WorkServer {
    public static final int DEFAULT_PORT = 18386;
    public static final String DEFAULT_DATA = "stubs/work-server/work-data.json";

    static final String OK = "0000";
    static final String NO_USER = "1000";
    static final String NOT_FOUND = "1004";
    static final String BAD_REQUEST = "1001";
    static final String NO_PERMISSION = "1003";
    static final int MAX_SIGNATURE = 30;

    private final JsonObject data;
    private final Gson gson = new Gson();
    private final Map<String, Integer> downloads = new HashMap<>();
    private final Map<String, Integer> visits = new HashMap<>();
    private final List<JsonObject> logs = new ArrayList<>();
    private final AtomicInteger avatarSeq = new AtomicInteger();
    private HttpServer server;
    /** The apps' package files (apk/ beside the data file), answered at /apk/NAME. */
    private File packages;

    /** The stored data; "minutesAgo" fields become createTime stamps relative to now. */
    public WorkServer(JsonObject data) {
        this.data = data;
        long now = System.currentTimeMillis();
        for (String list : new String[]{"todos", "receives", "versions"}) {
            for (JsonElement e : array(data, list)) {
                JsonObject o = e.getAsJsonObject();
                long ago = o.has("minutesAgo") ? o.get("minutesAgo").getAsLong() : 0;
                o.addProperty("createTime", now - ago * 60_000L);
            }
        }
    }

    /** Starts a server on 127.0.0.1:[port] (0: any free port) with the data of [dataFile]. */
    public static WorkServer start(int port, File dataFile) throws IOException {
        String json = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8);
        WorkServer s = new WorkServer(JsonParser.parseString(json).getAsJsonObject());
        s.packages = new File(dataFile.getAbsoluteFile().getParentFile(), "apk");
        s.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.server.createContext("/", s::handle);
        s.server.start();
        return s;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File file = new File(args.length > 1 ? args[1] : DEFAULT_DATA);
        System.out.println("work server on " + start(port, file).baseUrl());
    }

    /** e.g. http://127.0.0.1:18386/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Logs uploaded through /feedback/log, oldest first. */
    public synchronized List<JsonObject> uploadedLogs() {
        return new ArrayList<>(logs);
    }

    /** How often the app reported downloading each app version. */
    public synchronized Map<String, Integer> downloadCounts() {
        return new HashMap<>(downloads);
    }

    // ---------------------------------------------------------------- dispatch

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
        if (path.startsWith("/apk/")) {
            sendPackage(ex, path.substring("/apk/".length()));
            return;
        }
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        byte[] raw = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        boolean multipart = type != null && type.startsWith("multipart/");
        JsonObject body = new JsonObject();
        if (!multipart && raw.length > 0) {
            try {
                body = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (RuntimeException ignore) {
                // not JSON: the query carries the parameters
            }
        }
        Object answer;
        synchronized (this) {
            try {
                answer = route(ex.getRequestMethod(), path, q, body, raw, multipart);
            } catch (RuntimeException e) {
                answer = reply(null, BAD_REQUEST, "bad request: " + e.getMessage());
            }
        }
        if (answer == null) {
            send(ex, 404, "{}");
        } else {
            send(ex, 200, gson.toJson(answer));
        }
    }

    private Object route(String method, String path, Map<String, String> q, JsonObject body, byte[] raw, boolean multipart) {
        // workbench apps
        if (path.endsWith("/workbench/mergeVersion/getMyApps")) return myApps(str(body, "userId"));
        if (path.endsWith("/workbench/getMyApps")) return myApps(q.get("userId"));
        if (path.endsWith("/workbench/getRecommendedApps")) return recommend(q.get("userId"));
        if (path.endsWith("/platform/mergeVersion/matchApplication")) return recommend(str(body, "userId"));
        if (path.endsWith("/workbench/mergeVersion/mobile/saveMyAppsInfo")) {
            JsonObject terminal = body.has("userTerminalInfo") ? body.getAsJsonObject("userTerminalInfo") : new JsonObject();
            return saveMyApps(str(terminal, "userId"), strings(body, "serviceIdList"), true);
        }
        if (path.endsWith("/workbench/mobile/updateServInfos")) {
            return saveMyApps(str(body, "employeeShortId"), strings(body, "bar"), false);
        }
        if (path.endsWith("/app/usage/download")) {
            String id = str(body, "id");
            if (id.isEmpty()) return reply(null, BAD_REQUEST, "no version id");
            downloads.merge(id, 1, Integer::sum);
            return reply(null, OK, "success");
        }
        if (path.endsWith("/platform/getAppInfo")) return appInfo(q.get("appId"));
        if (path.endsWith("/platform/getVersionAppList")) return scenes(q.get("userId"));
        if (path.endsWith("/superscript/getSuperscript")) {
            return superscript("POST".equals(method) ? str(body, "userId") : q.get("accountId"));
        }
        // to-dos and notifications
        if (path.endsWith("/backlog/getBacklogPage")) return todoPage(q);
        if (path.endsWith("/backlog/getNewBacklogCount")) return todoCount(q.get("empId"));
        if (path.endsWith("/backlog/getBacklog")) return todo(q.get("backlogId"));
        if (path.endsWith("/backlog/getFromSystemName") || path.endsWith("/receive/getFromSystem")) {
            return user(q.get("empId")) == null ? noUser() : reply(array(data, "fromSystems"), OK, "success");
        }
        if (path.endsWith("/backlog/updateBacklogStatus")) return updateTodo(q);
        if (path.endsWith("/receive/getReceivePage")) return receivePage(q);
        if (path.endsWith("/receive/isExistUnRead")) return hasUnread(q.get("empId"));
        if (path.endsWith("/receive/updateReceiveReadStatus")) return markRead(q.get("receiveId"), q.get("empId"));
        if (path.endsWith("/forward")) return forward(body);
        // spaces
        if (path.contains("/zte-km-icenter-space/")) return space(method, path.substring(path.indexOf("/zte-km-icenter-space/") + 22), q, body, raw);
        // profile, versions, feedback
        if (path.contains("/user-service/")) return profile(method, path.substring(path.indexOf("/user-service/") + 14), q, body, raw, multipart);
        if (path.endsWith("/location/divisions")) return divisions(q.get("code"));
        if (path.endsWith("/version/records")) return versions();
        if (path.endsWith("/feedback/log")) return feedback(q, raw);
        if (path.endsWith("/km-serviceplatform/decoration/list")) return decorations(q.get("employeeShortId"));
        if (path.endsWith("/km-serviceplatform/decoration/read")) {
            return "POST".equals(method) ? decorationRead(q.get("id"), q.get("empNo")) : hasUnreadDecoration(q.get("empNo"));
        }
        return null;
    }

    // ---------------------------------------------------------------- workbench

    private JsonObject user(String empNo) {
        JsonObject users = data.getAsJsonObject("users");
        return empNo == null || !users.has(empNo) ? null : users.getAsJsonObject(empNo);
    }

    private Map<String, Object> noUser() {
        return reply(null, NO_USER, "unknown user");
    }

    private JsonObject app(String id) {
        for (JsonElement e : array(data, "apps")) {
            JsonObject a = e.getAsJsonObject();
            if (str(a, "id").equals(id) || (!str(a, "appId").isEmpty() && str(a, "appId").equals(id))) return a;
        }
        return null;
    }

    private List<String> myAppIds(String userId) {
        JsonObject my = data.getAsJsonObject("myApps");
        return my.has(userId) ? strings(my, userId) : new ArrayList<>();
    }

    private Object myApps(String userId) {
        if (user(userId) == null) return noUser();
        JsonArray out = new JsonArray();
        for (String id : myAppIds(userId)) {
            JsonObject a = app(id);
            if (a != null) out.add(a);
        }
        return reply(out, OK, "success");
    }

    /** Recommended apps the user has not added yet. */
    private Object recommend(String userId) {
        if (user(userId) == null) return noUser();
        List<String> mine = myAppIds(userId);
        JsonArray out = new JsonArray();
        for (String id : strings(data, "recommend")) {
            JsonObject a = app(id);
            if (a != null && !mine.contains(id)) out.add(a);
        }
        return reply(out, OK, "success");
    }

    private Object saveMyApps(String userId, List<String> ids, boolean boolAnswer) {
        if (user(userId) == null) return noUser();
        JsonArray saved = new JsonArray();
        for (String id : ids) {
            if (app(id) == null) return reply(null, BAD_REQUEST, "unknown app " + id);
            if (!saved.contains(new com.google.gson.JsonPrimitive(id))) saved.add(id);
        }
        data.getAsJsonObject("myApps").add(userId, saved);
        if (boolAnswer) return reply(true, OK, "success");
        JsonObject bar = new JsonObject();
        bar.addProperty("employeeShortId", userId);
        bar.add("bar", saved);
        return reply(bar, OK, "success");
    }

    private Object appInfo(String appId) {
        JsonObject a = app(appId);
        return a == null ? reply(null, NOT_FOUND, "no app " + appId) : reply(a, OK, "success");
    }

    /** Scenes with each category's app ids turned into its rows. */
    private Object scenes(String userId) {
        if (user(userId) == null) return noUser();
        JsonArray out = new JsonArray();
        for (JsonElement e : array(data, "scenes")) {
            JsonObject scene = e.getAsJsonObject().deepCopy();
            JsonArray categories = new JsonArray();
            for (JsonElement c : array(scene, "category")) {
                JsonObject category = c.getAsJsonObject();
                JsonArray rows = new JsonArray();
                for (String id : strings(category, "apps")) {
                    JsonObject a = app(id);
                    if (a != null) rows.add(a);
                }
                category.remove("apps");
                category.add("rows", rows);
                categories.add(category);
            }
            scene.add("category", categories);
            out.add(scene);
        }
        return reply(out, OK, "success");
    }

    private static boolean pending(JsonObject todo) {
        int status = todo.get("status").getAsInt();
        return status == 1 || status == 4;
    }

    /** Open to-dos of the user, in total and per app system code. */
    private Object superscript(String userId) {
        if (user(userId) == null) return noUser();
        Map<String, Integer> perApp = new LinkedHashMap<>();
        int total = 0;
        for (JsonElement e : array(data, "todos")) {
            JsonObject t = e.getAsJsonObject();
            if (userId.equals(str(t, "empId")) && pending(t)) {
                total++;
                perApp.merge(str(t, "sysCode"), 1, Integer::sum);
            }
        }
        JsonObject bo = new JsonObject();
        bo.addProperty("total", total);
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Integer> en : perApp.entrySet()) {
            JsonObject c = new JsonObject();
            c.addProperty("sysCode", en.getKey());
            c.addProperty("number", en.getValue());
            list.add(c);
        }
        bo.add("appSupercript", list);
        return reply(bo, OK, "success");
    }

    private static boolean inWindow(JsonObject o, Map<String, String> q) {
        long time = o.get("createTime").getAsLong();
        String start = q.get("startTime"), end = q.get("endTime");
        return (start == null || time >= Long.parseLong(start)) && (end == null || time < Long.parseLong(end));
    }

    private static boolean fromSystem(JsonObject o, String system) {
        if (system == null || system.isEmpty() || "all".equals(system)) return true;
        return o.has("fromSystem") && system.equalsIgnoreCase(str(o.getAsJsonObject("fromSystem"), "nameEn"));
    }

    /** Newest first, at most pageSize rows, with the time range of the rows returned. */
    private Map<String, Object> page(List<JsonObject> matches, Map<String, String> q, boolean ascending) {
        Comparator<JsonObject> byTime = Comparator.comparingLong(o -> o.get("createTime").getAsLong());
        matches.sort(ascending ? byTime : byTime.reversed());
        int size = q.containsKey("pageSize") ? Integer.parseInt(q.get("pageSize")) : 30;
        JsonArray rows = new JsonArray();
        long min = 0, max = 0;
        for (JsonObject o : matches.subList(0, Math.min(size, matches.size()))) {
            JsonObject row = o.deepCopy();
            row.remove("empId");
            row.remove("minutesAgo");
            rows.add(row);
            long t = o.get("createTime").getAsLong();
            min = min == 0 ? t : Math.min(min, t);
            max = Math.max(max, t);
        }
        JsonObject bo = new JsonObject();
        bo.addProperty("current", 1);
        bo.addProperty("total", matches.size());
        bo.addProperty("minTime", min);
        bo.addProperty("maxTime", max);
        bo.add("rows", rows);
        return reply(bo, OK, "success");
    }

    /** status: 0 every to-do, 1 open ones (reminders included), 2 done, 4 reminders. */
    private Object todoPage(Map<String, String> q) {
        String empId = q.get("empId");
        if (user(empId) == null) return noUser();
        int status = Integer.parseInt(q.getOrDefault("status", "0"));
        List<JsonObject> matches = new ArrayList<>();
        for (JsonElement e : array(data, "todos")) {
            JsonObject t = e.getAsJsonObject();
            int s = t.get("status").getAsInt();
            boolean statusOk = status == 0 ? s != 3 : status == 1 ? pending(t) : s == status;
            if (empId.equals(str(t, "empId")) && statusOk && fromSystem(t, q.get("fromSystem")) && inWindow(t, q)) {
                matches.add(t);
            }
        }
        return page(matches, q, false);
    }

    private Object todoCount(String empId) {
        if (user(empId) == null) return noUser();
        int n = 0;
        for (JsonElement e : array(data, "todos")) {
            JsonObject t = e.getAsJsonObject();
            if (empId.equals(str(t, "empId")) && pending(t)) n++;
        }
        return reply(n, OK, "success");
    }

    private JsonObject findById(String list, String id) {
        for (JsonElement e : array(data, list)) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "id").equals(id)) return o;
        }
        return null;
    }

    private Object todo(String id) {
        JsonObject t = findById("todos", id);
        return t == null ? reply(null, NOT_FOUND, "no to-do " + id) : reply(t, OK, "success");
    }

    /** recordId names the to-do itself, or the record it came from in its own system. */
    private Object updateTodo(Map<String, String> q) {
        String empId = q.get("empId"), recordId = q.get("recordId");
        if (user(empId) == null) return noUser();
        for (JsonElement e : array(data, "todos")) {
            JsonObject t = e.getAsJsonObject();
            JsonObject record = t.has("fromRecord") ? t.getAsJsonObject("fromRecord") : new JsonObject();
            if (empId.equals(str(t, "empId")) && (str(t, "id").equals(recordId) || str(record, "recordId").equals(recordId))) {
                t.addProperty("status", Integer.parseInt(q.get("status")));
                return reply(null, OK, "success");
            }
        }
        return reply(null, NOT_FOUND, "no record " + recordId);
    }

    /** readStatus: -1 or absent every notification, 0 unread, 1 read. sort=ASC oldest first. */
    private Object receivePage(Map<String, String> q) {
        String empId = q.get("empId");
        if (user(empId) == null) return noUser();
        int read = q.containsKey("readStatus") ? Integer.parseInt(q.get("readStatus")) : -1;
        List<JsonObject> matches = new ArrayList<>();
        for (JsonElement e : array(data, "receives")) {
            JsonObject r = e.getAsJsonObject();
            if (empId.equals(str(r, "empId")) && (read < 0 || r.get("readStatus").getAsInt() == read)
                    && fromSystem(r, q.get("fromSystem")) && inWindow(r, q)) {
                matches.add(r);
            }
        }
        return page(matches, q, "ASC".equalsIgnoreCase(q.get("sort")));
    }

    private Object hasUnread(String empId) {
        if (user(empId) == null) return noUser();
        for (JsonElement e : array(data, "receives")) {
            JsonObject r = e.getAsJsonObject();
            if (empId.equals(str(r, "empId")) && r.get("readStatus").getAsInt() == 0) return reply(true, OK, "success");
        }
        return reply(false, OK, "success");
    }

    private Object markRead(String id, String empId) {
        JsonObject r = findById("receives", id);
        if (r == null || !str(r, "empId").equals(empId)) return reply(null, NOT_FOUND, "no notification " + id);
        r.addProperty("readStatus", 1);
        return reply(null, OK, "success");
    }

    /** Answers 1 when the comment went to at least one person or group, 0 otherwise. */
    private Object forward(JsonObject body) {
        if (findById("receives", str(body, "id")) == null) return reply(null, NOT_FOUND, "no comment");
        int to = strings(body, "toUserIds").size() + strings(body, "toPublicGroupIds").size();
        return reply(to > 0 ? 1 : 0, OK, "success");
    }

    // ---------------------------------------------------------------- decorations

    /** The decorations [empNo] owns, without the owner and read lists. */
    private Object decorations(String empNo) {
        if (user(empNo) == null) return noUser();
        JsonArray out = new JsonArray();
        for (JsonElement e : array(data, "decorations")) {
            JsonObject d = e.getAsJsonObject();
            if (!strings(d, "owners").contains(empNo)) continue;
            JsonObject v = d.deepCopy();
            v.remove("owners");
            v.remove("readBy");
            out.add(v);
        }
        return reply(out, OK, "success");
    }

    /** Succeeds only while [empNo] owns a decoration not yet marked read (the red point shows). */
    private Object hasUnreadDecoration(String empNo) {
        if (user(empNo) == null) return noUser();
        for (JsonElement e : array(data, "decorations")) {
            JsonObject d = e.getAsJsonObject();
            if (strings(d, "owners").contains(empNo) && !strings(d, "readBy").contains(empNo)) return reply(null, OK, "success");
        }
        return reply(null, NOT_FOUND, "no unread decoration");
    }

    private Object decorationRead(String id, String empNo) {
        JsonObject d = findById("decorations", id);
        if (d == null || user(empNo) == null || !strings(d, "owners").contains(empNo)) return reply(null, NOT_FOUND, "no decoration " + id);
        if (!strings(d, "readBy").contains(empNo)) d.getAsJsonArray("readBy").add(empNo);
        return reply(null, OK, "success");
    }

    // ---------------------------------------------------------------- spaces

    private JsonObject spaceView(JsonObject s, String empNo) {
        JsonObject v = s.deepCopy();
        v.addProperty("isAdmin", strings(s, "admins").contains(empNo));
        v.addProperty("isFollow", strings(s, "followers").contains(empNo));
        v.remove("admins");
        v.remove("members");
        v.remove("followers");
        return v;
    }

    private static void setMembership(JsonObject s, String list, String empNo, boolean in) {
        JsonArray a = s.has(list) ? s.getAsJsonArray(list) : new JsonArray();
        JsonArray out = new JsonArray();
        for (JsonElement e : a) if (!e.getAsString().equals(empNo)) out.add(e);
        if (in) out.add(empNo);
        s.add(list, out);
    }

    private Object space(String method, String path, Map<String, String> q, JsonObject body, byte[] raw) {
        String empNo = q.get("empNo");
        String[] p = path.split("/");
        if (p[0].equals("spaces") && p.length == 2 && p[1].equals("following")) {
            if (user(empNo) == null) return noUser();
            JsonArray rows = new JsonArray();
            for (JsonElement e : array(data, "spaces")) {
                if (strings(e.getAsJsonObject(), "followers").contains(empNo)) rows.add(spaceView(e.getAsJsonObject(), empNo));
            }
            JsonObject bo = new JsonObject();
            bo.addProperty("total", rows.size());
            bo.add("rows", rows);
            return reply(bo, OK, "success");
        }
        if (p[0].equals("spaces") && p.length >= 2) {
            if (user(empNo) == null) return noUser();
            JsonObject s = findById("spaces", p[1]);
            if (s == null) return reply(null, NOT_FOUND, "no space " + p[1]);
            boolean admin = strings(s, "admins").contains(empNo);
            String action = p.length > 2 ? p[2] : "";
            switch (action) {
                case "":
                    return reply(spaceView(s, empNo), OK, "success");
                case "member":
                    return reply(strings(s, "members").contains(empNo), OK, "success");
                case "members":
                    if ("POST".equals(method)) {
                        // the people to add: a JSON array of {"id", "name"}
                        for (JsonElement e : JsonParser.parseString(new String(raw, StandardCharsets.UTF_8)).getAsJsonArray()) {
                            setMembership(s, "members", str(e.getAsJsonObject(), "id"), true);
                        }
                        return reply(null, OK, "success");
                    }
                    JsonArray members = new JsonArray();
                    for (String m : strings(s, "members")) {
                        JsonObject row = new JsonObject();
                        row.addProperty("id", m);
                        row.addProperty("name", user(m) == null ? m : str(user(m), "name"));
                        members.add(row);
                    }
                    return reply(members, OK, "success");
                case "follow":
                    setMembership(s, "followers", empNo, Boolean.parseBoolean(q.get("follow")));
                    return reply(null, OK, "success");
                case "exit":
                    if (str(s, "owner").equals(empNo)) return reply(null, NO_PERMISSION, "the owner cannot leave");
                    setMembership(s, "members", empNo, false);
                    setMembership(s, "followers", empNo, false);
                    setMembership(s, "admins", empNo, false);
                    return reply(null, OK, "success");
                case "update":
                    if (!admin) return reply(null, NO_PERMISSION, "not an admin");
                    if (str(body, "chName").trim().isEmpty()) return reply(null, BAD_REQUEST, "the name is empty");
                    s.addProperty("chName", str(body, "chName"));
                    s.addProperty("chDesc", str(body, "chDesc"));
                    return reply(spaceView(s, empNo), OK, "success");
                case "dissolve":
                    if (!admin) return reply(null, NO_PERMISSION, "not an admin");
                    array(data, "spaces").remove(s);
                    return reply(null, OK, "success");
                case "logo":
                    if (!admin) return reply(null, NO_PERMISSION, "not an admin");
                    String url = baseUrl() + "logo/" + p[1] + "/" + avatarSeq.incrementAndGet() + ".png";
                    s.addProperty("logoIcon", url);
                    return reply(url, OK, "success");
                default:
                    return null;
            }
        }
        if (p[0].equals("contents") && p.length >= 2) {
            JsonObject c = findById("contents", p[1]);
            if (c == null) return reply(null, NOT_FOUND, "no page " + p[1]);
            String action = p.length > 2 ? p[2] : "";
            if (action.isEmpty() && "GET".equals(method)) {
                JsonObject v = c.deepCopy();
                v.remove("comments");
                return reply(v, OK, "success");
            }
            if (action.equals("visit")) {
                visits.merge(p[1], 1, Integer::sum);
                return reply(null, OK, "success");
            }
            if (action.equals("comments")) {
                if (user(empNo) == null) return noUser();
                if (str(body, "content").trim().isEmpty()) return reply(null, BAD_REQUEST, "empty comment");
                JsonObject comment = body.deepCopy();
                comment.addProperty("empNo", empNo);
                c.getAsJsonArray("comments").add(comment);
                return reply(null, OK, "success");
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- profile

    private Object profile(String method, String path, Map<String, String> q, JsonObject body, byte[] raw, boolean multipart) {
        if (path.equals("areaCodes")) return reply(data.getAsJsonObject("areaCodes"), OK, "success");
        String empNo = q.get("empNo");
        JsonObject u = user(empNo);
        if (u == null) return noUser();
        switch (path) {
            case "user/info": {
                JsonObject bo = new JsonObject();
                bo.addProperty("empNo", empNo);
                bo.addProperty("name", str(u, "name"));
                bo.addProperty("headIcon", str(u, "headIcon"));
                bo.addProperty("signature", str(u, "signature"));
                return reply(bo, OK, "success");
            }
            case "user/signature": {
                String signature = q.getOrDefault("signature", "").trim();
                if (signature.length() > MAX_SIGNATURE) return reply(null, BAD_REQUEST, "signature too long");
                u.addProperty("signature", signature);
                JsonObject bo = new JsonObject();
                bo.addProperty("empNo", empNo);
                bo.addProperty("signature", signature);
                return reply(bo, OK, "success");
            }
            case "user/avatar": {
                if (!multipart || raw.length == 0) return reply(null, BAD_REQUEST, "no image");
                String url = baseUrl() + "avatar/" + empNo + "/" + avatarSeq.incrementAndGet() + ".jpg";
                u.addProperty("headIcon", url);
                return reply(url, OK, "success");
            }
            case "user/phones": {
                if ("POST".equals(method)) {
                    u.add("phones", body.has("phones") ? body.get("phones") : new JsonArray());
                    u.add("calls", body.has("calls") ? body.get("calls") : new JsonArray());
                }
                JsonObject bo = new JsonObject();
                bo.add("phones", u.has("phones") ? u.get("phones") : new JsonArray());
                bo.add("calls", u.has("calls") ? u.get("calls") : new JsonArray());
                return reply(bo, OK, "success");
            }
            case "user/officeLocation":
                if ("POST".equals(method)) {
                    if (!body.has("cityCode")) return reply(null, BAD_REQUEST, "no city");
                    u.add("officeLocation", body);
                }
                return reply(u.has("officeLocation") ? u.get("officeLocation") : null, OK, "success");
            default:
                return null;
        }
    }

    /** The division of [code] with the ones it lies in, the division itself first. */
    private Object divisions(String code) {
        JsonArray rows = new JsonArray();
        String next = code;
        while (next != null && !next.isEmpty()) {
            JsonObject d = null;
            for (JsonElement e : array(data, "divisions")) {
                if (str(e.getAsJsonObject(), "code").equals(next)) d = e.getAsJsonObject();
            }
            if (d == null) break;
            rows.add(d);
            next = str(d, "parentCode");
        }
        if (rows.size() == 0) return reply(null, NOT_FOUND, "no division " + code);
        JsonObject bo = new JsonObject();
        bo.addProperty("total", rows.size());
        bo.add("rows", rows);
        return reply(bo, OK, "success");
    }

    private Object versions() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        JsonArray out = new JsonArray();
        for (JsonElement e : array(data, "versions")) {
            JsonObject v = e.getAsJsonObject();
            JsonObject r = new JsonObject();
            r.addProperty("versionName", str(v, "versionName"));
            r.addProperty("publishTime", format.format(new Date(v.get("createTime").getAsLong())));
            r.addProperty("description", str(v, "description"));
            out.add(r);
        }
        return reply(out, OK, "success");
    }

    private Object feedback(Map<String, String> q, byte[] raw) {
        String empNo = q.get("empNo");
        if (user(empNo) == null) return noUser();
        if (q.getOrDefault("description", "").trim().isEmpty()) return reply(null, BAD_REQUEST, "no description");
        JsonObject log = new JsonObject();
        log.addProperty("empNo", empNo);
        log.addProperty("description", q.get("description"));
        log.addProperty("bytes", raw.length);
        logs.add(log);
        return reply(true, OK, "success");
    }

    // ---------------------------------------------------------------- helpers

    static Map<String, Object> reply(Object bo, String code, String msg) {
        Map<String, Object> r = new LinkedHashMap<>();
        Map<String, String> c = new LinkedHashMap<>();
        c.put("code", code);
        c.put("msg", msg);
        r.put("code", c);
        r.put("bo", bo);
        return r;
    }

    private static JsonArray array(JsonObject o, String name) {
        return o.has(name) && o.get(name).isJsonArray() ? o.getAsJsonArray(name) : new JsonArray();
    }

    private static List<String> strings(JsonObject o, String name) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : array(o, name)) out.add(e.getAsString());
        return out;
    }

    private static String str(JsonObject o, String name) {
        return o != null && o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i <= 0) continue;
            try {
                q.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return q;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream input = in) {
            byte[] buf = new byte[4096];
            for (int n; (n = input.read(buf)) > 0; ) out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** An app's package file, as its version's "url" names it. */
    private void sendPackage(HttpExchange ex, String name) throws IOException {
        File file = packages == null ? null : new File(packages, name);
        if (file == null || name.contains("/") || !file.isFile()) {
            send(ex, 404, "{}");
            return;
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        ex.getResponseHeaders().add("Content-Type", "application/vnd.android.package-archive");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void send(HttpExchange ex, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
