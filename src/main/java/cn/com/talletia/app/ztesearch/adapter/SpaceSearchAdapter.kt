/*
 * Shows team space search results and lets callers patch them afterwards, writing member counts,
 * page counts and follow state into the bound SpaceInfo items and redrawing. The three update
 * methods lock the same MODIFY object, so their edits never interleave.
 */
package cn.com.talletia.app.ztesearch.adapter

import android.text.TextUtils
import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.base.BaseCategoryAdapter
import cn.com.talletia.app.ztesearch.bean.ItemSortable
import cn.com.talletia.app.ztesearch.bean.SpaceInfo
import cn.com.talletia.app.ztesearch.bean.SpaceMemberCountInfo
import cn.com.talletia.app.ztesearch.bean.SpacePageCountInfo
import cn.com.talletia.app.ztesearch.utils.convertSpace
import cn.com.talletia.app.ztesearch.utils.SPACE_ITEM
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 *space 搜索适配器
 *
 * @ClassName: SpaceSearchAdapter
 *
 */
class SpaceSearchAdapter(val keyword: String) : BaseCategoryAdapter<SpaceInfo>(keyword,R.layout.item_space_about_me) {
    val MODIFY = Any()
    init {
        // Lets taps on the fav view reach the adapter's child click listener.
        addChildClickViewIds(R.id.fav)
    }

    // 更新团队空间成员数的方法
    fun updateSpaceMemberInfo(memberList: List<SpaceMemberCountInfo>){
        synchronized(MODIFY) {
            data.forEach { item ->
                val iterator = memberList.iterator()
                while (iterator.hasNext()) {
                    val memberItem = iterator.next()
                    // Every list item is checked against every entry, so a later match overwrites
                    // an earlier one, and a count is taken only when it is non-empty digits, so
                    // "12" becomes 12 while "1a" is ignored.
                    if(TextUtils.equals(memberItem.spaceId, item.id) && !TextUtils.isEmpty(memberItem.count) && TextUtils.isDigitsOnly(memberItem.count)){
                        item.memberCount = memberItem.count?.toInt()
                    }
                }
            }
            notifyDataSetChanged()
        }
    }

    // 更新团队空间关注/取消关注的方法
    fun updateSpaceFollowInfo(spaceId:String,follow: Boolean) {
        synchronized(MODIFY) {
            // Stops at the first space row whose id matches, storing onTop as 1 for follow or 0
            // otherwise and refreshing just that position.
            for (i in 0 until itemCount) {
                if (getItem(i).itemType == SPACE_ITEM) {
                    getItem(i)?.let {
                        if (it.id == spaceId) {
                            it.onTop = if (follow) 1 else 0
                            notifyItemChanged(i)
                            return
                        }
                    }
                }
            }
        }
    }

    // 更新团队空间页面数的方法
    fun updateSpacePageInfo(pageList: List<SpacePageCountInfo>){
        synchronized(MODIFY) {
            data.forEach { item ->
                val iterator = pageList.iterator()
                while (iterator.hasNext()) {
                    val pageItem = iterator.next()
                    // Page counts are copied without the digit check used for member counts, and
                    // the last matching entry wins.
                    if(pageItem.spaceId == item.id){
                        item.pageCount = pageItem.pageCount
                    }
                }
            }
            notifyDataSetChanged()
        }
    }

    override fun convertData(helper: BaseViewHolder, item: SpaceInfo) {
        convertSpace(helper, item as ItemSortable, mKeywords?:"" ,context)
    }

}
