/*
 * Records a voice message from the microphone into an AMR file on external storage while a
 * full-screen dialog is shown, reporting progress and results to a caller-supplied Handler as
 * numbered messages. The singleton's startRecord cancels any earlier recording, shows the dialog
 * and starts a RecordThread. That thread checks storage, fills an ImMessage and starts
 * MediaRecorder, then runs a Looper so a TimerCounter can tick every 200 ms for at most 60 s.
 * endRecord finishes the recording and sends the filled message if its rounded length reaches one
 * second; killRecord or the back key cancels it without a result. Both stop paths shut the
 * recorder, timer and looper under the thread's lock.
 */
package com.talletia.softda.media;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaRecorder;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.util.DateFormatUtil;
import com.talletia.softda.util.ImUtil;
import com.talletia.softda.util.RandomCharUtil;
import com.talletia.softda.util.SdcardChecker;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;

import java.io.IOException;

public class RecordMsgTool 
{	
	/**
	 * Upper bound in seconds: the timer counts down from this, and getElapsedSeconds measures
	 * against it.
	 */
	private static final int MAX_RECORD_SECOND = 60;
	
	/**
	 * Recordings whose rounded length is below this are reported with 210102 instead of being
	 * sent.
	 */
	private static final int MIN_RECORD_SECOND = 1;
	
    /**
     * Error codes sent with message 210101; the dialog and storage codes travel in arg1, the
     * exception codes in obj.
     */
    private static final int RECORD_CREATE_DLG_ERROR = 1;

    private static final int RECORD_IO_EXCEPTION = 6;

    private static final int RECORD_SDCARD_NO_FREE_SPACE = 4;

    private static final int RECORD_SDCARD_NOT_MOUNT = 2;

    private static final int RECORD_SDCARD_READONLY = 3;

    private static final int RECORD_STATE_ILLEGAL = 5;

    private static final int RECORD_UNKNOW_EXCEPTION = 9;
    
    public static final String TAG = "RecordMsgTool";
    
    public static RecordMsgTool instance = null;
    
    private Context actContext;

    /**
     * Thread of the current recording; replaced on each startRecord and used by endRecord and
     * killRecord to stop it.
     */
    private RecordThread recordThread;
    
    private Dialog recordingDlg;
    
    private RecordMsgTool()
    {
        
    }
    
    /**
     * Created lazily with a check, a lock on the class and a second check, so two threads racing
     * here can't both build an instance.
     */
    public static RecordMsgTool getInstance()
    {
    	if (null == instance)
    	{
    		synchronized (RecordMsgTool.class) 
    		{
    			if (null == instance)
    			{
    				instance = new RecordMsgTool();
    			}
			}
    	}
    	
    	return instance;
    }
    
    private Dialog getRecordingDlg(Context context)
    {
    	Dialog dlg = null;
    	// Only an Activity can host this dialog; for any other context null is returned and the
    	// caller must handle it.
    	if (context instanceof Activity)
    	{
    		dlg = new Dialog(context, 2131492899);
    		dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
    		dlg.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    		dlg.setContentView(2130903123);
    		dlg.setCanceledOnTouchOutside(false);
    		
    		dlg.setOnKeyListener(new DialogInterface.OnKeyListener()
            {
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
                {
                    // 处理返回键
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
                    {
                    	// Back cancels the recording; returning false leaves the key unconsumed so
                    	// the dialog's own back handling still runs.
                    	killRecord();
                    }
                    return false;
                }
            });
    	}
    	
    	return dlg;
    }
    
    // 录制结束方法
	public void endRecord()
	{
		UcsLog.d(TAG, "Enter into endRecord()... ");
		
        // recordComplete2 does nothing if the recording was already cancelled, so calling this
        // after killRecord sends no message.
        if (recordingDlg != null)
        {
        	recordingDlg.dismiss();
        }
        
        if (null != recordThread)
        {
        	recordThread.recordComplete2();
        }
		
	}
	
	// 点击取消录制操作中
	public void killRecord()
	{
		UcsLog.d(TAG, "Enter into killRecord()... ");
		
        if (recordingDlg != null)
        {
        	recordingDlg.dismiss();
        }
		
		// Cancellation sends nothing to the handler; it only stops the recorder, timer and looper.
		if (null != recordThread)
		{
			recordThread.killRecordThread2();
		}
	}

