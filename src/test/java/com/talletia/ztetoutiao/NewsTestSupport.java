package com.talletia.ztetoutiao;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.newsserver.NewsServer;

/** The news stand-in server for the news tests (at the address the app's settings name), and helpers. */
public final class NewsTestSupport {
    private static NewsServer server;

    private NewsTestSupport() {
    }

    /** Starts the stand-in once, on the port the app's news settings point at. */
    public static NewsServer server() throws IOException {
        if (server == null) {
            server = NewsServer.start(NewsServer.DEFAULT_PORT, new File(NewsServer.DEFAULT_DATA));
        }
        return server;
    }

    /**
     * Runs the main looper (its clock too, for the views' animations) until [done] holds; requests
     * run on other threads. At most 10 s.
     */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** Lays [view] out on a 1080 x 5000 screen, as a window would (lists bind their rows then). */
    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 5000);
    }

    /** The texts of the shown TextViews under [view], in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }
}
