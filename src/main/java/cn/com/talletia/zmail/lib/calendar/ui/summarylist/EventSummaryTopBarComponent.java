package cn.com.talletia.zmail.lib.calendar.ui.summarylist;

import android.view.View;

import cn.com.talletia.lib.zm.view.widget.topbar.ZMailTopBar;
import cn.com.talletia.zmail.lib.calendar.R;
import cn.com.talletia.zmail.lib.calendar.data.entity.ICalendarRole;
import cn.com.talletia.zmail.lib.calendar.ui.event.CalendarSyncDataEvent;

/**
 * The month list's top bar: back on the left, the month as title, "more" on the right (the
 * calendar's menu); the role name above the list names whose calendar it is.
 */
public class EventSummaryTopBarComponent {
    private final EventSummaryListFragment container;
    private final ZMailTopBar topBar;
    private final ICalendarRole role;

    public EventSummaryTopBarComponent(EventSummaryListFragment container, ZMailTopBar topBar, ICalendarRole role) {
        this.container = container;
        this.topBar = topBar;
        this.role = role;
    }

    public void init() {
        topBar.setViewText(ZMailTopBar.LEFT, container.getString(R.string.calendar_back));
        topBar.setOnViewClickListener(ZMailTopBar.LEFT, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                container.finish();
            }
        });
        topBar.setViewText(ZMailTopBar.RIGHT, container.getString(R.string.calendar_more));
        topBar.setOnViewClickListener(ZMailTopBar.RIGHT, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                container.showOrDismissPopMore(v);
            }
        });
        container.setEventRoleName(role.getDisplayName() == null ? "" : role.getDisplayName());
        container.setTopTime(container.getSelectDate());
    }

    /** Names the filter in use next to the role name (all events: nothing). */
    public void setFilterType(int type) {
        String name = role.getDisplayName() == null ? "" : role.getDisplayName();
        if (type == EventSummaryModel.FILTER_HANDLED) {
            name += " · " + container.getString(R.string.calendar_filter_handled);
        } else if (type == EventSummaryModel.FILTER_UNHANDLED) {
            name += " · " + container.getString(R.string.calendar_filter_unhandle);
        }
        container.setEventRoleName(name);
    }

    /** A failed sync shows the tip line. */
    public void onSyncDataEvent(CalendarSyncDataEvent event) {
        if (event.getCode() == CalendarSyncDataEvent.SYNCDATA_FAIL) {
            container.visibleTipView();
        }
    }
}
