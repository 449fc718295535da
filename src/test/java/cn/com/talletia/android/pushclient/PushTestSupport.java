/*
 * Shared helpers for the push tests. signIn saves a user id and token through
 * SSOAuthDataFileManager. resetPushManager nulls PushManager's static instance and registration
 * list by reflection. await polls a condition for up to 15 s, idling the main looper and sleeping
 * 50 ms between checks, and fails with the given description on timeout.
 */
package cn.com.talletia.android.pushclient;

import android.content.Context;

import cn.com.talletia.android.securityauth.manager.SSOAuthDataFileManager;
import cn.com.talletia.android.securityauth.model.SSOAuthResultData;

import java.lang.reflect.Field;

/** Test helpers: a signed-in user, and a fresh PushManager for each test's application. */
final class PushTestSupport {

    private PushTestSupport() {
    }

    static void signIn(Context context, String userId, String token) {
        SSOAuthResultData data = new SSOAuthResultData();
        data.setUserId(userId);
        data.setToken(token);
        new SSOAuthDataFileManager(context).saveAuthDataToFile(data);
    }

    static void resetPushManager() throws Exception {
        Field f = PushManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        // Both fields are static, so null is the target object. Resetting only the instance would
        // let a new getInstance find the old registration list.
        f.set(null, null);
        Field list = PushManager.class.getDeclaredField("pushAppRegList");
        list.setAccessible(true);
        list.set(null, null);
    }

    static void await(String what, java.util.concurrent.Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }
}
