/*
 * Collects millisecond timestamps for the steps of one login attempt and one logout attempt in a
 * single shared object, then turns them into log text and elapsed-time figures. A caller first
 * calls setLoginInfo or setLogoutInfo, which replaces the current record with a fresh one that has
 * its own record id and writes an environment-check record for it. The caller then sets each step
 * time on the record returned by getLoginInfo or getLogoutInfo. toString on each inner record
 * prints one line per step through the shared, synchronized date formatter. getLoginTime and
 * getLogoutTime return the span from the native call to the callback, and recordLoginTime and
 * recordLogoutTime pass that span to UnifyFomatTool. All four return null or do nothing unless
 * MainService.isUserJoinExperience is true.
 */
package com.talletia.softda.login;

import com.talletia.softda.MainService;
import com.talletia.softda.util.RandomCharUtil;
import com.talletia.softda.util.UcsLog;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 此类记录登录相关的步骤时间
 */
public class LoginRecordInfo {
    
    /**
     * Declared volatile so that the double-checked locking in getInstance cannot let another
     * thread see a reference to a LoginRecordInfo that is only partly built.
     */
    private static volatile LoginRecordInfo instance;
    
    /**
     * Taken from the platform, so the step lines that toString writes end the way the host system
     * ends lines.
     */
    final static String LINE_SEPARATOR = System.getProperty("line.separator");
    
    /**
     * Holds a 24-hour clock with millisecond precision. SimpleDateFormat keeps mutable internal
     * state, so every use goes through formatDate, which locks on this object.
     */
    final static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    
    /**
     * This is the current login record. setLoginInfo swaps in a new object rather than clearing
     * this one, so a reference fetched earlier keeps pointing at the old record.
     */
    private LoginInfo loginInfo;
    
    /**
     * This is the current logout record. It is replaced as a whole by setLogoutInfo, in the same
     * way as loginInfo.
     */
    private LogoutInfo logoutInfo;
    
    /**
     * Creates both records at once, so getLoginInfo and getLogoutInfo return an object even before
     * any set call.
     */
    private LoginRecordInfo() {
        loginInfo = new LoginInfo();
        logoutInfo = new LogoutInfo();
    }
    
    /**
     * get instance of the class
     * 
     * @return instance of LoginRecordInfo
     */
    public static LoginRecordInfo getInstance() {
        // The first check skips the lock once the object exists. The second check, made inside the
        // lock, stops two threads that both saw null from each creating an object.
        if (null == instance) {
            synchronized (LoginRecordInfo.class) {
                if (null == instance) {
                    instance = new LoginRecordInfo();
                }
            }
        }
        return instance;
    }
    
    /**
     * LoginInfo 登录信息记录
     * 
     *
     */
    public class LoginInfo {
        
        /**
         * toString treats 0 as the "mlogin" case and adds the user-click line for it. Any other
         * value, including null, is labelled "alogin".
         */
        private Integer loginType;
        
        /**
         * This value is only stored and printed, and recordLoginTime puts it first in the message
         * it logs.
         */
        private Integer loginResult;
        
        private String account;
        
        private String apDomain;
        
        /**
         * The id is "SE" followed by the output of RandomCharUtil.getRandomChars(). It stays null
         * if that call throws.
         */
        private String recordId;
        
        /** 用户点击登陆按钮 */
        private Long userClickTime;
        
        /** 设备检测 开始 */
        private Long deviceCheckBeginTime;
        
        /** 设备检测 结束 */
        private Long deviceCheckEndTime;
        
        /** 调用ocx登陆 */
        private Long callOcxNativeLoginTime;
        
        /** SIP,AP注册 开始 */
        private Long sipApRegisterBeginTime;
        
        /** SIP,AP注册 结束 */
        private Long sipApRegisterEndTime;
        
        /** ocx回调说登陆结果 */
        private Long ocxCallbackLoginTime;
        
        /** UI收到登陆结果 */
        private Long uiReceiveLoginResultTime;
        
