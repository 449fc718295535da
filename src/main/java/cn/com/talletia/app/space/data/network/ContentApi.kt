/*
 * Declares the suspend HTTP endpoints for articles, used as a Retrofit interface: searching groups
 * and users, default save path, editor config and static-package version, reading, editing and
 * version history of a content, permissions, visit records, likes, forwarding, favorites,
 * templates, admins, viewers, drafts, creation, update and comments. Retrofit puts each @Path
 * value into the URL template, adds each @Query as a URL parameter and serialises each @Body with
 * the Gson converter that the network module installs. The same path can serve several operations,
 * told apart by HTTP verb: contents/{contentId} is GET to read, POST to update and DELETE to
 * remove, and contents/{contentId}/flower is GET, POST or DELETE for reading, setting or clearing
 * a like. Replies are AppReturnData for status-only calls, BaseResponse with one business object
 * in bo, or BaseListResponse with a list in bo. Every return type is nullable, so callers must
 * handle a null reply as well as a failed status.
 */
package cn.com.talletia.app.space.data.network

import cn.com.talletia.app.base.data.api.model.ContactInfo
import cn.com.talletia.app.base.data.api.model.GroupInfo
import cn.com.talletia.app.space.entity.netentity.ContentAuthInfo
import cn.com.talletia.app.space.entity.netentity.ContentConfigInfo
import cn.com.talletia.app.space.entity.netentity.ContentDraftInfo
import cn.com.talletia.app.space.entity.netentity.ContentDraftListInfo
import cn.com.talletia.app.space.entity.netentity.ContentFlowerInfo
import cn.com.talletia.app.space.entity.netentity.ContentNodeInfo
import cn.com.talletia.app.space.entity.netentity.ContentSavePathInfo
import cn.com.talletia.app.space.entity.netentity.ContentTemplateInfo
import cn.com.talletia.app.space.entity.netentity.ContentViewerInfo
import cn.com.talletia.app.space.entity.netentity.request.ContentCollectRequest
import cn.com.talletia.app.space.entity.netentity.request.ContentCommentRequest
import cn.com.talletia.app.space.entity.netentity.request.ContentDraftRequest
import cn.com.talletia.app.space.entity.netentity.request.ContentForwardRequest
import cn.com.talletia.app.space.entity.netentity.request.ContentRequest
import cn.com.talletia.app.space.entity.netentity.request.ContentSavePathRequest
import cn.com.talletia.app.space.entity.netentity.request.ContentTemplateRequest
import cn.com.talletia.app.space.entity.netentity.request.ContentVisitRecordRequest
import cn.com.talletia.app.space.entity.netentity.response.AppReturnData
import cn.com.talletia.app.space.entity.netentity.response.BaseListResponse
import cn.com.talletia.app.space.entity.netentity.response.BaseResponse
import cn.com.talletia.app.space.entity.netentity.response.ContentStaticResponse

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * 文章接口
 */
interface ContentApi {

    @GET("zte-km-icenter-space/search/groups")
    suspend fun searchGroup(@Query("empNo") empNo: String?, @Query("isPrivate") isPrivate: Boolean,
                            @Query("isPublic") isPublic: Boolean, @Query("keyword") keyword: String): BaseListResponse<GroupInfo>?

    @GET("zte-km-icenter-space/search/users")
    suspend fun searchUser(@Query("empNo") empNo: String?, @Query("keyword") keyword: String): BaseListResponse<ContactInfo>?

    @GET("zte-km-icenter-space/contents/savePath")
    suspend fun getSavePath(@Query("empNo") empNo: String?): BaseResponse<ContentSavePathInfo>?

    @POST("zte-km-icenter-space/spaces/{spaceId}/savePath")
    suspend fun updateSavePath(@Path("spaceId") spaceId: String, @Body request: ContentSavePathRequest): AppReturnData?

    @GET("zte-km-icenter-space/contents/config")
    suspend fun getContentConfig(): BaseResponse<ContentConfigInfo>?

    @GET("zte-km-icenter-space/contents/ssr/version")
    suspend fun checkSSRVersion(): ContentStaticResponse?

    @GET("zte-km-icenter-space/contents/{contentId}")
    suspend fun getContent(@Path("contentId") contentId: String, @Query("withBody") withBody: Boolean): BaseResponse<ContentNodeInfo>?

    @GET("zte-km-icenter-space/contents/{contentId}/edit")
    suspend fun getEditContent(@Path("contentId") contentId: String, @Query("spaceId") spaceId: String): BaseResponse<ContentNodeInfo>?

    @GET("zte-km-icenter-space/contents/{contentId}/history")
    suspend fun getContentHistory(@Path("contentId") contentId: String, @Query("currentVersion") currentVersion: String): BaseResponse<ContentNodeInfo>?

