/*
 * Shows a dismissible expiry reminder banner: the constructor inflates the layout, sizes it for
 * the display language and wires the close icon, while callers set the tip text, toggle the delay
 * button and attach its click handler. Touch handling is split across two methods that share
 * downY: onInterceptTouchEvent records the press position and takes an upward drag away from the
 * child views, then onTouch hides the whole banner once that drag passes 20dp.
 */
package com.talletia.softda.sdk_ucsp.view.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.softda.R;
import com.talletia.softda.util.DisplayUtil;
import com.talletia.softda.util.PreferenceUtil;

/**
 * 到期提醒通知
 */
public class PromptExpiredMenu extends FrameLayout implements View.OnTouchListener {

    private Context context;
    private TextView delayTimeButton;
    private TextView textTip;
    private ImageView closedButton;
    private View mMenuView;
    private TextView sign;

    public PromptExpiredMenu(Context context) {
        this(context, null);
    }

    public PromptExpiredMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PromptExpiredMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // createView must run before setOnClick, since createView is what assigns closedButton;
        // the inflated view is only attached to this frame by the addView call that follows it.
        mMenuView = createView();
        addView(mMenuView);
        setOnClick();

        // Because onTouch returns false, the long-clickable flag lets the frame's own touch
        // handling consume ACTION_DOWN, so the later MOVE events of the same gesture keep reaching
        // onTouch.
        this.setOnTouchListener(this);
        this.setLongClickable(true);
    }

    private void setOnClick() {
        closedButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides this whole frame, not just the inflated child, so the banner needs
                // setVisibility(VISIBLE) on this frame to appear again.
                setVisibility(GONE);
            }
        });
    }

    protected View createView() {
        // Passing this frame as root with attachToRoot false gives the inflated root layout params
        // from this frame without attaching it; the constructor adds it itself.
        View menuView = LayoutInflater.from(context).inflate(R.layout.video_meeting_expire_dialog, this, false);
        menuView.setVisibility(View.VISIBLE);
        delayTimeButton = (TextView) menuView.findViewById(R.id.dialog_delay_time);
        closedButton = (ImageView) menuView.findViewById(R.id.dialog_delay_closed);
        textTip = (TextView)menuView.findViewById(R.id.text_tip);
        sign = (TextView)menuView.findViewById(R.id.sign);
        RelativeLayout notifyWindow = (RelativeLayout)menuView.findViewById(R.id.notify_window);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)textTip.getLayoutParams();
        FrameLayout.LayoutParams windowParams = (FrameLayout.LayoutParams) notifyWindow.getLayoutParams();
        // Chinese text gets a 12dp top margin for the tip inside a 55dp window; any other language
        // gets 8dp inside a 62dp window.
        if(PreferenceUtil.checkIsCnLanguage()){
            layoutParams.topMargin = DisplayUtil.dip2px(12);
            textTip.setLayoutParams(layoutParams);
            windowParams.height = DisplayUtil.dip2px(55);
            notifyWindow.setLayoutParams(windowParams);
        }else{
            layoutParams.topMargin = DisplayUtil.dip2px(8);
            textTip.setLayoutParams(layoutParams);
            windowParams.height = DisplayUtil.dip2px(62);
            notifyWindow.setLayoutParams(windowParams);
        }
        return menuView;
    }

    /**
     * Collapses the delay button and its sign and drops the tip's end margin to 0 so the text can
     * use their width; showDelayButton reverses both with a 78dp end margin.
     */
    public void hideDelayButton() {
        delayTimeButton.setVisibility(GONE);
        sign.setVisibility(GONE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)textTip.getLayoutParams();
        layoutParams.setMarginEnd(DisplayUtil.dip2px(0));
        textTip.setLayoutParams(layoutParams);
    }

    public void showDelayButton() {
        delayTimeButton.setVisibility(VISIBLE);
        sign.setVisibility(VISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)textTip.getLayoutParams();
        layoutParams.setMarginEnd(DisplayUtil.dip2px(78));
        textTip.setLayoutParams(layoutParams);
    }

    public void setDelayTimeButtonClickListener(OnClickListener delayTimeButtonClickListener) {
        delayTimeButton.setOnClickListener(delayTimeButtonClickListener);
    }

    public void setTextTip(String text){
        textTip.setText(text);
    }

    /**
     * Y of the last ACTION_DOWN, written only in onInterceptTouchEvent and read by both touch
     * methods.
     */
    private float downY;
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                // downY minus the current Y is positive for an upward drag; for example a press at
                // y=300 moved to y=250 gives 50, which hides the banner if 20dp converts to fewer
                // than 50 pixels.
                if (downY - event.getY() > DisplayUtil.dip2px(20)) {
                    setVisibility(GONE);
                }
                break;
            default:
                break;
        }
        // Returning false leaves each event to the view's own handling, which the long-clickable
        // flag set in the constructor relies on.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean isIntercepted = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                // Same upward-drag threshold as onTouch: once it is crossed, the rest of the
                // gesture is taken from the children, such as the delay button, and routed to
                // onTouch.
                if (downY - ev.getY() > DisplayUtil.dip2px(20)) {
                    isIntercepted = true;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts here, so downY is refreshed before any MOVE is compared
                // against it.
                downY = ev.getY();
                isIntercepted = false;
                break;
        }
        return isIntercepted;
    }
}
