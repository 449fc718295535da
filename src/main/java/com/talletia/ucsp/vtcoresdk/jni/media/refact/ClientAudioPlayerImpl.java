/*
 * Plays PCM data through a platform AudioTrack built from PlayerParams. The control calls take
 * mPlayLock, and so does writeAudioData. Each control call first raises pausePlaying so that
 * writers return -1 at once instead of waiting on the lock. Setup failures are stored as a code
 * and a description, not thrown, and the manager reads them after construction or reset.
 */
package com.talletia.ucsp.vtcoresdk.jni.media.refact;

import android.media.AudioTrack;
import android.os.Build;

import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

public class ClientAudioPlayerImpl implements IClientAudioPlayer
{
    private static final String TAG = "ClientAudioPlayerImpl, ";

    private final Object mInitLock;
    private final Object mPlayLock;
    private volatile boolean isPlaying;
    /**
     * Raised before each control call takes mPlayLock. Only a successful start or an unchanged
     * reset lowers it; stop, release, a rebuild or a failed start leave it set. While it is set,
     * writeAudioData returns -1 without locking.
     */
    private volatile boolean pausePlaying;
    private AudioTrack mAudioTrack;
    private PlayerParams mPlayerParams;
    /**
     * 0 on success, 50 for a getMinBufferSize error, 71 when the constructor rejects the
     * arguments, and 84 when the new track is not initialized.
     */
    private int initPlayerErrorCode = 0;
    private String initPlayerErrorDescription = "";

    public ClientAudioPlayerImpl(PlayerParams playerParams)
    {
        this.mInitLock = new Object();
        this.mPlayLock = new Object();
        this.mPlayerParams = PlayerParams.obtain(playerParams);
        initPlayer(playerParams);
    }

    private boolean initPlayer(PlayerParams playerParams)
    {
        synchronized (mInitLock)
        {
            LoggerNative.info(TAG + "initPlayer() start");
            int playBufferSize = AudioTrack.getMinBufferSize(playerParams.sampleRateInHz, playerParams.channelConfig, playerParams.audioFormat);
            // Below API 24 a valid minimum is multiplied by 4. Negative error codes are left as
            // they are, so the check below still sees them.
            if (Build.VERSION.SDK_INT < 24 && playBufferSize > 0)
            {
                playBufferSize *= 4;
            }
            if (playBufferSize == AudioTrack.ERROR_BAD_VALUE || playBufferSize == AudioTrack.ERROR)
            {
                LoggerNative.info(TAG + "initPlayer, getMinBufferSize error " + playBufferSize);
                LoggerNative.info(TAG + "initPlayer, getMinBufferSize error playerParams = " + playerParams.toString());
                initPlayerErrorCode = 50;
                initPlayerErrorDescription = "ClientAudioPlayerImpl initPlayer() playBufferSize = " + playBufferSize + " playerParams[" + playerParams.toString() + "]";
                return false;
            }
            // For example, 16000 Hz and 40 ms gives 16000 * 40 / 1000 * 2 = 1280, and the buffer
            // is the larger of this and the minimum.
            int expectPlayBufferSize = playerParams.sampleRateInHz * playerParams.playIntervalTimeMills / 1000 * 2;
            LoggerNative.info(TAG + "initPlayer(), expectPlayLength = " + expectPlayBufferSize + ", minBufferSize = " + playBufferSize);
            playBufferSize = playBufferSize < expectPlayBufferSize ? expectPlayBufferSize : playBufferSize;
            try
            {
                mAudioTrack = new AudioTrack(playerParams.streamType, playerParams.sampleRateInHz,
                        playerParams.channelConfig, playerParams.audioFormat, playBufferSize,
                        playerParams.playerMode);
            }
            catch (IllegalArgumentException e)
            {
                LoggerNative.info(TAG + "initPlayer(), new AudioRecord IllegalArgumentException e =" + e);
                initPlayerErrorCode = 71;
                initPlayerErrorDescription = "ClientAudioPlayerImpl initPlayer(), new AudioRecord IllegalArgumentException e =" + e + " playerParams[" + playerParams + "]";
                return false;
            }
            if (mAudioTrack.getState() != AudioTrack.STATE_INITIALIZED)
            {
                LoggerNative.info(TAG + "initPlayer(), new AudioRecord error!");
                initPlayerErrorCode = 84;
                initPlayerErrorDescription = "ClientAudioPlayerImpl new AudioRecord error [AudioTrack State = " + mAudioTrack.getState() + "]";
                mAudioTrack.release();
                return false;
            }
            initPlayerErrorCode = 0;
            initPlayerErrorDescription = "";
            LoggerNative.info(TAG + "initPlayer() success");
            return true;
        }
    }

