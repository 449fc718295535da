/*
 * Keeps track of the calendar account the UI is viewing and caches calendar accounts in two
 * layers. The first is an in-memory map keyed by account unique key; the second is an ACache on
 * disk, written in the background and kept for 24 hours. Lookups try the map, then the disk entry,
 * then a fallback: the caller's default, or an Owner account built from the logged-in main
 * account. The start and set methods build a CalendarAccount for a Role, make it the current UI
 * account and store it. The start methods then put the account key and main user number into
 * Intent extras and launch CalendarMainActivity, which can read them back through inject and
 * injectMainAccountNo. The singleton INSTANCE and the static currUIAccount field are shared by all
 * of these paths.
 */
package cn.com.talletia.zmail.lib.calendar.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import cn.com.talletia.app.ThreadUtil;
import cn.com.talletia.app.base.commonutils.GistAccountGetDirUtils;
import cn.com.talletia.app.base.track.AppTracker;
import cn.com.talletia.framework.base.ContextProviderKt;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.module.account.CurrUserManager;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.lib.zm.module.cache.ACache;
import cn.com.talletia.zmail.lib.calendar.data.entity.BaseRoleInfo;
import cn.com.talletia.zmail.lib.calendar.data.entity.CalendarAccount;
import cn.com.talletia.zmail.lib.calendar.data.entity.CalendarAdminRole;
import cn.com.talletia.zmail.lib.calendar.data.entity.CalendarOwnerRole;
import cn.com.talletia.zmail.lib.calendar.data.entity.CalendarVisitorDetailRole;
import cn.com.talletia.zmail.lib.calendar.data.entity.CalendarVisitorRole;
import cn.com.talletia.zmail.lib.calendar.data.entity.ICalendarRole;
import cn.com.talletia.zmail.lib.calendar.entity.information.track.admin.AdminOtherTracker;
import cn.com.talletia.zmail.lib.calendar.entity.information.track.calendar.CalendarViewTracker;
import cn.com.talletia.zmail.lib.calendar.entity.information.track.visit.VisitOtherTracker;
import cn.com.talletia.zmail.lib.calendar.module.cload.CalEventMonthProvider;
import cn.com.talletia.zmail.lib.calendar.service.AlarmService;
import cn.com.talletia.zmail.lib.calendar.ui.activity.CalendarMainActivity;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.CalUtils;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：账号相关的筛选<br/>
 * 1. 账号数据.
 *        提供登录用户id，当前账号的获取
 *  2. 账号数据的缓存<br/>
 *       按 userNo_accountNo 为key值进行持久化缓存
 *  3. 账号缓存的清理
 */
public class EMailAccountProvider {
    /**
     * Intent extra key for the viewed account's unique key. The inject overloads write it only
     * when the intent does not already carry it, and inject(Intent) reads it.
     */
    static final String EXTRA_ACCOUNT = "accountUnique";
    /**
     * Account currently shown in the calendar UI. Set by both cache overloads and the setter, and
     * returned by getCachePersist as its last fallback.
     */
    static CalendarAccount currUIAccount;
    static final String EXTRA_PROCESS = "accProcessId";
    /**
     * Intent extra key for the logged-in main user's number, written by inject(Intent, String,
     * EMailAccountInfo) and read by injectMainAccountNo.
     */
    static final String EXTRA_ACCOUNT_MAIN = "accountMain";
    /**
     * Single instance that all static methods route through; the constructor is private, so this
     * is the only one.
     */
    static EMailAccountProvider INSTANCE = new EMailAccountProvider();
    static final String TAG = "EMailAccountProvider";
    /**
     * In-memory layer keyed by account unique key. ConcurrentHashMap rejects null keys and values,
     * so put with a null key or null account throws NullPointerException.
     */
    volatile ConcurrentHashMap<String, CalendarAccount> uiAccounts = new ConcurrentHashMap<>();
    /**
     * Disk layer; each entry holds the JSON produced by CacheHolder.toJson.
     */
    ACache mACache = ACache.getWithOutProcess(new File(GistAccountGetDirUtils.SD_CACHE_DIR + "/Acc"));
    /**
     * 持久化缓存的有效时间（秒），24小时
     */
    static final int TIME_SEC_VALID = 60 * 60 * 24;

    private EMailAccountProvider() {

    }

    /**
     * Reads the logged-in main mail account from CurrUserManager; of(String, String) treats a null
     * result as "no logged-in account".
     */
    public static final EMailAccountInfo currMainAccount(){
        return CurrUserManager.getIns().getCurrMainEMailAccountInfo();
    }

