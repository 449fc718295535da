/*
 * Runs the two searches of the mail forward picker, one for public groups and one for users,
 * against ContentApi. Each search is scoped to the signed-in user's number, which is read from
 * AccountApiUtils on every call.
 */
package cn.com.talletia.app.space.data.repository

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.base.data.api.model.ContactInfo
import cn.com.talletia.app.base.data.api.model.GroupInfo
import cn.com.talletia.app.space.data.network.ContentApi
import cn.com.talletia.app.space.entity.netentity.response.BaseListResponse

/**
 * <pre>
 *     desc   : 内容转发Zmail页的数据仓库
 * </pre>
 */
class ContentForwardZmailRepository(private val mContentApi: ContentApi) {

    /**
     * 搜索公共组
     * @param[keyword] 搜索关键字
     */
    suspend fun searchPublicGroup(keyword: String): BaseListResponse<GroupInfo>? {
        // The fixed flags false and true are passed before the keyword; searchUser takes no such
        // flags.
        return mContentApi.searchGroup(AccountApiUtils.getCurrUserNo(), false, true, keyword)
    }

    /**
     * 搜索联系人
     * @param[keyword] 搜索关键字
     */
    suspend fun searchUser(keyword: String): BaseListResponse<ContactInfo>? {
        return mContentApi.searchUser(AccountApiUtils.getCurrUserNo(), keyword)
    }
}
