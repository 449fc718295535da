/*
 * Writes mail-system warnings to the app log under one fixed tag.
 */
package cn.com.talletia.lib.zm.commonutils;

import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.module.logger.LogInfo;

/** The mail module's logs. */
public class LogUtils {

    public static void writeSystemWarnLogs(LogInfo info) {
        // A null entry is logged as "null".
        LogTools.w("ZMailSystem", String.valueOf(info));
    }
}
