package com.talletia.softda.sdk_ucsp.view;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import cn.com.talletia.framework.data.utils.Languages;
import com.talletia.softda.R;
import com.talletia.softda.call.PhoneRingPlayer;
import com.talletia.softda.common.FlowWindowManager;
import com.talletia.softda.moa.PermissionDialogActivity;
import com.talletia.softda.moa.gesture.api.HomeKeyObserver;
import com.talletia.softda.sdk_ucsp.AudioOutputModeController;
import com.talletia.softda.sdk_ucsp.event.OnBackPressedEvent;
import com.talletia.softda.sdk_ucsp.listener.LocalVideoOnTouchListener;
import com.talletia.softda.sdk_ucsp.util.AudioUtils;
import com.talletia.softda.sdk_ucsp.util.ConfLog;
import com.talletia.softda.sdk_ucsp.util.UcspConstant;
import com.talletia.softda.sdk_ucsp.util.UcspManager;
import com.talletia.softda.sdk_ucsp.view.dialog.CallIntoMeetingDialog;
import com.talletia.softda.sdk_ucsp.view.dialog.MeetingAbnormalDialog;
import com.talletia.softda.sdk_ucsp.view.dialog.MeetingDetailsDialog;
import com.talletia.softda.sdk_ucsp.view.dialog.MeetingDetailsMenu;
import com.talletia.softda.sdk_ucsp.view.dialog.MeetingJoinNotifySettingDialog;
import com.talletia.softda.sdk_ucsp.view.dialog.MoreButtonMenuDialog;
import com.talletia.softda.sdk_ucsp.view.dialog.MoreButtonMenuSecondDialog;
import com.talletia.softda.sdk_ucsp.view.dialog.SelectAudioOutputDialog;
import com.talletia.softda.sdk_ucsp.view.dialog.SettingDelayTimeDialog;
import com.talletia.softda.util.PreferenceUtil;

import org.greenrobot.eventbus.EventBus;

public class UcspConferenceActivity extends PermissionDialogActivity implements Languages.LanguageChangeHandler {

    private SelectAudioOutputDialog audioOutputDialog;
    private CallIntoMeetingDialog callIntoMeetingDialog;
    private SettingDelayTimeDialog delayTimeDialog;
    private Dialog endConfNoticeDialog;
    private FlowWindowManager flowWindowManager;
    private ConferenceHandler handler;
    private HeadsetPlugReceiver headsetPlugReceiver;
    private HomeKeyObserver homeKeyObserver;
    private boolean isBluetoothConnected;
    private boolean isBluetoothOn;
    private boolean isBluetoothOnBefore;
    private boolean isFromGroupAudio;
    private boolean isFront;
    private boolean isStartLoopGetMember;
    private boolean isWiredHeadsetConnected;
    private boolean isWiredHeadsetOn;
    private LocalCallBack localCallBack;
    private int mediaType;
    private MeetingAbnormalDialog meetingAbnormalDialog;
    private MeetingDetailsDialog meetingDetailsDialog;
    private MeetingDetailsMenu meetingDetailsMenu;
    private MeetingJoinNotifySettingDialog meetingJoinNotifySettingDialog;
    private MoreButtonMenuDialog moreButtonMenuDialog;
    private MoreButtonMenuSecondDialog moreButtonMenuSecondDialog;
    private TextView singleHangDownText;
    private TextView singleSwitchAudioText;
    private TextView singleSwitchCameraText;
    private TextView tvVideoTitle;
    private Runnable ringTimeoutRunnable;
    private Runnable samplingSpaceRunnable;
    Runnable timeRemainRunnable;

    // 静音
    private TextView tvMuteText;
    // 摄像头
    private TextView tvCameraText;
    // 免提
    private TextView tvSpeakerText;
    // 转音频(呼叫)
    private TextView tvSwitchToAudioText;
    // 更多
    private TextView tvMoreText;

    private Runnable restartAppRunnable;

    /**
     * Starts as true. resetAudioOutputMethod sets it to true again when it restores Bluetooth.
     */
    private boolean autoConnect = true;

    // 是否支持svc视频会议
    private boolean useSvcFrame;

