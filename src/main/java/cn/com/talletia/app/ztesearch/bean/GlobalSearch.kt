/*
 * Flattens the per-category results of one global search into a single list of sortable display
 * rows. For each category, getAll appends a header row, at most three result rows and sometimes a
 * "more" row, then adds one closing result-more row. Each kept result gets its position within its
 * category in itemNo, so calling getAll changes the held items. The final order comes from sorting
 * every row by its index, not from the order rows were added.
 */
package cn.com.talletia.app.ztesearch.bean

import cn.com.talletia.app.ztesearch.source.http.base.BaseBoResonse

/**
 * @Description   : 全局搜索数据
 */
data class GlobalSearch(
    var chatInfo:List<ChatInfo>? = null, //聊天记录
    var groupInfo:List<GroupInfo>? = null, //群聊天
    var pubaccInfo:List<PubaccInfo>? = null, //公共账号
    var contactInfo: BaseBoResonse<ContactInfo>? = null, //联系人
    var entityInfo : BaseBoResonse<EntityInfo>? = null,
    var newsInfo : BaseBoResonse<NewsInfo>? = null//新闻
) {

    /**
     * Example: five chat entries give a chat header, entries 0 to 2 with itemNo 0, 1 and 2, and a
     * chat more row, five rows in all. An empty or null list adds nothing.
     */
    fun getAll():MutableList<ItemSortable>{
        val disDatas:MutableList<ItemSortable> = mutableListOf()
        chatInfo?.let {
            if (it.isNotEmpty()) {
                disDatas.add(createChatHeaderItem())
                for (i in it.indices) {
                    if (i < 3)
                    {
                        it[i].itemNo = i
                        disDatas.add(it[i])
                    }
                }
                if(it.size > 3){
                    disDatas.add(createChatMoreItem())
                }

            }
        }

        groupInfo?.let {
            if (it.isNotEmpty()) {
                disDatas.add(createGroupHeaderItem())
                for (i in it.indices) {
                    if (i < 3)
                    {
                        it[i].itemNo = i
                        disDatas.add(it[i])
                    }
                }
                if(it.size > 3){
                    disDatas.add(createGroupMoreItem())
                }
            }
        }

        pubaccInfo?.let {
            if (it.isNotEmpty()) {
                disDatas.add(createPubaccHeaderItem())
                for (i in it.indices) {
                    if (i < 3)
                    {
                        it[i].itemNo = i
                        disDatas.add(it[i])
                    }

                }

                if(it.size > 3){
                    disDatas.add(createPubaccMoreItem())
                }
            }
        }

        // For contacts and news, the more row depends on totalRow rather than on the list. It is
        // added whenever totalRow exceeds 3, even if items is null or empty.
        contactInfo?.let {
            it.items?.let {
                if(it.isNotEmpty()){
                    disDatas.add(createContactHeaderItem())
                    for (i in it.indices)
                    {
                        if (i < 3)
                        {
                            it[i].itemNo = i
                            disDatas.add(it[i])
                        }
                    }
                }
            }

            if (it.totalRow > 3){
                disDatas.add(createContactMoreItem())
            }

        }

        entityInfo?.let {
            it.items?.let {
                if(it.isNotEmpty()){
                    // Entity rows are added whole, with no header, no more row, no limit and no
                    // itemNo.
                    disDatas.addAll(it)
                }
            }
        }

        newsInfo?.let {
            it.items?.let {
                if(it.isNotEmpty()){
                    disDatas.add(createNewsHeader())
                    for (i in it.indices)
                    {
                        if (i < 3)
                        {
                            it[i].itemNo = i
                            disDatas.add(it[i])
                        }
                    }
                }
            }

            if (it.totalRow > 3){
                disDatas.add(createNewsMore())
            }
        }

        // This row is always added, so the list is never empty. Because sortBy is stable, rows
        // with the same index keep the order in which they were added.
        disDatas.add(createResultMoreItem())
        if(disDatas.size > 1){
            disDatas?.sortBy { it.index }
        }
        return disDatas
    }
}
