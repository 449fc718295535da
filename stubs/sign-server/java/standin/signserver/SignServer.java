/*
 * Stand-in for the agreement (treaty) server the signing part calls
 * (cn.com.talletia.android.sign.http.SignApi): a small HTTP server on the loopback address that keeps
 * each system's agreement versions and the users' answers, seeded from
 * stubs/sign-server/treaties.json, and computes each answer from them:
 *  - getTreatyStatus.serv: whether the account signed the system's latest version (isSign 1), and
 *    that version's texts;
 *  - addInfo.serv: records an answer (treatyStatus 1 agree, 0 disagree) to the latest version, after
 *    checking its verifyCode (SHA-256 of the values, in the order the app seals them);
 *  - getUserLastSignTreatyList.serv: the versions the account agreed to, latest first;
 *  - getSysInfo.serv: the system's latest version.
 * Answers: {"code":"0000","msg":...,"other":...}.
 *
 * The app points at it through cn.com.talletia.android.sign.http.HttpManager.baseUrl
 * (http://127.0.0.1:18421/). Start: SignServer.start(port, seedFile), or
 * `java standin.signserver.SignServer [port] [seedFile]`.
 */
package standin.signserver;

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
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Reads the seed JSON once, keeps its systems object and an in-memory list of answers, and serves
 * every request path from one handler that parses the body as a JSON object and picks the service
 * by how the path ends. Each service call runs under the server's own lock, which signatures()
 * also takes, so its copy never holds a half-added answer. An account's state for a version is the
 * last matching answer in the list, so a later disagree (0) cancels an earlier agree both for
 * isSign and for the agreed list. A system's latest version is the last element of its versions
 * array. Unknown paths and systems answer 0004; a body that is not a JSON object, a missing
 * numeric field, a wrong version or a wrong verifyCode answers 0005; all of them go out with HTTP
 * status 200, the code only in the envelope.
 */
public final class SignServer {
    public static final int DEFAULT_PORT = 18421;
    public static final String DEFAULT_SEED = "stubs/sign-server/treaties.json";

    static final String OK = "0000";
    static final String NOT_FOUND = "0004";
    static final String BAD_PARAM = "0005";

    private final Gson gson = new Gson();
    private final JsonObject systems;
    private final List<JsonObject> signatures = new ArrayList<>();
    private HttpServer server;

    SignServer(JsonObject seed) {
        systems = seed.getAsJsonObject("systems");
        for (JsonElement e : seed.getAsJsonArray("signatures")) {
            signatures.add(e.getAsJsonObject());
        }
    }

    public static SignServer start(int port, File seedFile) throws IOException {
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject();
        SignServer s = new SignServer(seed);
        s.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.server.createContext("/", s::handle);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    /** The answers recorded so far (account, systemNo, treatyVersion, treatyStatus, createDate). */
    public synchronized List<JsonObject> signatures() {
        return new ArrayList<>(signatures);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port, new File(args.length > 1 ? args[1] : DEFAULT_SEED));
        System.out.println("agreement server on 127.0.0.1:" + port);
    }

    private void handle(HttpExchange ex) throws IOException {
        JsonObject answer;
        try {
            String path = ex.getRequestURI().getPath();
            JsonObject body = JsonParser.parseString(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8))
                    .getAsJsonObject();
            synchronized (this) {
                if (path.endsWith("/treaty/getTreatyStatus.serv")) {
                    answer = status(body);
                } else if (path.endsWith("/treaty/addInfo.serv")) {
                    answer = add(body);
                } else if (path.endsWith("/treaty/getUserLastSignTreatyList.serv")) {
                    answer = list(body);
                } else if (path.endsWith("/treaty/getSysInfo.serv")) {
                    answer = info(body);
                } else {
                    answer = envelope(NOT_FOUND, "no such service: " + path);
                }
            }
        } catch (RuntimeException e) {
            answer = envelope(BAD_PARAM, String.valueOf(e.getMessage()));
        }
        byte[] out = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonObject status(JsonObject body) {
        JsonObject system = system(body);
        if (system == null) {
            return envelope(NOT_FOUND, "no system " + str(body, "systemNo"));
        }
        JsonObject latest = latest(system);
        JsonObject other = new JsonObject();
        JsonObject answer = lastAnswer(str(body, "account"), str(body, "systemNo"), str(latest, "treatyVersion"));
        other.addProperty("isSign", answer != null && answer.get("treatyStatus").getAsInt() == 1 ? 1 : 0);
        other.addProperty("treatyVersion", str(latest, "treatyVersion"));
        other.addProperty("treatyContentCn", str(latest, "treatyContentCn"));
        other.addProperty("treatyContentEn", str(latest, "treatyContentEn"));
        other.addProperty("treatyFrom", system.get("treatyFrom").getAsInt());
        return ok(other);
    }

