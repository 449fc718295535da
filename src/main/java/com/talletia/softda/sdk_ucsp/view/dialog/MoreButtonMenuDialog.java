/*
 * Holds every view of the menu and exposes setters for listeners and for showing or hiding parts.
 * The caller picks which buttons apply to the user's role and the meeting type and calls the
 * matching methods. Button taps go straight to the caller's listeners, and none of them closes the
 * menu here; only the cancel row does. The two new marks follow flags in a private
 * SharedPreferences file, so once a flag is set the mark stays off in later menus and later app
 * runs. changePortrait or changeLandscape places the window for the screen orientation.
 */
package com.talletia.softda.sdk_ucsp.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.talletia.softda.R;

/**
 * The conference screen's "more" menu: add members, share to a chat, chat, settings; for the host
 * a second row (hand over the host role, extend the meeting); for the others a button to ask for
 * the host role; and the switch to an audio meeting. The settings and extend buttons carry a
 * "new" mark until they are first used.
 */
public class MoreButtonMenuDialog extends Dialog
{
    /**
     * Name of the preferences file that holds the two first-use flags.
     */
    private static final String PREFS = "conf_more_menu";

    /**
     * Both flags start as false, and this class only ever sets them to true, never back.
     */
    private static final String KEY_SETTING_CLICKED = "setting_clicked";

    private static final String KEY_DELAY_CLICKED = "delay_clicked";

    private final View addParticButton;
    private final View shareToChatButton;
    private final View chatButton;
    private final View settingButton;
    private final View settingNewMark;
    private final View secondFunMenu;
    private final View transferHostButton;
    private final View applicationDelayButton;
    private final View delayNewMark;
    private final View applicationHostButton;
    private final View switchToAudioButton;
    private final View dividingLine;
    private final View obstacleFeedLine;

