package cn.com.talletia.zmail.lib.calendar.module.cload;

import java.util.ArrayList;
import java.util.List;

import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.zmail.lib.calendar.module.cload.interfaces.ISyncProgressCallback;
import cn.com.talletia.zmail.lib.calendar.module.cload.interfaces.ITaskBean;
import cn.com.talletia.zmail.lib.calendar.module.cload.loader.BaseDataSyncLoader;

/**
 * Runs the loaders of one calendar's sync task, in the order added, and reports once all have
 * ended: success when every loader succeeded, with the number of events the task collected.
 */
public class MonthSyncor {

    static final String TAG = "MonthSyncor";

    private final String accountKey;
    private final List<BaseDataSyncLoader<?>> loaders = new ArrayList<>();

    public MonthSyncor(String accountKey) {
        this.accountKey = accountKey;
    }

    public MonthSyncor addLoader(BaseDataSyncLoader<?> loader) {
        loaders.add(loader);
        return this;
    }

    public void load(final ITaskBean taskBean, final ISyncProgressCallback callback) {
        final String monthKey = taskBean.taskKey();
        callback.startSync(monthKey);
        if (loaders.isEmpty()) {
            callback.onResult(monthKey, true, 0);
            return;
        }
        final int[] ended = {0};
        final boolean[] allSuccess = {true};
        final BaseDataSyncLoader.OnFinishListener listener = new BaseDataSyncLoader.OnFinishListener() {
            @Override
            public void onFinish(BaseDataSyncLoader<?> loader, boolean isSuccess) {
                boolean last;
                synchronized (ended) {
                    ended[0]++;
                    allSuccess[0] &= isSuccess;
                    last = ended[0] == loaders.size();
                }
                LogTools.d(TAG, "(%s) %s ended: %s", accountKey, loader.getClass().getSimpleName(), isSuccess);
                if (last) {
                    callback.startCacheTo(monthKey);
                    callback.onResult(monthKey, allSuccess[0], taskBean.getCaches().size());
                } else if (loader.isSyncNextAfterCompleted()) {
                    for (int i = loaders.indexOf(loader) + 1; i < loaders.size(); i++) {
                        loaders.get(i).load(taskBean, this);
                        if (loaders.get(i).isSyncNextAfterCompleted()) {
                            break;
                        }
                    }
                }
            }
        };
        // Loaders that do not wait for the one before start at once; the others start when the one
        // before them ends.
        for (int i = 0; i < loaders.size(); i++) {
            loaders.get(i).load(taskBean, listener);
            if (loaders.get(i).isSyncNextAfterCompleted()) {
                break;
            }
        }
    }
}