        /** UI处理登陆结果结束 */
        private Long uiDealLoginResultOverTime;
        
        /** 构造函数 */
        public LoginInfo() {
            
            // A failure while making the id is logged and swallowed, so the record is still built,
            // with a null recordId, and setLoginInfo passes that null on to EnvChkInfoBean.
            try {
                this.recordId = "SE" + RandomCharUtil.getRandomChars();
            }
            catch (Exception e) {
                UcsLog.error("LoginRecordInfo", e.getMessage());
            }
        }
        
        public Long getCallOcxNativeLoginTime() {
            return callOcxNativeLoginTime;
        }
        
        public Long getOcxCallbackLoginTime() {
            return ocxCallbackLoginTime;
        }
        
        public Integer getLoginResult() {
            return loginResult;
        }
        
        public String getAccount() {
            return account;
        }
        
        public String getRecordId() {
            return recordId;
        }
        
        public void setUserClickTime(Long userClickTime) {
            this.userClickTime = userClickTime;
        }
        
        public void setDeviceCheckBeginTime(Long deviceCheckBeginTime) {
            this.deviceCheckBeginTime = deviceCheckBeginTime;
        }
        
        public void setDeviceCheckEndTime(Long deviceCheckEndTime) {
            this.deviceCheckEndTime = deviceCheckEndTime;
        }
        
        public void setCallOcxNativeLoginTime(Long callOcxNativeLoginTime) {
            this.callOcxNativeLoginTime = callOcxNativeLoginTime;
        }

        public void setSipApRegisterBeginTime(Long sipApRegisterBeginTime) {
            this.sipApRegisterBeginTime = sipApRegisterBeginTime;
        }
        
        public void setSipApRegisterEndTime(Long sipApRegisterEndTime) {
            this.sipApRegisterEndTime = sipApRegisterEndTime;
        }
        
        public void setOcxCallbackLoginTime(Long ocxCallbackLoginTime) {
            this.ocxCallbackLoginTime = ocxCallbackLoginTime;
        }
        
        public void setLoginResult(Integer loginResult) {
            this.loginResult = loginResult;
        }
        
        public void setUiReceiveLoginResultTime(Long uiReceiveLoginResultTime) {
            this.uiReceiveLoginResultTime = uiReceiveLoginResultTime;
        }
        
        public void setUiDealLoginResultOverTime(Long uiDealLoginResultOverTime) {
            this.uiDealLoginResultOverTime = uiDealLoginResultOverTime;
        }
        
        public void setAccount(String account) {
            this.account = account;
        }
        
        public void setApDomain(String apDomain) {
            this.apDomain = apDomain;
        }
        
        public void setLoginType(Integer loginType) {
            this.loginType = loginType;
        }
        