    @Override
    protected void onResume() {
        long startTime = System.nanoTime();
        ConfLog.i("UcspConferenceActivity", "UcspConferenceActivity onResume() " + toString());

        flowWindowManager.removeShowFlowWindowRunnable();
        // The language is switched before the labels below are set, so they use the current
        // language strings.
        PreferenceUtil.switchLanguage(this);
        isFront = true;
        FlowWindowManager.setIsNeedShowWhenPermissionOpen(false);
        flowWindowManager.showOrHideConferenceFlowWindow(false, FlowWindowManager.FLOWMODE_NORMAL);

        if (getUcspManager().isMeeting()) {
            showViewWhenCameraChanged();
        }

        //如果audioService中扬声器为true的时候，ucspmanager中要对应的设置为true
        if (AudioUtils.isSpeakerphoneOn() && !getUcspManager()
                .isIsSpeakerON()) {
            getUcspManager().setIsSpeakerON(true);
            videoSpeakerUIChange();
        }

        //重新显示会议中所有已设置的语言
        if(tvMuteText !=null){
            tvMuteText.setText(R.string.ucsp_mic);
        }
        if(tvCameraText !=null){
            tvCameraText.setText(R.string.ucsp_camera);
        }
        if(tvSpeakerText !=null){
            tvSpeakerText.setText(R.string.ucsp_participants);
        }
        if(tvSwitchToAudioText !=null){
            tvSwitchToAudioText.setText(R.string.ucsp_switching_video);
        }
        if(tvMoreText !=null){
            tvMoreText.setText(R.string.str_more);
        }
        if (tvVideoTitle !=null){
            // A conference number takes priority. The instant meeting number is used only when the
            // title is still empty.
            String conferenceId = getUcspManager().getCurrentConfNum();
            if (!TextUtils.isEmpty(conferenceId)){
                String temp = getString(R.string.conf_video_meeting_id) + conferenceId;
                tvVideoTitle.setText(temp);
            }
            if(UcspManager.getInstance().isConference() && !TextUtils.isEmpty(getUcspManager().getInstantMeetingNum())){
                if(tvVideoTitle !=null && TextUtils.isEmpty(tvVideoTitle.getText().toString())){
                    String meetingNum = getUcspManager().getInstantMeetingNum();
                    String temp = getString(R.string.conf_video_meeting_id) + meetingNum;
                    tvVideoTitle.setText(temp);
                }
            }
        }
        //会议结束前提示窗口
        if(null!=endConfNoticeDialog && endConfNoticeDialog.isShowing()){
            endConfNoticeDialog.dismiss();
            showLeaveOrEndConfDialog();
        }
        //更多菜单
        if(null!=moreButtonMenuSecondDialog && moreButtonMenuSecondDialog.isShowing()){
            moreButtonMenuSecondDialog.dismiss();
            showMoreButtonSecondMenu(getUcspManager().isSponsor(), isFromGroupAudio);
        }
        //倒计时设置提示框
        if(null!=delayTimeDialog && delayTimeDialog.isShowing()){
            delayTimeDialog.dismiss();
            showDelayTimeMenu();
        }
        //会议详细菜单
        if (null != meetingDetailsMenu && meetingDetailsMenu.getVisibility() == View.VISIBLE){
            meetingDetailsMenu.setVisibility(View.GONE);
            showDetailsMenu();
        }
        // 客户端入会通知设置
        if (null != meetingJoinNotifySettingDialog && meetingJoinNotifySettingDialog.isShowing()){
            meetingJoinNotifySettingDialog.dismiss();
            showMeetingJoinNotifySettingDialog();
        }
        // 接入码会议异常提醒
        if (null != meetingAbnormalDialog && meetingAbnormalDialog.isShowing()){
            meetingAbnormalDialog.dismiss();
            showMeetingAbnormalDialog();
        }
        // 选择音频输出模式
        if (null != audioOutputDialog && audioOutputDialog.isShowing()){
            audioOutputDialog.dismiss();
            selectAudioOutputModeDialog(getUcspManager().isIsSpeakerON());
        }
        // 呼入会议新增入会
        if (null != callIntoMeetingDialog){
            callIntoMeetingDialog.refreshRecyclerView();
        }

        if (useSvcFrame) {
            updateParticipantsInfoSvc(getUcspManager().isSecondaryVideoOpen());
        }
        if(singleSwitchCameraText != null){
            singleSwitchCameraText.setText(R.string.switch_camera);
        }
        if(singleHangDownText != null){
            singleHangDownText.setText(R.string.hangup);
        }
        if(singleSwitchAudioText != null){
            singleSwitchAudioText.setText(R.string.switch_voice_call);
        }
        // super.onResume runs after all the view updates.
        super.onResume();
        ConfLog.t("UcspConferenceActivity","onResume",startTime);

    }

