package com.talletia.softda.sdk_ucsp.view;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Chronometer;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.talletia.framework.data.utils.Languages;
import com.talletia.softda.common.FlowWindowManager;
import com.talletia.softda.moa.PermissionDialogActivity;
import com.talletia.softda.moa.gesture.api.HomeKeyObserver;
import com.talletia.softda.sdk.monitor.bean.ConfInfo;
import com.talletia.softda.sdk.ucsp.bean.CmdSenderName;
import com.talletia.softda.sdk.ucsp.bean.ConfCallBriefInfo;
import com.talletia.softda.sdk_login.bean.PhoneDetailInfo;
import com.talletia.softda.sdk_ucsp.adapter.BottomCircleIndicatorRecyclerAdapter;
import com.talletia.softda.sdk_ucsp.adapter.ConfMoreParticipantsPagerAdapter;
import com.talletia.softda.sdk_ucsp.bean.ConfMember;
import com.talletia.softda.sdk_ucsp.listener.FragmentLocalVideoOnTouchListener;
import com.talletia.softda.sdk_ucsp.util.ConfLog;
import com.talletia.softda.sdk_ucsp.util.UcspManager;
import com.talletia.softda.sdk_ucsp.view.customview.ScrollableViewPager;
import com.talletia.softda.sdk_ucsp.view.customview.ZoomLayout;
import com.talletia.softda.sdk_ucsp.view.dialog.CallIntoMeetingDialog;
import com.talletia.softda.sdk_ucsp.view.dialog.MeetingAbnormalDialog;
import com.talletia.softda.sdk_ucsp.view.dialog.MeetingDetailsDialog;
import com.talletia.softda.sdk_ucsp.view.dialog.MeetingDetailsMenu;
import com.talletia.softda.sdk_ucsp.view.dialog.MeetingJoinNotifySettingDialog;
import com.talletia.softda.sdk_ucsp.view.dialog.MoreButtonMenuDialog;
import com.talletia.softda.sdk_ucsp.view.dialog.MoreButtonMenuSecondDialog;
import com.talletia.softda.sdk_ucsp.view.dialog.PromptExpiredMenu;
import com.talletia.softda.sdk_ucsp.view.dialog.SelectAudioOutputDialog;
import com.talletia.softda.sdk_ucsp.view.dialog.SettingDelayTimeDialog;
import com.talletia.softda.sdk_ucsp.view.fragment.GroupConfMemberListFragmentNew;
import com.talletia.softda.util.ThreadUtil;
import com.talletia.softda.widget.Listener.FastClickListener;
import com.talletia.ucsp.vtcoresdk.jni.ConferenceAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.media.VideoPlayer;
import com.talletia.ucsp.vtcoresdk.jni.media.refact.ClientAudioManager;
import java.util.ArrayList;
import java.util.List;

/**
 * Conference call screen. It implements Languages.LanguageChangeHandler, so it can be handed to
 * Languages as the handler for app language changes.
 */
public class UcspConferenceActivity extends PermissionDialogActivity implements Languages.LanguageChangeHandler
{
    private static final float MAX_MOVE_DISTANCE = 50f;
    private RelativeLayout rlJoinMeetingRoot;
    private RelativeLayout rlJoinMeeting;
    private CallIntoMeetingDialog callIntoMeetingDialog;
    private MeetingAbnormalDialog meetingAbnormalDialog;
    private ConfInfo traceConfInfo;

    private static final String TAG="UcspConferenceActivity";
    /**
     * Static, so every instance shares this flag and it keeps its value when the activity is
     * recreated. Only an explicit assignment resets it to false.
     */
    private static boolean isClickHearing = false;

    private int mediaType;
    private RecyclerView circleIndicatorRecyclerView;
    private BottomCircleIndicatorRecyclerAdapter bottomCircleIndicatorRecyclerAdapter;
    private ConferenceHandler handler;
    private FrameLayout flSmallVideo;

    private String confId;
    private FrameLayout flVideo;

    private TextView tvLeaveCall, tvSharing;
    private Dialog endConfNoticeDialog;

    private ToggleButton tbLoudSpeakerLandscape;
    private ToggleButton tbOpenCameraLandscape;

    private ImageView iconMuteHide;
    private ImageView ivCamera;
    private ImageView ivMic;
    private TextView tvCameraText;
    private TextView tvMuteText, tvSpeakerText, tvMoreText;
    private ImageView ivSmall;
    /**
     * Boxed Boolean, so it stays null until first assigned. Using it directly in a condition
     * before then unboxes null and throws NullPointerException.
     */
    private Boolean isSmallVideoShow;
    private ImageView smallVideoShowButton;
    private FrameLayout fmVideoConfMenu;

    private ImageButton imgbtShowFloatWindow;
    private ImageButton imgbtAddConferenceMember; // 邀请成员

