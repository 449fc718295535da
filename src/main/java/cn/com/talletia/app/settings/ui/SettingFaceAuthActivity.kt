/*
 * Switch screen for face login, backed by a FaceAuthService found through ARouter. The switch
 * starts on only when face login is open and face data exists for the current user. Turning it on
 * first sets it back off and starts face registration. Only the registration success callback then
 * opens face login and turns the switch on. Turning it off closes face login at once.
 */
package cn.com.talletia.app.settings.ui

import android.os.Bundle
import android.widget.CompoundButton
import android.widget.TextView

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.settings.R
import cn.com.talletia.framework.base.templates.BaseActivity
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.faceauth.FaceAuthService

import com.alibaba.android.arouter.launcher.ARouter

/**
 * 人脸登录设置：开启时先录入人脸，录入成功才算开启
 */
class SettingFaceAuthActivity : BaseActivity() {

    /**
     * Resolved on first use and logged; the cast throws if the route returns null or another type.
     */
    private val faceAuthService: FaceAuthService by lazy {
        val service = ARouter.getInstance().build("/cn_com_talletia_face_auth/faceAuthService").navigation()
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_face_auth/faceAuthService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(3)}")
        service as FaceAuthService
    }

    private lateinit var faceSwitch: CompoundButton

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.setting_activity_face_auth)
        findViewById<TextView>(R.id.settingFaceBack).setOnClickListener { finish() }
        faceSwitch = findViewById(R.id.settingFaceSwitch)
        faceSwitch.isChecked = faceAuthService.faceLoginIsOpen() && faceAuthService.hasFaceAuthData(AccountApiUtils.getCurrUserNo() ?: "")
        // Attached after the initial isChecked, so setting the starting state does not fire it.
        faceSwitch.setOnCheckedChangeListener(listener)
    }

    private val listener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        if (isChecked) {
            // The switch stays off until the face data has been registered.
            setChecked(false)
            faceAuthService.startFaceRegisterActivity(this, Runnable {
                faceAuthService.setFaceLoginIsOpen(true)
                setChecked(true)
            }, null)
        } else {
            faceAuthService.setFaceLoginIsOpen(false)
        }
    }

    /**
     * Detaches the listener while changing the switch so code-driven changes do not re-enter it;
     * without this, the reset to off in the on branch would close face login.
     */
    private fun setChecked(checked: Boolean) {
        faceSwitch.setOnCheckedChangeListener(null)
        faceSwitch.isChecked = checked
        faceSwitch.setOnCheckedChangeListener(listener)
    }
}
