/*
 * Requests and abandons audio focus for voice communication and reacts to focus changes. Below
 * Android O it uses the listener-based AudioManager calls; from O on it uses one AudioFocusRequest
 * built in the constructor, which accepts delayed gain and routes changes back to this object.
 * Regaining focus re-enables the speaker through MediaControlAgentNative and every loss is
 * ignored; without a context, request and abandon do nothing.
 */
package com.talletia.ucsp.vtcoresdk.jni.media.refact;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;

import com.talletia.ucsp.vtcoresdk.jni.MediaControlAgentNative;

/**
 * 获得和处理音频焦点变化状态
 */
public class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {
    private static final String TAG = "AudioFocusHelper";
    /**
     * May be null; every log call checks it first.
     */
    private ClientAudioBridgeListener listener;
    AudioManager audioManager;
    AudioFocusRequest focusRequest;

    public AudioFocusHelper(Context context, ClientAudioBridgeListener listener) {
        this.listener = listener;
        if (context != null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // AUDIOFOCUS_GAIN——>长期或未知的焦点获取
            // AUDIOFOCUS_GAIN_TRANSIENT——>短暂的焦点获取
            // AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK——>短暂的焦点获取，播放不要求被暂停（比如导航）
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build();
            // Built only on O and later, so it stays null on older releases, where the legacy
            // calls are used instead.
            focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(audioAttributes)
                    .setAcceptsDelayedFocusGain(true)
                    .setOnAudioFocusChangeListener(this)
                    .build();
        }
    }

    public void abandonAudioFocus() {
        if (audioManager != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                // The legacy abandon passes this object, the same listener given to the legacy
                // request.
                audioManager.abandonAudioFocus(this);
            } else if (focusRequest != null) {
                audioManager.abandonAudioFocusRequest(focusRequest);
            }
        }
    }

    public void requestAudioFocus() {
        if (audioManager != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                audioManager.requestAudioFocus(this, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN);
            } else {
                if (focusRequest == null) {
                    if (listener != null) {
                        listener.dealLog(TAG, "requestAudioFocus focusRequest is null,so return");
                    }
                    return;
                }
                // Because delayed gain is accepted, the code may report a delayed grant, with
                // focus arriving later through onAudioFocusChange.
                int requestCode = audioManager.requestAudioFocus(focusRequest);
                if (listener != null) {
                    listener.dealLog(TAG, "requestAudioFocus focusRequest requestCode:" + requestCode);
                }
            }
        }
    }

    private void resumeVoice() {
        if (listener != null) {
            listener.dealLog(TAG, "resumeVoice");
        }
        MediaControlAgentNative.setSpeakerEnabled(true);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (listener != null) {
            listener.dealLog(TAG, "onAudioFocusChange focusChange:" + focusChange);
        }
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN: // 重新获得焦点
                // Focus regained, including after a delayed grant, turns the speaker back on.
                resumeVoice();
                break;
            case AudioManager.AUDIOFOCUS_LOSS: // 永久丢失焦点，如被其他播放器抢占
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT: // 短暂丢失焦点，如来电
            // Every loss kind falls through to break, so nothing is paused or ducked.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK: // 短暂丢失焦点，可降低音量继续播放
                break;
            default:
                break;
        }
    }
}