        @Override
        public String toString() {
            // The catch block below only logs, so any text appended before an exception is still
            // returned.
            StringBuffer strBuff = new StringBuffer();
            
            try {
                // Starting with a line break puts the first step on its own line when this text is
                // added to a longer log entry.
                strBuff.append(LINE_SEPARATOR);
                
                String mOrALogin = "alogin";
                if (loginType != null) {
                    // Comparing the Integer with the literal unboxes it. The null check just above
                    // keeps that unboxing from throwing.
                    if (loginType == 0) {
                        mOrALogin = "mlogin";
                        
                        strBuff.append(getDateStrFromLong(userClickTime)).append("|").append("mlogin").append("|").append(
                                "user click login butoon");
                        strBuff.append(LINE_SEPARATOR);
                    }
                }
                
                // getDateStrFromLong returns null for a step that was never set, and appending a
                // null String writes "null". A missing step therefore prints as
                // "null|alogin|device check begin".
                strBuff.append(getDateStrFromLong(deviceCheckBeginTime)).append("|").append(mOrALogin).append("|").append("device check begin");
                strBuff.append(LINE_SEPARATOR);
                
                strBuff.append(getDateStrFromLong(deviceCheckEndTime)).append("|").append(mOrALogin).append("|").append("device check end");
                strBuff.append(LINE_SEPARATOR);
                
                strBuff.append(getDateStrFromLong(callOcxNativeLoginTime)).append("|").append(mOrALogin).append("|").append(
                        "call ocx native method to login");
                strBuff.append(LINE_SEPARATOR);
                
                strBuff.append(getDateStrFromLong(sipApRegisterBeginTime)).append("|").append(mOrALogin).append("|").append(
                        "sip ap register begin");
                strBuff.append(LINE_SEPARATOR);
                
                strBuff.append(getDateStrFromLong(sipApRegisterEndTime)).append("|").append(mOrALogin).append("|").append(
                        "sip ap register end");
                strBuff.append(LINE_SEPARATOR);
                
                strBuff.append(getDateStrFromLong(ocxCallbackLoginTime)).append("|").append(mOrALogin).append("|").append(
                        "ocx callback notice login result");
                strBuff.append(LINE_SEPARATOR);
                
                strBuff.append(getDateStrFromLong(uiReceiveLoginResultTime)).append("|").append(mOrALogin).append("|").append(
                        "ui receive login result");
                strBuff.append(LINE_SEPARATOR);
                
                strBuff.append(getDateStrFromLong(uiDealLoginResultOverTime)).append("|").append(mOrALogin).append("|").append(
                        "ui deal login result over");
                strBuff.append(LINE_SEPARATOR);
                
                // This span runs from the native login call to the end of UI handling. It stays
                // null unless both times are set and the end is strictly later. For example, 1000
                // and 1850 give 850, while equal times give "use time: null".
                Long loginUseTime = null;
                if (callOcxNativeLoginTime != null && uiDealLoginResultOverTime != null) {
                    if (callOcxNativeLoginTime < uiDealLoginResultOverTime) {
                        loginUseTime = uiDealLoginResultOverTime - callOcxNativeLoginTime;
                    }
                }
                
                // The summary line carries the time toString runs, not any recorded step time. An
                // account, domain or result that is null prints as "null".
                strBuff.append(formatDate(new Date())).append("|").append(mOrALogin)
                        .append("|").append("account ").append(account).append(" login ").append(apDomain).append(
                                ", the result: ").append(loginResult).append(", use time: ").append(loginUseTime)
                        .append("ms");
                
            }
            catch (Exception e) {
                UcsLog.error("LoginRecordInfo", "LoginRecordInfo LoginInfo toString exception: " + e.getMessage());
            }
            
            return strBuff.toString();
        }
    }
    
    /**
     * LogoutInfo 注销登陆信息记录
     * 
     *
     */
    public class LogoutInfo {
        
        /**
         * The constructor sets this to 4. Only 3 is printed as "mlogout" and adds the user-click
         * line.
         */
        private Integer logoutType;
        
        private String account;
        
        private String apDomain;
        
        private String recordId;
        
        /** 用户点击退出按钮 */
        private Long userClickTime;
        
        /** 调用ocx退出 */
        private Long callOcxNativeLogoutTime;
        
        /** ocx回调说退出结果 */
        private Long ocxCallbackLogoutTime;
        
        /** UI收到退出结果 */
        private Long uiReceiveLogoutResultTime;
        
        /** UI处理退出结果结束 */
        private Long uiDealLogoutResultOverTime;
        
        public LogoutInfo() {
            
            // setLogoutInfo never sets the type, so a record made there stays 4 and is labelled
            // "alogout" until setLogoutType is called.
            logoutType = 4;
            
            try {
                // This works like the login record id: if generating the id throws, recordId stays
                // null and the record is still usable.
                this.recordId = "SE" + RandomCharUtil.getRandomChars();
            }
            catch (Exception e) {
                UcsLog.error("LoginRecordInfo", e.getMessage());
            }
        }
        
        public Long getCallOcxNativeLogoutTime() {
            return callOcxNativeLogoutTime;
        }
        
