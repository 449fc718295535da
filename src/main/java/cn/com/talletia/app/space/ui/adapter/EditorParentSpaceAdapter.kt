/*
 * Lists spaces with logo, name, certification and personal badges, and member and page counts that
 * callers can fill in after the list is shown. updateSpaceMemberInfo and updateSpacePageInfo copy
 * counts onto the matching SpaceInfo objects in data by id, then redraw the whole list. convert
 * reads those fields back, so the counts appear on the next bind. Both update methods lock the
 * same object, so they do not interleave with each other.
 */
package cn.com.talletia.app.space.ui.adapter

import android.text.TextUtils

import cn.com.talletia.android.util.GlideUtil
import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.entity.netentity.SpaceInfo
import cn.com.talletia.app.space.entity.netentity.SpaceMemberCountInfo
import cn.com.talletia.app.space.entity.netentity.SpacePageCountInfo

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class EditorParentSpaceAdapter(layoutResId: Int, data: MutableList<SpaceInfo>?) :
    BaseQuickAdapter<SpaceInfo, BaseViewHolder>(layoutResId, data) {

    /**
     * Lock shared only by the two update methods; convert does not take it.
     */
    private val MODIFY = Object()

    override fun convert(helper: BaseViewHolder, item: SpaceInfo) {
        helper.setText(R.id.name, item.chName)
        GlideUtil.loadCommonImage(
            context = context,
            url = item.logoIcon,
            targetImageView = helper.getView(R.id.space_icon),
            placeHolderImage = R.drawable.space_icon_share,
            errorImage = R.drawable.space_icon_share
        )
        helper.setVisible(R.id.auth_icon, item.isCertified)
        helper.setVisible(R.id.personal_icon, item.isPersonalSpace())
        // A null or empty count clears the label, so a recycled row never keeps another space's
        // count; a count of "12" is passed as the format argument of space_members_count.
        if (!item.memberCount.isNullOrEmpty()) {
            helper.setText(
                R.id.membersCountLabel,
                context.getString(R.string.space_members_count, item.memberCount)
            )
        } else {
            helper.setText(R.id.membersCountLabel, "")
        }
        if (!item.pageCount.isNullOrEmpty()) {
            helper.setText(
                R.id.pagesCountLabel,
                context.getString(R.string.space_pages_count, item.pageCount)
            )
        } else {
            helper.setText(R.id.pagesCountLabel, "")
        }
    }


    fun updateSpaceMemberInfo(memberList: List<SpaceMemberCountInfo>) {
        synchronized(MODIFY) {
            // Every space is compared against every entry. If several entries share a spaceId, the
            // last one wins. TextUtils.equals also treats two null ids as a match.
            data.forEach {spaceInfo ->
                memberList.forEach { member ->
                    if (TextUtils.equals(member.spaceId, spaceInfo.id)) {
                        spaceInfo.memberCount = member.count
                    }
                }
            }
            // The whole list is redrawn because any number of rows may have changed, including
            // none.
            notifyDataSetChanged()
        }
    }

    fun updateSpacePageInfo(pageList: List<SpacePageCountInfo>) {
        synchronized(MODIFY) {
            data.forEach { spaceInfo ->
                pageList.forEach { page ->
                    if (TextUtils.equals(page.spaceId, spaceInfo.id)) {
                        spaceInfo.pageCount = page.pageCount
                    }
                }

            }
            notifyDataSetChanged()
        }

    }
}
