/*
 * Mutable AudioRecord settings with defaults for 16 kHz mono 16-bit voice-communication capture.
 * obtain copies them, and equals and hashCode compare them by value.
 */
package com.talletia.ucsp.vtcoresdk.jni.media.refact;

import android.media.AudioFormat;
import android.media.MediaRecorder;

import java.util.Objects;

/**
 * How call audio is recorded: source, rate, channels, sample format and the length of one read.
 * Two params are equal when every value is.
 */
public class RecordParams
{
    public int audioSource = MediaRecorder.AudioSource.VOICE_COMMUNICATION;
    public int sampleRateInHz = 16000;
    public int channelConfig = AudioFormat.CHANNEL_IN_MONO;
    public int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * The span of audio per read in milliseconds; at the defaults, 20 ms is 320 mono 16-bit
     * samples, or 640 bytes.
     */
    public int recordIntervalTimeMills = 20;

    public static RecordParams obtain()
    {
        return new RecordParams();
    }

    /** A copy of the given params (the defaults when null). */
    public static RecordParams obtain(RecordParams source)
    {
        // Each of the five fields is copied into a new object, so the copy and the source change
        // independently; a null source leaves the defaults.
        RecordParams params = new RecordParams();
        if (source != null)
        {
            params.audioSource = source.audioSource;
            params.sampleRateInHz = source.sampleRateInHz;
            params.channelConfig = source.channelConfig;
            params.audioFormat = source.audioFormat;
            params.recordIntervalTimeMills = source.recordIntervalTimeMills;
        }
        return params;
    }

    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof RecordParams))
        {
            return false;
        }
        RecordParams p = (RecordParams) o;
        // All five fields must match; null or an object of another type gives false.
        return audioSource == p.audioSource && sampleRateInHz == p.sampleRateInHz && channelConfig == p.channelConfig
                && audioFormat == p.audioFormat && recordIntervalTimeMills == p.recordIntervalTimeMills;
    }

    @Override
    public int hashCode()
    {
        // Uses the same five fields as equals, so params that are equal hash alike.
        return Objects.hash(audioSource, sampleRateInHz, channelConfig, audioFormat, recordIntervalTimeMills);
    }

    @Override
    public String toString()
    {
        // Constants are printed as raw ints.
        return "RecordParams{audioSource=" + audioSource + ", sampleRateInHz=" + sampleRateInHz + ", channelConfig="
                + channelConfig + ", audioFormat=" + audioFormat + ", recordIntervalTimeMills="
                + recordIntervalTimeMills + "}";
    }
}
