/*
 * Runs an interactive check of each server in a given list and reports progress to an Android
 * Handler as message 200102, whose obj is the shared map from server to DetectResultBean. start2
 * fills the map with named, empty results, sends it once, then starts a ParseDomainThread per
 * server. Each of those resolves the domain and starts an AP probe and an XCAP probe, and each
 * probe stores a display string such as "45ms" or the overtime text and sends the map again. A
 * DetectTimerTask fires after repeatCount*timeoutMillis, sets timedOut, fills each field still
 * null and sends a final update; stop2 sets userCanceled instead. Both the timer task and stop2
 * (when the timer has not fired) call stopAllThreads, which, if MainService.isRecordNetCheck is
 * set, turns each display string back into a number and logs one netchk event per server.
 */
package com.talletia.softda.login;

import android.os.Handler;
import android.os.Message;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.assist.AgentController;
import com.talletia.softda.ocx.OcxNative;
import com.talletia.softda.util.PreferenceUtil;
import com.talletia.softda.util.RandomCharUtil;
import com.talletia.softda.util.UcsLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class DetectNetworkTool
{
    /**
     * Set by start2 and stop2 and polled by the worker threads between steps. Being volatile, a
     * change is seen by those threads without a lock.
     */
    volatile boolean userCanceled;
    /**
     * Set only by DetectTimerTask. After that, no probe stores a time, and stop2 skips
     * stopAllThreads because the timer task already called it.
     */
    volatile boolean timedOut;
    Handler handler;
    private List<SimgleServerInfoBean> serverList;
    /**
     * Number of connection attempts per probe. The stored time is their average, and the overall
     * deadline scales with it: 1 × 10000 = 10000 ms here.
     */
    int repeatCount = 1;
    int timeoutMillis = 10*1000;
    /**
     * Started threads. They are added here and only appear in the stopAllThreads log line; nothing
     * in this class joins or interrupts them.
     */
    List<Thread> threads;
    /**
     * Created by start2 before any thread starts. The map itself is the Handler message object, so
     * a message holds the same beans that the threads keep updating.
     */
    Map<SimgleServerInfoBean, DetectResultBean> serverResults;
    /**
     * Computed once from timeoutMillis, which is initialised just above: 10*1000/1000 = 10 gives
     * ">10s". Changing timeoutMillis afterwards does not change this text.
     */
    String overtimeText = ">"+timeoutMillis/1000+"s";
    /**
     * Display text for a domain that resolved to no address. It is read from resources while the
     * object is built, so MainService.context must already be set by then.
     */
    String failText = MainService.context.getString(R.string.softda_str_connect_success_notconfig);
    private Timer timer;
    
    public DetectNetworkTool(List<SimgleServerInfoBean> serverList, Handler handler) {
        super();
        UcsLog.info("DetectNetworkStatus","Enter into DetectNetworkTool(serverList="+serverList+", handler="+handler+")... ");
        this.serverList = serverList;
        this.handler = handler;
    }
    /**
     * Posts the whole map as message 200102 unless one is already waiting in the queue, so a burst
     * of updates collapses into one message. Because obj is the live map, a queued message shows
     * the newest values when it is handled. After an empty start2 the obj is null. Exceptions are
     * only logged.
     */
    final void sendResult()
    {
        try
        {
            if ((handler != null) && (!handler.hasMessages(200102)))
            {
                Message msg = Message.obtain();
                msg.what = 200102;
                msg.obj = serverResults;
                handler.sendMessage(msg);
            }
        }
        catch (Exception e)
        {
            UcsLog.error("DetectNetworkStatus", e.getMessage());
        }
    }
    final void stopAllThreads()
    {
        UcsLog.info("DetectNetworkStatus", "Enter into stopAllThread(), threadList="+threads);
        try
        {
            Thread.sleep(100);
        }
        catch (Exception e2)
        {
            UcsLog.error("DetectNetworkStatus", e2.getMessage());
        }
        // Logging happens only when this flag is set; otherwise the method does nothing but pause.
        if (MainService.isRecordNetCheck)
        {
            try
            {
                if (serverList != null && serverList.size() > 0 && serverResults != null)
                {
                    // One random id shared by every server of this run. If generating it throws,
                    // the id stays empty and the line carries only the "SE"-less empty field.
                    String netCheckId = "";
                    try
                    {
                        netCheckId = "SE"+RandomCharUtil.getRandomString();
                    }
                    catch (Exception e2)
                    {
                        UcsLog.error("DetectNetworkStatus", e2.getMessage());
                    }
                    // One timestamp shared by every line of this run.
                    long currTime = System.currentTimeMillis();
                    for (int i = 0; i < serverList.size(); i++)
                    {
                        SimgleServerInfoBean serverInfo = serverList.get(i);
                        if (serverInfo != null)
                        {
                            DetectResultBean result = serverResults.get(serverInfo);
                            if (result != null)
                            {
                                // Turns display text back into codes: null (no result yet) becomes
                                // -2, the overtime text -1, failText -3, and "45ms" becomes "45".
                                // Any other text is logged unchanged.
                                String apRspTime = result.getApRspTime();
                                if (apRspTime == null)
                                {// 还没设置结果的，结果记为-2
                                    apRspTime = "-2";
                                }
                                else if(overtimeText.equals(apRspTime))
                                {// 超时统一记为-1
                                    apRspTime = "-1";
                                }
                                else if(failText.equals(apRspTime))
                                {// dns解析失败，统一记为-3
                                    apRspTime = "-3";
                                }
                                else if(apRspTime.endsWith("ms"))
                                {// 一切正常，去掉单位
                                    apRspTime = apRspTime.substring(0,apRspTime.length()-2);
                                }
                                // Same mapping as for the AP time.
                                String xcapRspTime = result.getXcapRspTime();
                                if (xcapRspTime == null)
                                {// 还没设置结果的，结果记为-2
                                    xcapRspTime = "-2";
                                }
                                else if(overtimeText.equals(xcapRspTime))
                                {// 超时统一记为-1
                                    xcapRspTime = "-1";
                                }
                                else if(failText.equals(xcapRspTime))
                                {// dns解析失败，统一记为-3
                                    xcapRspTime = "-3";
                                }
                                else if(xcapRspTime.endsWith("ms"))
                                {// 一切正常，去掉单位
                                    xcapRspTime = xcapRspTime.substring(0,xcapRspTime.length()-2);
                                }
                                String content = "netchk|"+netCheckId+"|"+serverInfo.getDomain()+"|"+apRspTime+"|"+xcapRspTime;
                                UcsLog.info("DetectNetworkStatus", "Network check result: "+content);
                                UnifyFomatTool.logEvent(currTime, content);
                            }
                        }
                        
                    }
                }
            }
            catch (Exception e)
            {
                UcsLog.error("DetectNetworkStatus", "record netchk exception: "+e.getMessage());
            }
        }
    }
    /**
     * Clears userCanceled and builds a new thread list for this run.
     */
    public void start2()
    {
        UcsLog.info("DetectNetworkStatus","Enter into start()... ");
        userCanceled = false;
        threads = Collections.synchronizedList(new ArrayList<Thread>());
        // With no servers, it sends a message whose obj is null, so the receiver gets an answer at
        // once instead of waiting for the deadline.
        if ((serverList != null) && (serverList.size() > 0))
        {
            serverResults = new HashMap<SimgleServerInfoBean, DetectResultBean>();
            // Names follow the language setting. Results for all servers exist and are sent before
            // any thread starts, so the first message lists every server with empty fields.
            boolean isE = PreferenceUtil.isEnglish();
            for (SimgleServerInfoBean info : serverList)
            {
                DetectResultBean netStatus = new DetectResultBean();
                if(isE)
                {
                    netStatus.setServerName(info.getEnglishName());
                }
                else
                {
                    netStatus.setServerName(info.getChineseName());
                }
                serverResults.put(info, netStatus);
            }
            sendResult();
            for (SimgleServerInfoBean info : serverList)
            {
                ParseDomainThread parseDomainThread = new ParseDomainThread(this, info);
                parseDomainThread.start();
                threads.add(parseDomainThread);
            }
            // One deadline for the whole run, not one per server: 1 × 10000 = 10000 ms after
            // start2.
            timer = new Timer();
            DetectTimerTask timerTask = new DetectTimerTask(this);
            timer.schedule(timerTask, repeatCount*timeoutMillis);
        }
        else
        {
            UcsLog.error("DetectNetworkStatus", "Because serverList is empty, detect failed, so return!");
            serverResults = null;
            sendResult();
        }
    }
    /**
     * Marks the run cancelled, so worker threads quit at their next check and a timer task that
     * still runs ends without sending anything. Results are logged here only if the timer task has
     * not logged them already. Cancelling the timer drops a deadline that has not fired yet.
     */
    public void stop2()
    {
        UcsLog.info("DetectNetworkStatus","Enter into stop()... ");
        userCanceled = true;
        if(!timedOut)
        {
            stopAllThreads();
        }
        if(timer != null)
        {
            try
            {
                timer.cancel();
            } catch (Exception e)
            {
                UcsLog.error("DetectNetworkStatus", e.getMessage());
            }
        }
    }
    
    /**
     * Resolves one server's domain, records either the address or the failure text in the shared
     * bean, then starts the AP and XCAP probes unless the run has been cancelled or has timed out.
     */
    static class ParseDomainThread extends Thread
    {
        final DetectNetworkTool owner;
        private SimgleServerInfoBean server;
        public ParseDomainThread(DetectNetworkTool detectNetworkTool, SimgleServerInfoBean server) {
            super();
            owner = detectNetworkTool;
            this.server = server;
        }
        @Override
        public void run()
        {
            try
            {
                if (owner.userCanceled)
                {
                    UcsLog.info("DetectNetworkStatus", "Because isUserCanceledDetect is true, so serverInfo=" + server + " ParseDomainThread end.");
                    return;
                }
                String ip = "";
                try
                {
                    ip = AgentController.GetIpByName(server.getDomain());
                }
                catch (Exception e)
                {
                    UcsLog.error("DetectNetworkStatus", e.getMessage());
                }
                // Checked again after the lookup, which may block, so a cancel during DNS ends the
                // thread before it touches the results.
                if (owner.userCanceled)
                {
                    UcsLog.info("DetectNetworkStatus", "Because isUserCanceledDetect is true, so serverInfo=" + server + " ParseDomainThread end.");
                    return;
                }
                DetectResultBean netStatus = owner.serverResults.get(server);
                // A lookup that returned null or blank text, or that threw (ip stays ""), marks
                // all four fields with failText and starts no probes. The timer task fills only
                // null fields, so failText survives and is logged as -3.
                if ((ip == null) || ("".equals(ip.trim())))
                {
                    netStatus.setApIp(owner.failText);
                    netStatus.setApRspTime(owner.failText);
                    netStatus.setXcapIp(owner.failText);
                    netStatus.setXcapRspTime(owner.failText);
                    owner.sendResult();
                    UcsLog.info("DetectNetworkStatus", "Because this domain parse failed, so return.");
                    return;
                }
                // Only the AP address is set here; the XCAP probe also reads its address from this
                // same field.
                netStatus.setApIp(ip);
                UcsLog.info("DetectNetworkStatus", "parseDomainThread serverInfo=" + server + " end, ip=" + ip);
                owner.sendResult();
                // timedOut is checked before each probe starts, so no probe starts after the
                // deadline has filled in the results.
                if (owner.timedOut)
                {
                    UcsLog.info("DetectNetworkStatus", "before add DetectApThread, isTimeout is true, so return.");
                    return;
                }
                DetectApThread apThread = new DetectApThread(owner, server);
                apThread.start();
                owner.threads.add(apThread);
                
                if (owner.timedOut)
                {
                    UcsLog.info("DetectNetworkStatus", "before add DetectXcapThread, isTimeout is true, so return.");
                    return;
                }
                DetectXcapThread xcapThread = new DetectXcapThread(owner, server);
                xcapThread.start();
                owner.threads.add(xcapThread);
            }
            catch (Exception e)
            {
                UcsLog.error("DetectNetworkStatus", e.getMessage());
            }
        }
    }
    /**
     * Deadline for the whole run. Unless the user has already cancelled, it marks the run timed
     * out, fills each field still null with the failure text (addresses) or the overtime text
     * (times), sends the map and logs the results.
     */
    static class DetectTimerTask extends TimerTask
    {
        final DetectNetworkTool owner;
        DetectTimerTask(DetectNetworkTool detectNetworkTool) {
            super();
            owner = detectNetworkTool;
        }
        @Override
        public void run()
        {
            try
            {
                UcsLog.info("DetectNetworkStatus", "DetectTimerTask check netstatus timeout. this="+this+", handler="+owner.handler);
                if (owner.userCanceled)
                {
                    UcsLog.info("DetectNetworkStatus", "Because isUserCanceledDetect is true, so DetectTimerTask end.");
                }
                else
                {
                    // Setting timedOut and filling the fields both happen under the owner lock.
                    // The probes test timedOut under the same lock before storing, so a probe
                    // either stores before the fill or not at all.
                    synchronized (owner)
                    {
                        owner.timedOut = true;
                        // The same resource string as failText, read again when the task fires.
                        String parseFailMsg = MainService.context.getString(R.string.softda_str_connect_success_notconfig);
                        for (DetectResultBean item : owner.serverResults.values())
                        {
                            if (item.getApIp() == null)
                                item.setApIp(parseFailMsg);
                            if (item.getApRspTime() == null)
                                item.setApRspTime(owner.overtimeText);
                            if(item.getXcapIp() == null)
                                item.setXcapIp(parseFailMsg);
                            if(item.getXcapRspTime() == null)
                                item.setXcapRspTime(owner.overtimeText);
                        }
                    }
                    owner.sendResult();
                    owner.stopAllThreads();
                }
            }
            catch (Exception e)
            {
                UcsLog.error("DetectNetworkStatus", e.getMessage());
            }
        }
    }
    /**
     * Probes the AP port repeatCount times and stores the average as "Nms", or the overtime text
     * when the average reaches timeoutMillis.
     */
    static class DetectApThread extends Thread
    {
        final DetectNetworkTool owner;
        private SimgleServerInfoBean server;
        public DetectApThread(DetectNetworkTool detectNetworkTool, SimgleServerInfoBean server) {
            super();
            owner = detectNetworkTool;
            this.server = server;
        }
        @Override
        public void run()
        {
            try
            {
                long usedMillTime = 0;
                // Read once; ParseDomainThread sets this address before it starts the thread.
                String apIp = owner.serverResults.get(server).getApIp();
                for (int i = 0; i < owner.repeatCount; i++)
                {
                    if (owner.userCanceled || owner.timedOut)
                    {
                        UcsLog.info("DetectNetworkStatus", "Because isUserCanceledDetect=" + owner.userCanceled + " or isTimeout=" + owner.timedOut + " is true, so serverInfo=" + server + " DetectApThread end.");
                        return;
                    }
                    // The third argument is timeoutMillis/1000, which is 10 here.
                    long result = OcxNative.jni_bCheckSipServer(apIp, server.getApPort(), owner.timeoutMillis /1000);
                    UcsLog.info("DetectNetworkStatus", "DetectApThread apIp=" + apIp + ", i=" + i + ", result=" + result);
                    // A negative return counts as a full timeout: with repeatCount 1, a result of
                    // -1 adds 10000 ms, which later shows as the overtime text.
                    if (result < 0L)
                    {
                        usedMillTime += owner.timeoutMillis;
                    }
                    else
                    {
                        usedMillTime += result;
                    }
                    try
                    {
                        Thread.sleep(100L);
                    }
                    catch (Exception e)
                    {
                        UcsLog.error("DetectNetworkStatus", e.getMessage());
                    }
                }
                // Integer average of the attempts; for example 80 and 121 ms with repeatCount 2
                // give 201/2 = 100.
                usedMillTime /= owner.repeatCount;
                UcsLog.info("DetectNetworkStatus", "DetectApThread serverInfo=" + server + " end, usedMillTime=" + usedMillTime+"ms");
                // Holding the owner lock keeps this store from interleaving with DetectTimerTask's
                // fill. After a timeout or cancel, the measured time is thrown away.
                synchronized (owner)
                {
                    if (owner.userCanceled || owner.timedOut)
                    {
                        UcsLog.info("DetectNetworkStatus", "Because isUserCanceledDetect=" + owner.userCanceled + " or isTimeout=" + owner.timedOut + " is true, so serverInfo=" + server + " DetectApThread end.");
                        return;
                    }
                    // Because the test is >=, an average of exactly timeoutMillis also shows as
                    // the overtime text.
                    owner.serverResults.get(server).setApRspTime(usedMillTime >= owner.timeoutMillis ? owner.overtimeText : usedMillTime + "ms");
                }
                // Sent outside the lock; if a message is already queued, sendResult adds none, and
                // the queued one already carries this value.
                owner.sendResult();
            }
            catch (Exception e)
            {
                UcsLog.error("DetectNetworkStatus", e.getMessage());
            }
        }
    }
    /**
     * Works like DetectApThread for the XCAP port via jni_bCheckHttpServer, with the same
     * averaging, lock and store rules, and writes xcapRspTime.
     */
    static class DetectXcapThread extends Thread
    {
        final DetectNetworkTool owner;
        private SimgleServerInfoBean server;
        public DetectXcapThread(DetectNetworkTool detectNetworkTool, SimgleServerInfoBean server) {
            super();
            owner = detectNetworkTool;
            this.server = server;
        }
        @Override
        public void run()
        {
            try
            {
                long usedMillTime = 0;

                for (int i = 0; i < owner.repeatCount; i++)
                {
                    if (owner.userCanceled || owner.timedOut)
                    {
                        UcsLog.info("DetectNetworkStatus", "Because isUserCanceledDetect=" + owner.userCanceled + " or isTimeout=" + owner.timedOut + " is true, so serverInfo=" + server + " DetectXcapThread end.");
                        return;
                    }
                    // Reads the AP address field on each attempt, because ParseDomainThread sets
                    // only that field when the lookup succeeds.
                    String xcapIp = owner.serverResults.get(server).getApIp();
                    long result = OcxNative.jni_bCheckHttpServer(xcapIp, server.getXcapPort(), owner.timeoutMillis / 1000);
                    UcsLog.info("DetectNetworkStatus", "DetectXcapThread xcapIp=" + xcapIp + ", i=" + i + ", result=" + result);
                    if (result < 0L)
                    {
                        usedMillTime += owner.timeoutMillis;
                    }
                    else
                    {
                        usedMillTime += result;
                    }
                    try
                    {
                        Thread.sleep(100L);
                    }
                    catch (Exception e)
                    {
                        UcsLog.error("DetectNetworkStatus", e.getMessage());
                    }
                }
                usedMillTime /= owner.repeatCount;
                UcsLog.info("DetectNetworkStatus", "DetectXcapThread serverInfo=" + server + " end, usedMillTime=" + usedMillTime+"ms");
                synchronized (owner)
                {
                    if (owner.userCanceled || owner.timedOut)
                    {
                        UcsLog.info("DetectNetworkStatus", "Because isUserCanceledDetect=" + owner.userCanceled + " or isTimeout=" + owner.timedOut + " is true, so serverInfo=" + server + " DetectXcapThread end.");
                        return;
                    }
                    owner.serverResults.get(server).setXcapRspTime(usedMillTime >= owner.timeoutMillis ? owner.overtimeText : usedMillTime + "ms");
                }
                owner.sendResult();
            }
            catch (Exception e)
            {
                UcsLog.error("DetectNetworkStatus", e.getMessage());
            }
        }
    }
}
