/*
 * Implements SecurityInterface as an ARouter-registered service that forwards each call to a
 * module helper. Device checks go to DeviceCheckManager, login-timeout handling goes to the
 * LoginCheck functions, and encryption goes to the AESOperator singleton. init and onDestroy
 * toggle isLive, and onDestroy also disposes DeviceCheckManager.
 */
package cn.com.talletia.emp.security

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cn.com.talletia.app.base.logger.MFLog
import cn.com.talletia.app.base.logger.ZLog
import cn.com.talletia.emp.security.device.manager.DeviceCheckManager
import cn.com.talletia.emp.security.device.util.DeviceLogger
import cn.com.talletia.emp.security.encode.AESOperator
import cn.com.talletia.router.security.DeviceCheckResult
import cn.com.talletia.router.security.SecurityInterface
import com.alibaba.android.arouter.facade.annotation.Route
import okio.ByteString.Companion.encodeUtf8

/**
 * ARouter resolves this implementation by this path string, so callers must use exactly the same
 * path.
 */
@Route(path = "/cn_com_talletia_app_security/SecurityService")
class SecurityService : SecurityInterface {

    companion object {
        val logger: ZLog = MFLog.createMFLogModule("/cn_com_talletia_app_security")
    }

    /**
     * Set to true by init and to false by onDestroy.
     */
    private var isLive = false

    override fun checkDevice(context: Activity): LiveData<DeviceCheckResult> {
        DeviceLogger.i("[checkDevice]")

        return DeviceCheckManager.checkDevice(context)
    }

    override fun checkForceOut(context: Context, maxDay:Int): LiveData<Boolean> {
        val result = MutableLiveData<Boolean>()
        // The timeout check runs synchronously here. postValue then hands the result to the main
        // thread, so observers receive it later, not during this call.
        result.postValue(checkLoginTimeout(context, maxDay))
        return result
    }

    override fun saveLoginTime(context: Context) {
        saveLoginTimeMillis(context)
    }

    override fun encrypt(content: String): String {
        return AESOperator.getInstance().encrypt(content)
    }

    override fun decrypt(content: String): String {
        return AESOperator.getInstance().decrypt(content)
    }

    override fun encrypt(content: String, key: String, ivParameter: String): String {
      // The key and IV strings become UTF-8 bytes, so each non-ASCII character contributes more
      // than one byte.
      return  AESOperator.getInstance().encrypt(content,key.encodeUtf8().toByteArray(),ivParameter.encodeUtf8().toByteArray())
    }

    override fun decrypt(content: String, key: String, ivParameter: String): String {
        return  AESOperator.getInstance().decrypt(content,key.encodeUtf8().toByteArray(),ivParameter.encodeUtf8().toByteArray())
    }

    override fun init(context: Context?) {
        isLive = true
        logger.i("ZTESecurity", "[init]")

    }

    override fun onDestroy() {
        isLive = false
        logger.i("ZTESecurity", "[onDestroy]")

        // Releases whatever DeviceCheckManager holds from earlier checkDevice calls.
        DeviceCheckManager.dispose()
    }
}
