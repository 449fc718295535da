package com.talletia.softda;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import cn.com.talletia.account.SignInServer;
import cn.com.talletia.account.ui.LoginActivity;
import cn.com.talletia.app.datasource.AppConfigDataRemoteSource;
import cn.com.talletia.emp.security.device.http.IHostKt;
import standin.appcenterserver.AppCenterServer;
import standin.baseserver.BaseServer;

/**
 * The start command (README): runs the app in Robolectric from the manifest's launcher activity
 * with the real Application class, follows the screens it opens (on the sign-in screen it signs
 * in as 10001 on the stand-in account server, stubs/account-server, whose device check and app
 * configuration come from stubs/base-server; the moa apps tab's app centre, stubs/appcenter-server, runs
 * too), then prints the texts on the
 * last screen and writes a PNG of it to target/start.png. An example, not a test.
 */
public class StartApp {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Run.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Run {
        @Test
        public void start() throws Exception {
            String sso = SignInServer.use().baseUrl();
            AppCenterServer.start(AppCenterServer.DEFAULT_PORT, new File(AppCenterServer.DEFAULT_APPS), sso);
            BaseServer base = BaseServer.start(0);
            IHostKt.setDeviceCheckServer(base.baseUrl());
            AppConfigDataRemoteSource.Companion.setHost(base.baseUrl());
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(launch, 0);
            Intent intent = new Intent(launch).setClassName(
                    found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
            Activity screen = null;
            for (int i = 0; i < 5 && intent != null; i++) {
                System.out.println("screen: " + intent.getComponent().getClassName());
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class);
                screen = Robolectric.buildActivity(type, intent).setup().get();
                ShadowLooper.idleMainLooper();
                if (screen instanceof LoginActivity) {
                    System.out.println("sign in: 10001");
                    ((EditText) screen.findViewById(cn.com.talletia.account.R.id.login_ed_username)).setText("10001");
                    ((EditText) screen.findViewById(cn.com.talletia.account.R.id.login_ed_password)).setText("Passw0rd!");
                    screen.findViewById(cn.com.talletia.account.R.id.login_btn_login).performClick();
                    SignInServer.idleUntil(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication())
                            .peekNextStartedActivity() != null);
                }
                intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            System.out.println("shown: " + screen.getClass().getName());
            View root = screen.getWindow().getDecorView();
            printTexts(root);
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                    Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/start.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("picture: " + png.getAbsolutePath());
        }

        private static void printTexts(View view) {
            if (view.getVisibility() != View.VISIBLE) return;
            if (view instanceof TextView) {
                CharSequence text = ((TextView) view).getText();
                CharSequence hint = ((TextView) view).getHint();
                if (text != null && text.length() > 0) System.out.println("text: " + text);
                else if (hint != null && hint.length() > 0) System.out.println("hint: " + hint);
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    printTexts(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