    public static final CalendarAccount currUIAccount(){
        return currUIAccount;
    }
     /**
     * 设置仅为缓存的作用，无其它实际联系
     *
     * @param currUIAccount
     */
    public static final void currUIAccount(CalendarAccount currUIAccount) {
        // Replaces only the static field; neither uiAccounts nor the disk cache is touched.
        EMailAccountProvider.currUIAccount = currUIAccount;
    }

    /**
     * 缓存资源回收
     */
    public static void cacheRelease() {
        if (INSTANCE == null) {
            return;
        }
        // Clears only the in-memory map; disk entries stay until their 24-hour lifetime ends.
        INSTANCE.cleanAllCache();
    }
    /**
     * 描述：是否为当前的账号.<br/>
     *
     * 是否为当前语境下查看的用户账号
     * @param accountNo 以自己的uniqueKey为基准进行比较<br/>
     * @return 是否为当前账号
     */
    public static boolean isCurrUIAccount(String accountNo){
        if(currUIAccount == null || (TextUtils.isEmpty(accountNo))){
            return false;
        }
        // Compares against the account number of the current UI account's role, not against the
        // map keys.
        return accountNo.equals(currUIAccount.getRole().getAccountNo());
    }
    public void cleanAllCache() {
        uiAccounts.clear();
    }

    /**** 缓存更新 ****/
    static class CacheHolder {
        final String Key_Process = "pid";
        final String Key_AccNo = "accno";
        final String Key_Acc = "acc";

        int processId;
        String accountNo;
        CalendarAccount uiAccount;

        public CacheHolder() {
        }

        public CacheHolder(String accountNo, int processId, CalendarAccount uiAccount) {
            this.processId = processId;
            this.accountNo = accountNo;
            this.uiAccount = uiAccount;
        }

        @Override
        public String toString() {
            return "CacheHolder{" +
                    "processId=" + processId +
                    ", accountNo='" + accountNo + '\'' +
                    ", uiAccount=" + uiAccount +
                    '}';
        }

        /**
         * A JSONException is printed and the partly filled object is still returned. uiAccount
         * must be non-null, because a null account throws NullPointerException, which this catch
         * does not handle.
         */
        public JSONObject toJson() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(Key_Process, processId);
                jsonObject.put(Key_AccNo, accountNo);
                jsonObject.put(Key_Acc, uiAccount.toJsonObject());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }

        /**
         * Fills this holder in place and returns it, so the result is never null. On null input
         * nothing changes, and on a missing field only the fields read before it are set, so a
         * fresh holder keeps a null uiAccount.
         */
        public CacheHolder fromJson(JSONObject jsonObject) {
            if (jsonObject == null) {
                LogTools.e(TAG, "fromJsonFailed: Null obj");
                return this;
            }

            try {
                processId = jsonObject.getInt(Key_Process);
                accountNo = jsonObject.getString(Key_AccNo);
                uiAccount = new CalendarAccount().from(jsonObject.getJSONObject(Key_Acc));

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }
    }

    /**
     * Runs on a background thread started by put. The key prefix is the logged-in user's number,
     * and the entry expires after 60 * 60 * 24 = 86,400 seconds.
     */
    void putCachePersist(String uniqueKey, CalendarAccount calendarAccount) {
        String uniString = currMainAccount().getUserInfo().getUserNO() + "_" + uniqueKey;
        // Stores the writer's process id next to the account.
        CacheHolder cacheHolder = new CacheHolder(uniqueKey, Process.myPid(), calendarAccount);
        LogTools.i(TAG, "_putCachePersist: " + uniString + "(" + Process.myPid() + ")");
        mACache.put(uniString, cacheHolder.toJson(), TIME_SEC_VALID);
    }

    /**
     * 返回进程的账户信息
     *
     * @param userNo
     * @param uniqueKey uniqueKey
     * @return 返回进程的账户信息
     */
    CalendarAccount getCachePersist(String userNo, String uniqueKey) {
        // The read key is userNo + "_" + uniqueKey, the same form putCachePersist writes with the
        // logged-in user's number as userNo. For example, put("u1", account) while "m1" is logged
        // in is stored as "m1_u1", so it is found by getCachePersist("m1", "u1").
        String uniString = userNo + "_" + uniqueKey;
        Log.i(TAG, "_getCachePersist: " + uniString + "(" + Process.myPid() + ")");

        JSONObject cache = mACache.getAsJSONObject(uniString);
        // fromJson returns the holder itself, so on a cache miss this holder exists with a null
        // uiAccount. The following block then returns that null: uniString is never empty because
        // it always contains "_".
        CacheHolder cacheHolder = new CacheHolder().fromJson(cache);
        if (cacheHolder == null && !TextUtils.isEmpty(userNo)) {
            cacheHolder = new CacheHolder(userNo, Process.myPid(), currUIAccount);
            String s = userNo + "_" + currUIAccount.getRole().getAccountNo();
            mACache.put(s, cacheHolder.toJson(), TIME_SEC_VALID);
        }

        if (!TextUtils.isEmpty(uniString) && cacheHolder != null) {
            if (uniString.equals(userNo)) {
                currUIAccount = cacheHolder.uiAccount;
            }
            return cacheHolder.uiAccount;
        }

        return currUIAccount;
    }

