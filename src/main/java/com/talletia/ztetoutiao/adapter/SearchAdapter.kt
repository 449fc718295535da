/*
 * Binds search-result news items to list rows, picking a row layout from the item's type and
 * filling title, summary, thumbnail, source, read count and publish time in convert. Title and
 * summary are hidden when empty and otherwise rendered from HTML. Their colours depend on whether
 * the item was read. Only the first image URL is loaded, with rounded corners, and the load-more
 * module lets the list page in more results.
 */
package com.talletia.ztetoutiao.adapter

import android.text.Html
import android.text.TextUtils
import android.widget.ImageView

import cn.com.talletia.android.glide.GlideOptions
import cn.com.talletia.android.glide.GlideUtils

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talletia.ztetoutiao.R
import com.talletia.ztetoutiao.model.NewsItemInfo
import com.talletia.ztetoutiao.source.http.ImageType
import com.talletia.ztetoutiao.utils.RoundedCornersTransformation
import com.talletia.ztetoutiao.utils.dateToStamp
import com.talletia.ztetoutiao.utils.dp2px

class SearchAdapter: BaseMultiItemQuickAdapter<NewsItemInfo, BaseViewHolder>(),
    LoadMoreModule {

    /**
     * Only TYPE_HAS_NO_IMAGE gets its own layout; the other six types share
     * layout_search_list_item, so differences between them come only from what convert does with
     * each item.
     */
    init {
        addItemType(TYPE_HAS_NO_IMAGE, R.layout.layout_search_has_no_image)
        addItemType(TYPE_HAS_ONE_IMAGE, R.layout.layout_search_list_item)
        addItemType(TYPE_HAS_THREE_IMAGE, R.layout.layout_search_list_item)
        addItemType(TYPE_HAS_VIDEO, R.layout.layout_search_list_item)
        addItemType(TYPE_HAS_AD_IMAGE, R.layout.layout_search_list_item)
        addItemType(TYPE_HAS_MULTI_IMAGE, R.layout.layout_search_list_item)
        addItemType(TYPE_HAS_THREE_LINE, R.layout.layout_search_list_item)
    }

    override fun convert(helper: BaseViewHolder, item: NewsItemInfo) {
        // Null or empty titles hide the view instead of leaving a blank line; otherwise the title
        // is parsed as HTML so markup in it shows as styled text.
        if (TextUtils.isEmpty(item.title)) {
            helper.setGone(R.id.title, true)
        } else {
            helper.setGone(R.id.title, false)
            helper.setText(R.id.title, Html.fromHtml(item.title))
        }
        //根据是否已读，设置标题和摘要的颜色
        item.haveRead?.takeIf { it }?.apply {
            // A haveRead of true greys title and content; null and false give them the layout's
            // unread colours, so a reused row does not keep the read colour.
            helper.setTextColorRes(R.id.title,R.color.text_source_color).setTextColorRes(R.id.content,R.color.text_source_color)
        } ?: helper.setTextColorRes(R.id.title,R.color.title_text_color).setTextColor(R.id.content,0xFF666666.toInt())
        if (TextUtils.isEmpty(item.content)) {
            helper.setGone(R.id.content, true)
        } else {
            helper.setGone(R.id.content, false)
            helper.setText(R.id.content, Html.fromHtml(item.content))
        }
        // An empty image list hides image1 unless imageType is PIC_NONE, in which case the view's
        // visibility is left as the layout or a previous binding set it.
        item.image?.takeIf { it.isEmpty() }?.apply {
            if(item.imageType != ImageType.PIC_NONE) helper.setGone(R.id.image1, true)
        }
        item.image?.takeIf { it.isNotEmpty() }?.apply {
            if(item.imageType != ImageType.PIC_NONE) {
                helper.setGone(R.id.image1, false)
                val view = helper.getView<ImageView>(R.id.image1)
                // Only index 0 is loaded, even for multi-image types; the corner radius is 5 dp
                // converted to pixels by dp2px for the current context.
                GlideUtils.loadImage(context, item.image!!.get(0), view, GlideOptions.Builder().transform(
                    RoundedCornersTransformation(
                        context,
                        dp2px(context, 5f).toInt()
                    )
                ).build())
            }
        }

        helper.setText(R.id.source, item.source)
        // The read-count text is built by the item itself from the adapter's context.
        helper.setText(R.id.scanNum,item.getReadString( context))
        // pushTime shows pubTime when it is non-null and is cleared otherwise.
        item.pubTime?.apply {
            helper.setText(R.id.pushTime, dateToStamp(this, context))
        } ?: helper.setText(R.id.pushTime, "")
    }
}
