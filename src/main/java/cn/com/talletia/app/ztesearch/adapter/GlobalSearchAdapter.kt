package cn.com.talletia.app.ztesearch.adapter

import android.text.TextUtils

import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.bean.ChatInfo
import cn.com.talletia.app.ztesearch.bean.ContactInfo
import cn.com.talletia.app.ztesearch.bean.ContentInfo
import cn.com.talletia.app.ztesearch.bean.DocumentInfo
import cn.com.talletia.app.ztesearch.bean.EntityInfo
import cn.com.talletia.app.ztesearch.bean.GroupInfo
import cn.com.talletia.app.ztesearch.bean.ItemSortable
import cn.com.talletia.app.ztesearch.bean.LinkType
import cn.com.talletia.app.ztesearch.bean.PubaccInfo
import cn.com.talletia.app.ztesearch.bean.SpaceInfo
import cn.com.talletia.app.ztesearch.bean.SpaceMemberCountInfo
import cn.com.talletia.app.ztesearch.bean.SpacePageCountInfo
import cn.com.talletia.app.ztesearch.bean.SupportInfo
import cn.com.talletia.app.ztesearch.utils.convertChat
import cn.com.talletia.app.ztesearch.utils.convertContact
import cn.com.talletia.app.ztesearch.utils.convertContent
import cn.com.talletia.app.ztesearch.utils.convertDocItem
import cn.com.talletia.app.ztesearch.utils.convertGroup
import cn.com.talletia.app.ztesearch.utils.convertPubacc
import cn.com.talletia.app.ztesearch.utils.convertResultMore
import cn.com.talletia.app.ztesearch.utils.convertService
import cn.com.talletia.app.ztesearch.utils.convertSpace
import cn.com.talletia.app.ztesearch.utils.convertSupport
import cn.com.talletia.app.ztesearch.utils.convertNewsItem
import cn.com.talletia.app.ztesearch.utils.SearchLog

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Lists global search results of every category in one list. Each category uses three view types
 * (header, item, "more"); entity and secondary-result rows have one each.
 */
class GlobalSearchAdapter : BaseMultiItemQuickAdapter<ItemSortable, BaseViewHolder>() {

    private val TAG = javaClass.simpleName

    /**
     * Lock shared by the space update methods, so their passes over the data do not interleave
     * with one another.
     */
    private val MODIFY = Any()

    /**
     * The current search term, passed to the converters that take a keyword. It is never null;
     * setKeyword stores "" for null.
     */
    private var mKeyword: String

    init {
        // entity
        addItemType(0, R.layout.layout_item_entity)

        // public accounts: header, item, more
        addItemType(19, R.layout.layout_search_item_header)
        addItemType(20, R.layout.item_search_group)
        addItemType(21, R.layout.layout_item_search_more)

        // groups: header, item, more
        addItemType(13, R.layout.layout_search_item_header)
        addItemType(14, R.layout.item_search_group)
        addItemType(15, R.layout.layout_item_search_more)

        // chats: header, item, more
        addItemType(16, R.layout.layout_search_item_header)
        addItemType(17, R.layout.item_search_chat)
        addItemType(18, R.layout.layout_item_search_more)

        // contacts: header, item, more
        addItemType(1, R.layout.layout_search_item_header)
        addItemType(2, R.layout.item_search_contact)
        addItemType(3, R.layout.layout_item_search_more)

        // documents: header, item, more
        addItemType(7, R.layout.layout_search_item_header)
        addItemType(8, R.layout.item_search_document)
        addItemType(9, R.layout.layout_item_search_more)

        // contents: header, item, more
        addItemType(4, R.layout.layout_search_item_header)
        addItemType(5, R.layout.layout_item_search_content)
        addItemType(6, R.layout.layout_item_search_more)

        // news: header, item, more
        addItemType(28, R.layout.layout_search_item_header)
        addItemType(29, R.layout.item_search_news)
        addItemType(30, R.layout.layout_item_search_more)

        // support: header, item, more
        addItemType(25, R.layout.layout_search_item_header)
        addItemType(26, R.layout.layout_item_search_support)
        addItemType(27, R.layout.layout_item_search_more)

        // spaces: header, item, more
        addItemType(32, R.layout.layout_search_item_header)
        addItemType(33, R.layout.item_space_about_me)
        addItemType(34, R.layout.layout_item_search_more)

        // apps: header, item, more
        addItemType(10, R.layout.layout_search_item_header)
        addItemType(11, R.layout.item_search_service)
        addItemType(12, R.layout.layout_item_search_more)

        // secondary result entry
        addItemType(31, R.layout.item_search_secondary)

        // Taps on these child views are reported through the child click listener, not the row
        // click listener.
        addChildClickViewIds(R.id.chat_icon_container, R.id.fav)

        mKeyword = ""
    }

