/*
 * Stand-in for the document server's upload service the document part calls
 * (cn.com.talletia.android.document.upload.http.api.IUploadFileApi): a small HTTP server on the
 * loopback address. It keeps the files it is sent in memory, chunk by chunk, keyed by their MD5, and
 * the documents saved into the libraries and folders of stubs/document-server/libraries.json:
 *  - fileStatus: whether it holds (part of) the file and which chunks ('1' held, '0' missing);
 *  - sendData: stores one chunk (multipart: name, type, size, fileMd5, chunk, file);
 *  - finish: joins the chunks, checks length and MD5, and keeps the file;
 *  - save2: records a finished file as a document of a library's folder.
 * Answers use the app's envelope {"code":{"code":"0000","msg":...},"bo":...}. The asking user is the
 * X-Emp-No header.
 *
 * The app points at it through DocumentHttpManager.BASE_URL (http://127.0.0.1:18420/). Start:
 * DocumentServer.start(port, seedFile), or `java standin.documentserver.DocumentServer [port] [seedFile]`.
 */
package standin.documentserver;

import com.google.gson.Gson;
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
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class DocumentServer {
    public static final int DEFAULT_PORT = 18420;
    public static final String DEFAULT_SEED = "stubs/document-server/libraries.json";

    static final String OK = "0000";
    static final String BAD_PARAM = "0005";
    static final String NOT_FOUND = "0004";
    static final String NO_RIGHT = "0006";

    private final Gson gson = new Gson();
    private final JsonObject seed;
    /** Chunks received per file MD5: chunk number to bytes. */
    private final Map<String, TreeMap<Integer, byte[]>> chunks = new HashMap<>();
    /** Announced size and chunk size per file MD5 (from fileStatus). */
    private final Map<String, long[]> announced = new HashMap<>();
    /** Finished files per MD5. */
    private final Map<String, byte[]> files = new HashMap<>();
    /** Saved documents, in order. */
    private final List<JsonObject> documents = new ArrayList<>();
    private int nextId = 1;
    private HttpServer server;

    DocumentServer(JsonObject seed) {
        this.seed = seed;
    }

    public static DocumentServer start(int port, File seedFile) throws IOException {
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject();
        DocumentServer s = new DocumentServer(seed);
        s.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.server.createContext("/", s::handle);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    /** The documents saved so far (library, folder, name, MD5, size, owner), newest last. */
    public synchronized List<JsonObject> documents() {
        return new ArrayList<>(documents);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port, new File(args.length > 1 ? args[1] : DEFAULT_SEED));
        System.out.println("document server on 127.0.0.1:" + port);
    }

    private void handle(HttpExchange ex) throws IOException {
        JsonObject answer;
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String user = ex.getRequestHeaders().getFirst("X-Emp-No");
            synchronized (this) {
                if (path.endsWith("/upload/fileStatus")) {
                    answer = fileStatus(query);
                } else if (path.endsWith("/upload/sendData")) {
                    answer = sendData(multipart(ex.getRequestHeaders().getFirst("Content-Type"), body));
                } else if (path.endsWith("/upload/finish")) {
                    answer = finish(query);
                } else if (path.endsWith("/upload/save2")) {
                    answer = save(JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject(), user);
                } else {
                    answer = error(NOT_FOUND, "no such service: " + path);
                }
            }
        } catch (RuntimeException e) {
            answer = error(BAD_PARAM, String.valueOf(e.getMessage()));
        }
        byte[] out = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonObject fileStatus(Map<String, String> q) {
        String md5 = need(q, "fileMd5");
        long size = Long.parseLong(need(q, "fileSize"));
        long chunkSize = Long.parseLong(need(q, "chunkSize"));
        if (library(q.get("libID")) == null) {
            return error(NOT_FOUND, "no library " + q.get("libID"));
        }
        announced.put(md5, new long[]{size, chunkSize});
        JsonObject bo = new JsonObject();
        if (files.containsKey(md5)) {
            bo.addProperty("exists", true);
            bo.addProperty("chunks", "1".repeat(chunkCount(size, chunkSize)));
        } else if (chunks.containsKey(md5)) {
            StringBuilder held = new StringBuilder();
            TreeMap<Integer, byte[]> got = chunks.get(md5);
            for (int i = 0; i <= got.lastKey(); i++) {
                held.append(got.containsKey(i) ? '1' : '0');
            }
            bo.addProperty("exists", true);
            bo.addProperty("chunks", held.toString());
        } else {
            bo.addProperty("exists", false);
            bo.addProperty("chunks", "");
        }
        return ok(bo);
    }

    private JsonObject sendData(Map<String, byte[]> parts) {
        String md5 = URLDecoder.decode(text(parts, "fileMd5"), StandardCharsets.UTF_8);
        int chunk = Integer.parseInt(text(parts, "chunk"));
        byte[] data = parts.get("file");
        if (data == null) {
            return error(BAD_PARAM, "no file part");
        }
        if (!announced.containsKey(md5)) {
            return error(BAD_PARAM, "fileStatus was not asked for " + md5);
        }
        chunks.computeIfAbsent(md5, k -> new TreeMap<>()).put(chunk, data);
        return ok(gson.toJsonTree(true));
    }

    private JsonObject finish(Map<String, String> q) {
        String md5 = need(q, "fileMd5");
        if (files.containsKey(md5)) {
            return ok(finished(md5));
        }
        long[] sizes = announced.get(md5);
        TreeMap<Integer, byte[]> got = chunks.get(md5);
        if (sizes == null || got == null) {
            return error(NOT_FOUND, "nothing was sent for " + md5);
        }
        int count = chunkCount(sizes[0], sizes[1]);
        ByteArrayOutputStream joined = new ByteArrayOutputStream();
        for (int i = 0; i < count; i++) {
            byte[] part = got.get(i);
            if (part == null) {
                return error(BAD_PARAM, "chunk " + i + " is missing");
            }
            joined.write(part, 0, part.length);
        }
        byte[] file = joined.toByteArray();
        if (file.length != sizes[0] || !md5(file).equals(md5)) {
            chunks.remove(md5);
            return error(BAD_PARAM, "the chunks do not make the announced file");
        }
        files.put(md5, file);
        chunks.remove(md5);
        return ok(finished(md5));
    }

    private JsonObject save(JsonObject body, String user) {
        String md5 = body.get("fileMd5").getAsString();
        if (!files.containsKey(md5)) {
            return error(NOT_FOUND, "no finished file " + md5);
        }
        JsonObject info = body.getAsJsonObject("fileInfo");
        String libraryId = info.get("libraryId").getAsString();
        JsonObject library = library(libraryId);
        if (library == null) {
            return error(NOT_FOUND, "no library " + libraryId);
        }
        String folderId = info.has("folderId") && !info.get("folderId").isJsonNull() ? info.get("folderId").getAsString() : "0";
        boolean folder = false;
        for (JsonElement f : library.getAsJsonArray("folders")) {
            folder |= f.getAsString().equals(folderId);
        }
        if (!folder) {
            return error(NOT_FOUND, "no folder " + folderId + " in library " + libraryId);
        }
        JsonObject names = seed.getAsJsonObject("users");
        if (user == null || !names.has(user)) {
            return error(NO_RIGHT, "unknown user " + user);
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        String name = user == null ? "" : names.get(user).getAsString();
        JsonObject doc = new JsonObject();
        doc.addProperty("id", String.valueOf(nextId++));
        doc.addProperty("libraryId", libraryId);
        doc.addProperty("folderId", folderId);
        doc.addProperty("fileName", body.get("fileName").getAsString());
        doc.addProperty("fileMd5", md5);
        doc.addProperty("fileGuid", "guid-" + md5);
        doc.addProperty("fileSize", String.valueOf(files.get(md5).length));
        doc.addProperty("fileExname", str(info, "fileExname"));
        doc.addProperty("contentType", str(info, "contentType"));
        doc.addProperty("encryptLevel", str(info, "encryptLevel"));
        doc.addProperty("searchRange", info.has("searchRange") ? info.get("searchRange").getAsInt() : 0);
        doc.addProperty("md5DirectTransfer", true);
        doc.addProperty("securityLevel", "0");
        doc.addProperty("versionNum", "1");
        doc.addProperty("fileSource", "mobile");
        doc.addProperty("enabledFlag", "Y");
        for (String who : new String[]{"creatorId", "ownerId", "lastUpdatedBy", "annexUpdatedBy"}) {
            doc.addProperty(who, user);
        }
        for (String who : new String[]{"creatorName", "ownerName", "lastUpdatedByName", "annexUpdatedByName"}) {
            doc.addProperty(who, name);
        }
        for (String when : new String[]{"createdDate", "lastUpdatedDate", "annexUpdatedDate"}) {
            doc.addProperty(when, now);
        }
        documents.add(doc);
        return ok(doc);
    }

    private JsonObject finished(String md5) {
        JsonObject bo = new JsonObject();
        bo.addProperty("fileGuid", "guid-" + md5);
        bo.addProperty("fileRight", true);
        return bo;
    }

    private JsonObject library(String id) {
        for (JsonElement e : seed.getAsJsonArray("libraries")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static int chunkCount(long size, long chunkSize) {
        return (int) Math.max(1, (size + chunkSize - 1) / chunkSize);
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonObject ok(JsonElement bo) {
        JsonObject answer = envelope(OK, "success");
        answer.add("bo", bo);
        return answer;
    }

    private static JsonObject error(String code, String msg) {
        return envelope(code, msg);
    }

    private static JsonObject envelope(String code, String msg) {
        JsonObject c = new JsonObject();
        c.addProperty("code", code);
        c.addProperty("msg", msg);
        JsonObject answer = new JsonObject();
        answer.add("code", c);
        return answer;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static String need(Map<String, String> q, String key) {
        String v = q.get(key);
        if (v == null || v.isEmpty()) {
            throw new IllegalArgumentException("missing " + key);
        }
        return v;
    }

    private static String text(Map<String, byte[]> parts, String name) {
        byte[] v = parts.get(name);
        if (v == null) {
            throw new IllegalArgumentException("missing part " + name);
        }
        return new String(v, StandardCharsets.UTF_8);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null) {
            return q;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    /** The parts of a multipart/form-data body, by their form names. */
    private static Map<String, byte[]> multipart(String contentType, byte[] body) {
        Map<String, byte[]> parts = new HashMap<>();
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) {
            throw new IllegalArgumentException("not a multipart body");
        }
        byte[] delimiter = ("--" + contentType.substring(b + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delimiter, headersEnd);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            int n = headers.indexOf("name=\"");
            if (n >= 0) {
                String name = headers.substring(n + 6, headers.indexOf('"', n + 6));
                int from = headersEnd + 4;
                int to = next - 2; // the CRLF before the delimiter
                byte[] value = new byte[Math.max(0, to - from)];
                System.arraycopy(body, from, value, 0, value.length);
                parts.put(name, value);
            }
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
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
