/*
 * Runs a news search screen whose list is driven entirely by the view model's LiveData streams.
 * Typing only stores the keyword and cancels any pending request. A new track id resets the list
 * to search history or a loading placeholder, and search results arrive as ApiResult variants that
 * either replace or append the adapter data and set the load-more state, or show one of four empty
 * views. Tapping an item records tracking data, opens it through the space service or an in-app
 * web page, and marks it read. initView builds the empty views that the listeners and observers
 * later unwrap with !!, so it must run before initListener and initViewObservable.
 */
package com.talletia.ztetoutiao.view.search

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.framework.data.extension.OtherWise
import cn.com.talletia.framework.data.extension.Success
import cn.com.talletia.framework.data.extension.no
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.Languages
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.html.H5WorkbenchParams
import cn.com.talletia.router.html.IHtmlInterfce
import cn.com.talletia.router.space.EnumWikiSource
import cn.com.talletia.router.space.SpaceInterface
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talletia.ztetoutiao.R
import com.talletia.ztetoutiao.adapter.SearchAdapter
import com.talletia.ztetoutiao.adapter.TYPE_HAS_MULTI_IMAGE
import com.talletia.ztetoutiao.adapter.TYPE_HAS_VIDEO
import com.talletia.ztetoutiao.base.BaseTopNewsFragment
import com.talletia.ztetoutiao.model.NewsItemInfo
import com.talletia.ztetoutiao.source.ApiResult
import com.talletia.ztetoutiao.track.EventType
import com.talletia.ztetoutiao.track.StayerRequest
import com.talletia.ztetoutiao.track.TrackManager
import com.talletia.ztebigzee.utils.WaterUtils
import com.talletia.ztetoutiao.utils.notifyItemChanged
import com.talletia.ztetoutiao.viewmodel.TopNewsSearchViewModel
import com.talletia.ztetoutiao.widget.CustomClearEditText
import com.talletia.ztetoutiao.widget.HttpErrorView
import com.talletia.ztetoutiao.widget.LoadingView
import com.talletia.ztetoutiao.widget.SearchEmptyView
import com.talletia.ztetoutiao.widget.SearchHistoryEmptyView
import com.talletia.ztetoutiao.widget.ServerErrorView
import kotlinx.android.synthetic.main.layout_top_news_search.*