        public Long getOcxCallbackLogoutTime() {
            return ocxCallbackLogoutTime;
        }
        
        public Integer getLogoutType() {
            return logoutType;
        }
        
        public String getAccount() {
            return account;
        }
        
        public String getRecordId() {
            return recordId;
        }
        
        public void setUserClickTime(Long userClickTime) {
            this.userClickTime = userClickTime;
        }
        
        public void setCallOcxNativeLogoutTime(Long callOcxNativeLogoutTime) {
            this.callOcxNativeLogoutTime = callOcxNativeLogoutTime;
        }
        
        public void setOcxCallbackLogoutTime(Long ocxCallbackLogoutTime) {
            this.ocxCallbackLogoutTime = ocxCallbackLogoutTime;
        }
        
        public void setUiReceiveLogoutResultTime(Long uiReceiveLogoutResultTime) {
            this.uiReceiveLogoutResultTime = uiReceiveLogoutResultTime;
        }
        
        public void setUiDealLogoutResultOverTime(Long uiDealLogoutResultOverTime) {
            this.uiDealLogoutResultOverTime = uiDealLogoutResultOverTime;
        }
        
        public void setAccount(String account) {
            this.account = account;
        }
        
        public void setLogoutType(Integer logoutType) {
            this.logoutType = logoutType;
        }
        
        public void setApDomain(String apDomain) {
            this.apDomain = apDomain;
        }
        
        @Override
        public String toString() {
            // As in the login record, text built before an exception is still returned, because
            // the catch block only logs.
            StringBuffer strBuff = new StringBuffer();
            
            try {
                strBuff.append(LINE_SEPARATOR);
                
                String mOrALogout = "alogout";
                // The null test comes first because comparing with 3 unboxes the Integer, which
                // would throw on null.
                if (logoutType != null && 3 == (logoutType)) {
                    mOrALogout = "mlogout";
                    
                    strBuff.append(getDateStrFromLong(userClickTime)).append("|").append("mlogout").append("|").append(
                            "user click logout butoon");
                    strBuff.append(LINE_SEPARATOR);
                }
                
                // Steps that were never set print with a "null" timestamp, because
                // getDateStrFromLong returns null for them.
                strBuff.append(getDateStrFromLong(callOcxNativeLogoutTime)).append("|").append(mOrALogout).append("|").append(
                        "call ocx native method to logout");
                strBuff.append(LINE_SEPARATOR);
                
                strBuff.append(getDateStrFromLong(ocxCallbackLogoutTime)).append("|").append(mOrALogout).append("|").append(
                        "ocx callback notice logout result");
                strBuff.append(LINE_SEPARATOR);
                
                strBuff.append(getDateStrFromLong(uiReceiveLogoutResultTime)).append("|").append(mOrALogout).append("|").append(
                        "ui receive logout result");
                strBuff.append(LINE_SEPARATOR);
                
                strBuff.append(getDateStrFromLong(uiDealLogoutResultOverTime)).append("|").append(mOrALogout).append("|").append(
                        "ui deal logout result over");
                strBuff.append(LINE_SEPARATOR);
                
                // This measures the same kind of span as the login summary, from the native logout
                // call to the end of UI handling. For example, 2000 and 2300 give 300. A missing
                // or non-increasing pair leaves it null.
                Long logoutUseTime = null;
                if (callOcxNativeLogoutTime != null && uiDealLogoutResultOverTime != null) {
                    if (callOcxNativeLogoutTime < uiDealLogoutResultOverTime) {
                        logoutUseTime = uiDealLogoutResultOverTime - callOcxNativeLogoutTime;
                    }
                }
                
                // Unlike the login summary, this line has no result field. It is stamped with the
                // time toString runs.
                strBuff.append(formatDate(new Date())).append("|").append(mOrALogout).append(
                        "|").append("account ").append(account).append(" logout from ").append(apDomain).append(
                        ", use time: ").append(logoutUseTime).append("ms");
                
            }
            catch (Exception e) {
                UcsLog.error("LoginRecordInfo", " LogoutInfo toString() exception: " + e.getMessage());
            }
            
            return strBuff.toString();
        }
        
    }
    
