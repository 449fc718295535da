/*
 * A bottom-sheet dialog that shows menu entries in a grid list, lets the user drag-reorder them in
 * edit mode, and moves a tapped entry between the "my" section and the recommended section with a
 * short fly-over animation. onActivityCreated must run first: it finds the list, attaches the
 * ItemTouchHelper, builds the grid in init and installs the click listener. A tap in edit mode
 * goes through onItemClick into deleteFromMyChannel or deleteRecommandChannel. Those set the
 * entry's itemType, report the move, then animate a bitmap copy of the tapped view with
 * startAnimation. Drags and taps all end in the open onMove hook, and taps outside edit mode end
 * in the open onItemClick, so subclasses change the data there.
 */
package com.talletia.ztetoutiao.base

import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import cn.com.talletia.framework.data.utils.Languages

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talletia.ztetoutiao.R
import com.talletia.ztetoutiao.adapter.MenuConfigAdapter
import com.talletia.ztetoutiao.adapter.ITEM_TYPE_MENU
import com.talletia.ztetoutiao.adapter.ITEM_TYPE_MENU_RECOMMAND
import com.talletia.ztetoutiao.adapter.ITEM_TYPE_RECOMMAND
import com.talletia.ztetoutiao.adapter.ITEM_TYPE_TITLE
import com.talletia.ztetoutiao.model.MenuInfo
import com.talletia.ztetoutiao.utils.ItemDragHelperCallBack
import com.talletia.ztebigzee.utils.WaterUtils
import com.talletia.ztetoutiao.utils.listener.OnChannelDragListener
import com.talletia.ztetoutiao.utils.listener.OnItemTouchListenerImpl

open class BaseItemTouchDialogFragment : BaseFixedBottomSheetDialogFragment(), OnChannelDragListener {

    /**
     * Created in onActivityCreated and null before it; onStarDrag starts drags through it.
     */
    private var mItemTouchHelper: ItemTouchHelper? = null

    /**
     * Found on the dialog in onActivityCreated; the click and animation paths dereference it with
     * !!, so they rely on it being set by then.
     */
    private var mRecyclerView: RecyclerView? = null

    protected var mAdapter = MenuConfigAdapter()

    /**
     * 拖拽
     */
    private val mItemDragHelperCallBack = ItemDragHelperCallBack(this)

    /**
     * Length of the fly-over animation in milliseconds.
     */
    private val ANIM_TIME = 360


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mRecyclerView = dialog?.findViewById(R.id.recycler_view)

        val translucentView = dialog?.findViewById<View>(R.id.translucent_view)
        val waterView = dialog?.findViewById<View>(R.id.waterView)

        // Tapping the translucent area closes the dialog, allowing state loss so it does not fail
        // after state has been saved.
        translucentView?.setOnClickListener { dismissAllowingStateLoss() }
        if (waterView != null) {
            WaterUtils.showWaterForView(waterView)
        }

        // Drag reordering is driven by the helper, and OnItemTouchListenerImpl gets both the list
        // and this fragment as its listener.
        mItemTouchHelper = ItemTouchHelper(mItemDragHelperCallBack)
        mItemTouchHelper?.attachToRecyclerView(mRecyclerView)
        mRecyclerView?.let { it.addOnItemTouchListener(OnItemTouchListenerImpl(it, this)) }

        Log.d("TestView", "onActivityCreated isChina--->${Languages.isChinese()}")


        mRecyclerView?.setNestedScrollingEnabled(false)

        init()

