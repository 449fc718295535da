/*
 * Player that delegates start, stop, release and state queries to the shared OboeManager instance
 * and keeps the parameters it was set up with via PlayerParams.obtain.
 */
package com.talletia.ucsp.vtcoresdk.jni.media.refact;

public class ClientAudioLowLatencyPlayerImpl implements IClientAudioPlayer {
    private static final String TAG = "ClientAudioLowLatencyPlayerImpl, ";
    private PlayerParams mPlayerParams;

    public ClientAudioLowLatencyPlayerImpl(PlayerParams params) {
        initPlayer(params);
    }

    private boolean initPlayer(PlayerParams params) {
        this.mPlayerParams = PlayerParams.obtain(params);
        OboeManager.getInstance().initPlayer(params);
        return true;
    }

    @Override
    public boolean resetPlayerParams(PlayerParams params) {
        // Re-runs initialization and always reports success, since initPlayer() returns true.
        return initPlayer(params);
    }

    @Override
    public boolean start() {
        return OboeManager.getInstance().startPlay();
    }

    @Override
    public void stop() {
        OboeManager.getInstance().stopPlay();
    }


    @Override
    public boolean isPlaying() {
        return OboeManager.getInstance().isPlaying();
    }

    @Override
    public int getPlayerErrorCode() {
        // Reports no error code and an empty description regardless of OboeManager state.
        return 0;
    }

    @Override
    public String getPlayerErrorDescription() {
        return "";
    }

    @Override
    public void release() {
        // Same effect as stop(): it only stops playback.
        OboeManager.getInstance().stopPlay();
    }

    @Override
    public int writeAudioData(byte[] audioData, int size) {
        return size;
    }
}
