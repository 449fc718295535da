/*
 * Stand-in for the mail server the mail part sends through (com.talletia.softda.email: JavaMail's
 * SMTP transport): a small SMTP server on the loopback address. It checks AUTH PLAIN/LOGIN against
 * its stored accounts (stubs/mail-server/accounts.properties: address=password), takes MAIL FROM,
 * RCPT TO and DATA, and keeps each accepted message in the mailbox of each recipient, in memory.
 *
 * The app points at it through its mail settings (moa_config email_send_server_ip / email_smtp_port,
 * whose defaults are 127.0.0.1 and 18425). Start: MailServer.start(port, accountsFile), or
 * `java standin.mailserver.MailServer [port] [accountsFile]`.
 */
package standin.mailserver;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public final class MailServer {
    public static final int DEFAULT_PORT = 18425;
    public static final String DEFAULT_ACCOUNTS = "stubs/mail-server/accounts.properties";

    private final ServerSocket socket;
    private final Properties accounts = new Properties();
    /** Raw messages (headers and body, as sent in DATA) by recipient address. */
    private final Map<String, List<String>> mailboxes = new ConcurrentHashMap<>();

    private MailServer(int port, InputStream accountsIn) throws IOException {
        if (accountsIn != null) {
            try (InputStream in = accountsIn) {
                accounts.load(in);
            }
        }
        socket = new ServerSocket(port, 10, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this::acceptLoop, "mail-standin");
        t.setDaemon(true);
        t.start();
    }

    public static MailServer start(int port, String accountsFile) throws IOException {
        return new MailServer(port, new FileInputStream(accountsFile));
    }

    public int port() {
        return socket.getLocalPort();
    }

    /** The messages delivered to an address, oldest first. */
    public List<String> mailbox(String address) {
        List<String> box = mailboxes.get(address.toLowerCase());
        return box == null ? new ArrayList<>() : new ArrayList<>(box);
    }

    public void stop() throws IOException {
        socket.close();
    }

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                new Thread(() -> serve(client), "mail-standin-session").start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        try (Socket s = client) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            OutputStream out = s.getOutputStream();
            reply(out, "220 localhost ESMTP stand-in");
            boolean authed = false;
            String from = null;
            List<String> rcpts = new ArrayList<>();
            String line;
            while ((line = in.readLine()) != null) {
                String cmd = line.toUpperCase();
                if (cmd.startsWith("EHLO")) {
                    reply(out, "250-localhost\r\n250-AUTH PLAIN LOGIN\r\n250 8BITMIME");
                } else if (cmd.startsWith("HELO")) {
                    reply(out, "250 localhost");
                } else if (cmd.startsWith("AUTH PLAIN")) {
                    String arg = line.length() > 11 ? line.substring(11).trim() : "";
                    if (arg.isEmpty()) {
                        reply(out, "334 ");
                        arg = in.readLine();
                    }
                    String[] parts = decode(arg).split("\u0000", -1);
                    authed = parts.length == 3 && checkPassword(parts[1], parts[2]);
                    reply(out, authed ? "235 Authentication successful" : "535 Authentication failed");
                } else if (cmd.startsWith("AUTH LOGIN")) {
                    reply(out, "334 VXNlcm5hbWU6");
                    String user = decode(in.readLine());
                    reply(out, "334 UGFzc3dvcmQ6");
                    String pass = decode(in.readLine());
                    authed = checkPassword(user, pass);
                    reply(out, authed ? "235 Authentication successful" : "535 Authentication failed");
                } else if (cmd.startsWith("MAIL FROM:")) {
                    if (!authed) {
                        reply(out, "530 Authentication required");
                        continue;
                    }
                    from = address(line.substring(10));
                    rcpts.clear();
                    reply(out, "250 OK");
                } else if (cmd.startsWith("RCPT TO:")) {
                    if (from == null) {
                        reply(out, "503 MAIL first");
                        continue;
                    }
                    rcpts.add(address(line.substring(8)).toLowerCase());
                    reply(out, "250 OK");
                } else if (cmd.equals("DATA")) {
                    if (rcpts.isEmpty()) {
                        reply(out, "503 RCPT first");
                        continue;
                    }
                    reply(out, "354 End data with <CR><LF>.<CR><LF>");
                    StringBuilder data = new StringBuilder();
                    while ((line = in.readLine()) != null && !line.equals(".")) {
                        data.append(line.startsWith("..") ? line.substring(1) : line).append("\r\n");
                    }
                    for (String r : rcpts) {
                        mailboxes.computeIfAbsent(r, k -> new ArrayList<>()).add(data.toString());
                    }
                    from = null;
                    rcpts.clear();
                    reply(out, "250 OK queued");
                } else if (cmd.equals("RSET")) {
                    from = null;
                    rcpts.clear();
                    reply(out, "250 OK");
                } else if (cmd.equals("NOOP")) {
                    reply(out, "250 OK");
                } else if (cmd.equals("QUIT")) {
                    reply(out, "221 Bye");
                    return;
                } else {
                    reply(out, "502 Command not implemented");
                }
            }
        } catch (IOException | IllegalArgumentException e) {
            // the session ends with the connection
        }
    }

    private boolean checkPassword(String user, String pass) {
        String stored = accounts.getProperty(user);
        return stored != null && stored.equals(pass);
    }

    private static String address(String arg) {
        String a = arg.trim();
        int lt = a.indexOf('<');
        int gt = a.indexOf('>');
        return lt >= 0 && gt > lt ? a.substring(lt + 1, gt) : a.split(" ")[0];
    }

    private static String decode(String b64) {
        return new String(Base64.getDecoder().decode(b64 == null ? "" : b64.trim()), StandardCharsets.UTF_8);
    }

    private static void reply(OutputStream out, String text) throws IOException {
        out.write((text + "\r\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        MailServer server = start(port, args.length > 1 ? args[1] : DEFAULT_ACCOUNTS);
        System.out.println("mail stand-in on 127.0.0.1:" + server.port());
        Thread.currentThread().join();
    }
}
