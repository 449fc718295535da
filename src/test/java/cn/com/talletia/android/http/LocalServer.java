/*
 * A small HTTP server for tests, built on the JDK's HttpServer. The test thread sets the answer,
 * and the server's threads read it and record the last request. This is why the shared fields are
 * volatile.
 */
package cn.com.talletia.android.http;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * A server on 127.0.0.1 that answers every request with the status and body set last, and keeps
 * the last request's path and body.
 */
public final class LocalServer implements AutoCloseable {

    private final HttpServer server;

    public volatile int status = 200;

    public volatile byte[] answer = new byte[0];

    public volatile String lastPath;

    public volatile String lastBody;

    public LocalServer() throws IOException {
        // Port 0 lets the system pick a free port, and port() reads the one chosen.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            lastPath = exchange.getRequestURI().getPath();
            lastBody = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            // The answer is read once into a local, so the length sent and the bytes written come
            // from the same array.
            byte[] body = answer;
            // A length of -1 tells HttpServer that the response has no body, which is what an
            // empty answer needs.
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            if (body.length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
    }

    public void answer(int status, String body) {
        this.status = status;
        this.answer = body.getBytes(StandardCharsets.UTF_8);
    }

    public String port() {
        return String.valueOf(server.getAddress().getPort());
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    @Override
    public void close() {
        // Stops at once, with no delay for exchanges still open.
        server.stop(0);
    }
}
