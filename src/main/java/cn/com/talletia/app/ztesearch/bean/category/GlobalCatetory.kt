/*
 * Gives one group of search categories, each pairing an item id with a string resource for its
 * label.
 */
package cn.com.talletia.app.ztesearch.bean.category

import android.content.Context

import cn.com.talletia.app.ztesearch.R

enum class GlobalCatetory(private val mItemId: Int, private val mContent: Int)
        : GlobalSearchAllCategory {

    @Suppress("unused")
    CONTACT(ITEM_CONTACT,R.string.category_contacts),
    @Suppress("unused")
    GROUP(ITEM_GROUP,R.string.category_group),
    CHAT(ITEM_CHAT,R.string.category_chat),
    PUBACC(ITEM_PUBACC,R.string.category_pubacc),
    /**
     * ESHARE reuses ITEM_NEWS, so its getItemId is equal to that of the news categories.
     */
    ESHARE(ITEM_NEWS,R.string.category_news_share);

    override fun getItemId(): Int {
        return mItemId
    }

    /**
     * Returns null when context is null.
     */
    override fun getContent(context: Context?) = context?.getString(mContent)
}
