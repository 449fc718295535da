/*
 * Chooses which entry of a server list the login flow tries next, through one shared instance
 * whose fields hold the list and three indexes. init2 must run first with a non-empty list; until
 * then the server lookups return null. With a domain selected (index >= 0), getCycleServerInfo2
 * keeps returning that server. Otherwise it walks the list from the last successful index,
 * wrapping at the end, and returns null once it is back there. Recording a success ends the walk
 * and writes the index to the config store, and the getCurr methods find the server just tried by
 * stepping back one from nextTryLoginIndex.
 */
package com.talletia.softda.login;

import com.talletia.softda.MainService;
import com.talletia.softda.preference.ConfigXmlManager;
import com.talletia.softda.util.UcsLog;

import java.util.List;

/**
 * 登录服务器信息仓库
 * 维护服务器列表、用户选中的域、上次登录成功的服务器以及下一次尝试登录的服务器
 * 
 * 登陆的多服务器多IP的选择策略逻辑：
 * 1，用户选择域，登录时根据该域去登录。
 * 2，用户没有选择域，登录时从上次登陆成功的服务器开始遍历登录，如果遍历一轮都没有成功，就返回null。
 * 3，登录成功之后，把成功的index保存到配置文件中。
 */
public class LoginServerInfoTool
{
    // 服务器列表信息
    private List<SimgleServerInfoBean> serverList;

    // 当前选中的域index(<0为未指定域, >=0为用户指定的域)
    private int selectedDomainIndex;

    // 最后一次登录成功的服务器index(>=0)
    private int lastLoingSuccessIndex;

    // 未指定域时, 是否正在遍历一轮服务器
    private boolean oneCycleCheckRunning;

    // 下一次需要尝试登录的服务器index
    private int nextTryLoginIndex;

    /**
     * Created lazily by getInstance; the private constructor leaves every index at 0 and the list
     * null until init2 runs.
     */
    private static LoginServerInfoTool instance;
    private LoginServerInfoTool()
    {
    }
    public static LoginServerInfoTool getInstance()
    {
        if (null == instance)
        {
            // The second null check under the class lock stops a thread that waited on the lock
            // from replacing an instance another thread has just created.
            synchronized (LoginServerInfoTool.class)
            {
                if (null == instance)
                {
                    instance = new LoginServerInfoTool();
                }
            }
        }
        return instance;
    }
    
    /**
     * 初始化方法
     */
    public void init2(List<SimgleServerInfoBean> serverList, int selectedDomainIndex, int lastLoingSuccessIndex, int nextTryLoginIndex)
    {
        UcsLog.info("LoginServerInfoTool", "Enter into LoginServerInfoTool init(serverList=" + serverList + ", selectedDomainIndex=" + selectedDomainIndex
                + ", lastLoingSuccessIndex=" + lastLoingSuccessIndex + ", nextTryLoginIndex=" + nextTryLoginIndex);
        
        // An empty or null list returns before any field is written, so an earlier list and its
        // indexes stay in force.
        if ((null == serverList) || (0 >= serverList.size()))
        {
            UcsLog.error("LoginServerInfoTool", "serverList is empty, init failed!");
            return;
        }
        
        // 服务器列表
        this.serverList = serverList;
        // Only the upper bound is checked below: a too-large index becomes 0, while a negative one
        // is kept, which for selectedDomainIndex means no domain is chosen. Example: size 3 with
        // selectedDomainIndex 5 stores 0.
        int size = serverList.size();
        
        // 若初始化来的index 越界将导致后续一系列问题，所以初始化时对index做一次基本校验
        if (selectedDomainIndex >= size)
        {
            UcsLog.warn("LoginServerInfoTool", "selectedDomainIndex=" + selectedDomainIndex + " is not smaller than size=" + size
                    + ", so reset selectedDomainIndex to 0.");
            selectedDomainIndex = 0;
        }
        this.selectedDomainIndex = selectedDomainIndex;
        
        if (lastLoingSuccessIndex >= size)
        {
            UcsLog.warn("LoginServerInfoTool", "lastLoingSuccessIndex=" + lastLoingSuccessIndex + " is not smaller than size=" + size
                    + ", so reset lastLoingSuccessIndex to 0.");
            lastLoingSuccessIndex = 0;
        }
        this.lastLoingSuccessIndex = lastLoingSuccessIndex;

        if (nextTryLoginIndex >= size)
        {
            UcsLog.warn("LoginServerInfoTool", "nextTryLoginIndex=" + nextTryLoginIndex + " is not smaller than size=" + size
                    + ", so reset nextTryLoginIndex to 0");
            nextTryLoginIndex = 0;
        }
        this.nextTryLoginIndex = nextTryLoginIndex;
    }
    
