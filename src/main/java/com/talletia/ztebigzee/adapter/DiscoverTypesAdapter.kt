/*
 * Binds each discover type to a row with its name and logo, using empty strings for null values
 * before text and image loading. LoadMoreModule adds paged loading to the adapter.
 */
package com.talletia.ztebigzee.adapter

import android.widget.ImageView
import cn.com.talletia.android.glide.GlideUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talletia.ztebigzee.R
import com.talletia.ztebigzee.bean.DiscoverType

class DiscoverTypesAdapter : BaseQuickAdapter<DiscoverType,BaseViewHolder>(R.layout.item_discover_types),LoadMoreModule{
    override fun convert(helper: BaseViewHolder, type: DiscoverType) {
        helper.setText(R.id.tv_discover,type.name?:"")
        val logoIcon=type.logoIcon?:""
        val ivDiscover=helper.getView<ImageView>(R.id.iv_discover)
        GlideUtils.loadImage(context,logoIcon,ivDiscover)
    }
}
