package cn.com.talletia.approval;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.talletia.router.approval.ApprovalInterface;

import com.alibaba.android.arouter.launcher.ARouter;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import standin.approvalserver.ApprovalServer;

/** The approval stand-in server, the approval service as the program finds it, and view helpers. */
final class ApprovalTestSupport {

    private ApprovalTestSupport() {
    }

    /** The stand-in at the address the approval part calls, with the stored approvals. */
    static ApprovalServer startServer() throws IOException {
        routerOnThisApp();
        return ApprovalServer.start(ApprovalServer.DEFAULT_PORT, new File(ApprovalServer.DEFAULT_SEED));
    }

    /** The approval service by its route; ARouter sets it up on first use. */
    static ApprovalInterface service() {
        return (ApprovalInterface) ARouter.getInstance().build("/cn_com_talletia_approval/approvalService").navigation();
    }

    /**
     * Points the router at this test's application: ARouter is static and keeps the application
     * it was first set up with, while each test runs a new one.
     */
    static void routerOnThisApp() {
        try {
            java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter")
                    .getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, org.robolectric.RuntimeEnvironment.getApplication());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper (where answers and layouts land) until the condition holds. */
    static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen the app started (ARouter starts it after its interceptors, on the main thread). */
    static android.content.Intent nextStartedActivity() {
        org.robolectric.shadows.ShadowApplication app = shadowOf(org.robolectric.RuntimeEnvironment.getApplication());
        idleUntil(() -> app.peekNextStartedActivity() != null);
        return app.getNextStartedActivity();
    }

    /** Runs the main looper for [millis] (for answers that change nothing on the screen). */
    static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A stored day as the lists show it: month/day in the current year, else with the year. */
    static String shownDate(int year, int month, int day) {
        boolean thisYear = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) == year;
        return thisYear ? String.format("%02d/%02d", month, day) : String.format("%d/%02d/%02d", year, month, day);
    }

    static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The row view at [position], laid out. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("no row " + position);
        }
        return holder.itemView;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The first view under [root] whose text is [text]. */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = withText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
