/*
 * Shows the incoming call ringing screen: it reads the current media type, inviter URI and call
 * model from the UcspManager singleton, then fills in the title, portrait, name and blurred
 * background. User actions are not handled here; each button posts a ConfClickEvent on the default
 * EventBus for a subscriber elsewhere to act on. The fragment also subscribes on the main thread
 * to navigation bar changes, which redraw the background, and to sticky call state events, which
 * replace the tip text. Registration happens in onCreateView after init and is undone in
 * onDestroyView.
 */
package com.talletia.softda.sdk_ucsp.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.softda.R;
import com.talletia.softda.moa.main.BaseFragment;
import com.talletia.softda.sdk.ucsp.bean.CallModel;
import com.talletia.softda.sdk_groupmodule.adapter.GroupModuleNameUtil;
import com.talletia.softda.sdk_ucsp.event.ConfClickEvent;
import com.talletia.softda.sdk_ucsp.event.ConfNavigationBarChange;
import com.talletia.softda.sdk_ucsp.event.ConfStateEvent;
import com.talletia.softda.sdk_ucsp.util.ConfLog;
import com.talletia.softda.sdk_ucsp.util.UcspConstant;
import com.talletia.softda.sdk_ucsp.util.UcspManager;
import com.talletia.softda.util.ImageUtils;
import com.talletia.softda.util.ToastUtil;
import com.talletia.softda.util.avatar.PortraitUtil;
import com.talletia.softda.widget.Listener.FastClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConfRingFragment extends BaseFragment {

    public static final String TAG = "ConfRingFragment";
    private String inviteUri;
    private String confUri;
    private int confType; // 会议类型

    private View fragmentMainView = null;
    private TextView inviteTip;
    private ImageView imgHandOn;
    private ImageView imgSmall;
    private FrameLayout frameRingChange;


    /**
     * The arguments bundle stays empty; all call data is pulled from UcspManager in init, so the
     * screen reflects whatever call that manager holds when the view is created.
     */
    public static ConfRingFragment newInstance() {
        ConfRingFragment confFragment = new ConfRingFragment();
        Bundle args = new Bundle();

        confFragment.setArguments(args);

        return confFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentMainView = inflater.inflate(R.layout.layout_conf_ringing, container, false);

        init();

        // Registering after init matters: a pending sticky ConfStateEvent is delivered during
        // register, and its handler writes to inviteTip, which init assigns.
        EventBus.getDefault().register(this);

        ConfLog.i(TAG, " onCreateView[" + inviteUri + "]confUri[" + confUri + "]confType[" + confType + "]");
        return fragmentMainView;
    }

    public void init() {
        inviteTip = fragmentMainView.findViewById(R.id.conf_invite_tip);
        imgHandOn = fragmentMainView.findViewById(R.id.img_conf_ring_hang_on);
        imgSmall = fragmentMainView.findViewById(R.id.img_small);
        frameRingChange = fragmentMainView.findViewById(R.id.frame_ringing_change_type);

        // confType 1 means audio and any other value video for the title; changeUIByConfType also
        // picks the hang-on icon by 1 but shows the switch-to-audio frame only for exactly 2.
        confType = UcspManager.getInstance().getCurrentMediaType();
        inviteUri = UcspManager.getInstance().getCurrentInviteUri();
        // 1：语音，其他：视频
        ((TextView) fragmentMainView.findViewById(R.id.tv_conf_ringing_title)).setText(confType == 1 ? R.string.audio_call : R.string.video_call);


        if (!TextUtils.isEmpty(inviteUri)) {
            ImageView imgPortrait = fragmentMainView.findViewById(R.id.img_portrait);
            PortraitUtil.fillIcenterPortrait(mContext, inviteUri, imgPortrait);
            TextView tvNameAccount = fragmentMainView.findViewById(R.id.tv_name_account);

            // Name and account are concatenated with no separator; when both come back empty the
            // label falls back to "--".
            String name_account = GroupModuleNameUtil.getName(inviteUri) + GroupModuleNameUtil.getAccount(inviteUri);
            name_account = name_account.isEmpty() ? "--" : name_account;
            tvNameAccount.setText(name_account);
            ImageView imgAudioBackground = fragmentMainView.findViewById(R.id.img_audio_background);
            ImageUtils.setBlurBackGround(getActivity(), inviteUri, imgAudioBackground);

            changeUIByConfType();

        } else {
            // With no inviter, changeUIByConfType is skipped and the screen posts the same
            // hang-off event as the hang-off button, leaving the teardown to that event's
            // subscriber.
            ToastUtil.showToast("empty inviteUri");
            ConfLog.e(TAG, "empty inviteUri, bad data! ");
            // 与点击挂断相同的事件
            EventBus.getDefault().post(new ConfClickEvent(UcspConstant.RINGING_CLICK_HAND_OFF));
        }
        // displayStatus 23 and 24 pick the invited-to-audio or invited-to-video tip; any other
        // value, or a null call model, keeps the layout's text.
        CallModel callModel = UcspManager.getInstance().getCallModel();
        if (callModel != null) {
            int displayStatus = callModel.displayStatus;
            if (displayStatus == 23) {
                inviteTip.setText(R.string.conf_display_status_p2p_invited_to_audio_call);
            } else if (displayStatus == 24) {
                inviteTip.setText(R.string.conf_display_status_p2p_invited_to_video_call);
            }
        }

        // Listeners are wired even after the empty-URI hang-off post above.
        singleAudioOnclick();
    }

    private void changeUIByConfType() {
        imgHandOn.setImageResource(confType == 1 ? R.drawable.icon_chand_on : R.drawable.icon_chand_on_video);
        // 视频呼叫时可切换为语音
        if (confType == 2) {
            frameRingChange.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 响铃界面，点击可以挂断、接听、切换为语音、切到小窗
     */
    public void singleAudioOnclick() {
        // Each button only posts a ConfClickEvent with its constant; the empty onFastClick bodies
        // mean taps that FastClickListener routes there as rapid repeats do nothing.
        fragmentMainView.findViewById(R.id.frame_ringing_hang_off).setOnClickListener(new FastClickListener() {
            @Override
            protected void onSingleClick(View v) {
                EventBus.getDefault().post(new ConfClickEvent(UcspConstant.RINGING_CLICK_HAND_OFF));
            }

            @Override
            protected void onFastClick(View v) {

            }
        });

        fragmentMainView.findViewById(R.id.frame_ringing_hang_on).setOnClickListener(new FastClickListener() {
            @Override
            protected void onSingleClick(View v) {
                EventBus.getDefault().post(new ConfClickEvent(UcspConstant.RINGING_CLICK_HAND_ON));
            }

            @Override
            protected void onFastClick(View v) {

            }
        });
        fragmentMainView.findViewById(R.id.img_change_to_audio).setOnClickListener(new FastClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // The change-to-audio event also carries a string marking that it came from this
                // ringing screen.
                EventBus.getDefault().post(new ConfClickEvent(UcspConstant.RINGING_CLICK_HAND_CHANGE_TO_AUDIO).setStrData("from ring click"));

            }

            @Override
            protected void onFastClick(View v) {

            }
        });
        fragmentMainView.findViewById(R.id.img_small).setOnClickListener(new FastClickListener() {
            @Override
            protected void onSingleClick(View v) {
                EventBus.getDefault().post(new ConfClickEvent(UcspConstant.RINGING_CLICK_HAND_FLOAT_WIN));
            }

            @Override
            protected void onFastClick(View v) {

            }
        });
    }

    // ********** 监听 ************//
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void observeNavigationChange(ConfNavigationBarChange navigationBarChange) {
        ConfLog.d(TAG, "observeNavigationChange " + navigationBarChange);
        // The view is looked up again rather than kept in a field, and the blur is rebuilt from
        // the inviteUri read in init, which stays empty when init found none.
        ImageView imgAudioBackground = fragmentMainView.findViewById(R.id.img_audio_background);
        ImageUtils.setBlurBackGround(getActivity(), inviteUri, imgAudioBackground);



    }

    /**
     * 通话状态变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void dealConfStateChange(ConfStateEvent event) {
        ConfLog.d(TAG, "dealConfStateChange " + event);
        // Removing the sticky event stops it from being delivered again on the next register, such
        // as when this view is recreated.
        EventBus.getDefault().removeStickyEvent(event);
        if (null == event) {
            return;
        }
        // Empty display names are ignored so the tip set in init stays in place.
        if (!TextUtils.isEmpty(event.getStatusDisPlayName())) {
            inviteTip.setText(event.getStatusDisPlayName());
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register in onCreateView; without it a recreated view would register the
        // same instance twice, which EventBus rejects with an exception.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
