package com.talletia.softda.sdk_ucsp.view;

import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.core.content.ContextCompat;

import cn.com.talletia.framework.data.utils.Languages;
import com.talletia.softda.R;
import com.talletia.softda.moa.PermissionDialogActivity;
import com.talletia.softda.sdk.ucsp.bean.CallModel;
import com.talletia.softda.sdk_ucsp.AudioOutputModeController;
import com.talletia.softda.sdk_ucsp.adapter.ConfMoreParticipantsPagerAdapter;
import com.talletia.softda.sdk_ucsp.event.ClickBluetoothEvent;
import com.talletia.softda.sdk_ucsp.event.ConfClickEvent;
import com.talletia.softda.sdk_ucsp.event.ConfStateEvent;
import com.talletia.softda.sdk_ucsp.event.HeadSetEvent;
import com.talletia.softda.sdk_ucsp.event.SaveBluetoothStatusEvent;
import com.talletia.softda.sdk_ucsp.util.AudioUtils;
import com.talletia.softda.sdk_ucsp.util.ConfLog;
import com.talletia.softda.sdk_ucsp.util.UcspManager;
import com.talletia.softda.sdk_ucsp.view.customview.ZoomLayout;
import com.talletia.softda.sdk_ucsp.view.dialog.SelectAudioOutputDialog;
import com.talletia.softda.sdk_ucsp.view.fragment.SvcMoreParticipantsFragment;
import com.talletia.softda.util.PermissionCheckUtil;
import com.talletia.softda.util.ToastUtil;
import com.talletia.softda.widget.Listener.FastClickListener;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UcspConferenceActivity extends PermissionDialogActivity implements Languages.LanguageChangeHandler
{
    /** 0:自己在前边 1:对方在前边 */
    private int switchSurfaceStatus;
    private SelectAudioOutputDialog audioOutputDialog;
    private SurfaceView bigRemoteVideo;
    private SurfaceView smallLocalVideo;
    private SurfaceView svcSmallRemoteFragment;
    private SurfaceView svcSmallLocalFragment;
    private SurfaceView smallRemoteVideo;
    private SurfaceView bigLocalVideo;
    private ZoomLayout zlBigRemoteLayout;
    private int mediaType;
    private boolean isSponsor;
    private int isConfigOpenMic;
    private int isConfigOpenCamera;
    private boolean isBluetoothOn;
    private boolean isBluetoothConnected;
    private boolean isWiredHeadsetOn;
    private FrameLayout flVideo;
    private FrameLayout flSmallVideo;
    private ImageView ivMic;
    private ImageView iconMuteHide;
    private boolean isWiredHeadsetConnected;
    private boolean isVideoCameraChecking;
    private boolean autoConnect = true;
    private boolean useSvcFrame;
    private ConfMoreParticipantsPagerAdapter moreParticipantsPagerAdapter;
    private int moreParticipantsPagerPosition;
    private ConferenceHandler handler;

    /**
     * Boxed so that null can mean no speaker state has been recorded yet.
     */
    private Boolean isSpeakerOnBefore;//从后台进入时，之前前后台切换时声音外放状态
    private boolean isBluetoothOnBefore;

    private boolean isMuteByHost; // 是否被主持人“闭麦”

    private boolean isUsedLastStatusWhenReconnected;

    /**
     * 从后台或部分区域回来时，重置摄像头及视图状态
     */
    private void resetCameraWhenFromBack() {
        ConfLog.d("UcspConferenceActivity", "resetCameraWhenFromBack");
        if (isUsedLastStatusWhenReconnected) {
            getUcspManager().openOrCloseCamera(0);
            // Every video view is hidden and then shown again in the same call, in the same order.
            // Each view therefore ends VISIBLE whatever state it had before.
            flVideo.setVisibility(View.GONE);// 隐藏视图
            flSmallVideo.setVisibility(View.GONE);
            smallLocalVideo.setVisibility(View.GONE);
            smallRemoteVideo.setVisibility(View.GONE);
            zlBigRemoteLayout.setVisibility(View.GONE);
            bigRemoteVideo.setVisibility(View.GONE);
            bigLocalVideo.setVisibility(View.GONE);
            flVideo.setVisibility(View.VISIBLE);//恢复视图
            flSmallVideo.setVisibility(View.VISIBLE);
            smallLocalVideo.setVisibility(View.VISIBLE);
            smallRemoteVideo.setVisibility(View.VISIBLE);
            zlBigRemoteLayout.setVisibility(View.VISIBLE);
            bigRemoteVideo.setVisibility(View.VISIBLE);
            bigLocalVideo.setVisibility(View.VISIBLE);

            // The layout flag is inverted before switchSurface(true), so that call always starts
            // from the opposite of the status held when this method was entered.
            if (switchSurfaceStatus == 0) {
                switchSurfaceStatus = 1;
            } else {
                switchSurfaceStatus = 0;
            }

            switchSurface(true);

            // The cast is only reached when SVC frames are in use, the adapter exists and
            // getPositionFragment confirms a fragment at the current page.
            if(useSvcFrame && moreParticipantsPagerAdapter != null && moreParticipantsPagerAdapter.getPositionFragment(moreParticipantsPagerPosition)) {
                SvcMoreParticipantsFragment fragment = (SvcMoreParticipantsFragment)moreParticipantsPagerAdapter.getFragments().get(moreParticipantsPagerPosition);
                fragment.comeBackMeeting();
            }

        } else {
            // With the flag cleared first, checkedVideoCamera reads isUserClosedCamera() as false
            // and takes its close path. That path ends with the camera off and the flag set back
            // to true, unless switchSurface(false) refuses.
            getUcspManager().setUserClosedCamera(false);
            checkedVideoCamera();
        }
    }


    private void resetMicWhenFromBack() {
        // Defaults to closed. The mic is only restored to the manager's current state when
        // isUsedLastStatusWhenReconnected is set.
        boolean isOpen = false;
        if(isUsedLastStatusWhenReconnected){
            isOpen = getUcspManager().isIsMicOn();
        }
        ConfLog.d("UcspConferenceActivity", "resetMicWhenFromBack isUsedLastStatusWhenReconnected："+isUsedLastStatusWhenReconnected+" isOpen:" + isOpen);
        getUcspManager().openOrCloseMic(isOpen);
        checkedVideoMic(isOpen);
        EventBus.getDefault().post(new ConfStateEvent(getUcspManager().getCurrentCallId(), 130013));
    }

    private void dealSpeakerAndMicWhenConnected(boolean isFromBack) {
        // Defaults when connected. Conference, mediaType 1: speaker and mic on only for the
        // sponsor. Conference, mediaType 2: speaker on, mic only for the sponsor. P2P: mic always
        // on; speaker on for mediaType 2, or for mediaType 1 only when sponsoring. Any other case:
        // both off.
        boolean isOpenSpeaker;
        boolean isOpenMic;
        if (getUcspManager().isConference()) {
            if (mediaType == 1) {
                if (!isSponsor) {
                    isOpenSpeaker = false;
                    isOpenMic = false;
                } else {
                    isOpenSpeaker = true;
                    isOpenMic = true;
                }
            } else if (mediaType == 2) {
                if (!isSponsor) {
                    isOpenSpeaker = true;
                    isOpenMic = false;
                } else {
                    isOpenSpeaker = true;
                    isOpenMic = true;
                }
            } else {
                isOpenSpeaker = false;
                isOpenMic = false;
            }
        } else if (getUcspManager().isP2P()) {
            isOpenMic = true;
            if (mediaType == 1) {
                if (!isSponsor) {
                    isOpenSpeaker = false;
                } else {
                    isOpenSpeaker = true;
                }
            } else if (mediaType == 2) {
                isOpenSpeaker = true;
            } else {
                isOpenSpeaker = false;
            }
        } else {
            isOpenSpeaker = false;
            isOpenMic = false;
        }

        // Returning from the background keeps whatever speaker state the manager already has,
        // overriding the defaults above.
        if(isFromBack){
            isOpenSpeaker = getUcspManager().isIsSpeakerON();
        }
        CallModel callModel = UcspManager.getInstance().getCallModel();
        if(callModel != null){
            ConfLog.d("UcspConferenceActivity", "dealSpeakerAndMicWhenConnected isOpenSpeaker:"+isOpenSpeaker
                    +" isOpenMic:"+isOpenMic
                    +" isFromBack:"+isFromBack
                     + " selfMic:" + callModel.selfMic
                    +" JoinMeetingType:"+ UcspManager.getInstance().getJoinMeetingType()
                    +" isConfigOpenMic:"+ isConfigOpenMic
                    +" isConfigOpenCamera:"+ isConfigOpenCamera);
        }
        // isSpeakerOnBefore is written here, and only here, before it is passed on. dealEvent
        // later uses it to restore the speaker when no headset or Bluetooth route is active.
        isSpeakerOnBefore = isOpenSpeaker;
        AudioOutputModeController.checkHeadSetOrBlueConnected(1, isOpenSpeaker,
                "Conf_Connected", isWiredHeadsetConnected, isWiredHeadsetOn,
                isBluetoothConnected, isBluetoothOn, isSpeakerOnBefore);

        if(getUcspManager().isConference()){
            if(UcspManager.getInstance().isJoinMeeting()){  //判断是否入会回调
                if(isFromBack){ //从后台回来或者部分区域退出，需要根据后台之前的静音状态
                    resetMicWhenFromBack();
                }else{
                    if(isConfigOpenMic == 1){ //当前模式打开麦克风
                        // A host mute blocks opening even when the config asks for the mic.
                        // Lacking permission does the same.
                        if(!isMuteByHost && PermissionCheckUtil.hasMicPermission(this)){
                            UcspManager.getInstance().openOrCloseMic(true);
                            checkedVideoMic(true);
                        }else{
                            checkedVideoMic(false);
                        }
                        EventBus.getDefault().post(new ConfStateEvent(UcspManager.getInstance().getCurrentCallId(), 130012));
                    } else{//关闭当前麦克风
                        // Without mic permission the manager is not called, but the shown state is
                        // still set to off.
                        if(PermissionCheckUtil.hasMicPermission(this)){
                            UcspManager.getInstance().openOrCloseMic(false);
                        }
                        checkedVideoMic(false);
                        EventBus.getDefault().post(new ConfStateEvent(UcspManager.getInstance().getCurrentCallId(), 130012));
                    }
                }
            }else{
                if(isFromBack){ //从后台回来或者部分区域退出，需要根据后台之前的静音状态
                    resetMicWhenFromBack();
                } else{
                    // The sponsor path ignores isMuteByHost; only permission can keep the mic
                    // closed.
                    if (isSponsor) {  //发起与会者
                        if (isConfigOpenMic==1) {  //当前模式打开麦克风
                            if (PermissionCheckUtil.hasMicPermission(this)) {
                                UcspManager.getInstance().openOrCloseMic(true);
                                checkedVideoMic(true);
                            } else {
                                UcspManager.getInstance().openOrCloseMic(false);
                                checkedVideoMic(false);
                            }
                        } else {  //关闭当前麦克风
                            if (PermissionCheckUtil.hasMicPermission(this)) {
                                UcspManager.getInstance().openOrCloseMic(false);
                            }
                            checkedVideoMic(false);
                        }
                        EventBus.getDefault().post(new ConfStateEvent(UcspManager.getInstance().getCurrentCallId(), 130012));
                    } else {  //未发起与会者
                        if (isConfigOpenMic==1) {  //当前模式打开麦克风
                            if(!isMuteByHost&&PermissionCheckUtil.hasMicPermission(this)){
                                UcspManager.getInstance().openOrCloseMic(true);
                                checkedVideoMic(true);
                            }else{
                                UcspManager.getInstance().openOrCloseMic(false);
                                checkedVideoMic(false);
                            }
                        } else { //关闭当前麦克风
                            if (PermissionCheckUtil.hasMicPermission(this)) {
                                UcspManager.getInstance().openOrCloseMic(false);
                            }
                            checkedVideoMic(false);
                        }
                        EventBus.getDefault().post(new ConfStateEvent(UcspManager.getInstance().getCurrentCallId(), 130012));
                        }
                    }
                }
        }else{
            // The isOpenMic computed above only takes effect on this non-conference path.
            // Conference calls decide the mic from isConfigOpenMic, isMuteByHost and mic
            // permission instead.
            checkMicPermissionsAndPopDialog();
            UcspManager.getInstance().openOrCloseMic(isOpenMic);
        }

    }


    //暂停语音
    private void pauseVoice() {
        ConfLog.d("UcspConferenceActivity", "pauseVoice");
        AudioUtils.release(false);
    }

    //停止语音
    private void stopVoice() {
        AudioUtils.release(true);
    }

    /**
     * Only ever sets autoConnect to true; nothing shown here resets it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealClickBluetoothEvent(ClickBluetoothEvent event) {
        autoConnect = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealSaveBluetoothStatusEvent(SaveBluetoothStatusEvent event) {
        isBluetoothOnBefore = true;
    }

    //耳机或蓝牙状态变化时，更新外放状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealEvent(HeadSetEvent event) {
        // A null event is ignored, so every stored route flag stays unchanged.
        if(event==null){
            return;
        }
        isWiredHeadsetConnected = event.isWiredHeadsetConnected();
        isWiredHeadsetOn = event.isWiredHeadsetOn();
        // The Bluetooth connection state is read from the SCO state, not from the event.
        isBluetoothConnected = AudioUtils.isBluetoothScoOn();
        isBluetoothOn = event.isBluetoothOn();

        // The speaker is only restored when neither Bluetooth (on and connected) nor a wired
        // headset (on and connected) carries the audio.
        if (! ( (isBluetoothOn && isBluetoothConnected) || (isWiredHeadsetOn && isWiredHeadsetConnected) )) {
            // isSpeakerOnBefore stays null until dealSpeakerAndMicWhenConnected has run; until
            // then the event's own speaker flag is used.
            if (isSpeakerOnBefore != null) {
                if (isSpeakerOnBefore) {
                    UcspManager.getInstance().openOrCloseLoudSpeaker(1);
                } else {
                    UcspManager.getInstance().openOrCloseLoudSpeaker(2);
                }
                setLoudSpeakerCheckedDisplay(isSpeakerOnBefore);
            } else {
                boolean isSpeakerOn = event.isSpeakerOn();
                setLoudSpeakerCheckedDisplay(isSpeakerOn);
                // true maps to 1 and false to 2, the same codes used in the branch above.
                UcspManager.getInstance().openOrCloseLoudSpeaker(isSpeakerOn ? 1 : 2);
            }
        } else {
            // While a headset or Bluetooth route is active, the speaker is always displayed as
            // off.
            setLoudSpeakerCheckedDisplay(false);
        }

        videoSpeakerUIChange();
        ConfLog.d("UcspConferenceActivity", "dealEvent "+event);
    }

    private void switchAudioOutputMode() {
        boolean isOpen = UcspManager.getInstance().isIsSpeakerON();
        ConfLog.d("UcspConferenceActivity", "onclick speaker isOpen:" + isOpen);
        // With Bluetooth connected, the user picks among four outputs. Otherwise the speaker
        // simply flips to the opposite of its current state.
        if (isBluetoothConnected) {
            selectAudioOutputModeDialog(isOpen);
        } else {
            AudioOutputModeController.checkedVideoSpeaker(!isOpen,isWiredHeadsetConnected, isWiredHeadsetOn,isBluetoothConnected,isBluetoothOn);
        }
    }

    private void selectAudioOutputModeDialog(boolean isOpen){
        String bluetoothName = AudioOutputModeController.getConnectedBluetoothName();
        // A new dialog is built on every call and replaces the stored reference.
        audioOutputDialog = new SelectAudioOutputDialog(this);
        audioOutputDialog.setBluetoothText(bluetoothName);
        audioOutputDialog.showHearingOrHeadset(isWiredHeadsetConnected);
        // Exactly one option is checked, by priority: speaker when open, then Bluetooth when on
        // and connected, then the wired headset when connected, else the second option.
        if (isOpen) {
            audioOutputDialog.showCheck(false, false, false, true);
        }else if (isBluetoothOn && isBluetoothConnected) {
            audioOutputDialog.showCheck(true, false, false, false);
        } else if (isWiredHeadsetConnected){
            audioOutputDialog.showCheck(false,false,true,false);
        }else{
            audioOutputDialog.showCheck(false, true, false,false);
        }

        audioOutputDialog.setBluetoothClickListener(new FastClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // Route flags are set before the controller call because it receives these fields
                // as arguments. onFastClick is left empty, so only onSingleClick acts.
                isWiredHeadsetOn = false;
                isBluetoothOn = true;
                autoConnect = true;
                AudioOutputModeController.dealVoiceWhenBluetoothOn(isWiredHeadsetConnected, isWiredHeadsetOn, isBluetoothConnected, isBluetoothOn);
                audioOutputDialog.dismiss();
            }

            @Override
            protected void onFastClick(View v) {
            }
        });

        audioOutputDialog.setHearingClickListener(new FastClickListener() {
            @Override
            protected void onSingleClick(View v) {
                isWiredHeadsetOn = false;
                isBluetoothOn = false;
                autoConnect = true;
                AudioOutputModeController.checkedVideoSpeaker(false,isWiredHeadsetConnected, isWiredHeadsetOn,isBluetoothConnected,isBluetoothOn);
                audioOutputDialog.dismiss();
            }

            @Override
            protected void onFastClick(View v) {
            }
        });

        audioOutputDialog.setHeadsetClickListener(new FastClickListener() {
            @Override
            protected void onSingleClick(View v) {
                isBluetoothOn = false;
                isWiredHeadsetOn = true;
                autoConnect = true;
                AudioOutputModeController.dealVoiceWhenHeadSetOn(isWiredHeadsetConnected, isWiredHeadsetOn, isBluetoothConnected, isBluetoothOn);
                audioOutputDialog.dismiss();
            }

            @Override
            protected void onFastClick(View v) {
            }
        });

        audioOutputDialog.setSpeakerOpenClickListener(new FastClickListener() {
            @Override
            protected void onSingleClick(View v) {
                isWiredHeadsetOn = false;
                isBluetoothOn = false;
                autoConnect = true;
                AudioOutputModeController.checkedVideoSpeaker(true,isWiredHeadsetConnected, isWiredHeadsetOn,isBluetoothConnected,isBluetoothOn);
                audioOutputDialog.dismiss();
            }

            @Override
            protected void onFastClick(View v) {
            }
        });
    }

    //设置麦克风状态显示
    private void checkedVideoMic(boolean isOpen) {
        ConfLog.d("UcspConferenceActivity", "checkedVideoMic" + " isOpen:" + isOpen);
        // Only posts the display state; the mic itself is not switched here.
        EventBus.getDefault().post(new ConfClickEvent(isOpen ? 110007 : 110006));
    }

    //设置摄像头状态显示
    private void checkedVideoCamera() {
        int isChecked;
        // Stays true for the whole toggle and is cleared on both the early return and the normal
        // exit.
        isVideoCameraChecking = true;
        isChecked = getUcspManager().isUserClosedCamera() ? 1 : 0;
        ConfLog.d("UcspConferenceActivity", "checkedVideoCamera" + " isChecked:" + isChecked);
        // 用户已关闭摄像头时打开，否则关闭
        if (isChecked==1) {
            if(checkCameraPermissionsAndPopDialog()){
                getUcspManager().openOrCloseCamera(1);
                getUcspManager().setUserClosedCamera(false);
                confOperateTrace(31);
                ToastUtil.showToast(this, R.string.ucsp_camera_on);
            }
        } else {
            confOperateTrace(30);
            // When the local view is in front (status 0), the surfaces must be switched first. If
            // that fails, the camera is left on and nothing else is refreshed.
            if(switchSurfaceStatus == 0 && !switchSurface(false)){
                ConfLog.d("UcspConferenceActivity", "checkedVideoCamera switch surface failed,so return");
                isVideoCameraChecking = false;
                return;
            }
            getUcspManager().openOrCloseCamera(0);
            getUcspManager().setUserClosedCamera(true);
            ToastUtil.showToast(this, R.string.ucsp_camera_off);
        }
        videoCameraUIChange();
        // Reads the flag after the toggle, so the small window follows the new camera state.
        showOrHideSmallVideoWindow(!UcspManager.getInstance().isUserClosedCamera());
        isVideoCameraChecking = false;

        //多画面处理
        if (useSvcFrame && moreParticipantsPagerAdapter != null) {
            List<SvcMoreParticipantsFragment> svcMoreParticipantsFragments = moreParticipantsPagerAdapter.getFragments();
            // 多画面处理逻辑，先处理查找fragment再处理
            if (moreParticipantsPagerAdapter.getPositionFragment(moreParticipantsPagerPosition)) {
                SvcMoreParticipantsFragment fragment = svcMoreParticipantsFragments.get(moreParticipantsPagerPosition);
                if (fragment != null) {
                    fragment.openOrCloseCarema();
                }
            }
        }

        if (useSvcFrame && moreParticipantsPagerAdapter != null) {
            // Page 0 is shrunk for either auxiliary flow or full screen; page 1 only for full
            // screen.
            if (moreParticipantsPagerAdapter.isAuxiliaryFlowUsed(0) || moreParticipantsPagerAdapter.isFullScreenUsed(0)) {
                List<SvcMoreParticipantsFragment> fragments = moreParticipantsPagerAdapter.getFragments();
                SvcMoreParticipantsFragment fragment = fragments.get(0);
                fragment.smallLayoutAndShowButton();
            }
        }

        if (useSvcFrame && moreParticipantsPagerAdapter != null) {
            if (moreParticipantsPagerAdapter.isFullScreenUsed(1)) {
                List<SvcMoreParticipantsFragment> fragments = moreParticipantsPagerAdapter.getFragments();
                SvcMoreParticipantsFragment fragment = fragments.get(1);
                fragment.smallLayoutAndShowButton();
            }
        }

        //刷新本端小窗口视图
        if (useSvcFrame) {
            showOrHideSmallVideoWindowInArrow(false);
            // Hidden then shown, so the local preview ends visible; swapping the two lines would
            // leave it hidden.
            smallLocalVideo.setVisibility(View.GONE);
            smallLocalVideo.setVisibility(View.VISIBLE);
        }

        svcSmallLocalFragment.setVisibility(View.GONE);
        svcSmallLocalFragment.setVisibility(View.VISIBLE);

        // The small remote SVC surface always ends hidden after a camera toggle.
        svcSmallRemoteFragment.setVisibility(View.GONE);
    }

    private Runnable samplingSpaceRunnable;

    //用于竖屏麦克风按钮显示
    private void videoMicUIChange() {
        // Nothing is drawn until both mic icons exist.
        if (ivMic == null || iconMuteHide == null) {
            return;
        }
        boolean isOpen = getUcspManager().isIsMicOn();
        ConfLog.d("UcspConferenceActivity", "videoMicUIChange"+" isOpen:" + isOpen);
        if (isOpen) {
            double selfVolume = UcspManager.getInstance().getCurrentSelfVolume();
            ConfLog.d("UcspConferenceActivity", "selfVolume" + "=" + selfVolume);
            // Both icons always show the same level. For example, a volume of 75 picks the 60 icon
            // and 25 picks the plain open icon.
            if (selfVolume >= 90) {
                ivMic.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_audio_talk_90));
                iconMuteHide.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_audio_talk_90));
            } else if (selfVolume >= 60) {
                ivMic.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_audio_talk_60));
                iconMuteHide.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_audio_talk_60));
            } else if (selfVolume >= 30){
                ivMic.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_audio_talk_30));
                iconMuteHide.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_audio_talk_30));
            } else{
                ivMic.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_video_mic_open));
                iconMuteHide.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_video_mic_open));
            }
            // While the mic is open, the next sample is scheduled 100 ms later. When it is closed,
            // no repost is made from here.
            handler.postDelayed(samplingSpaceRunnable, 100);
        } else {
            ivMic.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_mic_off));
            iconMuteHide.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_mic_off));
        }
    }

}
