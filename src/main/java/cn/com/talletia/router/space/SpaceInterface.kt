/*
 * Contract of the space service, reached through the router. It hands out the space tab fragments
 * and opens spaces and their articles. An article is named either by space and content ids or by a
 * shared message's JSON.
 */
package cn.com.talletia.router.space

import android.content.Context

import cn.com.talletia.framework.base.IBaseServiceInterface

import me.yokeyword.fragmentation.ISupportFragment

import org.json.JSONObject

/**
 * 空间服务（ARouter: /cn_com_talletia_space/spaceService）
 */
interface SpaceInterface : IBaseServiceInterface {

    /** 首页的空间标签页 */
    fun getSpaceMainFragment(index: Int): ISupportFragment

    /** 发现页中的空间页 */
    fun getDiscoverSpaceMainFragment(): ISupportFragment

    fun openSpaceDetail(context: Context, spaceId: String)

    /**
     * Same as the overload below, plus a trackId that is passed along with the open.
     */
    fun openWiKiUri(context: Context, spaceId: String, contentId: String, trackId: String, source: EnumWikiSource)

    fun openWiKiUri(context: Context, spaceId: String, contentId: String, source: EnumWikiSource)

    /** 分享消息中的文章：src_param.share_param 下的 space_id 与 content_id */
    fun openWiKiUri(context: Context, shareJson: JSONObject)

    /**
     * Takes the same space and content ids as openWiKiUri, but no source.
     */
    fun openDevUri(context: Context, spaceId: String, contentId: String)

    /** 评论或回复文章 */
    fun wikiComment(context: Context, spaceId: String, contentId: String, parentId: String, parentEmpNo: String, parentEmpName: String)

    /** 消息中分享的文章，供预加载 */
    fun shareMessageNotify(messageList: List<String>)
}
