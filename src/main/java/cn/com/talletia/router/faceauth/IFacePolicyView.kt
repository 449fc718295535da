/*
 * States reported while the face privacy policy loads: loading shown, hidden, succeeded or failed.
 */
package cn.com.talletia.router.faceauth

import android.content.Context

/**
 * 人脸隐私政策加载状态
 */
interface IFacePolicyView {
    fun policyShowLoading()

    fun policyHideLoading()

    fun policyLoadSuccess(context: Context?, content: String?)

    fun policyLoadFail(e: Throwable?)
}