    /**
     * Makes the account current, then stores it in memory at once and on disk in the background.
     */
    public static final void cache(String uniKey, CalendarAccount account){
        currUIAccount = account;
        INSTANCE.put(uniKey, account);
    }

    /**
     * 设置指定账号为当前账号
     *
     * @param accountInfo
     */
    public static final void cache(String accountUserNo, BaseRoleInfo accountInfo, Role role){
        // Builds the account from the logged-in main account. For every role except Owner, the
        // month event cache of the new account is released before it is stored.
        currUIAccount = getCurrCalendarViewAccount(accountUserNo, accountInfo, role);
        if (role != Role.Owner) {
            CalEventMonthProvider.cacheRelease(currUIAccount);
        }
        INSTANCE.put(accountUserNo, currUIAccount);
    }

    /**
     * 根据uniqueKey查找账号信息，找不到时以当前登录账号构建
     *
     * @param uniqueKey 账号的uniqueKey
     */
    public static final CalendarAccount of(String userNo, String uniqueKey) {
        // A null default means a miss in both layers gives null here. The fallback is then an
        // Owner-role account built from the main account, which is returned but not cached.
        CalendarAccount calendarAccount = INSTANCE.get(userNo, uniqueKey, null);
        if (calendarAccount != null) {
            return calendarAccount;
        }
        LogTools.d(TAG, "get:(%s, %s) :None", userNo, uniqueKey);
        EMailAccountInfo accountInfo = CurrUserManager.getIns().getCurrMainEMailAccountInfo();
        if (accountInfo == null) {
            // 构建失败
            Log.d(TAG, "get CurrUserManager: " + uniqueKey + " is None!");
            LogTools.d(TAG, "get CurrUserManager: %s is None!", uniqueKey);
            return null;
        } else {
            calendarAccount = new CalendarAccount(accountInfo, new CalendarOwnerRole(accountInfo));
            return calendarAccount;
        }
    }

    /**
     * @param accountUniqueKey 可以为null, 在null的情况下返回defaultAccount
     * @param defaultAccount   缓存中找不到的情况下返回
     * @return 添加一个defaultAccount, 对应于某些需要必须返回完整的情况
     */
    public static final CalendarAccount of(String uniqueKey, String accountUniqueKey, CalendarAccount defaultAccount) {
        return INSTANCE.get(uniqueKey, accountUniqueKey, defaultAccount);
    }

    public static final CalendarAccount ofOrNull(String accountUniqueKey) {
        // Unlike of(), the disk lookup is prefixed with the logged-in user's number, not a
        // caller-supplied one.
        return INSTANCE.get(accountUniqueKey);
    }

    public final void put(String accountUniqueKey, CalendarAccount calendarAccount) {
        // Clears the latest event date recorded for this account by passing null, before the
        // account is stored.
        CalEventMonthProvider.setLeatestEventDate(calendarAccount, null);

        // The map write is synchronous and the disk write is queued through ThreadUtil, so a get
        // right after put is served from memory even while the disk entry is still pending.
        uiAccounts().put(accountUniqueKey, calendarAccount);
        ThreadUtil.executeRunnable(new Runnable() {
            @Override
            public void run() {
                putCachePersist(accountUniqueKey, calendarAccount);
            }
        });
    }

    /**
     * Lookup order is memory, then disk under the main user's prefix. A null key, or a miss in
     * both, returns null.
     */
    public CalendarAccount get(String accountUniqueKey) {
        if (accountUniqueKey != null) {
            CalendarAccount accountViewResult = null;
            if ((uiAccounts().containsKey(accountUniqueKey))) {
                accountViewResult = uiAccounts().get(accountUniqueKey);
            }
            if (accountViewResult == null) {
                String mainUserNo = EMailAccountProvider.currMainAccount().getUserInfo().getUserNO();
                accountViewResult = getCachePersist(mainUserNo, accountUniqueKey);
            }
            if (accountViewResult != null) {
                return accountViewResult;
            }
        }
        return null;
    }

