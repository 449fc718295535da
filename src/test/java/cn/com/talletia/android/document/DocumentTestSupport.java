package cn.com.talletia.android.document;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import cn.com.talletia.android.document.upload.entity.DocumentFileEntity;
import io.realm.Realm;
import standin.documentserver.DocumentServer;

import static org.robolectric.Shadows.shadowOf;

/** The document server stand-in on the port the app's setting names, and the document screens' waits. */
final class DocumentTestSupport {
    private static DocumentServer server;

    static DocumentServer startServer() throws Exception {
        stopServer();
        server = DocumentServer.start(DocumentServer.DEFAULT_PORT, new File(DocumentServer.DEFAULT_SEED));
        return server;
    }

    static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /**
     * The document service as the program finds it, with the router pointed at this test's
     * application (ARouter is static and keeps the application it was first set up with).
     */
    static cn.com.talletia.router.document.DocumentInterface service() {
        try {
            java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter")
                    .getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, app());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return (cn.com.talletia.router.document.DocumentInterface) com.alibaba.android.arouter.launcher.ARouter.getInstance()
                .build("/cn_com_talletia_document/DocumentService").navigation();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Connects the device through [type] (ConnectivityManager.TYPE_*), or through nothing for -1. */
    static void network(int type) {
        ConnectivityManager cm = app().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Empties the upload list's store. */
    static void clearUploads() {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> r.where(DocumentFileEntity.class).findAll().deleteAllFromRealm());
    }

    /** A file of [size] bytes named [name] in the app's files. */
    static File file(String name, int size) throws Exception {
        File f = new File(app().getFilesDir(), name);
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++) {
            data[i] = (byte) (i * 31 + 7);
        }
        java.nio.file.Files.write(f.toPath(), data);
        return f;
    }

    /** The next activity the application was asked to start, waiting for the route's threads. */
    static Intent nextStarted() throws InterruptedException {
        Intent[] found = new Intent[1];
        idleUntil(() -> (found[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return found[0];
    }

    /** What the React side was sent (the stand-in logs each JS module call under ReactNativeJS). */
    static List<String> sentToJs() {
        List<String> sent = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ReactNativeJS")) {
            sent.add(item.msg);
        }
        return sent;
    }

    /** Runs the main looper until [done] holds (requests run on other threads), at most 10 s. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        idleUntil(done, 10_000);
    }

    static void idleUntil(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T> T await(Supplier<T> value) throws InterruptedException {
        Object[] found = new Object[1];
        idleUntil(() -> (found[0] = value.get()) != null);
        @SuppressWarnings("unchecked") T t = (T) found[0];
        return t;
    }
}
