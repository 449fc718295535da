package com.talletia.softda.sdk_ucsp.view;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import cn.com.talletia.framework.data.utils.Languages;
import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.common.FlowWindowManager;
import com.talletia.softda.moa.PermissionDialogActivity;
import com.talletia.softda.sdk.monitor.bean.ConfInfo;
import com.talletia.softda.sdk.ucsp.bean.CallConferenceBook;
import com.talletia.softda.sdk_ucsp.bean.BookMeetingMember;
import com.talletia.softda.sdk_ucsp.event.MeetingMemberEvent;
import com.talletia.softda.sdk_ucsp.util.AudioUtils;
import com.talletia.softda.sdk_ucsp.util.ConfLog;
import com.talletia.softda.sdk_ucsp.util.UcspManager;
import com.talletia.softda.sdk_ucsp.view.customview.ZoomLayout;
import com.talletia.softda.sdk_ucsp.view.fragment.ConfRingFragment;
import com.talletia.softda.sdk_ucsp.view.fragment.ConfRingFragmentNew;
import com.talletia.softda.sdk_ucsp.view.fragment.GroupAudioFragment;
import com.talletia.softda.sdk_ucsp.view.fragment.GroupConfMemberListFragmentNew;
import com.talletia.softda.sdk_ucsp.view.fragment.SingleAudioFragment;
import com.talletia.softda.sdk_ucsp.view.fragment.VideoToAudioFragment;
import com.talletia.softda.util.PreferenceUtil;
import com.talletia.softda.util.ThreadUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.ucsp.vtcoresdk.jni.MediaControlAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.media.CameraGrabber;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UcspConferenceActivity extends PermissionDialogActivity implements Languages.LanguageChangeHandler {

    private ZoomLayout zlBigRemoteLayout;
    private FlowWindowManager flowWindowManager;
    private RelativeLayout rlSwitchToVoiceCall;
    private Chronometer chrAudioTime;
    private Chronometer chrVideoTime;

    private FrameLayout flSmallVideo;
    private RemoteCallBack remoteCallBack;
    private LocalCallBack localCallBack;
    private SurfaceView bigRemoteVideo;
    private SurfaceView bigLocalVideo;
    private SurfaceView smallLocalVideo;
    private SurfaceView smallRemoteVideo;
    private SurfaceView svcSmallLocalFragment;
    private SurfaceView svcSmallRemoteFragment;

    private static int dealSpeakerAndMicConnectedTime = 2000;

    private SurfaceHolder bigRemoteSurfaceHolder;
    private SurfaceHolder bigLocalSurfaceHolder;
    private SurfaceHolder smallLocalSurfaceHolder;
    private SurfaceHolder smallRemoteSurfaceHolder;
    private GroupConfMemberListFragmentNew memberListFragmentNew;
    private RelativeLayout rlTopMember;
    private ConferenceHandler handler;
    private boolean isHideControlButton; //是否隐藏底部控制按钮
    private boolean isWiredHeadsetConnected;
    private boolean isSponsor;
    private boolean isWiredHeadsetOn;
    private int isConfigOpenMic;
    private int isConfigOpenCamera;
    private boolean isBluetoothConnected;//蓝牙是否连接
    private boolean isBluetoothOn;   //蓝牙是否启用
    private boolean useSvcFrame;    //是否使用SVC
    private boolean isDealConnectedEvent;
    private boolean isDelayShowDetails;
    private boolean isShowScreenShareTips;
    private boolean isShowZoomTips;
    private boolean isInitUISdk;
    private boolean isAlreadyConnected;
    private boolean isOpenGroupMemberListFragment;
    private TextView tvConnetState;
    private UcspManager ucspManager = null;
    private int mediaType;  //会议状态：音频、视频
    private String confUri = "";//会议用户URI
    private String confPassword = ""; // 会议密码
    private int chatType;
    private String confId;
    private ConfInfo traceConfInfo;
    private int switchSurfaceStatus; // 主视频窗口切换类型
    private String singleUri;
    private String getConfInfoReqId;
    private String getMeetingDetailReqId;
    private String addParticipantReqId;

    private class RemoteCallBack implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(final SurfaceHolder holder) {
            ConfLog.d("UcspConferenceActivity", "surfaceCreated");
            // Runs on the single conference worker thread, so the 300 ms wait before handing the
            // surface to the SDK never blocks the UI thread. If the wait is interrupted, the
            // remote surface is still set.
            ThreadUtil.executeConfLocalSingle(() -> {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                    getUcspManager().setRemoteSurface(holder.getSurface(), 3);
            });
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            ConfLog.d("UcspConferenceActivity", "surfaceChanged");
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            ConfLog.d("UcspConferenceActivity", "surfaceDestroyed");
        }
    }

    /**
     * Delivered on the main thread by EventBus. It adds every member returned for the pending
     * add-participant request to the current call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealEvent(MeetingMemberEvent event) {
        UcsLog.d("UcspConferenceActivity", "deal MeetingMemberEvent ");
        // Only the add-participant request this activity issued is handled. A null event, a null
        // list, an empty reqId or a reqId for another request is ignored.
        if (event != null && event.list != null && !TextUtils.isEmpty(event.reqId)
                && event.reqId.equals(addParticipantReqId)) {
            UcsLog.d("UcspConferenceActivity", "deal MeetingMemberEvent:reqId=" + event.reqId);
            for (BookMeetingMember member : event.list) {
                // Members without a URI are skipped, not passed to addMember.
                if (TextUtils.isEmpty(member.userUri)) {
                    continue;
                }
                getUcspManager().addMember(member.userUri);
            }
        }
    }

    /**
     * Reads saved tip flags and the current audio route, checks permissions, then requests
     * conference details where needed. mediaType and the config values must already be set by
     * initMainIntent.
     */
    private void initMainData() {
        ConfLog.d("UcspConferenceActivity", "initMainData ");
        isShowScreenShareTips = PreferenceUtil.getBoolean("key_show_screen_share_tips", false);
        isShowZoomTips = PreferenceUtil.getBoolean("key_show_screen_share_zoom_tips", false);
        isBluetoothConnected = AudioUtils.isBluetoothScoOn();
        isBluetoothOn = isBluetoothConnected;
        isWiredHeadsetConnected = AudioUtils.isWiredHeadsetOn();
        isWiredHeadsetOn = isWiredHeadsetConnected;
        // Only the config value 1 counts as "open". 0 or any other value passes false.
        checkConfPermission(mediaType, isConfigOpenMic == 1, isConfigOpenCamera == 1);
        // mediaType 2 is the video path. Every other value, including unknown ones, takes the
        // audio path.
        if (mediaType == 2) {
            sendHideButtonMessage();
        } else { // 音频
            initAudioData();
        }
        ConfLog.d("UcspConferenceActivity", "initMainData isNeedCheckPwd:" + getUcspManager().isNeedCheckPwd() + " isBluetoothConnected:" + isBluetoothConnected + " isWiredHeadsetConnected:" + isWiredHeadsetConnected);
        // The detail request id is kept so the reply can be matched to this request.
        if (getUcspManager().isNeedCheckPwd()) {
            showDealingProgress();
            CallConferenceBook book = new CallConferenceBook();
             book.callID = UcspManager.getInstance().getConfDetailCallId();
             book.confID = confId;
             book.confUri = confUri;
             getMeetingDetailReqId = UcspManager.getInstance().getConfDetail(book);
        }

        if (!getUcspManager().getIsNeedToCloudMeetingServer()) {
            UcsLog.d("UcspConferenceActivity", "isConnected:" + UcspManager.getInstance().isConnected());
            if (UcspManager.getInstance().isConnected()) {
                if (UcspManager.getInstance().isInstantMeeting() || UcspManager.getInstance().isAppintMentMeeting()) {
                    CallConferenceBook book = new CallConferenceBook();
                    book.callID = UcspManager.getInstance().getConfDetailCallId();
                    book.confID = confId;
                    // Reduces the conference number to its bare part, e.g. "sip:12345@host"
                    // becomes "12345". The ':' prefix is cut first, then the '@' suffix. A
                    // separator at index 0 is left in place, and an empty value is sent unchanged.
                    String confNum = UcspManager.getInstance().getCurrentConfNum();
                    if (!TextUtils.isEmpty(confNum)) {
                        int index = confNum.indexOf(":");
                        if (index > 0) {
                            confNum = confNum.substring(index + 1);
                        }
                        index = confNum.indexOf("@");
                        if (index > 0) {
                            confNum = confNum.substring(0, index);
                        }
                    }
                    book.confUri = confNum;
                    getConfInfoReqId = UcspManager.getInstance().getConfDetail(book);
                }
            }
        }
    }

    /**
     * Does nothing unless mediaType is 2. When already connected, the local camera goes in the
     * small window and the remote video in the big one. Before connection it is the other way
     * round.
     */
    private void initVideoSurfaceView() {
        if (mediaType != 2) {
            return;
        }
        long s = System.nanoTime();
        remoteCallBack = new RemoteCallBack();
        localCallBack = new LocalCallBack();
        bigRemoteSurfaceHolder = bigRemoteVideo.getHolder();
        bigLocalSurfaceHolder = bigLocalVideo.getHolder();
        smallLocalSurfaceHolder = smallLocalVideo.getHolder();
        smallRemoteSurfaceHolder = smallRemoteVideo.getHolder();
        // The small views draw above the big surface. Otherwise the big SurfaceView would cover
        // them.
        smallLocalVideo.setZOrderOnTop(true);
        smallRemoteVideo.setZOrderOnTop(true);
        svcSmallLocalFragment.setZOrderOnTop(true);
        svcSmallLocalFragment.setZOrderMediaOverlay(true);
        svcSmallRemoteFragment.setZOrderOnTop(true);
        svcSmallRemoteFragment.setZOrderMediaOverlay(true);
        setSmaLlVideoOnTouchListener();
        if (getUcspManager().isConnected()) {
            flSmallVideo.setVisibility(View.VISIBLE);
            smallLocalVideo.setVisibility(View.VISIBLE);
            zlBigRemoteLayout.setVisibility(View.VISIBLE);
            bigRemoteVideo.setVisibility(View.VISIBLE);
            if (!useSvcFrame) {
                // With SVC only the local preview gets a callback. The remote surface is not
                // attached through this holder.
                smallLocalSurfaceHolder.addCallback(localCallBack);
                bigRemoteSurfaceHolder.addCallback(remoteCallBack);
            } else {
                smallLocalSurfaceHolder.addCallback(localCallBack);
            }
            // Marks the connected layout as already in place, so dealConferenceConnected does not
            // switch surfaces again.
            switchSurfaceStatus = 1;
            isAlreadyConnected = true;
            showOrHideSmallVideoWindow(true);
        } else {
            flSmallVideo.setVisibility(View.VISIBLE);
            smallRemoteVideo.setVisibility(View.VISIBLE);
            bigLocalVideo.setVisibility(View.VISIBLE);
            bigLocalSurfaceHolder.addCallback(localCallBack);
            smallRemoteSurfaceHolder.addCallback(remoteCallBack);
            showOrHideSmallVideoWindow(false);
        }
        ConfLog.t("UcspConferenceActivity", "initVideoSurfaceView", s);
    }
    private void initMainIntent() {
        mediaType = getUcspManager().getCurrentMediaType();

        confUri = getUcspManager().getCurrentConfUri();
        singleUri = UcspManager.getInstance().getCurrentInviteUri();
        // When the meeting was accepted from the ring screen, the mic and camera settings are left
        // as already set and not read from preferences.
        if (UcspManager.getInstance().isConfRingAcceptMeeting()) {
            UcsLog.d("UcspConferenceActivity", "isConfRingAcceptMeeting isConfigOpenMic :" + isConfigOpenMic + " isConfigOpenCamera:" + isConfigOpenCamera);
        } else {
            isConfigOpenMic = PreferenceUtil.getInt("join_meeting_auto_open_mic_new", 0);
            isConfigOpenCamera = PreferenceUtil.getInt("join_meeting_auto_open_CAMERA_new", 0);
        }

        // singleUri falls back to the invite URI, then the callee, then the current account.
        if (TextUtils.isEmpty(singleUri)) {
            singleUri = UcspManager.getInstance().getCurrentCallee();
        }
        if (TextUtils.isEmpty(singleUri)) {
            singleUri = MainService.getCurrentAccount();
        }
        String groupUri = getUcspManager().getCurrentGroupUri();
        isSponsor = getUcspManager().isSponsor();
        chatType = getUcspManager().getCurrentCallType();
        confId = getUcspManager().getConfId();
        if (getUcspManager().isConference()) {
            traceConfInfo = new ConfInfo();
            traceConfInfo.confUri = confUri;
            // Stored as strings: "3" when joining a meeting, "1" otherwise.
            traceConfInfo.confType =  getUcspManager().isJoinMeeting() ? 3 +"" : 1 + "";
            traceConfInfo.mediaType = mediaType + "";
            if (flowWindowManager != null) {
                flowWindowManager.setTraceConfInfo(traceConfInfo);
            }
        }
        ConfLog.i("UcspConferenceActivity", "sdk_ucsp conference groupUri:" + groupUri + " isSponsor: " + isSponsor + " confUri:"
                + confUri + " singleUri:" + singleUri + " confId:" + confId + " confPassword:" + (TextUtils.isEmpty(confPassword) ? "" : "******") + " chatType:" + chatType + " mediaType:" + mediaType);
    }

    /**
     * When isReplace is false, an instance that is already added is left alone. If another
     * fragment already holds the tag, the container is replaced instead of adding a second
     * fragment with the same tag. Commits run at once and are allowed after state is saved.
     */
    private void inflateFragment(@NonNull Fragment fragment, @IdRes int rootView, String tag, boolean isReplace) {
        ConfLog.d("UcspConferenceActivity", "inflateFragment tag[" + tag + "]isReplace[" + isReplace + "]");
        if (!isReplace) {
            ConfLog.d("UcspConferenceActivity", "inflateFragment fragment tag[" + tag + "] isAdd:" + fragment.isAdded() + " findFragmentByTag:" + getSupportFragmentManager().findFragmentByTag(tag));
            if (!fragment.isAdded()) {
                if (getSupportFragmentManager().findFragmentByTag(tag) == null) {
                    ConfLog.d("UcspConferenceActivity", "inflateFragment add fragment tag[" + tag + "]");
                    getSupportFragmentManager().beginTransaction()
                            .add(rootView, fragment, tag)
                            .commitNowAllowingStateLoss();
                } else {
                    getSupportFragmentManager().beginTransaction().replace(rootView, fragment, tag).commitNowAllowingStateLoss();
                }
            }
        } else {
            getSupportFragmentManager().beginTransaction().replace(rootView, fragment, tag).commitNowAllowingStateLoss();
        }

        ConfLog.d("UcspConferenceActivity", "inflateFragment end");
    }

    private void removeFragment(String tag) {
        Fragment tempFragment = getSupportFragmentManager().findFragmentByTag(tag);
        ConfLog.d("UcspConferenceActivity", "removeFragment tag:" + tag + " fragment:" + tempFragment);
        if (tempFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(tempFragment).commitNowAllowingStateLoss();
        }
    }

    /**
     * Every ring fragment is added under the tag "ConfRingFragment", so removal finds it whichever
     * class was used.
     */
    private void removeRingFragment() {
        if (UcspManager.getInstance().isConference()) {
            if (UcspManager.getInstance().getCurrentMediaType() == 2 && !TextUtils.isEmpty(UcspManager.getInstance().getCurrentGroupUri())) {
                removeFragment("ConfRingFragment");
            } else {
                removeFragment("ConfRingFragment");
            }
        } else {
            removeFragment("ConfRingFragment");
        }
    }

    /**
     * Conferences use ConfRingFragmentNew and other calls use ConfRingFragment. Both share one tag
     * so removeRingFragment can find either.
     */
    private void inflateRingFragment() {
        if (UcspManager.getInstance().isConference()) {
            if (UcspManager.getInstance().getCurrentMediaType() == 2 && !TextUtils.isEmpty(UcspManager.getInstance().getCurrentGroupUri())) {
                inflateFragment(ConfRingFragmentNew.newInstance(), R.id.layout_conf_ringing_container, "ConfRingFragment", false);
            } else {
                inflateFragment(ConfRingFragmentNew.newInstance(), R.id.layout_conf_ringing_container, "ConfRingFragment", false);
            }
        } else {
            inflateFragment(ConfRingFragment.newInstance(), R.id.layout_conf_ringing_container, "ConfRingFragment", false);
        }
    }

    private void inflateSingleAudioFragment(boolean isReplace) {
        inflateFragment(SingleAudioFragment.newInstance(isWiredHeadsetConnected, isWiredHeadsetOn, isBluetoothConnected, isBluetoothOn), R.id.audio_base_container, "SingleAudioFragment", isReplace);
    }

    private void inflateGroupAudioFragment(boolean isReplace) {
        inflateFragment(GroupAudioFragment.newInstance(isWiredHeadsetConnected, isWiredHeadsetOn, isBluetoothConnected, isBluetoothOn), R.id.audio_base_container, "GroupAudioFragment", isReplace);
    }

    private void inflateVideoToAudioFragment(boolean isReplace) {
        inflateFragment(VideoToAudioFragment.newInstance(isWiredHeadsetConnected, isWiredHeadsetOn, isBluetoothConnected, isBluetoothOn), R.id.audio_base_container, VideoToAudioFragment.TAG, isReplace);
    }

    /**
     * The member list reuses one fragment instance. Its container depends on audio mode, video
     * mode, or video switched to audio. In video calls the small window is hidden while the list
     * is open.
     */
    private void inflateGroupMemberListFragment(boolean isVideoMode) {
        ConfLog.d("UcspConferenceActivity", "inflateGroupMemberListFragment isVideoMode:" + isVideoMode);
        isOpenGroupMemberListFragment = true;
        confOperateTrace(60);

        if (isVideoMode) {
            if (mediaType == 2) {
                showOrHideSmallVideoWindow(false);
            }
            if (UcspManager.getInstance().isClickVideoToAudio()) {
                inflateFragment(memberListFragmentNew, R.id.video_to_audio_base_container, "GroupConfMemberListFragmentNew", false);
            } else {
                inflateFragment(memberListFragmentNew, R.id.video_base_container, "GroupConfMemberListFragmentNew", false);
            }
        } else {
            inflateFragment(memberListFragmentNew, R.id.audio_base_container, "GroupConfMemberListFragmentNew", false);
        }
    }

    /**
     * Shows a details menu that was deferred while the list was open. The small video window comes
     * back only if the user has not closed the camera.
     */
    private void removeGroupMemberListFragment() {
        removeFragment("GroupConfMemberListFragmentNew");
        isOpenGroupMemberListFragment = false;
        if (isDelayShowDetails) {
            isDelayShowDetails = false;
            showDetailsMenu();
        }
        if (mediaType == 2) {
            if (!UcspManager.getInstance().isUserClosedCamera()) {
                showOrHideSmallVideoWindow(true);
            }
        }
    }

    /**
     * isEnd selects trace code 81, otherwise 80. The activity finishes after the hand-off call.
     */
    private void endConference(boolean isEnd) {
        getUcspManager().getCallModel();
        ConfLog.d("UcspConferenceActivity", "endConference isEnd:" + isEnd);
        getUcspManager().handOff(isEnd, true);
        if (isEnd) {
            confOperateTrace(81);
        } else {
            confOperateTrace(80);
        }
        finishThisActivity();
    }

    /**
     * Connected handling runs once per activity: it needs the UI SDK ready, the call connected and
     * no earlier run. The isFromBack path skips that guard and returns early, so it is taken on
     * every return from background.
     */
    private void dealConferenceConnected(boolean isFromBack) {

        boolean isNeedDealConnected = isInitUISdk && !isDealConnectedEvent && getUcspManager().isConnected();
        ConfLog.d("UcspConferenceActivity", "dealConferenceConnected isNeedDealConnected:" + isNeedDealConnected + " isConnected:" + getUcspManager().isConnected() + " isDealConnectedEvent:" +
                isDealConnectedEvent + " isInitUISdk:" + isInitUISdk + " isFromBack:" + isFromBack);
        if (FlowWindowManager.isHasShowView()) {
            FlowWindowManager.getInstance().updateFlowWindowWhenStartConference(FlowWindowManager.FLOWMODE_NORMAL);
        }
        if (isFromBack) {
            dismissMeetingAbnormalDialog();
            reConnectedVideoIfIsFromBack();
            resetAudioOutputMethod();
            // Speaker and mic handling is delayed by dealSpeakerAndMicConnectedTime (2000 ms)
            // after connection.
            handler.postDelayed(() -> dealSpeakerAndMicWhenConnected(true), dealSpeakerAndMicConnectedTime);
            return;
        }
        if (!isNeedDealConnected) {
            return;
        }
        // Set before any UI work so a repeated connected event does nothing.
        isDealConnectedEvent = true;
        mediaType = getUcspManager().getCurrentMediaType();

        if (mediaType == 2) {
            tvConnetState.setText("");
            if (!isHideControlButton) {
                chrVideoTime.setVisibility(View.VISIBLE);
            }
            chrVideoTime.setBase(UcspManager.getInstance().getCurrentStartTime());
            chrVideoTime.start();
            if (getUcspManager().isP2P()) {
                // In P2P video the switch-to-voice button appears only 3 s after connection.
                rlSwitchToVoiceCall.postDelayed(() -> rlSwitchToVoiceCall.setVisibility(View.VISIBLE), 3000);
                if (rlTopMember != null) {
                    rlTopMember.setVisibility(View.GONE);
                }
            } else {
                ThreadUtil.executeConfLocalSingle(() -> MediaControlAgentNative.setIsTerninalNameOverlay(0, true));
                registerOrientationEventListener();
            }
        } else if (mediaType == 1) {
            chrAudioTime.setBase(UcspManager.getInstance().getCurrentStartTime());
            chrAudioTime.start();
            if (getUcspManager().isP2P()) {
                inflateSingleAudioFragment(true);
            }
        }
        handler.postDelayed(() -> dealSpeakerAndMicWhenConnected(false), dealSpeakerAndMicConnectedTime);
        showViewWhenCameraChanged();
        CameraGrabber.startTimer();
        if (mediaType == 2) {
            if (UcspManager.getInstance().isJoinMeeting()) {
                // A camera config of 0 marks the camera as closed by the user. That flag then
                // decides whether the small window is shown.
                UcspManager.getInstance().setUserClosedCamera(isConfigOpenCamera == 0);
                tvConnetState.setVisibility(View.VISIBLE);
            } else if (UcspManager.getInstance().isConfRingAcceptMeeting()) {
                UcspManager.getInstance().setUserClosedCamera(isConfigOpenCamera == 0);
            }
            showOrHideSmallVideoWindow(!UcspManager.getInstance().isUserClosedCamera());
            videoCameraUIChange();
            // Surfaces are switched only when initVideoSurfaceView did not already lay them out
            // for the connected state.
            if (!isAlreadyConnected) {
                switchSurface(true);
            }
        }
    }


    /**
     * Order matters: secondary video and screen share are closed before the camera is reset, then
     * secondary video is reopened. With SVC and no secondary stream it is still closed, leaving
     * the SVC layout in the no-secondary state.
     */
    private void reConnectedVideoIfIsFromBack() {
        if(mediaType != 2){
            return;
        }
        // 若有辅流正在打开，先临时关闭
        if (ucspManager.isHadSecondaryVideo()) {
            if (ucspManager.isSecondaryVideoOpen()) {
                secondaryVideoChanged(false);
            }
        }
        // 共享屏幕
        if (ucspManager.isScreenShareOpen()) {
            screenSharedChanged(false);
        }

        resetCameraWhenFromBack();
        // 有辅流再打开
        if (ucspManager.isHadSecondaryVideo()) {
            secondaryVideoChanged(true);
        } else {
            if (useSvcFrame) {
                secondaryVideoChanged(false);
            }
        }
        ThreadUtil.executeConfLocalSingle(() -> MediaControlAgentNative.setIsTerninalNameOverlay(0, true));

    }

}
