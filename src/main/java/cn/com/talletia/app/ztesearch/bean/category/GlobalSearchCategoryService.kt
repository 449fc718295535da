/*
 * Category set returned for source 3: the same eleven ids as the IM set, but with SERVICE moved to
 * the front.
 */
package cn.com.talletia.app.ztesearch.bean.category

import android.content.Context

import cn.com.talletia.app.ztesearch.R

enum class GlobalSearchCategoryService(private val mItemId: Int, private val mContent: Int):
        GlobalSearchAllCategory {
    SERVICE(ITEM_SERVICE, R.string.category_app),
    CONTACT(ITEM_CONTACT,R.string.category_contacts),
    GROUP(ITEM_GROUP,R.string.category_group),
    CHAT(ITEM_CHAT,R.string.category_chat),
    PUBACC(ITEM_PUBACC,R.string.category_pubacc),
    SPACE(ITEM_SPACE,R.string.category_space),
    CONTENT(ITEM_CONTENT,R.string.category_contents),
    DOCUMENT(ITEM_DOCUMENT,R.string.category_document),
    NES(ITEM_NEWS,R.string.news),
    /**
     * Carries 0 in place of a resource, so getContent gives "" for it.
     */
    EMPTY(ITEM_EMPTY,0),
    SUPPORT(ITEM_SUPPORT,R.string.category_support); //支持站点

    override fun getItemId()=mItemId

    /**
     * Returns "" for the 0 label without any lookup. Other entries use getString, or give null
     * when context is null.
     */
    override fun getContent(context: Context?) = if(0==mContent) "" else context?.getString(mContent)
}
