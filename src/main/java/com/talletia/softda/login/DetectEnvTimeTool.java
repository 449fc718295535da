/*
 * Measures, for each server that LoginServerInfoTool lists, how long a connection to its AP port
 * and to its XCAP port takes, and writes one netchk event per server through
 * UnifyFomatTool.logEvent. startDetect starts one NetworkCheckThread per server, and each thread
 * resolves the domain with AgentController.GetIpByName. If no IP comes back, that thread logs a
 * line with -3 in both time fields at once. Otherwise it starts an AP probe thread and an XCAP
 * probe thread that share one DetectResultBean, and a DetectTimerTask fires 10000 ms later,
 * cancels both probes and logs whatever times they stored by then, with -1 for any still missing.
 * startDetect returns at once and hands no result back to its caller.
 */
package com.talletia.softda.login;

import com.talletia.softda.assist.AgentController;
import com.talletia.softda.ocx.OcxNative;
import com.talletia.softda.util.UcsLog;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * <p>检测服务器环境时间工具类</p>
 * 
 */
public class DetectEnvTimeTool
{
    /**
     * Created lazily by getInstance. The class has no other state, so the instance only serves as
     * the owner handed to the worker threads.
     */
    private static DetectEnvTimeTool instance;

    private DetectEnvTimeTool()
    {

    }

    /**
     * The unlocked null test skips the lock once the instance exists. The second test inside the
     * lock stops a thread that waited on the lock from creating another instance after a different
     * thread already created one.
     */
    public static DetectEnvTimeTool getInstance()
    {
        if (instance == null)
        {
            synchronized(DetectEnvTimeTool.class)
            {
                if(instance == null)
                {
                    instance = new DetectEnvTimeTool();
                }
            }
        }
        return instance;
    }

    /**
     * Starts the worker and returns without waiting; the DNS lookup, probing and logging all
     * happen on that thread and the timer it schedules.
     */
    private void startNetworkCheck(long currMillTime, String appIdentifyId, String serverDomain, int apPort, int xcapPort)
    {
        NetworkCheckThread networkCheckThread = new NetworkCheckThread(this, currMillTime, appIdentifyId, serverDomain, apPort, xcapPort);
        networkCheckThread.start();
    }

    /**
     * Each server gets its own independent check, and every check carries the same currMillTime
     * and appIdentifyId, so all log lines of one call share one timestamp and one id. An empty
     * list starts nothing and logs nothing.
     */
    public void startDetect(long currMillTime, String appIdentifyId)
    {
        List<SimgleServerInfoBean> serverList = LoginServerInfoTool.getInstance().getServerList();
        int serverSize = serverList.size();
        for(int i = 0;i < serverSize;i++)
        {
            SimgleServerInfoBean item = serverList.get(i);
            startNetworkCheck(currMillTime, appIdentifyId, item.getDomain(), item.getApPort(), item.getXcapPort());
        }
    }
    
