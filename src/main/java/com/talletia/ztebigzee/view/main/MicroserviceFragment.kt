/*
 * Shows one discover menu's content as a paged list with pull-to-refresh and automatic load-more.
 * The menu and its position come in through the fragment arguments, and the menu's id and name are
 * copied into the view model before the first load. Results arrive through mResultLiveDate:
 * successful pages are merged into mAllData, and a copy of it is handed to the adapter, while
 * failures close the refresh or load-more state as failed. A refresh requests offset 0 and resets
 * the accumulated list when its result arrives, whereas load-more requests from the adapter's
 * current size. Item clicks open the wiki page through a routed space service and report the click
 * to tracking and to the search service.
 */
package com.talletia.ztebigzee.view.main

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.talletia.android.glide.GlideUtils
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.search.ZTESearchService
import cn.com.talletia.router.space.EnumWikiSource
import cn.com.talletia.router.space.SpaceInterface
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.talletia.ztebigzee.R
import com.talletia.ztebigzee.adapter.DiscoverAdapter
import com.talletia.ztebigzee.base.BaseRecommandFragment
import com.talletia.ztebigzee.bean.ApiResult
import com.talletia.ztebigzee.bean.DiscoverContent
import com.talletia.ztebigzee.bean.DiscoverItem
import com.talletia.ztebigzee.bean.DiscoverMenu
import com.talletia.ztebigzee.bean.SECOND_LIST
import com.talletia.ztebigzee.track.DicoverTrackManager
import com.talletia.ztebigzee.utils.createFixedItem
import com.talletia.ztebigzee.utils.createMultiItemFromResultList
import com.talletia.ztebigzee.utils.isEmpty
import com.talletia.ztebigzee.utils.ToastUtil
import com.talletia.ztebigzee.utils.WaterUtils
import com.talletia.ztebigzee.viewmodel.DiscoverListViewModel
import com.talletia.ztebigzee.widget.DiscoverEmptyView

open class MicroserviceFragment : BaseRecommandFragment<DiscoverListViewModel>(), OnLoadMoreListener {
    val TAG1 = javaClass.simpleName

    var mEmptyView: DiscoverEmptyView? = null
    var mPosition: Int? = 0
    var mItem: DiscoverMenu? = null
    protected var mAdapter: DiscoverAdapter? = null
    private var isPrepared = false