    private JsonObject add(JsonObject body) {
        JsonObject system = system(body);
        if (system == null) {
            return envelope(NOT_FOUND, "no system " + str(body, "systemNo"));
        }
        String version = str(body, "treatyVersion");
        if (!version.equals(str(latest(system), "treatyVersion"))) {
            return envelope(BAD_PARAM, "version " + version + " is not the current agreement");
        }
        int status = body.get("treatyStatus").getAsInt();
        String sealed = str(body, "account") + str(body, "systemNo") + version + str(body, "signSourceTerminal")
                + status + str(body, "fromArea") + body.get("treatyFrom").getAsInt();
        if (!sha256(sealed).equals(str(body, "verifyCode"))) {
            return envelope(BAD_PARAM, "verifyCode does not match");
        }
        JsonObject signature = new JsonObject();
        signature.addProperty("account", str(body, "account"));
        signature.addProperty("systemNo", str(body, "systemNo"));
        signature.addProperty("treatyVersion", version);
        signature.addProperty("treatyStatus", status);
        signature.addProperty("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        signatures.add(signature);
        JsonObject other = new JsonObject();
        other.addProperty("treatyStatus", status);
        other.addProperty("treatyVersion", version);
        other.addProperty("createDate", str(signature, "createDate"));
        return ok(other);
    }

    private JsonObject list(JsonObject body) {
        JsonObject system = system(body);
        if (system == null) {
            return envelope(NOT_FOUND, "no system " + str(body, "systemNo"));
        }
        JsonArray versions = system.getAsJsonArray("versions");
        JsonArray list = new JsonArray();
        for (int i = versions.size() - 1; i >= 0; i--) {
            JsonObject v = versions.get(i).getAsJsonObject();
            JsonObject answer = lastAnswer(str(body, "account"), str(body, "systemNo"), str(v, "treatyVersion"));
            if (answer == null || answer.get("treatyStatus").getAsInt() != 1) {
                continue;
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("treatyVersion", str(v, "treatyVersion"));
            entry.addProperty("businessTreatyVersion", str(v, "treatyVersion"));
            entry.addProperty("treatyNameCn", str(v, "treatyNameCn"));
            entry.addProperty("treatyNameEn", str(v, "treatyNameEn"));
            entry.addProperty("publicDate", str(v, "publicDate"));
            entry.addProperty("createDate", str(answer, "createDate"));
            entry.addProperty("treatyFrom", String.valueOf(system.get("treatyFrom").getAsInt()));
            if (body.has("showContent") && body.get("showContent").getAsBoolean()) {
                entry.addProperty("treatyContent", str(v, "treatyContentCn") + "\n" + str(v, "treatyContentEn"));
            }
            list.add(entry);
        }
        JsonObject other = new JsonObject();
        other.add("list", list);
        return ok(other);
    }

    private JsonObject info(JsonObject body) {
        JsonObject system = system(body);
        if (system == null) {
            return envelope(NOT_FOUND, "no system " + str(body, "systemNo"));
        }
        return ok(latest(system).deepCopy());
    }

    private JsonObject system(JsonObject body) {
        String no = str(body, "systemNo");
        return systems.has(no) ? systems.getAsJsonObject(no) : null;
    }

    private static JsonObject latest(JsonObject system) {
        JsonArray versions = system.getAsJsonArray("versions");
        return versions.get(versions.size() - 1).getAsJsonObject();
    }

    private JsonObject lastAnswer(String account, String systemNo, String version) {
        JsonObject found = null;
        for (JsonObject s : signatures) {
            if (str(s, "account").equals(account) && str(s, "systemNo").equals(systemNo)
                    && str(s, "treatyVersion").equals(version)) {
                found = s;
            }
        }
        return found;
    }

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject ok(JsonObject other) {
        JsonObject answer = envelope(OK, "success");
        answer.add("other", other);
        return answer;
    }

    private static JsonObject envelope(String code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        return answer;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
