/*
 * Describes one sync job over a time range: its key, its range bounds, its paging setup, an
 * optional callback, run conditions, and a buffer of fetched events that putCaches fills and
 * getCaches reads.
 */
package cn.com.talletia.zmail.lib.calendar.module.cload.interfaces;

import cn.com.talletia.lib.zm.entity.net.PageInput;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;

import java.util.List;

public interface ITaskBean<T> {
    String taskKey();
    PageInput initPager(int pageSize);

    Callback getCallback();

    boolean isSyncNew();
    String startDateTime();
    String endDateTime();
    void putCaches(List<T> events);
    List<T> getCaches();
    boolean withLocalFirst();

    /**
     * 检测是否需要在当前帐户下执行任务
     */
    boolean isTaskNeedRun(EMailAccountInfo eMailAccountInfo);
}
