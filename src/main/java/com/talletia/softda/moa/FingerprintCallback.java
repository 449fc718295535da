/*
 * Receives fingerprint SDK results for the gesture lock screen. Errors and non-matches are only
 * logged, so the user can go on drawing the gesture. An identified finger unlocks the screen the
 * same way a correct gesture does.
 */
package com.talletia.softda.moa;

import com.talletia.softda.util.UcsLog;
import com.garsatec.sdk.ZTEFingerprint;

final class FingerprintCallback implements ZTEFingerprint.AuthenticationCallback
{
    final GestureCheckActivity activity;

    FingerprintCallback(GestureCheckActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onError(int errorCode, String errorMessage)
    {
        UcsLog.info(
       			"GestureCheckActivity",
       			"Enter into onError(errorCode="
       					+ errorCode
       					+ ", errorMessage="
       					+ errorMessage
       					+ ")... ");
    }

    @Override
    public void onIdentified(int fingerId, String message)
    {
        UcsLog.info(
       			"GestureCheckActivity",
       			"Enter into onIdentified(fingerId="
       					+ fingerId
       					+ ", message="
       					+ message
       					+ ")... ");
        // Same path as a correct gesture: the attempts are refilled, any pending target screen
        // opens, and then the lock closes.
        activity.passGesture();
        activity.finish();
    }

    @Override
    public void onNoMatch()
    {
        UcsLog.info("GestureCheckActivity", "Enter into onNoMatch()... ");

    }
}
