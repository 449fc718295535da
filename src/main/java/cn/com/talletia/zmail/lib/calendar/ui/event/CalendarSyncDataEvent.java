/*
 * Carries the outcome of a calendar sync as an event whose Integer payload is one of the SYNCDATA_
 * codes, tagged with the account it concerns. The constructor derives an account key from the
 * account info. An optional month key can be attached by chaining monthKey(String) after
 * construction. The accountKey() and monthKey() readers return these tags.
 */
package cn.com.talletia.zmail.lib.calendar.ui.event;

import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.base.event.AppEvent;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.zmail.lib.calendar.data.entity.CalendarAccount;

public class CalendarSyncDataEvent extends AppEvent<Integer> {
    /**
     * Sync result codes passed to the constructor and exposed through getCode().
     */
    public static final int SYNCDATA_HAS_CHANGE   = 9000;
    public static final int SYNCDATA_NO_CHANGE    = 9001;
    public static final int SYNCDATA_FAIL         = 9002;
    public static final int SYNCDATA_HAS_INVALID  = 9003;
    public static final int SYNCDATA_HAS_CACHE    = 9004;

    static final String TAG = "SyncDataEvent";
    private String accountKey;
    private String monthKey;

    public CalendarSyncDataEvent(int code, EMailAccountInfo accountInfo) {
        super(code);
        if (accountInfo != null && accountInfo.getUserInfo() != null) {
            // A CalendarAccount is keyed by its role's account number rather than the user number
            // from its user info.
            if (accountInfo instanceof CalendarAccount) {
                accountKey = ((CalendarAccount) accountInfo).getRole().getAccountNo();
            } else {
                accountKey = accountInfo.getUserInfo().getUserNO();
            }
        } else {
            // A literal "Null" key is used instead of null, so accountKey() returns a string even
            // when the account or its user info is missing; the raw account is logged as JSON for
            // tracking.
            accountKey = "Null";
            LogTools.trackW(TAG, "CalendarSyncDataEvent: ACCOUNT is Null: "
                +    JsonUtil.toJson(accountInfo));
        }

        LogTools.d(TAG, "CalendarSyncDataEvent: ACCOUNT : "+accountKey+ ", code: "+code);


    }

    /**
     * Chainable setter returning this; until called, monthKey() returns null.
     */
    public CalendarSyncDataEvent monthKey(String monthKey) {
        this.monthKey = monthKey;
        return this;
    }


    /**
     * Unboxes the Integer payload returned by getT().
     */
    public int getCode() {
        return getT();
    }

    public String accountKey(){
        return accountKey;
    }

    public String monthKey(){
        return monthKey;
    }

}
