package cn.com.talletia.zmail.lib.calendar.module.cload.interfaces;

/**
 * Progress of a month's sync with the calendar server.
 */
public interface ISyncProgressCallback {

    void startCacheTo(String monthKey);

    void startSync(String monthKey);

    /** The sync ended: [result] is the number of events fetched. */
    void onResult(String monthKey, boolean isSuccess, int result);
}