    private FlowWindowManager flowWindowManager; // 浮窗

    private CmdSenderName cmdCreaterName;  //会议发起人名字

    private MoreButtonMenuDialog moreButtonMenuDialog;

    private MoreButtonMenuSecondDialog moreButtonMenuSecondDialog;

    private HomeKeyObserver homeKeyObserver;

    private String conferencePassWord;
    private boolean isFront;
    /**
     * These final instance fields have no initializer here, so every constructor must assign each
     * of them exactly once. The same rule applies to the final listener fields further down.
     */
    final int SHOW_RESTART_DIALOG_DELAY;
    final int SAMPLE_SPACE;
    private int chatType;
    private String conferenceNumber;
    private SettingDelayTimeDialog delayTimeDialog;
    private MeetingJoinNotifySettingDialog meetingJoinNotifySettingDialog;

    private boolean isHideControlButton = false;
    /**
     * Static and not final, so a value written by one instance is seen by every later instance of
     * this activity.
     */
    private static int dealSpeakerAndMicConnectedTime = 2000;
    private ImageView fullscreenExit;
    private LinearLayout llVideoBottom;
    private FrameLayout svcSmallVideoFragment;
    private ImageView svcSmallVideoHost;
    private ImageView svcSmallVideoHideArrowFragment;//隐藏本端画面箭头
    private ImageView svcSmallVideoMic;
    private RelativeLayout svcSmallVideoInfo;
    private TextView svcSmallVideoName;
    private ImageView ivVideoMember;
    private RelativeLayout llVideoMemberRelative;
    private ImageView ivJoiningMeetingHead;
    private SurfaceView smallRemoteVideo;
    private SurfaceHolder smallRemoteSurfaceHolder;
    private ImageView ivSharing;
    private boolean isHideAllButton = false;
    private boolean isShowSpeakerTips = false;
    private boolean isShowMemberTips;
    private boolean isStartLoopGetMember = false;
    private boolean isDealConnectedEvent = false;
    private boolean isUsedLastStatusWhenReconnected = false;
    private String singleUri;
    private TextView singleHangDownText;
    private TextView singleSwitchCameraText;
    private TextView singleSwitchAudioText;
    private RelativeLayout rlVideoBottomProirait;
    private RelativeLayout rlVideoHeadProirait;

    private TextView tvConnetState;

    private TextView tvConnectMeetingTips;
    private TextView tvConnectMeetingNUmber;
    private ImageView ivVideoEndCall;

    private Chronometer chrAudioTime;
    private Chronometer chrVideoTime;
    private int acceptMediaType;
    private ClientAudioManager clientAudioManager;
    private boolean isAlreadyConnected;
    private LinearLayout llCamera;
    private LinearLayout llSharing;
    private LinearLayout llMute;
    private LinearLayout llMore;
    private int switchSurfaceStatus;
    private boolean isClickWiredHeadset;

    private ImageView ivSpeaker;
    private boolean isClickSpeaker; //标记是否正在打开扬声器

    private boolean isClickBluetoot=false;
    private RelativeLayout rlTopFunc;

    private RelativeLayout rlLeftList;

    private RelativeLayout rlQuit;

    private RelativeLayout rlSwitchToVoiceCall,rlSwitchCamera;

    private TextView tvSwitchToAudioText;
    TextView tvConfMicTips;

    private TextView tvBackBall;

    private TextView tvBackBallShield;

    private boolean isClickGetDetail = false;

    private boolean isClickShareToChatGetDetail = false;

    private boolean isShowZoomTips = false;

    private MeetingDetailsDialog meetingDetailsDialog;
    private MeetingDetailsMenu meetingDetailsMenu;
    private PromptExpiredMenu promptExpiredMenu;
    private SelectAudioOutputDialog audioOutputDialog;

    private boolean isWaitSDkInit = false; // 是否在等待sdk初始化
    private boolean isDelayShowDetails = false; // 会议延迟获取详细信息
    private RelativeLayout rlBottomTips;
    RelativeLayout rlScreenSharedTips;
    TextView tvScreenSharedTipsOne;
    TextView tvScreenSharedTipsTwo;
    private boolean isShowScreenShareTips = false;

    private SurfaceView smallLocalVideo;
    private SurfaceHolder smallLocalSurfaceHolder;
    Handler timeHandler;
    Runnable timeRemainRunnable;
    private SurfaceView bigRemoteVideo;
    private SurfaceHolder bigRemoteSurfaceHolder;
    private SurfaceView bigLocalVideo;
    private SurfaceHolder bigLocalSurfaceHolder;
    private ConfMember bigConfMember;
    private ImageView smallVideoHideButton;
    private boolean isSmallVideoHideButtonShow = false;// 是否显示关闭按钮
    private ViewStub vsScreenShareTips;
    ImageView imgScreenShareTips;
    TextView tvKnownTips;
    private ViewStub vsConfRing;
    private ViewStub vsSpeakerTips;
    RelativeLayout rlSpeakerTips;
    private ViewStub vsMemberTips;
    RelativeLayout rlMemberTips;
    private RelativeLayout rlTbList;

