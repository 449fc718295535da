package cn.com.talletia.app.ztesearch;

import android.os.Looper;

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