    /**
     * 设置当前选中的域index, 有变化时保存到配置文件
     */
    public void setSelectedDomainIndex2(int selectedDomainIndex)
    {
        UcsLog.info("LoginServerInfoTool", "Enter into setSelectedDomainIndex(selectedDomainIndex=" + selectedDomainIndex
                + "), this.selectedDomainIndex=" + this.selectedDomainIndex);

        // The config store is written only when the value changes, with the index as a decimal
        // string. The index is not checked against the list size here; getCycleServerInfo2 and
        // getCurrServerInfo2 clamp it later.
        if (selectedDomainIndex != this.selectedDomainIndex)
        {
            this.selectedDomainIndex = selectedDomainIndex;
            ConfigXmlManager.getInstance(MainService.appContext).setValue("selected_domain_index", "" + selectedDomainIndex);
        }
        
    }
    
    /**
     * 获取下一个需要登陆的服务器信息, 遍历一轮后返回null
     */
    public SimgleServerInfoBean getCycleServerInfo2()
    {
        // Stays null when the list is empty, when a no-domain walk has just come back to its
        // start, or when an exception is caught.
        SimgleServerInfoBean serverInfo = null;
        UcsLog.info("LoginServerInfoTool", "Enter into getCycleServerInfo(), serverList=" + serverList + ", selectedDomainIndex=" + selectedDomainIndex
                + ", lastLoingSuccessIndex=" + lastLoingSuccessIndex + ", nextTryLoginIndex=" + nextTryLoginIndex
                + ", isOneCycleCheckRunning=" + oneCycleCheckRunning);
            
        try
        {
            if ((null == serverList) || (0 >= serverList.size()))
            {
                UcsLog.error("LoginServerInfoTool", "Because serverList is empty, so return.");
                return serverInfo;
            }
            
            // 用户指定域时, 直接使用指定的域
            if (0 <= selectedDomainIndex)
            {
                // Clamping writes the field itself, so later calls also use 0.
                if (selectedDomainIndex >= serverList.size())
                {
                    UcsLog.warn("LoginServerInfoTool", "selectedDomainIndex=" + selectedDomainIndex
                            + " is not smaller than serverList.size()=" + serverList.size()
                            + ", so reset selectedDomainIndex to 0");
                    selectedDomainIndex = 0;
                }
                // A selected domain cancels any running walk, so if the domain is later cleared,
                // the next call starts a fresh walk from lastLoingSuccessIndex.
                oneCycleCheckRunning = false;
                nextTryLoginIndex = selectedDomainIndex;
            }
            // 用户没有指定域时, 从上次登录成功的服务器开始遍历一轮
            else
            {
                // Worked case, size 3 and lastLoingSuccessIndex 1: the first call starts the walk
                // and returns entry 1, then entries 2 and 0 follow as nextTryLoginIndex wraps. The
                // fourth call finds nextTryLoginIndex back at 1, ends the walk and returns null,
                // and the call after that starts over.
                if (oneCycleCheckRunning)
                {
                    if (nextTryLoginIndex == lastLoingSuccessIndex)
                    {
                        oneCycleCheckRunning = false;
                        return serverInfo;
                    }
                }
                else
                {
                    oneCycleCheckRunning = true;
                    nextTryLoginIndex = lastLoingSuccessIndex;
                }
            }
            // Reads the entry at nextTryLoginIndex and advances that index by one with
            // wrap-around, which is what moves the walk forward.
            serverInfo = getNextServerInfo();
        }
        catch (Exception e)
        {
            UcsLog.error("LoginServerInfoTool", e.getMessage());
        }
            
        return serverInfo;
    }
    
    /**
     * 更新登录成功的index
     * @param index 最后一次登录成功的index
     */
    public void updateLastLoingSuccessIndex2(int index)
    {
        UcsLog.info("LoginServerInfoTool", "Enter into updateLastLoingSuccessIndex(index=" + index + ")... ");
        
        try
        {
            // 结束本轮遍历
            oneCycleCheckRunning = false;
            
            // The walk has already been ended above, so even a rejected index stops the current
            // cycle.
            if ((null == serverList) || (0 >= serverList.size()))
            {
                UcsLog.error("LoginServerInfoTool", "Because serverList is empty, updateLastLoingSuccessIndex() is invalid, so return.");
                return;
            }
            
            if ((index >= serverList.size()) || (0 > index))
            {
                UcsLog.info("LoginServerInfoTool", "Because para index=" + index + " is not fit, so return. serverList.size()=" + serverList.size());
                return;
            }
            
            // Persisted only when the index actually changes.
            if (index != lastLoingSuccessIndex)
            {
                UcsLog.info("LoginServerInfoTool", "update index lastLoingSuccessIndex="
                        + lastLoingSuccessIndex + " to " + index);
                lastLoingSuccessIndex = index;
                ConfigXmlManager.getInstance(MainService.appContext).setValue("last_login_success_index", "" + index);
            }

            // 下一次从登录成功的服务器的下一个开始尝试
            this.nextTryLoginIndex = lastLoingSuccessIndex + 1;
            // Wraps past the end, e.g. size 3 and index 2 give 0, so nextTryLoginIndex - 1, as
            // used by getCurrServerInfo2 and setLastLoingSuccessIndex2, points back at the
            // successful server, and getNextServerInfo would continue from the one after it.
            if (this.nextTryLoginIndex >= serverList.size())
            {
                nextTryLoginIndex = 0;
            }
                
            UcsLog.info("LoginServerInfoTool", "LoginServerInfoTool update index success, lastLoingSuccessIndex="
                    + lastLoingSuccessIndex + ", nextTryLoginIndex=" + nextTryLoginIndex);
        }
        catch (Exception e)
        {
            UcsLog.error("LoginServerInfoTool", e.getMessage());
        }
    }
    
