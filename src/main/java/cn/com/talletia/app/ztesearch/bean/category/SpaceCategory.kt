/*
 * Holds three categories with ids and labels; getCateogryConfig never returns this set.
 */
package cn.com.talletia.app.ztesearch.bean.category

import android.content.Context

import cn.com.talletia.app.ztesearch.R

enum class SpaceCategory(private val mItemId: Int, private val mContent: Int)  : GlobalSearchAllCategory{

    CONTACT(ITEM_CONTACT, R.string.category_contacts),
    CONTENT(ITEM_CONTENT, R.string.category_contents),
    DOCUMENT(ITEM_DOCUMENT, R.string.category_document);

    override fun getItemId()=mItemId

    /**
     * Does not check for 0, since every entry has a real resource.
     */
    override fun getContent(context: Context?) = context?.getString(mContent)

}
