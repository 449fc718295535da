package cn.com.talletia.router.base

import android.app.Activity

import cn.com.talletia.framework.base.IBaseServiceInterface

/**
 * The base service ("/cn_com_talletia_base/zteBaseService"): handles what the QR code scanner read.
 */
interface IZTEBaseInterface : IBaseServiceInterface {
    fun handleResult(activity: Activity, result: String)
}
