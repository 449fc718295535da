/*
 * Holds the results of one global search across eleven categories and flattens them into one list
 * of ItemSortable rows for display. getAll reads from to pick one of three orderings. Each
 * ordering calls the private handle methods in turn, and they all append to one shared mutable
 * list, so the call order decides the order of the groups. Most groups add a header row, then at
 * most their first three results with itemNo set to their position, then a more row when there are
 * more matches. Entity results are appended whole, with no header. Each call writes itemNo into
 * the result objects themselves.
 */
package cn.com.talletia.app.ztesearch.bean

import cn.com.talletia.app.ztesearch.source.http.base.BaseBoResonse

/**
 * 文件描述：全局搜索数据集
 */
data class GlobalSearchAll (var chatInfo: List<ChatInfo>? = null,
                            var groupInfo:List<GroupInfo>? = null,
                            var pubaccInfo: List<PubaccInfo>? = null,

                            var contactInfo: BaseBoResonse<ContactInfo>? = null,
                            var entityInfo: BaseBoResonse<EntityInfo>? = null,
                            var newsInfo: BaseBoResonse<NewsInfo>? = null,
                            var supportInfo: BaseBoResonse<SupportInfo>? = null,
                            var spaceInfo: BaseBoResonse<SpaceInfo>? = null,
                            var documentInfo: BaseBoResonse<DocumentInfo>? = null,
                            var contentInfo: BaseBoResonse<ContentInfo>? = null,
                            var serviceInfo: BaseBoResonse<ServiceInfo>? = null) {

    /**
     * 搜索来源，决定结果分组的排列顺序
     */
    var from :Int? = -1

    /**
     * Returns spaceInfo's items as they are, or a new empty list when spaceInfo or its items are
     * null. Unlike the grouped lists, it adds no header and no cap of three.
     */
    fun getSpaceItems():List<SpaceInfo>{
        return if (spaceInfo != null && spaceInfo?.items != null){
            spaceInfo!!.items!!
        }else{
            ArrayList()
        }
    }

    fun getAll(): List<ItemSortable>{
        // With the default of -1, or null, no rows are returned even when results are loaded, so
        // from must be set before getAll is called.
        if (from == null || from == -1){
            return ArrayList()
        }

        // Sources 1 and 2 share the IM ordering, 3 uses the service ordering and 4 uses the space
        // ordering. Any other value gives an empty list.
        return when(from){
            1,2 -> {
                getAllFromIM()
            }
            3 -> {
                getAllFromService()
            }
            4 -> {
                getAllFromSpace()
            }
            else -> {
                ArrayList()
            }

        }
    }

    /**
     * IM ordering puts entity results first, then contacts, groups, chats and public accounts,
     * then the service, space, content, document, news and support groups.
     */
    fun getAllFromIM():List<ItemSortable>{
        val localItems: MutableList<ItemSortable> = ArrayList()
        handleEntityData(localItems)
        handleContactData(localItems)
        handleGroupData(localItems)
        handleChatData(localItems)
        handlePubaccData(localItems)
        handleServiceData(localItems)
        handleSpaceData(localItems)
        handleContentData(localItems)
        handleDocData(localItems)
        handleNewsData(localItems)
        handleSupportData(localItems)

        return localItems
    }

    /**
     * Space ordering puts entity results first, then the space, content, document, news and
     * support groups, then contacts, groups, chats, public accounts and service.
     */
    fun getAllFromSpace():List<ItemSortable>{
        val localItems: MutableList<ItemSortable> = ArrayList()
        handleEntityData(localItems)
        handleSpaceData(localItems)
        handleContentData(localItems)
        handleDocData(localItems)
        handleNewsData(localItems)
        handleSupportData(localItems)

        handleContactData(localItems)
        handleGroupData(localItems)
        handleChatData(localItems)
        handlePubaccData(localItems)
        handleServiceData(localItems)
        return localItems
    }

    /**
     * Service ordering puts entity results first, then service, then contacts, groups, chats and
     * public accounts, then space, content, document, news and support.
     */
    fun getAllFromService():List<ItemSortable>{
        val localItems: MutableList<ItemSortable> = ArrayList()
        handleEntityData(localItems)
        handleServiceData(localItems)
        handleContactData(localItems)
        handleGroupData(localItems)
        handleChatData(localItems)
        handlePubaccData(localItems)
        handleSpaceData(localItems)
        handleContentData(localItems)
        handleDocData(localItems)
        handleNewsData(localItems)
        handleSupportData(localItems)
        return localItems
    }

    /**
     * 处理联系人数据
     */
    private fun handleContactData(list: MutableList<ItemSortable>) {
        contactInfo?.let { contactItemInfo ->
            contactItemInfo.items?.let {
                if (!it.isNullOrEmpty()) {
                     list.add(createContactHeaderItem())
                     // The loop visits every index but adds only indices 0 to 2. For example, five
                     // contacts give a header, then items 0, 1 and 2 with itemNo 0, 1 and 2, and
                     // items 3 and 4 are left out.
                     for(i in it!!.indices){
                         if(i<3){
                             it[i].itemNo = i
                             list.add(it[i])
                         }
                     }
                }
            }
            // This check sits outside the items block. A more row is added whenever totalRow is
            // above 3, even when items is null or empty and no header was added.
            if (contactItemInfo.totalRow > 3) {
                 list.add(createContactMoreItem())
            }
        }
    }

    /**
     * 处理群组数据
     */
    private fun handleGroupData(list: MutableList<ItemSortable>) {
        groupInfo?.let { groupItemInfo ->
            if (groupItemInfo.isNotEmpty()) {
                list.add(createGroupHeaderItem())
                // Groups, chats and public accounts are plain lists with no totalRow. Each keeps
                // the same rule of at most three rows, with itemNo set to the position.
                for(i in groupItemInfo!!.indices){
                    if(i<3){
                        groupItemInfo[i].itemNo = i
                        list.add(groupItemInfo[i])
                    }
                }
                // Here the list size decides the more row. Four groups give a header, three rows
                // and a more row, while exactly three give no more row.
                if (groupItemInfo.size > 3) {
                    list.add(createGroupMoreItem())
                }
            }
        }
    }

    /**
     * 处理会话数据
     */
    private fun handleChatData(list: MutableList<ItemSortable>) {
        chatInfo?.let { chatItemInfo ->
            if (chatItemInfo.isNotEmpty()) {
                list.add(createChatHeaderItem())
                for(i in chatItemInfo!!.indices){
                    if(i<3){
                        chatItemInfo[i].itemNo = i
                        list.add(chatItemInfo[i])
                    }
                }
                // Same size rule as for groups. A more row appears only when the chat list holds
                // four or more entries.
                if (chatItemInfo.size > 3) {
                    list.add(createChatMoreItem())
                }
            }
        }
    }

    /**
     * 处理公众号数据
     */
    private fun handlePubaccData(list: MutableList<ItemSortable>) {
        pubaccInfo?.let { pubaccItemInfo ->
            if (pubaccItemInfo.isNotEmpty()) {
                list.add(createPubaccHeaderItem())
                for(i in pubaccItemInfo!!.indices){
                    if(i<3){
                        pubaccItemInfo[i].itemNo = i
                        list.add(pubaccItemInfo[i])
                    }
                }
                if (pubaccItemInfo.size > 3) {
                    // Same size rule for public accounts, checked inside the non-empty block, so
                    // an empty list adds nothing.
                    list.add(createPubaccMoreItem())
                }
            }
        }
    }

    /**
     * 处理实体数据
     */
    private fun handleEntityData(list: MutableList<ItemSortable>) {
        entityInfo?.let { entityItemInfo ->
            entityItemInfo.items?.let {
                if (!it.isNullOrEmpty()) {
                    // Entity results are added in full, with no limit, no header, no more row, and
                    // their itemNo left unchanged. Every ordering calls this first, so they always
                    // lead the list.
                    list.addAll(it)
                }
            }
        }
    }

    /**
     * 处理服务数据
     */
    private fun handleServiceData(list: MutableList<ItemSortable>) {
        serviceInfo?.let { contactItemInfo ->
            contactItemInfo.items?.let {
                if (!it.isNullOrEmpty()) {
                    // The header is added only when service items are present, and the more row
                    // check below sits inside the same block.
                    list.add(createServiceHeader())
                    for(i in it!!.indices){
                        if(i<3){
                            it[i].itemNo = i
                            list.add(it[i])
                        }
                    }

                    // totalRow from the response decides the more row, not the number of items
                    // received. For example, two items with totalRow 10 give a header, two rows
                    // and a more row.
                    if (contactItemInfo.totalRow > 3) {
                        list.add(createServiceMore())
                    }
                }

            }

        }
    }

    /**
     * 处理空间数据
     */
    private fun handleSpaceData(list: MutableList<ItemSortable>) {
        spaceInfo?.let { contactItemInfo ->
            contactItemInfo.items?.let {
                if (!it.isNullOrEmpty()) {
                    // Space follows the same pattern as service: a header, up to three rows with
                    // itemNo set, then a trailing row when totalRow is above 3.
                    list.add(createSpaceHeader())
                    for(i in it!!.indices){
                        if(i<3){
                            it[i].itemNo = i
                            list.add(it[i])
                        }
                    }

                    if (contactItemInfo.totalRow > 3) {
                        // Space builds its trailing row with a footer builder in place of a more
                        // builder, under the same totalRow above 3 rule.
                        list.add(createSpaceFooter())
                    }
                }
            }

        }
    }

    /**
     * 处理内容数据
     */
    private fun handleContentData(list: MutableList<ItemSortable>) {
        contentInfo?.let { contactItemInfo ->
            contactItemInfo.items?.let {
                if (!it.isNullOrEmpty()) {
                    // Content rows follow the same pattern: a header only when items exist, at
                    // most three rows numbered 0 to 2.
                    list.add(createContentHeaderItem())
                    for(i in it!!.indices){
                        if(i<3){
                            it[i].itemNo = i
                            list.add(it[i])
                        }
                    }

                    // totalRow of 3 or less adds no more row, even if exactly three content rows
                    // were shown.
                    if (contactItemInfo.totalRow > 3) {
                        list.add(createContentMoreItem())
                    }
                }
            }

        }
    }

    /**
     * 处理文档数据
     */
    private fun handleDocData(list: MutableList<ItemSortable>) {
        documentInfo?.let { contactItemInfo ->
            contactItemInfo.items?.let {
                if (!it.isNullOrEmpty()) {
                    // Document results follow the same header, three rows and totalRow rule as
                    // content.
                    list.add(createDocHeaderItem())
                    for(i in it!!.indices){
                        if(i<3){
                            it[i].itemNo = i
                            list.add(it[i])
                        }
                    }

                    if (contactItemInfo.totalRow > 3) {
                        list.add(createDocMoreItem())
                    }
                }
            }

        }
    }

    /**
     * 处理新闻数据
     */
    private fun handleNewsData(list: MutableList<ItemSortable>) {
        newsInfo?.let { contactItemInfo ->
            contactItemInfo.items?.let {
                if (!it.isNullOrEmpty()) {
                    // News results follow the same pattern. Because a handler sets itemNo on the
                    // shared objects, calling getAll again simply overwrites the same values.
                    list.add(createNewsHeader())
                    for(i in it!!.indices){
                        if(i<3){
                            it[i].itemNo = i
                            list.add(it[i])
                        }
                    }

                    if (contactItemInfo.totalRow > 3) {
                        list.add(createNewsMore())
                    }
                }
            }

        }
    }

    /**
     * 处理支持数据
     */
    private fun handleSupportData(list: MutableList<ItemSortable>) {
        supportInfo?.let { contactItemInfo ->
            contactItemInfo.items?.let {
                if (!it.isNullOrEmpty()) {
                    // Support results are handled like news. In the IM and service orderings they
                    // form the last group in the list.
                    list.add(createSupportHeader())
                    for(i in it!!.indices){
                        if(i<3){
                            it[i].itemNo = i
                            list.add(it[i])
                        }
                    }

                    if (contactItemInfo.totalRow > 3) {
                        // The more row for support, as for the other response-backed groups,
                        // depends only on totalRow being above 3.
                        list.add(createSupportMore())
                    }
                }
            }

        }
    }
}
