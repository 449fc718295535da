/*
 * Lets the user edit a profile signature and hands the saved value back to the calling screen. A
 * caller starts it through actionStart with the current signature. That signature is loaded into a
 * text field capped at MAX_CHARACTER characters, and a counter shows how many characters remain.
 * Tapping the top bar's right text rejects text containing surrogate characters, trims leading and
 * trailing blanks, and passes any non-blank text to SignEditPresenter. The presenter then calls
 * back updateSignSuccess, which returns the result and closes, or updateSignFail, which keeps the
 * screen open.
 */
package cn.com.talletia.app.settings.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.Toast

import cn.com.talletia.app.settings.R
import cn.com.talletia.app.settings.netentity.UserSignatureInfo
import cn.com.talletia.app.settings.old.personinfo.ui.presenter.ISignEditView
import cn.com.talletia.app.settings.old.personinfo.ui.presenter.SignEditPresenter
import cn.com.talletia.framework.base.mvp.PresentationActivity
import cn.com.talletia.framework.data.utils.ClickUtils

import java.util.regex.Pattern

import kotlinx.android.synthetic.main.setting_activity_editsignature.*

class EditSignatureActivity : PresentationActivity() ,TextWatcher, ISignEditView {

    // Starts as an empty string and keeps it when the caller passed no signature, either null or
    // empty, so initView never sets null text.
    private var lastSignature = ""

    private lateinit var mPresenter : SignEditPresenter


    // Used both as the input length limit and as the base for the remaining-count display.
    private val MAX_CHARACTER = 30

    companion object {
        const val REQ_CODE = 100

        const val RESULT_CODE =100

        const val KEY_SIGNATURE_RESULT = "key_signature_result"

        private const val KEY_SIGNATURE = "key_signature"

        /**
         * 启动签名编辑Activity
         */
        fun actionStart(activity: Activity,signature : String?){
            val intent =Intent(activity,EditSignatureActivity::class.java)
            intent.putExtra(KEY_SIGNATURE,signature)
            // The caller's onActivityResult should match REQ_CODE here and RESULT_CODE from
            // updateSignSuccess to read KEY_SIGNATURE_RESULT.
            activity.startActivityForResult(intent, EditSignatureActivity.REQ_CODE)
        }
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.setting_activity_editsignature)
        mPresenter = SignEditPresenter(this@EditSignatureActivity)
        // initData must run before initView, which shows lastSignature. initListener runs last, so
        // the initial setText does not reach onTextChanged.
        initData()
        initView()
        initListener()
    }

    private fun initData() {
        val tempSign = intent.getStringExtra(KEY_SIGNATURE)
        if(!TextUtils.isEmpty(tempSign)){
            lastSignature = tempSign
        }
    }

    private fun initView() {
        // The LengthFilter also applies to setText, so a longer incoming signature is cut to the
        // first 30 UTF-16 characters.
        et_signature_content.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(MAX_CHARACTER))
        et_signature_content.setText(lastSignature)
        et_signature_content.setSelection(et_signature_content.text.length)
        // The counter is set here because the text watcher is not yet attached; 12 loaded
        // characters show "18".
        tv_signature_usable_count.text = ""+(MAX_CHARACTER - et_signature_content.text.length)
    }

    private fun initListener() {
        et_signature_content.addTextChangedListener (this)
        edit_signature_topbar.setLeftTextClickListener {
            finish()
        }
        edit_signature_topbar.setRightTextClickListener {
            // Taps within 500 ms of the previous one are ignored, so a double tap does not send
            // two update requests.
            if (ClickUtils.isFastClick(500)) {
                return@setRightTextClickListener
            }
            val signStr = this.et_signature_content.text.toString()
            // Matches any supplementary-plane character (a surrogate pair in the string) or a lone
            // surrogate, which covers most emoji; a single match blocks the save.
            var emoji = Pattern.compile("[\\ud800\\udc00-\\udbff\\udfff\\ud800-\\udfff]", Pattern.UNICODE_CASE or Pattern.CASE_INSENSITIVE);
            var emojiMatcher = emoji.matcher(signStr);
            if(emojiMatcher.find()){
                Toast.makeText(this, getString(R.string.str_setting_personinfo_emoji), Toast.LENGTH_LONG).show()
                return@setRightTextClickListener
            }

            //去掉字符串首尾的空格
            val viewStr = signStr
            val len: Int = viewStr.length
            var st = 0
            var len1 = len-1
            var startFlag = false
            // Hand-written trim that drops leading and trailing characters at or below ' ' (space
            // and control characters). The first phase advances st until it finds a non-blank
            // character, and the second then moves len1 back. For "  ab " it ends with st=2 and
            // len1=3, giving "ab".
            while (st <= len1) {
                val index = if(!startFlag) st else len1
                val valBlank: Boolean = viewStr[index] <= ' '
                if (!startFlag) {
                    if (!valBlank) {
                        startFlag = true
                    } else {
                        st++
                    }
                } else {
                    if (!valBlank) {
                        break
                    }
                    len1--
                }
            }
            // For input that is all blank, such as "   ", st ends at 3 and len1 at 2, so
            // subSequence(3, 3) is empty. Empty input skips the loop and gives subSequence(0, 0).
            var newSignStr = viewStr.subSequence(st, len1+1).toString()

            if(newSignStr.isNotEmpty()) {
                mPresenter.updateSignature(newSignStr)
            }else{
                Toast.makeText(this, getString(R.string.str_setting_personinfo_empty), Toast.LENGTH_LONG).show()
            }
        }
    }


    override fun afterTextChanged(s: Editable) {
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun updateSignSuccess(signatureInfo: UserSignatureInfo?) {
        hideProgress()
        val intent = Intent()
        intent.putExtra(KEY_SIGNATURE_RESULT,signatureInfo)
        // RESULT_CODE is 100 rather than Activity.RESULT_OK, so the caller must compare against
        // this constant.
        setResult(RESULT_CODE,intent)
        finish()

    }

    // The screen stays open with the text untouched, so the user can retry.
    override fun updateSignFail() {
        hideProgress()
        val toast = Toast.makeText(this, R.string.tip_update_signature_error, Toast.LENGTH_SHORT)
        toast.show()

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        val len = s.toString().length
        val currentCharacter = if (len < 0) 0  else len


        // Recomputed on every edit from the full current text; with the filter in place the value
        // stays between 0 and 30.
        tv_signature_usable_count.text = ""+(MAX_CHARACTER - currentCharacter)
    }
}