        // Set after init so the adapter is already attached; every click is routed to the private
        // onItemClick below.
        mAdapter.setOnItemClickListener { _, view, position -> onItemClick(view, position) }
    }

    /**
     * Builds a fresh grid, 4 columns when Languages.isChinese() and 3 otherwise. Title and
     * recommend rows take the whole span count, and any other type takes 1, so with 4 columns a
     * title fills its row and menu entries sit four to a row. It is called again on orientation
     * change to replace the layout manager.
     */
    private fun init() {

        val manager = if (Languages.isChinese()) {
            GridLayoutManager(context, 4)
        } else {
            GridLayoutManager(context, 3)
        }
        mRecyclerView?.setLayoutManager(manager)
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                var type = mAdapter.getItemViewType(position)
                return if (type == ITEM_TYPE_TITLE || type == ITEM_TYPE_RECOMMAND) {
                    manager.spanCount
                } else 1
            }
        }
        mRecyclerView?.setAdapter(mAdapter)


    }


    override
    fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        try {
            // init runs only when the orientation differs from lastOrientation, so other
            // configuration changes keep the current layout; any exception here is swallowed.
            if (lastOrientation != newConfig.orientation) {
                lastOrientation = newConfig.orientation
                init()
            }
        } catch (e: Exception) {
            // ignore
        }
    }


    /**
     * In edit mode, a menu entry moves to the other section and a menu-recommend entry moves into
     * the user's section; other types do nothing. Outside edit mode, the item is handed to the
     * open onItemClick.
     */
    private fun onItemClick(view: View, position: Int) {
        // 编辑状态，点击移动频道，非编辑状态，切换频道
        if (mAdapter.mIsEdit) {
            val menuInfo = mAdapter.data.get(position)
            if (menuInfo.itemType == ITEM_TYPE_MENU) {
                // menuInfo is already non-null, so this always runs.
                menuInfo?.let { deleteFromMyChannel(position) }
            } else if (menuInfo.itemType == ITEM_TYPE_MENU_RECOMMAND) { // 点击推荐频道
                menuInfo?.let { deleteRecommandChannel(position) }
            }
        } else {
            onItemClick(view, position, mAdapter.data.get(position))
        }
    }

    /**
     * 点击我的频道移除
     * @param position
     */
    private fun deleteFromMyChannel(position: Int) {
        val menuInfo = mAdapter.data.get(position)
        //第一个推荐频道
        val otherFirstPosition = mAdapter.getOtherFirstPosition()
        // 点击的positon
        val viewHolder = mRecyclerView!!.findViewHolderForAdapterPosition(position)
        // 点击对应的动画positon
        val bottomPosition = viewHolder!!.adapterPosition - mAdapter.headerLayoutCount
        // 下一个推荐频道
        val viewRecommand = mRecyclerView!!.getLayoutManager()!!.findViewByPosition(otherFirstPosition)
        // 点击对应的view
        val currentBottomView = mRecyclerView!!.getLayoutManager()!!.findViewByPosition(bottomPosition)
        // findViewByPosition gives null for a position with no attached view, and indexOfChild
        // then returns a negative index, so this is true only when the first recommended view is
        // on screen.
        var isTopVisible = mRecyclerView!!.indexOfChild(viewRecommand) >= 0
        // With no visible target there is nothing to animate toward, so the entry is only moved.
        // When otherFirstPosition is -1 the target is the last index, e.g. 10 entries gives
        // position 9.
        if (!isTopVisible || otherFirstPosition == -1) {
            // 我的频道滑动到最底部，推荐频道在屏幕看不见
            menuInfo.itemType = (4)
            // 点击自己移动自己
            onMoveToOtherChannel(bottomPosition, (if (otherFirstPosition == -1) mAdapter.data.size else otherFirstPosition) - 1)
            return
        }
        val manager = mRecyclerView!!.getLayoutManager() as GridLayoutManager
        val rowCount = manager.spanCount// 每行列数
        // 推荐频道
        val left = viewRecommand!!.left
        var top = viewRecommand.top
        // 如果touchPosition左边是第一个显示item
        if (mAdapter.getMyChannelSize() % rowCount == 1) {
            // 如果touchPosition左边是第一个显示item,则移动的目标位置向上一个位置
            top -= viewRecommand.height
        }
        // itemType is changed before onMoveToOtherChannel so the entry already carries its new
        // value when the subclass handles onMove.
        menuInfo.itemType = (4)
        // 点击自己移动自己
        onMoveToOtherChannel(bottomPosition, otherFirstPosition - 1)
        // The move is reported first, then a copy of the clicked view flies from its old place to
        // (left, top).
        startAnimation(currentBottomView!!, left, top)
    }


    /**
     * 点击推荐频道添加到我的频道
     * @param position
     */
    private fun deleteRecommandChannel(position: Int) {
        val menuInfo = mAdapter.data.get(position)

        // 点击的positon
        val viewHolder = mRecyclerView!!.findViewHolderForAdapterPosition(position)
        // 在我的频道最后一个
        var lastMyChannelPosition = mAdapter.getMyLastPosition()
        // 点击对应的动画positon
        val bottomPosition = viewHolder!!.adapterPosition - mAdapter.headerLayoutCount
        // 我的频道最后一个
        val myLastView = mRecyclerView!!.getLayoutManager()!!.findViewByPosition(lastMyChannelPosition)
        // 点击对应的view
        val currentBottomView = mRecyclerView!!.getLayoutManager()!!.findViewByPosition(bottomPosition)
        var isTopVisible = mRecyclerView!!.indexOfChild(myLastView) >= 0
        // The move happens without animation when the last "my" view is off screen or absent. A
        // position of -1 is replaced by 0, so the target becomes position 1.
        if (!isTopVisible || lastMyChannelPosition == -1) {
            // 我的频道滑动到最顶部，我的频道在屏幕看不见
            menuInfo.itemType = (2)
            if (lastMyChannelPosition == -1) {
                lastMyChannelPosition = 0
            }
            // 点击自己移动自己
            onMoveToMyChannel(bottomPosition, lastMyChannelPosition + 1)
            return
        }
        val manager = mRecyclerView!!.getLayoutManager() as GridLayoutManager
        val rowCount = manager.spanCount// 每行列数
        // 我的频道最后一个
        var left = myLastView!!.left + myLastView.width
        var top = myLastView.top
        // 如果myLastView右边没有显示的频道
        if (mAdapter.getMyChannelSize() % rowCount == 0) {
            val myLastRowView = mRecyclerView!!.getLayoutManager()!!.findViewByPosition(mAdapter.getMyLastPosition() + 1 - rowCount)
            // 目标位置为我的频道最后一行第一个item的下方
            left = myLastRowView!!.left
            top = myLastRowView.top + myLastRowView.height
        }
        menuInfo.itemType = (2)
        // 点击自己移动自己
        onMoveToMyChannel(bottomPosition, lastMyChannelPosition + 1)
        startAnimation(currentBottomView!!, left, top)
    }

    /**
     * Makes a bitmap snapshot of the view from its drawing cache and adds it as an ImageView to
     * the parent. Its left margin is the view's screen x, and its top margin is the view's screen
     * y minus the list's screen y.
     */
    private fun addMirrorView(parent: ViewGroup, view: View): ImageView {
        // The old cache is dropped first so the snapshot reflects the view's current content.
        view.destroyDrawingCache()
        view.isDrawingCacheEnabled = true
        val context = view.getContext()
        val mirrorView = ImageView(context)
        val bitmap = Bitmap.createBitmap(view.drawingCache)
        mirrorView.setImageBitmap(bitmap)
        view.setDrawingCacheEnabled(false)
        val locations = IntArray(2)
        view.getLocationOnScreen(locations)
        val dragLoc = IntArray(2)
        mRecyclerView!!.getLocationOnScreen(dragLoc)
        val width = bitmap.getWidth()
        val height = bitmap.getHeight()
        val params = FrameLayout.LayoutParams(width, height)
        // 作为动画的view的坐标等于点击view的坐标-recyclerView坐标
        params.setMargins(locations[0], locations[1] - dragLoc[1], 0, 0)
        parent.addView(mirrorView, params)
        return mirrorView
    }


    /**
     * The start offset is 0 relative to the view itself and the end offset is in absolute pixels;
     * fillAfter keeps the copy at the end point until it is removed.
     */
    private fun getTranslateAnimator(targetX: Float, targetY: Float): TranslateAnimation {

        val translateAnimator = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0F, Animation.ABSOLUTE, targetX,
                Animation.RELATIVE_TO_SELF, 0F, Animation.ABSOLUTE, targetY)
        //设置移动时间
        translateAnimator.duration = ANIM_TIME.toLong()
        translateAnimator.fillAfter = true
        return translateAnimator
    }

    private fun startAnimation(currentView: View, targetX: Int, targetY: Int) {
        val parent = mRecyclerView!!.parent as ViewGroup
        // 复制一个新的view添加到parent中，新view的位置为当前点击view的位置
        val mirrorView = addMirrorView(parent, currentView)
        // The offsets are measured from the clicked view's position in the list. For example, a
        // target of (300, 120) and a view at (100, 400) give a move of (200, -280).
        val translateAnimator = getTranslateAnimator((targetX - currentView.left).toFloat(),
                (targetY - currentView.top).toFloat())
        // 点击的view隐藏
        currentView.visibility = View.INVISIBLE
        // 复制的view开始动画
        mirrorView.startAnimation(translateAnimator)
        translateAnimator.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            // Removes the copy and shows the original view again, which by now sits in its new
            // slot after the move.
            override fun onAnimationEnd(animation: Animation) {
                //动画结束
                parent.removeView(mirrorView)
                // 显示点击的view
                if (currentView.visibility == View.INVISIBLE) {
                    currentView.visibility = View.VISIBLE
                }
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
    }

    /**
     * All three drag and move callbacks funnel into onMove, so subclasses update the data in one
     * place.
     */
    override fun onItemMove(starPos: Int, endPos: Int) {
        onMove(starPos, endPos)
    }

    override fun onMoveToMyChannel(starPos: Int, endPos: Int) {
        onMove(starPos, endPos)
    }

    override fun onMoveToOtherChannel(starPos: Int, endPos: Int) {
        onMove(starPos, endPos)
    }


    override fun onStarDrag(baseViewHolder: BaseViewHolder?) {
        // A null holder throws at once. Otherwise the drag starts only when the conditions below
        // hold, and in every other case the call does nothing.
        if (baseViewHolder == null) throw NullPointerException()
        // 类型为1、3、4的item不可拖拽，且仅在编辑状态下可拖拽
        if (baseViewHolder.itemViewType != ITEM_TYPE_TITLE && baseViewHolder.itemViewType != ITEM_TYPE_RECOMMAND
                && baseViewHolder.itemViewType != ITEM_TYPE_MENU_RECOMMAND && mAdapter.mIsEdit) {
            mItemTouchHelper?.startDrag(baseViewHolder)
            return
        }
    }

    /**
     * Hook for taps outside edit mode; empty by default.
     */
    open fun onItemClick(view: View, position: Int, item: MenuInfo) {

    }

    /**
     * Hook receiving every reorder and section move; empty by default, so nothing changes in the
     * data unless a subclass overrides it.
     */
    open fun onMove(starPos: Int, endPos: Int) {

    }
}
