/*
 * Runs the face login settings screen for the current account, where face data can be registered,
 * updated or deleted. onCreate fetches the FaceAuthManager singleton, then initView shows the
 * delete button and picks the register or update label from whether face data exists. Tapping the
 * face action asks for the account password, and only a match starts the registration screen. Each
 * callback and the delete action call initView again to refresh the screen. faceHasChange is
 * shared by the delete and register paths and decides whether RESULT_OK is returned when the
 * screen closes.
 */
package faceauth.ui

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.lib.faceauth.FaceAuthLogger
import cn.com.talletia.lib.faceauth.R
import cn.com.talletia.zui.widgets.dialog.CommonDialog
import cn.com.talletia.zui.widgets.view.TopBar

import faceauth.FaceAuthManager
import faceauth.FaceInfo
import faceauth.ui.dialog.EditContentDialog
import faceauth.ui.dialog.EditDialog
import faceauth.ui.i.IEditDialogClickListener

class FaceSettingActivity : BaseFaceActivity() {
    private val TAG = "FaceAuthManager"
    private lateinit var mFaceAuthManager: FaceAuthManager

    private var mHasFaceAuthData  = false
    private var mFaceLoginIsOpen  = false
    /**
     * Set as soon as a delete or a registration starts, not when it finishes, so leaving the
     * registration screen without completing it still returns RESULT_OK.
     */
    private var faceHasChange = false


    /**
     * 标记当前是第几次密码验证
     */
    private var currentPassAuth = 0

    /**
     * 最大验证次数
     */
    private val maxPassAuth = 5

