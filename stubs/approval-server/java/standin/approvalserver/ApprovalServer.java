/*
 * Stand-in for the approval service the approval part calls (cn.com.talletia.approval.api.ApproveApi):
 * a small HTTP server on the loopback address that keeps the signed-in user's approval platforms,
 * to-dos (approvals waiting for this user) and applications (approvals this user started) in memory,
 * seeded from stubs/approval-server/approvals.json, and computes each answer from them: filtered and
 * paged lists, counts, details, approve/reject operations (which close the to-do and add an approval
 * record), reminders on an application, and attachment preview pages. Answers use the app's envelope:
 * {"code":{"code":"0000","msg":...},"bo":...}.
 *
 * The app points at it through cn.com.talletia.approval.commonutils.ApproveConstant.APPROVE_SERVER
 * (http://127.0.0.1:18407/). Start: ApprovalServer.start(port, seedFile), or
 * `java standin.approvalserver.ApprovalServer [port] [seedFile]`.
 */
package standin.approvalserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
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
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ApprovalServer {
    public static final int DEFAULT_PORT = 18407;
    public static final String DEFAULT_SEED = "stubs/approval-server/approvals.json";

    static final String OK = "0000";
    static final String NOT_FOUND = "0004";
    static final String BAD_PARAM = "0005";

    /** State of a to-do waiting for the user, and of an application still being approved. */
    static final String PENDING = "PENDING";
    static final String DONE = "DONE";

    private final Gson gson = new Gson();
    private final JsonObject me;
    private final JsonArray platforms;
    private final Map<String, JsonObject> todos = new LinkedHashMap<>();
    private final Map<String, JsonObject> applications = new LinkedHashMap<>();
    private final Map<String, JsonObject> attachments = new LinkedHashMap<>();
    private HttpServer server;

    ApprovalServer(JsonObject seed) {
        me = seed.getAsJsonObject("me");
        platforms = seed.getAsJsonArray("platforms");
        for (JsonElement e : seed.getAsJsonArray("todos")) {
            JsonObject t = e.getAsJsonObject();
            todos.put(str(t, "id"), t);
            collectAttachments(t);
        }
        for (JsonElement e : seed.getAsJsonArray("applications")) {
            JsonObject a = e.getAsJsonObject();
            applications.put(str(a, "id"), a);
            collectAttachments(a);
        }
    }

    private void collectAttachments(JsonObject receipt) {
        for (JsonElement e : array(receipt, "attachs")) {
            attachments.put(str(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        }
    }

    /** Starts a server on 127.0.0.1:[port] (0: any free port) with the data of [seedFile]. */
    public static ApprovalServer start(int port, File seedFile) throws IOException {
        JsonObject seed;
        try (Reader r = new InputStreamReader(new FileInputStream(seedFile), StandardCharsets.UTF_8)) {
            seed = new Gson().fromJson(r, JsonObject.class);
        }
        ApprovalServer s = new ApprovalServer(seed);
        s.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.server.createContext("/", s::handle);
        s.server.start();
        return s;
    }

    /** The server's address, e.g. http://127.0.0.1:18407/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The to-do or application [id] as stored now (state, opinions, reminders), or null. */
    public synchronized JsonObject receipt(String id) {
        JsonObject r = todos.containsKey(id) ? todos.get(id) : applications.get(id);
        return r == null ? null : r.deepCopy();
    }

    // ------------------------------------------------------------------ routing

    private static final Pattern TODO_DETAIL = Pattern.compile(".*/todeal/receipt/([^/]+)$");
    private static final Pattern APPLY_DETAIL = Pattern.compile(".*/iapply/receipt/([^/]+)$");
    private static final Pattern PREVIEW_PAGE = Pattern.compile(".*/preview/([^/]+)$");

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        try {
            Matcher m;
            if ((m = PREVIEW_PAGE.matcher(path)).matches() && "GET".equals(method)) {
                JsonObject attach;
                synchronized (this) {
                    attach = attachments.get(m.group(1));
                }
                if (attach == null) {
                    send(ex, 404, "text/plain", "no such attachment");
                } else {
                    send(ex, 200, "text/html", "<html><body><h1>" + escape(str(attach, "name")) + "</h1><p>"
                            + num(attach, "size") + " bytes</p></body></html>");
                }
                return;
            }
            if (path.endsWith("/iapply/mail/")) {
                boolean reminded;
                synchronized (this) {
                    reminded = remind(body(ex));
                }
                send(ex, reminded ? 200 : 400, "application/json", "{}");
                return;
            }
            Object answer;
            synchronized (this) {
                answer = route(path, method, ex);
            }
            if (answer == null) {
                send(ex, 404, "application/json", "{}");
            } else {
                send(ex, 200, "application/json", gson.toJson(answer));
            }
        } catch (RuntimeException e) {
            send(ex, 200, "application/json", gson.toJson(response(null, BAD_PARAM, "bad request: " + e.getMessage())));
        }
    }

    private Object route(String path, String method, HttpExchange ex) throws IOException {
        Matcher m;
        if ("GET".equals(method)) {
            if (path.endsWith("/data/platform/")) {
                return response(platforms, OK, "success");
            } else if (path.endsWith("/todeal/count/")) {
                return response(new JsonPrimitive(String.valueOf(pending(todos).size())), OK, "success");
            } else if (path.endsWith("/iapply/count/")) {
                return response(new JsonPrimitive(String.valueOf(pending(applications).size())), OK, "success");
            } else if ((m = TODO_DETAIL.matcher(path)).matches()) {
                return todoDetail(m.group(1));
            } else if ((m = APPLY_DETAIL.matcher(path)).matches()) {
                return applyDetail(m.group(1));
            }
        } else if ("POST".equals(method)) {
            if (path.endsWith("/todeal/receipt/")) {
                return list(pending(todos), body(ex), true);
            } else if (path.endsWith("/iapply/receipt/")) {
                return list(pending(applications), body(ex), false);
            } else if (path.endsWith("/todeal/operate/")) {
                return operate(body(ex));
            } else if (path.endsWith("/data/preview/")) {
                return preview(body(ex));
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ lists

    private static List<JsonObject> pending(Map<String, JsonObject> receipts) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject r : receipts.values()) {
            if (PENDING.equals(str(r, "state"))) found.add(r);
        }
        return found;
    }

    /** One page of the receipts that match the request's filter, newest first. */
    private JsonObject list(List<JsonObject> receipts, JsonObject request, boolean todo) {
        int page = Math.max(1, num(request, "page"));
        int rows = num(request, "rows") > 0 ? num(request, "rows") : 50;
        JsonObject filter = request.has("bo") && request.get("bo").isJsonObject() ? request.getAsJsonObject("bo") : new JsonObject();
        String keyword = str(filter, "keyword").trim().toLowerCase(Locale.ROOT);
        long from = filter.has("from") && !filter.get("from").isJsonNull() ? filter.get("from").getAsLong() : Long.MIN_VALUE;
        long to = filter.has("to") && !filter.get("to").isJsonNull() ? filter.get("to").getAsLong() : Long.MAX_VALUE;
        List<String> platformCodes = new ArrayList<>();
        for (JsonElement e : array(filter, "platform")) platformCodes.add(e.getAsString());

        List<JsonObject> found = new ArrayList<>();
        for (JsonObject r : receipts) {
            long created = Long.parseLong(str(r, "createDate"));
            if (created < from || created > to) continue;
            if (!platformCodes.isEmpty() && !platformCodes.contains(str(r, "platformCode"))) continue;
            if (!keyword.isEmpty() && !(str(r, "reqTitle") + " " + str(r, "submitterName") + " " + str(r, "submitterId"))
                    .toLowerCase(Locale.ROOT).contains(keyword)) continue;
            found.add(r);
        }
        found.sort((a, b) -> Long.compare(Long.parseLong(str(b, "createDate")), Long.parseLong(str(a, "createDate"))));
        JsonArray pageRows = new JsonArray();
        for (int i = (page - 1) * rows; i < found.size() && i < page * rows; i++) {
            pageRows.add(todo ? todoRow(found.get(i)) : applyRow(found.get(i)));
        }
        JsonObject bo = new JsonObject();
        bo.addProperty("total", found.size());
        bo.add("rows", pageRows);
        return response(bo, OK, "success");
    }

    private static final String[] TODO_ROW = {"id", "reqTitle", "auditType", "subBusiType", "appCode", "auditBillNo",
            "approveStatus", "busiNo", "serverNo", "auditOutlineContent", "operateList", "imgUrl", "createDate",
            "submitterName", "submitterId", "quick", "platformCode", "completedSignMsg"};

    private static final String[] APPLY_ROW = {"id", "reqTitle", "createDate", "platformCode", "subBusiType", "busiNo",
            "serverNo", "appCod", "auditBillNo", "countersign", "auditOutlineContent", "approver"};

    private static final String[] TODO_DETAIL_FIELDS = {"id", "reqTitle", "appCode", "submitterName", "submitterId",
            "createDate", "imgUrl", "completedSignMsg", "auditOutlineContent", "opinions", "attachs", "operateList",
            "extendControl", "droplists", "nextApprover"};

    private static final String[] APPLY_DETAIL_FIELDS = {"id", "reqTitle", "submitterName", "submitterId", "createDate",
            "imgUrl", "auditOutlineContent", "opinions", "attachs"};

    private static JsonObject pick(JsonObject from, String[] fields) {
        JsonObject o = new JsonObject();
        for (String f : fields) {
            if (from.has(f)) o.add(f, from.get(f).deepCopy());
        }
        return o;
    }

    private JsonObject todoRow(JsonObject t) {
        return pick(t, TODO_ROW);
    }

    private JsonObject applyRow(JsonObject a) {
        return pick(a, APPLY_ROW);
    }

    // ------------------------------------------------------------------ details

    private JsonObject todoDetail(String id) {
        JsonObject t = todos.get(id);
        if (t == null || !PENDING.equals(str(t, "state"))) {
            return response(null, NOT_FOUND, "the to-do " + id + " is not waiting for you");
        }
        return response(pick(t, TODO_DETAIL_FIELDS), OK, "success");
    }

    private JsonObject applyDetail(String id) {
        JsonObject a = applications.get(id);
        if (a == null) {
            return response(null, NOT_FOUND, "no application " + id);
        }
        JsonObject bo = pick(a, APPLY_DETAIL_FIELDS);
        bo.addProperty("submitterName", str(me, "name"));
        bo.addProperty("submitterId", str(me, "id"));
        return response(bo, OK, "success");
    }

    // ------------------------------------------------------------------ operations

    /**
     * Approves, rejects or answers the to-do: the operation must be one the to-do offers, an
     * operation of type "REQ" needs an opinion, and agreeing to a to-do that names next approvers
     * needs one of them. The to-do then leaves the user's list and gains an approval record.
     */
    private JsonObject operate(JsonObject request) {
        String id = str(request, "id");
        JsonObject t = todos.get(id);
        if (t == null || !PENDING.equals(str(t, "state"))) {
            return response(null, NOT_FOUND, "the to-do " + id + " is not waiting for you");
        }
        String code = str(request, "operateCode");
        JsonObject operation = null;
        for (JsonElement e : array(t, "operateList")) {
            if (code.equals(str(e.getAsJsonObject(), "operateCode"))) operation = e.getAsJsonObject();
        }
        if (operation == null) {
            return response(null, BAD_PARAM, "the to-do offers no operation " + code);
        }
        String comment = str(request, "comment").trim();
        if ("REQ".equals(str(operation, "operateType")) && comment.isEmpty()) {
            return response(null, BAD_PARAM, "an opinion is required");
        }
        String next = str(request, "nextApprover");
        JsonObject nextApprover = null;
        JsonArray candidates = array(t, "nextApprover");
        if ("1".equals(code) && candidates.size() > 0) {
            for (JsonElement e : candidates) {
                if (!next.isEmpty() && next.equals(str(e.getAsJsonObject(), "labelValue"))) nextApprover = e.getAsJsonObject();
            }
            if (nextApprover == null) {
                return response(null, BAD_PARAM, "choose one of the next approvers");
            }
        }
        JsonObject opinion = new JsonObject();
        opinion.addProperty("operateNodeType", str(request, "operateNodeType"));
        opinion.addProperty("auditResult", str(operation, "operateName"));
        opinion.addProperty("auditOpinion", comment);
        opinion.addProperty("approverName", str(me, "name"));
        opinion.addProperty("approverId", str(me, "id"));
        opinion.addProperty("approveTime", String.valueOf(System.currentTimeMillis()));
        if (nextApprover != null) {
            JsonObject result = new JsonObject();
            result.addProperty("labelTitle", str(nextApprover, "labelTitle"));
            result.addProperty("labelValue", str(nextApprover, "labelValue"));
            JsonArray results = new JsonArray();
            results.add(result);
            opinion.add("resultList", results);
        }
        if (!t.has("opinions") || !t.get("opinions").isJsonArray()) t.add("opinions", new JsonArray());
        t.getAsJsonArray("opinions").add(opinion);
        t.addProperty("state", DONE);
        t.addProperty("result", code);
        return response(new JsonPrimitive(str(operation, "operateName")), OK, "success");
    }

    /** A reminder to the approvers of an application still being approved. */
    private boolean remind(JsonObject request) {
        JsonObject a = applications.get(str(request, "id"));
        if (a == null || !PENDING.equals(str(a, "state"))) return false;
        a.addProperty("reminders", num(a, "reminders") + 1);
        return true;
    }

    /** The address of the attachment's preview page. */
    private JsonObject preview(JsonObject attach) {
        String id = str(attach, "id");
        if (!attachments.containsKey(id)) {
            return response(null, NOT_FOUND, "no attachment " + id);
        }
        return response(new JsonPrimitive(baseUrl() + "preview/" + id), OK, "success");
    }

    // ------------------------------------------------------------------ helpers

    private static JsonObject response(JsonElement bo, String code, String msg) {
        JsonObject c = new JsonObject();
        c.addProperty("code", code);
        c.addProperty("msg", msg);
        JsonObject r = new JsonObject();
        r.add("code", c);
        r.add("bo", bo == null ? JsonNull.INSTANCE : bo);
        return r;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int num(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private static JsonArray array(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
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

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File seed = new File(args.length > 1 ? args[1] : DEFAULT_SEED);
        ApprovalServer s = start(port, seed);
        System.out.println("approval stand-in on " + s.baseUrl());
    }
}
