/*
 * Shows a full-screen popup with a list of options, inflated from work_popwindow_spineer, plus an
 * empty area that closes the popup when tapped. The adapter and item-click listener can be set
 * before or after construction. init wires whatever values are stored, and each setter stores its
 * value and passes it straight to the list. On Android N and newer, showing the popup as a
 * drop-down resets its height first. The one-argument form uses the full display height. The
 * gravity form uses the space below the anchor plus the status bar height.
 */
package cn.com.talletia.app.work.ui.widget

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ListAdapter
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView

import cn.com.talletia.android.util.DisplayUtil
import cn.com.talletia.app.work.R

/**
 * 选项pop
 */
class SpineerPopWindow constructor(context: Context?): PopupWindow() {

    private var listView: ListView? = null
    private var mAdapter: ListAdapter? = null
    private var mTvEmptyArea: TextView? = null
    /**
     * Kept so that init can inflate the layout and look up the background colour from it.
     */
    private var mContext: Context? = context
    private var mItemClickListener:AdapterView.OnItemClickListener? = null

    /**
     * Runs after the property initializers above, so mContext already holds the constructor
     * argument and the adapter and listener are still null here.
     */
    init {
        this.init()
    }

    private fun init() {
        val view: View = LayoutInflater.from(mContext).inflate(R.layout.work_popwindow_spineer, null)
        contentView = view
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        setFocusable(true)
        setTouchable(true)
        // 没有可用的 Context 时不设置背景
        val dw: ColorDrawable? = mContext?.resources?.getColor(R.color.transparent)?.let { ColorDrawable(it) }
        setBackgroundDrawable(dw)
        setOutsideTouchable(true)
        listView = view.findViewById<View>(R.id.spineer_list) as ListView
        mTvEmptyArea = view.findViewById<View>(R.id.tv_empty_area) as TextView
        // Tapping the empty area outside the list closes the popup.
        mTvEmptyArea?.setOnClickListener(View.OnClickListener {
            dismiss()
        })
        // At construction both of these are null. setAdapter and setOnItemClickListener later
        // replace them on the live list.
        listView?.adapter = mAdapter
        listView?.onItemClickListener = mItemClickListener
    }

    fun setAdapter(adapter: BaseAdapter?) {
        mAdapter = adapter
        listView?.adapter = mAdapter
    }

    fun setOnItemClickListener(clickListener: AdapterView.OnItemClickListener?) {
        mItemClickListener = clickListener
        listView?.onItemClickListener = mItemClickListener
    }

    override fun showAsDropDown(anchor: View) {
        // Below N, the MATCH_PARENT height set in init is kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val rect = Rect()
            anchor.getGlobalVisibleRect(rect)
            var h: Int = anchor.resources.displayMetrics.heightPixels
            // This form uses the whole display height, not the space under the anchor.
            height = h
        }
        super.showAsDropDown(anchor)
    }

    override fun showAsDropDown(anchor: View, xoff: Int, yoff: Int, gravity: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val rect = Rect()
            anchor.getGlobalVisibleRect(rect)
            // Android N 及以上手动计算弹窗高度：锚点下方剩余空间加状态栏高度
            var h: Int = anchor.resources.displayMetrics.heightPixels - rect.bottom + DisplayUtil.getStatusHeight(anchor.context)
            height = h
        }
        super.showAsDropDown(anchor, xoff, yoff, gravity)
    }
}