    /**
     * 恢复输出设备为蓝牙（触屏）
     */
    private void resetAudioOutputMethod() {
        ConfLog.d("UcspConferenceActivity", "resetAudioOutputMethod isBluetoothOnBefore=" + isBluetoothOnBefore + ",isBluetoothConnected="
                + isBluetoothConnected);
        // Bluetooth is restored only if it was in use before and is still connected. Clearing the
        // "before" flag makes this run once for each saved state.
        if (isBluetoothOnBefore && isBluetoothConnected) {
            autoConnect = true;
            isBluetoothOn = true;
            AudioOutputModeController.dealVoiceWhenBluetoothOn(isWiredHeadsetConnected, isWiredHeadsetOn,
                    isBluetoothConnected, isBluetoothOn);
            isBluetoothOnBefore=false;
        }
    }

    @Override
    public void onAttachedToWindow() {
        ConfLog.d("UcspConferenceActivity", "onAttachedToWindow start");
        if (null == getParent()) {
            ConfLog.d("UcspConferenceActivity", "onAttachedToWindow getParent is null.");
        }
        super.onAttachedToWindow();
        ConfLog.d("UcspConferenceActivity", "UcspConferenceActivity onAttachedToWindow() end.");
    }

    @Override
    protected void onDestroy() {
        ConfLog.d("UcspConferenceActivity", "UcspConferenceActivity onDestroy():" + toString());
        // Pending messages and runnables are removed so none of them run against a destroyed
        // activity.
        if (handler != null) {
            handler.removeMessages(1);
            handler.removeCallbacks(restartAppRunnable);
            handler.removeCallbacks(timeRemainRunnable);
            handler.removeCallbacks(samplingSpaceRunnable);
        }

        if(flowWindowManager != null){
            flowWindowManager.removeShowFlowWindowRunnable();
            flowWindowManager.showOrHideConferenceFlowWindow(false, FlowWindowManager.FLOWMODE_NORMAL);
        } else {
            ConfLog.d("UcspConferenceActivity",  "onDestroy() flowWindowManager is null");
        }

        EventBus.getDefault().unregister(this);

        unRegisterHandler();
        unRegisterOrientationEventListener();

        if (null != homeKeyObserver) {
            homeKeyObserver.stopListen();
            homeKeyObserver = null;
        }
        // The field is set to null after unregistering, so the receiver is never unregistered
        // twice.
        if (null != headsetPlugReceiver) {
            unregisterReceiver(headsetPlugReceiver);
            headsetPlugReceiver = null;
        }

        // This stops the ring and vibration if the activity is torn down while still ringing.
        confRingDestroy();

        super.onDestroy();

        // These manager flags are cleared after super.onDestroy, so later code can open the
        // conference activity again.
        getUcspManager().setHasOpenConfBaseActivity(false);
        getUcspManager().setConfActivityFinishing(false);

        stopDealingScreenShareProgress();
        if (null != endConfNoticeDialog){
            endConfNoticeDialog.dismiss();
        }
        if (null != moreButtonMenuDialog){
            moreButtonMenuDialog.dismiss();
        }
        if (null != moreButtonMenuSecondDialog){
            moreButtonMenuSecondDialog.dismiss();
        }
        if (null != delayTimeDialog){
            delayTimeDialog.dismiss();
        }
        if (null != meetingDetailsDialog){
            meetingDetailsDialog.dismiss();
        }
        if (null != meetingJoinNotifySettingDialog){
            meetingJoinNotifySettingDialog.dismiss();
        }
        if (null != meetingAbnormalDialog){
            meetingAbnormalDialog.dismiss();
        }
        if (null != audioOutputDialog){
            audioOutputDialog.dismiss();
        }
        // This dialog is closed through exitDialog rather than dismiss.
        if (null != callIntoMeetingDialog){
            callIntoMeetingDialog.exitDialog();
        }
        if (null != localCallBack) {
            localCallBack.setNoRefresh(false);
        }
        // Member polling is stopped only if it was started.
        if (isStartLoopGetMember) {
            stopLoopGetMember();
        }

    }

