/*
 * Shows menu entries with one title row, recognised by type TYPE_TITLE and id "title", splitting
 * them into an upper group and a lower group, and lets them be reordered by dragging through
 * itemTouchHelper. Long-press dragging and swiping are off, so a move starts only where other code
 * calls itemTouchHelper.startDrag. onMove swaps entries in mData one step at a time, so the list
 * passed in must accept Collections.swap. Pickup and release reach an ItemOnSelectListener, and
 * clearView reports whether the title row is last.
 */
package com.talletia.ztebigzee.adapter

import android.content.Context
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.talletia.ztebigzee.R
import com.talletia.ztebigzee.bean.DiscoverMenu
import java.util.Collections

class DiscoverMenuManagerDragAdapter() : RecyclerView.Adapter<DiscoverMenuManagerDragAdapter.GragViewHolder>() {

    /**
     * Stays null with the no-argument constructor. Inflation and the vibrator lookup in
     * onSelectedChanged need it, so only the three-argument constructor gives a working adapter.
     */
    private var mContext: Context? = null

    private var mData: List<DiscoverMenu>? = null
    private var listener: ItemOnSelectListener? = null

    /**
     * When set, initDate gives entries above the title a grey background and a visible icon,
     * except position 0.
     */
    private var mIsEdit: Boolean = false

    private var vholder: GragViewHolder? = null

    /**
     * Throws if no data was given.
     */
    fun getData(position: Int): DiscoverMenu? {
        return mData!![position]
    }

    fun setEdit(flag: Boolean) {
        mIsEdit = flag
    }

    /**
     * Rebinds every row so initDate applies the current mIsEdit. Call it after setEdit.
     */
    fun edit(vh: ViewHolder?) {
        for (i in 0 until mData!!.size) {
            notifyItemChanged(i)

        }
    }


    fun getData(): List<DiscoverMenu>? {
        return mData
    }

    constructor(context: Context, data: List<DiscoverMenu>, isEdit: Boolean) : this() {
        mContext = context
        mData = data
        mIsEdit = isEdit
    }

    /**
     * Any view type other than TYPE_TITLE, including 0 for a missing type, gets the content
     * layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GragViewHolder {
        val holder: GragViewHolder
        if (viewType != TYPE_TITLE) {
            val view = LayoutInflater.from(mContext).inflate(R.layout.recommend_content, null)
            holder = GragViewHolder(TYPE_CONTENT, view)

        } else {
            val view = LayoutInflater.from(mContext).inflate(R.layout.recommend_title, null)
            holder = GragViewHolder(TYPE_TITLE, view)
        }
        return holder
    }


    override fun onBindViewHolder(holder: GragViewHolder, position: Int) {
        vholder = holder
        val info: DiscoverMenu? =mData?.get(position)
        if (info != null) {
            holder.initDate(info, position)
        }
    }

    /**
     * A null type maps to 0, which onCreateViewHolder treats as content.
     */
    override fun getItemViewType(position: Int): Int {
        return if (mData == null) {
            0
        } else {
            val position1 = mData!![position]
            position1.type ?: 0
        }
    }

    override fun getItemCount(): Int {
        return if (mData == null) {
            0
        } else mData!!.size
    }

    /**
     * Title holders leave tv_name and img_icon null, so initDate's safe calls do nothing for them.
     */
    inner class GragViewHolder : RecyclerView.ViewHolder, OnDragVHListener {

        var tv_name: TextView? = null
        var img_icon: ImageView? = null

        constructor(viewType: Int, itemView: View) : super(itemView) {

            if (viewType != TYPE_TITLE) {
                tv_name = itemView.findViewById<View>(R.id.tv_name) as TextView
                img_icon = itemView.findViewById<View>(R.id.img_icon) as ImageView
            }
        }

        /**
         * Example with edit on and the title at 4: position 0 is white with no icon, 1 to 3 are
         * grey with an icon, and 5 onward are white. If there is no title, getMoreTitlePosition is
         * -1, every position is greater, and all rows are white.
         */
        fun initDate(info: DiscoverMenu, position: Int) {
            if (info.type != TYPE_TITLE) {
                tv_name?.text = info.name
                // Each bind searches the whole list for the title.
                if (position > getMoreTitlePosition()) {
                    img_icon?.visibility = View.GONE
                    tv_name?.background = (mContext?.resources?.getDrawable(R.drawable.shape_round_white_bg))
                } else if (mIsEdit && position != 0) {
                    img_icon?.visibility = View.VISIBLE
                    tv_name?.background = (mContext?.resources?.getDrawable(R.drawable.shape_round_grey_bg))
                } else {
                    img_icon?.visibility = View.GONE
                    tv_name?.background = (mContext?.resources?.getDrawable(R.drawable.shape_round_white_bg))
                }
            }
        }

        override fun onSelected() {

        }


    }

