/*
 * Binds a mixed search-result list into a RecyclerView through BaseMultiItemQuickAdapter, where
 * each ItemSortable's item type picks both a layout and a binding branch. The init block maps
 * every item-type constant to a layout, and convert then sends each bound row to a per-category
 * helper, passing the keyword held in mKeyword to those that take it. Categories appear as header,
 * item and "more" rows, plus an entity card and a secondary-result entry. Three update methods
 * change SpaceInfo rows in place while holding the shared MODIFY lock, then tell the list to
 * redraw.
 */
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
import cn.com.talletia.app.ztesearch.utils.CHAT_HEADER
import cn.com.talletia.app.ztesearch.utils.CHAT_ITEM
import cn.com.talletia.app.ztesearch.utils.CHAT_MORE
import cn.com.talletia.app.ztesearch.utils.CONTACT_HEADER
import cn.com.talletia.app.ztesearch.utils.CONTACT_ITEM
import cn.com.talletia.app.ztesearch.utils.CONTACT_MORE
import cn.com.talletia.app.ztesearch.utils.CONTENT_HEADER
import cn.com.talletia.app.ztesearch.utils.CONTENT_ITEM
import cn.com.talletia.app.ztesearch.utils.CONTENT_MORE
import cn.com.talletia.app.ztesearch.utils.DOC_HEADER
import cn.com.talletia.app.ztesearch.utils.DOC_ITEM
import cn.com.talletia.app.ztesearch.utils.DOC_MORE
import cn.com.talletia.app.ztesearch.utils.ENTITY_ITEM
import cn.com.talletia.app.ztesearch.utils.GROUP_HEADER
import cn.com.talletia.app.ztesearch.utils.GROUP_ITEM
import cn.com.talletia.app.ztesearch.utils.GROUP_MORE
import cn.com.talletia.app.ztesearch.utils.NEWS_HEADER
import cn.com.talletia.app.ztesearch.utils.NEWS_ITEM
import cn.com.talletia.app.ztesearch.utils.NEWS_MORE
import cn.com.talletia.app.ztesearch.utils.PUBACC_HEADER
import cn.com.talletia.app.ztesearch.utils.PUBACC_ITEM
import cn.com.talletia.app.ztesearch.utils.PUBACC_MORE
import cn.com.talletia.app.ztesearch.utils.RESULT_MORE
import cn.com.talletia.app.ztesearch.utils.SERVICE_HEADER
import cn.com.talletia.app.ztesearch.utils.SERVICE_ITEM
import cn.com.talletia.app.ztesearch.utils.SERVICE_MORE
import cn.com.talletia.app.ztesearch.utils.SPACE_HEADER
import cn.com.talletia.app.ztesearch.utils.SPACE_ITEM
import cn.com.talletia.app.ztesearch.utils.SPACE_MORE
import cn.com.talletia.app.ztesearch.utils.SUPPORT_HEADER
import cn.com.talletia.app.ztesearch.utils.SUPPORT_ITEM
import cn.com.talletia.app.ztesearch.utils.SUPPORT_MORE

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Item layouts and binding depend only on the item type; any value of the data list typed for a
 * row category must be the matching bean class, or the cast in convert fails.
 */
class GlobalSearchAdapter : BaseMultiItemQuickAdapter<ItemSortable, BaseViewHolder>() {

    /**
     * Used as the log tag when a row fails to bind in convert.
     */
    private val TAG = javaClass.simpleName

    /**
     * Lock object shared by the three update methods, so only one of them changes space rows at a
     * time; convert and setKeyword do not take it.
     */
    private val MODIFY = Any()

    /**
     * Never null: init sets it to "" and setKeyword turns null into "".
     */
    private var mKeyword: String

