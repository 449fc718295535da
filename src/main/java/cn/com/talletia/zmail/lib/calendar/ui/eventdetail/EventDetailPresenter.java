/*
 * Opens an event's details by handing the context, event and tracking id unchanged to
 * TakeUpDetailActivity.start, which does all the work.
 */
package cn.com.talletia.zmail.lib.calendar.ui.eventdetail;

import android.content.Context;

import cn.com.talletia.zmail.lib.calendar.entity.netentity.SimpleEventInfo;
import cn.com.talletia.zmail.lib.calendar.ui.activity.TakeUpDetailActivity;

/** Opens an event's details. */
public class EventDetailPresenter {

    public static void startActivity(Context context, SimpleEventInfo event, String trackId) {
        TakeUpDetailActivity.start(context, event, trackId);
    }
}
