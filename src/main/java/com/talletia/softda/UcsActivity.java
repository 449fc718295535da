package com.talletia.softda;

import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.talletia.softda.util.MoaGlobalVarManager;
import com.talletia.softda.util.PreferenceUtil;
import com.talletia.softda.util.SystemStatusBarColorManager;

/**
 * Base of the softda screens: applies the chosen language, colours the status bar and keeps the
 * activity in front known to the other modules.
 */
public class UcsActivity extends FragmentActivity
{
    /** Whether this screen takes part in the lock checks; screens shown before sign-in clear it. */
    protected boolean needCheck = true;
    /** Whether the screen has gone to the background (stopped). */
    protected boolean isBackground;

    /** Whether this screen checks that the user has signed the security pledge; the pledge screen itself clears it. */
    protected boolean needCheckSecurityBook = true;

    /** The wait indicator shown while a request of this screen is being dealt with. */
    private ProgressDialog dealingProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        PreferenceUtil.switchLanguage(this);
        super.onCreate(savedInstanceState);
        SystemStatusBarColorManager.setStatusBarColor(this, getResources().getColor(R.color.bar_color_common));
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        MoaGlobalVarManager.setCurrentActivity(this);
        UCSClientApplication.setActivityVisible(true, getClass().getSimpleName());
    }

    @Override
    protected void onStop()
    {
        isBackground = true;
        super.onStop();
    }

    @Override
    protected void onPause()
    {
        UCSClientApplication.setActivityVisible(false, getClass().getSimpleName());
        super.onPause();
    }

    /** Shows the wait indicator with no text; it cannot be cancelled by the user. */
    public void showDealingProgress()
    {
        showDealingProgress(null, false);
    }

    /** Shows the wait indicator with the given text (none when empty); once shown it is reused. */
    public void showDealingProgress(String message, boolean cancelable)
    {
        if (isFinishing())
        {
            return;
        }
        if (dealingProgress == null)
        {
            dealingProgress = new ProgressDialog(this);
        }
        dealingProgress.setCancelable(cancelable);
        dealingProgress.setMessage(message);
        if (!dealingProgress.isShowing())
        {
            dealingProgress.show();
        }
    }

    public void stopDealingProgress()
    {
        if (dealingProgress != null && dealingProgress.isShowing())
        {
            dealingProgress.dismiss();
        }
    }

    /** A request of this screen got no answer in time: the wait indicator goes; screens reset what they set for it. */
    protected void dealingRequestTimeOut()
    {
        stopDealingProgress();
    }

    @Override
    protected void onDestroy()
    {
        stopDealingProgress();
        super.onDestroy();
    }
}
