/*
 * Keeps one process-wide manager between the conference screens and the UCSP call SDK. It starts
 * the native SDK, logs in, places, answers and ends point-to-point and conference calls, and holds
 * the current CallModel along with per-call flags (meeting, connected, mic, speaker, camera,
 * screen share) that the UI reads. SDK callbacks such as onCallEventNotify,
 * onCallConfInfoMattersNotify and onCallLoadCacheNotify update that state and the confCallMap of
 * group conferences, then re-post the results as EventBus events; some are sticky, so a screen
 * that registers later still receives them. Most SDK requests run on ThreadUtil executors, and
 * camera, surface, mic and speaker work goes to the conf-local executor. clearConfFlags resets the
 * per-call state and the member polling; it runs when a new call starts and when a call ends or is
 * rejected.
 */
package com.talletia.softda.sdk_ucsp.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.im.bean.ConfMsgContent;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.moa.SelectGroupMemberActivity;
import com.talletia.softda.moa.qrcode.bean.MeetingQr;
import com.talletia.softda.moa.qrcode.bean.MeetingQrInfo;
import com.talletia.softda.modules.message.MessageHelper;
import com.talletia.softda.modules.message.event.ChoseResultEvent;
import com.talletia.softda.sdk.exception.SdkException;
import com.talletia.softda.sdk.jni.JniNative;
import com.talletia.softda.sdk.message.bean.Msg;
import com.talletia.softda.sdk.ps.bean.QRCodeResult;
import com.talletia.softda.sdk.ucsp.UcspCallManager;
import com.talletia.softda.sdk.ucsp.bean.CallConfInfoMattersNotifyPara;
import com.talletia.softda.sdk.ucsp.bean.CallConfManageNotifyPara;
import com.talletia.softda.sdk.ucsp.bean.CallConfMemberInfo;
import com.talletia.softda.sdk.ucsp.bean.CallConferenceBook;
import com.talletia.softda.sdk.ucsp.bean.CallEventNotifyPara;
import com.talletia.softda.sdk.ucsp.bean.CallLoadCacheNotifyPara;
import com.talletia.softda.sdk.ucsp.bean.CallModel;
import com.talletia.softda.sdk.ucsp.bean.CallONEMemberInfo;
import com.talletia.softda.sdk.ucsp.bean.CallServerInfo;
import com.talletia.softda.sdk.ucsp.bean.CmdSenderName;
import com.talletia.softda.sdk.ucsp.bean.ConfCallBriefInfo;
import com.talletia.softda.sdk.ucsp.bean.ConfCallMemberBriefInfo;
import com.talletia.softda.sdk.ucsp.bean.CreateCallAPITrans;
import com.talletia.softda.sdk.util.SdkLog;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.softda.sdk.util.TimeUtil;
import com.talletia.softda.sdk_groupmodule.adapter.GroupModuleNameUtil;
import com.talletia.softda.sdk_login.LoginUtil;
import com.talletia.softda.sdk_ucsp.bean.AppointMeetingBean;
import com.talletia.softda.sdk_ucsp.bean.BookMeetingMember;
import com.talletia.softda.sdk_ucsp.bean.ConfConfig;
import com.talletia.softda.sdk_ucsp.bean.ConfConfigList;
import com.talletia.softda.sdk_ucsp.bean.ConfGroupAudioItem;
import com.talletia.softda.sdk_ucsp.bean.ConfGroupAudioItemOne;
import com.talletia.softda.sdk_ucsp.bean.ConfGroupAudioItemSix;
import com.talletia.softda.sdk_ucsp.bean.ConfGroupAudioItemTwo;
import com.talletia.softda.sdk_ucsp.bean.ConfLoginInfo;
import com.talletia.softda.sdk_ucsp.bean.ConfMember;
import com.talletia.softda.sdk_ucsp.bean.ConfMemberCategory;
import com.talletia.softda.sdk_ucsp.bean.ConfMemberInfoNew;
import com.talletia.softda.sdk_ucsp.bean.ConfMemberItem;
import com.talletia.softda.sdk_ucsp.bean.ConnectAndDisconnectMemberInfo;
import com.talletia.softda.sdk_ucsp.bean.GroupMemberCategory;
import com.talletia.softda.sdk_ucsp.event.CallConfInfoMattersEvent;
import com.talletia.softda.sdk_ucsp.event.CallConfManageNotifyEvent;
import com.talletia.softda.sdk_ucsp.event.CallLoadCacheEvent;
import com.talletia.softda.sdk_ucsp.event.ConfClickEvent;
import com.talletia.softda.sdk_ucsp.event.ConfOpenCameraEvent;
import com.talletia.softda.sdk_ucsp.event.ConfScreenShareEvent;
import com.talletia.softda.sdk_ucsp.event.ConfStateEvent;
import com.talletia.softda.sdk_ucsp.event.GetConfQrCodeEvent;
import com.talletia.softda.sdk_ucsp.event.MultiStreamArrivalNotifyEvent;
import com.talletia.softda.sdk_ucsp.event.UcspSDkInitEvent;
import com.talletia.softda.sdk_ucsp.intf.ISecondaryVideo;
import com.talletia.softda.sdk_ucsp.service.ScreenSharedService;
import com.talletia.softda.sdk_ucsp.view.UcspConferenceActivity;
import com.talletia.softda.util.CommonDialog;
import com.talletia.softda.util.MoaCommonPathUtil;
import com.talletia.softda.util.MoaGlobalVarManager;
import com.talletia.softda.util.PreferenceUtil;
import com.talletia.softda.util.PropertiesUtil;
import com.talletia.softda.util.StringUtil;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.ThreadUtil;
import com.talletia.softda.util.ToastUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.util.Utils;
import com.talletia.ucsp.vtcoresdk.jni.AuthAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.MediaControlAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.VTCoreSDKAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.media.CameraGrabber;
import com.talletia.ucsp.vtcoresdk.jni.media.VideoPlayer;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * UcspManager
 *
 */
public class UcspManager {
    private static final String TAG = "UcspManager";

    /**
     * [static]volatile保证了将UcspManager初始化时的多个指令重排序也不会影响到多线程的执行
     */
    private static volatile UcspManager instance;

    private static final boolean MS90 = true;
    /**
     * 账号后缀
     *
     */
    public static final String ACCOUNT_FLAG = "vt100A";
    /**
     * 初始化UCSP SDK 前
     */
    public static final int INIT_UCSP_SDK_STATUS_DEFAULT = 0;

    /**
     * 初始化UCSP SDK 中
     */
    public static final int INIT_UCSP_SDK_STATUS_START = 1;

    /**
     * 初始化UCSP SDK 后
     */
    public static final int INIT_UCSP_SDK_STATUS_END = 2;

    /**
     * 0-默认
     */
    public static final int FORMAT_URI_TYPE_DEFAULT = 0;

    /**
     * 1-"sip:" + account + "vt100A@" + domain
     */
    public static final int FORMAT_URI_TYPE_SIP_VT100A_DOMAIN = 1;

    /**
     * 2-account + "vt100A"
     */
    public static final int FORMAT_URI_TYPE_VT100A = 2;

    /**
     * 3-account + "vt100A@" + domain
     */
    public static final int FORMAT_URI_TYPE_VT100A_DOMAIN = 3;

    /**
     * 4-"sip:" + account + "@" + domain
     */
    public static final int FORMAT_URI_TYPE_SIP_DOMAIN = 4;

    /**
     * 摄像头操作模式
     */
    public static final int OPENCAMERAMODE_CLOSE = 0;
    /**
     * Acts only while the camera is closed and the user has not switched it off; see
     * openOrCloseCamera.
     */
    public static final int OPENCAMERAMODE_OPEN = 1;
    /**
     * Restarts the camera by stopping, closing and reopening it. It acts whether or not the camera
     * is open, but never after the user has closed it.
     */
    public static final int OPENCAMERAMODE_RESTART = 2;
    /**
     * Reopens the camera without the stop step that restart uses, and is also blocked once the
     * user has closed the camera.
     */
    public static final int OPENCAMERAMODE_SWITCH = 3;

    /**
     * 声音播放模式
     */
    public static final int PLAY_AUDIO_MODE_SPEAKER_ON = 1;
    /**
     * openOrCloseLoudSpeaker sets isSpeakerON true for this mode only; each of the other three
     * modes leaves the flag false.
     */
    public static final int PLAY_AUDIO_MODE_SPEAKER_OFF = 2;
    /**
     * Routes audio to the receiver.
     */
    public static final int PLAY_AUDIO_MODE_BLUETOOTH_OR_SPEAKER_OFF = 3;
    /**
     * Routes audio to Bluetooth SCO when it is on, and to the receiver otherwise;
     * PLAY_AUDIO_MODE_BLUETOOTH below switches to SCO without checking.
     */
    public static final int PLAY_AUDIO_MODE_BLUETOOTH = 4;

    /**
     * 初始化UCSP SDK状态
     */
    private int initUcspSdkStatus = INIT_UCSP_SDK_STATUS_DEFAULT;

    /**
     * 登录信息
     */
    private ConfLoginInfo waitLoginInfo;

    /**
     * 是否等待登录
     */
    private boolean isWaitLogin;

    /**
     * 会议界面模式
     */
    private int activityMode;

    /**
     * 是否会议中
     */
    private boolean isMeeting;
    /**
     * 是否连接成功
     */
    private boolean isConnected;

    /**
     * 是否麦克风开
     */
    private boolean isMicOn;

    /**
     * 是否扬声器开
     */
    private boolean isSpeakerON;

    /**
     * 是否全员静音
     */
    private boolean isHadMute;

    /**
     * 是否后台
     */
    private boolean isAway;

    /**
     * 是否视频转音频到我方
     */
    private boolean isChangeToAudioToMe;

    /**
     * 是否音频转视频到我方
     */
    private boolean isChangeToVideoToMe;

    /**
     * 是否请求辅流
     */
    private boolean isSecondaryVideoOpen;

    /**
     * 屏幕共享标识
     */
    private boolean isScreenShareOpen;

    /**
     * 是否有打开会议界面 用来限制整个会议界面只会有一个
     */
    private boolean hasOpenConfBaseActivity;

    /**
     * id
     */
    private String confId;
    /**
     * 是否加入会议
     */
    private boolean isJoinMeeting;

    /**
     * 视频转音频
     */
    private boolean isClickVideoToAudio;

    /**
     * 音频转视频
     */
    private boolean isClickAudioToVideo;

    /**
     * 是否需要输入会议密码
     */
    private boolean isNeedCheckPwd;

    /**
     * 是否从响铃界面接受会议
     */
    private boolean isConfRingAcceptMeeting;

    /**
     * 设备方向
     */
    private int currentOrientation;

    /**
     * 是否正在屏幕旋转
     */
    private boolean isOrientationChanging;

    /**
     * 是否打开摄像头
     */
    private boolean isCameraOpen;

    /**
     * Media type chosen before a call model exists. createGroupCall sends it as theMediaType, and
     * createInstentMeeting sets it to 2 before building its request.
     */
    private int tempMediaType;

    /**
     * Read by startActivityFromQrCode, which uses 5 in its place when this is still 0.
     * clearConfFlags does not reset it.
     */
    private int tempJoinMeetingType;

    /**
     * Set by joinConf and by the QR code join. clearConfFlags resets it to 0.
     */
    private int joinMeetingType;

    /**
     * Built on the first getDefaultConfig call from app config properties and reused after that.
     * volatile makes the assigned reference visible to other threads.
     */
    private volatile ConfConfig defaultConfig;

    /**
     * Stored only for setEditStatus and getEditStatus; nothing else in this class reads it.
     */
    int editStatus;

    /**
     * Request id of the most recent login, copied from ConfLoginInfo once the SDK has finished
     * initializing.
     */
    private String loginReqId;

    /**
     * 用户手动关闭摄像头
     */
    private boolean isUserClosedCamera;

    /**
     * Emptied by clearConfFlags on every call reset.
     */
    private ConcurrentHashMap<String, ConfMember> confMemberMap = new ConcurrentHashMap<>();

    /**
     * 以群组uri为键保存有成员连接的会议
     */
    private ConcurrentHashMap<String, ConfCallBriefInfo> confCallMap = new ConcurrentHashMap<>();
    /**
     * 当前通话标识
     */

    private CallModel callModel;

    /**
     * Remembered so that clearSurface can tell whether a local holder was set and hand null back
     * through setLocalSurface.
     */
    private SurfaceHolder localSurfaceHolder;

    /**
     * Same role as localSurfaceHolder, for the texture-based preview path.
     */
    private SurfaceTexture localSurfaceTexture;

    /**
     * Last surface given to VideoPlayer. clearSurface nulls it without calling VideoPlayer.
     */
    private Surface remoteSurface;

    /**
     * clearConfFlags drops this reference on every reset.
     */
    private ISecondaryVideo screenSharedService;

    /**
     * 是否创建了即时会议
     */
    private static boolean isCreatedInstaMeeting;

    /**
     * notifyCallBaseInfoChanged replaces this list with the one from the SDK notification rather
     * than merging into it. clearNewMembers empties it in place.
     */
    private ArrayList<String> newConnectedMembers = new ArrayList<>();
    /**
     * Same lifecycle as newConnectedMembers, holding the members who left in the last change
     * notification.
     */
    private ArrayList<String> newDisConnectedMembers = new ArrayList<>();
    /**用于成员按开关麦顺序显示*/
    private ArrayList<String> lastOpenMicMenmberList = new ArrayList<>();
    /**
     * Open-mic members in the order their mic was opened, oldest first. getSvcConnectedMemberList
     * appends a member here each time it newly shows up as open-mic.
     */
    private ArrayList<String> openMicMenmberSequentialList = new ArrayList<>();
    /**
     * Closed-mic members seen in the previous getSvcConnectedMemberList call, used to detect who
     * has just closed the mic.
     */
    private ArrayList<String> lastClosedMicMenmberList = new ArrayList<>();
    /**
     * Order in which closed-mic members are listed. getSvcConnectedMemberList puts new entries at
     * the front or the back depending on the member's history.
     */
    private ArrayList<String> closedMicMenmberSequentialList = new ArrayList<>();




    /**
     * Maps a base end reason to a string resource. getEndReasonString uses it only when endReason
     * is neither 10013 nor 10014. SparseIntArray.get returns 0 for a missing key, and the caller
     * treats 0 as "no text".
     */
    private static SparseIntArray endReasonSparseArray = new SparseIntArray() {
        {
            put(10003, R.string.conf_end_reason_ui_hungup_call);
            // getEndReasonString reads this entry for endReason 10004 only in point-to-point
            // calls.
            put(10004, R.string.conf_end_reason_ui_hungup_call_self);
            put(10005, R.string.conf_end_reason_ui_end);
            put(10006, R.string.conf_end_reason_ui_end_self);
            // getEndReasonString also reads this entry for endReason 10004 when the call is not
            // point-to-point.
            put(10008, R.string.conf_end_reason_ui_leave_self);
            put(10009, R.string.conf_end_reason_continue_cancel);
            put(10010, R.string.conf_end_reason_continue_cancel_self);
            put(10011, R.string.conf_end_reason_user_reject);
            put(10012, R.string.conf_end_reason_user_reject_self);
            put(10001, R.string.conf_end_reason_ui_cancel);
            put(10002, R.string.conf_end_reason_ui_cancel_self);
        }
    };

    /**
     * 扩展结束原因
     */
    private static SparseIntArray extendEndReasonSparseArray = new SparseIntArray() {
        {
            // Read by getEndReasonString when endReason is 10013 or 10014. In a conference,
            // entries in extendEndReasonConfSparseArray take precedence over these.
            put(20001, R.string.conf_end_reason_time_out);
            put(20002, R.string.conf_end_reason_time_out_self);
            put(20003, R.string.conf_end_reason_busy);
            put(20004, R.string.conf_end_reason_busy_self);
            put(20005, R.string.conf_end_reason_ui_hungup_call);
            put(20006, R.string.conf_end_reason_ui_hungup_call_self);
            put(32, R.string.conf_end_reason_aqos_unreachable_self);
            put(20011, R.string.conf_end_reason_aqos_unreachable);
            put(20012, R.string.conf_end_reason_aqos_unreachable_self);
            put(20019, R.string.conf_end_reason_rtp_audio_media_unreachable);
            put(20020, R.string.conf_end_reason_rtp_audio_media_unreachable_self);
            // Two different codes, 79 and 24, resolve to the same text.
            put(79, R.string.conf_end_reason_meeting_not_exist);
            put(24, R.string.conf_end_reason_meeting_not_exist);
            put(80, R.string.conf_end_reason_meeting_not_started);
            put(30001, R.string.conf_end_reason_had_accept_in_other_client);
            put(30002, R.string.conf_end_reason_had_reject_in_other_client);
            put(30003, R.string.conf_end_reason_had_end_in_other_client);
            put(30004, R.string.conf_end_reason_peer_app_version_un_support_av_call);
            put(30006, R.string.conf_end_reason_auto_end_call);
            put(30007, R.string.conf_end_reason_ui_hungup_call_self);
            put(30008, R.string.conf_end_reason_ui_hungup_call_self);
            put(30009, R.string.conf_end_reason_connected_server_check_media_total_loss);
            put(30010, R.string.conf_end_reason_connected_server_check_media_total_loss);
            put(30011, R.string.conf_end_reason_owner_hung_up_member_end_from_msg);
            put(30015, R.string.conf_end_reason_total_timeout_invite_timeout);
            // Several codes share one text here. The 10013 path in getEndReasonString appends the
            // numeric code, so they can still be told apart on screen.
            put(30020, R.string.conf_end_reason_login_failed_sbc_parse_failed);
            put(30021, R.string.conf_end_reason_login_failed_sbc_parse_failed);
            put(30022, R.string.conf_end_reason_login_failed_sbc_parse_failed);
            put(30023, R.string.conf_end_reason_login_failed_sbc_parse_failed);
            put(30024, R.string.conf_end_reason_login_failed_register_server);
            put(30025, R.string.conf_end_reason_total_timeout_invite_timeout);
            put(30026, R.string.conf_end_reason_login_failed_register_result);
            put(30027, R.string.conf_end_reason_total_timeout_invite_timeout);
            put(30050, R.string.conf_end_reason_exceed_the_largest_venue);
            put(30053, R.string.conf_end_reason_invalid_meeting_number);
            put(50001, R.string.conf_end_reason_connected_server_check_media_total_loss);

        }
    };

    /**
     * 会议中的扩展结束原因
     */
    private static SparseIntArray extendEndReasonConfSparseArray = new SparseIntArray() {
        {

            // Used in place of extendEndReasonSparseArray only when the current call is a
            // conference. For example, extend reason 20005 shows the remove-by-host text in a
            // conference and the hang-up text in a point-to-point call.
            put(10004, R.string.ucsp_quited_the_meeting);
            put(20005, R.string.conf_end_reson_ui_remove_by_host);
            put(20006, R.string.conf_end_reson_ui_remove_by_host);
            put(30006, R.string.conf_end_reason_ui_end_self);
            put(30007, R.string.conf_end_reason_ui_end_self);
            put(30008, R.string.conf_end_reson_ui_remove_by_host);
            put(30009, R.string.conf_end_reason_connected_server_media_total_loss_from_msg);
            put(30010, R.string.conf_end_reason_connected_server_media_total_loss_from_msg);
            put(432, R.string.conf_end_reason_ui_pwd_error);


        }
    };

    /**
     * 显示状态文案
     */
    private static SparseIntArray displayStatusSparseArray = new SparseIntArray() {
        {
            // Lookup for the default branch of dealDisplayStatus. Statuses 5, 22, 53, 72, 103 and
            // 203 never reach this table, because dealDisplayStatus handles them first by posting
            // toasts.
            put(1, R.string.conf_display_status_p2p_dialing);
            put(2, R.string.conf_display_status_p2p_wait_login);
            put(100, R.string.conf_display_status_p2p_dialing);
            put(101, R.string.conf_display_status_p2p_wait_login);
            put(52, R.string.conf_display_status_conf_creating);
            put(102, R.string.conf_display_status_conf_joining);


            put(3, R.string.conf_display_status_p2p_wait_peer_operate);
            put(4, R.string.conf_display_status_p2p_peer_ring);
            put(21, R.string.conf_display_status_p2p_connecting);
            put(23, R.string.conf_display_status_p2p_invited_to_audio_call);
            put(24, R.string.conf_display_status_p2p_invited_to_video_call);
            put(50, R.string.conf_display_status_conf_dialing);
            put(51, R.string.conf_display_status_conf_wait_login);
            put(71, R.string.conf_display_status_conf_joining);
            put(73, R.string.conf_display_status_conf_invited_to_audio_conf);
            put(74, R.string.conf_display_status_conf_invited_to_video_conf);
            put(104, R.string.ucsp_on_hold);
            put(200, R.string.conf_display_status_conf_dialing);
            put(201, R.string.conf_display_status_conf_wait_login);
            put(202, R.string.conf_display_status_conf_joining);

        }
    };

    private UcspManager() {
        EventBus.getDefault().register(this);
    }

    /**
     * Double-checked locking. The unlocked first check avoids taking the lock once the instance
     * exists; the second check, inside the lock, stops two threads that both saw null from
     * building two instances.
     */
    public static UcspManager getInstance() {
        if (instance == null) {
            synchronized (UcspManager.class) {
                if (instance == null) {
                    instance = new UcspManager();
                }
            }
        }
        return instance;
    }

    public int getActivityMode() {
        return activityMode;
    }

    /**
     * handOff, startConfRingActivityIfNotOpen and checkIsOpenConfBaseActivity compare this value
     * with ACTIVITY_MODE_CONF_RING.
     */
    public void setActivityMode(int activityMode) {
        this.activityMode = activityMode;
    }

    public boolean isConfRingAcceptMeeting() {
        return isConfRingAcceptMeeting;
    }

    public void setConfRingAcceptMeeting(boolean confRingAcceptMeeting) {
        isConfRingAcceptMeeting = confRingAcceptMeeting;
    }

    /**
     * True for a conference with no chat room URI whose callMode is not 1. isAppintMentMeeting
     * runs the same test with callMode == 1, so when a model is present at most one of the two is
     * true.
     */
    public boolean isInstantMeeting() {
        if (callModel == null) {
            return false;
        } else {
            return isConference() && TextUtils.isEmpty(getCurrentGroupUri()) && callModel.callMode != 1;
        }
    }

    /**
     * Static, so callers need no instance. It returns false while the current call goes to the
     * cloud meeting server, and also when there is no call model, because
     * getIsNeedToCloudMeetingServer returns true in that case.
     */
    public static boolean isCreatedInstaMeeting() {
        if (getInstance().getIsNeedToCloudMeetingServer()) {
            return false;
        }
        return isCreatedInstaMeeting;
    }

    public boolean isAppintMentMeeting() {
        if (callModel == null) {
            return false;
        }
        return isConference() && TextUtils.isEmpty(getCurrentGroupUri()) && callModel.callMode == 1;
    }

