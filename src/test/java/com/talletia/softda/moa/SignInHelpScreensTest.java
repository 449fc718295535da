/*
 * Robolectric tests walk the sign-in helper screens: the first-run guide, the pre-settings path
 * that picks a server and then signs in, and the registration and forgotten-password forms, whose
 * check-code fields are filled from simulated SMS broadcasts. setUp starts the main and database
 * services before each test. tearDown undoes what a test may leave behind: it destroys any screen
 * held in open, ends a live server session, clears the static login timer and handler, and
 * rewrites the stored configuration keys. The two SMS tests store their controller in open, and
 * sms and receive build and deliver the message they react to.
 */
package com.talletia.softda.moa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import cn.w.song.widget.scroll.SlidePageView;

import cn.com.talletia.account.SignedIn;

import com.talletia.softda.MainService;
import com.talletia.softda.db.DatabaseService;
import com.talletia.softda.login.LoginServerInfoTool;
import com.talletia.softda.login.SimgleServerInfoBean;
import com.talletia.softda.login.interf.UcsLoginUiInterface;
import com.talletia.softda.preference.ConfigXmlManager;
import com.talletia.softda.receiver.NetWorkConstant;
import com.talletia.softda.uiimpl.UCSLoginCallbackInterfaceImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The screens around the softda sign-in: the first-run guide, the pre-settings with the server choice,
 * registration and the forgotten password.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInHelpScreensTest
{
    @Rule
    public final SignedIn signedIn = new SignedIn(); // the app closes screens opened with nobody signed in

    /**
     * Set only by the SMS tests, so that tearDown can end the screen's lifecycle; it stays null in
     * the other tests and tearDown then skips that step.
     */
    private ActivityController<? extends Activity> open;

    @Before
    public void setUp()
    {
        // Each test opens the services here and tearDown closes the database again, so every init
        // is paired with one close.
        MainService.init(RuntimeEnvironment.getApplication());
        DatabaseService.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown()
    {
        if (open != null)
        {
            // The lifecycle is walked back in its normal order, pause before stop before destroy.
            open.pause().stop().destroy(); // unregisters the screen's SMS receiver
        }
        // Only a test that reached HAS_LOGIN, such as the server-choice test, has a server session
        // to end.
        if (NetWorkConstant.loginFlag == NetWorkConstant.HAS_LOGIN)
        {
            UcsLoginUiInterface.logoutServer();
        }
        // The timer and the handler registered under "LoginActivity" are reached through static
        // calls, so they would otherwise carry over into the next test.
        UcsLoginUiInterface.getUcsLoginCallbackInterface().cleanLoginTimer();
        UCSLoginCallbackInterfaceImpl.removeHandler("LoginActivity");
        // The flag is reset even when no logout ran, so the next test always starts signed out.
        NetWorkConstant.loginFlag = NetWorkConstant.NOT_LOGIN;
        MainService.setUcsUser(null);
        // the configuration outlives the test: the next one starts afresh
        ConfigXmlManager config = ConfigXmlManager.getInstance(RuntimeEnvironment.getApplication());
        // Resets the first-run mark and both server indexes; for example, the server-choice test
        // leaves both indexes at 1, which the next test must not inherit.
        config.putString("app_first_run", "1");
        config.putString("selected_domain_index", "-1");
        config.putString("last_login_success_index", "0");
        DatabaseService.close();
    }

    /** The SMS the phone hands to the receivers: a GSM deliver PDU with a UCS-2 text. */
    private static Intent sms(String body)
    {
        // UTF-16BE gives two bytes per character, so a body of "[5521]" (6 characters) becomes 12
        // bytes.
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        // The last header byte is the text's byte length cast to a single byte, so a body may hold
        // at most 127 characters (254 bytes) for the count to fit.
        byte[] head = {0x00, 0x04, 0x05, (byte) 0x81, 0x01, (byte) 0x80, (byte) 0xF6, 0x00, 0x08,
                0x62, 0x21, 0x51, 0x21, 0x00, 0x00, 0x00, (byte) text.length};
        pdu.write(head, 0, head.length);
        pdu.write(text, 0, text.length);
        // The action together with the "pdus" and "format" extras is what Android's
        // Telephony.Sms.Intents.getMessagesFromIntent reads to rebuild the messages.
        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
        intent.putExtra("pdus", new Object[] {pdu.toByteArray()});
        intent.putExtra("format", "3gpp");
        return intent;
    }

    private static void receive(String body)
    {
        // Under Robolectric the broadcast is only queued on the main looper; idling that looper
        // runs the receivers, so the field is filled before the caller asserts.
        RuntimeEnvironment.getApplication().sendBroadcast(sms(body));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theGuideIsShownOnceAndLeadsToSignIn()
    {
        LeadActivity lead = Robolectric.buildActivity(LeadActivity.class).setup().get();
        View enter = lead.findViewById(R.id.enterButton);
        // The enter button stays hidden until the pager shows its last page.
        assertEquals(View.GONE, enter.getVisibility());
        ((SlidePageView) lead.findViewById(R.id.slidePageView)).setCurrentPage(3); // the last page
        assertEquals(View.VISIBLE, enter.getVisibility());
        // Entering finishes the guide and starts the sign-in screen.
        enter.performClick();
        assertTrue(lead.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(lead).getNextStartedActivity().getComponent().getClassName());

        // A second guide built in the same test finishes at once and forwards to sign-in, because
        // the first pass stored the first-run mark; tearDown clears that mark again.
        LeadActivity again = Robolectric.buildActivity(LeadActivity.class).setup().get();
        assertTrue(again.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theServerChosenInThePreSettingsSignsInAndIsKeptForTheNextStart()
    {
        // Each screen is built from the intent the screen before it started, so any extras it sets
        // carry along the chain.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.preset_link).performClick();
        PreSettingActivity preSetting = Robolectric.buildActivity(PreSettingActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        preSetting.findViewById(R.id.linear_moa_server_setting).performClick();
        SelectServerDomainActivity select = Robolectric.buildActivity(SelectServerDomainActivity.class,
                shadowOf(preSetting).getNextStartedActivity()).setup().get();

        // the program's own list, as its start (MainService.init) fills it
        Spinner spinner = (Spinner) select.findViewById(R.id.spn_selectserverdomain);
        SimgleServerInfoBean second = LoginServerInfoTool.getInstance().getServerList().get(1);
        // Spinner position 0 is the default entry, so server-list index 1 appears at position 2.
        assertEquals(4, spinner.getCount()); // "default" and the three servers
        // The shown name depends on the language, so either the Chinese or the English name is
        // accepted.
        assertTrue(spinner.getItemAtPosition(2).equals(second.getChineseName())
                || spinner.getItemAtPosition(2).equals(second.getEnglishName()));
        spinner.setSelection(2);
        // Idling lets the spinner's selection callback run before save reads the choice.
        shadowOf(Looper.getMainLooper()).idle();
        select.findViewById(R.id.imgBt_title_save).performClick();
        assertTrue(select.isFinishing());

        ((EditText) login.findViewById(R.id.account)).setText("10001");
        ((EditText) login.findViewById(R.id.password)).setText("Passw0rd!");
        login.findViewById(R.id.login_btn).performClick();
        // Polls for at most 10 seconds of wall time, idling the main looper so that sign-in
        // callbacks posted to it can run, until the login screen finishes.
        long end = System.currentTimeMillis() + 10000;
        while (!login.isFinishing() && System.currentTimeMillis() < end)
        {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertEquals(NetWorkConstant.HAS_LOGIN, NetWorkConstant.loginFlag);
        assertEquals(second, LoginServerInfoTool.getInstance().getCurrServerInfo2());

        // Running init again reads the stored configuration: both indexes are 1, the spinner
        // position 2 minus the default entry.
        MainService.init(RuntimeEnvironment.getApplication()); // the next start
        assertEquals(1, LoginServerInfoTool.getInstance().getSelectedDomainIndex());
        assertEquals(1, LoginServerInfoTool.getInstance().getLastLoingSuccessIndex());
    }

    @Test
    public void registrationTakesTheCheckCodeFromTheSmsAndChecksTheForm()
    {
        // Keeping the controller lets tearDown destroy the screen and unregister its SMS receiver.
        open = Robolectric.buildActivity(RegisterUserActivity.class).setup();
        RegisterUserActivity activity = (RegisterUserActivity) open.get();
        // The digits between the brackets are what land in the check-code field.
        receive("您的用户注册校验码[482913]，请勿告诉他人");
        assertEquals("482913", activity.checkCodeInput.getText().toString());
        receive("用户注册校验码[111111]"); // a typed or filled code stays
        assertEquals("482913", activity.checkCodeInput.getText().toString());

        // The passwords abc123 and abc124 differ, so the mismatch toast is shown when the form is
        // submitted.
        activity.accountInput.setText("13800000001");
        ((EditText) activity.findViewById(R.id.password)).setText("abc123");
        activity.confirmPasswordInput.setText("abc124");
        activity.findViewById(R.id.register_now).performClick();
        assertEquals(activity.getString(R.string.not_same_password_confirm), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theForgottenPasswordFormTakesTheAccountAndTheSmsCode()
    {
        // The account extra pre-fills the account field.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForgetPasswordActivity.class).putExtra("account", "13800000001");
        open = Robolectric.buildActivity(ForgetPasswordActivity.class, intent).setup();
        ForgetPasswordActivity activity = (ForgetPasswordActivity) open.get();
        assertEquals("13800000001", ((EditText) activity.findViewById(R.id.register_user_account_edit)).getText().toString());
        receive("用户注册校验码[]"); // no code in it
        assertEquals("", activity.checkCodeEdit.getText().toString());
        receive("用户注册校验码[5521]");
        assertEquals("5521", activity.checkCodeEdit.getText().toString());

        ((EditText) activity.findViewById(R.id.register_user_password_edit)).setText("ab1");
        ((EditText) activity.findViewById(R.id.register_user_confirmpassword_edit)).setText("ab1");
        // "ab1" is three characters and both fields match, so the check that fails is the length
        // check.
        activity.findViewById(R.id.register_user_submit_btn).performClick();
        assertEquals(activity.getString(R.string.register_user_password_length_little_hint), ShadowToast.getTextOfLatestToast());
    }
}
