/*
 * Tests the person card activity as other modules open it through the routed AccountInterface. The
 * local work server, with 10001 signed in, and an account server both start before each test and
 * stop after it. open asks the service to show a card, builds the activity from the started intent
 * and polls, laying the window out each time, until a caller-given condition says the card has
 * loaded. The tests cover the signed-in user's own card, an office abroad, an unknown account, an
 * account that may not be shown, and the service's account lookups and advertisement cache.
 */
package cn.com.talletia.app.zteaccount

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import cn.com.talletia.app.work.WorkTestServer
import cn.com.talletia.app.zteaccount.ui.PersonalInfoActivity
import cn.com.talletia.router.account.AccountInterface
import com.alibaba.android.arouter.launcher.ARouter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.accountserver.AccountServer
import java.io.File

/**
 * A person's card as the other parts open it (the account service's showPersonalInfo), against the
 * account stand-in (cards) and the work stand-in (office divisions, decorations).
 */
@RunWith(RobolectricTestRunner::class)
class PersonalInfoActivityTest {
    private lateinit var cards: AccountServer

    @Before
    fun setUp() {
        WorkTestServer.start("10001")
        cards = AccountServer.start(AccountServer.DEFAULT_PORT, File(AccountServer.DEFAULT_ACCOUNTS))
    }

    @After
    fun tearDown() {
        // Stops the servers in the reverse of their start order.
        cards.stop()
        WorkTestServer.stop()
    }

    /**
     * A getter, so each use resolves the service through ARouter again.
     */
    private val service: AccountInterface
        get() = ARouter.getInstance().build("/cn_com_talletia_app_account/accountService").navigation() as AccountInterface

    /** Opens the card the way the service starts it and waits until its rows are shown. */
    private fun open(accountId: String?, loaded: (PersonalInfoActivity) -> Boolean): PersonalInfoActivity {
        val app = RuntimeEnvironment.getApplication()
        // The id is passed as given. With null, the first test shows the signed-in user's card.
        service.showPersonalInfo(app, accountId)
        val intent: Intent = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(PersonalInfoActivity::class.java, intent).setup().get()
        // The list binds its rows only after layout, so each poll lays the window out before
        // asking [loaded].
        WorkTestServer.idleUntil { WorkTestServer.layOut(activity.window.decorView); loaded(activity) }
        return activity
    }

    private fun rows(a: Activity): RecyclerView = a.findViewById(R.id.extinfoList)

    @Test
    fun cardOfTheSignedInUser() {
        // Waits for both seven bound rows and the office text, since the card rows alone do not
        // mark the office line as filled.
        val a = open(null) { rows(it).childCount == 7 && WorkTestServer.texts(it.window.decorView).contains("Guangdong-Shenzhen-B1") }
        val texts = WorkTestServer.texts(a.window.decorView)
        assertTrue(texts.toString(), texts.containsAll(listOf("张三 Zhang San", "zhangsan", "Mobile", "138 0000 0001",
            "Workdays only", "Telephone", "zhangsan@example.com", "Make it work", "Office location", "Guangdong-Shenzhen-B1")))
        // the second mobile number of the group shows no label; mobile and outside lines get a call button
        val second = rows(a).getChildAt(1)
        // Row 1 follows another mobile row, so its label is empty.
        assertEquals("", second.findViewById<android.widget.TextView>(R.id.name).text.toString())
        assertEquals(View.VISIBLE, second.findViewById<View>(R.id.btn).visibility)
        assertEquals(View.GONE, rows(a).getChildAt(3).findViewById<View>(R.id.btn).visibility)
        // the work stand-in gives 10001 a decoration
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.decorationRv).visibility)

        // a tap on a mobile line dials it, spaces removed
        rows(a).getChildAt(0).performClick()
        // ACTION_CALL dials at once. The tel: URI turns "138 0000 0001" into 13800000001.
        val call = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_CALL, call.action)
        assertEquals("tel:13800000001", call.dataString)
    }

    @Test
    fun officeAbroadShowsTheCountry() {
        // Polls for any text that starts with Germany, because the office line appears only once
        // its lookup has returned.
        val a = open("10002") { WorkTestServer.texts(it.window.decorView).any { t -> t.startsWith("Germany") } }
        assertTrue(WorkTestServer.texts(a.window.decorView).contains("Germany-Berlin-Berlin City"))
    }

    @Test
    fun unknownAccountShowsTheServersMessage() {
        val a = open("99999") { ShadowToast.getTextOfLatestToast() != null }
        // endsWith lets the toast put a prefix before the server's message.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("No such account: 99999"))
        // A failed lookup leaves the list with no bound rows.
        assertEquals(0, rows(a).childCount)
    }

    @Test
    fun accountWithoutCardIsRefusedAndTheScreenCloses() {
        // This card counts as loaded once a dialog is showing.
        val a = open("100000000003") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        assertTrue(WorkTestServer.texts(dialog.window!!.decorView).contains("No permission"))
        // Tapping OK must finish the activity with RESULT_OK, which the next two asserts check.
        findButton(dialog.window!!.decorView, "OK")!!.performClick()
        assertTrue(a.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
    }

    /**
     * Depth-first search for a visible Button whose text matches exactly. Hidden buttons are
     * skipped, so a gone button with the same text is never tapped.
     */
    private fun findButton(v: View, text: String): Button? {
        if (v is Button && v.visibility == View.VISIBLE && v.text.toString() == text) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) findButton(v.getChildAt(i), text)?.let { return it }
        return null
    }

    @Test
    fun detailsAndHomeAdvertisements() {
        val details = service.getAccountDetails("10002", false).blockingGet()
        assertEquals("Li Si", details.nameEn)
        assertEquals("138 0000 0002", details.mobilePhone)
        // The list lookup drops the unknown id and keeps the request order for the others.
        val list = service.getAccountDetails(mutableListOf("10002", "nobody", "10001")).blockingGet()
        assertEquals(listOf("10002", "10001"), list.map { it.employeeShortId })
        // With true as the second argument, an unknown id ends the single lookup in an error.
        assertNotNull(runCatching { service.getAccountDetails("nobody", true).blockingGet() }.exceptionOrNull())

        // an empty version asks nothing; a known one fills the cache
        service.getHomeAdvertiseList(RuntimeEnvironment.getApplication(), "")
        service.getHomeAdvertiseList(RuntimeEnvironment.getApplication(), "1")
        // Polled because the fetch for version "1" fills the cache only after its request returns.
        WorkTestServer.idleUntil { service.getCacheAdvertiseList() != null }
        assertEquals(listOf("ad-1"), service.getCacheAdvertiseList()!!.map { it.id })
    }
}
