package cn.com.talletia.zmail.lib.calendar.ui.summarylist.widgets;

import android.content.Context;

import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

/** The month list's pull-up footer (to the next month). */
public class EventClassicsFooter extends ClassicsFooter {
    public EventClassicsFooter(Context context) {
        super(context);
    }
}