    /**
     * Same order as get(String), but the disk prefix is the uniqueKey argument. For example,
     * get("m1", "u1", d) misses the map, reads "m1_u1", gets a holder with a null account and
     * returns d.
     */
    public CalendarAccount get(String uniqueKey, String accountUniqueKey, CalendarAccount defaultAccount) {
        if (accountUniqueKey != null) {
            CalendarAccount accountViewResult = null;
            if ((uiAccounts().containsKey(accountUniqueKey))) {
                accountViewResult = uiAccounts().get(accountUniqueKey);
            }
            if (accountViewResult == null) {
                accountViewResult = getCachePersist(uniqueKey, accountUniqueKey);
            }
            if (accountViewResult != null) {
                return accountViewResult;
            }
        }
        return defaultAccount;
    }

    /**
     * Double-checked creation under the class lock on a volatile field, so every caller gets the
     * same map.
     */
    private ConcurrentHashMap<String, CalendarAccount> uiAccounts() {
        if (uiAccounts == null) {
            synchronized (EMailAccountProvider.class) {
                if (uiAccounts == null) {
                    uiAccounts = new ConcurrentHashMap<>();
                }
            }
        }
        return uiAccounts;
    }

    /**** UIAccount进程传递操作 ****/

    /**
     * @param intent
     * @return intent中携带的账号uniqueKey
     */
    public static String inject(Intent intent) {
        // Returns null when the extra is absent. The intent must name a component, because
        // getComponent() is dereferenced for the log.
        String accountUniqueKey = intent.getStringExtra(EXTRA_ACCOUNT);
        LogTools.d(TAG, "inject out(%s): %s", intent.getComponent().getClassName(), accountUniqueKey);
        return accountUniqueKey;
    }

    public static String injectMainAccountNo(Intent intent) {
        String EMailAccountNo = intent.getStringExtra(EXTRA_ACCOUNT_MAIN);
        LogTools.d(TAG, "injectMainAccountNo out(%s): %s", intent.getComponent().getClassName(), EMailAccountNo);
        return EMailAccountNo;
    }

    public static Intent inject(Intent intent, String accountUniqueKey, EMailAccountInfo accountInfo) {
        // An existing account extra is kept, and the main number is then also left unwritten.
        // Without account info or user info, the main number is stored as an empty string.
        if (!intent.hasExtra(EXTRA_ACCOUNT)) {
            intent.putExtra(EXTRA_ACCOUNT, accountUniqueKey);
            String accountNo = "";
            if (accountInfo != null && accountInfo.getUserInfo() != null) {
                accountNo = accountInfo.getUserInfo().getUserNO();
            }
            intent.putExtra(EXTRA_ACCOUNT_MAIN, accountNo);
            LogTools.d(TAG, "inject in(%s): %s, %s", getInjectClassName(intent), accountNo, accountUniqueKey);
        }
        return intent;
    }

    public static Intent inject(Intent intent, String accountUniqueKey) {
        // Like the overload above, but writes no main user number.
        if (!intent.hasExtra(EXTRA_ACCOUNT)) {
            intent.putExtra(EXTRA_ACCOUNT, accountUniqueKey);
            LogTools.d("accountUnique", "inject in(%s): %s", getInjectClassName(intent), intent, accountUniqueKey);
        }
        return intent;
    }

    /**
     * Returns a fixed placeholder so that logging works for intents without an explicit component.
     */
    private static String getInjectClassName(Intent intent) {
        if (intent == null || intent.getComponent() == null) {
            return "NoneComponentClassName";
        }
        return intent.getComponent().getClassName();
    }

    /**
     * 授权角色信息获取
     *
     * @param infoMain    当前登录账号
     * @param accountInfo 被查看账号的角色信息
     * @param userNo
     * @param role
     */
    public static ICalendarRole getCurrCalendarRole(EMailAccountInfo infoMain, BaseRoleInfo accountInfo, String userNo, Role role) {
        // A null role throws NullPointerException at the switch. Owner ignores accountInfo and
        // userNo. For Role values without a case here, a userNo that differs from the main user's
        // number gives an Admin role; otherwise the result is Owner.
        switch (role) {
            case Admin:
                return new CalendarAdminRole(infoMain, accountInfo, userNo);
            case VisitorDetail:
                return new CalendarVisitorDetailRole(infoMain, accountInfo, userNo);
            case Visitor:
                return new CalendarVisitorRole(infoMain, accountInfo, userNo);
            case Owner:
                return new CalendarOwnerRole(infoMain);
        }
        if (userNo != null && (!userNo.equals(infoMain.getUserInfo().getUserNO()))) {
            return new CalendarAdminRole(infoMain, accountInfo, userNo);
        }
        return new CalendarOwnerRole(infoMain);
    }

