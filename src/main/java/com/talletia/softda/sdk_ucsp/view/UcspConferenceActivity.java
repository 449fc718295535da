package com.talletia.softda.sdk_ucsp.view;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.Chronometer;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import cn.com.talletia.framework.data.utils.Languages;
import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.appservice.util.KotlinServiceUtils;
import com.talletia.softda.call.PhoneRingPlayer;
import com.talletia.softda.common.FlowWindowManager;
import com.talletia.softda.moa.PermissionDialogActivity;
import com.talletia.softda.moa.gesture.api.HomeKeyObserver;
import com.talletia.softda.modules.message.MessageHelper;
import com.talletia.softda.modules.message.event.AudioStopEvent;
import com.talletia.softda.modules.message.event.ChoseResultEvent;
import com.talletia.softda.modules.message.event.NetWorkChangeEvent;
import com.talletia.softda.sdk.SdkManager;
import com.talletia.softda.sdk.monitor.MonitorManager;
import com.talletia.softda.sdk.monitor.bean.ConfInfo;
import com.talletia.softda.sdk.ucsp.bean.CallConfManageNotifyPara;
import com.talletia.softda.sdk.ucsp.bean.CallConfMemberInfo;
import com.talletia.softda.sdk.ucsp.bean.CallConferenceBook;
import com.talletia.softda.sdk.ucsp.bean.CallModel;
import com.talletia.softda.sdk.ucsp.bean.CmdSenderName;
import com.talletia.softda.sdk.ucsp.bean.ConfCallBriefInfo;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.softda.sdk.util.TimeUtil;
import com.talletia.softda.sdk_groupmodule.adapter.GroupModuleNameUtil;
import com.talletia.softda.sdk_login.bean.PhoneDetailInfo;
import com.talletia.softda.sdk_ucsp.AudioOutputModeController;
import com.talletia.softda.sdk_ucsp.adapter.BottomCircleIndicatorRecyclerAdapter;
import com.talletia.softda.sdk_ucsp.adapter.ConfMoreParticipantsPagerAdapter;
import com.talletia.softda.sdk_ucsp.bean.BookMeetingMember;
import com.talletia.softda.sdk_ucsp.bean.ConfMember;
import com.talletia.softda.sdk_ucsp.event.CallConfManageNotifyEvent;
import com.talletia.softda.sdk_ucsp.event.ClickBluetoothEvent;
import com.talletia.softda.sdk_ucsp.event.ConfClickEvent;
import com.talletia.softda.sdk_ucsp.event.ConfCloseJoinMeetingEvent;
import com.talletia.softda.sdk_ucsp.event.ConfOpenCameraEvent;
import com.talletia.softda.sdk_ucsp.event.ConfPhoneInfoEvent;
import com.talletia.softda.sdk_ucsp.event.ConfScreenShareEvent;
import com.talletia.softda.sdk_ucsp.event.ConfStateEvent;
import com.talletia.softda.sdk_ucsp.event.ConfSwitchSurfaceEvent;
import com.talletia.softda.sdk_ucsp.event.DelayTimeNotifyEvent;
import com.talletia.softda.sdk_ucsp.event.FullScreenEvent;
import com.talletia.softda.sdk_ucsp.event.HeadSetEvent;
import com.talletia.softda.sdk_ucsp.event.MeetingMemberEvent;
import com.talletia.softda.sdk_ucsp.event.MeetingTitleEvent;
import com.talletia.softda.sdk_ucsp.event.OnBackPressedEvent;
import com.talletia.softda.sdk_ucsp.event.PermissionsCheckEvent;
import com.talletia.softda.sdk_ucsp.event.PhoneStatusEvent;
import com.talletia.softda.sdk_ucsp.event.SaveBluetoothStatusEvent;
import com.talletia.softda.sdk_ucsp.event.SpeakerOnEvent;
import com.talletia.softda.sdk_ucsp.event.UcspSDkInitEvent;
import com.talletia.softda.sdk_ucsp.intf.ISecondaryVideo;
import com.talletia.softda.sdk_ucsp.listener.FragmentLocalVideoOnTouchListener;
import com.talletia.softda.sdk_ucsp.listener.LocalVideoOnTouchListener;
import com.talletia.softda.sdk_ucsp.service.ScreenSharedService;
import com.talletia.softda.sdk_ucsp.util.AudioUtils;
import com.talletia.softda.sdk_ucsp.util.ConfLog;
import com.talletia.softda.sdk_ucsp.util.RecyclerViewSpacesItemDecoration;
import com.talletia.softda.sdk_ucsp.util.ScreenUtil;
import com.talletia.softda.sdk_ucsp.util.UcspConstant;
import com.talletia.softda.sdk_ucsp.util.UcspManager;
import com.talletia.softda.sdk_ucsp.util.UcspProxy;
import com.talletia.softda.sdk_ucsp.view.customview.ScrollableViewPager;
import com.talletia.softda.sdk_ucsp.view.customview.StaticSlidingGridLayoutManager;
import com.talletia.softda.sdk_ucsp.view.customview.ZoomLayout;
import com.talletia.softda.sdk_ucsp.view.dialog.BlankBackgroupToastUtil;
import com.talletia.softda.sdk_ucsp.view.dialog.CallIntoMeetingDialog;
import com.talletia.softda.sdk_ucsp.view.dialog.MeetingAbnormalDialog;
import com.talletia.softda.sdk_ucsp.view.dialog.MeetingDetailsDialog;
import com.talletia.softda.sdk_ucsp.view.dialog.MeetingDetailsMenu;
import com.talletia.softda.sdk_ucsp.view.dialog.MeetingJoinNotifySettingDialog;
import com.talletia.softda.sdk_ucsp.view.dialog.MeetingPwdDialog;
import com.talletia.softda.sdk_ucsp.view.dialog.MoreButtonMenuDialog;
import com.talletia.softda.sdk_ucsp.view.dialog.MoreButtonMenuSecondDialog;
import com.talletia.softda.sdk_ucsp.view.dialog.PromptExpiredMenu;
import com.talletia.softda.sdk_ucsp.view.dialog.SelectAudioOutputDialog;
import com.talletia.softda.sdk_ucsp.view.dialog.SettingDelayTimeDialog;
import com.talletia.softda.sdk_ucsp.view.fragment.ConfRingFragment;
import com.talletia.softda.sdk_ucsp.view.fragment.ConfRingFragmentNew;
import com.talletia.softda.sdk_ucsp.view.fragment.GroupAudioFragment;
import com.talletia.softda.sdk_ucsp.view.fragment.GroupConfMemberListFragmentNew;
import com.talletia.softda.sdk_ucsp.view.fragment.SingleAudioFragment;
import com.talletia.softda.sdk_ucsp.view.fragment.SvcMoreParticipantsFragment;
import com.talletia.softda.sdk_ucsp.view.fragment.VideoToAudioFragment;
import com.talletia.softda.timepickselect.TimePickerUtils;
import com.talletia.softda.uiimpl.ImUiCallbackInterfaceImpl;
import com.talletia.softda.util.AppManager;
import com.talletia.softda.util.CommonDialog;
import com.talletia.softda.util.DisplayUtil;
import com.talletia.softda.util.ImageUtils;
import com.talletia.softda.util.MoaGlobalVarManager;
import com.talletia.softda.util.PermissionCheckUtil;
import com.talletia.softda.util.PreferenceUtil;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.ThreadUtil;
import com.talletia.softda.util.ToastUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.util.avatar.PortraitUtil;
import com.talletia.softda.util.chose.ChoseUtil;
import com.talletia.softda.widget.Listener.FastClickListener;
import com.talletia.ucsp.vtcoresdk.jni.ConferenceAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.MediaControlAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.conference.ConferenceStreamInfo;
import com.talletia.ucsp.vtcoresdk.jni.media.CameraGrabber;
import com.talletia.ucsp.vtcoresdk.jni.media.TerminalNameToYcrcb420;
import com.talletia.ucsp.vtcoresdk.jni.media.VideoPlayer;
import com.talletia.ucsp.vtcoresdk.jni.media.refact.ClientAudioBridge;
import com.talletia.ucsp.vtcoresdk.jni.media.refact.ClientAudioBridgeListener;
import com.talletia.ucsp.vtcoresdk.jni.media.refact.ClientAudioManager;
import java.io.File;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Conference call screen. It implements Languages.LanguageChangeHandler, so it can be handed to
 * Languages as the handler for app language changes.
 *
 * 会议主界面
 *
 * Conference screen. It reacts to state events from UcspManager and runs either the ringing layout
 * or the in-meeting layout, chosen in onCreate.
 *
 * Conference call screen. Its EventBus handlers all run on the main thread, and events are told
 * apart by integer codes carried in the event.
 *
 * Conference screen. It refreshes its controls from UcspManager state and reacts to EventBus
 * events delivered on the main thread.
 *
 * Conference screen. The parts here drive the more-button menu, delay choices, expiry prompt,
 * meeting details and join/quit notification settings. Most dialogs are created on first use and
 * then reused.
 *
 * Full-screen conference screen. It owns the more menu, the details menu, the prolong dialog and
 * the abnormal-meeting dialog, and hides the head and bottom bars while any of them is up.
 *
 * 类功能描述:会议Activity
 *
 * Conference screen that tracks where call audio goes (wired headset, Bluetooth or speaker) and
 * turns phone-state and conference messages into UI and media actions.
 */
public class UcspConferenceActivity extends PermissionDialogActivity implements Languages.LanguageChangeHandler {

    private static final float MAX_MOVE_DISTANCE = 50f;
    private RelativeLayout rlJoinMeeting;
    private ConfInfo traceConfInfo;

    private static final String TAG="UcspConferenceActivity";
    /**
     * Static, so every instance shares this flag and it keeps its value when the activity is
     * recreated. Only an explicit assignment resets it to false.
     */
    private static boolean isClickHearing = false;
    private BottomCircleIndicatorRecyclerAdapter bottomCircleIndicatorRecyclerAdapter;

    private TextView tvLeaveCall, tvSharing;
    private Dialog endConfNoticeDialog;

    private ToggleButton tbLoudSpeakerLandscape;
    private ToggleButton tbOpenCameraLandscape;

    private ImageView iconMuteHide;
    private ImageView ivMic;
    private TextView tvMuteText, tvSpeakerText, tvMoreText;
    private ImageView ivSmall;
    /**
     * Boxed Boolean, so it stays null until first assigned. Using it directly in a condition
     * before then unboxes null and throws NullPointerException.
     */
    private Boolean isSmallVideoShow;

    private ImageButton imgbtShowFloatWindow;
    private ImageButton imgbtAddConferenceMember; // 邀请成员

    private FlowWindowManager flowWindowManager; // 浮窗

    private CmdSenderName cmdCreaterName;  //会议发起人名字

    private MoreButtonMenuDialog moreButtonMenuDialog;

    private HomeKeyObserver homeKeyObserver;
    private boolean isFront;
    private int chatType;

    private boolean isHideControlButton = false;
    /**
     * Static and not final, so a value written by one instance is seen by every later instance of
     * this activity.
     */
    private static int dealSpeakerAndMicConnectedTime = 2000;
    private FrameLayout svcSmallVideoFragment;
    private ImageView svcSmallVideoHost;
    private ImageView svcSmallVideoHideArrowFragment;//隐藏本端画面箭头
    private ImageView svcSmallVideoMic;
    private RelativeLayout svcSmallVideoInfo;
    private TextView svcSmallVideoName;
    private ImageView ivVideoMember;
    private RelativeLayout llVideoMemberRelative;
    private ImageView ivJoiningMeetingHead;
    private SurfaceHolder smallRemoteSurfaceHolder;
    private boolean isHideAllButton = false;
    private boolean isShowSpeakerTips = false;
    private boolean isStartLoopGetMember = false;
    private boolean isDealConnectedEvent = false;
    private String singleUri;
    private TextView singleHangDownText;
    private TextView singleSwitchCameraText;
    private TextView singleSwitchAudioText;

    private TextView tvConnectMeetingTips;
    private TextView tvConnectMeetingNUmber;
    private ImageView ivVideoEndCall;

    private Chronometer chrAudioTime;
    private int acceptMediaType;
    private ClientAudioManager clientAudioManager;
    private boolean isAlreadyConnected;
    private LinearLayout llCamera;
    private LinearLayout llSharing;
    private LinearLayout llMute;
    private LinearLayout llMore;
    private boolean isClickSpeaker; //标记是否正在打开扬声器

    private boolean isClickBluetoot=false;
    private RelativeLayout rlTopFunc;

    private RelativeLayout rlQuit;

    private RelativeLayout rlSwitchToVoiceCall,rlSwitchCamera;
    TextView tvConfMicTips;

    private TextView tvBackBall;

    private TextView tvBackBallShield;

    private boolean isClickGetDetail = false;

    private boolean isClickShareToChatGetDetail = false;

    private boolean isShowZoomTips = false;
    private SelectAudioOutputDialog audioOutputDialog;

    private boolean isWaitSDkInit = false; // 是否在等待sdk初始化
    private boolean isDelayShowDetails = false; // 会议延迟获取详细信息
    RelativeLayout rlScreenSharedTips;
    TextView tvScreenSharedTipsOne;
    TextView tvScreenSharedTipsTwo;
    private boolean isShowScreenShareTips = false;
    private SurfaceHolder smallLocalSurfaceHolder;
    private SurfaceView bigLocalVideo;
    private SurfaceHolder bigLocalSurfaceHolder;
    private ImageView smallVideoHideButton;
    private boolean isSmallVideoHideButtonShow = false;// 是否显示关闭按钮
    private ViewStub vsScreenShareTips;
    ImageView imgScreenShareTips;
    TextView tvKnownTips;
    private ViewStub vsSpeakerTips;
    RelativeLayout rlSpeakerTips;
    private ViewStub vsMemberTips;
    RelativeLayout rlMemberTips;
    private RelativeLayout rlTbList;

    private ZoomLayout zlBigRemoteLayout;

    private ImageView svcPortraitMembers;

    private static final int BTN_HIDE_QUERY = 1;// 隐藏按钮
    private LinearLayout llSwitchToAudio;

    private ImageButton ibSwitchCameraLeft;

    private boolean isInitUISdk = false;
    private RelativeLayout allFunLayout;
    private RelativeLayout allTipLayout;
    private ImageView moreNewTips;
    private ConfCallBriefInfo callBriefInfo;
    private boolean isSurfaceSwitching = false;
    private boolean isFromGroupAudio;
    RelativeLayout rlScreenShareZoomTips;
    private boolean isOpenSecondary;
    private TextView tvVideoTitle; // 会议名
    private ImageView ivTopHeader;
    private TextView tvTopMember; //参会人员
    private RelativeLayout rlTopMember;
    private TextView tvTopState;
    /**
     * Boxed like isSmallVideoShow, so it can hold null as well as true or false. Check it for null
     * before unboxing.
     */
    private Boolean isSpeakerOnBefore;
    private RemoteCallBack remoteCallBack = null;
    private SecondaryCallBack secondaryCallBack = null;
    private RemoteSingleCallBack remoteSingleCallBack = null;
    private BroadCastCallBack broadCastCallBack = null;
    private LocalCallBack localCallBack;
    private PositionCallBack positionCallBack;
    private WholeSurfaceTextureListener wholeSurfaceTextureListener;
    private int svcPage = 0; //svc当前显示第几页
    private int svcPageNum = 0; //svc总页数
    private TextView svcPageTextView;
    private SurfaceView svcSmallRemoteFragment;
    private SurfaceHolder svcSmallRemoteFragmentHolder;
    private SurfaceHolder svcSmallLocalFragmentHolder;

    private boolean isNetWorkDisconnect = false;

    private HeadsetPlugReceiver headsetPlugReceiver;

    private  ImageView imgCameraSwitch;

    /**
     * Hands the big remote view's surface to the manager once the surface exists. Only
     * surfaceCreated does any work; a size change or destruction is only logged.
     */
    private class RemoteCallBack implements SurfaceHolder.Callback
    {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            ConfLog.d(TAG, "surfaceCreated");
            // The native hand-over runs in the task given to ThreadUtil, not in the callback
            // itself.
            ThreadUtil.executeConfLocalSingle(() -> {
                try {
                    // The surface is passed on 300 ms after it is created. If the wait is
                    // interrupted, the stack trace is printed and the surface is still handed
                    // over, because the catch block falls through.
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                getUcspManager().setRemoteSurface(holder.getSurface(), 3);
            });
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            ConfLog.d(TAG, "surfaceChanged");
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            ConfLog.d(TAG, "surfaceDestroyed");
        }
    }

