/*
 * Binds one source filter bucket into a layout_item_filter_source row, showing its value as title
 * and its logo, with no subtitle. On each bind the bucket's selection is recomputed from
 * mCurrentSelect and its row position is saved onto it.
 */
package cn.com.talletia.app.ztesearch.adapter

import android.widget.ImageView
import cn.com.talletia.android.glide.GlideOptions
import cn.com.talletia.android.glide.GlideUtils
import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.bean.FilterBucket
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class FilterSourceAdapter : BaseFilterAdapter(R.layout.layout_item_filter_source) {

    override fun convert(helper: BaseViewHolder, item: FilterBucket) {
        val ivIcon = helper.getView<ImageView>(R.id.iv_filter_icon)
        item.others?.apply {
            // The title is the bucket's raw value, not a display name from others.
            helper.setText(R.id.tv_filter_title, item.value)
            helper.setGone(R.id.tv_filter_subtitle, true)
            GlideUtils.loadImage(
                context,
                this.logoIcon?:"",
                ivIcon,
                GlideOptions.Builder().donAnimate().circleCrop().errorResId(R.drawable.icon_head).placeHolderResId(
                    R.drawable.icon_head).build()
            )
        }
        val ivCheck = helper.getView<ImageView>(R.id.iv_filter_check)
        // Selection is recomputed from membership in mCurrentSelect and stored on the bucket.
        item.isSelected = mCurrentSelect.contains(item)
        // Saves the holder's current RecyclerView adapter position on the bucket; it is updated
        // again each time the row is bound.
        item.position = helper.adapterPosition
        if(item.isSelected) {
            ivCheck.background = context.resources.getDrawable(R.drawable.ic_filter_check)
        } else {
            ivCheck.background = context.resources.getDrawable(R.drawable.ico_chose_checkbox_normal)
        }
    }
}
