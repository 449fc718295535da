/*
 * Builds a comment request and posts it for a content under the current user's number.
 */
package cn.com.talletia.app.space.data.repository

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.space.data.network.ContentApi
import cn.com.talletia.app.space.entity.netentity.request.ContentCommentRequest
import cn.com.talletia.app.space.entity.netentity.response.AppReturnData

/**
 * 文章评论Repository
 */
class ContentCommentRepository(private val mContentApi: ContentApi) {

    /**
     * 以当前用户发表评论
     */
    suspend fun addComment(spaceId: String, contentId: String, text: String, parentId: String?, parentEmpNo: String?): AppReturnData? {
        // Leave parentId and parentEmpNo null for a top-level comment. text fills the request's
        // content field.
        val request = ContentCommentRequest(spaceId, text, parentId, parentEmpNo)
        // contentId goes into the URL path. A null user number drops the empNo parameter.
        return mContentApi.addComment(contentId, AccountApiUtils.getCurrUserNo(), request)
    }
}
