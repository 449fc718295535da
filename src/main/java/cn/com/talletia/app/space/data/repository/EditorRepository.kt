/*
 * Backs the article editor with image upload, drafts, the default save path, and creating or
 * updating articles. All of these are suspend calls on the injected ContentApi, except uploads,
 * which use an API that createEditorUploadApi builds on each call. Drafts are saved with
 * saveDraft, changed later by draft ID with updateDraft, read back with getDraft and removed with
 * deleteDraft. createContent and updateContent carry a draftId so the article request can refer to
 * a draft. Both article writes compute a summary from the body and attach a URL template that
 * generateUrlTemplate derives from the space ID.
 */
package cn.com.talletia.app.space.data.repository

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.space.data.network.ContentApi
import cn.com.talletia.app.space.data.network.createEditorUploadApi
import cn.com.talletia.app.space.entity.netentity.ContentContactInfo
import cn.com.talletia.app.space.entity.netentity.ContentDraftInfo
import cn.com.talletia.app.space.entity.netentity.ContentDraftListInfo
import cn.com.talletia.app.space.entity.netentity.ContentGroupInfo
import cn.com.talletia.app.space.entity.netentity.ContentNodeInfo
import cn.com.talletia.app.space.entity.netentity.ContentSavePathInfo
import cn.com.talletia.app.space.entity.netentity.ContentViewerInfo
import cn.com.talletia.app.space.entity.netentity.EditorUploadInfo
import cn.com.talletia.app.space.entity.netentity.request.ContentDraftRequest
import cn.com.talletia.app.space.entity.netentity.request.ContentRequest
import cn.com.talletia.app.space.entity.netentity.request.ContentSavePathRequest
import cn.com.talletia.app.space.entity.netentity.response.AppReturnData
import cn.com.talletia.app.space.entity.netentity.response.BaseListResponse
import cn.com.talletia.app.space.entity.netentity.response.BaseResponse
import cn.com.talletia.app.space.utils.constant.DataConstant
import cn.com.talletia.ztesearch.old.utils.StringUtils
import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import org.json.JSONObject

/**
 * <pre>
 *     desc   : 编辑model
 * </pre>
 */