    //加载最新数据和加载更多数据差距
    private var mIsRefresh = true
    /**
     * Holds every item shown so far across pages; the adapter is only ever given a copy of it, so
     * later additions here do not touch the adapter's list until the next setNewData.
     */
    private val mAllData = ArrayList<DiscoverItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads 0 when the key is absent, and null when there are no arguments at all.
        mPosition = arguments?.getInt("DISCOVER_POSITION")
        // Yields null when no menu was passed, and the adapter is then built with a null menu.
        mItem = arguments?.get("DISCOVER_MENU") as DiscoverMenu?
        mAdapter = DiscoverAdapter(mItem)

    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        isPrepared = true
        return inflater.inflate(R.layout.fragment_discover_list, container, false)
    }


    override fun initView() {
        super.initView()
        //添加水印
        WaterUtils.showWaterForView(requireView().findViewById(R.id.mRootView))
        Log.d(TAG1,"onCreate  initView")
        //初始化一个emptyView
        mEmptyView = DiscoverEmptyView(context!!)

        // With no menu both values become null.
        mViewModel.mId = mItem?.id
        mViewModel.mName = mItem?.name

        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = LinearLayoutManager(context)
        // Pages are requested automatically as the list nears its end, but not when the first page
        // does not fill the screen, and the end footer does not react to taps.
        mAdapter?.loadMoreModule?.let { it.setOnLoadMoreListener(this) }
        mAdapter?.loadMoreModule?.let {
            it.isEnableLoadMore = true
            it.isAutoLoadMore = true
            it.isEnableLoadMoreIfNotFullPage = false
            it.enableLoadMoreEndClick = false
        }
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).adapter = mAdapter

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The first page is requested once the view exists.
        mViewModel.loadContent()
    }

    override fun initListener() {
        super.initListener()
        Log.d(TAG1,"onCreate  initListener")
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).addOnScrollListener(mOnScrollListener)
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setOnRefreshListener(OnRefreshListener {
            // Load-more is switched off so that no page request overlaps the refresh; it is turned
            // back on in both the success and the failure branch of the observer.
            mIsRefresh = true
            mAdapter?.loadMoreModule?.isEnableLoadMore = false
            mViewModel.loadMore(0)
        })

        mAdapter?.setOnItemClickListener { adapter, _, position ->
            val item = adapter.data[position] as DiscoverItem
            val content = item.discoverContent
            val spaceRouter = ARouter.getInstance().build("/cn_com_talletia_space/spaceService").navigation()
            ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_space/spaceService = ${spaceRouter?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(3)}")
            // The non-null cast throws if the route resolved to nothing, so the log line above
            // records what was found before that can happen.
            val space = spaceRouter as SpaceInterface
            // A missing space id or content id is passed as an empty string rather than null.
            space.openWiKiUri(context!!, content?.spaceId?:"", content?.id?:"",EnumWikiSource.SOURCE_DISCOVER)

            // The same click is reported twice: once through the track manager with the position
            // as text, and once through the search service with the position as a number.
            DicoverTrackManager.clickPowerListWithTrackId(mViewModel.mTrackId, position.toString(), content?.id, false)
            //上报
            val searchRouter = ARouter.getInstance().build("/cn_com_talletia_app_ztesearch/searchService").navigation()
            ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_app_ztesearch/searchService = ${searchRouter?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(3)}")
            val searchService = searchRouter as ZTESearchService
            searchService.trackBigzeeClick(mViewModel.mTrackId,content?.id?:"",position, listOf(content?.appId?:""))
        }
    }

    override fun initViewObservable() {
        super.initViewObservable()
        Log.d(TAG1,"onCreate  initViewObservable")
        mViewModel.mResultLiveDate.observe(this, Observer {
            when (it) {
                is ApiResult.Success -> {
                    // Unchecked cast; the view model is expected to post a list of
                    // DiscoverContent.
                    val list = it.response as List<DiscoverContent>
                    val itemNum = list.size

                    requireView().findViewById<ProgressBar>(R.id.mProgressBar).visibility = View.GONE
                    // A non-load-more result is a first page or a refresh, so it replaces
                    // everything accumulated so far. The refresh spinner is closed only if it is
                    // actually showing, which is not the case on the initial load.
                    if (!it.isLoadMore) {
                        mAllData.clear()
                        createMultiItem(list)

                        if (requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).state == RefreshState.Refreshing) {
                            requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh(true)
                        }
                        // Receives the raw content count, not the number of built items.
                        createSubListItem(itemNum)
                    } else {
                        createMultiItem(list)
                    }
                    // Restores the load-more settings that a refresh switched off.
                    mAdapter?.loadMoreModule?.isEnableLoadMore = true
                    mAdapter?.loadMoreModule?.isAutoLoadMore = true
                    mAdapter?.loadMoreModule?.isEnableLoadMoreIfNotFullPage = false
                    mAdapter?.loadMoreModule?.enableLoadMoreEndClick = false
                    // An empty result shows the empty view and leaves the adapter data unchanged.
                    if (mAllData.size == 0) {
                        showEmpty()
                    } else {
                        mAdapter?.setNewData(ArrayList(mAllData))
                        // With no more pages the end footer is shown and no further loads fire;
                        // otherwise the footer resets so the next scroll can trigger another page.
                        if (it.hasNoMore) {
                            mAdapter?.loadMoreModule?.loadMoreEnd()
                        } else {
                            mAdapter?.loadMoreModule?.loadMoreComplete()
                        }
                    }
                }
                is ApiResult.Failure -> {
                    if (!TextUtils.isEmpty(it.msg)) {
                        ToastUtil.show(it.msg)
                    }

                    requireView().findViewById<ProgressBar>(R.id.mProgressBar).visibility = View.GONE
                    // A failed refresh closes the spinner as failed and re-enables load-more,
                    // which was disabled when the refresh started.
                    if (!it.isLoadMore) {
                        if (requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).state == RefreshState.Refreshing) {
                            requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh(false)
                        }
                        mAdapter?.loadMoreModule?.isEnableLoadMore = true
                    }

                    //加载失败
                    if (it.isLoadMore) {
                        // Shows the library's failed load-more footer in place of loading.
                        mAdapter?.loadMoreModule?.loadMoreFail()
                    }
                }
                else -> {}
            }
        })
    }

    private fun showEmpty() {
        mEmptyView?.let {
            val msg = context?.getString(R.string.big_zee_discover_empty) ?: ""
            it.setErrorMsg(msg)
        }

        mEmptyView?.let {
            val title = context?.getString(R.string.big_zee_discover_empty_title) ?: ""
            it.setErrorTitleMsg(title)
        }

        // Relies on initView having created mEmptyView.
        mAdapter?.setEmptyView(mEmptyView!!)
    }

    /**
     * Open so that subclasses can place the sub-list entry differently. Example: a first page with
     * 5 contents for a menu with subcategories yields mAllData with the fixed entry at index 2,
     * after the first two items.
     */
    protected open fun createSubListItem(count: Int) {

        val list = mItem?.subCategories
        if (count >= 2 && !isEmpty(list)) {
            // fixed sub-list item inserted at the third position
            mAllData.add(2, createFixedItem(SECOND_LIST))
        }
    }

    private fun createMultiItem(discoverContentList: List<DiscoverContent>) {
        // Converting an empty result adds nothing.
        val list = createMultiItemFromResultList(discoverContentList)
        if (!isEmpty(list)) {
            mAllData.addAll(list)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).removeOnScrollListener(mOnScrollListener)

    }

    /**
     * Image loading is paused while the list is dragged or settling, and resumed once it comes to
     * rest. The context check skips this after the fragment is detached, and any exception is
     * printed rather than rethrown.
     */
    private val mOnScrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            when (newState) {
                RecyclerView.SCROLL_STATE_IDLE -> {
                    try {
                        if (context != null) {
                            GlideUtils.resumeWhenIdle(recyclerView)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                else -> {
                    try {
                        if (context != null) {
                            GlideUtils.pauseWhenScrolling(recyclerView)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    override fun onLoadMore() {
        // When the menu has subcategories, one entry in the adapter is the inserted sub-list item
        // rather than content, so it is left out of the offset. Example: 21 adapter entries
        // including that item request offset 20.
        val subCategoriesCount = if (mItem?.subCategories != null && mItem!!.subCategories!!.size > 0) 1 else 0 //减去子版块
        mViewModel.loadMore(mAdapter?.data?.size?.minus(subCategoriesCount) ?: 0)
        mIsRefresh = false
    }




    override fun createViewModel(): DiscoverListViewModel {
        // Scoped to this fragment, so each menu tab gets its own view model instance.
        return ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application)).get(DiscoverListViewModel::class.java)
    }




    companion object {
        @JvmStatic
        fun newInstance(item: DiscoverMenu, position: Int): MicroserviceFragment {
            val instance = MicroserviceFragment()
            Bundle().apply {
                putInt("DISCOVER_POSITION", position)
                putParcelable("DISCOVER_MENU", item)
            }.let {
                instance.arguments = it
            }
            return instance
        }
    }
}
