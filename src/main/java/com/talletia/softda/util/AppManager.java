package com.talletia.softda.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Stack;

/**
 * The activities of the app that are open, and a restart of the app.
 */
public class AppManager
{
    private static final AppManager INSTANCE = new AppManager();

    private final Stack<Activity> activities = new Stack<Activity>();

    public static AppManager getAppManager()
    {
        return INSTANCE;
    }

    public void addActivity(Activity activity)
    {
        activities.add(activity);
    }

    public void removeActivity(Activity activity)
    {
        activities.remove(activity);
    }

    public void finishAllActivity()
    {
        for (Activity activity : activities)
        {
            if (!activity.isFinishing())
            {
                activity.finish();
            }
        }
        activities.clear();
    }

    /** Finishes the open activities and starts the app's launcher screen on a new task. */
    public void restartApplication(Context context)
    {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        finishAllActivity();
        if (intent != null)
        {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }
}
