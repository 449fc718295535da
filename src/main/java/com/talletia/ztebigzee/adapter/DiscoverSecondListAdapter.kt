/*
 * Binds sub-menu entries to rows with a name. Only the first six positions get an image. A remote
 * picture is loaded when the entry has one, and otherwise the local drawable for that position is
 * used.
 */
package com.talletia.ztebigzee.adapter

import android.widget.ImageView
import androidx.annotation.LayoutRes
import cn.com.talletia.android.glide.GlideOptions
import cn.com.talletia.android.glide.GlideUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talletia.ztebigzee.R
import com.talletia.ztebigzee.bean.DiscoverSubMenu
import com.talletia.ztebigzee.utils.isEmpty

class DiscoverSecondListAdapter(@LayoutRes layoutResId:Int, list:List<DiscoverSubMenu>?) : BaseQuickAdapter<DiscoverSubMenu, BaseViewHolder>(layoutResId, list?.toMutableList()) {

    /**
     * There are exactly six fallbacks, indexed by adapter position, so the position < 6 check
     * keeps images[position] in range.
     */
    private val images = arrayOf(R.drawable.img_menu1, R.drawable.img_menu2, R.drawable.img_menu3,
        R.drawable.img_menu4, R.drawable.img_menu5, R.drawable.img_menu6)
    override fun convert(helper: BaseViewHolder, item: DiscoverSubMenu) {
        helper.setText(R.id.txt, item.name)
        val position = helper.adapterPosition
        if (position < 6) {
            val img = helper.getView<ImageView>(R.id.img)
            if (!isEmpty(item.pictureUrls)) {
                // A failed load shows the first fallback whatever the position.
                GlideUtils.loadImage(context, item.pictureUrls?.get(0),img,GlideOptions.Builder().errorResId(images[0]).build())
            } else {
                GlideUtils.loadImageFromRes(context, images[position], img)
            }

        }
    }
}