    fun setKeyword(keyword: String?) {
        mKeyword = keyword?:""
    }

    override fun convert(helper: BaseViewHolder, item: ItemSortable) {
        // A bad row is logged and left partly bound rather than crashing the whole list. This
        // includes an item whose class does not match its view type, where the cast throws
        // ClassCastException.
        try {
            // The view type must be one registered in init. An unregistered type matches no
            // branch, so the row is not bound.
            when(helper.itemViewType) {
                0 -> convertEntity(helper, item)
                13 -> helper.setText(R.id.tv_header, context.getString(R.string.category_group))
                14 -> convertGroup(context, mKeyword, helper, item as GroupInfo)
                15 -> convertMore(helper, context.getString(R.string.search_more_group))
                16 -> helper.setText(R.id.tv_header, context.getString(R.string.category_chat))
                17 -> convertChat(context, mKeyword, helper, item as ChatInfo)
                18 -> convertMore(helper, context.getString(R.string.search_more_chat_history))
                1 -> helper.setText(R.id.tv_header, context.getString(R.string.category_contacts))
                2 -> convertContact(context, mKeyword, helper, item as ContactInfo)
                3 -> convertMore(helper, context.getString(R.string.search_more_contact))
                7 -> helper.setText(R.id.tv_header, context.getString(R.string.category_document))
                8 -> convertDocItem(context, helper, item as DocumentInfo)
                // Same effect as convertMore, set directly.
                9 -> helper.setText(R.id.tv_search_more, context.getString(R.string.search_more_doc))
                4 -> helper.setText(R.id.tv_header, context.getString(R.string.category_contents))
                5 -> convertContent(context, helper, item as ContentInfo)
                6 -> helper.setText(R.id.tv_search_more, context.getString(R.string.search_more_content))
                28 -> helper.setText(R.id.tv_header, context.getString(R.string.news))
                // Passed uncast; the converter handles the item's class.
                29 -> convertNewsItem(context, helper, item)
                30 -> convertMore(helper, context.getString(R.string.search_more_news))
                25 -> helper.setText(R.id.tv_header, context.getString(R.string.category_support))
                26 -> convertSupport(context, helper, item as SupportInfo)
                27 -> helper.setText(R.id.tv_search_more, context.getString(R.string.search_more_support))
                32 -> helper.setText(R.id.tv_header, context.getString(R.string.category_space))
                33 -> convertSpace(helper,  item, mKeyword, context)
                34 -> helper.setText(R.id.tv_search_more, context.getString(R.string.search_more_space))
                10 -> helper.setText(R.id.tv_header, context.getString(R.string.category_app))
                11 -> convertService(helper, item, mKeyword, context)
                12 -> helper.setText(R.id.tv_search_more, context.getString(R.string.search_more_service))
                19 -> helper.setText(R.id.tv_header, context.getString(R.string.category_pubacc))
                20 -> convertPubacc(context, mKeyword, helper, item as PubaccInfo)
                21 -> convertMore(helper, context.getString(R.string.search_more_pubacc))
                31 -> convertResultMore(context, mKeyword, helper)
            }
        } catch (t: Throwable) {
            // The message is logged as written.
            SearchLog.e(TAG, "数据显示异常", t)
        }
    }

