/*
 * Binds the space home search results, which mix four row kinds keyed by item type 1 to 4: @me
 * mentions, dynamics, spaces and content. setKeyword stores the search term that the binders
 * highlight in titles, authors and space names, and it is read at bind time. Space rows (type 3)
 * carry mutable SpaceInfo whose counts, follow state and basic fields the update methods patch in
 * place. Each update then redraws either the whole list or a single row. All updates synchronize
 * on MODIFY.
 */
package cn.com.talletia.app.space.ui.adapter

import android.graphics.Color
import android.text.SpannableString
import android.widget.Button

import androidx.core.content.ContextCompat

import cn.com.talletia.android.util.GlideUtil
import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.entity.dataentity.SpaceHomeSearchItem
import cn.com.talletia.app.space.entity.netentity.SpaceInfo
import cn.com.talletia.app.space.entity.netentity.SpaceMemberCountInfo
import cn.com.talletia.app.space.entity.netentity.SpacePageCountInfo
import cn.com.talletia.ztesearch.old.utils.StringUtils

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class SpaceHomeSearchAdapter(data: MutableList<SpaceHomeSearchItem>?) :
    BaseMultiItemQuickAdapter<SpaceHomeSearchItem, BaseViewHolder>(data) {
    /**
     * Setting this does not redraw anything, so it must be set before the rows are bound, or the
     * list refreshed afterwards, for the highlighting to change.
     */
    private var keyword: String? = null
    /**
     * Serializes the four update methods against each other; binding does not take this lock.
     */
    private val MODIFY = Object()

    init {
        // 1: @me, 2: dynamic, 3: space, 4: content
        addItemType(1, R.layout.item_space_at_me)
        addItemType(2, R.layout.item_space_message)
        addItemType(3, R.layout.item_space_mime)
        addItemType(4, R.layout.item_search_content)
    }

    fun setKeyword(keyword: String?) {
        this.keyword = keyword
    }

    /**
     * These type numbers must match those registered in init and the literal 3 checked by the
     * update methods.
     */
    override fun convert(helper: BaseViewHolder, item: SpaceHomeSearchItem) {
        when (helper.itemViewType) {
            1 -> {
                convertAt(helper, item)
            }

            2 -> {
                convertDynamic(helper, item)
            }

            3 -> {
                convertSpace(helper, item)
            }

            4 -> {
                convertContent(helper, item)
            }
        }
    }

    private fun convertAt(helper: BaseViewHolder, item: SpaceHomeSearchItem) {
        // Mentions without spaceAtMeInfo are left unbound. The highlight colour is resolved again
        // on every bind.
        item.spaceAtMeInfo?.let {
            val title = StringUtils.setKeyWordHighlight(
                SpannableString(it.title),
                keyword, ContextCompat.getColor(context, R.color.highlight)

            )
            helper.setText(R.id.title,title)
            val author = StringUtils.setKeyWordHighlight(
                SpannableString(it.fromEmp),
                keyword, ContextCompat.getColor(context, R.color.highlight)

            )
            helper.setText(R.id.author, author)

            // isFromComment selects the comment icon and the "in comment" text, otherwise the page
            // icon and the "in content" text. isRead then picks the gray icon variant; for
            // example, a read comment mention gets space_icon_comment_gray.
            if (it.isFromComment) {
                helper.setImageResource(
                    R.id.icon,
                    if (it.isRead) R.drawable.space_icon_comment_gray
                    else R.drawable.space_icon_comment
                )
                helper.setText(
                    R.id.operate,
                    context.getString(R.string.space_at_in_comment)
                )
            } else {
                helper.setImageResource(
                    R.id.icon,
                    if (it.isRead) R.drawable.space_icon_page_gray
                    else R.drawable.space_icon_page
                )
                helper.setText(
                    R.id.operate,
                    context.getString(R.string.space_at_in_content)
                )
            }
            // The title colour is set on every bind from isRead, so a recycled row does not keep
            // the colour of a previously shown item.
            helper.setTextColor(
                R.id.title,
                ContextCompat.getColor(
                    context,
                    if (it.isRead) R.color.space_message_describe else R.color.space_message_title
                )
            )
            helper.setText(R.id.time, it.getFormattedDate())

        }
    }

    private fun convertDynamic(helper: BaseViewHolder, item: SpaceHomeSearchItem) {
        item.spaceDynamicInfo?.let {
            val title = StringUtils.setKeyWordHighlight(
                SpannableString(it.title),
                keyword, ContextCompat.getColor(context, R.color.highlight)

            )
            helper.setText(R.id.title, title)
            val operator = StringUtils.setKeyWordHighlight(
                SpannableString(it.operator),
                keyword, ContextCompat.getColor(context, R.color.highlight)

            )
            helper.setText(R.id.author, operator)

            // operateType is shown as is, without keyword highlighting, unlike the title and
            // operator.
            helper.setText(R.id.operate, it.operateType)

            helper.setText(R.id.time, it.getFormattedDate())

            helper.setImageResource(
                R.id.icon,
                if (it.isRead) R.drawable.space_icon_page_gray
                else R.drawable.space_icon_page
            )
            helper.setTextColor(
                R.id.title,
                ContextCompat.getColor(
                    context,
                    if (it.isRead) R.color.space_message_describe else R.color.space_message_title
                )
            )
        }

    }

    private fun convertSpace(helper: BaseViewHolder, item: SpaceHomeSearchItem) {
        item.spaceInfo?.let {
            // Only chName is highlighted; the counts below are plain text.
            val name = StringUtils.setKeyWordHighlight(
                SpannableString(it.chName),
                keyword, ContextCompat.getColor(context, R.color.highlight)

            )
            helper.setText(R.id.name, name)
            GlideUtil.loadCommonImage(
                context = context,
                url = it.logoIcon,
                targetView = helper.getView(R.id.space_icon),
                placeholder = R.drawable.space_icon_share,
                errorPlaceholder = R.drawable.space_icon_share
            )
            helper.setVisible(R.id.auth_icon, it.isCertified)
            helper.setVisible(R.id.personal_icon, it.isPersonalSpace())
            // A null or empty count clears the label instead of formatting it, so recycled rows do
            // not show a stale count; updateSpaceMemberInfo and updateSpacePageInfo fill these
            // fields in later.
            if (!it.memberCount.isNullOrEmpty()) {
                helper.setText(
                    R.id.membersCountLabel,
                    context.getString(R.string.space_members_count, it.memberCount)
                )
            } else {
                helper.setText(R.id.membersCountLabel, "")
            }
            if (!it.pageCount.isNullOrEmpty()) {
                helper.setText(
                    R.id.pagesCountLabel,
                    context.getString(R.string.space_pages_count, it.pageCount)
                )
            } else {
                helper.setText(R.id.pagesCountLabel, "")
            }
            // The button text, its text colour (one of two fixed colours) and its selected state
            // all follow isFollow, so updateSpaceFollowInfo only needs to flip that flag and
            // redraw the row.
            helper.setText(
                R.id.fav,
                if (it.isFollow) R.string.space_follow_state_yes else R.string.space_follow_state_no
            )
            helper.setTextColor(
                R.id.fav,
                Color.parseColor(if (it.isFollow) "#7C868D" else "#0074D9")
            )
            helper.getView<Button>(R.id.fav).isSelected = it.isFollow
        }

    }

    private fun convertContent(helper: BaseViewHolder, item: SpaceHomeSearchItem) {
        item.contentInfo?.let {
            helper.setText(
                R.id.mTitle,
                it.getContentTitleSpan(ContextCompat.getColor(context, R.color.highlight))
            )
            helper.setText(
                R.id.mAuthor,
                it.getAuthorSpan(ContextCompat.getColor(context, R.color.highlight))
            )
            // The trimmed space name fills the space_from template for the source line.
            val name = StringUtils.trim(it.space_name)
            helper.setText(R.id.mSource, context.getString(R.string.space_from, name))
        }

    }


    /**
     * Only type 3 rows with a non-null spaceInfo are touched, matched by id. If several entries
     * share a spaceId, the last one wins. The whole list is redrawn even when nothing matched.
     */
    fun updateSpaceMemberInfo(memberList: List<SpaceMemberCountInfo>) {
        synchronized(MODIFY) {
            data.forEach { searchItem ->
                if (searchItem.itemType == 3) {
                    searchItem.spaceInfo?.let {
                        memberList.forEach { member ->
                            if (it.id == member.spaceId) {
                                it.memberCount = member.count
                            }
                        }
                    }
                }
            }
            notifyDataSetChanged()
        }
    }


    /**
     * This mirrors updateSpaceMemberInfo but copies pageCount; the lambda name member here holds a
     * page-count entry.
     */
    fun updateSpacePageInfo(pageList: List<SpacePageCountInfo>) {
        synchronized(MODIFY) {
            data.forEach { searchItem ->
                if (searchItem.itemType == 3) {
                    searchItem.spaceInfo?.let {
                        pageList.forEach { member ->
                            if (it.id == member.spaceId) {
                                it.pageCount = member.pageCount
                            }
                        }
                    }
                }
            }
            notifyDataSetChanged()
        }
    }

    /**
     * Stops at the first space row whose id matches and redraws only that position, so a later row
     * with the same id keeps its old follow state.
     */
    fun updateSpaceFollowInfo(spaceId: String, follow: Boolean) {
        synchronized(MODIFY) {
            for (index in 0 until itemCount) {
                val searchItem = getItem(index)
                if (searchItem.itemType == 3) {
                    searchItem.spaceInfo?.let {
                        if (it.id == spaceId) {
                            it.isFollow = follow
                            notifyItemChanged(index)
                            // return leaves the whole method from inside let and synchronized,
                            // which releases the lock.
                            return
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies only logoIcon, chName and chDesc. Counts and follow state already on the row are
     * kept, and only the first matching row is updated.
     */
    fun updateSpaceInfo(spaceInfo: SpaceInfo) {
        synchronized(MODIFY) {
            for (index in 0 until itemCount) {
                val searchItem = getItem(index)
                if (searchItem.itemType == 3) {
                    searchItem.spaceInfo?.let {
                        if (it.id == spaceInfo.id) {
                            it.logoIcon = spaceInfo.logoIcon
                            it.chName = spaceInfo.chName
                            it.chDesc = spaceInfo.chDesc
                            notifyItemChanged(index)
                            return
                        }
                    }
                }
            }
        }
    }
}
