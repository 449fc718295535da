/*
 * Binds news list rows to one of seven layouts chosen by each item's itemType value, which
 * BaseMultiItemQuickAdapter maps to a layout through the addItemType calls in init. convert
 * dispatches on the holder's view type to a per-layout method. That method fills the title,
 * source, read count, publish time and images, and then convert applies the shared pinned-badge
 * step. Images are loaded through GlideUtils with a rounded-corner transform of 5 dp. The title
 * colour switches between two colour resources according to the haveRead flag. LoadMoreModule adds
 * the library's load-more support to the list.
 */
package com.talletia.ztetoutiao.adapter

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import cn.com.talletia.android.glide.GlideOptions
import cn.com.talletia.android.glide.GlideUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talletia.ztetoutiao.R
import com.talletia.ztetoutiao.model.NewsItemInfo
import com.talletia.ztetoutiao.utils.RoundedCornersTransformation
import com.talletia.ztetoutiao.utils.dateToStamp
import com.talletia.ztetoutiao.utils.dp2px

/**
 * These are view-type ids. Each one must match an addItemType registration in init and the
 * itemType values the items carry, because a value with no registration has no layout to inflate.
 */
const val TYPE_HAS_AD_IMAGE = 5 //广告样式
const val TYPE_HAS_MULTI_IMAGE = 6 //多图展示样式
const val TYPE_HAS_NO_IMAGE = 1 //无图样式
const val TYPE_HAS_ONE_IMAGE = 2 //单图样式
const val TYPE_HAS_THREE_IMAGE = 3 //三图样式
const val TYPE_HAS_VIDEO = 4 //视频图样式
const val TYPE_HAS_THREE_LINE = 7 //单图三行样式

/**
 * 新闻分类页面适配器
 */
