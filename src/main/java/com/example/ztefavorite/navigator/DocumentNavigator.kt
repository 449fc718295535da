/*
 * Opens a favorited document of type "doc". navigate reads fileId, versionNum and fileName from
 * the JSON and copies them into a ShareParamInfo. It then passes that, with the language of
 * Languages.localeLanguage, to the document service that ARouter returns. A missing fileId or
 * versionNum raises IllegalArgumentException, and folderName is read only for that message. Empty
 * JSON is not checked first, so JSONObject itself throws JSONException for it.
 */
package com.example.ztefavorite.navigator

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.Languages
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.document.DocumentInterface
import cn.com.talletia.router.document.ShareParamInfo
import com.alibaba.android.arouter.launcher.ARouter
import org.json.JSONException
import org.json.JSONObject

class DocumentNavigator: FavoriteNavigator {
    companion object {
        private const val TYPE = "doc"
    }

    override fun matcher(type: String): Boolean {
        return TYPE == type
    }
    /**
     * 　文件收藏。        fileId,versionNum,fileName
     */
    @Throws(JSONException::class)
    override fun navigate(ctx: Context, json: String) {
            val jsonObj: JSONObject = JSONObject(json)
            val fileId = jsonObj.optString("fileId")
            val folderName = jsonObj.optString("folderName")
            val versionNum = jsonObj.optString("versionNum")
            val fileName = jsonObj.optString("fileName")

            if(TextUtils.isEmpty(fileId) || TextUtils.isEmpty(versionNum)){
                throw IllegalArgumentException(String.format("Can't navigator, because some param is wrong. fileId(%s), folderName(%s), versionNum(%s)",
                        fileId, folderName, versionNum))
            }
            val docParams = ShareParamInfo()
            docParams.file_name = fileName
            docParams.document_id = fileId
            docParams.version_num = versionNum

            // Only an Activity context opens the document; with any other context the call returns
            // without showing anything or throwing.
            if(ctx is Activity){
                val service = ARouter.getInstance()
                        .build("/cn_com_talletia_document/DocumentService")
                        .navigation()
                ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_document/DocumentService = "
                        + (service?.javaClass?.simpleName ?: "null") + ", " + TraceUtil.of(3))
                // This cast throws if the route yields null or a service of another type.
                val naviService : DocumentInterface = service as DocumentInterface
                naviService.openDocumentDetail(ctx, Languages.localeLanguage.language, docParams)
            }
    }
}
