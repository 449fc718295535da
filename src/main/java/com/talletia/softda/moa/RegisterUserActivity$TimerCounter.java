/*
 * Runs the resend countdown for the get-code button. Each tick disables it, greys it and shows the
 * whole seconds left. onFinish re-enables it and restores its label, and other code also calls it
 * by hand after cancel() to reset the button early.
 */
package com.talletia.softda.moa;

import android.os.CountDownTimer;

class RegisterUserActivity$TimerCounter extends CountDownTimer
{
    final RegisterUserActivity activity;

    public RegisterUserActivity$TimerCounter(RegisterUserActivity activity, long millisInFuture, long countDownInterval)
    {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish()
    {
        // Also called directly after cancel(), so it must only restore state and not rely on the
        // timer having run out.
        activity.getCheckCodeButton.setEnabled(true);
        activity.getCheckCodeButton.setTextColor(activity.getResources().getColor(R.color.white));
        activity.getCheckCodeButton.setText(R.string.get_message_check);
    }

    @Override
    public void onTick(long millisUntilFinished)
    {
        activity.getCheckCodeButton.setEnabled(false);
        activity.getCheckCodeButton.setTextColor(activity.getResources().getColor(R.color.grey));
        // Integer division truncates, so 45300 ms left shows 45 followed by the seconds suffix.
        activity.getCheckCodeButton.setText(millisUntilFinished / 1000 +
                activity.getString(R.string.seconds_later_check));
    }
}
