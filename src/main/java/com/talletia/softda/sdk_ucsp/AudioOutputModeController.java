package com.talletia.softda.sdk_ucsp;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;

import com.talletia.softda.sdk.SdkManager;

/**
 * Which audio output the conference uses: here, the name of the Bluetooth headset the system
 * routes call audio to.
 */
public class AudioOutputModeController
{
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
