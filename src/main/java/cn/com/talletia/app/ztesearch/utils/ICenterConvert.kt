/*
 * Binds search results to recycler rows held by BaseViewHolder. Each function casts the generic
 * ItemSortable to its concrete bean and highlights the keyword in the title through
 * StringUtils.setKeyWordHighlight, using the highlight colour resource. Icons are loaded through
 * GlideUtils, with a placeholder drawable and an error drawable. The space, space-item and news
 * functions return early on a null item, and a cast throws ClassCastException if the item is
 * another bean type. Rows are recycled, so branches that hide a view have matching branches that
 * show it again, and cleared labels get an empty string.
 */
package cn.com.talletia.app.ztesearch.utils

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat

import cn.com.talletia.android.glide.GlideOptions
import cn.com.talletia.android.glide.GlideUtils
import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.bean.ItemSortable
import cn.com.talletia.app.ztesearch.bean.NewsInfo
import cn.com.talletia.app.ztesearch.bean.ServiceInfo
import cn.com.talletia.app.ztesearch.bean.SpaceInfo
import cn.com.talletia.app.ztesearch.bean.SupportInfo
import cn.com.talletia.framework.data.utils.Languages

import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 *
 * Des：转化工具
 */

fun convertService(helper: BaseViewHolder, item: ItemSortable, keyword: String, context: Context) {
    // The item must be a ServiceInfo; any other ItemSortable throws ClassCastException here.
    val result: ServiceInfo = item as ServiceInfo


    // The title is chName when the app language is Chinese and enName otherwise, trimmed before
    // highlighting.
    val title: CharSequence? =
            StringUtils.trim(if (Languages.isChinese()) result.chName else result.enName)

    val titleBuilder: SpannableString = SpannableString(title)
    // Marks each keyword match in the title with the highlight colour and returns the span that
    // the label shows.
    val keyWords: SpannableString = StringUtils.setKeyWordHighlight(
            titleBuilder,
            keyword,
            ContextCompat.getColor(context, R.color.highlight)
    )
    helper.setText(R.id.tv_service_name, keyWords)

    val imageUrl: String = result.iconUrl
    // The view under this id must be an ImageView, or the cast fails.
    val imageView: ImageView = helper.getView<View>(R.id.iv_service_icon) as ImageView
    // The service icon is circle-cropped with no animation, and icon_head serves as both the
    // placeholder and the error image.
    GlideUtils.loadImage(
            context,
            imageUrl,
            imageView,
            GlideOptions.Builder()
                    .donAnimate()
                    .circleCrop()
                    .errorResId(R.drawable.icon_head)
                    .placeHolderResId(R.drawable.icon_head)
                    .build()
    )

}


/**
 * Fills a space row with name, logo, certification mark, member and page counts, and follow state.
 */
fun convertSpace(helper: BaseViewHolder, item: ItemSortable?, keyword: String, context: Context) {
    if (item == null) {
        return
    }
    val result: SpaceInfo = item as SpaceInfo
    val titleBuilder: SpannableString = SpannableString(result.chName)
    val keyWords: SpannableString = StringUtils.setKeyWordHighlight(
            titleBuilder,
            keyword,
            ContextCompat.getColor(context, R.color.highlight)
    )
    helper.setText(R.id.name, keyWords)

    val imageUrl: String = result.logoIcon
    val imageView: ImageView = helper.getView<View>(R.id.space_icon) as ImageView
    GlideUtils.loadImage(
            context,
            imageUrl,
            imageView,
            GlideOptions.Builder()
                    .placeHolderResId(R.drawable.default_image)
                    .errorResId(R.drawable.jmui_fetch_failed)
                    .build()
    )
    // The certification icon is shown only for certified spaces.
    helper.setVisible(R.id.auth_icon, result.isCertified)
    val memberCount: Int? = result.memberCount


    // Each count label is cleared when its value is null, so a recycled row does not keep
    // the text it last held.
    if (memberCount != null) {
        val count = memberCount.toInt()
        // The count goes into the space_members_count format string; for example, 12 members fills
        // the string's placeholder with "12".
        helper.setText(R.id.membersCountLabel, context.getString(R.string.space_members_count, "$count"))
    } else {
        helper.setText(R.id.membersCountLabel, "")
    }
    val pageCount: String? = result.pageCount

    if (pageCount != null) {
        // pageCount is already a string, so it is passed to the format unchanged.
        helper.setText(R.id.pagesCountLabel, context.getString(R.string.space_pages_count, pageCount))
    } else {
        helper.setText(R.id.pagesCountLabel, "")
    }


    // The follow button text and colour both come from isFollow: one colour literal for followed
    // spaces, another for spaces not followed.
    helper.setText(
            R.id.fav,
            if (result.isFollow) R.string.space_follow_state_yes else R.string.space_follow_state_no
    )
    helper.setTextColor(
            R.id.fav,
            Color.parseColor(if (result.isFollow) "#7C868D" else "#0074D9")
    )
    // The view's selected flag also tracks isFollow, so any state-based drawable on it changes
    // with the follow state.
    helper.getView<View>(R.id.fav).setSelected(result.isFollow)

}


