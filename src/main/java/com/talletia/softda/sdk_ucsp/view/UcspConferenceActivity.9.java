package com.talletia.softda.sdk_ucsp.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import androidx.annotation.RequiresApi;

import cn.com.talletia.framework.data.utils.Languages;
import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.appservice.util.KotlinServiceUtils;
import com.talletia.softda.common.FlowWindowManager;
import com.talletia.softda.moa.PermissionDialogActivity;
import com.talletia.softda.sdk.ucsp.bean.CallConferenceBook;
import com.talletia.softda.sdk.ucsp.bean.ConfCallBriefInfo;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.softda.sdk_ucsp.bean.ConfMember;
import com.talletia.softda.sdk_ucsp.event.ConfClickEvent;
import com.talletia.softda.sdk_ucsp.event.ConfOpenCameraEvent;
import com.talletia.softda.sdk_ucsp.event.ConfScreenShareEvent;
import com.talletia.softda.sdk_ucsp.event.ConfSwitchSurfaceEvent;
import com.talletia.softda.sdk_ucsp.event.SpeakerOnEvent;
import com.talletia.softda.sdk_ucsp.intf.ISecondaryVideo;
import com.talletia.softda.sdk_ucsp.service.ScreenSharedService;
import com.talletia.softda.sdk_ucsp.util.AudioUtils;
import com.talletia.softda.sdk_ucsp.util.ConfLog;
import com.talletia.softda.sdk_ucsp.util.UcspManager;
import com.talletia.softda.sdk_ucsp.view.dialog.MeetingPwdDialog;
import com.talletia.softda.sdk_ucsp.view.dialog.MoreButtonMenuSecondDialog;
import com.talletia.softda.uiimpl.ImUiCallbackInterfaceImpl;
import com.talletia.softda.util.PermissionCheckUtil;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.ToastUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.util.chose.ChoseUtil;
import com.talletia.ucsp.vtcoresdk.jni.media.refact.ClientAudioManager;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Conference call screen. Its EventBus handlers all run on the main thread, and events are told
 * apart by integer codes carried in the event.
 */
public class UcspConferenceActivity extends PermissionDialogActivity implements Languages.LanguageChangeHandler {

    private ImageButton ibSwitchCameraLeft;
    private MoreButtonMenuSecondDialog moreButtonMenuSecondDialog;

    private boolean isClickShareToChatGetDetail;
    private String confId, confUri = "", handlerTag;
    private boolean isMuteByHost;
    private int isConfigOpenCamera;
    private int isConfigOpenMic;

    private boolean isBluetoothConnected;   // 蓝牙是否连接
    private boolean isWiredHeadsetConnected;// 有线耳机是否插上
    private boolean isBluetoothOnBefore;
    //true,切换免提，false,听筒
    private Boolean isSpeakerOnBefore;
    private boolean isBluetoothOn;
    private boolean isWiredHeadsetOn;
    private RelativeLayout rlSwitchCamera; //切换摄像头按钮
    private boolean isFromGroupAudio;
    private boolean isFront;
    private ConferenceHandler handler;
    private FlowWindowManager flowWindowManager;

    private ClientAudioManager clientAudioManager;
    private UcspManager ucspManager = null;
    private ConfCallBriefInfo confInfo;
    private String getConfInfoReqId;
    private String addParticipantReqId;

    /**
     * Asks for the meeting password before joining. The dialog cannot be dismissed by touching
     * outside it or by the back key, so only its two buttons close it, and cancelling finishes
     * this screen.
     */
    private void showPwdDialog(String realPwd, String confName)
    {
        ConfLog.d("UcspConferenceActivity", "showPwdDialog");
        MeetingPwdDialog.OnclickCallback onclickCallback = new MeetingPwdDialog.OnclickCallback() {
            @Override
            public void btnSureOnClickCallback() {
                // If a meeting is already running and a conference screen is open, only a toast is
                // shown and no second join is sent.
                if(UcspManager.getInstance().isMeeting() && UcspManager.getInstance().hasOpenConfBaseActivity()){
                    ConfLog.d("UcspConferenceActivity", "onClick join meeting isMeeting:" + UcspManager.getInstance().isMeeting() + " hasOpenActivity:"
                            + UcspManager.getInstance().hasOpenConfBaseActivity());
                    ToastUtil.showToast(getString(R.string.sipvoicechattingHasEvoke));
                    return;
                }
                // 会议URI与密码以"*"拼接
                String uriPwd = confUri + "*" + realPwd;
                // The URI and password are joined with "*". For example, confUri "8001" and
                // password "1234" give "8001*1234".
                UcspManager.getInstance().joinConf(2, uriPwd, UcspManager.getInstance().getJoinMeetingType(), confName);
            }

            @Override
            public void btnCancelOnClickCallback() {
                finishThisActivity();
            }
        };
        MeetingPwdDialog pwdDialog = new MeetingPwdDialog(UcspConferenceActivity.this, realPwd, onclickCallback);
        pwdDialog.setCanceledOnTouchOutside(false);
        pwdDialog.setCancelable(false);
        pwdDialog.show();
    }

