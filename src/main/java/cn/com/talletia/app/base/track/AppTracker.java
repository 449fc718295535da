package cn.com.talletia.app.base.track;

import android.content.Intent;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Ties the tracked events of one user journey together: each journey has a transaction id, handed
 * from screen to screen in the intents ({@link #injectTransId}). Also knows whose data the
 * tracked screens show, and the trackers registered to report the events.
 */
public final class AppTracker {
    public static final String EXTRA_TRANS_ID = "app_tracker_trans_id";

    private static final AppTracker INSTANCE = new AppTracker();

    private final List<Object> trackers = new CopyOnWriteArrayList<>();
    private volatile String mainUserNo;

    private AppTracker() {
    }

    public static AppTracker getInstance() {
        return INSTANCE;
    }

    /** A new transaction id. */
    public static String newTransId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** The transaction id that [intent] carries, put into it as a new one when it has none. */
    public static String injectTransId(Intent intent) {
        String transId = intent.getStringExtra(EXTRA_TRANS_ID);
        if (transId == null || transId.isEmpty()) {
            transId = newTransId();
            intent.putExtra(EXTRA_TRANS_ID, transId);
        }
        return transId;
    }

    /** [intent] carrying [transId]. */
    public static Intent injectTransId(Intent intent, String transId) {
        intent.putExtra(EXTRA_TRANS_ID, transId);
        return intent;
    }

    /** The user whose data the tracked screens show. */
    public void setMainUserNo(String userNo) {
        this.mainUserNo = userNo;
    }

    public String getMainUserNo() {
        return mainUserNo;
    }

    /** Adds [tracker], once. */
    public void registerTracker(Object tracker) {
        if (tracker != null && !trackers.contains(tracker)) {
            trackers.add(tracker);
        }
    }

    public List<Object> getTrackers() {
        return trackers;
    }
}
