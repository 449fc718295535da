package cn.com.talletia.app.base.commonutils.soft;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Short toasts; nothing is shown without a context.
 */
public final class MyToast {
    private MyToast() {
    }

    public static void show(Context context, int resId) {
        if (context != null) {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        }
    }

    public static void show(Context context, String text) {
        if (context != null && text != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    /** A toast at [location] (a {@link Gravity} value) of the screen. */
    public static void showLocation(Context context, int location, int resId) {
        if (context != null) {
            Toast toast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
            toast.setGravity(location, 0, 0);
            toast.show();
        }
    }
}