    /**
     * Returns null when the input is null or when formatting throws. Callers append that null as
     * the text "null".
     */
    final String getDateStrFromLong(Long timeMillis) {
        String timeStr = null;
        if (null != timeMillis) {
            try {
                timeStr = formatDate(new Date(timeMillis));
            }
            catch (Exception e) {
                UcsLog.error("LoginRecordInfo", "getDateStrFromLong occured exception: " + e.getMessage());
            }
        }
        
        return timeStr;
    }
    
    /**
     * Every caller goes through this method, so that threads printing at the same time never share
     * the formatter's internal calendar while it is in use.
     */
    private static String formatDate(Date date) {
        synchronized (DATE_FORMAT) {
            return DATE_FORMAT.format(date);
        }
    }

    /**
     * Starts a new login attempt. The old record and all its step times are dropped, so step times
     * must be set after this call or they land on the discarded record. An environment-check
     * record is then written under the new record id.
     */
    public void setLoginInfo(String loginAccount, String loginApDomain, int loginType) {
        UcsLog.info("LoginRecordInfo", "Enter into setLoginInfo(loginAccount=" + loginAccount + ", apDomain="
                + loginApDomain + ", loginType=" + loginType + ")... ");
        
        // A new record also means a new record id, which links this attempt to the
        // environment-check entry written below.
        this.loginInfo = new LoginInfo();
        loginInfo.setAccount(loginAccount);
        loginInfo.setApDomain(loginApDomain);
        loginInfo.setLoginType(loginType);
        
        String recordId = loginInfo.getRecordId();
        
        UcsLog.info("LoginRecordInfo", "setLoginInfo(...) evoke new EnvChkInfoBean(...).recordEnvChkInfo()... ");
        
        // A failure in the environment check is only logged. By then the new login record is
        // already in place.
        try {
            new EnvChkInfoBean(recordId, loginAccount, loginApDomain).recordEnvChkInfo();
        }
        catch (Exception e) {
            UcsLog.error("LoginRecordInfo", "setLoginInfo(...) evoke recordEnvChkInfo exception: " + e.getMessage());
        }
        
    }
    
    /**
     * Starts a new logout attempt in the same way as setLoginInfo, resetting the logout type to 4
     * and tying the environment check to the new record id.
     */
    public void setLogoutInfo(String logoutAccount, String apDomain) {
        UcsLog.info("LoginRecordInfo", "Enter into setLogoutInfo(logoutAccount=" + logoutAccount + ", apDomain="
                + apDomain + ")... ");
        
        // Step times set on the previous logout record are lost from this point on.
        this.logoutInfo = new LogoutInfo();
        logoutInfo.setAccount(logoutAccount);
        logoutInfo.setApDomain(apDomain);
        
        String recordId = logoutInfo.getRecordId();
        
        UcsLog.info("LoginRecordInfo", "setLogoutInfo(...) evoke new EnvChkInfoBean(...).recordEnvChkInfo()... ");
        
        try {
            new EnvChkInfoBean(recordId, logoutAccount, apDomain).recordEnvChkInfo();
        }
        catch (Exception e) {
            UcsLog.error("LoginRecordInfo", "setLogoutInfo(...) evoke recordEnvChkInfo exception: " + e.getMessage());
        }
    }
    
    public LoginInfo getLoginInfo() {
        // Reads through the static instance rather than this object. When the object was obtained
        // from getInstance, the two are the same.
        return instance.loginInfo;
    }
    
    public LogoutInfo getLogoutInfo() {
        return logoutInfo;
    }
    
