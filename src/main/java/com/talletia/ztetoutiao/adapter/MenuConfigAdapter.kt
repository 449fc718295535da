/*
 * Binds a channel-configuration list that mixes section titles and menu entries; the two title
 * types share one layout and the two menu types share another. Clicks on mEdit and long clicks on
 * itemView are registered as child events for the host to handle. The entry whose id matches
 * mCurrentItem is drawn in a highlight colour. The position helpers find the boundary at
 * recommandTitle, which splits the first group of entries from the rest.
 */
package com.talletia.ztetoutiao.adapter

import android.content.res.ColorStateList
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talletia.ztetoutiao.R
import com.talletia.ztetoutiao.model.MenuInfo
import com.talletia.ztetoutiao.model.recommandTitle

const val ITEM_TYPE_TITLE = 1
const val ITEM_TYPE_MENU = 2
const val ITEM_TYPE_RECOMMAND = 3
const val ITEM_TYPE_MENU_RECOMMAND = 4

class MenuConfigAdapter :
    BaseMultiItemQuickAdapter<MenuInfo, BaseViewHolder>(null) {

    var mIsEdit = false

    private var mRecyclerView: RecyclerView? = null

    private var mCurrentItem: MenuInfo? = null
    private var mEditViewHolder: BaseViewHolder? = null
    private var mDefaultLabelColor: ColorStateList? = null

    init {
        addItemType(ITEM_TYPE_TITLE, R.layout.layout_menu_config_title)
        addItemType(ITEM_TYPE_MENU, R.layout.layout_item_menu_config)
        addItemType(ITEM_TYPE_RECOMMAND, R.layout.layout_menu_config_title)
        addItemType(ITEM_TYPE_MENU_RECOMMAND, R.layout.layout_item_menu_config)
        addChildClickViewIds(R.id.mEdit)
        addChildLongClickViewIds(R.id.itemView)
    }

    /**
     * Stores the flag and rebinds every row through notifyDataSetChanged.
     */
    fun setEdit(edit: Boolean) {
        mIsEdit = edit
        notifyDataSetChanged()
    }

    /**
     * Stores the highlighted item and rebinds only the row at positon. A null positon stores the
     * item without redrawing anything.
     */
    fun setCurrentItem(currentItem:MenuInfo?, positon:Int?) {
        mCurrentItem = currentItem
        positon?.let {
            notifyItemChanged(it)

        }
    }



    /**
     * Keeps the parent cast to RecyclerView; the cast throws if the parent is another kind of
     * view.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        mRecyclerView = parent as RecyclerView?
        return super.onCreateViewHolder(parent, viewType)
    }

    override fun convert(helper: BaseViewHolder, item: MenuInfo) {
        when(helper.itemViewType) {
            ITEM_TYPE_TITLE -> {
                helper.setText(R.id.title, item.name)
            }
            ITEM_TYPE_MENU -> {
                convertMenu(helper, item)
            }
            ITEM_TYPE_RECOMMAND -> {
                helper.setText(R.id.title, item.name)
                helper.setText(R.id.titleTips, item.titleTips)
            }
            ITEM_TYPE_MENU_RECOMMAND -> {
                convertMenu(helper, item)
            }
        }
    }

    private fun convertMenu(helper: BaseViewHolder, item: MenuInfo) {
        val label = helper.getView<TextView>(R.id.label)
        // The colour is captured on the first bind, before any label has been highlighted, so it
        // is the layout's own colour. Resetting to it keeps reused views from keeping the
        // highlight.
        if (mDefaultLabelColor == null) {
            mDefaultLabelColor = label.textColors
        }
        // Matching is by id, so a different MenuInfo instance with the same id is highlighted too.
        if (mCurrentItem != null && mCurrentItem!!.id == item.id) {
            helper.setTextColor(R.id.label,ContextCompat.getColor(context,R.color.update_tips_text_color))
        } else {
            label.setTextColor(mDefaultLabelColor)
        }
        helper.setText(R.id.label, item.name)
    }

    fun getMyLastPosition(): Int {
        // Returns the index of the last entry before recommandTitle. For example, [title, A, B,
        // recommandTitle, C] gives 3 - 1 = 2. Without recommandTitle it returns the last index,
        // which is -1 for an empty list.
        val indexOf = data.indexOf(recommandTitle)
        if (indexOf == -1) {
            return data.size - 1
        }
        return indexOf - 1
    }

    fun getMyChannelSize(): Int {
        var count = 0
        for (i in 0 until data.size) {
            val menuInfo = data[i]
            // Counts only ITEM_TYPE_MENU, so ITEM_TYPE_MENU_RECOMMAND entries and titles are
            // excluded.
            if (menuInfo.itemType == ITEM_TYPE_MENU) {
                count += 1
            }
        }
        return count
    }

    fun getOtherFirstPosition(): Int {
        val indexOf = data.indexOf(recommandTitle)
        // Returns the position after recommandTitle, for example 4 in the list above. It returns
        // -1 when recommandTitle is absent or is the last element.
        if (indexOf != -1 && indexOf + 1 < data.size) {
            return indexOf + 1
        }
        return -1
    }

}
