package cn.com.talletia.app.ztesearch.track.utils

/**
 * 看板页面
 */
    const val  SEARCH_HOMEPAGE:String = "search_homepage"
/**
 * 搜索主分类页面
 */
    const val  SEARCH_CATEGORY:String = "search_category"
/**
 * space主页面
 */
    const val  SEARCH_SPACE_HOMEPAGE:String = "search_space_homepage"
/**
 * 知识搜索
 */
    const val  SEARCH_KL:String = "knowledge_search"
/**
 * space搜索
 */
    const val SEARCH_SPACE:String = "search_space"
/**
 * 服务号
 */
    const val  SEARCH_SERVICE:String = "search_service"
/**
 * 单聊
 */
    const val  SEARCH_CHAT:String = "search_chat"
/**
 * 群聊
 */
    const val  SEARCH_GROUP:String = "search_group"
/**
 * 通讯录
 */
    const val  SEARCH_CONTACT:String = "search_contact"
/**
 * 公众号
 */
    const val  SEARCH_OFFICAL:String = "search_offical"
/**
 * 文档
 */
    const val  SEARCH_DOCUMENT:String = "search_document"
/**
 * E签
 */
    const val  SEARCH_ESHARE:String = "search_eshare"
/**
 * 内容
 */
    const val  SEARCH_WEBPAGE:String = "search_webpages"
/**
 * 空间内容
 */
    const val  SEARCH_SPACE_WEBPAGE:String = "search_space_content"
/**
 * 支持
 */
    const val  SEARCH_SUPPORT:String = "search_knowbase"
/**
 * 知识库统计
 */
    const val  KNOWLEDGE_VIEW_PAGES:String = "knowledge_view_page"
/**
 * space内搜索通讯录
 */
    const val SEARCH_SPACE_CONTACT:String = "search_space_contact"
/**
 * space内搜索文档
 */
    const val SEARCH_SPACE_DOCUMENT:String = "search_space_document"
/**
 * space内搜索E签
 */
    const val SEARCH_SPACE_ESAHRE:String = "search_space_eshare"
/**
 * 看板展开页的搜索看板
 */
    const val  SEARCH_SHOW_HOMEPAGE:String = "search_show_homepage"
/**
 * space看板展开页的搜索看板
 */
    const val  SEARCH_SPACE_SHOW_HOMEPAGE:String = "search_space_show_homepage"
/**
 * 二级页面展开
 */
    const val  SEARCH_DEEPPAGE:String = "search_homepage"
