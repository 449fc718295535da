/*
 * Fetches a space's details as seen by the current user.
 */
package cn.com.talletia.app.space.data.repository

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.space.data.network.SpaceApi
import cn.com.talletia.app.space.entity.netentity.SpaceInfo
import cn.com.talletia.app.space.entity.netentity.response.BaseResponse

/**
 * 空间详情Repository
 */
class SpaceDetailRepository(private val mSpaceApi: SpaceApi) {

    /**
     * 空间信息，按当前用户返回管理员与关注状态
     */
    suspend fun getSpace(spaceId: String): BaseResponse<SpaceInfo>? {
        // The current user's number lets the reply fill in isAdmin and isFollow for that user.
        return mSpaceApi.getSpace(spaceId, AccountApiUtils.getCurrUserNo())
    }
}
