/*
 * Sends each log call to Android's Log while UcsLog.fileLogger is null and to UcsLog once it
 * exists, and meanwhile keeps an in-memory copy of early messages. After each call, checkLogBuffer
 * either buffers the message or, the first time it finds the file logger present, writes the whole
 * buffer to it once and drops it. The level methods update UcsLog, the native OCX level and
 * LogService, and changeLogRank saves the level under "moa_log_level", which init reads back at
 * start-up.
 */
package com.talletia.egroup.util;

import android.content.Intent;
import android.util.Log;

import com.talletia.egroup.SDKInitManager;
import com.talletia.softda.LogService;
import com.talletia.softda.MainService;
import com.talletia.softda.ocx.OcxNative;
import com.talletia.softda.preference.ConfigXmlManager;
import com.talletia.softda.util.MoaGlobalVarManager;
import com.talletia.softda.util.UcsLog;

import java.util.LinkedList;

public class LogUtil {
	public final static String TAG = "LogUtil";
	/**
	 * Holds "tag msg" lines logged while UcsLog.fileLogger is null and init has not succeeded. Set to null
	 * once flushed and never recreated, so null means flushed.
	 */
	private static LinkedList<String> buffList = new LinkedList<String>();
	/**
	 * 修改日志等级<br/>
	 */
	public synchronized static void changeLogRank(int rank) {        
		i(TAG, "Enter into changeLogRank(rank=" + rank + ")... ");
		// The normalized value is used for the unchanged check and for everything stored below, so
		// an input that normalizes to the current rank changes nothing.
		rank = UcsLog.normalizeRank(Integer.valueOf(rank));
		
		if(UcsLog.getLogRank() == rank) {
			d(TAG, "log rank has no change, so return.");
			return ;
		}
		
		UcsLog.setLogRank(rank);
		
		changeOcxLogRankOnly(rank);		
		//检测UcsLog是否正在运行
		if(true == UcsLog.isRunning()) {//UcsLog is running OK, so do not need to restart, just set log rank is enough.
			d(TAG, "UcsLog is running OK, so do not need to restart, just set log rank is enough.");
		}
		else {
			UcsLog.restart();
		}
		
		// The "opertype" extra set to "restart" sets this start apart from the plain one in init,
		// which sends no extra.
		Intent i = new Intent(MoaGlobalVarManager.getAppContext(), LogService.class);
		i.putExtra("opertype", "restart");
		MoaGlobalVarManager.getAppContext().startService(i);
		// Saved as a string under the key init reads, so the new rank is applied again at the next
		// start-up.
		ConfigXmlManager.getInstance(MainService.appContext).setValue("moa_log_level", ""+rank);
		
		i(TAG, "Method changeLogRank(rank=" + rank + ") end.");		
	}
	
