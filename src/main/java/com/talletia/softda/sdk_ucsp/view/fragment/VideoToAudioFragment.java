/*
 * Drives the call-control screen for a conference that has switched from video to audio: a running
 * duration timer, plus mic, audio-output, participants, more, hang-up, minimize and back-to-video
 * controls. Most taps are posted as ConfClickEvent on the default EventBus for another subscriber
 * to act on, while icons are picked from mic, speaker, screen-share and connection state read from
 * UcspManager. Four headset/Bluetooth flags are seeded by newInstance, replaced by HeadSetEvent
 * and changed by the output picker; they decide the output icon and which picker row is checked.
 * The fragment is subscribed from onCreateView until onDestroyView.
 */
package com.talletia.softda.sdk_ucsp.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.talletia.softda.R;
import com.talletia.softda.moa.main.BaseFragment;
import com.talletia.softda.sdk_ucsp.AudioOutputModeController;
import com.talletia.softda.sdk_ucsp.bean.ConfMember;
import com.talletia.softda.sdk_ucsp.event.ClickBluetoothEvent;
import com.talletia.softda.sdk_ucsp.event.ConfClickEvent;
import com.talletia.softda.sdk_ucsp.event.ConfStateEvent;
import com.talletia.softda.sdk_ucsp.event.HeadSetEvent;
import com.talletia.softda.sdk_ucsp.event.MeetingTitleEvent;
import com.talletia.softda.sdk_ucsp.util.ConfLog;
import com.talletia.softda.sdk_ucsp.util.UcspConstant;
import com.talletia.softda.sdk_ucsp.util.UcspManager;
import com.talletia.softda.sdk_ucsp.view.dialog.SelectAudioOutputDialog;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.ToastUtil;
import com.talletia.softda.widget.Listener.FastClickListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoToAudioFragment extends BaseFragment {
    public static final String TAG = "VideoToAudioFragment";

    /**
     * Filled lazily by getUcspManager; several methods call UcspManager.getInstance() directly
     * instead of this cache.
     */
    private UcspManager ucspManager;
    private View fragmentMainView = null;
    private RelativeLayout rlVideoMeetingHead;
    private CoordinatorLayout clSnackBar;
    private Chronometer chronometerTime;
    private String confUri;
    /**
     * Start time handed to the chronometer; set in newInstance, filled from the manager in init
     * when still 0, and overwritten in onCreateView after init.
     */
    private long timeBase;
    /**
     * These four flags are plain fields, not Bundle arguments, so an instance built with the
     * no-arg constructor starts with all of them false until a HeadSetEvent arrives.
     */
    private boolean isWiredHeadsetConnected;
    private boolean isWiredHeadsetOn;
    private boolean isBluetoothConnected;
    private boolean isBluetoothOn;
    private ImageView speakerIcon;
    private ImageView muteIcon;
    private ImageView ivCameraSwitch;
    private ImageView ivMore;
    private TextView tvTips;
    private ImageView ivSharing;
    private TextView tvSharing;

    private TextView tvMuteText;
    private TextView tvSpeakerText;
    private TextView tvSwitchToAudioText;
    private TextView tvMoreText;
    public List<ConfMember> connectedMembers = new ArrayList<>();
    /**
     * Only the most recently built picker is kept, so that HeadSetEvent handling and onDestroyView
     * can dismiss it; each open replaces it.
     */
    private SelectAudioOutputDialog audioOutputDialog;
    /**
     * Stays null until onResume finds a non-empty meeting number, so the MeetingTitleEvent helpers
     * do nothing before then.
     */
    TextView titleTextView;

    /**
     * Caches the singleton on first call and returns the cached reference afterwards.
     */
    private UcspManager getUcspManager() {
        if (ucspManager == null) {
            ucspManager = UcspManager.getInstance();
        }
        return ucspManager;
    }

    /**
     * The returned fragment carries the routing state seen at creation; onCreateView and
     * HeadSetEvent refresh parts of it later.
     */
    public static VideoToAudioFragment newInstance(boolean isWiredHeadsetConnected,
                                                   boolean isWiredHeadsetOn,
                                                   boolean isBluetoothConnected,
                                                   boolean isBluetoothOn) {
        ConfLog.i(TAG, " newInstance  isWiredHeadsetConnected：" + isWiredHeadsetConnected + " isBluetoothConnected：" + isBluetoothConnected);
        VideoToAudioFragment newfragment = new VideoToAudioFragment();
        // This value only matters for the first chronometer start in init, because onCreateView
        // reads the start time again right after init.
        newfragment.timeBase = UcspManager.getInstance().getCurrentStartTime();
        newfragment.isWiredHeadsetConnected = isWiredHeadsetConnected;
        newfragment.isWiredHeadsetOn = isWiredHeadsetOn;
        newfragment.isBluetoothConnected = isBluetoothConnected;
        newfragment.isBluetoothOn = isBluetoothOn;
        return newfragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters here. init() runs before timeBase is re-read below, so the chronometer
        // starts from the value captured in newInstance, or from the manager's value when that is
        // unset. register() comes after init() because
        // sticky events are delivered during register(), and their handler writes to views that
        // init() looks up.
        fragmentMainView = inflater.inflate(R.layout.fragment_video_meeting_to_aduio_meeting, container, false);
        init();
        EventBus.getDefault().register(this);
        confUri = getUcspManager().getCurrentConfUri();
        timeBase = getUcspManager().getCurrentStartTime();
        ConfLog.i(TAG, " onCreateView[" + confUri + "]timeBase[" + timeBase + "]");
        return fragmentMainView;
    }

    @Override
    public void onResume() {
        String confNum = SystemUtil.getUsernameFromUriNumber(getUcspManager().getCurrentConfNum());
        // For an instant meeting the emptiness test uses the instant meeting number, otherwise the
        // conference number; the title text below is built from the conference number in both
        // cases.
        if (!TextUtils.isEmpty(getUcspManager().isInstantMeeting()
                ? getUcspManager().getInstantMeetingNum()
                : confNum)) {
            // Looked up here rather than in init, so the title view is not touched when the check
            // above fails.
            titleTextView = fragmentMainView.findViewById(R.id.tv_video_title);
            String confNumStr = SystemUtil.getUsernameFromUriNumber(getUcspManager().getCurrentConfNum());
            // Only non-group meetings get the down-arrow drawable and a tap handler; the handler
            // posts the show-details event and swaps in the button drawable, the same one
            // hideIconToTvVideoTitle sets. The listener is set again on every resume, replacing
            // the previous one.
            if (!getUcspManager().isGroupMeeting()) {
                titleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.video_meeting_detials_down, 0);
                titleTextView.setOnClickListener(new FastClickListener() {
                    @Override
                    protected void onFastClick(View v) {
                    }

                    @Override
                    protected void onSingleClick(View v) {
                        //不是群会议
                        EventBus.getDefault().post(new ConfClickEvent(UcspConstant.CONF_CLICK_SHOW_DETAILS));
                        titleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                R.drawable.video_meeting_detials_button, 0);
                    }
                });
            }
            String inviteTitle = getResources().getString(R.string.conf_video_meeting_id) + confNumStr;
            titleTextView.setText(inviteTitle);
        }

        // These views are assigned in init, which onCreateView runs before the first resume, so
        // the null checks only matter if the layout lacks the ids.
        if (tvMuteText != null) {
            tvMuteText.setText(R.string.ucsp_mic);
        }
        if (tvSpeakerText != null) {
            tvSpeakerText.setText(R.string.ucsp_participants);
        }
        if (tvSwitchToAudioText != null) {
            tvSwitchToAudioText.setText(R.string.ucsp_switching_video);
        }
        if (tvMoreText != null) {
            tvMoreText.setText(R.string.str_more);
        }

        // The superclass is resumed only after the title and labels have been updated.
        super.onResume();
    }

    /**
     * Every findViewById must come before singleAudioOnclick and the checkout calls at the end,
     * because those dereference speakerIcon, muteIcon, ivSharing and tvSharing.
     */
    public void init() {
        ConfLog.i(TAG, " init isConnected:" + UcspManager.getInstance().isConnected());
        rlVideoMeetingHead = (RelativeLayout) fragmentMainView.findViewById(R.id.video_head_root);
        rlVideoMeetingHead.setBackgroundColor(ContextCompat.getColor(mContext, R.color.bg_ring));
        chronometerTime = (Chronometer) fragmentMainView.findViewById(R.id.chr_time);
        chronometerTime.setFormat("%s");
        speakerIcon = fragmentMainView.findViewById(R.id.img_icon_speaker);
        ivMore = fragmentMainView.findViewById(R.id.iv_more);
        ivCameraSwitch = fragmentMainView.findViewById(R.id.ic_camera_switch);
        // Camera switching and the camera control are hidden because this screen is audio-only.
        ivCameraSwitch.setVisibility(View.GONE);
        TextView tvSwitchToAudio = fragmentMainView.findViewById(R.id.tv_switch_to_audio);
        tvSwitchToAudio.setText(R.string.ucsp_switching_video);
        fragmentMainView.findViewById(R.id.ll_camera).setVisibility(View.GONE);
        tvTips = fragmentMainView.findViewById(R.id.conf_invite_tip);
        muteIcon = fragmentMainView.findViewById(R.id.img_icon_mute);
        clSnackBar = fragmentMainView.findViewById(R.id.cl_snackBarTips);
        ivSharing = fragmentMainView.findViewById(R.id.iv_screen_sharing);
        tvSharing = fragmentMainView.findViewById(R.id.tv_screen_sharing);

        tvMuteText = fragmentMainView.findViewById(R.id.tv_mute);
        tvSpeakerText = fragmentMainView.findViewById(R.id.tv_speaker);
        // Same id as tvSwitchToAudio above, so both names refer to one TextView and its label is
        // set twice.
        tvSwitchToAudioText = fragmentMainView.findViewById(R.id.tv_switch_to_audio);
        tvMoreText = fragmentMainView.findViewById(R.id.tv_more);


        // When not connected the timer is hidden and never started; no other method of this class
        // starts it.
        if (!UcspManager.getInstance().isConnected()) {
            chronometerTime.setVisibility(View.GONE);
        } else {
            chronometerTime.setVisibility(View.VISIBLE);
            // A zero base means newInstance did not capture a start time (or the fragment was
            // built another way), so the manager's current value is used instead.
            if (timeBase == 0) {
                timeBase = getUcspManager().getCurrentStartTime();
            }
            chronometerTime.setBase(timeBase); //设置开始计时时间
            chronometerTime.start(); //启动计时器
        }

        // Listeners are attached before the icons are refreshed; both rely on the views found
        // above.
        singleAudioOnclick();

        checkoutSpeakerButton(); //刷新扬声器图标
        checkoutMuteButton(); //刷新静音图标
        checkoutScreenShareButton(); //刷新屏幕共享按钮
    }

    /**
     * Attaches a click handler to each control; the taps are acted on in onSingleClick and the
     * onFastClick bodies are left empty.
     */
    public void singleAudioOnclick() {
        fragmentMainView.findViewById(R.id.img_video_end_call).setOnClickListener(new FastClickListener() { //结束通话
            @Override
            protected void onFastClick(View v) {

            }

            @Override
            protected void onSingleClick(View v) {
                ConfLog.d(TAG, "VideoToAudioFragment img_video_end_call isWiredHeadsetConnected isSpeakerOn:" + UcspManager.getInstance().isIsSpeakerON()
                        + " isWiredHeadsetConnected:" + isWiredHeadsetConnected
                        + " isBluetoothConnected:" + isBluetoothConnected);
                EventBus.getDefault().post(new ConfClickEvent(UcspConstant.CONF_CLICK_HAND_OFF));
            }
        });
        fragmentMainView.findViewById(R.id.img_small).setOnClickListener(new FastClickListener() { //最小化
            @Override
            protected void onFastClick(View v) {

            }

            @Override
            protected void onSingleClick(View v) {
                ConfLog.d(TAG, "VideoToAudioFragment img_small isWiredHeadsetConnected isSpeakerOn:" + UcspManager.getInstance().isIsSpeakerON()
                        + " isWiredHeadsetConnected:" + isWiredHeadsetConnected
                        + " isBluetoothConnected:" + isBluetoothConnected);
                EventBus.getDefault().post(new ConfClickEvent(UcspConstant.CONF_CLICK_FLOAT));
            }
        });
        fragmentMainView.findViewById(R.id.ll_video_member).setOnClickListener(new FastClickListener() { //人员列表
            @Override
            protected void onFastClick(View v) {

            }

            @Override
            protected void onSingleClick(View v) {
                ConfLog.d(TAG, "VideoToAudioFragment img_video_member ");
                EventBus.getDefault().post(new ConfClickEvent(UcspConstant.VIDEOTOAUDIO_SHOWMEMBER));
            }
        });
        fragmentMainView.findViewById(R.id.ll_mute).setOnClickListener(new FastClickListener() { //切换静音
            @Override
            protected void onFastClick(View v) {

            }

            @Override
            protected void onSingleClick(View v) {
                ConfLog.d(TAG, "VideoToAudioFragment ll_mute isWiredHeadsetConnected isSpeakerOn:" + UcspManager.getInstance().isIsSpeakerON()
                        + " isWiredHeadsetConnected:" + isWiredHeadsetConnected
                        + " isBluetoothConnected:" + isBluetoothConnected);
                // The event is chosen from the current mic state: with the mic on, a tap posts
                // MIC_OFF, otherwise MIC_ON. The icon is refreshed here and again when a
                // MEMBER_STATE_MIC_CHANGED or MEMBER_STATE_MIC_CHANGED_SELF state event arrives.
                EventBus.getDefault().post(new ConfClickEvent(UcspManager.getInstance().isIsMicOn() ? UcspConstant.CONF_CLICK_MIC_OFF : UcspConstant.CONF_CLICK_MIC_ON));
                checkoutMuteButton();
            }
        });
        fragmentMainView.findViewById(R.id.ll_sharing).setOnClickListener(new FastClickListener() {
            @Override
            protected void onFastClick(View v) {

            }

            @Override
            protected void onSingleClick(View v) {
                EventBus.getDefault().post(new ConfClickEvent(UcspConstant.CONF_CLICK_SCREEN_SHARE));
                // The share control gets this handler but is made invisible at the end of this
                // method.
                checkoutScreenShareButton();
            }
        });
        fragmentMainView.findViewById(R.id.img_icon_speaker).setOnClickListener(new FastClickListener() { //扬声器
            @Override
            protected void onFastClick(View v) {

            }

            @Override
            protected void onSingleClick(View v) {
                ConfLog.d(TAG, "VideoToAudioFragment ll_speaker isWiredHeadsetConnected isSpeakerOn:" + UcspManager.getInstance().isIsSpeakerON()
                        + " isWiredHeadsetConnected:" + isWiredHeadsetConnected
                        + " isBluetoothConnected:" + isBluetoothConnected);
                // Unlike the other controls, output switching is handled locally instead of
                // posting a ConfClickEvent.
                switchAudioOutputMode();
            }
        });
        fragmentMainView.findViewById(R.id.ll_more).setOnClickListener(new FastClickListener() {
            @Override
            protected void onFastClick(View v) {

            }

            @Override
            protected void onSingleClick(View v) {
                ConfClickEvent event = new ConfClickEvent(UcspConstant.CONF_CHECK_MORE_BUTTON);
                // Flags this More request as not coming from group audio before it is posted.
                event.setIsFromGroupAudio(false);
                EventBus.getDefault().post(event);
            }
        });
        //切换到视频
        fragmentMainView.findViewById(R.id.ll_switch_to_audio).setOnClickListener(new FastClickListener() {
            @Override
            protected void onFastClick(View v) {

            }

            @Override
            protected void onSingleClick(View v) {
                ConfLog.d(TAG, "VideoToAudioFragment ll_camera switch_to_audio ");
                // The flag is set below before changeAudioToVideo, so repeated taps return here
                // until something clears it; this class never clears it.
                if (getUcspManager().isClickAudioToVideo()) {
                    return;
                }
                // While away, the user gets a toast and no event is posted, nor are any flags
                // changed.
                if (UcspManager.getInstance().isIsAway()) {
                    ToastUtil.showToast(mContext, R.string.ucsp_switch_video_failed_reason_not_connected);
                    return;
                }
                // Order: the START event goes out first, then both manager flags are set, and only
                // then is the switch requested from the manager.
                EventBus.getDefault().post(new ConfClickEvent(UcspConstant.CONF_CLICK_AUDIO_TO_VIDEO_START));
                getUcspManager().setClickAudioToVideo(true);
                getUcspManager().setChangeToVideoToMe(true);
                getUcspManager().changeAudioToVideo();
            }
        });

        fragmentMainView.findViewById(R.id.ll_sharing).setVisibility(View.GONE);
        fragmentMainView.findViewById(R.id.img_show_secondary).setVisibility(View.GONE);
    }

    /**
     * With Bluetooth connected there are more than two possible outputs, so a picker is shown.
     * Otherwise the speaker is simply inverted: e.g. speaker on and no Bluetooth gives
     * checkedVideoSpeaker(false, ...), then the icon is recomputed from the new manager state.
     */
    private void switchAudioOutputMode() {
        boolean isSpeakerOn = UcspManager.getInstance().isIsSpeakerON();
        ConfLog.d(TAG, "onclick speaker isOpen:" + isSpeakerOn);
        if (isBluetoothConnected) {
            selectAudioOutputModeDialog(isSpeakerOn);
        } else {
            AudioOutputModeController.checkedVideoSpeaker(!isSpeakerOn, isWiredHeadsetConnected, isWiredHeadsetOn, isBluetoothConnected, isBluetoothOn);
            checkoutSpeakerButton();
        }
    }

    /**
     * Checked-row precedence is speaker, then Bluetooth (connected and on), then wired headset
     * (connected), then earpiece, the same order checkoutSpeakerButton uses, so the checkmark and
     * the toolbar icon agree.
     */
    private void selectAudioOutputModeDialog(boolean isSpeakerOn) {
        String BTName = AudioOutputModeController.getConnectedBluetoothName();
        FragmentActivity activity = getActivity();
        // A new dialog is built on every open and the field is overwritten, so only the latest one
        // can be dismissed from elsewhere.
        audioOutputDialog = new SelectAudioOutputDialog(activity);
        audioOutputDialog.setBluetoothText(BTName);
        // Whether the hearing or the headset row is offered depends only on a wired headset being
        // connected.
        audioOutputDialog.showHearingOrHeadset(isWiredHeadsetConnected);
        if (isSpeakerOn) {
            audioOutputDialog.showCheck(false, false, false, true);
        } else {
            if (isBluetoothOn && isBluetoothConnected) {
                audioOutputDialog.showCheck(true, false, false, false);
            } else if (isWiredHeadsetConnected) {
                audioOutputDialog.showCheck(false, false, true, false);
            } else {
                audioOutputDialog.showCheck(false, true, false, false);
            }
        }
        // Each row handler follows the same sequence: post ClickBluetoothEvent, set the local On
        // flags, pass them to AudioOutputModeController, refresh the icon, dismiss. The flags must
        // be set before the controller call because they are passed in as arguments.
        audioOutputDialog.setBluetoothClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new ClickBluetoothEvent());
                isWiredHeadsetOn = false;
                isBluetoothOn = true;
                AudioOutputModeController.dealVoiceWhenBluetoothOn(isWiredHeadsetConnected,
                        isWiredHeadsetOn, isBluetoothConnected, isBluetoothOn);
                checkoutSpeakerButton();
                audioOutputDialog.dismiss();
            }
        });
        audioOutputDialog.setHearingClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new ClickBluetoothEvent());
                isWiredHeadsetOn = false;
                isBluetoothOn = false;
                // Earpiece: speaker off with both On flags cleared.
                AudioOutputModeController.checkedVideoSpeaker(false, isWiredHeadsetConnected, isWiredHeadsetOn, isBluetoothConnected, isBluetoothOn);
                checkoutSpeakerButton();
                audioOutputDialog.dismiss();
            }
        });
        audioOutputDialog.setHeadsetClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new ClickBluetoothEvent());
                isBluetoothOn = false;
                isWiredHeadsetOn = true;
                // Headset: Bluetooth flag cleared and wired flag set before routing.
                AudioOutputModeController.dealVoiceWhenHeadSetOn(isWiredHeadsetConnected,
                        isWiredHeadsetOn, isBluetoothConnected, isBluetoothOn);
                checkoutSpeakerButton();
                audioOutputDialog.dismiss();
            }
        });
        audioOutputDialog.setSpeakerOpenClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new ClickBluetoothEvent());
                isWiredHeadsetOn = false;
                isBluetoothOn = false;
                // Speaker: both On flags cleared and speaker requested on.
                AudioOutputModeController.checkedVideoSpeaker(true, isWiredHeadsetConnected, isWiredHeadsetOn, isBluetoothConnected, isBluetoothOn);
                checkoutSpeakerButton();
                audioOutputDialog.dismiss();
            }
        });
    }

    /**
     * Example of the precedence: speaker off, Bluetooth connected but not on, wired headset
     * connected gives the headset icon. The wired branch checks only isWiredHeadsetConnected, not
     * isWiredHeadsetOn.
     */
    public void checkoutSpeakerButton() {
        ConfLog.d(TAG, "checkoutSpeakerButton() speakerON=" + UcspManager.getInstance().isIsSpeakerON() + ", muteOn=" + UcspManager.getInstance().isIsMicOn());
        if (UcspManager.getInstance().isIsSpeakerON()) {
            speakerIcon.setImageResource(R.drawable.ic_actionbar_speaker_open);
        } else if (isBluetoothConnected && isBluetoothOn) {
            speakerIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_actionbar_bluetooth));
        } else if (isWiredHeadsetConnected) {
            speakerIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_actionbar_headset));
        } else {
            speakerIcon.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.ic_actionbar_hearing));
        }
    }

    /**
     * The icon follows the manager's mic state only; local fields play no part.
     */
    public void checkoutMuteButton() {
        ConfLog.d(TAG, "checkoutMuteButton() speakerON=" + UcspManager.getInstance().isIsSpeakerON() + ", muteOn=" + UcspManager.getInstance().isIsMicOn());
        if (UcspManager.getInstance().isIsMicOn()) {
            muteIcon.setImageResource(R.drawable.ic_video_mic_open);
        } else {
            muteIcon.setImageResource(R.drawable.ic_mic_off);
        }
    }

    /**
     * 根据会议状态变化 更新提示文字和静音按钮
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void dealConfStateChange(final ConfStateEvent event) {
        ConfLog.d(TAG, "dealConfStateChange " + event);
        // The sticky event is removed before handling, so a later register() of this or another
        // subscriber will not replay it; EventBus removes it only if it is still the stored
        // instance of its type.
        EventBus.getDefault().removeStickyEvent(event);
        if (event == null) {
            return;
        }
        switch (event.getConfState()) {
            // A bad-quality state shows the tip even when its display name is empty.
            case UcspConstant.CALL_AQOS_BAD:
                tvTips.setText(event.getStatusDisPlayName());
                tvTips.setVisibility(View.VISIBLE);
                break;
            case UcspConstant.CALL_AQOS_RESTORE:
                if (TextUtils.isEmpty(event.getStatusDisPlayName())) {
                    tvTips.setVisibility(View.GONE);
                } else {
                    tvTips.setText(event.getStatusDisPlayName());
                    tvTips.setVisibility(View.VISIBLE);
                }
                break;
            // Both mic-change states only refresh the mic icon and leave the tip untouched.
            case UcspConstant.MEMBER_STATE_MIC_CHANGED:
                checkoutMuteButton();
                break;
            case UcspConstant.MEMBER_STATE_MIC_CHANGED_SELF:
                checkoutMuteButton();
                break;
            // Any other state shows its display name as the tip, or hides the tip when the name is
            // empty.
            default:
                if (!TextUtils.isEmpty(event.getStatusDisPlayName())) {
                    tvTips.setText(event.getStatusDisPlayName());
                    tvTips.setVisibility(View.VISIBLE);
                } else {
                    tvTips.setVisibility(View.GONE);
                }
                break;
        }


    }

    /**
     * Not sticky, so headset changes posted while this fragment is unregistered are missed and the
     * flags keep their previous values.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealEvent(HeadSetEvent event) {
        ConfLog.d(TAG, "dealEvent " + event);
        if (event == null) {
            return;
        }
        // An open picker is closed first because its rows and checkmark were chosen from the old
        // flags.
        if (audioOutputDialog != null && audioOutputDialog.isShowing()) {
            audioOutputDialog.dismiss();
        }
        // All four flags are replaced together, then the output icon is recomputed from them.
        isWiredHeadsetConnected = event.isWiredHeadsetConnected();
        isWiredHeadsetOn = event.isWiredHeadsetOn();
        isBluetoothConnected = event.isBluetoothConnected();
        isBluetoothOn = event.isBluetoothOn();
        checkoutSpeakerButton();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealEvent(MeetingTitleEvent event) {
        ConfLog.d(TAG, "dealEvent " + event);
        if (event == null) {
            return;
        }
        // Mode 1 restores the down arrow (non-group meetings only), mode 3 sets the button
        // drawable, and any other mode is ignored.
        switch (event.mode) {
            case 1:
                setIconToTvVideoTitle();
                break;
            case 3:
                hideIconToTvVideoTitle();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Mirrors the register() in onCreateView; the picker is dismissed so it does not outlive
        // the view it updates.
        EventBus.getDefault().unregister(this);
        if (audioOutputDialog != null) {
            audioOutputDialog.dismiss();
        }
        super.onDestroyView();
    }

    /**
     * Picks the share icon and label from the manager's screen-share state; called from init and
     * after a share tap.
     */
    private void checkoutScreenShareButton() {
        if (UcspManager.getInstance().isScreenShareOpen()) {
            ivSharing.setImageResource(R.drawable.ic_sharing_stop);
            tvSharing.setText(R.string.ucsp_screen_share_stop);
        } else {
            ivSharing.setImageResource(R.drawable.ic_sharing_open);
            tvSharing.setText(R.string.ucsp_screen_share);
        }
    }

    public void setIconToTvVideoTitle() {
        // Group meetings never get the arrow, matching the check in onResume.
        if (titleTextView != null && !getUcspManager().isGroupMeeting()) {
            titleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.video_meeting_detials_down, 0);
        }
    }

    public void hideIconToTvVideoTitle() {
        // Unlike setIconToTvVideoTitle, this applies to group meetings too.
        if (titleTextView != null) {

            titleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.video_meeting_detials_button, 0);
        }
    }
}
