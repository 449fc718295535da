package com.talletia.softda.sdk_ucsp.view;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;

import cn.com.talletia.framework.data.utils.Languages;
import com.talletia.softda.R;
import com.talletia.softda.R.ViewId;
import com.talletia.softda.common.FlowWindowManager;
import com.talletia.softda.moa.PermissionDialogActivity;
import com.talletia.softda.sdk_login.bean.PhoneDetailInfo;
import com.talletia.softda.sdk_ucsp.adapter.ConfMoreParticipantsPagerAdapter;
import com.talletia.softda.sdk_ucsp.bean.ConfMember;
import com.talletia.softda.sdk_ucsp.event.ConfClickEvent;
import com.talletia.softda.sdk_ucsp.event.ConfStateEvent;
import com.talletia.softda.sdk_ucsp.event.SpeakerOnEvent;
import com.talletia.softda.sdk_ucsp.listener.FragmentLocalVideoOnTouchListener;
import com.talletia.softda.sdk_ucsp.util.ConfLog;
import com.talletia.softda.sdk_ucsp.util.UcspConstant;
import com.talletia.softda.sdk_ucsp.util.UcspManager;
import com.talletia.softda.sdk_ucsp.view.customview.ScrollableViewPager;
import com.talletia.softda.sdk_ucsp.view.customview.ZoomLayout;
import com.talletia.softda.sdk_ucsp.view.dialog.PromptExpiredMenu;
import com.talletia.softda.sdk_ucsp.view.fragment.SvcMoreParticipantsFragment;
import com.talletia.softda.util.ThreadUtil;
import com.talletia.softda.util.ToastUtil;
import com.talletia.softda.widget.Listener.FastClickListener;
import com.talletia.ucsp.vtcoresdk.jni.media.CameraGrabber;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 会议主界面
 */