    init {
        // entity
        addItemType(ENTITY_ITEM, R.layout.layout_item_entity)

        // public accounts: header, item, more
        addItemType(PUBACC_HEADER, R.layout.layout_search_item_header)
        // Every header type uses the same header layout and every "more" type uses the same more
        // layout; public-account items reuse the group item layout.
        addItemType(PUBACC_ITEM, R.layout.item_search_group)
        addItemType(PUBACC_MORE, R.layout.layout_item_search_more)

        // groups: header, item, more
        addItemType(GROUP_HEADER, R.layout.layout_search_item_header)
        addItemType(GROUP_ITEM, R.layout.item_search_group)
        addItemType(GROUP_MORE, R.layout.layout_item_search_more)

        // chats: header, item, more
        addItemType(CHAT_HEADER, R.layout.layout_search_item_header)
        addItemType(CHAT_ITEM, R.layout.item_search_chat)
        addItemType(CHAT_MORE, R.layout.layout_item_search_more)

        // contacts: header, item, more
        addItemType(CONTACT_HEADER, R.layout.layout_search_item_header)
        addItemType(CONTACT_ITEM, R.layout.item_search_contact)
        addItemType(CONTACT_MORE, R.layout.layout_item_search_more)

        // documents: header, item, more
        addItemType(DOC_HEADER, R.layout.layout_search_item_header)
        addItemType(DOC_ITEM, R.layout.item_search_document)
        addItemType(DOC_MORE, R.layout.layout_item_search_more)

        // contents: header, item, more
        addItemType(CONTENT_HEADER, R.layout.layout_search_item_header)
        addItemType(CONTENT_ITEM, R.layout.layout_item_search_content)
        addItemType(CONTENT_MORE, R.layout.layout_item_search_more)

        // news: header, item, more
        addItemType(NEWS_HEADER, R.layout.layout_search_item_header)
        addItemType(NEWS_ITEM, R.layout.item_search_news)
        addItemType(NEWS_MORE, R.layout.layout_item_search_more)

        // support: header, item, more
        addItemType(SUPPORT_HEADER, R.layout.layout_search_item_header)
        addItemType(SUPPORT_ITEM, R.layout.layout_item_search_support)
        addItemType(SUPPORT_MORE, R.layout.layout_item_search_more)

        // spaces: header, item, more
        addItemType(SPACE_HEADER, R.layout.layout_search_item_header)
        // Space items use the item_space_about_me layout instead of a search-specific one.
        addItemType(SPACE_ITEM, R.layout.item_space_about_me)
        addItemType(SPACE_MORE, R.layout.layout_item_search_more)

        // apps: header, item, more
        addItemType(SERVICE_HEADER, R.layout.layout_search_item_header)
        addItemType(SERVICE_ITEM, R.layout.item_search_service)
        addItemType(SERVICE_MORE, R.layout.layout_item_search_more)

        // secondary result entry
        addItemType(RESULT_MORE, R.layout.item_search_secondary)

        // Clicks on these child view ids are reported to the adapter's child-click listener; rows
        // whose layout lacks them report nothing.
        addChildClickViewIds(R.id.chat_icon_container, R.id.fav)

        // The property has no initializer, so this assignment is what makes it valid before the
        // first setKeyword.
        mKeyword = ""
    }

    /**
     * Only stores the value; rows already bound keep the old keyword until they are bound again,
     * so callers must refresh or replace the data afterwards.
     */
    fun setKeyword(keyword: String?) {
        mKeyword = keyword?:""
    }

