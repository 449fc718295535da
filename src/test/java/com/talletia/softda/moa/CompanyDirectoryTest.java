/*
 * Robolectric tests of the company directory search in CompanyActivity, the detail screen it opens
 * and the contact picker, with results coming from the IM engine after a real sign-in. Before each
 * test, signInToTheEngine starts the services and signs in as 10001. After each test, signOut
 * signs out, removes the login task's handler, cleans the login timer and resets the static login
 * state and database. search opens the company screen, runs a search and waits until the progress
 * dialog closes, after which the results can be read straight from the views.
 */
package com.talletia.softda.moa;

import static com.talletia.softda.EngineWait.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talletia.softda.EngineWait;
import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.db.DatabaseService;
import com.talletia.softda.login.LoginTask;
import com.talletia.softda.login.interf.UcsLoginUiInterface;
import com.talletia.softda.receiver.NetWorkConstant;
import com.talletia.softda.uiimpl.UCSLoginCallbackInterfaceImpl;
import com.talletia.softda.util.PropertiesUtil;
import com.talletia.softda.util.UcsUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Properties;


import cn.com.talletia.account.SignedIn;

/**
 * The company directory search of the company contacts screen and of the contact picker, answered
 * by the IM engine (stubs/im-engine) from its accounts after the user signed in there.
 */
@RunWith(RobolectricTestRunner.class)
public class CompanyDirectoryTest
{
    @Rule
    public final SignedIn signedIn = new SignedIn();

    @Before
    public void signInToTheEngine()
    {
        Application app = RuntimeEnvironment.getApplication();
        MainService.init(app);
        DatabaseService.init(app);
        // Every test searches against the engine, so a sign-in that does not set HAS_LOGIN fails
        // before any screen opens.
        EngineWait.signIn("10001", "Passw0rd!");
        assertEquals(NetWorkConstant.HAS_LOGIN, NetWorkConstant.loginFlag);
    }

    @After
    public void signOut()
    {
        EngineWait.signOut();
        // the sign-in task stays registered; a later sign-in screen would get its toasts too
        UCSLoginCallbackInterfaceImpl.removeHandler("LoginTask");
        // The login timer is cleaned as well, so it cannot fire during a later test.
        UcsLoginUiInterface.getUcsLoginCallbackInterface().cleanLoginTimer();
        // The flag and user are static and outlive the test, so they are reset by hand.
        NetWorkConstant.loginFlag = NetWorkConstant.NOT_LOGIN;
        MainService.setUcsUser(null);
        DatabaseService.close();
    }

