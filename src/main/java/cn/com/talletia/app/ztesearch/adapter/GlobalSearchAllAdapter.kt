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

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Multi-type adapter for the combined result list. Most categories use a header type, a result-row
 * type and a "more" footer type. The item's itemType picks both the layout and the branch in
 * convert.
 */
class GlobalSearchAllAdapter : BaseMultiItemQuickAdapter<ItemSortable, BaseViewHolder>() {
    /**
     * Read at bind time, so rows already on screen keep the old highlight until they are bound
     * again. Call setKeyword before the data is refreshed.
     */
    private var mKeyword: String = ""

    init {
       //实体
        addItemType(0,R.layout.layout_item_entity)
        //公众号
        addItemType(19,R.layout.layout_search_item_header)
        addItemType(20,R.layout.item_search_group)
        addItemType(21,R.layout.layout_item_search_more)
        //群聊
        addItemType(13,R.layout.layout_search_item_header)
        addItemType(14,R.layout.item_search_group)
        addItemType(15,R.layout.layout_item_search_more)
        //会话
        addItemType(16,R.layout.layout_search_item_header)
        addItemType(17,R.layout.item_search_chat)
        addItemType(18,R.layout.layout_item_search_more)
        // 联系人
        addItemType(1,R.layout.layout_search_item_header)
        addItemType(2,R.layout.item_search_contact)
        addItemType(3,R.layout.layout_item_search_more)
        //易话快讯
        addItemType(28,R.layout.layout_search_item_header)
        addItemType(29,R.layout.item_search_news)
        addItemType(30,R.layout.layout_item_search_more)
        //文档
        addItemType(7,R.layout.layout_search_item_header)
        addItemType(8,R.layout.item_search_document)
        addItemType(9,R.layout.layout_item_search_more)
        //内容
        addItemType(4,R.layout.layout_search_item_header)
        addItemType(5,R.layout.layout_item_search_content)
        addItemType(6,R.layout.layout_item_search_more)
        //易话快讯
        addItemType(28,R.layout.search_more_news_header_interval)
        addItemType(29,R.layout.item_search_news)
        addItemType(30,R.layout.layout_item_search_more)
        // 支持
        addItemType(25,R.layout.layout_search_item_header)
        addItemType(26,R.layout.layout_item_search_support)
        addItemType(27,R.layout.layout_item_search_more)
        //空间
        addItemType(32,R.layout.layout_search_item_header)
        addItemType(33,R.layout.layout_item_search_space)
        addItemType(34,R.layout.layout_item_search_more)

        // Type 31 is a single extra row with no header or footer, and it is bound from the keyword
        // rather than from an item.
        addItemType(31,R.layout.item_search_secondary)
        // Taps on chat_icon_container in any row reach the adapter's child-click listener instead
        // of its item-click listener.
        addChildClickViewIds(R.id.chat_icon_container)
    }

    fun setKeyword(keyword:String?){
        // Null is stored as an empty string so the convert helpers always receive a non-null
        // keyword.
        mKeyword = keyword?:""
    }

    /**
     * Each cast assumes the item's class matches its view type, for example type 20 must be
     * PubaccInfo. A mismatch throws ClassCastException while binding.
     */
    override fun convert(helper: BaseViewHolder, item: ItemSortable) {
        when (helper.itemViewType) {
            0 -> convertEntity(helper,item)
            19 ->
                helper.setText(R.id.tv_header, context.getString(R.string.category_pubacc))

            20 -> convertPubacc(context,mKeyword,helper, item as PubaccInfo)

            21 ->
                convertMore(helper,context.getString(R.string.search_more_pubacc))

            13 ->
                helper.setText(R.id.tv_header, context.getString(R.string.category_group))

            14 -> convertGroup(context,mKeyword,helper, item as GroupInfo)

            15 ->
                convertMore(helper,context.getString(R.string.search_more_group))

            16 ->
                helper.setText(R.id.tv_header, context.getString(R.string.category_chat))

            17 -> convertChat(context,mKeyword,helper, item as ChatInfo)

            18 ->
                convertMore(helper,context.getString(R.string.search_more_chat_history))

            1 ->
                helper.setText(R.id.tv_header, context.getString(R.string.category_contacts))

            2 -> convertContact(context,mKeyword,helper, item as ContactInfo)

            28 ->
                helper.setText(R.id.tv_header, context.getString(R.string.ehare_news_bar))

            29 ->
                convertNewsItem(context, helper, item)

            3 ->
                convertMore(helper,context.getString(R.string.search_more_contact))

            7 ->
                helper.setText(R.id.tv_header, context.getString(R.string.category_document))

            8 ->
                convertDocItem(context,helper,item as DocumentInfo)

            // Document, content and support footers show the generic view_more text, while the
            // other categories show category-specific text.
            9 ->
                helper.setText(R.id.tv_search_more,context.getString(R.string.view_more))

            4 ->
                helper.setText(R.id.tv_header, context.getString(R.string.category_contents))

            5 ->
                convertContent(context,helper,item as ContentInfo)

            6 ->
                helper.setText(R.id.tv_search_more,context.getString(R.string.view_more))

            30->
                convertMore(helper,context.getString(R.string.search_more_news))

            25->
                helper.setText(R.id.tv_header, context.getString(R.string.category_support))

            26 ->
                convertSupport(context,helper,item as SupportInfo)

            27->
                helper.setText(R.id.tv_search_more,context.getString(R.string.view_more))

            32->{}

            33->{}

            34->{}

            31 -> convertResultMore(context,mKeyword,helper)


            else -> Log.d(javaClass.simpleName, "itemViewType---->${helper.itemViewType}")
        }
    }

    /**
     * 实体标签
     */
    private fun convertEntity(helper: BaseViewHolder,item: ItemSortable){
        // Only type 0 rows reach this method, and an item that is not an EntityInfo throws here.
        val entityInfo = item as EntityInfo
        helper.setText(R.id.name, entityInfo.title)
        helper.setText(R.id.lab, entityInfo.subtitle)
        helper.setText(R.id.desc, entityInfo.introduction)
        // COMMON, RN and SPACE links make viewMore invisible, so it still takes space, and put the
        // link name into tv_search_more. Any other non-null type removes viewMore from the layout.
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

    private fun convertMore(helper: BaseViewHolder, desc: String) {
        helper.setText(R.id.tv_search_more, desc)
    }


}
