package com.talletia.softda.sdk_ucsp.view;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.talletia.framework.data.utils.Languages;
import com.talletia.softda.R;
import com.talletia.softda.moa.PermissionDialogActivity;
import com.talletia.softda.modules.message.MessageHelper;
import com.talletia.softda.modules.message.event.ChoseResultEvent;
import com.talletia.softda.modules.message.event.NetWorkChangeEvent;
import com.talletia.softda.sdk.ucsp.bean.CallConfManageNotifyPara;
import com.talletia.softda.sdk.ucsp.bean.CmdSenderName;
import com.talletia.softda.sdk.ucsp.bean.ConfCallBriefInfo;
import com.talletia.softda.sdk_ucsp.event.CallConfManageNotifyEvent;
import com.talletia.softda.sdk_ucsp.event.DelayTimeNotifyEvent;
import com.talletia.softda.sdk_ucsp.util.ConfLog;
import com.talletia.softda.sdk_ucsp.util.UcspManager;
import com.talletia.softda.sdk_ucsp.view.dialog.MeetingDetailsMenu;
import com.talletia.softda.sdk_ucsp.view.dialog.MoreButtonMenuSecondDialog;
import com.talletia.softda.sdk_ucsp.view.dialog.PromptExpiredMenu;
import com.talletia.softda.util.DisplayUtil;
import com.talletia.softda.util.MoaGlobalVarManager;
import com.talletia.softda.util.PreferenceUtil;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.ToastUtil;
import com.talletia.softda.util.UcsLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Conference screen. It refreshes its controls from UcspManager state and reacts to EventBus
 * events delivered on the main thread.
 */
public class UcspConferenceActivity extends PermissionDialogActivity implements Languages.LanguageChangeHandler {
    //调用底层接口
    private UcspManager ucspManager = null;

    private Chronometer chrVideoTime;//会议计时器
    private TextView tvConnetState;//连接状态
    //标志网络是否已断开
    private boolean isNetWorkDisconnect;
    /**
     * 事件处理，会议界面显示/隐藏
     */
    private ConferenceHandler handler = null;

    private ImageView iconMuteHide;
    private LinearLayout llVideoBottom;//底部功能区
    private RelativeLayout rlVideoHeadProirait;//头部功能区
    private RelativeLayout rlVideoBottomProirait;//底部按钮区
    private RelativeLayout rlTopFunc;
    private RecyclerView circleIndicatorRecyclerView;
    private RelativeLayout rlLeftList;//会议列表
    private RelativeLayout rlTbList;
    private ImageView ivSharing;//共享按钮
    private TextView tvSharing;//共享文字
    private ImageView imgBtnShowSecondary;//显示双流视频画面按钮
    private ImageButton imgbtShowFloatWindow;
    RelativeLayout rlScreenSharedTips;

    private SurfaceView smallLocalVideo;//控制显示/不显示小屏
    private SurfaceView smallRemoteVideo;//控制显示/不显示小屏
    private FrameLayout flSmallVideo;

    //标志小屏是否在显示
    private Boolean isSmallVideoShow;


    private RelativeLayout rlJoinMeetingRoot;//会议页面RelativeLayout
    private String conferenceNumber;//会议号码
    private String conferencePassWord;//密码
    private String meetingStartTime;//开始时间
    private CmdSenderName cmdCreaterName;
    private String meetingEndTime;//结束时间
    private ConfCallBriefInfo confInfo; //用于分享时获取的confinfo
    private RelativeLayout rlBottomTips;//底部提示信息
    private boolean isShowMemberTips = false;//是否显示了人员面板提示

    private ConfCallBriefInfo callBriefInfo;
    private String getMeetingDetailReqId;//获取会议详情的reqId
    private String getConfInfoReqId;//分享时获取会议详情的reqId
    private boolean isHideControlButton;//标志底部按钮是否隐藏了
    private int mediaType;//会议类型
    private boolean isClickShareToChatGetDetail;//是否是点击分享到聊天时设置的
    private MeetingDetailsMenu meetingDetailsMenu;//会议详情弹出框
    private boolean isClickGetDetail;//点击查看会议详情
    private String confNameShow;
    private MoreButtonMenuSecondDialog moreButtonMenuSecondDialog;
    private PromptExpiredMenu promptExpiredMenu;

    private boolean isShowSpeakerTips = false;//是否显示了发言者提示

    private boolean useSvcFrame;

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
            if (getUcspManager().getCurrentOrientation() == 270 || getUcspManager().getCurrentOrientation() == 90) {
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
                handler.removeMessages(1);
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
            if (notifyPara.result == 18000243) {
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
            if(getUcspManager().getCurrentOrientation() == 0 || getUcspManager().getCurrentOrientation() == 180){
                getUcspManager().resetViewLayoutParams(flSmallVideo,101,180);
                getUcspManager().resetViewLayoutParams(smallLocalVideo,101,180);
                getUcspManager().resetViewLayoutParams(smallRemoteVideo,101,180);
            }else {
                getUcspManager().resetViewLayoutParams(flSmallVideo,180,101);
                getUcspManager().resetViewLayoutParams(smallLocalVideo,180,101);
                getUcspManager().resetViewLayoutParams(smallRemoteVideo,180,101);

            }
        } else {
            //缩小到1像素以隐藏小屏
            isSmallVideoShow = false;
            getUcspManager().resetViewLayoutParams(flSmallVideo,1,1);
            getUcspManager().resetViewLayoutParams(smallLocalVideo,1,1);
            getUcspManager().resetViewLayoutParams(smallRemoteVideo,1,1);
        }
    }
}