    /**
     * 获取下一个需要登陆的服务器信息, 遍历到末尾后回到第一个
     */
    public SimgleServerInfoBean getNextServerInfo()
    {
        // The index is advanced after the read, so afterwards it sits one past the returned entry;
        // getCurrServerIndex2, getCurrServerInfo2 and setLastLoingSuccessIndex2 rely on that by
        // stepping back one. Example: size 3 and index 2 return entry 2 and leave the index at 0,
        // and a null list also resets it to 0.
        SimgleServerInfoBean serverInfo = getServerInfo2(nextTryLoginIndex);
       
        this.nextTryLoginIndex++;
        if ((null == serverList) || (nextTryLoginIndex >= serverList.size()))
        {
            nextTryLoginIndex = 0;
        }
        return serverInfo;
    }

    /**
     * 获取域配置数据
     * @param index 服务器index
     * @return 服务器信息, 列表为空时返回null
     */
    public SimgleServerInfoBean getServerInfo2(int index)
    {
        SimgleServerInfoBean serverInfo = null;
        
        UcsLog.info("LoginServerInfoTool", "Enter into getServerInfo(), index=" + index);
        try
        {
            if ((null == serverList) || (0 >= serverList.size()))
            {
                return serverInfo;
            }
            
            // index有效时直接取
            if (index < serverList.size())
            {
                // An index at or past the end falls back to entry 0; a negative index makes get
                // throw, which the catch turns into null.
                serverInfo = serverList.get(index);
            }
            // 越界时取第一个
            else
            {
                serverInfo = serverList.get(0);
            }
        }
        catch (Exception e)
        {
            UcsLog.error("LoginServerInfoTool", e.getMessage());
            serverInfo = null;
        }

        UcsLog.info("LoginServerInfoTool", "method getServerInfo() end, serverInfo=" + serverInfo);
        return serverInfo;
    }

    /**
     * 获取当前需要链接IP的index。
     * 1.当用户指定域时返回指定域的index
     * 2.当用户没有指定域且MainService.useLastSuccessServer为true时，返回上次登录成功的index
     * 3.否则返回最近一次尝试的index
     */
    public int getCurrServerIndex2()
    {
        int currIndex = 0;
        UcsLog.info("LoginServerInfoTool", "Enter into getCurrServerIndex()... ");
        
        try
        {
            // MainService.useLastSuccessServer chooses the rule: when set, the no-domain case
            // reports the last successful server instead of the one last tried.
            if (!MainService.useLastSuccessServer)
            {
                if (0 <= this.selectedDomainIndex)
                {
                    currIndex = this.selectedDomainIndex;
                }
                else
                {
                    // 取最近一次尝试过的index
                    currIndex = this.nextTryLoginIndex - 1;
                    if (0 > currIndex) // 已回到第一个, 最近一次尝试的是最后一个
                    {
                        if (null != serverList)
                        {
                            // Example: nextTryLoginIndex 0 with 3 servers means the walk just
                            // wrapped after trying entry 2, so 2 is returned; with no list, 0 is
                            // returned.
                            currIndex = serverList.size() - 1;
                        }
                        else
                        {
                            currIndex = 0;
                        }
                    }
                }
            }
            else
            {
                // 用户没有指定域，取上次登录成功的index
                if (0 > selectedDomainIndex)
                {
                    currIndex = lastLoingSuccessIndex;
                }
                // 用户指定域
                else
                {
                    currIndex = selectedDomainIndex;
                }
            }
        }
        catch (Exception e)
        {
            UcsLog.error("LoginServerInfoTool", e.getMessage());
        }
        
        UcsLog.info("LoginServerInfoTool", "Method getCurrServerIndex() finish. currIndex=" + currIndex);
        return currIndex;
    }
    