//空间item
fun convertSpaceItem(
        context: Context,
        helper: BaseViewHolder,
        item: ItemSortable?,
        keyword: String
) {
    // A null item leaves the row exactly as it was.
    if (item == null) {
        return
    }
    val result: SpaceInfo = item as SpaceInfo
    // Unlike convertService, the name here is always chName, whatever the app language.
    val title: CharSequence? = StringUtils.trim(result.chName)

    val titleBuilder: SpannableString = SpannableString(title)
    val keyWords: SpannableString = StringUtils.setKeyWordHighlight(
            titleBuilder,
            keyword,
            ContextCompat.getColor(context, R.color.highlight)
    )
    helper.setText(R.id.tv_space_name, keyWords)

    val imageUrl: String = result.logoIcon
    val imageView: ImageView = helper.getView<View>(R.id.iv_space_icon) as ImageView
    // Same loading as the service icon but without circle crop.
    GlideUtils.loadImage(
            context,
            imageUrl,
            imageView,
            GlideOptions.Builder()
                    .donAnimate()
                    .errorResId(R.drawable.icon_head)
                    .placeHolderResId(R.drawable.icon_head)
                    .build()
    )


}

//文档
fun convertNewsItem(context: Context, helper: BaseViewHolder, item: ItemSortable?) {
    if (item == null) {
        return
    }
    val result: NewsInfo = item as NewsInfo


    // TextUtils.isEmpty treats null and "" alike, so the icon is GONE in both cases and frees its
    // layout space; otherwise it is shown again and loaded.
    if (TextUtils.isEmpty(result.iconUrl)) {
        helper.getView<View>(R.id.iv_icon).setVisibility(View.GONE)
    } else {
        helper.setVisible(R.id.iv_icon, true)
        val imageUrl: String? = result.iconUrl
        val imageView: ImageView = helper.getView<View>(R.id.iv_icon) as ImageView
        GlideUtils.loadImage(
                context,
                imageUrl,
                imageView,
                GlideOptions.Builder()
                        .placeHolderResId(R.drawable.default_image)
                        .errorResId(R.drawable.jmui_fetch_failed)
                        .build()
        )
    }
    // NewsInfo builds its own highlighted title from the colour alone; no keyword is passed in
    // here.
    helper.setText(
            R.id.tv_title,
            result.getTitleSpan(ContextCompat.getColor(context, R.color.highlight))
    )

    // Source and publish time come formatted from NewsInfo.
    helper.setText(R.id.tv_source, result.getDisplaySource(context))

    helper.setText(R.id.tv_date, result.getPublishTime())
}


/**
 * 填充Support
 *
 * @param helper
 * @param item
 */
fun convertSupport(context: Context, helper: BaseViewHolder, item: SupportInfo) {
    helper.setText(
            R.id.tv_content_title,
            item.getContentTitleSpan(ContextCompat.getColor(context, R.color.highlight))
    )

    // The preview view is shown only when resolvescheme is non-empty, but what it then displays is
    // the content span, not resolvescheme.
    if (StringUtils.isEmpty(item.resolvescheme)) {
        helper.getView<View>(R.id.preview_text).setVisibility(View.GONE)
    } else {
        helper.setVisible(R.id.preview_text, true)
        helper.setText(
                R.id.preview_text,
                item.getContentSpan(ContextCompat.getColor(context, R.color.highlight))
        )
    }


    val score: CharSequence? = item.score

    // With no score, both score views become INVISIBLE rather than GONE, so the row keeps its
    // layout space.
    if (score == null || (score?.length == 0)) {
        helper.getView<View>(R.id.tvScore).setVisibility(View.INVISIBLE)
        helper.getView<View>(R.id.tvScoreText).setVisibility(View.INVISIBLE)
    } else {
        helper.setVisible(R.id.tvScore, true)
        helper.setVisible(R.id.tvScoreText, true)
        helper.setText(R.id.tvScore, if (TextUtils.isEmpty(item.score)) "0" else item.score)
    }

    // The author line is a highlighted span built by SupportInfo.
    helper.setText(
            R.id.tv_content,
            item.getAuthorSpan(ContextCompat.getColor(context, R.color.highlight))
    )


    // A null trimmed label becomes "" so the content_from_space format always gets a non-null
    // argument.
    val source_support = StringUtils.trim(context.getString(R.string.source_support)) ?: ""
    val srcStr = context.getString(R.string.content_from_space, source_support)

    helper.setText(
            R.id.tv_create_time, srcStr
    )

}
