package com.talletia.softda.sdk_ucsp.view;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talletia.framework.data.utils.Languages;
import com.talletia.softda.R;
import com.talletia.softda.call.PhoneRingPlayer;
import com.talletia.softda.common.FlowWindowManager;
import com.talletia.softda.moa.PermissionDialogActivity;
import com.talletia.softda.modules.message.event.AudioStopEvent;
import com.talletia.softda.sdk.ucsp.bean.CallConfMemberInfo;
import com.talletia.softda.sdk.ucsp.bean.CallModel;
import com.talletia.softda.sdk.ucsp.bean.CmdSenderName;
import com.talletia.softda.sdk.ucsp.bean.ConfCallBriefInfo;
import com.talletia.softda.sdk.util.TimeUtil;
import com.talletia.softda.sdk_groupmodule.adapter.GroupModuleNameUtil;
import com.talletia.softda.sdk_ucsp.event.ConfCloseJoinMeetingEvent;
import com.talletia.softda.sdk_ucsp.event.ConfStateEvent;
import com.talletia.softda.sdk_ucsp.util.ConfLog;
import com.talletia.softda.sdk_ucsp.util.UcspConstant;
import com.talletia.softda.sdk_ucsp.util.UcspManager;
import com.talletia.softda.sdk_ucsp.view.customview.ScrollableViewPager;
import com.talletia.softda.sdk_ucsp.view.dialog.MeetingAbnormalDialog;
import com.talletia.softda.sdk_ucsp.view.dialog.MeetingDetailsMenu;
import com.talletia.softda.sdk_ucsp.view.dialog.MoreButtonMenuSecondDialog;
import com.talletia.softda.sdk_ucsp.view.dialog.PromptExpiredMenu;
import com.talletia.softda.util.PreferenceUtil;
import com.talletia.softda.util.ToastUtil;
import com.talletia.softda.widget.Listener.FastClickListener;
import java.text.ParseException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Conference screen. It reacts to state events from UcspManager and runs either the ringing layout
 * or the in-meeting layout, chosen in onCreate.
 */
public class UcspConferenceActivity extends PermissionDialogActivity implements Languages.LanguageChangeHandler {

    private int mediaType;
    private boolean isSponsor;
    private boolean isMuteByHost = false;
    private boolean useSvcFrame;
    private UcspManager ucspManager = null;

    private ConferenceHandler handler;
    private boolean isStartLoopGetMember;

    private TextView tvTopState;
    private TextView tvConnetState;
    private Chronometer chrAudioTime;
    private Chronometer chrVideoTime;
    private TextView tvVideoTitle;
    private FrameLayout flSmallVideo;
    private FrameLayout fmVideoConfMenu;
    private ScrollableViewPager videoAndSharedViewPager;
    private RelativeLayout rlJoinMeetingRoot;

    private String meetingEndTime;
    private PromptExpiredMenu promptExpiredMenu;
    private MeetingDetailsMenu meetingDetailsMenu;
    private ConfCallBriefInfo confInfo;
    private boolean isFromGroupAudio;

    /**
     * Holds this instance's toString() value, which is set in onCreate before the superclass runs.
     */
    private String handlerTag;

    private MeetingAbnormalDialog meetingAbnormalDialog;
    private MoreButtonMenuSecondDialog moreButtonMenuSecondDialog;

    private FlowWindowManager flowWindowManager;
    private boolean isFront;
    /**
     * Consumed by state 130022, which resets it in both of its branches, so the secondary-video
     * switch it guards runs at most once per time it is set.
     */
    private boolean openSecondaryInRinging;

    private boolean isBluetoothOn;
    private boolean isBluetoothConnected;
    /**
     * Only ever set to true here, and only when Bluetooth was both on and connected at the moment
     * of state 130007.
     */
    private boolean isBluetoothOnBefore;

    private Runnable restartAppRunnable;

