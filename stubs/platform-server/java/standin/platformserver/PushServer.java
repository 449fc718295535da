/*
 * Stand-in for the EMM push server that the push client keeps a WebSocket channel to
 * (cn.com.talletia.android.pushclient.service.PushService): a small WebSocket server on the loopback
 * address. On connect it sends the user (query parameter UID or userId) the messages stored for that user in
 * stubs/platform-server/push-messages.json; it answers a RegisterMsgService message with
 * RegMsgSerFeedback (the registrations it took), and keeps the MsgFeedback messages it gets.
 *
 * The app points at it through res/xml/map_push_server_config.xml (ws://127.0.0.1:18081/push).
 * Start: PushServer.start(port, dir), or `java standin.platformserver.PushServer [port] [dir]`.
 */
package standin.platformserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class PushServer extends WebSocketServer {
    public static final int DEFAULT_PORT = 18081;

    private final JsonObject stored;
    private final Gson gson = new Gson();
    private final List<String> registrations = Collections.synchronizedList(new ArrayList<String>());
    private final List<JsonObject> feedback = Collections.synchronizedList(new ArrayList<JsonObject>());
    private final CountDownLatch started = new CountDownLatch(1);

    private PushServer(int port, File dir) throws IOException {
        super(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        stored = new Gson().fromJson(new String(Files.readAllBytes(new File(dir, "push-messages.json").toPath()),
                StandardCharsets.UTF_8), JsonObject.class);
    }

    public static PushServer start(int port, File dir) throws IOException, InterruptedException {
        PushServer s = new PushServer(port, dir);
        s.start();
        s.started.await(10, TimeUnit.SECONDS);
        return s;
    }

    /** "UID/APPID" of each registration the clients sent. */
    public List<String> getRegistrations() {
        synchronized (registrations) {
            return new ArrayList<String>(registrations);
        }
    }

    /** The MsgFeedback messages the clients sent. */
    public List<JsonObject> getFeedback() {
        synchronized (feedback) {
            return new ArrayList<JsonObject>(feedback);
        }
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String uid = query(handshake.getResourceDescriptor(), "UID");
        if (uid == null) {
            uid = query(handshake.getResourceDescriptor(), "userId");
        }
        JsonElement messages = uid == null ? null : stored.get(uid);
        if (messages != null && messages.isJsonArray()) {
            for (JsonElement m : messages.getAsJsonArray()) {
                conn.send(gson.toJson(m));
            }
        }
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        JsonObject msg = gson.fromJson(message, JsonObject.class);
        String cnm = msg.has("CNM") ? msg.get("CNM").getAsString() : "";
        if ("RegisterMsgService".equals(cnm)) {
            JsonObject content = gson.fromJson(msg.getAsJsonObject("Data").get("MCT").getAsString(), JsonObject.class);
            JsonArray list = content.has("CLIST") ? content.getAsJsonArray("CLIST") : new JsonArray();
            for (JsonElement e : list) {
                JsonObject item = e.getAsJsonObject();
                registrations.add(item.get("UID").getAsString() + "/" + item.get("APPID").getAsString());
            }
            JsonObject feedbackContent = new JsonObject();
            feedbackContent.add("CLIST", list);
            JsonObject code = new JsonObject();
            code.addProperty("CC", "0000");
            JsonObject data = new JsonObject();
            data.addProperty("MCT", gson.toJson(feedbackContent));
            JsonObject reply = new JsonObject();
            reply.addProperty("CNM", "RegMsgSerFeedback");
            reply.add("Code", code);
            reply.add("Data", data);
            conn.send(gson.toJson(reply));
        } else if ("MsgFeedback".equals(cnm)) {
            feedback.add(msg);
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
    }

    private static String query(String resource, String key) {
        int q = resource.indexOf('?');
        if (q < 0) {
            return null;
        }
        for (String pair : resource.substring(q + 1).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(key)) {
                try {
                    return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                } catch (java.io.UnsupportedEncodingException e) {
                    return pair.substring(eq + 1);
                }
            }
        }
        return null;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port, new File(args.length > 1 ? args[1] : VersionServer.DEFAULT_DIR));
        System.out.println("push stand-in on 127.0.0.1:" + port);
    }
}
