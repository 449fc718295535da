/*
 * Binds one owner filter bucket into a layout_item_filter_source row, showing a title, the
 * department path as subtitle, and a round head icon. Selection is worked out again from
 * mCurrentSelect on each bind and written back onto the bucket.
 */
package cn.com.talletia.app.ztesearch.adapter

import android.widget.ImageView
import cn.com.talletia.android.glide.GlideOptions
import cn.com.talletia.android.glide.GlideUtils
import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.bean.FilterBucket
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class FilterOwnerAdapter : BaseFilterAdapter(R.layout.layout_item_filter_source) {

    override fun convert(helper: BaseViewHolder, item: FilterBucket) {

        val ivIcon = helper.getView<ImageView>(R.id.iv_filter_icon)
        // The title, subtitle and icon are written only when others is non-null.
        item.others?.apply {
            // The title comes from the bucket's displayTitle, while the subtitle and icon come
            // from others.
            helper.setText(R.id.tv_filter_title,item.displayTitle)
            helper.setText(R.id.tv_filter_subtitle,this.displayDeptFullName)
            GlideUtils.loadImage(
                context,
                this.headIcon?:"",
                ivIcon,
                GlideOptions.Builder().donAnimate().circleCrop().errorResId(R.drawable.icon_head).placeHolderResId(
                    R.drawable.icon_head).build()
            )
        }

        // Membership in mCurrentSelect decides the check mark, and the result is written back onto
        // the bucket on each bind.
        item.isSelected = mCurrentSelect.contains(item)
        if(item.isSelected) {
            helper.setBackgroundResource(R.id.iv_filter_check, R.drawable.ic_filter_check)
        } else {
            helper.setBackgroundResource(R.id.iv_filter_check, R.drawable.ico_chose_checkbox_normal)
        }

    }
}
