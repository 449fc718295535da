package com.talletia.softda.sdk_ucsp.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import cn.com.talletia.framework.data.utils.Languages;
import com.talletia.softda.R;
import com.talletia.softda.common.FlowWindowManager;
import com.talletia.softda.moa.PermissionDialogActivity;
import com.talletia.softda.sdk_ucsp.adapter.ConfMoreParticipantsPagerAdapter;
import com.talletia.softda.sdk_ucsp.util.ConfLog;
import com.talletia.softda.sdk_ucsp.util.ScreenUtil;
import com.talletia.softda.sdk_ucsp.util.UcspManager;
import com.talletia.softda.sdk_ucsp.view.customview.ZoomLayout;
import com.talletia.softda.sdk_ucsp.view.dialog.MoreButtonMenuDialog;
import com.talletia.softda.sdk_ucsp.view.dialog.MoreButtonMenuSecondDialog;
import com.talletia.softda.sdk_ucsp.view.fragment.SvcMoreParticipantsFragment;
import com.talletia.softda.sdk_ucsp.view.fragment.VideoToAudioFragment;
import com.talletia.softda.util.AppManager;
import com.talletia.softda.util.CommonDialog;
import com.talletia.softda.util.ToastUtil;
import com.talletia.softda.widget.Listener.FastClickListener;

public class UcspConferenceActivity extends PermissionDialogActivity implements Languages.LanguageChangeHandler {

    /**
     * 切换音频输出时是否弹出提示
     **/
    private boolean isShowAudioToast;

    /**
     * 蓝牙是否打开了
     **/
    private boolean isBluetoothOn;
    /**
     * 蓝牙是否连接成功（是否选中）
     **/
    private boolean isBluetoothConnected;
    /**
     * 有线耳机是否选中
     **/
    private boolean isWiredHeadsetConnected;

    /**
     * 点击了蓝牙，不可再继续提示“已切换至蓝牙”
     **/
    private boolean isClickBluetoot;
    /**
     * 点击了听筒，不可再继续提示“已切换至听筒”
     **/
    private static boolean isClickHearing;
    /**
     * 点击了有线耳机，不可再继续提示“已切换至有线耳机”
     **/
    private boolean isClickWiredHeadset;

    /**
     * 点击了免提，不可再继续提示“已切换至免提”
     */
    private boolean isClickSpeaker;
    /**
     * 底部功能按钮隐藏标记
     **/
    private boolean isHideControlButton;
    /**
     * 相机开关正在调用接口标记
     **/
    private boolean isVideoCameraChecking;

    private MoreButtonMenuSecondDialog moreButtonMenuSecondDialog;
    private MoreButtonMenuDialog moreButtonMenuDialog;

    private Dialog endConfNoticeDialog;

    private Boolean isSpeakerOnBefore;
    private int mediaType;

    private ImageView ivCamera, ivSpeaker;
    private ImageView imgCameraSwitch;

    /**
     * True from the start of a surface swap until its delayed task runs 500 ms later; swaps
     * requested during that time are dropped.
     */
    private boolean isSurfaceSwitching;
    private FrameLayout fmVideoConfMenu, flVideo, flSmallVideo;
    private ZoomLayout zlBigRemoteLayout;
    private boolean isSponsor;

    private SurfaceView bigLocalVideo;
    private SurfaceHolder bigLocalSurfaceHolder;
    private SurfaceView bigRemoteVideo;
    private SurfaceHolder bigRemoteSurfaceHolder;
    private SurfaceView smallLocalVideo;
    private SurfaceHolder smallLocalSurfaceHolder;
    private SurfaceView smallRemoteVideo;
    private SurfaceHolder smallRemoteSurfaceHolder;

    /**
     * 大小屏切换
     */
    private SurfaceView svcSmallLocalFragment;

    private ConferenceHandler handler;

    private LocalCallBack localCallBack;
    private RemoteCallBack remoteCallBack;
    /**
     * 0: local video is big and remote is small. 1: remote is big and local is small. Only
     * switchSurface and audioToVideo change it.
     */
    private int switchSurfaceStatus;

