/*
 * Stand-in for the app centre server that the app centre plug-in calls (cn.com.talletia.emm.appcenter:
 * POST JSON {"CommandName":..,"Token":..} to /emm/appExchange/service.jssm and
 * /emm/statistics/service.jssm): a small HTTP server on the loopback address that answers from its
 * own stored apps (stubs/appcenter-server/apps.json): the EMM settings (GetEMMConfig), the apps
 * (GetALLApps), one app (GetAppDetail) and download counts (RecordDownloadData), and the package files
 * that the apps name (files/ beside apps.json, at the config's PackagePath /files). A request without
 * a known token is refused: known are the tokens of apps.json and, when started with the sign-in
 * server's address, the tokens that server confirms (its token check, as stubs/account-server answers it).
 * The app points at it through AppcenterApplication.setAppCenterLoadDataAddress (127.0.0.1, 18190;
 * the apps tab takes them from assets/softda.properties). Start: AppCenterServer.start(port, appsFile[, ssoUrl]),
 * or `java standin.appcenterserver.AppCenterServer [port] [appsFile] [ssoUrl]`.
 */
package standin.appcenterserver;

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
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public final class AppCenterServer {
    public static final int DEFAULT_PORT = 18190;
    public static final String DEFAULT_APPS = "stubs/appcenter-server/apps.json";

    static final String OK = "0000";
    static final String TOKEN_INVALID = "1001";
    static final String NOT_FOUND = "1004";
    static final String UNKNOWN_COMMAND = "1009";

    private final JsonObject data;
    private final Map<String, Integer> downloads = new HashMap<>();
    private HttpServer server;
    /** The package files (files/ beside the apps file). */
    private File files;
    /** The sign-in server's base URL (e.g. http://127.0.0.1:18380/), or null. */
    private String ssoUrl;

    public AppCenterServer(JsonObject data) {
        this.data = data;
    }

    /** Starts a server on 127.0.0.1:[port] (0: any free port) with the apps of [appsFile]. */
    public static AppCenterServer start(int port, File appsFile) throws IOException {
        return start(port, appsFile, null);
    }

    /** As above; tokens not in the apps file are checked at the sign-in server [ssoUrl]. */
    public static AppCenterServer start(int port, File appsFile, String ssoUrl) throws IOException {
        String json = new String(Files.readAllBytes(appsFile.toPath()), StandardCharsets.UTF_8);
        AppCenterServer s = new AppCenterServer(JsonParser.parseString(json).getAsJsonObject());
        s.ssoUrl = ssoUrl;
        s.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.server.createContext("/emm/", s::handle);
        s.files = new File(appsFile.getAbsoluteFile().getParentFile(), "files");
        s.server.createContext("/files/", s::sendFile);
        s.server.start();
        return s;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File file = new File(args.length > 1 ? args[1] : DEFAULT_APPS);
        System.out.println("app centre server on port " + start(port, file, args.length > 2 ? args[2] : null).port());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** How often each app's download was reported. */
    public synchronized Map<String, Integer> downloadCounts() {
        return new HashMap<>(downloads);
    }

    private void handle(HttpExchange ex) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) raw.write(buf, 0, n);
        }
        JsonObject req;
        try {
            req = JsonParser.parseString(raw.toString("UTF-8")).getAsJsonObject();
        } catch (RuntimeException e) {
            req = new JsonObject();
        }
        send(ex, answer(ex.getRequestURI().getPath(), req).toString());
    }

    /** The file at /files/PATH, or 404. */
    private void sendFile(HttpExchange ex) throws IOException {
        File file = new File(files, ex.getRequestURI().getPath().substring("/files/".length()));
        if (!file.isFile()) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    private JsonObject answer(String path, JsonObject req) {
        String command = str(req, "CommandName");
        if (!data.getAsJsonArray("tokens").contains(req.get("Token")) && !signedIn(str(req, "Token"))) {
            return reply(TOKEN_INVALID, "Token is invalid");
        }
        if (path.endsWith("/emm/statistics/service.jssm") && "RecordDownloadData".equals(command)) {
            JsonObject app = app(str(req, "AppId"));
            if (app == null) return reply(NOT_FOUND, "No app " + str(req, "AppId"));
            synchronized (this) {
                downloads.merge(str(req, "AppId"), 1, Integer::sum);
            }
            return reply(OK, "success");
        }
        if (!path.endsWith("/emm/appExchange/service.jssm")) return reply(UNKNOWN_COMMAND, "Unknown service " + path);
        switch (command) {
            case "GetEMMConfig": {
                JsonObject r = reply(OK, "success");
                r.add("Config", data.get("config"));
                return r;
            }
            case "GetALLApps": {
                JsonObject r = reply(OK, "success");
                r.add("AL", data.getAsJsonArray("apps"));
                return r;
            }
            case "GetAppDetail": {
                JsonObject app = app(str(req, "AppId"));
                if (app == null) return reply(NOT_FOUND, "No app " + str(req, "AppId"));
                JsonObject r = app.deepCopy();
                r.addProperty("RC", OK);
                r.addProperty("RM", "success");
                return r;
            }
            default:
                return reply(UNKNOWN_COMMAND, "Unknown command " + command);
        }
    }

    /** Whether the sign-in server knows [token] as a live sign-in. */
    private boolean signedIn(String token) {
        if (ssoUrl == null || token.isEmpty()) return false;
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(ssoUrl + "emp/zte-itp-emp-sso/token/client").openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            JsonObject body = new JsonObject();
            body.addProperty("token", token);
            c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
            try (InputStream in = c.getInputStream()) {
                JsonObject r = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                return OK.equals(str(r.getAsJsonObject("code"), "code"));
            }
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    private JsonObject app(String id) {
        for (JsonElement e : data.getAsJsonArray("apps")) {
            if (id.equals(str(e.getAsJsonObject(), "AppId"))) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject reply(String code, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("RC", code);
        r.addProperty("RM", msg);
        return r;
    }

    private static void send(HttpExchange ex, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
