/*
 * Verifies the user described by a FaceInfo extra, either by face recognition or by password,
 * before an action may go ahead. The face path launches recognition for a result and arms a
 * 10-second timeout on the base class handler. onActivityResult cancels that timeout and counts
 * the attempt, and after three failures it steers the user to the password dialog. The password
 * path compares the encrypted input with the stored value and allows five wrong entries before
 * showing a final failure dialog. Outcomes are reported by running the authSuccess or failSuccess
 * runnables held by FaceAuthManager.ins, then closing this screen.
 */
package faceauth.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView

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
import faceauth.ui.dialog.FaceAuthDialog
import faceauth.ui.i.IEditDialogClickListener

class FaceAppAuthActivity : BaseFaceActivity() {
    private val TAG = "FaceAppAuthActivity"
    /**
     * Face attempts allowed before the password fallback is offered; the count is compared with
     * >=, so the third failure triggers it.
     */
    private val MAXFACEAUTH = 3
    /**
     * Wrong passwords allowed; the fifth mismatch ends password entry with the failure dialog.
     */
    private val MAXPASAUTH = 5
    /**
     * Request code for the recognition screen; the same value closes that screen on timeout and
     * identifies its result in onActivityResult.
     */
    private val reqCode = 10001

    private val delayTime: Long = 10 * 1000
    private lateinit var mFaceInfo:FaceInfo
    private lateinit var mFaceAuthManager: FaceAuthManager
    /**
     * Both attempt counters last for the life of this activity and are never reset, so once a
     * limit is reached every later failure takes the limit branch again.
     */
    private var currentFaceAuth: Int = 0
    private var currentPassAuth: Int = 0

    /**
     * What-code of the timeout message; posting, removing and matching it all use this value, so
     * it must stay distinct from other messages sent to handler.
     */
    private var handleCode: Int = 0
    companion object {
        private const val INTENT_EXTRA_KEY = "face_extra"
        /**
         * Both launchers accept a null FaceInfo, and a null one makes the screen close itself in
         * initData.
         */
        fun startActivity(activity: Activity, faceInfo: FaceInfo?, reqCode: Int) {
            val intent = Intent(activity, FaceAppAuthActivity::class.java)
            intent.putExtra(INTENT_EXTRA_KEY, faceInfo)
            activity.startActivityForResult(intent, reqCode)
        }
        fun startActivity(activity: Activity, faceInfo: FaceInfo?) {
            val intent = Intent(activity, FaceAppAuthActivity::class.java)
            intent.putExtra(INTENT_EXTRA_KEY, faceInfo)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_faceauth_app)
        initData()
        // initData may already have called finish because the extra was missing; mFaceInfo is then
        // unset, so initView must not run.
        if (isFinishing) {
            return
        }
        initView()
        initListener()
    }

    private fun initData() {
        // A missing extra and one that is not a FaceInfo both yield null here.
        val faceInfo = intent.getSerializableExtra(INTENT_EXTRA_KEY) as? FaceInfo
        if (faceInfo==null){
            finish()
            return
        }
        mFaceInfo = faceInfo

        mFaceAuthManager=FaceAuthManager.ins
    }
    private fun initView() {
        val msg = mFaceInfo.name
        val message = String.format(
            getString(R.string.need_verify_note2),
            msg
        )
        val viewById = findViewById<TextView>(R.id.face_userinfo)
        viewById.text = message
    }

    // Timeout for the face recognition screen: close it when no result arrived in time
    override fun handleMessage(msg: Message) {
        if (handleCode==msg.what){
            // finishActivity closes the recognition screen started with reqCode, not this
            // activity.
            finishActivity(reqCode)
        }
    }

