/*
 * Drives SettingPersonalInfoActivity and the EditSignatureActivity it starts for a result, against
 * WorkTestServer for user 10001. openInfo waits until the page has loaded both the signature and
 * the phone number, and openEditor taps the signature row and builds the editor from the recorded
 * request. save types text, lets the main looper run past the tap debounce and taps the save
 * button. The tests cover cutting an over-long signature down to the limit, refusing emoji and
 * blank text with toasts, and a failed save that leaves the editor open.
 */
package cn.com.talletia.app.settings

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import cn.com.talletia.app.settings.netentity.UserSignatureInfo
import cn.com.talletia.app.settings.ui.EditSignatureActivity
import cn.com.talletia.app.settings.ui.SettingPersonalInfoActivity
import cn.com.talletia.app.work.WorkTestServer
import cn.com.talletia.framework.data.utils.ClickUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The personal information page and its signature editor. */
@RunWith(RobolectricTestRunner::class)
class SettingPersonalInfoActivityTest {

    @Before
    fun setUp() {
        WorkTestServer.start("10001")
        // the tap debounce is process-wide and the clock starts again in each test
        ClickUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(ClickUtils, 0L)
    }

    @After
    fun tearDown() = WorkTestServer.stop()

    private fun openInfo(): SettingPersonalInfoActivity {
        val info = Robolectric.buildActivity(SettingPersonalInfoActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), SettingPersonalInfoActivity::class.java)).setup().get()
        // Waits until the signature label is filled and the phone number appears somewhere under
        // the decor view.
        WorkTestServer.idleUntil { signatureLabel(info).text.toString() != "" &&
            WorkTestServer.texts(info.window.decorView).any { it.contains("13800000001") } }
        return info
    }

    private fun signatureLabel(a: Activity) = a.findViewById<TextView>(R.id.setting_personInfo_tv_signature)

    /** The signature editor as the personal information page opens it. */
    private fun openEditor(info: SettingPersonalInfoActivity): EditSignatureActivity {
        info.findViewById<android.view.View>(R.id.setting_personInfo_layout_signature).performClick()
        // The row starts the editor for a result, so the request code is checked before the editor
        // is built from that same intent.
        val request = shadowOf(info).nextStartedActivityForResult
        assertEquals(EditSignatureActivity.REQ_CODE, request.requestCode)
        return Robolectric.buildActivity(EditSignatureActivity::class.java, request.intent).setup().get()
    }

    private fun save(editor: EditSignatureActivity, text: String) {
        editor.findViewById<EditText>(R.id.et_signature_content).setText(text)
        // taps closer than 500 ms apart count once
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // tv_right is the save action.
        editor.findViewById<android.view.View>(R.id.tv_right).performClick()
    }

    @Test
    fun signatureEditorOpensWithASignatureLongerThanItsLimit() {
        val intent = Intent(RuntimeEnvironment.getApplication(), EditSignatureActivity::class.java)
            .putExtra("key_signature", "签".repeat(40))
        val editor = Robolectric.buildActivity(EditSignatureActivity::class.java, intent).setup().get()
        // The editor keeps the first 30 characters, and the remaining count reads 0.
        assertEquals("签".repeat(30), editor.findViewById<EditText>(R.id.et_signature_content).text.toString())
        assertEquals("0", editor.findViewById<TextView>(R.id.tv_signature_usable_count).text.toString())
    }

    @Test
    fun signatureEditorRefusesEmojiAndBlankAndTellsAFailedSave() {
        val editor = openEditor(openInfo())
        // The surrogate pair is an emoji after one CJK character, so the whole text is refused.
        save(editor, "好\uD83D\uDE00")
        assertEquals(editor.getString(R.string.str_setting_personinfo_emoji), ShadowToast.getTextOfLatestToast())
        // Text made only of spaces and a newline counts as empty.
        save(editor, " \n ")
        assertEquals(editor.getString(R.string.str_setting_personinfo_empty), ShadowToast.getTextOfLatestToast())
        // Neither refusal closes the editor.
        assertFalse(editor.isFinishing)

        // With the server stopped the save request fails; the reply comes asynchronously, so the
        // test waits for the error toast.
        WorkTestServer.stop()
        save(editor, "离线")
        WorkTestServer.idleUntil { ShadowToast.getTextOfLatestToast() == editor.getString(R.string.tip_update_signature_error) }
        assertEquals(editor.getString(R.string.tip_update_signature_error), ShadowToast.getTextOfLatestToast())
        // A failed save leaves the editor open.
        assertFalse(editor.isFinishing)
    }
}
