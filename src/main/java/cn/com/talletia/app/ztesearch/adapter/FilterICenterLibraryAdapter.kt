/*
 * Binds one library filter bucket into a layout_item_filter_source row, with its title and icon
 * chosen by the bucket's libraryType. The icon and title are cleared first, then filled from the
 * bucket's others data, and the check mark reflects the bucket's own isSelected flag.
 */
package cn.com.talletia.app.ztesearch.adapter

import android.view.View
import android.widget.ImageView
import cn.com.talletia.android.glide.GlideOptions
import cn.com.talletia.android.glide.GlideUtils
import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.bean.FilterBucket
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class FilterICenterLibraryAdapter : BaseFilterAdapter(R.layout.layout_item_filter_source) {

    override fun convert(helper: BaseViewHolder, item: FilterBucket) {
        val ivIcon = helper.getView<ImageView>(R.id.iv_filter_icon)
        // Rows are recycled, so the old icon and title are cleared first and a row that gets no
        // new data does not keep another bucket's values.
        ivIcon.setImageDrawable(null)
        helper.setText(R.id.tv_filter_title, "")
        // When others is null, the title and icon are cleared and the subtitle is left as it was.
        item.others?.apply {
            var title = this.displayName?: ""
            val libraryType = this.libraryType?: ""
            // A null libraryType becomes an empty string, and any type not listed leaves the icon
            // empty and the title as plain displayName.
            when(libraryType){
                "icenter_user_library" -> {
                    // The title is displayName, then id, then the personal-document string; for
                    // displayName "A" and id "42" it becomes "A42" plus that string.
                    title = title + this.id + context.getString(R.string.search_personal_document)
                    GlideUtils.loadImage(
                        context,
                        this.headIcon?:"",
                        ivIcon,
                        GlideOptions.Builder().donAnimate().circleCrop().errorResId(R.drawable.icon_head).placeHolderResId(
                            R.drawable.icon_head).build()
                    )
                }
                "icenter_library" -> {
                    GlideUtils.loadImage(
                        context,
                        this.logoIcon?:"",
                        ivIcon,
                        GlideOptions.Builder().donAnimate().circleCrop().errorResId(R.drawable.icon_head).placeHolderResId(
                            R.drawable.icon_head).build()
                    )
                }
            }
            helper.setText(R.id.tv_filter_title,title)
            // The subtitle is hidden for every bucket that has others data.
            helper.getView<View>(R.id.tv_filter_subtitle).visibility = View.GONE
        }
        val ivCheck = helper.getView<ImageView>(R.id.iv_filter_check)
        // The flag is read as already stored on the bucket, and unlike the owner and source
        // adapters it is not recomputed from mCurrentSelect here.
        if(item.isSelected) {
            ivCheck.background = context.resources.getDrawable(R.drawable.ic_filter_check)
        } else {
            ivCheck.background = context.resources.getDrawable(R.drawable.ico_chose_checkbox_normal)
        }
    }
}