    /**
     * 获取登陆时间
     */
    public Long getLoginTime() {
        UcsLog.info("LoginRecordInfo", "Enter into getLoginTime()... ");
        
        Long loginUseTime = null;
        
        // While this flag is false the method returns null without looking at the record.
        if (!MainService.isUserJoinExperience) {
            UcsLog.info("LoginRecordInfo", "isUserJoinExperience is false, so return.");
            
            return loginUseTime;
        }
        
        try {
            
            LoginInfo loginInfoTmp = getLoginInfo();
            if (null == loginInfoTmp) {
                UcsLog.info("LoginRecordInfo", "loginInfoTmp is empty, so return.");
                return loginUseTime;
            }
            
            // This span ends at the native callback, not at the end of UI handling used by
            // toString, so the two figures differ. For example, a call at 1000 and a callback at
            // 1400 give 400.
            Long callOcxNativeLoginTime = loginInfoTmp.getCallOcxNativeLoginTime();
            Long ocxCallbackLoginTime = loginInfoTmp.getOcxCallbackLoginTime();
            
            // The strict less-than treats equal or reversed times as unusable data, and the method
            // returns null for them.
            if (callOcxNativeLoginTime != null && ocxCallbackLoginTime != null
                    && callOcxNativeLoginTime < ocxCallbackLoginTime) {
                loginUseTime = ocxCallbackLoginTime - callOcxNativeLoginTime;
            } else {
                UcsLog.info("LoginRecordInfo", "Data not fit callOcxNativeLoginTime=" + callOcxNativeLoginTime
                        + ", ocxCallbackLoginTime=" + ocxCallbackLoginTime + ", so return.");
                return loginUseTime;
            }
        }
        catch (Exception e) {
            // On this path the method returns null, because loginUseTime is assigned only by the
            // subtraction, which is the last step in the try block.
            UcsLog.error("LoginRecordInfo", "Method getLoginTime() occurred Exception: " + e.getMessage());
            e.printStackTrace();
        }
        finally {
            // The finally block also runs on the early returns above, so it logs null on those
            // paths.
            UcsLog.info("LoginRecordInfo", "Method getLoginTime() end. loginUseTime=" + loginUseTime);
        }
        
        return loginUseTime;
    }
    
    /**
     * 登陆记录相关时间
     */
    public void recordLoginTime() {
        UcsLog.info("LoginRecordInfo", "Enter into recordLoginTime()... ");
        
        // Returns silently here, while getLoginTime logs before returning.
        if (!MainService.isUserJoinExperience) {
            return;
        }
        
        try {
            
            LoginInfo loginInfoTmp = getLoginInfo();
            if (null == loginInfoTmp) {
                UcsLog.info("LoginRecordInfo", "loginInfoTmp is empty, so return.");
                return;
            }
            
            Long callOcxNativeLoginTime = loginInfoTmp.getCallOcxNativeLoginTime();
            Long ocxCallbackLoginTime = loginInfoTmp.getOcxCallbackLoginTime();
            
            Long loginUseTime = null;
            
            if (callOcxNativeLoginTime != null && ocxCallbackLoginTime != null
                    && callOcxNativeLoginTime < ocxCallbackLoginTime) {
                // This is the same callback-based span as getLoginTime and uses the same rule.
                // Only a strictly increasing pair is logged, and any other case returns without
                // writing anything.
                loginUseTime = ocxCallbackLoginTime - callOcxNativeLoginTime;
            } else {
                UcsLog.info("LoginRecordInfo", "Data not fit callOcxNativeLoginTime=" + callOcxNativeLoginTime
                        + ", ocxCallbackLoginTime=" + ocxCallbackLoginTime + ", so return.");
                return;
            }
            
            StringBuffer logMsgStrBuff = new StringBuffer();
            
            // The message has the form result|elapsed. For example, a result of 0 and a span of
            // 400 give "0|400", and an unset result gives "null|400".
            logMsgStrBuff.append(loginInfoTmp.getLoginResult()).append("|").append(loginUseTime);
            
            UnifyFomatTool.logLogin(null, logMsgStrBuff.toString());
        }
        catch (Exception e) {
            // Exceptions stop here, so a logging failure never reaches the login flow that called
            // this method.
            UcsLog.error("LoginRecordInfo", "recordLoginTime() occured exception: " + e.getMessage());
        }
    }
    