    /**
     * 获取当前使用的域配置数据
     * 1.当用户指定域时返回指定域的服务器信息
     * 2.当用户没有指定域时，取最近一次尝试的服务器信息(nextTryLoginIndex已经加1了)
     */
    public SimgleServerInfoBean getCurrServerInfo2()
    {
        SimgleServerInfoBean serverInfo = null;
        UcsLog.info("LoginServerInfoTool", "Enter into getCurrServerInfo()... ");
        
        try
        {
            if ((null == serverList) || (0 >= serverList.size()))
            {
                UcsLog.error("LoginServerInfoTool", "Because serverList is empty, so return.");
                return serverInfo;
            }
            
            // 选中的域index越界时，容错
            if (selectedDomainIndex >= serverList.size())
            {
                UcsLog.error("LoginServerInfoTool", "Because selectedDomainIndex not small than size of serverList, so reset selectedDomainIndex to 0");
                // Unlike getCurrServerIndex2, this writes the clamped value back to the field and
                // does not consult useLastSuccessServer.
                selectedDomainIndex = 0;
            }
            
            int index;            
            // ->用户指定域
            if (0 <= selectedDomainIndex)
            {
                index = selectedDomainIndex;
            }
            // ->用户没有指定域，取最近一次尝试的IP
            else
            {
                // One before nextTryLoginIndex is the entry getNextServerInfo last returned.
                index = this.nextTryLoginIndex - 1;
                if (0 > index)
                {
                    index = serverList.size() - 1;
                }
            }
            
            serverInfo = getServerInfo2(index);
        }
        catch (Exception e)
        {
            UcsLog.error("LoginServerInfoTool", e.getMessage());
        }
        
        return serverInfo;
    }
    
    /**
     * 获取当前使用的服务器的域
     */
    public static String getCurrServerDomain2()
    {
        String domain = null;
        UcsLog.info("LoginServerInfoTool", "Enter into getCurrServerDomain()... ");
        
        try
        {
            // Goes through getCurrServerIndex2, so the useLastSuccessServer rule applies; if the
            // lookup yields null, getDomain throws, the catch logs it and null is returned.
            SimgleServerInfoBean serverInfo = getInstance().getServerInfo2(getInstance().getCurrServerIndex2());
            domain = serverInfo.getDomain();
        }
        catch (Exception e)
        {
            UcsLog.error("LoginServerInfoTool", "getCurrServerDomain occured exception: " + e.getCause() + " | " + e.getMessage());
        }
        finally
        {
            UcsLog.info("LoginServerInfoTool", "Method getCurrServerDomain() end, domain=" + domain);
        }
        
        return domain;
    }
    
    /**
     * Returns the list given to init2 itself, so changes the caller makes are seen by this class.
     */
    public List<SimgleServerInfoBean> getServerList()
    {
        return serverList;
    }
    
    public int getSelectedDomainIndex()
    {
        return selectedDomainIndex;
    }
    
    /**
     * 将最近一次尝试的index记为登录成功的index, 有变化时保存到配置文件
     */
    public void setLastLoingSuccessIndex2()
    {
        UcsLog.info("LoginServerInfoTool", "Enter into setLastLoingSuccessIndex(), nextTryLoginIndex=" + nextTryLoginIndex
                + ", lastLoingSuccessIndex=" + lastLoingSuccessIndex);
        
        try
        {
            // 结束本轮遍历
            oneCycleCheckRunning = false;
            
            if ((null == serverList) || (0 >= serverList.size()))
            {
                UcsLog.error("LoginServerInfoTool", "Because serverList is empty, updateLastLoingSuccessIndex() is invalid, so return.");
                return;
            }
            
            int index;
            // Recovers the entry last returned by getNextServerInfo: nextTryLoginIndex 0 means it
            // wrapped, so with 4 servers the success is recorded as index 3. Unlike
            // updateLastLoingSuccessIndex2, nextTryLoginIndex is left unchanged.
            if (0 >= nextTryLoginIndex)
            {
                index = serverList.size() - 1;
            }
            else
            {
                index = nextTryLoginIndex - 1;
            }
            
            // Written to the config store only when the index changes.
            if (index != lastLoingSuccessIndex)
            {
                UcsLog.info("LoginServerInfoTool", "update index lastLoingSuccessIndex="
                        + lastLoingSuccessIndex);
                lastLoingSuccessIndex = index;
                ConfigXmlManager.getInstance(MainService.appContext).setValue("last_login_success_index", "" + index);
            }
        }
        catch (Exception e)
        {
            UcsLog.error("LoginServerInfoTool", e.getMessage());
        }
    }
    
    /**
     * True from the first no-domain getCycleServerInfo2 call of a walk until the walk returns
     * null, a domain-mode call is made, or a success is recorded.
     */
    public boolean isOneCycleCheckRunning()
    {
        return oneCycleCheckRunning;
    }
    
    public int getLastLoingSuccessIndex()
    {
        return lastLoingSuccessIndex;
    }
}
