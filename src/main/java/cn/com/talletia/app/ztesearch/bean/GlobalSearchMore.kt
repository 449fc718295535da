/*
 * Builds the row list for the expanded search view and reports result counts. getAll adds a header
 * and the first rows for each category, sets each kept item's itemNo to its position, then sorts
 * all rows by index. Documents, content and support show up to four rows plus a more row when
 * totalRow exceeds 3. News shows up to ten rows and never gets a more row. No closing result-more
 * row is added.
 */
package cn.com.talletia.app.ztesearch.bean

import cn.com.talletia.app.ztesearch.source.http.base.BaseBoResonse

/**
 * @Description   : 全局搜索 更多 数据
 */
data class GlobalSearchMore(
    var documentInfo: BaseBoResonse<DocumentInfo>? = null, //文件
    var contentInfo: BaseBoResonse<ContentInfo>? = null, //消息内容
    var newsInfo : BaseBoResonse<NewsInfo>? = null, //新闻
    var supportInfo : BaseBoResonse<SupportInfo>? = null
) {
    fun getAll():MutableList<ItemSortable>{
        val disDatas:MutableList<ItemSortable> = mutableListOf()

        documentInfo?.let {
            it.items?.let { doc->
                if (doc.isNotEmpty()) {
                    disDatas.add(createDocHeaderItem())
                    for (i in doc.indices) {
                        // The test i <= 3 keeps four rows. For example, six documents with
                        // totalRow 6 give a header, documents 0 to 3 and a more row.
                        if(i <= 3){
                            doc[i].itemNo = i
                            disDatas.add(doc[i])
                        }

                    }
                }
            }
            if(it.totalRow > 3){
                 disDatas.add(createDocMoreItem())
            }

        }

        contentInfo?.let {
            it.items?.let{ contentInfo->
                if (contentInfo.isNotEmpty()) {
                    disDatas.add(createContentHeaderItem())
                    for (i in contentInfo.indices) {
                        if(i <= 3){
                            contentInfo[i].itemNo = i
                            disDatas.add(contentInfo[i])
                        }

                    }
                }
            }
            if(it.totalRow > 3){
                disDatas.add(createContentMoreItem())
            }

        }

        supportInfo?.let {
            it.items?.let {
                // The header is added only when items is non-empty.
                if (it.isNotEmpty()) {
                    disDatas.add(createSupportHeader())
                    for (i in it.indices)
                    {
                        if(i <= 3){
                            it[i].itemNo = i
                            disDatas.add(it[i])
                        }

                    }
                }
            }
            if(it.totalRow > 3){
                disDatas.add(createSupportMore())
            }
        }

        newsInfo?.let {
            it.items?.let {
                if(it.isNotEmpty()){
                    disDatas.add(createNewsHeader())
                    for (i in it.indices)
                    {
                        // News is limited to ten rows and has no more row. A list of 12 gives a
                        // header and items 0 to 9.
                        if(i < 10){
                            it[i].itemNo = i
                            disDatas.add(it[i])
                        }
                    }
                }
            }
        }

        if(disDatas.size > 1){
            disDatas?.sortBy { it.index }
        }
        return disDatas
    }

    /**
     * Returns the full size of the news list, not the ten rows getAll shows. Returns 0 when
     * newsInfo or its items is null.
     */
    fun getNewsCount():Int{
        newsInfo?.let {
            return it.items?.size ?: 0
        }
        return 0
    }

    /**
     * Adds up the full content, document and support lists and leaves out news. A null category
     * counts as 0, so three, two and no items give 5.
     */
    fun getCount(): Int = (contentInfo?.items?.size ?: 0) +
            (documentInfo?.items?.size ?: 0) + (supportInfo?.items?.size ?: 0)
}
