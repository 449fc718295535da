/*
 * Playback loop. While AudioMsg.mConsumerStarted holds and the track exists, is initialised and is
 * playing, it pulls up to AudioMsg.iATSizePerFrame bytes from native code, copies them into
 * AudioMsg.aAudioBytes and writes them to the track unless paused. A Throwable ends the loop, and
 * every exit counts down AudioMsg.latch, which must be set before the thread runs.
 */
package com.talletia.softda.media;

import com.talletia.softda.util.UcsLog;

final class AudioTrackRunnable implements Runnable
{

    public void run()
    {
        UcsLog.info("mRunnablePlayer", (new StringBuilder()).append("===== Audio Player Thread (Start) =====").append("mConsumerStarted=").append(AudioMsg.mConsumerStarted).toString());
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
        try
        {
        	//循环从底层取音频数据播放
            while(AudioMsg.mConsumerStarted) 
                if(AudioMsg.mAudioTrack == null)
                    UcsLog.debug("mRunnablePlayer", "mAudioTrack is null!");
                else
                if(!AudioMsg.bInitAudioTrack)
                    UcsLog.debug("mRunnablePlayer", "AudioTrack has been Released!");
                else
                if(!AudioMsg.bAudioTracking)
                {
                	//没有被播放
                    UcsLog.debug("mRunnablePlayer", "AudioTrack has been Stoped!");
                } else
                {
                	//从底层获取一帧数据
                     int tmpLen = AudioMsg.CALL_BACK_ZIME_GetAudioOutFrame(AudioMsg.mAudioTrackInFrame, AudioMsg.iATSizePerFrame);
                     // A length larger than aAudioBytes makes get throw, which ends this thread
                     // through the catch below. The rewind after the copy lets the next pull start
                     // at position 0.
                     if(tmpLen > 0)
                     {
                    	//将底层得到的帧数据先转化为原始的byte[]
                         AudioMsg.mAudioTrackInFrame.get(AudioMsg.aAudioBytes, 0, tmpLen);
                         AudioMsg.mAudioTrackInFrame.rewind();//倒回此缓冲区。位置被设置为　0，而且标记被丢弃。
                         if(!AudioMsg.bAudioTrack_Pause)
                             //最后调用audioTrack存进原始数据，然后在设备上播放
                             AudioMsg.mAudioTrack.write(AudioMsg.aAudioBytes, 0, tmpLen);
                     }
                }
        } catch(Throwable throwable)
        {
            // Logs the cause and the current loop flag; the finally block still counts the latch
            // down.
            UcsLog.info("mRunnablePlayer", (new StringBuilder()).append("Audio Player Thread stopped by exception: ").append(String.valueOf(throwable)).append(" mConsumerStarted=").append(AudioMsg.mConsumerStarted).toString());
            return;
        } finally
        {
            UcsLog.debug("mRunnablePlayer", "End!");
            AudioMsg.latch.countDown();
        }
    }

}