    // context是Activity主界面 ui活动要求要有对话框，所以上下文要求是Activity
	public void startRecord(Context context, Handler handler, int chatType, String number2UriOrChatroomId)
	{
		// Shuts down the previous thread's recorder, timer and looper before a new thread is
		// created.
		killRecord();

		if (context != null && context instanceof Activity)
		{
			// 比较活动对象要不要重新创建recordingDlg
			if (actContext == context && recordingDlg != null)
			{
				UcsLog.d(TAG, "actContext=" + context + " is same as last time context, so reuse recordingDlg.");
                recordingDlg.show();
			}
            else
            {
				UcsLog.d(TAG, "create new recording dlg.");
				Dialog currDlg = getRecordingDlg(context);
				// On failure the handler gets 210101 with arg1 RECORD_CREATE_DLG_ERROR and no
				// thread is started.
				if (currDlg == null)
				{
					UcsLog.d(TAG, "currDlg is null, so return.");
					if (handler != null)
					{
						Message msg = Message.obtain();
						msg.what = 210101;
						msg.arg1 = RECORD_CREATE_DLG_ERROR;
						handler.sendMessage(msg);
					}

					return;
				}
				
				this.recordingDlg = currDlg;
				this.recordingDlg.show();
            }
            
			// The timer view is found in the dialog and passed through as obj of every tick
			// message.
			View view = this.recordingDlg.findViewById(R.id.timer);
			recordThread = new RecordThread(view, handler, chatType, number2UriOrChatroomId);
            recordThread.start();
            
            
            
		}
        else
        {
        	// No thread is started for a non-Activity context and the handler receives nothing.
        	UcsLog.d(TAG, "actContext=" + context + " is not Activity context, so can not create Dialog, so return.");
        	if (null != recordingDlg)
        	{
        		recordingDlg.dismiss();
        	}
        }
        
	}
	
	private class RecordThread extends Thread
    {

        /**
         * Set by killRecordThread2 and checked by run between setup steps and by recordComplete2;
         * once true, the timer is never started and completion is skipped.
         */
        private boolean isUserCanceled;

        private MediaRecorder mediaRecorder;
        
        private ImMessage msgMediaMessage;

        private TimerCounter timerCounter;

        private Looper looper;

        private Handler handler;

        private View view;
        
        private int chatType;
        
        private String number2UriOrChatroomId;

        public RecordThread(View view, Handler handler, int chatType, String number2UriOrChatroomId)
        {
        	super();
            this.view = view;
            this.handler = handler;
            this.chatType = chatType;
            this.number2UriOrChatroomId = number2UriOrChatroomId;
            
            // Created here and filled by run; recordComplete2 later overwrites its content with
            // the length in seconds.
            this.msgMediaMessage = new ImMessage();
        }

        // 自己再写一个发消息方法
        private void sendRecordMessage(int what, Object obj, int error)
        {
        	UcsLog.d(TAG, "Enter into sendMessage(what=" + what + ", errorCode=" + error + ")... ");
            try
            {
                if (handler != null)
                {
                    Message msg = Message.obtain();
                    msg.what = what;
                    msg.obj = obj;
                    msg.arg1 = error;
                    handler.sendMessage(msg);
                }
            }
            catch (Exception e)
            {
            	UcsLog.d(TAG, "recordThreadSendMessage(...) occurred Exception: " + e.getMessage());
                e.printStackTrace();
            }
        }
        
        /**
         * 结束录音：录音时长不足1秒时通知时长过短，否则发送录音完成消息
         */
        public void recordComplete2()
        {
        	UcsLog.d(TAG, "Enter into recordComplete()... ");
        	if (isUserCanceled)
        	{
        		return;
        	}
        	// Stops the recorder before reading the length; this also sets isUserCanceled, so a
        	// second call returns at once.
        	killRecordThread2();
        	
        	int recordTimeSeconds = 0;
        	// Without a timer, which means recording never reached the timer setup, the length
        	// stays 0 and is reported as too short.
        	if (null != timerCounter)
        	{
        		recordTimeSeconds = timerCounter.getElapsedSeconds();
        	}
        	if (recordTimeSeconds < MIN_RECORD_SECOND)
        	{
        		UcsLog.d(TAG, "recordTimeSeconds=" + recordTimeSeconds + " is smaller than MIN_RECORD_SECOND=" + MIN_RECORD_SECOND + ", so return.");
        		sendRecordMessage(210102, null, 0);
        		
        		return;
        	}
            
            // 以秒单位更新消息体
        	msgMediaMessage.content = "" + recordTimeSeconds;  
            sendRecordMessage(210104, msgMediaMessage, 0);
            
            UcsLog.d(TAG, "Method recordComplete() end.");
        }

