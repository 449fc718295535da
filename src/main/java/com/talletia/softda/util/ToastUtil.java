/*
 * Shows short, long or centered toasts from any thread. Each public method resolves its text, from
 * a resource id through the given or the application context, and passes it to show. show builds
 * the toast on the main thread, running it at once when already there and posting it through a
 * main-looper handler otherwise.
 */
package com.talletia.softda.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Toasts shown from any thread, with the application context.
 */
public class ToastUtil
{
    /**
     * Bound to the main looper, so toasts asked for on worker threads are built and shown there.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static String getString(int resId)
    {
        Context context = MoaGlobalVarManager.getAppContext();
        // Without an application context the text is "", and the matching show call then drops the
        // toast because that same context is null.
        return context == null ? "" : context.getString(resId);
    }

    public static void showToast(String text)
    {
        show(MoaGlobalVarManager.getAppContext(), text, Toast.LENGTH_SHORT, false);
    }

    public static void showToast(Context context, String text)
    {
        show(context, text, Toast.LENGTH_SHORT, false);
    }

    public static void showToast(Context context, int resId)
    {
        show(context, context == null ? null : context.getString(resId), Toast.LENGTH_SHORT, false);
    }

    public static void showToast(int resId)
    {
        showToast(getString(resId));
    }

    public static void showLongToast(Context context, String text)
    {
        show(context, text, Toast.LENGTH_LONG, false);
    }

    public static void showLongToast(Context context, int resId)
    {
        show(context, context == null ? null : context.getString(resId), Toast.LENGTH_LONG, false);
    }

    public static void showLongToast(int resId)
    {
        showLongToast(getString(resId));
    }

    public static void showLongToast(String text)
    {
        show(MoaGlobalVarManager.getAppContext(), text, Toast.LENGTH_LONG, false);
    }

    public static void showCenterLongToast(Context context, String text)
    {
        show(context, text, Toast.LENGTH_LONG, true);
    }

    private static void show(final Context context, final String text, final int duration, final boolean center)
    {
        // No context or no text means nothing is shown, and no error is raised.
        if (context == null || text == null)
        {
            return;
        }
        Runnable r = new Runnable()
        {
            @Override
            public void run()
            {
                Toast toast = Toast.makeText(context, text, duration);
                if (center)
                {
                    toast.setGravity(Gravity.CENTER, 0, 0);
                }
                toast.show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper())
        {
            r.run();
        }
        else
        {
            // Off the main thread the toast is queued, so the call returns before it appears.
            MAIN.post(r);
        }
    }
}
