/*
 * Wraps the SpaceApi calls behind the space settings screen: read, rename and redescribe, follow
 * or unfollow, exit, dissolve and logo upload. Every call adds the current user's number as empNo,
 * so the server applies each action to that user.
 */
package cn.com.talletia.app.space.data.repository

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.space.data.network.SpaceApi
import cn.com.talletia.app.space.entity.netentity.SpaceInfo
import cn.com.talletia.app.space.entity.netentity.response.AppReturnData
import cn.com.talletia.app.space.entity.netentity.response.BaseResponse

import java.io.File

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * 空间信息设置Repository，所有操作以当前用户身份进行
 */
class SpaceInfoSettingRepository(private val mSpaceApi: SpaceApi) {

    suspend fun getSpace(spaceId: String): BaseResponse<SpaceInfo>? {
        return mSpaceApi.getSpace(spaceId, AccountApiUtils.getCurrUserNo())
    }

    suspend fun updateSpace(spaceId: String, name: String?, desc: String?): BaseResponse<SpaceInfo>? {
        // Only id, chName and chDesc are set. With Gson's defaults, null fields are left out of
        // the body, while isCertified, isAdmin and isFollow are still sent as false.
        val update = SpaceInfo().apply {
            id = spaceId
            chName = name
            chDesc = desc
        }
        return mSpaceApi.updateSpace(spaceId, AccountApiUtils.getCurrUserNo(), update)
    }

    /**
     * follow true follows the space and false unfollows it.
     */
    suspend fun followSpace(spaceId: String, follow: Boolean): AppReturnData? {
        return mSpaceApi.followSpace(spaceId, AccountApiUtils.getCurrUserNo(), follow)
    }

    suspend fun exitSpace(spaceId: String): AppReturnData? {
        return mSpaceApi.exitSpace(spaceId, AccountApiUtils.getCurrUserNo())
    }

    suspend fun dissolveSpace(spaceId: String): AppReturnData? {
        return mSpaceApi.dissolveSpace(spaceId, AccountApiUtils.getCurrUserNo())
    }

    /**
     * 上传图标文件，返回的 bo 为新图标地址
     */
    suspend fun uploadLogo(spaceId: String, file: File): BaseResponse<String>? {
        val part = MultipartBody.Part.createFormData("file", file.name, file.asRequestBody("image/*".toMediaType()))
        return mSpaceApi.uploadLogo(spaceId, AccountApiUtils.getCurrUserNo(), part)
    }
}