    /**
     * The logout counterpart of getLoginTime, with the same flag gate and span rule, measured from
     * the native logout call to its callback.
     */
    public Long getLogoutTime() {
        Long logoutUseTime = null;
        
        if (!MainService.isUserJoinExperience) {
            UcsLog.info("LoginRecordInfo", "isUserJoinExperience is false, so return.");
            
            return logoutUseTime;
        }
        
        try {
            
            LogoutInfo logoutInfoTmp = getLogoutInfo();
            Long callOcxNativeLogoutTime = logoutInfoTmp.getCallOcxNativeLogoutTime();
            Long ocxCallbackLogoutTime = logoutInfoTmp.getOcxCallbackLogoutTime();
            
            if (callOcxNativeLogoutTime != null && ocxCallbackLogoutTime != null
                    && callOcxNativeLogoutTime < ocxCallbackLogoutTime) {
                // For example, a call at 5000 and a callback at 5250 give 250. Equal times give
                // null.
                logoutUseTime = ocxCallbackLogoutTime - callOcxNativeLogoutTime;
            } else {
                UcsLog.info("LoginRecordInfo", "Data not fit callOcxNativeLogoutTime=" + callOcxNativeLogoutTime
                        + ", ocxCallbackLoginTime=" + ocxCallbackLogoutTime + ", so return.");
                return logoutUseTime;
            }
        }
        catch (Exception e) {
            UcsLog.error("LoginRecordInfo", "Method getLogoutTime() occured exception: " + e.getMessage());
            e.printStackTrace();
        }
        finally {
            // As in getLoginTime, this runs on every exit, so early returns are logged with a null
            // value.
            UcsLog.info("LoginRecordInfo", "Method getLogoutTime() end. logoutUseTime=" + logoutUseTime);
        }
        
        return logoutUseTime;
    }
    
    /**
     * 注销登陆记录相关时间
     */
    public void recordLogoutTime() {
        UcsLog.info("LoginRecordInfo", "Enter into recordLogoutTime()... ");
        
        // Nothing is logged while the flag is false.
        if (!MainService.isUserJoinExperience) {
            return;
        }
        
        try {
            
            LogoutInfo logoutInfoTmp = getLogoutInfo();
            Long callOcxNativeLogoutTime = logoutInfoTmp.getCallOcxNativeLogoutTime();
            Long ocxCallbackLogoutTime = logoutInfoTmp.getOcxCallbackLogoutTime();
            
            Long logoutUseTime = null;
            
            if (callOcxNativeLogoutTime != null && ocxCallbackLogoutTime != null
                    && callOcxNativeLogoutTime < ocxCallbackLogoutTime) {
                // Only a strictly increasing pair gets this far. Any other case returns without
                // logging.
                logoutUseTime = ocxCallbackLogoutTime - callOcxNativeLogoutTime;
            } else {
                UcsLog.info("LoginRecordInfo", "Data not fit callOcxNativeLogoutTime=" + callOcxNativeLogoutTime
                        + ", ocxCallbackLoginTime=" + ocxCallbackLogoutTime + ", so return.");
                return;
            }
            
            StringBuffer logMsgStrBuff = new StringBuffer();
            
            // The logout record has no result field, so a fixed "0" takes the first slot. For
            // example, a span of 250 is logged as "0|250".
            logMsgStrBuff.append("0").append("|").append(logoutUseTime);
            
            UnifyFomatTool.logLogout(null, logMsgStrBuff.toString());
        }
        catch (Exception e) {
            // Exceptions are logged and swallowed, so the caller never sees a failure from this
            // method.
            UcsLog.error("LoginRecordInfo", "recordLogoutTime() occured exception: " + e.getMessage());
        }
    }
    
}
