/*
 * Stand-in for the mail/calendar server that the calendar module calls: a small HTTP server on the
 * loopback address answering from its own stored data (stubs/calendar-server/calendar.json, kept in
 * memory; events created through it are added there). The app points at it through
 * cn.com.talletia.lib.zm.commonutils.ZMAppConfigUtil.serverUrl (http://127.0.0.1:18430/).
 *   GET  /zmail/account?userNo=            the user's mail account
 *   GET  /calendar/events?userNo=&S=&E=&PNO=&PSIZE=   meetings and reminders of the user in [S, E]
 *   GET  /calendar/takeups?...             the user's busy times in [S, E]
 *   POST /calendar/events?userNo=          creates an event (JSON body), answers it with its ids
 * Every call needs the user's sign-in token in X-Auth-Value. Times are server time (GMT+08:00),
 * "yyyy-MM-dd HH:mm:ss" ("date": when the event was made); repeating events (RT D/W until RED) are
 * answered as one event per day they fall on. Answers: {"code": "0" or an error code, "msg", "data"}.
 * Start: CalendarServer.start(port, dataFile), or `java standin.calendarserver.CalendarServer [port] [dataFile]`.
 */
package standin.calendarserver;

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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class CalendarServer {
    public static final int DEFAULT_PORT = 18430;
    public static final String DEFAULT_DATA = "stubs/calendar-server/calendar.json";
    static final TimeZone ZONE = TimeZone.getTimeZone("GMT+08:00");

    private final JsonArray accounts;
    private final List<JsonObject> events = new ArrayList<>();
    private int nextId = 1000;
    private HttpServer server;

    CalendarServer(JsonObject data) {
        accounts = data.getAsJsonArray("accounts");
        for (JsonElement e : data.getAsJsonArray("events")) {
            events.add(seed(e.getAsJsonObject()));
        }
    }

    /** Starts a server on 127.0.0.1:[port] (0: any free port) with the data of [dataFile]. */
    public static CalendarServer start(int port, File dataFile) throws IOException {
        String json = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8);
        CalendarServer s = new CalendarServer(JsonParser.parseString(json).getAsJsonObject());
        s.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.server.createContext("/zmail/account", s::account);
        s.server.createContext("/calendar/events", ex -> s.events(ex, false));
        s.server.createContext("/calendar/takeups", ex -> s.events(ex, true));
        s.server.start();
        return s;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File file = new File(args.length > 1 ? args[1] : DEFAULT_DATA);
        System.out.println("calendar server on " + start(port, file).baseUrl());
    }

    /** e.g. http://127.0.0.1:18430/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** An event's BID: "B" and its id in six digits, so that no BID contains another (the calendar's cache takes one inside another as a repeat). */
    private static String bid(String id) {
        return String.format(Locale.ROOT, "B%06d", Integer.parseInt(id));
    }

    /** A stored event made from a seed entry: its day and times put on the calendar from today. */
    private JsonObject seed(JsonObject e) {
        JsonObject o = e.deepCopy();
        int day = e.get("day").getAsInt();
        o.addProperty("SD", day(day) + " " + e.get("start").getAsString() + ":00");
        o.addProperty("ED", day(day) + " " + e.get("end").getAsString() + ":00");
        if (e.has("RED")) {
            o.addProperty("RED", day(e.get("RED").getAsInt()) + " 23:59:59");
        }
        o.addProperty("BID", bid(e.get("ID").getAsString()));
        o.addProperty("date", str(o, "SD"));
        o.remove("day");
        o.remove("start");
        o.remove("end");
        return o;
    }

    private static String day(int offset) {
        Calendar c = Calendar.getInstance(ZONE);
        c.add(Calendar.DAY_OF_MONTH, offset);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        f.setTimeZone(ZONE);
        return f.format(c.getTime());
    }

    private void account(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        if (!signedIn(ex)) {
            send(ex, 401, answer("ComTokenTimeOut", null));
            return;
        }
        for (JsonElement a : accounts) {
            if (a.getAsJsonObject().get("userNo").getAsString().equals(q.get("userNo"))) {
                send(ex, 200, answer("0", a));
                return;
            }
        }
        send(ex, 200, answer("Null", null));
    }

    private synchronized void events(HttpExchange ex, boolean takeups) throws IOException {
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String user = q.getOrDefault("userNo", "");
        if (!signedIn(ex) || user.isEmpty()) {
            send(ex, 401, answer("ComTokenTimeOut", null));
            return;
        }
        if ("POST".equals(ex.getRequestMethod())) {
            create(ex, user);
            return;
        }
        Date from = parse(q.get("S"));
        Date to = parse(q.get("E"));
        if (from == null || to == null || to.before(from)) {
            send(ex, 200, answer("InvalidTime", null));
            return;
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject e : events) {
            boolean busy = "T".equals(str(e, "T"));
            boolean mine = user.equals(str(e, "UID")) || str(e, "P").contains("\"" + user + "\"");
            if (busy == takeups && mine) {
                found.addAll(occurrences(e, from, to));
            }
        }
        found.sort(Comparator.comparing(o -> o.get("SD").getAsString()));
        int pageNo = Math.max(1, intOf(q.get("PNO"), 1));
        int size = Math.max(1, intOf(q.get("PSIZE"), 50));
        JsonArray page = new JsonArray();
        for (int i = (pageNo - 1) * size; i < Math.min(found.size(), pageNo * size); i++) {
            page.add(found.get(i));
        }
        send(ex, 200, answer("0", page));
    }

    /** [e] in [from, to]: itself, or for a repeating event each repetition there until RED. */
    private static List<JsonObject> occurrences(JsonObject e, Date from, Date to) {
        List<JsonObject> out = new ArrayList<>();
        Date sd = parse(str(e, "SD"));
        Date ed = parse(str(e, "ED"));
        String rt = str(e, "RT");
        Date until = parse(str(e, "RED"));
        int step = "D".equals(rt) ? 1 : "W".equals(rt) ? 7 : 0;
        if (step == 0 || until == null) {
            if (!sd.after(to) && !ed.before(from)) {
                out.add(e);
            }
            return out;
        }
        long length = ed.getTime() - sd.getTime();
        Calendar c = Calendar.getInstance(ZONE);
        c.setTime(sd);
        while (!c.getTime().after(until) && !c.getTime().after(to)) {
            Date s = c.getTime();
            Date end = new Date(s.getTime() + length);
            if (!end.before(from)) {
                JsonObject o = e.deepCopy();
                o.addProperty("SD", format(s));
                o.addProperty("ED", format(end));
                o.addProperty("BID", str(e, "BID") + "_" + format(s).substring(0, 10).replace("-", ""));
                out.add(o);
            }
            c.add(Calendar.DAY_OF_MONTH, step);
        }
        return out;
    }

    private void create(HttpExchange ex, String user) throws IOException {
        JsonObject e;
        try {
            e = JsonParser.parseString(read(ex.getRequestBody())).getAsJsonObject();
        } catch (RuntimeException bad) {
            send(ex, 200, answer("BadRequest", null));
            return;
        }
        if (str(e, "TI").trim().isEmpty()) {
            send(ex, 200, answer("NoTitle", null));
            return;
        }
        Date sd = parse(str(e, "SD"));
        Date ed = parse(str(e, "ED"));
        if (sd == null || ed == null || !ed.after(sd)) {
            send(ex, 200, answer("InvalidTime", null));
            return;
        }
        String id = String.valueOf(nextId++);
        e.addProperty("ID", id);
        e.addProperty("BID", bid(id));
        e.addProperty("UID", user);
        e.addProperty("CD", format(new Date()));
        e.addProperty("date", str(e, "CD"));
        events.add(e);
        send(ex, 200, answer("0", e));
    }

    private static boolean signedIn(HttpExchange ex) {
        String token = ex.getRequestHeaders().getFirst("X-Auth-Value");
        return token != null && !token.isEmpty();
    }

    private static String answer(String code, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", "0".equals(code) ? "" : code);
        if (data != null) {
            o.add("data", data);
        }
        return o.toString();
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static int intOf(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static SimpleDateFormat fullFormat() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        f.setTimeZone(ZONE);
        f.setLenient(false);
        return f;
    }

    private static Date parse(String s) {
        if (s == null || s.isEmpty()) {
            return null;
        }
        try {
            return fullFormat().parse(s);
        } catch (ParseException e) {
            return null;
        }
    }

    private static String format(Date d) {
        return fullFormat().format(d);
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

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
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
