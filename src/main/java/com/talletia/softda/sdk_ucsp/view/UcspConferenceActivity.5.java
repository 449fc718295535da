package com.talletia.softda.sdk_ucsp.view;
import android.text.TextUtils;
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
import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.moa.PermissionDialogActivity;
import com.talletia.softda.sdk_groupmodule.adapter.GroupModuleNameUtil;
import com.talletia.softda.sdk_ucsp.adapter.BottomCircleIndicatorRecyclerAdapter;
import com.talletia.softda.sdk_ucsp.adapter.ConfMoreParticipantsPagerAdapter;
import com.talletia.softda.sdk_ucsp.event.ConfClickEvent;
import com.talletia.softda.sdk_ucsp.util.ConfLog;
import com.talletia.softda.sdk_ucsp.util.RecyclerViewSpacesItemDecoration;
import com.talletia.softda.sdk_ucsp.util.UcspManager;
import com.talletia.softda.sdk_ucsp.view.customview.ScrollableViewPager;
import com.talletia.softda.sdk_ucsp.view.customview.StaticSlidingGridLayoutManager;
import com.talletia.softda.sdk_ucsp.view.customview.ZoomLayout;
import com.talletia.softda.util.DisplayUtil;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.avatar.PortraitUtil;
import com.talletia.softda.widget.Listener.FastClickListener;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class UcspConferenceActivity extends PermissionDialogActivity implements Languages.LanguageChangeHandler {

    private FrameLayout flVideo;
    private CoordinatorLayout clSnackBar;

    private SurfaceView bigRemoteVideo;
    private SurfaceView bigLocalVideo;
    private ViewStub vsConfVideo;
    private boolean isSmallVideoHideButtonShow;
    private ImageView smallVideoShowButton;
    private ImageView smallVideoHideButton;
    private SurfaceView smallLocalVideo;
    private SurfaceView smallRemoteVideo;
    private FrameLayout flSmallVideo;

    private RelativeLayout rlVideoHeadProirait;
    private RelativeLayout rlVideoBottomProirait;

    private ViewGroup inConferenceLinearLayout;
    private RelativeLayout rlTopFunc;
    private TextView tvConnetState;
    private Chronometer chrVideoTime;
    private RelativeLayout rlSwitchToVoiceCall;
    private ToggleButton tbLoudSpeakerLandscape;
    private ToggleButton tbOpenCameraLandscape;
    private RelativeLayout rlLeftList;
    private RelativeLayout rlTbList;
    private RelativeLayout rlQuit;
    private RelativeLayout rlSwitchCamera;
    private TextView singleSwitchCameraText;
    private TextView singleHangDownText;
    private TextView singleSwitchAudioText;

    private FrameLayout fmVideoConfMenu;
    private TextView tvBackBallShield;
    private TextView tvBackBall;
    private TextView tvLeaveCall;
    private ImageView imgBtnShowSecondary;
    private ImageView imgCameraSwitch;
    private ViewStub vsScreenShareTips;
    private ViewStub vsMemberTips;
    private ViewStub vsSpeakerTips;
    private LinearLayout llVideoBottom;
    private RelativeLayout llVideoMemberRelative;
    private ImageView ivVideoMember;
    private LinearLayout llCamera;
    private ImageView ivCamera;
    private LinearLayout llSharing;
    private ImageView ivSharing;
    private TextView tvSharing;
    private LinearLayout llSwitchToAudio;
    private LinearLayout llMore;
    private LinearLayout llMute;
    private ImageView ivMic;
    private TextView tvMuteText;
    private TextView tvCameraText;
    private TextView tvSwitchToAudioText;
    private TextView tvMoreText;
    private TextView tvSpeakerText;
    private String singleUri;
    private ImageButton ibSwitchCameraLeft;
    private ImageButton imgbtShowFloatWindow;
    private ImageButton imgbtAddConferenceMember;

    private ImageView fullscreenExit;
    private RelativeLayout rlTopMember;
    private ImageView ivTopHeader;
    private TextView tvTopMember;
    private TextView tvTopState;
    private RelativeLayout rlJoinMeetingRoot;
    private RelativeLayout rlJoinMeeting;
    private ImageView ivJoiningMeetingHead;
    private TextView tvConnectMeetingTips;
    private TextView tvConnectMeetingNUmber;
    private TextView tvVideoTitle;
    private ImageView ivSmall;
    private ImageView ivVideoEndCall;
    private ImageView ivSpeaker;

    private boolean isHideAllButton;

    private int isConfigOpenCamera;

    private ScrollableViewPager videoAndSharedViewPager;

    private RelativeLayout allFunLayout;
    private RelativeLayout allTipLayout;

    private ImageView svcSmallVideoHideArrowFragment;
    private ImageView svcSmallVideoHost;
    private RelativeLayout svcSmallVideoInfo;
    private ImageView svcSmallVideoMic;
    private TextView svcSmallVideoName;
    private SurfaceView svcSmallLocalFragment;
    private SurfaceView svcSmallRemoteFragment;
    private SurfaceHolder svcSmallLocalFragmentHolder;
    private SurfaceHolder svcSmallRemoteFragmentHolder;
    private FrameLayout svcSmallVideoFragment;
    private ImageView svcPortraitMembers;
    private TextView svcPageTextView;

    private RecyclerView circleIndicatorRecyclerView;
    private BottomCircleIndicatorRecyclerAdapter bottomCircleIndicatorRecyclerAdapter;

    private WholeSurfaceTextureListener wholeSurfaceTextureListener;
    private SecondaryCallBack secondaryCallBack;
    private RemoteSingleCallBack remoteSingleCallBack;
    private BroadCastCallBack broadCastCallBack;
    private PositionCallBack positionCallBack;
    private ConfMoreParticipantsPagerAdapter moreParticipantsPagerAdapter;

    private int moreParticipantsPagerPosition;

    private int chatType;
    private boolean isSponsor;
    private ImageView iconMuteHide;

    private ImageView moreNewTips;

    private ZoomLayout zlBigRemoteLayout;

    private final FastClickListener fastClickListener;
    private final View.OnClickListener onClickListener;
    private final View.OnTouchListener onTouchListener;
    private final CompoundButton.OnCheckedChangeListener toggleOnClickListener;
    ScrollableViewPager.OnTouchListener hideTopAndButtonMenuTouchListener;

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

        flVideo = (FrameLayout) videoView.findViewById(R.ViewId.fl_video);
        rlVideoHeadProirait = (RelativeLayout) videoView.findViewById(R.ViewId.video_head_root);
        rlVideoBottomProirait = (RelativeLayout) videoView.findViewById(R.ViewId.rl_video_bottom_menu);
        zlBigRemoteLayout = videoView.findViewById(R.ViewId.zl_big_remote);
        bigRemoteVideo = (SurfaceView) videoView.findViewById(R.ViewId.sv_big_remote);
        bigLocalVideo = (SurfaceView) videoView.findViewById(R.ViewId.sv_big_Local);

        videoAndSharedViewPager = (ScrollableViewPager) videoView
                .findViewById(R.ViewId.video_share_view_pager);

        // The adapter is created fresh here, so the stored page position restarts at the first
        // page to match it.
        moreParticipantsPagerPosition = 0;
        moreParticipantsPagerAdapter = new ConfMoreParticipantsPagerAdapter(
                getSupportFragmentManager(), null, new RemoteCallBack());
        videoAndSharedViewPager.setAdapter(moreParticipantsPagerAdapter);
        videoAndSharedViewPager.addOnPageChangeListener(new videoViewPagerIndicator());
        videoAndSharedViewPager.setTouchListener(hideTopAndButtonMenuTouchListener);

        svcPageTextView = videoView.findViewById(R.ViewId.svc_page);
        circleIndicatorRecyclerView = videoView.findViewById(R.ViewId.circle_indicator_recyclerView);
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

        fullscreenExit = (ImageView) videoView.findViewById(R.ViewId.video_fullscreen_exit);
        fullscreenExit.setOnClickListener(fastClickListener);

        //对方和自己的小窗口
        smallLocalVideo = (SurfaceView) videoView.findViewById(R.ViewId.sv_small_Local);
        smallRemoteVideo = (SurfaceView) videoView.findViewById(R.ViewId.sv_small_Remote);
        rlTopMember = (RelativeLayout) videoView.findViewById(R.ViewId.rl_top_member);
        ivTopHeader = (ImageView) videoView.findViewById(R.ViewId.iv_top_header);
        tvTopMember = (TextView) videoView.findViewById(R.ViewId.tv_top_member);
        tvTopState = (TextView) videoView.findViewById(R.ViewId.tv_top_state);
        inConferenceLinearLayout = (ViewGroup) videoView.findViewById(R.ViewId.in_conference_layout);

        flSmallVideo = (FrameLayout) videoView.findViewById(R.ViewId.fl_small_video);
        smallVideoShowButton = (ImageView) videoView.findViewById(R.ViewId.small_video_show_button);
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

        smallVideoHideButton = (ImageView) videoView.findViewById(R.ViewId.small_video_hide_arrow);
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

        svcSmallVideoFragment = (FrameLayout) videoView.findViewById(R.ViewId.svc_fl_small_video_fragment);
        svcPortraitMembers = (ImageView) videoView.findViewById(R.ViewId.svc_small_portrait_members);

        svcSmallLocalFragment = (SurfaceView) videoView.findViewById(R.ViewId.svc_sv_small_Local_fragment);
        svcSmallRemoteFragment = (SurfaceView) videoView.findViewById(R.ViewId.svc_sv_small_Remote_fragment);

        svcSmallVideoHideArrowFragment = (ImageView) videoView.findViewById(R.ViewId.svc_small_video_hide_arrow_fragment);
        svcSmallVideoHideArrowFragment.setOnClickListener(onClickListener);

        svcSmallVideoHost = (ImageView) videoView.findViewById(R.ViewId.svc_small_video_host);
        svcSmallVideoInfo = (RelativeLayout) videoView.findViewById(R.ViewId.svc_small_video_info);

        svcSmallVideoMic = (ImageView) videoView.findViewById(R.ViewId.svc_small_video_mic);
        svcSmallVideoName = (TextView) videoView.findViewById(R.ViewId.svc_small_video_name);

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

        rlTbList = (RelativeLayout) videoView.findViewById(R.ViewId.rl_tb_list);
        imgbtShowFloatWindow = (ImageButton) videoView.findViewById(R.ViewId.imgbt_show_float_window);

        imgbtAddConferenceMember = (ImageButton) videoView.findViewById(R.ViewId.imgbt_add_conference_member);

        chrVideoTime = (Chronometer) videoView.findViewById(R.ViewId.chr_time);
        tvConnetState = (TextView) videoView.findViewById(R.ViewId.tv_conference_state);
        clSnackBar = (CoordinatorLayout) videoView.findViewById(R.ViewId.cl_snackBarTips);

        rlQuit = (RelativeLayout) videoView.findViewById(R.ViewId.rl_quit);
        rlSwitchCamera = (RelativeLayout) videoView.findViewById(R.ViewId.rl_switch_camera);
        rlTopFunc = (RelativeLayout) videoView.findViewById(R.ViewId.rl_top_func);
        rlLeftList = (RelativeLayout) videoView.findViewById(R.ViewId.rl_left_list);
        rlSwitchToVoiceCall = (RelativeLayout) videoView.findViewById(R.ViewId.rl_switch_to_voice_call);

        tbLoudSpeakerLandscape = (ToggleButton) videoView.findViewById(R.ViewId.tb_loud_speaker_Landscape);
        tbOpenCameraLandscape = (ToggleButton) videoView.findViewById(R.ViewId.tb_open_camera_left);
        ibSwitchCameraLeft = (ImageButton) videoView.findViewById(R.ViewId.ib_switch_camera_left);

        singleSwitchCameraText = (TextView) videoView.findViewById(R.ViewId.tv_switch_camera);
        singleHangDownText = (TextView) videoView.findViewById(R.ViewId.tv_quit);
        singleSwitchAudioText = (TextView) videoView.findViewById(R.ViewId.tv_switch_to_voice_call);

        rlJoinMeetingRoot = (RelativeLayout) videoView.findViewById(R.ViewId.rl_join_meeting_root);
        rlJoinMeeting = (RelativeLayout) videoView.findViewById(R.ViewId.rl_join_meeting);
        ivJoiningMeetingHead = (ImageView) videoView.findViewById(R.ViewId.join_meeting_user_head);
        tvConnectMeetingNUmber = (TextView) videoView.findViewById(R.ViewId.connect_meeting_number);
        tvConnectMeetingTips = (TextView) videoView.findViewById(R.ViewId.connect_meeting_tips);

        ivSmall = (ImageView) videoView.findViewById(R.ViewId.img_small);
        ivVideoEndCall = (ImageView) videoView.findViewById(R.ViewId.img_video_end_call);
        ivSpeaker = (ImageView) videoView.findViewById(R.ViewId.img_icon_speaker);
        tvVideoTitle = (TextView) videoView.findViewById(R.ViewId.tv_video_title);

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

        videoView.findViewById(R.ViewId.connect_quit).setOnClickListener(fastClickListener);

        fmVideoConfMenu = (FrameLayout) videoView.findViewById(R.ViewId.fm_conf_video_meun_root);
        tvBackBallShield = (TextView) videoView.findViewById(R.ViewId.tv_back_call_shield);
        tvBackBall = (TextView) videoView.findViewById(R.ViewId.tv_back_call);
        tvLeaveCall = (TextView) videoView.findViewById(R.ViewId.tv_leave_call);
        imgBtnShowSecondary = (ImageView) videoView.findViewById(R.ViewId.img_show_secondary);

        vsMemberTips = (ViewStub) videoView.findViewById(R.ViewId.vs_conf_member_tips);
        //小贴士两个部分的布局
        vsScreenShareTips = (ViewStub) videoView.findViewById(R.ViewId.vs_conf_screen_share_tips);
        vsSpeakerTips = (ViewStub) videoView.findViewById(R.ViewId.vs_conf_speaker_tips);

        imgBtnShowSecondary.setOnClickListener(fastClickListener);

        imgCameraSwitch = (ImageView) videoView.findViewById(R.ViewId.ic_camera_switch);
        imgCameraSwitch.setOnClickListener(fastClickListener);

        llVideoBottom = (LinearLayout) videoView.findViewById(R.ViewId.ll_bottom);
        View ll_video_member = videoView.findViewById(R.ViewId.ll_video_member);

        ll_video_member.setOnClickListener(fastClickListener);
        llVideoMemberRelative = (RelativeLayout) videoView.findViewById(R.ViewId.ll_video_member_relative);
        ivVideoMember = (ImageView) videoView.findViewById(R.ViewId.img_video_member);

        llMute = (LinearLayout) videoView.findViewById(R.ViewId.ll_mute);
        llMute.setOnClickListener(fastClickListener);
        iconMuteHide = (ImageView) videoView.findViewById(R.ViewId.img_icon_mute_hide);
        iconMuteHide.setOnClickListener(fastClickListener);
        // These two are looked up on the whole activity, not on videoView. They can therefore sit
        // outside the inflated stub.
        allFunLayout = (RelativeLayout) findViewById(R.ViewId.all_fun_layout);
        allTipLayout = findViewById(R.ViewId.vs_conf_all_tips);
        tvMuteText = videoView.findViewById(R.ViewId.tv_mute);
        tvCameraText = videoView.findViewById(R.ViewId.tv_camera);
        tvSpeakerText = videoView.findViewById(R.ViewId.tv_speaker);
        tvSwitchToAudioText = videoView.findViewById(R.ViewId.tv_switch_to_audio);
        tvMoreText = videoView.findViewById(R.ViewId.tv_more);

        ivMic = (ImageView) videoView.findViewById(R.ViewId.img_icon_mute);
        llCamera = (LinearLayout) videoView.findViewById(R.ViewId.ll_camera);
        llCamera.setOnClickListener(fastClickListener);
        ivCamera = (ImageView) videoView.findViewById(R.ViewId.iv_img_camera);
        llSharing = (LinearLayout) videoView.findViewById(R.ViewId.ll_sharing);
        llSharing.setOnClickListener(fastClickListener);
        // Screen sharing is always offered in the bottom bar, and switch-to-audio is always hidden
        // here.
        llSharing.setVisibility(View.VISIBLE);
        ivSharing = (ImageView) videoView.findViewById(R.ViewId.iv_screen_sharing);
        tvSharing = (TextView) videoView.findViewById(R.ViewId.tv_screen_sharing);

        llSwitchToAudio = (LinearLayout) videoView.findViewById(R.ViewId.ll_switch_to_audio);
        llSwitchToAudio.setVisibility(View.GONE);
        llMore = (LinearLayout) videoView.findViewById(R.ViewId.ll_more);
        llMore.setOnClickListener(fastClickListener);
        moreNewTips = (ImageView) videoView.findViewById(R.ViewId.more_new_tips);
        tvLeaveCall.setOnClickListener(new FastClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // The menu is hidden before the event is posted, so it is gone however the
                // subscriber reacts.
                fmVideoConfMenu.setVisibility(View.GONE);
                EventBus.getDefault().post(new ConfClickEvent(110015));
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
                EventBus.getDefault().post(new ConfClickEvent(110016));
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
}