    /**
     * Called by the base adapter for each row being bound. The item type chooses the branch, and
     * the casts assume the item matches that type; a mismatch, or any throw in a helper, is caught
     * and logged, and the row keeps whatever its recycled view last showed.
     */
    override fun convert(helper: BaseViewHolder, item: ItemSortable) {
        try {
            when(helper.itemViewType) {
                ENTITY_ITEM -> convertEntity(helper, item)
                // Header rows only set the tv_header text from a string resource; the header
                // layout is the same for every category.
                GROUP_HEADER -> helper.setText(R.id.tv_header, context.getString(R.string.category_group))
                GROUP_ITEM -> convertGroup(context, mKeyword, helper, item as GroupInfo)
                GROUP_MORE -> convertMore(helper, context.getString(R.string.search_more_group))
                CHAT_HEADER -> helper.setText(R.id.tv_header, context.getString(R.string.category_chat))
                CHAT_ITEM -> convertChat(context, mKeyword, helper, item as ChatInfo)
                CHAT_MORE -> convertMore(helper, context.getString(R.string.search_more_chat_history))
                CONTACT_HEADER -> helper.setText(R.id.tv_header, context.getString(R.string.category_contacts))
                CONTACT_ITEM -> convertContact(context, mKeyword, helper, item as ContactInfo)
                CONTACT_MORE -> convertMore(helper, context.getString(R.string.search_more_contact))
                DOC_HEADER -> helper.setText(R.id.tv_header, context.getString(R.string.category_document))
                DOC_ITEM -> convertDocItem(context, helper, item as DocumentInfo)
                // Writing tv_search_more directly does the same as convertMore; both forms are
                // used here.
                DOC_MORE -> helper.setText(R.id.tv_search_more, context.getString(R.string.search_more_doc))
                CONTENT_HEADER -> helper.setText(R.id.tv_header, context.getString(R.string.category_contents))
                CONTENT_ITEM -> convertContent(context, helper, item as ContentInfo)
                CONTENT_MORE -> helper.setText(R.id.tv_search_more, context.getString(R.string.search_more_content))
                NEWS_HEADER -> helper.setText(R.id.tv_header, context.getString(R.string.news))
                // News, space and service items are passed uncast, so each of those helpers
                // handles the item type itself.
                NEWS_ITEM -> convertNewsItem(context, helper, item)
                NEWS_MORE -> convertMore(helper, context.getString(R.string.search_more_news))
                SUPPORT_HEADER -> helper.setText(R.id.tv_header, context.getString(R.string.category_support))
                SUPPORT_ITEM -> convertSupport(context, helper, item as SupportInfo)
                SUPPORT_MORE -> helper.setText(R.id.tv_search_more, context.getString(R.string.search_more_support))
                SPACE_HEADER -> helper.setText(R.id.tv_header, context.getString(R.string.category_space))
                SPACE_ITEM -> convertSpace(helper,  item, mKeyword, context)
                SPACE_MORE -> helper.setText(R.id.tv_search_more, context.getString(R.string.search_more_space))
                SERVICE_HEADER -> helper.setText(R.id.tv_header, context.getString(R.string.category_app))
                SERVICE_ITEM -> convertService(helper, item, mKeyword, context)
                SERVICE_MORE -> helper.setText(R.id.tv_search_more, context.getString(R.string.search_more_service))
                PUBACC_HEADER -> helper.setText(R.id.tv_header, context.getString(R.string.category_pubacc))
                PUBACC_ITEM -> convertPubacc(context, mKeyword, helper, item as PubaccInfo)
                PUBACC_MORE -> convertMore(helper, context.getString(R.string.search_more_pubacc))
                // The secondary-result entry is bound from the context and keyword alone; the item
                // itself is not passed.
                RESULT_MORE -> convertResultMore(context, mKeyword, helper)
            }
        } catch (t: Throwable) {
            // Catching Throwable also swallows errors, so a bad row never stops the rest of the
            // list from binding.
            SearchLog.e(TAG, "数据显示异常", t)
        }
    }