    /**
     * Per-server worker: it resolves the domain, then either logs the failure itself or starts the
     * two probes and schedules the task that collects their results.
     */
    static class NetworkCheckThread extends Thread
    {
        final DetectEnvTimeTool owner;
        private long currMillTime;
        private String appIdentifyId;
        private String serverDomain;
        private int apPort;
        private int xcapPort;
        public NetworkCheckThread(DetectEnvTimeTool detectEnvTimeTool, long currMillTime, String appIdentifyId, String serverDomain, int apPort, int xcapPort) {
            super();
            owner = detectEnvTimeTool;
            this.currMillTime = currMillTime;
            this.appIdentifyId = appIdentifyId;
            this.serverDomain = serverDomain;
            this.apPort = apPort;
            this.xcapPort = xcapPort;
        }
        @Override
        public void run()
        {
            // Starts as an empty string, so a lookup that throws leaves ip empty and falls into
            // the no-IP branch below.
            String ip = "";
            try
            {
                ip = AgentController.GetIpByName(serverDomain);
            }
            catch (Exception e)
            {
                UcsLog.error("DetectEnvTimeTool", "NetworkCheckThread parse domain="+serverDomain+"occurred Exception: "+e.getMessage());
                e.printStackTrace();
            }
            // A null, empty or whitespace-only address counts as a failed lookup; for example " "
            // trims to "" and takes the -3 branch.
            boolean hasIp = ip != null && !"".equals(ip.trim());
            DetectResultBean dnsResult = new DetectResultBean();
            dnsResult.setServerName(serverDomain);
            dnsResult.setCurrMillTime(currMillTime);
            if(!hasIp)
            {// 域名解析不出IP的，不测试连接时间和结果
                dnsResult.setApIp("-3");//设置DNS解析出的IP地址
                dnsResult.setApRspTime("-3");//AP服务器连接时间
                dnsResult.setXcapIp("-3");//Xcap的IP地址
                dnsResult.setXcapRspTime("-3");//Xcap服务器连接时间
                // Logged right here because this branch starts neither probes nor a timer. The
                // fields are netchk|id|domain|apTime|xcapTime, and both times are -3.
                String content = "netchk|" + appIdentifyId + "|"+dnsResult.getServerName()+"|"+dnsResult.getApRspTime()+"|"+dnsResult.getXcapRspTime();
                UcsLog.info("DetectEnvTimeTool", "content="+content);
                UnifyFomatTool.logEvent(currMillTime, content);
            }
            else
            {
                // Both probes connect to the same resolved address and differ only in port.
                dnsResult.setApIp(ip);//设置DNS解析出的IP地址
                dnsResult.setXcapIp(ip);//Xcap的IP地址
                // Stays null only if the constructor throws; DetectTimerTask tests for null before
                // it cancels a probe.
                DetectApThread detectApThread = null;
                try
                {
                    detectApThread = new DetectApThread(owner, dnsResult, apPort);//AP服务器连接时间
                    detectApThread.start();
                }
                catch (Exception e2)
                {
                    UcsLog.error("DetectEnvTimeTool", "start DetectApThread exception: "+e2.getMessage());
                    e2.printStackTrace();
                }
                DetectXcapThread detectXcapThread = null;
                try
                {
                    detectXcapThread = new DetectXcapThread(owner, dnsResult, xcapPort);//Xcap服务器连接时间
                    detectXcapThread.start();
                }
                catch (Exception e2)
                {
                    UcsLog.error("DetectEnvTimeTool", "start DetectXcapThread exception: "+e2.getLocalizedMessage());
                    e2.printStackTrace();
                }
                // Each resolved server gets its own Timer. The task receives this timer so that it
                // can cancel it on its single run, which ends the timer's thread.
                Timer timer = new Timer();
                DetectTimerTask timerTask = new DetectTimerTask(owner, dnsResult, appIdentifyId, detectApThread, detectXcapThread);
                // Assigned before scheduling, so the task already holds the timer when it fires.
                timerTask.timer = timer;
                timer.schedule(timerTask, 10000);
            }
        }
    }
    
    /**
     * Fires once, 10000 ms after the probes start. For a resolved server it is the only code that
     * writes the netchk event, whether or not the probes have finished.
     */
    static class DetectTimerTask extends TimerTask
    {
        final DetectEnvTimeTool owner;
        private DetectResultBean result;
        private String appIdentifyId;
        private DetectApThread apThread;
        private DetectXcapThread xcapThread;
        private Timer timer;
        public DetectTimerTask(DetectEnvTimeTool detectEnvTimeTool, DetectResultBean result, String appIdentifyId, DetectApThread apThread, DetectXcapThread xcapThread) {
            super();
            owner = detectEnvTimeTool;
            this.result = result;
            this.appIdentifyId = appIdentifyId;
            this.apThread = apThread;
            this.xcapThread = xcapThread;
        }
        @Override
        public void run()
        {
            // Cancelling the timer that runs this task lets its thread end after this run instead
            // of staying idle.
            if(timer != null)
            {
                timer.cancel();
            }
            try
            {
                // cancel only sets a flag. A probe still blocked in its native call keeps running,
                // but the flag check after the call stops it from writing into result.
                if(apThread != null)
                {
                    if(!apThread.isCanceled())
                    {
                        apThread.cancel();
                    }
                }
            } 
            catch (Exception e)
            {
                UcsLog.error("DetectEnvTimeTool", "stop detectApThread="+apThread+" occurred Exception: "+e.getMessage());
                e.printStackTrace();
            }
            try
            {
                if(xcapThread != null)
                {
                    if(!xcapThread.isCanceled())
                    {
                        xcapThread.cancel();
                    }
                }
            } catch (Exception e)
            {
                UcsLog.error("DetectEnvTimeTool", "stop detectXcapThread="+xcapThread+" occurred Exception: "+e.getMessage());
                e.printStackTrace();
            }
            // Times the probes never stored are logged as -1, and stored times appear as the raw
            // number from the native call with no unit. For example, an AP time stored as "120"
            // and an XCAP time still null give netchk|id|domain|120|-1.
            String content = "netchk|" + appIdentifyId + "|"+result.getServerName()+"|"
                    + (result.getApRspTime() == null ? "-1" : result.getApRspTime())
                    + "|" + (result.getXcapRspTime() == null ? "-1" : result.getXcapRspTime());
            UcsLog.info("DetectEnvTimeTool", "content="+content);
            // Uses the timestamp passed to startDetect, not the moment this task runs.
            UnifyFomatTool.logEvent(result.getCurrMillTime(), content);
        }
    }
    
