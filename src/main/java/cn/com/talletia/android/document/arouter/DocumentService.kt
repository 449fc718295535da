/*
 * Implements the router-facing document interface by turning each open request into an ARouter
 * navigation to a document screen, passing the language under "LANGUAGE". The JSON overload of
 * openDocumentDetail copies share fields into a ShareParamInfo and hands it to the other overload.
 * init must run before getReactNativeHost, which throws while no host exists. Upload picking and
 * the add-button flag are passed through to EMMSwitchManager.
 */
package cn.com.talletia.android.document.arouter

import android.app.Activity
import android.app.Application
import android.content.Context

import androidx.fragment.app.Fragment

import cn.com.talletia.android.document.DocumentHelper
import cn.com.talletia.android.document.R
import cn.com.talletia.android.document.rnmanager.EMMSwitchManager
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.framework.data.utils.TrackAgentManager
import cn.com.talletia.router.document.DocumentInterface
import cn.com.talletia.router.document.ShareParamInfo

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.react.ReactNativeHost

import org.json.JSONObject

/**
 * ARouter finds this service by this path, so callers resolving the interface through the router
 * depend on it staying unchanged.
 */
@Route(path = "/cn_com_talletia_document/DocumentService")
class DocumentService : DocumentInterface {

    /**
     * Used only as the tag for the warning logged when share JSON can't be parsed.
     */
    private val TAG = DocumentService::class.java.simpleName

    override fun init(context: Context) {
        // The document screens run on the host DocumentHelper makes; the first use of the service makes it.
        if (DocumentHelper.getDocumentReactNativeHost() == null) {
            DocumentHelper(context.applicationContext as Application, 0)
        }
    }

    override fun onDestroy() {
    }


    /**
     * 通过分享链接打开文档
     */
    override fun openDocumentDetail(context: Activity, language: String, shareParamInfo: ShareParamInfo) {
        // The Activity parameter is not used: navigation gets a null context and no callback, so
        // nothing reports whether the route was found.
        val callback: NavigationCallback? = null
        val navigationContext: Context? = null
        ZLogger.i("Router", "[startNavigation]: /document/RnPreviewActivity, " + TraceUtil.of(3))
        val postcard: Postcard = ARouter.getInstance().build("/document/RnPreviewActivity")
        // The share info goes in as an object extra under "intetn_obj"; the preview screen must
        // read that exact key.
        postcard.withObject("intetn_obj", shareParamInfo).
            withString("LANGUAGE", language)
        postcard.navigation(navigationContext, callback)
    }
    /**
     * 通过分享链接打开文档
     */
    override fun openDocumentDetail(context: Activity, language: String, shareJson: JSONObject){
        try {
            // getJSONObject throws if "src_param" or "share_param" is missing, which skips
            // navigation entirely. The optString reads below don't throw on absent fields.
            val shareParamInfo: JSONObject = shareJson.getJSONObject("src_param").getJSONObject("share_param")
            val documentId = shareParamInfo.optString("document_id")
            val fileName = shareParamInfo.optString("file_name")
            val versionNum = shareParamInfo.optString("version_num")
            val shareParams = ShareParamInfo()
            shareParams.document_id = documentId
            shareParams.version_num = versionNum
            shareParams.file_name = fileName
            // Delegates so both overloads build the same route and extras.
            openDocumentDetail(context, language, shareParams)
        }catch (e:Exception){
            // Parse failures are only logged; the caller gets no signal that nothing was opened.
            ZLogger.w(TAG,"openDocumentDetail-->"+"Exception::"+e.message)
        }
    }

    /**
     * 打开文档列表
     */
    override fun openDocumentList(context: Activity, language: String) {
        val callback: NavigationCallback? = null
        val navigationContext: Context? = null
        ZLogger.i("Router", "[startNavigation]: /document/RnDocumentActivity, " + TraceUtil.of(3))
        val postcard: Postcard = ARouter.getInstance().build("/document/RnDocumentActivity")
        postcard.withString("LANGUAGE", language)
        postcard.navigation(navigationContext, callback)
    }

    /**
     * 打开文档上传列表
     */
    override fun openDocumentUploadList(context: Context, language: String, fileList: ArrayList<String>?) {
        // A null or empty list, for example an empty ArrayList, records a tracking event and opens
        // the upload list screen. Any non-empty list goes to EMMSwitchManager instead.
        if(fileList.isNullOrEmpty()){
            TrackAgentManager.getInstance()?.addWithEmployTrackAgent(context,
                "Doc_transportList",
                context.getString(R.string.str_trackagent_doc_transportList),
                "/iCenter/Doc/","");
            val callback: NavigationCallback? = null
            val navigationContext: Context? = null
            ZLogger.i("Router", "[startNavigation]: /document/DocumentUploadActivity, " + TraceUtil.of(3))
            val postcard: Postcard = ARouter.getInstance().build("/document/DocumentUploadActivity")
            postcard.withString("LANGUAGE", language)
            postcard.navigation(navigationContext, callback)
        }else{
            EMMSwitchManager.intentToUploadPage(context, fileList)
        }
    }
    //RN split
    override fun getReactNativeHost(): ReactNativeHost{
        // Throws NullPointerException if init has not yet created the host.
        return DocumentHelper.getDocumentReactNativeHost()?: throw NullPointerException()
    }
    //document SDK ChannelType
    override fun getChannelType(): Int {
        // Returns DocumentHelper's value unchanged.
        return DocumentHelper.getVersionType()
    }

    override fun selectFilesToUpload(fragment: Fragment, code: String) {
        EMMSwitchManager.sendMsgToRn(fragment, code)
    }

    override fun isShowDocAddBtn(): Boolean {
       // The flag lives in EMMSwitchManager, so this reads state shared with it.
       return EMMSwitchManager.isShowDocAddBtn
    }

    override fun resetShowDocAddBtn() {
        // Restores the flag to true.
        EMMSwitchManager.isShowDocAddBtn = true
    }
}
