package cn.com.talletia.zmail.lib.calendar.module.cload.interfaces;

/**
 * Told when a sync task's data arrived.
 */
public interface Callback {
    void onLoaded(String taskKey, boolean isSuccess);
}