    /**
     * The switch-camera row is shown only when the camera is open, the call is P2P and connected.
     * With the camera open in any other case it keeps its current visibility. With the camera
     * closed, both camera buttons are hidden. The null checks allow calls before the views exist.
     */
    private void showViewWhenCameraChanged() {
        ConfLog.d("UcspConferenceActivity", "showViewWhenCameraChanged isCameraOpen:" + getUcspManager().isCameraOpen());
        if (getUcspManager().isCameraOpen()) {
            if (getUcspManager().isP2P() && rlSwitchCamera != null) {
                if (getUcspManager().isConnected()) {
                    rlSwitchCamera.setVisibility(View.VISIBLE);
                }
            }
            if (ibSwitchCameraLeft != null) {
                ibSwitchCameraLeft.setVisibility(View.VISIBLE);
            }
        } else {
            if (rlSwitchCamera != null) {
                rlSwitchCamera.setVisibility(View.GONE);
            }
            if (ibSwitchCameraLeft != null) {
                ibSwitchCameraLeft.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onLanguageChanged() {
        ConfLog.e("UcspConferenceActivity", ">>onLanguageChanged " + Languages.INSTANCE.getLocaleLanguage().toString());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ConfLog.e("UcspConferenceActivity", "onConfigurationChanged " + newConfig.locale.toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1002: 屏幕录制授权请求
        if (requestCode == 1002) {
            // onScreenSharedResult needs API 21 (MediaProjection), so older releases ignore the
            // result.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return;
            }
            onScreenSharedResult(resultCode, data);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void onScreenSharedResult(int resultCode, Intent data) {
        // If capture was denied or returned no data, the reserved flow video is released and the
        // progress is stopped, so no projection is created.
        if (resultCode != Activity.RESULT_OK || data == null) {
            UcspManager.getInstance().releaseDBFlowVideo();
            stopDealingScreenShareProgress();
            return;
        }
        MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        MediaProjection mediaProjection = mediaProjectionManager.getMediaProjection(resultCode, data);
        // The share is marked open and the video buttons are refreshed before the service exists.
        UcspManager.getInstance().setScreenShareOpen(true);
        showVideoControlButton();
        Intent intent = new Intent(UcspConferenceActivity.this, ScreenSharedService.class);
        startService(intent);
        // startService is asynchronous. The service is looked up through UcspManager only 1000 ms
        // later. If it is still null at that point, the share is reported as closed.
        handler.postDelayed(() -> {
            ISecondaryVideo screenSharedService = UcspManager.getInstance().getScreenSharedService();
            if (screenSharedService != null) {
                ToastUtil.showToast(this, R.string.desktop_share_tips);
                UcspManager.getInstance().screenSharedOpenOrClosed(true, this);
                screenSharedService.startSecondVideo(mediaProjection);
            } else {
                UcspManager.getInstance().screenSharedOpenOrClosed(false, this);
            }
        }, 1000L);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealEvent(ConfOpenCameraEvent openCameraEvent) {
        ConfLog.d("UcspConferenceActivity", "dealEvent " + openCameraEvent);
        if (openCameraEvent == null) {
            return;
        }
        showViewWhenCameraChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealEvent(ConfSwitchSurfaceEvent event) {
        ConfLog.d("UcspConferenceActivity", "dealEvent " + event);
        if (event == null) {
            return;
        }
        switchSurface(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealClickEvent(ConfClickEvent event) {
        ConfLog.d("UcspConferenceActivity", "dealClickEvent " + event + ", " + this);
        switch (event.getWhat()) {
            case 110001:
            case 110008:
            case 120004: /* 切到浮窗 */
                ConfLog.i("UcspConferenceActivity", "onclick float window isNeedShowWhenPermissionOpen:" + FlowWindowManager.isNeedShowWhenPermissionOpen());
                // Without overlay permission the permission request is started and the screen
                // stays in front. No float window is shown and the task is not moved back.
                if (!PermissionCheckUtil.hasFlowWindowPermissions(UcspConferenceActivity.this)){
                    ConfLog.i("UcspConferenceActivity", "dealClickEvent not had permission,so return.");
                    checkFlowWindowPermission();
                    return;
                }
                if (FlowWindowManager.isNeedShowWhenPermissionOpen()){
                    flowWindowManager.showConferenceFlowWindowPostDelayed();
                }
                // The task goes to the back whether or not the float window was scheduled.
                pauseActivity();
                break;
            case 1100013:
                onBackPressed();
                break;
            case 110024: /* 更多菜单 */
                isFromGroupAudio = event.getIsFromGroupAudio();
                showMoreButtonSecondMenu(getUcspManager().isSponsor(), event.getIsFromGroupAudio());
                break;
            case 110007:
                openMic();
                break;
            case 110016:
                UcspManager.getInstance().backToCall();
                break;
            case 110002:
                // In a conference the user chooses between leaving and ending. Any other call is
                // ended directly.
                if(getUcspManager().isConference()) {
                    showLeaveOrEndConfDialog();
                    return;
                }
                endConference(false);
                break;
            case 110015:
                endConference(false);
                break;
            case 1100019:
                showDealingProgress(getString(R.string.ucsp_switching), false);
                confOperateTrace(51);
                break;
            case 1100020: /* 分享到群组 */
                shareToChat();
                break;
            case 1100012: /* 视频转语音 */
                if (!TextUtils.isEmpty(event.getToastContent())) {
                    ToastUtil.showToast(this, event.getToastContent());
                }
                stopDealingProgress();
                videoToAudio();
                break;
            case 1100018: /* 语音转视频 */
                stopDealingProgress();
                audioToVideo();
                break;
            case 1100014: /* 添加成员 */
                if(UcspManager.getInstance().isGroupMeeting()) {
                    addMember();
                } else {
                    addParticipant();
                }
                break;
            case 110006: /* 关闭麦克风 */
                UcspManager.getInstance().openOrCloseMicReq(false);
                confOperateTrace(11);
                if (!UcspManager.getInstance().isConference()) {
                    ToastUtil.showToast(this, R.string.ucsp_mic_off);
                }
                break;
            case 110009:
                confOperateTrace(110);
                break;
            case 110010:
                confOperateTrace(111);
                break;
            case 110011:
                confOperateTrace(120);
                break;
            case 110012:
                confOperateTrace(130);
                break;
            case 110013:
                confOperateTrace(140);
                break;
            case 110014:
                confOperateTrace(150);
                // Several codes only record an operation trace, and the trace id differs from the
                // click code.
                break;
            case 110025: /* 查看会议详情 */
                showDetailsMenu();
                break;
            case 110027:
                if (moreButtonMenuSecondDialog != null && moreButtonMenuSecondDialog.isShowing()) {
                    moreButtonMenuSecondDialog.dismiss();
                }
                break;
            case 110022:
                confOperateTrace(151);
                break;
            case 110026: /* 打开或关闭我的共享 */
                OpenOrClosedScreenShare();
                break;
            case 110018:
                confOperateTrace(160);
                break;
            case 110020:
                confOperateTrace(170);
                break;
            case 110021:
                confOperateTrace(171);
                break;
            case 110023:
                confOperateTrace(180);
                break;
            case 110017:
                KotlinServiceUtils.openNameCard(this, event.getStrData(), 1);
                break;
            case 130030:
                inflateGroupMemberListFragment(true);
                break;
            case 1100010:
                inflateGroupMemberListFragment(false);
                break;
            case 120003:
                // Accepts with media type 1, posted 100 ms later on the main looper instead of
                // inside this callback. Code 120002 below accepts at once with the current media
                // type.
                new Handler(getMainLooper())
                        .postDelayed(()-> dealAcceptEvent(1), 100L);
                break;
            case 120002:
                dealAcceptEvent(UcspManager.getInstance().getCurrentMediaType());
                break;
            case 120001:
                dealRefuseEvent();
                break;
            case 1100022:
                // The clicked state is stored in a field before the permission check runs.
                isConfigOpenCamera = event.getClickStatus();
                checkCameraPermissionsAndPopDialog();
                break;
            case 1100023:
                isConfigOpenMic = event.getClickStatus();
                checkMicPermissionsAndPopDialog();
                break;
            default:
                break;
        }
    }
    /**
     * Runs only when mic permission is granted. When muted by the host, local recording and the
     * mic stay off, but the open-mic request and the trace are still sent.
     */
    private void openMic() {
        if (checkMicPermissionsAndPopDialog()) {
            //要判断是否静音的，如果是静音则不给他开麦
            ConfLog.d("UcspConferenceActivity", "openMic isMuteByHost:" + isMuteByHost);
            if(!isMuteByHost) {
                // Starts recording only if it is not already running, so a second click does not
                // start it twice.
                if (clientAudioManager != null && !clientAudioManager.isRecording()) {
                    ConfLog.d("UcspConferenceActivity", "clientAudioManager.isRecording():"+clientAudioManager.isRecording());
                    clientAudioManager.startRecord();
                }
                UcspManager.getInstance().openOrCloseMic(true);
                ConfLog.d("UcspConferenceActivity", "UcspManager.getInstance().isIsMicOn():"+UcspManager.getInstance().isIsMicOn());
            }
            UcspManager.getInstance().openOrCloseMicReq(true);
            confOperateTrace(10);
            // The toast appears only outside a conference and only if the mic really turned on.
            if (!UcspManager.getInstance().isConference() && UcspManager.getInstance().isIsMicOn()) {
                ToastUtil.showToast(this, R.string.ucsp_mic_on);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealSpeakerOnEvent(SpeakerOnEvent speakerOnEvent) {
        ConfLog.d("UcspConferenceActivity", "dealClickEvent " + speakerOnEvent + ", " + this);
        switch (speakerOnEvent.getWhat()) {
            case 110004:/* 关闭扬声器 */
                isWiredHeadsetConnected = speakerOnEvent.isWiredHeadsetConnected();
                isWiredHeadsetOn = speakerOnEvent.isWiredHeadsetOn();
                isBluetoothConnected = AudioUtils.isBluetoothScoOn();
                isBluetoothOn = speakerOnEvent.isBluetoothOn();
                isSpeakerOnBefore = false;
                UcspManager.getInstance().openOrCloseLoudSpeaker(2);
                videoSpeakerUIChange();
                confOperateTrace(21);
                break;
            case 110005:/* 打开扬声器 */
                isWiredHeadsetConnected = speakerOnEvent.isWiredHeadsetConnected();
                isWiredHeadsetOn = speakerOnEvent.isWiredHeadsetOn();
                isBluetoothConnected = AudioUtils.isBluetoothScoOn();
                isBluetoothOn = speakerOnEvent.isBluetoothOn();
                isSpeakerOnBefore = true;
                UcspManager.getInstance().openOrCloseLoudSpeaker(1);
                videoSpeakerUIChange();
                confOperateTrace(20);
                break;
        }
    }

    private void addParticipant() {
        // A fresh request id on every call, which replaces the previous one in the field.
        addParticipantReqId = StringUtils.getUniqueStrId();
        List<ConfMember> confMemberArrayList = UcspManager.getInstance().getConnectedMemberList();
        ArrayList<String> displayIds = new ArrayList<>();
        // Only connected members' display ids are passed to the picker.
        for (ConfMember confMember: confMemberArrayList) {
            displayIds.add(confMember.displayMemberID);
        }
        ChoseUtil.getInstance().orderMeeting(addParticipantReqId, displayIds, this);
    }

    /**
     * 分享到群组
     */
    private void shareToChat() {
        shareToChat(true);
    }

    /**
     * 分享到群组
     */
    private void shareToChat(boolean showToastIfErr) {
        if (confInfo == null) {
            if(showToastIfErr) {
                ToastUtil.showToast(R.string.conf_get_instant_meeting_details_failed);
            }

            UcsLog.d("UcspConferenceActivity", "shareToChat confInfo is null , getCurrentCallId:" + UcspManager.getInstance().getCurrentCallId() + " confId:" +  confId + " confUri:" + confUri);
            //先请求一下详情
            if (UcspManager.getInstance().isConnected() && (UcspManager.getInstance().isInstantMeeting() || UcspManager.getInstance().isAppintMentMeeting())) {
                isClickShareToChatGetDetail = true;
                CallConferenceBook conferenceBook = new CallConferenceBook();
                conferenceBook.callID = UcspManager.getInstance().getConfDetailCallId();
                conferenceBook.confID = confId;//传会议ID
                String confNum = UcspManager.getInstance().getCurrentConfNum();
                if (!TextUtils.isEmpty(confNum)) {
                    int index = confNum.indexOf(":");
                    // Keeps the part after the first ":" and before the first "@". For example,
                    // "sip:8001@host" becomes "8001". A ":" or "@" at index 0 is left in place,
                    // and an empty number is sent as it is.
                    if (index > 0) {
                        confNum = confNum.substring(index+1);
                    }

                    index = confNum.indexOf("@");
                    if (index > 0) {
                        confNum = confNum.substring(0, index);
                    }
                }
                conferenceBook.confUri = confNum;
                getConfInfoReqId = UcspManager.getInstance().getConfDetail(conferenceBook);
            }

        } else {
            UcspManager.getInstance().forwardMessage(confInfo);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealEvent(ConfScreenShareEvent event) {
        ConfLog.d("UcspConferenceActivity", "ConfScreenShareEvent " + event + ", " + this);
        // Types 1–4 are failures that show a toast and end the progress. 5 asks the user for
        // capture permission, and 6 closes the share. Other types are ignored.
        switch (event.getEventType()) {
            case 1: // not support share
                ToastUtil.showToast(this, R.string.meeting_not_support_secondary);
                stopDealingScreenShareProgress();
                break;
            case 2: // all secondary locked
                ToastUtil.showToast(this, R.string.meeting_not_set_secondary);
                stopDealingScreenShareProgress();
                break;
            case 3: // not in audio conference
                ToastUtil.showToast(this, R.string.no_connected_meeting);
                stopDealingScreenShareProgress();
                break;
            case 4: // other failed
                ToastUtil.showToast(this, getString(R.string.request_send_secondary_failed_other, event.getResultCode()));
                stopDealingScreenShareProgress();
                break;
            case 5: // apply success
                dealScreenShareApplySuccess();
                break;
            case 6: // apply failed
                dealScreenShareApplyFailed();
                break;
        }
    }

    private void dealScreenShareApplySuccess() {
        stopDealingScreenShareProgress();
        // Below API 21 only the progress is stopped and nothing is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            if (mediaProjectionManager != null) {
                Intent intent = mediaProjectionManager.createScreenCaptureIntent();
                startActivityForResult(intent, 1002);
            } else {
                // Without the projection service, the reserved flow video is released so the share
                // does not stay pending.
                UcspManager.getInstance().releaseDBFlowVideo();
                ToastUtil.showToast(this, R.string.access_screen_shot_failed);
            }
        }
    }

    private void dealScreenShareApplyFailed() {
        stopDealingScreenShareProgress();
        ucspManager.screenSharedOpenOrClosed(false, this);
    }

    private void registerHandler() {
        ConfLog.d("UcspConferenceActivity", "---------------UcspConferenceActivity registerHandler--------------- handlerTag:" + handlerTag);
        // The handler is created once and reused, so registering again keeps the same instance.
        handler = handler == null ? new ConferenceHandler(this) : handler;

        // Registration and unregistration both skip an empty tag, so they stay paired under the
        // same tag.
        if (!SystemUtil.isNullOrEmpty(handlerTag)) {
            MainService.registerHandler(handlerTag, handler);
            ImUiCallbackInterfaceImpl.registerHandler(handlerTag, handler);
        }
    }

    private void unRegisterHandler() {
        ConfLog.d("UcspConferenceActivity", "---------------UcspConferenceActivity unRegisterHandler--------------- handlerTag:" + handlerTag);
        if (!SystemUtil.isNullOrEmpty(handlerTag)) {
            MainService.unregisterHandler(handlerTag);
            ImUiCallbackInterfaceImpl.unregisterHandler(handlerTag);
        }
    }

    private void pauseActivity() {
        ConfLog.i("UcspConferenceActivity", "pauseActivity " + toString() + " isConnected:" +getUcspManager().isConnected()
                + " isHasShowView:" + FlowWindowManager.isHasShowView());
        isFront = false;
        // true moves the whole task back even when this is not its root activity.
        moveTaskToBack(true);
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The flag is only set here, never cleared, so once Bluetooth audio was active at a pause
        // it stays recorded.
        if(isBluetoothOn && isBluetoothConnected) {
            isBluetoothOnBefore = true;
        }
        ConfLog.d("UcspConferenceActivity", "onPause isFinishing:" + isFinishing());
        // Leaving the screen without finishing shows the float window, so the call stays
        // reachable.
        if (!isFinishing()) {
            flowWindowManager.showConferenceFlowWindowPostDelayed();
        }
    }

}
