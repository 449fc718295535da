/*
 * Shows a dialog that lists menu entries under a title row and lets the user toggle edit mode,
 * pick an entry or drag entries around. The entries and the selected index come from the
 * arguments. The entries are placed after a title item in mAllData, and that list is handed to the
 * adapter, so mAllData and the adapter's rows share positions. Picking a menu-type entry reports
 * it to the registered OnItemClickListener and closes the dialog. The drag callbacks reorder
 * mAllData in place and notify the adapter, and onItemMove also retypes the moved item by the
 * section it lands in.
 */
package com.talletia.ztetoutiao.view.config

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.talletia.ztetoutiao.R
import com.talletia.ztetoutiao.adapter.ITEM_TYPE_MENU
import com.talletia.ztetoutiao.adapter.ITEM_TYPE_MENU_RECOMMAND
import com.talletia.ztetoutiao.base.BaseItemTouchDialogFragment
import com.talletia.ztetoutiao.model.MenuInfo
import com.talletia.ztetoutiao.model.getMyListTitle

/**
 * 菜单配置fragment
 */
class MenuConfigDialogFragment : BaseItemTouchDialogFragment() {

    private var mCurrentId: Int = 0
    private val mAllData:MutableList<MenuInfo> = mutableListOf()
    private var mMyChannelList:ArrayList<MenuInfo> = ArrayList()
    private var mMenuInfo: MenuInfo? = null
    private var mOnItemClickListener:OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(item:MenuInfo)
    }

    fun setOnItemClickListener(onItemClickListener:OnItemClickListener?){
        this.mOnItemClickListener = onItemClickListener
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mMyChannelList.clear()
        // Falls back to 0 when there are no arguments, and the index is only used if it falls
        // inside the list read below.
        mCurrentId = arguments?.getInt("extra_current_item")?: 0

        mMyChannelList = arguments?.getParcelableArrayList("extra_menu_list") ?: arrayListOf<MenuInfo>()
        if (mMyChannelList.isNotEmpty()) {
            if (mCurrentId < mMyChannelList.size){
                mMenuInfo = mMyChannelList[mCurrentId]
                mAdapter.setCurrentItem(mMenuInfo, mCurrentId)
            }
        }
        // The title row sits at index 0, so menu entry i appears at position i+1.
        mAllData.add(0,getMyListTitle(context!!))
        mAllData.addAll(mMyChannelList)
        mAdapter.setNewData(mAllData)

        dialog?.findViewById<View>(R.id.close)?.setOnClickListener {
            dismissAllowingStateLoss()
        }

        mAdapter.setOnItemClickListener{ adapter, view, position ->
            run {
                if (view.id == R.id.mEdit){
                    if (mAdapter.mIsEdit) {
                        mAdapter.setEdit( false)
                        (view as TextView).text = "编辑"
                    } else {
                        mAdapter.setEdit(true)
                        (view as TextView).text = "完成"
                    }
                } else {
                    // The position counts the title row, so it indexes adapter.data rather than
                    // mMyChannelList.
                    val info = adapter.data[position] as MenuInfo

                    if (info.itemType == ITEM_TYPE_MENU){
                        mOnItemClickListener?.onItemClick(info)
                        dismissAllowingStateLoss()
                    }
                }
            }
        }
    }

    override fun onItemMove(starPos: Int, endPos: Int) {
        val info = mAllData[starPos]
        mAllData.removeAt(starPos)

        val otherFirstPosition = mAdapter.getOtherFirstPosition()
        val myLastPosition  = mAdapter.getMyLastPosition()
        // For example, with otherFirstPosition 5, a drop at 6 makes the item recommended. The
        // check below runs afterwards and wins whenever endPos is also at or before
        // myLastPosition.
        if (endPos > otherFirstPosition) {
            info.itemType = ITEM_TYPE_MENU_RECOMMAND
        }

        if (endPos<= myLastPosition){
            info.itemType = ITEM_TYPE_MENU
        }
        // Removing first and then inserting at endPos leaves the item at index endPos whether it
        // moved up or down, which matches notifyItemMoved.
        mAllData.add(endPos,info)
        mAdapter.notifyItemMoved(starPos, endPos)
    }

    override fun onMove(starPos: Int, endPos: Int) {
        val info = mAllData[starPos]
        mAllData.removeAt(starPos)
        mAllData.add(endPos,info)
        mAdapter.notifyItemMoved(starPos, endPos)
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared on detach so the fragment no longer holds the caller's listener.
        mOnItemClickListener = null
    }
}
