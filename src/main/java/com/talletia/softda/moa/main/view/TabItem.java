/*
 * Builds one bottom tab by hand: a vertical column with two icons stacked in one 26dp frame and a
 * title under them, plus a red count badge laid over the whole tab. setTabAlpha blends the two
 * icons and the title color, so a pager can fade between tabs while swiping, and setTips drives
 * the badge. onClick shares the waitingSecondTap flag and the main-thread handler with the
 * singleClick runnable to tell single taps from double taps. The owner must set an Integer tag for
 * the position and a listener; without a listener, taps do nothing.
 */
package com.talletia.softda.moa.main.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletia.softda.moa.main.listener.OnTabItemClickListener;

/**
 * One tab of TabView: the normal and the selected icon stacked (the selected one shown with the
 * tab's alpha), the title below and a count tip at the top right. Its tag holds its position.
 * A tap reports OnClick at once, then OnDoubleClick when a second tap follows within
 * DOUBLE_TAP_MS, else OnSingleClick once that time has passed.
 */
public class TabItem extends FrameLayout implements View.OnClickListener {

    private static final long DOUBLE_TAP_MS = 300;
    private static final int TEXT_COLOR_NORMAL = Color.rgb(0x88, 0x88, 0x88);
    private static final int TEXT_COLOR_SELECTED = Color.rgb(0x1E, 0x88, 0xE5);

    private ImageView normalIcon;
    private ImageView selectedIcon;
    private TextView textView;
    private TextView tipsView;
    private OnTabItemClickListener listener;
    /**
     * Posts to the main looper, the same thread that click callbacks run on, so the flag is read
     * and written on one thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean waitingSecondTap = false;

    /**
     * Runs DOUBLE_TAP_MS after a first tap unless a second tap removed it first; clearing the flag
     * here makes the next tap a new first tap.
     */
    private final Runnable singleClick = new Runnable() {
        @Override
        public void run() {
            waitingSecondTap = false;
            if (listener != null) {
                listener.OnSingleClick(position());
            }
        }
    };

    public TabItem(Context context) {
        super(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        // dp rounds to the nearest pixel: at density 2.625, dp(4) is 10.5 + 0.5 = 11.
        int pad = dp(4);
        column.setPadding(0, pad, 0, pad);

        FrameLayout icons = new FrameLayout(context);
        normalIcon = new ImageView(context);
        selectedIcon = new ImageView(context);
        icons.addView(normalIcon, new FrameLayout.LayoutParams(dp(26), dp(26)));
        icons.addView(selectedIcon, new FrameLayout.LayoutParams(dp(26), dp(26)));
        column.addView(icons, new LinearLayout.LayoutParams(-2, -2));

        textView = new TextView(context);
        textView.setTextSize(11);
        textView.setGravity(Gravity.CENTER);
        column.addView(textView, new LinearLayout.LayoutParams(-2, -2));
        addView(column, new FrameLayout.LayoutParams(-1, -2));

        tipsView = new TextView(context);
        tipsView.setTextSize(10);
        tipsView.setTextColor(Color.WHITE);
        tipsView.setBackgroundColor(Color.rgb(0xE5, 0x39, 0x35));
        tipsView.setPadding(dp(4), 0, dp(4), 0);
        tipsView.setVisibility(View.GONE);
        // -2 is WRAP_CONTENT; the badge is centered at the top, and the 20dp left margin pushes it
        // right of the icon's middle.
        FrameLayout.LayoutParams tipsParams = new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        tipsParams.leftMargin = dp(20);
        addView(tipsView, tipsParams);

        // Must come after both icons and the title exist; the tab starts fully unselected.
        setTabAlpha(0.0F);
        setOnClickListener(this);
    }

    private int dp(int value) {
        // Adding 0.5 before the cast rounds instead of truncating: 26dp at density 1.75 is 45.5,
        // which becomes 46.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5F);
    }

    private int position() {
        Object tag = getTag();
        // Without an Integer tag, the listener is told position -1.
        return tag instanceof Integer ? (Integer) tag : -1;
    }

    /**
     * iconResIds[0] is the normal icon, iconResIds[1] the selected one.
     */
    public void setTabIconAndText(int[] iconResIds, String text) {
        normalIcon.setImageResource(iconResIds[0]);
        selectedIcon.setImageResource(iconResIds[1]);
        textView.setText(text);
    }

    public void setTabText(String text) {
        textView.setText(text);
    }

    /**
     * 1 shows the tab fully selected, 0 fully normal; values between blend the two.
     */
    public void setTabAlpha(float alpha) {
        selectedIcon.setAlpha(alpha);
        normalIcon.setAlpha(1.0F - alpha);
        // Each channel moves linearly from gray to blue; at alpha 0.5, red is 136 + (30 - 136) *
        // 0.5 = 83, green stays 136, and blue is 136 + (229 - 136) * 0.5 = 182.5, cut to 182.
        int r = (int) (Color.red(TEXT_COLOR_NORMAL) + (Color.red(TEXT_COLOR_SELECTED) - Color.red(TEXT_COLOR_NORMAL)) * alpha);
        int g = (int) (Color.green(TEXT_COLOR_NORMAL) + (Color.green(TEXT_COLOR_SELECTED) - Color.green(TEXT_COLOR_NORMAL)) * alpha);
        int b = (int) (Color.blue(TEXT_COLOR_NORMAL) + (Color.blue(TEXT_COLOR_SELECTED) - Color.blue(TEXT_COLOR_NORMAL)) * alpha);
        textView.setTextColor(Color.rgb(r, g, b));
    }

    /**
     * A count above 0 shows as the tip (99+ past 99); 0 or less hides it.
     */
    public void setTips(int count) {
        if (count > 0) {
            // A count of 100 or more shows as "99+".
            tipsView.setText(count > 99 ? "99+" : String.valueOf(count));
            tipsView.setVisibility(View.VISIBLE);
        } else {
            tipsView.setVisibility(View.GONE);
        }
    }

    public void setOnTabItemClickListener(OnTabItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        int pos = position();
        // A second tap within the window cancels the pending single click, so that pair of taps
        // yields OnClick then OnDoubleClick and never OnSingleClick.
        if (waitingSecondTap) {
            handler.removeCallbacks(singleClick);
            waitingSecondTap = false;
            listener.OnDoubleClick(pos);
            return;
        }
        // OnClick goes out on every first tap, before it is known whether a double tap follows.
        listener.OnClick(pos);
        waitingSecondTap = true;
        handler.postDelayed(singleClick, DOUBLE_TAP_MS);
    }
}
