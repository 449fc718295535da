package cn.com.talletia.app.ztesearch.bean

import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.ztesearch.R

/**
 * 说明：固定的item
 */
fun createContactHeaderItem(): FixItemInfo {
    // Header titles come from string resources, so BaseApp.instance must be set before any header
    // is built.
    return FixItemInfo(BaseApp.instance.getString(R.string.category_contacts), 1)
}


fun createContactMoreItem(): FixItemInfo {
    // Each "more" item has an empty title and a code two above its header, such as contacts 1/3,
    // groups 13/15 and chat 16/18.
    return FixItemInfo("", 3)
}

fun createGroupHeaderItem(): FixItemInfo {
    return FixItemInfo(BaseApp.instance.getString(R.string.category_group), 13)
}

fun createGroupMoreItem(): FixItemInfo {
    return FixItemInfo("", 15)
}

fun createChatHeaderItem(): FixItemInfo {
    return FixItemInfo(BaseApp.instance.getString(R.string.category_chat), 16)
}

fun createChatMoreItem(): FixItemInfo {
    return FixItemInfo("", 18)
}

fun createPubaccHeaderItem(): FixItemInfo {
    return FixItemInfo(BaseApp.instance.getString(R.string.category_pubacc), 19)
}

fun createPubaccMoreItem(): FixItemInfo {
    return FixItemInfo("", 21)
}

fun createContentHeaderItem(): FixItemInfo{
    return FixItemInfo(BaseApp.instance.getString(R.string.category_contents), 4)
}

fun createContentMoreItem(): FixItemInfo {
    return FixItemInfo("", 6)
}

fun createDocHeaderItem(): FixItemInfo {
    return FixItemInfo(BaseApp.instance.getString(R.string.category_document), 7)
}

fun createDocMoreItem(): FixItemInfo {
    return FixItemInfo("", 9)
}

/**
 * Uses the document header code but takes the keyword as its title instead of the category name.
 */
fun createDocHeaderMore(keyword: String): FixItemInfo {
    return FixItemInfo(keyword, 7)
}

fun createContentHeaderMore(keyword: String): FixItemInfo {
    return FixItemInfo(keyword, 4)
}

fun createResultMoreItem(): FixItemInfo {
    return FixItemInfo("", 31)
}

fun createServiceHeader(): FixItemInfo {
    return FixItemInfo(BaseApp.instance.getString(R.string.category_app), 10)
}

fun createSpaceHeader(): FixItemInfo {
    return FixItemInfo(BaseApp.instance.getString(R.string.category_space), 32)
}

/**
 * The footer code 34 is two above the space header's 32, the same gap as the header and "more"
 * pairs.
 */
fun createSpaceFooter(): FixItemInfo {
    return FixItemInfo("", 34)
}
/**
 * Pairs with the service header's code 10.
 */
fun createServiceMore(): FixItemInfo {
    return FixItemInfo("", 12)
}

fun createNewsHeader(): FixItemInfo {
    return FixItemInfo(BaseApp.instance.getString(R.string.category_news_share), 28)
}

fun createNewsMore(): FixItemInfo {
    return FixItemInfo("", 30)
}

fun createSupportHeader(): FixItemInfo {
    return FixItemInfo(BaseApp.instance.getString(R.string.support_knowledge_base), 25)
}

fun createSupportMore(): FixItemInfo {
    return FixItemInfo("", 27)
}
