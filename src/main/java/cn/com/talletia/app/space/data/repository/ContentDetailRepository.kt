/*
 * Wraps the content endpoints of ContentApi, plus one membership check on SpaceApi, as suspend
 * functions that must run inside a coroutine. Most methods forward their arguments and return the
 * API's nullable response as is. No method retries, caches or catches errors from the network
 * call, so failures reach the caller. A few methods build a request first: visitRecord and both
 * forward methods format paths or links with MessageFormat, and collectContent packs the space and
 * content IDs into a JSON string. The two APIs arrive through the constructor and no other state
 * is held, so calls do not depend on each other and may come in any order.
 */
package cn.com.talletia.app.space.data.repository

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.space.data.network.ContentApi
import cn.com.talletia.app.space.data.network.SpaceApi
import cn.com.talletia.app.space.entity.netentity.ContentAuthInfo
import cn.com.talletia.app.space.entity.netentity.ContentContactInfo
import cn.com.talletia.app.space.entity.netentity.ContentFlowerInfo
import cn.com.talletia.app.space.entity.netentity.ContentGroupInfo
import cn.com.talletia.app.space.entity.netentity.ContentLinkInfo
import cn.com.talletia.app.space.entity.netentity.ContentNodeInfo
import cn.com.talletia.app.space.entity.netentity.ContentTemplateInfo
import cn.com.talletia.app.space.entity.netentity.request.ContentCollectRequest
import cn.com.talletia.app.space.entity.netentity.request.ContentForwardRequest
import cn.com.talletia.app.space.entity.netentity.request.ContentTemplateRequest
import cn.com.talletia.app.space.entity.netentity.request.ContentVisitRecordRequest
import cn.com.talletia.app.space.entity.netentity.response.AppReturnData
import cn.com.talletia.app.space.entity.netentity.response.BaseResponse
import cn.com.talletia.app.space.utils.SpaceLogger
import cn.com.talletia.app.space.utils.constant.DataConstant
import java.text.MessageFormat
import org.json.JSONObject

/**
 * <pre>
 *     desc   : 内容详情Repository
 * </pre>
 */
