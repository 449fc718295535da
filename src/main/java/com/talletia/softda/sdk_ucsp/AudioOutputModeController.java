package com.talletia.softda.sdk_ucsp;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;

import com.talletia.softda.sdk.SdkManager;
import com.talletia.softda.sdk_ucsp.util.ConfLog;
import com.talletia.softda.sdk_ucsp.util.UcspManager;

/**
 * Which audio output the conference uses: the name of the Bluetooth headset the system routes
 * call audio to, and the route chosen from the speaker choice and the headset and Bluetooth states
 * (Bluetooth in use first, then a wired headset in use, then speaker or earpiece).
 */
public class AudioOutputModeController
{
    private static final String TAG = "AudioOutputModeController";

    /** The user chose the speaker (true) or not; a headset or Bluetooth in use then takes the audio. */
    public static void checkedVideoSpeaker(boolean speakerOn, boolean wiredHeadsetConnected, boolean wiredHeadsetOn,
                                           boolean bluetoothConnected, boolean bluetoothOn)
    {
        ConfLog.d(TAG, "checkedVideoSpeaker speakerOn:" + speakerOn + " wired:" + wiredHeadsetConnected + "/" + wiredHeadsetOn
                + " bluetooth:" + bluetoothConnected + "/" + bluetoothOn);
        if (speakerOn)
        {
            UcspManager.getInstance().openOrCloseLoudSpeaker(UcspManager.PLAY_AUDIO_MODE_SPEAKER_ON);
        }
        else if (bluetoothConnected && bluetoothOn)
        {
            UcspManager.getInstance().openOrCloseLoudSpeaker(UcspManager.PLAY_AUDIO_MODE_BLUETOOTH);
        }
        else
        {
            // with the speaker off the system plays through a plugged wired headset, else the earpiece
            UcspManager.getInstance().openOrCloseLoudSpeaker(UcspManager.PLAY_AUDIO_MODE_SPEAKER_OFF);
        }
    }

    /** The user chose the Bluetooth headset. */
    public static void dealVoiceWhenBluetoothOn(boolean wiredHeadsetConnected, boolean wiredHeadsetOn,
                                                boolean bluetoothConnected, boolean bluetoothOn)
    {
        ConfLog.d(TAG, "dealVoiceWhenBluetoothOn bluetooth:" + bluetoothConnected + "/" + bluetoothOn);
        UcspManager.getInstance().openOrCloseLoudSpeaker(bluetoothConnected
                ? UcspManager.PLAY_AUDIO_MODE_BLUETOOTH : UcspManager.PLAY_AUDIO_MODE_BLUETOOTH_OR_SPEAKER_OFF);
    }

    /** The user chose the wired headset: speaker off, so the system plays through it. */
    public static void dealVoiceWhenHeadSetOn(boolean wiredHeadsetConnected, boolean wiredHeadsetOn,
                                              boolean bluetoothConnected, boolean bluetoothOn)
    {
        ConfLog.d(TAG, "dealVoiceWhenHeadSetOn wired:" + wiredHeadsetConnected + "/" + wiredHeadsetOn);
        UcspManager.getInstance().openOrCloseLoudSpeaker(UcspManager.PLAY_AUDIO_MODE_SPEAKER_OFF);
    }

    /**
     * Sets the route after a change (state 1: the call connected or a device came, 2: a device
     * went): Bluetooth in use, else a wired headset in use, else the speaker as asked (state 1) or
     * as it was before the device came (state 2).
     */
    public static void checkHeadSetOrBlueConnected(int state, boolean openSpeaker, String from, boolean wiredHeadsetConnected,
                                                   boolean wiredHeadsetOn, boolean bluetoothConnected, boolean bluetoothOn,
                                                   Boolean speakerOnBefore)
    {
        ConfLog.d(TAG, "checkHeadSetOrBlueConnected state:" + state + " from:" + from + " openSpeaker:" + openSpeaker
                + " wired:" + wiredHeadsetConnected + "/" + wiredHeadsetOn + " bluetooth:" + bluetoothConnected + "/"
                + bluetoothOn + " speakerOnBefore:" + speakerOnBefore);
        if (bluetoothConnected && bluetoothOn)
        {
            UcspManager.getInstance().openOrCloseLoudSpeaker(UcspManager.PLAY_AUDIO_MODE_BLUETOOTH);
        }
        else if (wiredHeadsetConnected && wiredHeadsetOn)
        {
            UcspManager.getInstance().openOrCloseLoudSpeaker(UcspManager.PLAY_AUDIO_MODE_SPEAKER_OFF);
        }
        else
        {
            boolean speaker = state == 2 ? (speakerOnBefore != null && speakerOnBefore) : openSpeaker;
            UcspManager.getInstance().openOrCloseLoudSpeaker(speaker
                    ? UcspManager.PLAY_AUDIO_MODE_SPEAKER_ON : UcspManager.PLAY_AUDIO_MODE_SPEAKER_OFF);
        }
    }

    /**
     * The product name of a connected Bluetooth (SCO or A2DP) output, or null when there is none.
     */
    public static String getConnectedBluetoothName()
    {
        Context context = SdkManager.getInstance().getAppContext();
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            return null;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        for (AudioDeviceInfo device : audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS))
        {
            if (device.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO
                    || device.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP)
            {
                return String.valueOf(device.getProductName());
            }
        }
        return null;
    }
}
