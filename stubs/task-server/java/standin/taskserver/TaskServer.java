/*
 * Stand-in for the task service the task part calls (cn.com.talletia.ztetask.proxy.api.ITaskApi and
 * ITaskNewlApi, the attachment list and the space list): a small HTTP server on the loopback address
 * that keeps tasks, progress entries, replies, projects, people and documents in memory, seeded from
 * stubs/task-server/tasks.json, and computes each answer from them (lists filtered for the asking
 * user, details, creation, editing, closing, progress, replies, acceptance, hot tags). The asking
 * user is the X-Emp-No header the app sends. Answers use the app's envelope:
 * {"code":{"code":"0000","msg":...},"bo":...}.
 *
 * The app points at it through cn.com.talletia.ztetask.proxy.HttpConstant.TASK_SERVER
 * (http://127.0.0.1:18408/). Start: TaskServer.start(port, seedFile), or
 * `java standin.taskserver.TaskServer [port] [seedFile]`.
 */
package standin.taskserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TaskServer {
    public static final int DEFAULT_PORT = 18408;
    public static final String DEFAULT_SEED = "stubs/task-server/tasks.json";

    static final String OK = "0000";
    static final String NOT_FOUND = "0004";
    static final String BAD_PARAM = "0005";
    static final String NO_RIGHT = "0006";

    /** Task status of a finished task, and the light statuses (1 normal, 2 warning, 3 urgent). */
    static final int STATUS_FINISH = 80;
    static final int STATUS_OPEN = 10;
    /** List filters sent by the app: status 16 in progress, 65536 finished; light 4 warning, 8 urgent. */
    static final int FILTER_PROCESSING = 16;
    static final int FILTER_COMPLETED = 64 << 10;

    private final Gson gson = new Gson();
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, JsonObject> projectsBySpace = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> tasks = new TreeMap<>();
    private final List<JsonObject> progress = new ArrayList<>();
    private final Map<String, JsonArray> documents = new HashMap<>();
    private int nextTaskId = 1;
    private int nextProgressId = 1;
    private HttpServer server;

    TaskServer(JsonObject seed) {
        for (JsonElement e : seed.getAsJsonArray("users")) {
            users.put(str(e.getAsJsonObject(), "no"), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("projects")) {
            projectsBySpace.put(str(e.getAsJsonObject(), "space_id"), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("tasks")) {
            JsonObject t = e.getAsJsonObject();
            tasks.put(t.get("id").getAsInt(), t);
            nextTaskId = Math.max(nextTaskId, t.get("id").getAsInt() + 1);
        }
        for (JsonElement e : seed.getAsJsonArray("progress")) {
            JsonObject p = e.getAsJsonObject();
            progress.add(p);
            nextProgressId = Math.max(nextProgressId, p.get("id").getAsInt() + 1);
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("documents").entrySet()) {
            documents.put(e.getKey(), e.getValue().getAsJsonArray());
        }
    }

    /** Starts a server on 127.0.0.1:[port] (0: any free port) with the data of [seedFile]. */
    public static TaskServer start(int port, File seedFile) throws IOException {
        JsonObject seed;
        try (Reader r = new InputStreamReader(new FileInputStream(seedFile), StandardCharsets.UTF_8)) {
            seed = new Gson().fromJson(r, JsonObject.class);
        }
        TaskServer s = new TaskServer(seed);
        s.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.server.createContext("/", s::handle);
        s.server.start();
        return s;
    }

    /** The server's address, e.g. http://127.0.0.1:18408/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    // ------------------------------------------------------------------ routing

    private static final Pattern TASK_LIST = Pattern.compile(".*/task/(\\w+_task_list\\w*)/(\\d+)/(\\d+)$");
    private static final Pattern DETAIL = Pattern.compile(".*/task/detail/(\\d+)$");
    private static final Pattern SUB_LIST = Pattern.compile(".*/task/sub_task_list/(\\d+)$");
    private static final Pattern PROGRESS_LIST = Pattern.compile(".*/progress/list/(\\d+)/(\\d+)/(\\d+)$");
    private static final Pattern PROJECT = Pattern.compile(".*/project/detail/(\\d+)/([^/]+)$");
    private static final Pattern HOT_TAGS = Pattern.compile(".*/user/tags/hot/(\\d+)$");
    private static final Pattern DOCUMENTS = Pattern.compile(".*/attachments/list/([^/]+)$");

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String user = ex.getRequestHeaders().getFirst("X-Emp-No");
        Object answer;
        try {
            synchronized (this) {
                answer = route(path, user == null ? "" : user.trim(), ex);
            }
        } catch (RuntimeException e) {
            answer = response(null, BAD_PARAM, "bad request: " + e.getMessage());
        }
        if (answer == null) {
            send(ex, 404, "{}");
        } else {
            send(ex, 200, gson.toJson(answer));
        }
    }

    private Object route(String path, String user, HttpExchange ex) throws IOException {
        Matcher m;
        if ((m = TASK_LIST.matcher(path)).matches()) {
            return listTasks(m.group(1), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)), body(ex), user);
        } else if ((m = DETAIL.matcher(path)).matches()) {
            return detail(Integer.parseInt(m.group(1)), user);
        } else if ((m = SUB_LIST.matcher(path)).matches()) {
            return subTasks(Integer.parseInt(m.group(1)));
        } else if ((m = PROGRESS_LIST.matcher(path)).matches()) {
            return progressList(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
        } else if ((m = PROJECT.matcher(path)).matches()) {
            return project(m.group(2));
        } else if ((m = HOT_TAGS.matcher(path)).matches()) {
            return hotTags(Integer.parseInt(m.group(1)));
        } else if ((m = DOCUMENTS.matcher(path)).matches()) {
            JsonArray docs = documents.get(m.group(1));
            return response(docs == null ? new JsonArray() : docs, OK, "success");
        } else if (path.endsWith("/task/add")) {
            return addTask(body(ex), user);
        } else if (path.endsWith("/task/edit")) {
            return editTask(body(ex), user);
        } else if (path.endsWith("/task/close")) {
            return closeTask(body(ex), user);
        } else if (path.endsWith("/task/share")) {
            return response(null, OK, "success");
        } else if (path.endsWith("/progress/add")) {
            return addProgress(body(ex), user);
        } else if (path.endsWith("/reply/add")) {
            return addReply(body(ex), user);
        } else if (path.endsWith("/acceptance/add")) {
            return acceptance(body(ex), user);
        } else if (path.endsWith("/user/docs/search") || path.endsWith("/address/queryAddressBookByKeyword")) {
            return searchPeople(query(ex).get("keyword"));
        } else if (path.endsWith("/space/loadMySpacesWithPage")) {
            return spaces();
        }
        return null;
    }

    // ------------------------------------------------------------------ tasks

    private Object listTasks(String type, int page, int limit, JsonObject filter, String user) {
        boolean space = type.startsWith("space");
        String projectId = str(filter, "project_id");
        int listType = num(filter, "list_type");
        int status = num(filter, "status");
        int light = num(filter, "light_status");
        String keywords = str(filter, "keywords").trim();
        List<String> tags = strings(filter.get("tags"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject t : tasks.values()) {
            if (num(t, "is_delete") == 1) continue;
            if (space) {
                if (!projectId.equals(str(t, "project_id"))) continue;
            } else if (!hasRole(t, user, listType)) {
                continue;
            }
            boolean finished = num(t, "status") == STATUS_FINISH;
            if (status == FILTER_PROCESSING && finished) continue;
            if (status == FILTER_COMPLETED && !finished) continue;
            if (light != 0) {
                int ls = num(t, "light_status");
                boolean warn = (light & 4) != 0 && ls == 2;
                boolean urgent = (light & 8) != 0 && ls == 3;
                if (!warn && !urgent) continue;
            }
            if (!inRange(t, "create_time", str(filter, "create_time_from"), str(filter, "create_time_to"))) continue;
            if (!inRange(t, "end_time", str(filter, "end_time_from"), str(filter, "end_time_to"))) continue;
            if (!keywords.isEmpty() && !str(t, "name").contains(keywords)) continue;
            if (!tags.isEmpty() && !strings(t.get("tags")).containsAll(tags)) continue;
            found.add(t);
        }
        found.sort(Comparator.comparingLong((JsonObject t) -> t.get("end_time").getAsLong())
                .thenComparingInt(t -> t.get("id").getAsInt()));
        int from = Math.max(0, (Math.max(page, 1) - 1) * limit);
        JsonArray rows = new JsonArray();
        for (int i = from; i < Math.min(found.size(), from + limit); i++) {
            rows.add(taskRow(found.get(i)));
        }
        return response(rows, OK, "success");
    }

    /** list type 0: any role, 1: in charge, 2: member, 3: creator. */
    private static boolean hasRole(JsonObject t, String user, int listType) {
        boolean manager = strings(t.get("managers")).contains(user);
        boolean member = strings(t.get("members")).contains(user);
        boolean creator = user.equals(str(t, "creator"));
        switch (listType) {
            case 1: return manager;
            case 2: return member;
            case 3: return creator;
            default: return manager || member || creator;
        }
    }

    private static boolean inRange(JsonObject t, String field, String from, String to) {
        long v = t.has(field) ? t.get(field).getAsLong() : 0;
        if (!from.isEmpty() && v < Long.parseLong(from)) return false;
        return to.isEmpty() || v <= Long.parseLong(to);
    }

    /** A task as the lists show it (TaskInfo). */
    private JsonObject taskRow(JsonObject t) {
        JsonObject r = new JsonObject();
        r.addProperty("id", t.get("id").getAsInt());
        r.addProperty("name", str(t, "name"));
        r.add("create_user", user(str(t, "creator")));
        r.addProperty("current_value", num(t, "current_value"));
        r.addProperty("current_rate", num(t, "current_value"));
        r.addProperty("begin_time", String.valueOf(t.get("begin_time").getAsLong()));
        r.addProperty("end_time", String.valueOf(t.get("end_time").getAsLong()));
        r.addProperty("status", num(t, "status"));
        r.addProperty("light_status", num(t, "light_status"));
        r.addProperty("light_remark", str(t, "light_remark"));
        r.add("managers", people(t.get("managers")));
        r.add("members", people(t.get("members")));
        r.addProperty("project_id", str(t, "project_id"));
        r.addProperty("project_name", projectName(str(t, "project_id")));
        r.addProperty("children_num", children(t.get("id").getAsInt()).size());
        return r;
    }

    private Object detail(int id, String user) {
        JsonObject t = tasks.get(id);
        if (t == null || num(t, "is_delete") == 1) {
            return response(null, NOT_FOUND, "task " + id + " does not exist");
        }
        JsonObject d = new JsonObject();
        d.addProperty("id", id);
        d.addProperty("name", str(t, "name"));
        d.addProperty("description", str(t, "description"));
        d.addProperty("begin_time", t.get("begin_time").getAsLong());
        d.addProperty("end_time", t.get("end_time").getAsLong());
        d.addProperty("status", num(t, "status"));
        d.addProperty("light_status", num(t, "light_status"));
        d.addProperty("current_value", num(t, "current_value"));
        d.addProperty("current_rate", num(t, "current_value"));
        d.add("creator", user(str(t, "creator")));
        d.add("managers", people(t.get("managers")));
        d.add("members", people(t.get("members")));
        JsonArray tags = new JsonArray();
        for (String name : strings(t.get("tags"))) {
            JsonObject tag = new JsonObject();
            tag.addProperty("name", name);
            tag.addProperty("description", "");
            tags.add(tag);
        }
        d.add("tags", tags);
        d.addProperty("project_id", str(t, "project_id"));
        d.addProperty("project_name", projectName(str(t, "project_id")));
        d.addProperty("parent_id", num(t, "parent_id"));
        d.addProperty("children_num", children(id).size());
        d.addProperty("progress_num", entries(id).size());
        d.addProperty("is_manager", strings(t.get("managers")).contains(user) ? 1 : 0);
        d.addProperty("visit_right", hasRole(t, user, 0) ? 1 : 0);
        d.addProperty("group_key_up", str(t, "group_key_up"));
        for (String copied : new String[]{"remind", "docs", "config_value"}) {
            if (t.has(copied)) d.add(copied, t.get(copied));
        }
        return response(d, OK, "success");
    }

    private List<JsonObject> children(int id) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : tasks.values()) {
            if (num(t, "parent_id") == id && num(t, "is_delete") != 1) list.add(t);
        }
        return list;
    }

    private Object subTasks(int id) {
        JsonArray rows = new JsonArray();
        for (JsonObject t : children(id)) {
            JsonObject r = new JsonObject();
            r.addProperty("id", t.get("id").getAsInt());
            r.addProperty("name", str(t, "name"));
            r.addProperty("project_id", str(t, "project_id"));
            r.addProperty("project_name", projectName(str(t, "project_id")));
            rows.add(r);
        }
        return response(rows, OK, "success");
    }

    private Object addTask(JsonObject req, String user) {
        String name = str(req, "name").trim();
        List<String> managers = strings(req.get("managers"));
        long begin = req.has("begin_time") ? req.get("begin_time").getAsLong() : 0;
        long end = req.has("end_time") ? req.get("end_time").getAsLong() : 0;
        if (name.isEmpty()) return response(null, BAD_PARAM, "the task needs a name");
        if (managers.isEmpty()) return response(null, BAD_PARAM, "the task needs a person in charge");
        if (end < begin) return response(null, BAD_PARAM, "the end is before the start");
        int parentId = num(req, "parent_id");
        if (parentId > 0 && !tasks.containsKey(parentId)) {
            return response(null, NOT_FOUND, "task " + parentId + " does not exist");
        }
        JsonObject t = new JsonObject();
        int id = nextTaskId++;
        t.addProperty("id", id);
        t.addProperty("name", name);
        t.addProperty("description", str(req, "description"));
        t.addProperty("creator", user);
        t.add("managers", array(managers));
        t.add("members", array(strings(req.get("members"))));
        t.add("tags", new JsonArray());
        t.addProperty("begin_time", begin);
        t.addProperty("end_time", end);
        t.addProperty("create_time", System.currentTimeMillis());
        t.addProperty("status", STATUS_OPEN);
        t.addProperty("light_status", 1);
        t.addProperty("current_value", 0);
        t.addProperty("parent_id", Math.max(parentId, 0));
        String projectId = str(req, "project_id");
        JsonObject project = projectsBySpace.get(str(req, "space_id"));
        if (projectId.isEmpty() && project != null) projectId = str(project, "id");
        if (projectId.isEmpty() && parentId > 0) projectId = str(tasks.get(parentId), "project_id");
        t.addProperty("project_id", projectId);
        if (req.has("remind") && !req.get("remind").isJsonNull()) t.add("remind", req.get("remind"));
        tasks.put(id, t);
        return detail(id, user);
    }

    private Object editTask(JsonObject req, String user) {
        JsonObject t = tasks.get(num(req, "id"));
        if (t == null || num(t, "is_delete") == 1) return response(null, NOT_FOUND, "the task does not exist");
        if (!strings(t.get("managers")).contains(user)) return response(null, NO_RIGHT, "only a person in charge may edit the task");
        String name = req.has("name") ? str(req, "name").trim() : str(t, "name");
        long begin = req.has("begin_time") ? Long.parseLong(str(req, "begin_time")) : t.get("begin_time").getAsLong();
        long end = req.has("end_time") ? Long.parseLong(str(req, "end_time")) : t.get("end_time").getAsLong();
        List<String> managers = req.has("managers") ? strings(req.get("managers")) : strings(t.get("managers"));
        if (name.isEmpty()) return response(null, BAD_PARAM, "the task needs a name");
        if (managers.isEmpty()) return response(null, BAD_PARAM, "the task needs a person in charge");
        if (end < begin) return response(null, BAD_PARAM, "the end is before the start");
        t.addProperty("name", name);
        t.addProperty("begin_time", begin);
        t.addProperty("end_time", end);
        t.add("managers", array(managers));
        if (req.has("description")) t.addProperty("description", str(req, "description"));
        if (req.has("members")) t.add("members", array(strings(req.get("members"))));
        if (req.has("tags")) {
            List<String> tags = new ArrayList<>();
            for (JsonElement e : req.getAsJsonArray("tags")) tags.add(str(e.getAsJsonObject(), "name"));
            t.add("tags", array(tags));
        }
        for (String copied : new String[]{"remind", "docs", "config_value"}) {
            if (req.has(copied)) t.add(copied, req.get(copied));
        }
        return response(null, OK, "success");
    }

    /** Closing (status 100) takes the task out of every list; another status is stored as it is. */
    private Object closeTask(JsonObject req, String user) {
        JsonObject t = tasks.get(num(req, "id"));
        if (t == null || num(t, "is_delete") == 1) return response(null, NOT_FOUND, "the task does not exist");
        if (!strings(t.get("managers")).contains(user) && !user.equals(str(t, "creator"))) {
            return response(null, NO_RIGHT, "only a person in charge or the creator may close the task");
        }
        if (num(req, "status") == 100) {
            t.addProperty("is_delete", 1);
        } else {
            t.addProperty("status", num(req, "status"));
        }
        return response(null, OK, "success");
    }

    // ------------------------------------------------------------------ progress

    private List<JsonObject> entries(int taskId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : progress) {
            if (num(p, "task_id") == taskId && num(p, "progress_id") == 0) list.add(p);
        }
        list.sort(Comparator.comparingInt((JsonObject p) -> p.get("id").getAsInt()).reversed());
        return list;
    }

    /** Entries newest first, each with its replies (oldest first); page 0 and 1 are the first page. */
    private Object progressList(int taskId, int page, int limit) {
        if (!tasks.containsKey(taskId)) return response(null, NOT_FOUND, "task " + taskId + " does not exist");
        List<JsonObject> list = entries(taskId);
        int from = Math.max(0, (Math.max(page, 1) - 1) * limit);
        JsonArray rows = new JsonArray();
        for (int i = from; i < Math.min(list.size(), from + limit); i++) {
            JsonObject entry = shown(list.get(i));
            JsonArray replys = new JsonArray();
            for (JsonObject p : progress) {
                if (num(p, "progress_id") == list.get(i).get("id").getAsInt()) replys.add(shown(p));
            }
            entry.add("replys", replys);
            rows.add(entry);
        }
        return response(rows, OK, "success");
    }

    /** A stored entry as the app reads it: the creator as a person, times as text. */
    private JsonObject shown(JsonObject p) {
        JsonObject r = p.deepCopy();
        r.add("creator", user(str(p, "creator")));
        r.addProperty("create_time", String.valueOf(p.get("create_time").getAsLong()));
        return r;
    }

    private Object addProgress(JsonObject req, String user) {
        JsonObject t = tasks.get(num(req, "task_id"));
        if (t == null || num(t, "is_delete") == 1) return response(null, NOT_FOUND, "the task does not exist");
        if (!strings(t.get("managers")).contains(user) && !user.equals(str(t, "creator"))) {
            return response(null, NO_RIGHT, "only a person in charge or the creator may report progress");
        }
        int value = num(req, "current_value");
        if (value < 0 || value > 100) return response(null, BAD_PARAM, "progress must be between 0 and 100");
        int light = req.has("status") ? num(req, "status") : num(t, "light_status");
        t.addProperty("current_value", value);
        t.addProperty("light_status", light == 0 ? 1 : light);
        t.addProperty("light_remark", str(req, "remark"));
        JsonObject p = newEntry(t, user);
        p.addProperty("remark", str(req, "remark"));
        p.addProperty("current_value", value);
        p.addProperty("status", light == 0 ? 1 : light);
        return response(shown(p), OK, "success");
    }

    private JsonObject newEntry(JsonObject task, String user) {
        JsonObject p = new JsonObject();
        p.addProperty("id", nextProgressId++);
        p.addProperty("task_id", task.get("id").getAsInt());
        p.addProperty("creator", user);
        p.addProperty("create_time", System.currentTimeMillis());
        progress.add(p);
        return p;
    }

    private Object addReply(JsonObject req, String user) {
        String content = str(req, "content").trim();
        if (content.isEmpty()) return response(null, BAD_PARAM, "the reply is empty");
        JsonObject entry = null;
        for (JsonObject p : progress) {
            if (p.get("id").getAsInt() == num(req, "progress_id") && num(p, "progress_id") == 0) entry = p;
        }
        if (entry == null) return response(null, NOT_FOUND, "the progress entry does not exist");
        JsonObject r = newEntry(tasks.get(num(entry, "task_id")), user);
        r.addProperty("progress_id", entry.get("id").getAsInt());
        r.addProperty("parent_id", num(req, "parent_id"));
        r.addProperty("content", content);
        r.addProperty("status", 1);
        return response(shown(r), OK, "success");
    }

    /** Passing (status 1) finishes the task; otherwise it stays open. Either way the remark is logged. */
    private Object acceptance(JsonObject req, String user) {
        JsonObject t = tasks.get(num(req, "task_id"));
        if (t == null || num(t, "is_delete") == 1) return response(null, NOT_FOUND, "the task does not exist");
        if (!user.equals(str(t, "creator")) && !strings(t.get("managers")).contains(user)) {
            return response(null, NO_RIGHT, "only the creator or a person in charge may accept the task");
        }
        boolean pass = num(req, "status") == 1;
        if (pass) {
            t.addProperty("status", STATUS_FINISH);
            t.addProperty("current_value", 100);
        }
        JsonObject p = newEntry(t, user);
        p.addProperty("remark", str(req, "remark"));
        p.addProperty("current_value", num(t, "current_value"));
        p.addProperty("status", num(t, "light_status"));
        return response(shown(p), OK, "success");
    }

    // ------------------------------------------------------------------ projects, tags, people

    private Object project(String spaceId) {
        JsonObject p = projectsBySpace.get(spaceId);
        if (p == null) return response(null, NOT_FOUND, "space " + spaceId + " has no task project");
        JsonObject r = new JsonObject();
        r.addProperty("id", str(p, "id"));
        r.addProperty("name", str(p, "name"));
        JsonArray managers = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("managers")) {
            JsonObject m = user(str(e.getAsJsonObject(), "no"));
            m.addProperty("type", num(e.getAsJsonObject(), "type"));
            managers.add(m);
        }
        r.add("managers", managers);
        return response(r, OK, "success");
    }

    private String projectName(String projectId) {
        for (JsonObject p : projectsBySpace.values()) {
            if (str(p, "id").equals(projectId)) return str(p, "name");
        }
        return "";
    }

    /** The most used tags of the open tasks, most used first. */
    private Object hotTags(int top) {
        Map<String, Integer> count = new LinkedHashMap<>();
        for (JsonObject t : tasks.values()) {
            if (num(t, "is_delete") == 1) continue;
            for (String tag : strings(t.get("tags"))) count.merge(tag, 1, Integer::sum);
        }
        List<Map.Entry<String, Integer>> sorted = new ArrayList<>(count.entrySet());
        sorted.sort((a, b) -> b.getValue() - a.getValue());
        JsonArray rows = new JsonArray();
        for (int i = 0; i < Math.min(top, sorted.size()); i++) {
            JsonObject tag = new JsonObject();
            tag.addProperty("name", sorted.get(i).getKey());
            tag.addProperty("description", "");
            rows.add(tag);
        }
        return response(rows, OK, "success");
    }

    /** People whose name, English name or number holds the keyword, as contacts. */
    private Object searchPeople(String keyword) {
        String k = keyword == null ? "" : keyword.trim().toLowerCase();
        JsonArray rows = new JsonArray();
        if (k.isEmpty()) return response(rows, OK, "success");
        for (JsonObject u : users.values()) {
            String no = str(u, "no");
            if (str(u, "name").toLowerCase().contains(k) || str(u, "name_en").toLowerCase().contains(k) || no.contains(k)) {
                JsonObject c = new JsonObject();
                c.addProperty("employeeShortId", no);
                c.addProperty("name", str(u, "name"));
                c.addProperty("nameEn", str(u, "name_en"));
                c.addProperty("deptShortName", str(u, "dept"));
                rows.add(c);
            }
        }
        return response(rows, OK, "success");
    }

    private Object spaces() {
        JsonArray rows = new JsonArray();
        for (JsonObject p : projectsBySpace.values()) {
            JsonObject s = new JsonObject();
            s.addProperty("id", str(p, "space_id"));
            s.addProperty("chName", str(p, "name"));
            rows.add(s);
        }
        JsonObject bo = new JsonObject();
        bo.addProperty("current", 1);
        bo.addProperty("total", rows.size());
        bo.addProperty("minTime", 0);
        bo.add("rows", rows);
        return response(bo, OK, "success");
    }

    private JsonObject user(String no) {
        JsonObject u = users.get(no);
        JsonObject r = new JsonObject();
        r.addProperty("no", no);
        r.addProperty("name", u == null ? no : str(u, "name"));
        r.addProperty("name_en", u == null ? no : str(u, "name_en"));
        r.addProperty("portrait", "");
        return r;
    }

    private JsonArray people(JsonElement nos) {
        JsonArray list = new JsonArray();
        for (String no : strings(nos)) list.add(user(no));
        return list;
    }

    // ------------------------------------------------------------------ plumbing

    private static String str(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int num(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? 0 : e.getAsInt();
    }

    private static List<String> strings(JsonElement e) {
        List<String> list = new ArrayList<>();
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                if (!x.isJsonNull()) list.add(x.getAsString());
            }
        }
        return list;
    }

    private static JsonArray array(List<String> values) {
        JsonArray a = new JsonArray();
        for (String v : values) a.add(v);
        return a;
    }

    private JsonObject body(HttpExchange ex) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        }
        JsonObject o = gson.fromJson(out.toString("UTF-8"), JsonObject.class);
        return o == null ? new JsonObject() : o;
    }

    private static Map<String, String> query(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return q;
    }

    static Map<String, Object> response(Object bo, String code, String msg) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("code", code);
        c.put("msg", msg);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("bo", bo == null ? JsonNull.INSTANCE : bo);
        r.put("code", c);
        return r;
    }

    private static void send(HttpExchange ex, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File file = new File(args.length > 1 ? args[1] : DEFAULT_SEED);
        TaskServer s = start(port, file);
        System.out.println("task stand-in server on " + s.baseUrl());
    }
}