class CategoryAdapter :
    BaseMultiItemQuickAdapter<NewsItemInfo, BaseViewHolder>(null), LoadMoreModule {

    /**
     * Registers one layout per type. Each layout must contain every view id its convert method
     * looks up, since getView expects the view to exist.
     */
    init {
        addItemType(TYPE_HAS_NO_IMAGE, R.layout.layout_news_type_no_image)
        addItemType(TYPE_HAS_ONE_IMAGE, R.layout.layout_news_type_one_image)
        addItemType(TYPE_HAS_THREE_IMAGE, R.layout.layout_news_type_three_image)
        addItemType(TYPE_HAS_VIDEO, R.layout.layout_news_type_video)
        addItemType(TYPE_HAS_AD_IMAGE, R.layout.layout_news_type_ad_image)
        addItemType(TYPE_HAS_MULTI_IMAGE, R.layout.layout_news_type_muilti_image)
        addItemType(TYPE_HAS_THREE_LINE, R.layout.layout_one_image_three_lines)
    }

    override fun convert(helper: BaseViewHolder, item: NewsItemInfo) {
        // Exactly one branch runs per row. A view type outside the seven constants skips
        // type-specific binding but still reaches the badge step below.
        when (helper.itemViewType) {
            TYPE_HAS_NO_IMAGE -> convertHasNoImageContent(helper, item)
            TYPE_HAS_ONE_IMAGE -> convertHasOneImageContent(helper, item)
            TYPE_HAS_THREE_IMAGE -> convertHasThreeImageContent(helper, item)
            TYPE_HAS_VIDEO -> convertHasVideoImageContent(helper, item)
            TYPE_HAS_AD_IMAGE -> convertHasAdImageContent(helper, item)
            TYPE_HAS_MULTI_IMAGE -> convertMultiImageContent(helper, item)
            TYPE_HAS_THREE_LINE -> convertHasThreeLine(helper, item)
        }
        // This runs after the type-specific binding, so it has the last word on the setTop badge,
        // including over the video method's setVisible call. A non-null isTop requires the row's
        // layout to contain setTop. A shown badge gets a 6 dp right margin and a hidden one gets
        // 0, so the next view sits flush when the badge is gone. A null isTop leaves the badge and
        // its margin as the reused view had them.
        if (item.isTop != null) {
            var view = helper.getView<View>(R.id.setTop)
            // The cast assumes the parent of setTop gives it margin layout params.
            val params: ViewGroup.MarginLayoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
            if (item.isTop!!) {
                view.visibility = View.VISIBLE
                params.rightMargin = dp2px(context, 6F).toInt()
            } else {
                view.visibility = View.GONE
                params.rightMargin = dp2px(context, 0F).toInt()

            }
            // Reassigning layoutParams requests a new layout so the changed margin takes effect.
            view.layoutParams = params
        }
    }

    /**
     * Fills the single-image three-line layout: only the first URL in image is shown, in image1.
     * The title text and colour are set only when haveRead is non-null.
     */
    private fun convertHasThreeLine(
        helper: BaseViewHolder,
        item: NewsItemInfo
    ) {
        helper.setText(R.id.source, item.source)
        helper.setText(R.id.scanNum, item.getReadString(context))
        // When pubTime is null, the pushTime text is left as it was.
        if (item.pubTime != null) {
            helper.setText(R.id.pushTime, dateToStamp(item.pubTime!!, context))
        }
        // A null or empty image list skips loading, so image1 keeps whatever it showed before.
        if (item.image != null && item.image.isNotEmpty()) {
            var image3 = helper.getView<ImageView>(R.id.image1)
            GlideUtils.loadImage(
                context,
                item.image[0],
                image3,
                GlideOptions.Builder().transform(
                    RoundedCornersTransformation(
                        context,
                        dp2px(context, 5F).toInt()
                    )
                ).build()
            )
        }

        // When haveRead is null, neither the title text nor its colour is set for this layout,
        // unlike the no-image layout, which always sets the title text.
        if (item.haveRead != null) {
            if (item.haveRead!!) {
                helper.setTextColorRes(R.id.title, R.color.text_source_color) //text_source_color
                helper.setText(R.id.title, item.title)
            } else {
                helper.setText(R.id.title, item.title)
                helper.setTextColorRes(R.id.title, R.color.title_text_color)
            }
        }

    }

    /**
     * Text-only row: the title text is always set, and its colour follows haveRead as in the other
     * layouts.
     */
    private fun convertHasNoImageContent(helper: BaseViewHolder, item: NewsItemInfo) {
        helper.setText(R.id.title, item.title)
        helper.setText(R.id.source, item.source)
        helper.setText(R.id.scanNum, item.getReadString(context))
        if (item.pubTime != null) {
            helper.setText(R.id.pushTime, dateToStamp(item.pubTime!!, context))
        }

        // Both branches set the title colour, so a reused row never keeps the read colour.
        if (item.haveRead != null) {
            if (item.haveRead!!) {
                helper.setTextColorRes(R.id.title, R.color.text_source_color)
            } else {
                helper.setTextColorRes(R.id.title, R.color.title_text_color)
            }
        }

    }

    /**
     * Same binding as the three-line layout with a different layout resource: the first image goes
     * into image1, and the title is set only when haveRead is known.
     */
    private fun convertHasOneImageContent(helper: BaseViewHolder, item: NewsItemInfo) {
        helper.setText(R.id.source, item.source)
        helper.setText(R.id.scanNum, item.getReadString(context))
        if (item.pubTime != null) {
            helper.setText(R.id.pushTime, dateToStamp(item.pubTime!!, context))
        }
        if (item.image != null && item.image.isNotEmpty()) {
            var imageView = helper.getView<ImageView>(R.id.image1)
            GlideUtils.loadImage(
                context,
                item.image[0],
                imageView,
                GlideOptions.Builder().transform(
                    RoundedCornersTransformation(
                        context,
                        dp2px(context, 5F).toInt()
                    )
                ).build()
            )
        }


        if (item.haveRead != null) {
            if (item.haveRead!!) {
                helper.setTextColorRes(R.id.title, R.color.text_source_color)
                helper.setText(R.id.title, item.title)
            } else {
                helper.setText(R.id.title, item.title)
                helper.setTextColorRes(R.id.title, R.color.title_text_color)
            }
        }


    }

    /**
     * Multi-image row: shows only the first picture, in adImage, plus a count of all pictures in
     * picNum.
     */
    private fun convertMultiImageContent(helper: BaseViewHolder, item: NewsItemInfo) {
        // The title is shown only for a non-empty title; an empty one hides it, so a reused row
        // shows no earlier title.
        if (item.title != null && item.title.isNotEmpty()) {
            helper.getView<View>(R.id.title).visibility = View.VISIBLE
            helper.setText(R.id.title, item.title)
            if (item.haveRead != null) {
                if (item.haveRead!!) {
                    helper.setTextColorRes(R.id.title, R.color.text_source_color)
                } else {
                    helper.setTextColorRes(R.id.title, R.color.title_text_color)
                }
            }
        } else {
            // setGone(id, true) hides the title. The VISIBLE call above restores it when a reused
            // row gets a title again.
            helper.setGone(R.id.title, true)
        }

        helper.setText(R.id.source, item.source)
        helper.setText(R.id.scanNum, item.getReadString(context))
        if (item.pubTime != null) {
            helper.setText(R.id.pushTime, dateToStamp(item.pubTime!!, context))
        }
        if (item.image != null && item.image.isNotEmpty()) {
            // The image count is the format argument; for example, a list of 4 URLs passes 4 into
            // the zte_news_item_multi_images string.
            helper.setText(
                R.id.picNum,
                String.format(context.getString(R.string.zte_news_item_multi_images), item.image.size)
            )

            var image3 = helper.getView<ImageView>(R.id.adImage)

            GlideUtils.loadImage(
                context,
                item.image[0],
                image3,
                GlideOptions.Builder().transform(
                    RoundedCornersTransformation(context, dp2px(context, 5F).toInt())
                ).build()
            )
        }


    }

    //广告展示样式
    private fun convertHasAdImageContent(helper: BaseViewHolder, item: NewsItemInfo) {
        // The ad row uses the same title show/hide rule as the multi-image row and loads only the
        // first image into adImage, but it sets no picture count.
        if (item.title != null && item.title.isNotEmpty()) {
            helper.getView<View>(R.id.title).visibility = View.VISIBLE
            helper.setText(R.id.title, item.title)
            if (item.haveRead != null) {
                if (item.haveRead!!) {
                    helper.setTextColorRes(R.id.title, R.color.text_source_color)
                } else {
                    helper.setTextColorRes(R.id.title, R.color.title_text_color)
                }
            }
        } else {
            helper.setGone(R.id.title, true)
        }
        helper.setText(R.id.source, item.source)
        helper.setText(R.id.scanNum, item.getReadString(context))
        if (item.pubTime != null) {
            helper.setText(R.id.pushTime, dateToStamp(item.pubTime!!, context))
        }
        if (item.image != null && item.image.isNotEmpty()) {
            var image3 = helper.getView<ImageView>(R.id.adImage)

            GlideUtils.loadImage(
                context,
                item.image[0],
                image3,
                GlideOptions.Builder().transform(
                    RoundedCornersTransformation(context, dp2px(context, 5F).toInt())
                ).build()
            )
        }
    }

    //视频展示样式
    private fun convertHasVideoImageContent(helper: BaseViewHolder, item: NewsItemInfo) {
        // Video row: the title, source, read count and time are always set. The thumbnail,
        // duration, play icon, badge and title colour are bound only when videoUrl is non-null.
        helper.setText(R.id.title, item.title)
        helper.setText(R.id.source, item.source)
        helper.setText(R.id.scanNum, item.getReadString(context))
        if (item.pubTime != null) {
            helper.setText(R.id.pushTime, dateToStamp(item.pubTime!!, context))
        }

        // The duration is hidden up front so a row without videoUrl never shows a reused duration.
        // The block below shows it again when there is text.
        helper.getView<View>(R.id.videoTime).visibility = View.GONE

        if (item.videoUrl != null) {
            var imageView = helper.getView<ImageView>(R.id.image1)

            if (item.videoImage != null) {
                GlideUtils.loadImage(
                    context,
                    item.videoImage,
                    imageView,
                    GlideOptions.Builder().transform(
                        RoundedCornersTransformation(
                            context,
                            dp2px(context, 5F).toInt()
                        )
                    ).build()
                )
            }

            // TextUtils.isEmpty treats null and an empty string alike, so either one hides the
            // duration.
            if (TextUtils.isEmpty(item.videoTime)) {
                helper.setGone(R.id.videoTime, true)
            } else {
                helper.getView<View>(R.id.videoTime).visibility = View.VISIBLE
                helper.setText(R.id.videoTime, item.videoTime)
            }

            // The play icon is set from a drawable resource on every bind of a video row that has
            // a videoUrl.
            helper.setImageResource(R.id.iconPlayerImage, R.drawable.icon_video_play_image)

            // setVisible hides with INVISIBLE, so with a null isTop the badge keeps its space.
            // When isTop is non-null, the badge step in convert overrides this.
            helper.setVisible(R.id.setTop, item.isTop ?: false)

            if (item.haveRead != null) {
                if (item.haveRead!!) {
                    helper.setTextColorRes(R.id.title, R.color.text_source_color)
                } else {
                    helper.setTextColorRes(R.id.title, R.color.title_text_color)
                }
            }
        }
    }

    private fun convertHasThreeImageContent(helper: BaseViewHolder, item: NewsItemInfo) {
        helper.setText(R.id.title, item.title)
        helper.setText(R.id.source, item.source)
        helper.setText(R.id.scanNum, item.getReadString(context))
        if (item.pubTime != null) {
            helper.setText(R.id.pushTime, dateToStamp(item.pubTime!!, context))
        }
        // All three images load only when at least three URLs exist. With 4 URLs the fourth is
        // ignored; with 2, none are loaded and the views keep their previous content.
        if (item.image != null && item.image.isNotEmpty() && item.image.size >= 3) {
            var image1 = helper.getView<ImageView>(R.id.image1)
            var image2 = helper.getView<ImageView>(R.id.image2)
            var image3 = helper.getView<ImageView>(R.id.image3)



            GlideUtils.loadImage(
                context,
                item.image[0],
                image1,
                GlideOptions.Builder().transform(
                    RoundedCornersTransformation(
                        context,
                        dp2px(context, 5F).toInt()
                    )
                ).build()
            )

            GlideUtils.loadImage(
                context,
                item.image[1],
                image2,
                GlideOptions.Builder().transform(
                    RoundedCornersTransformation(
                        context,
                        dp2px(context, 5F).toInt()
                    )
                ).build()
            )

            GlideUtils.loadImage(
                context,
                item.image[2],
                image3,
                GlideOptions.Builder().transform(
                    RoundedCornersTransformation(
                        context,
                        dp2px(context, 5F).toInt()
                    )
                ).build()
            )

        }

        if (item.haveRead != null) {
            if (item.haveRead!!) {
                helper.setTextColorRes(R.id.title, R.color.text_source_color)
            } else {
                helper.setTextColorRes(R.id.title, R.color.title_text_color)
            }
        }


    }


}
