/*
 * Checks network reachability by opening a TCP connection to each of a set of servers: a fixed
 * list of common hosts, followed by the domains and ports taken from LoginServerInfoTool's server
 * list. check2 builds both lists and starts one CheckThread per server. Each CheckThread calls
 * getLocalIp2, which runs a SocketConnThread and waits up to timeoutMs for the socket's local
 * address, then stores that address in the server's bean. A Timer fires once after timeoutMs,
 * stops the probes, and folds the results into a bitmask and an ok flag. It then sends these in a
 * Message and may also trigger an automatic login. The timer field is shared across these steps:
 * it is non-null while a check is in progress, which makes further check2 calls return early, and
 * the timer task clears it when it finishes.
 */
package com.talletia.softda.login;

import android.os.Message;
import android.text.TextUtils;

import com.talletia.softda.MainService;
import com.talletia.softda.receiver.WatchHandler;
import com.talletia.softda.util.UcsLog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CheckServerConnTool
{
    private static final String TAG = "CheckServerConnTool";

    /**
     * Lazily created singleton, set once by getInstance under the class lock.
     */
    public static CheckServerConnTool instance;

    /**
     * One probe thread per server in commonServers then moaServers, rebuilt by every check2 call
     * and read by CheckTimerTask to cancel the probes.
     */
    List<CheckThread> checkThreads;

    /**
     * Non-null from the end of a successful check2 until CheckTimerTask's finally block resets it,
     * so it marks a check in progress.
     */
    volatile Timer timer;

    /**
     * Rebuilt by initServerList on each check; each entry's index decides its bit in the error
     * code.
     */
    List<CheckServerInfoBean> commonServers;

    /**
     * Copied from LoginServerInfoTool on each check, in list order, so indexes line up with the
     * selected domain index.
     */
    List<CheckServerInfoBean> moaServers;

    /**
     * Used both as the join wait per probe and the timer delay, and divided by 1000 to give the
     * connect timeout in seconds.
     */
    private final int timeoutMs = 5000;

    /**
     * Recorded per check2 call and only written to the final log line.
     */
    String evokedByTag;

    private CheckServerConnTool()
    {
    }

    public static CheckServerConnTool getInstance()
    {
        if (null == instance)
        {
            synchronized (CheckServerConnTool.class)
            {
                if (null == instance)
                {
                    instance = new CheckServerConnTool();
                }
            }
        }

        return instance;
    }

    /**
     * Holds one server's target and, after a successful probe, the local address used to reach it;
     * localIp stays null when the probe fails or is cancelled, and the timer task counts null or
     * empty as unreachable.
     */
    private class CheckServerInfoBean
    {
        private String domain;

        private String localIp;

        private int port;

        public CheckServerInfoBean(String domain, int port)
        {
            this.domain = domain;
            this.port = port;
        }

        public String getLocalIp()
        {
            return localIp;
        }

        public void setLocalIp(String localIp)
        {
            this.localIp = localIp;
        }

        public String getDomain()
        {
            return domain;
        }

        public int getPort()
        {
            return port;
        }

        @Override
        public String toString()
        {
            return "{" + "domain=" + domain + ", localIp=" + localIp + ", port=" + port + "}";
        }
    }

    /**
     * Drops null messages with a log line; otherwise forwards to MainService with a fixed target
     * name.
     */
    private void sendMsgToActivity(Message msg)
    {
        if (null == msg)
        {
            UcsLog.i(TAG, "sendMsgToActivity msg is null, so return.");
            return;
        }

        MainService.sendMsgToActivity(msg, "WeChatFragment");
    }

    /**
     * Runs one blocking probe for its bean so that all servers are probed in parallel rather than
     * one after another.
     */
    class CheckThread extends Thread
    {
        private CheckServerInfoBean serverInfo;

        /**
         * Volatile so that the flag set by the timer thread is seen by the probe thread without
         * locking.
         */
        private volatile boolean isUserCanceled;

        public CheckThread(CheckServerInfoBean serverInfo)
        {
            this.serverInfo = serverInfo;
        }

        public boolean isCancelled()
        {
            return isUserCanceled;
        }

        /**
         * Synchronized on the same monitor as the write in run, so once this returns the bean's
         * localIp can no longer change, and the timer task reads stable values.
         */
        public synchronized void stopThread2()
        {
            UcsLog.i(TAG, "stopThread() exec, reset isUserCanceled to true, thread=" + this);
            this.isUserCanceled = true;
        }

        @Override
        public void run()
        {
            try
            {
                if (null == serverInfo)
                {
                    UcsLog.i(TAG, "CheckThread run() because bean is null, so return. thread=" + this);
                    return;
                }

                if (isUserCanceled)
                {
                    UcsLog.i(TAG, "CheckThread run() because isUserCanceled is true, so return. thread=" + this);
                    return;
                }

                // Blocks for up to timeoutMs; returns an empty string, never null, when no address
                // was obtained.
                String localIp = getLocalIp2(serverInfo.getDomain(), serverInfo.getPort());

                // Checks the flag again under the lock because the timeout may have passed during
                // the blocking probe; a late result is thrown away.
                synchronized (this)
                {
                    if (isUserCanceled)
                    {
                        UcsLog.i(TAG, "CheckThread run() because isUserCanceled is true, so return. thread=" + this);
                        return;
                    }

                    serverInfo.setLocalIp(localIp);
                }

            }
            catch (Exception e)
            {
                UcsLog.e(TAG, "CheckThread run() exception: " + e.getMessage());
            }

        }

    }

    /**
     * timeoutSeconds 单位：秒
     */
    class SocketConnThread extends Thread
    {
        private String host;

        private int port;

        /**
         * Stays null unless every step in run succeeds; read by getLocalIp2 after its join.
         */
        private String resultLocalIp;

        private boolean isUserCanceled;

        private int timeoutSeconds;

        public SocketConnThread(String host, int port, int timeoutSeconds)
        {
            this.host = host;
            this.port = port;
            this.timeoutSeconds = timeoutSeconds;
        }

        /**
         * Only makes run return at its next flag check; a connect already under way is not
         * interrupted and still runs until its own timeout.
         */
        public void stopThread3()
        {
            UcsLog.i(TAG, "stopThread() reset isUserCanceled to true, thread=" + this);
            this.isUserCanceled = true;
        }

        public String getLocalIp()
        {
            return resultLocalIp;
        }

        @Override
        public void run()
        {
            UcsLog.i(TAG, "Enter into SocketConnThread(this=" + this + ") run(), host=" + host + ", port=" + port
                    + ", timeoutSeconds=" + timeoutSeconds);
            Socket socket = null;
            String remoteIp = null;
            String localIp = null;
            try
            {
                socket = new Socket();
                // Resolves the host by DNS; a failed lookup throws and is logged by the catch
                // below.
                InetAddress inetAddress = InetAddress.getByName(host);

                if (null == inetAddress)
                {
                    UcsLog.i(TAG, "Because inetAddress is null, so return.");
                    return;
                }

                if (isUserCanceled)
                {
                    UcsLog.i(TAG, "Because isUserCanceled is true, so return.");
                    return;
                }

                remoteIp = inetAddress.getHostAddress();

                if (TextUtils.isEmpty(remoteIp))
                {
                    UcsLog.i(TAG, "Because remoteIp is empty, remoteIp=" + remoteIp + ", so return.");
                    return;
                }

                if (isUserCanceled)
                {
                    UcsLog.i(TAG, "Because isUserCanceled is true, so return.");
                    return;
                }

                // timeoutSeconds is converted back to milliseconds; with the default of 5 it waits
                // at most 5000 ms for the TCP handshake.
                socket.connect(new InetSocketAddress(remoteIp, port), timeoutSeconds * 1000);

                if (isUserCanceled)
                {
                    UcsLog.i(TAG, "Because isUserCanceled is true, so return.");
                    return;
                }

                InetAddress socketInetAddress = socket.getLocalAddress();

                if (null == socketInetAddress)
                {
                    UcsLog.i(TAG, "Because socketInetAddress is null, so return.");
                    return;
                }

                localIp = socketInetAddress.toString().replace("/", "");

            }
            catch (IOException e)
            {
                UcsLog.e(TAG, "SocketConnThread run() occured IOException: " + e.getCause() + " | " + e.getMessage());
            }
            catch (Exception e)
            {
                UcsLog.e(TAG, "SocketConnThread run() occured Exception: " + e.getCause() + " | " + e.getMessage());
            }
            finally
            {
                // Closes the probe socket on every path, including early returns and exceptions,
                // because it is only used to learn the local address.
                if (null != socket)
                {
                    try
                    {
                        socket.close(); // 关闭socket连接
                    }
                    catch (IOException e)
                    {
                        UcsLog.e(TAG, "close socket occured IOException: " + e.getCause() + " | " + e.getMessage());
                    }
                    catch (Exception e)
                    {
                        UcsLog.e(TAG, "close socket occured Exception: " + e.getCause() + " | " + e.getMessage());
                    }

                }

                UcsLog.i(TAG, "Method SocketConnThread run() end. host=" + host + ", remoteIp=" + remoteIp
                        + ", localIp=" + localIp);

                // Set in finally so that any failed or cancelled step leaves null here.
                resultLocalIp = localIp;
            }
        }
    }

    /**
     * Runs the connect on its own thread and joins with a timeout, so the caller waits no longer
     * than about timeoutMs even when DNS or connect hangs.
     */
    public String getLocalIp2(String host, int port)
    {
        UcsLog.i(TAG, "Enter into getLocalIp(host=" + host + ", port=" + port + ")... ");

        String localIp = "";

        try
        {
            SocketConnThread socketConnThread = new SocketConnThread(host, port, timeoutMs / 1000);
            socketConnThread.start();
            socketConnThread.join(timeoutMs);
            // Marks the worker cancelled whether or not it finished; a worker still running then
            // skips the steps after its next flag check.
            socketConnThread.stopThread3();
            localIp = socketConnThread.getLocalIp();
        }
        catch (InterruptedException e)
        {
            UcsLog.e(TAG, "getLocalIp " + host + " occured InterruptedException: " + e.getCause() + " | "
                    + e.getMessage());
            e.printStackTrace();
        }
        catch (Exception e)
        {
            UcsLog.e(TAG, "getLocalIp " + host + " occured Exception: " + e.getCause() + " | " + e.getMessage());
            e.printStackTrace();
        }

        // Normalizes a missing result to an empty string; callers test it with TextUtils.isEmpty.
        if (null == localIp)
        {
            localIp = "";
        }

        return localIp;
    }

    /**
     * Rebuilds both lists from scratch, so beans from an earlier check, with their old localIp
     * values, are never reused.
     */
    private void initServerList()
    {
        commonServers = new ArrayList<CheckServerConnTool.CheckServerInfoBean>();
        CheckServerInfoBean myServer1 = new CheckServerInfoBean("www.baidu.com", 80);
        commonServers.add(myServer1);

        CheckServerInfoBean myServer4 = new CheckServerInfoBean("portal.vendor.example", 80);
        commonServers.add(myServer4);

        CheckServerInfoBean myServer5 = new CheckServerInfoBean("im.vendor.example", 80);
        commonServers.add(myServer5);

        moaServers = new ArrayList<CheckServerConnTool.CheckServerInfoBean>();

        // When this returns null or empty, moaServers stays empty and the result depends only on
        // the common servers.
        List<SimgleServerInfoBean> serverList = LoginServerInfoTool.getInstance().getServerList();

        if (null != serverList && serverList.size() > 0)
        {
            for (int i = 0; i < serverList.size(); i++)
            {
                SimgleServerInfoBean infoBean = serverList.get(i);

                CheckServerInfoBean myServer = new CheckServerInfoBean(infoBean.getDomain(), infoBean.getPort());
                moaServers.add(myServer);
            }

        }
    }

    /**
     * 检测普通服务器和组织服务器，超时后计算错误码. 所有服务器按列表顺序（先普通服务器，后组织服务器）编号，
     * 检测成功（获取到本地IP）的服务器在错误码中对应的二进制位为1，第一个服务器为最高位.
     */
    public synchronized void check2(String tag)
    {
        // Must not run while a check is in progress; the probes and the timer are started here,
        // and CheckTimerTask reads their results.
        UcsLog.i(TAG, "Enter into check(evokedByTag=" + tag + ")... ");

        try
        {
            // A second call made before the timer task clears timer returns here without starting
            // new probes.
            if (null != timer)
            {
                UcsLog.i(TAG, "timer is not null, check thread has alread evoked, so return.");
                return;
            }

            synchronized (CheckServerConnTool.class)
            {
                if (null != timer)
                {
                    UcsLog.i(TAG, "timer is not null, check thread has alread evoked, so return.");
                    return;
                }

            }

            evokedByTag = tag;

            // Lists are built before the threads, since each CheckThread keeps a reference to its
            // bean and the timer task later reads the same beans.
            initServerList();
            checkThreads = new ArrayList<CheckServerConnTool.CheckThread>();

            if (null != commonServers && commonServers.size() > 0)
            {
                for (int i = 0; i < commonServers.size(); i++)
                {
                    CheckThread thread = new CheckThread(commonServers.get(i));
                    checkThreads.add(thread);
                }
            }

            if (null != moaServers && moaServers.size() > 0)
            {
                for (int i = 0; i < moaServers.size(); i++)
                {
                    CheckThread thread = new CheckThread(moaServers.get(i));
                    checkThreads.add(thread);
                }
            }

            if (null != checkThreads && checkThreads.size() > 0)
            {
                for (int i = 0; i < checkThreads.size(); i++)
                {
                    checkThreads.get(i).start();
                }
            }

            // Scheduled after every thread has started; if an exception occurs before this, timer
            // stays null and a later check2 can try again.
            timer = new Timer();
            timer.schedule(new CheckTimerTask(), timeoutMs);

        }
        catch (Exception e)
        {
            UcsLog.e(TAG, "CheckServerConnTool check(...) exception: " + e.getMessage());
        }
        finally
        {
            UcsLog.i(TAG, "Method check(...) end.");
        }
    }

    /**
     * Runs once on the Timer thread after timeoutMs, turns the probe results into the outgoing
     * message, and frees the guard for the next check.
     */
    class CheckTimerTask extends TimerTask
    {

        @Override
        public void run()
        {

            try
            {

                // Cancelling first, under each thread's lock, freezes the beans' localIp values
                // before they are read below.
                if (null != checkThreads)
                {
                    for (CheckThread checkThread : checkThreads)
                    {
                        if (null != checkThread && ! checkThread.isCancelled())
                        {
                            checkThread.stopThread2();
                        }
                    }
                }

                int commonUrlCount;
                int moaUrlCount;

                boolean isCommonServerOk = false;
                boolean isMoaServerOk = false;

                // Kept as a double because Math.pow returns double; it is cast to int for arg2.
                double errorCode = 0;

                // 先处理通用服务器检测
                if (null != commonServers && commonServers.size() > 0)
                {
                    commonUrlCount = commonServers.size();
                    CheckServerInfoBean infoBean;
                    for (int i = 0; i < commonUrlCount; i++)
                    {
                        infoBean = commonServers.get(i);
                        if (null != infoBean && ! TextUtils.isEmpty(infoBean.getLocalIp()))
                        {
                            isCommonServerOk = true;
                            // Common server i sets bit commonUrlCount-1-i, so with 3 common
                            // servers index 0 adds 4, index 1 adds 2 and index 2 adds 1.
                            errorCode = errorCode + Math.pow(2, commonUrlCount - 1 - i);
                        }
                    }
                }
                else
                {
                    commonUrlCount = 0;
                }

                // 再处理组织服务器检测
                if (null != moaServers && moaServers.size() > 0)
                {
                    moaUrlCount = moaServers.size();
                    // The existing comment covers an index that is too high; a negative index
                    // means any reachable organization server counts as ok.
                    int selectedIndex = LoginServerInfoTool.getInstance().getSelectedDomainIndex();
                    // An index at or above the count falls back to 0.
                    if (selectedIndex >= moaUrlCount)
                    {
                        selectedIndex = 0;
                    }

                    CheckServerInfoBean infoBean;
                    for (int i = 0; i < moaUrlCount; i++)
                    {
                        infoBean = moaServers.get(i);
                        if (null != infoBean && ! TextUtils.isEmpty(infoBean.getLocalIp()))
                        {
                            // When the index is in range, only the selected server decides
                            // isMoaServerOk, but every reachable server still sets its bit.
                            if (selectedIndex < 0)
                            {
                                isMoaServerOk = true;
                            }
                            else if (selectedIndex == i)
                            {
                                isMoaServerOk = true;
                            }

                            // Server i sets bit commonUrlCount+moaUrlCount-1-i; with 3 common and
                            // 2 organization servers, index 0 adds 16 and index 1 adds 8, so all
                            // reachable except common index 1 gives 16+8+4+1=29.
                            errorCode = errorCode + Math.pow(2, commonUrlCount + moaUrlCount - 1 - i);
                        }
                    }
                }

                UcsLog.i(TAG, "Check server end: commonUrlList=" + commonServers + ", moaUrlList=" + moaServers
                        + ", isCommonServerOk=" + isCommonServerOk + ", isMoaServerOk=" + isMoaServerOk + ", errorCode="
                        + errorCode + ", errorCodeBinaryString=" + Integer.toBinaryString((int)errorCode) + ", evokedByTag="
                        + evokedByTag);

                // arg1 carries the ok flag for the organization server and arg2 the bitmask; the
                // common-server flag is only logged.
                Message msg = Message.obtain();
                msg.what = 200104;

                if (isMoaServerOk)
                {
                    msg.arg1 = 1;
                    
                    UcsLog.e(TAG, "Check serve isMoaServerOk=true, so reset linkLostTimes and evoke autoSingleThreadLogin().");
                    // Lowers the counter by one only when it has reached the limit, before the
                    // automatic login is started.
                    if (MainService.linkLostTimes >= MainService.maxLinkLostTimes)
                    {
                        MainService.linkLostTimes--;
                    }

                    WatchHandler.getInstance().autoSingleThreadLogin();
                }
                else
                {
                    msg.arg1 = 0;
                }

                msg.arg2 = (int)errorCode;

                sendMsgToActivity(msg);
            }
            catch (Exception e)
            {
                UcsLog.e(TAG, "check time run() exception: " + e.getMessage());
            }finally{
                // Runs even when building the message fails, so a new check2 call is always
                // allowed after this task has run.
                if (null != timer)
                {
                    timer.cancel();
                }
                timer = null;
            }
        }

    }

}
