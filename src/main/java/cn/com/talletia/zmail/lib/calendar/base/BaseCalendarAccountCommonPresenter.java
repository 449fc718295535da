package cn.com.talletia.zmail.lib.calendar.base;

import android.os.Handler;
import android.os.Looper;

import cn.com.talletia.android.http.util.ThreadUtil;
import cn.com.talletia.app.EventExtKt;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.zmail.lib.calendar.data.EMailAccountProvider;
import cn.com.talletia.zmail.lib.calendar.data.entity.CalendarAccount;
import cn.com.talletia.zmail.lib.calendar.data.entity.ICalendarRole;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.IAccountInject;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.CalUtils;

/**
 * Base of the presenters of a calendar screen: the screen ([presenterView]) tells whose calendar
 * it shows; the presenter listens on the app's event bus while attached and runs work off or on
 * the main thread.
 */
public abstract class BaseCalendarAccountCommonPresenter<V extends IAccountInject> {
    protected final String TAG = getClass().getSimpleName();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected V presenterView;
    /** The key of the calendar shown (its owner's user number). */
    protected String accountKey;
    /** The signed-in user's number. */
    protected String mainAccountNo;

    public void attach(V view) {
        this.presenterView = view;
        this.accountKey = CalUtils.getAccountKey(getCalendarAccount());
        EMailAccountInfo main = EMailAccountProvider.currMainAccount();
        this.mainAccountNo = main == null || main.getUserInfo() == null ? null : main.getUserInfo().getUserNO();
        EventExtKt.registerEventBus(this);
    }

    public EMailAccountInfo getCurrMailAccount() {
        return presenterView == null ? null : presenterView.getCurrMailAccount();
    }

    public CalendarAccount getCalendarAccount() {
        EMailAccountInfo account = getCurrMailAccount();
        return account instanceof CalendarAccount ? (CalendarAccount) account : null;
    }

    public ICalendarRole getRole() {
        return getCalendarAccount().getRole();
    }

    /** The user number of the calendar shown. */
    public String getAccountNo() {
        CalendarAccount account = getCalendarAccount();
        return account == null ? null : account.getRole().getAccountNo();
    }

    protected boolean isOnline() {
        return getRole().isOnline();
    }

    public void queueIdle() {
    }

    public void onDestroy() {
        EventExtKt.unregisterEventBus(this);
    }

    protected void postAsync(Runnable runnable) {
        ThreadUtil.runInAsync(runnable);
    }

    protected void postMainThread(Runnable runnable) {
        MAIN.post(runnable);
    }

    protected void postDelayedMainThread(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }

    protected void postEvent(Object event) {
        EventExtKt.postEvent(event);
    }
}
