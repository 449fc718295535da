package cn.com.talletia.zmail.lib.calendar.ui.summarylist.widgets;

import android.content.Context;

import com.scwang.smartrefresh.layout.header.ClassicsHeader;

/** The month list's pull-down header (to the previous month). */
public class EventClassicsHeader extends ClassicsHeader {
    public EventClassicsHeader(Context context) {
        super(context);
    }
}
