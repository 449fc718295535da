/*
 * Renders the screen of a group audio call: a grid of members filled from UcspManager's item list,
 * a call timer, a tip line, and buttons for hang-up, minimize, mic, audio output, more and
 * members. Most user actions are not carried out here; they are posted as ConfClickEvent objects
 * on the default EventBus. In return, the fragment subscribes to conference-state, headset,
 * phone-status and avatar events and updates its views. Four booleans describe the wired headset
 * and Bluetooth routes. newInstance seeds them, each HeadSetEvent replaces them, and both
 * checkoutButton (icon and toast) and the output-selection dialog read them. init runs from
 * onCreateView and registers with the bus, and onDestroyView unregisters, so the two stay paired
 * per view.
 */
package com.talletia.softda.sdk_ucsp.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talletia.softda.R;
import com.talletia.softda.moa.main.BaseFragment;
import com.talletia.softda.sdk_groupmodule.adapter.GroupModuleNameUtil;
import com.talletia.softda.sdk_ucsp.AudioOutputModeController;
import com.talletia.softda.sdk_ucsp.adapter.GroupAudioItemAdapterNew;
import com.talletia.softda.sdk_ucsp.bean.ConfGroupAudioItem;
import com.talletia.softda.sdk_ucsp.bean.ConfMember;
import com.talletia.softda.sdk_ucsp.event.ClickBluetoothEvent;
import com.talletia.softda.sdk_ucsp.event.ConfClickEvent;
import com.talletia.softda.sdk_ucsp.event.ConfStateEvent;
import com.talletia.softda.sdk_ucsp.event.HeadSetEvent;
import com.talletia.softda.sdk_ucsp.event.PhoneStatusEvent;
import com.talletia.softda.sdk_ucsp.event.SaveBluetoothStatusEvent;
import com.talletia.softda.sdk_ucsp.util.ConfLog;
import com.talletia.softda.sdk_ucsp.util.UcspConstant;
import com.talletia.softda.sdk_ucsp.util.UcspManager;
import com.talletia.softda.sdk_ucsp.view.dialog.SelectAudioOutputDialog;
import com.talletia.softda.util.PreferenceUtil;
import com.talletia.softda.util.ToastUtil;
import com.talletia.softda.util.avatar.UserLogoChangeEvent;
import com.talletia.softda.widget.Listener.FastClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupAudioFragment extends BaseFragment
{
    public static final String TAG = "GroupAudioFragment";


    /**
     * Shows the icon of the current audio route and doubles as the button that switches routes.
     */
    ImageView speakerIconHead;
    ImageView muteIcon;
    TextView tvTitle;
    TextView tvMute;
    TextView tvSpeakerText;
    TextView tvMoreText;
    TextView tvHost;
    private Chronometer time;
    private TextView tvTips;
    RelativeLayout rlAwayCall;
    LinearLayout rlFunc;
    TextView tvLeaveCall;
    TextView tvBackToCall;
    private CoordinatorLayout clSnackBar;
    /**
     * The four route flags are read by checkoutButton, switchAudioOutputMode and the dialog
     * listeners. The dialog listeners rewrite the two "On" flags when the user picks a route.
     */
    private boolean isWiredHeadsetConnected;
    private boolean isWiredHeadsetOn;
    private boolean isBluetoothConnected;
    private boolean isBluetoothOn;
    private boolean isSponsor;
    /**
     * A new dialog is built on every speaker tap while Bluetooth is connected. The field is kept
     * so that a HeadSetEvent or onDestroyView can dismiss the dialog that is showing.
     */
    private SelectAudioOutputDialog audioOutputDialog;
    /**
     * One-shot flag. switchAudioOutputMode sets it and checkoutButton clears it, so only a
     * user-initiated route change produces a toast; event-driven redraws change the icon silently.
     */
    private boolean isShowAudioToast;
    /**
     * Records which route checkoutButton last reported. After any route branch runs, exactly one
     * of these four is true. A toast is shown only when the chosen route differs from this record.
     */
    private boolean isClickSpeaker;
    private boolean isClickBluetoot;
    private boolean isClickWiredHeadset;
    private boolean isClickHearing;
    private String groupUri;
    ViewStub vsMicTips;
    private ViewStub vsSpeakerTips;
    private ViewStub vsMemberTips;
    private RelativeLayout rlSpeakerTips;
    private TextView tvKnownTips;
    private ImageView moreNewTips;

    /**
     * Duration in milliseconds, used for both add and remove animations of grid items.
     */
    int itemAnimatorDuration = 500;

    private GroupAudioItemAdapterNew itemAdapter;

    /**
     * True while a delayed refresh is queued on tvTitle's handler. It makes bursts of refresh
     * requests share one queued refresh.
     */
    boolean memberRefreshing;
    final int MEMBER_REFRESH_DURATION = 2000;

    private View fragmentMainView;

    /**
     * @return UcspManager
     */
    private UcspManager getManager() {
        // The singleton is fetched on each call. Elsewhere the class also calls
        // UcspManager.getInstance() directly, which reaches the same instance.
        return UcspManager.getInstance();
    }

    /**
     * Given to the adapter for member views. Each view carries its ConfMember as a tag under
     * R.id.conf_member. A tap opens the header only for members whose attribute equals 2, and
     * passes along their display ID.
     */
    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.grid_member_portrait || view.getId() == R.id.grid_member_calling
                    || view.getId() == R.id.grid_member_shield || view.getId() == R.id.grid_member_tips
                    || view.getId() == R.id.iv_header || view.getId() == R.id.rl_content
                    || view.getId() == R.id.tv_call_status) {
                ConfMember member = (ConfMember) view.getTag(R.id.conf_member);
                ConfLog.d(TAG, "onclick header ConfMemberItem:" + member);

                // A view without the tag yields null, so taps on views the adapter did not tag are
                // ignored.
                if (member == null) {
                    return;
                }
                if (member.getMemberAttribute() != 2) {
                    return;
                }
                ConfClickEvent confClickEvent = new ConfClickEvent(UcspConstant.CONF_CLICK_OPEN_HEADER);
                confClickEvent.setStrData(member.getDisplayMemberID());
                EventBus.getDefault().post(confClickEvent);
            }
        }
    };

    /**
     * Empty public no-arg constructor, which the fragment framework uses when it recreates the
     * fragment.
     */
    public GroupAudioFragment() {
    }

    /**
     * The argument bundle stays empty. The route flags are stored only in fields, so an instance
     * recreated through the no-arg constructor starts with all four flags false.
     */
    public static GroupAudioFragment newInstance(boolean isWiredHeadsetConnected, boolean isWiredHeadsetOn, boolean isBluetoothConnected, boolean isBluetoothOn){
        GroupAudioFragment fragment = new GroupAudioFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        fragment.isWiredHeadsetConnected = isWiredHeadsetConnected;
        fragment.isWiredHeadsetOn = isWiredHeadsetOn;
        fragment.isBluetoothConnected = isBluetoothConnected;
        fragment.isBluetoothOn = isBluetoothOn;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ConfLog.d(TAG, "onCreateView");
        // Inflated without attaching to the container. fragmentMainView must be assigned before
        // init, because every lookup in init goes through it.
        fragmentMainView = inflater.inflate(R.layout.fragment_group_audio_new, container, false);

        init();
        return fragmentMainView;
    }

    @Override
    public void onResume() {
        ConfLog.d(TAG, "onResume");

        // Labels are reset and the members refreshed immediately on each resume, before
        // super.onResume runs.
        if (tvMute != null) {
            tvMute.setText(R.string.ucsp_mic);
        }
        if (tvSpeakerText != null) {
            tvSpeakerText.setText(R.string.ucsp_participants);
        }
        if (tvMoreText != null) {
            tvMoreText.setText(R.string.str_more);
        }
        memberRefresh();
        super.onResume();
        ConfLog.d(TAG, "onResume end");
    }

    @Override
    public void onPause() {
        ConfLog.d(TAG, "onPause");
        super.onPause();

        // Bluetooth status is saved only when the headset is both connected and selected.
        // meetingPause and phone status 1 use the same condition.
        if (isBluetoothOn && isBluetoothConnected) {
            EventBus.getDefault().post(new SaveBluetoothStatusEvent());
        }
        ConfLog.d(TAG, "onPause end");
    }

    private void init() {
        ConfLog.d(TAG, "init");

        // The adapter must exist before initConfInfo runs below, because initConfInfo reads
        // itemAdapter.getRealItemCount().
        RecyclerView recyclerView = fragmentMainView.findViewById(R.id.recycle_view_group_member_grid);
        setupRecyclerView(recyclerView);
        time = fragmentMainView.findViewById(R.id.chr_time);
        tvTips = fragmentMainView.findViewById(R.id.tv_conf_some_tip);
        clSnackBar = fragmentMainView.findViewById(R.id.cl_snackBarTips);
        speakerIconHead = fragmentMainView.findViewById(R.id.img_icon_speaker_head);
        muteIcon = fragmentMainView.findViewById(R.id.img_icon_mute);
        tvTitle = fragmentMainView.findViewById(R.id.tv_title);
        tvMute = fragmentMainView.findViewById(R.id.tv_mute);
        tvSpeakerText = fragmentMainView.findViewById(R.id.tv_add_member);
        tvMoreText = fragmentMainView.findViewById(R.id.tv_more);
        tvHost = fragmentMainView.findViewById(R.id.tv_host);
        rlFunc = fragmentMainView.findViewById(R.id.rl_func);
        rlAwayCall = fragmentMainView.findViewById(R.id.rl_away_call);
        tvLeaveCall = fragmentMainView.findViewById(R.id.tv_leave_call);
        tvBackToCall = fragmentMainView.findViewById(R.id.tv_back_call);
        vsMicTips = fragmentMainView.findViewById(R.id.vs_conf_mic_tips);
        vsSpeakerTips = fragmentMainView.findViewById(R.id.vs_conf_speaker_tips);
        vsMemberTips = fragmentMainView.findViewById(R.id.vs_conf_member_tips);
        moreNewTips = fragmentMainView.findViewById(R.id.more_new_tips);
        // When the call is already connected, the chronometer counts from the manager's start
        // time. Chronometer bases use the SystemClock.elapsedRealtime clock. If the call is not
        // yet connected, the tip line stays as laid out until MEMBER_STATE_CONNECTED arrives.
        if (UcspManager.getInstance().isConnected()) {
            tvTips.setText("");
            tvTips.setVisibility(View.GONE);
            time.setVisibility(View.VISIBLE);
            time.setBase(UcspManager.getInstance().getCurrentStartTime());
            time.start();
        }
        initConfInfo();
        singleAudioOnclick();

        // Registration comes after every view is bound. EventBus hands any pending sticky
        // ConfStateEvent to dealConfStateChange during register, and with MAIN mode on the main
        // thread that call runs right here. Registering the same object twice makes EventBus
        // throw, so this call relies on onDestroyView's unregister.
        EventBus.getDefault().register(this);

        // The speaker-tip key defaults to false, so the tips appear on the first display only.
        // Afterwards all three keys are stored as true, which stops the sequence from showing
        // again.
        boolean isFirstDisplaySpeakerTip = PreferenceUtil.getBoolean("key_show_speaker_tips", false);
        PreferenceUtil.getBoolean("key_show_mic_tips", false);
        PreferenceUtil.getBoolean("key_show_member_tips", false);
        if (!isFirstDisplaySpeakerTip) {
            showSpeakerTips();
            PreferenceUtil.commitBoolean("key_show_speaker_tips", true);
            PreferenceUtil.commitBoolean("key_show_member_tips", true);
            PreferenceUtil.commitBoolean("key_show_mic_tips", true);
        }

        // Draws the route and mic icons from the current state, with no toast because
        // isShowAudioToast is still false.
        checkoutButton();
        checkFirstClickMore();
    }

    /**
     * A ViewStub can be inflated only once and is detached from its parent afterwards. The
     * getParent() check therefore turns repeated calls into no-ops. Inside the overlay, the first
     * tap swaps the mic tip for the member tip and the second tap hides the whole overlay.
     */
    private void showMicTips() {
        ConfLog.d(TAG, "initMicTipsUI()");
        if (vsMicTips.getParent() != null) {
            ConfLog.d(TAG, "initMicTipsUI inflate");
            View inflate = vsMicTips.inflate();
            RelativeLayout rlMicTips = inflate.findViewById(R.id.rl_mic_tips);
            LinearLayout llMicTips = inflate.findViewById(R.id.llv_mute);
            LinearLayout llMemberTips = inflate.findViewById(R.id.llv_add_member);
            rlMicTips.setOnClickListener(new FastClickListener() {
                @Override
                protected void onSingleClick(View view) {
                    if (llMicTips.isShown()) {
                        llMicTips.setVisibility(View.INVISIBLE);
                        llMemberTips.setVisibility(View.VISIBLE);
                    } else if (llMemberTips.isShown()) {
                        rlMicTips.setVisibility(View.GONE);
                    }
                }

                @Override
                protected void onFastClick(View view) {

                }
            });
        }
    }

    /**
     * Uses the same one-time ViewStub guard. Tapping the acknowledge text hides this overlay and
     * chains to showMicTips, which gives the order speaker tip, mic tip, member tip.
     */
    private void showSpeakerTips() {
        ConfLog.d(TAG, "showSpeakerTips");
        if (vsSpeakerTips.getParent() != null) {
            ConfLog.d(TAG, "showSpeakerTips inflate");
            View inflate = vsSpeakerTips.inflate();
            rlSpeakerTips = inflate.findViewById(R.id.rl_speaker_tips);
            tvKnownTips = inflate.findViewById(R.id.tv_known_tip);
            rlSpeakerTips.setVisibility(View.VISIBLE);

            tvKnownTips.setOnClickListener(new FastClickListener() {

                @Override
                protected void onSingleClick(View view) {
                    rlSpeakerTips.setVisibility(View.GONE);
                    showMicTips();
                }

                @Override
                protected void onFastClick(View view) {

                }
            });
        }
    }

    /**
     * Caches the group URI and sponsor flag, then writes the host line and the title. The
     * participant count comes from the adapter, so callers must update the adapter's data first,
     * as memberRefresh does.
     */
    private void initConfInfo() {

        groupUri = getManager().getCurrentGroupUri();

        isSponsor = getManager().isSponsor();

        String owner = getManager().getCurrentOwnerUri();
        String orgName = UcspManager.getInstance().getDisplayNameAndId(owner, 0);
        int count = itemAdapter.getRealItemCount();


        // Joins the host label, a full-width colon, the owner's display name, " | " and the
        // participant string. For example, with count 5 the participant format string receives 5.
        String hostTitle = getString(R.string.ucsp_host) + "：" + orgName + " | "+ String.format(getString(R.string.ucsp_ring_participants), count);

        ConfLog.i(TAG, "initConfInfo group uri:" + groupUri + " isSponsor:" + isSponsor
                + " hostTitle:" + hostTitle);
        if (tvHost != null) {
            tvHost.setText(hostTitle);
        }

        String groupName = GroupModuleNameUtil.getName(groupUri);
        // TextUtils.isEmpty covers both null and "", so either result falls back to the generic
        // group-conference title.
        if (TextUtils.isEmpty(groupName)) {
            if (tvTitle != null) {
                tvTitle.setText(R.string.ucsp_group_conf);
            }
        } else {
            if (tvTitle != null) {
                tvTitle.setText(groupName);
            }
        }
    }

    /**
     * Attaches the click handlers for the call controls. Each action lives in onSingleClick and
     * every onFastClick is left empty. tvLeaveCall and tvBackToCall must already be bound, which
     * init ensures before calling this method.
     */
    @MainThread
    public void singleAudioOnclick() {
        View endcall = fragmentMainView.findViewById(R.id.img_audio_end_call);
        endcall.setOnClickListener(new FastClickListener() {
            @Override
            protected void onSingleClick(View view) {
                ConfLog.d(TAG,
                        "singleAudioOnclick llv_hang_off isWiredHeadsetConnected isSpeakerOn:" + UcspManager.getInstance()
                                .isIsSpeakerON() + " isWiredHeadsetConnected:" + isWiredHeadsetConnected + " isBluetoothConnected:"
                + isBluetoothConnected);

                EventBus.getDefault().post(new ConfClickEvent(UcspConstant.CONF_CLICK_HAND_OFF));
            }

            @Override
            protected void onFastClick(View view) {

            }
        });

        fragmentMainView.findViewById(R.id.img_small).setOnClickListener(new FastClickListener() {
            @Override
            protected void onSingleClick(View view) {
                ConfLog.d(TAG,
                        "singleAudioOnclick img_small isWiredHeadsetConnected isSpeakerOn:" + UcspManager.getInstance()
                                .isIsSpeakerON() + " isWiredHeadsetConnected:" + isWiredHeadsetConnected + " isBluetoothConnected:"
                + isBluetoothConnected);

                EventBus.getDefault().post(new ConfClickEvent(UcspConstant.CONF_CLICK_FLOAT_ALLOW_SHOW));
            }

            @Override
            protected void onFastClick(View view) {

            }
        });

        fragmentMainView.findViewById(R.id.llv_mute).setOnClickListener(new FastClickListener() {
            @Override
            protected void onSingleClick(View view) {
                ConfLog.d(TAG,
                        "singleAudioOnclick llv_mute isWiredHeadsetConnected isSpeakerOn:" + UcspManager.getInstance()
                                .isIsSpeakerON() + " isWiredHeadsetConnected:" + isWiredHeadsetConnected + " isBluetoothConnected:"
                + isBluetoothConnected);

                // Posts the opposite of the manager's current mic flag. The checkoutButton call
                // right after re-reads that flag, so the icon changes here only if the flag was
                // updated during the post. MEMBER_STATE_MIC_CHANGED redraws the icon again.
                boolean isMicOn = UcspManager.getInstance().isIsMicOn();

                EventBus.getDefault().post(
                        new ConfClickEvent(isMicOn ? UcspConstant.CONF_CLICK_MIC_OFF : UcspConstant.CONF_CLICK_MIC_ON));
                checkoutButton();
            }

            @Override
            protected void onFastClick(View view) {

            }
        });

        fragmentMainView.findViewById(R.id.img_icon_speaker_head).setOnClickListener(new FastClickListener() {
            @Override
            protected void onSingleClick(View view) {
                ConfLog.d(TAG,
                        "GroupAudioFragment img_icon_speaker_head isWiredHeadsetConnected isSpeakerOn:" + UcspManager.getInstance()
                                .isIsSpeakerON() + " isWiredHeadsetConnected:" + isWiredHeadsetConnected + " isBluetoothConnected:"
                + isBluetoothConnected);
                switchAudioOutputMode();
            }

            @Override
            protected void onFastClick(View view) {

            }
        });
        fragmentMainView.findViewById(R.id.llv_more).setOnClickListener(new FastClickListener() {
            @Override
            protected void onSingleClick(View view) {
                ConfClickEvent confClickEvent = new ConfClickEvent(UcspConstant.CONF_CHECK_MORE_BUTTON);
                // Marks the request as coming from this screen. Tapping also hides the red dot on
                // "more".
                confClickEvent.setIsFromGroupAudio(true);
                EventBus.getDefault().post(confClickEvent);
                moreNewTips.setVisibility(View.GONE);
            }
            @Override
            protected void onFastClick(View view) {

            }
        });
        fragmentMainView.findViewById(R.id.llv_add_member).setOnClickListener(new FastClickListener() {
            @Override
            protected void onSingleClick(View view) {
                EventBus.getDefault().post(new ConfClickEvent(UcspConstant.CONF_CLICK_SHOW_MEMBERS));
            }
            @Override
            protected void onFastClick(View view) {

            }
        });

        tvLeaveCall.setOnClickListener(new FastClickListener() {
            @Override
            protected void onSingleClick(View v) {
                EventBus.getDefault().post(new ConfClickEvent(UcspConstant.CONF_CLICK_LEAVE));
            }

            @Override
            protected void onFastClick(View v) {

            }
        });

        tvBackToCall.setOnClickListener(new FastClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // Restores the function bar locally before announcing the return with
                // CONF_CLICK_BACK.
                rlFunc.setVisibility(View.VISIBLE);
                rlAwayCall.setVisibility(View.GONE);
                EventBus.getDefault().post(new ConfClickEvent(UcspConstant.CONF_CLICK_BACK));

            }

            @Override
            protected void onFastClick(View v) {

            }
        });
    }
    /**
     * Sets the toast flag first, so the checkoutButton that follows, whether here or after a
     * dialog choice, announces the new route. With Bluetooth connected there are up to four
     * routes, so a dialog is shown. Otherwise the speaker simply toggles: for example, with the
     * speaker on, checkedVideoSpeaker receives false, and the redraw then falls to the headset or
     * earpiece branch.
     */
    private void switchAudioOutputMode() {
        isShowAudioToast = true;
        boolean isOpen = UcspManager.getInstance().isIsSpeakerON();
        ConfLog.d(TAG, "onclick speaker isOpen:" + isOpen);
        // 蓝牙连接优先展示弹窗.
        if (isBluetoothConnected) {
            selectAudioOutputModeDialog(isOpen);
        } else {
            AudioOutputModeController.checkedVideoSpeaker(!isOpen, isWiredHeadsetConnected, isWiredHeadsetOn,
                    isBluetoothConnected, isBluetoothOn);
            checkoutButton();
        }
    }

    /**
     * Pre-checks the current route with the same priority checkoutButton uses: speaker on, then
     * Bluetooth connected and selected, then wired headset connected, then the remaining case. The
     * position of the single true in showCheck follows that branch: first for Bluetooth, second
     * for the remaining case, third for wired headset, fourth for speaker.
     */
    private void selectAudioOutputModeDialog(boolean isSpeakerOn) {
        String deviceName = AudioOutputModeController.getConnectedBluetoothName();
        FragmentActivity activity = getActivity();
        audioOutputDialog = new SelectAudioOutputDialog(activity);
        audioOutputDialog.setBluetoothText(deviceName);
        audioOutputDialog.showHearingOrHeadset(isWiredHeadsetConnected);
        if (isSpeakerOn) {
            audioOutputDialog.showCheck(false, false, false, true);
        } else if (isBluetoothOn && isBluetoothConnected) {
            audioOutputDialog.showCheck(true, false, false, false);
        } else if (isWiredHeadsetConnected) {
            audioOutputDialog.showCheck(false, false, true, false);
        } else {
            audioOutputDialog.showCheck(false, true, false, false);
        }

        // Every option listener runs the same steps. It posts ClickBluetoothEvent, sets the local
        // "On" flags for the chosen route, hands all four flags to AudioOutputModeController,
        // redraws through checkoutButton and dismisses the dialog.
        audioOutputDialog.setBluetoothClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new ClickBluetoothEvent());
                isWiredHeadsetOn = false;
                isBluetoothOn = true;
                AudioOutputModeController.dealVoiceWhenBluetoothOn(isWiredHeadsetConnected, isWiredHeadsetOn, isBluetoothConnected,
                        isBluetoothOn);
                checkoutButton();
                audioOutputDialog.dismiss();
            }
        });

        audioOutputDialog.setHearingClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ClickBluetoothEvent());
                isWiredHeadsetOn = false;
                isBluetoothOn = false;
                // The hearing option clears both the wired and Bluetooth "On" flags and turns the
                // speaker off. The speaker option below differs only by passing true.
                AudioOutputModeController.checkedVideoSpeaker(false, isWiredHeadsetConnected, isWiredHeadsetOn, isBluetoothConnected,
                        isBluetoothOn);
                checkoutButton();
                audioOutputDialog.dismiss();
            }
        });

        audioOutputDialog.setHeadsetClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ClickBluetoothEvent());
                isBluetoothOn = false;
                isWiredHeadsetOn = true;
                AudioOutputModeController.dealVoiceWhenHeadSetOn(isWiredHeadsetConnected, isWiredHeadsetOn, isBluetoothConnected,
                        isBluetoothOn);
                checkoutButton();
                audioOutputDialog.dismiss();
            }
        });

        audioOutputDialog.setSpeakerOpenClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ClickBluetoothEvent());
                isWiredHeadsetOn = false;
                isBluetoothOn = false;
                AudioOutputModeController.checkedVideoSpeaker(true, isWiredHeadsetConnected, isWiredHeadsetOn, isBluetoothConnected,
                        isBluetoothOn);
                checkoutButton();
                audioOutputDialog.dismiss();
            }
        });
    }

    /**
     * Takes the first matching route: speaker on, then Bluetooth connected and on, then wired
     * connected, then the rest. No route branch runs when speakerIconHead is null. The isClick
     * record updates even without a toast, so a silent event-driven switch to Bluetooth also means
     * a later user switch to Bluetooth shows no toast. Example: the record says speaker, the user
     * picks Bluetooth, and the second branch toasts once; calling the method again draws the icon
     * without a toast.
     */
    @MainThread
    public void checkoutButton()
    {
        ConfLog.d(TAG, "checkoutButton() speakerON=" + UcspManager.getInstance().isIsSpeakerON() + ", muteOn=" + UcspManager.getInstance().isIsMicOn() + ",isBluetoothConnected=" + isBluetoothConnected);

        if (UcspManager.getInstance().isIsSpeakerON() && speakerIconHead != null)
        {
            if (!isClickSpeaker)
            {
                if (isShowAudioToast) {
                    ToastUtil.showToast(mContext, R.string.ucsp_switch_speakeron);
                }

                isClickSpeaker = true;
                isClickBluetoot = false;
                isClickHearing = false;
                isClickWiredHeadset = false;
            }
            speakerIconHead.setImageResource(R.drawable.ic_actionbar_speaker_open);
        } else if (isBluetoothConnected && isBluetoothOn && speakerIconHead != null) {
            if (!isClickBluetoot) {
                if (isShowAudioToast) {
                    ToastUtil.showToast(mContext, R.string.ucsp_switch_bluetooth);
                }

                isClickBluetoot = true;
                isClickHearing = false;
                isClickWiredHeadset = false;
                isClickSpeaker = false;
            }
            speakerIconHead.setImageResource(R.drawable.ic_actionbar_bluetooth);
        } else if (isWiredHeadsetConnected && speakerIconHead != null) {
            if (!isClickWiredHeadset) {
                if (isShowAudioToast) {
                    ToastUtil.showToast(mContext, R.string.ucsp_switch_earphone);
                }

                isClickBluetoot = false;
                isClickHearing = false;
                isClickWiredHeadset = true;
                isClickSpeaker = false;
            }
            speakerIconHead.setImageResource(R.drawable.ic_actionbar_headset);
        } else if (speakerIconHead != null){
            if (!isClickHearing) {
                if (isShowAudioToast) {
                    ToastUtil.showToast(mContext, R.string.ucsp_switch_hearing);
                }

                isClickBluetoot = false;
                isClickHearing = true;
                isClickWiredHeadset = false;
                isClickSpeaker = false;
            }
            speakerIconHead.setImageResource(R.drawable.ic_actionbar_hearing);
        }

        // Cleared after the route part, so only the first redraw after switchAudioOutputMode can
        // toast.
        isShowAudioToast = false;

        if (muteIcon == null) {
            return;
        }

        if (UcspManager.getInstance().isIsMicOn())
        {
            if (muteIcon == null) {
                return;
            }

            // Maps the own volume to four icons by thresholds. For example, 95 gives the 90 icon,
            // 75 gives the 60 icon, 30 gives the 30 icon, and 29 or less gives the plain open-mic
            // icon.
            int currentSelfVolume = UcspManager.getInstance().getCurrentSelfVolume();
            if (currentSelfVolume >= 90) {
                muteIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_audio_talk_90));
            } else if (currentSelfVolume >= 60) {
                muteIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_audio_talk_60));
            } else if (currentSelfVolume >= 30) {
                muteIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_audio_talk_30));
            } else {
                muteIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_video_mic_open));
            }
        }
        else
        {
            muteIcon.setImageResource(R.drawable.ic_mic_off);
        }
    }

    private void setupRecyclerView(@NonNull RecyclerView recyclerView) {
        // Six columns. Type 1 items span the whole row, type 2 items take half (3 columns), and
        // every other item, including a null one, takes one column, so ordinary members sit six to
        // a row.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 6);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Runs only during layout, which happens after the adapter is created below, so
                // itemAdapter is set by then.
                ConfGroupAudioItem item = itemAdapter.getItem(position);
                if ((null != item) && (item.getType() == 1)) {
                    return gridLayoutManager.getSpanCount();
                } else if ((null != item) && (item.getType() == 2)) {
                    return 3;
                }

                return 1;
            }
        });

        recyclerView.setLayoutManager(gridLayoutManager);

        itemAdapter = new GroupAudioItemAdapterNew(mContext, recyclerView, onClickListener);
        recyclerView.setAdapter(itemAdapter);

        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        itemAnimator.setAddDuration(itemAnimatorDuration);
        itemAnimator.setRemoveDuration(itemAnimatorDuration);
        recyclerView.setItemAnimator(itemAnimator);

        // Seeds the grid from the manager's current list. Later updates come through
        // memberRefresh.
        itemAdapter.setData(getManager().getConfGroupAudioItemList());
    }

    /**
     * A sticky subscriber receives the latest ConfStateEvent when it registers. Removing that
     * event stops it from being redelivered on a later registration, for example after the view is
     * recreated.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void dealConfStateChange(ConfStateEvent event) {
        ConfLog.d(TAG, "dealConfStateChange " + event);
        EventBus.getDefault().removeStickyEvent(event);
        if (event == null) {
            return;
        }

        switch (event.getConfState()) {
            // Both of these states request a delayed refresh, so bursts of member changes share a
            // single refresh.
            case UcspConstant.MEMBER_STATE_REFRESH:
            case UcspConstant.TRANSFER_CHAIRMAN_RESULT_SUCCESS_HAD_NOT_DEAL:
                putMemberRefreshTask(true);
                break;
            // On connect the tip line is hidden, the timer is shown and restarted from the
            // manager's start time, and the away panel, if visible, is swapped back for the
            // function bar. A delayed refresh is then requested.
            case UcspConstant.MEMBER_STATE_CONNECTED:
                tvTips.setText("");
                tvTips.setVisibility(View.GONE);
                time.setVisibility(View.VISIBLE);//正常显示
                if (rlAwayCall != null && rlAwayCall.getVisibility() == View.VISIBLE){
                    rlFunc.setVisibility(View.VISIBLE);
                    rlAwayCall.setVisibility(View.GONE);
                }
                time.setBase(UcspManager.getInstance().getCurrentStartTime());
                time.start();
                putMemberRefreshTask(true);
                break;
            case UcspConstant.CALL_AQOS_BAD:
                tvTips.setText(event.getStatusDisPlayName());
                tvTips.setVisibility(View.VISIBLE);
                break;
            // When restore carries no text, the tip line is hidden. The return leaves the handler
            // just as a break would.
            case UcspConstant.CALL_AQOS_RESTORE:
                if (TextUtils.isEmpty(event.getStatusDisPlayName())) {
                    tvTips.setVisibility(View.GONE);
                    return;
                }
                tvTips.setText(event.getStatusDisPlayName());
                tvTips.setVisibility(View.VISIBLE);
                break;
            case UcspConstant.CALL_PAUSE:
                meetingPause();
                break;
            case UcspConstant.MEMBER_STATE_MIC_CHANGED:
                checkoutButton();
                break;
            // A change to the user's own mic refreshes at once instead of waiting for the delayed
            // task.
            case UcspConstant.MEMBER_STATE_MIC_CHANGED_SELF:
                putMemberRefreshTask(false);
                break;
            case UcspConstant.CALL_BASE_INFO_CHANGED:
                initConfInfo();
                // Re-reads the manager's start time and restarts the timer from it.
                time.setBase(UcspManager.getInstance().getCurrentStartTime());
                time.start();
                break;
            // Enables the back-to-call button that meetingPause and phone status 2 left disabled.
            case UcspConstant.CAN_REBACK_MEETING_RESULT:
                canClickBackBtn();
                break;
            case UcspConstant.TALKING_STATUS_CHANGED:
                checkoutButton();
                break;
            // Any other state shows its display text when present; otherwise the tip line is
            // hidden.
            default:
                if (!TextUtils.isEmpty(event.getStatusDisPlayName())) {
                    tvTips.setText(event.getStatusDisPlayName());
                    tvTips.setVisibility(View.VISIBLE);
                } else {
                    tvTips.setVisibility(View.GONE);
                }
                break;
        }

    }

    /**
     * With no delay, refreshes now. With delay, the first request queues memberRefreshRunnable for
     * 2000 ms and later delayed requests return until it runs. For example, three refresh states
     * within one second produce one refresh about two seconds after the first. An immediate
     * refresh clears the flag but leaves an already queued runnable in place.
     */
    private void putMemberRefreshTask(boolean isNeedDelay) {
        if (!isNeedDelay) {
            memberRefresh();
            return;
        }

        if (memberRefreshing) {
            return;
        }

        memberRefreshing = true;
        if (tvTitle != null) {
            tvTitle.postDelayed(memberRefreshRunnable, MEMBER_REFRESH_DURATION);
        } else {
            memberRefresh();
        }
    }

    /**
     * A single instance is kept in a field so that removeCallbacks in onStop matches the Runnable
     * that was posted.
     */
    private Runnable memberRefreshRunnable = () -> memberRefresh();

    private void memberRefresh() {
        // The flag is cleared before the attachment check, so a later request can queue even when
        // this refresh is skipped.
        memberRefreshing = false;
        if (!isAdded()) {
            return;
        }
        if(itemAdapter!=null){
            // Data is set before initConfInfo so the participant count in the host line matches
            // the new list.
            itemAdapter.setData(getManager().getConfGroupAudioItemList());
            initConfInfo();
        }
        checkoutButton();
    }

    @Override
    public void onStop() {
        ConfLog.d(TAG, "onStop");
        super.onStop();
        // Cancels any queued refresh and resets the flag. onResume then refreshes directly.
        memberRefreshing = false;
        if (tvTitle != null) {
            tvTitle.removeCallbacks(memberRefreshRunnable);
        }
    }

    /**
     * Any open dialog is dismissed because its check marks and listeners were built from the old
     * flags. All four flags are then replaced and the icon redrawn. isShowAudioToast is normally
     * false here, so the route record changes without a toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealEvent(HeadSetEvent event) {
        ConfLog.d(TAG, "dealEvent " + event);

        if (event == null) {
            return;
        }

        if (audioOutputDialog != null && audioOutputDialog.isShowing()) {
            audioOutputDialog.dismiss();
        }

        isWiredHeadsetConnected = event.isWiredHeadsetConnected();
        isWiredHeadsetOn = event.isWiredHeadsetOn();
        isBluetoothConnected = event.isBluetoothConnected();
        isBluetoothOn = event.isBluetoothOn();

        checkoutButton();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealEvent(PhoneStatusEvent event) {
        ConfLog.d(TAG, "dealEvent " + event);
        if (event == null) {
            return;
        }

        // Status 1 saves the Bluetooth state when Bluetooth is connected and selected. Status 2
        // puts the screen into the held layout. Status 0 leaves the away layout only if the
        // manager reports away.
        int status = event.getStatus();
        if (status == 1) {
            if (isBluetoothOn && isBluetoothConnected) {
                EventBus.getDefault().post(new SaveBluetoothStatusEvent());
            }
        } else if (status == 2) {
            // 会议hold
            EventBus.getDefault().post(new ConfClickEvent(UcspConstant.CONF_HIDE_MORE_BUTTON));

            // The held layout hides the function bar and shows the away panel with the back button
            // greyed and disabled, plus the hold text; the timer is hidden. Only
            // CAN_REBACK_MEETING_RESULT re-enables the back button.
            rlFunc.setVisibility(View.GONE);
            rlAwayCall.setVisibility(View.VISIBLE);
            tvBackToCall.setVisibility(View.VISIBLE);
            checkedTvBackToCall(false);
            tvTips.setText(R.string.ucsp_on_hold);
            tvTips.setVisibility(View.VISIBLE);
            tvBackToCall.setEnabled(false);
            time.setVisibility(View.GONE);

        } else if (status == 0) {
            if (UcspManager.getInstance().isIsAway()) {
                rlFunc.setVisibility(View.VISIBLE);
                rlAwayCall.setVisibility(View.GONE);
                EventBus.getDefault().post(new ConfClickEvent(UcspConstant.CONF_CLICK_BACK));
                tvBackToCall.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Applies the same held layout as phone status 2, and also saves the Bluetooth state under the
     * same condition as onPause.
     */
    private void meetingPause() {
        EventBus.getDefault().post(new ConfClickEvent(UcspConstant.CONF_HIDE_MORE_BUTTON));
        if (isBluetoothOn && isBluetoothConnected) {
            EventBus.getDefault().post(new SaveBluetoothStatusEvent());
        }

        rlFunc.setVisibility(View.GONE);
        rlAwayCall.setVisibility(View.VISIBLE);
        checkedTvBackToCall(false);
        tvBackToCall.setVisibility(View.VISIBLE);
        tvBackToCall.setEnabled(false);
        tvTips.setText(R.string.ucsp_on_hold);
        tvTips.setVisibility(View.VISIBLE);
        time.setVisibility(View.GONE);
    }

    /**
     * This restyles the button as active and enables it.
     */
    private void canClickBackBtn() {
        checkedTvBackToCall(true);
        tvBackToCall.setEnabled(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses the dialog so it does not outlive the view. Unregistering pairs with the
        // register in init, which runs on each onCreateView.
        if (null != audioOutputDialog) {
            audioOutputDialog.dismiss();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Changes only the colours: white on blue when true, dim text on transparent dark blue when
     * false. The enabled state is set separately by the callers.
     */
    private void checkedTvBackToCall(boolean isClicked) {
        if (isClicked) {
            tvBackToCall.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            tvBackToCall.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_conf_rectangle_blue));
        } else {
            tvBackToCall.setTextColor(ContextCompat.getColor(mContext, R.color.color_33EEEEEE));
            tvBackToCall.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_conf_rectangle_dark_blue_transparent));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealUserLogoChangeEvent(UserLogoChangeEvent event) {
        // A full rebind, so every visible cell reloads its avatar.
        if (itemAdapter != null) {
            itemAdapter.notifyDataSetChanged();
        }
    }

    /** 隐藏“更多”上的新功能小红点 */
    private void checkFirstClickMore(){
        // Runs from init after the lookup, so it returns early only when the layout has no
        // more_new_tips view.
        if(null == moreNewTips){return;}
        moreNewTips.setVisibility(View.GONE);
    }
}
