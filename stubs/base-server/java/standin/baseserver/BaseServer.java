/*
 * Stand-in for the servers of the app's base: the app configuration server
 * (cn.com.talletia.app.datasource.AppConfigDataRemoteSource: GET appconfig/v1/config) and the
 * device check server (cn.com.talletia.emp.security.device.http.DeviceCheckApi: POST
 * km-bff/device/check). A small HTTP server on the loopback address that answers from its own
 * stored data: the configuration of stubs/base-server/appconfig.json and the bound devices of
 * stubs/base-server/devices.properties. A device that is not bound gets the address of the
 * registration page (GET km-bff/device/register?androidId=...), which binds it.
 *
 * The app points at it through AppConfigDataRemoteSource.host and deviceCheckServer
 * (http://127.0.0.1:18390/ by default; the search server's settings name the same address). Start:
 * BaseServer.start(port, configFile, devicesFile), or `java standin.baseserver.BaseServer [port]`.
 */
package standin.baseserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public final class BaseServer {
    public static final int DEFAULT_PORT = 18390;
    public static final String DEFAULT_CONFIG = "stubs/base-server/appconfig.json";
    public static final String DEFAULT_DEVICES = "stubs/base-server/devices.properties";

    static final String OK = "0000";
    static final String USER_REQUIRED = "1000";
    static final String NOT_FOUND = "4040";

    private final JsonObject config;
    private final Map<String, String> devices;
    private final Gson gson = new Gson();
    private HttpServer server;

    public BaseServer(JsonObject config, Map<String, String> devices) {
        this.config = config;
        this.devices = new ConcurrentHashMap<>(devices);
    }

    public static BaseServer start(int port, File configFile, File devicesFile) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        BaseServer s = start(http, configFile, devicesFile);
        http.start();
        return s;
    }

    /**
     * Answers on [http], a server that other stand-ins of the same address may share (the search
     * server's paths, SearchServer.start(http, ..)): every path that none of them takes. Its owner starts it.
     */
    public static BaseServer start(HttpServer http, File configFile, File devicesFile) throws IOException {
        JsonObject config;
        try (Reader r = new InputStreamReader(new FileInputStream(configFile), StandardCharsets.UTF_8)) {
            config = JsonParser.parseReader(r).getAsJsonObject();
        }
        Properties p = new Properties();
        try (Reader r = new InputStreamReader(new FileInputStream(devicesFile), StandardCharsets.UTF_8)) {
            p.load(r);
        }
        Map<String, String> devices = new HashMap<>();
        for (String id : p.stringPropertyNames()) {
            devices.put(id, p.getProperty(id));
        }
        BaseServer s = new BaseServer(config, devices);
        s.server = http;
        s.server.createContext("/", s::handle);
        return s;
    }

    public static BaseServer start(int port) throws IOException {
        return start(port, new File(DEFAULT_CONFIG), new File(DEFAULT_DEVICES));
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Whether the Android ID [androidId] is bound. */
    public boolean isBound(String androidId) {
        return devices.containsKey(androidId);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = query(ex.getRequestURI().getRawQuery());
        try {
            if (path.endsWith("/appconfig/v1/config")) {
                json(ex, appConfig(query.get("userNo"), query.get("lang")));
            } else if (path.endsWith("/device/check")) {
                json(ex, deviceCheck(gson.fromJson(body(ex), JsonObject.class)));
            } else if (path.endsWith("/device/register")) {
                register(ex, query.get("androidId"), query.get("userNo"));
            } else {
                json(ex, response(null, NOT_FOUND, "no such service: " + path));
            }
        } catch (RuntimeException e) {
            json(ex, response(null, "5000", String.valueOf(e)));
        }
    }

    /** The stored configuration, module names in the language asked for; a user is required. */
    private Map<String, Object> appConfig(String userNo, String lang) {
        if (userNo == null || userNo.isEmpty()) {
            return response(null, USER_REQUIRED, "userNo is required");
        }
        JsonObject bo = config.deepCopy();
        boolean english = "en".equals(lang);
        JsonArray details = bo.getAsJsonArray("details");
        for (JsonElement e : details) {
            JsonObject d = e.getAsJsonObject();
            JsonElement en = d.remove("modelNameEn");
            if (english && en != null) {
                d.addProperty("modelName", en.getAsString());
            }
        }
        return response(bo, OK, "ok");
    }

    /** checkResult 1 for a bound device; 0 and the registration page otherwise. */
    private Map<String, Object> deviceCheck(JsonObject request) {
        String androidId = request == null || !request.has("androidId") ? "" : request.get("androidId").getAsString();
        Map<String, Object> bo = new LinkedHashMap<>();
        if (isBound(androidId)) {
            bo.put("checkResult", 1);
            bo.put("message", "bound to " + devices.get(androidId));
        } else {
            bo.put("checkResult", 0);
            bo.put("message", "unknown device");
            bo.put("url", baseUrl() + "km-bff/device/register?androidId=" + androidId);
        }
        return response(bo, OK, "ok");
    }

    private void register(HttpExchange ex, String androidId, String userNo) throws IOException {
        if (androidId != null && !androidId.isEmpty()) {
            devices.put(androidId, userNo == null ? "" : userNo);
        }
        byte[] html = ("<html><body><h3>Device registered</h3><p>" + androidId + "</p></body></html>")
                .getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(200, html.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(html);
        }
    }

    private static Map<String, Object> response(Object bo, String code, String msg) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("code", code);
        c.put("msg", msg);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", c);
        r.put("bo", bo);
        return r;
    }

    private void json(HttpExchange ex, Object answer) throws IOException {
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String body(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    public static void main(String[] args) throws IOException {
        BaseServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("base stand-in server at " + s.baseUrl());
    }
}
