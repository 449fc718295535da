/*
 * Handles each finished gesture on the lock screen. The attempt is counted and stored before the
 * gesture is checked, so even a correct gesture uses one up, and passGesture then refills the
 * count to 5.
 */
package com.talletia.softda.moa;

import android.view.View;

import com.talletia.softda.moa.gesture.ui.GestureLocusView;
import com.talletia.softda.util.PropertiesUtil;

/**
 * 手势完成回调
 */
final class LocusCompleteListener implements GestureLocusView.OnCompleteListener
{
    final GestureCheckActivity activity;

    LocusCompleteListener(GestureCheckActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onComplete(String pwdInput)
    {
        activity.pwdErrorCount--;
        activity.saveMaxPwdErrorCount(activity.pwdErrorCount);
        // 本地校验Ok 不进行服务器校验
        if (activity.gestureView.verifyPassword(pwdInput))
        {
            activity.statusText.setText(activity.getString(R.string.gesture_check_success));

            activity.statusText.setTextColor(activity.getResources().getColor(R.color.gesture_neutral_text));
            activity.gestureView.setVisibility(View.GONE);
            activity.gestureContainer.setVisibility(View.GONE);
            activity.passGesture();
            activity.finish();
        }
        else
        {
            // At zero or below, the warning is sent unless the theme type is "2". The pad is not
            // cleared here, because GestureCheckHandler restarts the check when the send completes
            // or times out.
            if (activity.pwdErrorCount <= 0)
            {
                String themeType = PropertiesUtil.getThemeType();
                if (!"2".equals(themeType))
                {
                    activity.sendWarmMessage();
                }
            }
            else
            {
                // The message shows the attempts left. Starting from 5, the first wrong gesture
                // leaves 4 and the second leaves 3.
                String text = String.format(activity.context.getString(R.string.gesture_check_error), activity.pwdErrorCount);
                activity.statusText.setText(text);
                activity.statusText.setTextColor(activity.getResources().getColor(R.color.gesture_error_text));
                // Clears only the drawn path, so the user can try again straight away.
                activity.gestureView.clearPath();
            }
        }
    }
}
