package com.talletia.softda.sdk_ucsp.view;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.widget.Chronometer;

import cn.com.talletia.framework.data.utils.Languages;
import com.talletia.softda.R;
import com.talletia.softda.common.FlowWindowManager;
import com.talletia.softda.moa.PermissionDialogActivity;
import com.talletia.softda.sdk_ucsp.AudioOutputModeController;
import com.talletia.softda.sdk_ucsp.event.PhoneStatusEvent;
import com.talletia.softda.sdk_ucsp.util.AudioUtils;
import com.talletia.softda.sdk_ucsp.util.ConfLog;
import com.talletia.softda.sdk_ucsp.util.UcspManager;
import com.talletia.softda.sdk_ucsp.view.dialog.MeetingAbnormalDialog;
import com.talletia.softda.sdk_ucsp.view.dialog.SelectAudioOutputDialog;
import com.talletia.softda.util.ImageUtils;
import com.talletia.softda.util.ThreadUtil;
import com.talletia.softda.util.ToastUtil;
import com.talletia.ucsp.vtcoresdk.jni.media.CameraGrabber;
import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

/**
 * Conference screen that tracks where call audio goes (wired headset, Bluetooth or speaker) and
 * turns phone-state and conference messages into UI and media actions.
 */
public class UcspConferenceActivity extends PermissionDialogActivity implements Languages.LanguageChangeHandler {
    /**
     * Delay in ms (2000 = 2 s) before audio output and loudspeaker are restored after the phone
     * call returns to idle.
     */
    private static int dealSpeakerAndMicConnectedTime = 2000;
    private FlowWindowManager flowWindowManager;
    private Chronometer chrAudioTime;
    private Chronometer chrVideoTime;

    private boolean isFront;
    private MeetingAbnormalDialog meetingAbnormalDialog;
    private boolean isShowAudioToast = false;
    private SurfaceHolder smallLocalSurfaceHolder;
    private SelectAudioOutputDialog audioOutputDialog;
    private ConferenceHandler handler;
    /**
     * Boxed, so it stays null until first assigned; this code only ever sets it to false and
     * passes it as-is to the controller.
     */
    private Boolean isSpeakerOnBefore;
    private boolean isWiredHeadsetConnected;//有线耳机是否已连接
    private boolean isWiredHeadsetOn;
    private boolean isBluetoothConnected;
    private boolean isBluetoothOn;
    /**
     * Set whenever a Bluetooth switch is expected. The next SCO disconnect uses up the flag and is
     * treated as expected rather than as a failed connection.
     */
    private boolean autoConnect = true;
    private boolean isBluetoothOnBefore = false;