class EditorRepository(
    private val mContentApi: ContentApi
) {
    /**
     * 上传图片到服务端
     * @param[imageArrays] 图片文件路径
     * @param[process] 回调，当前进度以及总大小
     * */
    suspend fun uploadImages(
        imageArrays: Array<String>,
        process: (Long, Long) -> Unit
    ): BaseListResponse<EditorUploadInfo>? {
        // Each path becomes one part whose form field name and file name are both the file's bare
        // name. Two files with the same name in different folders therefore yield two parts with
        // identical names.
        val parts = ArrayList<MultipartBody.Part>(imageArrays.size)
        imageArrays.forEach {
            val file = File(it)
            // OkHttp reads the file only when the request body is written, so a missing path fails
            // during the upload rather than here.
            val requestBody = file.asRequestBody("multipart/form-data".toMediaType())
            parts.add(MultipartBody.Part.createFormData(file.name, file.name, requestBody))
        }
        // The process callback is handed to createEditorUploadApi, and the API it returns sends
        // all parts in one uploadImages call. An empty array still makes that call, with no parts.
        return createEditorUploadApi(process)
            .uploadImages(parts)
    }

    /**
     * 获取单页默认的权限目录
     * @param[spaceId] 空间ID
     * @param[contentId] 文章ID
     * @param[parentPath] spacePath拼接之后的值，形如 === spaces/{spaceID}/contents/{pageId}/contents/{pageId2} ===
     */
    suspend fun getSinglePageViewer(spaceId: String, contentId: String?, parentPath: String?): BaseResponse<ContentViewerInfo>? {
        // contentId and parentPath may be null, and the literal "content" is passed as the second
        // argument.
        return mContentApi.getSinglePageViewer(spaceId, "content", contentId, parentPath)
    }

    /**
     * 保存草稿到服务端
     * @param[title] 标题
     * @param[contentBody] 正文内容
     * @param[currentVersion] 文章版本号
     * @param[spaceId] 空间ID
     * @param[contentId] 文章内容ID
     */
    suspend fun saveDraft(
        title: String,
        contentBody: String,
        currentVersion: String?,
        spaceId: String?,
        contentId: String?
    ): BaseResponse<ContentDraftInfo>? {
        // spaceId is sent both inside the request and as the API's own argument. It may be null,
        // as may contentId and currentVersion.
        val request = ContentDraftRequest(
            title, contentBody, currentVersion, spaceId, contentId
        )
        return mContentApi.saveDraft(spaceId, request)
    }

    /**
     * 更新草稿
     * @param[draftId] 待更新的草稿ID
     * @param[title] 标题
     * @param[contentBody] 正文内容
     * @param[currentVersion] 文章版本号
     */
    suspend fun updateDraft(
        draftId: String, title: String,
        contentBody: String, currentVersion: String?
    ): BaseResponse<ContentDraftInfo>? {
        // This shorter constructor leaves out the space and content IDs, because the draft is
        // addressed by draftId instead.
        val request = ContentDraftRequest(
            title, contentBody, currentVersion
        )
        return mContentApi.updateDraft(draftId, request)
    }

    /**
     * 获取草稿信息
     * @param[spaceId] 空间ID
     * @param[contentId] 文章ID
     */
    suspend fun getDraft(spaceId: String?, contentId: String?): BaseResponse<ContentDraftListInfo>? {
        // Passes the fixed values 0 and 1 after the two IDs. The result is a ContentDraftListInfo,
        // which callers must read the draft out of.
        return mContentApi.getDraft(spaceId, contentId, 0, 1)
    }

    /**
     * 删除草稿
     * @param[draftId] 草稿ID
     * @param[spaceId] 文章所属空间ID
     */
    suspend fun deleteDraft(draftId: String, spaceId: String): BaseResponse<ContentDraftInfo>? {
        return mContentApi.deleteDraft(draftId, spaceId)
    }

    /**
     * 获取默认保存路径
     */
    suspend fun getSavePath(): BaseResponse<ContentSavePathInfo>? {
        // Makes the same call as SpaceHomeRepository.getSavePath, keyed by the signed-in user's
        // number.
        return mContentApi.getSavePath(AccountApiUtils.getCurrUserNo())
    }

    /**
     * 设置默认保存路径
     * @param[spaceId] 空间ID
     * @param[parentId] 父节点ID
     */
    suspend fun updateSavePath(spaceId: String, parentId: String): AppReturnData? {
        // spaceId appears both in the request and as the API argument, and the third request value
        // is always false here.
        val request = ContentSavePathRequest(spaceId, parentId, false)
        return mContentApi.updateSavePath(spaceId, request)
    }

    /**
     * 获取可编辑的文章内容
     * @param[spaceId] 空间ID
     * @param[contentId] 文章内容ID
     */
    suspend fun getEditContent(spaceId: String, contentId: String): BaseResponse<ContentNodeInfo>? {
        // Same call as ContentDetailRepository.getEditContent, including the order with contentId
        // before spaceId.
        return mContentApi.getEditContent(contentId, spaceId)
    }

    /**
     * 获取文章的历史内容
     * @param[contentId] 文章ID
     * @param[currentVersion] 当前版本号
     */
    suspend fun getContentHistory(contentId: String, currentVersion: String): BaseResponse<ContentNodeInfo>? {
        // currentVersion is required here, unlike the nullable version taken by the draft methods.
        return mContentApi.getContentHistory(contentId, currentVersion)
    }

    /**
     * 新建文章
     * @param[spaceId] 空间ID
     * @param[parentId] 父节点ID
     * @param[title] 标题
     * @param[content] 正文内容
     * @param[draftId] 草稿id
     * @param[templateId] 模板ID
     * @param[tags] 标签列表
     * @param[contactList] 联系人
     * @param[groupList] 组织
     */
    suspend fun createContent(
        spaceId: String, parentId: String, title: String?, content: String?, draftId: String?, templateId: String?,
        tags: Array<String>?, contactList: Array<ContentContactInfo>?, groupList: Array<ContentGroupInfo>?
    ): BaseResponse<ContentNodeInfo>? {
        // The summary comes from StringUtils.getContentSummary with the limit 150, and a null
        // content is passed straight to it.
        val contentSummary = StringUtils.getContentSummary(content, 150)
        // The arguments are positional. Only this constructor receives the fixed type "ARTICLE",
        // templateId and tags, and parentId fills the slot where updateContent puts
        // currentVersion.
        val request = ContentRequest(
            content, title, contentSummary, spaceId, parentId, contactList,
            groupList, generateUrlTemplate(spaceId), "ARTICLE", templateId, tags, draftId
        )
        return mContentApi.createContent(spaceId, request)
    }

    /**
     * 更新文章
     * @param[spaceId] 空间ID
     * @param[contentId] 文章内容ID
     * @param[title] 标题
     * @param[content] 正文内容
     * @param[currentVersion] 文章现在版本号
     * @param[draftId] 待更新的草稿ID
     * @param[contactList] 联系人
     * @param[groupList] 组织
     */
    suspend fun updateContent(
        spaceId: String, contentId: String, title: String?, content: String?, currentVersion: String?,
        draftId: String?, contactList: Array<ContentContactInfo>?, groupList: Array<ContentGroupInfo>?
    ): BaseResponse<ContentNodeInfo>? {
        // Uses the same summary rule and limit as createContent, so both writes produce summaries
        // the same way.
        val contentSummary = StringUtils.getContentSummary(content, 150)
        // This constructor has no parentId, type, template or tags, and currentVersion takes the
        // fifth slot. Reordering the arguments would silently change which field a String lands
        // in.
        val request = ContentRequest(
            content, title, contentSummary, spaceId, currentVersion, contactList,
            groupList, generateUrlTemplate(spaceId), draftId
        )
        // The API receives contentId, then spaceId, then the request.
        return mContentApi.updateContent(contentId, spaceId, request)
    }

    /**
     * 通过transfer.html的服务生成出URL Template
     * @param[spaceId] 空间id
     */
    private fun generateUrlTemplate(spaceId: String): String {
        // param ends up holding the text of contentParam, so its quotes appear escaped inside the
        // outer transferParams JSON.
        val contentParam = JSONObject()
        // {{contentId}} and {{commentId}} stay as literal placeholders; this method fills in only
        // spaceId.
        contentParam.put("content_id", "{{contentId}}")
        val transferParams = JSONObject()
        transferParams.put("from", "zMail")
        // For spaceId s1, the link becomes PC_BASE_URL followed by
        // #/space/s1/wiki/page/{{contentId}}/view/comments/{{commentId}}.
        transferParams.put("link", "${DataConstant.PC_BASE_URL}#/space/$spaceId/wiki/page/{{contentId}}/view/comments/{{commentId}}")
        transferParams.put("service_id", "zte-rd-icenter-contents")
        transferParams.put("param", contentParam.toString())
        // The result is AT_SERVER_BASE_URL, then transfer.html?p=, then the JSON text of
        // transferParams as toString produces it.
        return "${DataConstant.AT_SERVER_BASE_URL}transfer.html?p=$transferParams"
    }
}