    @GET("zte-km-icenter-space/auth")
    suspend fun getContentAuth(@Query("type") type: String, @Query("spaceId") spaceId: String,
                               @Query("contentId") contentId: String, @Query("parentPath") parentPath: String): BaseResponse<ContentAuthInfo>?

    @POST("zte-km-icenter-space/contents/{contentId}/visit")
    suspend fun visitRecord(@Path("contentId") contentId: String, @Body request: ContentVisitRecordRequest): AppReturnData?

    @GET("zte-km-icenter-space/contents/{contentId}/flower")
    suspend fun getContentFlower(@Path("contentId") contentId: String, @Query("spaceId") spaceId: String): BaseResponse<ContentFlowerInfo>?

    @POST("zte-km-icenter-space/contents/{contentId}/flower")
    suspend fun setContentFlower(@Path("contentId") contentId: String, @Query("spaceId") spaceId: String): AppReturnData?

    @DELETE("zte-km-icenter-space/contents/{contentId}/flower")
    suspend fun clearContentFlower(@Path("contentId") contentId: String, @Query("spaceId") spaceId: String): AppReturnData?

    @POST("zte-km-icenter-space/contents/{contentId}/forward/zmail")
    suspend fun forwardToZmail(@Path("contentId") contentId: String, @Body request: ContentForwardRequest): AppReturnData?

    @POST("zte-km-icenter-space/contents/{contentId}/forward/moa")
    suspend fun forwardToMoa(@Path("contentId") contentId: String, @Body request: ContentForwardRequest): AppReturnData?

    @POST("zte-km-icenter-space/favorites")
    suspend fun collectContent(@Body request: ContentCollectRequest): AppReturnData?

    @DELETE("zte-km-icenter-space/contents/{contentId}")
    suspend fun deleteContent(@Path("contentId") contentId: String, @Query("spaceId") spaceId: String): BaseResponse<ContentNodeInfo>?

    @POST("zte-km-icenter-space/spaces/{spaceId}/templates")
    suspend fun getTemplateInfo(@Query("templateId") templateId: String?, @Path("spaceId") spaceId: String,
                                @Body request: ContentTemplateRequest): BaseResponse<ContentTemplateInfo>?

    @GET("zte-km-icenter-space/spaces/{spaceId}/randomAdmin")
    suspend fun getRandomAdmin(@Query("empNo") employeeNo: String?, @Path("spaceId") spaceId: String, @Query("type") type: String,
                               @Query("contentId") contentId: String, @Query("parentPath") parentPath: String?): BaseResponse<String>?

    @GET("zte-km-icenter-space/spaces/{spaceId}/viewer")
    suspend fun getSinglePageViewer(@Path("spaceId") spaceId: String, @Query("type") type: String,
                                    @Query("contentId") contentId: String?, @Query("parentPath") parentPath: String?): BaseResponse<ContentViewerInfo>?

    @POST("zte-km-icenter-space/drafts")
    suspend fun saveDraft(@Query("spaceId") spaceId: String?, @Body request: ContentDraftRequest): BaseResponse<ContentDraftInfo>?

    @POST("zte-km-icenter-space/drafts/{draftId}")
    suspend fun updateDraft(@Path("draftId") draftId: String, @Body request: ContentDraftRequest): BaseResponse<ContentDraftInfo>?

    @GET("zte-km-icenter-space/drafts")
    suspend fun getDraft(@Query("spaceId") spaceId: String?, @Query("contentId") contentId: String?,
                         @Query("pageNo") pageNo: Int, @Query("pageSize") pageSize: Int): BaseResponse<ContentDraftListInfo>?

    @DELETE("zte-km-icenter-space/drafts/{draftId}")
    suspend fun deleteDraft(@Path("draftId") draftId: String, @Query("spaceId") spaceId: String): BaseResponse<ContentDraftInfo>?

    @POST("zte-km-icenter-space/spaces/{spaceId}/contents")
    suspend fun createContent(@Path("spaceId") spaceId: String, @Body request: ContentRequest): BaseResponse<ContentNodeInfo>?

    @POST("zte-km-icenter-space/contents/{contentId}")
    suspend fun updateContent(@Path("contentId") contentId: String, @Query("spaceId") spaceId: String,
                              @Body request: ContentRequest): BaseResponse<ContentNodeInfo>?

    @POST("zte-km-icenter-space/contents/{contentId}/comments")
    suspend fun addComment(@Path("contentId") contentId: String, @Query("empNo") empNo: String?,
                           @Body request: ContentCommentRequest): AppReturnData?
}
