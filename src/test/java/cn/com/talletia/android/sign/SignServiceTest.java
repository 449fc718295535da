/*
 * Tests the agreement service, obtained through ARouter, against a local SignServer seeded from
 * SignServer.DEFAULT_SEED, under the SignedIn rule. setUp starts the server, points ARouter's
 * static context at this test's application, looks the service up by path and sets English. Each
 * check calls signCheck and observes its LiveData. When the service opens SignActivity, ask builds
 * that activity from the recorded intent so the test can click agree or disagree. idleUntil then
 * pumps the looper until a result arrives, and the server's last signature is checked. Other tests
 * cover an up-to-date user, an unknown app id and the history screen.
 */
package cn.com.talletia.android.sign;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LiveData;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import cn.com.talletia.account.repository.AccountRepository;
import cn.com.talletia.android.sign.manager.SignDataSpManager;
import cn.com.talletia.android.sign.ui.SignActivity;
import cn.com.talletia.android.sign.ui.SignHistoryActivity;
import cn.com.talletia.router.sign.LanguageType;
import cn.com.talletia.router.sign.SignInterface;
import cn.com.talletia.router.sign.SignResult;
import standin.signserver.SignServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import org.junit.Rule;
import cn.com.talletia.account.SignedIn;

/** The agreement service as home and settings use it, on the agreement server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignServiceTest {
    @Rule
    public final SignedIn signedIn = new SignedIn();

    private SignServer server;
    private SignInterface service;

    @Before
    public void setUp() throws Exception {
        // Started before the service is looked up, so every check the service makes reaches a
        // running server.
        server = SignServer.start(SignServer.DEFAULT_PORT, new File(SignServer.DEFAULT_SEED));
        try {
            // ARouter is static and keeps the application it was first set up with
            java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter")
                    .getDeclaredField("mContext");
            context.setAccessible(true);
            // mContext is static, so null is the target object. A reflection failure becomes an
            // AssertionError so setUp stops at once.
            context.set(null, RuntimeEnvironment.getApplication());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Looks the implementation up by its route path and casts it to the interface callers use.
        service = (SignInterface) ARouter.getInstance().build("/cn_com_talletia_sign/SignService").navigation();
        // The configuration block is a Kotlin lambda that must return Unit, hence
        // kotlin.Unit.INSTANCE.
        service.config("APP_ID_PLACEHOLDER", config -> {
            config.setLanguageType(LanguageType.EN);
            return kotlin.Unit.INSTANCE;
        });
    }

    @After
    public void tearDown() {
        server.stop();
        // Clears the current user id so the value one test sets does not leak into the next.
        AccountRepository.INSTANCE.getCurrentUserId().setValue("");
    }

    /**
     * Each round moves the looper's clock 50 ms and sleeps 20 ms of real time, until done holds or
     * ten seconds pass. On timeout it returns quietly and leaves the assertions after it to
     * decide.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** The agreement screen the check opened, with its question showing. */
    private SignActivity ask(LiveData<SignResult> result) throws Exception {
        // A one-element array lets the lambda store the intent it finds, since a lambda cannot
        // assign a local variable.
        Intent[] started = new Intent[1];
        // Each round takes the next recorded start, and polling stops at the first non-null one.
        idleUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(SignActivity.class.getName(), started[0].getComponent().getClassName());
        // setup() runs create, start and resume, so the screen's views are ready for clicks.
        return Robolectric.buildActivity(SignActivity.class, started[0]).setup().get();
    }

    @Test
    public void userWhoSignedAnOlderVersionIsAskedAndAgreeingIsRecorded() throws Exception {
        // This user is expected to be asked about version 2.0.
        LiveData<SignResult> result = service.signCheck(RuntimeEnvironment.getApplication(), "10002");
        // Observing keeps the result LiveData active, so the answer is delivered while the test
        // polls it.
        result.observeForever(r -> { });
        SignActivity screen = ask(result);
        assertEquals("Privacy policy 2.0: we collect only what the service needs, and say how long we keep it.",
                ((TextView) screen.findViewById(com.talletia.softda.R.id.sign_content)).getText().toString());

        screen.findViewById(com.talletia.softda.R.id.sign_agree).performClick();
        idleUntil(() -> result.getValue() != null);

        assertEquals(SignResult.ACCEPT, result.getValue());
        assertTrue(screen.isFinishing());
        // The newest signature the server stored is the one this answer sent.
        JsonObject last = server.signatures().get(server.signatures().size() - 1);
        assertEquals("10002", last.get("account").getAsString());
        assertEquals("2.0", last.get("treatyVersion").getAsString());
        // Agreeing sends treatyStatus 1, while the next test expects 0 for disagreeing.
        assertEquals(1, last.get("treatyStatus").getAsInt());
        assertEquals(1, SignDataSpManager.Companion.getInstance().getTreatyIsSign(RuntimeEnvironment.getApplication()));
        assertEquals("2.0", SignDataSpManager.Companion.getInstance().getTreatyVersion(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void disagreeingIsRecordedAndAnsweredAsRejected() throws Exception {
        LiveData<SignResult> result = service.signCheck(RuntimeEnvironment.getApplication(), "10003");
        result.observeForever(r -> { });
        SignActivity screen = ask(result);
        // Back is pressed first to show the screen stays up until an answer is given.
        screen.onBackPressed(); // the question cannot be skipped
        assertTrue(!screen.isFinishing());

        screen.findViewById(com.talletia.softda.R.id.sign_disagree).performClick();
        idleUntil(() -> result.getValue() != null);

        assertEquals(SignResult.REJECT, result.getValue());
        JsonObject last = server.signatures().get(server.signatures().size() - 1);
        assertEquals("10003", last.get("account").getAsString());
        assertEquals(0, last.get("treatyStatus").getAsInt());
        // Rejecting also stores a finish-app flag of 1 locally.
        assertEquals(1, SignDataSpManager.Companion.getInstance().getIsFinishApp(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void userWhoSignedTheCurrentVersionIsNotAsked() throws Exception {
        LiveData<SignResult> result = service.signCheck(RuntimeEnvironment.getApplication(), "10001");
        result.observeForever(r -> { });
        idleUntil(() -> result.getValue() != null);
        assertEquals(SignResult.NONE, result.getValue());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void unknownSystemAsksNothingAndAnswersNothing() throws Exception {
        // Reconfigures with an app id the server does not know, and the block changes nothing
        // else.
        service.config("NO_SUCH_APP", config -> kotlin.Unit.INSTANCE);
        LiveData<SignResult> result = service.signCheck(RuntimeEnvironment.getApplication(), "10002");
        result.observeForever(r -> { });
        // Waits the full ten seconds, since the expectation is that no result ever arrives.
        idleUntil(() -> false);
        assertNull(result.getValue());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void historyListsTheAgreementsTheUserSignedLatestFirst() throws Exception {
        AccountRepository.INSTANCE.getCurrentUserId().setValue("10001");
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        // Starting history from a plain activity only records the intent, and the test builds the
        // activity from it below.
        service.showSignHistory(settings);
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(SignHistoryActivity.class.getName(), started.getComponent().getClassName());

        SignHistoryActivity history = Robolectric.buildActivity(SignHistoryActivity.class, started).setup().get();
        LinearLayout list = history.findViewById(com.talletia.softda.R.id.sign_history_list);
        // Rows appear once the server answers, so the test waits for the first one.
        idleUntil(() -> list.getChildCount() > 0);
        assertEquals(1, list.getChildCount());
        TextView row = (TextView) list.getChildAt(0);
        assertEquals("Privacy policy (version 2.0, latest), signed 2026-06-02 09:00:00", row.getText().toString());
        // Tapping a row puts that agreement's text into the content view.
        row.performClick();
        assertTrue(((TextView) history.findViewById(com.talletia.softda.R.id.sign_history_content)).getText().toString()
                .contains("Privacy policy 2.0"));
    }
}
