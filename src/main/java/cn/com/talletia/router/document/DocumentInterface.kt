package cn.com.talletia.router.document

import android.app.Activity
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * The document part's routed service ("/cn_com_talletia_document/DocumentService").
 */
interface DocumentInterface : IProvider {
    /** Opens the document [shareParamInfo] names, in [language]. */
    fun openDocumentDetail(context: Activity, language: String, shareParamInfo: ShareParamInfo)
    fun openDocumentList(context: Activity, language: String)
}