    private static CompanyActivity search(String text)
    {
        CompanyActivity screen = Robolectric.buildActivity(CompanyActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.contacts_search_edit)).setText(text);
        screen.findViewById(R.id.contacts_search_img).performClick();
        // The dialog closing marks the end of the search. Callers read the list directly after
        // this.
        waitFor(() -> !screen.progressDialog.isShowing());
        return screen;
    }

    @Test
    public void companySearchByNameShowsTheColleagueAsAnAppUser()
    {
        CompanyActivity screen = search("李四");

        ListView list = screen.findViewById(R.id.listview_company);
        assertEquals(View.VISIBLE, list.getVisibility());
        // Exactly one colleague matches the name.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("李四", ((TextView) row.findViewById(R.id.user_name)).getText().toString());
        // The subtitle shows the colleague's account number.
        assertEquals("10002", ((TextView) row.findViewById(R.id.user_subtitle)).getText().toString());
        // the engine knows the colleague as a user of the app: they can be added as a friend
        assertEquals(View.VISIBLE, row.findViewById(R.id.accept_chat).getVisibility());
    }

    @Test
    public void aFoundColleagueOpensTheirDetailAndItsChatButtonOpensTheChat()
    {
        CompanyActivity screen = search("李四");
        ListView list = screen.findViewById(R.id.listview_company);
        // Clicking the first result only records a start for the detail screen. The test then
        // builds that screen from the recorded intent.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(CompanyDetailActivity.class.getName(), open.getComponent().getClassName());

        CompanyDetailActivity detail = Robolectric.buildActivity(CompanyDetailActivity.class, open).setup().get();
        // the English screen shows the name's pinyin
        assertEquals("li si", ((TextView) detail.findViewById(R.id.tv_detail_nickname)).getText().toString());
        assertEquals("10002", ((TextView) detail.findViewById(R.id.tv_detail_zterm)).getText().toString());
        // a user with call ability has the chat button beside the call button
        detail.findViewById(MainService.isVoipEnabled() ? R.id.btn_chat_detail_voip : R.id.btn_chat_detail).performClick();
        Intent chat = shadowOf(detail).getNextStartedActivity();
        assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
        // The chat names the colleague by the engine's SIP URI, and the detail screen finishes on
        // the way to it.
        assertEquals("sip:10002@softda.local", chat.getStringExtra("DialogueURI"));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void theDetailsAddButtonSaysSoAndARowWithoutANumberHidesItsButtons()
    {
        CompanyActivity screen = search("李四");
        ListView list = screen.findViewById(R.id.listview_company);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        CompanyDetailActivity detail =
                Robolectric.buildActivity(CompanyDetailActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        // searchFinished is set when the detail screen's own lookup ends. The buttons are checked
        // only after that.
        waitFor(() -> detail.searchFinished);

        TextView add = detail.findViewById(R.id.btn_add_friend);
        // isShown also requires every parent to be visible, so a button inside a hidden area
        // counts as not shown.
        assertTrue(add.isShown());
        assertEquals(detail.getString(R.string.add_friend), add.getText().toString());
        // the directory gives the colleague no mobile number
        assertFalse(detail.findViewById(R.id.btn_sms_one).isShown());
        assertFalse(detail.findViewById(R.id.btn_mobile_call_one).isShown());
    }

    @Test
    public void companySearchWithoutAMatchShowsTheEmptyResult()
    {
        CompanyActivity screen = search("赵六");

        // With no match, the list is hidden and emptyView shows the contacts_result_empty text
        // instead.
        assertEquals(View.GONE, screen.listView.getVisibility());
        assertEquals(View.VISIBLE, screen.emptyView.getVisibility());
        assertEquals(screen.getString(R.string.contacts_result_empty), screen.emptyView.getText().toString());
    }

    @Test
    public void thePickerFindsTheColleagueByPinyinAndPicksThem()
    {
        // opened the way the chat's contact selection opens it while a search is typed
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectCompanyContactsActivity.class);
        // searchStr carries the text typed in the chat's selection. The search button then runs
        // it.
        intent.putExtra("DialogueURI", "sip:10002@softda.local");
        intent.putExtra("ChatType", 0);
        intent.putExtra("searchStr", "Wang Wu");
        SelectCompanyContactsActivity screen =
                Robolectric.buildActivity(SelectCompanyContactsActivity.class, intent).setup().get();
        screen.findViewById(R.id.search_button).performClick();
        // companyAdapter is set once the picker's results arrive.
        waitFor(() -> screen.companyAdapter != null);

        ListView list = screen.companyListView;
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        // The row is built again after the click, so it reflects the new checked state.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("王五", ((TextView) row.findViewById(R.id.TextViewName)).getText().toString());
        assertTrue(((CheckBox) row.findViewById(R.id.MultiSelect)).isChecked());
        // select_number is a format string filled with the count picked, 1 after one click.
        assertEquals(String.format(screen.getString(R.string.select_number), 1),
                ((TextView) screen.findViewById(R.id.confirm_btn)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.select_company_contacts_list).getVisibility());
    }

    @Test
    public void departmentSearchListsTheDepartmentsColleagues() throws Exception
    {
        // the address book's department mode of the app's settings file (assets/softda.properties)
        PropertiesUtil.getAddressBookMode();
        // The private static properties field is changed through reflection, so the mode changes
        // without editing the settings file.
        Field field = PropertiesUtil.class.getDeclaredField("properties");
        field.setAccessible(true);
        Properties settings = (Properties) field.get(null);
        settings.setProperty("AddressBookMode", "2");
        // The screen is built only after the mode is set.
        ActivityController<CompanyActivity> controller = Robolectric.buildActivity(CompanyActivity.class).setup();
        try
        {
            CompanyActivity screen = controller.get();
            ((EditText) screen.findViewById(R.id.contacts_search_edit)).setText("财务");
            screen.findViewById(R.id.contacts_search_img).performClick();
            // In this mode the wait is on the adapter being set, not on the progress dialog.
            waitFor(() -> screen.adapter != null);

            ListView list = screen.listView;
            assertEquals(View.VISIBLE, list.getVisibility());
            assertEquals(1, list.getAdapter().getCount());
            View row = list.getAdapter().getView(0, null, list);
            assertEquals("王五", ((TextView) row.findViewById(R.id.user_name)).getText().toString());
            // Here the subtitle shows a number and user_title the department name.
            assertEquals("100000000003", ((TextView) row.findViewById(R.id.user_subtitle)).getText().toString());
            assertEquals("财务部", ((TextView) row.findViewById(R.id.user_title)).getText().toString());
            // the engine knows the colleague as a user of the app: they can be added as a friend
            assertEquals(View.VISIBLE, row.findViewById(R.id.accept_chat).getVisibility());
        }
        finally
        {
            // The key is removed and the screen destroyed even when an assertion fails, so the
            // department mode does not carry into other tests.
            settings.remove("AddressBookMode");
            controller.destroy();
        }
    }
}
