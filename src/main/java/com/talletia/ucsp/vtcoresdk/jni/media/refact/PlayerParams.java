/*
 * A mutable set of AudioTrack settings with defaults for 16 kHz mono 16-bit voice-call playback.
 * obtain copies it field by field, and equals and hashCode compare it by value.
 */
package com.talletia.ucsp.vtcoresdk.jni.media.refact;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaRecorder;

import java.util.Objects;

/**
 * How call audio is played: stream, rate, channels, sample format, AudioTrack mode and the length
 * of one write. Two params are equal when every value is.
 */
public class PlayerParams
{
    public int streamType = AudioManager.STREAM_VOICE_CALL;
    public int audioSource = MediaRecorder.AudioSource.VOICE_COMMUNICATION;
    public int sampleRateInHz = 16000;
    public int channelConfig = AudioFormat.CHANNEL_OUT_MONO;
    public int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    public int playerMode = AudioTrack.MODE_STREAM;
    /**
     * The span of audio per write in milliseconds; at the defaults, 20 ms is 16000 × 0.02 = 320
     * mono 16-bit samples, or 640 bytes.
     */
    public int playIntervalTimeMills = 20;

    public static PlayerParams obtain()
    {
        return new PlayerParams();
    }

    /** A copy of the given params (the defaults when null). */
    public static PlayerParams obtain(PlayerParams source)
    {
        // A fresh object is filled, so later changes to the source or to the copy do not reach the
        // other; a null source leaves the defaults.
        PlayerParams params = new PlayerParams();
        if (source != null)
        {
            params.streamType = source.streamType;
            params.audioSource = source.audioSource;
            params.sampleRateInHz = source.sampleRateInHz;
            params.channelConfig = source.channelConfig;
            params.audioFormat = source.audioFormat;
            params.playerMode = source.playerMode;
            params.playIntervalTimeMills = source.playIntervalTimeMills;
        }
        return params;
    }

    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof PlayerParams))
        {
            return false;
        }
        PlayerParams p = (PlayerParams) o;
        // All seven fields take part; null or an object of another type is never equal.
        return streamType == p.streamType && audioSource == p.audioSource && sampleRateInHz == p.sampleRateInHz
                && channelConfig == p.channelConfig && audioFormat == p.audioFormat && playerMode == p.playerMode
                && playIntervalTimeMills == p.playIntervalTimeMills;
    }

    @Override
    public int hashCode()
    {
        // Hashes the same seven fields that equals compares, so equal params give equal hash
        // codes, as hash-based sets and maps need.
        return Objects.hash(streamType, audioSource, sampleRateInHz, channelConfig, audioFormat, playerMode,
                playIntervalTimeMills);
    }

    @Override
    public String toString()
    {
        // Each field is printed as its raw int constant, not its name.
        return "PlayerParams{streamType=" + streamType + ", audioSource=" + audioSource + ", sampleRateInHz="
                + sampleRateInHz + ", channelConfig=" + channelConfig + ", audioFormat=" + audioFormat
                + ", playerMode=" + playerMode + ", playIntervalTimeMills=" + playIntervalTimeMills + "}";
    }
}
