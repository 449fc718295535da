/*
 * Supplies the space home screen with the followed spaces, the default save path, the article
 * config and version checks for two downloadable packages. Each method is a direct suspend call on
 * one of three injected APIs, and its nullable response comes back unchanged. The two user-scoped
 * calls read the signed-in user's number from AccountApiUtils each time they run; the others take
 * no arguments.
 */
package cn.com.talletia.app.space.data.repository

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.space.data.network.ContentApi
import cn.com.talletia.app.space.data.network.EditorApi
import cn.com.talletia.app.space.data.network.SpaceApi
import cn.com.talletia.app.space.entity.netentity.ContentConfigInfo
import cn.com.talletia.app.space.entity.netentity.ContentSavePathInfo
import cn.com.talletia.app.space.entity.netentity.EditorConfigResponse
import cn.com.talletia.app.space.entity.netentity.SpaceListInfo
import cn.com.talletia.app.space.entity.netentity.response.BaseResponse
import cn.com.talletia.app.space.entity.netentity.response.ContentStaticResponse

/**
 * <pre>
 *     desc   : 空间主页Repository
 * </pre>
 */
class SpaceHomeRepository(
    private val mSpaceApi: SpaceApi,
    private val mContentApi: ContentApi,
    private val mEditorApi: EditorApi
) {

    /**
     * 获取我关注的空间列表
     */
    suspend fun getFollowingSpace(): BaseResponse<SpaceListInfo>? {
        return mSpaceApi.getFollowingSpace(AccountApiUtils.getCurrUserNo())
    }

    /**
     * 获取默认保存路径
     */
    suspend fun getSavePath(): BaseResponse<ContentSavePathInfo>? {
        return mContentApi.getSavePath(AccountApiUtils.getCurrUserNo())
    }

    /**
     * 获取编辑与新建文章的配置信息
     */
    suspend fun getContentConfig(): BaseResponse<ContentConfigInfo>? {
        return mContentApi.getContentConfig()
    }

    /**
     * 检测是否有SSR ZIP包最新版本
     */
    suspend fun checkSSRVersion(): ContentStaticResponse? {
        // The SSR package check goes through ContentApi, while the editor package check below uses
        // EditorApi and returns a different response type.
        return mContentApi.checkSSRVersion()
    }

    /**
     * 检测是否有Editor ZIP包最新版本
     */
    suspend fun checkEditorVersion(): EditorConfigResponse? {
        return mEditorApi.checkEditorVersion()
    }
}
