package cn.com.talletia.app.ztesearch.adapter

import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.bean.ContactInfo
import cn.com.talletia.app.ztesearch.bean.ContentInfo
import cn.com.talletia.app.ztesearch.bean.DocumentInfo
import cn.com.talletia.app.ztesearch.bean.ItemSortable
import cn.com.talletia.app.ztesearch.utils.convertContact
import cn.com.talletia.app.ztesearch.utils.convertContent
import cn.com.talletia.app.ztesearch.utils.convertDocItem

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Adapter for results inside a space: contacts, documents and contents, using the same type ids as
 * the combined list.
 */
class GlobalSearchSpaceAdapter : BaseMultiItemQuickAdapter<ItemSortable, BaseViewHolder>() {
    /**
     * Read at bind time, so setKeyword must run before the data is refreshed for contact rows to
     * highlight the current keyword.
     */
    private var mKeyword: String? = ""
    init {
        // 联系人
        addItemType(1,R.layout.layout_search_item_header)
        addItemType(2,R.layout.item_search_contact)
        addItemType(3,R.layout.layout_item_search_more)
        //文件
        addItemType(7,R.layout.layout_search_item_header)
        addItemType(8,R.layout.item_search_document)
        addItemType(9,R.layout.layout_item_search_more)
        //空间内容
        addItemType(4,R.layout.layout_search_item_header)
        addItemType(5,R.layout.layout_item_search_content)
        addItemType(6,R.layout.layout_item_search_more)

        addChildClickViewIds(R.id.chat_icon_container)
    }

    fun setKeyword(keyword:String){
        mKeyword = keyword
    }

    override fun convert(helper: BaseViewHolder, item: ItemSortable) {
        // Unknown types fall through with nothing bound. Each cast assumes the item's class
        // matches its view type and throws otherwise.
        when(helper.itemViewType){
            1 ->
                helper.setText(R.id.tv_header, context.getString(R.string.category_contacts))

            2 ->
                convertContact(context,mKeyword ?: "",helper, item as ContactInfo)

            3 ->
                convertMore(helper,context.getString(R.string.search_more_contact))

            7 ->
                helper.setText(R.id.tv_header, context.getString(R.string.category_document))
            //文档
            8 ->
                convertDocItem(context,helper,item as DocumentInfo)

            // All three footers here use category-specific texts rather than the generic
            // view_more.
            9 ->
                convertMore(helper,context.getString(R.string.search_more_doc))


            //内容
            4 ->
                helper.setText(R.id.tv_header, context.getString(R.string.category_contents))

            5 ->
                convertContent(context,helper,item as ContentInfo)

            6 ->
                convertMore(helper,context.getString(R.string.search_more_content))
        }
    }

    private fun convertMore(helper: BaseViewHolder, desc:String){
        helper.setText(R.id.tv_search_more,desc)
    }
}
