package cn.com.talletia.app.ztesearch.bean

/**
 * A fixed row of a result list (a section header or a "more" footer); [name] is the header text.
 */
class FixItemInfo(var name: String?, override val itemType: Int) : ItemSortable {
    override val index: Int
        get() = itemType

    override fun compareTo(other: ItemSortable): Int = other.index - index
}
