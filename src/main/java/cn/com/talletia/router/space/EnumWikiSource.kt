/*
 * Tells SpaceInterface.openWiKiUri which screen an article was opened from.
 */
package cn.com.talletia.router.space

/**
 * 打开空间文章的来源
 */
enum class EnumWikiSource {
    SOURCE_DISCOVER,
    SOURCE_FAVORITE,
    SOURCE_MESSAGE,
    SOURCE_SEARCH,
    SOURCE_TOP_NEWS,
    SOURCE_WORKBENCH
}
