/*
 * A mutable, serializable holder of nullable strings that describe a shared document. It carries
 * ids, file name, source labels and icon, suffix, image link, summaries, link, forward and version
 * number.
 */
package cn.com.talletia.android.document.modal

import java.io.Serializable

class ShareDocParamInfo : Serializable{
    var space_id: String? = null
    var document_id: String? = null
    var file_name: String? = null
    var shareSoure: String? = null
    var share_sourceEn: String? = null
    var share_source_icon: String? = null
    var share_suffix: String? = null
    var image_link: String? = null
    var summary: String? = null
    var link: String? = null
    var summaryEn: String? = null

    var forward: String? = null
    var version_num: String? = null

    companion object {
        private const val serialVersionUID = 3665783358123695928L
    }
}
