/*
 * Runs the capture loop on the thread StartRecord creates. While AudioMsg.mRecordStarted holds, it
 * reads one frame of AudioMsg.iARSizePerFrame bytes and passes it to native code, or passes the
 * silent frame while muted. On any exit, normal or by a Throwable, it counts down
 * AudioMsg.Recordlatch, which StopRecord waits on before stopping the recorder.
 */
package com.talletia.softda.media;

import com.talletia.softda.util.UcsLog;

final class AudioRecordRunnable implements Runnable
{

    public void run()
    {
        UcsLog.info("mRecordPlayer", (new StringBuilder()).append("===== Audio Record Player Thread (Start) =====").append("mRecordStarted=").append(AudioMsg.mRecordStarted).toString());
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
        try
        {
            // With no recorder, each pass sleeps 10 ms and logs at most once per second, using
            // AudioMsg.AudioRecordtimeLen as the last log time.
            while(AudioMsg.mRecordStarted) 
                if(AudioMsg.mAudioRecod == null)
                {
                	//1s打印一次，不然太多了
                    if(System.currentTimeMillis() - AudioMsg.AudioRecordtimeLen > 1000L)
                    {
                        AudioMsg.AudioRecordtimeLen = System.currentTimeMillis();
                        UcsLog.debug("mRecordPlayer", "mAudioRecod is null!");
                    }
                    Thread.sleep(10L);
                } else
                if(!AudioMsg.bAudioRecording)
                    UcsLog.debug("mRecordPlayer", "[mRecordPlayer]mAudioRecod is stopped!");
                else
                    try
                    {
                        // The read happens even while muted, so the recorder keeps being drained.
                        // The captured frame is then discarded and the zero-filled frame is sent
                        // in its place.
                        int tmpReadsize = AudioMsg.mAudioRecod.read(AudioMsg.mAudioRecordInFrame, AudioMsg.iARSizePerFrame);
                        if(!AudioMsg.mRecordPause)
                            if(tmpReadsize != AudioMsg.iARSizePerFrame)
                            {
                                tmpReadsize = AudioMsg.CALL_BACK_ZIME_PutAudioInFrame(AudioMsg.mAudioRecordInFrame, tmpReadsize);
                                UcsLog.warn("mRecordPlayer", (new StringBuilder()).append("Error!iResult=").append(tmpReadsize).toString());
                            } else
                            {
                                tmpReadsize = AudioMsg.CALL_BACK_ZIME_PutAudioInFrame(AudioMsg.mAudioRecordInFrame, tmpReadsize);
                            }
                        else
                        //静音时送空帧
                        if(AudioMsg.mAudioRecordNULLInFrame != null)
                            AudioMsg.CALL_BACK_ZIME_PutAudioInFrame(AudioMsg.mAudioRecordNULLInFrame, AudioMsg.iARSizePerFrame);
                    }
                    	catch(Exception e)
                    {
                        e.printStackTrace();
                    }

        } catch(Throwable throwable)
        {
            return;
        } finally
        {
            // Runs on every exit. StartRecord creates Recordlatch before starting this thread, and
            // StopRecord blocks until this count-down.
            UcsLog.debug("mRecordPlayer", "End!");
            //通知StopRecord录音线程已结束
            AudioMsg.Recordlatch.countDown();
        }
    }

}
