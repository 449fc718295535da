package com.talletia.softda.sdk_ucsp.view;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talletia.framework.data.utils.Languages;
import com.talletia.softda.R;
import com.talletia.softda.moa.PermissionDialogActivity;
import com.talletia.softda.sdk.ucsp.bean.CallConferenceBook;
import com.talletia.softda.sdk.ucsp.bean.CallModel;
import com.talletia.softda.sdk.ucsp.bean.CmdSenderName;
import com.talletia.softda.sdk.ucsp.bean.ConfCallBriefInfo;
import com.talletia.softda.sdk.util.TimeUtil;
import com.talletia.softda.sdk_ucsp.event.MeetingTitleEvent;
import com.talletia.softda.sdk_ucsp.util.ConfLog;
import com.talletia.softda.sdk_ucsp.util.UcspManager;
import com.talletia.softda.sdk_ucsp.view.dialog.MeetingAbnormalDialog;
import com.talletia.softda.sdk_ucsp.view.dialog.MeetingDetailsDialog;
import com.talletia.softda.sdk_ucsp.view.dialog.MeetingDetailsMenu;
import com.talletia.softda.sdk_ucsp.view.dialog.MoreButtonMenuSecondDialog;
import com.talletia.softda.sdk_ucsp.view.dialog.PromptExpiredMenu;
import com.talletia.softda.sdk_ucsp.view.dialog.SettingDelayTimeDialog;
import com.talletia.softda.timepickselect.TimePickerUtils;
import com.talletia.softda.util.PreferenceUtil;
import com.talletia.softda.util.ToastUtil;
import com.talletia.softda.widget.Listener.FastClickListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.greenrobot.eventbus.EventBus;

/**
 * Full-screen conference screen. It owns the more menu, the details menu, the prolong dialog and
 * the abnormal-meeting dialog, and hides the head and bottom bars while any of them is up.
 */
public class UcspConferenceActivity extends PermissionDialogActivity implements Languages.LanguageChangeHandler {

    private PromptExpiredMenu promptExpiredMenu; //Expiration reminder menu
    private MeetingDetailsMenu meetingDetailsMenu; //Meeting details menu
    private MeetingAbnormalDialog meetingAbnormalDialog;//Abnormal meeting dialog box: end the meeting, return to the meeting
    private MoreButtonMenuSecondDialog moreButtonMenuSecondDialog;//More button second level menu
    private ImageView moreNewTips;
    private SettingDelayTimeDialog delayTimeDialog;//settingDelayTimeDialog
    private MeetingDetailsDialog meetingDetailsDialog;//meetingDetailsDialog
    private boolean isDelayShowDetails = false;//Whether showing the details page is delayed

    private boolean isClickGetDetail = false; //Whether meeting details were requested by a click
    private boolean isOpenGroupMemberListFragment = false;
    //Whether the small video hide button is shown
    private boolean isSmallVideoHideButtonShow = false;


    private ImageView smallVideoShowButton; //small video screen hide button
    private RelativeLayout rlVideoHeadProirait;   //video head layout
    private RelativeLayout rlVideoBottomProirait; //video bottom layout
    private RelativeLayout allTipLayout;
    private RelativeLayout allFunLayout;
    private ImageView iconMuteHide;
    private boolean isHideAllButton = false;
    private TextView tvVideoTitle;

    private ConferenceHandler handler;
    private int mediaType; //Conference media type
    private CmdSenderName cmdCreaterName; //The person who created the conference
    private ConfCallBriefInfo confInfo; //Meeting details
    private UcspManager ucspManager = null;
    private String confId;
    private String conferenceNumber;
    private String conferencePassWord;
    private String meetingStartTime;
    private String meetingEndTime ;
    private String getConfInfoReqId;
    private String confNameShow;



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
            handler.removeMessages( 1 );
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

        tvVideoTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.video_meeting_detials_button, 0);
        EventBus.getDefault ().post (new MeetingTitleEvent(3));

        if (handler != null) {

            handler.removeMessages( 1 );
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
            boolean isLandscape = (currentOrientation == 270 ||  currentOrientation == 90);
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
            handler.removeMessages( 1 );
            //Hide the control bars while the menu is shown.
            if (rlVideoBottomProirait != null) {
                setBottomLayoutVisibity( false);
            }

            if (rlVideoHeadProirait != null) {
                ejectUpOrDowmAnimate( rlVideoHeadProirait,0  );
            }
        }
    }
}
