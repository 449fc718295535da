package cn.com.talletia.router.document

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.template.IProvider
import com.facebook.react.ReactNativeHost
import org.json.JSONObject

/**
 * The document part's routed service ("/cn_com_talletia_document/DocumentService").
 */
interface DocumentInterface : IProvider {
    /** Opens the document [shareParamInfo] names, in [language]. */
    fun openDocumentDetail(context: Activity, language: String, shareParamInfo: ShareParamInfo)
    /** Opens the document a share message names ({"src_param":{"share_param":{...}}}). */
    fun openDocumentDetail(context: Activity, language: String, shareJson: JSONObject)
    fun openDocumentList(context: Activity, language: String)
    /** Opens the upload list, uploading [fileList] when it holds files. */
    fun openDocumentUploadList(context: Context, language: String, fileList: ArrayList<String>?)
    fun getReactNativeHost(): ReactNativeHost
    fun getChannelType(): Int
    /** Tells the document screen in [fragment] which kind of files ([code]) to pick for upload. */
    fun selectFilesToUpload(fragment: Fragment, code: String)
    fun isShowDocAddBtn(): Boolean
    fun resetShowDocAddBtn()
    fun onDestroy()
}
