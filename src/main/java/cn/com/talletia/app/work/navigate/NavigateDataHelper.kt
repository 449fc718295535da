/*
 * Extracts a document ID and version from a URL's query string into a map keyed documentId and
 * documentVersion.
 */
package cn.com.talletia.app.work.navigate

import android.text.TextUtils

import cn.com.talletia.app.work.util.WorkLogger

import java.net.MalformedURLException
import java.net.URL

object NavigateDataHelper {

    fun getDocumentData(url: String): HashMap<String, String?> {
        var fileId: String?
        var versionNum: String?
        val shareParamInfo = HashMap<String, String?>()
        try {
            val qq = URL(url)
            val filePath = qq.path
            val fileQuery = qq.query
            if (!TextUtils.isEmpty(fileQuery)) {
                val parameters = fileQuery.split("&")
                // Requires more than one query parameter, so a query with only fileId=12 leaves
                // the map empty.
                if (parameters != null && parameters.isNotEmpty() && parameters.size > 1) {
                    val p = HashMap<String, String?>()
                    for (i in parameters.indices) {
                        val fp = parameters[i].split("=")
                        if (fp.size == 2) {
                            p[fp[0]] = fp[1]
                        } else {
                            // Pieces without exactly one equals sign, such as flag or a=b=c, get
                            // the literal value of two single quotes under their first part.
                            p[fp[0]] = "''"
                        }
                    }
                    versionNum = p["versionNum"]
                    fileId = p["fileId"]
                    shareParamInfo["documentVersion"] = versionNum
                    // Both keys are written even when a name is absent from the query, holding
                    // null then; values are taken without URL decoding.
                    shareParamInfo["documentId"] = fileId
                }

            }
        } catch (e: MalformedURLException) {
            WorkLogger.w("share", "getDocumentData error", e)
            e.printStackTrace()
        }

        return shareParamInfo
    }

}