    interface OnDragVHListener {
        fun onSelected()
    }

    private var mIsDrag: Boolean = false

    var itemTouchHelper: ItemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.Callback() {

        override fun isLongPressDragEnabled(): Boolean {
            return false
        }

        // Grids may drag in all four directions and other layouts only vertically. Swipe flags are
        // 0 in both cases.
        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: ViewHolder): Int {
            val swipeFlags: Int
            val dragFlags: Int
            if (recyclerView.layoutManager is GridLayoutManager) {
                dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
                swipeFlags = 0
            } else {
                dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN
                swipeFlags = 0
            }
            return makeMovementFlags(dragFlags, swipeFlags)
        }

        private var updatePosition: Int = 0

        // Swapping with each neighbour in turn, rather than once with the target, keeps the order
        // of the entries in between. Example going up from 6 to 2: the swaps (6,5), (5,4), (4,3)
        // and (3,2) leave the dragged entry at 2 and shift entries 2 to 5 down by one.
        override fun onMove(recyclerView: RecyclerView, viewHolder: ViewHolder, target: ViewHolder): Boolean {
            var fromPosition = viewHolder.adapterPosition//得到拖动ViewHolder的position
            var toPosition = target.adapterPosition//得到目标ViewHolder的position
            // Refusing target 0 keeps the first entry fixed.
            if (toPosition == 0){
                return false
            }
            if (fromPosition < toPosition) {
                //分组的情况
                if (fromPosition < getMoreTitlePosition() && toPosition > getMoreTitlePosition()) {
                    // A downward move from before the title to past it is clamped. For example, with
                    // the title at 4, dragging 1 toward 7 targets 5: the item ends at 5, the title
                    // shifts to 3, and the old item at 5 shifts to 4. An item already after the
                    // title moves down as far as it is dragged.
                    toPosition = getMoreTitlePosition() + 1
                }
                for (i in fromPosition until toPosition) {

                    Collections.swap(mData, i, i + 1)
                }
            } else {
                // When both positions are equal, nothing is swapped.
                if (fromPosition >= toPosition + 1) {
                    var i = fromPosition
                    while (i >= toPosition + 1) {
                        Collections.swap(mData, i, i - 1)
                        i--
                    }
                }
            }

            // This uses the clamped target so the view matches mData.
            notifyItemMoved(fromPosition, toPosition)
            updatePosition = toPosition
            return true
        }


        override fun onSwiped(viewHolder: ViewHolder, direction: Int) {

        }

        // ItemTouchHelper calls this on pickup and again with a null holder on release, so the
        // vibration and the listener fire at both moments.
        override fun onSelectedChanged(viewHolder: ViewHolder?, actionState: Int) {
            super.onSelectedChanged(viewHolder, actionState)
            mIsDrag = true


            if (viewHolder is OnDragVHListener) {
                (viewHolder as OnDragVHListener).onSelected()
            }
            // The double-bang throws if the adapter has no context.
            val vibrator = mContext!!.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            vibrator.vibrate(70)
            if (listener != null) {
                listener!!.onSelectedChanged()
            }
        }


        // A release with mIsDrag unset triggers a full refresh. The flag is then cleared for the
        // next gesture.
        override fun clearView(recyclerView: RecyclerView, viewHolder: ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            //根据是否有拖动来判断是否更新数据，如果拖动了将刚才拖动过程中修改的数据保存
            if (!mIsDrag) {
                notifyDataSetChanged()
            }
            mIsDrag = false

            if (listener != null) {
                // Example with six items and the title at 5: 5 equals 6 - 1, so true. With empty
                // data both sides are -1, which also gives true.
                listener!!.clearView(getMoreTitlePosition() == itemCount - 1)

            }
        }
    })

    interface ItemOnSelectListener {
        fun clearView(noMoreColumn: Boolean)

        fun onSelectedChanged()
    }

    fun setItemOnSelectListener(listener: ItemOnSelectListener?) {
        this.listener = listener
    }

    /**
     * 获取底部编辑列表的分组在数组中的下标
     */
    fun getMoreTitlePosition(): Int {
        // indexOf matches through DiscoverMenu.equals against this probe and gives -1 when there
        // is no title or no data.
        val item=DiscoverMenu().apply {
            type=TYPE_TITLE
            id="title"
        }
        return mData?.indexOf(item)?:-1
    }

    /**
     * Collects the entries above the title. With no title the range 0 until -1 is empty, so the
     * result is an empty list.
     */
    fun getBottomColumnList(): List<DiscoverMenu>? {
        val result = ArrayList<DiscoverMenu>()
        for (i in 0 until getMoreTitlePosition()) {
            result.add(mData!![i])
        }
        return result
    }

}