        public void killRecordThread2()
        {
        	UcsLog.d(TAG, "Enter into killRecordThread()... ");

            // Uses the same lock as the timer setup in run, so either run sees the flag and never
            // starts the timer, or this sees the timer and looper and stops them.
            synchronized (this)
            {
                isUserCanceled = true;
                if (mediaRecorder != null)
                {
                    mediaRecorder.release();
                }

                if (timerCounter != null)
                {
                    timerCounter.cancel();
                }

                if (looper != null)
                {
                    // Quitting the looper lets run leave Looper.loop in its finally block, so the
                    // thread ends.
                    looper.quit();
                }
            }
            
            UcsLog.d(TAG, "Method killRecordThread() end.");
        }

        public void run()
        {
        	UcsLog.d(TAG, "Enter into RecordThread run()... ");
        	
            try
            {
            	// 计时器需要当前线程的Looper
                Looper.prepare();
                
                msgMediaMessage.messageType = 2;
                // Not mounted at all gives NOT_MOUNT, read-only gives READONLY, and free space of
                // 10 or less gives NO_FREE_SPACE; each sends 210101 and ends the thread.
                if (!android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)
                    && !android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED_READ_ONLY))
                {
                    sendRecordMessage(210101, null, RECORD_SDCARD_NOT_MOUNT);
                    return;
                }

