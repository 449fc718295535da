/*
 * Gives the further search categories, pairing item ids with label resources.
 */
package cn.com.talletia.app.ztesearch.bean.category

import android.content.Context

import cn.com.talletia.app.ztesearch.R

enum class GlobalMoreCatetory(private val mItemId: Int, private val mContent: Int) : GlobalSearchAllCategory {
    CONTENT(ITEM_CONTENT,R.string.category_contents),
    DOCUMENT(ITEM_DOCUMENT,R.string.category_document),
    SUPPORT(ITEM_SUPPORT, R.string.support_knowledge_base), //支持站点
    /**
     * NEWS shares ITEM_NEWS with ESHARE in GlobalCatetory.
     */
    NEWS(ITEM_NEWS,R.string.news);

    override fun getItemId()=mItemId

    override fun getContent(context: Context?) = context?.getString(mContent)
}
