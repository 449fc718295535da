/*
 * Tests the resumable update download against a local HttpServer serving a 3000-byte body, and the
 * install intent that the finished-download notification carries. The server records the last
 * Range header and, when one is sent, answers 206 with only the tail of the body, so resuming from
 * a partial file can be checked byte for byte. download runs HttpDownloader on the test thread
 * with an UpdateDownloadListener that reports through a main-looper handler, then idles the looper
 * so the collected what codes are complete. The last test swaps MainService statics for its own
 * Updator and restores them before asserting.
 */
package com.talletia.softda.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import androidx.core.content.FileProvider;

import com.sun.net.httpserver.HttpServer;
import com.talletia.modp.util.download.HttpDownloader;
import com.talletia.softda.MainService;
import com.talletia.softda.update.http.UpdateDownloadListener;
import com.talletia.softda.util.SystemUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateDownloadTest
{
    /**
     * Each byte holds its index truncated to a byte, so a write at the wrong offset breaks the
     * comparison.
     */
    private static final byte[] APK = new byte[3000];

    private HttpServer server;
    private final AtomicReference<String> lastRange = new AtomicReference<String>();
    private final List<Integer> whats = new ArrayList<Integer>();

    @Before
    public void startServer() throws Exception
    {
        for (int i = 0; i < APK.length; i++)
        {
            APK[i] = (byte) i;
        }
        // Port 0 picks any free loopback port; url reads the chosen port back.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Only paths under /app.apk have a handler; /none.apk gets the server's 404.
        server.createContext("/app.apk", exchange -> {
            // Only "bytes=N-" is handled: substring(6, length - 1) drops the "bytes=" prefix and
            // the trailing dash, so "bytes=1000-" gives 1000.
            String range = exchange.getRequestHeaders().getFirst("Range");
            lastRange.set(range);
            int from = range == null ? 0 : Integer.parseInt(range.substring(6, range.length() - 1));
            // The length is the remaining count, 3000 - 1000 = 2000 in the resume case.
            exchange.sendResponseHeaders(range == null ? 200 : 206, APK.length - from);
            OutputStream out = exchange.getResponseBody();
            out.write(APK, from, APK.length - from);
            out.close();
        });
        server.start();
    }

    @After
    public void stopServer()
    {
        server.stop(0);
    }

    private String url(String path)
    {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private void download(String url, File file, long already) throws Exception
    {
        Handler handler = new Handler(Looper.getMainLooper())
        {
            @Override
            public void handleMessage(Message msg)
            {
                whats.add(msg.what);
            }
        };
        // The same offset goes to both the listener and the downloader.
        UpdateDownloadListener listener = new UpdateDownloadListener(RuntimeEnvironment.getApplication(), handler, already, "2.0");
        HttpDownloader downloader = new HttpDownloader(url, file.getPath(), already, listener);
        // run() is called directly rather than on a thread, so the transfer is over when it
        // returns.
        downloader.run();
        // Flushes the listener's posted messages into whats.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aStoppedDownloadGoesOnFromWhereItStopped() throws Exception
    {
        File apk = new File(RuntimeEnvironment.getApplication().getFilesDir(), "OCClient.apk");
        // A partial file holding the first 1000 bytes, to resume from.
        FileOutputStream part = new FileOutputStream(apk);
        part.write(APK, 0, 1000);
        part.close();

        download(url("/app.apk"), apk, 1000);

        // Only bytes from 1000 on were requested, yet the file equals the whole body, so the
        // downloader appended to the partial file instead of overwriting it.
        assertEquals("bytes=1000-", lastRange.get());
        assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));
        // a progress message per block read, then 1: the download is complete
        assertTrue(whats.size() >= 2);
        assertEquals(Integer.valueOf(1), whats.get(whats.size() - 1));
    }

    @Test
    public void aDownloadThatGotNothingFails() throws Exception
    {
        File apk = new File(RuntimeEnvironment.getApplication().getFilesDir(), "missing.apk");
        // A 404 path: exactly one message, what 2, and no progress messages.
        download(url("/none.apk"), apk, 0);
        assertEquals(1, whats.size());
        assertEquals(Integer.valueOf(2), whats.get(0));
    }

    @Test
    public void theFinishedDownloadsNotificationHandsTheInstallerAContentLink()
    {
        // the update's path was fixed when the first test loaded it; FileProvider keeps the folders of its first use
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(SystemUtil.SDCARD_PATH));
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // MainService.context and MainService.updator are static, so the old context is kept and
        // both are restored before any assertion can fail.
        Context before = MainService.context;
        MainService.context = RuntimeEnvironment.getApplication();
        Updator updator = new Updator();
        MainService.updator = updator;
        // Offset 0 and version "2.0"; the listener exists before the notification is shown.
        updator.createDownloadListener(0, "2.0");
        updator.showNotification(0);
        // Sends code 1, the completion code the download test ends with, straight to the updator's
        // handler.
        updator.handler.handleMessage(Message.obtain(updator.handler, 1));
        MainService.context = before;
        MainService.updator = null;
        // The notification's PendingIntent wraps the install intent; the shadow exposes it for
        // inspection.
        Intent install = shadowOf(updator.pendingIntent).getSavedIntent();
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
