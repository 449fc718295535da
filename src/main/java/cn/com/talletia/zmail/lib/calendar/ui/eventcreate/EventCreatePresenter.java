package cn.com.talletia.zmail.lib.calendar.ui.eventcreate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import cn.com.talletia.app.base.track.AppTracker;
import cn.com.talletia.lib.zm.module.calendar.enums.EventType;
import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactInfo;
import cn.com.talletia.zmail.lib.calendar.data.EMailAccountProvider;
import cn.com.talletia.zmail.lib.calendar.data.entity.CalendarAccount;
import cn.com.talletia.zmail.lib.calendar.ui.activity.TakeUpCreateActivity;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.CalUtils;

/**
 * Opens the creation of an event of a given kind on the calendar shown (the event screen of this
 * build: title, start and end), with the day in focus, the attendees and what follows the creation.
 */
public class EventCreatePresenter {
    public static final String EXTRA_TYPE = "calendar_event_type";
    public static final String EXTRA_FOCUS_DATE = "calendar_focus_date";
    public static final String EXTRA_ATTENDEES = "calendar_attendees";
    public static final String EXTRA_CALLBACK = "calendar_create_callback";

    /** What runs once the event was created. */
    public interface CreateCallback extends Serializable {
        void onCreated();
    }

    public static Intent getIntent(Context context, EventType type, List<T_ZM_ContactInfo> attendees,
                                   String focusDate, String trackId) {
        Intent intent = new Intent(context, TakeUpCreateActivity.class);
        intent.putExtra(EXTRA_TYPE, type.toString());
        intent.putExtra(EXTRA_FOCUS_DATE, focusDate);
        if (attendees != null) {
            intent.putExtra(EXTRA_ATTENDEES, new ArrayList<>(attendees));
        }
        return AppTracker.injectTransId(intent, trackId);
    }

    public static void addCallback(Intent intent, CreateCallback callback) {
        intent.putExtra(EXTRA_CALLBACK, callback);
    }

    /** Opens the creation on the calendar shown now. */
    public static void startActivity(Context context, EventType type, String focusDate, String trackId) {
        Intent intent = getIntent(context, type, null, focusDate, trackId);
        CalendarAccount account = EMailAccountProvider.currUIAccount();
        if (account != null) {
            intent = EMailAccountProvider.inject(intent, CalUtils.getAccountKey(account), account);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
