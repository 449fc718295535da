package com.talletia.ucsp.vtcoresdk.jni.media.refact;

import android.content.Context;
import android.media.AudioManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Audio focus and the call audio route (speaker, earpiece, wired headset, Bluetooth) for the call
 * audio manager; tells its listeners when the focus changes.
 */
public class AudioFocusUtil implements AudioManager.OnAudioFocusChangeListener
{
    public interface OnFocusChangedListener
    {
        void onFocusChanged(int focusChange);
    }

    private final AudioManager audioManager;

    private final List<OnFocusChangedListener> listeners = new CopyOnWriteArrayList<>();

    private boolean hasFocus;

    public AudioFocusUtil(Context context)
    {
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public AudioManager getAudioManager()
    {
        return audioManager;
    }

    public boolean requestAudioFocus(int streamType, int durationHint)
    {
        hasFocus = audioManager.requestAudioFocus(this, streamType, durationHint)
                == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        return hasFocus;
    }

    /** Gives the focus back for good. */
    public void releaseAudioFocus()
    {
        audioManager.abandonAudioFocus(this);
        hasFocus = false;
        stopBluetoothSco();
        audioManager.setSpeakerphoneOn(false);
    }

    /** Gives the focus back for now, keeping the route, so the call can take it again. */
    public void tempRelease()
    {
        audioManager.abandonAudioFocus(this);
        hasFocus = false;
    }

    public boolean hasFocus()
    {
        return hasFocus;
    }

    public void connectSpeaker()
    {
        stopBluetoothSco();
        audioManager.setSpeakerphoneOn(true);
    }

    public void connectEarPiece()
    {
        stopBluetoothSco();
        audioManager.setSpeakerphoneOn(false);
    }

    /** A wired headset takes the call audio once the speaker is off. */
    public void connectHeader()
    {
        connectEarPiece();
    }

    public void connectBlueTooth()
    {
        audioManager.setSpeakerphoneOn(false);
        audioManager.startBluetoothSco();
        audioManager.setBluetoothScoOn(true);
    }

    private void stopBluetoothSco()
    {
        if (audioManager.isBluetoothScoOn())
        {
            audioManager.setBluetoothScoOn(false);
            audioManager.stopBluetoothSco();
        }
    }

    public void addOnAudioFocusChangedListener(OnFocusChangedListener listener)
    {
        if (listener != null && !listeners.contains(listener))
        {
            listeners.add(listener);
        }
    }

    public void removeOnAudioFocusChangedListener(OnFocusChangedListener listener)
    {
        listeners.remove(listener);
    }

    @Override
    public void onAudioFocusChange(int focusChange)
    {
        hasFocus = focusChange == AudioManager.AUDIOFOCUS_GAIN;
        for (OnFocusChangedListener listener : listeners)
        {
            listener.onFocusChanged(focusChange);
        }
    }
}
