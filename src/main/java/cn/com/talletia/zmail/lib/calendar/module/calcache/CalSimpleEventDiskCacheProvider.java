package cn.com.talletia.zmail.lib.calendar.module.calcache;

import java.io.File;
import java.util.List;

import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.app.base.commonutils.GistAccountGetDirUtils;
import cn.com.talletia.lib.zm.module.cache.ACache;
import cn.com.talletia.zmail.lib.calendar.base.listener.IEvent;

/**
 * Keeps the events of a calendar another user manages on disk, for a day, so the managed calendar
 * shows before its first sync.
 */
public class CalSimpleEventDiskCacheProvider {

    static final int TIME_SEC_VALID = 60 * 60 * 24;

    private final String accountNo;
    private final ACache cache = ACache.getWithOutProcess(new File(GistAccountGetDirUtils.SD_CACHE_DIR + "/CalEvents"));

    public CalSimpleEventDiskCacheProvider(String accountNo) {
        this.accountNo = accountNo;
    }

    public void putEvents2Cache(List<IEvent> events) {
        cache.put(String.valueOf(accountNo), JsonUtil.toJson(events), TIME_SEC_VALID);
    }
}
