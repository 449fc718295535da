package com.talletia.softda.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.sdk.monitor.bean.ConfInfo;
import com.talletia.softda.util.PermissionCheckUtil;

/**
 * The conference float window: while the conference screen is in the background a small window
 * over the other screens keeps the call in reach; a tap on it brings the conference screen back.
 * Without the overlay permission nothing shows, and the window is marked to show once the
 * permission is given.
 */
public class FlowWindowManager
{
    public static final int FLOWMODE_NORMAL = 0;

    /** The wait before the window shows, so a screen change in between can cancel it. */
    private static final long SHOW_DELAY = 500L;

    private static final String CONFERENCE_SCREEN = "com.talletia.softda.sdk_ucsp.view.UcspConferenceActivity";

    private static final FlowWindowManager INSTANCE = new FlowWindowManager();

    private static volatile boolean hasShowView;

    private static volatile boolean needShowWhenPermissionOpen;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable showRunnable = () -> showOrHideConferenceFlowWindow(true, FLOWMODE_NORMAL);

    private TextView flowView;

    private int flowMode = FLOWMODE_NORMAL;

    private ConfInfo traceConfInfo;

    public static FlowWindowManager getInstance()
    {
        return INSTANCE;
    }

    public static boolean isHasShowView()
    {
        return hasShowView;
    }

    public static boolean isNeedShowWhenPermissionOpen()
    {
        return needShowWhenPermissionOpen;
    }

    public static void setIsNeedShowWhenPermissionOpen(boolean need)
    {
        needShowWhenPermissionOpen = need;
    }

    /** The conference the window stands for (its name shows on the window). */
    public void setTraceConfInfo(ConfInfo traceConfInfo)
    {
        this.traceConfInfo = traceConfInfo;
        if (flowView != null)
        {
            flowView.setText(windowText());
        }
    }

    public int getFlowMode()
    {
        return flowMode;
    }

    public void showConferenceFlowWindowPostDelayed()
    {
        handler.removeCallbacks(showRunnable);
        handler.postDelayed(showRunnable, SHOW_DELAY);
    }

    public void removeShowFlowWindowRunnable()
    {
        handler.removeCallbacks(showRunnable);
    }

    /** Shows the window in the given mode, or takes it away. */
    public void showOrHideConferenceFlowWindow(boolean show, int mode)
    {
        Context context = MainService.appContext;
        if (context == null)
        {
            return;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (!show)
        {
            if (flowView != null)
            {
                windowManager.removeView(flowView);
                flowView = null;
            }
            hasShowView = false;
            return;
        }
        if (!PermissionCheckUtil.hasFlowWindowPermissions(context))
        {
            needShowWhenPermissionOpen = true;
            return;
        }
        flowMode = mode;
        if (flowView == null)
        {
            flowView = new TextView(context);
            flowView.setBackgroundResource(R.drawable.shape_conf_flow_window);
            flowView.setTextColor(context.getResources().getColor(R.color.conf_flow_window_text));
            flowView.setOnClickListener(this::backToConference);
            windowManager.addView(flowView, layoutParams());
        }
        flowView.setText(windowText());
        hasShowView = true;
    }

    /** A conference started while the window shows: it now stands for that one, in the given mode. */
    public void updateFlowWindowWhenStartConference(int mode)
    {
        flowMode = mode;
        if (flowView != null)
        {
            flowView.setText(windowText());
        }
    }

    private CharSequence windowText()
    {
        Context context = flowView.getContext();
        if (traceConfInfo != null && traceConfInfo.confName != null && !traceConfInfo.confName.isEmpty())
        {
            return traceConfInfo.confName;
        }
        return context.getString(R.string.conf_flow_window_back);
    }

    private void backToConference(View view)
    {
        Intent intent = new Intent();
        intent.setClassName(view.getContext(), CONFERENCE_SCREEN);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        view.getContext().startActivity(intent);
        showOrHideConferenceFlowWindow(false, flowMode);
    }

    private static WindowManager.LayoutParams layoutParams()
    {
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.END;
        return params;
    }
}