class ContentDetailRepository(
    private val mSpaceApi: SpaceApi,
    private val mContentApi: ContentApi
) {

    /**
     * 获取文章内容
     * @param[contentId] 文章内容ID
     */
    suspend fun getContent(contentId: String): BaseResponse<ContentNodeInfo>? {
        return mContentApi.getContent(
            contentId,
            true
        )
    }

    /**
     * 获取可编辑的文章内容
     * @param[spaceId] 空间ID
     * @param[contentId] 文章内容ID
     */
    suspend fun getEditContent(spaceId: String, contentId: String): BaseResponse<ContentNodeInfo>? {
        // The API takes contentId first and spaceId second, the reverse of this method's
        // parameters. Both are plain Strings, so a swap would still compile and must be avoided
        // when editing.
        return mContentApi.getEditContent(contentId, spaceId)
    }

    /**
     * 获取文章权限
     *
     * @param[spaceId] 空间ID
     * @param[contentId] 文章内容ID
     * @param[parentPath] spacePath拼接之后的值，形如 === spaces/{spaceID}/contents/{pageId}/contents/{pageId2} ===
     */
    suspend fun getContentAuth(spaceId: String, contentId: String, parentPath: String): BaseResponse<ContentAuthInfo>? {
        // The literal "content" goes first, and parentPath is forwarded unchanged in the
        // spaces/…/contents/… form described above.
        return mContentApi.getContentAuth("content", spaceId, contentId, parentPath)
    }

    /**
     * 访问记录上报
     * @param[spaceId] 空间ID
     * @param[contentId] 文章内容ID
     */
    suspend fun visitRecord(spaceId: String, contentId: String): AppReturnData? {
        // MessageFormat puts spaceId at {0} and contentId at {1}, so IDs s1 and c1 give
        // mobile/spaceId/s1/contentId/c1/view.
        val action = MessageFormat.format("mobile/spaceId/{0}/contentId/{1}/view", spaceId, contentId)
        val request = ContentVisitRecordRequest(action)
        // contentId is sent twice: inside the action string and as the API's own first argument.
        return mContentApi.visitRecord(contentId, request)
    }

    /**
     * 获取点赞状态信息
     * @param[spaceId] 空间ID
     * @param[contentId] 文章内容ID
     */
    suspend fun getContentFlower(spaceId: String, contentId: String): BaseResponse<ContentFlowerInfo>? {
        // As in the other two flower calls below, contentId comes before spaceId in the API call.
        return mContentApi.getContentFlower(contentId, spaceId)
    }

    /**
     * 给文章点赞
     * @param[spaceId] 空间ID
     * @param[contentId] 文章内容ID
     */
    suspend fun setContentFlower(spaceId: String, contentId: String): AppReturnData? {
        return mContentApi.setContentFlower(contentId, spaceId)
    }

    /**
     * 给文章取消点赞
     * @param[spaceId] 空间ID
     * @param[contentId] 文章内容ID
     */
    suspend fun clearContentFlower(spaceId: String, contentId: String): AppReturnData? {
        return mContentApi.clearContentFlower(contentId, spaceId)
    }

    /**
     * 通过邮件分享文章
     * @param[spaceId] 空间ID
     * @param[contentId] 文章内容ID
     */
    suspend fun forwardToZmail(
        spaceId: String, contentId: String,
        contactList: Array<ContentContactInfo>?,
        groupList: Array<ContentGroupInfo>?,
        ccContactList: Array<ContentContactInfo>?,
        ccGroupList: Array<ContentGroupInfo>?,
        emailTitle: String?,
        postscript: String?
    ): AppReturnData? {
        // Fills the PC link pattern with spaceId as {0} and contentId as {1}. forwardToMoa builds
        // the same link, so changing that constant affects both forwards.
        val jumpUrl = MessageFormat.format(DataConstant.CONTENT_FORWARD_LINK_PC, spaceId, contentId)
        // The recipient arrays, title and postscript are all nullable and passed through without
        // checks, so the server decides whether empty or null lists are accepted.
        val request = ContentForwardRequest(
            spaceId, jumpUrl,
            contactList, groupList, ccContactList, ccGroupList, emailTitle, postscript
        )
        return mContentApi.forwardToZmail(contentId, request)
    }

    /**
     * 通过MOA分享文章
     * @param[spaceId] 空间ID
     * @param[contentId] 文章内容ID
     */
    suspend fun forwardToMoa(
        spaceId: String, contentId: String,
        contactList: Array<ContentContactInfo>?,
        groupList: Array<ContentGroupInfo>?
    ): AppReturnData? {
        val linkPC = MessageFormat.format(DataConstant.CONTENT_FORWARD_LINK_PC, spaceId, contentId)
        // The mobile pattern receives contentId as {0} and spaceId as {1}, the opposite order to
        // the PC link above. Each constant's placeholders must match the order its call passes.
        val linkMobile =
            MessageFormat.format(DataConstant.CONTENT_FORWARD_LINK_MOBILE, contentId, spaceId)
        val info = ContentLinkInfo(linkPC, linkMobile)
        // This ContentForwardRequest constructor takes the PC and mobile link pair instead of a
        // single jump URL, and it has no CC lists, title or postscript.
        val request = ContentForwardRequest(spaceId, contactList, groupList, info)
        return mContentApi.forwardToMoa(contentId, request)
    }

    /**
     * 文章收藏
     * @param[contentId] 文章内容ID
     * @param[spaceId] 空间ID
     * @param[title] 文章标题
     * @param[summary] 文章摘要
     * @param[createNo] 文章创建者
     * @param[source] 来源
     */
    suspend fun collectContent(
        contentId: String, spaceId: String,
        title: String?, summary: String?, createNo: String?, source: String?
    ): AppReturnData? {
        // The IDs travel as JSON text rather than as request fields. For space s1 and content c1,
        // the text holds "spaceId":"s1" and "pageId":"c1", so the content ID sits under the key
        // pageId.
        val jsonObject = JSONObject()
        try {
            jsonObject.put("spaceId", spaceId)
            jsonObject.put("pageId", contentId)
        } catch (e: Exception) {
            // A failure while putting values is only logged. The request is still built from
            // whatever the object holds at that point.
            SpaceLogger.e("ContentDetailRepository", e.toString())
        }
        val appSvr = jsonObject.toString()
        // Title, summary, creator and source are nullable and passed as given; only appSvr is
        // assembled here.
        val request = ContentCollectRequest(title, summary, createNo, source, appSvr)
        return mContentApi.collectContent(request)
    }

    /**
     * 删除文章
     * @param[spaceId] 空间ID
     * @param[contentId] 文章内容ID
     */
    suspend fun deleteContent(spaceId: String, contentId: String): BaseResponse<ContentNodeInfo>? {
        // Deletion returns a ContentNodeInfo response rather than AppReturnData, and contentId
        // again precedes spaceId.
        return mContentApi.deleteContent(contentId, spaceId)
    }

    /**
     * 获取编辑页模板的配置信息
     */
    suspend fun getTemplateInfo(templateId: String?, spaceId: String, title: String?): BaseResponse<ContentTemplateInfo>? {
        // Only the title goes into the request body; templateId may be null and is forwarded as
        // is.
        val request = ContentTemplateRequest(title)
        return mContentApi.getTemplateInfo(templateId, spaceId, request)
    }

    /**
     * 判断当前用户是否是空间的成员
     */
    suspend fun isSpaceMember(spaceId: String): BaseResponse<Boolean>? {
        // The user number is read from AccountApiUtils on each call, so the answer is for whoever
        // is signed in when the call runs.
        return mSpaceApi.isSpaceMember(spaceId, AccountApiUtils.getCurrUserNo())
    }

    /**
     * 随机获取一个空间管理员或文章创建者
     * @param[spaceId] 空间ID
     * @param[contentId] 文章内容ID
     */
    suspend fun getRandomAdmin(employeeNo: String?, spaceId: String, contentId: String, parentPath: String?): BaseResponse<String>? {
        // employeeNo and parentPath may be null. The fixed "content" argument sits between spaceId
        // and contentId here, whereas in getContentAuth it comes first.
        return mContentApi.getRandomAdmin(employeeNo, spaceId, "content", contentId, parentPath)
    }
}