    /**
     * In SVC mode only the small local surface is bound, and svcSmallLocalFragment replaces the
     * separate small video frame.
     */
    private boolean useSvcFrame;

    private UcspManager ucspManager = null;

    private ConfMoreParticipantsPagerAdapter moreParticipantsPagerAdapter;
    private int moreParticipantsPagerPosition;

    /**
     * Delay in ms before the audio route is applied again after a media-type switch.
     */
    private static int dealSpeakerAndMicConnectedTime = 2000;
    /**
     * Used to size dialogs to the shorter screen side.
     */
    int screenWidth;
    int screenHeight;

    /**
     * Picks the route icon in priority order: speaker, then Bluetooth (on and connected), then
     * wired headset, then earpiece. The isClick* flags record the current route so each route's
     * toast appears only once per change. isShowAudioToast is one-shot and is cleared at the end
     * of every call.
     */
    private void videoSpeakerUIChange() {
        if (ivSpeaker == null) {
            return;
        }
        // A pending video-to-audio click forces the route toast to show for this update.
        if (getUcspManager().isClickVideoToAudio()) {
            isShowAudioToast = true;
        }
        boolean isOpen = getUcspManager().isIsSpeakerON();
        ConfLog.d("UcspConferenceActivity", "videoSpeakerUIChange isOpen:" + isOpen);
        if (isOpen) {
            ivSpeaker.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_actionbar_speaker_open));
            if (!isClickSpeaker && isShowAudioToast) {
                ToastUtil.showToast(this, R.string.ucsp_switch_speakeron);
            }
            isClickSpeaker = true;
            isClickBluetoot = false;
            isClickHearing = false;
            isClickWiredHeadset = false;
        } else {
            if (isBluetoothConnected && isBluetoothOn) {
                if (!isClickBluetoot) {
                    if (isShowAudioToast) {
                        ToastUtil.showToast(this, R.string.ucsp_switch_bluetooth);
                    }
                    isClickBluetoot = true;
                    isClickHearing = false;
                    isClickWiredHeadset = false;
                    isClickSpeaker = false;
                }
                ivSpeaker.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_actionbar_bluetooth));

            } else if (isWiredHeadsetConnected) {
                if (!isClickWiredHeadset) {
                    if (isShowAudioToast) {
                        ToastUtil.showToast(this, R.string.ucsp_switch_earphone);
                    }
                    isClickBluetoot = false;
                    isClickHearing = false;
                    isClickWiredHeadset = true;
                    isClickSpeaker = false;
                }
                ivSpeaker.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_actionbar_headset));
            } else {
                if (!isClickHearing) {
                    if (isShowAudioToast) {
                        ToastUtil.showToast(this, R.string.ucsp_switch_hearing);
                    }
                    isClickBluetoot = false;
                    isClickHearing = true;
                    isClickWiredHeadset = false;
                    isClickSpeaker = false;

                }
                ivSpeaker.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_actionbar_hearing));
            }
        }
        isShowAudioToast = false;
    }

    private void videoCameraUIChange() {
        boolean isOpen = !UcspManager.getInstance().isUserClosedCamera();
        ConfLog.d("UcspConferenceActivity", "videoCameraUIChange isOpen:" + isOpen);
        if (isOpen) {
            if (ivCamera != null) {
                ivCamera.setImageDrawable(ContextCompat.getDrawable(UcspConferenceActivity.this, R.drawable.ic_video_open));
            }
            if (imgCameraSwitch != null) {
                imgCameraSwitch.setVisibility(View.VISIBLE);
            }

        } else {
            if (ivCamera != null) {
                ivCamera.setImageDrawable(ContextCompat.getDrawable(UcspConferenceActivity.this, R.drawable.ic_video_off));
            }
            if (imgCameraSwitch != null) {
                imgCameraSwitch.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Taps toggle the bottom controls only when mediaType is 2, and are ignored while the video
     * menu is visible.
     */
    public void singleTap() {
        if (mediaType != 2) {
            return;
        }
        if (fmVideoConfMenu != null && fmVideoConfMenu.getVisibility() == View.VISIBLE) {
            return;
        }
        if (isHideControlButton) {
            showVideoControlButton();
        } else {
            hideLayoutInVisable();
        }
    }

    /**
     * 实况通话转音频通话
     */
    private void videoToAudio() {
        ConfLog.d("UcspConferenceActivity", "videoToAudio() ");
        if (getUcspManager().isP2P()) {
            getUcspManager().openOrCloseLoudSpeaker(2);
            getUcspManager().openOrCloseMicReq(getUcspManager().isIsMicOn());

        } else {
            // For non-P2P calls the route is applied after the same 2000 ms delay. P2P calls set
            // the route immediately and resend the current mic state.
            handler.postDelayed(() -> {
                if (getUcspManager().isIsSpeakerON()) {
                    UcspManager.getInstance().openOrCloseLoudSpeaker(1);
                } else if (isBluetoothOn && isBluetoothConnected) {
                    UcspManager.getInstance().openOrCloseLoudSpeaker(4);
                } else {
                    UcspManager.getInstance().openOrCloseLoudSpeaker(2);
                }
            }, dealSpeakerAndMicConnectedTime);
        }
        UcspManager.getInstance().setClickAudioToVideo(false);
        if (ucspManager.isHadSecondaryVideo() && ucspManager.isSecondaryVideoOpen()) {
            secondaryVideoChanged(false);
        }
        if (ucspManager.isScreenShareOpen()) {
            ucspManager.screenSharedOpenOrClosed(false, this);
        }
        isSpeakerOnBefore = false;
        // mediaType is read back from the manager after the switch; singleTap and switchSurface
        // act only when it equals 2.
        mediaType = getUcspManager().getCurrentMediaType();
        getUcspManager().openOrCloseCamera(0);


        flVideo.setVisibility(View.GONE);
        flSmallVideo.setVisibility(View.GONE);
        smallLocalVideo.setVisibility(View.GONE);
        smallRemoteVideo.setVisibility(View.GONE);
        zlBigRemoteLayout.setVisibility(View.GONE);
        bigRemoteVideo.setVisibility(View.GONE);
        bigLocalVideo.setVisibility(View.GONE);
        if (useSvcFrame) {
            svcSmallLocalFragment.setVisibility(View.GONE);
        }

        // The pager fragment is cast only when the adapter reports a fragment at the current
        // position and SVC mode is on.
        if (moreParticipantsPagerAdapter != null && useSvcFrame && moreParticipantsPagerAdapter.getPositionFragment(moreParticipantsPagerPosition)) {
            ((SvcMoreParticipantsFragment) moreParticipantsPagerAdapter.getFragments().get(moreParticipantsPagerPosition)).videoToAudio();
        }

        // Capture is stopped and surfaces are cleared only after the video views are hidden.
        getUcspManager().stopCapture();
        getUcspManager().clearSurface(UcspConferenceActivity.this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ScreenUtil.setNavigationColor(this, ContextCompat.getColor(this, R.color.conf_0D0D0D));
        initAudioWidget();
        if (moreButtonMenuSecondDialog != null) {
            moreButtonMenuSecondDialog.changePortrait();
        }
        ConfLog.d("UcspConferenceActivity", "videoToAudio() end");
    }

    /**
     * 音频通话转实况通话
     */
    private void audioToVideo() {
        // Clear the opposite-direction click flag so a later speaker update does not treat this as
        // a video-to-audio change.
        UcspManager.getInstance().setClickVideoToAudio(false);
        ConfLog.d("UcspConferenceActivity", "audioToVideo() ");

        isSpeakerOnBefore = false;
        mediaType = getUcspManager().getCurrentMediaType();
        removeFragment(VideoToAudioFragment.TAG);

        // The output route is applied again after dealSpeakerAndMicConnectedTime (2000 ms). The
        // route order matches videoSpeakerUIChange: speaker first, then Bluetooth only when it is
        // both on and connected, otherwise the remaining code.
        handler.postDelayed(() -> {
            if (getUcspManager().isIsSpeakerON()) {
                UcspManager.getInstance().openOrCloseLoudSpeaker(1);
            } else if (isBluetoothOn && isBluetoothConnected) {
                UcspManager.getInstance().openOrCloseLoudSpeaker(4);
            } else {
                UcspManager.getInstance().openOrCloseLoudSpeaker(2);
            }
        }, dealSpeakerAndMicConnectedTime);
        flVideo.setVisibility(View.VISIBLE);
        if (!useSvcFrame) {
            flSmallVideo.setVisibility(View.VISIBLE);
            smallLocalVideo.setVisibility(View.VISIBLE);
            smallRemoteVideo.setVisibility(View.VISIBLE);
        } else {
            svcSmallLocalFragment.setVisibility(View.VISIBLE);
        }
        zlBigRemoteLayout.setVisibility(View.VISIBLE);
        bigRemoteVideo.setVisibility(View.VISIBLE);
        bigLocalVideo.setVisibility(View.VISIBLE);
        if (moreParticipantsPagerAdapter != null && useSvcFrame && moreParticipantsPagerAdapter.getPositionFragment(moreParticipantsPagerPosition)) {
            ((SvcMoreParticipantsFragment) moreParticipantsPagerAdapter.getFragments().get(moreParticipantsPagerPosition)).audioToVideo();
        }


        showVideoControlButton();
        if (ucspManager.isHadSecondaryVideo()) {
            secondaryVideoChanged(true);
        }
        // Pre-invert the status because switchSurface inverts it again. For example, status 1
        // becomes 0 here, and switchSurface then takes the 0 branch and returns to 1. This brings
        // back the layout that was shown before switching to audio.
        if (switchSurfaceStatus == 0) {
            switchSurfaceStatus = 1;
        } else {
            switchSurfaceStatus = 0;
        }

        //导航条颜色
        ScreenUtil.setNavigationColor(this, ContextCompat.getColor(this, R.color.bg_ring));
        switchSurface(true);
        videoSpeakerUIChange();
        videoMicUIChange();

        ConfLog.d("UcspConferenceActivity", "audioToVideo() end");
    }

    /**
     * Reentry is refused while a previous swap is still in its 500 ms window, and also, when
     * isCheckedCamera is true, while a camera toggle is in progress. It returns true only when a
     * swap actually started. In status 0 the remote view is made big and the local view small,
     * leaving status 1; status 1 reverses this. With useSvcFrame only the small local holder gets
     * a callback.
     */
    private synchronized boolean switchSurface(boolean isCheckedCamera) {
        ConfLog.d("UcspConferenceActivity", "switchSurface switchSurfaceStatus:" + switchSurfaceStatus + " isHasShowView:" + FlowWindowManager.isHasShowView() + " isSurfaceSwitching:" + isSurfaceSwitching + " isCheckedCamera:" + isCheckedCamera);
        if (mediaType != 2) {
            return false;
        }
        if (isSurfaceSwitching) {
            return false;
        }
        if (isCheckedCamera && isVideoCameraChecking) {
            return false;
        }
        isSurfaceSwitching = true;
        flSmallVideo.setVisibility(View.VISIBLE);
        if (switchSurfaceStatus == 0) {
            switchSurfaceStatus = 1;
            // Detach both callbacks from all four holders first so that each callback ends up on
            // exactly one holder after the swap.
            bigRemoteSurfaceHolder.removeCallback(remoteCallBack);
            smallRemoteSurfaceHolder.removeCallback(remoteCallBack);
            smallLocalSurfaceHolder.removeCallback(localCallBack);
            bigLocalSurfaceHolder.removeCallback(localCallBack);
            if (!useSvcFrame) {
                bigRemoteSurfaceHolder.addCallback(remoteCallBack);
                smallLocalSurfaceHolder.addCallback(localCallBack);
            } else {
                smallLocalSurfaceHolder.addCallback(localCallBack);
            }
            if (!useSvcFrame) {
                smallLocalVideo.setVisibility(View.VISIBLE);
                zlBigRemoteLayout.setVisibility(View.VISIBLE);
                bigRemoteVideo.setVisibility(View.VISIBLE);
            } else {
                // Going GONE then VISIBLE makes the SurfaceView destroy and recreate its surface,
                // so the callback just added receives a fresh surfaceCreated.
                smallLocalVideo.setVisibility(View.GONE);
                smallLocalVideo.setVisibility(View.VISIBLE);
            }
            // The old views are hidden only after 500 ms so the new ones have time to draw.
            // Clearing isSurfaceSwitching here ends the lockout.
            handler.postDelayed(() -> {
                smallRemoteVideo.setVisibility(View.GONE);
                bigLocalVideo.setVisibility(View.GONE);
                isSurfaceSwitching = false;
            }, 500);
        } else {
            switchSurfaceStatus = 0;
            bigRemoteSurfaceHolder.removeCallback(remoteCallBack);
            smallRemoteSurfaceHolder.removeCallback(remoteCallBack);
            smallLocalSurfaceHolder.removeCallback(localCallBack);
            bigLocalSurfaceHolder.removeCallback(localCallBack);
            if (!useSvcFrame) {
                bigLocalSurfaceHolder.addCallback(localCallBack);
                smallRemoteSurfaceHolder.addCallback(remoteCallBack);
            } else {
                smallLocalSurfaceHolder.addCallback(localCallBack);
            }

            if (!useSvcFrame) {
                smallRemoteVideo.setVisibility(View.VISIBLE);
                bigLocalVideo.setVisibility(View.VISIBLE);
            } else {
                smallLocalVideo.setVisibility(View.GONE);
                smallLocalVideo.setVisibility(View.VISIBLE);
            }
            handler.postDelayed(() -> {
                zlBigRemoteLayout.setVisibility(View.GONE);
                bigRemoteVideo.setVisibility(View.GONE);
                if (!useSvcFrame) {
                    smallLocalVideo.setVisibility(View.GONE);
                }
                isSurfaceSwitching = false;
            }, 500);
        }
        return true;
    }

    private void addMember() {
        ConfLog.i("UcspConferenceActivity", "onclick add member 11");
        getUcspManager().addMember(UcspConferenceActivity.this);
    }

    /**
     * The dialog instance is reused across calls. Only Cancel nulls it, so the next call builds a
     * new one.
     */
    public void showLeaveOrEndConfDialog() {
        if (endConfNoticeDialog == null) {
            endConfNoticeDialog = new AlertDialog.Builder(this).create();
        }
        endConfNoticeDialog.setCanceledOnTouchOutside(true);
        endConfNoticeDialog.show();
        Window window = endConfNoticeDialog.getWindow();
        if (window == null) {
            return;
        }
        // AlertDialog installs its own content when shown, so the custom layout is set after
        // show().
        window.setContentView(R.layout.dlg_menu_3_items_center);
        TextView leaveConf = (TextView) window.findViewById(R.id.tv_item_1);
        TextView iv_splitline_2 = (TextView) window.findViewById(R.id.tv_splitline_2);
        leaveConf.setText(R.string.ucsp_leave_conf);
        TextView endConf = (TextView) window.findViewById(R.id.tv_item_2);
        endConf.setTextColor(ContextCompat.getColor(UcspConferenceActivity.this, R.color.conf_D9211E));
        endConf.setText(R.string.end_conference);
        TextView cancel = (TextView) window.findViewById(R.id.tv_item_3);
        cancel.setText(R.string.cancel);
        WindowManager.LayoutParams params = endConfNoticeDialog.getWindow().getAttributes();
        // The width is 90% of the shorter screen side. For example, 1080x2340 gives 972 px.
        int value = screenWidth < screenHeight ? screenWidth : screenHeight;
        params.width = (int) (value * 0.9);
        endConfNoticeDialog.getWindow().setAttributes(params);
        // Only the sponsor of a meeting that is not an appointment may end it. Everyone else sees
        // only Leave and Cancel, with the divider hidden too.
        if (getUcspManager().isSponsor() && !getUcspManager().isAppintMentMeeting()) {

        } else {
            endConf.setVisibility(View.GONE);
            iv_splitline_2.setVisibility(View.GONE);
        }
        // The onFastClick bodies are empty, so rapid repeat taps do nothing.
        leaveConf.setOnClickListener(new FastClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // Leaving passes false; the confirmed end in showEndDialog passes true.
                endConference(false);
                endConfNoticeDialog.dismiss();
            }

            @Override
            protected void onFastClick(View v) {

            }
        });
        endConf.setOnClickListener(new FastClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // Dismiss first, then ask for confirmation in a second dialog of the same width.
                endConfNoticeDialog.dismiss();
                showEndDialog((int) ((screenWidth < screenHeight ? screenWidth : screenHeight) * 0.9));
            }

            @Override
            protected void onFastClick(View v) {

            }
        });

        cancel.setOnClickListener(new FastClickListener() {
            @Override
            protected void onSingleClick(View v) {
                if (endConfNoticeDialog.isShowing()) {
                    endConfNoticeDialog.dismiss();
                    endConfNoticeDialog = null;
                }
            }

            @Override
            protected void onFastClick(View v) {

            }
        });
    }

    /**
     * Back or an outside touch cancels the dialog, which finishes the activity. The left button
     * only dismisses, and a dismiss does not fire the cancel listener.
     */
    public void showRestartAppDialog() {
        CommonDialog dialog = new CommonDialog(UcspConferenceActivity.this, true, true);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentText(getString(R.string.ucsp_restart_app_tips));
        dialog.setContentTextColor(ContextCompat.getColor(UcspConferenceActivity.this, R.color.font_color_313b40));
        dialog.setContentGravity(Gravity.CENTER_HORIZONTAL);
        dialog.setContentPaddingDIP(20, 10, 20, 10);
        dialog.setRightBtnTextColor(ContextCompat.getColor(UcspConferenceActivity.this, R.color.button_bg_light_blue));
        dialog.setRightBtnText(getString(R.string.ucsp_restart));
        dialog.setLeftBtnTextColor(ContextCompat.getColor(this, R.color.forward_msg_cancel));
        dialog.setLeftBtnText(getString(R.string.cancel));

        dialog.setRightBtnClicklistener(view -> {
            ConfLog.d("UcspConferenceActivity", "showRestartAppDialog restartApplication");
            // The activity is finished before the application restart is requested.
            finishThisActivity();
            AppManager.getAppManager().restartApplication(UcspConferenceActivity.this);
        });
        dialog.setLeftBtnClicklistener(view -> dialog.dismiss());
        dialog.setOnCancelListener(dialog1 -> finishThisActivity());
        dialog.show();
    }


    private void showEndDialog(int width) {

        CommonDialog dialog = new CommonDialog(this, true, true);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setTitleText(getString(R.string.ucsp_is_end_meeting));
        dialog.setTitleTextColor(ContextCompat.getColor(this, R.color.font_black_1));
        dialog.setContentText(getString(R.string.ucsp_end_conf_tips));
        dialog.setContentTextSize(14.0F);
        dialog.setContentTextColor(ContextCompat.getColor(this, R.color.font_color_313b40));
        dialog.setContentGravity(Gravity.CENTER_HORIZONTAL);
        dialog.setContentPaddingDIP(20, 0, 20, 0);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = width;
        dialog.getWindow().setAttributes(params);
        dialog.setRightBtnTextColor(ContextCompat.getColor(this, R.color.button_bg_light_blue));
        dialog.setRightBtnText(getString(R.string.ucsp_quit));
        dialog.setLeftBtnTextColor(ContextCompat.getColor(this, R.color.forward_msg_cancel));
        dialog.setLeftBtnText(getString(R.string.cancel));

        dialog.setRightBtnClicklistener(view -> {
            endConference(true);
            dialog.dismiss();

        });

        dialog.setLeftBtnClicklistener(view -> dialog.dismiss());
        dialog.show();
    }
}
