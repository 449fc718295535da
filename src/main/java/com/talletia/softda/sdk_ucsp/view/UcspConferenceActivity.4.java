package com.talletia.softda.sdk_ucsp.view;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import androidx.core.content.ContextCompat;

import cn.com.talletia.framework.data.utils.Languages;
import com.talletia.softda.R;
import com.talletia.softda.call.PhoneRingPlayer;
import com.talletia.softda.common.FlowWindowManager;
import com.talletia.softda.moa.PermissionDialogActivity;
import com.talletia.softda.moa.gesture.api.HomeKeyObserver;
import com.talletia.softda.sdk.SdkManager;
import com.talletia.softda.sdk_ucsp.adapter.ConfMoreParticipantsPagerAdapter;
import com.talletia.softda.sdk_ucsp.util.ConfLog;
import com.talletia.softda.sdk_ucsp.util.ScreenUtil;
import com.talletia.softda.sdk_ucsp.util.UcspConstant;
import com.talletia.softda.sdk_ucsp.util.UcspManager;
import com.talletia.softda.sdk_ucsp.view.dialog.CallIntoMeetingDialog;
import com.talletia.softda.sdk_ucsp.view.fragment.GroupConfMemberListFragmentNew;
import com.talletia.softda.sdk_ucsp.view.fragment.SvcMoreParticipantsFragment;
import com.talletia.softda.util.ImageUtils;
import com.talletia.softda.util.PreferenceUtil;
import com.talletia.softda.util.ThreadUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.ucsp.vtcoresdk.jni.MediaControlAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.media.CameraGrabber;
import com.talletia.ucsp.vtcoresdk.jni.media.TerminalNameToYcrcb420;
import com.talletia.ucsp.vtcoresdk.jni.media.refact.ClientAudioBridge;
import com.talletia.ucsp.vtcoresdk.jni.media.refact.ClientAudioBridgeListener;
import com.talletia.ucsp.vtcoresdk.jni.media.refact.ClientAudioManager;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class UcspConferenceActivity extends PermissionDialogActivity implements Languages.LanguageChangeHandler {

    private static final String TAG = "UcspConferenceActivity";
    private static final int MSG_CONF_STATUS_CONNECTED = 290105;
    /**
     * 118 * 1000 = 118000 ms, so the incoming ring stops after 118 seconds.
     */
    private static final int MSG_RING_TIMEOUT_INTERVAL = 118 * 1000;

    private ConferenceHandler handler;

    private ViewStub vsConfRing, vsConfAudio, vsConfVideo;

    private Chronometer chrAudioTime;
    private Chronometer chrVideoTime;

    private FrameLayout flSmallVideo;

    private boolean isSponsor;
    private Boolean isSmallVideoShow;
    private boolean isShowMemberTips;
    private boolean isShowSpeakerTips;
    private boolean isInitUISdk;

    private HomeKeyObserver homeKeyObserver;
    private CallIntoMeetingDialog callIntoMeetingDialog;
    private ConfMoreParticipantsPagerAdapter moreParticipantsPagerAdapter;
    private int moreParticipantsPagerPosition;
    private FlowWindowManager flowWindowManager;
    private Runnable ringTimeoutRunnable;

    private ClientAudioManager clientAudioManager;
    private int mediaType;
    private GroupConfMemberListFragmentNew memberListFragmentNew;
    int screenHeight;
    int screenWidth;
    private boolean useSvcFrame;

    private void initBase() {
        registerHandler();
        // EventBus keeps a reference to this activity until it is unregistered.
        EventBus.getDefault().register(this);
        flowWindowManager = FlowWindowManager.getInstance();

        // The screen size is captured once here and is not refreshed when the orientation changes
        // later.
        Resources resources = getResources();
        if (resources != null) {
            DisplayMetrics dm = resources.getDisplayMetrics();
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
        }

        ClientAudioBridge.initContext(this, new ClientAudioBridgeListener() {
            @Override
            public void dealLog(String tag, String msg) {
                UcsLog.d(tag, msg);
            }
        });

        homeKeyObserver = new HomeKeyObserver(this);
        homeKeyObserver.setHomeKeyListener(new HomeKeyObserver.OnHomeKeyListener() {
            @Override
            public void onHomeKeyPressed() {
                ConfLog.d(TAG, "onHomeKeyPressed");
                pauseActivity();
            }

            // A long press is handled exactly like a short press and pauses the activity.
            @Override
            public void onHomeKeyLongPressed() {
                onHomeKeyPressed();
            }
        });
        homeKeyObserver.startListen();

        clientAudioManager = ClientAudioManager.getInstance(this, null);
    }

    private void initConfRing() {
        initConfRingWidget();

        PhoneRingPlayer.play(R.raw.incoming_call_tone);                               //铃声
        PhoneRingPlayer.startVibrate();

        // The handler must already exist, so registerHandler in initBase has to run before this.
        handler.postDelayed(ringTimeoutRunnable, MSG_RING_TIMEOUT_INTERVAL);
    }

    private void initConfRingWidget() {
        Window window = this.getWindow();
        // These flags let the ring show over the lock screen, wake the display and keep it on.
        window.addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        vsConfRing = findViewById(R.ViewId.vs_conf_ring);
        // A ViewStub loses its parent once inflated, and inflating it again would throw, so a null
        // parent marks the ring layout as already inflated.
        if (vsConfRing != null && vsConfRing.getParent() != null) {
            vsConfRing.inflate();
        } else {
            ConfLog.d(TAG, "initConfRing already inflate,so return");
        }
        inflateRingFragment();
    }

    private void initConfMain() {
        Window window = this.getWindow();
        window.addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        // initMainWidget branches on mediaType, isConference and isP2P, so this order must be
        // kept.
        initMainIntent();
        initMainWidget();
        initMainData();
        initMainSDK();
        // The activity mode is set right away, while the media setup started above may still be
        // running.
        UcspManager.getInstance().setActivityMode(UcspConstant.ACTIVITY_MODE_CONF_MAIN);
    }

    private void initMainSDK() {
        ConfLog.i(TAG, "initSDK ucsp sdk init status：" + getUcspManager().getInitUcspSdkStatus()
                + " currentOrientation:" + UcspManager.getInstance().getCurrentOrientation());
        UcspManager.getInstance().initUcspSdk();

        // The media setup runs on the single conference thread, off the UI thread. isInitUISdk
        // becomes true and MSG_CONF_STATUS_CONNECTED is sent only after every camera and overlay
        // setting below has been applied.
        ThreadUtil.executeConfLocalSingle(() -> {

            ConfLog.i(TAG, "initSDK ThreadUtil execute.");
            //设置默认头像
            ImageUtils.checkCurrentUserYUVImage();
            ConfLog.i(TAG, "initSDK setVideoCapabilitySet finished.");
            CameraGrabber.setGabberByMagicCamera(false);
            CameraGrabber.setDefaultOpen(false);
            CameraGrabber.mCameraNumber = 1;
            ImageUtils.setNoCameraImg(SdkManager.getInstance().getAppContext());
            // The no-camera image is set to 640x360.
            CameraGrabber.setNoCameraImgSize(640, 360);
            // The voice symbol image is read from the app files directory at 52x52.
            MediaControlAgentNative.setVoicesymbolInfo(getFilesDir() + File.separator + "sound.yuv", 52, 52);

            // The terminal name overlay is drawn only in conferences, not in 1v1 calls.
            if (getUcspManager().isConference()) {
                TerminalNameToYcrcb420.getYUVByBitmap(TerminalNameToYcrcb420
                        .textAsBitmap(UcspManager.getInstance().getCurrentNameAndAccount(), 30f));
                MediaControlAgentNative.setIsTerninalNameOverlay(0, true);
            }
            isInitUISdk = true;

            handler.sendEmptyMessage(MSG_CONF_STATUS_CONNECTED);
            ConfLog.i(TAG, "begin conf MSG_CONF_STATUS_CONNECTED");
        });
    }

    private void initMainWidget() {

        isShowMemberTips = PreferenceUtil.getBoolean("key_show_member_tips", false);
        isShowSpeakerTips = PreferenceUtil.getBoolean("key_show_speaker_tips", false);
        ConfLog.d(TAG, "initMainWidget isShowSpeakerTips:" + isShowSpeakerTips + " isShowMemberTips:" + isShowMemberTips);

        // A mediaType of 2 takes the video path; any other value gets the portrait audio layout.
        if (mediaType == 2) {
            if (getUcspManager().isP2P()) {                                                 //1v1视频通话默认横屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                // The preview rotation is paired with the orientation: 270 for landscape, 0 for
                // portrait.
                UcspManager.getInstance().setCameraGrabberPriviewRotation(270);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);          //其它类型会议默认竖屏
                UcspManager.getInstance().setCameraGrabberPriviewRotation(0);
            }
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);              //其它类型会议默认竖屏
        }
        ScreenUtil.setStatusAndNavigationColor(this,
                ContextCompat.getColor(this, R.color.bg_ring));

        vsConfAudio = findViewById(R.ViewId.vs_conf_audio);
        vsConfVideo = findViewById(R.ViewId.vs_conf_video);

        if (getUcspManager().isConference()) {
            memberListFragmentNew = new GroupConfMemberListFragmentNew();
        }

        if (mediaType == 2) {
            initVideoWidget();
            initVideoSurfaceView();
        } else {
            initAudioWidget();
        }

        initHeadSetPlugListener();
    }

    private void initAudioWidget() {
        ConfLog.d(TAG, "initAudioWidget()");
        // chrAudioTime is looked up only on the first inflate; on later calls it keeps the earlier
        // reference.
        if (vsConfAudio != null && vsConfAudio.getParent() != null) {
            View view = vsConfAudio.inflate();
            chrAudioTime = view.findViewById(R.ViewId.chr_audio_time);
        } else {
            ConfLog.d(TAG, "initAudioWidget already inflate,so return");
        }

        if (chrVideoTime != null) {
            chrAudioTime.setBase(UcspManager.getInstance().getCurrentStartTime());
        }

        //切换布局，参会状态
        if (getUcspManager().isConference()) {
            if (UcspManager.getInstance().isClickVideoToAudio()) {                     //点击视频转音频需进入VideoToAudioFragment
                inflateVideoToAudioFragment(false);
            } else {
                inflateGroupAudioFragment(false);                                      //进入音频，其它会议进GroupAudioFrag
            }
        } else {
            if (getUcspManager().isP2P()) {                                             //在1v1通话中，进入1v1音频页面
                inflateSingleAudioFragment(false);
            }
        }

        checkFirstClickMore();
    }

    /**
     * A sponsor starts with speaker and mic on. A conference invitee starts with both off, while a
     * 1v1 callee keeps the mic on with the speaker off. Calls that are neither type are left
     * unchanged.
     */
    private void initAudioData() {

        if (getUcspManager().isConference()) {
            if (isSponsor) {
                getUcspManager().setIsSpeakerON(true);
                getUcspManager().setIsMicOn(true);
            } else {
                getUcspManager().setIsSpeakerON(false);
                getUcspManager().setIsMicOn(false);
            }
        } else if (getUcspManager().isP2P()) {
            if (isSponsor) {
                getUcspManager().setIsSpeakerON(true);
                getUcspManager().setIsMicOn(true);
            } else {
                getUcspManager().setIsSpeakerON(false);
                getUcspManager().setIsMicOn(true);
            }
        }
    }

    private void resetLayout() {
        if (getUcspManager().isConference()) {
            // 是否缩回小窗口
            if (null != flSmallVideo) {
                // isSmallVideoShow is a Boolean that starts as null; the null check prevents an
                // unboxing NullPointerException, and null counts as not shown.
                if (null != isSmallVideoShow && isSmallVideoShow) {
                    isSmallVideoShow = false;
                    showOrHideSmallVideoWindow(true);
                    getUcspManager().resetLayoutLocation(flSmallVideo);
                    hideOrShowLocalAndRemoteSmallVideo();
                }
            }

            if (useSvcFrame) {
                if (null != moreParticipantsPagerAdapter) {
                    // The cast is reached only when the adapter reports a fragment at the current
                    // pager position.
                    if (moreParticipantsPagerAdapter.getPositionFragment(moreParticipantsPagerPosition)) {
                        SvcMoreParticipantsFragment svcMoreParticipantsFragment = (SvcMoreParticipantsFragment)
                                moreParticipantsPagerAdapter.getFragments().get(moreParticipantsPagerPosition);
                        svcMoreParticipantsFragment.changeHorizontalVerticalScreen(true);
                    }
                }
            }

            if (callIntoMeetingDialog != null) {
                callIntoMeetingDialog.changeHorizontalVertical();
            }

            setSmaLlVideoOnTouchListener();
        }
        showVideoControlButton();
    }

    private void resetVideoChTimeLayout() {
        if (null == chrVideoTime) {
            return;
        }
        // The cast requires the chronometer's parent to be a RelativeLayout, otherwise a
        // ClassCastException is thrown.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) chrVideoTime.getLayoutParams();
        DisplayMetrics dm = chrVideoTime.getResources().getDisplayMetrics();
        if (getUcspManager().isConference()) {
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            // dp converts to pixels by screen density; at density 3.0, 60dp is 180px and 107dp is
            // 321px, with fractions truncated by the int cast.
            params.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, dm);
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 107, dm);
        }
        chrVideoTime.setLayoutParams(params);
    }

}