    public MoreButtonMenuDialog(Context context)
    {
        super(context, R.style.exit_dialog);
        setContentView(R.layout.dialog_more_button_menu);
        Window window = getWindow();
        if (window != null)
        {
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        addParticButton = findViewById(R.id.tv_more_add_partic);
        shareToChatButton = findViewById(R.id.tv_more_share_to_chat);
        chatButton = findViewById(R.id.tv_more_chat);
        settingButton = findViewById(R.id.tv_more_setting);
        settingNewMark = findViewById(R.id.iv_more_setting_new);
        secondFunMenu = findViewById(R.id.ll_more_second_fun_menu);
        transferHostButton = findViewById(R.id.tv_more_transfer_host);
        applicationDelayButton = findViewById(R.id.tv_more_application_delay);
        delayNewMark = findViewById(R.id.iv_more_delay_new);
        applicationHostButton = findViewById(R.id.tv_more_application_host);
        switchToAudioButton = findViewById(R.id.tv_more_switch_to_audio);
        dividingLine = findViewById(R.id.v_more_dividing_line);
        obstacleFeedLine = findViewById(R.id.v_more_obstacle_feed_line);
        findViewById(R.id.tv_more_cancel).setOnClickListener(v -> dismiss());
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden button or row gives up its space and the others
     * close up.
     */
    private static void show(View view, boolean visible)
    {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private SharedPreferences prefs()
    {
        // Fetched again on each call. apply updates the in-memory values at once, so a check right
        // after a set already sees the new value.
        return getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** At the bottom, full width (upright screen). */
    public void changePortrait()
    {
        place(Gravity.BOTTOM, WindowManager.LayoutParams.MATCH_PARENT);
    }

    /** On the right side, half the width (sideways screen). */
    public void changeLandscape()
    {
        // Half the display's pixel width at the time of the call, e.g. a display 2400 px across
        // gives a 1200 px wide menu at the bottom right.
        place(Gravity.END | Gravity.BOTTOM, getContext().getResources().getDisplayMetrics().widthPixels / 2);
    }

    private void place(int gravity, int width)
    {
        Window window = getWindow();
        // Without a window, the placement is skipped and the menu keeps its earlier gravity and
        // size.
        if (window != null)
        {
            window.setGravity(gravity);
            // The height wraps the visible buttons, so hiding rows makes the menu shorter.
            window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setAddParticButtonClickListener(View.OnClickListener listener)
    {
        addParticButton.setOnClickListener(listener);
    }

    public void setShareTochatButtonClickListener(View.OnClickListener listener)
    {
        shareToChatButton.setOnClickListener(listener);
    }

    public void setChatButtonClickListener(View.OnClickListener listener)
    {
        chatButton.setOnClickListener(listener);
    }

    public void setSettingButtonClickListener(View.OnClickListener listener)
    {
        settingButton.setOnClickListener(listener);
    }

    public void setTransferHostButtonClickListener(View.OnClickListener listener)
    {
        transferHostButton.setOnClickListener(listener);
    }

    public void setApplicationDelayButtonClickListener(View.OnClickListener listener)
    {
        applicationDelayButton.setOnClickListener(listener);
    }

    public void setApplicationHostButtonClickListener(View.OnClickListener listener)
    {
        applicationHostButton.setOnClickListener(listener);
    }

    public void setSwitchToAudioButtonClickListener(View.OnClickListener listener)
    {
        switchToAudioButton.setOnClickListener(listener);
    }

    public void showSecondFunMenu()
    {
        show(secondFunMenu, true);
    }

    public void hideSecondFunMenu()
    {
        show(secondFunMenu, false);
    }

    public void showApplicationHostButton()
    {
        show(applicationHostButton, true);
    }

    public void hideApplicationHostButton()
    {
        show(applicationHostButton, false);
    }

    public void showApplicationDelayButton()
    {
        show(applicationDelayButton, true);
    }

    public void hideApplicationDelayButton()
    {
        show(applicationDelayButton, false);
        // The new mark is hidden with the button, so it never shows over an empty place.
        show(delayNewMark, false);
    }

    public void showDividingLine()
    {
        show(dividingLine, true);
    }

    public void hideDividingLine()
    {
        show(dividingLine, false);
    }

    public void showObstacleFeedLine()
    {
        show(obstacleFeedLine, true);
    }

    public void hideObstacleFeedLine()
    {
        show(obstacleFeedLine, false);
    }

    public void showVideoAudioChangeButton()
    {
        show(switchToAudioButton, true);
    }

    /** The meeting went over to audio: nothing left to switch. */
    public void videoToAudio(boolean isHostControl)
    {
        show(switchToAudioButton, false);
        // The host row follows isHostControl in both switch methods, so the caller passes the
        // current host state each time.
        show(secondFunMenu, isHostControl);
    }

    /** A video meeting: it can be switched to audio. */
    public void audioTovideo(boolean isHostControl)
    {
        show(switchToAudioButton, true);
        // Shows the switch again; this undoes videoToAudio.
        show(secondFunMenu, isHostControl);
    }

    /** A meeting without host control: no host row and no host or extend buttons. */
    public void closeControl()
    {
        show(secondFunMenu, false);
        show(applicationHostButton, false);
        // Goes through hideApplicationDelayButton, so the delay new mark is hidden too.
        hideApplicationDelayButton();
        show(dividingLine, false);
        show(obstacleFeedLine, false);
    }

    /** Over the full-screen group audio view: no switch to audio and no extend button. */
    public void isInGAFragment()
    {
        show(switchToAudioButton, false);
        // Nothing here restores these; a later showVideoAudioChangeButton or
        // showApplicationDelayButton brings them back.
        hideApplicationDelayButton();
    }

    public void checkFirstClickSetting()
    {
        // With no stored value the default is false, so the mark shows until hadClickSettingButton
        // stores the flag.
        show(settingNewMark, !prefs().getBoolean(KEY_SETTING_CLICKED, false));
    }

    public void hadClickSettingButton()
    {
        prefs().edit().putBoolean(KEY_SETTING_CLICKED, true).apply();
        show(settingNewMark, false);
    }

    public void checkFirstClickDelayTime()
    {
        // Reads the button's visibility as it is now, so call this after the delay button has been
        // shown or hidden; a hidden button never gets a mark.
        show(delayNewMark, applicationDelayButton.getVisibility() == View.VISIBLE
                && !prefs().getBoolean(KEY_DELAY_CLICKED, false));
    }

    public void hadClickDelayTimeButton()
    {
        // The flag is stored first, so the mark stays off in every later check, not just in this
        // menu.
        prefs().edit().putBoolean(KEY_DELAY_CLICKED, true).apply();
        show(delayNewMark, false);
    }
}