    public static CalendarAccount getCurrCalendarViewAccount(EMailAccountInfo infoMain, ICalendarRole role) {
        return new CalendarAccount(infoMain, role);
    }

    public static CalendarAccount getCurrCalendarViewAccount(EMailAccountInfo infoMain, BaseRoleInfo accountInfo, String userNo, Role role) {
        // Leaves the choice of ICalendarRole to the Role value itself, with infoMain as the
        // viewing account.
        return new CalendarAccount(infoMain, role.getCurrCalendarRole(infoMain, accountInfo, userNo));
    }

    public static CalendarAccount getCurrCalendarViewAccount(String userNo, BaseRoleInfo accountInfo, Role role) {
        // Uses the logged-in main account as the viewer.
        return getCurrCalendarViewAccount(currMainAccount(), accountInfo, userNo, role);
    }

    /**
     * 以管理者身份打开指定账号的日程界面
     *
     * @param activity    启动界面所用的语境
     * @param transId
     * @param accountInfo 被查看账号的角色信息
     */
    public static void startCalendarAdmin(Context activity, String transId, BaseRoleInfo accountInfo) {
        // Records the admin entry with AdminOtherTracker before launching; both visitor variants
        // below use VisitOtherTracker instead.
        AdminOtherTracker.personEnter(transId, Role.Admin.visitType(), accountInfo.getUserNo());
        startCalendar(activity, accountInfo, transId, Role.Admin);
    }

    public static void startCalendarVisitorDetail(Context activity, String transId, BaseRoleInfo accountInfo) {
        VisitOtherTracker.personEnter(transId, Role.VisitorDetail.visitType(), accountInfo.getUserNo());
        startCalendar(activity, accountInfo, transId, Role.VisitorDetail);
    }

    public static void startCalendarVisitor(Context activity, String transId, BaseRoleInfo accountInfo) {
        VisitOtherTracker.personEnter(transId, Role.Visitor.visitType(), accountInfo.getUserNo());
        startCalendar(activity, accountInfo, transId, Role.Visitor);
    }

    /**
     * Does the same setup as startCalendarOwner without launching a screen. It releases the month
     * cache itself, because cache(String, CalendarAccount) does not, clears CalUtils mark data,
     * and broadcasts an event change carrying the main account.
     */
    public static void setCalendarOwner(String userNo) {
        AppTracker.getInstance().setMainUserNo(userNo);
        CalendarAccount calendarAccount = getCurrCalendarViewAccount(userNo, null, Role.Owner);
        cache(userNo, calendarAccount);
        CalEventMonthProvider.cacheRelease(calendarAccount);
        CalUtils.cleanMarkData();
        AlarmService.sendEventChangeBroadCast(ContextProviderKt.context(), new String[0], currMainAccount());
    }

    public static void startCalendarOwner(Context activity, String userNo) {
        AppTracker.getInstance().setMainUserNo(userNo);
        // The transaction id returned by CalendarViewTracker is attached to the launch intent.
        String transId = CalendarViewTracker.enter(Role.Owner.visitType(), userNo);
        CalendarAccount calendarAccount = getCurrCalendarViewAccount(userNo, null, Role.Owner);
        cache(userNo, calendarAccount);

        Intent intent = AppTracker.injectTransId(new Intent(activity, CalendarMainActivity.class), transId);
        intent = inject(intent, userNo, calendarAccount);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity.
        if (!(activity instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(intent);

        AlarmService.sendEventChangeBroadCast(activity, new String[0], calendarAccount);
    }

    /**
     * The account is cached first, so currUIAccount and the map are set before the screen starts.
     * The broadcast carries the main account rather than the viewed account.
     */
    public static void startCalendar(Context activity, BaseRoleInfo accountInfo, String transId, Role role) {
        String userNo = accountInfo.getUserNo();
        cache(userNo, accountInfo, role);
        EMailAccountInfo userInfo = currMainAccount();

        // Mark data is cleared on the main thread through a posted task, so it may run after
        // startActivity below has returned.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                CalUtils.cleanMarkData();
            }
        });
        AlarmService.sendEventChangeBroadCast(activity, new String[0], userInfo);
        Intent intent = AppTracker.injectTransId(new Intent(activity, CalendarMainActivity.class), transId);
        intent = inject(intent, userNo, userInfo);
        if (!(activity instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(intent);

    }

    public static Role injectRole(Intent intent) {
        return null;
    }
}
