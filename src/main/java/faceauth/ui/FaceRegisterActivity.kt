/*
 * Shows a face registration or update prompt for the user carried in the launching intent, and
 * starts re-registration when the user accepts. The accept click removes the user's stored face
 * data, schedules a 10-second timeout message, then asks FaceAuthManager to re-register with
 * reqCode. onActivityResult cancels the timeout and handles the outcome: success records the
 * account and runs authSuccess, while failures are counted and escalate to a dialog on the third.
 * Leaving through the back key or top bar runs failSuccess first. The activity also acts as the
 * policy view, so FaceAuthManager's policy loading drives its progress indicator, dialog and error
 * toast.
 */
package faceauth.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.text.SpannableString
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.com.talletia.framework.data.utils.Languages
import cn.com.talletia.lib.faceauth.FaceAuthLogger
import cn.com.talletia.lib.faceauth.R
import cn.com.talletia.router.faceauth.IFacePolicyView
import cn.com.talletia.zui.widgets.dialog.CommonDialog
import cn.com.talletia.zui.widgets.view.TopBar

import faceauth.FaceAuthManager
import faceauth.FaceInfo
import faceauth.ui.dialog.FacePolicyDialog
import faceauth.utils.StringUtils

class FaceRegisterActivity : BaseFaceActivity(), IFacePolicyView {
    private lateinit var mFaceAuthManager: FaceAuthManager
    private lateinit var mFaceInfo: FaceInfo
    private val TAG = "FaceAuthManager"
    private val reqCode = 10002
    private val delayTime: Long = 10 * 1000//10s
    /**
     * Counts failed registration results, resetting to 0 on success. Failures 1 and 2 show a
     * toast, and any count of 3 or more shows the fail dialog.
     */
    private var currentFaceRegister = 0
    /**
     * The message code that handleMessage matches and onActivityResult removes, so the timeout can
     * be cancelled.
     */
    private var handleCode = 0
    private val maxFaceRegister = 3
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_faceauth_register)

        initData()
        // finish() in initData does not stop onCreate, so this return keeps initView from reading
        // uninitialized lateinit fields.
        if (!::mFaceInfo.isInitialized) return
        initView()
        initListener()
    }

    private fun initData() {
        intent.run {
            (getSerializableExtra(INTENT_EXTRA_KEY) as? FaceInfo)?.run {
                mFaceInfo = this
                mFaceAuthManager = FaceAuthManager.ins
            } ?: let {
                FaceAuthLogger.i(TAG, "--initData-- mFaceInfo  == null")
                finish()
            }
        }
    }

    private fun initView() {
        // Existing face data switches the message and the button to the update wording.
        val hasFaceAuthData = mFaceAuthManager.hasFaceAuthData(mFaceInfo.userID)
        val msg = if (hasFaceAuthData) SpannableString(
            getString(R.string.face_register_msg_update)
        ) else SpannableString(
            getString(R.string.face_register_msg)
        )
        // Colours the keyword string wherever it occurs inside the chosen message.
        val setKeyWordHighlight = StringUtils.setKeyWordHighlight(
            msg, getString(R.string.face_register_msg_light), ContextCompat.getColor(
                this, R.color.highlight
            )
        )
        findViewById<TextView>(R.id.face_userinfo).text = setKeyWordHighlight
        if (hasFaceAuthData) {
            findViewById<TextView>(R.id.authFace).text = getString(R.string.face_update_accept)
        } else {
            findViewById<TextView>(R.id.authFace).text = getString(R.string.face_register_accept)
        }
    }

    private fun initListener() {
        findViewById<TopBar>(R.id.topbar).setLeftImageClickListener {
            goBack()
        }

        findViewById<TextView>(R.id.face_userinfo).setOnClickListener {
            // Passes this activity as the view, so the result returns through the policy callbacks
            // below.
            mFaceAuthManager.getFacePolicyContent(this, Languages.isChinese(), this)
        }

        findViewById<TextView>(R.id.authFace).setOnClickListener {
            mFaceAuthManager.delFaceData(mFaceInfo.userID)
            FaceAuthLogger.i(TAG, "FaceRegisterActivity-->initListener sendEmptyMessageDelayed  delayTime=$delayTime,handleCode=$handleCode")
            // If no result arrives within delayTime, handleMessage closes the registration screen.
            handler.sendEmptyMessageDelayed(handleCode, delayTime)
            mFaceAuthManager.reRegister(this@FaceRegisterActivity, mFaceInfo.userID, reqCode)
        }
    }

    companion object {
        private const val INTENT_EXTRA_KEY = "face_extra"

        /**
         * A null faceInfo is still sent, and initData then finishes the new activity.
         */
        fun startActivity(activity: Activity, faceInfo: FaceInfo?) {
            val intent = Intent(activity, FaceRegisterActivity::class.java)
            intent.putExtra(INTENT_EXTRA_KEY, faceInfo)
            activity.startActivity(intent)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        FaceAuthLogger.i(TAG,"FaceRegisterActivity-->onActivityResult requestCode=$requestCode,resultCode=$resultCode")
        // Any result removes the pending timeout, so it cannot close a later attempt.
        handler.removeMessages(handleCode)
        if (reqCode == requestCode) {
            when (resultCode) {
                Activity.RESULT_OK ->{
                    currentFaceRegister = 0
                    FaceAuthLogger.i(TAG, "FaceRegisterActivity--> register success")
                    mFaceAuthManager.setRegisterCurrentAccount(mFaceInfo)
                    // When authSuccess is null, success leaves this screen open.
                    mFaceAuthManager.authSuccess?.run {
                        runOnUiThread(this)
                        finish()
                    }
                }
                else -> {
                    currentFaceRegister++
                    if (currentFaceRegister >= maxFaceRegister) {
                        showRegisterFailDialog()
                    } else {
                        showToast(R.string.face_register_faile_timeout)
                    }
                    FaceAuthLogger.i(TAG, "FaceRegisterActivity--> register fail--currentFaceRegister::$currentFaceRegister")
                }
            }
        }
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        FaceAuthLogger.i(TAG,"FaceRegisterActivity-->handleMessage msg=$msg,what=${msg.what}")
        // finishActivity closes the activity started for reqCode, and that activity then reports
        // its result to onActivityResult.
        if (handleCode == msg.what) {
            //超时后结束人脸注册页面
            finishActivity(reqCode)
        }
    }

    override fun onBackPressedSupport() {
        super.onBackPressedSupport()
        goBack()
    }

    private fun goBack() {
        // Runs the caller's failSuccess callback before closing, when one is set.
        mFaceAuthManager.failSuccess?.run {
            runOnUiThread(this)
        }
        finish()
    }

    private fun showRegisterFailDialog() {
        val dialog = CommonDialog(this, true, false)
        dialog.setTitleText(getString(R.string.face_register_faile_title))
        dialog.setContentText(getString(R.string.face_register_faile_msg))
        dialog.setSureBtnText(getString(R.string.str_ok))
        // The dialog stays open until the OK button dismisses it.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setSureBtnTextColor(ContextCompat.getColor(this, R.color.face_tip_blue))
        dialog.setSureBtnClicklistener {
            dialog.dismiss()
        }
        dialog.show()
    }

    override fun policyShowLoading() {
        showProgress()
    }

    override fun policyHideLoading() {
        hideProgress()
    }

    override fun policyLoadSuccess(context: Context?, content: String?) {
        // Shows nothing unless both the content and the context are non-null. The dialog is built
        // on the supplied context.
        content?.let {
            context?.let {
                val dialog = FacePolicyDialog(it)
                dialog.setWebViewContent(content)
                dialog.setOnClickListener{
                    dialog.dismiss()
                }
                dialog.show()
            }
        }
    }

    override fun policyLoadFail(e: Throwable?) {
        // The throwable is not logged; the user only sees a toast.
        showToast(R.string.face_str_load_failed)
    }
}
