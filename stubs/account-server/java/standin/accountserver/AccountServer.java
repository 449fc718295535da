/*
 * Stand-in for the single sign-on server the account part calls (cn.com.talletia.app.ztesso.http.SSOApi):
 * a small HTTP server on the loopback address that checks user numbers and passwords against its own
 * stored accounts (stubs/account-server/accounts.properties), issues tokens and answers in the form of
 * the app's SSOResponse / SSOResponseDataModel / SSONetCheckResponse classes.
 *
 * It also answers the face service (faceauth: face sign-in permission, privacy policy). The app points
 * at it through ztesso's BuildConfig.HOST_PROD and faceauth.utils.BASE_URL (port 18380) or the saved
 * server setting (SSODataSource.saveNetCheckServer). It answers the account information service too
 * (cn.com.talletia.app.zteaccount: people's cards and details, home advertisements) from cards.json
 * beside the accounts file; zteaccount's BASE_URL / BASE_URL2 name port 18380. Start: AccountServer.start(port, accountsFile),
 * or `java standin.accountserver.AccountServer [port] [accountsFile]`.
 */
package standin.accountserver;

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
import java.net.URLDecoder;
import java.nio.file.Files;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class AccountServer {
    public static final int DEFAULT_PORT = 18380;
    public static final String DEFAULT_ACCOUNTS = "stubs/account-server/accounts.properties";

    static final String OK = "0000";
    static final String USER_NO_EMPTY = "1000";
    static final String BAD_CREDENTIALS = "1001";
    static final String TOKEN_INVALID = "1002";
    static final String NOT_FOUND = "1004";
    static final long TTL_SECONDS = 7200;

    /** One stored account. */
    static final class Account {
        final String userNo, password, name, nameEn, dept, deptEn;
        final boolean face;

        Account(String userNo, String[] f) {
            this.userNo = userNo;
            this.password = f[0];
            this.name = f.length > 1 ? f[1] : userNo;
            this.nameEn = f.length > 2 ? f[2] : userNo;
            this.dept = f.length > 3 ? f[3] : "";
            this.deptEn = f.length > 4 ? f[4] : "";
            this.face = f.length > 5 && "face".equals(f[5]);
        }
    }

    /** A token issued at sign-in, with the secret key that renews it. */
    static final class Session {
        final String userNo, secretKey;
        final long expiresAt;

        Session(String userNo, String secretKey, long expiresAt) {
            this.userNo = userNo;
            this.secretKey = secretKey;
            this.expiresAt = expiresAt;
        }
    }

    private final Map<String, Account> accounts;
    /** cards.json: the people's cards and the home advertisements. */
    private JsonObject cards = new JsonObject();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();
    private HttpServer server;

    public AccountServer(Map<String, Account> accounts) {
        this.accounts = accounts;
    }

    /** Reads the accounts file: one line per account, see accounts.properties. */
    static Map<String, Account> readAccounts(File file) throws IOException {
        Properties p = new Properties();
        try (Reader r = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            p.load(r);
        }
        Map<String, Account> map = new HashMap<>();
        for (String no : p.stringPropertyNames()) {
            map.put(no, new Account(no, p.getProperty(no).split(",", -1)));
        }
        return map;
    }

    /** Starts a server on 127.0.0.1:[port] (0: any free port) with the accounts of [accountsFile]. */
    public static AccountServer start(int port, File accountsFile) throws IOException {
        AccountServer s = new AccountServer(readAccounts(accountsFile));
        File cardsFile = new File(accountsFile.getAbsoluteFile().getParentFile(), "cards.json");
        if (cardsFile.exists()) {
            s.cards = JsonParser.parseString(new String(Files.readAllBytes(cardsFile.toPath()),
                    StandardCharsets.UTF_8)).getAsJsonObject();
        }
        s.listen(port);
        return s;
    }

    private void listen(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base URL the app's SSO client takes, e.g. http://127.0.0.1:18380/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Object answer;
        try {
            if (path.endsWith("/emp/zte-itp-emp-config/deploy/list")) {
                answer = serverList();
            } else if (path.endsWith("/emp/zte-itp-emp-sso/info")) {
                Map<String, String> status = new HashMap<>();
                status.put("status", "ok");
                answer = status;
            } else if (path.endsWith("/emp/zte-itp-emp-sso/login/basic")) {
                answer = login(ex.getRequestHeaders().getFirst("X-Emp-No"), body(ex));
            } else if (path.endsWith("/emp/zte-itp-emp-sso/token/client")) {
                answer = checkToken(body(ex));
            } else if (path.endsWith("/emp/zte-itp-emp-sso/login/etoken")) {
                answer = renew(body(ex));
            } else if (path.endsWith("/user-service/user/getUserSupportFaceRecognition")) {
                answer = faceSupport(body(ex));
            } else if (path.endsWith("/user-service/policyNotification/getContentInfo")) {
                answer = facePolicy(body(ex));
            } else if (path.endsWith("/user-service/user/getAccountDisplayInfo")) {
                answer = displayInfo(query(ex).get("accountId"));
            } else if (path.endsWith("/user-service/user/queryUserById")) {
                Map<String, String> q = query(ex);
                answer = accounts.containsKey(q.get("currUserNo")) ? details(q.get("accountId"))
                        : response(null, USER_NO_EMPTY, "unknown user " + q.get("currUserNo"));
            } else if (path.endsWith("/user-service/user/queryUserCardList")) {
                answer = cardList(query(ex).get("currUserNo"), ex);
            } else if (path.endsWith("/user-service/advertise/list")) {
                String version = field(body(ex), "versionId");
                JsonArray ads = cards.has("advertise") && cards.getAsJsonObject("advertise").has(version)
                        ? cards.getAsJsonObject("advertise").getAsJsonArray(version) : new JsonArray();
                answer = response(ads, OK, "success");
            } else {
                send(ex, 404, "{}");
                return;
            }
        } catch (RuntimeException e) {
            answer = response(null, "9999", "bad request: " + e.getMessage());
        }
        send(ex, 200, gson.toJson(answer));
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

    private static String field(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    /**
     * The client sends the user number and the secret interleaved with a random number, one
     * character of each in turn, '#' filling the shorter ones (SSOEncryption.encryptNoAndToken).
     */
    static String[] splitCredentials(String blob) {
        StringBuilder no = new StringBuilder(), secret = new StringBuilder();
        String s = blob.trim();
        for (int i = 0; i + 1 < s.length(); i += 3) {
            no.append(s.charAt(i));
            secret.append(s.charAt(i + 1));
        }
        return new String[]{trimFill(no), trimFill(secret)};
    }

    private static String trimFill(StringBuilder sb) {
        int end = sb.length();
        while (end > 0 && sb.charAt(end - 1) == '#') end--;
        return sb.substring(0, end);
    }

    private Map<String, Object> login(String empNo, JsonObject req) {
        String[] cred = splitCredentials(field(req, "userNo"));
        if (empNo == null || empNo.trim().isEmpty()) {
            return response(null, USER_NO_EMPTY, "user number is empty");
        }
        Account account = accounts.get(empNo.trim());
        if (account == null || !account.userNo.equals(cred[0]) || !account.password.equals(cred[1])) {
            return response(null, BAD_CREDENTIALS, "Incorrect account or password");
        }
        return response(issue(account), OK, "success");
    }

    private Map<String, Object> checkToken(JsonObject req) {
        Session s = sessions.get(field(req, "token"));
        if (s == null || s.expiresAt < System.currentTimeMillis()) {
            return response(null, TOKEN_INVALID, "token is invalid or expired");
        }
        return response("valid", OK, "success");
    }

    private Map<String, Object> renew(JsonObject req) {
        String[] cred = splitCredentials(field(req, "userNo"));
        for (Map.Entry<String, Session> e : sessions.entrySet()) {
            Session s = e.getValue();
            if (s.userNo.equals(cred[0]) && s.secretKey.equals(cred[1])) {
                sessions.remove(e.getKey());
                return response(issue(accounts.get(s.userNo)), OK, "success");
            }
        }
        return response(null, TOKEN_INVALID, "etoken is invalid");
    }

    /** Face sign-in is open to the accounts whose line ends in ",face". */
    private Map<String, Object> faceSupport(JsonObject req) {
        Account a = accounts.get(field(req, "employeeShortId"));
        Map<String, Object> bo = new LinkedHashMap<>();
        bo.put("result", a != null && a.face);
        return response(bo, OK, "success");
    }

    private Map<String, Object> facePolicy(JsonObject req) {
        Map<String, Object> bo = new LinkedHashMap<>();
        bo.put("content", "zh".equals(field(req, "language"))
                ? "<html><body><p>人脸数据只保存在本设备上。</p></body></html>"
                : "<html><body><p>Your face data stays on this device.</p></body></html>");
        return response(bo, OK, "success");
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            try {
                q.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return q;
    }

    private JsonObject card(String userNo) {
        JsonObject all = cards.has("cards") ? cards.getAsJsonObject("cards") : new JsonObject();
        return userNo != null && all.has(userNo) ? all.getAsJsonObject(userNo) : null;
    }

    private static Map<String, Object> line(String code, String name, String value) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("code", code);
        e.put("name", name);
        e.put("value", value);
        return e;
    }

    /**
     * A person's card: the main information and one line per phone number (mobile, outside,
     * inside; with its remark), e-mail, signature and office location. An account without a card
     * gets a reply without one.
     */
    private Map<String, Object> displayInfo(String accountId) {
        Account a = accountId == null ? null : accounts.get(accountId);
        if (a == null) return response(null, NOT_FOUND, "No such account: " + accountId);
        JsonObject c = card(accountId);
        if (c == null) return response(null, OK, "success");
        Map<String, Object> main = new LinkedHashMap<>();
        main.put("accountId", a.userNo);
        main.put("accountName", c.has("accountName") ? c.get("accountName").getAsString() : a.userNo);
        main.put("name", a.name + " " + a.nameEn);
        List<Object> ext = new ArrayList<>();
        String[][] phones = {{"mobile", "Mobile"}, {"telOut", "Telephone"}, {"telInner", "Extension"}};
        for (String[] kind : phones) {
            if (!c.has(kind[0])) continue;
            for (JsonElement n : c.getAsJsonArray(kind[0])) {
                Map<String, Object> e = line(kind[0], kind[1], n.getAsString());
                for (String r : new String[]{"remarkZh", "remarkEn"}) {
                    if (c.has(r) && c.getAsJsonObject(r).has(n.getAsString())) {
                        e.put(r, c.getAsJsonObject(r).get(n.getAsString()).getAsString());
                    }
                }
                ext.add(e);
            }
        }
        if (c.has("email")) ext.add(line("email", "Email", c.get("email").getAsString()));
        if (c.has("signature")) ext.add(line("signature", "Signature", c.get("signature").getAsString()));
        Map<String, Object> bo = new LinkedHashMap<>();
        if (c.has("location")) {
            ext.add(line("officeLocation", "Office location", ""));
            bo.put("locationInfo", c.get("location"));
        }
        bo.put("mainInfo", main);
        bo.put("extendInfo", ext);
        return response(bo, OK, "success");
    }

    private Map<String, Object> detailsOf(Account a) {
        JsonObject c = card(a.userNo);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("employeeShortId", a.userNo);
        d.put("name", a.name);
        d.put("nameEn", a.nameEn);
        d.put("deptName", a.dept);
        d.put("deptNameEn", a.deptEn);
        if (c != null && c.has("email")) d.put("email", c.get("email").getAsString());
        if (c != null && c.has("mobile") && c.getAsJsonArray("mobile").size() > 0) {
            d.put("mobilePhone", c.getAsJsonArray("mobile").get(0).getAsString());
        }
        return d;
    }

    private Map<String, Object> details(String accountId) {
        Account a = accountId == null ? null : accounts.get(accountId);
        return a == null ? response(null, NOT_FOUND, "No such account: " + accountId) : response(detailsOf(a), OK, "success");
    }

    /** The details of each known account of the ids in the body (a JSON array); unknown ids are left out. */
    private Map<String, Object> cardList(String currUserNo, HttpExchange ex) throws IOException {
        if (!accounts.containsKey(currUserNo)) return response(null, USER_NO_EMPTY, "unknown user " + currUserNo);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        }
        List<Object> list = new ArrayList<>();
        for (JsonElement id : JsonParser.parseString(out.toString("UTF-8")).getAsJsonArray()) {
            Account a = accounts.get(id.getAsString());
            if (a != null) list.add(detailsOf(a));
        }
        return response(list, OK, "success");
    }

    private Map<String, Object> issue(Account a) {
        String token = UUID.randomUUID().toString();
        String secret = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, new Session(a.userNo, secret, System.currentTimeMillis() + TTL_SECONDS * 1000));
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("user_id", a.userNo);
        user.put("user_name", a.name);
        user.put("user_name_en", a.nameEn);
        user.put("dept_name", a.dept);
        user.put("dept_name_en", a.deptEn);
        Map<String, Object> bo = new LinkedHashMap<>();
        bo.put("secret_key", secret);
        bo.put("token", token);
        bo.put("ttl", TTL_SECONDS);
        bo.put("user", user);
        return bo;
    }

    private Map<String, Object> serverList() {
        Map<String, Object> ip = new LinkedHashMap<>();
        ip.put("ip", "127.0.0.1");
        ip.put("port", server.getAddress().getPort());
        List<Object> list = new ArrayList<>();
        list.add(ip);
        Map<String, Object> bo = new LinkedHashMap<>();
        bo.put("version", "1");
        bo.put("list", list);
        return response(bo, OK, "success");
    }

    private static Map<String, Object> response(Object bo, String code, String msg) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("code", code);
        c.put("msg", msg);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("bo", bo);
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
        File file = new File(args.length > 1 ? args[1] : DEFAULT_ACCOUNTS);
        AccountServer s = start(port, file);
        System.out.println("account stand-in server on " + s.baseUrl());
    }
}
