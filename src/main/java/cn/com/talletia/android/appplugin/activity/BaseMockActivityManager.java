/*
 * Lazily created, process-wide stack of a plug-in's screens in the order they were pushed.
 * finishAllActivity finishes every one and empties the stack.
 */
package cn.com.talletia.android.appplugin.activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * The stack of a plug-in's open screens.
 */
public class BaseMockActivityManager {

    private static BaseMockActivityManager instance;

    private final Stack<BaseMockActivity> activityStack = new Stack<BaseMockActivity>();

    private BaseMockActivityManager() {
    }

    /**
     * synchronized so two first callers cannot create two instances.
     */
    public static synchronized BaseMockActivityManager getInstance() {
        if (instance == null) {
            instance = new BaseMockActivityManager();
        }
        return instance;
    }

    public Stack<BaseMockActivity> getActivityStack() {
        return activityStack;
    }

    public void pushActivity(BaseMockActivity activity) {
        activityStack.push(activity);
    }

    public void popActivity(BaseMockActivity activity) {
        // remove rather than pop, so a screen can leave from any depth; one not on the stack is
        // ignored.
        activityStack.remove(activity);
    }

    /** The top screen, or null when none is open. */
    public BaseMockActivity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    public void finishAllActivity() {
        // Looping over a copy keeps the loop valid even if finish() takes a screen off the stack;
        // the stack is cleared afterwards anyway.
        List<BaseMockActivity> open = new ArrayList<BaseMockActivity>(activityStack);
        for (BaseMockActivity activity : open) {
            activity.finish();
        }
        activityStack.clear();
    }
}