    /**
     * Probes the AP port with OcxNative.jni_bCheckSipServer and stores the returned number as text
     * in the shared result, unless it has been cancelled.
     */
    static class DetectApThread extends Thread
    {
        final DetectEnvTimeTool owner;
        /**
         * Set through cancel by DetectTimerTask on the timer thread; read by run on this thread.
         */
        private boolean canceled;
        private DetectResultBean result;
        private int port;
        public DetectApThread(DetectEnvTimeTool detectEnvTimeTool, DetectResultBean result, int port) {
            super();
            owner = detectEnvTimeTool;
            this.result = result;
            this.port = port;
        }
        public boolean isCanceled() {
            return canceled;
        }
        public void cancel()
        {
            UcsLog.info("DetectEnvTimeTool","stop DetectApThread thread="+this);
            canceled = true;
        }
        @Override
        public void run()
        {
            try
            {
                // Checked before the native call, so a probe cancelled before it started makes no
                // connection attempt.
                if(!canceled)
                {
                    // The return value is stored as it is, negative values included; nothing here
                    // turns it into -1.
                    long apRspTime = OcxNative.jni_bCheckSipServer(result.getApIp(), port, 10);
                    UcsLog.info("DetectEnvTimeTool", "IP="+result.getApIp()+", apRspTime="+apRspTime+", isUserCanceled="+canceled);
                    if(!canceled)
                    {// 完成后，设置命令执行时长时，要判断线程是否终止
                        result.setApRspTime(""+apRspTime);
                    }
                }
            } catch (Exception e)
            {
                UcsLog.error("DetectEnvTimeTool", "DetectApThread run() exception: "+e.getMessage());
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Works like DetectApThread but for the XCAP port, using jni_bCheckHttpServer and writing
     * xcapRspTime.
     */
    static class DetectXcapThread extends Thread
    {
        final DetectEnvTimeTool owner;
        private boolean canceled;
        private DetectResultBean result;
        private int port;
        public DetectXcapThread(DetectEnvTimeTool detectEnvTimeTool, DetectResultBean result, int port) {
            super();
            owner = detectEnvTimeTool;
            this.result = result;
            this.port = port;
        }
        public boolean isCanceled() {
            return canceled;
        }
        public void cancel()
        {
            UcsLog.info("DetectEnvTimeTool","stop DetectXcapThread thread="+this);
            canceled = true;
        }
        @Override
        public void run()
        {
            try
            {
                if(!canceled)
                {
                    // Same third argument of 10 as the AP probe; the result becomes the XCAP time
                    // only if no cancel arrived meanwhile.
                    long xcapRspTime = OcxNative.jni_bCheckHttpServer(result.getXcapIp(), port, 10);
                    UcsLog.info("DetectEnvTimeTool", "IP="+result.getXcapIp()+", xcapRspTime="+xcapRspTime+", isUserCanceled="+canceled);
                    if(!canceled)
                    {// 完成后，设置命令执行时长时，要判断线程是否终止
                        result.setXcapRspTime(""+xcapRspTime);
                    }
                }
            } catch (Exception e)
            {
                UcsLog.error("DetectEnvTimeTool", "DetectXcapThread run() exception: "+e.getMessage());
                e.printStackTrace();
            }
        }
    }
}
