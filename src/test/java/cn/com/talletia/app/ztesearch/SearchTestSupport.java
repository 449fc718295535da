package cn.com.talletia.app.ztesearch;

import android.os.Looper;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.launcher.ARouter;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import cn.com.talletia.app.ztesearch.source.BASE_URLKt;
import standin.searchserver.SearchServer;

import static org.robolectric.Shadows.shadowOf;

/** Starts the search server stand-in once and points the search settings at it. */
final class SearchTestSupport {
    private static SearchServer server;

    private SearchTestSupport() {
    }

    static synchronized SearchServer server() throws IOException {
        if (server == null) {
            server = SearchServer.start(0, new File(SearchServer.DEFAULT_RECORDS));
            BASE_URLKt.setBASE_URL(server.baseUrl("km-search"));
            BASE_URLKt.setBASE_ADDRESS_SEARCH(server.baseUrl("km-addresearch"));
            BASE_URLKt.setBIGZEE_SEARCH_URL(server.baseUrl("km-recommend"));
            BASE_URLKt.setSPACE_SEARCH_URL("http://127.0.0.1:" + server.port() + "/");
        }
        return server;
    }

    /** Points ARouter (static: it keeps the first test's application) and the web page service at this test's application. */
    static void routeInThisApplication() throws Exception {
        java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
        ((IProvider) ARouter.getInstance().build("/cn_com_talletia_html2/htmlService").navigation()).init(RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper until [done] holds (requests answer on other threads), at most 10 s. */
    static boolean waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        return false;
    }
}
