package cn.com.talletia.app.space.data.network

import cn.com.talletia.app.space.entity.netentity.ContentContactInfo
import cn.com.talletia.app.space.entity.netentity.SpaceInfo
import cn.com.talletia.app.space.entity.netentity.SpaceListInfo
import cn.com.talletia.app.space.entity.netentity.response.AppReturnData
import cn.com.talletia.app.space.entity.netentity.response.BaseResponse

import okhttp3.MultipartBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * 空间接口
 */
interface SpaceApi {

    /**
     * 我关注的空间
     */
    @GET("zte-km-icenter-space/spaces/following")
    suspend fun getFollowingSpace(@Query("empNo") empNo: String?): BaseResponse<SpaceListInfo>?

    /**
     * 当前用户是否为空间成员
     */
    @GET("zte-km-icenter-space/spaces/{spaceId}/member")
    suspend fun isSpaceMember(@Path("spaceId") spaceId: String, @Query("empNo") empNo: String?): BaseResponse<Boolean>?

    /**
     * 空间成员（工号与姓名）
     */
    @GET("zte-km-icenter-space/spaces/{spaceId}/members")
    suspend fun getSpaceMembers(@Path("spaceId") spaceId: String, @Query("empNo") empNo: String?): BaseResponse<List<ContentContactInfo>>?

    /**
     * 添加空间成员
     */
    @POST("zte-km-icenter-space/spaces/{spaceId}/members")
    suspend fun addSpaceMembers(@Path("spaceId") spaceId: String, @Query("empNo") empNo: String?, @Body members: Array<ContentContactInfo>): AppReturnData?

    /**
     * 空间信息（含当前用户的管理员与关注状态）
     */
    @GET("zte-km-icenter-space/spaces/{spaceId}")
    suspend fun getSpace(@Path("spaceId") spaceId: String, @Query("empNo") empNo: String?): BaseResponse<SpaceInfo>?

    /**
     * 修改空间名称与描述
     */
    @POST("zte-km-icenter-space/spaces/{spaceId}/update")
    suspend fun updateSpace(@Path("spaceId") spaceId: String, @Query("empNo") empNo: String?, @Body spaceInfo: SpaceInfo): BaseResponse<SpaceInfo>?

    /**
     * 关注或取消关注空间
     */
    @POST("zte-km-icenter-space/spaces/{spaceId}/follow")
    suspend fun followSpace(@Path("spaceId") spaceId: String, @Query("empNo") empNo: String?, @Query("follow") follow: Boolean): AppReturnData?

    /**
     * 退出空间
     */
    @POST("zte-km-icenter-space/spaces/{spaceId}/exit")
    suspend fun exitSpace(@Path("spaceId") spaceId: String, @Query("empNo") empNo: String?): AppReturnData?

    /**
     * 解散空间
     */
    @POST("zte-km-icenter-space/spaces/{spaceId}/dissolve")
    suspend fun dissolveSpace(@Path("spaceId") spaceId: String, @Query("empNo") empNo: String?): AppReturnData?

    /**
     * 上传空间图标，返回图标地址
     */
    @Multipart
    @POST("zte-km-icenter-space/spaces/{spaceId}/logo")
    suspend fun uploadLogo(@Path("spaceId") spaceId: String, @Query("empNo") empNo: String?, @Part file: MultipartBody.Part): BaseResponse<String>?
}
