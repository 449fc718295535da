package cn.com.talletia.zmail.lib.calendar.ui;

import cn.com.talletia.lib.zm.base.module.config.ModuleInitConfig;
import cn.com.talletia.zmail.lib.calendar.business.calendar.CalendarInitConfig;

/**
 * The calendar module's start: its managers and servers registered once, and whether an event is
 * being created or edited now (and on the user's own calendar).
 */
public class CalendarApp {

    private static final CalendarInitConfig CONFIG = new CalendarInitConfig();

    public static volatile boolean isEventEditOrCreating;
    public static volatile boolean isEventEditOrCreatingByMain;

    public static void onCreate() {
        ModuleInitConfig.addModuleInitConfig(CONFIG);
    }
}
