/*
 * Hosts the same "EMMReactNative" component for previewing documents, adding image-detail launch
 * options and keyboard control. Injected fields feed createReactDelegate's launch options, as in
 * the detail screen. Key presses become named action strings sent to the React side through
 * EMMSwitchManager.sendEvent2RN. On destroy it unmounts the root view and resets the shared
 * EMMSwitchManager.mString.
 */
package cn.com.talletia.android.document.activity

import android.os.Bundle
import android.view.KeyEvent

import cn.com.talletia.android.document.DocumentHelper
import cn.com.talletia.android.document.preloadreact.BaseRnActivity
import cn.com.talletia.android.document.preloadreact.PreLoadReactDelegate
import cn.com.talletia.android.document.preloadreact.ReactActivityDelegateWrap
import cn.com.talletia.android.document.rnmanager.EMMSwitchManager
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.router.document.ShareParamInfo

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson

import kotlin.jvm.JvmField

@Route(path = "/document/RnPreviewActivity")
class RnPreviewActivity : BaseRnActivity() {

    companion object {
        private val TAG = RnPreviewActivity::class.java.simpleName
        /**
         * These strings are the payloads native2RN hands to EMMSwitchManager.sendEvent2RN.
         */
        private const val DOC_VIEW_EXITSCREEN_ACTION = "exitScreen"
        private const val DOC_VIEW_FULLSCREEN_ACTION = "fullScreen"
        private const val DOC_VIEW_PREVIOUS_PAGE = "previewPage"
        private const val DOC_VIEW_NEXT_PAGE = "nextPage"
        private const val PAGE_TURN_DEFUALT_SIZE = "1"
    }

    @Autowired(name = "intetn_type")
    @JvmField
    var isDetail = true  // true 详情

    @Autowired(name = "intetn_authority")
    @JvmField
    var isAuthority = false  // 授权文档详情

    @Autowired(name = "intetn_docid")
    @JvmField
    var docId = ""

    /**
     * The extra key here is "intetn_obj", which differs from RnDocumentActivity's "intent_obj", so
     * callers must use this exact key.
     */
    @Autowired(name = "intetn_obj")
    @JvmField
    var shareParam: ShareParamInfo? = null

    /**
     * Forwarded only when it and singleImageDetail are both non-empty.
     */
    @Autowired(name = "imageDetails")
    @JvmField
    var imageDetails: String? = null

    @Autowired(name = "singleImageDetail")
    @JvmField
    var singleImageDetail: String? = null

    /**
     * Has no default, so without a LANGUAGE extra the launch options carry a null language.
     */
    @Autowired(name = "LANGUAGE")
    @JvmField
    var language: String? = null

    override fun initDataRn() {
        ARouter.getInstance().inject(this)
    }

    override fun createReactDelegate(): PreLoadReactDelegate {
        val bundle = Bundle()
        bundle.putInt("environment", 0)
        bundle.putString("language", language)
        bundle.putInt("channel", DocumentHelper.getVersionType())
        // Priority: shareParam, then authority mode, then the image pair, then docOption. Example:
        // imageDetails "a" and singleImageDetail "" fail the both-non-empty test, so docOption is
        // sent.
        if (isDetail) {
            if (null != shareParam) {
                // Serialised with a new Gson instance.
                bundle.putString("shareDocument", Gson().toJson(shareParam!!))
            } else {
                if (isAuthority) {
                    bundle.putString("isAuthority", docId)
                } else {
                    if (imageDetails.isNullOrEmpty().not() && singleImageDetail.isNullOrEmpty().not()) {
                        bundle.putString("imageDetails", imageDetails)
                        bundle.putString("singleImageDetail", singleImageDetail)
                    }else{
                        bundle.putString("docOption", EMMSwitchManager.mString)
                    }
                }
            }
        }
        val delegateWrap = ReactActivityDelegateWrap(this, getMainComponentName())
        delegateWrap.setLaunchOptions(bundle)
        return delegateWrap
    }

    override fun getMainComponentName(): String = "EMMReactNative"

    override fun onDestroy() {
        super.onDestroy()
        if (mReactRootView != null) {
            ZLogger.w(TAG, "-------onDestroyView-------")
            mReactRootView!!.unmountReactApplication()
            // Unlike RnDocumentActivity, the reference is cleared only inside the null check.
            mReactRootView = null
        }
        EMMSwitchManager.mString = ""
    }

    /**
     * Key-up events go straight to default handling. On key-down, each mapped key sends its action
     * and returns true, and because onKeyDown is reached only through the default dispatch,
     * consumed keys never reach it. Right arrow and Page Down turn to the next page; left arrow
     * and Page Up turn to the previous one.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_UP) {
            return super.dispatchKeyEvent(event)
        }
        return when {
            event.keyCode == KeyEvent.KEYCODE_F5 || event.keyCode == KeyEvent.KEYCODE_SHIFT_LEFT -> {//全屏
                native2RN(DOC_VIEW_FULLSCREEN_ACTION)
                true
            }
            event.keyCode == KeyEvent.KEYCODE_DPAD_DOWN || event.keyCode == KeyEvent.KEYCODE_PAGE_DOWN || event.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT -> {// 下一页
                native2RN(DOC_VIEW_NEXT_PAGE)
                true
            }
            event.keyCode == KeyEvent.KEYCODE_DPAD_UP || event.keyCode == KeyEvent.KEYCODE_PAGE_UP || event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT -> {//上一页
                native2RN(DOC_VIEW_PREVIOUS_PAGE)
                true
            }
            event.keyCode == KeyEvent.KEYCODE_ESCAPE -> {//退出
                native2RN(DOC_VIEW_EXITSCREEN_ACTION)
                true
            }
            else -> super.dispatchKeyEvent(event)
        }
    }

    /**
     * Sees only key-down events that dispatchKeyEvent passed to default handling, such as BACK.
     * Any other unmapped key sends the literal action "4" before default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_ESCAPE -> {//退出
                ZLogger.w(TAG, "111")
                native2RN(DOC_VIEW_EXITSCREEN_ACTION)
                true
            }
            KeyEvent.KEYCODE_F5, KeyEvent.KEYCODE_SHIFT_LEFT -> {//全屏
                ZLogger.w(TAG, "59")
                native2RN(DOC_VIEW_FULLSCREEN_ACTION)
                true
            }
            KeyEvent.KEYCODE_DPAD_UP -> {//上一页
                ZLogger.w(TAG, "20")
                native2RN(DOC_VIEW_PREVIOUS_PAGE)
                true
            }
            KeyEvent.KEYCODE_DPAD_DOWN -> {//下一页
                ZLogger.w(TAG, "20")
                native2RN(DOC_VIEW_NEXT_PAGE)
                true
            }
            KeyEvent.KEYCODE_BACK -> {//返回键
                ZLogger.w(TAG, "4")
                super.onKeyDown(keyCode, event)
            }
            else -> {
                native2RN("4")
                super.onKeyDown(keyCode, event)
            }
        }
    }

    /**
     * 通过EMMSwitchManager向RN发送事件
     */
    private fun native2RN(action: String) {
        EMMSwitchManager.sendEvent2RN(action)
    }
}
