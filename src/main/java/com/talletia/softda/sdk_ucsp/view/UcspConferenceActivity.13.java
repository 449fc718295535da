package com.talletia.softda.sdk_ucsp.view;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talletia.framework.data.utils.Languages;
import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.moa.PermissionDialogActivity;
import com.talletia.softda.sdk.util.TimeUtil;
import com.talletia.softda.sdk_login.bean.PhoneDetailInfo;
import com.talletia.softda.sdk_ucsp.event.ConfClickEvent;
import com.talletia.softda.sdk_ucsp.event.MeetingTitleEvent;
import com.talletia.softda.sdk_ucsp.util.ConfLog;
import com.talletia.softda.sdk_ucsp.util.UcspManager;
import com.talletia.softda.sdk_ucsp.view.dialog.BlankBackgroupToastUtil;
import com.talletia.softda.sdk_ucsp.view.dialog.CallIntoMeetingDialog;
import com.talletia.softda.sdk_ucsp.view.dialog.MeetingDetailsDialog;
import com.talletia.softda.sdk_ucsp.view.dialog.MeetingDetailsMenu;
import com.talletia.softda.sdk_ucsp.view.dialog.MeetingJoinNotifySettingDialog;
import com.talletia.softda.sdk_ucsp.view.dialog.MoreButtonMenuDialog;
import com.talletia.softda.sdk_ucsp.view.dialog.PromptExpiredMenu;
import com.talletia.softda.sdk_ucsp.view.dialog.SettingDelayTimeDialog;
import com.talletia.softda.timepickselect.TimePickerUtils;
import com.talletia.softda.util.DisplayUtil;
import com.talletia.softda.util.PreferenceUtil;
import com.talletia.softda.util.ToastUtil;
import com.talletia.softda.widget.Listener.FastClickListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

/**
 * Conference screen. The parts here drive the more-button menu, delay choices, expiry prompt,
 * meeting details and join/quit notification settings. Most dialogs are created on first use and
 * then reused.
 */
public class UcspConferenceActivity extends PermissionDialogActivity implements Languages.LanguageChangeHandler {

    private RelativeLayout rlVideoHeadProirait;//视频会议竖屏：头部布局

    private RelativeLayout rlVideoBottomProirait;//视频会议竖屏：底部布局

    private TextView tvVideoTitle;


    private MoreButtonMenuDialog moreButtonMenuDialog;

    private SettingDelayTimeDialog delayTimeDialog;

    //顶部会议单选菜单
    private MeetingDetailsMenu meetingDetailsMenu;

    //续期过期提示
    private PromptExpiredMenu promptExpiredMenu;



    /**
     * 会议详情弹出框
     */
    private MeetingDetailsDialog meetingDetailsDialog;

    private ConferenceHandler handler;

    /**
     * Remaining meeting time in minutes, shown in the expiry prompt.
     */
    private long meetingRemainintTime;

    //设置入会提示音
    private MeetingJoinNotifySettingDialog meetingJoinNotifySettingDialog;

    //电话入会
    private CallIntoMeetingDialog callIntoMeetingDialog;
    private ArrayList<PhoneDetailInfo> phoneList;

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
            boolean isHorizontal = currentOrientation == 270 || currentOrientation == 90;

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
                    EventBus.getDefault().post(new ConfClickEvent(110011));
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
            handler.removeMessages(1);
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
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    Runnable timeRemainRunnable;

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
            handler.removeMessages(1);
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


}