    /**
     * initData must run before initView because initView reads the lateinit mFaceAuthManager,
     * which would throw if it were not yet assigned.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_faceauth_setting)

        initData()
        initView()
        initListener()
    }

    private fun initData() {
        mFaceAuthManager = FaceAuthManager.ins
        mFaceLoginIsOpen  = mFaceAuthManager.getFaceLoginIsOpen()
    }

    private fun initView() {
        // Read again on every call, so the delete and registration callbacks can refresh the
        // button and label by calling this method.
        mHasFaceAuthData = mFaceAuthManager.hasFaceAuthData(getCurAccountName())
        findViewById<TextView>(R.id.tvDelFace).setVisibility(if (mHasFaceAuthData) View.VISIBLE else View.GONE)
        findViewById<TextView>(R.id.tvFaceInfo).setText(if (mHasFaceAuthData) getString(R.string.face_setting_face_update) else getString(R.string.face_setting_face_register))
    }

    private fun initListener() {
        findViewById<TopBar>(R.id.topbar).setLeftImageClickListener { setResult() }
        findViewById<TextView>(R.id.tvDelFace).setOnClickListener { showDelDialog() }
        findViewById<ConstraintLayout>(R.id.faceAction).setOnClickListener {
            // Checked again on each tap because a delete or registration may have changed the
            // stored data since the screen opened.
            mHasFaceAuthData = mFaceAuthManager.hasFaceAuthData(getCurAccountName())
            showPasAuthDialog(mHasFaceAuthData)
        }
    }

    private fun showDelDialog() {
        val mCommonDialog: CommonDialog = CommonDialog(this)
        mCommonDialog.setTitleText(getString(R.string.face_del_tip_title))
        mCommonDialog.setContentText(getString(R.string.face_del_tip_msg))
        // The button texts are swapped here: the "sure" button shows cancel and only closes the
        // dialog, while the "cancel" button shows delete and does the deletion in the listener
        // below.
        mCommonDialog.setSureBtnText(getString(R.string.str_cancel))
        mCommonDialog.setCancelBtnText(getString(R.string.face_del_tip_del))
        mCommonDialog.setCanceledOnTouchOutside(false)
        mCommonDialog.setSureBtnClicklistener { mCommonDialog.dismiss() }
        mCommonDialog.setSureBtnTextColor(ContextCompat.getColor(this, R.color.face_tip_gray))
        mCommonDialog.setCancelBtnTextColor(ContextCompat.getColor(this, R.color.face_tip_red))
        mCommonDialog.setCancelBtnClicklistener {
            faceHasChange = true
            mFaceLoginIsOpen  = false
            mFaceAuthManager.delFaceData(getCurAccountName())
            initView()
            mCommonDialog.dismiss()
        }
        mCommonDialog.show()
    }

    private fun showPasAuthDialog(hasFaceAuthData: Boolean) {
        val account = AccountApiUtils.getCurrAccount()
        if (account == null) {
            FaceAuthLogger.e(TAG," MyApplication.getIns().getAccountInfo()  == null ")
            return
        }
        // Throws if the account has no user name.
        val userId = account.userName!!
        // The stored password is read once when the dialog opens and compared with the encrypted
        // input on each confirm.
        val password = AccountApiUtils.getPassword()
        EditContentDialog.showPasDialog(this, getString(R.string.verify_title), getString(R.string.face_please_enter_password),
            object : IEditDialogClickListener {
                override fun onConfirmClick(builder: EditDialog, view: View?, msg: String) {
                    // Empty input does not count as an attempt and leaves the dialog open.
                    if (TextUtils.isEmpty(msg)) {
                        FaceAuthLogger.i(TAG,"input pas is empty !")
                        return
                    }
                    if (password == AccountApiUtils.encrypt(msg)) {
                        FaceAuthLogger.i(TAG, "face auth success")
                        builder.dismiss()
                        handleFaceAction(hasFaceAuthData, userId)
                    } else {
                        // The counter is a field that is never reset, so failures add up across
                        // every dialog shown by this activity instance.
                        currentPassAuth++
                        if (currentPassAuth >= maxPassAuth) {
                            FaceAuthLogger.i(TAG,"pas auth currentPassAuth:" + currentPassAuth + "--maxPassAuth::" + maxPassAuth)
                            builder.dismiss()
                            showPasFailDialog()
                        } else {
                            // Remaining attempts: with a maximum of 5 and 3 failures so far, the
                            // tip shows "2". The fifth failure closes the dialog and opens the
                            // failure dialog instead.
                            val msg = (maxPassAuth - currentPassAuth).toString()
                            val tip = String.format(getString(R.string.face_pass_error), msg)
                            showLocation(this@FaceSettingActivity, Gravity.CENTER, tip)
                        }
                    }
                }

                override fun onCancelClick(view: View?, msg: String?) {

                }
            })
    }

    private fun handleFaceAction(hasFaceAuthData: Boolean, userID: String) {
        faceHasChange = true
        val info: FaceInfo = mFaceAuthManager.createFaceInfo()
        // First callback: a new registration turns face login on, while an update writes back the
        // current flag unchanged. The second callback only refreshes the view.
        mFaceAuthManager.startFaceRegisterActivity(this, info,  {
            if(!hasFaceAuthData){
                mFaceAuthManager.setFaceLoginIsOpen(true)
                mFaceLoginIsOpen  = true
            }else{
                mFaceAuthManager.setFaceLoginIsOpen(mFaceLoginIsOpen)
            }
            initView()
        },  {
            if(hasFaceAuthData){

            }else{

            }
            initView()
        })
    }

    /**
     * setResult() ends by calling finish().
     */
    override fun onBackPressedSupport() {
        super.onBackPressedSupport()
        setResult()
    }

    private fun setResult() {
        // When nothing changed, no result code is set before finishing.
        if (faceHasChange) setResult(Activity.RESULT_OK)
        finish()
    }

    private fun showPasFailDialog() {
        // The dialog cannot be cancelled or dismissed by touching outside it, so its only button
        // is the way out. That button closes the dialog and then calls passAuthFail.
        val mCommonDialog: CommonDialog = CommonDialog(this, true, false)
        mCommonDialog.setTitleText(getString(R.string.face_pas_fail_title))
        mCommonDialog.setContentText(getString(R.string.face_pas_fail_msg))
        mCommonDialog.setSureBtnText(getString(R.string.str_ok))
        mCommonDialog.setCanceledOnTouchOutside(false)
        mCommonDialog.setCancelable(false)
        mCommonDialog.setSureBtnTextColor(ContextCompat.getColor(this, R.color.face_tip_blue))
        mCommonDialog.setSureBtnClicklistener {
            mCommonDialog.dismiss()
            mFaceAuthManager.passAuthFail()
        }
        mCommonDialog.show()
    }


}
