package cn.com.talletia.app.ztesearch.bean

import cn.com.talletia.app.ztesearch.source.http.base.BaseBoResonse

/**
 * The results of a search inside one space: contacts, pages and files, each section with its header,
 * its first three rows and a "more" row when there are more.
 */
class GlobalSearchSpace(
    var contactInfo: BaseBoResonse<ContactInfo>? = null,
    var contentInfo: BaseBoResonse<ContentInfo>? = null,
    var documentInfo: BaseBoResonse<DocumentInfo>? = null
) {
    val all: MutableList<ItemSortable>
        get() {
        val list: MutableList<ItemSortable> = mutableListOf()
        section(list, contactInfo, createContactHeaderItem(), createContactMoreItem())
        section(list, contentInfo, createContentHeaderItem(), createContentMoreItem())
        section(list, documentInfo, createDocHeaderItem(), createDocMoreItem())
        return list
        }

    private fun section(list: MutableList<ItemSortable>, bo: BaseBoResonse<out ItemSortable>?, header: FixItemInfo, more: FixItemInfo) {
        val items = bo?.items
        if (items.isNullOrEmpty()) return
        list.add(header)
        items.take(3).forEach { list.add(it) }
        if (bo.totalRow > 3) list.add(more)
    }
}