class TopNewsSearchFragment : BaseTopNewsFragment<TopNewsSearchViewModel>(),
        OnLoadMoreListener {

    // Holds every result page loaded so far; its data size also serves as the offset for the next
    // page request.
    val mAdapter = SearchAdapter()
    //显示搜索历史
    private var mShowHistoryView: SearchHistoryEmptyView? = null
    //显示空的数据界面
    private var mDataEmptyView: SearchEmptyView? = null
    //显示网络错误
    private var mHttpEmptyView: HttpErrorView? = null
    //显示服务器异常
    private var mServerErrorView: ServerErrorView? = null

    // Serves two roles: it is the load-more footer, and through getLoadingViewNormal it is the
    // full-list placeholder while a fresh search runs.
    private val mLoadingMoreView = LoadingView()

    // Resolved from the router only on the first click that opens a web page. The log line records
    // which class came back, since the cast on the last line throws if navigation returned null or
    // a different type.
    private val mHtmlService: IHtmlInterfce by lazy {
        val service = ARouter.getInstance().build("/cn_com_talletia_html2/htmlService").navigation()
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_html2/htmlService = " +
                (service?.javaClass?.simpleName ?: "null") + ", " + TraceUtil.of(3))
        service as IHtmlInterfce
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_top_news_search, container, false)
    }

    override fun initView() {
        super.initView()

        // context!! throws if the fragment is not attached, so these views exist only after
        // initView has run inside a live fragment.
        mHttpEmptyView = HttpErrorView(context!!)
        mShowHistoryView = SearchHistoryEmptyView(context!!)
        mDataEmptyView = SearchEmptyView(context!!)
        mServerErrorView = ServerErrorView(context!!)

        // Automatic load-more calls onLoadMore as the list nears its end. Because load-more is
        // disabled when a page does not fill the screen, a short first page never triggers a
        // second request on its own.
        mAdapter.loadMoreModule?.isAutoLoadMore = true
        mAdapter.loadMoreModule?.isEnableLoadMore = true
        mAdapter.loadMoreModule?.enableLoadMoreEndClick = false
        mAdapter.loadMoreModule?.isEnableLoadMoreIfNotFullPage = false
        mAdapter.loadMoreModule?.setOnLoadMoreListener(this)
        mAdapter.loadMoreModule?.loadMoreView = mLoadingMoreView

        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mRecyclerView.adapter = mAdapter
        //防止条目刷新导致闪烁
        val itemAnimator = mRecyclerView?.itemAnimator
        // A SimpleItemAnimator keeps its add, move and remove animations but loses the change
        // animation that would flash a row when it is marked read. Any other animator has every
        // duration set to zero.
        itemAnimator?.let {
            if (itemAnimator is SimpleItemAnimator) {
                itemAnimator.supportsChangeAnimations = false
            } else {
                it.addDuration = 0
                it.changeDuration = 0
                it.moveDuration = 0
                it.removeDuration = 0
            }
        }
        // Draws a watermark over the screen.
        WaterUtils.showWaterForView(mWatermark)
    }

    override fun initListener() {
        super.initListener()
        // Cancel closes the whole host activity, not just this fragment.
        mTvCancel.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                activity?.finish()
            }
        })
        mCustomEditText.setOnEditClickListener(object : CustomClearEditText.OnEditClickListener{
            // Each edit cancels any in-flight request before replacing the keyword, so a stale
            // response cannot arrive for old text. No search is started here.
            override fun onEditTextChanged(content: String) {
                mViewModel.cancelRequest()
                mViewModel.mKeyword = content
            }

            // Clearing the text drops all results and returns to the history view.
            override fun onClearEditor() {
                mViewModel.cancelRequest()
                mViewModel.mKeyword = ""
                mAdapter.setNewData(null)
                mAdapter.setEmptyView(mShowHistoryView!!)
            }

        })

        // Retry after a network failure restarts the search from offset 0 behind the loading
        // placeholder.
        mHttpEmptyView?.setOnReloadListener(object : HttpErrorView.OnReloadListener{
            override fun onReload() {
                mAdapter.setNewData(null)
                mAdapter.setEmptyView(mLoadingMoreView.getLoadingViewNormal(context!!))
                mViewModel.startSearch(0)
            }
        })
        mAdapter.setOnItemClickListener(object : OnItemClickListener{
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // The keyword is saved to history on any result click, even if the search key was
                // never pressed.
                mShowHistoryView?.addHistory(mViewModel.mKeyword)
                val info = adapter.data[position] as NewsItemInfo

                /**保存需要的信息*/
                TrackManager.mStayerRequest = StayerRequest().apply {
                    appSource = info.source
                    itemId = info.id
                    trackId = mViewModel.mTrackLiveData.value
                }

                // Null id, source or track id values are passed as empty strings.
                TrackManager.trackClick(EventType.SEARCH_NEWS_LIST_ITEM_CLICK,
                        info.id ?: "", position, info.source ?: "", mViewModel.mTrackLiveData.value ?: "", true)

                // Only an explicit true takes the external path; null or false opens the in-app
                // web page.
                if (info.external == true) {
                    val spaceService = ARouter.getInstance().build("/cn_com_talletia_space/spaceService").navigation()
                    ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_space/spaceService = " +
                            (spaceService?.javaClass?.simpleName ?: "null") + ", " + TraceUtil.of(3))
                    (spaceService as SpaceInterface).openWiKiUri(
                        context!!,
                        info.url ?: "", info.docId ?: "", mViewModel.mTrackLiveData.value ?: "",
                        EnumWikiSource.SOURCE_TOP_NEWS
                    )
                } else {
                    // Chinese summaries are cut to 60 characters and others to 100, with "..."
                    // appended. A 150-character English summary becomes 100 characters plus "...",
                    // or 103 in total. A summary of exactly 60 Chinese characters is left as it
                    // is, because the test is "> 60".
                    var summary = info.shareSummmary
                    if (Languages.isChinese()) {
                        if (!TextUtils.isEmpty(summary) && summary!!.length > 60) {
                            summary = summary.substring(0, 60) + "..."
                        }
                    } else {
                        if (!TextUtils.isEmpty(summary) && summary!!.length > 100) {
                            summary = summary.substring(0, 100) + "..."
                        }
                    }

                    val params = H5WorkbenchParams().apply {
                        baseUrl=info.getStringURl(info,context!!,null,mViewModel.mTrackLiveData.value)
                        title = getString(R.string.top_news_app_name)
                        titleEn = getString(R.string.top_news_app_name)
                        // The page title is hidden for multi-image and video items.
                        hideTitle = (info.itemType == TYPE_HAS_MULTI_IMAGE || info.itemType == TYPE_HAS_VIDEO)
                        sysCode = info.sysCode ?: ""
                        this.summary = summary ?: ""
                        summaryEn = summary ?: ""
                        shareTitle = info.shareTitle ?: ""
                        shareTitleEn = info.shareTitle ?: ""
                        shareAble = false
                    }

                    mHtmlService.startHtmlActivity(params)
                }

                // The item is marked read after navigating; the outcome comes back through
                // mHaveReadLiveData.
                mViewModel.addFeedListItemRead(info)
            }
        })

        // The screen opens on the search history.
        mAdapter.setEmptyView(mShowHistoryView!!)

        //搜索历史条目点击
        mShowHistoryView?.setOnHistoryItemClickListener(
                object : SearchHistoryEmptyView.OnHistoryItemClickListener {
                    // Tapping a history entry makes it the keyword, copies it into the edit text
                    // and puts the cursor at the end.
                    override fun onHistoryItemClick(keyword: String) {
                        mViewModel.mKeyword = keyword
                        mCustomEditText.setText(keyword)
                        mCustomEditText.setSelection(keyword.length)
                    }
                })
        // Retry after a server error behaves like the network retry and restarts from offset 0.
        mServerErrorView?.setOnReloadListener(object : ServerErrorView.OnReloadListener{
            override fun onNeedReload() {
                mAdapter.setNewData(null)
                mAdapter.setEmptyView(mLoadingMoreView.getLoadingViewNormal(context!!))
                mViewModel.startSearch(0)
            }

        })

        // The search, done or enter key only records the keyword in history, and only when it is
        // not blank. For example, "   " passes the first check but fails the trimmed one.
        // Returning true consumes every editor action, including those that are not matched.
        mCustomEditText.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                    actionId == EditorInfo.IME_ACTION_DONE ||
                    actionId == EditorInfo.IME_NULL) {
                if (!TextUtils.isEmpty(mViewModel.mKeyword) && !TextUtils.isEmpty(mViewModel.mKeyword?.trim().toString())) {
                    mShowHistoryView?.addHistory(mViewModel.mKeyword)
                }
            }
            true
        })
    }

    override fun initViewObservable() {
        super.initViewObservable()
        // A non-empty track id marks a new search cycle. An empty keyword brings back history, and
        // any other keyword clears the list and shows the loading placeholder. An empty or null
        // track id changes nothing.
        mViewModel.mTrackLiveData.observe(
            this,
            Observer {
                it?.let { trackId ->
                    trackId.isEmpty().no {
                        //如果内容为空的话，直接显示历史记录
                        if (mViewModel.mKeyword?.length == 0) {
                            mAdapter.setNewData(null)
                            mAdapter.setEmptyView(mShowHistoryView!!)
                        }

                        //开始搜索状态
                        if (mViewModel.mKeyword?.length != 0) {
                            mAdapter.setNewData(null)
                            mAdapter.setEmptyView(mLoadingMoreView.getLoadingViewNormal(context!!))
                        }
                    }
                }
            }
        )

        mViewModel.mHaveReadLiveData.observe(this, Observer {
            it?.apply {
                // The flag is set on the returned item object, and only its row is refreshed. If a
                // newer search has already replaced the data, indexOf returns -1 and nothing is
                // redrawn.
                if (this is ApiResult.Success) {
                    this.response?.let { newsInfo ->
                        (newsInfo as NewsItemInfo).haveRead = true
                        val index = mAdapter.data.indexOf(newsInfo)
                        if (index != -1) {
                            notifyItemChanged(index, mRecyclerView)
                        }
                    }
                }
            }
        })

        // First-page and load-more outcomes are told apart by isLoadMore in every branch, so one
        // result type drives both the full list and the footer.
        mViewModel.mSearchLiveData.observe(this, Observer {
            it?.apply {
                when (this) {
                    is ApiResult.Success -> {
                        // A page is appended, and the total decides whether more remain. With a
                        // total of 45, 40 loaded items call loadMoreComplete, and 45 items call
                        // loadMoreEnd.
                        if (this.isLoadMore) {
                            mAdapter.addData(this.response as List<NewsItemInfo>)
                            if (this.total > mAdapter.data.size) {
                                mAdapter.loadMoreModule?.loadMoreComplete()
                            } else {
                                mAdapter.loadMoreModule?.loadMoreEnd()
                            }
                        } else {
                            // The response is copied into a new mutable list so the adapter does
                            // not share the response's list.
                            val datas = mutableListOf<NewsItemInfo>()
                            datas.addAll(this.response as List<NewsItemInfo>)

                            mAdapter.setNewData(datas)
                            // More pages exist, so load-more stays on, but the module may disable
                            // it when this first page does not fill the screen.
                            if (this.total > mAdapter.data.size) {
                                mAdapter.loadMoreModule?.isEnableLoadMoreIfNotFullPage = false
                                mAdapter.loadMoreModule?.checkDisableLoadMoreIfNotFullPage()
                            } else {
                                mAdapter.loadMoreModule?.loadMoreEnd()
                            }
                        }
                    }
                    is ApiResult.Empty -> {
                        // An empty load-more page just ends paging; an empty first search shows
                        // the no-results view.
                        if (this.isLoadMore) {
                            mAdapter.loadMoreModule?.loadMoreEnd()
                        } else {
                            mAdapter.setEmptyView(mDataEmptyView!!)
                        }
                    }
                    is ApiResult.Failure -> {
                        // A failed page marks the footer as failed. A failed first search clears
                        // the list and shows the network error view with retry.
                        if (this.isLoadMore) {
                            mAdapter.loadMoreModule?.loadMoreFail()
                        } else {
                            mAdapter.setNewData(null)
                            mAdapter.setEmptyView(mHttpEmptyView!!)
                        }
                    }
                    is ApiResult.ServerError -> {
                        // The block runs only for a first-page result. It shows the server error
                        // view with a data-error message, the server's own message, or an empty
                        // message, in that order of precedence. For a load-more the result is
                        // OtherWise, and the footer is marked failed below.
                        val ext = this.isLoadMore.no {
                            mAdapter.setNewData(null)
                            mAdapter.setEmptyView(mServerErrorView!!)
                            if (this.dataError) {
                                mServerErrorView?.serverDataError()
                            } else if (this.responseError) {
                                mServerErrorView?.serverError(this.msg)
                            } else {
                                mServerErrorView?.serverError("")
                            }
                        }
                        when (ext) {
                            is Success -> ext.data
                            OtherWise -> mAdapter.loadMoreModule?.loadMoreFail()
                        }
                    }
                    is ApiResult.NoPermission -> {
                        //无权限
                    }
                }
            }
        })
    }

    // The next offset is the current item count, so with 20 items loaded this requests
    // startSearch(20). The retry paths use 0 instead.
    override fun onLoadMore() {
        mViewModel.startSearch(mAdapter.data.size)
    }

    // The view model is scoped to this fragment and created with the application-level
    // AndroidViewModelFactory.
    override fun createViewModel(): TopNewsSearchViewModel {
        return ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(BaseApp.instance))
                .get(TopNewsSearchViewModel::class.java)
    }
}