    private float svcMoveX = 0.0f;
    private float svcMoveY = 0.0f;

    private ZoomLayout zlBigRemoteLayout;

    private ImageView svcPortraitMembers;

    private static final int BTN_HIDE_QUERY = 1;// 隐藏按钮

    private ViewStub vsConfVideo;
    private ViewStub vsConfAudio;
    private LinearLayout llSwitchToAudio;

    private ImageButton ibSwitchCameraLeft;
    private boolean isSponsor;

    private boolean isInitUISdk = false;
    private RelativeLayout allFunLayout;
    private RelativeLayout allTipLayout;
    private ImageView moreNewTips;
    private boolean openSecondaryInRinging;
    private ConfCallBriefInfo confInfo;
    private ConfCallBriefInfo callBriefInfo;
    private int moreParticipantsPagerPosition;
    private ConfMoreParticipantsPagerAdapter moreParticipantsPagerAdapter;
    private boolean isSurfaceSwitching = false;
    private boolean isFromGroupAudio;
    RelativeLayout rlScreenShareZoomTips;
    private boolean isOpenSecondary;
    private TextView tvVideoTitle; // 会议名
    private ImageView ivTopHeader;
    private TextView tvTopMember; //参会人员
    private boolean isBluetoothConnected;

    private Runnable restartAppRunnable;
    private RelativeLayout rlTopMember;
    private boolean isVideoCameraChecking;
    private TextView tvTopState;

    private boolean isWiredHeadsetConnected;
    private boolean isWiredHeadsetOn;
    private boolean isBluetoothOn;
    private boolean isBluetoothOnBefore;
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
    private int svcSmallWindowsStatus;
    private int svcPage = 0; //svc当前显示第几页
    private int svcPageNum = 0; //svc总页数
    private TextView svcPageTextView;
    private SurfaceView svcSmallRemoteFragment;
    private SurfaceHolder svcSmallRemoteFragmentHolder;
    private SurfaceView svcSmallLocalFragment;
    private SurfaceHolder svcSmallLocalFragmentHolder;

    private boolean isNetWorkDisconnect = false;

    private Runnable ringTimeoutRunnable;

    public FragmentLocalVideoOnTouchListener.ClickListener clickListener;

    private Runnable samplingSpaceRunnable;

    private HeadsetPlugReceiver headsetPlugReceiver;

    private  ImageView imgCameraSwitch;
    private ImageView imgBtnShowSecondary;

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
    private ViewGroup inConferenceLinearLayout;
    private int isConfigOpenCamera;
    private int isConfigOpenMic;
    private boolean isMuteByHost;
    private boolean isOpenGroupMemberListFragment;
    private boolean isShowAudioToast;
    private int lastPageNum;
    private String meetingEndTime;
    private long meetingRemainintTime;
    private String meetingStartTime;
    private GroupConfMemberListFragmentNew memberListFragmentNew;
    private OrientationEventListener orientationEventListener;
    int screenHeight;
    private ProgressDialog screenProgress;
    int screenWidth;
    private ScrollableViewPager videoAndSharedViewPager;
    private boolean viewPagerUpCanTap;
    private boolean useSvcFrame;
    private int svcSmallwindowType;
    private int svcSmallwindowPattern;
    private boolean firstEnterSvc;
    private ArrayList<PhoneDetailInfo> phoneList;
    private List<ConfMember> svcMemberList;
    /**
     * These are final, so they are set during construction and cannot be swapped afterwards. Any
     * listener that has to change at runtime must be a non-final field instead.
     */
    private final FastClickListener fastClickListener;
    private final View.OnClickListener onClickListener;
    private final View.OnTouchListener onTouchListener;
    private final ZoomLayout.ZoomLayoutGestureListener zoomLayoutGestureListener;
    private final CompoundButton.OnCheckedChangeListener toggleOnClickListener;
    Runnable screenShareProgressRunnable;
    ScrollableViewPager.OnTouchListener hideTopAndButtonMenuTouchListener;
    ScrollableViewPager.MoveListener moveListener;
    private final ZoomLayout.ZoomLayoutGestureListener zoomLayoutSvcGestureListener;
    private String getConfInfoReqId;
    private String getMeetingDetailReqId;
    private String addParticipantReqId;
    private String confUri = "";
    private String confPassword = "";
    private String handlerTag;
    private boolean autoConnect = true;
    private UcspManager ucspManager = null;
}
