/*
 * Routes call audio between the loudspeaker, a Bluetooth SCO headset and the earpiece through the
 * platform AudioManager, reports which outputs are present, and tears the routing down again.
 * Every method first takes the application context from SdkManager and, if it is null, does
 * nothing or returns false. No state is held here, so each call reads or changes the system-wide
 * AudioManager settings directly.
 */
package com.talletia.softda.sdk_ucsp.util;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;

import com.talletia.softda.sdk.SdkManager;
import com.talletia.softda.sdk_ucsp.AudioOutputModeController;

public class AudioUtils {
    private static final String TAG="AudioUtils";

    /**
     * Intent action name for the Bluetooth headset profile's active-device change, kept here so
     * receivers can match it by this string.
     */
    public static final String BLUETOOTH_HEADSET_ACTION_ACTIVE_DEVICE_CHANGED =
            "android.bluetooth.headset.profile.action.ACTIVE_DEVICE_CHANGED";


    /**
     * Sets communication mode first, then stops any SCO link and clears the SCO flag before
     * turning the speaker on, so the SCO and speaker routes are not both requested.
     */
    public static void changeToSpeaker() {
        Context context = SdkManager.getInstance().getAppContext();

        if (context != null) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // Logs the previous mode and speaker flag so route changes can be traced.
            ConfLog.d(TAG, "changeToSpeaker oldMode:"+audioManager.getMode()+" oldIsSpeakerphoneOn:"+audioManager.isSpeakerphoneOn());

            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);

            audioManager.stopBluetoothSco();
            audioManager.setBluetoothScoOn(false);

            audioManager.setSpeakerphoneOn(true);
        }
    }

    public static void changeToBluetoothSco(){
        Context context = SdkManager.getInstance().getAppContext();
        if(context != null){
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            ConfLog.d(TAG, "changeToBluetoothSco oldMode:"+audioManager.getMode()+" oldIsSpeakerphoneOn:"+audioManager.isSpeakerphoneOn());

            // The speaker is turned off before SCO is requested, the reverse of changeToSpeaker.
            // startBluetoothSco is asynchronous, so the link may not be up when this returns.
            audioManager.setSpeakerphoneOn(false);
            audioManager.setBluetoothScoOn(true);
            audioManager.startBluetoothSco();
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        }

    }

    /**
     * The earpiece route is reached by clearing both the SCO and speaker flags rather than by
     * selecting a device.
     */
    public static void changeToReceiver() {
        Context context = SdkManager.getInstance().getAppContext();
        if (context == null) {
            return;
        }

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        ConfLog.d(TAG, "changeToReceiver oldMode:"+audioManager.getMode()+" oldIsSpeakerphoneOn:"+audioManager.isSpeakerphoneOn());

        audioManager.setBluetoothScoOn(false);
        audioManager.stopBluetoothSco();
        audioManager.setSpeakerphoneOn(false);

        // MODE_IN_COMMUNICATION exists only from API 11, so older devices fall back to
        // MODE_IN_CALL.
        if (Build.VERSION.SDK_INT >= 11) {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        } else {
            audioManager.setMode(AudioManager.MODE_IN_CALL);
        }
    }

    public static boolean isWiredHeadsetOn(){
        boolean isWiredHeadsetOn = false;
        Context context = SdkManager.getInstance().getAppContext();
        if(context != null) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // getDevices needs API 23, so older devices use the deprecated isWiredHeadsetOn query.
            if(Build.VERSION.SDK_INT < 23) {
                isWiredHeadsetOn = audioManager.isWiredHeadsetOn();
            }else{
                // Wired headsets and headphones without a microphone both count, and the first
                // match stops the scan; for example [built-in speaker, wired headphones] gives
                // true at index 1.
                AudioDeviceInfo[] devices = audioManager.getDevices(AudioManager.GET_DEVICES_ALL);
                for(int i = 0;i< devices.length;i++){
                    if(devices[i].getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET || devices[i].getType() == AudioDeviceInfo.TYPE_WIRED_HEADPHONES){
                        isWiredHeadsetOn = true;
                        break;
                    }
                }
            }
        }
        return isWiredHeadsetOn;
    }

    public static boolean isBluetoothScoOn(){
        boolean isBluetoothScoOn = false;
        Context context = SdkManager.getInstance().getAppContext();
        if(context != null) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if(Build.VERSION.SDK_INT < 23) {
                isBluetoothScoOn = audioManager.isBluetoothA2dpOn();
            }else{
                AudioDeviceInfo[] devices = audioManager.getDevices(AudioManager.GET_DEVICES_ALL);
                for(int i = 0;i< devices.length;i++){
                    // From API 23 on, the result is true only if an SCO device is listed and
                    // AudioOutputModeController also reports a connected Bluetooth name. An SCO
                    // device with a null name leaves the result false.
                    if(devices[i].getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO){
                        if(AudioOutputModeController.getConnectedBluetoothName() != null)
                        {
                            isBluetoothScoOn = true;
                            break;
                        }
                    }
                }
            }
        }

        return isBluetoothScoOn;
    }

    /**
     * Returns false when no context is available.
     */
    public static boolean isSpeakerphoneOn() {
        Context context = SdkManager.getInstance().getAppContext();

        if (context != null) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            return audioManager.isSpeakerphoneOn();
        }

        return false;
    }

    public static void release(boolean releaseMode) {
        Context context = SdkManager.getInstance().getAppContext();
        if (context != null) {
            AudioManager audioManager =
                    (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

            // SCO is cleared only if it is currently on.
            if (audioManager.isBluetoothScoOn()) {
                audioManager.setBluetoothScoOn(false);
                audioManager.stopBluetoothSco();
            }

            // Mode is reset to MODE_NORMAL only when releaseMode is true, so a caller can keep
            // communication mode. Sound effects are unloaded in both cases.
            if (releaseMode) {
                audioManager.setMode(AudioManager.MODE_NORMAL);
            }

            audioManager.unloadSoundEffects();
        }
    }

}
