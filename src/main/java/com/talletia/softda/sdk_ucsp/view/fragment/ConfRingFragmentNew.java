package com.talletia.softda.sdk_ucsp.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletia.softda.R;
import com.talletia.softda.moa.main.BaseFragment;
import com.talletia.softda.sdk_groupmodule.adapter.GroupModuleNameUtil;
import com.talletia.softda.sdk_ucsp.event.ConfClickEvent;
import com.talletia.softda.sdk_ucsp.event.ConfNavigationBarChange;
import com.talletia.softda.sdk_ucsp.event.ConfStateEvent;
import com.talletia.softda.sdk_ucsp.event.PermissionsCheckEvent;
import com.talletia.softda.sdk_ucsp.util.ConfLog;
import com.talletia.softda.sdk_ucsp.util.UcspConstant;
import com.talletia.softda.sdk_ucsp.util.UcspManager;
import com.talletia.softda.sdk_ucsp.view.customview.CustomSlideToUnlockView;
import com.talletia.softda.util.ImageUtils;
import com.talletia.softda.util.PermissionCheckUtil;
import com.talletia.softda.util.StringUtil;
import com.talletia.softda.util.ToastUtil;
import com.talletia.softda.util.avatar.PortraitUtil;
import com.talletia.softda.widget.Listener.FastClickListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConfRingFragmentNew extends BaseFragment {

    public static final String TAG = "ConfRingFragment";
    private View fragmentMainView = null;

    private String inviteUri;
    private String confUri;
    private int confType;
    private LinearLayout llCameraStatus;
    private LinearLayout llMicStatus;
    private ImageView ivCamera;
    private ImageView ivMic;

    TextView inviteDetail;
    TextView inviteDetailView;
    TextView inviteTitle;
    TextView inviteHost;
    private TextView tvRefuse;
    private ImageView imgSmall;
    private CustomSlideToUnlockView mCustomSlideToUnlockView;
    private TextView tvNameInvite;
    /**
     * Completing the slide posts 120002; intermediate slide positions are ignored.
     */
    CustomSlideToUnlockView.CallBack callBack = new CustomSlideToUnlockView.CallBack() {
        @Override
        public void onUnlocked() {
            EventBus.getDefault().post(new ConfClickEvent(UcspConstant.RINGING_CLICK_HAND_ON));
        }

        @Override
        public void onSlide(int slidePosition) {

        }
    };

    public static ConfRingFragmentNew newInstance() {
        ConfRingFragmentNew fragment = new ConfRingFragmentNew();
        Bundle args = new Bundle();
        // The arguments bundle is empty, and nothing in this class reads it.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentMainView = inflater.inflate(R.layout.layout_conf_ringing_new, container, false);
        init();
        //向eventbus注册接收事件
        EventBus.getDefault().register(this);

        UcspManager.getInstance().getMemberStatus();
        ConfLog.i(TAG, " onCreateView[" + inviteUri + "]" +
                "confUri[" + confUri + "]confType[" + confType + "]");

        return fragmentMainView;
    }


    public void init() {

        mCustomSlideToUnlockView = fragmentMainView.findViewById(R.id.slide_to_unlock);
        tvRefuse = fragmentMainView.findViewById(R.id.tv_refuse);
        imgSmall = fragmentMainView.findViewById(R.id.img_small);
        // This flag is set every time the view is built, before the invite data is read.
        UcspManager.getInstance().setConfRingAcceptMeeting(true);

        llCameraStatus = fragmentMainView.findViewById(R.id.ll_camera_status);
        ivCamera = fragmentMainView.findViewById(R.id.iv_camera);
        // The tag holds the toggle's current on/off state and starts off; the click handler
        // unboxes it, so it must be set before any click.
        ivCamera.setTag(false);
        llMicStatus = fragmentMainView.findViewById(R.id.ll_mic_status);
        ivMic = fragmentMainView.findViewById(R.id.iv_mic);
        ivMic.setTag(false);

        llCameraStatus.setOnClickListener(new FastClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // Clicks are ignored while the fragment is not attached to an activity.
                if (getActivity() != null) {
                    if (PermissionCheckUtil.hasCameraPermission(getActivity())) {
                        Boolean isCameraOn = (Boolean) ivCamera.getTag();
                        final ConfClickEvent confClickEvent = new ConfClickEvent(UcspConstant.CONF_RING_ON_CLICK_CAMERA);
                        // The posted status is the new state: 1 when turning on, 0 when turning
                        // off.
                        if (isCameraOn) {
                            ivCamera.setImageResource(R.drawable.ic_video_off);
                            confClickEvent.setClickStatus(0);
                        } else {
                            ivCamera.setImageResource(R.drawable.ic_video_open);
                            confClickEvent.setClickStatus(1);
                        }
                        isCameraOn = !isCameraOn;
                        ivCamera.setTag(isCameraOn);
                        EventBus.getDefault().post(confClickEvent);
                    } else {
                        final ConfClickEvent confClickEvent = new ConfClickEvent(UcspConstant.CONF_RING_ON_CLICK_CAMERA);
                        confClickEvent.setClickStatus(0);
                        EventBus.getDefault().post(confClickEvent);
                    }
                }
            }

            @Override
            protected void onFastClick(View view) {

            }
        });
        llMicStatus.setOnClickListener(new FastClickListener() {
            @Override
            protected void onSingleClick(View v) {
                if (getActivity() != null) {
                    if (PermissionCheckUtil.hasMicPermission(getActivity())) {
                        Boolean isMicOn = (Boolean) ivMic.getTag();
                        final ConfClickEvent confClickEvent = new ConfClickEvent(UcspConstant.CONF_RING_ON_CLICK_MIC);
                        if (isMicOn) {
                            ivMic.setImageResource(R.drawable.ic_mic_off);
                            confClickEvent.setClickStatus(0);
                        } else {
                            ivMic.setImageResource(R.drawable.ic_video_mic_open);
                            confClickEvent.setClickStatus(1);
                        }
                        isMicOn = !isMicOn;
                        ivMic.setTag(isMicOn);
                        EventBus.getDefault().post(confClickEvent);
                    } else {
                        final ConfClickEvent confClickEvent = new ConfClickEvent(UcspConstant.CONF_RING_ON_CLICK_MIC);
                        confClickEvent.setClickStatus(0);
                        EventBus.getDefault().post(confClickEvent);
                    }
                }
            }

            @Override
            protected void onFastClick(View view) {

            }
        });

        confType = UcspManager.getInstance().getCurrentMediaType();
        // Only media type 2 shows the camera toggle.
        if (confType == 2) {
            llCameraStatus.setVisibility(View.VISIBLE);
        } else {
            llCameraStatus.setVisibility(View.GONE);
        }

        inviteUri = UcspManager.getInstance().getCurrentInviteUri();
        if (!TextUtils.isEmpty(inviteUri)) {
            ImageView headIconView = fragmentMainView.findViewById(R.id.img_portrait);
            PortraitUtil.fillIcenterPortrait(mContext, inviteUri, headIconView);
            TextView nameView = fragmentMainView.findViewById(R.id.tv_name_account);
            String mStringBuilder = GroupModuleNameUtil.getName(inviteUri) +
                    GroupModuleNameUtil.getAccount(inviteUri);
            // Name and account are concatenated; if both are empty, "--" is shown instead.
            nameView.setText(mStringBuilder.isEmpty() ? "--" : mStringBuilder);
            ImageView backgroundImg = fragmentMainView.findViewById(R.id.img_audio_background);
            inviteTitle = fragmentMainView.findViewById(R.id.conf_invite_title);
            inviteHost = fragmentMainView.findViewById(R.id.conf_invite_host);
            inviteDetail = fragmentMainView.findViewById(R.id.conf_invite_detail);
            inviteDetailView = fragmentMainView.findViewById(R.id.conf_invite_detail_show);
            tvNameInvite = fragmentMainView.findViewById(R.id.tv_name_invite);

            // This reads the same media type as confType above; type 2 switches the invite label
            // text.
            final int currentMediaType = UcspManager.getInstance().getCurrentMediaType();
            if (currentMediaType == 2) {
                tvNameInvite.setText(R.string.ucsp_invites_join_video);
            }
            //字符串过长时，滚动显示
            inviteDetailView.setMovementMethod(ScrollingMovementMethod.getInstance());
            updateData();
        } else {
            ToastUtil.showToast("empty inviteUri");
            ConfLog.e(TAG, "empty inviteUri, bad data! ");
            final ConfClickEvent confClickEvent = new ConfClickEvent(UcspConstant.RINGING_CLICK_HAND_OFF);
            EventBus.getDefault().post(confClickEvent);
        }

        //需要连接云会议服务器时隐藏音频、视频按钮
        if (UcspManager.getInstance().getIsNeedToCloudMeetingServer()) {
            llCameraStatus.setVisibility(View.GONE);
            llMicStatus.setVisibility(View.GONE);
        }
        singleAudioOnclick();
    }

    public void updateData() {
        final String confName = UcspManager.getInstance().getConfName();
        final String confGroupName = GroupModuleNameUtil.getName(
                UcspManager.getInstance().getCurrentGroupUri());
        // The title prefers the conference name, then the group name, then a default string; group
        // meetings ignore the conference name.
        if (UcspManager.getInstance().isInstantMeeting()
                || UcspManager.getInstance().isAppintMentMeeting()) {
            if (TextUtils.isEmpty(confName)) {
                if (TextUtils.isEmpty(confGroupName)) {
                    inviteTitle.setText(R.string.ucsp_group_conf);
                } else {
                    inviteTitle.setText(confGroupName);
                }
            } else {
                inviteTitle.setText(confName);
            }
        } else if (UcspManager.getInstance().isGroupMeeting()) {
            if (TextUtils.isEmpty(confGroupName)) {
                inviteTitle.setText(R.string.ucsp_group_conf);
            } else {
                inviteTitle.setText(confGroupName);
            }
        }

        final String temp = GroupModuleNameUtil.getAccount(UcspManager.getInstance().getCurrentOwnerUri());
        final String tempHost = GroupModuleNameUtil.getName(UcspManager.getInstance().getCurrentOwnerUri());
        // The account is appended only when it differs from the name, e.g. name "A", account "a1"
        // gives "Aa1", while name "A", account "A" gives "A".
        final String ucspCurrentHostName = !temp.equals(tempHost) ? tempHost + temp : tempHost;

        List<String> memberList = UcspManager.getInstance().getRingMemberNameList();
        int memberNumber = 0;
        // The count is the size of the ring member list, falling back to the invited count when
        // the list is empty; the names line then shows only its label.
        if (memberList.size() > 0) {
            memberNumber = memberList.size();
        } else {
            memberNumber = UcspManager.getInstance().getInvitedCount();
        }
        String memberNames = getString(R.string.ucsp_member_participants) + "：" + StringUtil.joinString(memberList, "、");
        final String ucspCurrentinviteDetailName = getString(R.string.ucsp_host) + "：" + ucspCurrentHostName + " | "
                + String.format(getString(R.string.ucsp_ring_participants), memberNumber);

        inviteHost.setText(ucspCurrentinviteDetailName);
        inviteDetailView.setText(memberNames);
    }

    public void singleAudioOnclick() {
        fragmentMainView.findViewById(R.id.tv_refuse).setOnClickListener(new FastClickListener() {
            @Override
            protected void onSingleClick(View v) {
                final ConfClickEvent confClickEvent = new ConfClickEvent(UcspConstant.RINGING_CLICK_HAND_OFF);
                EventBus.getDefault().post(confClickEvent);
            }

            @Override
            protected void onFastClick(View view) {
            }
        });
        fragmentMainView.findViewById(R.id.img_small).setOnClickListener(new FastClickListener() {
            @Override
            protected void onSingleClick(View v) {
                final ConfClickEvent confClickEvent = new ConfClickEvent(UcspConstant.RINGING_CLICK_HAND_FLOAT_WIN);
                EventBus.getDefault().post(confClickEvent);
            }

            @Override
            protected void onFastClick(View view) {
            }
        });

        /**
         * 查看详情
         */
        if (inviteDetail != null) inviteDetail.setOnClickListener(new FastClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // Member status is requested again when the details are expanded; the link is
                // hidden afterwards, so the details cannot be collapsed here.
                UcspManager.getInstance().getMemberStatus();
                inviteDetailView.setVisibility(View.VISIBLE);
                inviteDetail.setVisibility(View.GONE);
            }

            @Override
            protected void onFastClick(View view) {
            }
        });

        mCustomSlideToUnlockView.setmCallBack(callBack);
    }

    /**
     * 处理PermissionsCheckEvent，重置滑动接听控件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealEvent(PermissionsCheckEvent permissionsCheckEvent) {
        ConfLog.d(TAG, "PermissionsCheckEvent " + permissionsCheckEvent);
        // Only code 121002 returns the slider to its start position so the user can slide again.
        if (permissionsCheckEvent.getWhat() == UcspConstant.PERMISSIONS_CHECK_HAS_NOT_PERM) {
            if (mCustomSlideToUnlockView != null) {
                mCustomSlideToUnlockView.resetDefault();
            }
        }
    }

    /**
     * 监听底部导航栏状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void observeNavigationChange(ConfNavigationBarChange navigationChange) {
        ConfLog.d(TAG, "observeNavigationChange " + navigationChange);
        ImageView backgroundImg = fragmentMainView.findViewById(R.id.img_audio_background);
        // On a navigation bar change, the background is redrawn as a blurred image based on the
        // invite URI.
        ImageUtils.setBlurBackGround(getActivity(), inviteUri, backgroundImg);
    }


    /**
     * 处理ConfStateEvent，会议状态变化时刷新邀请信息
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void dealConfStateChange(ConfStateEvent confStateEvent) {
        ConfLog.d(TAG, "dealConfStateChange " + confStateEvent);
        // The sticky event is removed before it is handled, so it is consumed once and is not
        // redelivered to a later registration.
        EventBus.getDefault().removeStickyEvent(confStateEvent);
        if (confStateEvent == null) {
            return;
        }
        int confState = confStateEvent.getConfState();
        // Only state 130001 refreshes the invite text, and only while UcspManager reports a
        // conference and the invite views were looked up.
        if (confState == UcspConstant.MEMBER_STATE_REFRESH) {
            if (UcspManager.getInstance().isConference() && inviteTitle != null) {
                updateData();
            }
        }
    }

    @Override
    public void onDestroyView() {
        //取消eventbus注册接收
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }


}
