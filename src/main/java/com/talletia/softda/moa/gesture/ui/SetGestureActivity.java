/*
 * Screen for setting an unlock gesture by drawing it twice. onCreate inflates the layout and calls
 * initWidget2, which wires the GestureLocusView listener and the reset button; the listener keeps
 * the first accepted draw in firstGesture and compares the next draw with it. On a match it saves
 * the pattern, sets the static gestureSaved flag and finishes. While resumed, the activity
 * publishes itself in the static instance field and sets the power-key flag in GestureImpl;
 * onDestroy clears both. The back key sends the user to the home screen instead of closing this
 * screen.
 */
package com.talletia.softda.moa.gesture.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talletia.softda.R;
import com.talletia.softda.moa.gesture.GestureImpl;
import com.talletia.softda.moa.gesture.api.IGesture;
import com.talletia.softda.util.UcsLog;

/**
 * 设置手势页面
 * 
 */
public class SetGestureActivity extends Activity
{
    
    public static SetGestureActivity instance;
    
    static boolean gestureSaved = false;
    
    Context context;
    
    String firstGesture = null;
    
    String secondGesture = null;
    
    private TextView tipView = null;
    
    TextView resetButton = null;
    
    GestureLocusView locusView;
    
    /**
     * Each activity creates its own GestureImpl, which this screen uses only for the title text.
     */
    IGesture gestureImpl = new GestureImpl();
    
    private void initWidget2()
    {
        UcsLog.log("SetGestureActivity", "initWidget()");
        findViewById(R.id.ll_title_bar_set_gesture_second_step).setVisibility(View.GONE);
        findViewById(R.id.ll_title_bar_set_gesture_first_step).setVisibility(View.VISIBLE);
        
        // 重新绘制
        resetButton = (TextView) findViewById(R.id.txtResetButton);
        resetButton.setVisibility(View.GONE);
        String title = gestureImpl.getTitle();
        TextView titleView = (TextView) findViewById(R.id.title_text);
        titleView.setText(title);
        locusView = (GestureLocusView) findViewById(R.id.locusView);
        locusView.setMinimumHeight(locusView.getWidth());
        locusView.setOnCompleteListener(new GestureLocusView.OnCompleteListener()
        {
            @Override
            public void onComplete(String hash)
            {
                // A hash of "-1" is handled as a too-short draw: an error tip is shown and neither
                // stored gesture changes.
                if ("-1".equals(hash))
                {
                    showTip(getString(R.string.to_short), true);
                }
                else
                {
                    // 判断是否已经记住一个解锁密码了
                    if (GestureUtil.isEmpty(firstGesture))
                    {
                        // 尚未记住第一个解锁手势
                        // 记住此手势
                        firstGesture = hash;
                        // Clearing the drawn path lets the user draw the confirmation on an empty
                        // grid.
                        locusView.clearPattern();
                        showTip(getString(R.string.common_Verify), false);
                    }
                    else
                    {
                        // 已经记住第一个手势，判断两次是否一致
                        secondGesture = hash;
                        if (secondGesture.equals(firstGesture))
                        {
                            // 第二次验证手势成功
                            gestureSaved = true;
                            showTip(getString(R.string.draw_gesture_success), false);
                            // Only a confirmed match reaches savePattern; the first draw on its
                            // own is never saved.
                            locusView.savePattern(hash);
                            locusView.clearPattern();
                            Toast.makeText(SetGestureActivity.this,
                                getString(R.string.gesture_set_successfully),
                                Toast.LENGTH_SHORT).show();
                            // Resets the check state kept in GestureImpl before the activity
                            // closes.
                            GestureImpl.clearCheckStatus();
                            
                            finish();
                            
                        }
                        else
                        {
                            // 本次手势与第一次不一致
                            showTip(getString(R.string.draw_gesture_fail), true);
                            // firstGesture is kept, so the next draw is compared against it again
                            // unless the user presses reset.
                            secondGesture = null;
                            resetButton.setVisibility(View.VISIBLE);
                            resetButton.setText(getString(R.string.common_Reset));
                        }
                    }
                }
            }
        });
        resetButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The reset handler returns the tip to the initial prompt, blanks both stored
                // gestures and hides the button it is attached to, which is v.
                showTip(context.getString(R.string.pls_draw_pattern), false);
                locusView.clearPattern();
                firstGesture = "";
                secondGesture = "";
                v.setVisibility(View.GONE);
            }
        });
        // The initial tip depends on whether the locus view currently allows drawing.
        if (locusView.isDrawAllowed())
        {
            showTip(getString(R.string.pls_draw_pattern), false);
        }
        else
        {
            showTip(getString(R.string.verify_gesture_fail), false);
        }
    }
    
    /**
     * 显示提示文字，出错时使用错误提示的颜色
     * @param input 提示的话语
     * @param isError 是否错误
     */
    final void showTip(CharSequence input, boolean isError)
    {
        // The tip view is looked up on first use, which happens inside initWidget2 before any
        // draw.
        if (tipView == null)
        {
            tipView = (TextView) findViewById(R.id.tipTextView);
        }
        tipView.setText(input);
        if (isError)
        {
            tipView.setTextColor(getResources().getColor(R.color.input_is_error));
        }
        else
        {
            tipView.setTextColor(getResources().getColor(R.color.input_is_right));
        }
    }
    
    @Override
    public void onCreate(Bundle bundle)
    {
        UcsLog.log("SetGestureActivity", "onCreate");
        super.onCreate(bundle);
        setContentView(R.layout.activity_unlock_gesture);
        // This is set before initWidget2 runs because the reset handler reads context.
        context = this;
        initWidget2();
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // instance is non-null only from the first onResume until destroy.
        instance = null;
        GestureImpl.setIsPowerKeyPressed(false);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // 按返回键时回到桌面，而不是关闭本页面
        boolean back = true;
        UcsLog.log("SetGestureActivity", "onKeyDown back key pressed");
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                // Starting the home intent moves the task to the background while this activity
                // stays on its stack; returning true marks the key as handled.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_HOME);
                this.startActivity(intent);
                break;
            default:
                back = super.onKeyDown(keyCode, event);
                break;
        }
        return back;
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        GestureImpl.setIsPowerKeyPressed(true);
        instance = this;
    }
}