    /**
     * Gives its surface to the same VideoPlayer broadcast slot that BroadCastCallBack uses. Unlike
     * that class, it makes no conference screen request before doing so.
     */
    private class RemoteSingleCallBack implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            ConfLog.d(TAG, "surfaceCreated");
            ThreadUtil.executeConfLocalSingle(() -> {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                VideoPlayer.setBroadCastSurface(holder.getSurface());
            });
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            ConfLog.d(TAG, "surfaceChanged");
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            ConfLog.d(TAG, "surfaceDestroyed");
        }
    }

    /**
     * Gives its surface to VideoPlayer as the secondary surface, after the same 300 ms wait as the
     * other callbacks.
     */
    private class SecondaryCallBack implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            ConfLog.d(TAG, "surfaceCreated");
            ThreadUtil.executeConfLocalSingle(() -> {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                VideoPlayer.setSecondarySurface(holder.getSurface());
            });
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            ConfLog.d(TAG, "surfaceChanged");
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            ConfLog.d(TAG, "surfaceDestroyed");
        }
    }

    /**
     * Ties the conference screen request to the lifetime of its surface. The request is switched
     * on when the surface is created and switched off when it is destroyed. This is the only
     * surface callback here that undoes anything on destroy.
     */
    private class BroadCastCallBack implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            ConfLog.d(TAG, "surfaceCreated");
            ThreadUtil.executeConfLocalSingle(() -> {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The conference screen is requested before the surface is handed to VideoPlayer.
                // Both calls wait out the same 300 ms delay.
                ConferenceAgentNative.svcRequestConferenceScreen(true);
                VideoPlayer.setBroadCastSurface(holder.getSurface());
            });
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            ConfLog.d(TAG, "surfaceChanged");
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            ConfLog.d(TAG, "surfaceDestroyed");
            // This runs directly in the callback, unlike the delayed turn-on. If the surface is
            // destroyed less than 300 ms after creation, the off request is made before the queued
            // on request, and that on request still runs afterwards.
            ConferenceAgentNative.svcRequestConferenceScreen(false);
        }
    }

    private CoordinatorLayout clSnackBar;
    private String confNameShow;
    private int isConfigOpenCamera;
    private int isConfigOpenMic;
    private GroupConfMemberListFragmentNew memberListFragmentNew;
    private OrientationEventListener orientationEventListener;
    private ProgressDialog screenProgress;
    private boolean viewPagerUpCanTap;
    private String confPassword = ""; // 会议密码
    private boolean autoConnect = true;

    private boolean isSponsor = false;
    private boolean isWiredHeadsetConnected = false;// 耳机已连接
    private boolean isWiredHeadsetOn = false;// 耳机开关状态
    private boolean isBluetoothConnected = false;// 蓝牙连接状态
    private boolean isBluetoothOn = false;// 蓝牙开关状态
    private boolean isBackCamera;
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
            if (id == R.id.rl_switch_camera
                    || id == R.id.ib_switch_camera_left
                    || id == R.id.ic_camera_switch) {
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
            if (id == R.id.rl_switch_to_voice_call) {
                //切换到语音通话
                ConfLog.d("UcspConferenceActivity", "onclick changeVideoToAudio");
                getUcspManager().changeVideoToAudio();
            } else if (id == R.id.rl_quit) {
                // All quit buttons post the same 110002 event, so the exit path is handled in one
                // place.
                EventBus.getDefault().post(new ConfClickEvent(UcspConstant.CONF_CLICK_HAND_OFF));
            } else if (id == R.id.img_show_secondary) {
                //辅流显示隐藏
                boolean isOpen = !ucspManager.isSecondaryVideoOpen();
                secondaryVideoChanged(isOpen);
            } else if (id == R.id.connect_quit) {
                EventBus.getDefault().post(new ConfClickEvent(UcspConstant.CONF_CLICK_HAND_OFF));
            } else if (id == R.id.ll_mute
                    || id == R.id.img_icon_mute_hide) {
                // The mic is set to the opposite of its current state.
                checkedVideoMic(!getUcspManager().isIsMicOn());
            } else if (id == R.id.ll_video_member) {
                inflateGroupMemberListFragment(true);
            } else if (id == R.id.ll_camera) {
                checkedVideoCamera();
            } else if (id == R.id.ll_more) {
                showMoreButtonSecondMenu(getUcspManager().isSponsor(), false);
            } else if (id == R.id.ll_sharing) {
                OpenOrClosedScreenShare();
            } else if (id == R.id.video_fullscreen_exit) {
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
            if (v.getId() == R.id.imgbt_show_float_window) {
                // 110001 asks for the floating window. It is also posted from img_small.
                EventBus.getDefault().post(new ConfClickEvent(UcspConstant.CONF_CLICK_FLOAT));
            } else if (v.getId() == R.id.imgbt_add_conference_member) {
                addMember();
            } else if (v.getId() == R.id.btn_add_member_landscape) {
                addMember();
            } else if (v.getId() == R.id.ib_mute) {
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
                    EventBus.getDefault().post(new ConfClickEvent(UcspConstant.CONF_CLICK_UN_MUTE_MEMBER));
                } else {
                    EventBus.getDefault().post(new ConfClickEvent(UcspConstant.CONF_CLICK_MUTE_MEMBER));
                }
            } else if (v.getId() == R.id.img_video_end_call) {
                EventBus.getDefault().post(new ConfClickEvent(UcspConstant.CONF_CLICK_HAND_OFF));
            } else if (v.getId() == R.id.img_icon_speaker) {
                isShowAudioToast = true;
                switchAudioOutputMode();
            } else if (v.getId() == R.id.img_small) {
                EventBus.getDefault().post(new ConfClickEvent(UcspConstant.CONF_CLICK_FLOAT));
            } else if (v.getId() == R.id.svc_small_video_hide_arrow_fragment) {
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
            if (id == R.id.tb_loud_speaker_Landscape) {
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
                int confClickEventType = isChecked ? UcspConstant.CONF_CLICK_SPEAKER_ON : UcspConstant.CONF_CLICK_SPEAKER_OFF;
                EventBus.getDefault().post(new SpeakerOnEvent(confClickEventType,
                        isWiredHeadsetConnected,
                        isWiredHeadsetOn,
                        isBluetoothConnected,
                        isBluetoothOn));
            } else if (id == R.id.tb_open_camera_left) {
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
        if (event.getConfState() != UcspConstant.MEMBER_STATE_REFRESH) {
            ConfLog.d("UcspConferenceActivity", "dealRingStateEvent " + event + " isFront:" + this.isFront);
        }
        switch (event.getConfState()) {
            // The ring timeout must be cancelled before switching to the main UI. Otherwise
            // ringTimeoutRunnable would later clear the conference flags and finish the activity
            // in the middle of a running conference. If handler is null, nothing is cancelled.
            case UcspConstant.MEMBER_STATE_CONNECTED:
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
            case UcspConstant.MEMBER_STATE_DISCONNECTED:
                // The toast is shown only when the end state carries text. An empty or null text
                // ends the call silently.
                if (!TextUtils.isEmpty(event.getToastContent())) {
                    ToastUtil.showLongToast(UcspConferenceActivity.this, event.getToastContent());
                }
                UcspManager.getInstance().clearConfFlags();
                finishThisActivity();
                break;
            case UcspConstant.SECONDARY_VIDEO_STATUS_CHANGED:
                // While ringing, this only records the request. Nothing is opened here.
                openSecondaryInRinging = true;
                break;
            default:
        }

    }

    private List<ConfMember> svcMemberList = new ArrayList<>();
    private boolean isMuteByHost = false;
    /**
     * Consumed by state 130022, which resets it in both of its branches, so the secondary-video
     * switch it guards runs at most once per time it is set.
     */
    private boolean openSecondaryInRinging;

    // Updates the conference UI according to the given state event
    private void dealMainStateEvent(ConfStateEvent event) {
        // Every state except 130001 is logged, together with whether the screen is in front.
        if (event.getConfState() != UcspConstant.MEMBER_STATE_REFRESH) {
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
            case UcspConstant.TRANSFER_CHAIRMAN_RESULT_SUCCESS_HAD_NOT_DEAL: {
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
            case UcspConstant.MEETING_WILL_END_NOTIFY:
                showExpireMenu(getUcspManager().isSponsor());
                break;
            case UcspConstant.MEETING_PROLONG_NOTIFY: {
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
                } catch (Exception e1) {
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
            case UcspConstant.MEETING_PROLONG_RESULT_NOTIFY:
                try {
                    String endTime = getUcspManager().getAppointEndTime();
                    if (!TextUtils.isEmpty(endTime)) {
                        long endLong = TimeUtil.gmtConvertLong(endTime);
                        meetingEndTime = "";
                        UcspConferenceActivity.this.showDelayTimeToast(endLong, true, null);
                    }
                } catch (Exception e) {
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
            case UcspConstant.MEMBER_STATE_REFRESH: {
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
            case UcspConstant.MEMBER_STATE_CONNECTED:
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
            case UcspConstant.MEMBER_STATE_DISCONNECTED: {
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
            case UcspConstant.SECONDARY_VIDEO_STATUS_CHANGED:
                useSvcFrame = getUcspManager().isSvcMeeting();
                secondaryVideoChanged(event.isHadSecondaryVideo());
                break;
            case UcspConstant.CALL_AQOS_BAD:
            case UcspConstant.CALL_AQOS_RESTORE:
                if (tvConnetState != null) {
                    tvConnetState.setText(event.getStatusDisPlayName());
                }
                break;
            case UcspConstant.CALL_PAUSE:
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
            case UcspConstant.CALL_HAD_PAUSE:
                stopDealingProgress();
                dealingRequestTimeOut();
                ToastUtil.showToast(this, R.string.ucsp_on_hold_not_operated);
                break;
            case UcspConstant.CALL_GROUP_HAD_EXIST_CONFERENCE:
                finishThisActivity();
                break;
            case UcspConstant.MEMBER_STATE_MIC_CHANGED: {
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
            case UcspConstant.MEMBER_STATE_MIC_CHANGED_SELF:
                videoMicUIChange();
                if (null != event.getMicOpen()) {
                    // The host-mute flag is cleared only when the event carries a mic state.
                    isMuteByHost = false;
                }
                break;
            case UcspConstant.CALL_BASE_INFO_CHANGED:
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
            case UcspConstant.CAN_REBACK_MEETING_RESULT:
                if (meetingAbnormalDialog != null)
                    meetingAbnormalDialog.changeButtonColor(false);
                break;
            case UcspConstant.MUTE_FAILED_BECAUSE_REMOTE_MUTE:
                isMuteByHost = true;
                ToastUtil.showLongToast(R.string.ucsp_mute_by_host);
                videoMicUIChange();
                break;
            case UcspConstant.VIDEO_AUDIO_CHANGE_RESULT: {
                stopDealingProgress();
                ToastUtil.showToast(this,  String.format(getString(R.string.ucsp_switch_failed), event.getResultCode()));
                break;
            }
            case UcspConstant.SHOW_TOAST_CONTENT:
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
            case UcspConstant.CREAT_INSTANT_MEETING_SUCESS: {
                // Sharing to chat happens only when no brief conference info is held.
                if (confInfo == null) {
                    shareToChat(false);
                }
                break;
            }
            case UcspConstant.CALL_INVITE_SUCCESS:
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
    private static final int MSG_CONF_STATUS_CONNECTED = 290105;
    /**
     * 118 * 1000 = 118000 ms, so the incoming ring stops after 118 seconds.
     */
    private static final int MSG_RING_TIMEOUT_INTERVAL = 118 * 1000;

    private ViewStub vsConfRing, vsConfAudio, vsConfVideo;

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
            public void onHomeKeyEvent() {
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

        vsConfRing = findViewById(R.id.vs_conf_ring);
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
                UcspManager.getInstance().setCameraGrabberPriviewRotation(UcspConstant.ORIENTATION_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);          //其它类型会议默认竖屏
                UcspManager.getInstance().setCameraGrabberPriviewRotation(UcspConstant.ORIENTATION_PORTRAIT);
            }
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);              //其它类型会议默认竖屏
        }
        ScreenUtil.setStatusAndNavigationColor(this,
                ContextCompat.getColor(this, R.color.bg_ring));

        vsConfAudio = findViewById(R.id.vs_conf_audio);
        vsConfVideo = findViewById(R.id.vs_conf_video);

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
            chrAudioTime = view.findViewById(R.id.chr_audio_time);
        } else {
            ConfLog.d(TAG, "initAudioWidget already inflate,so return");
        }

        if (chrAudioTime != null) {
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
                    // The fragment is read only when the adapter reports a fragment at the current
                    // pager position.
                    if (moreParticipantsPagerAdapter.getPositionFragment(moreParticipantsPagerPosition)) {
                        SvcMoreParticipantsFragment svcMoreParticipantsFragment =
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

    /**
     * Inflates the conference video layout from its stub once, binds its views and listeners, and
     * sets the starting visibility for the call type (conference or P2P) and the join mode. It
     * returns early when the layout is already inflated, so later calls change nothing.
     */
    private void initVideoWidget() {
        // Start time in nanoseconds, passed to the timing log at the end of the method.
        long start = System.nanoTime();
        // After the first inflate the stub is removed from its parent, so a null parent means the
        // video layout already exists. Calling inflate() a second time would throw
        // IllegalStateException, and every field below keeps the views from the first inflate.
        if (vsConfVideo.getParent() == null) {
            ConfLog.d("UcspConferenceActivity", "initVideoWidget already inflate,so return");
            return;
        }
        View videoView = vsConfVideo.inflate();

        flVideo = (FrameLayout) videoView.findViewById(R.id.fl_video);
        rlVideoHeadProirait = (RelativeLayout) videoView.findViewById(R.id.video_head_root);
        rlVideoBottomProirait = (RelativeLayout) videoView.findViewById(R.id.rl_video_bottom_menu);
        zlBigRemoteLayout = videoView.findViewById(R.id.zl_big_remote);
        bigRemoteVideo = (SurfaceView) videoView.findViewById(R.id.sv_big_remote);
        bigLocalVideo = (SurfaceView) videoView.findViewById(R.id.sv_big_Local);

        videoAndSharedViewPager = (ScrollableViewPager) videoView
                .findViewById(R.id.video_share_view_pager);

        // The adapter is created fresh here, so the stored page position restarts at the first
        // page to match it.
        moreParticipantsPagerPosition = 0;
        moreParticipantsPagerAdapter = new ConfMoreParticipantsPagerAdapter(
                getSupportFragmentManager(), null, new RemoteCallBack());
        videoAndSharedViewPager.setAdapter(moreParticipantsPagerAdapter);
        videoAndSharedViewPager.addOnPageChangeListener(new videoViewPagerIndicator());
        videoAndSharedViewPager.setTouchListener(hideTopAndButtonMenuTouchListener);

        svcPageTextView = videoView.findViewById(R.id.svc_page);
        circleIndicatorRecyclerView = videoView.findViewById(R.id.circle_indicator_recyclerView);
        // A single row laid out horizontally, with scrolling turned off. The dots are placed only
        // by the adapter and cannot be swiped.
        StaticSlidingGridLayoutManager slidingGridLayoutManager =
                new StaticSlidingGridLayoutManager(this, 1);
        slidingGridLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        slidingGridLayoutManager.setScrollEnabled(false);
        circleIndicatorRecyclerView.setLayoutManager(slidingGridLayoutManager);
        bottomCircleIndicatorRecyclerAdapter = new BottomCircleIndicatorRecyclerAdapter(this, new ArrayList<>());
        circleIndicatorRecyclerView.setAdapter(bottomCircleIndicatorRecyclerAdapter);

        // Horizontal spacing between the page indicator dots
        HashMap<String, Integer> spaceHashMap = new HashMap<>();
        // 4dp on each side of every dot gives 8dp between neighbouring dots.
        spaceHashMap.put("left_decoration", DisplayUtil.dip2px(4.0F));
        spaceHashMap.put("right_decoration", DisplayUtil.dip2px(4.0F));
        circleIndicatorRecyclerView.addItemDecoration(new RecyclerViewSpacesItemDecoration(spaceHashMap));

        fullscreenExit = (ImageView) videoView.findViewById(R.id.video_fullscreen_exit);
        fullscreenExit.setOnClickListener(fastClickListener);

        //对方和自己的小窗口
        smallLocalVideo = (SurfaceView) videoView.findViewById(R.id.sv_small_Local);
        smallRemoteVideo = (SurfaceView) videoView.findViewById(R.id.sv_small_Remote);
        rlTopMember = (RelativeLayout) videoView.findViewById(R.id.rl_top_member);
        ivTopHeader = (ImageView) videoView.findViewById(R.id.iv_top_header);
        tvTopMember = (TextView) videoView.findViewById(R.id.tv_top_member);
        tvTopState = (TextView) videoView.findViewById(R.id.tv_top_state);
        inConferenceLinearLayout = (ViewGroup) videoView.findViewById(R.id.in_conference_layout);

        flSmallVideo = (FrameLayout) videoView.findViewById(R.id.fl_small_video);
        smallVideoShowButton = (ImageView) videoView.findViewById(R.id.small_video_show_button);
        // The empty onFastClick means rapid repeat taps are dropped, and only a single click opens
        // the small window.
        smallVideoShowButton.setOnClickListener(new FastClickListener() {
            @Override
            protected void onSingleClick(View v) {
                showSvcSmallWindowClick();
            }

            @Override
            protected void onFastClick(View v) {
            }
        });

        smallVideoHideButton = (ImageView) videoView.findViewById(R.id.small_video_hide_arrow);
        smallVideoHideButton.setOnClickListener(new FastClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // The flag is set before the window is hidden. The show button appears only while
                // the controls are not all hidden, so a hidden-controls state is not broken by the
                // arrow.
                isSmallVideoHideButtonShow = true;
                showOrHideSmallVideoWindowInArrow(false);
                if (!isHideAllButton)
                    smallVideoShowButton.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onFastClick(View v) {
            }
        });

        svcSmallVideoFragment = (FrameLayout) videoView.findViewById(R.id.svc_fl_small_video_fragment);
        svcPortraitMembers = (ImageView) videoView.findViewById(R.id.svc_small_portrait_members);

        svcSmallLocalFragment = (SurfaceView) videoView.findViewById(R.id.svc_sv_small_Local_fragment);
        svcSmallRemoteFragment = (SurfaceView) videoView.findViewById(R.id.svc_sv_small_Remote_fragment);

        svcSmallVideoHideArrowFragment = (ImageView) videoView.findViewById(R.id.svc_small_video_hide_arrow_fragment);
        svcSmallVideoHideArrowFragment.setOnClickListener(onClickListener);

        svcSmallVideoHost = (ImageView) videoView.findViewById(R.id.svc_small_video_host);
        svcSmallVideoInfo = (RelativeLayout) videoView.findViewById(R.id.svc_small_video_info);

        svcSmallVideoMic = (ImageView) videoView.findViewById(R.id.svc_small_video_mic);
        svcSmallVideoName = (TextView) videoView.findViewById(R.id.svc_small_video_name);

        svcSmallLocalFragmentHolder = svcSmallLocalFragment.getHolder();
        svcSmallRemoteFragmentHolder = svcSmallRemoteFragment.getHolder();
        // Start state of the small window: container and local surface visible, remote surface
        // gone. The whole window is then hidden until shown again.
        svcSmallVideoFragment.setVisibility(View.VISIBLE);
        svcSmallLocalFragment.setVisibility(View.VISIBLE);
        svcSmallRemoteFragment.setVisibility(View.GONE);
        showOrHideSvcSmallWindow(false);

        // The callbacks and the texture listener are created only on the first inflate, together
        // with the views they serve.
        secondaryCallBack = new SecondaryCallBack();
        remoteSingleCallBack = new RemoteSingleCallBack();
        broadCastCallBack = new BroadCastCallBack();
        positionCallBack = new PositionCallBack();
        wholeSurfaceTextureListener = new WholeSurfaceTextureListener();

        setSvcSmaLlVideoOnTouchListener();

        rlTbList = (RelativeLayout) videoView.findViewById(R.id.rl_tb_list);
        imgbtShowFloatWindow = (ImageButton) videoView.findViewById(R.id.imgbt_show_float_window);

        imgbtAddConferenceMember = (ImageButton) videoView.findViewById(R.id.imgbt_add_conference_member);

        chrVideoTime = (Chronometer) videoView.findViewById(R.id.chr_time);
        tvConnetState = (TextView) videoView.findViewById(R.id.tv_conference_state);
        clSnackBar = (CoordinatorLayout) videoView.findViewById(R.id.cl_snackBarTips);

        rlQuit = (RelativeLayout) videoView.findViewById(R.id.rl_quit);
        rlSwitchCamera = (RelativeLayout) videoView.findViewById(R.id.rl_switch_camera);
        rlTopFunc = (RelativeLayout) videoView.findViewById(R.id.rl_top_func);
        rlLeftList = (RelativeLayout) videoView.findViewById(R.id.rl_left_list);
        rlSwitchToVoiceCall = (RelativeLayout) videoView.findViewById(R.id.rl_switch_to_voice_call);

        tbLoudSpeakerLandscape = (ToggleButton) videoView.findViewById(R.id.tb_loud_speaker_Landscape);
        tbOpenCameraLandscape = (ToggleButton) videoView.findViewById(R.id.tb_open_camera_left);
        ibSwitchCameraLeft = (ImageButton) videoView.findViewById(R.id.ib_switch_camera_left);

        singleSwitchCameraText = (TextView) videoView.findViewById(R.id.tv_switch_camera);
        singleHangDownText = (TextView) videoView.findViewById(R.id.tv_quit);
        singleSwitchAudioText = (TextView) videoView.findViewById(R.id.tv_switch_to_voice_call);

        rlJoinMeetingRoot = (RelativeLayout) videoView.findViewById(R.id.rl_join_meeting_root);
        rlJoinMeeting = (RelativeLayout) videoView.findViewById(R.id.rl_join_meeting);
        ivJoiningMeetingHead = (ImageView) videoView.findViewById(R.id.join_meeting_user_head);
        tvConnectMeetingNUmber = (TextView) videoView.findViewById(R.id.connect_meeting_number);
        tvConnectMeetingTips = (TextView) videoView.findViewById(R.id.connect_meeting_tips);

        ivSmall = (ImageView) videoView.findViewById(R.id.img_small);
        ivVideoEndCall = (ImageView) videoView.findViewById(R.id.img_video_end_call);
        ivSpeaker = (ImageView) videoView.findViewById(R.id.img_icon_speaker);
        tvVideoTitle = (TextView) videoView.findViewById(R.id.tv_video_title);

        ivSmall.setOnClickListener(onClickListener);
        ivVideoEndCall.setOnClickListener(onClickListener);
        ivSpeaker.setOnClickListener(onClickListener);

        // A non-empty conference number sets the title to the meeting-id label plus the number and
        // hides the float-window button. A null or empty number leaves the title and that button
        // as the layout has them.
        String confNumber = getUcspManager().getCurrentConfNum();
        if (!TextUtils.isEmpty(confNumber)) {
            String meetingID = getString(R.string.conf_video_meeting_id) + confNumber;
            tvVideoTitle.setText(meetingID);
            imgbtShowFloatWindow.setVisibility(View.GONE);

            // Only non-group meetings offer the details menu from the title
            if (!getUcspManager().isGroupMeeting()) {
                tvVideoTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.video_meeting_detials_down, 0);
                tvVideoTitle.setOnClickListener(new FastClickListener() {
                    @Override
                    protected void onSingleClick(View v) {
                        showDetailsMenu();
                    }

                    @Override
                    protected void onFastClick(View v) {
                    }
                });
            }
        }

        // When joining, the joining overlay replaces the connection state text. A null number
        // shows as empty text.
        if (UcspManager.getInstance().isJoinMeeting()) {
            rlJoinMeetingRoot.setVisibility(View.VISIBLE);
            tvConnetState.setVisibility(View.GONE);
            tvConnectMeetingNUmber.setText(confNumber);
        } else {
            rlJoinMeetingRoot.setVisibility(View.GONE);
        }

        videoView.findViewById(R.id.connect_quit).setOnClickListener(fastClickListener);

        fmVideoConfMenu = (FrameLayout) videoView.findViewById(R.id.fm_conf_video_meun_root);
        tvBackBallShield = (TextView) videoView.findViewById(R.id.tv_back_call_shield);
        tvBackBall = (TextView) videoView.findViewById(R.id.tv_back_call);
        tvLeaveCall = (TextView) videoView.findViewById(R.id.tv_leave_call);
        imgBtnShowSecondary = (ImageView) videoView.findViewById(R.id.img_show_secondary);

        vsMemberTips = (ViewStub) videoView.findViewById(R.id.vs_conf_member_tips);
        //小贴士两个部分的布局
        vsScreenShareTips = (ViewStub) videoView.findViewById(R.id.vs_conf_screen_share_tips);
        vsSpeakerTips = (ViewStub) videoView.findViewById(R.id.vs_conf_speaker_tips);

        imgBtnShowSecondary.setOnClickListener(fastClickListener);

        imgCameraSwitch = (ImageView) videoView.findViewById(R.id.ic_camera_switch);
        imgCameraSwitch.setOnClickListener(fastClickListener);

        llVideoBottom = (LinearLayout) videoView.findViewById(R.id.ll_bottom);
        View ll_video_member = videoView.findViewById(R.id.ll_video_member);

        ll_video_member.setOnClickListener(fastClickListener);
        llVideoMemberRelative = (RelativeLayout) videoView.findViewById(R.id.ll_video_member_relative);
        ivVideoMember = (ImageView) videoView.findViewById(R.id.img_video_member);

        llMute = (LinearLayout) videoView.findViewById(R.id.ll_mute);
        llMute.setOnClickListener(fastClickListener);
        iconMuteHide = (ImageView) videoView.findViewById(R.id.img_icon_mute_hide);
        iconMuteHide.setOnClickListener(fastClickListener);
        // These two are looked up on the whole activity, not on videoView. They can therefore sit
        // outside the inflated stub.
        allFunLayout = (RelativeLayout) findViewById(R.id.all_fun_layout);
        allTipLayout = findViewById(R.id.vs_conf_all_tips);
        tvMuteText = videoView.findViewById(R.id.tv_mute);
        tvCameraText = videoView.findViewById(R.id.tv_camera);
        tvSpeakerText = videoView.findViewById(R.id.tv_speaker);
        tvSwitchToAudioText = videoView.findViewById(R.id.tv_switch_to_audio);
        tvMoreText = videoView.findViewById(R.id.tv_more);

        ivMic = (ImageView) videoView.findViewById(R.id.img_icon_mute);
        llCamera = (LinearLayout) videoView.findViewById(R.id.ll_camera);
        llCamera.setOnClickListener(fastClickListener);
        ivCamera = (ImageView) videoView.findViewById(R.id.iv_img_camera);
        llSharing = (LinearLayout) videoView.findViewById(R.id.ll_sharing);
        llSharing.setOnClickListener(fastClickListener);
        // Screen sharing is always offered in the bottom bar, and switch-to-audio is always hidden
        // here.
        llSharing.setVisibility(View.VISIBLE);
        ivSharing = (ImageView) videoView.findViewById(R.id.iv_screen_sharing);
        tvSharing = (TextView) videoView.findViewById(R.id.tv_screen_sharing);

        llSwitchToAudio = (LinearLayout) videoView.findViewById(R.id.ll_switch_to_audio);
        llSwitchToAudio.setVisibility(View.GONE);
        llMore = (LinearLayout) videoView.findViewById(R.id.ll_more);
        llMore.setOnClickListener(fastClickListener);
        moreNewTips = (ImageView) videoView.findViewById(R.id.more_new_tips);
        tvLeaveCall.setOnClickListener(new FastClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // The menu is hidden before the event is posted, so it is gone however the
                // subscriber reacts.
                fmVideoConfMenu.setVisibility(View.GONE);
                EventBus.getDefault().post(new ConfClickEvent(UcspConstant.CONF_CLICK_LEAVE));
            }

            @Override
            protected void onFastClick(View v) {
            }
        });
        tvBackBall.setOnClickListener(new FastClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // Same order as leave: the menu closes first, then the click event is posted.
                fmVideoConfMenu.setVisibility(View.GONE);
                EventBus.getDefault().post(new ConfClickEvent(UcspConstant.CONF_CLICK_BACK));
            }

            @Override
            protected void onFastClick(View v) {
            }
        });

        tbLoudSpeakerLandscape.setOnCheckedChangeListener(toggleOnClickListener);
        tbOpenCameraLandscape.setOnCheckedChangeListener(toggleOnClickListener);
        ibSwitchCameraLeft.setOnClickListener(fastClickListener);

        // The chronometer layout is reset and then hidden. It stays out of view until something
        // shows it again.
        rlSwitchToVoiceCall.setVisibility(View.GONE);
        resetVideoChTimeLayout();
        chrVideoTime.setVisibility(View.GONE);
        imgbtShowFloatWindow.setOnClickListener(onClickListener);
        imgbtAddConferenceMember.setOnClickListener(onClickListener);

        // Conference shows the left list, the speaker toggle and the add-member button, while P2P
        // hides them. When neither check holds, these views keep the visibility set by the layout.
        if (getUcspManager().isConference()) {
            rlLeftList.setVisibility(View.VISIBLE);
            tbLoudSpeakerLandscape.setVisibility(View.VISIBLE);
            imgbtAddConferenceMember.setVisibility(View.VISIBLE);
        } else if (getUcspManager().isP2P()) {
            rlLeftList.setVisibility(View.GONE);
            tbLoudSpeakerLandscape.setVisibility(View.GONE);
            imgbtAddConferenceMember.setVisibility(View.GONE);

            // Only the P2P sponsor sees the peer header. The text joins display name and account
            // with no separator; for example name "Li" and number "1001" give "Li1001".
            if (isSponsor) {
                rlTopMember.setVisibility(View.VISIBLE);
                String number = GroupModuleNameUtil.getAccount(singleUri);
                String name = SystemUtil.searchDisplayName("", number);
                String fullName = name + number;
                // chatType 1 loads the account's own portrait. Every other value shows the generic
                // terminal drawable.
                if (chatType == 1) {
                    PortraitUtil.fillIcenterPortrait(this, number, ivTopHeader);
                } else {
                    PortraitUtil.fillIcenterPortrait(this, R.drawable.terminal, ivTopHeader);
                }
                tvTopMember.setText(fullName);
            }
        }
        showVideoControlButton();
        inConferenceLinearLayout.setOnTouchListener(onTouchListener);
        rlQuit.setOnClickListener(fastClickListener);
        rlSwitchCamera.setOnClickListener(fastClickListener);
        rlSwitchToVoiceCall.setOnClickListener(fastClickListener);

        // Join, instant or created-instant meetings take the camera-first path only when
        // isConfigOpenCamera equals exactly 1. Any other value shows the current account's
        // portrait and records the camera as closed by the user.
        if (UcspManager.getInstance().isJoinMeeting() || UcspManager.getInstance().isInstantMeeting() ||
                (UcspManager.isCreatedInstaMeeting())) {
            //摄像头优先
            if (isConfigOpenCamera == 1) {
                // Camera-first layout: the joining overlay is drawn at half opacity and the
                // portrait is hidden. The number moves down to a 125dp top margin, the top, left
                // and tool lists are hidden, the head bar is moved by -46 and only the mic stays
                // in the bottom bar.
                rlJoinMeeting.setAlpha(0.5F);
                ivJoiningMeetingHead.setVisibility(View.GONE);
                // Changing topMargin alone does not relayout the view. The params are written back
                // with setLayoutParams so the new margin takes effect.
                RelativeLayout.MarginLayoutParams connectMeetingTipsLayoutParams =
                        (RelativeLayout.MarginLayoutParams) tvConnectMeetingNUmber.getLayoutParams();
                connectMeetingTipsLayoutParams.topMargin = DisplayUtil.dip2px(this, 125.0F);
                tvConnectMeetingNUmber.setLayoutParams(connectMeetingTipsLayoutParams);
                rlTbList.setVisibility(View.GONE);
                rlLeftList.setVisibility(View.GONE);
                rlTopFunc.setVisibility(View.GONE);
                ejectUpOrDowmAnimate(rlVideoHeadProirait, -46.0F);
                hideBottomExceptMic(true);
                UcspManager.getInstance().setUserClosedCamera(false);
            } else {
                ivJoiningMeetingHead.setVisibility(View.VISIBLE);
                PortraitUtil.fillIcenterPortrait(this, MainService.getCurrentAccount(), ivJoiningMeetingHead);
                UcspManager.getInstance().setUserClosedCamera(true);
            }
        }

        // In a conference the mic starts on only for the sponsor and off for everyone else. The
        // mic state is set before videoMicUIChange so the icon and text show the new value.
        if (getUcspManager().isConference()) {
            if (isSponsor) {
                UcspManager.getInstance().setIsMicOn(true);
            } else {
                UcspManager.getInstance().setIsMicOn(false);
            }
            videoMicUIChange();
        }
        checkFirstClickMore();
        ConfLog.t("UcspConferenceActivity", "initVideoWidget", start);
    }
    private int mediaType;  //会议状态：音频、视频
    private int switchSurfaceStatus; // 主视频窗口切换类型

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

    /**
     * 从后台或部分区域回来时，重置摄像头及视图状态
     */
    private void resetCameraWhenFromBack() {
        ConfLog.d("UcspConferenceActivity", "resetCameraWhenFromBack");
        if (isUsedLastStatusWhenReconnected) {
            getUcspManager().openOrCloseCamera(UcspManager.OPENCAMERAMODE_CLOSE);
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

            // The fragment is only read when SVC frames are in use, the adapter exists and
            // getPositionFragment confirms a fragment at the current page.
            if(useSvcFrame && moreParticipantsPagerAdapter != null && moreParticipantsPagerAdapter.getPositionFragment(moreParticipantsPagerPosition)) {
                SvcMoreParticipantsFragment fragment = moreParticipantsPagerAdapter.getFragments().get(moreParticipantsPagerPosition);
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
        EventBus.getDefault().post(new ConfStateEvent(getUcspManager().getCurrentCallId(), UcspConstant.MEMBER_STATE_MIC_CHANGED_SELF));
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
                        EventBus.getDefault().post(new ConfStateEvent(UcspManager.getInstance().getCurrentCallId(), UcspConstant.MEMBER_STATE_MIC_CHANGED));
                    } else{//关闭当前麦克风
                        // Without mic permission the manager is not called, but the shown state is
                        // still set to off.
                        if(PermissionCheckUtil.hasMicPermission(this)){
                            UcspManager.getInstance().openOrCloseMic(false);
                        }
                        checkedVideoMic(false);
                        EventBus.getDefault().post(new ConfStateEvent(UcspManager.getInstance().getCurrentCallId(), UcspConstant.MEMBER_STATE_MIC_CHANGED));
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
                        EventBus.getDefault().post(new ConfStateEvent(UcspManager.getInstance().getCurrentCallId(), UcspConstant.MEMBER_STATE_MIC_CHANGED));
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
                        EventBus.getDefault().post(new ConfStateEvent(UcspManager.getInstance().getCurrentCallId(), UcspConstant.MEMBER_STATE_MIC_CHANGED));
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
                    UcspManager.getInstance().openOrCloseLoudSpeaker(UcspManager.PLAY_AUDIO_MODE_SPEAKER_ON);
                } else {
                    UcspManager.getInstance().openOrCloseLoudSpeaker(UcspManager.PLAY_AUDIO_MODE_SPEAKER_OFF);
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
        EventBus.getDefault().post(new ConfClickEvent(isOpen ? UcspConstant.CONF_CLICK_MIC_ON : UcspConstant.CONF_CLICK_MIC_OFF));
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
                getUcspManager().openOrCloseCamera(UcspManager.OPENCAMERAMODE_OPEN);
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
            getUcspManager().openOrCloseCamera(UcspManager.OPENCAMERAMODE_CLOSE);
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
    /**
     * 点击了有线耳机，不可再继续提示“已切换至有线耳机”
     **/
    private boolean isClickWiredHeadset;
    /**
     * 相机开关正在调用接口标记
     **/
    private boolean isVideoCameraChecking;

    private ImageView ivCamera, ivSpeaker;
    private FrameLayout fmVideoConfMenu, flVideo, flSmallVideo;

    /**
     * 大小屏切换
     */
    private SurfaceView svcSmallLocalFragment;

    /**
     * Picks the route icon in priority order: speaker, then Bluetooth (on and connected), then
     * wired headset, then earpiece. The isClick* flags record the current route so each route's
     * toast appears only once per change. isShowAudioToast is one-shot and is cleared at the end
     * of every call.
     */
    private void videoSpeakerUIChange() {
        if (ivSpeaker == null) {
            return;
        }
        // A pending video-to-audio click forces the route toast to show for this update.
        if (getUcspManager().isClickVideoToAudio()) {
            isShowAudioToast = true;
        }
        boolean isOpen = getUcspManager().isIsSpeakerON();
        ConfLog.d("UcspConferenceActivity", "videoSpeakerUIChange isOpen:" + isOpen);
        if (isOpen) {
            ivSpeaker.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_actionbar_speaker_open));
            if (!isClickSpeaker && isShowAudioToast) {
                ToastUtil.showToast(this, R.string.ucsp_switch_speakeron);
            }
            isClickSpeaker = true;
            isClickBluetoot = false;
            isClickHearing = false;
            isClickWiredHeadset = false;
        } else {
            if (isBluetoothConnected && isBluetoothOn) {
                if (!isClickBluetoot) {
                    if (isShowAudioToast) {
                        ToastUtil.showToast(this, R.string.ucsp_switch_bluetooth);
                    }
                    isClickBluetoot = true;
                    isClickHearing = false;
                    isClickWiredHeadset = false;
                    isClickSpeaker = false;
                }
                ivSpeaker.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_actionbar_bluetooth));

            } else if (isWiredHeadsetConnected) {
                if (!isClickWiredHeadset) {
                    if (isShowAudioToast) {
                        ToastUtil.showToast(this, R.string.ucsp_switch_earphone);
                    }
                    isClickBluetoot = false;
                    isClickHearing = false;
                    isClickWiredHeadset = true;
                    isClickSpeaker = false;
                }
                ivSpeaker.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_actionbar_headset));
            } else {
                if (!isClickHearing) {
                    if (isShowAudioToast) {
                        ToastUtil.showToast(this, R.string.ucsp_switch_hearing);
                    }
                    isClickBluetoot = false;
                    isClickHearing = true;
                    isClickWiredHeadset = false;
                    isClickSpeaker = false;

                }
                ivSpeaker.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_actionbar_hearing));
            }
        }
        isShowAudioToast = false;
    }

    private void videoCameraUIChange() {
        boolean isOpen = !UcspManager.getInstance().isUserClosedCamera();
        ConfLog.d("UcspConferenceActivity", "videoCameraUIChange isOpen:" + isOpen);
        if (isOpen) {
            if (ivCamera != null) {
                ivCamera.setImageDrawable(ContextCompat.getDrawable(UcspConferenceActivity.this, R.drawable.ic_video_open));
            }
            if (imgCameraSwitch != null) {
                imgCameraSwitch.setVisibility(View.VISIBLE);
            }

        } else {
            if (ivCamera != null) {
                ivCamera.setImageDrawable(ContextCompat.getDrawable(UcspConferenceActivity.this, R.drawable.ic_video_off));
            }
            if (imgCameraSwitch != null) {
                imgCameraSwitch.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Taps toggle the bottom controls only when mediaType is 2, and are ignored while the video
     * menu is visible.
     */
    public void singleTap() {
        if (mediaType != 2) {
            return;
        }
        if (fmVideoConfMenu != null && fmVideoConfMenu.getVisibility() == View.VISIBLE) {
            return;
        }
        if (isHideControlButton) {
            showVideoControlButton();
        } else {
            hideLayoutInVisable();
        }
    }

    /**
     * 实况通话转音频通话
     */
    private void videoToAudio() {
        ConfLog.d("UcspConferenceActivity", "videoToAudio() ");
        if (getUcspManager().isP2P()) {
            getUcspManager().openOrCloseLoudSpeaker(UcspManager.PLAY_AUDIO_MODE_SPEAKER_OFF);
            getUcspManager().openOrCloseMicReq(getUcspManager().isIsMicOn());

        } else {
            // For non-P2P calls the route is applied after the same 2000 ms delay. P2P calls set
            // the route immediately and resend the current mic state.
            handler.postDelayed(() -> {
                if (getUcspManager().isIsSpeakerON()) {
                    UcspManager.getInstance().openOrCloseLoudSpeaker(UcspManager.PLAY_AUDIO_MODE_SPEAKER_ON);
                } else if (isBluetoothOn && isBluetoothConnected) {
                    UcspManager.getInstance().openOrCloseLoudSpeaker(UcspManager.PLAY_AUDIO_MODE_BLUETOOTH);
                } else {
                    UcspManager.getInstance().openOrCloseLoudSpeaker(UcspManager.PLAY_AUDIO_MODE_SPEAKER_OFF);
                }
            }, dealSpeakerAndMicConnectedTime);
        }
        UcspManager.getInstance().setClickAudioToVideo(false);
        if (ucspManager.isHadSecondaryVideo() && ucspManager.isSecondaryVideoOpen()) {
            secondaryVideoChanged(false);
        }
        if (ucspManager.isScreenShareOpen()) {
            ucspManager.screenSharedOpenOrClosed(false, this);
        }
        isSpeakerOnBefore = false;
        // mediaType is read back from the manager after the switch; singleTap and switchSurface
        // act only when it equals 2.
        mediaType = getUcspManager().getCurrentMediaType();
        getUcspManager().openOrCloseCamera(UcspManager.OPENCAMERAMODE_CLOSE);

        flVideo.setVisibility(View.GONE);
        flSmallVideo.setVisibility(View.GONE);
        smallLocalVideo.setVisibility(View.GONE);
        smallRemoteVideo.setVisibility(View.GONE);
        zlBigRemoteLayout.setVisibility(View.GONE);
        bigRemoteVideo.setVisibility(View.GONE);
        bigLocalVideo.setVisibility(View.GONE);
        if (useSvcFrame) {
            svcSmallLocalFragment.setVisibility(View.GONE);
        }

        // The pager fragment is read only when the adapter reports a fragment at the current
        // position and SVC mode is on.
        if (moreParticipantsPagerAdapter != null && useSvcFrame && moreParticipantsPagerAdapter.getPositionFragment(moreParticipantsPagerPosition)) {
            moreParticipantsPagerAdapter.getFragments().get(moreParticipantsPagerPosition).videoToAudio();
        }

        // Capture is stopped and surfaces are cleared only after the video views are hidden.
        getUcspManager().stopCapture();
        getUcspManager().clearSurface(UcspConferenceActivity.this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ScreenUtil.setNavigationColor(this, ContextCompat.getColor(this, R.color.conf_0D0D0D));
        initAudioWidget();
        if (moreButtonMenuSecondDialog != null) {
            moreButtonMenuSecondDialog.changePortrait();
        }
        ConfLog.d("UcspConferenceActivity", "videoToAudio() end");
    }

    /**
     * 音频通话转实况通话
     */
    private void audioToVideo() {
        // Clear the opposite-direction click flag so a later speaker update does not treat this as
        // a video-to-audio change.
        UcspManager.getInstance().setClickVideoToAudio(false);
        ConfLog.d("UcspConferenceActivity", "audioToVideo() ");

        isSpeakerOnBefore = false;
        mediaType = getUcspManager().getCurrentMediaType();
        removeFragment(VideoToAudioFragment.TAG);

        // The output route is applied again after dealSpeakerAndMicConnectedTime (2000 ms). The
        // route order matches videoSpeakerUIChange: speaker first, then Bluetooth only when it is
        // both on and connected, otherwise the remaining code.
        handler.postDelayed(() -> {
            if (getUcspManager().isIsSpeakerON()) {
                UcspManager.getInstance().openOrCloseLoudSpeaker(UcspManager.PLAY_AUDIO_MODE_SPEAKER_ON);
            } else if (isBluetoothOn && isBluetoothConnected) {
                UcspManager.getInstance().openOrCloseLoudSpeaker(UcspManager.PLAY_AUDIO_MODE_BLUETOOTH);
            } else {
                UcspManager.getInstance().openOrCloseLoudSpeaker(UcspManager.PLAY_AUDIO_MODE_SPEAKER_OFF);
            }
        }, dealSpeakerAndMicConnectedTime);
        flVideo.setVisibility(View.VISIBLE);
        if (!useSvcFrame) {
            flSmallVideo.setVisibility(View.VISIBLE);
            smallLocalVideo.setVisibility(View.VISIBLE);
            smallRemoteVideo.setVisibility(View.VISIBLE);
        } else {
            svcSmallLocalFragment.setVisibility(View.VISIBLE);
        }
        zlBigRemoteLayout.setVisibility(View.VISIBLE);
        bigRemoteVideo.setVisibility(View.VISIBLE);
        bigLocalVideo.setVisibility(View.VISIBLE);
        if (moreParticipantsPagerAdapter != null && useSvcFrame && moreParticipantsPagerAdapter.getPositionFragment(moreParticipantsPagerPosition)) {
            moreParticipantsPagerAdapter.getFragments().get(moreParticipantsPagerPosition).audioToVideo();
        }

        showVideoControlButton();
        if (ucspManager.isHadSecondaryVideo()) {
            secondaryVideoChanged(true);
        }
        // Pre-invert the status because switchSurface inverts it again. For example, status 1
        // becomes 0 here, and switchSurface then takes the 0 branch and returns to 1. This brings
        // back the layout that was shown before switching to audio.
        if (switchSurfaceStatus == 0) {
            switchSurfaceStatus = 1;
        } else {
            switchSurfaceStatus = 0;
        }

        //导航条颜色
        ScreenUtil.setNavigationColor(this, ContextCompat.getColor(this, R.color.bg_ring));
        switchSurface(true);
        videoSpeakerUIChange();
        videoMicUIChange();

        ConfLog.d("UcspConferenceActivity", "audioToVideo() end");
    }

    /**
     * Reentry is refused while a previous swap is still in its 500 ms window, and also, when
     * isCheckedCamera is true, while a camera toggle is in progress. It returns true only when a
     * swap actually started. In status 0 the remote view is made big and the local view small,
     * leaving status 1; status 1 reverses this. With useSvcFrame only the small local holder gets
     * a callback.
     */
    private synchronized boolean switchSurface(boolean isCheckedCamera) {
        ConfLog.d("UcspConferenceActivity", "switchSurface switchSurfaceStatus:" + switchSurfaceStatus + " isHasShowView:" + FlowWindowManager.isHasShowView() + " isSurfaceSwitching:" + isSurfaceSwitching + " isCheckedCamera:" + isCheckedCamera);
        if (mediaType != 2) {
            return false;
        }
        if (isSurfaceSwitching) {
            return false;
        }
        if (isCheckedCamera && isVideoCameraChecking) {
            return false;
        }
        isSurfaceSwitching = true;
        flSmallVideo.setVisibility(View.VISIBLE);
        if (switchSurfaceStatus == 0) {
            switchSurfaceStatus = 1;
            // Detach both callbacks from all four holders first so that each callback ends up on
            // exactly one holder after the swap.
            bigRemoteSurfaceHolder.removeCallback(remoteCallBack);
            smallRemoteSurfaceHolder.removeCallback(remoteCallBack);
            smallLocalSurfaceHolder.removeCallback(localCallBack);
            bigLocalSurfaceHolder.removeCallback(localCallBack);
            if (!useSvcFrame) {
                bigRemoteSurfaceHolder.addCallback(remoteCallBack);
                smallLocalSurfaceHolder.addCallback(localCallBack);
            } else {
                smallLocalSurfaceHolder.addCallback(localCallBack);
            }
            if (!useSvcFrame) {
                smallLocalVideo.setVisibility(View.VISIBLE);
                zlBigRemoteLayout.setVisibility(View.VISIBLE);
                bigRemoteVideo.setVisibility(View.VISIBLE);
            } else {
                // Going GONE then VISIBLE makes the SurfaceView destroy and recreate its surface,
                // so the callback just added receives a fresh surfaceCreated.
                smallLocalVideo.setVisibility(View.GONE);
                smallLocalVideo.setVisibility(View.VISIBLE);
            }
            // The old views are hidden only after 500 ms so the new ones have time to draw.
            // Clearing isSurfaceSwitching here ends the lockout.
            handler.postDelayed(() -> {
                smallRemoteVideo.setVisibility(View.GONE);
                bigLocalVideo.setVisibility(View.GONE);
                isSurfaceSwitching = false;
            }, 500);
        } else {
            switchSurfaceStatus = 0;
            bigRemoteSurfaceHolder.removeCallback(remoteCallBack);
            smallRemoteSurfaceHolder.removeCallback(remoteCallBack);
            smallLocalSurfaceHolder.removeCallback(localCallBack);
            bigLocalSurfaceHolder.removeCallback(localCallBack);
            if (!useSvcFrame) {
                bigLocalSurfaceHolder.addCallback(localCallBack);
                smallRemoteSurfaceHolder.addCallback(remoteCallBack);
            } else {
                smallLocalSurfaceHolder.addCallback(localCallBack);
            }

            if (!useSvcFrame) {
                smallRemoteVideo.setVisibility(View.VISIBLE);
                bigLocalVideo.setVisibility(View.VISIBLE);
            } else {
                smallLocalVideo.setVisibility(View.GONE);
                smallLocalVideo.setVisibility(View.VISIBLE);
            }
            handler.postDelayed(() -> {
                zlBigRemoteLayout.setVisibility(View.GONE);
                bigRemoteVideo.setVisibility(View.GONE);
                if (!useSvcFrame) {
                    smallLocalVideo.setVisibility(View.GONE);
                }
                isSurfaceSwitching = false;
            }, 500);
        }
        return true;
    }

    private void addMember() {
        ConfLog.i("UcspConferenceActivity", "onclick add member 11");
        getUcspManager().addMember(UcspConferenceActivity.this);
    }

    /**
     * The dialog instance is reused across calls. Only Cancel nulls it, so the next call builds a
     * new one.
     */
    public void showLeaveOrEndConfDialog() {
        if (endConfNoticeDialog == null) {
            endConfNoticeDialog = new AlertDialog.Builder(this).create();
        }
        endConfNoticeDialog.setCanceledOnTouchOutside(true);
        endConfNoticeDialog.show();
        Window window = endConfNoticeDialog.getWindow();
        if (window == null) {
            return;
        }
        // AlertDialog installs its own content when shown, so the custom layout is set after
        // show().
        window.setContentView(R.layout.dlg_menu_3_items_center);
        TextView leaveConf = (TextView) window.findViewById(R.id.tv_item_1);
        TextView iv_splitline_2 = (TextView) window.findViewById(R.id.tv_splitline_2);
        leaveConf.setText(R.string.ucsp_leave_conf);
        TextView endConf = (TextView) window.findViewById(R.id.tv_item_2);
        endConf.setTextColor(ContextCompat.getColor(UcspConferenceActivity.this, R.color.conf_D9211E));
        endConf.setText(R.string.end_conference);
        TextView cancel = (TextView) window.findViewById(R.id.tv_item_3);
        cancel.setText(R.string.cancel);
        WindowManager.LayoutParams params = endConfNoticeDialog.getWindow().getAttributes();
        // The width is 90% of the shorter screen side. For example, 1080x2340 gives 972 px.
        int value = screenWidth < screenHeight ? screenWidth : screenHeight;
        params.width = (int) (value * 0.9);
        endConfNoticeDialog.getWindow().setAttributes(params);
        // Only the sponsor of a meeting that is not an appointment may end it. Everyone else sees
        // only Leave and Cancel, with the divider hidden too.
        if (getUcspManager().isSponsor() && !getUcspManager().isAppintMentMeeting()) {

        } else {
            endConf.setVisibility(View.GONE);
            iv_splitline_2.setVisibility(View.GONE);
        }
        // The onFastClick bodies are empty, so rapid repeat taps do nothing.
        leaveConf.setOnClickListener(new FastClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // Leaving passes false; the confirmed end in showEndDialog passes true.
                endConference(false);
                endConfNoticeDialog.dismiss();
            }

            @Override
            protected void onFastClick(View v) {

            }
        });
        endConf.setOnClickListener(new FastClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // Dismiss first, then ask for confirmation in a second dialog of the same width.
                endConfNoticeDialog.dismiss();
                showEndDialog((int) ((screenWidth < screenHeight ? screenWidth : screenHeight) * 0.9));
            }

            @Override
            protected void onFastClick(View v) {

            }
        });

        cancel.setOnClickListener(new FastClickListener() {
            @Override
            protected void onSingleClick(View v) {
                if (endConfNoticeDialog.isShowing()) {
                    endConfNoticeDialog.dismiss();
                    endConfNoticeDialog = null;
                }
            }

            @Override
            protected void onFastClick(View v) {

            }
        });
    }

    /**
     * Back or an outside touch cancels the dialog, which finishes the activity. The left button
     * only dismisses, and a dismiss does not fire the cancel listener.
     */
    public void showRestartAppDialog() {
        CommonDialog dialog = new CommonDialog(UcspConferenceActivity.this, true, true);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentText(getString(R.string.ucsp_restart_app_tips));
        dialog.setContentTextColor(ContextCompat.getColor(UcspConferenceActivity.this, R.color.font_color_313b40));
        dialog.setContentGravity(Gravity.CENTER_HORIZONTAL);
        dialog.setContentPaddingDIP(20, 10, 20, 10);
        dialog.setRightBtnTextColor(ContextCompat.getColor(UcspConferenceActivity.this, R.color.button_bg_light_blue));
        dialog.setRightBtnText(getString(R.string.ucsp_restart));
        dialog.setLeftBtnTextColor(ContextCompat.getColor(this, R.color.forward_msg_cancel));
        dialog.setLeftBtnText(getString(R.string.cancel));

        dialog.setRightBtnClicklistener(view -> {
            ConfLog.d("UcspConferenceActivity", "showRestartAppDialog restartApplication");
            // The activity is finished before the application restart is requested.
            finishThisActivity();
            AppManager.getAppManager().restartApplication(UcspConferenceActivity.this);
        });
        dialog.setLeftBtnClicklistener(view -> dialog.dismiss());
        dialog.setOnCancelListener(dialog1 -> finishThisActivity());
        dialog.show();
    }

    private void showEndDialog(int width) {

        CommonDialog dialog = new CommonDialog(this, true, true);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setTitleText(getString(R.string.ucsp_is_end_meeting));
        dialog.setTitleTextColor(ContextCompat.getColor(this, R.color.font_black_1));
        dialog.setContentText(getString(R.string.ucsp_end_conf_tips));
        dialog.setContentTextSize(14.0F);
        dialog.setContentTextColor(ContextCompat.getColor(this, R.color.font_color_313b40));
        dialog.setContentGravity(Gravity.CENTER_HORIZONTAL);
        dialog.setContentPaddingDIP(20, 0, 20, 0);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = width;
        dialog.getWindow().setAttributes(params);
        dialog.setRightBtnTextColor(ContextCompat.getColor(this, R.color.button_bg_light_blue));
        dialog.setRightBtnText(getString(R.string.ucsp_quit));
        dialog.setLeftBtnTextColor(ContextCompat.getColor(this, R.color.forward_msg_cancel));
        dialog.setLeftBtnText(getString(R.string.cancel));

        dialog.setRightBtnClicklistener(view -> {
            endConference(true);
            dialog.dismiss();

        });

        dialog.setLeftBtnClicklistener(view -> dialog.dismiss());
        dialog.show();
    }
    private String confId, confUri = "", handlerTag;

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
        if (requestCode == UcspConstant.SCREEN_SHARED_MEDIA_PROJECTION_PERMISSION_RESULT) {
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
                mediaProjection.stop();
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
            case UcspConstant.CONF_CLICK_FLOAT:
            case UcspConstant.CONF_CLICK_FLOAT_ALLOW_SHOW:
            case UcspConstant.RINGING_CLICK_HAND_FLOAT_WIN: /* 切到浮窗 */
                ConfLog.i("UcspConferenceActivity", "onclick float window isNeedShowWhenPermissionOpen:" + FlowWindowManager.isNeedShowWhenPermissionOpen());
                // Without overlay permission the permission request is started and the screen
                // stays in front. No float window is shown and the task is not moved back.
                if (!PermissionCheckUtil.hasFlowWindowPermissions(UcspConferenceActivity.this)){
                    ConfLog.i("UcspConferenceActivity", "dealClickEvent not had permission,so return.");
                    checkFlowWindowPerm();
                    return;
                }
                if (FlowWindowManager.isNeedShowWhenPermissionOpen()){
                    flowWindowManager.showConferenceFlowWindowPostDelayed();
                }
                // The task goes to the back whether or not the float window was scheduled.
                pauseActivity();
                break;
            case UcspConstant.CONF_CLICK_ON_BACK_PROCESS:
                onBackPressed();
                break;
            case UcspConstant.CONF_CHECK_MORE_BUTTON: /* 更多菜单 */
                isFromGroupAudio = event.getIsFromGroupAudio();
                showMoreButtonSecondMenu(getUcspManager().isSponsor(), event.getIsFromGroupAudio());
                break;
            case UcspConstant.CONF_CLICK_MIC_ON:
                openMic();
                break;
            case UcspConstant.CONF_CLICK_BACK:
                UcspManager.getInstance().backToCall();
                break;
            case UcspConstant.CONF_CLICK_HAND_OFF:
                // In a conference the user chooses between leaving and ending. Any other call is
                // ended directly.
                if(getUcspManager().isConference()) {
                    showLeaveOrEndConfDialog();
                    return;
                }
                endConference(false);
                break;
            case UcspConstant.CONF_CLICK_LEAVE:
                endConference(false);
                break;
            case UcspConstant.CONF_CLICK_AUDIO_TO_VIDEO_START:
                showDealingProgress(getString(R.string.ucsp_switching), false);
                confOperateTrace(51);
                break;
            case UcspConstant.CONF_CLICK_SHARE_TO_CHAT: /* 分享到群组 */
                shareToChat();
                break;
            case UcspConstant.CONF_CLICK_VIDEO_TO_AUDIO: /* 视频转语音 */
                if (!TextUtils.isEmpty(event.getToastContent())) {
                    ToastUtil.showToast(this, event.getToastContent());
                }
                stopDealingProgress();
                videoToAudio();
                break;
            case UcspConstant.CONF_CLICK_AUDIO_TO_VIDEO: /* 语音转视频 */
                stopDealingProgress();
                audioToVideo();
                break;
            case UcspConstant.CONF_CLICK_ON_ADD_MEMBER: /* 添加成员 */
                if(UcspManager.getInstance().isGroupMeeting()) {
                    addMember();
                } else {
                    addParticipant();
                }
                break;
            case UcspConstant.CONF_CLICK_MIC_OFF: /* 关闭麦克风 */
                UcspManager.getInstance().openOrCloseMicReq(false);
                confOperateTrace(11);
                if (!UcspManager.getInstance().isConference()) {
                    ToastUtil.showToast(this, R.string.ucsp_mic_off);
                }
                break;
            case UcspConstant.CONF_CLICK_MUTE_ALL:
                confOperateTrace(110);
                break;
            case UcspConstant.CONF_CLICK_UN_MUTE_ALL:
                confOperateTrace(111);
                break;
            case UcspConstant.CONF_CLICK_TRANSFER_HOST:
                confOperateTrace(120);
                break;
            case UcspConstant.CONF_CLICK_EDIT_MEMBER:
                confOperateTrace(130);
                break;
            case UcspConstant.CONF_CLICK_SEARCH_MEMBER:
                confOperateTrace(140);
                break;
            case UcspConstant.CONF_CLICK_INVITE_MEMBER:
                confOperateTrace(150);
                // Several codes only record an operation trace, and the trace id differs from the
                // click code.
                break;
            case UcspConstant.CONF_CLICK_SHOW_DETAILS: /* 查看会议详情 */
                showDetailsMenu();
                break;
            case UcspConstant.CONF_HIDE_MORE_BUTTON:
                if (moreButtonMenuSecondDialog != null && moreButtonMenuSecondDialog.isShowing()) {
                    moreButtonMenuSecondDialog.dismiss();
                }
                break;
            case UcspConstant.CONF_CLICK_INVITE_MEMBER_ALL:
                confOperateTrace(151);
                break;
            case UcspConstant.CONF_CLICK_SCREEN_SHARE: /* 打开或关闭我的共享 */
                OpenOrClosedScreenShare();
                break;
            case UcspConstant.CONF_CLICK_REMOVE_MEMBER:
                confOperateTrace(160);
                break;
            case UcspConstant.CONF_CLICK_MUTE_MEMBER:
                confOperateTrace(170);
                break;
            case UcspConstant.CONF_CLICK_UN_MUTE_MEMBER:
                confOperateTrace(171);
                break;
            case UcspConstant.CONF_CLICK_ADD_MEMBER:
                confOperateTrace(180);
                break;
            case UcspConstant.CONF_CLICK_OPEN_HEADER:
                KotlinServiceUtils.openNameCard(this, event.getStrData(), 1);
                break;
            case UcspConstant.VIDEOTOAUDIO_SHOWMEMBER:
                inflateGroupMemberListFragment(true);
                break;
            case UcspConstant.CONF_CLICK_SHOW_MEMBERS:
                inflateGroupMemberListFragment(false);
                break;
            case UcspConstant.RINGING_CLICK_HAND_CHANGE_TO_AUDIO:
                // Accepts with media type 1, posted 100 ms later on the main looper instead of
                // inside this callback. Code 120002 below accepts at once with the current media
                // type.
                new Handler(getMainLooper())
                        .postDelayed(()-> dealAcceptEvent(1), 100L);
                break;
            case UcspConstant.RINGING_CLICK_HAND_ON:
                dealAcceptEvent(UcspManager.getInstance().getCurrentMediaType());
                break;
            case UcspConstant.RINGING_CLICK_HAND_OFF:
                dealRefuseEvent();
                break;
            case UcspConstant.CONF_RING_ON_CLICK_CAMERA:
                // The clicked state is stored in a field before the permission check runs.
                isConfigOpenCamera = event.getClickStatus();
                checkCameraPermissionsAndPopDialog();
                break;
            case UcspConstant.CONF_RING_ON_CLICK_MIC:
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
            case UcspConstant.CONF_CLICK_SPEAKER_OFF:/* 关闭扬声器 */
                isWiredHeadsetConnected = speakerOnEvent.isWiredHeadsetConnected();
                isWiredHeadsetOn = speakerOnEvent.isWiredHeadsetOn();
                isBluetoothConnected = AudioUtils.isBluetoothScoOn();
                isBluetoothOn = speakerOnEvent.isBluetoothOn();
                isSpeakerOnBefore = false;
                UcspManager.getInstance().openOrCloseLoudSpeaker(UcspManager.PLAY_AUDIO_MODE_SPEAKER_OFF);
                videoSpeakerUIChange();
                confOperateTrace(21);
                break;
            case UcspConstant.CONF_CLICK_SPEAKER_ON:/* 打开扬声器 */
                isWiredHeadsetConnected = speakerOnEvent.isWiredHeadsetConnected();
                isWiredHeadsetOn = speakerOnEvent.isWiredHeadsetOn();
                isBluetoothConnected = AudioUtils.isBluetoothScoOn();
                isBluetoothOn = speakerOnEvent.isBluetoothOn();
                isSpeakerOnBefore = true;
                UcspManager.getInstance().openOrCloseLoudSpeaker(UcspManager.PLAY_AUDIO_MODE_SPEAKER_ON);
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
            case UcspConstant.SCREEN_SHARED_EVENT_FAILED_NOT_SUPPORT_SECONDARY: // not support share
                ToastUtil.showToast(this, R.string.meeting_not_support_secondary);
                stopDealingScreenShareProgress();
                break;
            case UcspConstant.SCREEN_SHARED_EVENT_FAILED_NOT_SET_SECONDARY: // all secondary locked
                ToastUtil.showToast(this, R.string.meeting_not_set_secondary);
                stopDealingScreenShareProgress();
                break;
            case UcspConstant.SCREEN_SHARED_EVENT_FAILED_NO_CONNECTED_MEETING: // not in audio conference
                ToastUtil.showToast(this, R.string.no_connected_meeting);
                stopDealingScreenShareProgress();
                break;
            case UcspConstant.SCREEN_SHARED_EVENT_FAILED_NO_CONNECTED_OTHER: // other failed
                ToastUtil.showToast(this, getString(R.string.request_send_secondary_failed_other, event.getResultCode()));
                stopDealingScreenShareProgress();
                break;
            case UcspConstant.SCREEN_SHARED_EVENT_APPLY_RESULT_SUCCESS: // apply success
                dealScreenShareApplySuccess();
                break;
            case UcspConstant.SCREEN_SHARED_EVENT_APPLY_RESULT_FAILED: // apply failed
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
                startActivityForResult(intent, UcspConstant.SCREEN_SHARED_MEDIA_PROJECTION_PERMISSION_RESULT);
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
    // 摄像头
    private TextView tvCameraText;
    // 转音频(呼叫)
    private TextView tvSwitchToAudioText;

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
            handler.removeMessages(BTN_HIDE_QUERY);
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
            case UcspConstant.ORIENTATION_REVERSE_LANDSCAPE:
            case UcspConstant.ORIENTATION_LANDSCAPE:
                tempScreenWidth = screenWidth <= screenHeight ? screenHeight : screenWidth;
                tempScreenHeight = screenWidth <= screenHeight ? screenWidth : screenHeight;
                break;
            case UcspConstant.ORIENTATION_PORTRAIT:
            case UcspConstant.ORIENTATION_REVERSE_PORTRAIT:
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

    private Chronometer chrVideoTime;//会议计时器
    private TextView tvConnetState;//连接状态
    /**
     * 事件处理，会议界面显示/隐藏
     */
    private ConferenceHandler handler = null;
    private LinearLayout llVideoBottom;//底部功能区
    private RelativeLayout rlVideoHeadProirait;//头部功能区
    private RelativeLayout rlVideoBottomProirait;//底部按钮区
    private RelativeLayout rlLeftList;//会议列表
    private ImageView ivSharing;//共享按钮
    private ImageView imgBtnShowSecondary;//显示双流视频画面按钮

    private SurfaceView smallLocalVideo;//控制显示/不显示小屏
    private SurfaceView smallRemoteVideo;//控制显示/不显示小屏

    private RelativeLayout rlJoinMeetingRoot;//会议页面RelativeLayout
    private String conferenceNumber;//会议号码
    private String conferencePassWord;//密码
    private String meetingStartTime;//开始时间
    private String meetingEndTime;//结束时间
    private ConfCallBriefInfo confInfo; //用于分享时获取的confinfo
    private RelativeLayout rlBottomTips;//底部提示信息
    private boolean isShowMemberTips = false;//是否显示了人员面板提示
    private String getMeetingDetailReqId;//获取会议详情的reqId
    private String getConfInfoReqId;//分享时获取会议详情的reqId
    private MeetingDetailsMenu meetingDetailsMenu;//会议详情弹出框

    /**
     * Does nothing while the join-meeting root is visible or the media type is not 2. P2P calls
     * only show rlTbList. Other calls refresh the head and bottom areas, sharing icons, layout
     * widths and margins before the shared tail runs.
     */
    public void showVideoControlButton() {
        ConfLog.d("UcspConferenceActivity", "showVideoControlButton");
        if (rlJoinMeetingRoot != null && rlJoinMeetingRoot.getVisibility() == View.VISIBLE) {
            return;
        }

        //只有视频会议才显示控制按钮
        if (mediaType != 2) {
            return;
        }

        isHideControlButton = false;
        if (getUcspManager().isP2P()) {//P2P有关闭按钮
            if (rlTbList != null) {
                rlTbList.setVisibility(View.VISIBLE);
            }
        } else {
            //判断是否第一次进入会议
            if (PreferenceUtil.getBoolean("isNotFirstEnterMeeting", false)) {
                // From the second entry on, both tips are stored and marked as already shown. Once
                // both flags are true, hideLayoutInVisable collapses the head and bottom areas.
                // The first entry only records that it has happened.
                PreferenceUtil.commitBoolean("key_show_speaker_tips", true);
                isShowSpeakerTips = true;
                PreferenceUtil.commitBoolean("key_show_member_tips", true);
                isShowMemberTips = true;
            } else {
                PreferenceUtil.commitBoolean("isNotFirstEnterMeeting", true);
            }

            //显示主讲人提示语
            showSpeakerTips();

            //是否有双流
            if (ucspManager.isHadSecondaryVideo()) {
                //双流是否打开
                boolean isSecondaryVideoOpen = ucspManager.isSecondaryVideoOpen();
                if (isSecondaryVideoOpen) {
                    if (imgBtnShowSecondary != null) {
                        imgBtnShowSecondary.setImageResource(R.drawable.ic_screen_share_close);
                        // With useSvcFrame the secondary-video button stays hidden whether or not
                        // the secondary stream is open.
                        if (!useSvcFrame) {
                            imgBtnShowSecondary.setVisibility(View.VISIBLE);
                        } else {
                            imgBtnShowSecondary.setVisibility(View.GONE);
                        }

                    }
                } else {
                    if (imgBtnShowSecondary != null) {
                        imgBtnShowSecondary.setImageResource(R.drawable.ic_screen_share_open);
                        if (!useSvcFrame) {
                            imgBtnShowSecondary.setVisibility(View.VISIBLE);
                        } else {
                            imgBtnShowSecondary.setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                if (imgBtnShowSecondary != null) {
                    imgBtnShowSecondary.setVisibility(View.GONE);
                }
            }
            //按钮变换
            if (ucspManager.isScreenShareOpen()) {//当前是否共享屏幕
                // Unlike most views here, ivSharing, tvSharing, imgbtShowFloatWindow and
                // chrVideoTime are used without a null check, so they must be bound before this
                // runs.
                ivSharing.setImageResource(R.drawable.ic_sharing_stop);
                tvSharing.setText(R.string.ucsp_screen_share_stop);
            } else {
                ivSharing.setImageResource(R.drawable.ic_sharing_open);
                tvSharing.setText(R.string.ucsp_screen_share);
            }
            //弹出头部功能区
            if (rlVideoHeadProirait != null) {
                ejectUpOrDowmAnimate(rlVideoHeadProirait, 0);
            }
            if (rlVideoBottomProirait != null) {
                //判断两个布局是不是可以自动隐藏
                if(isBottomAndHeadCanHideAuto()) {
                    //显示按钮
                    setBottomLayoutVisibity(true);
                    hideBottomExceptMic(false);
                }
            }

            //隐藏会议列表
            if (rlLeftList != null) {
                rlLeftList.setVisibility(View.GONE);
            }
            if (rlTbList != null) {
                rlTbList.setVisibility(View.GONE);
            }
            if (rlTopFunc != null) {
                rlTopFunc.setVisibility(View.GONE);
            }
            boolean isPor = false;
            // Orientation 90 or 270 sets isPor. That gives the bottom bar and tips a fixed 515dp
            // width and switches the second dialog to changeLandscape. Any other value uses
            // match-parent width and changePortrait.
            if (getUcspManager().getCurrentOrientation() == UcspConstant.ORIENTATION_LANDSCAPE || getUcspManager().getCurrentOrientation() == UcspConstant.ORIENTATION_REVERSE_LANDSCAPE) {
                isPor = true;
            }

            if (llVideoBottom != null) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) llVideoBottom.getLayoutParams();
                if (isPor) {
                    params.width = DisplayUtil.dip2px(515);
                } else {
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                llVideoBottom.setLayoutParams(params);

            }
            if(rlBottomTips != null){
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) rlBottomTips.getLayoutParams();
                if (isPor) {
                    params.width = DisplayUtil.dip2px(515);
                } else {
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                rlBottomTips.setLayoutParams(params);

            }

            if (moreButtonMenuSecondDialog != null) {
                if (isPor) {
                    moreButtonMenuSecondDialog.changeLandscape();
                } else {
                    moreButtonMenuSecondDialog.changePortrait();
                }
            }
            if (iconMuteHide != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)iconMuteHide.getLayoutParams();
                // Here the requested orientation is checked, not the manager's current
                // orientation. For values that are neither landscape nor portrait, the existing
                // params are applied again unchanged.
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        || getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                    layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    layoutParams.setMarginEnd(DisplayUtil.dip2px(32));
                    layoutParams.bottomMargin = DisplayUtil.dip2px(12);
                } else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        || getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                    layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    layoutParams.setMarginEnd(0);
                    layoutParams.bottomMargin = DisplayUtil.dip2px(31);
                }
                iconMuteHide.setLayoutParams(layoutParams);
            }
            if (circleIndicatorRecyclerView != null) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) circleIndicatorRecyclerView.getLayoutParams();
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        || getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                    layoutParams.bottomMargin = DisplayUtil.dip2px(54);
                } else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        || getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                    layoutParams.bottomMargin = DisplayUtil.dip2px(120);
                }
                circleIndicatorRecyclerView.setLayoutParams(layoutParams);
            }

        }
        imgbtShowFloatWindow.setVisibility(View.GONE);
        if (tvConnetState != null) {
            tvConnetState.setVisibility(View.VISIBLE);
        }
        if (getUcspManager().isConnected()) {
            chrVideoTime.setVisibility(View.VISIBLE);
        }

        //显示共享提示时不自动隐藏按钮
        if(rlScreenSharedTips != null && rlScreenSharedTips.getVisibility() == View.VISIBLE){
            if(handler != null) {
                handler.removeMessages(BTN_HIDE_QUERY);
            }
        }else{
            sendHideButtonMessage();
        }
    }

    /**
     * Acts only on the conference-share chooser result with type 103. The event data is forwarded
     * as the command id to the chosen uriNames.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealChoseContactEvent(ChoseResultEvent event) {
        UcsLog.d("UcspConferenceActivity", "dealChoseContactEvent event:" + event);
        if (event == null) {
            return;
        }
        String sessionUri = event.getSessionUri();
        if (TextUtils.isEmpty(sessionUri)) {
            return;
        }
        //分享会议的消息
        if (!sessionUri.equals("chose_contact_type_share_conf")) {
            return;
        }

        if (event.getType() == 103) {
            String cmdid = event.getData();
            MessageHelper.forwardMessage("", cmdid, event.getUriNames(), null);
        }
    }

    /**
     * Maps 200202 to network lost and 200201 to network back, then passes the current call id and
     * local IP on to UcspManager. Other statuses are ignored, and isConnected is only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealEvent(NetWorkChangeEvent event) {
        ConfLog.d("UcspConferenceActivity", "NetWorkChangeEvent " + event);
        if (event == null) {
            return;
        }
        int status = event.getChangeStatus();
        boolean isConnected = MoaGlobalVarManager.isNetworkConnected(true);
        String localIpAddress = SystemUtil.getLocalIpAddress();
        ConfLog.d("UcspConferenceActivity", " isConnected :" + isConnected + " localIpAddress :" + localIpAddress);
        if (status == 200202) {
            //无网络
            if(isNetWorkDisconnect){
                return;
            }
            UcsLog.d("UcspConferenceActivity", "is dis connect");
            isNetWorkDisconnect = true;
            //通知网络变化
            UcspManager.getInstance().onNetworkChangedNotify(UcspManager.getInstance().getCurrentCallId(), false, localIpAddress);
        } else if (status == 200201) {
            //有网络
            if (TextUtils.isEmpty(localIpAddress)) {
                ConfLog.d("UcspConferenceActivity", "local ip is null");
                return;
            }
            UcsLog.d("UcspConferenceActivity", "is connect");
            isNetWorkDisconnect = false;
            //通知网络变化
            UcspManager.getInstance().onNetworkChangedNotify(UcspManager.getInstance().getCurrentCallId(), true, localIpAddress);
        }
    }

    /**
     * Handles conference-management notifications on the main thread. Order matters: a type 4
     * result for the share request returns early, so it never reaches the join-meeting branch
     * below. Type 4 is treated as a share result only while no meeting-detail request is pending
     * and streamingNO equals getConfInfoReqId.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealEvent(CallConfManageNotifyEvent event) {
        ConfLog.d("UcspConferenceActivity", "dealEvent " + event + " reqId:" + getMeetingDetailReqId);
        CallConfManageNotifyPara notifyPara = event.callConfManageNotifyPara;
        if (notifyPara == null) {
            return;
        }
        //分享时获取会议详情的结果
        if (TextUtils.isEmpty(getMeetingDetailReqId) && !TextUtils.isEmpty(getConfInfoReqId)
                && notifyPara.aNotifyType == 4
                && notifyPara.streamingNO.equals(getConfInfoReqId)) {
            UcsLog.d("UcspConferenceActivity", "-----\u83b7\u53d6\u4f1a\u8bae\u8be6\u60c5\u7528\u4e8e\u5206\u4eab----");
            if (notifyPara.success && notifyPara.confInfoList != null) {
                confInfo = notifyPara.confInfoList.get(0);
                if (isClickShareToChatGetDetail) {
                    isClickShareToChatGetDetail = false;
                }
                if (confInfo != null) {
                    confNameShow = confInfo.confName;
                    cmdCreaterName = confInfo.createrName;
                    conferenceNumber = confInfo.confUri;
                    conferencePassWord = confInfo.confPassword;
                    meetingEndTime = confInfo.endTime;
                    meetingStartTime = confInfo.creatTime;
                }
                if (isClickGetDetail) {
                    isClickGetDetail = false;
                }
                //会议详情正在显示时刷新
                if (meetingDetailsMenu != null && meetingDetailsMenu.getVisibility() == View.VISIBLE) {
                    showDetailsMenu();
                }
            } else {
                if (isClickShareToChatGetDetail) {
                    isClickShareToChatGetDetail = false;
                }
                if (isClickGetDetail) {
                    isClickGetDetail = false;
                }
            }
            // Cleared on success and on failure alike, so later type 4 notifications go to the
            // join branch instead of being taken as share results again.
            getConfInfoReqId = "";
            return;
        }
        //获取会议详情后加入会议
        if (notifyPara.aNotifyType == 4) {
            // Runs for every type 4 notification that reaches this point, even ones dropped below
            // for a request id mismatch.
            stopDealingProgress();
            if (notifyPara.success && notifyPara.confInfoList != null) {
                callBriefInfo = notifyPara.confInfoList.get(0);
                // Only the reply to the current getMeetingDetailReqId may end the screen or join a
                // meeting; replies to other requests are dropped here.
                if (TextUtils.isEmpty(notifyPara.streamingNO)
                        || !notifyPara.streamingNO.equals(getMeetingDetailReqId)) {
                    return;
                }
                // The reservation statuses "3" and "4" end this screen with the cancelled or ended
                // toast and never reach the join step.
                if ("3".equals(callBriefInfo.reservStatus)) {
                    ToastUtil.showToast(this, R.string.conf_meeting_canceled);
                    finishThisActivity();
                    return;
                }
                if ("4".equals(callBriefInfo.reservStatus)) {
                    ToastUtil.showToast(this, R.string.conf_meeting_ended);
                    finishThisActivity();
                    return;
                }
                // A conference with a password goes through the password dialog. Otherwise it
                // joins directly, unless a meeting is already running with its screen open.
                if (!TextUtils.isEmpty(callBriefInfo.confPassword)) {
                    showPwdDialog(callBriefInfo.confPassword, callBriefInfo.confName);
                } else {
                    if (UcspManager.getInstance().isMeeting() && UcspManager.getInstance().hasOpenConfBaseActivity()) {
                        ConfLog.d("UcspConferenceActivity", "onClick join meeting isMeeting:" + UcspManager.getInstance().isMeeting()
                                + " hasOpenActivity:" + UcspManager.getInstance().hasOpenConfBaseActivity());
                        ToastUtil.showToast(getString(R.string.sipvoicechattingHasEvoke));
                        return;
                    }
                    UcspManager.getInstance().joinConf(2, callBriefInfo.confUri, UcspManager.getInstance().getJoinMeetingType(),
                            callBriefInfo.confName);
                }
            } else {
                ToastUtil.showToast(this, getString(R.string.conf_get_meeting_details_failed, Integer.valueOf(notifyPara.result)));
            }
        }
        //申请失败
        if (notifyPara.aNotifyType == 10 && !notifyPara.success) {
            stopDealingProgress();
            if (notifyPara.result == UcspConstant.APPLY_CHAIRMAN_FAILED_FOR_EXISTING_CHAIRMAN) {
                String currentOwnerUri = UcspManager.getInstance().getCurrentOwnerUri();
                String displayNameAndId = UcspManager.getInstance().getDisplayNameAndId(currentOwnerUri, 0);
                ToastUtil.showToast(String.format(getString(R.string.conf_apply_failed_chairman_name), displayNameAndId,
                        Integer.valueOf(notifyPara.result)));
            } else {
                ToastUtil.showToast(this, getString(R.string.conf_apply_failed, Integer.valueOf(notifyPara.result)));
            }
            return;
        }
        //延长会议时间
        if (notifyPara.aNotifyType == 11) {
            if (!notifyPara.success) {
                ToastUtil.showToast(this, String.format(getString(R.string.str_delay_meeting_time_fail),
                        Integer.valueOf(notifyPara.result)));
            } else {
                if (promptExpiredMenu != null) {
                    promptExpiredMenu.setVisibility(View.GONE);
                }
                EventBus.getDefault().post(new DelayTimeNotifyEvent());
            }
        }
        if (notifyPara.aNotifyType == 12) {
            boolean success = notifyPara.success;
        }
        if (notifyPara.aNotifyType == 13) {
            boolean success = notifyPara.success;
        }
    }

    /**
     * The floating-window button is shown after hiding only in P2P calls. The head area is moved
     * with -46, where the show path passes 0. Neither happens until both tips have been shown.
     */
    private void hideLayoutInVisable() {
        ConfLog.d("UcspConferenceActivity", "hideLayoutInVisable isShowSpeakerTips:" + isShowSpeakerTips + " isShowMemberTips:" + isShowMemberTips);
        isHideControlButton = true;
        if (rlTbList != null) {
            rlTbList.setVisibility(View.GONE);
        }
        if (rlLeftList != null) {
            rlLeftList.setVisibility(View.GONE);
        }
        if (chrVideoTime != null) {
            chrVideoTime.setVisibility(View.GONE);
        }
        if (tvConnetState != null) {
            tvConnetState.setVisibility(View.GONE);
        }
        if (imgbtShowFloatWindow != null) {
            if(getUcspManager().isP2P() ) {
                imgbtShowFloatWindow.setVisibility(View.VISIBLE);
            }else{
                imgbtShowFloatWindow.setVisibility(View.GONE);
            }
        }
        if (rlTopFunc != null) {
            rlTopFunc.setVisibility(View.GONE);
        }
        //提示都已显示过时，收起头部和底部功能区
        if(isShowSpeakerTips && isShowMemberTips){
            if (rlVideoHeadProirait != null) {
                ejectUpOrDowmAnimate(rlVideoHeadProirait, -46);
            }

            if (rlVideoBottomProirait != null) {
                hideBottomExceptMic(true);
            }
        }
    }

    /**
     * isSmallVideoShow starts as null, so the first call always applies; after that, repeating the
     * current state is a no-op.
     */
    public void showOrHideSmallVideoWindow(boolean isShow) {
        ConfLog.d("UcspConferenceActivity", "showOrHideSmallVideoWindow isShow:" + isShow + " isSmallVideoShow:" + isSmallVideoShow);
        if (isSmallVideoShow != null && isShow == isSmallVideoShow.booleanValue()) {
            return;
        }

        if (isShow) {
            // Returns without updating isSmallVideoShow, so a later show request is tried again.
            if (useSvcFrame) {
                return;
            }
            isSmallVideoShow = true;
            // Orientation 0 or 180 gives a 101 x 180 box; any other orientation swaps it to 180 x
            // 101. The frame and both surfaces always get the same size.
            if(getUcspManager().getCurrentOrientation() == UcspConstant.ORIENTATION_PORTRAIT || getUcspManager().getCurrentOrientation() == UcspConstant.ORIENTATION_REVERSE_PORTRAIT){
                getUcspManager().resetViewLayoutParams(flSmallVideo,UcspConstant.SMALL_VIDEO_WIDTH,UcspConstant.SMALL_VIDEO_HEIGHT);
                getUcspManager().resetViewLayoutParams(smallLocalVideo,UcspConstant.SMALL_VIDEO_WIDTH,UcspConstant.SMALL_VIDEO_HEIGHT);
                getUcspManager().resetViewLayoutParams(smallRemoteVideo,UcspConstant.SMALL_VIDEO_WIDTH,UcspConstant.SMALL_VIDEO_HEIGHT);
            }else {
                getUcspManager().resetViewLayoutParams(flSmallVideo,UcspConstant.SMALL_VIDEO_HEIGHT,UcspConstant.SMALL_VIDEO_WIDTH);
                getUcspManager().resetViewLayoutParams(smallLocalVideo,UcspConstant.SMALL_VIDEO_HEIGHT,UcspConstant.SMALL_VIDEO_WIDTH);
                getUcspManager().resetViewLayoutParams(smallRemoteVideo,UcspConstant.SMALL_VIDEO_HEIGHT,UcspConstant.SMALL_VIDEO_WIDTH);

            }
        } else {
            //缩小到1像素以隐藏小屏
            isSmallVideoShow = false;
            getUcspManager().resetViewLayoutParams(flSmallVideo,1,1);
            getUcspManager().resetViewLayoutParams(smallLocalVideo,1,1);
            getUcspManager().resetViewLayoutParams(smallRemoteVideo,1,1);
        }
    }

    /**
     * Teardown runs in this order: mark the activity as finishing, close the camera and stop
     * media, then clear flags and surfaces. When a handler exists, the finish itself is delayed by
     * 1000 ms. Without a handler it finishes at once. On API 21 and above the task is also removed
     * from recents.
     */
    private void finishThisActivity() {
        ConfLog.i("UcspConferenceActivity", "finishThisActivity chatType:" + chatType);
        getUcspManager().setConfActivityFinishing(true);
        getUcspManager().openOrCloseCamera(UcspManager.OPENCAMERAMODE_CLOSE);
        getUcspManager().handOff(false, true);
        CameraGrabber.cancelTimer();
        CameraGrabber.closeCamera();
        getUcspManager().screenSharedOpenOrClosed(false, this);
        stopVoice();
        getUcspManager().clearConfFlags();
        getUcspManager().clearSurface(this);
        getUcspManager().setUserClosedCamera(false);
        if (handler != null) {
            handler.postDelayed(() -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    finishAndRemoveTask();
                } else {
                    finish();
                }
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
            }, 1000L);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                finishAndRemoveTask();
            } else {
                finish();
            }
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        }
    }

    /**
     * Without SVC, the controls are shown on both open and close. With SVC they are shown only on
     * open. Zooming the big remote view needs API 24 or later.
     */
    private void secondaryVideoChanged(boolean isOpen) {
        ConfLog.d("UcspConferenceActivity", "secondaryVideoChanged isOpen:" + isOpen);
        UcspProxy.getInstance().secondaryVideoOpenOrClosed(isOpen);
        if (!useSvcFrame) {
            showVideoControlButton();
        } else if (isOpen) {
            showVideoControlButton();
        }
        if (isOpen) {
            if (!useSvcFrame) {
                ToastUtil.showLongToast(R.string.conf_secondary_video_already_opened);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && zlBigRemoteLayout != null) {
                zlBigRemoteLayout.enable();
                zlBigRemoteLayout.setZoomLayoutGestureListener(zoomLayoutGestureListener);
                // While zoom is enabled, the container's own touch listener is removed so gestures
                // reach the zoom layout. Closing restores it.
                inConferenceLinearLayout.setOnTouchListener(null);
            }
            if (useSvcFrame && moreParticipantsPagerAdapter != null) {
                updateParticipantsInfoSvc(true);
                if (moreParticipantsPagerAdapter != null
                        && moreParticipantsPagerAdapter.isAuxiliaryFlowUsed(0)) {
                    SvcMoreParticipantsFragment fragment
                            = moreParticipantsPagerAdapter.getFragments().get(0);
                    fragment.openSecondaryVideo(zoomLayoutSvcGestureListener);
                }
                if (moreParticipantsPagerAdapter.getPositionFragment(1)) {
                    SvcMoreParticipantsFragment fragment
                            = moreParticipantsPagerAdapter.getFragments().get(1);
                    fragment.exitFullScreenBySecondary();
                }
                // Jumps to the first page without animation and re-enables paging.
                videoAndSharedViewPager.setCurrentItem(0, false);
                showOrHidecircleIndicator();
                videoAndSharedViewPager.setCanScrollble(true);
            }
        } else {
            if (!useSvcFrame) {
                ToastUtil.showLongToast(R.string.conf_secondary_video_already_closed);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && zlBigRemoteLayout != null) {
                zlBigRemoteLayout.disable();
                zlBigRemoteLayout.setZoomLayoutGestureListener(null);
                inConferenceLinearLayout.setOnTouchListener(onTouchListener);
            }
            if (useSvcFrame) {
                if (moreParticipantsPagerAdapter != null
                        && moreParticipantsPagerAdapter.isAuxiliaryFlowUsed(0)) {
                    SvcMoreParticipantsFragment fragment
                            = moreParticipantsPagerAdapter.getFragments().get(0);
                    fragment.closedSecondaryVideo();
                    updateParticipantsInfoSvc(false);

                }
            }
        }
    }

    /**
     * Opening is refused with a toast while secondary video exists. The progress dialog is shown
     * only on open, and closing is always forwarded.
     */
    private void screenSharedChanged(boolean isOpen) {
        ConfLog.d("UcspConferenceActivity", "screenSharedChanged isOpen:" + isOpen);
        if (isOpen) {
            if (ucspManager.isHadSecondaryVideo()) {
                ToastUtil.showLongToast(R.string.ucsp_screen_share_limit);
                return;
            }
            showDealingScreenSharedProgress();
        }
        UcspManager.getInstance().screenSharedApplyOpenOrClosed(this, isOpen);
        showVideoControlButton();
    }

    /**
     * Does nothing while the landscape toggle is null.
     */
    private void setLoudSpeakerCheckedDisplay(boolean isChecked) {
        ConfLog.d("UcspConferenceActivity", "setLoudSpeakerCheckedDisplay isChecked:" + isChecked + " view:" + tbLoudSpeakerLandscape);
        if (tbLoudSpeakerLandscape != null) {
            tbLoudSpeakerLandscape.setChecked(isChecked);
        }
    }

    /**
     * Returns early only when both the share tip and the zoom tip have been seen. The stub has a
     * parent only until its first inflate, so listeners are attached at most once per activity.
     */
    private void showScreenShareTips() {
        if (isShowScreenShareTips && isShowZoomTips) {
            return;
        }
        ConfLog.d("UcspConferenceActivity", "showScreenShareTips");
        if (vsScreenShareTips.getParent() != null) {
            ConfLog.d("UcspConferenceActivity", "showScreenShareTips inflate");
            View screenShareTips = vsScreenShareTips.inflate();
            rlScreenSharedTips = screenShareTips.findViewById(R.id.rl_screen_shared_tips);
            tvConfMicTips = screenShareTips.findViewById(R.id.tv_conf_mic_tips);
            tvScreenSharedTipsOne = screenShareTips.findViewById(R.id.tv_known_tip_one);
            tvScreenSharedTipsTwo = screenShareTips.findViewById(R.id.tv_known_tip_two);
            imgScreenShareTips = screenShareTips.findViewById(R.id.img_screen_share_tips);
            rlScreenShareZoomTips = screenShareTips.findViewById(R.id.rl_screen_share_zoom_tips);
            // The first showing covers the share tip. A later showing, with the share tip already
            // seen, covers the zoom tip. Each step is persisted as soon as it is displayed.
            if (!isShowScreenShareTips) {
                tvScreenSharedTipsOne.setVisibility(View.VISIBLE);
                tvConfMicTips.setVisibility(View.VISIBLE);
                imgScreenShareTips.setVisibility(View.VISIBLE);
                PreferenceUtil.commitBoolean("key_show_screen_share_tips", true);
                isShowScreenShareTips = true;
            } else if (!isShowZoomTips) {
                rlScreenShareZoomTips.setVisibility(View.VISIBLE);
                PreferenceUtil.commitBoolean("key_show_screen_share_zoom_tips", true);
                isShowZoomTips = true;
            }
            tvScreenSharedTipsOne.setOnClickListener(new FastClickListener() {
                @Override
                protected void onFastClick(View v) {

                }

                @Override
                protected void onSingleClick(View v) {
                    // If the zoom tip is still unseen, the first tap swaps to it. Otherwise the
                    // tap hides the whole tip layer and brings back the controls.
                    if (!isShowZoomTips) {
                        tvScreenSharedTipsOne.setVisibility(View.GONE);
                        tvConfMicTips.setVisibility(View.GONE);
                        imgScreenShareTips.setVisibility(View.GONE);
                        rlScreenShareZoomTips.setVisibility(View.VISIBLE);
                        PreferenceUtil.commitBoolean("key_show_screen_share_zoom_tips", true);
                        isShowZoomTips = true;
                    } else {
                        tvScreenSharedTipsOne.setVisibility(View.GONE);
                        rlScreenSharedTips.setVisibility(View.GONE);
                        showVideoControlButton();
                    }
                }
            });
            tvScreenSharedTipsTwo.setOnClickListener(new FastClickListener() {
                @Override
                protected void onFastClick(View v) {

                }

                @Override
                protected void onSingleClick(View v) {
                    if (!isShowZoomTips) {
                        tvConfMicTips.setVisibility(View.GONE);
                        imgScreenShareTips.setVisibility(View.GONE);
                        rlScreenShareZoomTips.setVisibility(View.GONE);
                        PreferenceUtil.commitBoolean("key_show_screen_share_zoom_tips", true);
                        isShowZoomTips = true;
                    } else {
                        rlScreenSharedTips.setVisibility(View.GONE);
                        rlScreenShareZoomTips.setVisibility(View.GONE);
                        showVideoControlButton();
                    }
                }
            });
        }
    }

    /**
     * Unlike the speaker and share tips, nothing is made visible or persisted on inflate. The flag
     * and preference are set only when the tip is dismissed.
     */
    private void showMemberTips() {
        if (isShowMemberTips) {
            return;
        }
        ConfLog.d("UcspConferenceActivity", "showMemberTips");
        if (vsMemberTips.getParent() != null) {
            ConfLog.d("UcspConferenceActivity", "showMemberTips inflate");
            View memberViewStub = vsMemberTips.inflate();
            rlMemberTips = memberViewStub.findViewById(R.id.rl_member_tips);
            tvKnownTips = memberViewStub.findViewById(R.id.tv_known_tip);
            rlBottomTips = memberViewStub.findViewById(R.id.rl_bottom_tips);
            tvKnownTips.setOnClickListener(new FastClickListener() {
                @Override
                protected void onFastClick(View v) {

                }

                @Override
                protected void onSingleClick(View v) {
                    if (!isShowMemberTips) {
                        rlMemberTips.setVisibility(View.GONE);
                        PreferenceUtil.commitBoolean("key_show_member_tips", true);
                        isShowMemberTips = true;
                        showVideoControlButton();
                    } else {
                        rlMemberTips.setVisibility(View.GONE);
                        showVideoControlButton();
                    }
                }
            });
        }
    }

    /**
     * The tip is marked seen as soon as it is shown, so the click handler's else branch is the
     * normal path. Dismissing it chains to the member tip.
     */
    private void showSpeakerTips() {
        if (isShowSpeakerTips) {
            return;
        }
        ConfLog.d("UcspConferenceActivity", "showSpeakerTips");
        if (vsSpeakerTips.getParent() != null) {
            ConfLog.d("UcspConferenceActivity", "showSpeakerTips inflate");
            View speakerViewStub = vsSpeakerTips.inflate();
            rlSpeakerTips = speakerViewStub.findViewById(R.id.rl_speaker_tips);
            // The speaker and member tips share this field, and each inflate reassigns it.
            tvKnownTips = speakerViewStub.findViewById(R.id.tv_known_tip);
            if (!isShowSpeakerTips) {
                rlSpeakerTips.setVisibility(View.VISIBLE);
                PreferenceUtil.commitBoolean("key_show_speaker_tips", true);
                isShowSpeakerTips = true;
            }
            tvKnownTips.setOnClickListener(new FastClickListener() {
                @Override
                protected void onFastClick(View v) {

                }

                @Override
                protected void onSingleClick(View v) {
                    if (!isShowSpeakerTips) {
                        rlSpeakerTips.setVisibility(View.GONE);
                        PreferenceUtil.commitBoolean("key_show_speaker_tips", true);
                        isShowSpeakerTips = true;
                    } else {
                        rlSpeakerTips.setVisibility(View.GONE);
                    }
                    if (!isShowMemberTips) {
                        showMemberTips();
                    }
                }
            });
        }
    }

    /**
     * Message 1 hides the bars. Any pending one is removed first, so every call restarts the
     * 5-second countdown, or cancels it when auto-hide is not allowed.
     */
    private void sendHideButtonMessage() {
        if (handler != null) {
            handler.removeMessages(BTN_HIDE_QUERY);
            if (isBottomAndHeadCanHideAuto()) {
                Message message = handler.obtainMessage(BTN_HIDE_QUERY);
                handler.sendMessageDelayed(message, 5000L);
            }
        }
    }

    /**
     * Covers wired plugs, Bluetooth headset connections, adapter on and off, SCO audio state and
     * active-device changes. The last of these is given as a literal action string.
     */
    private void initHeadSetPlugListener() {
        ConfLog.d("UcspConferenceActivity", "initHeadSetPlugListener ");
        headsetPlugReceiver = new HeadsetPlugReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
        filter.addAction("android.bluetooth.headset.profile.action.ACTIVE_DEVICE_CHANGED");
        registerReceiver(headsetPlugReceiver, filter);
    }

    public boolean isScreenAutoRotate() {
        return getUcspManager().isScreenAutoRotate(this);
    }

    /**
     * Maps the sensor angle to a quarter turn only inside a 20-degree window around 0, 90, 180 and
     * 270, with the bounds excluded. Angles between the windows are ignored so the screen does not
     * flip back and forth near a boundary. For example, 95 gives 90 and reverse landscape, 45 is
     * ignored, and exactly 10 is ignored.
     */
    private void registerOrientationEventListener() {
        orientationEventListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation == ORIENTATION_UNKNOWN) {
                    return;
                }
                int tempOrientation = 0;
                int tempScreenOrientation = 1;
                // Map the sensor angle to the nearest quarter turn; angles between the sectors are ignored
                if (orientation > UcspConstant.ORIENTATION_PORTRAIT_LIMIT_UP
                        || orientation < UcspConstant.ORIENTATION_PORTRAIT_LIMIT_DOWN) {
                    tempOrientation = UcspConstant.ORIENTATION_PORTRAIT;
                    tempScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                } else if (orientation > UcspConstant.ORIENTATION_REVERSE_LANDSCAPE_LIMIT_UP
                        && orientation < UcspConstant.ORIENTATION_REVERSE_LANDSCAPE_LIMIT_DOWN) {
                    tempOrientation = UcspConstant.ORIENTATION_REVERSE_LANDSCAPE;
                    tempScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                } else if (orientation > UcspConstant.ORIENTATION_REVERSE_PORTRAIT_LIMIT_UP
                        && orientation < UcspConstant.ORIENTATION_REVERSE_PORTRAIT_LIMIT_DOWN) {
                    tempOrientation = UcspConstant.ORIENTATION_REVERSE_PORTRAIT;
                    tempScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                } else if (orientation > UcspConstant.ORIENTATION_LANDSCAPE_LIMIT_UP
                        && orientation < UcspConstant.ORIENTATION_LANDSCAPE_LIMIT_DOWN) {
                    tempOrientation = UcspConstant.ORIENTATION_LANDSCAPE;
                    tempScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                } else {
                    return;
                }

                // Acts only when the quarter turn differs from the one the manager already holds,
                // and only while system auto-rotate is on.
                if (tempOrientation != UcspManager.getInstance().getCurrentOrientation()) {
                    if (isScreenAutoRotate()) {
                        ConfLog.d("UcspConferenceActivity", "onOrientationChanged: tempOrientation:" + tempOrientation + " tempScreenOrientation:" + tempScreenOrientation);
                        // While a video-to-audio switch is pending, the activity keeps its
                        // requested orientation, but the camera preview rotation and the layout
                        // still follow the device.
                        if (!UcspManager.getInstance().isClickVideoToAudio()) {
                            // The changing flag is set before the orientation request so that code
                            // reacting to the rotation can tell it was started here.
                            UcspManager.getInstance().setOrientationChanging(true);
                            setRequestedOrientation(tempScreenOrientation);
                            if (zlBigRemoteLayout != null && zlBigRemoteLayout.isZoomEnable()) {
                                zlBigRemoteLayout.resetScale();
                            }
                        }
                        UcspManager.getInstance().setCameraGrabberPriviewRotation(tempOrientation);
                        resetLayout();
                    }
                }
            }
        };
        orientationEventListener.enable();
    }

    /**
     * Only disables the listener and keeps the instance.
     */
    private void unRegisterOrientationEventListener() {
        ConfLog.d("UcspConferenceActivity", "unRegisterOrientationEventListener");
        if (null != orientationEventListener) {
            orientationEventListener.disable();
        }
    }

    /**
     * The dialog is reused if present and cannot be cancelled by the user. A 10-second timeout
     * runnable is posted on each call.
     */
    protected void showDealingScreenSharedProgress() {
        if (screenProgress == null) {
            screenProgress = new ProgressDialog(this);
        }
        screenProgress.setMessage(this.getString(R.string.request_send_secondary));
        screenProgress.setCancelable(false);
        screenProgress.show();
        if (handler != null) {
            handler.postDelayed(screenShareProgressRunnable, 10000L);
        }
    }

    /**
     * Nulling the dialog makes the next show build a new one. removeCallbacks drops every pending
     * post of the timeout runnable.
     */
    protected void stopDealingScreenShareProgress() {
        if (screenProgress != null) {
            screenProgress.dismiss();
            screenProgress = null;
        }
        if (handler != null) {
            handler.removeCallbacks(screenShareProgressRunnable);
        }
    }

    /**
     * Clears both pending media-switch flags, so a timed-out request does not block later
     * orientation or switch handling.
     */
    @Override
    protected void dealingRequestTimeOut() {
        UcspManager.getInstance().setClickVideoToAudio(false);
        UcspManager.getInstance().setClickAudioToVideo(false);
    }

    @Subscribe( threadMode = ThreadMode.MAIN )
    public void dealRingEvent(UcspSDkInitEvent event) {
        ConfLog.d("UcspConferenceActivity", "dealEvent isWaitSDkInit:" + isWaitSDkInit
                + " initStatus:" + getUcspManager().getInitUcspSdkStatus() + event);
        // Status 2 is the value dealAcceptEvent waits for. The wait flag is cleared before
        // accepting, so a repeated init event cannot accept the same call twice.
        if (isWaitSDkInit && 2 == getUcspManager().getInitUcspSdkStatus()) {
            isWaitSDkInit = false;
            acceptCall(acceptMediaType);
        }
    }

    public void dealAcceptEvent(int mediaType) {
        ConfLog.i("UcspConferenceActivity", "dealAcceptEvent mediaType:" + mediaType);
        // Permissions are checked only for point-to-point calls. Without them the accept is
        // dropped and a permission-check event is posted instead.
        if (getUcspManager().isP2P() && !checkConfPermissions(mediaType)) {
            ConfLog.i("UcspConferenceActivity", "dealAcceptEvent not had permission,so return.");
            EventBus.getDefault().post(new PermissionsCheckEvent(UcspConstant.PERMISSIONS_CHECK_HAS_NOT_PERM));
            return;
        }
        // If the SDK is not ready, the accept is deferred. The media type is stored, and
        // dealRingEvent completes the accept once init reports status 2. A second accept during
        // the wait overwrites the stored type.
        if (2 != getUcspManager().getInitUcspSdkStatus()) {// 等待UCSPsdk初始化成功
            ConfLog.i("UcspConferenceActivity", "dealAcceptEvent wait sdk init. initStatus:"+getUcspManager().getInitUcspSdkStatus());
            isWaitSDkInit = true;
            acceptMediaType = mediaType;
            UcspManager.getInstance().initUcspSdk();
            return;
        }

        acceptCall(mediaType);
    }

    /**
     * Ringing and vibration are stopped before the SDK accepts.
     */
    private void acceptCall(int mediaType) {
        ConfLog.i("UcspConferenceActivity", "acceptCall mediaType:" + mediaType);
        PhoneRingPlayer.stop();
        PhoneRingPlayer.stopVibrate();
        UcspManager.getInstance().acceptCall(mediaType);
    }

    /**
     * Flags are cleared here and again inside finishThisActivity.
     */
    public void dealRefuseEvent() {
        ConfLog.i("UcspConferenceActivity", "reject button clicked!");
        PhoneRingPlayer.stop();
        PhoneRingPlayer.stopVibrate();
        UcspManager.getInstance().rejectCall();
        UcspManager.getInstance().clearConfFlags();
        finishThisActivity();
    }

    /**
     * Traces only during a conference with trace info set. The operate type is written into the
     * shared trace object, replacing the previous value.
     */
    private void confOperateTrace(int operateType) {
        if(traceConfInfo != null && getUcspManager().isConference()) {
            traceConfInfo.operateType = String.valueOf(operateType);
            MonitorManager.getInstance().confOperateTrace(traceConfInfo);
        }
    }

    //续期过期提示
    private PromptExpiredMenu promptExpiredMenu;

    /**
     * 会议详情弹出框
     */
    private MeetingDetailsDialog meetingDetailsDialog;

    /**
     * Remaining meeting time in minutes, shown in the expiry prompt.
     */
    private long meetingRemainintTime;

    //设置入会提示音
    private MeetingJoinNotifySettingDialog meetingJoinNotifySettingDialog;

    //电话入会
    private CallIntoMeetingDialog callIntoMeetingDialog;

    /**
     * 显示更多按钮菜单
     */
    public void showMoreButtonMenu(boolean isHostControl, boolean isFullScreeen){

        // The dialog and its listeners are built once. The host-state refresh, show and hints
        // below run on every call.
        if (moreButtonMenuDialog==null){

            moreButtonMenuDialog = new MoreButtonMenuDialog(this);

            int currentOrientation = getUcspManager().getCurrentOrientation();
            // Rotations of 90 or 270 degrees count as landscape. This is decided only when the
            // dialog is first built; later calls do not re-apply orientation here.
            boolean isHorizontal = currentOrientation == UcspConstant.ORIENTATION_LANDSCAPE || currentOrientation == UcspConstant.ORIENTATION_REVERSE_LANDSCAPE;

            if (isHorizontal){
                moreButtonMenuDialog.changeLandscape();
            } else {
                moreButtonMenuDialog.changePortrait();
            }
            moreButtonMenuDialog.setAddParticButtonClickListener(new FastClickListener() {
                @Override
                protected void onSingleClick(View v) {
                    addParticipant();
                    moreButtonMenuDialog.dismiss();
                }

                @Override
                protected void onFastClick(View v) {

                }
            });

            moreButtonMenuDialog.setShareTochatButtonClickListener(new FastClickListener() {
                @Override
                protected void onSingleClick(View v) {
                    shareToChat();
                    moreButtonMenuDialog.dismiss();
                }

                @Override
                protected void onFastClick(View v) {

                }
            });

            moreButtonMenuDialog.setChatButtonClickListener(new FastClickListener() {
                @Override
                protected void onSingleClick(View v) {
                    moreButtonMenuDialog.dismiss();
                }

                @Override
                protected void onFastClick(View v) {

                }
            });

            moreButtonMenuDialog.setApplicationDelayButtonClickListener(new FastClickListener() {
                @Override
                protected void onSingleClick(View v) {

                    showDelayTimeMenu();
                    moreButtonMenuDialog.hadClickDelayTimeButton();
                    moreButtonMenuDialog.dismiss();
                }

                @Override
                protected void onFastClick(View v) {

                }
            });

            moreButtonMenuDialog.setTransferHostButtonClickListener(new FastClickListener() {
                @Override
                protected void onSingleClick(View v) {
                    TimePickerUtils.setViewClickableDelayed(v,false);
                    Intent mIntent = new Intent(UcspConferenceActivity.this,SelectConfHostActivity.class);
                    // Request code 1 identifies the host-transfer result.
                    startActivityForResult(mIntent, 1);
                    moreButtonMenuDialog.dismiss();
                }

                @Override
                protected void onFastClick(View v) {

                }
            });

            moreButtonMenuDialog.setApplicationHostButtonClickListener(new FastClickListener() {
                @Override
                protected void onSingleClick(View v) {
                    TimePickerUtils.setViewClickableDelayed(v,false);
                    showDealingProgress();
                    UcspManager.getInstance().applyToBeChairman();
                    EventBus.getDefault().post(new ConfClickEvent(UcspConstant.CONF_CLICK_TRANSFER_HOST));
                    moreButtonMenuDialog.dismiss();
                }

                @Override
                protected void onFastClick(View v) {

                }
            });
            moreButtonMenuDialog.setSwitchToAudioButtonClickListener(new FastClickListener() {
                @Override
                protected void onSingleClick(View v) {

                    ConfLog.d("UcspConferenceActivity", "onclick changeVideoToAudio isVideoToAudio = " + UcspManager.getInstance().isClickVideoToAudio() +
                            "UcspManager.isConnected() = " + UcspManager.getInstance().isConnected());
                    // Order of guards: a switch already in progress is ignored silently, being
                    // away shows a toast, and no connection is ignored silently. The menu stays
                    // open on each early return.
                    if ((UcspManager.getInstance().isClickVideoToAudio())) {
                        return;
                    }

                    if (getUcspManager().isIsAway()) {
                        ToastUtil.showToast(getBaseContext(), R.string.ucsp_switch_audio_failed_reason_not_connected);
                        return;
                    }

                    //未连接时不切换
                    if (!UcspManager.getInstance().isConnected()) {
                        return;
                    }

                    showDealingProgress(getString(R.string.ucsp_switching), false);
                    // The flag is set before the switch starts so repeated taps stop at the first
                    // guard. changeMoreButtonMenuDialogInIsHost also reads it to pick the audio
                    // layout.
                    UcspManager.getInstance().setClickVideoToAudio(true);
                    getUcspManager().changeVideoToAudio();

                    confOperateTrace(50);

                    moreButtonMenuDialog.dismiss();

                }

                @Override
                protected void onFastClick(View v) {

                }
            });
            moreButtonMenuDialog.setSettingButtonClickListener(new FastClickListener() {
                @Override
                protected void onSingleClick(View v) {
                    showMeetingJoinNotifySettingDialog();
                    moreButtonMenuDialog.hadClickSettingButton();
                    moreButtonMenuDialog.dismiss();
                }

                @Override
                protected void onFastClick(View v) {

                }
            });
        }

        // Refreshed before each show because host status and full-screen state can differ between
        // openings.
        changeMoreButtonMenuDialogInIsHost(isHostControl, isFullScreeen);
        moreButtonMenuDialog.show();

        hadClickMoreButton();//点击了 更多 按钮触发，，计算距离上次设置显示提示时间
        moreButtonMenuDialog.checkFirstClickSetting();//先看是否点击了 设置-提示
        moreButtonMenuDialog.checkFirstClickDelayTime();//再看看是否点击了 申请延期

        //都要在这时候判断 是否关闭新的（设置提示、申请延期 按钮 提示弹窗）
        closedNewSettingAndProlongTip();
        //隐藏底部布局
        if (handler != null) {
            // Queued messages with what 1 are dropped before the bottom layout is hidden. Both
            // steps are skipped when handler is null.
            handler.removeMessages(BTN_HIDE_QUERY);
            if (rlVideoBottomProirait != null) {
                setBottomLayoutVisibity(false);
            }
        }
    }

    /**
     * 显示延期时间菜单
     */
    public void showDelayTimeMenu(){
        ConfLog.d("UcspConferenceActivity","onclick showDelayTimeMenu");
        // A new dialog is built on every call rather than reused. Menus map to 15, 30 and 60
        // minutes; the third label uses the hours string with 1.
        delayTimeDialog = new SettingDelayTimeDialog(this);
        delayTimeDialog.setTitleVisible(false);
        delayTimeDialog.setMenuOneVisible(true);
        delayTimeDialog.setMenuTwoVisible(true);
        delayTimeDialog.setMenuThreeVisible(true);
        delayTimeDialog.setMenuOneText(String.format(getString(R.string.conf_appoint_min), 15));
        delayTimeDialog.setMenuTwoText(String.format(getString(R.string.conf_appoint_min), 30));
        delayTimeDialog.setMenuThreeText(String.format(getString(R.string.conf_appoint_hours), 1));
        delayTimeDialog.setMenuOneTextColor(R.color.black);
        delayTimeDialog.setMenuTwoTextColor(R.color.black);
        delayTimeDialog.setMenuThreeTextColor(R.color.black);
        delayTimeDialog.setMenuOneClickListener(new FastClickListener() {
            @Override
            protected void onSingleClick(View v) {
                applyProLongTime(15);
            }

            @Override
            protected void onFastClick(View v) {

            }
        });
        delayTimeDialog.setMenuTwoClickListener(new FastClickListener() {
            @Override
            protected void onSingleClick(View v) {
                applyProLongTime(30);
            }

            @Override
            protected void onFastClick(View v) {

            }
        });
        delayTimeDialog.setMenuThreeClickListener(new FastClickListener() {
            @Override
            protected void onSingleClick(View v) {
                applyProLongTime(60);
            }

            @Override
            protected void onFastClick(View v) {

            }
        });
        delayTimeDialog.show();
    }

    /**
     * 顶部显示会议到期提示
     */
    private void showExpireMenu(boolean isOwner){
        ConfLog.d("UcspConferenceActivity","showExpireMenu");
        // The first call builds the prompt, wires its button and adds it to the first child of the
        // content view. Later calls only make it visible and set the delay button again.
        if (promptExpiredMenu==null){
            promptExpiredMenu = new PromptExpiredMenu(this);
            // Only owners get the delay button.
            if (isOwner){
                promptExpiredMenu.showDelayButton();
            } else promptExpiredMenu.hideDelayButton();

            promptExpiredMenu.setDelayTimeButtonClickListener(new FastClickListener() {
                @Override
                protected void onSingleClick(View v) {
                    showDelayTimeMenu();
                }

                @Override
                protected void onFastClick(View v) {

                }
            });
            ViewGroup rootView = (ViewGroup) ((FrameLayout) this.getWindow()
                    .getDecorView().findViewById(android.R.id.content)).getChildAt(0);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            // 50 dp converted to pixels, which keeps the prompt below the top area.
            params.topMargin = DisplayUtil.dip2px(50);
            rootView.addView(promptExpiredMenu, params);
        }else {
            promptExpiredMenu.setVisibility(View.VISIBLE);
            if (isOwner){
                promptExpiredMenu.showDelayButton();
            } else promptExpiredMenu.hideDelayButton();
        }
        // The expiry prompt takes the place of the meeting details menu. The title event is posted
        // only when that menu exists.
        if (meetingDetailsMenu!=null){
            meetingDetailsMenu.setVisibility(View.GONE);
            meetingDetailsMenu.afterGoneBehavior();
            EventBus.getDefault().post(new MeetingTitleEvent(1));
        }

        // With a null handler, the prompt is shown but its text is never set and no countdown
        // runs.
        if (handler!=null) {
            // Drops any pending countdown before one is posted again, so repeated calls keep a
            // single refresh chain.
            handler.removeCallbacks(timeRemainRunnable);
            // Default count. It stays 15 when parsing the end time throws; then no text is set and
            // no refresh is posted.
            meetingRemainintTime = 15;
            Calendar cal = Calendar.getInstance();
            cal.get(Calendar.MINUTE);
            cal.get(Calendar.SECOND);

            try {
                String appointEndTime = getUcspManager().getAppointEndTime();
                if (!TextUtils.isEmpty(appointEndTime)) {
                    long appointEndLong = TimeUtil.gmtConvertLong(appointEndTime);
                    Date date_now = new Date(System.currentTimeMillis());//当前时间
                    Date date_end = new Date(appointEndLong);//结束时间
                    //显示剩余分钟数
                    meetingRemainintTime = (date_end.getTime() - date_now.getTime())/60/1000 + 1;
                    //计算下次需要徐刷新时间
                    long time_tick = (date_end.getTime() - date_now.getTime())%60000;
                    handler.postDelayed(timeRemainRunnable, time_tick);
                    String str_delay_meeting_time_tips = String.format(getString(R.string.str_delay_meeting_time_tips), meetingRemainintTime);
                    promptExpiredMenu.setTextTip(str_delay_meeting_time_tips);
                }else {
                    // With no appointment end time, the prompt is hidden again.
                    promptExpiredMenu.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showToast(String str) {
        BlankBackgroupToastUtil.showLongToast(this, str);
    }
    /**
     * 弹会议详情框
     */
    private void showMeetingDetailDialog() {

        if (meetingDetailsDialog == null) {
            meetingDetailsDialog = new MeetingDetailsDialog(this);
        }
        meetingDetailsDialog.setMeetingInitiatorContent(String.format(getString(R.string.conf_meeting_theme_hint),getUcspManager().getCurrentCreaterUri()));

        String conf_uri = getUcspManager().getCurrentConfUri();
        String conf_pwd;
        if (!TextUtils.isEmpty(conf_uri)) {
            // The conference URI is split at the first '*'. "12345*678" gives ID "12345" and
            // password "678". Without a '*', the whole URI is the ID and the password is empty.
            int index_start = conf_uri.indexOf("*");
            if (index_start < 0) {
                conf_pwd = "";// 无会议密码
            } else {
                conf_pwd = conf_uri.substring(index_start+1,conf_uri.length());// 会议密码
                conf_uri = conf_uri.substring(0, index_start);//会议ID
            }
            meetingDetailsDialog.setConferenceNumberTextViewContent(getString(R.string.conf_video_meeting_id) + conf_uri);
            // An empty password, including a '*' at the very end, leaves the password field
            // untouched.
            if (!TextUtils.isEmpty(conf_pwd)) {
                meetingDetailsDialog.setConferencePasswordTextViewContent(conf_pwd);
            }
        }else {
            // With no conference URI, the dialog is not shown and the bars are not hidden.
            return;
        }

        meetingDetailsDialog.show();

        //会议详情相关按钮消失
        if (handler != null) {
            handler.removeMessages(BTN_HIDE_QUERY);
            if (rlVideoBottomProirait != null) {
                setBottomLayoutVisibity(false);
            }
            if (rlVideoHeadProirait != null) {
                ejectUpOrDowmAnimate(rlVideoHeadProirait, 0);
            }
        }
    }

    /**
     * 设置会议标题右边icon
     */
    public void setIconToTvVideoTitle(){
        if (tvVideoTitle != null) {
            // Group meetings get no drop-down icon. This method never removes an icon it has set.
            if (!getUcspManager().isGroupMeeting()) {
                tvVideoTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.video_meeting_detials_down, 0);
            }
        }
    }

    /**
     * 延期成功提示
     */
    public void showDelayTimeToast(long success_delay_time,boolean isSelectDelayTime,String meetingUri){
        ConfLog.d("UcspConferenceActivity","showDelayTimeToast");
        Calendar calendar_now = Calendar.getInstance();
        int year_now = calendar_now.get(Calendar.YEAR);

        Calendar calendar_before = Calendar.getInstance();
        // Marks the end of today, 23:59:59 local time. Calendar.set keeps the current
        // milliseconds, so the cut-off carries the current millisecond part too.
        calendar_before.set(year_now,calendar_now.get(Calendar.MONTH),calendar_now.get(Calendar.DATE),23,59,59);
        long mday_2359_59 = calendar_before.getTimeInMillis();
        // Reuses the same calendar to hold the new end time, so its year can be compared with the
        // current year below.
        calendar_before.setTime(new Date(success_delay_time));

        // A new end time still today uses the time-only pattern. Otherwise it uses the next-day
        // pattern, or the cross-year pattern when the year differs. The resource strings serve as
        // SimpleDateFormat patterns.
        if (success_delay_time < mday_2359_59){
            //未跨天
            String str_delay_meeting_time_success_tips_second = getString(R.string.str_delay_meeting_time_success_tips_second);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(str_delay_meeting_time_success_tips_second);
            if(isSelectDelayTime){
                ToastUtil.showCenterLongToast(this,getString(R.string.str_delay_meeting_time_success_tips_first) + simpleDateFormat.format(success_delay_time) + "(" + TimePickerUtils.getCurrentTimeZone() + ")");
            }else if (!TextUtils.isEmpty(meetingUri)) {
                ToastUtil.showCenterLongToast(this,String.format(getString(R.string.str_delay_meeting_time_success_tips_fourth), meetingUri) +
                        simpleDateFormat.format(success_delay_time) + "(" + TimePickerUtils.getCurrentTimeZone() + ")");
            }

        }else {
            //跨天了
            String str_delay_meeting_time_success_tips_next_day =
                    getString(R.string.str_delay_meeting_time_success_tips_next_day_third);//同一年内
            if (year_now!=calendar_before.get(Calendar.YEAR)){
                str_delay_meeting_time_success_tips_next_day = MainService.context
                        .getString(R.string.str_delay_meeting_time_success_tips_next_day_second);//跨年
            }
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(str_delay_meeting_time_success_tips_next_day);
            if(isSelectDelayTime){
                ToastUtil.showCenterLongToast(this,getString(R.string.str_delay_meeting_time_success_tips_first) +
                        simpleDateFormat.format(success_delay_time) + "(" + TimePickerUtils.getCurrentTimeZone() + ")");
            }else if (!TextUtils.isEmpty(meetingUri)) {
                ToastUtil.showCenterLongToast(this,String.format(getString(R.string.str_delay_meeting_time_success_tips_fourth), meetingUri) +
                        simpleDateFormat.format(success_delay_time) + "(" + TimePickerUtils.getCurrentTimeZone() + ")");
            }
        }
    }
    /**
     * 显示会议入会提示设置界面
     */
    private void showMeetingJoinNotifySettingDialog() {
        ConfLog.d("UcspConferenceActivity","onclick showMeetingJoinNotifySettingDialog");
        if (meetingJoinNotifySettingDialog == null) {
            meetingJoinNotifySettingDialog = new MeetingJoinNotifySettingDialog(this);
            meetingJoinNotifySettingDialog.setOpenJoinNotifyButtonClickListener(new FastClickListener() {
                @Override
                protected void onSingleClick(View v) {
                    // Each tap flips the stored preference, and the button follows the new value.
                    boolean isCloseJoinTag = PreferenceUtil.getIsCloseJoinNotifyTag();
                    if (!isCloseJoinTag) {
                        PreferenceUtil.setIsCloseJoinNotifyTag(true);
                        meetingJoinNotifySettingDialog.joinNotifyButtonClosed();
                    } else {
                        PreferenceUtil.setIsCloseJoinNotifyTag(false);
                        meetingJoinNotifySettingDialog.joinNotifyButtonOpen();
                    }
                }

                @Override
                protected void onFastClick(View v) {

                }
            });
            meetingJoinNotifySettingDialog.setOpenQuitNotifyButtonClickListener(new FastClickListener() {
                @Override
                protected void onSingleClick(View v) {
                    boolean isClosequitTag = PreferenceUtil.getIsCloseQuitNotifyTag();
                    if (!isClosequitTag) {
                        PreferenceUtil.setIsCloseQuitNotifyTag(true);
                        meetingJoinNotifySettingDialog.quitNotifyButtonClosed();
                    } else {
                        PreferenceUtil.setIsCloseQuitNotifyTag(false);
                        meetingJoinNotifySettingDialog.quitNotifyButtonOpen();
                    }
                }

                @Override
                protected void onFastClick(View v) {

                }
            });

            // The buttons are synced from preferences only when the dialog is first built. A
            // reused dialog keeps the state set by its own taps.
            boolean isCloseJoinTag = PreferenceUtil.getIsCloseJoinNotifyTag();
            if (!isCloseJoinTag) {
                meetingJoinNotifySettingDialog.joinNotifyButtonOpen();
            } else {
                meetingJoinNotifySettingDialog.joinNotifyButtonClosed();
            }
            boolean isClosequitTag = PreferenceUtil.getIsCloseQuitNotifyTag();
            if (!isClosequitTag) {
                meetingJoinNotifySettingDialog.quitNotifyButtonOpen();
            } else {
                meetingJoinNotifySettingDialog.quitNotifyButtonClosed();
            }

        }
        meetingJoinNotifySettingDialog.show();
    }

    private void showPhoneEnterMeetingMenu() {
        if (null==callIntoMeetingDialog){
            // phoneList is passed only when the dialog is first created. Later changes to the
            // field do not reach an existing dialog.
            callIntoMeetingDialog = new CallIntoMeetingDialog(this,phoneList);
        }
        callIntoMeetingDialog.show();
    }

    /**
     * 根据会议类型-是否主持人-是否全屏等状态，，刷新MoreButtonMenuDialog状态
     * @param isHostControl
     * @param isFullScreeen
     */
    public void changeMoreButtonMenuDialogInIsHost(boolean isHostControl, boolean isFullScreeen) {
        if (moreButtonMenuDialog == null) {
            return;
        }
        // Cloud-server meetings that are not group meetings only get the audio/video state and
        // closeControl. They skip the host and non-host menu setup below.
        boolean moHost = getUcspManager().getIsNeedToCloudMeetingServer();
        if (moHost && !getUcspManager().isGroupMeeting()) {
            // While a switch to audio is in progress, the menu takes the audio layout. In full
            // screen with no switch pending, neither layout call is made.
            if (getUcspManager().isClickVideoToAudio()){
                moreButtonMenuDialog.videoToAudio(isHostControl);
            }else if (!isFullScreeen){
                moreButtonMenuDialog.audioTovideo(isHostControl);
            }
            moreButtonMenuDialog.closeControl();
            return;
        }else {
            if (isHostControl){ //是主持人
                moreButtonMenuDialog.showSecondFunMenu();
                moreButtonMenuDialog.hideApplicationHostButton();

                moreButtonMenuDialog.showDividingLine();
                moreButtonMenuDialog.showObstacleFeedLine();

                if (isFullScreeen) {
                    moreButtonMenuDialog.isInGAFragment();
                } else {

                    // Shown first, then decided again by the appointment check below. The final
                    // visibility depends only on isAppintMentMeeting.
                    moreButtonMenuDialog.showApplicationDelayButton();//显示 申请延期
                    moreButtonMenuDialog.showVideoAudioChangeButton();

                    if (getUcspManager().isAppintMentMeeting()) {//是预约的会议
                        moreButtonMenuDialog.showApplicationDelayButton();//显示申请延期
                    } else {
                        moreButtonMenuDialog.hideApplicationDelayButton();//隐藏申请延期
                    }
                }
            }else {
                moreButtonMenuDialog.hideSecondFunMenu();
                moreButtonMenuDialog.hideDividingLine();
                moreButtonMenuDialog.hideObstacleFeedLine();
                if (isFullScreeen) {
                    moreButtonMenuDialog.isInGAFragment();
                } else {

                    moreButtonMenuDialog.showApplicationHostButton();//显示 申请主持人
                    moreButtonMenuDialog.showVideoAudioChangeButton();
                    if (getUcspManager().isAppintMentMeeting()) {//是预约的会议
                        moreButtonMenuDialog.showApplicationDelayButton();//显示申请延期
                    }else {
                        moreButtonMenuDialog.hideApplicationDelayButton();//隐藏申请延期
                    }
                }
            }
            // Same audio/video choice as the cloud-server branch, applied after the host or
            // non-host menus are set.
            if (getUcspManager().isClickVideoToAudio()){
                moreButtonMenuDialog.videoToAudio(isHostControl);
            }else if (!isFullScreeen){
                moreButtonMenuDialog.audioTovideo(isHostControl);
            }
       }
    }
    private MeetingAbnormalDialog meetingAbnormalDialog;//Abnormal meeting dialog box: end the meeting, return to the meeting
    private MoreButtonMenuSecondDialog moreButtonMenuSecondDialog;//More button second level menu
    private SettingDelayTimeDialog delayTimeDialog;//settingDelayTimeDialog
    private boolean isOpenGroupMemberListFragment = false;

    private ImageView smallVideoShowButton; //small video screen hide button

    public void showMeetingAbnormalDialog() {
        ConfLog.d("UcspConferenceActivity", "showMeetingAbnormalDialog");
        if (meetingAbnormalDialog == null) {
            meetingAbnormalDialog = new MeetingAbnormalDialog(this);
            // The dialog is built once, and the listeners read the field. onFastClick is left
            // empty, so repeated quick taps do nothing.
            meetingAbnormalDialog.setClosedMeetingButtonClickListener(new FastClickListener() {
                @Override
                protected void onFastClick(View view) {
                }
                @Override
                protected void onSingleClick( View view ) {
                    // Dismiss before ending, so the dialog does not stay over the ending screen.
                    meetingAbnormalDialog.dismiss();
                    endConference( false );
                }
            } );

            meetingAbnormalDialog.setReturnMeetingButtonClickListener(new FastClickListener() {
                @Override
                protected void onFastClick(View view) {
                }
                @Override
                protected void onSingleClick( View view ) {
                    meetingAbnormalDialog.dismiss();
                }
            });
        }
        //Close more menu dialog
        if (moreButtonMenuSecondDialog != null) {
            moreButtonMenuSecondDialog.dismiss();
        }

        meetingAbnormalDialog.show();
        // The return button is disabled after every show, including when the dialog is reused.
        meetingAbnormalDialog.setReturnMeetingButtonEnable(false);
        if(handler != null){

            // Pending what==1 messages are dropped before the bars are hidden, so a queued message
            // cannot act on them while the dialog is up.
            handler.removeMessages( BTN_HIDE_QUERY );
            //Hide the control bars while the dialog is shown.
            if (rlVideoBottomProirait != null) {
                setBottomLayoutVisibity(false);
            }

            if (rlVideoHeadProirait != null) {
                ejectUpOrDowmAnimate(rlVideoHeadProirait,0);
            }

        }

        //Close the lengthened dialog box
        if (delayTimeDialog != null) {
            delayTimeDialog.dismiss();
        }

        //Close the reminder dialog box
        if (promptExpiredMenu != null) {
            promptExpiredMenu.setVisibility( View.GONE );
        }

    }

    /**
     * Dismiss meeting abnormal dialog
     */
    public void dismissMeetingAbnormalDialog() {
        if (meetingAbnormalDialog != null) {
            meetingAbnormalDialog.setReturnMeetingButtonEnable( false );
            meetingAbnormalDialog.dismiss();
        }

    }

    /***
     * Hide control bar
     */
    public void beginHideView() {
        // The bars are changed only when no menu or dialog covers them.
        if (rlVideoBottomProirait != null && isBottomAndHeadCanHideAuto()) {

            setBottomLayoutVisibity(true);
            showVideoControlButton();
        }

        // Only media type 2 schedules the hide message.
        if (mediaType == 2) {
            sendHideButtonMessage();
        }
    }

    /**
     * Toast reminder of entering meeting
     * @param name
     * @param resIdenity
     */
    private void joinNotifyToast(String name, int resIdenity){
        // -1 means no identity text. Otherwise the toast reads name + identity + the joined text.
        if(resIdenity!=-1 ){
            ToastUtil.showToast(this, name + getString(resIdenity) + getString(R.string.str_join_meeting));
        }
        else{
            ToastUtil.showToast(this, name + getString(R.string.str_join_meeting));
        }

    }

    /**
     * Toast reminder of leaving the meeting
     * @param name
     * @param resIdenity
     */
    private void leaveNotifyToast(String name,int resIdenity){
        // -1 means no identity text, as in joinNotifyToast.
        if(resIdenity!=-1){
            ToastUtil.showToast(this, name + getString(resIdenity) + getString(R.string.str_leave_meeting));
        }
        else{
            ToastUtil.showToast(this, name + getString(R.string.str_leave_meeting));
        }
    }

    /**
     * Determine whether the top and bottom can be hidden.
     */
    private boolean isBottomAndHeadCanHideAuto() {
        // True only when none of the three dialogs is showing and the details menu is GONE. An
        // INVISIBLE menu still blocks hiding.
        return (moreButtonMenuSecondDialog == null || (moreButtonMenuSecondDialog != null && !moreButtonMenuSecondDialog.isShowing()))
                && (meetingAbnormalDialog == null || (meetingAbnormalDialog != null && !meetingAbnormalDialog.isShowing()))
                && (meetingDetailsDialog == null || (meetingDetailsDialog != null && !meetingDetailsDialog.isShowing()))
                && (meetingDetailsMenu == null || (meetingDetailsMenu != null && meetingDetailsMenu.getVisibility() == View.GONE));
    }

    /**
     * Change the button color of the abnormal meeting dialog.
     * @param isVideo true:Video state false:audio state
     */
    private void changeButtonColor(boolean isVideo) {
        if (meetingAbnormalDialog != null) {
            meetingAbnormalDialog.changeButtonColor(isVideo);
        }

    }

    /**
     * allTipLayout must be non-null. isHideAllButton keeps the last requested state.
     */
    private void hideBottomExceptMic(boolean isHide) {
        isHideAllButton = isHide;
        if(isHide){
            allTipLayout.setVisibility( View.GONE );
            ejectUpOrDowmAnimate(iconMuteHide,0);
            ejectUpOrDowmAnimate(allFunLayout,180  );
            if(smallVideoShowButton!=null)
                smallVideoShowButton.setVisibility( View.GONE );
        }
        else{
            allTipLayout.setVisibility( View.VISIBLE );
            ejectUpOrDowmAnimate(iconMuteHide,114);
            ejectUpOrDowmAnimate(allFunLayout,0  );
            // When the bar returns, the small video button comes back only if it was shown before.
            if(isSmallVideoHideButtonShow){
                if(smallVideoShowButton!=null)
                    smallVideoShowButton.setVisibility( View.VISIBLE );
            }
        }
        svcPageTextViewMovePosition( isHide );

    }

    /**
     * Switch local screen sharing status
     */
    private void OpenOrClosedScreenShare() {
        // The new state is the inverse of the manager's current one. Trace code 40 marks a start
        // and 41 a stop.
        boolean mIsStart = !ucspManager.isScreenShareOpen();
        if (mIsStart) {
            confOperateTrace(40);

        } else {
            confOperateTrace(41);
        }
        screenSharedChanged(mIsStart);

    }

    /***
     * Display meeting details
     */
    private void showDetailsMenu() {

        ConfLog.d( "UcspConferenceActivity", "onclick showDetailsMenu" );
        if (meetingDetailsMenu == null) {
            meetingDetailsMenu = new MeetingDetailsMenu( this );
            // The details menu is added once to the first child of the content frame at full size.
            // Later calls only make it visible again, so it is never added twice.
            ViewGroup rootView = (ViewGroup) ( (FrameLayout) ( getWindow().getDecorView().findViewById( android.R.id.content ) ) ).getChildAt( 0 );
            FrameLayout.LayoutParams params;
            params = new FrameLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT );
            rootView.addView( meetingDetailsMenu, params );
        } else {
            meetingDetailsMenu.setVisibility( View.VISIBLE );
        }
        // Keeps the menu above views added to the same parent after it.
        meetingDetailsMenu.bringToFront();

        //Calculate conference name

        String confName = confNameShow;

        if (TextUtils.isEmpty( confName )) {
            confName = getUcspManager().getConfName();
            if (TextUtils.isEmpty( confName )) {
                String name = cmdCreaterName == null ? "" : cmdCreaterName.getShowName();
                if (name == null) {
                    name = "";
                }

                if (TextUtils.isEmpty( name )) {
                    CallModel callModel = getUcspManager().getCallModel();
                    if (callModel != null) {
                        CmdSenderName createrName = callModel.createrName;
                        if (createrName != null) {
                            name = createrName.getShowName();
                            if (name == null) {
                                name = "";
                            }
                        }

                    }
                }
                confName = String.format( getString( R.string.conf_meeting_theme_hint ), name );
            }
        }

        meetingDetailsMenu.setMeetingInitiatorContent( confName );
        String confNumber = this.conferenceNumber;

        String confPassWord = this.conferencePassWord;

        if (TextUtils.isEmpty( confNumber )) {
            confNumber = getUcspManager().getCurrentConfNum();
        }
        meetingDetailsMenu.setConferenceNumberTextViewContent( getString( R.string.conf_video_meeting_id ) + confNumber );
        if (!TextUtils.isEmpty( confPassWord )) {
            meetingDetailsMenu.setConferencePasswordTextViewContent( confPassWord );
        } else {
            //The password follows the "*" in the conference uri
            String callToUri = getUcspManager().getCurrentConfUri();
            int index = callToUri.indexOf( "*" );
            if ((!TextUtils.isEmpty( callToUri )) && index != -1) {
                confPassWord = callToUri.substring( callToUri.indexOf( "*" ) + 1, callToUri.length() );
            }

            if (!TextUtils.isEmpty( confPassWord )) {
                meetingDetailsMenu.setConferencePasswordTextViewContent( confPassWord );
            } else {
                meetingDetailsMenu.setConferencePasswordTextViewContent( "" );
            }

        }
        try {
            String realEndTime = this.meetingEndTime;

            String realStartTime = this.meetingStartTime;
            
            String endTimeStr = "";
            String startTimeStr = "";
            long endTime = 0;
            long startTime = 0;
            if (!TextUtils.isEmpty( realEndTime )) {
                endTime = TimeUtil.convertGMTTime( realEndTime );
                SimpleDateFormat formatEndTime  = new SimpleDateFormat( getString(R.string.conf_meeting_detail_time_end) );
                endTimeStr = formatEndTime.format(endTime);
            }else{
                // realEndTime is reassigned here, so the later check on it covers both the field
                // and the manager's appointment end time.
                realEndTime = getUcspManager().getAppointEndTime();
                if(!TextUtils.isEmpty( realEndTime )){
                    endTime = TimeUtil.gmtConvertLong( realEndTime );
                    SimpleDateFormat formatEndTime  = new SimpleDateFormat( getString(R.string.conf_meeting_detail_time_end) );
                    endTimeStr = formatEndTime.format(endTime);
                }
            }
            if (!TextUtils.isEmpty( realStartTime )) {
                startTime = TimeUtil.convertGMTTime( realStartTime );
                SimpleDateFormat formatStartTime  = new SimpleDateFormat( getString(R.string.conf_meeting_detail_time_start) );
                startTimeStr = formatStartTime.format(startTime);
            }else{
                String managerStartTime = getUcspManager().getStartTime();
                if(!TextUtils.isEmpty( managerStartTime )) {
                    startTime = TimeUtil.gmtConvertLong( managerStartTime );
                    SimpleDateFormat formatStartTime  = new SimpleDateFormat( getString(R.string.conf_meeting_detail_time_start) );
                    startTimeStr = formatStartTime.format(startTime);
                }
            }
            // With no end time from either source, only the start time and zone are shown. If
            // parsing throws, no time line is set, but the menu is still shown below.
            if (!TextUtils.isEmpty( realEndTime )) {
                if(TimeUtil.isNextDayStartAndEnd(  startTime ,  endTime )){

                    meetingDetailsMenu.setStartAndEndTimeContent( getString( R.string.conf_meeting_detail_meeting_time )
                            + startTimeStr + endTimeStr + " " + TimePickerUtils.getMoreDay( startTime, endTime)+ " (" + TimePickerUtils.getCurrentTimeZone() + ")" );
                }else {

                    meetingDetailsMenu.setStartAndEndTimeContent( getString( R.string.conf_meeting_detail_meeting_time )
                            + startTimeStr + endTimeStr + " (" + TimePickerUtils.getCurrentTimeZone() + ")" );
                }
            } else {

                meetingDetailsMenu.setStartAndEndTimeContent( getString( R.string.conf_meeting_detail_meeting_time )
                        + startTimeStr + " (" + TimePickerUtils.getCurrentTimeZone() + ")" );
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        meetingDetailsMenu.setVisibility( View.VISIBLE );

        if (tvVideoTitle != null) {
            tvVideoTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.video_meeting_detials_button, 0);
        }
        EventBus.getDefault ().post (new MeetingTitleEvent(3));

        if (handler != null) {

            handler.removeMessages( BTN_HIDE_QUERY );
            //Hide the control bars while the details are shown.
            if (rlVideoBottomProirait != null) {
                setBottomLayoutVisibity(false);
            }

            if (rlVideoHeadProirait != null) {
                ejectUpOrDowmAnimate(rlVideoHeadProirait,0  );
            }
        }

        //When the member list fragment is opened
        if (isOpenGroupMemberListFragment) {
            meetingDetailsMenu.setVisibility( View.GONE );
            meetingDetailsMenu.afterGoneBehavior();
            EventBus.getDefault ().post (new MeetingTitleEvent(1));
            isDelayShowDetails = true;

        }

        // Details are requested only while none are held. The request id is kept in
        // getConfInfoReqId, and isClickGetDetail marks the request as started by this click.
        if (confInfo == null) {

            isClickGetDetail = true;

            CallConferenceBook callConferenceBook = new CallConferenceBook();
            callConferenceBook.callID = UcspManager.getInstance().getCurrentCallId();
            callConferenceBook.confID = confId;
            String confUri = UcspManager.getInstance().getCurrentConfNum();
            if (!TextUtils.isEmpty( confUri )) {
                // Strips the scheme and host from the conference number. Example: "sip:1234@host"
                // gives "1234". Only a ':' or '@' after position 0 is cut.
                int poissionEnd = confUri.indexOf( ":" );
                if (poissionEnd > 0) {
                    confUri = confUri.substring( poissionEnd + 1 );
                }
                poissionEnd = confUri.indexOf( "@" );
                if (poissionEnd > 0) {
                    confUri = confUri.substring( 0, poissionEnd );
                }
            }
            callConferenceBook.confUri = confUri;
            //Retrieve meeting details
            getConfInfoReqId = UcspManager.getInstance().getConfDetail( callConferenceBook );

        }
    }

    /**
     * Apply to extend the meeting time
     *
     */
    private void applyProLongTime(int delayTime) {
        ConfLog.d( "UcspConferenceActivity", "onclick applyProLongTime" );

        CallConferenceBook callConferenceBook = new CallConferenceBook();
        callConferenceBook.callID = UcspManager.getInstance().getCurrentCallId();
        callConferenceBook.confID = confId;
        callConferenceBook.prolongTime = delayTime;

        // Same scheme and host stripping as in showDetailsMenu: "sip:1234@host" gives "1234".
        String confUri = UcspManager.getInstance().getCurrentConfNum();
        if (!TextUtils.isEmpty( confUri )) {
            int poissionEnd = confUri.indexOf( ":" );
            if (poissionEnd > 0) {
                confUri = confUri.substring( poissionEnd + 1 );
            }
            poissionEnd = confUri.indexOf( "@" );
            if (poissionEnd > 0) {
                confUri = confUri.substring( 0, poissionEnd );
            }
        }
        callConferenceBook.confUri = confUri;
        //Request to prolong the meeting
        getUcspManager().prolongTime( callConferenceBook );

        // Requires delayTimeDialog to be non-null. It is dismissed right after the request is
        // sent, without waiting for a result.
        delayTimeDialog.dismiss();

    }

    /**
     * Show the red dot on the more button for new features
     */
    private void checkFirstClickMore(){
        if(moreNewTips == null)
            return;
        //Initial state: hidden
        moreNewTips.setVisibility( View.GONE );

        //No red dot for meetings through the cloud meeting server
        if(UcspManager.getInstance().getIsNeedToCloudMeetingServer()){
            return;
        }

        //New notify setting feature
        if(PreferenceUtil.getMeetingNotifySettingButtonFirstTag())
        {

            if ( getUcspManager().isGroupMeeting() )
            {
                //Video meeting

                if ( getUcspManager().getCurrentMediaType() == 2 ) {

                    moreNewTips.setVisibility(View.VISIBLE);
                } else if ( getUcspManager().getCurrentMediaType() ==1 ) {
                    //Audio meeting: only after switching from video to audio

                    if(getUcspManager().isClickVideoToAudio()){
                        moreNewTips.setVisibility(View.VISIBLE);
                    }
                }
            }
            else if ( getUcspManager().isAppintMentMeeting() )
            {
                //Appointment meeting
                moreNewTips.setVisibility(View.VISIBLE);
            }
            else if ( getUcspManager().isInstantMeeting() )
            {
                //Instant meeting
                moreNewTips.setVisibility(View.VISIBLE);

            }
        }

        //Prolong time red dot for the sponsor
        if ( getUcspManager().isSponsor() && PreferenceUtil.getMeetingDelayTimeButtonFirstTag() )
        {
            //Only appointment meetings can be prolonged
            if (UcspManager.getInstance().isAppintMentMeeting() && getUcspManager().isAppintMentMeeting() )
            {
                moreNewTips.setVisibility( View.VISIBLE );
            }
        }

    }

    /**
     * Hide the red dot after the more button is clicked.
     */
    public void hadClickMoreButton(){
        if(moreNewTips != null){
            moreNewTips.setVisibility( View.GONE );
        }
    }

    /**
     * Clear the first-time flags of the new setting and prolong features.
     */
    public void closedNewSettingAndProlongTip(){
        // Nothing is cleared until the more menu has been created. The sponsor clears both flags,
        // other members only the notify flag.
        if(getUcspManager().isSponsor() && moreButtonMenuSecondDialog != null){
            if(PreferenceUtil.getMeetingNotifySettingButtonFirstTag()){
                PreferenceUtil.setMeetingNotifySettingButtonFirstTag(false);
            }
            if(PreferenceUtil.getMeetingDelayTimeButtonFirstTag()){
                PreferenceUtil.setMeetingDelayTimeButtonFirstTag(false);
            }
        }else if(!getUcspManager().isSponsor() && moreButtonMenuSecondDialog != null){
            //Other members
            if(PreferenceUtil.getMeetingNotifySettingButtonFirstTag()){
                PreferenceUtil.setMeetingNotifySettingButtonFirstTag(false);
            }
        }

    }

    /****
     * MoreButtonMenuSecondDialog more menu, share, audio and video switch, mute, etc.
     */
    public void showMoreButtonSecondMenu(boolean isVideoMeetingOpenAfter, boolean isGroup) {

        ConfLog.d( "UcspConferenceActivity",
                " isNeedToCloudMeetingServer:" + getUcspManager().getIsNeedToCloudMeetingServer() );

        if (moreButtonMenuSecondDialog == null) {
            moreButtonMenuSecondDialog = new MoreButtonMenuSecondDialog( this );
            int currentOrientation = getUcspManager().getCurrentOrientation();
            // Orientation is read only when the menu is first built. A reused menu keeps the
            // layout it was built with.
            boolean isLandscape = (currentOrientation == UcspConstant.ORIENTATION_LANDSCAPE ||  currentOrientation == UcspConstant.ORIENTATION_REVERSE_LANDSCAPE);
            if (isLandscape) {
                moreButtonMenuSecondDialog.changeLandscape();
            } else {
                moreButtonMenuSecondDialog.changePortrait();
            }
        }

        //Assign values to meeting information

        changeMoreButtonMenuDialogInIsHost2( isVideoMeetingOpenAfter, isGroup );

        moreButtonMenuSecondDialog.show();

        //Hide the red dot of the more button
        hadClickMoreButton();

        if (handler != null) {
            handler.removeMessages( BTN_HIDE_QUERY );
            //Hide the control bars while the menu is shown.
            if (rlVideoBottomProirait != null) {
                setBottomLayoutVisibity( false);
            }

            if (rlVideoHeadProirait != null) {
                ejectUpOrDowmAnimate( rlVideoHeadProirait,0  );
            }
        }
    }
    /**
     * This is an index into the adapter's fragments. Index 0 is the shared page once it exists.
     */
    private int moreParticipantsPagerPosition;

    /**
     * This picks the menu layout from four things: the cloud-server flag, host or not, meeting
     * kind and media type. Group meetings test media type 2, while appointment and instant
     * meetings test 1. If none of the three kinds match, the menu is left unchanged, and nothing
     * happens while the dialog is null.
     */
    public void changeMoreButtonMenuDialogInIsHost2(final boolean isHost, boolean isFromGAFragment) {
        ConfLog.d("UcspConferenceActivity", " isNeedToCloudMeetingServer:" + getUcspManager().getIsNeedToCloudMeetingServer() + " isHost:" + isHost + " isFromGAFragment:" + isFromGAFragment + " isGroupMeeting:" + getUcspManager().isGroupMeeting() + " isAppintMentMeeting:" + getUcspManager().isAppintMentMeeting() + " isInstantMeeting:" + getUcspManager().isInstantMeeting());
        if (moreButtonMenuSecondDialog != null) {
            // A call from the GA fragment always takes the unshielded path, even when the cloud
            // server is needed.
            if (getUcspManager().getIsNeedToCloudMeetingServer() && !isFromGAFragment) {
                if (isHost) {
                    if (getUcspManager().isGroupMeeting()) {
                        if (getUcspManager().getCurrentMediaType() == 2) {
                            moreButtonMenuSecondDialog.groupHostVideoShielded();
                        } else {
                            moreButtonMenuSecondDialog.groupHostVideoToAudioShielded();
                        }
                    } else if (getUcspManager().isAppintMentMeeting()) {
                        if (getUcspManager().getCurrentMediaType() == 1) {
                            moreButtonMenuSecondDialog.appintmentHostAudioShielded();
                        } else {
                            moreButtonMenuSecondDialog.appintmentHostVidoeShielded();
                        }
                    } else if (getUcspManager().isInstantMeeting()) {
                        if (getUcspManager().getCurrentMediaType() == 1) {
                            moreButtonMenuSecondDialog.instantHostAudioShielded();
                        } else {
                            moreButtonMenuSecondDialog.instantHostVidoeShielded();
                        }
                    }
                } else {
                    if (getUcspManager().isGroupMeeting()) {
                        if (getUcspManager().getCurrentMediaType() == 2) {
                            moreButtonMenuSecondDialog.groupNotHostVideoShielded();
                        } else {
                            moreButtonMenuSecondDialog.groupNotHostVideoToAudioShielded();
                        }
                    } else if (getUcspManager().isAppintMentMeeting()) {
                        if (getUcspManager().getCurrentMediaType() == 1) {
                            moreButtonMenuSecondDialog.appintmentNotHostAudioShielded();
                        } else {
                            moreButtonMenuSecondDialog.appintmentNotHostVidoeShielded();
                        }
                    } else if (getUcspManager().isInstantMeeting()) {
                        if (getUcspManager().getCurrentMediaType() == 1) {
                            moreButtonMenuSecondDialog.instantNotHostAudioShielded();
                        } else {
                            moreButtonMenuSecondDialog.instantNotHostVidoeShielded();
                        }
                    }
                }
            } else {
                if (isHost) {
                    // From the GA fragment only the group audio layout is used, whatever the
                    // meeting kind.
                    if (isFromGAFragment) {
                        moreButtonMenuSecondDialog.groupHostAudio();
                    } else {
                        if (getUcspManager().isGroupMeeting()) {
                            if (getUcspManager().getCurrentMediaType() == 2) {
                                moreButtonMenuSecondDialog.groupHostVideoUnshielded();
                            } else {
                                moreButtonMenuSecondDialog.groupHostVideoToAudioUnshielded();
                            }
                        } else if (getUcspManager().isAppintMentMeeting()) {
                            if (getUcspManager().getCurrentMediaType() == 1) {
                                moreButtonMenuSecondDialog.appintmentHostAudioUnshielded();
                            } else {
                                moreButtonMenuSecondDialog.appintmentHostVidoeUnshielded();
                            }
                        } else if (getUcspManager().isInstantMeeting()) {
                            if (getUcspManager().getCurrentMediaType() == 1) {
                                moreButtonMenuSecondDialog.instantHostAudioUnshielded();
                            } else {
                                moreButtonMenuSecondDialog.instantHostVidoeUnshielded();
                            }
                        }
                    }
                } else {
                    if (isFromGAFragment) {
                        moreButtonMenuSecondDialog.groupNotHostAudio();
                    } else {
                        if (getUcspManager().isGroupMeeting()) {
                            if (getUcspManager().getCurrentMediaType() == 2) {
                                moreButtonMenuSecondDialog.groupNotHostVideoUnshielded();
                            } else {
                                moreButtonMenuSecondDialog.groupNotHostVideoToAudioUnshielded();
                            }
                        } else if (getUcspManager().isAppintMentMeeting()) {
                            if (getUcspManager().getCurrentMediaType() == 1) {
                                moreButtonMenuSecondDialog.appintmentNotHostAudioUnshielded();
                            } else {
                                moreButtonMenuSecondDialog.appintmentNotHostVidoeUnshielded();
                            }
                        } else if (getUcspManager().isInstantMeeting()) {
                            if (getUcspManager().getCurrentMediaType() == 1) {
                                moreButtonMenuSecondDialog.instantNotHostAudioUnshielded();
                            } else {
                                moreButtonMenuSecondDialog.instantNotHostVidoeUnshielded();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * This clears the first-use flags. A sponsor clears both the notify-setting and delay-time
     * flags, others only the notify-setting flag. Nothing happens while the dialog is null.
     */
    public void closedNewSettingAndProlongTip2() {
        if (getUcspManager().isSponsor() && moreButtonMenuSecondDialog != null) {
            if (PreferenceUtil.getMeetingNotifySettingButtonFirstTag()) {
                PreferenceUtil.setMeetingNotifySettingButtonFirstTag(false);

            }
            if (PreferenceUtil.getMeetingDelayTimeButtonFirstTag()) {
                PreferenceUtil.setMeetingDelayTimeButtonFirstTag(false);
            }
        } else if (!getUcspManager().isSponsor()&& moreButtonMenuSecondDialog != null){
            if (PreferenceUtil.getMeetingNotifySettingButtonFirstTag()) {
                PreferenceUtil.setMeetingNotifySettingButtonFirstTag(false);
            }
        }
    }

    /**
     * pos is the index of the item in the more-menu. Unknown values do nothing.
     */
    public void moreMenuClick(View view, int pos) {
        switch (pos) {
            case UcspConstant.MORE_MENU_ADD_PARTICIPANTS: {
                if (UcspManager.getInstance().isGroupMeeting()) {
                    addMember();
                } else {
                    addParticipant();
                }
                moreButtonMenuSecondDialog.dismiss();
            }
            break;

            case UcspConstant.MORE_MENU_SEND_CHAT: {
                shareToChat();
                moreButtonMenuSecondDialog.dismiss();
            }
            break;
            case UcspConstant.MORE_MENU_CHAT: {
                moreButtonMenuSecondDialog.dismiss();
            }
            break;
            case UcspConstant.MORE_MENU_SWITCHING_AUDIO: {
                ConfLog.d("UcspConferenceActivity", "onclick changeVideoToAudio isVideoToAudio = " + UcspManager.getInstance().isClickVideoToAudio() + "UcspManager.isConnected() = " + UcspManager.getInstance().isConnected());
                // A switch already in progress, an away state or no connection all return without
                // closing the menu. The flag is set before changeVideoToAudio, so repeated taps
                // are dropped.
                if (UcspManager.getInstance().isClickVideoToAudio()) {
                    return;
                }
                if (getUcspManager().isIsAway()) {
                    ToastUtil.showToast(getBaseContext(), R.string.ucsp_switch_audio_failed_reason_not_connected);
                    return;
                }
                if (UcspManager.getInstance().isConnected()) {
                    showDealingProgress(getString(R.string.ucsp_switching), false);
                    UcspManager.getInstance().setClickVideoToAudio(true);
                    getUcspManager().changeVideoToAudio();
                    confOperateTrace(50);
                } else {
                    return;
                }
                moreButtonMenuSecondDialog.dismiss();
            }
            break;

            case UcspConstant.MORE_MENU_SETTING: {
                // The menu is closed before the next dialog opens, and only then is the button
                // marked as used.
                moreButtonMenuSecondDialog.dismiss();
                showMeetingJoinNotifySettingDialog();
                moreButtonMenuSecondDialog.hadClickSettingButton();
            }
            break;
            case UcspConstant.MORE_MENU_APPLY_HOST: {
                // The view's clickability is changed before the request starts, and the selection
                // screen opens with request code 1.
                TimePickerUtils.setViewClickableDelayed(view, false);
                showDealingProgress();
                UcspManager.getInstance().applyToBeChairman();
                EventBus.getDefault().post(new ConfClickEvent(UcspConstant.CONF_CLICK_TRANSFER_HOST));
                moreButtonMenuSecondDialog.dismiss();
            }
            break;

            case UcspConstant.MORE_MENU_DELAY_TIME: {
                moreButtonMenuSecondDialog.dismiss();
                showDelayTimeMenu();
                moreButtonMenuSecondDialog.hadClickDelayTimeButton();
            }
            break;
            case UcspConstant.MORE_MENU_TRANSFORE_HOST: {
                TimePickerUtils.setViewClickableDelayed(view, false);
                Intent intent = new Intent(UcspConferenceActivity.this, SelectConfHostActivity.class);
                startActivityForResult(intent, 1);
                moreButtonMenuSecondDialog.dismiss();
            }
            break;
            case UcspConstant.MORE_MENU_ENTER_BY_PHONE:
                moreButtonMenuSecondDialog.dismiss();
                showPhoneEnterMeetingMenu();
                break;
            default:
                break;
        }
    }

    /**
     * This animates from the current offset to the target dip value over 300 ms and makes the view
     * visible when it ends. When allFunLayout goes to 180 the page fragment is told the bottom
     * menu is closed, and at 0 that it is open. Other targets such as 114 leave the fragment
     * alone.
     */
    private void ejectUpOrDowmAnimate(final View view, float translate) {
        final float fromY = view.getTranslationY();
        ViewAnimator.animate(view)
                .translationY(fromY, DisplayUtil.dip2px(translate))
                .interpolator(new AccelerateInterpolator())
                .duration(300)
                .onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {

                        view.setVisibility(View.VISIBLE);
                    }
                })
                .start();

        if (useSvcFrame && moreParticipantsPagerAdapter != null) {
            // This is an exact float match, so callers must pass exactly 180 or 0.
            if (view != null & view == allFunLayout && translate == 180) {
                if (moreParticipantsPagerAdapter.getPositionFragment(moreParticipantsPagerPosition)) {
                    moreParticipantsPagerAdapter.getFragments().get(moreParticipantsPagerPosition).hideOrShowSmallWindowShowButton(false);
                    moreParticipantsPagerAdapter.getFragments().get(moreParticipantsPagerPosition).setBottomMenuOpen(false);
                    moreParticipantsPagerAdapter.getFragments().get(moreParticipantsPagerPosition).modifyInfoLocation(false);
                }
            } else if (view != null & view == allFunLayout && translate == 0) {
                if (moreParticipantsPagerAdapter.getPositionFragment(moreParticipantsPagerPosition)) {
                    moreParticipantsPagerAdapter.getFragments().get(moreParticipantsPagerPosition).hideOrShowSmallWindowShowButton(true);
                    moreParticipantsPagerAdapter.getFragments().get(moreParticipantsPagerPosition).setBottomMenuOpen(true);
                    moreParticipantsPagerAdapter.getFragments().get(moreParticipantsPagerPosition).modifyInfoLocation(true);
                }
            }
        }
    }

    /**
     * In both cases iconMuteHide ends at 114. Hiding does not change rlVideoBottomProirait.
     */
    private void setBottomLayoutVisibity(boolean isBottomVisibility) {
        if (isBottomVisibility) {
            rlVideoBottomProirait.setVisibility(View.VISIBLE);
            allTipLayout.setVisibility(View.VISIBLE);
            ejectUpOrDowmAnimate(iconMuteHide, 114);
            ejectUpOrDowmAnimate(allFunLayout, 0);
        } else {
            allTipLayout.setVisibility(View.GONE);
            ejectUpOrDowmAnimate(iconMuteHide, 114);
            ejectUpOrDowmAnimate(allFunLayout, 180f);
        }

    }

    public void hideOrShowLocalAndRemoteSmallVideo() {

        // isSmallVideoShow is a Boolean and is unboxed here, so it must be set before this call or
        // it throws.
        if (!isSmallVideoShow) {
            if (smallVideoShowButton != null) {
                smallVideoShowButton.setVisibility(View.GONE);
            }
        } else {
            if (smallVideoShowButton != null && isSmallVideoHideButtonShow) {
                smallVideoShowButton.setVisibility(View.VISIBLE);
                showOrHideSmallVideoWindowInArrow(false);
            }
        }
    }

    /**
     * @param isSmallVideoWindowVisible 是否显示小视频窗口，false 时把小窗口缩为 1x1
     */
    public void showOrHideSmallVideoWindowInArrow(boolean isSmallVideoWindowVisible) {
        ConfLog.d("UcspConferenceActivity", "showOrHideSmallVideoWindowInArrow isShow:" + isSmallVideoWindowVisible + " isSmallVideoShow:" + isSmallVideoShow);
        if (isSmallVideoWindowVisible) {
            // At orientation 0 or 180 the small window is 101 by 180, and otherwise 180 by 101.
            // The frame and both surfaces always get the same size.
            if (getUcspManager().getCurrentOrientation() == UcspConstant.ORIENTATION_PORTRAIT | getUcspManager().getCurrentOrientation() == UcspConstant.ORIENTATION_REVERSE_PORTRAIT) {
                getUcspManager().resetViewLayoutParams(flSmallVideo, UcspConstant.SMALL_VIDEO_WIDTH, UcspConstant.SMALL_VIDEO_HEIGHT);
                getUcspManager().resetViewLayoutParams(smallLocalVideo, UcspConstant.SMALL_VIDEO_WIDTH, UcspConstant.SMALL_VIDEO_HEIGHT);
                getUcspManager().resetViewLayoutParams(smallRemoteVideo, UcspConstant.SMALL_VIDEO_WIDTH, UcspConstant.SMALL_VIDEO_HEIGHT);
            } else {
                getUcspManager().resetViewLayoutParams(flSmallVideo, UcspConstant.SMALL_VIDEO_HEIGHT, UcspConstant.SMALL_VIDEO_WIDTH);
                getUcspManager().resetViewLayoutParams(smallLocalVideo, UcspConstant.SMALL_VIDEO_HEIGHT, UcspConstant.SMALL_VIDEO_WIDTH);
                getUcspManager().resetViewLayoutParams(smallRemoteVideo, UcspConstant.SMALL_VIDEO_HEIGHT, UcspConstant.SMALL_VIDEO_WIDTH);
            }
        }else {
            getUcspManager().resetViewLayoutParams(flSmallVideo,1,1);
            getUcspManager().resetViewLayoutParams(smallLocalVideo,1,1);
            getUcspManager().resetViewLayoutParams(smallRemoteVideo,1,1);
        }
    }

    /**
     * The member list is fetched on a worker thread and applied through the handler. The
     * synchronized lock covers only the scheduling, not the later work. svcMemberList is written
     * from the worker thread.
     */
    private synchronized void updateParticipantsInfoSvc( final boolean isOpenSecondary) {
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                final List<ConfMember> tempList = getUcspManager().getSvcConnectedMemberList();
                svcMemberList =tempList;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateParticipantsInfoSvcByHandler(tempList,isOpenSecondary);
                    }
                });
            }
        });
    }

    /**
     * This runs on the handler thread. It first detaches the surface callbacks and the touch
     * listener from the small window. It then stops if the list or any pager part is missing.
     */
    private synchronized void updateParticipantsInfoSvcByHandler(List<ConfMember> tempList,boolean isOpenSecondary) {
        UcsLog.d("UcspConferenceActivity", "updateParticipantsInfoSvc tempList.size:" + tempList.size() + " isOpenSecondary:" + isOpenSecondary);
        if (smallLocalSurfaceHolder != null) {
            inConferenceLinearLayout.setOnTouchListener(null);
            smallRemoteSurfaceHolder.removeCallback(remoteCallBack);
            bigLocalSurfaceHolder.removeCallback(localCallBack);
            bigRemoteSurfaceHolder.removeCallback(remoteCallBack);
            showOrHideSmallVideoWindow(false);
        }
        if (tempList == null || moreParticipantsPagerAdapter == null || bottomCircleIndicatorRecyclerAdapter == null || videoAndSharedViewPager == null) {
            return;
        }

        if (getUcspManager().isSecondaryVideoOpen() && !getUcspManager().isHadSecondaryVideo()) {
            secondaryVideoChanged(false);
        }
        // With more than two members the secondary view is forced on, whatever the caller passed.
        if (tempList.size() > 2) {
            isOpenSecondary = true;
        }
        this.isOpenSecondary = isOpenSecondary;

        List<SvcMoreParticipantsFragment> fragments = new ArrayList<>();
        if (moreParticipantsPagerAdapter != null && moreParticipantsPagerAdapter.getFragments() != null) {
            fragments = moreParticipantsPagerAdapter.getFragments();
        } else {
            fragments = new ArrayList<>();
            if (moreParticipantsPagerAdapter != null) {
                moreParticipantsPagerAdapter.setFragments(fragments);
            }

        }

        // One member is left out of the grid count and four videos fill a page. Example: 10
        // members give 9 videos, so totalPage is 2 and lastPageNum is 1; the shared page then
        // raises totalPage to 3, so fragments 0 to 3 are needed.
        int allVideoNum = tempList.size() - 1;
        int totalPage = allVideoNum / 4;
        int lastPageNum = allVideoNum % 4;
        if (moreParticipantsPagerAdapter.isHaveShapeScreen()) {
            totalPage = totalPage + 1;
        } else {
            if (!moreParticipantsPagerAdapter.isHaveShapeScreen()) {

            }
        }
        // The first time through, the shared-screen fragment of type 0 goes in at index 0. Every
        // video page moves right by one, so the current position is moved with it to keep pointing
        // at the same page. Either branch adds one page, so totalPage always counts the shared
        // page.
        if (!moreParticipantsPagerAdapter.isHaveShapeScreen()) {
            SvcMoreParticipantsFragment conferenceSharedFile = new SvcMoreParticipantsFragment();
            conferenceSharedFile.setType(0);
            moreParticipantsPagerAdapter.setHaveShapeScreen(true);
            moreParticipantsPagerAdapter.insertFragment(0, conferenceSharedFile);
            moreParticipantsPagerPosition = moreParticipantsPagerPosition + 1;
            totalPage = totalPage + 1;
        }
        // When the shared page is turning off and the pager sits on it, it moves to page 1. If it
        // is on page 1 but left partly swiped, jumping to 0 and back snaps it into place.
        if (videoAndSharedViewPager.isHadShapeScreen() && !isOpenSecondary) {
            if (videoAndSharedViewPager.getCurrentItem() == 0) {
                videoAndSharedViewPager.setCurrentItem(1, false);
            } else if (videoAndSharedViewPager.getCurrentItem() == 1) {
                if (videoAndSharedViewPager.isCanScrollble() && videoAndSharedViewPager.isPartialLeftSlip()) {
                    int curItem = videoAndSharedViewPager.getCurrentItem();
                    videoAndSharedViewPager.setCurrentItem(0, false);
                    videoAndSharedViewPager.setCurrentItem(curItem, false);
                }
            }
        }
        videoAndSharedViewPager.setHadShapeScreen(isOpenSecondary);

        // This grows the adapter until it holds totalPage + 1 fragments. It assumes that
        // addFragment extends this same list, because the later get(i) loop reads up to index
        // totalPage.
        for (int iFragment = fragments.size(); iFragment <= totalPage; iFragment++) {
            SvcMoreParticipantsFragment svcMoreParticipantsFragment = new SvcMoreParticipantsFragment();
            svcMoreParticipantsFragment.setType(1);
            moreParticipantsPagerAdapter.addFragment(svcMoreParticipantsFragment);
        }
        // This trims surplus pages from the end. If the page being shown is one of them, the pager
        // is moved off it before it is removed.
        for (int iFragment = fragments.size() - 1; iFragment > totalPage; iFragment--) {
            if (moreParticipantsPagerPosition==iFragment) {
                svcPageSisappearsGotoPage();
            }
            moreParticipantsPagerAdapter.removeFragment(iFragment);
        }
        svcPageNum = totalPage;
        this.lastPageNum = lastPageNum;
        // Every index from 0 to totalPage must exist here, so this only holds after the two loops
        // above.
        for (int i = 0; i <= totalPage; i++) {
            fragments.get(i).setBeforeLoadUserInfo(i);
        }
        UcsLog.d("UcspConferenceActivity", "updateParticipantsInfoSvc circleBottom; moreParticipantsPagerPosition:" + moreParticipantsPagerPosition + " totalPage:" + totalPage);

        if (!isOpenSecondary) {
            // Without the secondary view, the shared page at 0 is not counted, so the position is
            // shown as is over svcPageNum. With it, both are shown one higher. Example: position 2
            // and 3 pages give "2/3" or "3/4".
            svcPageTextView.setText(String.valueOf(moreParticipantsPagerPosition) + "/" + String.valueOf(svcPageNum));
        } else {
            svcPageTextView.setText(String.valueOf(moreParticipantsPagerPosition + 1) + "/" + String.valueOf(svcPageNum + 1));
        }
        // This is done only on the first update: it opens the current page, or page 0 when the
        // secondary view is on. It is then never repeated.
        if (videoAndSharedViewPager != null && firstEnterSvc) {
            videoAndSharedViewPager.setCurrentItem(moreParticipantsPagerPosition, false);
            if (isOpenSecondary) {
                videoAndSharedViewPager.setCurrentItem(0, false);
            }
            firstEnterSvc = false;
        }
        showOrHidecircleIndicator();
    }

    /**
     * The page label is hidden when there is only one page and no shared page. It is also hidden
     * when the current type 1 page shows one video full screen.
     */
    private void showOrHidecircleIndicator() {
        if (useSvcFrame && videoAndSharedViewPager != null && svcPageTextView != null) {
            if (svcPageNum == 1 && !videoAndSharedViewPager.isHadShapeScreen()) {
                svcPageTextView.setVisibility(View.GONE);
            } else {
                svcPageTextView.setVisibility(View.VISIBLE);
            }
            if (moreParticipantsPagerAdapter != null && moreParticipantsPagerAdapter.getPositionFragment(moreParticipantsPagerPosition)) {
                SvcMoreParticipantsFragment positionFragment = moreParticipantsPagerAdapter.getFragments().get(moreParticipantsPagerPosition);
                if (positionFragment.isOneVideoFull() && positionFragment.getType() == 1) {
                    svcPageTextView.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * 大窗
     */
    private SurfaceView bigRemoteVideo;
    /**
     * 大窗SurfaceHolder
     */
    private SurfaceHolder bigRemoteSurfaceHolder;
    /**
     * 大窗And小窗布局
     */
    private ViewGroup inConferenceLinearLayout;
    /**
     * 全屏切换按钮
     */
    private ImageView fullscreenExit;
    /**
     * 多人多组件适配工厂
     */
    private ConfMoreParticipantsPagerAdapter moreParticipantsPagerAdapter;
    /**
     * viewPager的下标点
     */
    private RecyclerView circleIndicatorRecyclerView;
    /**
     * svc多人页面切换界面
     */
    private ScrollableViewPager videoAndSharedViewPager;
    /**
     * 全屏组
     */
    private ConfMember bigConfMember;
    int screenWidth, screenHeight;
    /**
     * Index of the last member on the final page, so that page holds lastPageNum + 1 members.
     */
    private int lastPageNum;

    /**
     * Runs on the main thread because it changes views and pager state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealEvent(FullScreenEvent event) {
        UcsLog.d("UcspConferenceActivity", "dealEvent FullScreenEvent; event:" + event);
        if (null == event) {
            return;
        }
        if (event.isFull()) {
            UcsLog.d("UcspConferenceActivity", "dealEvent FullScreenEvent; event.isFull():" + true);
            if (null != circleIndicatorRecyclerView) {
                circleIndicatorRecyclerView.setVisibility(View.GONE);
                // svcPageTextView is hidden only when the indicator view exists, so both change
                // together.
                svcPageTextView.setVisibility(View.GONE);
            }
            List<SvcMoreParticipantsFragment> fragments = moreParticipantsPagerAdapter.getFragments();
            if (fragments != null) {
                // Full screen always uses pager item 1, the same item selected just below.
                SvcMoreParticipantsFragment fragment = fragments.get(1);
                if (fragment != null) {
                    videoAndSharedViewPager.setCurrentItem(1, false);
                    bigConfMember = event.getConfMember();
                    fragment.fullScreen(true, event.getPosition(), true, bigConfMember, null);
                    fragment.setOneVideoFull(true);
                    // Swiping stays off while one video is full screen; the non-full branch turns
                    // it back on.
                    videoAndSharedViewPager.setCanScrollble(false);
                }
            }
        } else {
            UcsLog.d("UcspConferenceActivity", "dealEvent FullScreenEvent; event.isFull():" + false);
            if (null != svcMemberList) {
                int index = -1;
                // With no full-screen member, index stays -1 and the current page is kept; only
                // the indicator and swiping are restored.
                if (null != bigConfMember) {
                    index = membersInMeetingIndex(svcMemberList, bigConfMember.getUserUri());
                }
                if (index != -1) {
                    // Each SVC page holds four members and the pager's page 0 comes before the
                    // member pages, so member index 5 lands on page 5 / 4 + 1 = 2.
                    int svcPageNum = index / 4 + 1;
                    videoAndSharedViewPager.setCurrentItem(svcPageNum, false);
                    showOrHidecircleIndicator();
                    videoAndSharedViewPager.setCanScrollble(true);

                } else {
                    showOrHidecircleIndicator();
                    videoAndSharedViewPager.setCanScrollble(true);
                }
            }
        }
    }

    /**
     * 界面可见时加载
     */
    public void visibleToLoad(int tempPage, SvcMoreParticipantsFragment fragment) {
        // Locks on the fragment so two loads for the same page cannot interleave their setPage,
        // setmData and fullScreen calls.
        synchronized (fragment) {
            try {
                final List<ConfMember> memberList = svcMemberList;
                int haveShapeScreen = 0;
                // Pages past svcPageNum are ignored; svcPageNum is the last page, and only it
                // takes a partial member count.
                if (tempPage <= svcPageNum) {
                    if (tempPage != svcPageNum) {
                        SvcMoreParticipantsFragment presentationMoreParticipantsFragment = new SvcMoreParticipantsFragment();
                        ArrayList<ConfMember> tempList = new ArrayList<>();
                        if (moreParticipantsPagerAdapter.isHaveShapeScreen()) {
                            haveShapeScreen = 1;
                        }
                        if (fragment.getType() == 1) {
                            // Page numbers count the shared-screen page when one exists, so it is
                            // subtracted first: tempPage 3 with a shared screen gives member page
                            // 2, members 8 to 11.
                            int tempNum = tempPage - haveShapeScreen;
                            for (int i1 = 0; i1 < 4; i1++) {
                                tempList.add(memberList.get(tempNum * 4 + i1));
                            }
                        }
                        if (fragment.getType() == 0) {
                            int index = membersInMeetingIndex(memberList, MainService.getCurrentAccount());
                            if (index != -1 && (tempPage - haveShapeScreen == 0 || fragment.getType() == 0)) {
                                fragment.setLocalConfMember(memberList.get(index));
                            }
                        }
                        if (fragment.getType() == 1) {
                            fragment.setPage(tempPage - haveShapeScreen);
                            fragment.setmData(tempList);
                            fragment.setTouchListener(hideTopAndButtonMenuTouchListener);
                            fragment.setOnlyOne(false);
                            if (fragment.isSingleFull() && !fragment.isOneVideoFull()) {
                                fragment.setOnlyOne(false);
                                fragment.fullScreen(false, 0, false, null, null);
                            }

                            // If the member shown full screen on page 1 is no longer in the list,
                            // full screen is dropped, swiping is enabled again and the pager jumps
                            // to the first content page.
                            if (tempPage == 1 && fragment.isOneVideoFull()) {
                                int index = -1;
                                if (null != bigConfMember) {
                                    index = membersInMeetingIndex(memberList, bigConfMember.getUserUri());
                                }
                                if (index == -1) {
                                    showOrHidecircleIndicator();
                                    videoAndSharedViewPager.setCanScrollble(true);
                                    fragment.exitFullSreen();
                                    svcPageSisappearsGotoPage();
                                }
                            }
                        }
                        fragment.setMoveListener(moveListener, zoomLayoutSvcGestureListener);
                        fragment.getType();
                        fragment.refreshInfo();
                    } else {
                        SvcMoreParticipantsFragment presentationMoreParticipantsFragment = new SvcMoreParticipantsFragment();
                        ArrayList<ConfMember> tempList = new ArrayList<>();
                        if (moreParticipantsPagerAdapter.isHaveShapeScreen()) {
                            haveShapeScreen = 1;
                        }
                        if (fragment.getType() == 1) {
                            int tempNum = tempPage - haveShapeScreen;
                            // The last page takes lastPageNum + 1 members rather than four, so
                            // lastPageNum is the index of the last member on that page;
                            // lastPageNum 1 takes two members.
                            for (int i1 = 0; i1 <= lastPageNum; i1++) {
                                tempList.add(memberList.get(tempNum * 4 + i1));
                            }
                        }
                        if (fragment.getType() == 1) {
                            int tempPageCurrent = tempPage - haveShapeScreen;
                            fragment.setPage(tempPageCurrent);
                            fragment.setmData(tempList);
                            fragment.setTouchListener(hideTopAndButtonMenuTouchListener);

                            // With at most two members on the first page, the page shows
                            // one-to-one: the local member is the current account and the remote
                            // is the other member, or the current account itself when alone.
                            if (memberList.size() <= 2 && tempPageCurrent == 0) {

                                int index = membersInMeetingIndex(memberList, MainService.getCurrentAccount());
                                if (index != -1 && (tempPageCurrent == 0 || fragment.getType() == 0)) {
                                    fragment.setLocalConfMember(memberList.get(index));
                                }
                                // Stays an empty ConfMember when the current account is not in the
                                // list, so fullScreen never receives null for the remote member
                                // here.
                                ConfMember remotedConfMember = new ConfMember();
                                if (index != -1) {
                                    if (memberList.size() == 1) {
                                        fragment.setOnlyOne(true);
                                        fragment.setRemotedConfMember(memberList.get(index));

                                    } else {
                                        fragment.setOnlyOne(false);
                                        // With exactly two members the remote is whichever index
                                        // the current account does not hold.
                                        if(index == 0){
                                            fragment.setRemotedConfMember(memberList.get(1));
                                            remotedConfMember = memberList.get(1);
                                        }else{
                                            fragment.setRemotedConfMember(memberList.get(0));
                                            remotedConfMember = memberList.get(0);
                                        }
                                    }
                                }

                                if (index != -1 && (tempPageCurrent == 0 || fragment.getType() == 0)) {
                                    fragment.setLocalConfMember(memberList.get(index));
                                }
                                fragment.fullScreen(true, 0, fragment.isOneVideoFull(), null, remotedConfMember);

                                if (tempPage == 1 && fragment.isOneVideoFull()) {
                                    int index1 = -1;
                                    if (null != bigConfMember) {
                                        index1 = membersInMeetingIndex(memberList, bigConfMember.getUserUri());
                                    }
                                    if (index1 == -1) {
                                        showOrHidecircleIndicator();
                                        videoAndSharedViewPager.setCanScrollble(true);
                                        fragment.exitFullSreen();
                                        svcPageSisappearsGotoPage();
                                    }
                                }

                            } else {

                                if (fragment.isSingleFull() && !fragment.isOneVideoFull()) {
                                    fragment.setOnlyOne(false);
                                    fragment.fullScreen(false, 0, false, null, null);
                                }

                                if (tempPage == 1 && fragment.isOneVideoFull()) {
                                    int index = -1;
                                    if (null != bigConfMember) {
                                        index = membersInMeetingIndex(memberList, bigConfMember.getUserUri());
                                    }
                                    if (index == -1) {
                                        showOrHidecircleIndicator();
                                        videoAndSharedViewPager.setCanScrollble(true);
                                        fragment.exitFullSreen();
                                        svcPageSisappearsGotoPage();
                                    }
                                }
                            }
                        }
                        fragment.setMoveListener(moveListener, zoomLayoutSvcGestureListener);
                        fragment.getType();
                        fragment.refreshInfo();
                    }
                }
            } catch (Exception e) {
                // 加载失败时忽略
            }
        }
    }

    private void exitFullScreen() {
        if (null != bigRemoteSurfaceHolder) {
            bigRemoteSurfaceHolder.removeCallback(remoteCallBack);
            // Hiding and showing the SurfaceView again destroys and recreates its surface, so the
            // callbacks now attached receive a new surfaceCreated.
            bigRemoteVideo.setVisibility(View.GONE);
            bigRemoteVideo.setVisibility(View.VISIBLE);
            inConferenceLinearLayout.setOnTouchListener(null);
            // The small local holder also drops remoteCallBack, so neither window keeps drawing
            // the remote stream after leaving full screen.
            smallLocalSurfaceHolder.removeCallback(remoteCallBack);
            flSmallVideo.setVisibility(View.GONE);
            showOrHideSmallVideoWindowInArrow(false);
            videoAndSharedViewPager.setVisibility(View.VISIBLE);
            if (moreParticipantsPagerAdapter != null) {
                // getPositionFragment is checked before indexing, so get is only called for a
                // position that holds a fragment.
                if (moreParticipantsPagerAdapter.getPositionFragment(moreParticipantsPagerPosition)) {
                    SvcMoreParticipantsFragment morePersonFragment = moreParticipantsPagerAdapter.getFragments().get(moreParticipantsPagerPosition);
                    morePersonFragment.removeOrAddRecyclerViewSurfaceCallback(false);
                }
            }
            fullscreenExit.setVisibility(View.GONE);
            showOrHidecircleIndicator();
            if (moreParticipantsPagerAdapter != null) {
                if (moreParticipantsPagerAdapter.getPositionFragment(moreParticipantsPagerPosition)) {
                    SvcMoreParticipantsFragment morePersonFragment = moreParticipantsPagerAdapter.getFragments().get(moreParticipantsPagerPosition);
                    morePersonFragment.setOneVideoFull(false);
                }
            }
        }
    }

    /**
     * 是否在会议组内
     *
     * @return 成员下标，不在时返回-1
     */
    private int membersInMeetingIndex(List<ConfMember> memberList, String confURI) {

        // Returns the first match; null members are skipped, and an empty confURI always gives -1.
        for (int i = 0; i < memberList.size(); i++) {
            ConfMember member = memberList.get(i);
            if (member != null) {
                if (!TextUtils.isEmpty(confURI)) {
                    String user_uri = member.getUserUri();
                    if (!TextUtils.isEmpty(user_uri) && user_uri.equals(confURI)) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }
    /**
     * 返回true老三样显示中
     */
    public boolean getIsHideAllButton() {
        if (null != allFunLayout) {
            // A zero translationY means the menu bar is in place and showing; without the layout
            // the stored flag is used, inverted.
            return allFunLayout.getTranslationY() == 0;
        } else {
            return !isHideAllButton;
        }
    }

    /**
     * svc页面的消失
     */
    private void svcPageSisappearsGotoPage() {
        // Without a shared-screen page the first member page is item 1, not item 0.
        if (videoAndSharedViewPager.isHadShapeScreen()) {
            videoAndSharedViewPager.setCurrentItem(0, false);
        } else {
            videoAndSharedViewPager.setCurrentItem(1, false);
        }
    }

    /**
     * svc小窗点击事件
     */
    public void svcSmallVideoClickEvent(ConfMember confMember, int svcSmallWindowsStatus, boolean isSurfaceView, final boolean commit, final int svcSmallwindowType) {
        if (null != svcSmallVideoFragment) {
            // A rebind happens only on commit when the stream type or the video/portrait pattern
            // changed; otherwise only the portrait's visibility follows isSurfaceView.
            if (commit && (svcSmallwindowType != this.svcSmallwindowType || (isSurfaceView ? 1 : 0) != this.svcSmallwindowPattern)) {
                if (null != confMember) {
                    if (!TextUtils.isEmpty(confMember.getUserUri())) {
                        // Type and pattern are stored here only for a non-empty URI;
                        // addPortraitOrHolder stores them again in both of its branches.
                        this.svcSmallwindowType = svcSmallwindowType;
                        this.svcSmallwindowPattern = isSurfaceView ? 1 : 0;
                    }
                    addPortraitOrHolder(svcSmallWindowsStatus, confMember.getUserUri(), isSurfaceView, svcSmallwindowType);
                }
            } else {
                if (isSurfaceView) {
                    svcPortraitMembers.setVisibility(View.GONE);
                } else {
                    svcPortraitMembers.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void svcShowSmallVideo(boolean show) {
        if (null != svcSmallVideoFragment) {
            showOrHideSvcSmallWindow(show);
        }
    }

    /**
     * 全屏状态下svc模式的设置大小
     *
     * @param show
     */
    public void showOrHideSvcSmallWindow(boolean show) {
        if (null == svcSmallVideoFragment) {
            return;
        }
        if (show) {
            // Any orientation other than 0 or 180 is treated as landscape, so the 101 and 180
            // values swap places.
            if (getUcspManager().getCurrentOrientation() != UcspConstant.ORIENTATION_PORTRAIT && getUcspManager().getCurrentOrientation() != UcspConstant.ORIENTATION_REVERSE_PORTRAIT) {
                getUcspManager().resetViewLayoutParams(svcSmallVideoFragment, UcspConstant.SMALL_VIDEO_HEIGHT, UcspConstant.SMALL_VIDEO_WIDTH);
                getUcspManager().resetViewLayoutParams(svcSmallLocalFragment, UcspConstant.SMALL_VIDEO_HEIGHT, UcspConstant.SMALL_VIDEO_WIDTH);
                getUcspManager().resetViewLayoutParams(svcSmallRemoteFragment, UcspConstant.SMALL_VIDEO_HEIGHT, UcspConstant.SMALL_VIDEO_WIDTH);
            } else {
                getUcspManager().resetViewLayoutParams(svcSmallVideoFragment, UcspConstant.SMALL_VIDEO_WIDTH, UcspConstant.SMALL_VIDEO_HEIGHT);
                getUcspManager().resetViewLayoutParams(svcSmallLocalFragment, UcspConstant.SMALL_VIDEO_WIDTH, UcspConstant.SMALL_VIDEO_HEIGHT);
                getUcspManager().resetViewLayoutParams(svcSmallRemoteFragment, UcspConstant.SMALL_VIDEO_WIDTH, UcspConstant.SMALL_VIDEO_HEIGHT);
            }
        } else {
            // Hiding shrinks the three views to 1 by 1 instead of changing their visibility.
            getUcspManager().resetViewLayoutParams(svcSmallVideoFragment, 1, 1);
            getUcspManager().resetViewLayoutParams(svcSmallLocalFragment, 1, 1);
            getUcspManager().resetViewLayoutParams(svcSmallRemoteFragment, 1, 1);
        }
    }

    /**
     * 添加PortraitOrHolder
     *
     * @param isSurfaceView         true 是view
     */
    private void addPortraitOrHolder(int svcSmallWindowsStatus, String confMemeber, boolean isSurfaceView, final int svcSmallwindowType) {
        // An empty member URI is treated like a video stream, since no portrait can be loaded
        // without a URI.
        if (isSurfaceView || TextUtils.isEmpty(confMemeber)) {
            this.svcSmallwindowType = svcSmallwindowType;
            svcSmallwindowPattern = 1;
            svcPortraitMembers.setVisibility(View.GONE);
            this.svcSmallWindowsStatus = svcSmallWindowsStatus;
            // Every known callback is removed from both holders first, so exactly one stream feeds
            // the small window after this call.
            removeSpecificCallback(svcSmallLocalFragmentHolder);
            removeSpecificCallback(svcSmallRemoteFragmentHolder);
            // Status 1 draws into the local small surface; any other value uses the remote small
            // surface.
            if (this.svcSmallWindowsStatus == 1) {
                switch (svcSmallwindowType) {
                    case 0:
                        svcSmallLocalFragmentHolder.addCallback(localCallBack);
                        break;
                    case 1:
                        svcSmallLocalFragmentHolder.addCallback(secondaryCallBack);
                        break;
                    case 2:
                        svcSmallLocalFragmentHolder.addCallback(broadCastCallBack);
                        break;
                    case 3:
                        svcSmallLocalFragmentHolder.addCallback(positionCallBack);
                        break;
                    default:
                        break;
                }

                // The GONE then VISIBLE toggle makes the newly added callback receive a fresh
                // surface; the other small surface is hidden so only one shows.
                svcSmallLocalFragment.setVisibility(View.GONE);
                svcSmallLocalFragment.setVisibility(View.VISIBLE);
                svcSmallRemoteFragment.setVisibility(View.GONE);
            } else {
                switch (svcSmallwindowType) {
                    case 0:
                        svcSmallRemoteFragmentHolder.addCallback(localCallBack);
                        break;
                    case 1:
                        svcSmallRemoteFragmentHolder.addCallback(secondaryCallBack);
                        break;
                    case 2:
                        svcSmallRemoteFragmentHolder.addCallback(broadCastCallBack);
                        break;
                    case 3:
                        svcSmallRemoteFragmentHolder.addCallback(positionCallBack);
                        break;
                    default:
                        break;
                }
                svcSmallRemoteFragment.setVisibility(View.GONE);
                svcSmallRemoteFragment.setVisibility(View.VISIBLE);
                svcSmallLocalFragment.setVisibility(View.GONE);
            }
        } else {
            this.svcSmallwindowType = svcSmallwindowType;
            svcSmallwindowPattern = 0;
            removeSpecificCallback(svcSmallLocalFragmentHolder);
            removeSpecificCallback(svcSmallRemoteFragmentHolder);
            svcSmallLocalFragment.setVisibility(View.GONE);
            svcSmallRemoteFragment.setVisibility(View.GONE);
            svcPortraitMembers.setVisibility(View.VISIBLE);
            PortraitUtil.fillIcenterPortrait(this,confMemeber, svcPortraitMembers);
        }
    }

    /**
     * Removes every small-window callback except remoteCallBack; removing a callback that is not
     * attached does nothing.
     */
    private void removeSpecificCallback(SurfaceHolder holder) {
        if (null != holder) {
            holder.removeCallback(localCallBack);
            holder.removeCallback(secondaryCallBack);
            holder.removeCallback(remoteSingleCallBack);
            holder.removeCallback(broadCastCallBack);
            holder.removeCallback(positionCallBack);
        }
    }

    /**
     * 设置svc小窗监听事件
     */
    private void setSvcSmaLlVideoOnTouchListener() {
        if (null == svcSmallVideoFragment) {
            return;
        }
        // In portrait the width is the shorter side: a 1080 by 2340 screen gives 1080 by 2340, and
        // at 90 or 270 it gives 2340 by 1080. Other orientation values keep the stored sizes.
        int tempScreenWidth = screenWidth, tempScreenHeight = screenHeight;
        switch (UcspManager.getInstance().getCurrentOrientation()) {
            case UcspConstant.ORIENTATION_PORTRAIT:
            case UcspConstant.ORIENTATION_REVERSE_PORTRAIT:
                tempScreenWidth = screenWidth > screenHeight ? screenHeight : screenWidth;
                tempScreenHeight = screenWidth > screenHeight ? screenWidth : screenHeight;
                break;
            case UcspConstant.ORIENTATION_REVERSE_LANDSCAPE:
            case UcspConstant.ORIENTATION_LANDSCAPE:
                tempScreenWidth = screenWidth > screenHeight ? screenWidth : screenHeight;
                tempScreenHeight = screenWidth > screenHeight ? screenHeight : screenWidth;
                break;
            default:
                break;
        }

        ConfLog.d("UcspConferenceActivity", "setSmaLlVideoOnTouchListener tempScreenWidth:" + tempScreenWidth + " tempScreenHeight:" + tempScreenHeight);
        svcSmallVideoFragment.setOnTouchListener(new FragmentLocalVideoOnTouchListener(tempScreenWidth, tempScreenHeight, clickListener));
    }

    /**
     * 轮询获取成员
     */
    private void loopGetMember() {
        ConfLog.d("UcspConferenceActivity", "loopGetMember isNeedLoopMember:" + UcspManager.getInstance().isNeedLoopMember() + " useSvcFrame:" + useSvcFrame);
        // Polling runs only when the manager asks for it and the conference uses SVC frames; the
        // flag records that it started.
        if (UcspManager.getInstance().isNeedLoopMember() && useSvcFrame) {
            isStartLoopGetMember = true;
            UcspManager.getInstance().loopMembersTask();
        }
    }

    /**
     * 停止轮询任务
     */
    private void stopLoopGetMember() {
        UcspManager.getInstance().stopLoopMembersTask();
        // The flag is cleared after the stop call, whether or not polling was running.
        isStartLoopGetMember = false;
    }

    private void hideSvcSmallWindowClick() {
        if (moreParticipantsPagerAdapter != null) {
            List<SvcMoreParticipantsFragment> moreParticipantsFragments = moreParticipantsPagerAdapter.getFragments();
            if (moreParticipantsFragments != null) {
                // A page position past the end of the fragment list does nothing, rather than
                // throwing.
                if (moreParticipantsFragments.size() > moreParticipantsPagerPosition) {
                    SvcMoreParticipantsFragment mSvcMoreParticipantsFragment = moreParticipantsFragments.get(moreParticipantsPagerPosition);
                    if (mSvcMoreParticipantsFragment != null) {
                        mSvcMoreParticipantsFragment.setShowOpenWindowButton(true);
                        showOrHideSvcSmallWindow(false);

                        // After hiding, the reopen button is shown only while the current page's
                        // bottom menu is open.
                        if (mSvcMoreParticipantsFragment.isBottomMenuOpen()) {
                            smallVideoShowButton.setVisibility(View.VISIBLE);
                        } else {
                            smallVideoShowButton.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    private void showSvcSmallWindowClick() {
        if (moreParticipantsPagerAdapter != null) {
            List<SvcMoreParticipantsFragment> moreParticipantsFragments = moreParticipantsPagerAdapter.getFragments();
            if (moreParticipantsFragments != null) {
                if (moreParticipantsFragments.size() > moreParticipantsPagerPosition) {
                    SvcMoreParticipantsFragment mSvcMoreParticipantsFragment = moreParticipantsFragments.get(moreParticipantsPagerPosition);
                    if (mSvcMoreParticipantsFragment != null) {
                        // The page's own open-window button is hidden while the small window is
                        // shown, so only one control for it is visible.
                        mSvcMoreParticipantsFragment.setShowOpenWindowButton(false);
                        showOrHideSvcSmallWindow(true);
                        smallVideoShowButton.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * isShow must not be null, since unboxing a null Boolean throws.
     */
    public void showSvcSmallShowOrHideButton(Boolean isShow) {
        if (smallVideoShowButton != null) {
            if (isShow) {
                smallVideoShowButton.setVisibility(View.VISIBLE);
            } else {
                smallVideoShowButton.setVisibility(View.GONE);
            }
        }
    }

    public void addSvcSmallWindowInfo(ConfMember confMember) {
        if (confMember == null) {
            confMember = new ConfMember();
        }

        // A null member is replaced by an empty one above, so it takes this branch. An empty user
        // URI hides both the info bar and the host badge.
        if (confMember == null || TextUtils.isEmpty(confMember.getUserUri())) {
            svcSmallVideoInfo.setVisibility(View.GONE);
            svcSmallVideoHost.setVisibility(View.GONE);
        } else {
            svcSmallVideoInfo.setVisibility(View.VISIBLE);

            int micLevel = confMember.getVolume();

            svcSmallVideoMic.setVisibility(View.VISIBLE);
            if (!confMember.isMuteOrselfMute()) {
                // Muting overrides volume. The buckets are 90 and above, 60–89, 30–59 and below
                // 30. A volume of 75 shows ucsp_voice_60.
                if (micLevel >= 90) {
                    svcSmallVideoMic.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ucsp_voice_90));
                } else if (micLevel >= 60) {
                    svcSmallVideoMic.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ucsp_voice_60));
                } else if (micLevel >= 30) {
                    svcSmallVideoMic.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ucsp_voice_30));
                } else {
                    svcSmallVideoMic.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ucsp_voice_0));
                }
            } else {
                svcSmallVideoMic.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ucsp_voice_off));
            }

            String memberName = confMember.getNameAndId();
            // An empty name leaves the text shown for the previous member.
            if (!TextUtils.isEmpty(memberName)) {
                svcSmallVideoName.setText(memberName);
            }
            svcSmallVideoHost.setVisibility(View.GONE);
            // The host badge is shown only for the sponsor. The info bar then shifts 22 dp right
            // to make room for it, and goes back to 0 otherwise.
            if (confMember.isSponsor()) {
                svcSmallVideoHost.setVisibility(View.VISIBLE);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) svcSmallVideoInfo.getLayoutParams();
                layoutParams.leftMargin = DisplayUtil.dip2px(22);
                svcSmallVideoInfo.setLayoutParams(layoutParams);
            } else {
                svcSmallVideoHost.setVisibility(View.GONE);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) svcSmallVideoInfo.getLayoutParams();
                layoutParams.leftMargin = DisplayUtil.dip2px(0);
                svcSmallVideoInfo.setLayoutParams(layoutParams);
            }
        }

    }

    public void svcChangeVideoAudioSmallVideo(boolean isShow) {
        // The local and remote views are switched together with the frame, so they must be
        // non-null whenever the frame is.
        if (svcSmallVideoFragment != null) {
            if (isShow) {
                svcSmallVideoFragment.setVisibility(View.VISIBLE);
                svcSmallLocalFragment.setVisibility(View.VISIBLE);
                svcSmallRemoteFragment.setVisibility(View.VISIBLE);
            } else {
                svcSmallVideoFragment.setVisibility(View.GONE);
                svcSmallLocalFragment.setVisibility(View.GONE);
                svcSmallRemoteFragment.setVisibility(View.GONE);
            }
        }
    }

    public void resetSvcSmallWindowLocation(int right, int top) {
        if (svcSmallVideoFragment != null) {
            setSvcSmaLlVideoOnTouchListener();
            // This cast requires the window's parent to be a FrameLayout.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) svcSmallVideoFragment.getLayoutParams();
            ViewGroup backViewGroup = (ViewGroup) svcSmallVideoFragment.getParent();
            layoutParams.rightMargin = DisplayUtil.dip2px(right);
            // Left and bottom margins come from the parent and window sizes, so the window stays
            // where right and top place it.
            layoutParams.leftMargin = backViewGroup.getWidth() - DisplayUtil.dip2px(right) - svcSmallVideoFragment.getWidth();

            layoutParams.topMargin = DisplayUtil.dip2px(top);
            layoutParams.bottomMargin = backViewGroup.getHeight() - DisplayUtil.dip2px(top) - svcSmallVideoFragment.getHeight();

            svcSmallVideoFragment.setLayoutParams(layoutParams);
        }
    }

    public void resetSvcSmallWindowLocationByPx(int right, int top) {
        if (svcSmallVideoFragment != null) {
            setSvcSmaLlVideoOnTouchListener();
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) svcSmallVideoFragment.getLayoutParams();
            ViewGroup backViewGroup = (ViewGroup) svcSmallVideoFragment.getParent();
            layoutParams.rightMargin = right;

            // Margins are set on all four sides to pin the window. With parent width 1080, window
            // width 300 and right 40, leftMargin is 740. Before layout both widths are 0, so
            // leftMargin becomes -right.
            layoutParams.leftMargin = backViewGroup.getWidth() - right - svcSmallVideoFragment.getWidth();

            layoutParams.topMargin = top;
            layoutParams.bottomMargin = backViewGroup.getHeight() - top - svcSmallVideoFragment.getHeight();

            svcSmallVideoFragment.setLayoutParams(layoutParams);
        }
    }

    /**
     * 获取到了会议手机终端列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealConfPhoneInfoEvent(ConfPhoneInfoEvent confPhoneInfoEvent) {
        ConfLog.d("UcspConferenceActivity", "dealConfPhoneInfoEvent " + confPhoneInfoEvent);
        if (confPhoneInfoEvent == null) {
            return;
        }
        if (confPhoneInfoEvent.isSuccess()) {
            // The list is replaced only on success, and a failed event keeps the previous entries.
            // On success getPhoneList() must not be null. New PhoneDetailInfo objects are stored,
            // not the event's own instances.
            phoneList.clear();
            for (PhoneDetailInfo info : confPhoneInfoEvent.getPhoneList()) {
                phoneList.add(new PhoneDetailInfo(info));
            }
        }
    }

    /**
     * Subscribes bigConfMember's streams while this surface exists and reduces the subscription
     * when it is destroyed.
     */
    private class PositionCallBack implements SurfaceHolder.Callback {
        private int position;

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            ConfLog.d("UcspConferenceActivity", "surfaceCreated");
            // The 300 ms wait and the native calls run on ThreadUtil's conference executor, so
            // surfaceCreated returns to the UI thread without blocking.
            ThreadUtil.executeConfLocalSingle(()->{
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // bigConfMember is read here, after the 300 ms wait, not when the surface was
                // created. It must be non-null by then. Two entries are subscribed that differ
                // only in the last argument, 0 and 1.
                ConferenceStreamInfo conferenceStreamInfoFirst = new ConferenceStreamInfo(bigConfMember.getCurCorrespondingVT100ID(), 0,
                        "S", 0);
                ConferenceStreamInfo conferenceStreamInfoLast = new ConferenceStreamInfo(bigConfMember.getCurCorrespondingVT100ID(), 0,
                        "S", 1);
                List<ConferenceStreamInfo> conferenceStreamInfoList = new ArrayList<>();
                conferenceStreamInfoList.add(conferenceStreamInfoFirst);
                conferenceStreamInfoList.add(conferenceStreamInfoLast);
                ConferenceAgentNative.svcSubscribeStream(conferenceStreamInfoList, conferenceStreamInfoList.size());
                VideoPlayer.setSurfaceByPosition(0, holder.getSurface());
            });
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            ConfLog.d("UcspConferenceActivity", "surfaceChanged");
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            ConfLog.d("UcspConferenceActivity", "surfaceDestroyed");
            // This runs on the calling thread, not on the executor. It re-sends the subscription
            // with only the entry whose last argument is 0, so the entry with 1 from
            // surfaceCreated is no longer listed.
            ConferenceStreamInfo conferenceStreamInfoFirst = new ConferenceStreamInfo(bigConfMember.getCurCorrespondingVT100ID(), 0,
                    "S", 0);
            List<ConferenceStreamInfo> conferenceStreamInfoList = new ArrayList<>();
            conferenceStreamInfoList.add(conferenceStreamInfoFirst);
            ConferenceAgentNative.svcSubscribeStream(conferenceStreamInfoList, conferenceStreamInfoList.size());
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public boolean isEqualPosition(int position) {
            return this.position == position;
        }
    }

    /**
     * Moves the SVC page indicator according to the screen orientation.
     */
    private void svcPageTextViewMovePosition(boolean isRightMove) {
        /*SVC布局*/
        if(useSvcFrame) {
            if (svcPageTextView != null) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)svcPageTextView.getLayoutParams();

                // Only the requested orientation is checked. Any other value, such as unspecified
                // or sensor, leaves the margin and translation unchanged.
                if(getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE || getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
                    layoutParams.bottomMargin = DisplayUtil.dip2px(44);
                } else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                    layoutParams.bottomMargin = DisplayUtil.dip2px(122);
                }
                svcPageTextView.setLayoutParams(layoutParams);

                if(getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE || getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
                    if (isRightMove) {
                        svcEjectUpOrDowmAnimate(svcPageTextView, 0);
                    } else {
                        // In landscape the indicator slides up 78 dp when not moving right, and
                        // back to 0 when moving right.
                        svcEjectUpOrDowmAnimate(svcPageTextView, -78);
                    }
                } else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                    // Portrait needs no slide, so any translation left from landscape is cleared
                    // at once.
                    svcPageTextView.setTranslationY(0);
                }

            }
        }
    }

    private void svcEjectUpOrDowmAnimate(View moveview, float y) {
        // The animation starts from the current translation, so repeated calls do not jump the
        // view.
        float nY = moveview.getTranslationY();
        ViewAnimator.animate(moveview)
                .translationY(nY, DisplayUtil.dip2px(y))
                .interpolator(new AccelerateInterpolator())
                .duration(300)
                .onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                    }
                }).start();
    }

    class videoViewPagerIndicator implements ViewPager.OnPageChangeListener{

        public videoViewPagerIndicator() {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // The offset is passed on on every scroll step so ScrollableViewPager can follow the
            // drag.
            videoAndSharedViewPager.setPositionOffset(positionOffset);
        }

        @Override
        public void onPageSelected(int position) {
            // This position is stored so that hiding or showing the small window acts on the
            // fragment of the current page.
            moreParticipantsPagerPosition = position;
            int num = 0;
            if (!isOpenSecondary) {
                num = 1;
            }
            // Position 0 is only counted when isOpenSecondary is true. With 3 as svcPageNum and
            // isOpenSecondary false, position 2 reads "2/3". With isOpenSecondary true, the same
            // position reads "3/4".
            svcPageTextView.setText(String.valueOf(position - num + 1) + "/" + String.valueOf(svcPageNum - num + 1));
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    public class WholeSurfaceTextureListener implements TextureView.SurfaceTextureListener{
        public boolean noRefresh;
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            ConfLog.d("UcspConferenceActivity", "WholeSurfaceTextureListener onSurfaceTextureAvailable");
            try {
                // An exception while setting the surface or rotation is printed and swallowed, so
                // the listener stays registered.
                getUcspManager().setLocalSurfaceByTexture(UcspConferenceActivity.this, surface, 3);
                UcspManager.getInstance().setCameraGrabberPriviewRotation(UcspManager.getInstance().getCurrentOrientation());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            ConfLog.i("UcspConferenceActivity", "WholeSurfaceTextureListener onSurfaceTextureSizeChanged isCameraOpen:" + getUcspManager().isCameraOpen() + " isUserClosedCamera:" + getUcspManager().isUserClosedCamera() + " OrientationChanging:" + getUcspManager().isOrientationChanging() + " noRefresh:" + noRefresh);
            // When noRefresh is set, no camera call is made and the orientation-changing flag is
            // left as it is. Otherwise the flag is cleared after every size change, even outside a
            // meeting.
            if (!noRefresh) {
                if (getUcspManager().isMeeting()) {
                    if (getUcspManager().isUserClosedCamera()) {
                        getUcspManager().openOrCloseCamera(UcspManager.OPENCAMERAMODE_CLOSE);
                    } else if (!getUcspManager().isCameraOpen() || !getUcspManager().isOrientationChanging()) {

                        getUcspManager().openOrCloseCamera(UcspManager.OPENCAMERAMODE_SWITCH);
                    }
                }
                getUcspManager().setOrientationChanging(false);
            }
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            ConfLog.d("UcspConferenceActivity", "WholeSurfaceTextureListener onSurfaceTextureDestroyed");
            // Returning true lets the TextureView release the SurfaceTexture itself. Nothing may
            // render into it after this.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            // This is called for every frame, so it logs once per frame.
            ConfLog.d("UcspConferenceActivity", "WholeSurfaceTextureListener onSurfaceTextureUpdated");
        }

        public boolean isNoRefresh() {
            return noRefresh;
        }

        public void setNoRefresh(boolean noRefresh) {
            this.noRefresh = noRefresh;
        }
    }
    private boolean isShowAudioToast = false;
    private boolean isBluetoothOnBefore = false;

    /**
     * Handles wired plug, Bluetooth connection, active-device, adapter and SCO broadcasts. Each
     * branch updates the activity's flags first, then passes a snapshot of them to the controller.
     */
    public class HeadsetPlugReceiver extends BroadcastReceiver {
        private static final String TAG = "HeadsetPlugReceiver";
        /**
         * Set once an SCO link comes up and never cleared here, so it means "SCO was connected at
         * some point".
         */
        private boolean scoConnected ;

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_HEADSET_PLUG)) {
                if (null != audioOutputDialog && audioOutputDialog.isShowing()) {
                    audioOutputDialog.dismiss();
                }
                // Per ACTION_HEADSET_PLUG, 0 is unplugged and 1 is plugged; a missing extra
                // defaults to 0 and reads as an unplug.
                int state = intent.getIntExtra("state", 0);
                ConfLog.d(TAG, "HeadsetPlugReceiver " + "ACTION_HEADSET_PLUG" + " state:" + state + " isWiredHeadsetConnected:" + isWiredHeadsetConnected);
                if (state == 0) {
                    // An unplug with no recorded plug is ignored, so a repeated or initial unplug
                    // event does not reroute audio.
                    if (!isWiredHeadsetConnected) {
                        return;
                    }
                    isWiredHeadsetConnected = false;
                    if (isWiredHeadsetOn) {
                        isSpeakerOnBefore = false;
                    }

                    AudioOutputModeController.checkHeadSetOrBlueConnected(2, true, "HeadSetReceiver_CLOSED", isWiredHeadsetConnected, isWiredHeadsetOn, isBluetoothConnected, isBluetoothOn, isSpeakerOnBefore);
                    ConfLog.d(TAG, "onReceive Headset off");
                    // Runs after the controller call, so the controller still saw the old
                    // isWiredHeadsetOn value. Afterwards it is false, because connected is now
                    // false.
                    isWiredHeadsetOn = isWiredHeadsetConnected;
                } else if (state == 1) {
                    isWiredHeadsetConnected = true;
                    isWiredHeadsetOn = isWiredHeadsetConnected;
                    // A newly plugged wired headset takes over from Bluetooth. autoConnect keeps
                    // the SCO drop that follows from being reported as a failure.
                    if (isBluetoothOn) {
                        isBluetoothOn = false;
                        autoConnect = true;
                        isShowAudioToast = true;
                    }
                    AudioOutputModeController.checkHeadSetOrBlueConnected(1, true, "HeadSetReceiver_OPEN", isWiredHeadsetConnected, isWiredHeadsetOn, isBluetoothConnected, isBluetoothOn, isSpeakerOnBefore);
                    confOperateTrace(22);
                    ConfLog.d(TAG, "onReceive Headset on,isBluetoothOn=" + isBluetoothOn + ",autoConnect=" + autoConnect);
                    return;
                } else {
                    return;
                }
            } else if (action.equals(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)) {
                autoConnect = true;
                int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, (-1));
                ConfLog.d(TAG, "HeadsetPlugReceiver " + "BluetoothAdapter" + " action=" + "ACTION_CONNECTION_STATE_CHANGED" + " state:" + state);
                // From Android P on, Bluetooth switching is handled in the ACTIVE_DEVICE_CHANGED
                // branch. Here this broadcast only logs and re-arms autoConnect.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    return;
                }
                if (state == BluetoothHeadset.STATE_CONNECTED) {
                    // Uses the live SCO state rather than the broadcast state, so a connected
                    // headset without SCO audio is not treated as on.
                    isBluetoothConnected = AudioUtils.isBluetoothScoOn();
                    isBluetoothOn = isBluetoothConnected;
                    // Bluetooth wins over wired: the wired headset stays connected but stops being
                    // the active output.
                    if (isWiredHeadsetConnected && isWiredHeadsetOn) {
                        isWiredHeadsetOn = false;
                    }
                    AudioOutputModeController.checkHeadSetOrBlueConnected(3, true, "BlueReceiver_OPEN", isWiredHeadsetConnected, isWiredHeadsetOn, isBluetoothConnected, isBluetoothOn, isSpeakerOnBefore);
                    confOperateTrace(23);
                    ConfLog.d(TAG, "onReceive Bluetooth on");
                } else if (state == BluetoothHeadset.STATE_DISCONNECTED) {
                    if (null != audioOutputDialog && audioOutputDialog.isShowing()) {
                        audioOutputDialog.dismiss();
                    }
                    ConfLog.d(TAG, "onReceive Bluetooth disconnected");
                    isBluetoothConnected = AudioUtils.isBluetoothScoOn();
                    isBluetoothOn = isBluetoothConnected;
                    AudioOutputModeController.checkHeadSetOrBlueConnected(1, true, "BlueSetReceiver_DISCONNECTED", isWiredHeadsetConnected, isWiredHeadsetOn, isBluetoothConnected, isBluetoothOn, isSpeakerOnBefore);
                }
            }else if (action.equals("android.bluetooth.headset.profile.action.ACTIVE_DEVICE_CHANGED")){
                // Mirror of the check above: before P, the connection-state branch handles this
                // instead.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    return;
                }
                // A null device is ignored. Loss of Bluetooth is covered by the adapter-off and
                // SCO branches.
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (null != device) {
                    ConfLog.d(TAG, "BLUETOOTH_HEADSET_ACTION_ACTIVE_DEVICE_CHANGED" + " device:" + device);
                    isBluetoothConnected = AudioUtils.isBluetoothScoOn();
                    isBluetoothOn = isBluetoothConnected;
                    if (isWiredHeadsetConnected && isWiredHeadsetOn) {
                        isWiredHeadsetOn = false;
                    }
                    AudioOutputModeController.checkHeadSetOrBlueConnected(3, true, "BlueReceiver_OPEN", isWiredHeadsetConnected, isWiredHeadsetOn, isBluetoothConnected, isBluetoothOn, isSpeakerOnBefore);
                    confOperateTrace(23);
                    ConfLog.d(TAG, "onReceive ACTIVE Bluetooth on");
                }
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, (-1));
                ConfLog.d(TAG, "HeadsetPlugReceiver " + "BluetoothAdapter" + " action= " + "ACTION_STATE_CHANGED" + "  state:" + state);

                if (state == BluetoothAdapter.STATE_OFF) {
                    if (null != audioOutputDialog && audioOutputDialog.isShowing()) {
                        audioOutputDialog.dismiss();
                    }
                    isBluetoothConnected = AudioUtils.isBluetoothScoOn();
                    isBluetoothOn = isBluetoothConnected;
                    AudioOutputModeController.checkHeadSetOrBlueConnected(1, true, "BlueSetReceiver_CLOSED", isWiredHeadsetConnected, isWiredHeadsetOn, isBluetoothConnected, isBluetoothOn, isSpeakerOnBefore);
                    ConfLog.d(TAG, "onReceive Bluetooth off");
                }
            } else if (AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED.equals(intent.getAction())) {
                // The default -2 separates a missing extra from SCO_AUDIO_STATE_ERROR (-1).
                int state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -2);
                ConfLog.d(TAG, "HeadsetPlugReceiver " + "BluetoothAdapter" + " action= " + "ACTION_SCO_AUDIO_STATE_UPDATED" + "  state:" + state);
                switch (state) {
                    case AudioManager.SCO_AUDIO_STATE_ERROR:
                        break;
                    case AudioManager.SCO_AUDIO_STATE_DISCONNECTED:
                        // The first disconnect after autoConnect is expected. The flag is cleared
                        // and control falls through to the check below.
                        if (autoConnect) {
                            autoConnect = false;
                        } else {
                            // A failed connection is reported only during a meeting, with
                            // Bluetooth connected and not already active before a phone call
                            // (isBluetoothOnBefore). Otherwise it is silent.
                            if (isBluetoothOnBefore || !isBluetoothConnected || !UcspManager.getInstance().isMeeting())
                                break;
                            isSpeakerOnBefore = false;
                            isWiredHeadsetOn = isWiredHeadsetConnected;
                            ToastUtil.showToast(R.string.ucsp_failed_to_connect_bluetooth);
                            // Passes false for Bluetooth-on while the isBluetoothOn field keeps
                            // its value, so only this routing decision excludes Bluetooth.
                            AudioOutputModeController.checkHeadSetOrBlueConnected(2,
                                    true, "BlueSetReceiver_SCO_DISCONNECTED", isWiredHeadsetConnected, isWiredHeadsetOn,
                                    isBluetoothConnected, false, isSpeakerOnBefore);
                            break;
                        }
                        // Reroutes only if an SCO link had actually been up.
                        if (isBluetoothConnected && scoConnected) {
                            if(UcspManager.getInstance().isMeeting()){
                                ConfLog.d(TAG, "SCO_STATE_UPDATED DISCONNECTED isBluetoothOn:"+isBluetoothOn);
                                AudioOutputModeController.checkHeadSetOrBlueConnected(2,
                                        true, "BlueSetReceiver_SCO_DISCONNECTED", isWiredHeadsetConnected, isWiredHeadsetOn,
                                        isBluetoothConnected, isBluetoothOn, isSpeakerOnBefore);
                            }
                        }
                        break;

                    case AudioManager.SCO_AUDIO_STATE_CONNECTED:
                        scoConnected = true;
                        isBluetoothConnected = true;
                        isBluetoothOn = isBluetoothConnected;
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Static with a weak reference, so queued messages do not keep a finished activity alive.
     * Messages that arrive after it is collected are dropped below.
     */
    private static class ConferenceHandler extends Handler {
        /**
         * Held per handler, so each handler acts only on the activity that created it.
         */
        private final WeakReference<UcspConferenceActivity> mActivity;

        private ConferenceHandler(UcspConferenceActivity activity) {
            WeakReference<UcspConferenceActivity> weakReference = new WeakReference<UcspConferenceActivity>(activity);
            mActivity = weakReference;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UcspConferenceActivity activity = mActivity.get();
            if (null == activity){
                return;
            }
            switch (msg.what) {
                case BTN_HIDE_QUERY:
                    activity.hideLayoutInVisable();
                    break;
                /**
                 * 将会议界面移到前台
                 */
                case 220108:
                    ConfLog.d("UcspConferenceActivity", "UcspConferenceActivity ConstMsgType.MSG_Start_Calling_ACT_TO_TOP");
                    ActivityManager activityManager = (ActivityManager) activity.getSystemService(ACTIVITY_SERVICE);
                    activityManager.moveTaskToFront(activity.getTaskId(), 0);
                    break;
                case 220111:
                    ConfLog.i("UcspConferenceActivity", "[ConferenceHandler handleMessage] msg.what : " + msg.what + " arg1:" + msg.arg1);
                    EventBus.getDefault().post(new PhoneStatusEvent(msg.arg1));
                    // arg1 is posted to EventBus before local handling. For 1, records that
                    // Bluetooth was in use so a later SCO drop is not reported as a failure.
                    if (msg.arg1 == 1) {
                        if (activity.isBluetoothOn && activity.isBluetoothConnected) {
                            activity.isBluetoothOnBefore = true;
                        }
                    } else if (msg.arg1 == 2) {
                        //如果不在p2p，则当前为语音通话时
                        if (!UcspManager.getInstance().isP2P() && UcspManager.getInstance().getCurrentMediaType() == 1) {
                            UcspManager.getInstance().setIsAway(true);
                            activity.pauseVoice();
                            UcspManager.getInstance().mediaSessionInterrupt(true);
                            if (!activity.isFront && activity.flowWindowManager != null && activity.chrAudioTime != null) {
                                activity.flowWindowManager.updateFlowWindowWhenStartConference(FlowWindowManager.FLOWMODE_NORMAL);
                            }
                        } else if
                        (!UcspManager.getInstance().isP2P() && UcspManager.getInstance().getCurrentMediaType() == 2) {
                            UcspManager.getInstance().setIsAway(true);
                            activity.pauseVoice();
                            UcspManager.getInstance().mediaSessionInterrupt(true);
                            if (!activity.isFront && activity.flowWindowManager != null && activity.chrVideoTime != null) {
                                activity.flowWindowManager.updateFlowWindowWhenStartConference(FlowWindowManager.FLOWMODE_NORMAL);
                            }
                            // Only the type-2 path also shows the abnormal-meeting dialog.
                            if(activity.meetingAbnormalDialog != null){
                                activity.meetingAbnormalDialog.show();
                                activity.meetingAbnormalDialog.changeButtonColor(false);
                            }

                        }
                    } else if (msg.arg1 == 0) {
                        // The log labels arg1 0 as CALL_STATE_IDLE.
                        ConfLog.i("UcspConferenceActivity", "[ConferenceHandler handleMessage] CALL_STATE_IDLE  isIsSpeakerON:" + UcspManager.getInstance().isIsSpeakerON());
                        if (!UcspManager.getInstance().isP2P() && UcspManager.getInstance().getCurrentMediaType() == 1) {
                            UcspManager.getInstance().mediaSessionInterrupt(false);
                        } else if (!UcspManager.getInstance().isP2P() && UcspManager.getInstance().getCurrentMediaType() == 2) {
                            UcspManager.getInstance().mediaSessionInterrupt(false);
                        }
                        // The away flag set by the arg1 2 branch is not cleared in this handler,
                        // so after such an interruption this output reset is skipped.
                        if (!UcspManager.getInstance().isIsAway()) {
                            activity.handler.postDelayed(activity::resetAudioOutputMethod, dealSpeakerAndMicConnectedTime);
                        }

                        // The loudspeaker is reopened after the same 2 s delay, whether or not the
                        // away flag is set.
                        if (UcspManager.getInstance().isIsSpeakerON()) {
                            activity.handler.postDelayed(() -> {
                                UcspManager.getInstance().openOrCloseLoudSpeaker(UcspManager.PLAY_AUDIO_MODE_SPEAKER_ON);
                            }, dealSpeakerAndMicConnectedTime);
                        }
                    }
                    break;

                case MSG_CONF_STATUS_CONNECTED:
                    ConfLog.i("UcspConferenceActivity", "[ConferenceHandler handleMessage] msg.what : " + msg.what);
                    activity.dealConferenceConnected(false);
                    break;

                case 290110:
                    ConfLog.i("UcspConferenceActivity", "[ConferenceHandler handleMessage] msg.what : " + msg.what);
                    //设置无相机图片
                    ImageUtils.setNoCameraImg(activity);
                    // 640 x 360 is a 16:9 size.
                    CameraGrabber.setNoCameraImgSize(640, 360);
                    break;

            }
        }
    }

    //本地画面回调
    public class LocalCallBack implements SurfaceHolder.Callback {
        public boolean noRefresh;
        private boolean isNeedReset;

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            ConfLog.i("UcspConferenceActivity", "LocalCallBack surfaceCreated");
            // Forces the first surfaceChanged after creation to reopen the camera even while
            // orientation is changing; cleared at the end of surfaceChanged.
            isNeedReset = true;
            getUcspManager().setLocalSurface(UcspConferenceActivity.this, holder, 3);
            UcspManager.getInstance().setCameraGrabberPriviewRotation(UcspManager.getInstance().getCurrentOrientation());
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            ConfLog.i("UcspConferenceActivity", "LocalCallBack surfaceChanged isCameraOpen:" + getUcspManager().isCameraOpen() + " isUserClosedCamera:" + getUcspManager().isUserClosedCamera() + " OrientationChanging:" + getUcspManager().isOrientationChanging() + " noRefresh:" + noRefresh + " isNeedReset:" + isNeedReset);
            // In a meeting: user-closed camera gives 0. An open camera gives 3, but during
            // rotation only on the first change after creation. A camera not open gives 3.
            if (getUcspManager().isMeeting()) {
                if (getUcspManager().isUserClosedCamera()) {
                    getUcspManager().openOrCloseCamera(UcspManager.OPENCAMERAMODE_CLOSE);
                } else if (getUcspManager().isCameraOpen()) {
                    if (!getUcspManager().isOrientationChanging()) {
                        getUcspManager().openOrCloseCamera(UcspManager.OPENCAMERAMODE_SWITCH);
                    } else if (isNeedReset) {
                        getUcspManager().openOrCloseCamera(UcspManager.OPENCAMERAMODE_SWITCH);
                    }
                } else {
                    getUcspManager().openOrCloseCamera(UcspManager.OPENCAMERAMODE_SWITCH);
                }
            }
            // Both flags are reset even outside a meeting, so the orientation-changing flag never
            // outlives one surface change.
            isNeedReset = false;
            getUcspManager().setOrientationChanging(false);
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            ConfLog.i("UcspConferenceActivity", "LocalCallBack surfaceDestroyed smallLocalSurfaceHolder:" + smallLocalSurfaceHolder + " holder:" + holder);
            // Called only when the user has not closed the camera.
            if (!getUcspManager().isUserClosedCamera()) {
                getUcspManager().openOrCloseCamera(UcspManager.OPENCAMERAMODE_CLOSE);
            }
        }

        public boolean isNoRefresh() {
            return noRefresh;
        }

        public void setNoRefresh(boolean noRefresh) {
            this.noRefresh = noRefresh;
        }

    }
}
