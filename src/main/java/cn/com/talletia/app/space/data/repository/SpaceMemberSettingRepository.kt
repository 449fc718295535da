/*
 * Reads and adds space members on behalf of the current user.
 */
package cn.com.talletia.app.space.data.repository

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.space.data.network.SpaceApi
import cn.com.talletia.app.space.entity.netentity.ContentContactInfo
import cn.com.talletia.app.space.entity.netentity.response.AppReturnData
import cn.com.talletia.app.space.entity.netentity.response.BaseResponse

/**
 * 空间成员设置Repository
 */
class SpaceMemberSettingRepository(private val mSpaceApi: SpaceApi) {

    /**
     * The reply's bo holds the members' numbers and names as ContentContactInfo.
     */
    suspend fun getMembers(spaceId: String): BaseResponse<List<ContentContactInfo>>? {
        return mSpaceApi.getSpaceMembers(spaceId, AccountApiUtils.getCurrUserNo())
    }

    /**
     * The whole array is sent as the JSON body in a single request.
     */
    suspend fun addMembers(spaceId: String, members: Array<ContentContactInfo>): AppReturnData? {
        return mSpaceApi.addSpaceMembers(spaceId, AccountApiUtils.getCurrUserNo(), members)
    }
}
