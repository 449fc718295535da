package com.talletia.softda.sdk_ucsp.view;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Message;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.com.talletia.framework.data.utils.Languages;
import com.talletia.softda.R;
import com.talletia.softda.call.PhoneRingPlayer;
import com.talletia.softda.moa.PermissionDialogActivity;
import com.talletia.softda.sdk.monitor.MonitorManager;
import com.talletia.softda.sdk.monitor.bean.ConfInfo;
import com.talletia.softda.sdk_ucsp.adapter.ConfMoreParticipantsPagerAdapter;
import com.talletia.softda.sdk_ucsp.event.PermissionsCheckEvent;
import com.talletia.softda.sdk_ucsp.event.UcspSDkInitEvent;
import com.talletia.softda.sdk_ucsp.util.ConfLog;
import com.talletia.softda.sdk_ucsp.util.UcspManager;
import com.talletia.softda.sdk_ucsp.util.UcspProxy;
import com.talletia.softda.sdk_ucsp.view.customview.ScrollableViewPager;
import com.talletia.softda.sdk_ucsp.view.customview.ZoomLayout;
import com.talletia.softda.sdk_ucsp.view.fragment.SvcMoreParticipantsFragment;
import com.talletia.softda.util.PreferenceUtil;
import com.talletia.softda.util.ToastUtil;
import com.talletia.softda.widget.Listener.FastClickListener;
import com.talletia.ucsp.vtcoresdk.jni.media.CameraGrabber;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UcspConferenceActivity extends PermissionDialogActivity
        implements Languages.LanguageChangeHandler {
    private ScrollableViewPager videoAndSharedViewPager;
    private ConfMoreParticipantsPagerAdapter moreParticipantsPagerAdapter;
    private ProgressDialog screenProgress;
    private ZoomLayout zlBigRemoteLayout;
    private ViewGroup inConferenceLinearLayout;
    private ConferenceHandler handler;
    private RelativeLayout rlBottomTips;
    /**
     * Set together with acceptMediaType while an accept waits for SDK init.
     */
    private boolean isWaitSDkInit;
    private int acceptMediaType;
    private ConfInfo traceConfInfo;
    private OrientationEventListener orientationEventListener;
    private UcspManager ucspManager = null;

    private int chatType;

    RelativeLayout rlSpeakerTips;
    RelativeLayout rlMemberTips;
    RelativeLayout rlScreenSharedTips;
    RelativeLayout rlScreenShareZoomTips;
    TextView tvConfMicTips;
    TextView tvScreenSharedTipsOne;
    TextView tvScreenSharedTipsTwo;
    ImageView imgScreenShareTips;
    TextView tvKnownTips;
    private ViewStub vsScreenShareTips;
    private ViewStub vsMemberTips;
    private ViewStub vsSpeakerTips;
    /**
     * Each flag is set true when its matching preference key is committed.
     */
    private boolean isShowSpeakerTips;
    private boolean isShowMemberTips;
    private boolean isShowScreenShareTips;
    private boolean isShowZoomTips;

    private ToggleButton tbLoudSpeakerLandscape;

    // SVC mode
    private boolean useSvcFrame;
    private HeadsetPlugReceiver headsetPlugReceiver;
    /**
     * Attached to the in-conference container whenever zoom on the big remote view is off.
     */
    private final View.OnTouchListener onTouchListener;

    private final ZoomLayout.ZoomLayoutGestureListener zoomLayoutGestureListener;

    private final ZoomLayout.ZoomLayoutGestureListener zoomLayoutSvcGestureListener;

    /**
     * Teardown runs in this order: mark the activity as finishing, close the camera and stop
     * media, then clear flags and surfaces. When a handler exists, the finish itself is delayed by
     * 1000 ms. Without a handler it finishes at once. On API 21 and above the task is also removed
     * from recents.
     */
    private void finishThisActivity() {
        ConfLog.i("UcspConferenceActivity", "finishThisActivity chatType:" + chatType);
        getUcspManager().setConfActivityFinishing(true);
        getUcspManager().openOrCloseCamera(0);
        getUcspManager().handOff(false, true);
        CameraGrabber.cancelTimer();
        CameraGrabber.closeCamera();
        getUcspManager().screenSharedOpenOrClosed(false, this);
        stopVoice();
        getUcspManager().clearConfFlags();
        getUcspManager().clearSurface(this);
        getUcspManager().setUserClosedCamera(false);
        if (handler != null) {
            handler.postDelayed(() -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    finishAndRemoveTask();
                } else {
                    finish();
                }
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
            }, 1000L);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                finishAndRemoveTask();
            } else {
                finish();
            }
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        }
    }

    /**
     * Without SVC, the controls are shown on both open and close. With SVC they are shown only on
     * open. Zooming the big remote view needs API 24 or later.
     */
    private void secondaryVideoChanged(boolean isOpen) {
        ConfLog.d("UcspConferenceActivity", "secondaryVideoChanged isOpen:" + isOpen);
        UcspProxy.getInstance().secondaryVideoOpenOrClosed(isOpen);
        if (!useSvcFrame) {
            showVideoControlButton();
        } else if (isOpen) {
            showVideoControlButton();
        }
        if (isOpen) {
            if (!useSvcFrame) {
                ToastUtil.showLongToast(R.string.conf_secondary_video_already_opened);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                zlBigRemoteLayout.enable();
                zlBigRemoteLayout.setZoomLayoutGestureListener(zoomLayoutGestureListener);
                // While zoom is enabled, the container's own touch listener is removed so gestures
                // reach the zoom layout. Closing restores it.
                inConferenceLinearLayout.setOnTouchListener(null);
            }
            if (useSvcFrame) {
                updateParticipantsInfoSvc(true);
                if (moreParticipantsPagerAdapter != null
                        && moreParticipantsPagerAdapter.isAuxiliaryFlowUsed(0)) {
                    SvcMoreParticipantsFragment fragment
                            = (SvcMoreParticipantsFragment) moreParticipantsPagerAdapter.getFragments().get(0);
                    fragment.openSecondaryVideo(zoomLayoutSvcGestureListener);
                }
                if (moreParticipantsPagerAdapter.getPositionFragment(1)) {
                    SvcMoreParticipantsFragment fragment
                            = (SvcMoreParticipantsFragment) moreParticipantsPagerAdapter.getFragments().get(1);
                    fragment.exitFullScreenBySecondary();
                }
                // Jumps to the first page without animation and re-enables paging.
                videoAndSharedViewPager.setCurrentItem(0, false);
                showOrHidecircleIndicator();
                videoAndSharedViewPager.setCanScrollble(true);
            }
        } else {
            if (!useSvcFrame) {
                ToastUtil.showLongToast(R.string.conf_secondary_video_already_closed);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                zlBigRemoteLayout.disable();
                zlBigRemoteLayout.setZoomLayoutGestureListener(null);
                inConferenceLinearLayout.setOnTouchListener(onTouchListener);
            }
            if (useSvcFrame) {
                if (moreParticipantsPagerAdapter != null
                        && moreParticipantsPagerAdapter.isAuxiliaryFlowUsed(0)) {
                    SvcMoreParticipantsFragment fragment
                            = (SvcMoreParticipantsFragment) moreParticipantsPagerAdapter.getFragments().get(0);
                    fragment.closedSecondaryVideo();
                    updateParticipantsInfoSvc(false);

                }
            }
        }
    }

    /**
     * Opening is refused with a toast while secondary video exists. The progress dialog is shown
     * only on open, and closing is always forwarded.
     */
    private void screenSharedChanged(boolean isOpen) {
        ConfLog.d("UcspConferenceActivity", "screenSharedChanged isOpen:" + isOpen);
        if (isOpen) {
            if (ucspManager.isHadSecondaryVideo()) {
                ToastUtil.showLongToast(R.string.ucsp_screen_share_limit);
                return;
            }
            showDealingScreenSharedProgress();
        }
        UcspManager.getInstance().screenSharedApplyOpenOrClosed(this, isOpen);
        showVideoControlButton();
    }

    /**
     * Does nothing while the landscape toggle is null.
     */
    private void setLoudSpeakerCheckedDisplay(boolean isChecked) {
        ConfLog.d("UcspConferenceActivity", "setLoudSpeakerCheckedDisplay isChecked:" + isChecked + " view:" + tbLoudSpeakerLandscape);
        if (tbLoudSpeakerLandscape != null) {
            tbLoudSpeakerLandscape.setChecked(isChecked);
        }
    }

    /**
     * Returns early only when both the share tip and the zoom tip have been seen. The stub has a
     * parent only until its first inflate, so listeners are attached at most once per activity.
     */
    private void showScreenShareTips() {
        if (isShowScreenShareTips && isShowZoomTips) {
            return;
        }
        ConfLog.d("UcspConferenceActivity", "showScreenShareTips");
        if (vsScreenShareTips.getParent() != null) {
            ConfLog.d("UcspConferenceActivity", "showScreenShareTips inflate");
            View screenShareTips = vsScreenShareTips.inflate();
            rlScreenSharedTips = screenShareTips.findViewById(R.id.rl_screen_shared_tips);
            tvConfMicTips = screenShareTips.findViewById(R.id.tv_conf_mic_tips);
            tvScreenSharedTipsOne = screenShareTips.findViewById(R.id.tv_known_tip_one);
            tvScreenSharedTipsTwo = screenShareTips.findViewById(R.id.tv_known_tip_two);
            imgScreenShareTips = screenShareTips.findViewById(R.id.img_screen_share_tips);
            rlScreenShareZoomTips = screenShareTips.findViewById(R.id.rl_screen_share_zoom_tips);
            // The first showing covers the share tip. A later showing, with the share tip already
            // seen, covers the zoom tip. Each step is persisted as soon as it is displayed.
            if (!isShowScreenShareTips) {
                tvScreenSharedTipsOne.setVisibility(View.VISIBLE);
                tvConfMicTips.setVisibility(View.VISIBLE);
                imgScreenShareTips.setVisibility(View.VISIBLE);
                PreferenceUtil.commitBoolean("key_show_screen_share_tips", true);
                isShowScreenShareTips = true;
            } else if (!isShowZoomTips) {
                rlScreenShareZoomTips.setVisibility(View.VISIBLE);
                PreferenceUtil.commitBoolean("key_show_screen_share_zoom_tips", true);
                isShowZoomTips = true;
            }
            tvScreenSharedTipsOne.setOnClickListener(new FastClickListener() {
                @Override
                protected void onFastClick(View v) {

                }

                @Override
                protected void onSingleClick(View v) {
                    // If the zoom tip is still unseen, the first tap swaps to it. Otherwise the
                    // tap hides the whole tip layer and brings back the controls.
                    if (!isShowZoomTips) {
                        tvScreenSharedTipsOne.setVisibility(View.GONE);
                        tvConfMicTips.setVisibility(View.GONE);
                        imgScreenShareTips.setVisibility(View.GONE);
                        rlScreenShareZoomTips.setVisibility(View.VISIBLE);
                        PreferenceUtil.commitBoolean("key_show_screen_share_zoom_tips", true);
                        isShowZoomTips = true;
                    } else {
                        tvScreenSharedTipsOne.setVisibility(View.GONE);
                        rlScreenSharedTips.setVisibility(View.GONE);
                        showVideoControlButton();
                    }
                }
            });
            tvScreenSharedTipsTwo.setOnClickListener(new FastClickListener() {
                @Override
                protected void onFastClick(View v) {

                }

                @Override
                protected void onSingleClick(View v) {
                    if (!isShowZoomTips) {
                        tvConfMicTips.setVisibility(View.GONE);
                        imgScreenShareTips.setVisibility(View.GONE);
                        rlScreenShareZoomTips.setVisibility(View.GONE);
                        PreferenceUtil.commitBoolean("key_show_screen_share_zoom_tips", true);
                        isShowZoomTips = true;
                    } else {
                        rlScreenSharedTips.setVisibility(View.GONE);
                        rlScreenShareZoomTips.setVisibility(View.GONE);
                        showVideoControlButton();
                    }
                }
            });
        }
    }

    /**
     * Unlike the speaker and share tips, nothing is made visible or persisted on inflate. The flag
     * and preference are set only when the tip is dismissed.
     */
    private void showMemberTips() {
        if (isShowMemberTips) {
            return;
        }
        ConfLog.d("UcspConferenceActivity", "showMemberTips");
        if (vsMemberTips.getParent() != null) {
            ConfLog.d("UcspConferenceActivity", "showMemberTips inflate");
            View memberViewStub = vsMemberTips.inflate();
            rlMemberTips = memberViewStub.findViewById(R.id.rl_member_tips);
            tvKnownTips = memberViewStub.findViewById(R.id.tv_known_tip);
            rlBottomTips = memberViewStub.findViewById(R.id.rl_bottom_tips);
            tvKnownTips.setOnClickListener(new FastClickListener() {
                @Override
                protected void onFastClick(View v) {

                }

                @Override
                protected void onSingleClick(View v) {
                    if (!isShowMemberTips) {
                        rlMemberTips.setVisibility(View.GONE);
                        PreferenceUtil.commitBoolean("key_show_member_tips", true);
                        isShowMemberTips = true;
                        showVideoControlButton();
                    } else {
                        rlMemberTips.setVisibility(View.GONE);
                        showVideoControlButton();
                    }
                }
            });
        }
    }

    /**
     * The tip is marked seen as soon as it is shown, so the click handler's else branch is the
     * normal path. Dismissing it chains to the member tip.
     */
    private void showSpeakerTips() {
        if (isShowSpeakerTips) {
            return;
        }
        ConfLog.d("UcspConferenceActivity", "showSpeakerTips");
        if (vsSpeakerTips.getParent() != null) {
            ConfLog.d("UcspConferenceActivity", "showSpeakerTips inflate");
            View speakerViewStub = vsSpeakerTips.inflate();
            rlSpeakerTips = speakerViewStub.findViewById(R.id.rl_speaker_tips);
            // The speaker and member tips share this field, and each inflate reassigns it.
            tvKnownTips = speakerViewStub.findViewById(R.id.tv_known_tip);
            if (!isShowSpeakerTips) {
                rlSpeakerTips.setVisibility(View.VISIBLE);
                PreferenceUtil.commitBoolean("key_show_speaker_tips", true);
                isShowSpeakerTips = true;
            }
            tvKnownTips.setOnClickListener(new FastClickListener() {
                @Override
                protected void onFastClick(View v) {

                }

                @Override
                protected void onSingleClick(View v) {
                    if (!isShowSpeakerTips) {
                        rlSpeakerTips.setVisibility(View.GONE);
                        PreferenceUtil.commitBoolean("key_show_speaker_tips", true);
                        isShowSpeakerTips = true;
                    } else {
                        rlSpeakerTips.setVisibility(View.GONE);
                    }
                    if (!isShowMemberTips) {
                        showMemberTips();
                    }
                }
            });
        }
    }

    /**
     * Message 1 hides the bars. Any pending one is removed first, so every call restarts the
     * 5-second countdown, or cancels it when auto-hide is not allowed.
     */
    private void sendHideButtonMessage() {
        if (handler != null) {
            handler.removeMessages(1);
            if (isBottomAndHeadCanHideAuto()) {
                Message message = handler.obtainMessage(1);
                handler.sendMessageDelayed(message, 5000L);
            }
        }
    }

    /**
     * Covers wired plugs, Bluetooth headset connections, adapter on and off, SCO audio state and
     * active-device changes. The last of these is given as a literal action string.
     */
    private void initHeadSetPlugListener() {
        ConfLog.d("UcspConferenceActivity", "initHeadSetPlugListener ");
        headsetPlugReceiver = new HeadsetPlugReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
        filter.addAction("android.bluetooth.headset.profile.action.ACTIVE_DEVICE_CHANGED");
        registerReceiver(headsetPlugReceiver, filter);
    }

    public boolean isScreenAutoRotate() {
        return getUcspManager().isScreenAutoRotate(this);
    }

    /**
     * Maps the sensor angle to a quarter turn only inside a 20-degree window around 0, 90, 180 and
     * 270, with the bounds excluded. Angles between the windows are ignored so the screen does not
     * flip back and forth near a boundary. For example, 95 gives 90 and reverse landscape, 45 is
     * ignored, and exactly 10 is ignored.
     */
    private void registerOrientationEventListener() {
        orientationEventListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation == ORIENTATION_UNKNOWN) {
                    return;
                }
                int tempOrientation = 0;
                int tempScreenOrientation = 1;
                // Map the sensor angle to the nearest quarter turn; angles between the sectors are ignored
                if (orientation > 350
                        || orientation < 10) {
                    tempOrientation = 0;
                    tempScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                } else if (orientation > 80
                        && orientation < 100) {
                    tempOrientation = 90;
                    tempScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                } else if (orientation > 170
                        && orientation < 190) {
                    tempOrientation = 180;
                    tempScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                } else if (orientation > 260
                        && orientation < 280) {
                    tempOrientation = 270;
                    tempScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                } else {
                    return;
                }

                // Acts only when the quarter turn differs from the one the manager already holds,
                // and only while system auto-rotate is on.
                if (tempOrientation != UcspManager.getInstance().getCurrentOrientation()) {
                    if (isScreenAutoRotate()) {
                        ConfLog.d("UcspConferenceActivity", "onOrientationChanged: tempOrientation:" + tempOrientation + " tempScreenOrientation:" + tempScreenOrientation);
                        // While a video-to-audio switch is pending, the activity keeps its
                        // requested orientation, but the camera preview rotation and the layout
                        // still follow the device.
                        if (!UcspManager.getInstance().isClickVideoToAudio()) {
                            // The changing flag is set before the orientation request so that code
                            // reacting to the rotation can tell it was started here.
                            UcspManager.getInstance().setOrientationChanging(true);
                            setRequestedOrientation(tempScreenOrientation);
                            if (zlBigRemoteLayout != null && zlBigRemoteLayout.isZoomEnable()) {
                                zlBigRemoteLayout.resetScale();
                            }
                        }
                        UcspManager.getInstance().setCameraGrabberPriviewRotation(tempOrientation);
                        resetLayout();
                    }
                }
            }
        };
        orientationEventListener.enable();
    }

    /**
     * Only disables the listener and keeps the instance.
     */
    private void unRegisterOrientationEventListener() {
        ConfLog.d("UcspConferenceActivity", "unRegisterOrientationEventListener");
        if (null != orientationEventListener) {
            orientationEventListener.disable();
        }
    }

    /**
     * The dialog is reused if present and cannot be cancelled by the user. A 10-second timeout
     * runnable is posted on each call.
     */
    protected void showDealingScreenSharedProgress() {
        if (screenProgress == null) {
            screenProgress = new ProgressDialog(this);
        }
        screenProgress.setMessage(this.getString(R.string.request_send_secondary));
        screenProgress.setCancelable(false);
        screenProgress.show();
        if (handler != null) {
            handler.postDelayed(screenShareProgressRunnable, 10000L);
        }
    }

    Runnable screenShareProgressRunnable;

    /**
     * Nulling the dialog makes the next show build a new one. removeCallbacks drops every pending
     * post of the timeout runnable.
     */
    protected void stopDealingScreenShareProgress() {
        if (screenProgress != null) {
            screenProgress.dismiss();
            screenProgress = null;
        }
        if (handler != null) {
            handler.removeCallbacks(screenShareProgressRunnable);
        }
    }

    /**
     * Clears both pending media-switch flags, so a timed-out request does not block later
     * orientation or switch handling.
     */
    @Override
    protected void dealingRequestTimeOut() {
        UcspManager.getInstance().setClickVideoToAudio(false);
        UcspManager.getInstance().setClickAudioToVideo(false);
    }

    @Subscribe( threadMode = ThreadMode.MAIN )
    public void dealRingEvent(UcspSDkInitEvent event) {
        ConfLog.d("UcspConferenceActivity", "dealEvent isWaitSDkInit:" + isWaitSDkInit
                + " initStatus:" + getUcspManager().getInitUcspSdkStatus() + event);
        // Status 2 is the value dealAcceptEvent waits for. The wait flag is cleared before
        // accepting, so a repeated init event cannot accept the same call twice.
        if (isWaitSDkInit && 2 == getUcspManager().getInitUcspSdkStatus()) {
            isWaitSDkInit = false;
            acceptCall(acceptMediaType);
        }
    }

    public void dealAcceptEvent(int mediaType) {
        ConfLog.i("UcspConferenceActivity", "dealAcceptEvent mediaType:" + mediaType);
        // Permissions are checked only for point-to-point calls. Without them the accept is
        // dropped and a permission-check event is posted instead.
        if (getUcspManager().isP2P() && !checkConfPermissions(mediaType)) {
            ConfLog.i("UcspConferenceActivity", "dealAcceptEvent not had permission,so return.");
            EventBus.getDefault().post(new PermissionsCheckEvent(121002));
            return;
        }
        // If the SDK is not ready, the accept is deferred. The media type is stored, and
        // dealRingEvent completes the accept once init reports status 2. A second accept during
        // the wait overwrites the stored type.
        if (2 != getUcspManager().getInitUcspSdkStatus()) {// 等待UCSPsdk初始化成功
            ConfLog.i("UcspConferenceActivity", "dealAcceptEvent wait sdk init. initStatus:"+getUcspManager().getInitUcspSdkStatus());
            isWaitSDkInit = true;
            acceptMediaType = mediaType;
            UcspManager.getInstance().initUcspSdk();
            return;
        }

        acceptCall(mediaType);
    }

    /**
     * Ringing and vibration are stopped before the SDK accepts.
     */
    private void acceptCall(int mediaType) {
        ConfLog.i("UcspConferenceActivity", "acceptCall mediaType:" + mediaType);
        PhoneRingPlayer.stop();
        PhoneRingPlayer.stopVibrate();
        UcspManager.getInstance().acceptCall(mediaType);
    }

    /**
     * Flags are cleared here and again inside finishThisActivity.
     */
    public void dealRefuseEvent() {
        ConfLog.i("UcspConferenceActivity", "reject button clicked!");
        PhoneRingPlayer.stop();
        PhoneRingPlayer.stopVibrate();
        UcspManager.getInstance().rejectCall();
        UcspManager.getInstance().clearConfFlags();
        finishThisActivity();
    }

    /**
     * Traces only during a conference with trace info set. The operate type is written into the
     * shared trace object, replacing the previous value.
     */
    private void confOperateTrace(int operateType) {
        if(traceConfInfo != null && getUcspManager().isConference()) {
            traceConfInfo.operateType = String.valueOf(operateType);
            MonitorManager.getInstance().confOperateTrace(traceConfInfo);
        }
    }
}
