/*
 * Builds the intent that opens the shared object-search screen for forwarding. It also turns the
 * objects picked there into the user and public-group id lists of a forward request. Callers start
 * the intent first, then pass its result list to fillSearchToForwardParam.
 */
package cn.com.talletia.app.work.util

import android.content.Context
import android.content.Intent
import cn.com.talletia.app.base.data.api.model.ContactInfo
import cn.com.talletia.app.base.data.api.model.GroupInfo
import cn.com.talletia.app.work.R
import cn.com.talletia.app.work.data.cloudapi.entity.zapp.ForwardCommentParam
import cn.com.talletia.router.common.SearchableModel
import cn.com.talletia.ztesearch.ui.GeneralObjectSearchActivity

/**
 * 搜索（跳转搜索页面）工具类，屏蔽搜索器和加载器细节
 */

object SearchUtil {

    /* 获取跳转搜索转发公共群聊/联系人界面的Intent，默认搜索器/加载器 */
    fun getSearchIntent(context: Context): Intent {
        // The title comes from application resources, and the loader and searchers are chosen by
        // string keys.
        return GeneralObjectSearchActivity.Builder(context)
                .title(context.applicationContext.resources.getString(R.string.work_forward))
                .loader("LOADER_GROUPCHAT_TEAM_CONTACTS")
                .searchers("SEARCHER_GROUPCHAT_CONTACTS")
                .build()
    }

    /**
     * FUNCTION
     *   根据返回值的类型判断是群组还是联系人，直接填充转发请求参数对象ForwardCommentParam
     *
     * PARAMETER
     *   forwardParam:ForwardCommentParam
     *   result:ArrayList<SearchableModel>
     *
     * RETURN: ForwardCommentParam
     */
    fun fillSearchToForwardParam(forwardParam: ForwardCommentParam
                                                         ,result: ArrayList<SearchableModel>)
                                                        :ForwardCommentParam{
        val userIdLst = arrayListOf<String>()
        val groupIdLst = arrayListOf<String>()
        val discussIdLst = arrayListOf<String>()

        result.forEach {
            // Contacts give employeeShortId and groups give groupId; null or empty ids and other
            // models are dropped, but duplicates are kept. For example, [contact "a1", group "",
            // group "g7"] gives users [a1] and groups [g7].
            when (it) {
                is ContactInfo -> { it.employeeShortId?.apply{ if (isNotEmpty()) userIdLst.add(this) }}
                is GroupInfo -> { it.groupId?.apply{ if (isNotEmpty()) groupIdLst.add(this) }}
                else -> {}
            }
        }

        // Both lists replace whatever the param held before, and the same object is returned.
        forwardParam.toUserIds = userIdLst
        forwardParam.toPublicGroupIds = groupIdLst

        return forwardParam
    }

}