public class UcspConferenceActivity extends PermissionDialogActivity implements
        Languages.LanguageChangeHandler {
    private boolean isSponsor = false;
    private boolean isWiredHeadsetConnected = false;// 耳机已连接
    private boolean isWiredHeadsetOn = false;// 耳机开关状态
    private boolean isBluetoothConnected = false;// 蓝牙连接状态
    private boolean isBluetoothOn = false;// 蓝牙开关状态
    private boolean isBackCamera;
    private boolean isFront;
    private PromptExpiredMenu promptExpiredMenu;
    private ScrollableViewPager videoAndSharedViewPager;
    private ConfMoreParticipantsPagerAdapter moreParticipantsPagerAdapter;
    private int moreParticipantsPagerPosition;
    private ConferenceHandler handler;
    private boolean viewPagerUpCanTap;
    private boolean isShowAudioToast;
    private UcspManager ucspManager = null;

    /**
     * 重启app弹框延时
     */
    final int SHOW_RESTART_DIALOG_DELAY = 2 * 1000;

    /**
     * 视频采样间隔
     */
    final int SAMPLE_SPACE = 100;
    /**
     * 重连时是否是使用上次的UI布局
     */
    private boolean isUsedLastStatusWhenReconnected = true;
    /**
     * 是否使用SVC布局，默认为普通布局
     */
    private boolean useSvcFrame = false;

    /**
     * 主流小窗方式
     */
    private int svcSmallwindowType = -1;

    /**
     * 主流小窗形式：固定 漂浮
     */
    private int svcSmallwindowPattern = -1;

    private boolean firstEnterSvc = true;

    private boolean isNetWorkDisconnect;
    private long meetingRemainintTime;
    private boolean openSecondaryInRinging;
    private ArrayList<PhoneDetailInfo> phoneList = new ArrayList<>();

    /**
     * 呼叫响铃超时退出呼叫
     */
    private Runnable ringTimeoutRunnable = () -> {
        // The conference flags are cleared before finishing, in the same order as the 130003 end
        // state.
        UcspManager.getInstance().clearConfFlags();
        finishThisActivity();
    };

    /**
     * Clicks that FastClickListener treats as too fast are only logged, and no action is taken.
     */
    private final FastClickListener fastClickListener = new FastClickListener() {
        @Override
        protected void onSingleClick(View v) {
            int id = v.getId();
            if (id == ViewId.rl_switch_camera
                    || id == ViewId.ib_switch_camera_left
                    || id == ViewId.ic_camera_switch) {
                // The camera flag flips before the switch is queued. Trace 91 marks the back
                // camera and 90 the front camera.
                isBackCamera = !isBackCamera;
                if (isBackCamera) {
                    confOperateTrace(91);
                } else {
                    confOperateTrace(90);
                }
                //切换前后摄像头
                ThreadUtil.executeConfLocalSingle(() -> {
                    ConfLog.d("UcspConferenceActivity", "onclick changeFBCamera");
                    //切换前后摄像头
                    CameraGrabber.changeFBCamera();
                });
                return;
            }
            if (id == ViewId.rl_switch_to_voice_call) {
                //切换到语音通话
                ConfLog.d("UcspConferenceActivity", "onclick changeVideoToAudio");
                getUcspManager().changeVideoToAudio();
            } else if (id == ViewId.rl_quit) {
                // All quit buttons post the same 110002 event, so the exit path is handled in one
                // place.
                EventBus.getDefault().post(new ConfClickEvent(110002));
            } else if (id == ViewId.img_show_secondary) {
                //辅流显示隐藏
                boolean isOpen = !ucspManager.isSecondaryVideoOpen();
                secondaryVideoChanged(isOpen);
            } else if (id == ViewId.connect_quit) {
                EventBus.getDefault().post(new ConfClickEvent(110002));
            } else if (id == ViewId.ll_mute
                    || id == ViewId.img_icon_mute_hide) {
                // The mic is set to the opposite of its current state.
                checkedVideoMic(!getUcspManager().isIsMicOn());
            } else if (id == ViewId.ll_video_member) {
                inflateGroupMemberListFragment(true);
            } else if (id == ViewId.ll_camera) {
                checkedVideoCamera();
            } else if (id == ViewId.ll_more) {
                showMoreButtonSecondMenu(getUcspManager().isSponsor(), false);
            } else if (id == ViewId.ll_sharing) {
                OpenOrClosedScreenShare();
            } else if (id == ViewId.video_fullscreen_exit) {
                exitFullScreen();
            }
        }

        @Override
        protected void onFastClick(View v) {
            ConfLog.d("UcspConferenceActivity", "onFastClick");
        }
    };


    private final View.OnClickListener onClickListener = new FastClickListener() {

        // Clicks that are too fast are dropped without feedback.
        @Override
        protected void onFastClick(View v) {

        }

        @Override
        public void onSingleClick(View v) {
            if (v.getId() == ViewId.imgbt_show_float_window) {
                // 110001 asks for the floating window. It is also posted from img_small.
                EventBus.getDefault().post(new ConfClickEvent(110001));
            } else if (v.getId() == ViewId.imgbt_add_conference_member) {
                addMember();
            } else if (v.getId() == ViewId.btn_add_member_landscape) {
                addMember();
            } else if (v.getId() == ViewId.ib_mute) {
                // The tag holds the member for this row. A row without a tag is ignored.
                ConfMember friendItem = (ConfMember) v.getTag();
                ConfLog.d("UcspConferenceActivity", "onclick FriendItem:" + friendItem);
                if (friendItem == null) {
                    return;
                }
                UcspManager.getInstance().muteMember(friendItem);
                // The posted event follows the member's mute state after muteMember has been
                // called: 110021 when muted and 110020 otherwise.
                if (friendItem.isMute()) {
                    EventBus.getDefault().post(new ConfClickEvent(110021));
                } else {
                    EventBus.getDefault().post(new ConfClickEvent(110020));
                }
            } else if (v.getId() == ViewId.img_video_end_call) {
                EventBus.getDefault().post(new ConfClickEvent(110002));
            } else if (v.getId() == ViewId.img_icon_speaker) {
                isShowAudioToast = true;
                switchAudioOutputMode();
            } else if (v.getId() == ViewId.img_small) {
                EventBus.getDefault().post(new ConfClickEvent(110001));
            } else if (v.getId() == ViewId.svc_small_video_hide_arrow_fragment) {
                hideSvcSmallWindowClick();
            }
        }
    };


    private Runnable samplingSpaceRunnable = () -> videoMicUIChange();

    private final View.OnTouchListener onTouchListener = (v, event) -> {
        // The tap fires on ACTION_DOWN. Returning false lets the event reach the view's own
        // handlers as well.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            singleTap();
        }
        return false;
    };

    private final ZoomLayout.ZoomLayoutGestureListener zoomLayoutGestureListener = new ZoomLayout.ZoomLayoutGestureListener() {
        @Override
        public void onSingleTapConfirmed() {
            singleTap();
        }

        @Override
        public void onScrollBegin() {

        }

        @Override
        public void onDoubleTap() {

        }

        @Override
        public void onScaleGestureBegin() {

        }
    };
    private String addParticipantReqId = "";

    private final CompoundButton.OnCheckedChangeListener toggleOnClickListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton view, boolean isChecked) {
            int id = view.getId();
            if (id == ViewId.tb_loud_speaker_Landscape) {
                // 叠加了普通的点击事件
                if (!view.isPressed()) {
                    return;
                }
                // The loudspeaker cannot be turned on while a wired headset or Bluetooth device is
                // connected. The toggle display is reverted and no event is posted.
                if (isChecked && (isWiredHeadsetConnected || isBluetoothConnected)) {
                    setLoudSpeakerCheckedDisplay(false);
                    ConfLog.d("UcspConferenceActivity", "isWiredHeadsetConnected is true, so return");
                    ToastUtil.showToast(getBaseContext(), R.string.conf_speaker_can_not_turn_on);
                    return;
                }
                // 110005 asks for speaker on and 110004 for speaker off. The current headset and
                // Bluetooth states travel with the event.
                int confClickEventType = isChecked ? 110005 : 110004;
                EventBus.getDefault().post(new SpeakerOnEvent(confClickEventType,
                        isWiredHeadsetConnected,
                        isWiredHeadsetOn,
                        isBluetoothConnected,
                        isBluetoothOn));
            } else if (id == ViewId.tb_open_camera_left) {
                ConfLog.d("UcspConferenceActivity", "tb_open_camera isChecked:" + isChecked);
                //打开或关闭摄像头:0表示关，1表示开
                if (checkCameraPermissionsAndPopDialog()) {
                    getUcspManager().openOrCloseCamera(isChecked ? 1 : 0);
                    // The user's own choice is stored as the inverse of the toggle, so unchecking
                    // records a user-closed camera.
                    getUcspManager().setUserClosedCamera(!isChecked);
                }
            }
        }
    };
    /**
     * The screen share request failed or timed out. The progress is stopped, the user is told, and
     * the flow video is released.
     */
    Runnable screenShareProgressRunnable = () -> {
        stopDealingScreenShareProgress();
        ToastUtil.showToast(UcspConferenceActivity.this, R.string.request_send_secondary_failed);
        UcspManager.getInstance().releaseDBFlowVideo();
    };

    private Runnable restartAppRunnable = this::showRestartAppDialog;
    Handler timeHandler = new Handler();
    Runnable timeRemainRunnable = new Runnable() {
        @Override
        public void run() {
            if (promptExpiredMenu != null && promptExpiredMenu.getVisibility() == View.VISIBLE) {
                String template = getString(R.string.str_delay_meeting_time_tips);
                // The pre-decrement lowers the remaining minutes before they are shown. For
                // example, 5 shows 4 and reposts in 60 s, and 1 shows 0 and hides the menu. Values
                // already at or below 0 neither repost nor hide. The chain stops as soon as the
                // menu is not visible.
                String meetingDelayTime = String.format(template, --meetingRemainintTime);
                promptExpiredMenu.setTextTip(meetingDelayTime);
                if (meetingRemainintTime > 0) {
                    handler.postDelayed(this, 60 * 1000);
                } else if (meetingRemainintTime == 0) {
                    promptExpiredMenu.setVisibility(View.GONE);
                }
            }
        }
    };
    private float svcMoveX = 0;
    private float svcMoveY = 0;

    ScrollableViewPager.OnTouchListener hideTopAndButtonMenuTouchListener = new ScrollableViewPager.OnTouchListener() {
        @Override
        public void onTouch(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                svcMoveX = event.getX();
                svcMoveY = event.getY();
                viewPagerUpCanTap = true;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                float x = event.getX();
                float y = event.getY();
                float xDiff = Math.abs(x - svcMoveX);
                float yDiff = Math.abs(y - svcMoveY);
                // Moving 50 px or more on either axis since ACTION_DOWN cancels the tap for the
                // whole gesture. For example, DOWN at (100,100), MOVE to (160,100), then UP at
                // (110,100) gives no tap.
                if (xDiff >= 50 || yDiff >= 50) {
                    viewPagerUpCanTap = false;
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                float x = event.getX();
                float y = event.getY();
                float xDiff = Math.abs(x - svcMoveX);
                float yDiff = Math.abs(y - svcMoveY);
                // A tap fires on ACTION_UP only if the finger ends within 50 px of the down point
                // and never moved past the threshold in between.
                if (xDiff < 50 && yDiff < 50 && viewPagerUpCanTap) {
                    singleTap();
                }
            }
        }


        @Override
        public void onSingleTapConfirmed() {
            singleTap();
        }

        @Override
        public void onDoubleTap() {
            if (moreParticipantsPagerAdapter != null) {
                List<SvcMoreParticipantsFragment> fragmentList = moreParticipantsPagerAdapter.getFragments();
                // The size check keeps a stale pager position from indexing past the fragment list
                // after pages are removed.
                if (fragmentList != null && fragmentList.size() > moreParticipantsPagerPosition) {
                    SvcMoreParticipantsFragment svcMoreParticipantsFragment = fragmentList.get(moreParticipantsPagerPosition);
                    if (svcMoreParticipantsFragment != null && svcMoreParticipantsFragment.isOneVideoFull()) {
                        svcMoreParticipantsFragment.exitFullSreen();
                    }
                }
            }
        }
    };

    ScrollableViewPager.MoveListener moveListener = new ScrollableViewPager.MoveListener() {
        @Override
        public void startDrag() {

        }

        @Override
        public void setLeftScroll(boolean useLeftScroll) {
            if (videoAndSharedViewPager != null) {
                videoAndSharedViewPager.setLeftScroll(useLeftScroll);
            }
        }
    };

    private final ZoomLayout.ZoomLayoutGestureListener zoomLayoutSvcGestureListener = new ZoomLayout.ZoomLayoutGestureListener() {
        @Override
        public void onDoubleTap() {
            if (moreParticipantsPagerAdapter != null) {
                List<SvcMoreParticipantsFragment> fragmentList = moreParticipantsPagerAdapter.getFragments();
                if (fragmentList != null && fragmentList.size() > moreParticipantsPagerPosition) {
                    SvcMoreParticipantsFragment svcMoreParticipantsFragment = fragmentList.get(moreParticipantsPagerPosition);
                    if (svcMoreParticipantsFragment != null && svcMoreParticipantsFragment.isOneVideoFull()) {
                        svcMoreParticipantsFragment.exitFullSreen();
                    }
                }
            }
        }

        @Override
        public void onSingleTapConfirmed() {
            singleTap();
        }

        @Override
        public void onScrollBegin() {

        }

        @Override
        public void onScaleGestureBegin() {

        }
    };

    private int svcSmallWindowsStatus = 1;
    public FragmentLocalVideoOnTouchListener.ClickListener clickListener = new FragmentLocalVideoOnTouchListener.ClickListener() {
        @Override
        public void clickCallback() {
            if (moreParticipantsPagerAdapter != null) {
                List<SvcMoreParticipantsFragment> fragmentList = moreParticipantsPagerAdapter.getFragments();
                if (fragmentList != null && fragmentList.size() > moreParticipantsPagerPosition) {
                    SvcMoreParticipantsFragment svcMoreParticipantsFragment = fragmentList.get(moreParticipantsPagerPosition);
                    // Fragments of type 0 are skipped, and the surface is switched only when a
                    // single video is full screen.
                    if (svcMoreParticipantsFragment != null && svcMoreParticipantsFragment.getType() != 0) {
                        if (svcMoreParticipantsFragment.isSingleFull()) {
                            svcMoreParticipantsFragment.switchSurface(true);
                        }
                    }
                }
            }
        }

        @Override
        public void moveListener(int viewWidth, int moveX, int moveY, int viewHeight) {
            if (moreParticipantsPagerAdapter != null) {
                List<SvcMoreParticipantsFragment> fragmentList = moreParticipantsPagerAdapter.getFragments();
                if (fragmentList != null && fragmentList.size() > moreParticipantsPagerPosition) {
                    SvcMoreParticipantsFragment svcMoreParticipantsFragment = fragmentList.get(moreParticipantsPagerPosition);
                    if (svcMoreParticipantsFragment != null) {
                        svcMoreParticipantsFragment.resetLayoutLocationByPx(moveX, moveY);
                    }
                }
            }
        }
    };

    // 延迟获取UcspManager单例
    private UcspManager getUcspManager() {
        // The singleton is fetched on first use and cached in the field for later calls.
        UcspManager manager = this.ucspManager;
        if (manager == null) {
            manager = UcspManager.getInstance();
            this.ucspManager = manager;
        }
        return manager;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void dealEvent(ConfStateEvent event) {
        // The sticky event is removed before anything else, so a later registration, for example
        // after the activity is recreated, does not replay a conference state that was already
        // handled.
        EventBus.getDefault().removeStickyEvent(event);
        if (event == null) {
            return;
        }
        // 响铃界面，或者开始界面
        if (getUcspManager().getActivityMode() == UcspConstant.ACTIVITY_MODE_CONF_RING) {
            dealRingStateEvent(event);
        } else {// 会议界面
            dealMainStateEvent(event);
        }
    }


    private void dealRingStateEvent(ConfStateEvent event) {
        // Every state except 130001 is logged.
        if (event.getConfState() != 130001) {
            ConfLog.d("UcspConferenceActivity", "dealRingStateEvent " + event + " isFront:" + this.isFront);
        }
        switch (event.getConfState()) {
            // The ring timeout must be cancelled before switching to the main UI. Otherwise
            // ringTimeoutRunnable would later clear the conference flags and finish the activity
            // in the middle of a running conference. If handler is null, nothing is cancelled.
            case 130002:
                if (FlowWindowManager.isHasShowView()) {
                    // 当会议开始之后，更新悬浮窗
                    FlowWindowManager.getInstance().updateFlowWindowWhenStartConference(FlowWindowManager.FLOWMODE_NORMAL);
                }
                if (handler != null) {
                    handler.removeCallbacks(ringTimeoutRunnable);
                }
                removeRingFragment();
                initConfMain();
                break;
            case 130003:
                // The toast is shown only when the end state carries text. An empty or null text
                // ends the call silently.
                if (!TextUtils.isEmpty(event.getToastContent())) {
                    ToastUtil.showLongToast(UcspConferenceActivity.this, event.getToastContent());
                }
                UcspManager.getInstance().clearConfFlags();
                finishThisActivity();
                break;
            case 130004:
                // While ringing, this only records the request. Nothing is opened here.
                openSecondaryInRinging = true;
                break;
            default:
        }


    }

    private List<ConfMember> svcMemberList = new ArrayList<>();


}