    /**
     * A conference tied to a chat room URI. It needs no null check of its own: getCurrentGroupUri
     * and isConference both handle a missing call model, and TextUtils.isEmpty accepts null.
     */
    public boolean isGroupMeeting() {
        return isConference() && !TextUtils.isEmpty(getCurrentGroupUri());
    }

    public boolean isNeedCheckPwd() {
        return isNeedCheckPwd;
    }

    public void setNeedCheckPwd(boolean needCheckPwd) {
        isNeedCheckPwd = needCheckPwd;
    }

    public String getConfId() {
        return confId;
    }

    public void setConfId(String confId) {
        this.confId = confId;
    }

    public int getTempMediaType() {
        return tempMediaType;
    }

    public void setTempMediaType(int tempMediaType) {
        this.tempMediaType = tempMediaType;
    }

    public int getTempJoinMeetingType() {
        return this.tempJoinMeetingType;
    }

    public void setTempJoinMeetingType(int type) {
        tempJoinMeetingType = type;
    }

    public int getJoinMeetingType() {
        return joinMeetingType;
    }

    public void setJoinMeetingType(int joinMeetingType) {
        this.joinMeetingType = joinMeetingType;
    }

    public boolean isJoinMeeting() {
        return isJoinMeeting;
    }

    public void setJoinMeeting(boolean joinMeeting) {
        isJoinMeeting = joinMeeting;
    }

    public CallModel getCallModel() {
        return callModel;
    }

    public void setCallModel(CallModel callModel) {
        this.callModel = callModel;
    }

    /**
     * confCallMap only ever holds conferences with at least one connected member, so an entry
     * whose connectedMemberMap is null or empty is removed instead of stored. Entries without a
     * chat room URI are ignored because that URI is the map key.
     */
    private void putConfCallBriefInfo(ConfCallBriefInfo confCallBriefInfo) {
        if (confCallBriefInfo == null || TextUtils.isEmpty(confCallBriefInfo.chatRoomUri)) {
            return;
        }
        if (confCallBriefInfo.connectedMemberMap != null && !confCallBriefInfo.connectedMemberMap.isEmpty()) {
            confCallMap.put(confCallBriefInfo.chatRoomUri, confCallBriefInfo);
        } else {
            confCallMap.remove(confCallBriefInfo.chatRoomUri);
        }
    }

    /**
     * The isEmpty check also rejects null. This matters because ConcurrentHashMap.remove throws on
     * a null key.
     */
    private void removeConfCallBriefInfo(String chatRoomUri) {
        if (TextUtils.isEmpty(chatRoomUri)) {
            return;
        }
        confCallMap.remove(chatRoomUri);
    }

    public boolean isClickVideoToAudio() {
        return isClickVideoToAudio;
    }

    public void setClickVideoToAudio(boolean clickVideoToAudio) {
        isClickVideoToAudio = clickVideoToAudio;
    }

    public boolean isClickAudioToVideo() {
        return isClickAudioToVideo;
    }

    public void setClickAudioToVideo(boolean clickAudioToVideo) {
        isClickAudioToVideo = clickAudioToVideo;
    }

    public ISecondaryVideo getScreenSharedService() {
        return screenSharedService;
    }

    public void setScreenSharedService(ISecondaryVideo screenSharedService) {
        this.screenSharedService = screenSharedService;
    }

    public void clearConfCallMap() {
        ConfLog.d(TAG, "clearConfCallMap");
        confCallMap.clear();
    }

    /**
     * Returns null when the group has no conference with connected members. ConcurrentHashMap.get
     * throws on a null key, so the URI must not be null.
     */
    public ConfCallBriefInfo getConfCallBriefInfo(String chatRoomUri) {
        return confCallMap.get(chatRoomUri);
    }

    /**
     * Builds bare ConfMember objects that carry only the URI, one per key of connectedMemberMap;
     * the map's values are not used. An unknown group or a missing map gives an empty list, never
     * null.
     */
    public List<ConfMember> getConfCallConnectedMember(String chatRoomUri) {
        List<ConfMember> resultMemberList = new ArrayList<>();
        ConfCallBriefInfo confCallBriefInfo = confCallMap.get(chatRoomUri);
        if (confCallBriefInfo == null) {
            return resultMemberList;
        }
        HashMap<String, String> connectedMemberMap = confCallBriefInfo.connectedMemberMap;
        if (connectedMemberMap == null) {
            return resultMemberList;
        }
        for (String sessionUri : connectedMemberMap.keySet()) {
            ConfMember member = new ConfMember();
            member.setUserUri(sessionUri);
            resultMemberList.add(member);
        }
        return resultMemberList;
    }


    // ----------------------------------------------------CALL相关开始------------------------------------------------

    /**
     * 获取当前CallId
     */
    public String getCurrentCallId() {
        // Returns an empty string, not null, when there is no call model. Every SDK request below
        // passes this value, so a request made with no call carries an empty call id.
        if (callModel == null) {
            return "";
        }
        return callModel.callID;
    }

    /**
     * 会议详情使用的callId：优先服务器callId
     */
    public String getConfDetailCallId() {
        // Prefers serverCallId and falls back to the local callID when the server id is null or
        // empty.
        if (callModel == null) {
            return "";
        } else {
            return TextUtils.isEmpty(callModel.serverCallId) ? callModel.callID : callModel.serverCallId;
        }
    }

    /**
     * 获取当前媒体类型
     */
    public int getCurrentMediaType() {
        // Returns 0 with no call model. That value matches neither the 1 nor the 2 tested in the
        // media-switch handling of onCallEventNotify.
        if (callModel == null) {
            return 0;
        }
        return callModel.mediaType;
    }

    /**
     * 获取当前呼叫类型
     */
    public int getCurrentCallType() {
        // Returns 0 with no call model, so isP2P and isConference both return false then.
        if (callModel == null) {
            return 0;
        }
        return callModel.callType;
    }

    /**
     * 获取邀请人URI
     */
    public String getCurrentInviteUri() {
        if (callModel == null) {
            return "";
        }
        return callModel.inviterUri;
    }

    public String getCurrentCallee() {
        if (callModel == null) {
            return "";
        }
        return callModel.callee;
    }

    public String getCurrentCreaterUri() {
        if (callModel == null) {
            return "";
        }
        return callModel.createrUri;
    }

    public String getCurrentConfUri() {
        if (callModel == null) {
            return "";
        }
        return callModel.confUri;
    }

    /**
     * Drops everything from the first '*' onward, so '12345*678' gives '12345'. A '*' at index 0
     * is kept because only index > 0 is cut. An empty or null URI is returned as it is.
     */
    public String getCurrentConfNum() {
        String confUri = getCurrentConfUri();
        if (TextUtils.isEmpty(confUri)) {
            return confUri;
        }
        int index = confUri.indexOf("*");
        if (index > 0) {
            confUri = confUri.substring(0, index);
        }
        return confUri;
    }

    /**
     * 提取即时会议号码
     */
    public String getInstantMeetingNum() {
        // Keeps the part between the first ':' and the '@' after it, so 'sip:12345@host' gives
        // '12345'. Each cut happens only when its separator is found after index 0, so a bare
        // '12345' passes through unchanged.
        String confUri = getCurrentConfUri();
        if (TextUtils.isEmpty(confUri)) {
            return confUri;
        }
        int firstFlagIndex = confUri.indexOf(":");
        if (firstFlagIndex > 0) {
            confUri = confUri.substring(firstFlagIndex + 1);
        }
        int secondFlagIndex = confUri.indexOf("@");
        if (secondFlagIndex > 0) {
            confUri = confUri.substring(0, secondFlagIndex);
        }
        return confUri;
    }

    /**
     * 获取群组
     *
     */
    public String getCurrentGroupUri() {
        // May return null when the call model has no chat room. Callers check the result with
        // TextUtils.isEmpty.
        String currentGroupUri = "";
        if (callModel != null) {
            currentGroupUri = callModel.chatRoomUri;
        }
        ConfLog.d(TAG, "getCurrentGroupUri currentGroupUri:" + currentGroupUri);
        return currentGroupUri;
    }

    /**
     * 获取当前会议所有者Uri
     */
    public String getCurrentOwnerUri() {
        String currentOwnerUri = "";
        if (callModel != null) {
            currentOwnerUri = callModel.ownerUri;
        }
        ConfLog.d(TAG, "getCurrentOwnerUri currentOwnerUri:" + currentOwnerUri);
        return currentOwnerUri;
    }

    /**
     * 自己音量大小
     */
    public int getCurrentSelfVolume() {
        if (callModel == null) {
            return 0;
        }
        return callModel.selfVolume;
    }

    /**
     * 邀请人数
     */
    public int getInvitedCount() {
        if (callModel == null) {
            return 0;
        }
        return callModel.memberCountWhenInvite;
    }

    /**
     * 提取call开始时间
     */
    public long getCurrentStartTime() {
        // gmtStartTime stays empty when there is no call model. Whatever Msg.gmtConvertLong
        // returns for it then decides which branch below is taken.
        String gmtStartTime = "";
        if (callModel != null) {
            gmtStartTime = callModel.startTime;
        }
        long timeTemp = Msg.gmtConvertLong(gmtStartTime);
        long limit = System.currentTimeMillis() - timeTemp;
        // Moves the wall-clock start into the SystemClock.elapsedRealtime time base. If the call
        // started 90 000 ms ago, the result is elapsedRealtime minus 90 000. If the converted time
        // is not in the past (limit <= 0), the current elapsedRealtime is returned, so a timer
        // counting from it starts at zero.
        long startTime = limit > 0 ? (SystemClock.elapsedRealtime() - (System.currentTimeMillis() - timeTemp)) : SystemClock.elapsedRealtime();
        ConfLog.d(TAG, "getCurrentStartTime gmtStartTime:" + gmtStartTime + " startTime:" + startTime + " timeTemp:" + timeTemp + " limit:" + limit);
        return startTime;
    }

    /**
     * 获取群组会议在线状态
     */
    public int getConfOnLineState(String groupId) {
        // Returns 0 when the group has no conference with connected members. It returns 1 only
        // when this group is the current call and callModel.callStep is 4. In every other case,
        // including when a different group or a non-group call is current, it returns 2.
        int state = 0;
        if (TextUtils.isEmpty(groupId)) {
            return state;
        }

        ConfCallBriefInfo confCallBriefInfo = getConfCallBriefInfo(groupId);
        if (confCallBriefInfo == null) {
            // 不是会议
            return state;
        }
        String groupUri = getCurrentGroupUri();
        if (TextUtils.isEmpty(groupUri)) {
            return 2;
        }

        if (groupUri.equals(groupId)) {
            if (callModel == null || callModel.callStep != 4) {
                return 2;
            }
            return 1;
        }
        return 2;
    }

    /**
     * Reflects callModel.isCallOwner. handOff, notifySelfMicStatusChanged and
     * notifyCallBaseInfoChanged branch on it.
     */
    public boolean isSponsor() {
        if (callModel == null) {
            return false;
        }
        return callModel.isCallOwner;
    }

    public boolean isHadSecondaryVideo() {
        if (callModel == null) {
            return false;
        }
        return callModel.isHasSecondaryVideo;
    }

    /**
     * Local flag kept apart from isHadSecondaryVideo, which reads the SDK model. clearConfFlags
     * resets this one to false.
     */
    public boolean isSecondaryVideoOpen() {
        return isSecondaryVideoOpen;
    }

    public void setSecondaryVideoOpen(boolean secondaryVideoOpen) {
        isSecondaryVideoOpen = secondaryVideoOpen;
    }

    public boolean isScreenShareOpen() {
        return isScreenShareOpen;
    }

    public void setScreenShareOpen(boolean screenShareOpen) {
        isScreenShareOpen = screenShareOpen;
    }

    public String getLoginReqId() {
        return loginReqId;
    }

    public void setLoginReqId(String loginReqId) {
        this.loginReqId = loginReqId;
    }

    public void setEditStatus(int editStatus) {
        this.editStatus = editStatus;
    }

    public int getEditStatus() {
        return editStatus;
    }

    /**
     * callBegin and startActivityFromQrCode set this true, and clearConfFlags sets it false. The
     * ring-screen checks and showJoinConfDialog read it.
     */
    public boolean isMeeting() {
        return isMeeting;
    }

    public void setIsMeeting(boolean isMeeting) {
        ConfLog.d(TAG, "setIsMeeting:" + isMeeting);
        this.isMeeting = isMeeting;
    }

    public boolean isConnected() {
        return isConnected;
    }

    /**
     * The connected case in onCallEventNotify relies on this flag to tell a first connection from
     * a repeated notification.
     */
    public void setIsConnected(boolean isConnected) {
        ConfLog.d(TAG, "setIsConnected:" + isConnected);
        this.isConnected = isConnected;
    }

    public int getInitUcspSdkStatus() {
        return initUcspSdkStatus;
    }

    /**
     * Moves between the three INIT_UCSP_SDK_STATUS_* values. initUcspSdk only starts from DEFAULT,
     * so setting START or END from outside stops initialization from running.
     */
    public void setInitUcspSdkStatus(int initUcspSdkStatus) {
        this.initUcspSdkStatus = initUcspSdkStatus;
    }

    public boolean isIsMicOn() {
        return isMicOn;
    }

    public void setIsMicOn(boolean isMicOn) {
        ConfLog.d(TAG, "setIsMicOn=" + isMicOn);
        this.isMicOn = isMicOn;
    }

    public boolean isIsSpeakerON() {
        return isSpeakerON;
    }

    public void setIsSpeakerON(boolean isSpeakerON) {
        ConfLog.d(TAG, "setIsSpeakerON=" + isSpeakerON);
        this.isSpeakerON = isSpeakerON;
    }

    public boolean isHadMute() {
        return isHadMute;
    }

    /**
     * Private. muteAll changes it; clearConfFlags clears it, and so does this user becoming
     * chairman.
     */
    private void setHadMute(boolean hadMute) {
        this.isHadMute = hadMute;
    }

    public boolean isChangeToAudioToMe() {
        return isChangeToAudioToMe;
    }

    public void setChangeToAudioToMe(boolean changeToAudioToMe) {
        isChangeToAudioToMe = changeToAudioToMe;
    }

    public boolean isChangeToVideoToMe() {
        return isChangeToVideoToMe;
    }

    public void setChangeToVideoToMe(boolean changeToVideoToMe) {
        isChangeToVideoToMe = changeToVideoToMe;
    }

    /**
     * 判断是否点对点通话
     */
    public boolean isP2P() {
        // Call types 1 and 4 count as point-to-point. Type 0, meaning no call, counts as neither
        // point-to-point nor conference.
        int currentCallType = getCurrentCallType();
        return currentCallType == 1
                || currentCallType == 4;
    }

    public boolean isIsAway() {
        return isAway;
    }

    public void setIsAway(boolean isAway) {
        this.isAway = isAway;
    }

    public boolean isConference() {
        // These are the theCallType values sent by createGroupCall (2), createInstentMeeting (3),
        // joinConfTerminal (5), joinConf (6) and joinGroupConf (7). createSingleCall sends 1,
        // which isP2P covers instead.
        int currentCallType = getCurrentCallType();
        return currentCallType == 2
                || currentCallType == 6
                || currentCallType == 3
                || currentCallType == 5
                || currentCallType == 7;
    }

    public int getCurrentOrientation() {
        return currentOrientation;
    }

    // ----------------------------------------------------CALL相关结束------------------------------------------------

    /**
     * 初始化ucsp sdk
     */
    public void initUcspSdk() {
        ConfLog.i(TAG, "initUcspSdk initUcspSdkStatus:" + initUcspSdkStatus + " isWaitLogin:" + isWaitLogin);
        // Only the first call does anything. While the status is START or END, later calls are
        // ignored, so a login that arrives during initialization is parked through isWaitLogin
        // instead of starting a second initialization.
        if (initUcspSdkStatus == INIT_UCSP_SDK_STATUS_DEFAULT) {
            setInitUcspSdkStatus(INIT_UCSP_SDK_STATUS_START);
            // Three stages: UcspProxy.initSDK runs on the conf-local executor, the native agent
            // setup is then posted to the main looper, and the final status change runs on a pool
            // thread. END is therefore set only after every native call below has returned.
            ThreadUtil.executeConfLocalSingle(() -> {
                UcspProxy.getInstance().initSDK();
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(() -> {
                    // Directory passed to the native agent, under the app's common root path.
                    String path = MoaCommonPathUtil.getRooPath() + "/IMSClientLog";
                    ConfLog.i(TAG, "initUcspSdk 2_2.");
                    VTCoreSDKAgentNative.init(path, MoaGlobalVarManager.getAppContext());
                    ConfLog.i(TAG, "initUcspSdk 3.");
                    VTCoreSDKAgentNative.start("");
                    ConfLog.i(TAG, "initUcspSdk 4.");
                    // Bandwidth and high definition are set once here at initialization; nothing
                    // else in this class changes them.
                    MediaControlAgentNative.setCallBandWidth(768);
                    ConfLog.i(TAG, "initUcspSdk 5.");
                    MediaControlAgentNative.highDefinitionSwitch(false);
                    ConfLog.i(TAG, "initUcspSdk end." );
                    ThreadUtil.execute(() -> {
                                // Locks on the manager because login() tests the status and sets
                                // isWaitLogin under the same lock. Without it, a login could see
                                // START, park itself after this block had already run, and never
                                // be replayed.
                                synchronized (UcspManager.this) {
                                setInitUcspSdkStatus(INIT_UCSP_SDK_STATUS_END);
                                if (isWaitLogin) {
                                    isWaitLogin = false;
                                    // Replays the login that arrived before initialization
                                    // finished. login queues it again on the remote executor, and
                                    // this time it finds the status at END.
                                    login(waitLoginInfo);
                                }
                                }
                                // Posted after the lock is released and after any replayed login
                                // has been queued.
                                EventBus.getDefault().post(new UcspSDkInitEvent());
                        ConfLog.i(TAG, "initUcspSdk end." );
                            }
                    );

                });
            });
        }
    }

