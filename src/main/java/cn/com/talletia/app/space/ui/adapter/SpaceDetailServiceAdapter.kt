/*
 * Shows one row per service-bar entry with its localized name and an icon loaded from item.icon.
 * The default service drawable is shown both while the icon loads and when loading fails.
 */
package cn.com.talletia.app.space.ui.adapter

import cn.com.talletia.android.util.GlideUtil
import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.entity.netentity.SpaceServiceBarInfo

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class SpaceDetailServiceAdapter(layoutResId: Int, data: MutableList<SpaceServiceBarInfo>?) :
    BaseQuickAdapter<SpaceServiceBarInfo, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: SpaceServiceBarInfo) {
        helper.setText(R.id.textView, item.localizedName)
        GlideUtil.loadCommonImage(
            context = context,
            url = item.icon,
            targetImageView = helper.getView(R.id.imageView),
            placeHolderImage = R.drawable.space_icon_service_default,
            errorImage = R.drawable.space_icon_service_default
        )
    }

}