    /**
     * For every space row, scans the whole member list for entries with the same spaceId, so the
     * cost is rows × entries and a later match overwrites an earlier one. The list is fully
     * redrawn even when nothing matched.
     */
    fun updateSpaceMemberInfo(memberList: List<SpaceMemberCountInfo>) {
        synchronized(MODIFY) {
            for (sortable in data) {
                if (sortable.itemType == SPACE_ITEM) {
                    // items of the space type must be SpaceInfo
                    sortable as SpaceInfo
                    for (member in memberList) {
                        // A count is used only when it is non-empty and all digits: "12" becomes
                        // 12, while "", null and "1a" are skipped and leave the old memberCount.
                        if (TextUtils.equals(member.spaceId, sortable.id)
                            && !TextUtils.isEmpty(member.count)
                            && TextUtils.isDigitsOnly(member.count)) {
                                // The isEmpty check above already excludes null, so the safe call
                                // always reaches toInt here.
                                sortable.memberCount = member.count?.toInt()
                        }
                    }
                }
            }
            notifyDataSetChanged()
        }
    }

    /**
     * Same scan as updateSpaceMemberInfo, but pageCount is copied without any check, so a null or
     * odd value from the list is stored as it is.
     */
    fun updateSpacePageInfo(pageList: List<SpacePageCountInfo>) {
        synchronized(MODIFY) {
            for (sortable in data) {
                if (sortable.itemType == SPACE_ITEM) {
                    // items of the space type must be SpaceInfo
                    sortable as SpaceInfo
                    for (count in pageList) {
                        if (TextUtils.equals(count.spaceId, sortable.id)) {
                            // With several entries for one space, the last one in pageList wins.
                            sortable.pageCount = count.pageCount
                        }
                    }
                }
            }
            notifyDataSetChanged()
        }
    }

    /**
     * Walks by position rather than over the data list so it can redraw only the changed row with
     * notifyItemChanged. It stops at the first space row whose id matches; if none match, nothing
     * changes and nothing is redrawn.
     */
    fun updateSpaceFollowInfo(spaceId: String, follow: Boolean) {
        synchronized(MODIFY) {
            for (index in 0 until itemCount) {
                val sortable = getItem(index)
                if (sortable.itemType == SPACE_ITEM
                    && (sortable as SpaceInfo).id.equals(spaceId)) {
                    // Follow state is stored as 1 for followed and 0 otherwise.
                    sortable.onTop = if (follow) 1 else 0
                    notifyItemChanged(index)
                    break
                }

            }
        }
    }

    /**
     * Binds an entity card; a null item leaves the view untouched. The name shows title, or name
     * when title is empty, and the description shows introduction, or desc when introduction is
     * empty.
     */
    private fun convertEntity(helper: BaseViewHolder, item: ItemSortable?) {
        item?.also {
            val entityInfo = it as EntityInfo
            helper.setText(R.id.name, if (TextUtils.isEmpty(entityInfo.title)) {
                entityInfo.name
            } else {
                entityInfo.title
            })
            // The label is company joined directly to position only when subtitle is empty and
            // both of those are set, e.g. "" / "Acme" / "Lead" gives "AcmeLead". In every other
            // case subtitle is shown, even if it is empty.
            helper.setText(R.id.lab,
                if (TextUtils.isEmpty(entityInfo.subtitle)
                    && !TextUtils.isEmpty(entityInfo.company)
                    && !TextUtils.isEmpty(entityInfo.position)) {
                        "${entityInfo.company}${entityInfo.position}"
                } else {
                    entityInfo.subtitle
                })
            helper.setText(R.id.desc, if (TextUtils.isEmpty(entityInfo.introduction)) {
                entityInfo.desc
            } else {
                entityInfo.introduction
            })
            // With no link at all, viewMore and its text are not touched.
            entityInfo.link?.also {
                when(it.type) {
                    // The COMMON, RN and SPACE branches are identical: each shows viewMore and
                    // labels it with the link name.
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
                        // Any other non-null link type hides the more area.
                        helper.setGone(R.id.viewMore, true)
                    }
                }
            }
        }
    }

    /**
     * Sets the label of a "more" row; used by the group, chat, contact, news and public-account
     * branches.
     */
    private fun convertMore(helper: BaseViewHolder, desc: String) {
        helper.setText(R.id.tv_search_more, desc)
    }
}
