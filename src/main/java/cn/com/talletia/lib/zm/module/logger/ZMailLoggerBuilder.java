/*
 * Configures the base builder with console output on and record output off, then sends each build
 * call to CalLogger by Android log level instead of creating an entry.
 */
package cn.com.talletia.lib.zm.module.logger;

import android.util.Log;

import cn.com.talletia.lib.log.core.DefaultLoggerBuilder;
import cn.com.talletia.lib.log.entity.LogInfo;
import cn.com.talletia.lib.zm.CalLogger;

/**
 * describe：
 * <p>Log日志打印Builder
 **/
public class ZMailLoggerBuilder extends DefaultLoggerBuilder<ZMailLogEnt> {

    public ZMailLoggerBuilder(LogInfo logInfo) {
        this.jsonPertty(false);
        this.logConsole(true);
        this.logRecord(false);
        this.stackerThrow();
    }

    @Override
    public ZMailLogEnt build(int level, String tag, Throwable t, String msg) {
        // Only the ERROR case passes the throwable on; levels such as VERBOSE or ASSERT match no
        // case and print nothing.
        switch (level){
            case Log.DEBUG:
                CalLogger.INSTANCE.d(tag,msg);
                break;
            case Log.INFO:
                CalLogger.INSTANCE.i(tag,msg);
                break;
            case Log.WARN:
                CalLogger.INSTANCE.w(tag,msg);
                break;
            case Log.ERROR:
                CalLogger.INSTANCE.e(tag,msg,t);
                break;
        }
        // The result is always null, so callers get no entry object back.
        return null;
    }
}
