/*
 * Base fragment for a category news list, holding a RecyclerView (mRecyclerView) and a
 * pull-to-refresh layout (mSmartRefresh). When the fragment becomes visible it checks the list's
 * scroll position and tells a hosting activity that implements IconChangeInterface which icon to
 * show. When it becomes hidden it cancels any touch gesture in progress on the list. It registers
 * itself as the refresh listener, and its onRefresh does nothing here. Its view model comes from a
 * provider scoped to this fragment.
 */
package com.talletia.ztetoutiao.base

import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.router.topnews.IconChangeInterface

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.talletia.ztetoutiao.R
import com.talletia.ztetoutiao.viewmodel.BaseCategoryViewModel

open class BaseCategoryFragment : BaseTopNewsFragment<BaseCategoryViewModel>(),
    OnRefreshListener {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.layout_category_fragment, container, false)
    }

    /**
     * 选中事件
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        // requireView throws when there is no view, so the work runs only for a resumed fragment,
        // whose view exists.
        if (isResumed) {
            requireView().apply {
                if (findViewById<RecyclerView>(R.id.mRecyclerView) != null) {
                    val layoutManager = findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager
                    if (layoutManager != null && layoutManager is LinearLayoutManager) {
                        // This is 0 when the top row is fully visible and -1 when no row is fully
                        // visible; both show the discover icon, while e.g. position 3 means the
                        // list is scrolled and shows the top icon.
                        val firstItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
                        activity?.apply {
                            if (this is IconChangeInterface) {
                                if (firstItemPosition > 0) {
                                    showIconTop()
                                } else {
                                    showIconDiscover()
                                }
                            }
                        }
                    }
                }

            }
        }
    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
        // Called on hide, so the view must still exist here or requireView throws.
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
        forceStopRecyclerViewScroll(recyclerView)
    }

    /**
     * An ACTION_CANCEL event at (0, 0) with the current uptime ends whatever touch sequence the
     * RecyclerView is tracking, so a drag in progress does not carry on once the page is hidden.
     */
    open fun forceStopRecyclerViewScroll(mRecyclerView: RecyclerView) {
        mRecyclerView.dispatchTouchEvent(
            MotionEvent.obtain(
                SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(),
                MotionEvent.ACTION_CANCEL,
                0f,
                0f,
                0
            )
        )
    }

    /**
     * Needs the view inflated by onCreateView; the !! fails fast if the layout lacks
     * mSmartRefresh.
     */
    override fun initListener() {
        requireView().findViewById<SmartRefreshLayout>(R.id.mSmartRefresh)!!.setOnRefreshListener(
            this
        )
    }

    /**
     * Scoped to this fragment, so the same view model is returned for the fragment's lifetime; the
     * factory supplies the application instance needed by AndroidViewModel subclasses.
     */
    override fun createViewModel(): BaseCategoryViewModel {
        return ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory.getInstance(BaseApp.instance)
        ).get(
            BaseCategoryViewModel::class.java
        )
    }


    /**
     * Left empty here, so a pull to refresh does nothing in this class.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
    }
}