    /**
     * Handles wired plug, Bluetooth connection, active-device, adapter and SCO broadcasts. Each
     * branch updates the activity's flags first, then passes a snapshot of them to the controller.
     */
    public class HeadsetPlugReceiver extends BroadcastReceiver {
        private static final String TAG = "HeadsetPlugReceiver";
        /**
         * Set once an SCO link comes up and never cleared here, so it means "SCO was connected at
         * some point".
         */
        private boolean scoConnected ;

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_HEADSET_PLUG)) {
                if (null != audioOutputDialog && audioOutputDialog.isShowing()) {
                    audioOutputDialog.dismiss();
                }
                // Per ACTION_HEADSET_PLUG, 0 is unplugged and 1 is plugged; a missing extra
                // defaults to 0 and reads as an unplug.
                int state = intent.getIntExtra("state", 0);
                ConfLog.d(TAG, "HeadsetPlugReceiver " + "ACTION_HEADSET_PLUG" + " state:" + state + " isWiredHeadsetConnected:" + isWiredHeadsetConnected);
                if (state == 0) {
                    // An unplug with no recorded plug is ignored, so a repeated or initial unplug
                    // event does not reroute audio.
                    if (!isWiredHeadsetConnected) {
                        return;
                    }
                    isWiredHeadsetConnected = false;
                    if (isWiredHeadsetOn) {
                        isSpeakerOnBefore = false;
                    }

                    AudioOutputModeController.checkHeadSetOrBlueConnected(2, true, "HeadSetReceiver_CLOSED", isWiredHeadsetConnected, isWiredHeadsetOn, isBluetoothConnected, isBluetoothOn, isSpeakerOnBefore);
                    ConfLog.d(TAG, "onReceive Headset off");
                    // Runs after the controller call, so the controller still saw the old
                    // isWiredHeadsetOn value. Afterwards it is false, because connected is now
                    // false.
                    isWiredHeadsetOn = isWiredHeadsetConnected;
                } else if (state == 1) {
                    isWiredHeadsetConnected = true;
                    isWiredHeadsetOn = isWiredHeadsetConnected;
                    // A newly plugged wired headset takes over from Bluetooth. autoConnect keeps
                    // the SCO drop that follows from being reported as a failure.
                    if (isBluetoothOn) {
                        isBluetoothOn = false;
                        autoConnect = true;
                        isShowAudioToast = true;
                    }
                    AudioOutputModeController.checkHeadSetOrBlueConnected(1, true, "HeadSetReceiver_OPEN", isWiredHeadsetConnected, isWiredHeadsetOn, isBluetoothConnected, isBluetoothOn, isSpeakerOnBefore);
                    confOperateTrace(22);
                    ConfLog.d(TAG, "onReceive Headset on,isBluetoothOn=" + isBluetoothOn + ",autoConnect=" + autoConnect);
                    return;
                } else {
                    return;
                }
            } else if (action.equals(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)) {
                autoConnect = true;
                int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, (-1));
                ConfLog.d(TAG, "HeadsetPlugReceiver " + "BluetoothAdapter" + " action=" + "ACTION_CONNECTION_STATE_CHANGED" + " state:" + state);
                // From Android P on, Bluetooth switching is handled in the ACTIVE_DEVICE_CHANGED
                // branch. Here this broadcast only logs and re-arms autoConnect.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    return;
                }
                if (state == BluetoothHeadset.STATE_CONNECTED) {
                    // Uses the live SCO state rather than the broadcast state, so a connected
                    // headset without SCO audio is not treated as on.
                    isBluetoothConnected = AudioUtils.isBluetoothScoOn();
                    isBluetoothOn = isBluetoothConnected;
                    // Bluetooth wins over wired: the wired headset stays connected but stops being
                    // the active output.
                    if (isWiredHeadsetConnected && isWiredHeadsetOn) {
                        isWiredHeadsetOn = false;
                    }
                    AudioOutputModeController.checkHeadSetOrBlueConnected(3, true, "BlueReceiver_OPEN", isWiredHeadsetConnected, isWiredHeadsetOn, isBluetoothConnected, isBluetoothOn, isSpeakerOnBefore);
                    confOperateTrace(23);
                    ConfLog.d(TAG, "onReceive Bluetooth on");
                } else if (state == BluetoothHeadset.STATE_DISCONNECTED) {
                    if (null != audioOutputDialog && audioOutputDialog.isShowing()) {
                        audioOutputDialog.dismiss();
                    }
                    ConfLog.d(TAG, "onReceive Bluetooth disconnected");
                    isBluetoothConnected = AudioUtils.isBluetoothScoOn();
                    isBluetoothOn = isBluetoothConnected;
                    AudioOutputModeController.checkHeadSetOrBlueConnected(1, true, "BlueSetReceiver_DISCONNECTED", isWiredHeadsetConnected, isWiredHeadsetOn, isBluetoothConnected, isBluetoothOn, isSpeakerOnBefore);
                }
            }else if (action.equals("android.bluetooth.headset.profile.action.ACTIVE_DEVICE_CHANGED")){
                // Mirror of the check above: before P, the connection-state branch handles this
                // instead.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    return;
                }
                // A null device is ignored. Loss of Bluetooth is covered by the adapter-off and
                // SCO branches.
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (null != device) {
                    ConfLog.d(TAG, "BLUETOOTH_HEADSET_ACTION_ACTIVE_DEVICE_CHANGED" + " device:" + device);
                    isBluetoothConnected = AudioUtils.isBluetoothScoOn();
                    isBluetoothOn = isBluetoothConnected;
                    if (isWiredHeadsetConnected && isWiredHeadsetOn) {
                        isWiredHeadsetOn = false;
                    }
                    AudioOutputModeController.checkHeadSetOrBlueConnected(3, true, "BlueReceiver_OPEN", isWiredHeadsetConnected, isWiredHeadsetOn, isBluetoothConnected, isBluetoothOn, isSpeakerOnBefore);
                    confOperateTrace(23);
                    ConfLog.d(TAG, "onReceive ACTIVE Bluetooth on");
                }
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, (-1));
                ConfLog.d(TAG, "HeadsetPlugReceiver " + "BluetoothAdapter" + " action= " + "ACTION_STATE_CHANGED" + "  state:" + state);

                if (state == BluetoothAdapter.STATE_OFF) {
                    if (null != audioOutputDialog && audioOutputDialog.isShowing()) {
                        audioOutputDialog.dismiss();
                    }
                    isBluetoothConnected = AudioUtils.isBluetoothScoOn();
                    isBluetoothOn = isBluetoothConnected;
                    AudioOutputModeController.checkHeadSetOrBlueConnected(1, true, "BlueSetReceiver_CLOSED", isWiredHeadsetConnected, isWiredHeadsetOn, isBluetoothConnected, isBluetoothOn, isSpeakerOnBefore);
                    ConfLog.d(TAG, "onReceive Bluetooth off");
                }
            } else if (AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED.equals(intent.getAction())) {
                // The default -2 separates a missing extra from SCO_AUDIO_STATE_ERROR (-1).
                int state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -2);
                ConfLog.d(TAG, "HeadsetPlugReceiver " + "BluetoothAdapter" + " action= " + "ACTION_SCO_AUDIO_STATE_UPDATED" + "  state:" + state);
                switch (state) {
                    case AudioManager.SCO_AUDIO_STATE_ERROR:
                        break;
                    case AudioManager.SCO_AUDIO_STATE_DISCONNECTED:
                        // The first disconnect after autoConnect is expected. The flag is cleared
                        // and control falls through to the check below.
                        if (autoConnect) {
                            autoConnect = false;
                        } else {
                            // A failed connection is reported only during a meeting, with
                            // Bluetooth connected and not already active before a phone call
                            // (isBluetoothOnBefore). Otherwise it is silent.
                            if (isBluetoothOnBefore || !isBluetoothConnected || !UcspManager.getInstance().isMeeting())
                                break;
                            isSpeakerOnBefore = false;
                            isWiredHeadsetOn = isWiredHeadsetConnected;
                            ToastUtil.showToast(R.string.ucsp_failed_to_connect_bluetooth);
                            // Passes false for Bluetooth-on while the isBluetoothOn field keeps
                            // its value, so only this routing decision excludes Bluetooth.
                            AudioOutputModeController.checkHeadSetOrBlueConnected(2,
                                    true, "BlueSetReceiver_SCO_DISCONNECTED", isWiredHeadsetConnected, isWiredHeadsetOn,
                                    isBluetoothConnected, false, isSpeakerOnBefore);
                            break;
                        }
                        // Reroutes only if an SCO link had actually been up.
                        if (isBluetoothConnected && scoConnected) {
                            if(UcspManager.getInstance().isMeeting()){
                                ConfLog.d(TAG, "SCO_STATE_UPDATED DISCONNECTED isBluetoothOn:"+isBluetoothOn);
                                AudioOutputModeController.checkHeadSetOrBlueConnected(2,
                                        true, "BlueSetReceiver_SCO_DISCONNECTED", isWiredHeadsetConnected, isWiredHeadsetOn,
                                        isBluetoothConnected, isBluetoothOn, isSpeakerOnBefore);
                            }
                        }
                        break;

                    case AudioManager.SCO_AUDIO_STATE_CONNECTED:
                        scoConnected = true;
                        isBluetoothConnected = true;
                        isBluetoothOn = isBluetoothConnected;
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Static with a weak reference, so queued messages do not keep a finished activity alive.
     * Messages that arrive after it is collected are dropped below.
     */
    private static class ConferenceHandler extends Handler {
        /**
         * Static, so each new handler repoints this reference for every instance.
         */
        private static WeakReference<UcspConferenceActivity> mActivity;

        private ConferenceHandler(UcspConferenceActivity activity) {
            WeakReference<UcspConferenceActivity> weakReference = new WeakReference<UcspConferenceActivity>(activity);
            mActivity = weakReference;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UcspConferenceActivity activity = mActivity.get();
            if (null == activity){
                return;
            }
            switch (msg.what) {
                case 1:
                    activity.hideLayoutInVisable();
                    break;
                /**
                 * 将会议界面移到前台
                 */
                case 220108:
                    ConfLog.d("UcspConferenceActivity", "UcspConferenceActivity ConstMsgType.MSG_Start_Calling_ACT_TO_TOP");
                    ActivityManager activityManager = (ActivityManager) activity.getSystemService(ACTIVITY_SERVICE);
                    activityManager.moveTaskToFront(activity.getTaskId(), 0);
                    break;
                case 220111:
                    ConfLog.i("UcspConferenceActivity", "[ConferenceHandler handleMessage] msg.what : " + msg.what + " arg1:" + msg.arg1);
                    EventBus.getDefault().post(new PhoneStatusEvent(msg.arg1));
                    // arg1 is posted to EventBus before local handling. For 1, records that
                    // Bluetooth was in use so a later SCO drop is not reported as a failure.
                    if (msg.arg1 == 1) {
                        if (activity.isBluetoothOn && activity.isBluetoothConnected) {
                            activity.isBluetoothOnBefore = true;
                        }
                    } else if (msg.arg1 == 2) {
                        //如果不在p2p，则当前为语音通话时
                        if (!UcspManager.getInstance().isP2P() && UcspManager.getInstance().getCurrentMediaType() == 1) {
                            UcspManager.getInstance().setIsAway(true);
                            activity.pauseVoice();
                            UcspManager.getInstance().mediaSessionInterrupt(true);
                            if (!activity.isFront && activity.flowWindowManager != null && activity.chrAudioTime != null) {
                                activity.flowWindowManager.updateFlowWindowWhenStartConference(FlowWindowManager.FLOWMODE_NORMAL);
                            }
                        } else if
                        (!UcspManager.getInstance().isP2P() && UcspManager.getInstance().getCurrentMediaType() == 2) {
                            UcspManager.getInstance().setIsAway(true);
                            activity.pauseVoice();
                            UcspManager.getInstance().mediaSessionInterrupt(true);
                            if (!activity.isFront && activity.flowWindowManager != null && activity.chrVideoTime != null) {
                                activity.flowWindowManager.updateFlowWindowWhenStartConference(FlowWindowManager.FLOWMODE_NORMAL);
                            }
                            // Only the type-2 path also shows the abnormal-meeting dialog.
                            if(activity.meetingAbnormalDialog != null){
                                activity.meetingAbnormalDialog.show();
                                activity.meetingAbnormalDialog.changeButtonColor(false);
                            }

                        }
                    } else if (msg.arg1 == 0) {
                        // The log labels arg1 0 as CALL_STATE_IDLE.
                        ConfLog.i("UcspConferenceActivity", "[ConferenceHandler handleMessage] CALL_STATE_IDLE  isIsSpeakerON:" + UcspManager.getInstance().isIsSpeakerON());
                        if (!UcspManager.getInstance().isP2P() && UcspManager.getInstance().getCurrentMediaType() == 1) {
                            UcspManager.getInstance().mediaSessionInterrupt(false);
                        } else if (!UcspManager.getInstance().isP2P() && UcspManager.getInstance().getCurrentMediaType() == 2) {
                            UcspManager.getInstance().mediaSessionInterrupt(false);
                        }
                        // The away flag set by the arg1 2 branch is not cleared in this handler,
                        // so after such an interruption this output reset is skipped.
                        if (!UcspManager.getInstance().isIsAway()) {
                            activity.handler.postDelayed(activity::resetAudioOutputMethod, dealSpeakerAndMicConnectedTime);
                        }

                        // The loudspeaker is reopened after the same 2 s delay, whether or not the
                        // away flag is set.
                        if (UcspManager.getInstance().isIsSpeakerON()) {
                            activity.handler.postDelayed(() -> {
                                UcspManager.getInstance().openOrCloseLoudSpeaker(1);
                            }, dealSpeakerAndMicConnectedTime);
                        }
                    }
                    break;

                case 290105:
                    ConfLog.i("UcspConferenceActivity", "[ConferenceHandler handleMessage] msg.what : " + msg.what);
                    activity.dealConferenceConnected(false);
                    break;

                case 290110:
                    ConfLog.i("UcspConferenceActivity", "[ConferenceHandler handleMessage] msg.what : " + msg.what);
                    //设置无相机图片
                    ImageUtils.setNoCameraImg(activity);
                    // 640 x 360 is a 16:9 size.
                    CameraGrabber.setNoCameraImgSize(640, 360);
                    break;

            }
        }
    }

    //本地画面回调
    public class LocalCallBack implements SurfaceHolder.Callback {
        public boolean noRefresh;
        private boolean isNeedReset;

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            ConfLog.i("UcspConferenceActivity", "LocalCallBack surfaceCreated");
            // Forces the first surfaceChanged after creation to reopen the camera even while
            // orientation is changing; cleared at the end of surfaceChanged.
            isNeedReset = true;
            getUcspManager().setLocalSurface(UcspConferenceActivity.this, holder, 3);
            UcspManager.getInstance().setCameraGrabberPriviewRotation(UcspManager.getInstance().getCurrentOrientation());
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            ConfLog.i("UcspConferenceActivity", "LocalCallBack surfaceChanged isCameraOpen:" + getUcspManager().isCameraOpen() + " isUserClosedCamera:" + getUcspManager().isUserClosedCamera() + " OrientationChanging:" + getUcspManager().isOrientationChanging() + " noRefresh:" + noRefresh + " isNeedReset:" + isNeedReset);
            // In a meeting: user-closed camera gives 0. An open camera gives 3, but during
            // rotation only on the first change after creation. A camera not open gives 3.
            if (getUcspManager().isMeeting()) {
                if (getUcspManager().isUserClosedCamera()) {
                    getUcspManager().openOrCloseCamera(0);
                } else if (getUcspManager().isCameraOpen()) {
                    if (!getUcspManager().isOrientationChanging()) {
                        getUcspManager().openOrCloseCamera(3);
                    } else if (isNeedReset) {
                        getUcspManager().openOrCloseCamera(3);
                    }
                } else {
                    getUcspManager().openOrCloseCamera(3);
                }
            }
            // Both flags are reset even outside a meeting, so the orientation-changing flag never
            // outlives one surface change.
            isNeedReset = false;
            getUcspManager().setOrientationChanging(false);
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            ConfLog.i("UcspConferenceActivity", "LocalCallBack surfaceDestroyed smallLocalSurfaceHolder:" + smallLocalSurfaceHolder + " holder:" + holder);
            // Called only when the user has not closed the camera.
            if (!getUcspManager().isUserClosedCamera()) {
                getUcspManager().openOrCloseCamera(0);
            }
        }

        public boolean isNoRefresh() {
            return noRefresh;
        }

        public void setNoRefresh(boolean noRefresh) {
            this.noRefresh = noRefresh;
        }

    }

    /**
     * 远端画面回调
     */
    private class RemoteCallBack implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            ConfLog.d("UcspConferenceActivity", "surfaceCreated");
            // Runs on the conference single-thread executor, so the wait does not block the UI
            // thread.
            ThreadUtil.executeConfLocalSingle(() -> {
                try {
                    // Waits 300 ms before attaching the remote surface. An interrupt only shortens
                    // the wait; the surface is still set.
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                getUcspManager().setRemoteSurface(holder.getSurface(), 3);
            });
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            ConfLog.d("UcspConferenceActivity", "surfaceChanged");
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            ConfLog.d("UcspConferenceActivity", "surfaceDestroyed");
        }
    }
}
