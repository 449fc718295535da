/*
 * Hosts a React Native document-detail screen that ARouter opens at
 * "/document/RnDocumentActivity". initDataRn fills the annotated fields from the intent extras
 * through ARouter injection. createReactDelegate then turns those fields into launch options for
 * the "EMMReactNative" component, so it depends on injection having run first. onDestroy unmounts
 * the React root view and clears the shared EMMSwitchManager.mString, which the default detail
 * case reads. The companion helper starts the screen in authorised-document mode.
 */
package cn.com.talletia.android.document.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import cn.com.talletia.android.document.DocumentHelper
import cn.com.talletia.android.document.preloadreact.BaseRnActivity
import cn.com.talletia.android.document.preloadreact.PreLoadReactDelegate
import cn.com.talletia.android.document.preloadreact.ReactActivityDelegateWrap
import cn.com.talletia.android.document.rnmanager.EMMSwitchManager
import cn.com.talletia.android.document.utils.GsonUtil
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.Languages
import cn.com.talletia.router.document.ShareParamInfo

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter

import kotlin.jvm.JvmField

@Route(path = "/document/RnDocumentActivity")
class RnDocumentActivity :BaseRnActivity()
{
    private val TAG = RnDocumentActivity::class.java.simpleName

    /**
     * Defaults to true; when false, the launch options carry only environment, language and
     * channel.
     */
    @Autowired(name = "intetn_type")
    @JvmField
    var isDetail = true  // true 详情

    /**
     * Read only when isDetail is true and shareParam is null.
     */
    @Autowired(name = "intetn_authority")
    @JvmField
    var isAuthority = false  // 授权文档详情

    @Autowired(name = "intetn_docid")
    @JvmField
    var docId = ""

    /**
     * Injected by parsing a JSON string extra under "intent_obj", not from a Parcelable.
     */
    @Autowired(name = "intent_obj")
    @JvmField
    var shareParam: ShareParamInfo? = null

    /**
     * Starts as the device locale's language and is replaced only when a "LANGUAGE" extra is
     * present.
     */
    @Autowired(name = "LANGUAGE")
    @JvmField
    var language = Languages.getLocaleLanguage().language

    override fun initDataRn()
    {
        ARouter.getInstance().inject(this)
    }

    override fun createReactDelegate(): PreLoadReactDelegate
    {
        // Example: isDetail true, shareParam null, isAuthority true and docId "42" give
        // environment 0, language, channel and isAuthority="42".
        val bundle = Bundle()
        bundle.putInt("environment", 0)
        bundle.putString("language", language)
        bundle.putInt("channel",DocumentHelper.getVersionType())
        // Priority: a share parameter wins over authority mode, which wins over the default
        // docOption.
        if (isDetail)
        {
            if (null != shareParam)
            {
                bundle.putString("shareDocument", GsonUtil.toJson(shareParam!!))
            } else
            {
                if (isAuthority)
                {
                    bundle.putString("isAuthority", docId)
                }
                else
                {
                    // Takes whatever EMMSwitchManager.mString holds at this moment; onDestroy
                    // resets it to empty.
                    bundle.putString("docOption", EMMSwitchManager.mString)
                }
            }
        }
        val delegateWrap = ReactActivityDelegateWrap(this, getMainComponentName())
        delegateWrap.setLaunchOptions(bundle)
        return delegateWrap
    }

    override fun getMainComponentName(): String = "EMMReactNative"

    override fun onDestroy()
    {
        super.onDestroy()
        if (mReactRootView != null)
        {
            ZLogger.w(TAG, "-------onDestroyView-------")
            // Unmounts before the reference is dropped so the React application is detached from
            // this view.
            mReactRootView!!.unmountReactApplication()
        }
        mReactRootView = null
        // A later screen that does not set mString again will send an empty docOption.
        EMMSwitchManager.mString = ""
    }

    companion object
    {
        // Does nothing for a null activity. No LANGUAGE extra is put, so the locale default stays.
        fun actionDocumentAuthorityActivity(activity: Activity?, docId: String?)
        {
            if (null != activity)
            {
                val intent = Intent(activity, RnDocumentActivity::class.java)
                intent.putExtra("intetn_docid", docId)
                intent.putExtra("intetn_type", true)
                intent.putExtra("intetn_authority", true)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                activity.startActivity(intent)
            }
        }
    }
}
