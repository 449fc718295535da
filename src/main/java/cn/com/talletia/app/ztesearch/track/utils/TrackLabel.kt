/*
 * Holds top-level mutable label strings, each read from the app's string resources through
 * BaseApp.instance. Kotlin runs all of this file's top-level initializers together, in declaration
 * order, on first access to any of them. BaseApp.instance must therefore be usable before any
 * label is first read. Each value is resolved once with the locale current at that moment and is
 * not refreshed afterwards. Because every property is a var, any code can reassign them.
 */
package cn.com.talletia.app.ztesearch.track.utils

import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.ztesearch.R

/**
 * Track label
 */
//主页面进入搜索
    var MAIN_ENTER_SERACH: String = BaseApp.instance.getString(R.string.main_enter_search)
//SPACE内进入搜索
    var SPACE_ENTER_SEARCH: String = BaseApp.instance.getString(R.string.space_enter_search)
//分类页进入搜索
    var CATEGORY_ENTER_SEARCH: String = BaseApp.instance.getString(R.string.category_enter_search)

/**
 * 全局搜索
 */
    var GLOBAL_SEARCH: String = BaseApp.instance.getString(R.string.global_search)
/**
 * space搜索
 */
    var SPACE_SEARCH: String = BaseApp.instance.getString(R.string.space_search)
/**
 * 服务号搜索
 */
    var SERVICE_SEARCH: String = BaseApp.instance.getString(R.string.service_search)
/**
 * 单聊搜索
 */
    var CHAT_SEARCH: String = BaseApp.instance.getString(R.string.chat_search)
/**
 * 群聊
 */
    var GROUP_SEARCH: String = BaseApp.instance.getString(R.string.group_search)
/**
 * 联系人搜索
 */
    var CONTACT_SEARCH: String = BaseApp.instance.getString(R.string.contact_search)
/**
 * 公众号搜索
 */
    var PUBACC_SEARCH: String = BaseApp.instance.getString(R.string.pubacc_search)
/**
 * 文档搜索
 */
    var DOCUMENT_SEARCH: String = BaseApp.instance.getString(R.string.document_search)
/**
 * E签
 */
    var ESHARE_SEARCH: String = BaseApp.instance.getString(R.string.eshare_search)
/**
 * 内容
 */
    var CONTENT_SEARCH: String = BaseApp.instance.getString(R.string.content_search)
/**
 * 支持中心
 */
    var SUPPORT_SEARCH: String = BaseApp.instance.getString(R.string.support_search)
/**
 * space内 联系人搜索
 */
    var SPACE_CONTACT_SEARCH: String = BaseApp.instance.getString(R.string.space_contact_search)
/**
 * space内 文档搜索
 */
    var SPACE_DOCUMENT_SEARCH: String = BaseApp.instance.getString(R.string.space_document_search)
/**
 * space内 内容搜索
 */
    var SPACE_CONTENT_SEARCH: String = BaseApp.instance.getString(R.string.space_content_search)
/**
 * 知识页面
 */
    var KNOWLEDGE_SEARCH_STR: String = BaseApp.instance.getString(R.string.knowlege_page)
/**
 * 分类页-知识库搜索
 */
    var CATEGFORY_KNOWLEDGE_SEARCH: String = BaseApp.instance.getString(R.string.category_knowledge_search)

/**
 * This property is resolved in the same static initialization as the labels above, after them. If
 * any getString call or BaseApp.instance throws during that step, initialization fails for every
 * property in this file, not just the one being read.
 */
var KNOWLEDGE_HOME_PAGE_STR: String = BaseApp.instance.getString(R.string.knowledge_base_home)