	public static void changeOcxLogRankOnly(int rank) {
		i(TAG, "Enter into changeOcxLogRank(rank=" + rank + ")... ");
		
		try {
			// Normalized here too because this public method may get a raw rank; any Exception
			// from the native call is only printed.
			rank = UcsLog.normalizeRank(Integer.valueOf(rank));
			OcxNative.jni_bSetOcxLogLevel(rank);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		
		i(TAG, "Method changeOcxLogRank() end.");		
	}
	
	/**
	 * 检测是否要把buffer中的内容写入日志<br/>
	 *
	 * @param buffTag
	 * @param buffLog
	 */
	private static void checkLogBuffer(String buffTag,String buffLog){
	    // Lock-free fast path: once the buffer is flushed and the file logger exists, nothing is
	    // ever buffered again.
	    if(null != UcsLog.fileLogger && null == buffList){//buffList已设置为空
            return ;
        }
        // This is the same class lock that changeLogRank and restartLog hold, so a flush cannot
        // interleave with a level change.
        synchronized (LogUtil.class) {
            // Buffers only while the file logger is absent and init has not succeeded; if init
            // succeeded with no file logger yet, the message is neither buffered nor flushed.
            if(null  == UcsLog.fileLogger  && !SDKInitManager.isInitSuccess() ){
                if(null != buffList){
                    buffList.add(buffTag+" "+buffLog);
                }
            }
            else {
                if(null != buffList && null != UcsLog.fileLogger){
                    // The flush writes through UcsLog.fileLogger directly, not through this class, so it
                    // does not call back into checkLogBuffer. Buffered lines appear after the
                    // message that triggered the flush.
                    UcsLog.fileLogger.info(TAG, "===========buffer log begin===========");
                    for(String log :buffList){
                       UcsLog.fileLogger.info(TAG, log); 
                    }
                    UcsLog.fileLogger.info(TAG, "===========buffer log end===========");
                    buffList =null;//置null表示buffList已写出
                }
            }
        }
	}
	
	public static void d(String tag, String msg) {
	    if(UcsLog.fileLogger==null){
            Log.d(tag, (null == msg ? "null" : msg));
        }
        else{
            UcsLog.d(tag, msg);
        }
	    checkLogBuffer(tag, msg);
	}
	/**
	 * log an error<br/>
	 *
	 * @param tag
	 * @param msg
	 */
	public static void e(String tag, String msg) {
	    if(UcsLog.fileLogger==null){
	        Log.e(tag, (null == msg ? "null" : msg));
	    }
	    else{
            UcsLog.e(tag, msg);
	    }
	    checkLogBuffer(tag, msg);
	}
	
	public static void f(String tag, String msg) {
	    // The "F " prefix is added before checkLogBuffer, so buffered lines from f carry it too;
	    // without a file logger they go out at info level.
	    msg="F "+msg;
	    if(UcsLog.fileLogger==null){
            Log.i(tag, msg);
        }
        else{
            UcsLog.fatal(tag, msg);
        }
	    checkLogBuffer(tag, msg);
	}
	
	public static int getLogRank(){
		i(TAG, "Enter into getLogRank()... ");
		int rank = UcsLog.getLogRank();
		i(TAG, "Method getLogRank() end. result=" + rank);		
		return rank;
	}

    public static void i(String tag, String msg) {
        if(UcsLog.fileLogger==null){
            Log.i(tag, (null == msg ? "null" : msg));
        }
        else{
            UcsLog.i(tag, msg);
        }
        checkLogBuffer(tag, msg);
    }
    
    public static void init(){
        i(TAG, "Enter into init()... ");
        try {
            // An empty string is passed when no level was saved; any Exception in this block is
            // only printed, so the calling init task does not fail.
            String levelStr = ConfigXmlManager.getInstance(MoaGlobalVarManager.getAppContext()).getValue("moa_log_level", "");
            d(TAG, "LoglevelStr="+levelStr);
            UcsLog.setLogRank(levelStr);
            UcsLog.start();
            Intent i = new Intent(MoaGlobalVarManager.getAppContext(), LogService.class);
            MoaGlobalVarManager.getAppContext().startService(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        i(TAG, "Method init() end.");
    }
    
    /**
     * 重启日志<br/>
     */
    public static void restartLog(){
        LogUtil.i(LogUtil.TAG, "Enter into restartLog()... ");
        // Unlike changeLogRank, this keeps the current rank and always sends the restart intent,
        // even when UcsLog was already running.
        synchronized (LogUtil.class) {
            changeOcxLogRankOnly(UcsLog.getLogRank());
            if(!UcsLog.isRunning()) {
                UcsLog.restart();
            }
            Intent i = new Intent(MoaGlobalVarManager.getAppContext(), LogService.class);
            i.putExtra("opertype", "restart");
            MoaGlobalVarManager.getAppContext().startService(i);
        }
        LogUtil.i(LogUtil.TAG, "Method restartLog() end.");
    }

    public static void v(String tag, String msg) {
        if(UcsLog.fileLogger==null){
            Log.v(tag, (null == msg ? "null" : msg));
        }
        else{
            // On the file path, verbose messages are written through UcsLog.d, at debug level.
            UcsLog.d(tag, msg);
        }
        checkLogBuffer(tag, msg);
    }

    public static void w(String tag, String msg) {
        if(UcsLog.fileLogger==null){
            Log.w(tag, (null == msg ? "null" : msg));
        }
        else{
            UcsLog.w(tag, msg);
        }
        checkLogBuffer(tag, msg);
    }    
}
