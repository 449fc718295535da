/*
 * Contract of the security service. The device check and the idle-login check answer through
 * LiveData, so callers observe the result instead of blocking. The encryption methods come as
 * pairs, with and without a caller-given key.
 */
package cn.com.talletia.router.security

import android.app.Activity
import android.content.Context

import androidx.lifecycle.LiveData

import cn.com.talletia.framework.base.IBaseServiceInterface

/**
 * 安全服务（ARouter: /cn_com_talletia_app_security/SecurityService）
 */
interface SecurityInterface : IBaseServiceInterface {
    /** 设备校验 */
    fun checkDevice(context: Activity): LiveData<DeviceCheckResult>

    /** 是否超过 [maxDay] 天未登录 */
    fun checkForceOut(context: Context, maxDay: Int): LiveData<Boolean>

    /** 记录登录时间 */
    fun saveLoginTime(context: Context)

    fun encrypt(content: String): String

    fun decrypt(content: String): String

    /**
     * Same as the one-argument encrypt, but the key and ivParameter come from the caller.
     */
    fun encrypt(content: String, key: String, ivParameter: String): String

    fun decrypt(content: String, key: String, ivParameter: String): String
}
