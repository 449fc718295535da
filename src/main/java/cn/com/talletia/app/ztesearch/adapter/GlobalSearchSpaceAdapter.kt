/*
 * Binds contact, document and content search results, each as a header, item rows and a more row.
 * The constructor maps row types to layouts, and convert dispatches on the holder's view type.
 * Every more row here gets its own category text. The keyword only reaches contact rows, and types
 * with no branch are left unbound without logging.
 */
package cn.com.talletia.app.ztesearch.adapter

import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.bean.ContactInfo
import cn.com.talletia.app.ztesearch.bean.ContentInfo
import cn.com.talletia.app.ztesearch.bean.DocumentInfo
import cn.com.talletia.app.ztesearch.bean.ItemSortable
import cn.com.talletia.app.ztesearch.utils.convertContact
import cn.com.talletia.app.ztesearch.utils.convertContent
import cn.com.talletia.app.ztesearch.utils.convertDocItem
import cn.com.talletia.app.ztesearch.utils.CONTACT_HEADER
import cn.com.talletia.app.ztesearch.utils.CONTACT_ITEM
import cn.com.talletia.app.ztesearch.utils.CONTACT_MORE
import cn.com.talletia.app.ztesearch.utils.CONTENT_HEADER
import cn.com.talletia.app.ztesearch.utils.CONTENT_ITEM
import cn.com.talletia.app.ztesearch.utils.CONTENT_MORE
import cn.com.talletia.app.ztesearch.utils.DOC_HEADER
import cn.com.talletia.app.ztesearch.utils.DOC_ITEM
import cn.com.talletia.app.ztesearch.utils.DOC_MORE

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class GlobalSearchSpaceAdapter : BaseMultiItemQuickAdapter<ItemSortable, BaseViewHolder>() {
    /**
     * Only non-null values are ever assigned. Contact binding still substitutes an empty string
     * for null.
     */
    private var mKeyword: String? = ""
    init {
        // 联系人
        addItemType(CONTACT_HEADER,R.layout.layout_search_item_header)
        addItemType(CONTACT_ITEM,R.layout.item_search_contact)
        addItemType(CONTACT_MORE,R.layout.layout_item_search_more)
        //文件
        addItemType(DOC_HEADER,R.layout.layout_search_item_header)
        addItemType(DOC_ITEM,R.layout.item_search_document)
        addItemType(DOC_MORE,R.layout.layout_item_search_more)
        //空间内容
        addItemType(CONTENT_HEADER,R.layout.layout_search_item_header)
        addItemType(CONTENT_ITEM,R.layout.layout_item_search_content)
        addItemType(CONTENT_MORE,R.layout.layout_item_search_more)

        // Taps on chat_icon_container are reported as child clicks in any row whose layout has
        // that view.
        addChildClickViewIds(R.id.chat_icon_container)
    }

    fun setKeyword(keyword:String){
        mKeyword = keyword
    }

    /**
     * Casts assume item classes match row types. For example, a CONTACT_ITEM row must hold a
     * ContactInfo, or the cast throws ClassCastException.
     */
    override fun convert(helper: BaseViewHolder, item: ItemSortable) {
        when(helper.itemViewType){
            CONTACT_HEADER ->
                helper.setText(R.id.tv_header, context.getString(R.string.category_contacts))

            CONTACT_ITEM ->
                convertContact(context,mKeyword ?: "",helper, item as ContactInfo)

            CONTACT_MORE ->
                convertMore(helper,context.getString(R.string.search_more_contact))

            DOC_HEADER ->
                helper.setText(R.id.tv_header, context.getString(R.string.category_document))
            //文档
            DOC_ITEM ->
                convertDocItem(context,helper,item as DocumentInfo)

            DOC_MORE ->
                convertMore(helper,context.getString(R.string.search_more_doc))


            //内容
            CONTENT_HEADER ->
                helper.setText(R.id.tv_header, context.getString(R.string.category_contents))

            CONTENT_ITEM ->
                convertContent(context,helper,item as ContentInfo)

            CONTENT_MORE ->
                convertMore(helper,context.getString(R.string.search_more_content))
        }
    }

    /**
     * Shared by all three categories, each of which passes its own more text.
     */
    private fun convertMore(helper: BaseViewHolder, desc:String){
        helper.setText(R.id.tv_search_more,desc)
    }
}