    private void confRingDestroy() {
        int activityMode = getUcspManager().getActivityMode();
        // The ring timeout, ring and vibration belong only to ring mode. Any other mode returns
        // without touching the player.
        if (activityMode != UcspConstant.ACTIVITY_MODE_CONF_RING) {
            return;
        }

        if (handler != null) {
            handler.removeCallbacks(ringTimeoutRunnable);
        }

        PhoneRingPlayer.stop();
        PhoneRingPlayer.stopVibrate();
    }

    @Override
    public void onBackPressed() {
        Fragment memberGroupFragContainerListener = getSupportFragmentManager().findFragmentByTag("GroupConfMemberListFragmentNew");
        ConfLog.d("UcspConferenceActivity", "onBackPressed mediaType:" + mediaType + " GroupConfMemberListFragment:" + memberGroupFragContainerListener);
        // Back is consumed here in every case. super.onBackPressed is never called, so any other
        // media type, or type 1 without the member list fragment, does nothing.
        if (mediaType == 1 && null != memberGroupFragContainerListener) {
            // In edit state 1 the back press is passed on as an event, so the member list can
            // leave edit mode instead of being removed.
            if (UcspManager.getInstance().getEditStatus() == 1){
                EventBus.getDefault().post(new OnBackPressedEvent());
            } else {
                removeGroupMemberListFragment();
            }
        } else if (mediaType == 2) {
            removeGroupMemberListFragment();
            showVideoControlButton();
        }
    }

    private FrameLayout flSmallVideo;

    /**
     * 屏幕宽高
     */
    int screenWidth;
    int screenHeight;

    /**
     * 初始化对视频点击区域
     *
     */
    private void setSmaLlVideoOnTouchListener(){
        ConfLog.d("UcspConferenceActivity", "setSmaLlVideoOnTouchListener flSmallVideo:" + flSmallVideo
                + " orientation:" + UcspManager.getInstance().getCurrentOrientation());
        // Without the small video frame there is nothing to attach to, so nothing is done.
        if(flSmallVideo == null){
            return;
        }
        int tempScreenWidth = screenWidth;
        int tempScreenHeight = screenHeight;
        // Orientation is in degrees. At 90 or 270 the larger side becomes the width, so a stored
        // 1080x2340 gives 2340 wide and 1080 high. At 0 or 180 the smaller side is the width. Any
        // other value keeps the stored sizes unchanged.
        switch (UcspManager.getInstance().getCurrentOrientation()){
            case 90:
            case 270:
                tempScreenWidth = screenWidth <= screenHeight ? screenHeight : screenWidth;
                tempScreenHeight = screenWidth <= screenHeight ? screenWidth : screenHeight;
                break;
            case 0:
            case 180:
                tempScreenWidth = screenWidth <= screenHeight ? screenWidth : screenHeight;
                tempScreenHeight = screenWidth <= screenHeight ? screenHeight : screenWidth;
                break;
            default:
                break;
        }
        ConfLog.d("UcspConferenceActivity", "setSmaLlVideoOnTouchListener tempScreenWidth:" + tempScreenWidth + " tempScreenHeight:" + tempScreenHeight);
        // A new listener is built on each call, so the drag bounds always match the orientation at
        // the time of the call.
        flSmallVideo.setOnTouchListener(new LocalVideoOnTouchListener(tempScreenWidth,tempScreenHeight));
    }

}
