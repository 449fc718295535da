/*
 * Drives the screen of a one-to-one audio call: the peer's portrait, name and blurred background,
 * a call timer, and the mute, speaker, hang-up and minimize buttons. Call state is read from the
 * UcspManager singleton. Button clicks do not act on the call themselves; they post ConfClickEvent
 * or SpeakerOnEvent on the default EventBus. The fragment in turn subscribes to call-state,
 * navigation-bar and headset events, from registration in onCreateView until onDestroyView. The
 * speaker icon and route toasts are kept in step by checkoutButton and dealEvent through four
 * shared flags.
 */
package com.talletia.softda.sdk_ucsp.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.moa.main.BaseFragment;
import com.talletia.softda.sdk_groupmodule.adapter.GroupModuleNameUtil;
import com.talletia.softda.sdk_ucsp.event.ConfClickEvent;
import com.talletia.softda.sdk_ucsp.event.ConfNavigationBarChange;
import com.talletia.softda.sdk_ucsp.event.ConfStateEvent;
import com.talletia.softda.sdk_ucsp.event.HeadSetEvent;
import com.talletia.softda.sdk_ucsp.event.SpeakerOnEvent;
import com.talletia.softda.sdk_ucsp.util.ConfLog;
import com.talletia.softda.sdk_ucsp.util.UcspConstant;
import com.talletia.softda.sdk_ucsp.util.UcspManager;
import com.talletia.softda.util.ImageUtils;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.ToastUtil;
import com.talletia.softda.util.avatar.PortraitUtil;
import com.talletia.softda.widget.Listener.FastClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SingleAudioFragment extends BaseFragment
{
    public static final String TAG = "SingleAudioFragment";

    private ImageView imgAudioBackground;
    private Chronometer chronometerTime;
    private View fragmentMainView = null;
    /**
     * Call start time read in newInstance and used as the Chronometer base, so it must be on the
     * SystemClock.elapsedRealtime clock that Chronometer counts from.
     */
    private long timeBase;
    /**
     * Audio-route flags are set by newInstance; dealEvent later overwrites all of them except
     * isWiredHeadsetOn, which keeps its initial value.
     */
    private boolean isWiredHeadsetConnected;
    private boolean isWiredHeadsetOn;
    private boolean isBluetoothOn;
    private boolean isBluetoothConnected;
    /**
     * Peer URI resolved in init; it drives the portrait, the name and the background blur.
     */
    private String singleUri;
    ImageView speakerIcon;

    /**
     * Toast de-duplication flags, one per route. Each branch in checkoutButton and dealEvent sets
     * its own flag and clears the other three, so a route's toast shows once per change, not on
     * every refresh.
     */
    private boolean isClickSpeaker = false;
    private boolean isClickBluetoot = false;
    private boolean isClickHearing = false;
    private boolean isClickWiredHeadset = false;

    /** 邀请提示 */
    private TextView tvTips;

    /**
     * Copies the four route flags and the current call start time straight into fields of the new
     * fragment.
     */
    public static SingleAudioFragment newInstance(boolean isWiredHeadsetConnected, boolean isWiredHeadsetOn,
        boolean isBluetoothConnected, boolean isBluetoothOn)
    {
        ConfLog.i(TAG, " newInstance" + "  isWiredHeadsetConnected：" + isWiredHeadsetConnected + " isBluetoothOn：" + isBluetoothConnected);
        SingleAudioFragment singleAudioFragment = new SingleAudioFragment();
        singleAudioFragment.timeBase = UcspManager.getInstance().getCurrentStartTime();
        singleAudioFragment.isWiredHeadsetConnected = isWiredHeadsetConnected;
        singleAudioFragment.isWiredHeadsetOn = isWiredHeadsetOn;
        singleAudioFragment.isBluetoothConnected = isBluetoothConnected;
        singleAudioFragment.isBluetoothOn = isBluetoothOn;
        return singleAudioFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Must come before init, which looks up every child view through fragmentMainView.
        fragmentMainView = inflater.inflate(R.layout.fragment_single_audio, container, false);
        init();
        // Registered only after init has bound tvTips and speakerIcon, because EventBus hands a
        // pending sticky ConfStateEvent to the subscriber during this call.
        EventBus.getDefault().register(this);
        ConfLog.i("SingleAudioFragment", " onCreateView[" + singleUri + "]timeBase[" + timeBase + "]");
        return fragmentMainView;
    }

    @Override
    public void onResume()
    {
        // Skipped when all three URI sources in init were empty, leaving the layout's default
        // portrait and name.
        if (!TextUtils.isEmpty(singleUri))
        {
            ImageView imgPortrait = (ImageView)fragmentMainView.findViewById(R.id.img_portrait);
            String optionalAccount = GroupModuleNameUtil.getAccount(singleUri);
            PortraitUtil.fillIcenterPortrait(mContext, optionalAccount, imgPortrait);

            TextView tvNameAccount = (TextView)fragmentMainView.findViewById(R.id.tv_name_account);
            String account = GroupModuleNameUtil.getAccount(singleUri);
            // Display name and account are joined with no separator, e.g. "Ann" and "1001" give
            // "Ann1001"; "--" is shown only when both parts are empty.
            String name = SystemUtil.searchDisplayName("", account) + account;
            tvNameAccount.setText(name.isEmpty() ? "--" : name);
        }

        // Labels are set on every resume rather than once in init.
        TextView meetTitle = fragmentMainView.findViewById(R.id.tv_conf_ringing_title);
        meetTitle.setText(R.string.audio_call);

        ((TextView) fragmentMainView.findViewById(R.id.single_mic_text)).setText(R.string.ucsp_mic);
        ((TextView) fragmentMainView.findViewById(R.id.single_hang_down_text)).setText(R.string.hand_off);
        ((TextView) fragmentMainView.findViewById(R.id.single_speaker_text)).setText(R.string.ucsp_speaker);

        super.onResume();
    }

    public void init()
    {
        // Peer URI fallback order: current invite URI, then current callee, then this device's own
        // account.
        singleUri = UcspManager.getInstance().getCurrentInviteUri();
        if(TextUtils.isEmpty(singleUri))
        {
            singleUri = UcspManager.getInstance().getCurrentCallee();
        }
        if(TextUtils.isEmpty(singleUri))
        {
            singleUri = MainService.getCurrentAccount();
        }
        ConfLog.i(TAG, " init" + " singleUri:" + singleUri + " isConnected:" + UcspManager.getInstance().isConnected());
        imgAudioBackground = fragmentMainView.findViewById(R.id.img_audio_background);
        chronometerTime = fragmentMainView.findViewById(R.id.chr_time);
        speakerIcon = fragmentMainView.findViewById(R.id.img_icon_speaker);
        chronometerTime.setFormat("%s");
        tvTips = (TextView)fragmentMainView.findViewById(R.id.conf_invite_tip);
        // Group URIs get no blurred background.
        if (!GroupModuleNameUtil.isMoaGroup(singleUri))
        {
            ImageUtils.setBlurBackGround(getActivity(), singleUri, imgAudioBackground);
        }

        // Before the call connects, the mute and speaker buttons and the timer are hidden. They
        // are not shown again anywhere in this class.
        if(!UcspManager.getInstance().isConnected())
        {
            fragmentMainView.findViewById(R.id.llv_mute).setVisibility(View.GONE);
            fragmentMainView.findViewById(R.id.llv_speaker).setVisibility(View.GONE);
            fragmentMainView.findViewById(R.id.chr_time).setVisibility(View.GONE);
            chronometerTime.setVisibility(View.GONE);
        }
        else
        {
            // Clears any invite tip; the timer counts from timeBase, so it shows time since the
            // call started, not since this view was made.
            tvTips.setText("");
            chronometerTime.setVisibility(View.VISIBLE);
            chronometerTime.setBase(timeBase);
            chronometerTime.start();
        }

        singleAudioOnclick();
        // Runs with all four toast flags false, so the first refresh always toasts the current
        // route.
        checkoutButton();
    }
    public void singleAudioOnclick()
    {
        // Every listener here leaves onFastClick empty, so clicks routed there do nothing; only
        // onSingleClick posts events.
        fragmentMainView.findViewById(R.id.llv_hang_off).setOnClickListener(new FastClickListener()
        {
            @Override
            protected void onFastClick(View v)
            {
            }

            @Override
            protected void onSingleClick(View v)
            {
                ConfLog.d(TAG, "singleAudioOnclick llv_hang_off isWiredHeadsetConnected isSpeakerOn:" + UcspManager.getInstance().isIsSpeakerON() + " isWiredHeadsetConnected:" + isWiredHeadsetConnected + " isBluetoothOn:" + isBluetoothConnected);
                // Hang-up is only announced on the bus; whoever subscribes to ConfClickEvent ends
                // the call.
                EventBus.getDefault().post(new ConfClickEvent(UcspConstant.CONF_CLICK_HAND_OFF));
            }
        });
        fragmentMainView.findViewById(R.id.img_small).setOnClickListener(new FastClickListener()
        {
            @Override
            protected void onFastClick(View v)
            {
            }

            @Override
            protected void onSingleClick(View v)
            {
                ConfLog.d(TAG, "singleAudioOnclick img_small isWiredHeadsetConnected isSpeakerOn:" + UcspManager.getInstance().isIsSpeakerON()+ " isWiredHeadsetConnected:" + isWiredHeadsetConnected + " isBluetoothOn:" + isBluetoothConnected);
                EventBus.getDefault().post(new ConfClickEvent(UcspConstant.CONF_CLICK_FLOAT));
            }
        });
        fragmentMainView.findViewById(R.id.llv_mute).setOnClickListener(new FastClickListener()
        {
            @Override
            protected void onFastClick(View v)
            {
            }

            @Override
            protected void onSingleClick(View v)
            {
                ConfLog.d(TAG, "singleAudioOnclick llv_mute isWiredHeadsetConnected isSpeakerOn:" + UcspManager.getInstance().isIsSpeakerON() + " isWiredHeadsetConnected:" + isWiredHeadsetConnected + " isBluetoothOn:" + isBluetoothConnected);
                // Asks for the opposite of the current mic state: mic on posts MIC_OFF, mic off
                // posts MIC_ON.
                EventBus.getDefault()
                    .post(
                        new ConfClickEvent(UcspManager.getInstance().isIsMicOn() ? UcspConstant.CONF_CLICK_MIC_OFF
                            : UcspConstant.CONF_CLICK_MIC_ON));
                // Redraws from whatever UcspManager reports right after the post.
                checkoutButton();
            }
        });
        fragmentMainView.findViewById(R.id.llv_speaker).setOnClickListener(new FastClickListener()
        {
            @Override
            protected void onFastClick(View v)
            {
            }

            @Override
            protected void onSingleClick(View v)
            {
                ConfLog.d(TAG, "singleAudioOnclick llv_speaker isWiredHeadsetConnected isSpeakerOn:" + UcspManager.getInstance().isIsSpeakerON() + " isWiredHeadsetConnected:" + isWiredHeadsetConnected + " isBluetoothOn:" + isBluetoothConnected);
                // Turning the speaker on is refused while a headset is active, meaning wired
                // connected and on, or Bluetooth connected and on. For example, speaker off with
                // Bluetooth connected and on shows a toast and returns. Turning the speaker off is
                // never blocked.
                if(!UcspManager.getInstance().isIsSpeakerON() && (isWiredHeadsetConnected && isWiredHeadsetOn || isBluetoothConnected && isBluetoothOn))
                {
                    ConfLog.d(TAG, "singleAudioOnclick isWiredHeadsetConnected or isBluetoothOn so return.");
                    ToastUtil.showToast(getContext(), R.string.conf_speaker_can_not_turn_on);
                    return;
                }
                // Toggle: speaker on posts SPEAKER_OFF, speaker off posts SPEAKER_ON.
                int cliceValue = UcspManager.getInstance().isIsSpeakerON() ? UcspConstant.CONF_CLICK_SPEAKER_OFF : UcspConstant.CONF_CLICK_SPEAKER_ON;
                EventBus.getDefault().post(new SpeakerOnEvent(cliceValue, isWiredHeadsetConnected, isWiredHeadsetConnected, isBluetoothConnected, isBluetoothConnected));
                // Clearing the flag lets checkoutButton toast the speaker-on route again after
                // this click.
                isClickSpeaker = false;
                checkoutButton();
            }
        });
    }
    /**
     * Picks the route in priority order: speaker on, then Bluetooth connected and on, then wired
     * headset connected, else earpiece. Only that route's icon is set, with a toast if its flag
     * was clear. The mic icon is then refreshed from UcspManager.
     */
    public void checkoutButton()
    {
        ConfLog.d(TAG, "checkoutButton() speakerON=" + UcspManager.getInstance().isIsSpeakerON() + ", muteOn=" + UcspManager.getInstance().isIsMicOn());
        if (UcspManager.getInstance().isIsSpeakerON())
        {
            if (!isClickSpeaker)
            {
                ToastUtil.showToast(mContext, R.string.ucsp_switch_speakeron);
                isClickSpeaker = true;
                isClickBluetoot = false;
                isClickHearing = false;
                isClickWiredHeadset = false;
            }
            speakerIcon.setImageResource(R.drawable.ic_video_speaker_open);
        }
        else if (isBluetoothConnected && isBluetoothOn)
        {
            if (!isClickBluetoot)
            {
                ToastUtil.showToast(mContext, R.string.ucsp_switch_bluetooth);
                isClickBluetoot = true;
                isClickHearing = false;
                isClickWiredHeadset = false;
                isClickSpeaker = false;
            }
            // With Bluetooth or a wired headset active, the speaker icon shows as disabled,
            // matching the refusal in the speaker click handler.
            speakerIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_video_speaker_disable));
        }
        else if (isWiredHeadsetConnected)
        {
            if(!isClickWiredHeadset)
            {
                ToastUtil.showToast(mContext, R.string.ucsp_switch_earphone);
                isClickBluetoot = false;
                isClickHearing = false;
                isClickWiredHeadset = true;
                isClickSpeaker = false;
            }
            speakerIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_video_speaker_disable));
        }
        else
        {
            if(!isClickHearing)
            {
                ToastUtil.showToast(mContext, R.string.ucsp_switch_hearing);
                isClickBluetoot = false;
                isClickHearing = true;
                isClickWiredHeadset = false;
                isClickSpeaker = false;
            }
            speakerIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_speaker_off));
        }

        ImageView imgAudio = fragmentMainView.findViewById(R.id.img_icon_mute);
        if (UcspManager.getInstance().isIsMicOn())
        {
            imgAudio.setImageResource(R.drawable.ic_video_mic_open);
        }
        else
        {
            imgAudio.setImageResource(R.drawable.ic_mic_off);
        }
    }

    /**
     * Sticky, so a state posted before this fragment registered is still delivered at
     * registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void dealConfStateChange(ConfStateEvent confStateEvent)
    {
        ConfLog.d(TAG, "dealConfStateChange " + confStateEvent);
        // Removed at once so the same sticky state is not replayed to a later registration, such
        // as a recreated view.
        EventBus.getDefault().removeStickyEvent(confStateEvent);
        if(confStateEvent == null)
        {
            return;
        }
        switch (confStateEvent.getConfState())
        {
            // Poor-quality and restored states always replace the tip, even with an empty text.
            case UcspConstant.CALL_AQOS_BAD:
                tvTips.setText(confStateEvent.getStatusDisPlayName());
                break;
            case UcspConstant.CALL_AQOS_RESTORE:
                tvTips.setText(confStateEvent.getStatusDisPlayName());
                break;
            default:
                // Other states replace the tip only when they carry text, so an empty name keeps
                // the previous tip.
                if (!TextUtils.isEmpty(confStateEvent.getStatusDisPlayName()))
                {
                    tvTips.setText(confStateEvent.getStatusDisPlayName());
                }
                break;
        }
    }

    /**
     * Re-applies the blurred background when the navigation bar changes, with the same group-URI
     * exclusion as init.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void observeNavigationChange(ConfNavigationBarChange event)
    {
        ConfLog.d(TAG, "observeNavigationChange " + event);
        if (!GroupModuleNameUtil.isMoaGroup(singleUri))
        {
            ImageUtils.setBlurBackGround(getActivity(), singleUri, imgAudioBackground);
        }
    }

    @Override
    public void onDestroyView()
    {
        // Pairs with the register in onCreateView, tying event delivery to the view's lifetime,
        // because the handlers touch views.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Mirrors the route logic of checkoutButton, but takes speaker state from the event instead of
     * UcspManager and leaves the mic icon unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealEvent(final HeadSetEvent event)
    {
        ConfLog.d(TAG, "dealEvent " + event);
        if(event == null)
        {
            return;
        }
        // Stores the new route state so later speaker clicks and checkoutButton calls use it.
        isWiredHeadsetConnected = event.isWiredHeadsetConnected();
        isBluetoothOn = event.isBluetoothOn();
        isBluetoothConnected = event.isBluetoothConnected();
        if (event.isSpeakerOn())
        {
            // Unlike checkoutButton, the icon is set before the toast check; both orders give the
            // same result.
            speakerIcon.setImageResource(R.drawable.ic_video_speaker_open);
            if (!isClickSpeaker)
            {
                ToastUtil.showToast(mContext, R.string.ucsp_switch_speakeron);
                isClickSpeaker = true;
                isClickBluetoot = false;
                isClickHearing = false;
                isClickWiredHeadset = false;
            }
        }
        else if (isBluetoothConnected && isBluetoothOn)
        {
            if (!isClickBluetoot)
            {
                ToastUtil.showToast(mContext, R.string.ucsp_switch_bluetooth);
                isClickBluetoot = true;
                isClickHearing = false;
                isClickWiredHeadset = false;
                isClickSpeaker = false;
            }
            speakerIcon.setImageResource(R.drawable.ic_video_speaker_disable);
        }
        else if (isWiredHeadsetConnected)
        {
            if (!isClickWiredHeadset)
            {
                ToastUtil.showToast(mContext, R.string.ucsp_switch_earphone);
                isClickBluetoot = false;
                isClickHearing = false;
                isClickWiredHeadset = true;
                isClickSpeaker = false;
            }
            speakerIcon.setImageResource(R.drawable.ic_video_speaker_disable);
        }
        else
        {
            if (!isClickHearing)
            {
                ToastUtil.showToast(mContext, R.string.ucsp_switch_hearing);
                isClickBluetoot = false;
                isClickHearing = true;
                isClickWiredHeadset = false;
                isClickSpeaker = false;
            }
            speakerIcon.setImageResource(R.drawable.ic_speaker_off);
        }
    }
}