    /**
     * Only counts that are non-empty and all digits are applied. For example, "12" becomes 12,
     * while "" or "1a" leaves memberCount as it was. If several entries share a spaceId, the last
     * valid one wins.
     */
    fun updateSpaceMemberInfo(memberList: List<SpaceMemberCountInfo>) {
        synchronized(MODIFY) {
            for (sortable in data) {
                // Type 33 is the space item row.
                if (sortable.itemType == 33) {
                    // items of the space type must be SpaceInfo
                    sortable as SpaceInfo
                    for (member in memberList) {
                        if (TextUtils.equals(member.spaceId, (sortable as SpaceInfo).id)
                            && !TextUtils.isEmpty(member.count)
                            && TextUtils.isDigitsOnly(member.count)) {
                                (sortable as SpaceInfo).memberCount = member.count?.toInt()
                        }
                    }
                }
            }
            // The whole list is refreshed even when no item changed.
            notifyDataSetChanged()
        }
    }

    /**
     * Unlike member counts, pageCount is copied without checks. It may overwrite an existing value
     * with null, and for duplicate spaceIds the last entry wins.
     */
    fun updateSpacePageInfo(pageList: List<SpacePageCountInfo>) {
        synchronized(MODIFY) {
            for (sortable in data) {
                if (sortable.itemType == 33) {
                    // items of the space type must be SpaceInfo
                    sortable as SpaceInfo
                    for (count in pageList) {
                        if (TextUtils.equals(count.spaceId, (sortable as SpaceInfo).id)) {
                            (sortable as SpaceInfo).pageCount = count.pageCount
                        }
                    }
                }
            }
            notifyDataSetChanged()
        }
    }

    /**
     * Only the first space row whose id matches is updated, and only that row is refreshed. If no
     * row matches, nothing changes.
     */
    fun updateSpaceFollowInfo(spaceId: String, follow: Boolean) {
        synchronized(MODIFY) {
            for (index in 0 until itemCount) {
                val sortable = getItem(index)
                if (sortable.itemType == 33
                    && (sortable as SpaceInfo).id.equals(spaceId)) {
                    // onTop is stored as 1 when followed and 0 otherwise.
                    sortable.onTop = if (follow) 1 else 0
                    notifyItemChanged(index)
                    break
                }

            }
        }
    }

    /**
     * A null item binds nothing. A non-null item must be an EntityInfo, or the cast throws.
     */
    private fun convertEntity(helper: BaseViewHolder, item: ItemSortable?) {
        item?.also {
            val entityInfo = it as EntityInfo
            // Title takes priority; name is shown only when title is empty.
            helper.setText(R.id.name, if (TextUtils.isEmpty(entityInfo.title)) {
                entityInfo.name
            } else {
                entityInfo.title
            })
            // Company and position are joined with no separator, for example "A" and "B" give
            // "AB". This happens only when subtitle is empty and both are present. Otherwise
            // subtitle is shown, even if empty.
            helper.setText(R.id.lab,
                if (TextUtils.isEmpty(entityInfo.subtitle)
                    && !TextUtils.isEmpty(entityInfo.company)
                    && !TextUtils.isEmpty(entityInfo.position)) {
                        "${entityInfo.company}${entityInfo.position}"
                } else {
                    entityInfo.subtitle
                })
            // Introduction takes priority over desc.
            helper.setText(R.id.desc, if (TextUtils.isEmpty(entityInfo.introduction)) {
                entityInfo.desc
            } else {
                entityInfo.introduction
            })
            // With no link, viewMore's visibility is not touched here.
            entityInfo.link?.also {
                when(it.type) {
                    LinkType.COMMON -> {
                        helper.setGone(R.id.viewMore, false)
                        helper.setText(R.id.tv_search_more, entityInfo.link?.name)
                    }
                    LinkType.RN -> {
                        helper.setGone(R.id.viewMore, false)
                        helper.setText(R.id.tv_search_more, entityInfo.link?.name)
                    }
                    LinkType.SPACE -> {
                        helper.setGone(R.id.viewMore, false)
                        helper.setText(R.id.tv_search_more, entityInfo.link?.name)
                    }
                    null -> {
                        // without a link type the view is left as it is
                    }
                    else -> {
                        // Link types other than COMMON, RN and SPACE hide the "more" row.
                        helper.setGone(R.id.viewMore, true)
                    }
                }
            }
        }
    }

    private fun convertMore(helper: BaseViewHolder, desc: String) {
        helper.setText(R.id.tv_search_more, desc)
    }
}
