/*
 * Defines the shared item ids and picks which category enum belongs to a source value.
 */
package cn.com.talletia.app.ztesearch.bean.category

const val ITEM_CONTACT = 1
const val ITEM_GROUP = 2
const val ITEM_CHAT = 3
const val ITEM_PUBACC = 4
const val ITEM_SERVICE = 5
const val ITEM_SPACE = 6
const val ITEM_CONTENT = 7
const val ITEM_DOCUMENT = 8
const val ITEM_NEWS = 9
const val ITEM_EMPTY = 10
const val ITEM_SUPPORT = 11//支持站点
/**
 * Sources 1 and 2 both give the IM set; values() keeps declaration order, and any unmapped source
 * returns null.
 */
fun getCateogryConfig(source: Int): Array<out GlobalSearchAllCategory>? {
    return when(source) {
        1,2 -> GlobalSearchCategoryIM.values()
        3 -> GlobalSearchCategoryService.values()
        4 -> GlobalSearchCategorySpace.values()
        else -> null
    }
}
