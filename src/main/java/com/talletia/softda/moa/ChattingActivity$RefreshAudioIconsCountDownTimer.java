/*
 * Countdown that animates the icon of one audio message. Each tick increments a counter and sends
 * tickCount % 3 to the adapter, and onFinish sends state 3 and marks the audio stopped. isPlaying
 * and isPlayingSameAudio read only that flag, and CountDownTimer.cancel does not call onFinish. So
 * a cancelled timer still reports playing.
 */
package com.talletia.softda.moa;

import android.os.CountDownTimer;

import com.talletia.softda.util.UcsLog;

class ChattingActivity$RefreshAudioIconsCountDownTimer
  extends CountDownTimer
{
  private int tickCount;
  private boolean audioStopped;
  final ChattingActivity activity;
  private String msgId;
  private boolean outgoing;
  
  /**
   * paramLong1 is the total duration and paramLong2 the tick interval in milliseconds, as
   * CountDownTimer defines them.
   */
  public ChattingActivity$RefreshAudioIconsCountDownTimer(ChattingActivity paramChattingActivity, long paramLong1, long paramLong2, String paramString, boolean paramBoolean)
  {
    super(paramLong1, paramLong2);
    this.activity = paramChattingActivity;
    this.msgId = paramString;
    this.outgoing = paramBoolean;
  }
  
  final boolean isPlaying()
  {
    UcsLog.info(ChattingActivity.logTag, "Enter into isPlaying()... ");
    boolean bool;
    if (!this.audioStopped) {
      bool = true;
    } else {
      bool = false;
    }
    UcsLog.info(ChattingActivity.logTag, "Method isPlaying() end. isPlaying=" + bool);
    return bool;
  }
  
  public boolean isPlayingSameAudio(String paramString)
  {
    UcsLog.info(ChattingActivity.logTag, "Enter into isPlayingSameAudio(msgId=" + paramString + "), this.msgId=" + this.msgId + ", isAudioHasStoped=" + this.audioStopped);
    boolean bool1 = false;
    // A null id or a finished timer both give false.
    if ((!this.audioStopped) && (paramString != null) && (paramString.equals(this.msgId))) {
      bool1 = true;
    }
    UcsLog.info(ChattingActivity.logTag, "Method isPlayingSameAudio(...), isPlayingSameAudio=" + bool1);
    return bool1;
  }
  
  public void onFinish()
  {
    UcsLog.info(ChattingActivity.logTag, "Enter into RefreshAudioIconsCountDownTimer onFinish()... ");
    this.audioStopped = true;
    if (this.activity.messageAdapter != null) {
      this.activity.messageAdapter.updateAudioIcon(this.msgId, this.outgoing, 3);
    }
  }
  
  public void onTick(long paramLong)
  {
    // Ticks 1, 2, 3 and 4 send states 1, 2, 0 and 1.
    this.tickCount += 1;
    if (this.activity.messageAdapter != null) {
      this.activity.messageAdapter.updateAudioIcon(this.msgId, this.outgoing, this.tickCount % 3);
    }
  }
}