    // Updates the conference UI according to the given state event
    private void dealMainStateEvent(ConfStateEvent event) {
        // Every state except 130001 is logged, together with whether the screen is in front.
        if (event.getConfState() != 130001) {
            ConfLog.d("UcspConferenceActivity", "dealConfStateChange " + event + " isFront:" + isFront);
        }
        switch (event.getConfState()) {
            case 3:
                ToastUtil.showToast(this, R.string.conf_result_login_failed);
                break;
            case 5:
                ToastUtil.showToast(this, R.string.conf_result_try_later);
                break;
            case 21:
                ToastUtil.showToast(this, R.string.ucsp_join_conf_has_ended);
                break;
            case 31:
                ToastUtil.showToast(this, R.string.ucsp_sbc_domain_parse_failed);
                break;
            case 130016: {
                // The owner uri is read once up front and used for the toast to other members.
                String currentOwnerUri = UcspManager.getInstance().getCurrentOwnerUri();
                stopDealingProgress();
                if (moreButtonMenuSecondDialog != null && moreButtonMenuSecondDialog.isShowing()) {
                    showMoreButtonSecondMenu(getUcspManager().isSponsor(), isFromGroupAudio);
                }
                if (ucspManager.isSponsor()) {
                    ToastUtil.showLongToast(R.string.ucsp_you_are_host);
                    if (moreButtonMenuSecondDialog != null && moreButtonMenuSecondDialog.isShowing()) {
                        showMoreButtonSecondMenu(getUcspManager().isSponsor(), isFromGroupAudio);
                    }
                } else {
                    String displayNameAndId = UcspManager.getInstance().getDisplayNameAndId(currentOwnerUri, 0);
                    // An empty display string means no "other is host" toast is shown.
                    if (!displayNameAndId.equals("")) {
                        ToastUtil.showLongToast(getString(R.string.ucsp_other_are_host, displayNameAndId));
                    }
                }
                // The expiry menu is rebuilt with the new sponsor flag only if it is currently
                // visible.
                if (promptExpiredMenu != null && promptExpiredMenu.getVisibility() == View.VISIBLE) {
                    showExpireMenu(ucspManager.isSponsor());
                }
                checkFirstClickMore();
                break;
            }
            case 14000:
                showExpireMenu(getUcspManager().isSponsor());
                break;
            case 14001: {
                // The prolong toast needs both the operator name and the operator id. The text is
                // the name followed directly by the id.
                String operId = getUcspManager().getProlongConfOpeartor();
                CmdSenderName operName = getUcspManager().getProlongConfOpeartorName();
                String displayName = "";
                if (operName != null) {
                    displayName = operName.getShowName();
                }
                try {
                    String endTime = getUcspManager().getAppointEndTime();
                    if (!TextUtils.isEmpty(endTime)) {
                        long endLong = TimeUtil.gmtConvertLong(endTime);
                        // The stored end time is cleared whenever a new appoint end time parses.
                        meetingEndTime = "";
                        if (!TextUtils.isEmpty(displayName) && !TextUtils.isEmpty(operId)) {
                            String meetingTimeNotify = displayName + operId;
                            showDelayTimeToast(endLong, false, meetingTimeNotify);
                        }
                    }
                } catch (ParseException e1) {
                    // A parse failure only skips the toast. The expiry menu is still hidden below.
                    e1.printStackTrace();
                }
                if (promptExpiredMenu != null) {
                    promptExpiredMenu.setVisibility(View.GONE);
                }
                if (meetingDetailsMenu != null) {
                    // The details menu is redrawn only if it is already visible, so it picks up
                    // the new end time.
                    if (meetingDetailsMenu.getVisibility() == View.VISIBLE) {
                        showDetailsMenu();
                    }
                }
                break;
            }
            case 14002:
                try {
                    String endTime = getUcspManager().getAppointEndTime();
                    if (!TextUtils.isEmpty(endTime)) {
                        long endLong = TimeUtil.gmtConvertLong(endTime);
                        meetingEndTime = "";
                        UcspConferenceActivity.this.showDelayTimeToast(endLong, true, null);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (promptExpiredMenu != null) {
                    promptExpiredMenu.setVisibility(View.GONE);
                }
                if (meetingDetailsMenu != null) {
                    if (meetingDetailsMenu.getVisibility() == View.VISIBLE) {
                        showDetailsMenu();
                    }
                }
                break;
            case 130001: {
                if (!getUcspManager().getIsNeedToCloudMeetingServer()
                        && (mediaType == 2 || UcspManager.getInstance().isClickVideoToAudio())) {
                    // Copies are taken before clearNewMembers(), so the loops below still see this
                    // round's joiners and leavers after the manager's lists are emptied.
                    ArrayList connectedMembers = new ArrayList<>(getUcspManager().getNewConnectedMembers());
                    ArrayList disconnectedMembers = new ArrayList<>(getUcspManager().getNewDisConnectedMembers());
                    getUcspManager().clearNewMembers();
                    // Each list is announced only if its preference allows it. Members missing
                    // from callModel.memberInfo get no toast. The text is the name followed
                    // directly by the uri.
                    if (!PreferenceUtil.getIsCloseJoinNotifyTag()) {
                        for (int i = 0; i < connectedMembers.size(); i++) {
                            String uri = (String) connectedMembers.get(i);
                            String name = GroupModuleNameUtil.getName(uri);
                            CallModel callModel = getUcspManager().getCallModel();
                            if (callModel != null) {
                                CallConfMemberInfo info = callModel.memberInfo.get(uri);
                                if (info != null) {
                                    joinNotifyToast(name + uri, info.getTerminalType());
                                }
                            }
                        }
                    }
                    if (!PreferenceUtil.getIsCloseQuitNotifyTag()) {
                        for (int i = 0; i < disconnectedMembers.size(); i++) {
                            String uri = (String) disconnectedMembers.get(i);
                            String name = GroupModuleNameUtil.getName(uri);
                            CallModel callModel = getUcspManager().getCallModel();
                            if (callModel != null) {
                                CallConfMemberInfo info = callModel.memberInfo.get(uri);
                                if (info != null) {
                                    leaveNotifyToast(name + uri, info.getTerminalType());
                                }
                            }
                        }
                    }
                }
                // The member loop starts only when the isStartLoopGetMember flag is not already
                // set, so a second loop is not started.
                if (!isStartLoopGetMember && useSvcFrame) {
                    loopGetMember();
                }
                if (useSvcFrame) {
                    updateParticipantsInfoSvc(getUcspManager().isSecondaryVideoOpen());
                }
                break;
            }
            case 130002:
                dealConferenceConnected(event.isFromBack());
                if (tvConnetState != null) {
                    tvConnetState.setText("");
                }
                if (rlJoinMeetingRoot != null) {
                    rlJoinMeetingRoot.setVisibility(View.GONE);
                }
                if (mediaType == 2) {
                    showVideoControlButton();
                }
                // Posted on every connect, after the join layout is hidden.
                ConfCloseJoinMeetingEvent confCloseJoinMeetingEvent = new ConfCloseJoinMeetingEvent(true);
                EventBus.getDefault().post(confCloseJoinMeetingEvent);

                if (fmVideoConfMenu != null && fmVideoConfMenu.getVisibility() == View.VISIBLE) {
                    fmVideoConfMenu.setVisibility(View.GONE);
                }
                break;
            case 130003: {
                // A dead conference with a handler schedules restartAppRunnable after 2 * 1000 =
                // 2000 ms and leaves without finishing here. If the handler is null, it falls
                // through to the normal finish path.
                if (event.isConfDead()) {
                    if (handler != null) {
                        handler.postDelayed(restartAppRunnable, 2 * 1000);
                        break;
                    }
                }
                if (!TextUtils.isEmpty(event.getToastContent())) {
                    ToastUtil.showLongToast(this, event.getToastContent());
                }
                flowWindowManager.showOrHideConferenceFlowWindow(false, FlowWindowManager.FLOWMODE_NORMAL);
                finishThisActivity();
                CallModel callModel = getUcspManager().getCallModel();
                if (callModel != null) {
                    // The hangup sound and vibration play when the call was not ended by this
                    // user, or when endReason is 10013 or 10014, even if it was ended by this
                    // user.
                    if ((!callModel.endBySelf) || (callModel.endReason == 10013 || callModel.endReason == 10014)) {
                        PhoneRingPlayer.play(R.raw.contack_hangup, false);
                        PhoneRingPlayer.startVibrate(50);
                    }
                }
                break;
            }
            case 130004:
                useSvcFrame = getUcspManager().isSvcMeeting();
                secondaryVideoChanged(event.isHadSecondaryVideo());
                break;
            case 130005:
            case 130006:
                if (tvConnetState != null) {
                    tvConnetState.setText(event.getStatusDisPlayName());
                }
                break;
            case 130007:
                if (UcspManager.getInstance().getCurrentMediaType() == 2
                        || UcspManager.getInstance().isClickVideoToAudio()) {
                    ToastUtil.showToast(this, getString(R.string.ucsp_on_hold));
                    if (isBluetoothOn && isBluetoothConnected) {
                        isBluetoothOnBefore = true;
                    }
                    showMeetingAbnormalDialog();

                    changeButtonColor(false);
                }
                break;
            case 130008:
                stopDealingProgress();
                dealingRequestTimeOut();
                ToastUtil.showToast(this, R.string.ucsp_on_hold_not_operated);
                break;
            case 130009:
                finishThisActivity();
                break;
            case 130012: {
                if (getUcspManager().isConference()) {
                    Boolean micOpen = event.getMicOpen();
                    // A null mic state leaves the case before videoMicUIChange(), so the UI is not
                    // touched at all.
                    if (null == micOpen) {
                        break;
                    }
                    if (micOpen) {
                        isMuteByHost = false;
                        ToastUtil.showToast(this, R.string.ucsp_unmute_by_host);
                    } else {
                        isMuteByHost = true;
                        // The "muted" toast is skipped when this user is alone in the meeting,
                        // unless the cloud meeting server flag is set.
                        if (!getUcspManager().isOnlySelfInMeeting()
                                || getUcspManager().getIsNeedToCloudMeetingServer()) {
                            ToastUtil.showToast(this, R.string.ucsp_mute_you);
                        }
                    }
                }
                videoMicUIChange();
                break;
            }
            case 130013:
                videoMicUIChange();
                if (null != event.getMicOpen()) {
                    // The host-mute flag is cleared only when the event carries a mic state.
                    isMuteByHost = false;
                }
                break;
            case 130014:
                if (chrAudioTime != null) {
                    // Both chronometers are rebased to the same start time, so the audio and video
                    // timers show the same elapsed time.
                    chrAudioTime.setBase(UcspManager.getInstance().getCurrentStartTime());
                    chrAudioTime.start();
                }
                if (chrVideoTime != null) {
                    chrVideoTime.setBase(UcspManager.getInstance().getCurrentStartTime());
                    chrVideoTime.start();
                }
                if (moreButtonMenuSecondDialog != null && moreButtonMenuSecondDialog.isShowing()) {
                    showMoreButtonSecondMenu(getUcspManager().isSponsor(), isFromGroupAudio);
                }
                break;
            case 130018:
                if (meetingAbnormalDialog != null)
                    meetingAbnormalDialog.changeButtonColor(false);
                break;
            case 130019:
                isMuteByHost = true;
                ToastUtil.showLongToast(R.string.ucsp_mute_by_host);
                videoMicUIChange();
                break;
            case 130021: {
                stopDealingProgress();
                ToastUtil.showToast(this,  String.format(getString(R.string.ucsp_switch_failed), event.getResultCode()));
                break;
            }
            case 130022:
                // A toast resource id takes precedence over the toast text. If the id is 0 and the
                // text is empty, no toast is shown.
                if (event.getToastResId() != 0) {
                    ToastUtil.showLongToast(this, event.getToastResId());
                } else if (!TextUtils.isEmpty(event.getToastContent())) {
                    ToastUtil.showLongToast(this, event.getToastContent());
                }
                // The secondary video is switched only when it was asked for during ringing, is
                // not yet open, and the meeting has one.
                if (openSecondaryInRinging
                        && !getUcspManager().isSecondaryVideoOpen()
                        && getUcspManager().isHadSecondaryVideo()) {
                    useSvcFrame = getUcspManager().isSvcMeeting();
                    secondaryVideoChanged(getUcspManager().isHadSecondaryVideo());
                    openSecondaryInRinging = false;
                    break;
                }
                useSvcFrame = getUcspManager().isSvcMeeting();
                openSecondaryInRinging = false;
                break;
            case 130023: {
                // Sharing to chat happens only when no brief conference info is held.
                if (confInfo == null) {
                    shareToChat(false);
                }
                break;
            }
            case 130024:
                useSvcFrame = getUcspManager().isSvcMeeting();
                if (videoAndSharedViewPager != null && flSmallVideo != null) {
                    // In SVC mode only the pager is made visible and the small video view is left
                    // as it is. Otherwise the pager is hidden and the small video is shown.
                    if (useSvcFrame) {
                        videoAndSharedViewPager.setVisibility(View.VISIBLE);
                    } else {
                        videoAndSharedViewPager.setVisibility(View.GONE);
                        flSmallVideo.setVisibility(View.VISIBLE);
                    }
                }
                break;
            default:
                // A P2P call started by this user shows its status in the top bar. All other calls
                // show it in the connect-state line.
                if (getUcspManager().isP2P() && isSponsor) {
                    if (tvTopState != null) {
                        tvTopState.setText(event.getStatusDisPlayName());
                    }
                } else {
                    if (tvConnetState != null) {
                        tvConnetState.setText(event.getStatusDisPlayName());
                    }
                }
                if (UcspManager.getInstance().isConference() && !TextUtils.isEmpty(getUcspManager().getInstantMeetingNum())) {
                    // The title is filled only while it is empty, so it is set once per screen.
                    // For example, the conf_video_meeting_id text followed by the number "123"
                    // gives that label plus "123".
                    if (tvVideoTitle != null && TextUtils.isEmpty(tvVideoTitle.getText().toString())) {
                        String meetingNumberText = getUcspManager().getInstantMeetingNum();
                        meetingNumberText = getString(R.string.conf_video_meeting_id) + meetingNumberText;
                        tvVideoTitle.setText(meetingNumberText);
                        // Group meetings get no dropdown arrow and no click handler for meeting
                        // details.
                        if (!getUcspManager().isGroupMeeting()) {
                            tvVideoTitle.setCompoundDrawablesWithIntrinsicBounds(
                                    0,
                                    0,
                                    R.drawable.video_meeting_detials_down,
                                    0);
                            tvVideoTitle.setOnClickListener(new FastClickListener() {

                                @Override
                                protected void onSingleClick(View view) {
                                    showDetailsMenu();
                                }

                                @Override
                                protected void onFastClick(View view) {
                                }
                            });
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        long start = System.nanoTime();
        // The flag is set before super.onCreate, so it is already true while the base class is
        // being created.
        getUcspManager().setHasOpenConfBaseActivity(true);
        handlerTag = toString();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ucsp_conference_activity);
        // Posted after the layout is set and before either mode is initialised.
        EventBus.getDefault().post(new AudioStopEvent(""));
        initBase();

        // The ringing and in-meeting modes are exclusive. Only one of the two init paths runs.
        if(getUcspManager().getActivityMode() == UcspConstant.ACTIVITY_MODE_CONF_RING) {
            initConfRing();
        } else {
            initConfMain();
        }
        // Logs the time onCreate took, measured from the nanoTime taken at entry.
        ConfLog.t("UcspConferenceActivity", "onCreate", start);
    }

}
