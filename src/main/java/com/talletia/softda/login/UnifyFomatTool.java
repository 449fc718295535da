package com.talletia.softda.login;

import com.talletia.softda.MainService;
import com.talletia.softda.moa.analysis.LogAnalysis;
import com.talletia.softda.util.DateFormatUtil;

/**
 * Fomat工具
 *             
 */
public class UnifyFomatTool
{
    /**记录登录信息的分析日志
     * @param time 为空时，使用当前时间
     * @param msg 登录信息
     */
    public static void logLogin(Long time, String msg)
    {
        // A null time gives the summary format, with seqId and detail as separate fields. A given
        // time gives the "_d" tag, with "seqid=" and msg joined by a comma. Both read the current
        // login info from LoginRecordInfo.
        if (null == time)
        {
            LogAnalysis.record(DateFormatUtil.format(System.currentTimeMillis()) + "|"
                    + (MainService.isManualLogin ? "mlogin" : "alogin") + "|"
                    + LoginRecordInfo.getInstance().getLoginInfo().getRecordId()
                    + "|" + LoginRecordInfo.getInstance().getLoginInfo().toString() + "|" + msg);
        }
        else
        {
            LogAnalysis.record(DateFormatUtil.format(time.longValue()) + "|"
                    + (MainService.isManualLogin ? "mlogin_d" : "alogin_d") + "|seqid="
                    + LoginRecordInfo.getInstance().getLoginInfo().getRecordId() + "," + msg);
        }
    }
    
    /**记录注销信息的分析日志
     * @param time 为空时，使用当前时间
     * @param msg 注销信息
     */
    public static void logLogout(Long time, String msg)
    {
        if (null == time)
        {
            // Logout type 3 is tagged as manual and any other mode as automatic. intValue() is
            // called on the type, so it must not be null.
            LogAnalysis.record(DateFormatUtil.formatNow() + "|"
                    + ((3 == LoginRecordInfo.getInstance().getLogoutInfo().getLogoutType().intValue()) ? "mlogout" : "alogout") + "|"
                    + LoginRecordInfo.getInstance().getLogoutInfo().getRecordId()
                    + "|" + LoginRecordInfo.getInstance().getLogoutInfo().toString() + "|" + msg);
        }
        else
        {
            LogAnalysis.record(DateFormatUtil.format(time.longValue()) + "|"
                    + ((3 == LoginRecordInfo.getInstance().getLogoutInfo().getLogoutType().intValue()) ? "mlogout_d" : "alogout_d") + "|seqid="
                    + LoginRecordInfo.getInstance().getLogoutInfo().getRecordId() + "," + msg);
        }
    }
    
    /**记录事件的分析日志
     * @param time 为空时，使用当前时间
     * @param msg 事件信息
     */
    public static void logEvent(Long time, String msg)
    {
        if (null == time)
        {
            // The current time is boxed here, so both cases share one format call.
            time = System.currentTimeMillis();
        }
        LogAnalysis.record(DateFormatUtil.format(time.longValue()) + "|" + msg);
    }
    
}
