/*
 * Shows the About screen, with the app icon, version name, build time from the manifest metadata,
 * and entries for update checks, the privacy and sign service, version history and a debug panel.
 * Five quick taps on the icon store a debug flag in the default shared preferences. A long press
 * on the version row opens DebugPanelActivity, and a normal tap opens
 * SettingVersionRecordActivity. The update and sign services are looked up through ARouter and
 * used only when the lookup returns the expected interface type. Five fast taps on the version
 * text show a fixed build label.
 */
package cn.com.talletia.app.settings.ui

import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.SystemClock
import android.preference.PreferenceManager
import android.widget.Toast

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.settings.R
import cn.com.talletia.app.settings.utils.SettingLogger
import cn.com.talletia.framework.base.templates.BaseActivity
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.Languages
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.appupdate.AppUpdateInterface
import cn.com.talletia.router.sign.LanguageType
import cn.com.talletia.router.sign.SignInterface
import cn.com.talletia.router.watermark.IWatermark

import com.alibaba.android.arouter.launcher.ARouter

import kotlinx.android.synthetic.main.activity_about.*

/**
 * 关于页面
 */
class SettingAboutActivity : BaseActivity(), IWatermark {
    // Created once in onCreate. The editor from it writes the debug flag.
    private var mSharedPreferences: SharedPreferences? = null
    private var mEditor: SharedPreferences.Editor? = null
    // Counts consecutive icon taps, each within one second of the previous one. A slower tap
    // restarts the count at 1.
    var count = 0
    var ContentId = ""
    var SpaceId = ""
    var lastClickTime: Long = System.currentTimeMillis()
    // Resolved on first access, which is either an update-button tap or onDestroy. A missing route
    // or a service of another type yields null, and calls through ?. are then skipped.
    private val routerService: AppUpdateInterface? by lazy {
        val service = ARouter.getInstance().build("/cn_com_talletia_app_update/appUpdateService").navigation()
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_app_update/appUpdateService = " + (service?.javaClass?.simpleName ?: "null") + ", " + TraceUtil.of(3))
        service as? AppUpdateInterface
    }

    companion object {
        private const val DEBUG_ON = "debug_on"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        if (mSharedPreferences == null) {
            mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
            mEditor = mSharedPreferences?.edit()
        }
        settingAboutIcon.setImageResource(R.drawable.setting_about_icon)
        settingAboutIcon.setOnClickListener {
            if (System.currentTimeMillis() < lastClickTime + 1000) {
                count++
                if (count == 5) {
                    Toast.makeText(this, R.string.setting_about_debug_toast, Toast.LENGTH_LONG).show()
                    // commit writes synchronously. The toast and write happen only when count
                    // reaches exactly 5; further quick taps keep counting without repeating them.
                    mEditor?.putBoolean(DEBUG_ON, true)?.commit()
                }
            } else {
                count = 1
            }
            lastClickTime = System.currentTimeMillis()
        }
        versionLayout.setOnLongClickListener {
            val intent = Intent(this, DebugPanelActivity::class.java)
            startActivity(intent)
            true
        }
        versionLayout.setOnClickListener {
            val intent = Intent(this, SettingVersionRecordActivity::class.java)
            startActivity(intent)
        }
        val metaStr: String? = try {
            // If the manifest has no metadata bundle, the resulting exception is caught and the
            // text becomes "". If the key is absent, getString returns null.
            BaseApp.getInstance().packageManager.getApplicationInfo(BaseApp.getInstance().packageName, PackageManager.GET_META_DATA).metaData.getString("BUILD_TIME")
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }

        appReleaseTimeTextView.text = metaStr
        // Displays "V" plus versionName, or just "V" when the version name cannot be read.
        appVersionTextView.text = "V" + getPackageManager()?.run {
            getPackageInfo(getPackageName(), 0)?.run {
                versionName
            }
        }.orEmpty()
        topbarBackButton.setOnClickListener {
            finish()
        }
        aboutUpdateButton.setOnClickListener {
            routerService?.checkNewVersion(this, "A00154")
        }
        privacyPolicy.setOnClickListener {
            val signService = ARouter.getInstance().build("/cn_com_talletia_sign/SignService").navigation()
            ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_sign/SignService = " + (signService?.javaClass?.simpleName ?: "null") + ", " + TraceUtil.of(3))
            val signRouterService: SignInterface? = signService as? SignInterface
            if(signRouterService != null){
                signRouterService.config("APP_ID_PLACEHOLDER") {
                    // A local language type of "2" selects English; every other value selects
                    // Chinese.
                    languageType = if(Languages.getLocalLanType() == "2") LanguageType.EN else LanguageType.ZH
                }
                // The sign service's app id is updated only when a user is logged in, that is,
                // when the user number is non-empty.
                val userNo = AccountApiUtils.getCurrUserNo() ?: ""
                if(userNo.isNotEmpty()){
                    signRouterService.signUpdateAppId(BaseApp.getInstance(), userNo)
                }
                // build flavor check: the "ctyun" project shows the sign detail page
                if("icenter" == "ctyun"){
                    signRouterService.showSignDetail(this)
                }else{
                    signRouterService.showSignHistory(this)
                }
            }else{
                SettingLogger.w("Setting", "[click privacyPolicy] signRouterService is null.")
            }
        }
        appVersionTextView.setOnClickListener {
            continuousClick()
        }
    }
    val COUNTS = 5
    val DURATION = 1500L
    // Sliding window of the last COUNTS tap times. All slots start at 0, so the first four taps
    // can never trigger the toast.
    var mHits = LongArray(COUNTS)

    private fun continuousClick() {
        // Shifts the window left by one and stores the newest tap last. The toast fires when the
        // oldest of five taps is at most 1500 ms old, and then the window is cleared so a fresh
        // set of five taps is needed.
        System.arraycopy(mHits, 1, mHits, 0, mHits.size - 1)
        mHits[mHits.size - 1] = SystemClock.uptimeMillis()
        if (mHits[0] >= SystemClock.uptimeMillis() - DURATION) {
            mHits = LongArray(COUNTS)
            Toast.makeText(this, "7.3.1.0609 B04", Toast.LENGTH_LONG).show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Accessing routerService here also performs the lazy lookup if the update button was
        // never tapped.
        routerService?.onDestroy()
    }
}
