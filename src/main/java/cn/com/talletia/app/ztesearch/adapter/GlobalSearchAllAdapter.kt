/*
 * Binds the mixed list of global search results. Each category (entity, public account, group,
 * chat, contact, news, document, content, support, space) appears as a header row, its item rows
 * and a "more" row. The constructor maps each row type to a layout, and convert picks the binding
 * by the row's view type. Most item rows are handed to shared converter functions, while header
 * and more rows get localized text. The keyword stored by setKeyword is read only at bind time, so
 * it must be set before the rows it should affect are bound.
 */
package cn.com.talletia.app.ztesearch.adapter

import android.util.Log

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
import cn.com.talletia.app.ztesearch.bean.SupportInfo
import cn.com.talletia.app.ztesearch.utils.convertChat
import cn.com.talletia.app.ztesearch.utils.convertContact
import cn.com.talletia.app.ztesearch.utils.convertContent
import cn.com.talletia.app.ztesearch.utils.convertDocItem
import cn.com.talletia.app.ztesearch.utils.convertGroup
import cn.com.talletia.app.ztesearch.utils.convertNewsItem
import cn.com.talletia.app.ztesearch.utils.convertPubacc
import cn.com.talletia.app.ztesearch.utils.convertResultMore
import cn.com.talletia.app.ztesearch.utils.convertSupport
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
import cn.com.talletia.app.ztesearch.utils.SPACE_HEADER
import cn.com.talletia.app.ztesearch.utils.SPACE_ITEM
import cn.com.talletia.app.ztesearch.utils.SPACE_MORE
import cn.com.talletia.app.ztesearch.utils.SUPPORT_HEADER
import cn.com.talletia.app.ztesearch.utils.SUPPORT_ITEM
import cn.com.talletia.app.ztesearch.utils.SUPPORT_MORE

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class GlobalSearchAllAdapter : BaseMultiItemQuickAdapter<ItemSortable, BaseViewHolder>() {
    /**
     * Search term passed to the public-account, group, chat, contact and result-more converters.
     * It is kept non-null so they always receive a string, and it is empty until a keyword is set.
     */
    private var mKeyword: String = ""

    /**
     * A view type must be registered with a layout here before rows of that type can be shown.
     * Most headers share one header layout and all more rows share one more layout, which is why
     * convert can fill them through the same tv_header and tv_search_more ids.
     */
    init {
       //实体
        addItemType(ENTITY_ITEM,R.layout.layout_item_entity)
        //公众号
        addItemType(PUBACC_HEADER,R.layout.layout_search_item_header)
        addItemType(PUBACC_ITEM,R.layout.item_search_group)
        addItemType(PUBACC_MORE,R.layout.layout_item_search_more)
        //群聊
        addItemType(GROUP_HEADER,R.layout.layout_search_item_header)
        addItemType(GROUP_ITEM,R.layout.item_search_group)
        addItemType(GROUP_MORE,R.layout.layout_item_search_more)
        //会话
        addItemType(CHAT_HEADER,R.layout.layout_search_item_header)
        addItemType(CHAT_ITEM,R.layout.item_search_chat)
        addItemType(CHAT_MORE,R.layout.layout_item_search_more)
        // 联系人
        addItemType(CONTACT_HEADER,R.layout.layout_search_item_header)
        addItemType(CONTACT_ITEM,R.layout.item_search_contact)
        addItemType(CONTACT_MORE,R.layout.layout_item_search_more)
        //易话快讯
        addItemType(NEWS_HEADER,R.layout.layout_search_item_header)
        addItemType(NEWS_ITEM,R.layout.item_search_news)
        addItemType(NEWS_MORE,R.layout.layout_item_search_more)
        //文档
        addItemType(DOC_HEADER,R.layout.layout_search_item_header)
        addItemType(DOC_ITEM,R.layout.item_search_document)
        addItemType(DOC_MORE,R.layout.layout_item_search_more)
        //内容
        addItemType(CONTENT_HEADER,R.layout.layout_search_item_header)
        addItemType(CONTENT_ITEM,R.layout.layout_item_search_content)
        addItemType(CONTENT_MORE,R.layout.layout_item_search_more)
        //易话快讯
        addItemType(NEWS_HEADER,R.layout.search_more_news_header_interval)
        addItemType(NEWS_ITEM,R.layout.item_search_news)
        addItemType(NEWS_MORE,R.layout.layout_item_search_more)
        // 支持
        addItemType(SUPPORT_HEADER,R.layout.layout_search_item_header)
        addItemType(SUPPORT_ITEM,R.layout.layout_item_search_support)
        addItemType(SUPPORT_MORE,R.layout.layout_item_search_more)
        //空间
        addItemType(SPACE_HEADER,R.layout.layout_search_item_header)
        addItemType(SPACE_ITEM,R.layout.layout_item_search_space)
        addItemType(SPACE_MORE,R.layout.layout_item_search_more)

        // RESULT_MORE is the only row outside any category, and it is bound by convertResultMore
        // with the current keyword.
        addItemType(RESULT_MORE,R.layout.item_search_secondary)
        // Taps on chat_icon_container are reported as child clicks in any row whose layout
        // contains that view.
        addChildClickViewIds(R.id.chat_icon_container)
    }

    /**
     * A null keyword is stored as an empty string. Rows that are already bound keep their old
     * content until they are bound again.
     */
    fun setKeyword(keyword:String?){
        mKeyword = keyword?:""
    }

    /**
     * Item casts assume each item's class matches its row type. For example, a GROUP_ITEM row must
     * hold a GroupInfo, or the cast throws ClassCastException. Types with no branch are only
     * logged.
     */
    override fun convert(helper: BaseViewHolder, item: ItemSortable) {
        when (helper.itemViewType) {
            ENTITY_ITEM -> convertEntity(helper,item)
            PUBACC_HEADER ->
                helper.setText(R.id.tv_header, context.getString(R.string.category_pubacc))

            PUBACC_ITEM -> convertPubacc(context,mKeyword,helper, item as PubaccInfo)

            PUBACC_MORE ->
                convertMore(helper,context.getString(R.string.search_more_pubacc))

            GROUP_HEADER ->
                helper.setText(R.id.tv_header, context.getString(R.string.category_group))

            GROUP_ITEM -> convertGroup(context,mKeyword,helper, item as GroupInfo)

            GROUP_MORE ->
                convertMore(helper,context.getString(R.string.search_more_group))

            CHAT_HEADER ->
                helper.setText(R.id.tv_header, context.getString(R.string.category_chat))

            CHAT_ITEM -> convertChat(context,mKeyword,helper, item as ChatInfo)

            CHAT_MORE ->
                convertMore(helper,context.getString(R.string.search_more_chat_history))

            CONTACT_HEADER ->
                helper.setText(R.id.tv_header, context.getString(R.string.category_contacts))

            CONTACT_ITEM -> convertContact(context,mKeyword,helper, item as ContactInfo)

            NEWS_HEADER ->
                helper.setText(R.id.tv_header, context.getString(R.string.ehare_news_bar))

            // News items are passed on without a cast, because the converter takes the base item
            // type.
            NEWS_ITEM ->
                convertNewsItem(context, helper, item)

            CONTACT_MORE ->
                convertMore(helper,context.getString(R.string.search_more_contact))

            DOC_HEADER ->
                helper.setText(R.id.tv_header, context.getString(R.string.category_document))

            DOC_ITEM ->
                convertDocItem(context,helper,item as DocumentInfo)

            // The document, content and support more rows show the generic view-more text, while
            // the other categories name their category in the more row.
            DOC_MORE ->
                helper.setText(R.id.tv_search_more,context.getString(R.string.view_more))

            CONTENT_HEADER ->
                helper.setText(R.id.tv_header, context.getString(R.string.category_contents))

            CONTENT_ITEM ->
                convertContent(context,helper,item as ContentInfo)

            CONTENT_MORE ->
                helper.setText(R.id.tv_search_more,context.getString(R.string.view_more))

            NEWS_MORE->
                convertMore(helper,context.getString(R.string.search_more_news))

            SUPPORT_HEADER->
                helper.setText(R.id.tv_header, context.getString(R.string.category_support))

            SUPPORT_ITEM ->
                convertSupport(context,helper,item as SupportInfo)

            SUPPORT_MORE->
                helper.setText(R.id.tv_search_more,context.getString(R.string.view_more))

            // Space rows set nothing, so they show their layouts as inflated.
            SPACE_HEADER->{}

            SPACE_ITEM->{}

            SPACE_MORE->{}

            RESULT_MORE -> convertResultMore(context,mKeyword,helper)


            else -> Log.d(javaClass.simpleName, "itemViewType---->${helper.itemViewType}")
        }
    }

    /**
     * 实体标签
     */
    private fun convertEntity(helper: BaseViewHolder,item: ItemSortable){
        // Throws ClassCastException if an ENTITY_ITEM row holds anything other than an EntityInfo.
        val entityInfo = item as EntityInfo
        helper.setText(R.id.name, entityInfo.title)
        helper.setText(R.id.lab, entityInfo.subtitle)
        helper.setText(R.id.desc, entityInfo.introduction)
        // For COMMON, RN and SPACE links, viewMore is made invisible but keeps its space, and
        // tv_search_more gets the link name. Any other non-null link type removes viewMore from
        // the layout entirely (gone).
        when(entityInfo.link?.type){
            LinkType.COMMON,LinkType.RN,LinkType.SPACE -> {
                helper.setVisible(R.id.viewMore,false)
                helper.setText(R.id.tv_search_more,entityInfo.link?.name)
            }
            // no link or no link type: leave the view as it is
            null -> {}
            else -> helper.setGone(R.id.viewMore,true)
        }
    }

    /**
     * Used by the categories whose more row names the category it expands.
     */
    private fun convertMore(helper: BaseViewHolder, desc: String) {
        helper.setText(R.id.tv_search_more, desc)
    }


}