    /**
     * 设置会议服务器地址
     *
     */
    public void setCallServerInfo(int index, List<ConfConfig> configList) {
        // A null list is ignored. An empty list still reaches the SDK, as an empty server list for
        // this index.
        if (configList == null) {
            return;
        }
        // Transport setting, written by setLocalConfig. A value of 0 picks the UDP port and sets
        // useTcp to 0; any other value, with 1 as the default, picks the TCP port.
        int protocolType = PreferenceUtil.getInt("key_conf_sip_setting", 1);
        ArrayList<CallServerInfo> serverList = new ArrayList<>();
        for (ConfConfig confConfig : configList) {
            if (confConfig == null) {
                continue;
            }
            int port = protocolType == 0 ? confConfig.getUdpPort() : confConfig.getTcpPort();
            String confAddress = confConfig.getAddress();
            // One address serves as the conference, SIP and XCAP host. Only the SIP port follows
            // the transport choice; the conference and XCAP ports are fixed.
            String address = confConfig.getAddress();
            CallServerInfo serverInfo = new CallServerInfo();
            serverInfo.confAddress = confAddress;
            serverInfo.confPort = UcspConstant.Config.CONF_PORT;
            serverInfo.domain = "corp.example";
            serverInfo.nameCn = "";
            serverInfo.nameEn = "";
            serverInfo.serverId = 1;
            serverInfo.sipAddress = address;
            serverInfo.sipPort = port;
            serverInfo.useTcp = protocolType;
            serverInfo.xcapAddress = confAddress;
            serverInfo.xcapPort = 8089;
            serverList.add(serverInfo);
        }
        // A failure is only printed; the caller gets no result and the server list stays as the
        // SDK had it.
        try {
            UcspCallManager.getInstance().setCallServerInfo(serverList, index);
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }

    /**
     * 使用本地配置设置全部会议服务器地址
     */
    public void setAllCallServerInfo() {
        // Wraps the single local config in a one-element list and applies it to index 0 and index
        // 1, so both server slots point at the same address.
        List<ConfConfig> userConfigList = Arrays.asList(UcspManager.getInstance().getLocalConfig());
        setCallServerInfo(0, userConfigList);
        setCallServerInfo(1, userConfigList);
    }

    /**
     * 登录
     *
     */
    public void login(final ConfLoginInfo loginInfo) {
        // A null info returns without queuing anything and without starting initialization.
        if (loginInfo == null) {
            return;
        }
        // Runs on the conf-remote executor, so the caller never waits for the SDK login.
        ThreadUtil.executeConfRemoteSingle(() -> {
            ConfLog.d(TAG, "login loginInfo:" + loginInfo);
            // Shares its lock with the completion block of initUcspSdk. A login that finds
            // initialization unfinished stores itself in waitLoginInfo and starts initialization
            // if it is still at DEFAULT. A later parked login overwrites an earlier one, so only
            // the last is replayed.
            synchronized (UcspManager.this) {
            if (getInitUcspSdkStatus() != UcspManager.INIT_UCSP_SDK_STATUS_END) {
                isWaitLogin = true;
                waitLoginInfo = loginInfo;
                initUcspSdk();
                return;
            }
            }
            // Reached only once the status is END. The request id is recorded before the SDK login
            // is sent.
            setLoginReqId(loginInfo.getLoginReqId());
            UcspProxy.getInstance().login(loginInfo.getLoginUri()
                    , true
                    , loginInfo.isServerMediaEncry()
                    , loginInfo.getCallServerInfo());
        });
    }

    /**
     * 终端间视频
     *
     */
    public void joinConfTerminal(int mediaType, String remoteUri) {
        // Resets flags and sticky events left from any previous call before the new request is
        // built.
        clearConfFlags();
        setTempMediaType(mediaType);
        ConfLog.d(TAG, "joinConfTerminal mediaType[" + mediaType + "]remoteUri[" + remoteUri + "]");
        // A fresh unique id for each request identifies this call to createCall.
        final String uniqueCallId = StringUtils.getUniqueStrId();
        final CreateCallAPITrans createCallInfo = new CreateCallAPITrans();
        createCallInfo.theCallType = 5;
        createCallInfo.theMediaType = mediaType;
        createCallInfo.directCallMembers = 1;
        createCallInfo.myName = LoginUtil.getLoginUserName();
        createCallInfo.myNameEn = LoginUtil.getLoginUserNameEn();
        ArrayList<CallONEMemberInfo> memberInfos = new ArrayList<>();
        CallONEMemberInfo callONEMemberInfo = new CallONEMemberInfo();
        callONEMemberInfo.memberUri = remoteUri;
        callONEMemberInfo.memberType = 3;
        memberInfos.add(callONEMemberInfo);
        createCallInfo.memberList = memberInfos;
        createCallInfo.memberListCount = memberInfos.size();
        // createCall runs on the pool and an SdkException is only printed. The call model arrives
        // later through onCallEventNotify.
        ThreadUtil.execute(() -> {
            try {
                UcspCallManager.getInstance().createCall(uniqueCallId, createCallInfo);
            } catch (SdkException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 指定会议号入会
     *
     */
    public void joinConf(int mediaType, String meetingNum, int joinMeetingType, String confName) {
        ConfLog.d(TAG, "joinConf mediaType[" + mediaType + "]confUri[" + meetingNum + "]joinMeetingType[" + joinMeetingType
                + "]confName[" + confName + "]");
        // An empty number returns before the flags are cleared, so bad input leaves the current
        // state untouched.
        if (TextUtils.isEmpty(meetingNum)) {
            return;
        }
        // Removes all whitespace, so '123 456 789' becomes '123456789'. The pattern also matches
        // empty strings, which are replaced by nothing, so only whitespace is affected.
        meetingNum = meetingNum.replaceAll("\\s*", "");
        clearConfFlags();
        setTempMediaType(mediaType);
        setJoinMeetingType(joinMeetingType);
        // isJoinMeeting and joinMeetingType are set after clearConfFlags, because that call resets
        // both.
        setJoinMeeting(true);
        final String uniqueCallId = StringUtils.getUniqueStrId();
        final CreateCallAPITrans createCallInfo = new CreateCallAPITrans();
        createCallInfo.confUri = meetingNum;
        createCallInfo.theCallType = 6;
        createCallInfo.theMediaType = mediaType;
        createCallInfo.directCallMembers = 1;
        createCallInfo.myName = LoginUtil.getLoginUserName();
        createCallInfo.myNameEn = LoginUtil.getLoginUserNameEn();
        createCallInfo.joinConfType = joinMeetingType;
        createCallInfo.confName = confName;
        ThreadUtil.execute(() -> {
            try {
                UcspCallManager.getInstance().createCall(uniqueCallId, createCallInfo);
            } catch (SdkException e) {
                e.printStackTrace();
            }
        });

    }

    /**
     * 群组会议
     *
     */
    public void joinGroupConf(final String groupUri) {
        ConfLog.d(TAG, "joinGroupConf groupUri[" + groupUri + "]");
        clearConfFlags();
        final String uniqueCallId = StringUtils.getUniqueStrId();
        final CreateCallAPITrans createCallInfo = new CreateCallAPITrans();
        // No media type is set on the request, so theMediaType keeps the default of
        // CreateCallAPITrans. The group URI alone identifies the conference to join.
        createCallInfo.chatRoomUri = groupUri;
        createCallInfo.theCallType = 7;
        createCallInfo.directCallMembers = 1;
        createCallInfo.myName = LoginUtil.getLoginUserName();
        createCallInfo.myNameEn = LoginUtil.getLoginUserNameEn();
        ThreadUtil.execute(() -> {
            try {
                UcspCallManager.getInstance().createCall(uniqueCallId, createCallInfo);
            } catch (SdkException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 单呼
     *
     */
    public void createSingleCall(int mediaType, String singleNum) {
        clearConfFlags();
        // Normalises whatever form of number was entered to 'sip:' + account + '@' + domain before
        // the request is built; see formatUri.
        singleNum = formatUri(singleNum, FORMAT_URI_TYPE_SIP_DOMAIN);
        setTempMediaType(mediaType);
        ConfLog.d(TAG, "createSingleCall mediaType[" + mediaType + "]confCallNum[" + singleNum + "]");
        final String uniqueCallId = StringUtils.getUniqueStrId();
        final CreateCallAPITrans createCallInfo = new CreateCallAPITrans();
        createCallInfo.remoteUri = singleNum;
        createCallInfo.theCallType = 1;
        createCallInfo.theMediaType = mediaType;
        createCallInfo.directCallMembers = 1;
        createCallInfo.myName = LoginUtil.getLoginUserName();
        createCallInfo.myNameEn = LoginUtil.getLoginUserNameEn();
        ThreadUtil.execute(() -> {
            try {
                UcspCallManager.getInstance().createCall(uniqueCallId, createCallInfo);
            } catch (SdkException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 呼叫群成员
     *
     */
    public void createGroupCall(String groupUri, ArrayList<String> uriList) {
        // A null or empty selection returns without calling the SDK. Unlike the other create
        // methods, this one does not call clearConfFlags; chooseGroupCallMember has already done
        // that before opening the picker.
        if (uriList == null || uriList.isEmpty()) {
            return;
        }
        final String uniqueCallId = StringUtils.getUniqueStrId();
        final CreateCallAPITrans createCallInfo = new CreateCallAPITrans();
        ArrayList<CallONEMemberInfo> memberInfos = new ArrayList<>();
        for (String uri : uriList) {
            // 过滤掉本端
            if (uri.equals(MainService.getCurrentAccount())) {
                continue;
            }
            CallONEMemberInfo callONEMemberInfo = new CallONEMemberInfo();
            callONEMemberInfo.memberUri = uri;
            memberInfos.add(callONEMemberInfo);
        }
        createCallInfo.memberList = memberInfos;
        // The count follows the filtered list, so a selection that contains only the local account
        // sends an empty member list.
        createCallInfo.memberListCount = memberInfos.size();
        createCallInfo.remoteUri = "";
        createCallInfo.theCallType = 2;
        // The media type comes from chooseGroupCallMember, through tempMediaType.
        createCallInfo.theMediaType = getTempMediaType();
        createCallInfo.chatRoomUri = groupUri;
        createCallInfo.directCallMembers = 1;
        createCallInfo.myName = LoginUtil.getLoginUserName();
        createCallInfo.myNameEn = LoginUtil.getLoginUserNameEn();
        ThreadUtil.execute(() -> {
            try {
                UcspCallManager.getInstance().createCall(uniqueCallId, createCallInfo);
            } catch (SdkException e) {
                e.printStackTrace();
            }
        });
        // Logged right after queuing, so getCurrentMediaType still shows the previous call model,
        // if there is one.
        ConfLog.d(TAG, "createGroupCall confType[" + getCurrentMediaType() + "]groupUri[" + groupUri + "] uriList:" + uriList);
    }

    /**
     * 召开即时会议
     *
     */
    public void createInstentMeeting(String theme) {
        UcsLog.d(TAG, "createInstentMeeting confName:" + theme);
        // Static flag read by isCreatedInstaMeeting. It is set before the request and cleared by
        // clearConfFlags; this method does not call clearConfFlags itself.
        isCreatedInstaMeeting = true;
        // Instant meetings always use media type 2, written through tempMediaType so the value
        // read back below matches.
        setTempMediaType(2);
        final String uniqueCallId = StringUtils.getUniqueStrId();
        final CreateCallAPITrans createCallInfo = new CreateCallAPITrans();
        ArrayList<CallONEMemberInfo> memberInfos = new ArrayList<>();
        createCallInfo.memberList = memberInfos;
        createCallInfo.memberListCount = memberInfos.size();
        createCallInfo.remoteUri = "";
        createCallInfo.theCallType = 3;
        createCallInfo.theMediaType = getTempMediaType();
        createCallInfo.chatRoomUri = "";
        createCallInfo.directCallMembers = 1;
        createCallInfo.myName = LoginUtil.getLoginUserName();
        createCallInfo.myNameEn = LoginUtil.getLoginUserNameEn();
        createCallInfo.confName = theme;
        ThreadUtil.execute(() -> {
            try {
                UcspCallManager.getInstance().createCall(uniqueCallId, createCallInfo);
            } catch (SdkException e) {
                e.printStackTrace();
            }
        });
        ConfLog.d(TAG, "createInstentMeeting confType[" + getCurrentMediaType() + "]");
    }

    /**
     * 继续呼叫并按呼叫方向拉起会议界面
     *
     */
    public void callBegin() {
        // Runs for notify event 2. It marks the manager as in a meeting, tells the SDK to continue
        // the call, then opens the conference screen in main mode for direction 1 or ring mode for
        // direction 2. Any other direction opens no screen.
        CallModel callModel = getCallModel();
        ConfLog.d(TAG, "callBegin callModel:" + callModel);
        if (callModel == null) {
            return;
        }
        setIsMeeting(true);
        try {
            // A continueCall failure is only printed; the screen below is still opened.
            UcspCallManager.getInstance().continueCall(callModel.callID, false);
        } catch (SdkException e) {
            e.printStackTrace();
        }
        if (callModel.callDirection == 1) {
            startConfBaseActivity(UcspConstant.ACTIVITY_MODE_CONF_MAIN);
        } else if (callModel.callDirection == 2) {
            startConfBaseActivity(UcspConstant.ACTIVITY_MODE_CONF_RING);
        }
    }

    /**
     * @see SelectGroupMemberActivity
     */
    public void chooseGroupCallMember(Activity activity, int mediaType, String groupUri) {
        ConfLog.d(TAG, "chooseGroupCallMember mediaType[" + mediaType + "]groupUri[" + groupUri + "]");
        clearConfFlags();
        setTempMediaType(mediaType);
        Intent intent = new Intent(activity, SelectGroupMemberActivity.class);
        // The 'create_conf' tag comes back as the ChoseResultEvent data, and onAddMemberEvent then
        // calls createGroupCall with the chosen URIs.
        intent.putExtra("ConfSelect", "create_conf");
        intent.putExtra("groupUri", groupUri);
        activity.startActivity(intent);
    }

    /**
     * {@link UcspManager#chooseGroupCallMember(Activity, int, String)}
     *
     */
    @Subscribe
    public void onAddMemberEvent(ChoseResultEvent event) {
        ConfLog.d(TAG, "onAddMemberEvent " + event);
        if (event == null) {
            return;
        }

        // Only type 106 results that carry a data tag are handled. The tag set by
        // chooseGroupCallMember or addMember(Activity) decides whether a new group call is created
        // or members are added to the running one.
        if (event.getType() == 106 && !TextUtils.isEmpty(event.getData())) {
            if (event.getData().equals("create_conf")) {
                ArrayList<String> uriList = event.getUriList();
                String groupId = event.getSessionUri();
                createGroupCall(groupId, uriList);
            } else if (event.getData().equals("add_member_in_conf")) {
                ArrayList<String> uriList = event.getUriList();
                if (uriList != null && !uriList.isEmpty()) {
                    // Each URI is added separately, and an SdkException for one does not stop the
                    // rest. Because @Subscribe sets no thread mode, this runs synchronously on the
                    // thread that posted the event.
                    for (String uri : uriList) {
                        ConfLog.d(TAG, "onAddMemberEvent addMember() uri[" + uri + "]");
                        try {
                            UcspCallManager.getInstance().addMember(getCurrentCallId(), uri);
                        } catch (SdkException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // 刷新列表
                EventBus.getDefault().post(new ConfClickEvent(UcspConstant.CONF_CLICK_ADD_MEMBER));
            }
        }
    }

    /**
     * @see SelectGroupMemberActivity
     */
    public void addMember(Activity activity) {
        Intent intent = new Intent(activity, SelectGroupMemberActivity.class);
        intent.putExtra("ConfSelect", "add_member_in_conf");
        intent.putExtra("groupUri", getCurrentGroupUri());
        // Passes the URIs already in the call to the picker. getEnabledConfMemberUserUriList
        // leaves out members with status 4 or 5.
        intent.putStringArrayListExtra("conference_member_list", getEnabledConfMemberUserUriList());
        activity.startActivityForResult(intent, UcspConstant.ON_ACTIVITY_RESULT_ADD_MEMBER);
    }


    public void acceptCall(final int mediaType) {
        ConfLog.d(TAG, "acceptCall() " + getCurrentConfUri() + " mediaType:" + mediaType);
        try {
            // Runs synchronously on the caller's thread, unlike the createCall requests, which go
            // to the pool.
            UcspCallManager.getInstance().acceptCall(getCurrentCallId(), mediaType);
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }

    public void rejectCall() {
        ConfLog.d(TAG, "rejectCall() " + getCurrentConfUri());
        try {
            UcspCallManager.getInstance().rejectCall(getCurrentCallId());
        } catch (SdkException e) {
            e.printStackTrace();
        }
        // The flags are cleared even when rejectCall throws, because the exception is caught
        // above.
        clearConfFlags();
    }

    /**
     * @see UcspManager#isChangeToAudioToMe()
     */
    public void changeVideoToAudio() {
        ConfLog.d(TAG, "changeVideoToAudio() " + getCurrentConfUri());
        try {
            // The flags are set before the request, so a media-switch result (event 7) can tell
            // that this side asked for it. On SdkException the request flag is rolled back. The
            // opposite-direction flag is cleared so that only one pending switch is tracked.
            setChangeToAudioToMe(true);
            setChangeToVideoToMe(false);
            UcspCallManager.getInstance().video2Audio(getCurrentCallId());
        } catch (SdkException e) {
            setChangeToAudioToMe(false);
            e.printStackTrace();
        }
    }

    public void changeAudioToVideo() {
        ConfLog.d(TAG, "changeAudioToVideo() " + getCurrentConfUri());
        try {
            // Mirror of changeVideoToAudio for the opposite direction; the SDK entry point is
            // jniAudio2Video.
            setChangeToVideoToMe(true);
            setChangeToAudioToMe(false);
            UcspCallManager.getInstance().jniAudio2Video(getCurrentCallId());
        } catch (SdkException e) {
            setChangeToVideoToMe(false);
            e.printStackTrace();
        }
    }

    /**
     * Picks the endCall variant from the screen mode and the local role: ringing, chairman ending
     * for all, chairman leaving, conference participant, or point-to-point; the last two send the
     * same flags. executeEndCall chooses between a pool thread and the caller's thread.
     * clearConfFlags always runs at once on the caller. It does not touch callModel or
     * activityMode, so a deferred endCall still sees the same call and role.
     */
    public void handOff(final boolean endAll, final boolean executeEndCall) {
        ConfLog.d(TAG, "handOff(), confUri " + getCurrentConfUri());
        if (executeEndCall) {
            // 在线程池中结束会议
            ThreadUtil.execute(() -> {
                try {
                    // Ring mode takes precedence over the role: a call still ringing is ended with
                    // the first flag set, whatever the call type.
                    if (getActivityMode() == UcspConstant.ACTIVITY_MODE_CONF_RING) {
                        UcspCallManager.getInstance().endCall(getCurrentCallId(), true, false, false, false);
                    } else if (!isP2P()) {
                        if (isSponsor()) {
                            if (endAll) {
                                // 多方主持人结束
                                UcspCallManager.getInstance().endCall(getCurrentCallId(), false, false, false, true);
                            } else {
                                // 多方主持人退出
                                UcspCallManager.getInstance().endCall(getCurrentCallId(), false, false, true, false);
                            }
                        } else {
                            // 多方普通人员结束
                            UcspCallManager.getInstance().endCall(getCurrentCallId(), false, true, false, false);
                        }
                    } else {
                        // 单方
                        UcspCallManager.getInstance().endCall(getCurrentCallId(), false, true, false, false);
                    }
                } catch (SdkException e) {
                    e.printStackTrace();
                }
            });
        } else {
            // 直接在当前线程结束会议
            try {
                // Same decision table as the pool branch above, run on the caller's thread.
                if (getActivityMode() == UcspConstant.ACTIVITY_MODE_CONF_RING) {
                    UcspCallManager.getInstance().endCall(getCurrentCallId(), true, false, false, false);
                } else if (!isP2P()) {
                    if (isSponsor()) {
                        if (endAll) {
                            // 多方主持人结束
                            UcspCallManager.getInstance().endCall(getCurrentCallId(), false, false, false, true);
                        } else {
                            // 多方主持人退出
                            UcspCallManager.getInstance().endCall(getCurrentCallId(), false, false, true, false);
                        }
                    } else {
                        // 多方普通人员结束
                        UcspCallManager.getInstance().endCall(getCurrentCallId(), false, true, false, false);
                    }
                } else {
                    // 单方
                    UcspCallManager.getInstance().endCall(getCurrentCallId(), false, true, false, false);
                }
            } catch (SdkException e) {
                e.printStackTrace();
            }
        }
        clearConfFlags();
    }

    /**
     * 回到会议中
     *
     */
    public void backToCall() {
        ConfLog.d(TAG, "backToCall callId:" + getCurrentCallId());
        ThreadUtil.execute(() -> {
            try {
                // The call id is read when the task runs, not when it was queued.
                UcspCallManager.getInstance().backToCall(getCurrentCallId());
            } catch (SdkException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 媒体中断
     *
     */
    public void mediaSessionInterrupt(boolean interruptBeginOrEnd) {
        // isPhoneInterrupt defaults to true.
        mediaSessionInterrupt(interruptBeginOrEnd, true);
    }

    /**
     * @param isPhoneInterrupt 是否手机中断
     */
    public void mediaSessionInterrupt(boolean interruptBeginOrEnd, boolean isPhoneInterrupt) {
        ConfLog.d(TAG, "mediaSessionInterrupt callId:" + getCurrentCallId() + " interruptBeginOrEnd:" + interruptBeginOrEnd + "isPhoneInterrupt:" + isPhoneInterrupt);
        ThreadUtil.execute(() -> {
            try {
                // The call id and media type are read when the task runs, so a call model replaced
                // in between is the one reported.
                UcspCallManager.getInstance().onMediaSessionInterruptNotify(getCurrentCallId(), getCurrentMediaType(), interruptBeginOrEnd, isPhoneInterrupt);
            } catch (SdkException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 通知UCSP App状态
     *
     */
    public void onClientStatusNotify(int status) {
        ConfLog.d(TAG, "onClientStatusNotify callId:" + getCurrentCallId() + " status:" + status);
        ThreadUtil.execute(() -> {
            try {
                // Runs on the pool; the call id is read when the task runs.
                UcspCallManager.getInstance().onClientStatusNotify(getCurrentCallId(), status);
            } catch (SdkException e) {
                e.printStackTrace();
            }
        });
    }

    public boolean hasOpenConfBaseActivity() {
        return hasOpenConfBaseActivity;
    }

    public void setHasOpenConfBaseActivity(boolean hasOpenConfBaseActivity) {
        this.hasOpenConfBaseActivity = hasOpenConfBaseActivity;
    }

    /**
     * While this is true, startConfBaseActivity refuses to open a new screen, so a new conference
     * screen is not started while the old one is finishing.
     */
    private boolean confActivityFinishing;

    public boolean isConfActivityFinishing() {
        return confActivityFinishing;
    }

    public void setConfActivityFinishing(boolean confActivityFinishing) {
        this.confActivityFinishing = confActivityFinishing;
    }

    /**
     * Central dispatcher for SDK call events. It adopts the event's call model, then turns
     * aNotifyEvent into EventBus events for the conference UI. Sticky posts carry state a screen
     * must see even if it registers later: begin, connecting, connected, disconnected, quality,
     * away and secondary video.
     */
    public void onCallEventNotify(CallEventNotifyPara callEventNotifyPara) {
        ConfLog.d(TAG, "onCallEventNotify para:" + callEventNotifyPara);
        if (callEventNotifyPara == null) {
            return;
        }
        CallModel callModel = callEventNotifyPara.theCallModelInfo;
        // Events 33 and 34 report screen-share and multi-stream results; their model is not
        // adopted, so the current callModel survives them. Every other event replaces callModel,
        // even with null.
        if (callEventNotifyPara.aNotifyEvent != 34 && callEventNotifyPara.aNotifyEvent != 33) {
            setCallModel(callModel);
        }
        // With no model, displayStatus stays 0 and groupUri null; status 0 has no display text in
        // displayStatusSparseArray.
        int displayStatus = 0;
        String groupUri = null;
        if (callModel != null) {
            displayStatus = callModel.displayStatus;
            groupUri = callModel.chatRoomUri;
        }
        switch (callEventNotifyPara.aNotifyEvent) {
            // These four only forward the raw event code.
            case 1:
            case 5:
            case 21:
            case 31:
                EventBus.getDefault().post(new ConfStateEvent(getCurrentCallId(), callEventNotifyPara.aNotifyEvent));
                break;
            case 2:
                // callBegin runs first and opens the screen. The sticky begin event follows, so
                // the screen receives it on registration even if it registers afterwards.
                callBegin();
                ConfStateEvent beginEvent = new ConfStateEvent(getCurrentCallId(), callEventNotifyPara.aNotifyEvent);
                // dealDisplayStatus can also post toasts for some statuses, so calling it has
                // effects beyond the returned text.
                beginEvent.setStatusDisPlayName(dealDisplayStatus(displayStatus));
                EventBus.getDefault().postSticky(beginEvent);
                EventBus.getDefault().post(new ConfStateEvent(getCurrentCallId(), UcspConstant.CALL_BEGIN));
                break;
            case 3:
                // A login result of 403 starts a forced re-login before the event is forwarded.
                if (callModel != null && callModel.vt100LoginResultCode == 403) {
                    LoginUtil.checkAndReLogin(true);
                }
                EventBus.getDefault().post(new ConfStateEvent(getCurrentCallId(), callEventNotifyPara.aNotifyEvent));
                break;
            case 4:
                ConfStateEvent connectingEvent = new ConfStateEvent(getCurrentCallId(), callEventNotifyPara.aNotifyEvent);
                connectingEvent.setStatusDisPlayName(dealDisplayStatus(displayStatus));
                EventBus.getDefault().postSticky(connectingEvent);
                break;
            // 已连接
            case 6:
                ConfLog.d(TAG, "onCallEventNotify connected!isConnected:" + isConnected() + " isIsAway:" + isIsAway());
                // A repeated connected event does not post the connected state again. It only
                // forwards a media switch with the 'by other' toast and, when the app was in the
                // background, a connected event flagged fromBack.
                if (isConnected()) {
                    if (callEventNotifyPara.mediaChanged) {
                        ConfClickEvent event = new ConfClickEvent(UcspConstant.CONF_CLICK_VIDEO_TO_AUDIO);
                        event.setStrData("from state change");
                        event.setToastContent(ToastUtil.getString(R.string.conf_result_switch_to_voice_by_other));
                        EventBus.getDefault().post(event);
                    }
                    // 从后台回来
                    if (isIsAway()) {
                        setIsAway(false);
                        ConfStateEvent data = new ConfStateEvent(getCurrentCallId(), UcspConstant.MEMBER_STATE_CONNECTED);
                        data.setStatusDisPlayName(dealDisplayStatus(displayStatus));
                        data.setFromBack(true);
                        EventBus.getDefault().post(data);
                    }
                    ConfLog.d(TAG, "onCallEventNotify is already connected! so return.");
                    return;
                }
                // First connection. The flag is set before posting, so handlers already see
                // isConnected as true.
                setIsConnected(true);
                if (callEventNotifyPara.mediaChanged) {
                    ConfClickEvent event = new ConfClickEvent(UcspConstant.CONF_CLICK_VIDEO_TO_AUDIO);
                    event.setStrData("from state change");
                    event.setToastContent(ToastUtil.getString(R.string.conf_result_switch_to_voice));
                    EventBus.getDefault().post(event);
                }
                EventBus.getDefault().post(new ConfStateEvent(getCurrentCallId(), UcspConstant.MEMBER_STATE_CONNECTED));
                ConfStateEvent connectedEvent = new ConfStateEvent(getCurrentCallId(), callEventNotifyPara.aNotifyEvent);
                connectedEvent.setStatusDisPlayName(dealDisplayStatus(displayStatus));
                EventBus.getDefault().postSticky(connectedEvent);
                break;
            // 音视频切换结果
            case 7:
                // On success, the current media type picks the event: 2 posts audio-to-video, and
                // 1 posts video-to-audio. A toast is attached when the other side asked or when
                // this side asked in a point-to-point call; there is none when this side asked in
                // a conference. The 'ToMe' flags are cleared once they have been used.
                if (callEventNotifyPara.success) {
                    if (getCurrentMediaType() == 2) {
                        EventBus.getDefault().post(new ConfClickEvent(UcspConstant.CONF_CLICK_AUDIO_TO_VIDEO).setStrData("from state change"));
                        if (isChangeToVideoToMe()) {
                            setChangeToVideoToMe(false);
                        }
                    } else if (getCurrentMediaType() == 1) {
                        ConfClickEvent event = new ConfClickEvent(UcspConstant.CONF_CLICK_VIDEO_TO_AUDIO);
                        event.setStrData("from state change");
                        if (isChangeToAudioToMe()) {
                            if (isP2P()) {
                                event.setToastContent(ToastUtil.getString(R.string.conf_result_switch_to_voice));
                            }
                            setChangeToAudioToMe(false);
                        } else {
                            event.setToastContent(ToastUtil.getString(R.string.conf_result_switch_to_voice_by_other));
                        }
                        EventBus.getDefault().post(event);
                    }
                } else {
                    // On failure, only the click flag matching the current media type is set
                    // again: 1 sets the video-to-audio flag and 2 the audio-to-video flag. The SDK
                    // result code is forwarded in the event.
                    getInstance().setClickVideoToAudio(false);
                    getInstance().setClickAudioToVideo(false);
                    if (getCurrentMediaType() == 1) {
                        getInstance().setClickVideoToAudio(true);
                    } else if (getCurrentMediaType() == 2) {
                        getInstance().setClickAudioToVideo(true);
                    }
                    ConfStateEvent event = new ConfStateEvent(getCurrentCallId(), UcspConstant.VIDEO_AUDIO_CHANGE_RESULT);
                    event.setResultCode(callEventNotifyPara.result);
                    EventBus.getDefault().post(event);
                }
                break;
            // 已断开
            case 8:
                ConfLog.d(TAG, "onCallEventNotify disconnected!");
                // The reason depends only on callModel and the call type, which clearConfFlags
                // leaves as they are.
                String reason = "";
                if (callModel != null) {
                    reason = getEndReasonString(callModel.endReason, callModel.extendEndReason);
                }
                // Polling stops here and again inside clearConfFlags; the second call finds the
                // task already gone and does nothing.
                stopLoopMembersTask();
                getInstance().clearConfFlags();
                ConfStateEvent event = new ConfStateEvent(getCurrentCallId(), UcspConstant.MEMBER_STATE_DISCONNECTED);
                // Extend reasons 30013 and 30028 set the event's confDead flag.
                if (callModel != null && (callModel.extendEndReason == 30013 || callModel.extendEndReason == 30028)) {
                    event.setConfDead(true);
                }
                event.setToastContent(reason);
                // clearConfFlags has just removed every sticky event, so this becomes the only
                // sticky one. A screen that registers after the disconnect still receives the
                // reason.
                EventBus.getDefault().postSticky(event);
                break;
            case 9:
                // The model is dropped before posting, so the CALL_END event carries an empty call
                // id.
                setCallModel(null);
                EventBus.getDefault().post(new ConfStateEvent(getCurrentCallId(), UcspConstant.CALL_END));
                break;
            // 成员麦克风改变
            case 10:
                if (callModel != null) {
                    ConfLog.d(TAG, "MEMBER_STATE_MIC_CHANGED selfMic:" + callModel.selfMic + " isIsMicOn:" + isIsMicOn() + " selfMicStatus:" + callEventNotifyPara.selfMicStatus);
                }
                // Applies the mic state to the local device before the list refresh is posted.
                notifySelfMicStatusChanged(callEventNotifyPara);
                EventBus.getDefault().post(new ConfStateEvent(getCurrentCallId(), UcspConstant.MEMBER_STATE_REFRESH));
                break;
            case 12:

                if (callEventNotifyPara.becauseOfLoginSuccess) {
                    // Only when the event comes from a successful login. The native
                    // AuthAgentNative.loginEMS call then runs on a single-thread executor, using
                    // the user id from the model captured in this event.
                    ThreadUtil.executeSingle(() -> AuthAgentNative.loginEMS(callModel.myVt100UserID, PropertiesUtil.getVersionNo()));
                }

                ConfStateEvent eventCpn = new ConfStateEvent(getCurrentCallId(), callEventNotifyPara.aNotifyEvent);
                eventCpn.setStatusDisPlayName(dealDisplayStatus(displayStatus));
                EventBus.getDefault().postSticky(eventCpn);
                break;
            // 辅流通知
            case 13:
                ConfStateEvent secondaryVideoEvent = new ConfStateEvent(getCurrentCallId(), UcspConstant.SECONDARY_VIDEO_STATUS_CHANGED);
                // With no model, this reports no secondary video.
                secondaryVideoEvent.setHadSecondaryVideo(callModel != null ? callModel.isHasSecondaryVideo : false);
                EventBus.getDefault().postSticky(secondaryVideoEvent);
                break;
            // 通话质量差
            case 14:
                // Long-lasting bad packet reception shows a one-off toast. Other quality drops
                // post a sticky status, which event 15 replaces with an empty status text.
                if (callEventNotifyPara.becauseOfNetPacketReceiveLongTimeBad) {
                    ConfStateEvent badQuality = new ConfStateEvent(getCurrentCallId(), UcspConstant.SHOW_TOAST_CONTENT);
                    badQuality.setToastResId(R.string.conf_poor_current_call_quality);
                    EventBus.getDefault().post(badQuality);
                } else {
                    ConfStateEvent admBadQuality = new ConfStateEvent(getCurrentCallId(), UcspConstant.CALL_AQOS_BAD);
                    admBadQuality.setStatusDisPlayName(ToastUtil.getString(R.string.conf_poor_current_call_quality));
                    EventBus.getDefault().postSticky(admBadQuality);
                }
                break;
            case 15:
                ConfStateEvent goodQuality = new ConfStateEvent(getCurrentCallId(), UcspConstant.CALL_AQOS_RESTORE);
                goodQuality.setStatusDisPlayName("");
                EventBus.getDefault().postSticky(goodQuality);
                break;
            // 进入后台
            case 16:
                // The repeated connected event (6) checks this flag to decide whether to post a
                // fromBack event.
                setIsAway(true);
                ConfStateEvent awayEvent = new ConfStateEvent(getCurrentCallId(), UcspConstant.CALL_PAUSE);
                EventBus.getDefault().postSticky(awayEvent);
                break;
            case 17:
                ConfStateEvent interruptedEvent = new ConfStateEvent(getCurrentCallId(), UcspConstant.CAN_REBACK_MEETING_RESULT);
                EventBus.getDefault().postSticky(interruptedEvent);
                break;
            case 18:
                EventBus.getDefault().post(new ConfStateEvent(getCurrentCallId(), UcspConstant.CALL_HAD_PAUSE));
                break;
            case 20:
                // The group URI comes from this event's model. The model is dropped only after
                // posting, so the event still carries that model's call id.
                ConfStateEvent imageEvent = new ConfStateEvent(getCurrentCallId(), UcspConstant.CALL_GROUP_HAD_EXIST_CONFERENCE);
                imageEvent.setGroupUri(groupUri);
                EventBus.getDefault().post(imageEvent);
                setCallModel(null);
                break;
            // 呼叫基本信息改变
            case 22:
                // notifyCallBaseInfoChanged handles member and chairman changes and always
                // finishes by posting CALL_BASE_INFO_CHANGED.
                ConfLog.d(TAG, "CALL_NOTIFY_EVENT_CALL_BASE_INFO_CHANGED memberStatusChanged:" + callEventNotifyPara.memberStatusChanged + " chairManChanged:" + callEventNotifyPara.chairManChanged);
                // 成员和主持人
                notifyCallBaseInfoChanged(callEventNotifyPara);
                break;
            case 23:
                EventBus.getDefault().post(new ConfStateEvent(getCurrentCallId(), UcspConstant.MUTE_FAILED_BECAUSE_REMOTE_MUTE));
                break;
            case 24:
                ConfStateEvent muteEvent = new ConfStateEvent(getCurrentCallId(), UcspConstant.MEMBER_STATE_MIC_CHANGED_SELF);
                if (callModel != null) {
                    // The local mic is set to the opposite of callModel.selfMic, and the UI event
                    // carries the same value.
                    getInstance().openOrCloseMic(!callModel.selfMic);
                    muteEvent.setMicOpen(!callModel.selfMic);
                }
                EventBus.getDefault().post(muteEvent);
                break;
            // 申请成为主持人结果
            case 25:
                int code = callEventNotifyPara.result;
                boolean success = callEventNotifyPara.success;
                boolean hadDeal = callEventNotifyPara.hadDeal;
                // Success with hadDeal, success without it, and everything else map to three
                // different events; only the failure event carries the result code.
                if (success && hadDeal) {
                    EventBus.getDefault().post(new ConfStateEvent(getCurrentCallId(), UcspConstant.TRANSFER_CHAIRMAN_RESULT_SUCCESS_HAD_DEAL));
                } else if (success && !hadDeal) {
                    EventBus.getDefault().post(new ConfStateEvent(getCurrentCallId(), UcspConstant.TRANSFER_CHAIRMAN_RESULT_SUCCESS_HAD_NOT_DEAL));
                } else {
                    ConfStateEvent state = new ConfStateEvent(getCurrentCallId(), UcspConstant.TRANSFER_CHAIRMAN_RESULT_FAILED);
                    state.setResultCode(code);
                    EventBus.getDefault().post(state);
                }
                break;
            // 多路会议消息通知结果
            case 27:
                // One notification can carry several changes, so all four handlers run in this
                // order. The mic handler and the base-info handler always post at least one event;
                // the other two post only when their flags are set.
                ConfLog.d(TAG, "CALL_NOTIFY_EVENT_MULTI_DEAL_MSG_NOTIFY_RESULT memberStatusChanged:" + callEventNotifyPara.memberStatusChanged + " chairManChanged:" + callEventNotifyPara.chairManChanged);
                // 自己的麦克风
                notifySelfMicStatusChanged(callEventNotifyPara);
                // 成员和主持人
                notifyCallBaseInfoChanged(callEventNotifyPara);
                // 会议结束提醒和延时
                notifyDelayTime(callEventNotifyPara);
                // 申请成为主持人
                notifyHadSelfApplyToBeChairManResultNotify(callEventNotifyPara);
                break;
            // 说话状态改变
            case 29:
                if (callModel != null) {
                    ConfLog.d(TAG, "CALL_NOTIFY_EVENT_TALKING_STATUS_CHANGED selfTalkingStatusChanged:" + callEventNotifyPara.selfTalkingStatusChanged + " selfVolume:" + callModel.selfVolume);
                }
                // The talking event is posted only when the local talking state changed, but the
                // member refresh is posted every time.
                if (callEventNotifyPara.selfTalkingStatusChanged) {
                    ConfStateEvent talkingStatusChangedEvent = new ConfStateEvent(getCurrentCallId(), UcspConstant.TALKING_STATUS_CHANGED);
                    EventBus.getDefault().post(talkingStatusChangedEvent);
                }
                EventBus.getDefault().post(new ConfStateEvent(getCurrentCallId(), UcspConstant.MEMBER_STATE_REFRESH));
                break;
            case 30:
                // Only failures are handled here. Both click flags are cleared, whereas the
                // failure path of event 7 sets one of them again.
                if (!callEventNotifyPara.success) {
                    // 设置视频转音频/音频转视频为false
                    getInstance().setClickVideoToAudio(false);
                    getInstance().setClickAudioToVideo(false);
                    ConfStateEvent state = new ConfStateEvent(getCurrentCallId(), UcspConstant.VIDEO_AUDIO_CHANGE_RESULT);
                    state.setResultCode(callEventNotifyPara.result);
                    EventBus.getDefault().post(state);
                }
                break;
            case 32:
                ConfStateEvent screenStateEvent = new ConfStateEvent(getCurrentCallId(), UcspConstant.CALL_INVITE_SUCCESS);
                EventBus.getDefault().post(screenStateEvent);
                break;
            case 33:
                // Result 0 posts success and results 2, 3 and 4 post failure; any other value
                // posts nothing.
                if (callEventNotifyPara.result == 0) {
                    EventBus.getDefault().post(new ConfScreenShareEvent(UcspConstant.SCREEN_SHARED_EVENT_APPLY_RESULT_SUCCESS));
                } else if (callEventNotifyPara.result == 2
                        || callEventNotifyPara.result == 3
                        || callEventNotifyPara.result == 4) {
                    EventBus.getDefault().post(new ConfScreenShareEvent(UcspConstant.SCREEN_SHARED_EVENT_APPLY_RESULT_FAILED));
                }
                break;
            case 34:
                ConfLog.d(TAG, "callEventNotifyPara.channelId:" + callEventNotifyPara.channelId + " callEventNotifyPara.videoIndexId:" + callEventNotifyPara.videoIndexId);
                // Only arrivals on channel 0 are forwarded.
                if (callEventNotifyPara.channelId == 0) {
                    MultiStreamArrivalNotifyEvent multiStreamArrivalNotifyEvent = new MultiStreamArrivalNotifyEvent(callEventNotifyPara.channelId, callEventNotifyPara.videoIndexId);
                    EventBus.getDefault().post(multiStreamArrivalNotifyEvent);
                }
                break;
            default:
                break;
        }
    }

    private void notifyCallBaseInfoChanged(CallEventNotifyPara callEventNotifyPara) {
        // The lists are taken by reference from the notification and replace the previous ones.
        // clearNewMembers later clears these same list objects.
        if (callEventNotifyPara.memberStatusChanged) {
            // 成员发生改变
            newConnectedMembers = callEventNotifyPara.newConnectedMembers;
            newDisConnectedMembers = callEventNotifyPara.newDisConnectedMembers;
            EventBus.getDefault().post(new ConfStateEvent(getCurrentCallId(), UcspConstant.MEMBER_STATE_REFRESH));
        }
        if (callEventNotifyPara.chairManChanged) {
            // 主持人改变：自己是主持人时清除全员静音标志
            if (getInstance().isSponsor()) {
                // Cleared only when this user is chairman after the change.
                getInstance().setHadMute(false);
            }
            EventBus.getDefault().post(new ConfStateEvent(getCurrentCallId(), UcspConstant.TRANSFER_CHAIRMAN_RESULT_SUCCESS_HAD_NOT_DEAL));
        }
        EventBus.getDefault().post(new ConfStateEvent(getCurrentCallId(), UcspConstant.CALL_BASE_INFO_CHANGED));
    }

    private void notifySelfMicStatusChanged(CallEventNotifyPara callEventNotifyPara) {
        // For the chairman, the local mic is closed only when the status is 1 and
        // callModel.selfMic is true, and the posted event keeps its default mic value. For others,
        // the event's mic value follows the status, and status 1 also turns the local mic off;
        // status 0 does not turn it on.
        ConfStateEvent event = new ConfStateEvent(getCurrentCallId(), UcspConstant.MEMBER_STATE_MIC_CHANGED);
        if (getInstance().isSponsor()) {
            if (callEventNotifyPara.selfMicStatus == 1 && callModel.selfMic) {
                getInstance().openOrCloseMic(false);
            }
        } else {
            // selfMicStatus 1表示关闭状态，0表示打开状态
            if (callEventNotifyPara.selfMicStatus == 0) {
                event.setMicOpen(true);
            } else if (callEventNotifyPara.selfMicStatus == 1) {
                event.setMicOpen(false);
                getInstance().openOrCloseMic(false);
            }
        }
        EventBus.getDefault().post(event);
    }

    /**
     * 加载缓存的会议信息
     *
     */
    public void onCallLoadCacheNotify(CallLoadCacheNotifyPara callLoadCacheNotifyPara) {
        ConfLog.d(TAG, "onCallLoadCacheNotify para:" + callLoadCacheNotifyPara);
        if (callLoadCacheNotifyPara == null) {
            return;
        }
        HashMap<String, ConfCallBriefInfo> confCallDic = callLoadCacheNotifyPara.confCallDic;
        HashMap<String, String> groupConfCallList = callLoadCacheNotifyPara.groupConfCallList;
        // Returns without posting CallLoadCacheEvent when either map is missing.
        if (confCallDic == null || groupConfCallList == null) {
            return;
        }
        for (Map.Entry<String, ConfCallBriefInfo> confCallBriefInfoEntry : confCallDic.entrySet()) {
            ConfCallBriefInfo confCallBriefInfo = confCallBriefInfoEntry.getValue();
            if (confCallBriefInfo == null) {
                continue;
            }
            // Goes through putConfCallBriefInfo, so a cached conference with no connected members
            // is removed rather than added. Entries for other groups stay as they are.
            putConfCallBriefInfo(confCallBriefInfo);
        }
        EventBus.getDefault().post(new CallLoadCacheEvent());
    }

    /**
     * 会议信息变化通知
     *
     */
    public void onCallConfInfoMattersNotify(CallConfInfoMattersNotifyPara callConfInfoMattersNotifyPara) {
        ConfLog.d(TAG, "onCallConfInfoMattersNotify para:" + callConfInfoMattersNotifyPara);
        if (callConfInfoMattersNotifyPara == null) {
            return;
        }
        ConfCallBriefInfo correspondingConfCall = callConfInfoMattersNotifyPara.correspondingConfCall;
        // Types 1, 3 and 4 insert or update, type 2 removes, and type 5 applies a batch.
        // CallConfInfoMattersEvent is posted for every type, unknown ones included.
        switch (callConfInfoMattersNotifyPara.aNotifyType) {
            case 1:
            case 3:
            case 4:
                if (correspondingConfCall != null) {
                    putConfCallBriefInfo(correspondingConfCall);
                }
                break;
            case 2:
                if (correspondingConfCall != null) {
                    removeConfCallBriefInfo(correspondingConfCall.chatRoomUri);
                }
                break;
            case 5:
                ArrayList<ConfCallBriefInfo> needCreateCallList = callConfInfoMattersNotifyPara.needCreateCallList;
                ArrayList<ConfCallBriefInfo> needDeleteCallList = callConfInfoMattersNotifyPara.needDeleteCallList;
                ArrayList<ConfCallBriefInfo> needUpdateAllCallList = callConfInfoMattersNotifyPara.needUpdateAllCallList;
                ArrayList<ConfCallBriefInfo> needUpdateMembersCallList = callConfInfoMattersNotifyPara.needUpdateMembersCallList;
                ArrayList<ConfCallBriefInfo> needUpdateBaseInfoCallList = callConfInfoMattersNotifyPara.needUpdateBaseInfoCallList;

                // The create list and the three update lists are all applied as insert-or-update
                // first, and deletions run last. A conference that appears in both an update list
                // and the delete list therefore ends up removed.
                if (needCreateCallList != null) {
                    for (ConfCallBriefInfo confCallBriefInfo : needCreateCallList) {
                        if (confCallBriefInfo != null) {
                            putConfCallBriefInfo(confCallBriefInfo);
                        }
                    }
                }

                if (needUpdateAllCallList != null) {
                    for (ConfCallBriefInfo confCallBriefInfo : needUpdateAllCallList) {
                        if (confCallBriefInfo != null) {
                            putConfCallBriefInfo(confCallBriefInfo);
                        }
                    }
                }

                if (needUpdateMembersCallList != null) {
                    for (ConfCallBriefInfo confCallBriefInfo : needUpdateMembersCallList) {
                        if (confCallBriefInfo != null) {
                            putConfCallBriefInfo(confCallBriefInfo);
                        }
                    }
                }

                if (needUpdateBaseInfoCallList != null) {
                    for (ConfCallBriefInfo confCallBriefInfo : needUpdateBaseInfoCallList) {
                        if (confCallBriefInfo != null) {
                            putConfCallBriefInfo(confCallBriefInfo);
                        }
                    }
                }

                if (needDeleteCallList != null) {
                    for (ConfCallBriefInfo confCallBriefInfo : needDeleteCallList) {
                        if (confCallBriefInfo != null) {
                            removeConfCallBriefInfo(confCallBriefInfo.chatRoomUri);
                        }
                    }
                }
                break;
            default:
                break;
        }
        EventBus.getDefault().post(new CallConfInfoMattersEvent());
    }

    public void onCallConfManageNotify(CallConfManageNotifyPara callConfManageNotifyPara) {
        ConfLog.d(TAG, "onCallConfManageNotify para:" + callConfManageNotifyPara);
        if (callConfManageNotifyPara == null) {
            return;
        }
        CallConfManageNotifyEvent callConfManageNotifyEvent = new CallConfManageNotifyEvent(callConfManageNotifyPara);
        EventBus.getDefault().post(callConfManageNotifyEvent);
    }

    /**
     * 获取结束原因文案
     *
     */
    private String getEndReasonString(int endReason, int extendEndReason) {
        // 10013 and 10014 look up extendEndReason, conference entries first; any other code looks
        // up endReason itself. A lookup result of 0 means no entry and switches to a fallback
        // text.
        String reason = "";
        switch (endReason) {
            case 10013:
                int strRescId = extendEndReasonSparseArray.get(extendEndReason);
                int confStrRescId = extendEndReasonConfSparseArray.get(extendEndReason);
                // Extend 30008 in a conference gives the remove-by-host text, and in a
                // point-to-point call the hang-up-self text. An extend code in neither table falls
                // back to the auto-end text.
                if (isConference() && confStrRescId != 0) {
                    strRescId = confStrRescId;
                }
                if (strRescId != 0) {
                    reason = ToastUtil.getString(strRescId);
                } else {
                    reason = ToastUtil.getString(R.string.conf_end_reason_auto_end_call);
                }
                if (!TextUtils.isEmpty(reason)) {
                    // The 10013 path always appends the code in parentheses, e.g. text +
                    // '(30050)'.
                    reason += "(" + extendEndReason + ")";
                }
                break;
            case 10014:
                int strResId = extendEndReasonSparseArray.get(extendEndReason);
                int confStrResId = extendEndReasonConfSparseArray.get(extendEndReason);
                if (isConference() && confStrResId != 0) {
                    strResId = confStrResId;
                }
                if (strResId != 0) {
                    reason = ToastUtil.getString(strResId);
                } else {
                    reason = ToastUtil.getString(R.string.conf_end_reason_auto_end_call_self);
                }
                // The 10014 path appends the code in square brackets, and only for point-to-point
                // calls.
                if (!TextUtils.isEmpty(reason) && isP2P()) {
                    reason += "[" + extendEndReason + "]";
                }
                break;
            default:
                int resId = endReasonSparseArray.get(endReason);
                // 10004 uses its own entry in point-to-point calls and borrows the 10008 entry
                // otherwise.
                if (endReason == 10004) {
                    // 离开会议流程单独处理
                    if (isP2P()) {
                        resId = endReasonSparseArray.get(10004);
                    } else {
                        resId = endReasonSparseArray.get(10008);
                    }
                }
                if (resId != 0) {
                    reason = ToastUtil.getString(resId);
                } else {
                    // An unknown end reason shows the fallback text followed by both codes, e.g.
                    // '(10020,0)'.
                    reason = ToastUtil.getString(R.string.conf_end_reason_auto_end_call_self) + "(" + endReason + "," + extendEndReason + ")";
                }
                break;
        }
        return reason;
    }

    private String dealDisplayStatus(int result) {
        // Returns null for the statuses handled by toasts and for statuses missing from
        // displayStatusSparseArray. onCallEventNotify passes the result straight to
        // setStatusDisPlayName.
        String reason = null;
        switch (result) {
            // 5 and 22 post the point-to-point connected toast. 53, 72 and 103 post a joined toast
            // plus CREAT_INSTANT_MEETING_SUCESS, and 203 posts the back-to-call toast.
            case 5:
            case 22:
                ConfStateEvent state = new ConfStateEvent(getCurrentCallId(), UcspConstant.SHOW_TOAST_CONTENT);
                state.setToastResId(R.string.conf_display_status_p2p_connected);
                EventBus.getDefault().post(state);
                break;
            case 53:
                ConfStateEvent stateConf = new ConfStateEvent(getCurrentCallId(), UcspConstant.SHOW_TOAST_CONTENT);
                stateConf.setToastResId(R.string.conf_display_status_conf_connected);
                EventBus.getDefault().post(stateConf);
                ConfStateEvent inConfEvent = new ConfStateEvent(getCurrentCallId(), UcspConstant.CREAT_INSTANT_MEETING_SUCESS);
                EventBus.getDefault().post(inConfEvent);
                break;
            case 72:
            case 103:
                ConfStateEvent stateConf2 = new ConfStateEvent(getCurrentCallId(), UcspConstant.SHOW_TOAST_CONTENT);
                stateConf2.setToastResId(R.string.conf_display_status_conf_join_succeed);
                EventBus.getDefault().post(stateConf2);
                ConfStateEvent inConfEvent2 = new ConfStateEvent(getCurrentCallId(), UcspConstant.CREAT_INSTANT_MEETING_SUCESS);
                EventBus.getDefault().post(inConfEvent2);
                break;
            case 203:
                ConfStateEvent resultConf = new ConfStateEvent(getCurrentCallId(), UcspConstant.SHOW_TOAST_CONTENT);
                resultConf.setToastResId(R.string.conf_display_status_conf_back_to_call_succeed);
                EventBus.getDefault().post(resultConf);
                break;
            default:
                int strDisPlayStatus = displayStatusSparseArray.get(result);
                if (strDisPlayStatus != 0) {
                    reason = ToastUtil.getString(strDisPlayStatus);
                }
                break;
        }
        return reason;
    }

    /**
     * 启动会议界面
     *
     */
    public void startConfBaseActivity(int activityMode) {
        // Two guards keep a single conference screen: no start while one is open, and no start
        // while one is still finishing.
        if (hasOpenConfBaseActivity()) {
            ConfLog.d(TAG, "startConfBaseActivity conf activity is open so return.");
            return;
        }
        if (isConfActivityFinishing()) {
            ConfLog.d(TAG, "startConfBaseActivity conf activity is finishing so return.");
            return;
        }
        // Prefers the foreground activity, so the transition animation below can be applied. It
        // falls back to the application context, which is why FLAG_ACTIVITY_NEW_TASK is added.
        Context tempContext = MoaGlobalVarManager.getCurrentActivity();
        if (tempContext == null) {
            tempContext = MoaGlobalVarManager.getAppContext();
        }
        ConfLog.d(TAG, "startConfBaseActivity()");
        // The mode is stored before the screen starts, so it is already set when the screen is
        // created.
        setActivityMode(activityMode);
        Intent intent = new Intent(tempContext, UcspConferenceActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        tempContext.startActivity(intent);
        if (tempContext instanceof Activity) {
            ConfLog.d(TAG, "startConfBaseActivity overridePendingTransition tempContext:" + tempContext);
            ((Activity) tempContext).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }
    }

    /**
     * 会议响铃中且界面未打开时打开响铃界面
     *
     */
    public void startConfRingActivityIfNotOpen() {
        // Reopens the ring screen only when a meeting is active in ring mode and no screen is
        // open. getInstance() here returns this same object.
        boolean hasOpen = getInstance().isMeeting()
                && getInstance().getActivityMode() == UcspConstant.ACTIVITY_MODE_CONF_RING
                && !getInstance().hasOpenConfBaseActivity();
        if (hasOpen) {
            ConfLog.d(TAG, "startConfRingActivityIfNotOpen isMeeting:" + getInstance().isMeeting() + " mode:" + getInstance().getActivityMode() + " hasOpen:" + getInstance().hasOpenConfBaseActivity());
            getInstance().startConfBaseActivity(UcspConstant.ACTIVITY_MODE_CONF_RING);
        }
    }

    /**
     * 会议响铃中但界面未打开时自动挂断
     *
     */
    public boolean checkIsOpenConfBaseActivity() {
        // Same condition as startConfRingActivityIfNotOpen, but it hangs up the ringing call on
        // the pool instead of reopening the screen. A true result tells queryMeetingQrCodeNotify
        // to wait before joining.
        boolean needCreate = isMeeting() && getActivityMode() == UcspConstant.ACTIVITY_MODE_CONF_RING && !hasOpenConfBaseActivity();
        if (needCreate) {
            ConfLog.d(TAG, "checkIsOpenConfBaseActivity Execute isMeeting:" + isMeeting() + " mode:" + getActivityMode() + " hasOpen:" + hasOpenConfBaseActivity);
            getInstance().handOff(false, true);
            ConfLog.d(TAG, "checkIsOpenConfBaseActivity auto hand off conference 2.");
        }
        return needCreate;
    }

    /**
     * 增加会议中成员
     *
     */
    public void addMember(@NonNull final String uri) {
        ConfLog.d(TAG, "addMember uri:" + uri);
        // An empty URI returns before anything is scheduled.
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        // Runs on the single executor; the boolean result is only logged.
        ThreadUtil.executeSingle(() -> {
            boolean isSuccess = false;
            if (!TextUtils.isEmpty(uri)) {
                try {
                    isSuccess = UcspCallManager.getInstance().addMember(getCurrentCallId(), uri);
                } catch (SdkException e) {
                    e.printStackTrace();
                }
            }
            ConfLog.d(TAG, "addMember uri:" + uri + " isSuccess:" + isSuccess);
        });
    }

    /**
     * 呼叫成员
     *
     */
    public void callMember(final String memberUri, final boolean callAllFailedPeople) {
        ConfLog.d(TAG, "callMember uri:" + memberUri + " isAll:" + callAllFailedPeople);
        ThreadUtil.executeSingle(() -> {
            boolean isSuccess = false;
            try {
                // callAllFailedPeople is passed straight to the SDK together with the member URI.
                isSuccess = UcspCallManager.getInstance().callMember(getCurrentCallId(), memberUri, callAllFailedPeople);
            } catch (SdkException e) {
                e.printStackTrace();
            }
            ConfLog.d(TAG, "callMember memberUri:" + memberUri + " isSuccess:" + isSuccess);
        });
    }

    /**
     * 获取我的会议列表
     *
     */
    public void getMyConfList() {
        // Results arrive through a later SDK notification; reqId is only used for logging here.
        final String reqId = StringUtils.getUniqueStrId();
        ThreadUtil.executeSingle(() -> {
            boolean isSuccess = false;
            try {
                isSuccess = UcspCallManager.getInstance().jniGetMyConfList(reqId);
            } catch (SdkException e) {
                e.printStackTrace();
            }
            ConfLog.d(TAG, "getMyConfList reqId:" + reqId + " isSuccess:" + isSuccess);
        });
    }

    /**
     * 预约会议
     *
     */
    public void bookConference(final CallConferenceBook callConferenceBook) {
        // A null book is logged and still passed to the SDK.
        ConfLog.d(TAG, "bookConference conferenceName:" + (callConferenceBook == null ? null : callConferenceBook.conferenceName));
        final String reqId = StringUtils.getUniqueStrId();
        ThreadUtil.executeSingle(() -> {
            boolean isSuccess = false;
            try {
                isSuccess = UcspCallManager.getInstance().jniBookConference(callConferenceBook, reqId);
            } catch (SdkException e) {
                e.printStackTrace();
            }
            ConfLog.d(TAG, "bookConference reqId:" + reqId + " isSuccess:" + isSuccess);
        });
    }

    public static boolean getReservConfPwdEnable() {
        // Static pass-through to the native layer; it needs no manager state.
        return JniNative.jniGetReservConfPwdEnable();
    }

    public static boolean queryReservedConfPwdCheckRuleInfo(String isFaceMakePassword) {
        // Static pass-through that logs the native result before returning it.
        boolean result = JniNative.jniQueryReservedConfPwdCheckRuleInfo(isFaceMakePassword);
        SdkLog.i(TAG, "queryReservedConfPwdCheckRuleInfo result[" + result + "]");
        return result;
    }

    /**
     * 修改预约会议
     *
     */
    public void modifyReservedConference(final CallConferenceBook callConferenceBook) {
        ConfLog.d(TAG, "modifyReservedConference info:" + callConferenceBook);
        // A null book returns before a request id is made.
        if (callConferenceBook == null) {
            return;
        }
        final String reqId = StringUtils.getUniqueStrId();
        ThreadUtil.executeSingle(() -> {
            boolean isSuccess = false;
            try {
                isSuccess = UcspCallManager.getInstance().jniModifyReservedConference(callConferenceBook, reqId);
            } catch (SdkException e) {
                e.printStackTrace();
            }
            ConfLog.d(TAG, "modifyReservedConference reqId:" + reqId + " isSuccess:" + isSuccess);
        });
    }

    /**
     * 取消预约会议
     *
     */
    public void cancelReservedConference(final CallConferenceBook callConferenceBook) {
        ConfLog.d(TAG, "cancelReservedConference info:" + callConferenceBook);
        if (callConferenceBook == null) {
            return;
        }
        final String reqId = StringUtils.getUniqueStrId();
        ThreadUtil.executeSingle(() -> {
            boolean isSuccess = false;
            try {
                isSuccess = UcspCallManager.getInstance().jniCancelReservedConference(callConferenceBook, reqId);
            } catch (SdkException e) {
                e.printStackTrace();
            }
            ConfLog.d(TAG, "cancelReservedConference reqId:" + reqId + " isSuccess:" + isSuccess);
        });
    }

    /**
     * 获取会议详情，返回请求id
     *
     */
    public String getConfDetail(final CallConferenceBook callConferenceBook) {
        ConfLog.d(TAG, "getConfDetail info:" + callConferenceBook);
        if (callConferenceBook == null) {
            return null;
        }
        // The request id is returned at once, letting the caller match the detail notification
        // that comes later. A null return means nothing was sent.
        final String reqId = StringUtils.getUniqueStrId();
        ThreadUtil.executeSingle(() -> {
            boolean isSuccess = false;
            try {
                isSuccess = UcspCallManager.getInstance().jniGetConfDetail(callConferenceBook, reqId);
            } catch (SdkException e) {
                e.printStackTrace();
            }
            ConfLog.d(TAG, "getConfDetail reqId:" + reqId + " isSuccess:" + isSuccess);
        });
        return reqId;
    }

    /**
     * 结束成员
     *
     */
    public void endMember(@NonNull final ConfMember confMember, boolean delete) {
        ConfLog.d(TAG, "endMember confMember:" + confMember + " directDelete:" + delete);
        if (confMember == null) {
            return;
        }
        // The URI is read on the caller's thread. An empty URI skips the SDK call and logs
        // isSuccess as false. delete is passed through as it is.
        final String uri = confMember.getUserUri();
        ThreadUtil.executeSingle(() -> {
            boolean isSuccess = false;
            if (!TextUtils.isEmpty(uri)) {
                try {
                    isSuccess = UcspCallManager.getInstance().endCallMember(getCurrentCallId(), uri, delete);
                } catch (SdkException e) {
                    e.printStackTrace();
                }
            }
            ConfLog.d(TAG, "endMember uri:" + uri + " isSuccess:" + isSuccess);
        });
    }

    /**
     * 切换成员静音状态
     *
     */
    public void muteMember(@NonNull final ConfMember confMember) {
        ConfLog.d(TAG, "muteMember confMember:" + confMember);
        if (confMember == null) {
            return;
        }
        final String memberUri = confMember.getUserUri();
        // Toggles the member: a member shown as unmuted is muted, and one shown as muted is
        // unmuted. The decision uses this ConfMember snapshot, not the live state.
        final boolean isMute = !confMember.isMute();
        ThreadUtil.executeSingle(() -> {
            boolean isSuccess = false;
            if (isMute) {
                try {
                    // false as the last argument targets this member only; muteAll passes an empty
                    // URI with true.
                    isSuccess = UcspCallManager.getInstance().muteMember(getCurrentCallId(), memberUri, false);
                } catch (SdkException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    isSuccess = UcspCallManager.getInstance().unMuteMember(getCurrentCallId(), memberUri, false);
                } catch (SdkException e) {
                    e.printStackTrace();
                }
            }
            ConfLog.d(TAG, "muteMember uri:" + memberUri + " isSuccess:" + isSuccess);
        });
    }


    /**
     * 静音所有人
     *
     */
    public void muteAll(final boolean isMue) {
        ConfLog.d(TAG, "muteAll isMute:" + isMue);
        // The local flag is set before the request and is not rolled back if the SDK call fails.
        getInstance().setHadMute(isMue);
        ThreadUtil.executeSingle(() -> {
            boolean isSuccess = false;
            if (isMue) {
                try {
                    isSuccess = UcspCallManager.getInstance().muteMember(getCurrentCallId(), "", true);
                } catch (SdkException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    isSuccess = UcspCallManager.getInstance().unMuteMember(getCurrentCallId(), "", true);
                } catch (SdkException e) {
                    e.printStackTrace();
                }
            }
            ConfLog.d(TAG, "muteAll isMute:" + isMue + "isSuccess:" + isSuccess);
        });
    }


    /**
     * @param uriType 转换后的uri格式
     */
    public String formatUri(@NonNull String uri, int uriType) {
        // Returns null for empty input.
        if (TextUtils.isEmpty(uri)) {
            ConfLog.e(TAG, "formatUri error uri!!!!" + uri + ")");
            return null;
        }
        // Strips any ACCOUNT_FLAG from the account, so formatting an already formatted URI does
        // not double the suffix. For account 'abc': type 1 gives 'sip:abcvt100A@' + domain, type 2
        // 'abcvt100A', type 3 'abcvt100A@' + domain, type 4 'sip:abc@' + domain, and any other
        // type 'abc'.
        String account = GroupModuleNameUtil.getAccount(uri).replace(ACCOUNT_FLAG, "");
        switch (uriType) {
            case FORMAT_URI_TYPE_SIP_VT100A_DOMAIN:
                uri = "sip:" + account + ACCOUNT_FLAG + "@" + getUserDomain();
                break;
            case FORMAT_URI_TYPE_VT100A_DOMAIN:
                uri = account + ACCOUNT_FLAG + "@" + getUserDomain();
                break;
            case FORMAT_URI_TYPE_VT100A:
                uri = account + ACCOUNT_FLAG;
                break;
            case FORMAT_URI_TYPE_SIP_DOMAIN:
                uri = "sip:" + account + "@" + getUserDomain();
                break;
            default:
                uri = account;
                break;
        }
        return uri;
    }

    private Disposable loopToRefreshMember;

    /**
     * 每5秒请求成员状态
     *
     */
    public void loopMembersTask() {
        ConfLog.d(TAG, "loopMembersTask loopToRefreshMember:" + loopToRefreshMember);
        // Starts polling only when no live task exists, so repeated calls do not stack timers. The
        // first request fires at once (initial delay 0) and then every 5 seconds on the
        // computation scheduler, each with a fresh request id and the call id current at that
        // moment.
        if (loopToRefreshMember == null || loopToRefreshMember.isDisposed()) {
            loopToRefreshMember = Observable.interval(0, 5, TimeUnit.SECONDS, Schedulers.computation())
                    .subscribe(aLong -> UcspCallManager.getInstance().getMemberStatus(StringUtils.getUniqueStrId(), getCurrentCallId()));
        }
    }

    /**
     * 停止请求成员状态
     */
    public synchronized void stopLoopMembersTask() {
        // The field is nulled after dispose, so the next loopMembersTask starts a new task.
        if (loopToRefreshMember != null && !loopToRefreshMember.isDisposed()) {
            ConfLog.d(TAG, "stopLoopMembersTask loopToRefreshMember:" + loopToRefreshMember);
            loopToRefreshMember.dispose();
            loopToRefreshMember = null;
        }
    }

    public void getMemberStatus() {
        try {
            // One-off request on the caller's thread; a failure is only printed.
            UcspCallManager.getInstance().getMemberStatus(StringUtils.getUniqueStrId(), getCurrentCallId());
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }

    public ArrayList<String> getEnabledConfMemberUserUriList() {
        ArrayList<String> resultMemberList = new ArrayList<>();
        // The loop runs over copies of curMemberList and memberInfo, so changes to those
        // collections during the loop do not affect it.
        if (callModel == null || callModel.curMemberList == null) {
            return resultMemberList;
        }
        ArrayList<String> memberUriList = new ArrayList<>();
        memberUriList.addAll(callModel.curMemberList);
        HashMap<String, CallConfMemberInfo> userUriInfoMap = new HashMap<>();
        userUriInfoMap.putAll(callModel.memberInfo);

        CallConfMemberInfo confMemberInfo;
        for (String userUri : memberUriList) {
            confMemberInfo = userUriInfoMap.get(userUri);
            if (confMemberInfo == null) {
                continue;
            }
            // Members with status 4 or 5 are left out; every other status is kept.
            if (confMemberInfo.memberStatus == 4
                    || confMemberInfo.memberStatus == 5) {
                continue;
            }
            // URIs go through SystemUtil.constructSipAccountIfNeed before they are returned.
            resultMemberList.add(SystemUtil.constructSipAccountIfNeed(confMemberInfo.memberUri));
        }
        return resultMemberList;
    }

    /**
     * 振铃成员
     */
    public List<String> getRingMemberNameList() {
        List<String> resultMemberList = new ArrayList<>();
        if (callModel == null) {
            return resultMemberList;
        }
        ArrayList<String> memberUriList = new ArrayList<>();
        memberUriList.addAll(callModel.memberListManager);
        HashMap<String, CallConfMemberInfo> userUriInfoMap = new HashMap<>();
        userUriInfoMap.putAll(callModel.memberInfo);
        String userUri;
        for (int i = 0; i < memberUriList.size(); i++) {
            userUri = memberUriList.get(i);
            if (TextUtils.isEmpty(userUri)) {
                continue;
            }
            CallConfMemberInfo confMemberInfo = userUriInfoMap.get(userUri);
            if (confMemberInfo == null) {
                continue;
            }
            // Skips the local number and every member whose status is not 3.
            if (userUri.equals(MainService.getCurrentNumber()) || confMemberInfo.memberStatus != 3) {
                continue;
            }
            String nameAndId = confMemberInfo.getDisplayNameAndId(0);
            resultMemberList.add(nameAndId);
        }
        return resultMemberList;
    }

    /**
     * 取得会议中的成员列表
     *
     */
    public List<ConfMember> getEnabledMemberList() {
        // Unlike getEnabledConfMemberUserUriList, this keeps members of every status. It only
        // drops entries with no info or an empty memberUri, and the order follows curMemberList.
        List<ConfMember> resultMemberList = new ArrayList<>();
        if (callModel == null || callModel.curMemberList == null) {
            return resultMemberList;
        }
        ArrayList<String> memberUriList = new ArrayList<>();
        memberUriList.addAll(callModel.curMemberList);
        HashMap<String, CallConfMemberInfo> userUriInfoMap = new HashMap<>();
        userUriInfoMap.putAll(callModel.memberInfo);

        CallConfMemberInfo confMemberInfo;
        for (String userUriTemp : memberUriList) {
            confMemberInfo = userUriInfoMap.get(userUriTemp);
            if (confMemberInfo == null) {
                continue;
            }

            if (StringUtil.isEmpty(confMemberInfo.memberUri)) {
                continue;
            }

            ConfMember confMember = new ConfMember();
            confMember.setUserUri(confMemberInfo.memberUri);
            confMember.setMute(confMemberInfo.isMuted);
            confMember.setSelfMute(confMemberInfo.localMute);
            confMember.setStatus(confMemberInfo.memberStatus);
            confMember.setEndBySelf(confMemberInfo.endBySelf);
            confMember.setEndReason(confMemberInfo.endReason);
            confMember.setExtendEndReason(confMemberInfo.extendEndReason);
            confMember.setDisplayMemberID(confMemberInfo.displayMemberID);
            confMember.setName(confMemberInfo.getDisplayName(0));
            confMember.setNameAndId(confMemberInfo.getDisplayNameAndId(0));
            confMember.setEnNameAndId(confMemberInfo.getDisplayNameAndId(2));
            confMember.setVolume(confMemberInfo.volume);

            // 会议创建者
            if (confMemberInfo.owner) {
                confMember.setSponsor(true);
            }

            resultMemberList.add(confMember);
        }
        return resultMemberList;
    }

    public String getDisplayNameAndId(String userUri, int lan) {
        // userUri must not be null, because isEmpty is called on it directly.
        if (userUri.isEmpty()) {
            return "";
        }
        if (callModel == null || callModel.curMemberList == null) {
            return "";
        }
        // Lookups use the account form of the URI as the memberInfo key.
        final String properUri = GroupModuleNameUtil.getAccount(userUri);
        if (TextUtils.isEmpty(properUri)) {
            return "";
        }
        HashMap<String, CallConfMemberInfo> userUriInfoMap = new HashMap<>();
        userUriInfoMap.putAll(callModel.memberInfo);

        CallConfMemberInfo confMemberInfo = userUriInfoMap.get(properUri);
        String displayName;
        // For an unknown member the result is the name followed by the account: name 'Alpha' and
        // account '1001' give 'Alpha1001'. When the name is empty, or one string contains the
        // other, only the account is returned.
        if (confMemberInfo == null) {
            // 获取不到成员信息时根据名字+ID返回
            displayName = GroupModuleNameUtil.getName(properUri);
            if (TextUtils.isEmpty(displayName)) {
                return properUri;
            } else {
                if (!TextUtils.isEmpty(displayName) && (displayName.contains(properUri) || properUri.contains(displayName))) {
                    return properUri;
                } else {
                    return displayName + properUri;
                }
            }
        } else {
            return confMemberInfo.getDisplayNameAndId(lan);
        }
    }

    /**
     * 取得会议中已连接的成员列表
     *
     */
    public List<ConfMember> getConnectedMemberList() {
        List<ConfMember> resultMemberList = new ArrayList<>();

        List<ConfMember> openMicConfMembers = new ArrayList<>();
        List<ConfMember> closedMicConfMembers = new ArrayList<>();
        if (callModel == null || callModel.curMemberList == null) {
            return resultMemberList;
        }
        ArrayList<String> memberUriList = new ArrayList<>();
        memberUriList.addAll(callModel.curMemberList);
        HashMap<String, CallConfMemberInfo> userUriInfoMap = new HashMap<>();
        userUriInfoMap.putAll(callModel.memberInfo);

        for (String userUri : memberUriList) {
            CallConfMemberInfo confMemberInfo = userUriInfoMap.get(userUri);
            if (confMemberInfo == null) {
                continue;
            }

            if (StringUtil.isEmpty(confMemberInfo.memberUri)) {
                continue;
            }

            ConfMember confMember = new ConfMember();
            confMember.setUserUri(confMemberInfo.memberUri);
            confMember.setMute(confMemberInfo.isMuted);
            confMember.setSelfMute(confMemberInfo.localMute);
            confMember.setStatus(confMemberInfo.memberStatus);
            confMember.setEndBySelf(confMemberInfo.endBySelf);
            confMember.setEndReason(confMemberInfo.endReason);
            confMember.setExtendEndReason(confMemberInfo.extendEndReason);
            confMember.setDisplayMemberID(confMemberInfo.displayMemberID);
            confMember.setName(confMemberInfo.getDisplayName(0));
            confMember.setNameAndId(confMemberInfo.getDisplayNameAndId(0));
            confMember.setEnNameAndId(confMemberInfo.getDisplayNameAndId(2));
            confMember.setVolume(confMemberInfo.volume);
            confMember.setCurCorrespondingVT100ID(confMemberInfo.curCorrespondingVT100ID);

            // 会议创建者
            if (confMemberInfo.owner) {
                confMember.setSponsor(true);
            }

            // Only status 3 is kept, so the result is curMemberList order filtered to that status.
            if (confMemberInfo.memberStatus != 3) {
                continue;
            }

            resultMemberList.add(confMember);
        }

        return resultMemberList;
    }

    /**
     * 音频会议成员列表：说话的成员在前
     *
     */
    public List<ConfGroupAudioItem> getConfGroupAudioItemList() {
        // Starts from memberListTalking rather than curMemberList. Members missing from memberInfo
        // or with an empty URI are skipped.
        List<ConfGroupAudioItem> resultList = new ArrayList<>();
        if (callModel == null) {
            return resultList;
        }
        ArrayList<String> memberUriList = new ArrayList<>();
        memberUriList.addAll(callModel.memberListTalking);
        HashMap<String, CallConfMemberInfo> userUriInfoMap = new HashMap<>();
        userUriInfoMap.putAll(callModel.memberInfo);

        List<ConfGroupAudioItemTwo> audioItemTwoList = new ArrayList<>();
        List<ConfGroupAudioItemSix> audioItemSixList = new ArrayList<>();
        ConfGroupAudioItemTwo confGroupAudioItemTwo;
        ConfGroupAudioItemSix confGroupAudioItemSix;
        for (String userUri : memberUriList) {

            CallConfMemberInfo confMemberInfo = userUriInfoMap.get(userUri);
            if (confMemberInfo == null) {
                continue;
            }

            if (StringUtil.isEmpty(confMemberInfo.memberUri)) {
                continue;
            }

            ConfMember member = new ConfMember();
            member.setUserUri(confMemberInfo.memberUri);
            member.setMute(confMemberInfo.isMuted);
            member.setSelfMute(confMemberInfo.localMute);
            // Uses lastMemberStatus, not memberStatus, and the grouping below depends on it.
            member.setStatus(confMemberInfo.lastMemberStatus);
            member.setEndBySelf(confMemberInfo.endBySelf);
            member.setEndReason(confMemberInfo.endReason);
            member.setExtendEndReason(confMemberInfo.extendEndReason);
            member.setDisplayMemberID(confMemberInfo.displayMemberID);
            member.setVolume(confMemberInfo.volume);
            member.setName(confMemberInfo.getDisplayName(0));
            member.setNameAndId(confMemberInfo.getDisplayNameAndId(0));
            member.setEnNameAndId(confMemberInfo.getDisplayNameAndId(2));

            // 会议创建者
            if (confMemberInfo.owner) {
                member.setSponsor(true);
            }

            // Status 3 with neither mute nor self-mute goes to the Two items; everyone else goes
            // to the Six items.
            if (member.getStatus() == 3 && !member.isMuteOrselfMute()) {
                confGroupAudioItemTwo = new ConfGroupAudioItemTwo(member);
                audioItemTwoList.add(confGroupAudioItemTwo);
            } else {
                confGroupAudioItemSix = new ConfGroupAudioItemSix(member);
                audioItemSixList.add(confGroupAudioItemSix);
            }
        }

        // 成员数为奇数时第一项单独占一行
        resultList.addAll(audioItemTwoList);
        // For example, 3 active members give One, Two, Two followed by the Six items, while 2 stay
        // Two, Two. `& 1` tests for an odd count.
        if (audioItemTwoList.size() > 0 && (audioItemTwoList.size() & 1) != 0) {
            ConfMember member = audioItemTwoList.get(0).getItem();
            resultList.remove(0);
            resultList.add(0, new ConfGroupAudioItemOne(member));
        }
        resultList.addAll(audioItemSixList);
        return resultList;
    }

    /**
     * 会议成员列表：在线（开麦在前）与离线分组，可按搜索文本过滤
     *
     */
    public List<ConfMemberItem> getConfMemberItemList(String searchText, boolean hideOfflineParticipants) {
        List<ConfMemberItem> resultList = new ArrayList<>();
        List<ConfMemberInfoNew> openMicConfMembers = new ArrayList<>();
        List<ConfMemberInfoNew> closedMicConfMembers = new ArrayList<>();
        if (callModel == null) {
            return resultList;
        }
        ArrayList<String> memberUriList = new ArrayList<>();
        // Runs over memberListManager. Entries with no info or an empty memberUri are skipped.
        memberUriList.addAll(callModel.memberListManager);
        HashMap<String, CallConfMemberInfo> userUriInfoMap = new HashMap<>();
        userUriInfoMap.putAll(callModel.memberInfo);

        List<ConfMemberInfoNew> connectedMembers = new ArrayList<>();
        List<ConfMemberInfoNew> disConnectedMembers = new ArrayList<>();
        ConfMemberInfoNew confMemberInfoNew;
        for (String userUri : memberUriList) {
            CallConfMemberInfo confMemberInfo = userUriInfoMap.get(userUri);

            if (confMemberInfo == null) {
                continue;
            }

            if (StringUtil.isEmpty(confMemberInfo.memberUri)) {
                continue;
            }
            String name = confMemberInfo.getDisplayNameAndId(0);
            String enNameAndId = confMemberInfo.getDisplayNameAndId(2);
            ConfMember member = new ConfMember();
            member.setUserUri(confMemberInfo.memberUri);
            member.setMute(confMemberInfo.isMuted);
            member.setSelfMute(confMemberInfo.localMute);
            member.setStatus(confMemberInfo.memberStatus);
            member.setEndBySelf(confMemberInfo.endBySelf);
            member.setEndReason(confMemberInfo.endReason);
            member.setExtendEndReason(confMemberInfo.extendEndReason);
            member.setDisplayMemberID(confMemberInfo.displayMemberID);
            member.setName(confMemberInfo.getDisplayName(0));
            member.setNameAndId(name);
            member.setEnNameAndId(enNameAndId);
            member.setVolume(confMemberInfo.volume);
            member.setUiShowLine(true);
            member.setMemberAttribute(confMemberInfo.memberAttribute);

            // 会议创建者
            if (confMemberInfo.owner) {
                member.setSponsor(true);
            }
            boolean isNeedShow = true;
            // Case-insensitive match on both name-and-id strings; a member is shown when either
            // one contains the text. The search 'al' matches 'ALPHA1001' after upper-casing. An
            // empty search shows everyone.
            if (!TextUtils.isEmpty(searchText)) {
                String nowMemberName = "";
                if (null == name) {
                    nowMemberName = "";
                } else {
                    nowMemberName = name.toUpperCase();
                }
                String nowMemberEnglishName = "";
                if (null == enNameAndId) {
                    nowMemberEnglishName = "";
                } else {
                    nowMemberEnglishName = enNameAndId.toUpperCase();
                }

                String nowMySearchText = searchText.toUpperCase();
                // !(empty || !contains) reads as "non-empty and contains"; the two halves are ORed
                // over the two names.
                isNeedShow = !(TextUtils.isEmpty(nowMemberName) || !nowMemberName.contains(nowMySearchText))
                        || !(TextUtils.isEmpty(nowMemberEnglishName) || !nowMemberEnglishName.contains(nowMySearchText));
            }

            // Members that are not connected go to the offline group unless offline members are
            // hidden or the search filters them out. Connected members are split by mic state
            // below.
            if (confMemberInfo.memberStatus != 3) {
                // 未隐藏离线成员时加入离线组
                if (!hideOfflineParticipants && isNeedShow) {
                    confMemberInfoNew = new ConfMemberInfoNew(member);
                    disConnectedMembers.add(confMemberInfoNew);
                }
                continue;
            }

            if (isNeedShow) {
                if (!member.isMuteOrselfMute()) {
                    confMemberInfoNew = new ConfMemberInfoNew(member);
                    openMicConfMembers.add(confMemberInfoNew);
                } else {
                    confMemberInfoNew = new ConfMemberInfoNew(member);
                    closedMicConfMembers.add(confMemberInfoNew);
                }
            }
        }

        // Each group is sorted with the same comparator, and open-mic members then come before
        // closed-mic members in the online section.
        Collections.sort(openMicConfMembers, MeetingMemberConfMemberInfoNewInCrease.getInstance());
        Collections.sort(closedMicConfMembers, MeetingMemberConfMemberInfoNewInCrease.getInstance());
        connectedMembers.addAll(openMicConfMembers);
        connectedMembers.addAll(closedMicConfMembers);
        Collections.sort(disConnectedMembers, MeetingMemberConfMemberInfoNewInCrease.getInstance());

        if (connectedMembers.size() > 0) {
            // The header carries the group size, so the online count covers the open-mic and
            // closed-mic members that are shown.
            resultList.add(new ConfMemberCategory(new GroupMemberCategory(true, connectedMembers.size())));
            resultList.addAll(connectedMembers);
            // 在线成员最后一项不显示分割线
            if (disConnectedMembers.size() > 0) {
                // The last online row is rebuilt as a new wrapper with its divider turned off, and
                // only when an offline section follows.
                ConfMember member = (ConfMember) resultList.get(resultList.size() - 1).getItem();
                if (member != null) {
                    member.setUiShowLine(false);
                    resultList.remove(resultList.size() - 1);
                    resultList.add(new ConfMemberInfoNew(member));
                }
            }
        }
        if (disConnectedMembers.size() > 0) {
            resultList.add(new ConfMemberCategory(new GroupMemberCategory(false, disConnectedMembers.size())));
            resultList.addAll(disConnectedMembers);
        }
        return resultList;
    }

    /**
     * 根据开关麦变化调整已连接成员的显示次序，自己排在最前
     */
    public List<ConfMember> getSvcConnectedMemberList() {
        // Orders connected members by their mic history. The sequence lists stay in fields between
        // calls and are compared with the previous snapshot, so every call both reads and updates
        // that ordering state. The local user is moved to the front at the end.
        try{
            ArrayList<String> openMicMenmberList = new ArrayList<>();
            ArrayList<String> closedMicMenmberList = new ArrayList<>();

            List<ConfMember> openMicConfMembers = new ArrayList<>();
            List<ConfMember> closedMicConfMembers = new ArrayList<>();
            List<ConfMember> resultMemberList = new ArrayList<>();
            if (callModel == null || callModel.curMemberList == null) {
                return resultMemberList;
            }
            ArrayList<String> memberUriList = new ArrayList<>();
            memberUriList.addAll(callModel.curMemberList);
            HashMap<String, CallConfMemberInfo> userUriInfoMap = new HashMap<>();
            userUriInfoMap.putAll(callModel.memberInfo);

            CallConfMemberInfo confMemberInfo;
            for (String userUriTemp : memberUriList) {
                confMemberInfo = userUriInfoMap.get(userUriTemp);
                if (confMemberInfo == null) {
                    continue;
                }

                if (StringUtil.isEmpty(confMemberInfo.memberUri)) {
                    continue;
                }

                ConfMember confMember = new ConfMember();
                confMember.setUserUri(confMemberInfo.memberUri);
                confMember.setMute(confMemberInfo.isMuted);
                confMember.setSelfMute(confMemberInfo.localMute);
                confMember.setStatus(confMemberInfo.memberStatus);
                confMember.setEndBySelf(confMemberInfo.endBySelf);
                confMember.setEndReason(confMemberInfo.endReason);
                confMember.setExtendEndReason(confMemberInfo.extendEndReason);
                confMember.setDisplayMemberID(confMemberInfo.displayMemberID);
                confMember.setName(confMemberInfo.getDisplayName(0));
                confMember.setNameAndId(confMemberInfo.getDisplayNameAndId(0));
                confMember.setEnNameAndId(confMemberInfo.getDisplayNameAndId(2));
                confMember.setVolume(confMemberInfo.volume);
                confMember.setCurCorrespondingVT100ID(confMemberInfo.curCorrespondingVT100ID);

                // 会议创建者
                if (confMemberInfo.owner) {
                    confMember.setSponsor(true);
                }

                // Only status 3 members take part in the ordering.
                if (confMemberInfo.memberStatus != 3) {
                    continue;
                }
                if (!confMember.isMuteOrselfMute()) {
                    openMicMenmberList.add(confMemberInfo.memberUri);
                    openMicConfMembers.add(confMember);
                } else {
                    closedMicMenmberList.add(confMemberInfo.memberUri);
                    closedMicConfMembers.add(confMember);
                }
            }

            // 新开麦的成员移到开麦组末尾
            for (String openMicMenmberString : openMicMenmberList) {
                // A member that was not open-mic in the previous snapshot moves to the end of
                // openMicMenmberSequentialList, or is appended if it is new. Members that stay
                // open keep their place.
                if (lastOpenMicMenmberList.indexOf(openMicMenmberString) == -1) {
                    int inGroup = openMicMenmberSequentialList.indexOf(openMicMenmberString);
                    if (inGroup == -1) {
                        openMicMenmberSequentialList.add(openMicMenmberString);
                    } else {
                        openMicMenmberSequentialList.remove(inGroup);
                        openMicMenmberSequentialList.add(openMicMenmberString);
                    }
                }
            }

            // 新关麦的成员：未在开麦组中的移到关麦组最前，否则移到关麦组末尾
            for (String closeMicMenmberSequentialString : closedMicMenmberList) {
                // For a newly closed member: if it was never in the open sequence it goes to the
                // front of the closed sequence, and if it was it goes to the end. For example, a
                // member who opened earlier and has now closed is appended to the closed sequence.
                if (lastClosedMicMenmberList.indexOf(closeMicMenmberSequentialString) == -1) {
                    if (openMicMenmberSequentialList.indexOf(closeMicMenmberSequentialString) == -1) {
                        int inGroup = closedMicMenmberSequentialList.indexOf(closeMicMenmberSequentialString);
                        if (inGroup == -1) {
                            closedMicMenmberSequentialList.add(0, closeMicMenmberSequentialString);
                        } else {
                            closedMicMenmberSequentialList.remove(inGroup);
                            closedMicMenmberSequentialList.add(0, closeMicMenmberSequentialString);
                        }
                    } else {
                        int inGroup = closedMicMenmberSequentialList.indexOf(closeMicMenmberSequentialString);
                        if (inGroup == -1) {
                            closedMicMenmberSequentialList.add(closeMicMenmberSequentialString);
                        } else {
                            closedMicMenmberSequentialList.remove(inGroup);
                            closedMicMenmberSequentialList.add(closeMicMenmberSequentialString);
                        }
                    }
                }
            }

            //保存最新开关麦组
            lastOpenMicMenmberList = openMicMenmberList;
            // Snapshots for the next call. The lists themselves are stored, not copied.
            lastClosedMicMenmberList = closedMicMenmberList;


            //调整成员顺序
            for (int i = 0; i < openMicMenmberSequentialList.size(); i++) {

                // Walks the sequence oldest first and moves each matching member to index 0, so
                // the most recent opener ends up first. Example: sequence [A, B] with members [B,
                // A, C] becomes [A, B, C] after A and [B, A, C] after B. A sequence entry with no
                // matching member is dropped when the last index is reached, and i steps back.
                for (int j = 0; j < openMicConfMembers.size(); j++) {
                    ConfMember confMemberToordered = openMicConfMembers.get(j);
                    if (confMemberToordered.getUserUri().equals(openMicMenmberSequentialList.get(i))) {
                        openMicConfMembers.remove(confMemberToordered);
                        openMicConfMembers.add(0, confMemberToordered);
                        break;
                    } else {
                        if (j == openMicConfMembers.size() - 1) {
                            openMicMenmberSequentialList.remove(i);
                            i--;
                        }
                    }
                }
                // With no open-mic members left, the sequence is cleared as well.
                if (openMicConfMembers.size() == 0) {
                    openMicMenmberSequentialList.clear();
                }
            }

            for (int i = 0; i < closedMicMenmberSequentialList.size(); i++) {

                // Same reordering for the closed-mic group, using its own sequence list.
                for (int k = 0; k < closedMicConfMembers.size(); k++) {
                    ConfMember confMemberToordered = closedMicConfMembers.get(k);
                    if (confMemberToordered.getUserUri().equals(closedMicMenmberSequentialList.get(i))) {
                        closedMicConfMembers.remove(confMemberToordered);
                        closedMicConfMembers.add(0, confMemberToordered);
                        break;
                    } else {
                        if (k == closedMicConfMembers.size() - 1) {
                            closedMicMenmberSequentialList.remove(i);
                            i--;
                        }
                    }
                }
                if (closedMicConfMembers.size() == 0) {
                    closedMicMenmberSequentialList.clear();
                }
            }
            resultMemberList.addAll(openMicConfMembers);
            resultMemberList.addAll(closedMicConfMembers);

            for (int i = 0; i < resultMemberList.size(); i++) {
                ConfMember confMemberToordered = resultMemberList.get(i);
                // Runs after the two groups are joined, so the local user comes first whatever
                // their mic state.
                if (confMemberToordered != null && confMemberToordered.getUserUri().equals(MainService.getCurrentAccount())) {
                    resultMemberList.remove(confMemberToordered);
                    resultMemberList.add(0, confMemberToordered);
                    break;
                }
            }

            return resultMemberList;
        }catch (IndexOutOfBoundsException exception){
            return new ArrayList<ConfMember>();

        }

    }

    /**
     * 分别返回在线与离线成员列表
     */
    public ConnectAndDisconnectMemberInfo getConnectAndDisconnectConfMemberItemList(String searchText, boolean hideOfflineParticipants) {
        // Same filtering, grouping and sorting as getConfMemberItemList, but the online and
        // offline groups are returned separately and no headers are built.
        ConnectAndDisconnectMemberInfo connectAndDisconnectMemberInfo = new ConnectAndDisconnectMemberInfo();
        connectAndDisconnectMemberInfo.setConnectMemberList(new ArrayList<>());
        connectAndDisconnectMemberInfo.setDisconnectMemberList(new ArrayList<>());
        List<ConfMemberItem> resultList = new ArrayList<>();

        List<ConfMemberInfoNew> openMicConfMembers = new ArrayList<>();
        List<ConfMemberInfoNew> closedMicConfMembers = new ArrayList<>();
        if (callModel == null) {
            return connectAndDisconnectMemberInfo;
        }
        ArrayList<String> memberUriList = new ArrayList<>();
        memberUriList.addAll(callModel.memberListManager);
        HashMap<String, CallConfMemberInfo> userUriInfoMap = new HashMap<>();
        userUriInfoMap.putAll(callModel.memberInfo);

        List<ConfMemberInfoNew> connectedMembers = new ArrayList<>();
        List<ConfMemberInfoNew> disConnectedMembers = new ArrayList<>();
        ConfMemberInfoNew confMemberInfoNew;
        for (String userUri : memberUriList) {
            CallConfMemberInfo confMemberInfo = userUriInfoMap.get(userUri);
            if (confMemberInfo == null) {
                continue;
            }

            if (StringUtil.isEmpty(confMemberInfo.memberUri)) {
                continue;
            }
            String name = confMemberInfo.getDisplayNameAndId(0);
            String enNameAndId = confMemberInfo.getDisplayNameAndId(2);
            ConfMember member = new ConfMember();
            member.setUserUri(confMemberInfo.memberUri);
            member.setMute(confMemberInfo.isMuted);
            member.setSelfMute(confMemberInfo.localMute);
            member.setStatus(confMemberInfo.memberStatus);
            member.setEndBySelf(confMemberInfo.endBySelf);
            member.setEndReason(confMemberInfo.endReason);
            member.setExtendEndReason(confMemberInfo.extendEndReason);
            member.setDisplayMemberID(confMemberInfo.displayMemberID);
            member.setName(confMemberInfo.getDisplayName(0));
            member.setNameAndId(name);
            member.setEnNameAndId(enNameAndId);
            member.setVolume(confMemberInfo.volume);
            member.setUiShowLine(true);
            member.setMemberAttribute(confMemberInfo.memberAttribute);

            // 会议创建者
            if (confMemberInfo.owner) {
                member.setSponsor(true);
            }
            boolean isNeedShow = true;
            if (!TextUtils.isEmpty(searchText)) {
                String nowMemberName = "";
                if (null == name) {
                    nowMemberName = "";
                } else {
                    nowMemberName = name.toUpperCase();
                }
                String nowMemberEnglishName = "";
                if (null == enNameAndId) {
                    nowMemberEnglishName = "";
                } else {
                    nowMemberEnglishName = enNameAndId.toUpperCase();
                }

                String nowMySearchText = searchText.toUpperCase();
                isNeedShow = !(TextUtils.isEmpty(nowMemberName) || !nowMemberName.contains(nowMySearchText))
                        || !(TextUtils.isEmpty(nowMemberEnglishName) || !nowMemberEnglishName.contains(nowMySearchText));
            }

            if (confMemberInfo.memberStatus != 3) {
                // 未隐藏离线成员时加入离线组
                if (!hideOfflineParticipants && isNeedShow) {
                    confMemberInfoNew = new ConfMemberInfoNew(member);
                    disConnectedMembers.add(confMemberInfoNew);
                }
                continue;
            }

            if (isNeedShow) {
                if (!member.isMuteOrselfMute()) {
                    confMemberInfoNew = new ConfMemberInfoNew(member);
                    openMicConfMembers.add(confMemberInfoNew);
                } else {
                    confMemberInfoNew = new ConfMemberInfoNew(member);
                    closedMicConfMembers.add(confMemberInfoNew);
                }
            }
        }
        Collections.sort(openMicConfMembers, MeetingMemberConfMemberInfoNewInCrease.getInstance());
        Collections.sort(closedMicConfMembers, MeetingMemberConfMemberInfoNewInCrease.getInstance());
        connectedMembers.addAll(openMicConfMembers);
        connectedMembers.addAll(closedMicConfMembers);

        Collections.sort(disConnectedMembers, MeetingMemberConfMemberInfoNewInCrease.getInstance());
        if (connectedMembers.size() > 0) {
            resultList.addAll(connectedMembers);
            // 在线成员最后一项不显示分割线
            if (disConnectedMembers.size() > 0) {
                // The divider is turned off on the last online member when offline members follow.
                ConfMember member = (ConfMember) resultList.get(resultList.size() - 1).getItem();
                if (member != null) {
                    member.setUiShowLine(false);
                    resultList.remove(resultList.size() - 1);
                    resultList.add(new ConfMemberInfoNew(member));
                }
            }
            // The empty lists set at the start are replaced only when a group has members, so the
            // caller never receives null lists.
            connectAndDisconnectMemberInfo.setConnectMemberList(connectedMembers);
        }
        if (disConnectedMembers.size() > 0) {
            resultList.addAll(disConnectedMembers);
            connectAndDisconnectMemberInfo.setDisconnectMemberList(disConnectedMembers);
        }
        return connectAndDisconnectMemberInfo;
    }

    /**
     * 清空会议相关标志
     */
    public void clearConfFlags() {
        // Does not reset callModel, activityMode, camera state, tempMediaType or confCallMap.
        ConfLog.d(TAG, "clearConfFlags");
        // Drops every sticky EventBus event in the process, not only those posted here, so a
        // screen opened afterwards starts with no old state.
        EventBus.getDefault().removeAllStickyEvents();
        setIsMeeting(false);
        getInstance().setHadMute(false);
        getInstance().setChangeToAudioToMe(false);
        // Defaults for the next call: mic on, speaker off.
        setIsMicOn(true);
        setIsSpeakerON(false);
        setIsConnected(false);
        setIsAway(false);
        setSecondaryVideoOpen(false);
        setClickAudioToVideo(false);
        setClickVideoToAudio(false);
        setChangeToAudioToMe(false);
        setChangeToVideoToMe(false);
        setScreenShareOpen(false);
        setOrientationChanging(false);
        setJoinMeetingType(0);
        setJoinMeeting(false);
        setNeedCheckPwd(false);
        setConfId(null);
        setScreenSharedService(null);
        setConfRingAcceptMeeting(false);
        isCreatedInstaMeeting=false;

        /*清空开关麦顺序组*/
        lastOpenMicMenmberList = new ArrayList<>();
        openMicMenmberSequentialList = new ArrayList<>();
        lastClosedMicMenmberList = new ArrayList<>();
        closedMicMenmberSequentialList = new ArrayList<>();
        confMemberMap.clear();
        // Polling stops last, after all flags are reset.
        stopLoopMembersTask();
    }

    /**
     * 设置远端Surface
     *
     * @see VideoPlayer
     */
    public synchronized void setRemoteSurface(Surface surface, int from) {
        ConfLog.d(TAG, "setRemoteSurface source:" + from + " remoteSurface:" + remoteSurface + " surface:" + surface);
        long startTime = System.nanoTime();
        // Synchronized with the local-surface setters, so surface changes do not interleave. The
        // from value only appears in the log.
        remoteSurface = surface;
        VideoPlayer.setSurface(surface);
        ConfLog.t(TAG, "setRemoteSurface", startTime);
    }

    /**
     * 设置本端SurfaceHolder
     *
     */
    public synchronized void setLocalSurface(Context context, SurfaceHolder surfaceHolder, int from) {
        ConfLog.d(TAG, "setLocalSurface source:" + from + " localHolder:" + localSurfaceHolder + " holder:" + surfaceHolder);
        long startTime = System.nanoTime();
        try {
            // Stops the running preview, if the camera is open, before the new holder is given to
            // CameraGrabber. Nothing here restarts the preview.
            if (CameraGrabber.mCamera != null && isCameraOpen) {
                CameraGrabber.mCamera.stopPreview();
            }
            localSurfaceHolder = surfaceHolder;
            CameraGrabber.shareInstance(context).setSurfaceHolder(surfaceHolder);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ConfLog.t(TAG, "setLocalSurface", startTime);
    }

    /**
     * 设置本端SurfaceTexture
     *
     */
    public synchronized void setLocalSurfaceByTexture(Context context, SurfaceTexture surfaceTexture, int from) {
        ConfLog.d(TAG, "setLocalSurfaceByTexture source:" + from + " surfaceTexture:" + surfaceTexture);
        long startTime = System.nanoTime();
        try {
            // Same sequence as setLocalSurface, for the texture-based preview.
            if (CameraGrabber.mCamera != null && isCameraOpen) {
                CameraGrabber.mCamera.stopPreview();
            }
            localSurfaceTexture = surfaceTexture;
            CameraGrabber.shareInstance(context).setSurfaceTexture(surfaceTexture);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ConfLog.t(TAG, "setLocalSurfaceByTexture", startTime);
    }

    /**
     * 置Local/Remote为空
     */
    public void clearSurface(final Context context) {
        // Runs on the conf-local executor like the camera work. Each local surface is released
        // only if it was set, with 4 as the from value in the logs.
        ThreadUtil.executeConfLocalSingle(() -> {
            if (remoteSurface != null) {
                // The remote field is cleared without a call to VideoPlayer.
                remoteSurface = null;
            }
            if (localSurfaceHolder != null) {
                setLocalSurface(context, null, 4);
            }
            if (localSurfaceTexture != null) {
                setLocalSurfaceByTexture(context, null, 4);
            }
        });
    }

    public boolean isCameraOpen() {
        return isCameraOpen;
    }

    public void setUserClosedCamera(boolean userClosedCamera) {
        isUserClosedCamera = userClosedCamera;
    }

    public boolean isUserClosedCamera() {
        return isUserClosedCamera;
    }

    public boolean isOrientationChanging() {
        return isOrientationChanging;
    }

    public void setOrientationChanging(boolean orientationChanging) {
        isOrientationChanging = orientationChanging;
    }

    /**
     * 设置本端静音状态
     *
     */
    public void setMuteStatus(boolean isCloseMic) {
        ConfLog.i(TAG, "setMuteStatus isMute:" + isCloseMic);
        // Runs synchronously on the caller's thread. openOrCloseMicReq calls it for conferences
        // with the inverted open flag.
        try {
            UcspCallManager.getInstance().setMuteStatus(getCurrentCallId(), isCloseMic);
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开、关闭、重启或切换摄像头
     *
     */
    public void openOrCloseCamera(int openMode) {
        ConfLog.i(TAG, "openOrCloseCamera openMode:" + openMode + " isCameraOpen:" + isCameraOpen + " confType:" + getCurrentMediaType() + " isUserClosedCamera:" + isUserClosedCamera);
        // Runs on the conf-local executor. Open acts only when the camera is closed and not turned
        // off by the user, and close only when it is open. Restart and switch reopen the camera
        // whatever its current state, unless the user closed it. Each branch that acts posts
        // ConfOpenCameraEvent with the new state; a request that matches no branch posts nothing.
        ThreadUtil.executeConfLocalSingle(() -> {
            if (openMode == OPENCAMERAMODE_OPEN && !isCameraOpen && !isUserClosedCamera) {
                CameraGrabber.openCamera(UcspConstant.OPEN_CAMERA_WIDTH, UcspConstant.OPEN_CAMERA_HEIGHT, UcspConstant.OPEN_CAMERA_IFRAME_RATE);
                CameraGrabber.setGabberByMagicCamera(false);
                CameraGrabber.startCamera();
                isCameraOpen = true;
                EventBus.getDefault().post(new ConfOpenCameraEvent(isCameraOpen));
            } else if (openMode == OPENCAMERAMODE_CLOSE && isCameraOpen) {
                CameraGrabber.stopCamera();
                CameraGrabber.closeCamera();
                isCameraOpen = false;
                EventBus.getDefault().post(new ConfOpenCameraEvent(isCameraOpen));
            } else if (openMode == OPENCAMERAMODE_RESTART && !isUserClosedCamera) {
                CameraGrabber.stopCamera();
                CameraGrabber.closeCamera();
                CameraGrabber.openCamera(UcspConstant.OPEN_CAMERA_WIDTH, UcspConstant.OPEN_CAMERA_HEIGHT, UcspConstant.OPEN_CAMERA_IFRAME_RATE);
                CameraGrabber.setGabberByMagicCamera(false);
                CameraGrabber.startCamera();
                isCameraOpen = true;
                EventBus.getDefault().post(new ConfOpenCameraEvent(isCameraOpen));
            } else if (openMode == OPENCAMERAMODE_SWITCH && !isUserClosedCamera) {
                // Switch closes without calling stopCamera first, unlike restart.
                CameraGrabber.closeCamera();
                CameraGrabber.openCamera(UcspConstant.OPEN_CAMERA_WIDTH, UcspConstant.OPEN_CAMERA_HEIGHT, UcspConstant.OPEN_CAMERA_IFRAME_RATE);
                CameraGrabber.setGabberByMagicCamera(false);
                CameraGrabber.startCamera();
                isCameraOpen = true;
                EventBus.getDefault().post(new ConfOpenCameraEvent(isCameraOpen));
            }
        });
    }

    /**
     * 根据设备方向设置摄像头预览旋转角度
     */
    public void setCameraGrabberPriviewRotation(int changedOrientation) {

        // Unknown orientations leave currentOrientation unchanged and send nothing to the camera.
        // Known ones are recorded at once and applied later on the conf-local executor.
        int orientation = UcspConstant.CAMERAGRABBER_ORIENTATION_UNKNOWN;
        ConfLog.d(TAG, "setCameraGrabberPriviewRotation currentOrientation:" + currentOrientation + " orientation:" + changedOrientation);
        switch (changedOrientation) {
            case UcspConstant.ORIENTATION_PORTRAIT:
                orientation = UcspConstant.CAMERAGRABBER_ORIENTATION_PORTRAIT;
                break;
            case UcspConstant.ORIENTATION_REVERSE_LANDSCAPE:
                orientation = UcspConstant.CAMERAGRABBER_ORIENTATION_REVERSE_LANDSCAPE;
                break;
            case UcspConstant.ORIENTATION_REVERSE_PORTRAIT:
                orientation = UcspConstant.CAMERAGRABBER_ORIENTATION_REVERSE_PORTRAIT;
                break;
            case UcspConstant.ORIENTATION_LANDSCAPE:
                orientation = UcspConstant.CAMERAGRABBER_ORIENTATION_LANDSCAPE;
                break;
            default:
                break;
        }
        if (orientation != UcspConstant.CAMERAGRABBER_ORIENTATION_UNKNOWN) {
            currentOrientation = changedOrientation;
            final int finalOrientation = orientation;
            ThreadUtil.executeConfLocalSingle(() -> {
                CameraGrabber.setPriviewRotation(finalOrientation);
            });
        }
    }

    /**
     * 是否打开了自动旋转屏幕
     *
     * @see Settings.System#ACCELEROMETER_ROTATION
     */
    public boolean isScreenAutoRotate(Context context) {
        // A missing setting counts as off; only the value 1 means auto-rotate.
        int isAutoRotate = 0;
        try {
            isAutoRotate = Settings.System.getInt(context.getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        return isAutoRotate == 1;
    }


    /**
     * 停止采集
     *
     */
    public void stopCapture() {
        // Stops both the primary and the secondary capture, in that order.
        CameraGrabber.stopCapture();
        CameraGrabber.stopSecCapture();
    }

    /**
     * 按dp重设View宽高
     *
     */
    public void resetViewLayoutParams(View view, int width, int height) {
        if (view != null) {
            ConfLog.d(TAG, "resetViewLayoutParams view:" + view + " width:" + width + " height:" + height);
            // width and height are in dp and converted to pixels, e.g. 100 dp at density 2.0 gives
            // 200 px; the int cast truncates fractions. The view must already have layout params.
            ViewGroup.LayoutParams layoutParams2 = view.getLayoutParams();
            DisplayMetrics dm2 = view.getResources().getDisplayMetrics();
            layoutParams2.width = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, width, dm2);
            layoutParams2.height = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, height, dm2);
            view.setLayoutParams(layoutParams2);
        }
    }

    /**
     * 重设View边距
     *
     */
    public void resetLayoutLocation(View view) {
        // The cast throws ClassCastException unless the params are FrameLayout ones. The left
        // margin becomes 0 and the bottom margin 129 dp; the other margins are kept.
        FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) view
                .getLayoutParams();
        DisplayMetrics dm1 = view.getResources().getDisplayMetrics();
        layoutParams1.leftMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 0, dm1);
        layoutParams1.bottomMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 129, dm1);
        view.setLayoutParams(layoutParams1);
    }

    /**
     * 切换外放、听筒或蓝牙
     *
     */
    public void openOrCloseLoudSpeaker(int openMode) {
        // The speaker flag is set synchronously and is true only for SPEAKER_ON; the audio route
        // changes later on the conf-local executor.
        setIsSpeakerON(openMode == PLAY_AUDIO_MODE_SPEAKER_ON);
        ThreadUtil.executeConfLocalSingle(() -> {
            boolean isBluetoothHeadsetConnected = AudioUtils.isBluetoothScoOn();
            ConfLog.d(TAG, "openOrCloseLoudSpeaker openMode:" + openMode + " isBluetoothHeadsetConnected:" + isBluetoothHeadsetConnected);
            if (openMode == PLAY_AUDIO_MODE_SPEAKER_ON) {
                AudioUtils.changeToSpeaker();
            } else if (openMode == PLAY_AUDIO_MODE_SPEAKER_OFF) {
                AudioUtils.changeToReceiver();
            } else if (openMode == PLAY_AUDIO_MODE_BLUETOOTH_OR_SPEAKER_OFF) {
                // Mode 3 uses Bluetooth SCO when it is on and the receiver otherwise; mode 4
                // switches to SCO without checking.
                if (isBluetoothHeadsetConnected) {
                    AudioUtils.changeToBluetoothSco();
                } else {
                    AudioUtils.changeToReceiver();
                }
            } else if (openMode == PLAY_AUDIO_MODE_BLUETOOTH) {
                AudioUtils.changeToBluetoothSco();
            }

        });
    }

    /**
     * 弹出加入群组会议对话框
     */
    public void showJoinConfDialog(final Context context, String groupId) {
        CommonDialog dialog = new CommonDialog(context, true, true);
        dialog.setTitleText(context.getString(R.string.conf_net_dialog_title));
        dialog.setTvTitleBoldStyle();
        dialog.setTitleTextSize(16);
        dialog.setContentText(context.getString(R.string.ucsp_is_join_conf));
        dialog.setContentTextSize(16);
        dialog.setRightBtnText(context.getString(R.string.ucsp_join));
        dialog.setCanceledOnTouchOutside(false);
        // Not cancelable, so the dialog only closes through its buttons.
        dialog.setCancelable(false);
        // Checks the state again at click time. If a meeting screen is already up, the dialog
        // stays open and a toast is shown; otherwise it closes and joins the group conference.
        dialog.setRightBtnClicklistener(view -> {
            if (getInstance().isMeeting() && getInstance().hasOpenConfBaseActivity()) {
                ConfLog.d(TAG, "onClick join meeting isMeeting:" + getInstance().isMeeting() + " hasOpenActivity:" + getInstance().hasOpenConfBaseActivity());
                ToastUtil.showToast(MoaGlobalVarManager.getAppContext().getString(R.string.sipvoicechattingHasEvoke));
                return;
            }
            dialog.dismiss();
            getInstance().joinGroupConf(groupId);
        });
        dialog.setLeftBtnClicklistener(view -> dialog.dismiss());
        dialog.show();
    }

    /**
     * 返回"名字+分隔符+账号"，无法识别名字时返回原名称或账号
     */
    public String getNameAndAccount(String sessionUri, String senderName, String symbol) {
        // Account '1001' with name 'Alpha' and symbol '_' gives 'Alpha_1001', and an empty symbol
        // gives 'Alpha1001'. When the account is empty or the name lookup equals the account,
        // senderName is kept, or the account is used if senderName is empty.
        String accountId = GroupModuleNameUtil.getAccount(sessionUri);
        String nameByAccount = GroupModuleNameUtil.getName(sessionUri);
        if (!TextUtils.isEmpty(accountId) && !accountId.equals(nameByAccount)) {
            if (TextUtils.isEmpty(symbol)) {
                senderName = nameByAccount + accountId;
            } else {
                senderName = nameByAccount + symbol + accountId;
            }
        } else if (TextUtils.isEmpty(senderName)) {
            senderName = accountId;
        }
        return senderName;
    }

    public String getCurrentNameAndAccount() {
        // Looks up the current account, uses the current number as fallback text, and joins with
        // '_'.
        return getNameAndAccount(MainService.getCurrentAccount(), MainService.getCurrentNumber(), "_");
    }

    public void openOrCloseMicReq(boolean isOpenMic) {
        ConfLog.i(TAG, "openOrCloseMicReq isOpen:" + isOpenMic);
        // Conferences go through the SDK mute request with the inverted flag; other calls switch
        // the local mic directly.
        if (UcspManager.getInstance().isConference()) {
            setMuteStatus(!isOpenMic);
        } else {
            openOrCloseMic(isOpenMic);
        }
    }

    /**
     * @param isOpen true开麦
     */
    public void openOrCloseMic(boolean isOpen) {
        ConfLog.i(TAG, "openOrCloseMic isOpen:" + isOpen);
        openOrCloseMic(isOpen, true);
    }

    /**
     * @param isOpenMicUI 是否更新麦克风状态标志
     * @see UcspManager#openOrCloseMic(boolean)
     */
    public void openOrCloseMic(boolean isOpenMic, boolean isOpenMicUI) {
        ConfLog.d(TAG, "openOrCloseMic isOpen:" + isOpenMic + " updateFlag:" + isOpenMicUI);
        // The native mic switch runs on the conf-local executor, while the flag below changes at
        // once on the caller's thread. With isOpenMicUI false the device changes but isMicOn does
        // not.
        ThreadUtil.executeConfLocalSingle(() -> MediaControlAgentNative.setMicEnabled(isOpenMic));
        if (isOpenMicUI) {
            setIsMicOn(isOpenMic);
        }
    }

    /**
     * 网络切换
     *
     */
    public void onNetworkChangedNotify(String callId, boolean exist, String localIp) {
        ConfLog.d(TAG, "onNetworkChangedNotify callID:" + callId + " exist:" + exist + " localIp:" + localIp);
        try {
            // Any exception is logged and swallowed.
            JniNative.jniOnNetworkChangedNotify(callId, exist, localIp);
        } catch (Exception e) {
            ConfLog.d(TAG, "onNetworkChangedNotify Exception:" + e);
        }
    }

    /**
     * 移交会议主持人
     *
     */
    public void transferConferenceChairman(String newOwnerUri) {
        ConfLog.d(TAG, "transferConferenceChairman newHostId:" + newOwnerUri);
        try {
            // Runs synchronously with a fresh request id; the result of the transfer comes back as
            // event 25 or through notifyCallBaseInfoChanged.
            UcspCallManager.getInstance().transferConferenceChairman(StringUtils.getUniqueStrId(), getCurrentCallId(), newOwnerUri);
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }

    /**
     * 申请主持人
     */
    public void applyToBeChairman() {
        CallConferenceBook callConferenceBook = new CallConferenceBook();
        try {
            // Every string field is set to an empty string instead of null before the request.
            String value = getCurrentCallId();
            callConferenceBook.callID = value == null ? "" : value;
            value = getConfId();
            callConferenceBook.confID = value == null ? "" : value;
            value = getCurrentConfUri();
            callConferenceBook.confUri = value == null ? "" : value;
            value = LoginUtil.getLoginUserName();
            callConferenceBook.chairManName = value == null ? "" : value;
            value = LoginUtil.getLoginUserNameEn();
            callConferenceBook.chairManNameEn = value == null ? "" : value;
            value = LoginUtil.getCurrentUserDeptName();
            callConferenceBook.chairManDeptName = value == null ? "" : value;
            value = LoginUtil.getCurrentUserDeptNameEn();
            callConferenceBook.chairManDeptNameEn = value == null ? "" : value;
            UcspCallManager.getInstance().applyToBeChairman(StringUtils.getUniqueStrId(), callConferenceBook);
        } catch (SdkException e) {
            e.printStackTrace();
        }
        // Logged after the request, even when it threw.
        ConfLog.d(TAG, "ApplyConferenceChairman callConferenceBook:" + callConferenceBook);
    }

    /**
     * 申请开启或关闭屏幕共享
     *
     */
    public void screenSharedApplyOpenOrClosed(Context context, boolean start) {
        // Starting only applies for the secondary stream here, and the outcome comes back as
        // events. Stopping goes straight to screenSharedOpenOrClosed(false).
        if (start) {
            // 申请辅流，结果通过事件通知
            ThreadUtil.executeConfLocalSingle(() -> checkSecondaryAvailable());
        } else {
            screenSharedOpenOrClosed(false, context);
        }
    }

    /**
     * 开启或关闭屏幕共享
     *
     */
    public void screenSharedOpenOrClosed(boolean start, Context context) {
        ConfLog.d(TAG, "screenSharedOpenOrClosed isOpen:" + start + " isScreenShareOpen:" + isScreenShareOpen());
        if (start) {
            UcspProxy.getInstance().screenSharedOpenOrClosed(true);
        } else {
            // Stopping does nothing unless sharing is flagged open. It then tells the proxy, stops
            // ScreenSharedService and releases the secondary stream, in that order. The
            // isScreenShareOpen flag itself is not changed by this method.
            if (isScreenShareOpen()) {
                UcspProxy.getInstance().screenSharedOpenOrClosed(false);
                // 停掉屏幕共享服务
                Intent intent = new Intent(context, ScreenSharedService.class);
                context.stopService(intent);
                // 释放辅助码流
                releaseDBFlowVideo();
            }
        }
    }

    /**
     * 申请辅流，失败时发送屏幕共享事件
     *
     * @return 申请结果为0时返回true
     */
    private boolean checkSecondaryAvailable() {
        // Proxy results 1, 2 and 3 map to specific failure states, and any other non-zero result
        // to a generic one. Success posts no event here.
        int result = UcspProxy.getInstance().applyDBFlowVideo();
        ConfLog.d(TAG, "checkSecondaryAvailable result = " + result);
        int state;
        switch (result) {
            case 0:
                state = 0;
                break;
            case 1:
                state = UcspConstant.SCREEN_SHARED_EVENT_FAILED_NOT_SUPPORT_SECONDARY;
                break;
            case 2:
                state = UcspConstant.SCREEN_SHARED_EVENT_FAILED_NOT_SET_SECONDARY;
                break;
            case 3:
                state = UcspConstant.SCREEN_SHARED_EVENT_FAILED_NO_CONNECTED_MEETING;
                break;
            default:
                state = UcspConstant.SCREEN_SHARED_EVENT_FAILED_NO_CONNECTED_OTHER;
                break;
        }
        if (state != 0) {
            ConfScreenShareEvent event = new ConfScreenShareEvent(state);
            event.setResultCode(result);
            EventBus.getDefault().post(event);
        }
        return result == 0;
    }

    public void releaseDBFlowVideo() {
        UcspProxy.getInstance().releaseDBFlowVideo();
    }


    /**
     * 会议信息转预约会议
     *
     */
    public AppointMeetingBean confCallBriefInfo2AppointMeetingBean(ConfCallBriefInfo confCallBriefInfo) {
        if (confCallBriefInfo == null) {
            return null;
        }
        AppointMeetingBean appointMeetingBean = new AppointMeetingBean();
        appointMeetingBean.callID = confCallBriefInfo.callID;
        appointMeetingBean.confID = confCallBriefInfo.confID;
        appointMeetingBean.confUri = confCallBriefInfo.confUri;
        // meetingType is always 2, whatever the source.
        appointMeetingBean.meetingType = 2;
        appointMeetingBean.meetingRemindTime = confCallBriefInfo.notifyTime;
        appointMeetingBean.meetingPassword = confCallBriefInfo.confPassword;
        appointMeetingBean.meetingTheme = confCallBriefInfo.confName;
        appointMeetingBean.createrID = confCallBriefInfo.createrUri;
        // createrName and createrDeptName are dereferenced directly, so they must not be null.
        appointMeetingBean.createrName = confCallBriefInfo.createrName.senderName;
        appointMeetingBean.createrNameEn = confCallBriefInfo.createrName.senderNameEn;
        appointMeetingBean.createrDeptName = confCallBriefInfo.createrDeptName.senderName;
        appointMeetingBean.createrDeptNameEn = confCallBriefInfo.createrDeptName.senderNameEn;

        // A ParseException skips the display times and members, but the bean is still returned
        // with the fields set above.
        try {
            appointMeetingBean.setShowOnUITime(TimeUtil.convertGMTTime(confCallBriefInfo.creatTime),
                    TimeUtil.convertGMTTime(confCallBriefInfo.endTime));
            appointMeetingBean.setShowOnUIRemidTime(confCallBriefInfo.notifyTime);
            appointMeetingBean.setMembers(confCallMemberBriefInfo2BookMeetingMember(appointMeetingBean.createrID, confCallBriefInfo.memberInfoList));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return appointMeetingBean;
    }

    /**
     * 预约会议转会议信息
     *
     */
    public CallConferenceBook appointMeetingBean2CallConferenceBook(AppointMeetingBean appointMeetingBean) {
        if (appointMeetingBean == null) {
            // Null input gives an empty book, never null.
            return new CallConferenceBook();
        }
        UcsLog.d("hhg","bean.meetingType:"+appointMeetingBean.meetingType);
        CallConferenceBook callConferenceBook = new CallConferenceBook();
        callConferenceBook.conferenceName = appointMeetingBean.meetingTheme;
        callConferenceBook.mediaType = appointMeetingBean.meetingType;
        callConferenceBook.conferencePassword = appointMeetingBean.meetingPassword;
        // 转为GMT时间
        callConferenceBook.startTime = TimeUtil.getGmtStr(appointMeetingBean.meetingStartTime);
        callConferenceBook.endTime = TimeUtil.getGmtStr(appointMeetingBean.meetingEndTime);
        // 时长以分钟为单位
        callConferenceBook.duration = (int) ((appointMeetingBean.meetingEndTime - appointMeetingBean.meetingStartTime) / 1000 / 60);
        callConferenceBook.notifyTime = appointMeetingBean.meetingRemindTime;
        // A null member list counts as 0 members and converts to an empty list.
        callConferenceBook.memberCount = appointMeetingBean.members == null ? 0 : appointMeetingBean.members.size();
        callConferenceBook.memberList = bookMeetingMember2CallONEMemberInfo(appointMeetingBean.members);
        callConferenceBook.callID = appointMeetingBean.callID;
        callConferenceBook.confID = appointMeetingBean.confID;
        callConferenceBook.confUri = appointMeetingBean.confUri;
        callConferenceBook.chairManID = appointMeetingBean.chairManID;
        callConferenceBook.chairManName = appointMeetingBean.chairManName;
        callConferenceBook.chairManNameEn = appointMeetingBean.chairManNameEn;
        callConferenceBook.createrID = appointMeetingBean.createrID;
        callConferenceBook.createrName = appointMeetingBean.createrName;
        callConferenceBook.createrNameEn = appointMeetingBean.createrNameEn;
        callConferenceBook.createrDeptName = appointMeetingBean.createrDeptName;
        callConferenceBook.createrDeptNameEn = appointMeetingBean.createrDeptNameEn;
        // Booleans are sent as 1 or 0.
        callConferenceBook.startTimeChange = appointMeetingBean.isStartTimeChange() ? 1 : 0;
        callConferenceBook.memberChange = appointMeetingBean.isMemberChange() ? 1 : 0;
        return callConferenceBook;
    }

    /**
     * 预约会议-参会人列表转会议信息-参会人列表
     *
     */
    public ArrayList<CallONEMemberInfo> bookMeetingMember2CallONEMemberInfo(List<BookMeetingMember> bookMeetingMemberList) {
        if (bookMeetingMemberList == null) {
            return new ArrayList<>();
        }
        ArrayList<CallONEMemberInfo> callONEMemberInfoList = new ArrayList<>();
        for (BookMeetingMember bookMeetingMember : bookMeetingMemberList) {
            CallONEMemberInfo callONEMemberInfo = new CallONEMemberInfo();

            // The display name is the show name followed directly by the user id, e.g. 'Alpha' +
            // '1001' = 'Alpha1001'; the server fields get the plain names.
            callONEMemberInfo.memberName = bookMeetingMember.getShowName() + bookMeetingMember.userId;
            callONEMemberInfo.memberNameToServer = bookMeetingMember.userName;
            callONEMemberInfo.memberNameEnToServer = bookMeetingMember.userNameEn;
            callONEMemberInfo.memberDeptName = bookMeetingMember.deptFullNameCn;
            callONEMemberInfo.memberDeptNameEn = bookMeetingMember.deptFullNameEn;
            callONEMemberInfo.memberUri = bookMeetingMember.userId;
            callONEMemberInfoList.add(callONEMemberInfo);
        }
        return callONEMemberInfoList;
    }

    /**
     * 会议信息-参会人列表转预约会议-参会人列表
     *
     */
    public List<BookMeetingMember> confCallMemberBriefInfo2BookMeetingMember(String createcallID, ArrayList<ConfCallMemberBriefInfo> confCallMemberBriefInfoList) {
        if (confCallMemberBriefInfoList == null) {
            return new ArrayList<>();
        }
        List<BookMeetingMember> bookMeetingMemberList = new ArrayList<>();
        BookMeetingMember bookMeetingMember;
        for (ConfCallMemberBriefInfo confCallMemberBriefInfo : confCallMemberBriefInfoList) {
            bookMeetingMember = new BookMeetingMember(confCallMemberBriefInfo.memberIdMsg,
                    confCallMemberBriefInfo.memberName.senderName,
                    confCallMemberBriefInfo.memberName.senderNameEn,
                    confCallMemberBriefInfo.memberDeptName.senderName,
                    confCallMemberBriefInfo.memberDeptName.senderNameEn);
            // The member whose id equals the given creator id gets memberRole true. The nested
            // name objects must not be null.
            if (confCallMemberBriefInfo.memberIdMsg.equals(createcallID)) {
                bookMeetingMember.memberRole = true;
            }
            bookMeetingMemberList.add(bookMeetingMember);
        }
        return bookMeetingMemberList;
    }

    /**
     * 获取会议二维码
     *
     */
    public void getMeetingQrCode(String callId, String confNum, String confId) throws SdkException {
        final String reqId = StringUtils.getUniqueStrId();
        SdkLog.i(TAG, "getMeetingQRCode reqId[" + reqId + "] callId[" + callId + "] confNum[" + confNum + "] confId[" + confId + "]");
        // A null callId becomes empty. An empty confNum or confId throws SdkException before any
        // native call is made.
        if (callId == null) {
            callId = "";
        }
        if (TextUtils.isEmpty(confNum)) {
            throw new SdkException("confNum is empty");
        }
        if (TextUtils.isEmpty(confId)) {
            throw new SdkException("confId is empty");
        }
        JniNative.jniGetQRCode(reqId, "", 3, callId, confNum, confId, 1);
    }

    public void getMeetingQrCodeNotify(QRCodeResult qrCodeResult) {
        ConfLog.i(TAG, "onMeetingQrCodeNotify result[" + qrCodeResult + "]");
        if (qrCodeResult == null) {
            ConfLog.e(TAG, "onMeetingQrCodeNotify result is null return");
            return;
        }
        // Forwards the file path and result code to the UI; a null result posts nothing.
        EventBus.getDefault().post(new GetConfQrCodeEvent(qrCodeResult.filePath, qrCodeResult.resultCode));
    }

    public void queryMeetingQrCodeNotify(MeetingQr meetingQr) {
        // Joins a meeting from a scanned QR code. It ignores incomplete data and refuses with a
        // toast while a meeting screen is open. If a call is ringing without its screen, that call
        // is hung up first; then the join screen opens.
        ConfLog.d(TAG, "queryMeetingQrCodeNotify qr:" + meetingQr);
        if (meetingQr == null) {
            return;
        }
        MeetingQrInfo meetingQrInfo = meetingQr.getActionInfo();
        if (meetingQrInfo == null) {
            return;
        }
        final String confUri = meetingQrInfo.getConfNum();
        final String callID = meetingQrInfo.getCallID();
        if (TextUtils.isEmpty(confUri)) {
            return;
        }
        if (isMeeting() && getInstance().hasOpenConfBaseActivity()) {
            ToastUtil.showLongToast(R.string.conf_join_meeting_toast);
            return;
        }
        boolean needCreate = getInstance().checkIsOpenConfBaseActivity();
        // After an automatic hang-up, it waits JOIN_CONF_DELAY_TIME on a pool thread, so
        // startConfBaseActivity is then called off the main thread.
        if (needCreate) {
            ThreadUtil.execute(() -> {
                try {
                    // 等待挂断完成
                    Thread.sleep(UcspConstant.JOIN_CONF_DELAY_TIME);
                    startActivityFromQrCode(confUri, callID);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            });
        } else {
            startActivityFromQrCode(confUri, callID);
        }

    }

    private void startActivityFromQrCode(String confUri, String callID) {
        setIsMeeting(true);
        // Uses 5 when tempJoinMeetingType is 0. joinMeetingType is set after clearConfFlags,
        // because that call resets it.
        int joinMeetingType = getTempJoinMeetingType() == 0 ? 5 : getTempJoinMeetingType();
        clearConfFlags();
        setJoinMeetingType(joinMeetingType);
        setJoinMeeting(true);
        // A locally built CallModel with media type 2 and call type 6, so isConference is true and
        // the screen sees the conference number before any SDK event replaces the model.
        CallModel mCallModel = new CallModel();
        mCallModel.mediaType = 2;
        mCallModel.confUri = confUri;
        mCallModel.callType = 6;
        mCallModel.callID = callID;
        setCallModel(mCallModel);
        // needCheckPwd is set true for every QR code join.
        setNeedCheckPwd(true);
        setConfId(confId);
        startConfBaseActivity(UcspConstant.ACTIVITY_MODE_CONF_MAIN);
    }

    /**
     * 转发会议信息
     * {@link ConfMsgContent#changeToForwardConfMsgContent(ConfCallBriefInfo)}
     */
    public void forwardMessage(ConfCallBriefInfo confCallBriefInfo) {
        ImMessage forwardMessage = new ImMessage();
        // The conference goes into subContent as JSON; when the conversion returns null,
        // subContent stays empty.
        ConfMsgContent confMsgContent = ConfMsgContent.changeToForwardConfMsgContent(confCallBriefInfo);
        String subContent = "";
        if (confMsgContent != null) {
            subContent = new Gson().toJson(confMsgContent);
            UcsLog.d(TAG, "forwardMessage content:" + confMsgContent);
        }
        forwardMessage.messageType = 35;
        forwardMessage.sdkMsgType = 37;
        forwardMessage.subContent = subContent;
        forwardMessage.messageId = StringUtils.getUniqueStrId();

        ArrayList<ImMessage> messages = new ArrayList<ImMessage>();
        messages.add(forwardMessage);
        // Hands the single message to the contact picker under the share-conference type.
        MessageHelper.choseContact("chose_contact_type_share_conf", messages);
    }

    /**
     * 通知申请人申请主持人结果
     */
    private void notifyHadSelfApplyToBeChairManResultNotify(CallEventNotifyPara callEventNotifyPara) {
        UcsLog.d(TAG, "notifyHadSelfApplyToBeChairManResultNotify=" + callEventNotifyPara.hadSelfApplyToBeChairManResultNotify);
        // Becoming chairman through an application clears the mute-all flag, as a chairman change
        // does in notifyCallBaseInfoChanged.
        if (callEventNotifyPara.hadSelfApplyToBeChairManResultNotify) {
            getInstance().setHadMute(false);
            EventBus.getDefault().post(new ConfStateEvent(getCurrentCallId(), UcspConstant.TRANSFER_CHAIRMAN_RESULT_SUCCESS_HAD_NOT_DEAL));
        }
    }

    /**
     * 通知会议即将结束、延时及延时结果
     */
    private void notifyDelayTime(CallEventNotifyPara callEventNotifyPara) {
        // Three independent flags, so one notification can post up to three events. The prolong
        // operator is stored before its event is posted, so handlers can read it through the
        // getters.
        if (callEventNotifyPara.hadCallWillEndNotify) {
            ConfStateEvent conferenceTimeEvent = new ConfStateEvent(getCurrentCallId(), UcspConstant.MEETING_WILL_END_NOTIFY);
            EventBus.getDefault().post(conferenceTimeEvent);
        }
        if (callEventNotifyPara.hadCallProlongNotify) {
            prolongConfOpeartor = callEventNotifyPara.prolongConfOpeartor;
            prolongConfOpeartorName = callEventNotifyPara.prolongConfOpeartorName;
            ConfStateEvent conferenceTimeEvent = new ConfStateEvent(getCurrentCallId(), UcspConstant.MEETING_PROLONG_NOTIFY);
            EventBus.getDefault().post(conferenceTimeEvent);
        }
        if (callEventNotifyPara.hadSelfProlongResultNotify) {
            ConfStateEvent conferenceTimeSuccessEvent = new ConfStateEvent(getCurrentCallId(), UcspConstant.MEETING_PROLONG_RESULT_NOTIFY);
            EventBus.getDefault().post(conferenceTimeSuccessEvent);
        }
    }

    /**
     * Set by notifyDelayTime and reset by clearProlongInfo; clearConfFlags does not touch it.
     */
    private String prolongConfOpeartor;
    private CmdSenderName prolongConfOpeartorName;

    /**
     * 延长会议的操作人
     */
    public String getProlongConfOpeartor() {
        return prolongConfOpeartor;
    }

    public CmdSenderName getProlongConfOpeartorName() {
        return prolongConfOpeartorName;
    }

    public void clearProlongInfo() {
        // The operator becomes an empty string, not null, while the name becomes null.
        if (!TextUtils.isEmpty(prolongConfOpeartor)) {
            prolongConfOpeartor = "";
        }
        if (prolongConfOpeartorName != null) {
            prolongConfOpeartorName = null;
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<String> getNewConnectedMembers() {
        return newConnectedMembers;
    }

    public ArrayList<String> getNewDisConnectedMembers() {
        return newDisConnectedMembers;
    }

    public void clearNewMembers() {
        // Clears in place. This also empties lists already handed out by the getters and the
        // notification's own lists, since they are the same objects.
        if (newConnectedMembers != null) {
            newConnectedMembers.clear();
        }
        if (newDisConnectedMembers != null) {
            newDisConnectedMembers.clear();
        }
    }

    /**
     * 延长会议时间
     */
    public void prolongTime(CallConferenceBook callConferenceBook) {
        ConfLog.d(TAG, "prolongTime() " + getCurrentConfUri());
        try {
            // Runs synchronously with a fresh request id; a failure is only printed.
            String reqId = StringUtils.getUniqueStrId();
            UcspCallManager.getInstance().jniProlongConf(callConferenceBook, reqId);
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }

    public boolean getIsNeedToCloudMeetingServer() {
        // Returns true when there is no call model, whereas isNeedLoopMember returns false then;
        // otherwise both return the same model flag.
        if (callModel == null) {
            return true;
        }
        return callModel.isNeedToCloudMeetingServer;
    }

    /**
     * 是否需要轮询成员状态
     */
    public boolean isNeedLoopMember() {
        if (callModel == null) {
            return false;
        }
        return callModel.isNeedToCloudMeetingServer;
    }

    public String getAppointEndTime() {
        if (callModel == null) {
            return "";
        }
        return callModel.endTime;
    }

    public String getStartTime() {
        if (callModel == null) {
            return "";
        }
        return callModel.startTime;
    }

    /**
     * 已连接成员是否只有自己
     */
    public boolean isOnlySelfInMeeting() {
        // True only when exactly one connected member (status 3) exists and it is the current
        // account.
        List<ConfMember> confMembers = getConnectedMemberList();
        if (confMembers == null || confMembers.size() != 1) {
            return false;
        }
        ConfMember confMember = confMembers.get(0);
        String uri = confMember.getUserUri();
        if (!TextUtils.isEmpty(uri) && uri.equals(MainService.getCurrentAccount())) {
            return true;
        }
        return false;
    }

    public String getConfName() {
        String confName = "";
        if (callModel != null) {
            confName = callModel.confName;
        }
        ConfLog.d(TAG, "getCurrentGroupUri currentGroupUri:" + confName);
        return confName;
    }

    /**
     * 读取本地保存的会议服务器地址，默认取应用配置
     */
    public ConfConfig getLocalConfig() {
        // A saved address overrides the app-config default, and the name fields are empty;
        // setLocalConfig writes the saved key.
        String provinceSet = Utils.getAppConfigProperty("confNetSettingIp");
        final String provinceSetString = PreferenceUtil.getString("key_conf_address_setting", provinceSet);
        return new ConfConfig(provinceSetString, "", "");
    }

    public void setLocalConfig(ConfConfig confConfig) {
        if (confConfig == null) {
            return;
        }
        // key_conf_sip_setting is the value setCallServerInfo reads to choose UDP (0) or TCP.
        // After saving, the address and an algorithm value go to the native layer: sip mode 1
        // sends 1, 0 sends 50, and any other mode sends none.
        PreferenceUtil.commitInt("key_conf_sip_setting", confConfig.getSipMode());
        PreferenceUtil.commitString("key_conf_address_setting", confConfig.getAddress());

        JniNative.jniSetSelectedCallServerAddress(confConfig.getAddress());
        int sipMode = confConfig.getSipMode();
        if (sipMode == 1) {
            JniNative.jniSetCallServerAlgorithm(1);
        } else if (sipMode == 0) {
            JniNative.jniSetCallServerAlgorithm(50);
        }
    }

    public ConfConfig getDefaultConfig() {
        // Built on the first call from app config properties and reused afterwards.
        if (defaultConfig == null) {
            String provinceSet = Utils.getAppConfigProperty("confNetSettingIp");
            String name = Utils.getAppConfigProperty("confNetSettingName");
            String nameEn = Utils.getAppConfigProperty("confNetSettingNameEn");
            defaultConfig = new ConfConfig(provinceSet, name, nameEn);
        }
        return defaultConfig;
    }

    public List<ConfConfig> getCallServerListInfo() {
        final String callServerListInfo = JniNative.jniGetCallServerListInfo();
        Gson gson = new Gson();
        // A null JSON string or JSON null gives a null list; Gson throws JsonSyntaxException on
        // malformed text.
        ConfConfigList configConfigList = gson.fromJson(callServerListInfo, ConfConfigList.class);
        return configConfigList == null ? null : configConfigList.getList();
    }

    /**
     * 本地地址不在服务器列表中时切换到列表第一个地址
     */
    public void callServerListChanged() {
        ConfLog.d(TAG, "callServerListChanged");
        ConfConfig confConfig = getLocalConfig();
        List<ConfConfig> callServerListInfoList = getCallServerListInfo();
        if (callServerListInfoList == null || callServerListInfoList.isEmpty()) {
            ConfLog.d(TAG, "callServerListChanged configList is null or empty");
            return;
        }
        boolean isExist = false;
        for (ConfConfig tempConfig : callServerListInfoList) {
            if (tempConfig == null) {
                continue;
            }
            String address = tempConfig.getAddress();
            // Servers are matched by address only.
            if (!TextUtils.isEmpty(address) && address.equals(confConfig.getAddress())) {
                isExist = true;
                break;
            }
        }
        if (!isExist) {
            ConfLog.d(TAG, "callServerListChanged is not exist LocalConfig so reset new config:" + callServerListInfoList.get(0));
            // Saves the first listed server as the local config, then points both server slots at
            // it.
            setLocalConfig(callServerListInfoList.get(0));
            setAllCallServerInfo();
        }
    }

    /**
     * 设置多流模式
     */
    public void setUpMultiStream(int confInitSvcStreamMode) {
        // Passes the mode straight to the native layer.
        JniNative.jniEnableMultiStream(confInitSvcStreamMode);
    }

    public boolean isSvcMeeting() {
        int conferenceStreamType = 0;
        if (callModel == null) {
            conferenceStreamType = 0;
        } else {
            conferenceStreamType = callModel.conferenceStreamType;
        }
        ConfLog.d(TAG, "isSvcMeeting conferenceStreamType:" + conferenceStreamType);
        // Only stream type 2 counts; no call model counts as not.
        return conferenceStreamType == 2 ? true : false;
    }

    public void enterMeetingByPhone(CallConferenceBook callConferenceBook, String phoneNum) {
        // Passes the booking and phone number straight to the native invite call.
        JniNative.jniInviteMemberToConf(callConferenceBook, phoneNum);
    }

    public String getUserDomain() {
        // Fixed domain that formatUri appends to accounts.
        return "corp.example";
    }

}