    /**
     * Skips the rebuild when the parameters are equal and the track is initialized, so playback
     * continues. Otherwise playing stops, the old track is released and a new one is built from a
     * fresh copy. After a rebuild, pausePlaying stays raised until start().
     */
    @Override
    public boolean resetPlayerParams(PlayerParams playerParams)
    {
        pausePlaying = true;
        synchronized (mPlayLock)
        {
            if (this.mPlayerParams.equals(playerParams) && mAudioTrack != null && mAudioTrack.getState() == AudioTrack.STATE_INITIALIZED)
            {
                LoggerNative.info(TAG + "resetPlayerParams(), do not need to resetPlayerParams");
                pausePlaying = false;
                return true;
            }
            LoggerNative.info(TAG + "resetPlayerParams(), need to resetPlayerParams");

            isPlaying = false;
            if (mAudioTrack != null)
            {
                mAudioTrack.release();
            }
            mPlayerParams = PlayerParams.obtain(playerParams);
            return initPlayer(playerParams);
        }
    }

    /**
     * Rebuilds the track from the stored parameters when it is missing or uninitialized. play() is
     * called only when not already playing. On failure, pausePlaying stays raised.
     */
    @Override
    public boolean start()
    {
        pausePlaying = true;
        synchronized (mPlayLock)
        {
            LoggerNative.info(TAG + "start()");
            if (mAudioTrack == null || mAudioTrack.getState() != AudioTrack.STATE_INITIALIZED)
            {
                LoggerNative.info(TAG + "start mAudioTrack == null || mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED");
                if (!initPlayer(mPlayerParams))
                {
                    LoggerNative.info(TAG + "start failed");
                    return false;
                }
            }

            if (!isPlaying)
            {
                mAudioTrack.play();
                isPlaying = true;
            }
            pausePlaying = false;
            return true;
        }
    }

    /**
     * An uninitialized track is released instead of stopped. The field keeps its reference either
     * way, so start() later checks its state to decide whether to rebuild.
     */
    @Override
    public void stop()
    {
        pausePlaying = true;
        synchronized (mPlayLock)
        {
            LoggerNative.info(TAG + "stop()");
            isPlaying = false;

            if (mAudioTrack != null)
            {
                if (mAudioTrack.getState() != AudioTrack.STATE_INITIALIZED)
                {
                    mAudioTrack.release();
                }
                else
                {
                    mAudioTrack.stop();
                }
            }
        }
    }

    /**
     * Unlike stop, this drops the track reference, so a later start() builds a new track through
     * initPlayer.
     */
    @Override
    public void release() {
        pausePlaying = true;
        synchronized (mPlayLock)
        {
            LoggerNative.info(TAG + "release()");
            isPlaying = false;
            if (mAudioTrack != null)
            {
                mAudioTrack.release();
                mAudioTrack = null;
            }
        }
    }

    @Override
    public boolean isPlaying() {
        return isPlaying;
    }

    /**
     * Returns AudioTrack.write's result for the first length bytes, or -1 while paused, when not
     * playing, or when there is no track.
     */
    @Override
    public int writeAudioData(byte[] audioData, int length)
    {
        if (pausePlaying)
        {
            return -1;
        }

        synchronized (mPlayLock)
        {
            if (isPlaying && mAudioTrack != null)
            {
                return mAudioTrack.write(audioData, 0 , length);
            } else {
                return -1;
            }
        }
    }

    @Override
    public int getPlayerErrorCode() {
        return initPlayerErrorCode;
    }

    @Override
    public String getPlayerErrorDescription() {
        return initPlayerErrorDescription;
    }

}