                if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED_READ_ONLY))
                {
                    sendRecordMessage(210101, null, RECORD_SDCARD_READONLY);
                    return;
                }

                if (SdcardChecker.getAvailableSize() <= 10)
                {
                    sendRecordMessage(210101, null, RECORD_SDCARD_NO_FREE_SPACE);
                    return;
                }

                // The path is the record directory plus the current time string plus .amr; content
                // briefly holds the file name until completion replaces it with seconds.
                msgMediaMessage.filePath = Environment.getExternalStorageDirectory() + SystemUtil.recordDir + DateFormatUtil.getCurrentTimeString() + ".amr";
                msgMediaMessage.loginUserUri = MainService.getLoginUserUri();
                // chatType 0 stores the given id as senderUri; any other value treats it as a chat
                // room and makes the login user the sender.
                if (chatType == 0)
                {
                	msgMediaMessage.senderUri = number2UriOrChatroomId;
				}
                else
                {
                	msgMediaMessage.chatRoomUri = number2UriOrChatroomId;
                	msgMediaMessage.senderUri = MainService.getLoginUserUri();
                }
                
                msgMediaMessage.msgTime = ImUtil.getMsgTime(chatType, number2UriOrChatroomId);
                msgMediaMessage.showTime = ImUtil.getShowTime(chatType, 1, number2UriOrChatroomId, msgMediaMessage.msgTime);
                msgMediaMessage.readState = 1;

                msgMediaMessage.type = 1;
                // Id is "UE", then the login account, then a random string.
                msgMediaMessage.messageId = "UE" + MainService.getLoginAccount() + RandomCharUtil.getRandomString();

                msgMediaMessage.content = com.talletia.softda.util.FileUtil.getFileName(msgMediaMessage.filePath);
                
                // MediaRecorder needs source, then format, then encoder and output file, before
                // prepare and start.
                mediaRecorder = new MediaRecorder();
                mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
                mediaRecorder.setOutputFile(msgMediaMessage.filePath);

                // The flag is checked again after each slow step, so a cancel during setup ends
                // the thread early.
                if (isUserCanceled)
                {
                	UcsLog.d(TAG, "Because isUserCanceled is true, so return.");
                    return;
                }

                mediaRecorder.prepare();
                mediaRecorder.start();

                if (isUserCanceled)
                {
                	UcsLog.d(TAG, "Because isUserCanceled is true, so return.");
                    return;
                }

                synchronized (this)
                {
                    if (isUserCanceled)
                    {
                        return;
                    }
                    looper = Looper.myLooper();
                    // Counts down 60000 ms with a tick every 200 ms, so the handler gets about
                    // five 210103 messages per second while recording.
                    timerCounter = new TimerCounter(MAX_RECORD_SECOND * 1000, 200, mediaRecorder, view, handler);
                    timerCounter.start();
                }

            }
            catch (IllegalStateException ex)
            {
            	UcsLog.d(RecordMsgTool.TAG, "record occured IllegalStateException: " + ex.getMessage());
                ex.printStackTrace();
                // The code goes in obj with arg1 0 here, unlike the storage checks above, so
                // receivers must read both fields.
                sendRecordMessage(210101, RECORD_STATE_ILLEGAL, 0);

            }
            catch (IOException ex)
            {
            	UcsLog.d(RecordMsgTool.TAG, "record occured IOException: " + ex.getMessage());
                ex.printStackTrace();
                sendRecordMessage(210101, RECORD_IO_EXCEPTION, 0);

            }
            catch (Exception ex)
            {
            	UcsLog.d(RecordMsgTool.TAG, "record occured Exception: " + ex.getMessage());
                ex.printStackTrace();
                sendRecordMessage(210101, RECORD_UNKNOW_EXCEPTION, 0);
            }
            finally
            {
                // Loops only once a timer is running, so the thread stays in its looper to
                // deliver timer callbacks; the log below runs once the looper quits.
                if (timerCounter != null)
                {
                    Looper.loop();
                }
                UcsLog.d(TAG, "Method RecordThread run() end.");
            }

        }
    }

    /**
     * 录音计时器<br>
     * 1、计时器总时长定为60s，自动停止；<br>
     * 2、相应的点击取消录音后计时器要销毁；<br>
     *
     */
	private class TimerCounter extends CountDownTimer 
	{
        private MediaRecorder recorder;
        
        private View view;
        
        private Handler handler;
        
        /**
         * Starts at the full 60000 ms, so elapsed time reads 0 until the first tick arrives.
         */
        private long millisLeft = MAX_RECORD_SECOND * 1000;

        public TimerCounter(long millisInFuture, long countDownInterval, MediaRecorder recorder, View view, Handler handler)
        {
        	super(millisInFuture, countDownInterval);
        	
        	this.recorder = recorder;
            this.view = view;
            this.handler = handler;
        }

        private int getAmplitude()
        {
            // getMaxAmplitude gives the peak since its previous call, so each tick reports the
            // peak over the last interval; 0 without a recorder.
            return recorder != null ? recorder.getMaxAmplitude() : 0;
        }
        
        // 以秒单位为返回
        public int getElapsedSeconds()
        {
        	// Example: the last tick left 58800 ms, so (60000 - 58800) / 1000.0 = 1.2, which
        	// rounds to 1 and is long enough; 59600 ms left gives 0.4, which rounds to 0 and is
        	// too short.
        	return (int)Math.round((MAX_RECORD_SECOND * 1000 - millisLeft) / 1000.0);
        }

        public void onFinish()
		{
        	UcsLog.d(TAG, "Enter into TimerCounter this=" + this + " ononFinish()... ");
        	
        	// Setting 0 makes getElapsedSeconds return the full 60; this method only notifies the
        	// handler with 210105 and does not stop the recorder itself.
        	millisLeft = 0;
			
            if (handler != null)
            {
                handler.sendEmptyMessage(210105);
            }
            
            UcsLog.d(TAG, "Method TimerCounter this=" + this + " ononFinish() end.");
        }

        public void onTick(long millseconds)
        {
        	try
        	{
        		// Remaining time is stored before notifying, so a completion read after this tick
        		// uses it.
        		millisLeft = millseconds;
            	
                if (handler != null)
                {
                    Message msg = Message.obtain();
                    msg.what = 210103;
                    msg.obj = view;
                    msg.arg1 = getAmplitude();
                    handler.sendMessage(msg);
                    
                }
        	}
        	catch (Exception e)
        	{
        		// Exceptions in a tick are only logged, so they do not propagate out of the tick.
        		UcsLog.d(TAG, "onTick(millseconds=" + millseconds + ") occured Exception: " + e.getMessage());
        	}
        }
    }
}
