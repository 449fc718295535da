/*
 * Factory functions build the fixed rows of the search list: a section header and a trailing more
 * row for each category. Each row is a FixItemInfo pairing display text with a type constant.
 * Header text is read from string resources through BaseApp.instance on every call, so that
 * instance must already exist. More rows carry an empty string instead of a label. Two variants
 * put a caller's keyword where the category label would go.
 */
package cn.com.talletia.app.ztesearch.bean

import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.utils.CHAT_HEADER
import cn.com.talletia.app.ztesearch.utils.CHAT_MORE
import cn.com.talletia.app.ztesearch.utils.CONTACT_HEADER
import cn.com.talletia.app.ztesearch.utils.CONTACT_MORE
import cn.com.talletia.app.ztesearch.utils.CONTENT_HEADER
import cn.com.talletia.app.ztesearch.utils.CONTENT_MORE
import cn.com.talletia.app.ztesearch.utils.DOC_HEADER
import cn.com.talletia.app.ztesearch.utils.DOC_MORE
import cn.com.talletia.app.ztesearch.utils.GROUP_HEADER
import cn.com.talletia.app.ztesearch.utils.GROUP_MORE
import cn.com.talletia.app.ztesearch.utils.NEWS_HEADER
import cn.com.talletia.app.ztesearch.utils.NEWS_MORE
import cn.com.talletia.app.ztesearch.utils.PUBACC_HEADER
import cn.com.talletia.app.ztesearch.utils.PUBACC_MORE
import cn.com.talletia.app.ztesearch.utils.RESULT_MORE
import cn.com.talletia.app.ztesearch.utils.SERVICE_HEADER
import cn.com.talletia.app.ztesearch.utils.SERVICE_MORE
import cn.com.talletia.app.ztesearch.utils.SPACE_HEADER
import cn.com.talletia.app.ztesearch.utils.SPACE_MORE
import cn.com.talletia.app.ztesearch.utils.SUPPORT_HEADER
import cn.com.talletia.app.ztesearch.utils.SUPPORT_MORE

/**
 * 说明：固定的item
 */
fun createContactHeaderItem(): FixItemInfo {
    // The label is resolved at call time, so it follows the current locale, and each call returns
    // a new object.
    return FixItemInfo(BaseApp.instance.getString(R.string.category_contacts), CONTACT_HEADER)
}


fun createContactMoreItem(): FixItemInfo {
    // More rows differ from one another only by their type constant.
    return FixItemInfo("", CONTACT_MORE)
}

fun createGroupHeaderItem(): FixItemInfo {
    return FixItemInfo(BaseApp.instance.getString(R.string.category_group), GROUP_HEADER)
}

fun createGroupMoreItem(): FixItemInfo {
    return FixItemInfo("", GROUP_MORE)
}

fun createChatHeaderItem(): FixItemInfo {
    return FixItemInfo(BaseApp.instance.getString(R.string.category_chat), CHAT_HEADER)
}

fun createChatMoreItem(): FixItemInfo {
    return FixItemInfo("", CHAT_MORE)
}

fun createPubaccHeaderItem(): FixItemInfo {
    return FixItemInfo(BaseApp.instance.getString(R.string.category_pubacc), PUBACC_HEADER)
}

fun createPubaccMoreItem(): FixItemInfo {
    return FixItemInfo("", PUBACC_MORE)
}

fun createContentHeaderItem(): FixItemInfo{
    return FixItemInfo(BaseApp.instance.getString(R.string.category_contents), CONTENT_HEADER)
}

fun createContentMoreItem(): FixItemInfo {
    return FixItemInfo("", CONTENT_MORE)
}

fun createDocHeaderItem(): FixItemInfo {
    return FixItemInfo(BaseApp.instance.getString(R.string.category_document), DOC_HEADER)
}

fun createDocMoreItem(): FixItemInfo {
    return FixItemInfo("", DOC_MORE)
}

/**
 * This has the same DOC_HEADER type as createDocHeaderItem, but the caller's keyword replaces the
 * resource label.
 */
fun createDocHeaderMore(keyword: String): FixItemInfo {
    return FixItemInfo(keyword, DOC_HEADER)
}

/**
 * This is the content counterpart of createDocHeaderMore: keyword text under CONTENT_HEADER.
 */
fun createContentHeaderMore(keyword: String): FixItemInfo {
    return FixItemInfo(keyword, CONTENT_HEADER)
}

/**
 * RESULT_MORE belongs to no single category, unlike the other more types here.
 */
fun createResultMoreItem(): FixItemInfo {
    return FixItemInfo("", RESULT_MORE)
}

fun createServiceHeader(): FixItemInfo {
    return FixItemInfo(BaseApp.instance.getString(R.string.category_app), SERVICE_HEADER)
}

fun createSpaceHeader(): FixItemInfo {
    return FixItemInfo(BaseApp.instance.getString(R.string.category_space), SPACE_HEADER)
}

/**
 * Despite the footer name, this is built like the other more rows, with SPACE_MORE.
 */
fun createSpaceFooter(): FixItemInfo {
    return FixItemInfo("", SPACE_MORE)
}
fun createServiceMore(): FixItemInfo {
    return FixItemInfo("", SERVICE_MORE)
}

fun createNewsHeader(): FixItemInfo {
    return FixItemInfo(BaseApp.instance.getString(R.string.category_news_share), NEWS_HEADER)
}

fun createNewsMore(): FixItemInfo {
    return FixItemInfo("", NEWS_MORE)
}

/**
 * The support header takes its label from support_knowledge_base, not from a category_ string.
 */
fun createSupportHeader(): FixItemInfo {
    return FixItemInfo(BaseApp.instance.getString(R.string.support_knowledge_base), SUPPORT_HEADER)
}

fun createSupportMore(): FixItemInfo {
    return FixItemInfo("", SUPPORT_MORE)
}