    private fun initListener() {
        val topBar = findViewById<TopBar>(R.id.topbar)
        topBar.setLeftImageClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
        findViewById<TextView>(R.id.authFace).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                mFaceAuthManager.startFaceRe(this@FaceAppAuthActivity,mFaceInfo.userID,reqCode)
                // The timeout is armed after the launch; onActivityResult removes it, so a result
                // that arrives in time stops the forced close.
                handler.sendEmptyMessageDelayed(handleCode, delayTime)

            }

        })
        findViewById<TextView>(R.id.authPass).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                showPasAuthDialog()
            }
        })
    }


    private fun showPasAuthDialog() {
        val title = this.getString(R.string.verify_title)
        val message = this.getString(R.string.face_please_enter_password)
        val iEditDialogClickListener:IEditDialogClickListener = object :IEditDialogClickListener{
            override fun onConfirmClick(dialog: EditDialog, source: View?, content: String?) {
                if (!TextUtils.isEmpty(content)){
                    // Only the encrypted form is compared, so pass must hold the value
                    // AccountApiUtils.encrypt produces for the correct password.
                    if (mFaceInfo.pass == AccountApiUtils.encrypt(content)){
                        FaceAuthLogger.i(TAG,"face auth success")
                        val authSuccess : Runnable? = mFaceAuthManager.authSuccess
                        // With no success runnable registered, nothing happens here: the dialog
                        // stays open and the screen remains.
                        if (authSuccess!=null){
                            dialog.dismiss()
                            runOnUiThread(authSuccess)
                            finish()
                        }

                    }else{
                        currentPassAuth++
                        if (currentPassAuth>=MAXPASAUTH){
                            FaceAuthLogger.i(TAG,"pas auth currentPassAuth:$currentPassAuth--maxPassAuth::$MAXPASAUTH")
                            dialog.dismiss()
                            showPasFailDialog()
                        }else{
                            // Shows the tries left: after the second wrong entry, 5 - 2 = 3 is
                            // inserted into the message.
                            showLocation(this@FaceAppAuthActivity,Gravity.CENTER,String.format(getString(R.string.face_pass_error),(MAXPASAUTH-currentPassAuth).toString()))
                        }
                    }
                }else{
                    FaceAuthLogger.i(TAG,"input pas is empty !")
                }
            }

            override fun onCancelClick(source: View, msg: String) {
            }

        }
        EditContentDialog.showPasDialog(this,title,message,iEditDialogClickListener)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        FaceAuthLogger.i(TAG,"FaceAppAuthActivity-->onActivityResult requestCode=$requestCode,resultCode=$resultCode")
        // Any result, including one for another request code, cancels the pending timeout.
        handler.removeMessages(handleCode);
        if (reqCode == requestCode) {
            // Every result for the recognition request counts as an attempt, the successful one
            // included.
            currentFaceAuth++
            if (Activity.RESULT_OK == resultCode) {
                FaceAuthLogger.i(TAG,"face auth success")
                val authSuccess = mFaceAuthManager.authSuccess
                if (authSuccess!=null){
                    runOnUiThread(authSuccess)
                    finish()
                }
            } else {
                if (currentFaceAuth >= MAXFACEAUTH) {
                    FaceAuthLogger.i(TAG,"face auth currentFaceAuth:$currentFaceAuth")
                    val dialog = FaceAuthDialog(this)
                    dialog.setOnClickListener(object :FaceAuthDialog.BtnOnclick{
                        override fun btnClick(view: View?) {
                            showPasAuthDialog()
                            dialog.dismiss()
                        }
                    })
                    dialog.show()
                } else {
                    // The tip carries the attempt number, so the first failure shows 1 and the
                    // second shows 2; the third reaches MAXFACEAUTH and opens the dialog instead.
                    showLocation(this, Gravity.CENTER, getString(R.string.face_verify_fail_tip,""+currentFaceAuth.toString()))
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun showPasFailDialog() {
        // Back and outside touches cannot dismiss this dialog, so its confirm button is the only
        // way out of the failed password path.
        val mFaceAuthResultDialog = CommonDialog(this,true,false)
        mFaceAuthResultDialog.setTitleText(getString(R.string.face_pas_fail_title))
        mFaceAuthResultDialog.setContentText(getString(R.string.face_pas_fail_msg))
        mFaceAuthResultDialog.setSureBtnText(getString(R.string.str_ok))
        mFaceAuthResultDialog.setCanceledOnTouchOutside(false)
        mFaceAuthResultDialog.setCancelable(false)
        mFaceAuthResultDialog.setSureBtnTextColor(ContextCompat.getColor(this,R.color.face_tip_blue))
        mFaceAuthResultDialog.setSureBtnClicklistener(object : CommonDialog.BtnOnclick{
            override fun btnClick(view: View?) {
                mFaceAuthResultDialog.dismiss()
                // Failure is reported through the manager's failSuccess runnable; without one, the
                // dialog closes but this screen stays open.
                val authfailSuccess = mFaceAuthManager.failSuccess
                if (authfailSuccess!=null){
                    runOnUiThread(authfailSuccess)
                    finish()
                }
            }
        })
        mFaceAuthResultDialog.show()
    }
}
