/*
 * Tests of jobs answered by the IM engine, which EngineWait signs into as account "10001" before
 * each test and out of after it. Every screen is opened through open(), which records its
 * controller so that signOut() can pause, stop and destroy them all before the session ends and
 * the static fields of MainService and NetWorkConstant are reset. Engine answers arrive later than
 * the call that asks for them, so each check first waits with waitFor on a condition and then
 * asserts. Helpers build on one another: myFriendsWithLi makes LI a friend and signs in again,
 * detailOfLi opens that friend's detail from My friends, and askToRemove brings up the removal
 * confirmation.
 */
package com.talletia.softda.moa;

import static com.talletia.softda.EngineWait.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talletia.softda.EngineWait;
import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.db.DatabaseService;
import com.talletia.softda.im.interf.ImUiInterface;
import com.talletia.softda.moa.main.MainActivity;
import com.talletia.softda.receiver.NetWorkConstant;
import com.talletia.softda.uiimpl.ImUiCallbackInterfaceImpl;
import com.talletia.softda.uiimpl.UCSLoginCallbackInterfaceImpl;
import com.talletia.softda.update.GatedLaunchManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import cn.com.talletia.account.SignedIn;

/**
 * Jobs whose answer comes from the IM engine (stubs/im-engine) with the user signed in there:
 * the home screen opened by the sign-in binds the softphone and starts the session, the sign-in's
 * trial release check is answered, removing a friend
 * from My friends (not listed after the next sign-in), My friends kept when a chat's Back opens the home, and changing the signature, which the engine keeps for the
 * next sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineAnswersTest {

    /**
     * The friend the removal and chat tests add, look up and remove.
     */
    private static final String LI = "sip:10002@softda.local";

    @Rule
    public final SignedIn signedIn = new SignedIn();

    /**
     * JUnit makes a new test instance for each test, so this list holds only the screens of the
     * current test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void signInToIm() {
        Application app = RuntimeEnvironment.getApplication();
        MainService.init(app);
        DatabaseService.init(app);
        EngineWait.signIn("10001", "Passw0rd!");
    }

    @After
    public void signOut() {
        // Screens are torn down before the engine session ends.
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        EngineWait.signOut();
        // Removes the handler registered under "LoginTask" so that it does not survive into the
        // next test.
        UCSLoginCallbackInterfaceImpl.removeHandler("LoginTask");
        MainService.imUserMap.clear();
        MainService.friendUris.clear();
        MainService.hasLoggedIn = false;
        MainService.setUserInfo(null);
        NetWorkConstant.loginFlag = NetWorkConstant.NOT_LOGIN;
        MainService.setUcsUser(null);
        DatabaseService.close();
    }

    private <T extends android.app.Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    @Test
    public void theSignInsFollowUpsAreAnswered() {
        // Cleared first, so the wait below can only pass once the home screen sets it again.
        MainService.hasLoggedIn = false;
        // The "jumpFromActivity" extra opens the home screen as it opens after sign-in.
        open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("jumpFromActivity", "LoginActivity"));
        waitFor(() -> MainService.hasLoggedIn);
        assertTrue(MainService.hasLoggedIn);

        // the sign-in screen's trial release check: the engine offers none
        int[] code = {0};
        ImUiCallbackInterfaceImpl.registerHandler("GrayCheck", new Handler(Looper.getMainLooper(), m -> {
            // Any other message leaves the code unchanged, so only the release check's result ends
            // the wait.
            code[0] = m.what == ImUiCallbackInterfaceImpl.MSG_GET_GRAY_VERSION_RESULT ? m.arg1 : code[0];
            return true;
        }));
        GatedLaunchManager.checkGatedLaunch();
        waitFor(() -> code[0] != 0);
        // Unregistered before the assert, so a failing assert does not leave the handler
        // registered.
        ImUiCallbackInterfaceImpl.unregisterHandler("GrayCheck");
        // The value checked is arg1 of the result message.
        assertEquals(404, code[0]);
    }

    /** My friends, with 李四 made a friend and listed at the next sign-in. */
    private MyFriendsActivity myFriendsWithLi() {
        ImUiInterface.addOneAddressList(LI, "李四", ""); // as the add screens do
        // Signing out of the app and back in makes My friends load its list from the engine's
        // sign-in.
        EngineWait.signOutOfTheApp();
        EngineWait.signIn("10001", "Passw0rd!");
        // A null intent is enough, since My friends needs no extras.
        return open(MyFriendsActivity.class, null);
    }

    /** 李四's detail, opened from its row of My friends (below the three fixed rows). */
    private CompanyDetailActivity detailOfLi(MyFriendsActivity friends) {
        ListView list = friends.findViewById(R.id.lv_friend_list);
        // Position 3 is the first row below the fixed rows, which is LI's as the only friend.
        list.getAdapter().getView(3, null, list).performClick();
        CompanyDetailActivity detail = open(CompanyDetailActivity.class, shadowOf(friends).getNextStartedActivity());
        // The detail checks the user with the engine, so buttons are read only after
        // searchFinished.
        waitFor(() -> detail.searchFinished);
        return detail;
    }

    private static String title(MyFriendsActivity friends) {
        return ((TextView) friends.findViewById(R.id.tv_friend_title)).getText().toString();
    }

    @Test
    public void myFriendsStillListsTheFriendOnceTheChatsBackOpensTheHome() throws InterruptedException {
        CompanyDetailActivity detail = detailOfLi(myFriendsWithLi());
        // The chat button is a different view when VoIP is enabled.
        detail.findViewById(MainService.isVoipEnabled() ? R.id.btn_chat_detail_voip : R.id.btn_chat_detail).performClick();
        ChattingActivity chat = open(ChattingActivity.class, shadowOf(detail).getNextStartedActivity());
        // Back from the chat starts the home screen, which is opened here with that intent.
        chat.onBackPressed();
        open(MainActivity.class, shadowOf(chat).getNextStartedActivity());
        // Joins the thread named "updateFileStateThread", so its work is done before My friends is
        // opened again.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("updateFileStateThread".equals(thread.getName())) {
                thread.join(); // the home's start-up work, initCacheState among it
            }
        }
        // The title must still count one friend after the home's start-up work.
        assertEquals(String.format(chat.getString(R.string.str_friends_title_count), 1),
                title(open(MyFriendsActivity.class, null)));
    }

    @Test
    public void aFriendRemovedFromMyFriendsIsNotListedAfterTheNextSignIn() {
        MyFriendsActivity friends = myFriendsWithLi();
        CompanyDetailActivity detail = detailOfLi(friends);

        // More is shown for a friend, and it leads to the removal entry.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_more).getVisibility());
        AlertDialog confirm = askToRemove(detail);
        assertEquals(detail.getString(R.string.dialog_ok), ((TextView) confirm.findViewById(R.id.tv_sure)).getText().toString());
        assertEquals(detail.getString(R.string.dialog_cancle), ((TextView) confirm.findViewById(R.id.tv_cancle)).getText().toString());
        assertTrue(confirm.findViewById(R.id.tv_sure).isShown() && confirm.findViewById(R.id.tv_cancle).isShown());
        // This confirmation uses the two-button layout, so the single confirm button is hidden.
        assertFalse(confirm.findViewById(R.id.DiailogConfirmButton).isShown());
        // Cancel closes the dialog and removes nothing.
        confirm.findViewById(R.id.tv_cancle).performClick();
        assertFalse(confirm.isShowing());
        assertTrue(MainService.friendUris.contains(LI));
        // The first dialog is gone, so the menu is opened again for a new confirmation.
        askToRemove(detail).findViewById(R.id.tv_sure).performClick();
        // Add friend appears on the detail once the engine has confirmed the removal.
        waitFor(() -> detail.findViewById(R.id.btn_add_friend).getVisibility() == View.VISIBLE);
        // The open My friends screen updates its title to 0 without being reopened.
        assertEquals(String.format(friends.getString(R.string.str_friends_title_count), 0), title(friends));
        EngineWait.signOutOfTheApp();
        EngineWait.signIn("10001", "Passw0rd!");
        // After the next sign-in the engine's list no longer holds LI.
        assertFalse(MainService.friendUris.contains(LI));
    }

    /** The detail's More menu, its Remove friend entry, and the confirmation that it shows. */
    private static AlertDialog askToRemove(CompanyDetailActivity detail) {
        detail.findViewById(R.id.btn_more).performClick();
        // The More menu is a popup window, found as the application's latest one; its first item
        // is Remove friend.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.ll_popupwindow_item1).performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void aChangedSignatureIsKeptForTheNextSignIn() {
        SysPersonalInfoActivity info = open(SysPersonalInfoActivity.class, null);
        info.findViewById(R.id.row_signature).performClick();
        // The signature screen is started for a result, and is built with that intent.
        ShadowActivity.IntentForResult edit = shadowOf(info).getNextStartedActivityForResult();
        SysPersonalSignatureActivity screen = open(SysPersonalSignatureActivity.class, edit.intent);
        ((EditText) screen.findViewById(R.id.signature_message)).setText("on leave");
        // Saves the signature, and the screen finishes once the engine has taken it.
        screen.findViewById(R.id.text_right_userinfo).performClick();
        waitFor(screen::isFinishing);

        // The result code handed back to the personal info screen is 119.
        assertEquals(119, shadowOf(screen).getResultCode());
        assertEquals("on leave", MainService.getCurrentUser().signature);
        EngineWait.signOut();
        EngineWait.signIn("10001", "Passw0rd!");
        // Reading it back after a fresh sign-in shows that the engine, not only the local cache,
        // kept the signature.
        assertEquals("on leave", MainService.userInfoPara.cOtherAddr);
        // the engine keeps no signature for the tests after this one
        MainService.userInfoPara.cOtherAddr = "";
        // Sends the cleared value to the engine.
        ImUiInterface.setUserInfo(MainService.userInfoPara);
    }
}
