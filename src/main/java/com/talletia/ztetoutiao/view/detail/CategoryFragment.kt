/*
 * Shows one news channel as a scrolling feed, with pull-to-refresh, paged loading at the bottom,
 * and item clicks that open an article. initData reads the channel config. The first time the page
 * becomes visible, onSupportVisible binds the channel id to the view model and starts a refresh.
 * onRefresh asks for the first page, and onLoadMore asks for the next page from the current row
 * count. Every answer comes back through mLiveData as an ApiResult variant: the observer either
 * replaces the list or appends to it, sets the load-more footer state, or swaps in an empty,
 * error, server-error or offline page. The fields mLoadFromCache and mTotalNumber, taken from the
 * last first-page answer, decide later whether a reconnect or a scroll should restart paging.
 */
package com.talletia.ztetoutiao.view.detail

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import cn.com.talletia.android.glide.GlideUtils
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.framework.data.extension.`else`
import cn.com.talletia.framework.data.extension.no
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.Languages
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.html.H5WorkbenchParams
import cn.com.talletia.router.html.IHtmlInterfce
import cn.com.talletia.router.space.EnumWikiSource
import cn.com.talletia.router.space.SpaceInterface
import cn.com.talletia.router.topnews.IconChangeInterface
import cn.com.talletia.router.topnews.ShowTopEvent

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.talletia.ztetoutiao.R
import com.talletia.ztetoutiao.adapter.CategoryAdapter
import com.talletia.ztetoutiao.adapter.TYPE_HAS_MULTI_IMAGE
import com.talletia.ztetoutiao.adapter.TYPE_HAS_VIDEO
import com.talletia.ztetoutiao.base.BaseCategoryFragment
import com.talletia.ztetoutiao.db.updateHaveRead
import com.talletia.ztetoutiao.model.MenuInfo
import com.talletia.ztetoutiao.model.NewsItemInfo
import com.talletia.ztetoutiao.source.ApiResult
import com.talletia.ztetoutiao.track.EventType
import com.talletia.ztetoutiao.track.StayerRequest
import com.talletia.ztetoutiao.track.TrackManager
import com.talletia.ztetoutiao.utils.ZTENewsLog
import com.talletia.ztetoutiao.utils.notifyItemChanged
import com.talletia.ztetoutiao.utils.setClicked
import com.talletia.ztetoutiao.widget.HttpErrorView
import com.talletia.ztetoutiao.widget.ListEmptyView
import com.talletia.ztetoutiao.widget.LoadingView
import com.talletia.ztetoutiao.widget.OfflineTipsView
import com.talletia.ztetoutiao.widget.ServerErrorView
import kotlinx.android.synthetic.main.layout_category_fragment.*

/**
 * @description : 分类页
 */
class CategoryFragment : BaseCategoryFragment(), OnLoadMoreListener {
    private val TAG = javaClass.simpleName

    // Channel config read from the arguments in initData; stays null if the key is absent, and
    // only its id is used here.
    private var mMenuInfo: MenuInfo? = null
    // These four pages are built in initView and later force-unwrapped by the result observer, so
    // results must not be handled before initView has run.
    private var mDataEmptyView: ListEmptyView? = null
    private var mHttpErrorView: HttpErrorView? = null
    private var mOfflineTipsView: OfflineTipsView? = null  //离线频道展示
    private var mServerErrorView: ServerErrorView? = null

    //是否是由于网络原因请求数据失败
    private var mLoadFromCache = false

    // Total item count reported by the last first-page result; adapter size below it means more
    // pages exist.
    private var mTotalNumber: Long = 0

    // Becomes true on the first successful first-page result and never resets, so a cached very
    // first load shows no "no network" tip.
    private var mHaveDataLoad = false //是否有网络数据请求过，网络数据
    // Set before each refresh request and cleared by the first first-page success, so the update
    // tip is shown once per refresh.
    private var mIsRefreshing = false //是否正在下拉刷新

    var mAdapter = CategoryAdapter()

    // Resolved through the router on the first non-external item click; the warning log records
    // which class the route returned before the cast.
    private val mHtmlService: IHtmlInterfce by lazy {
        val service = ARouter.getInstance().build("/cn_com_talletia_html2/htmlService").navigation()
        ZLogger.w(
            "Router",
            "[getRouterService]: /cn_com_talletia_html2/htmlService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(3)}"
        )
        service as IHtmlInterfce
    }

    // Lets a hosting activity that implements IconChangeInterface switch to the discover icon
    // before the base setup runs.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        activity?.run {
            if (this is IconChangeInterface) {
                showIconDiscover()
            }
        }
        super.onViewCreated(view, savedInstanceState)
    }

    override fun initView() {
        super.initView()
        // onNetworkConnected and onScrolled read visible positions only through
        // LinearLayoutManager, so this manager choice matters to both.
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mHttpErrorView = HttpErrorView(context!!)
        mDataEmptyView = ListEmptyView(context!!)
        mServerErrorView = ServerErrorView(context!!)
        mOfflineTipsView = OfflineTipsView(context!!) //下线频道没数据展示页面
        // Paging fires automatically at the bottom but not while the first page is shorter than
        // the screen, the end footer ignores taps, and this fragment's onLoadMore serves the
        // requests.
        mAdapter.loadMoreModule?.loadMoreView = LoadingView()  //默认已经是加载更多视图
        mAdapter.loadMoreModule?.isEnableLoadMore = true
        mAdapter.loadMoreModule?.isAutoLoadMore = true
        mAdapter.loadMoreModule?.isEnableLoadMoreIfNotFullPage = false//假如列表数据没有填充满一整个屏幕，不触发自动加载更多
        mAdapter.loadMoreModule?.enableLoadMoreEndClick = false
        mAdapter.loadMoreModule?.setOnLoadMoreListener(this)
        mRecyclerView.adapter = mAdapter
        // With change animations off, the notifyItemChanged after an item is marked read redraws
        // the row without flashing; other animators get every duration set to zero instead.
        val animator = mRecyclerView?.itemAnimator
        if (animator != null) {
            if (animator is SimpleItemAnimator) {
                //去掉闪烁效果
                animator.supportsChangeAnimations = false
            } else {
                animator.addDuration = 0
                animator.changeDuration = 0
                animator.moveDuration = 0
                animator.removeDuration = 0
            }
        }
        mRecyclerView.addOnScrollListener(mOnScrollStateChangeListener)
        // Both reload buttons start a refresh through onRefresh and drop the empty page so the new
        // list is not hidden.
        mHttpErrorView?.setOnReloadListener(object : HttpErrorView.OnReloadListener {
            override fun onReload() {
                mSmartRefresh.autoRefresh()
                mAdapter.removeEmptyView()
            }
        })
        mServerErrorView?.setOnReloadListener(object : ServerErrorView.OnReloadListener {
            override fun onNeedReload() {
                mSmartRefresh.autoRefresh()
                mAdapter.removeEmptyView()
            }
        })

    }

    override fun initData() {
        super.initData()
        // Reads the channel config stored under "extra_config_menu".
        mMenuInfo = arguments?.getParcelable<MenuInfo>("extra_config_menu")
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        val viewModel = mViewModel
        // An empty mId means no channel has been bound yet, so only the first visible moment
        // starts loading and later returns keep the list.
        if (viewModel != null && TextUtils.isEmpty(viewModel.mId)) {
            initMenuInfo()
        }
    }

    // Restarts paging after a reconnect, but only while the load-more footer is the last fully
    // visible row. Example: 20 rows from cache with mTotalNumber 50 and the network back leads to
    // loadMoreToLoading, which calls onLoadMore.
    override fun onNetworkConnected() {
        super.onNetworkConnected()
        //假如存在已经完全展示可见的item
        var lastItemPos = RecyclerView.NO_POSITION
        if (mRecyclerView.layoutManager is LinearLayoutManager) {
            lastItemPos =
                (mRecyclerView.layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition()
        }
        try {
            val viewHolder = mRecyclerView.findViewHolderForAdapterPosition(lastItemPos)
            if (viewHolder != null) {
                // The footer being fully visible means the user sits at the end of the list.
                if (viewHolder.itemViewType == BaseQuickAdapter.LOAD_MORE_VIEW) {
                    // The footer status is read before any change; Complete stands in when there
                    // is no load-more module.
                    val tempState = mAdapter.loadMoreModule?.loadMoreStatus ?: LoadMoreStatus.Complete
                    // Cached list: onLoadMore ended paging while offline, so loading is restarted
                    // whatever the footer status is.
                    if (mAdapter.data.size.toLong() < mTotalNumber && mLoadFromCache) {
                        val isNetworkConnected =
                            ((BaseApp.instance as Context).getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)
                                ?.activeNetworkInfo?.isConnected ?: false
                        if (isNetworkConnected) {
                            //说明上次由于网络原因导致的加载数据失败，那么默认执行加载更多即可
                            mAdapter.loadMoreModule?.loadMoreToLoading()
                            ZTENewsLog.d(TAG ,"网络通畅了，触发加载更多")
                        }
                    } else if (mAdapter.data.size < mTotalNumber) {
                        //说明上次由于网络原因导致的加载数据失败，那么默认执行加载更多即可
                        val isNetworkConnected =
                            ((BaseApp.instance as Context).getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)
                                ?.activeNetworkInfo?.isConnected ?: false
                        if (isNetworkConnected) {
                            ZTENewsLog.d(TAG ,"网络通畅了，上次加载失败，滑动到底部时，自动触发加载更多")
                            if (tempState == LoadMoreStatus.Fail) {
                                mAdapter.loadMoreModule?.loadMoreToLoading()
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // no runs the block only when the id is not null or empty; mId is stored before autoRefresh
    // because the request reads it.
    private fun initMenuInfo(){
        mMenuInfo?.let { menuInfo ->
            menuInfo.id.isNullOrEmpty().no {
                mIsRefreshing = true
                mViewModel.mId = menuInfo.id!!
                mSmartRefresh.autoRefresh()
            }
        }
    }

    @SuppressLint("CheckResult")
    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        mIsRefreshing = true
        // Offset 0 with a null time anchor is the first-page request, whose result arrives with
        // isLoadMore false.
        mViewModel.getFeedListByChannelId(0,null)
        mAdapter.removeEmptyView()
    }

    override fun initViewObservable() {
        super.initViewObservable()
        //显示顶部事件
        LiveEventBus.get(ShowTopEvent::class.java).observe(this, Observer {
            ZTENewsLog.d(TAG ,"ShowTopEvent事件触发，当前界面用户是否可见 ${isSupportVisible}")
            if (isSupportVisible){
                ZTENewsLog.d(TAG ,"ShowTopEvent事件触发，当前界面用户可见 滚动到顶部")
                mRecyclerView.scrollToPosition(0)
            }
        })
        //监听itemRead变化
        mViewModel.mHaveReadLiveData.observe(this, Observer<Any> { response ->
            response?.run {
                if (this is ApiResult.Success) {
                    this.response?.run {
                        (this as NewsItemInfo).haveRead = true
                        val lastIndexOf = mAdapter.data.indexOf(this)
                        if (lastIndexOf != -1) {
                            notifyItemChanged(lastIndexOf, mRecyclerView)
                        }
                    }
                }
            }
        })
        mViewModel.mLiveData.observe(this, Observer<Any>{ response ->
            response?.run {
                if (this is ApiResult.Success){
                    // Paged result: rows are appended, then size is compared with total. Example:
                    // 40 rows with total 40 ends paging; 40 with total 55 leaves it open.
                    if (this.isLoadMore){
                        mAdapter.addData(this.response as List<NewsItemInfo>)
                        val realDataSize = mAdapter.data.size
                        val totalNumber = this.total
                        ZTENewsLog.d(TAG ,"数据load success total=$totalNumber" + "  size=$realDataSize")
                        if (realDataSize >= totalNumber) {
                            mAdapter.loadMoreModule?.loadMoreEnd() //加载更多结束
                        } else {
                            mAdapter.loadMoreModule?.loadMoreComplete() //加载结束，数据应该还有剩余
                        }
                    }else{
                        // A first-page result replaces the whole list.
                        mSmartRefresh.finishRefresh()
                        val newsDataList = arrayListOf<NewsItemInfo>()
                        newsDataList.addAll(this.response as List<NewsItemInfo>)
                        // A cached answer shows the no-network tip only if network data was shown
                        // before; a network answer shows the tip with its item count.
                        if (mIsRefreshing) {
                            mIsRefreshing = false
                            if (fromCache) {
                                if (mHaveDataLoad) {
                                    mUpdateTipsView?.showNoNetwork()
                                }
                            } else {
                                mUpdateTipsView?.showNormal(newsDataList.size)
                            }
                        }
                        if (!mHaveDataLoad) {
                            mHaveDataLoad = true
                        }
                        // Saved for onLoadMore, onNetworkConnected and onScrolled.
                        mLoadFromCache = fromCache
                        mTotalNumber = total
                        ZTENewsLog.d(TAG ,"数据load success total=$mTotalNumber" + "  mLoadFromCache=" + mLoadFromCache)
                        mAdapter.setNewData(newsDataList)

                        // Example: 8 rows with total 8 ends paging at once; with total 30, the
                        // module checks whether the short page fills the screen before allowing
                        // load-more.
                        if (mAdapter.data.size >= total) {
                            mAdapter.loadMoreModule?.loadMoreEnd() //直接全部显示
                        } else {
                        //假设列表没填满一个屏幕，不能直接关闭，注意会出现bug
                            mAdapter.loadMoreModule?.isEnableLoadMoreIfNotFullPage = false
                            mAdapter.loadMoreModule?.checkDisableLoadMoreIfNotFullPage()
                        }
                    }
                }else if (this is ApiResult.Empty){
                    // An empty page while paging closes the footer only when rows exist; with no
                    // rows the footer is left as it is.
                    if (isLoadMore) {
                        if (mAdapter.data.size > 0)
                            mAdapter.loadMoreModule?.loadMoreEnd()
                    } else {
                        /**
                         *   这里直接对无数据返回的结果做出处理: 1. 要么下拉刷新提示用户无数据
                         *   2. 要么以空页面的形式展示
                         *   我们这里选择第二种提示
                         */
                        mSmartRefresh.finishRefresh()
                        // An empty first page clears the list and picks the network error page
                        // when offline, otherwise the no-data page.
                        mAdapter.setNewData(null)
                        val isNetworkConnected =
                            ((BaseApp.instance as Context).getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)
                                ?.activeNetworkInfo?.isConnected ?: false
                        if (!isNetworkConnected) {
                            mAdapter.setEmptyView(mHttpErrorView!!)
                            ZTENewsLog.d(TAG ,"数据为空，当前无网络")
                        } else {
                            mAdapter.setEmptyView(mDataEmptyView!!)
                        }
                    }
                }else if (this is ApiResult.Failure){
                    /*
                       这里直接对错误结果做出处理：
                       1. 要么下拉刷新提示用户网络错误
                       2. 要么以失败空页面的形式展示
                     */
                    if (isLoadMore) {
                        // Fail state on the footer is what onNetworkConnected later checks to
                        // retry.
                        mAdapter.loadMoreModule?.loadMoreFail()
                    } else {
                        mSmartRefresh.finishRefresh()
                        // A failed refresh keeps rows already shown; the error page appears only
                        // when there is nothing to show.
                        if (mAdapter.data.isNullOrEmpty()) {
                            mAdapter.setNewData(null)
                            mAdapter.setEmptyView(mHttpErrorView!!)
                        }
                    }
                } else if (this is ApiResult.ServerError){
                    // no handles the first-page case, showing the server page with a data error,
                    // the server message, or an empty message; `else` marks a paged request as
                    // failed.
                    isLoadMore.no {
                        ZTENewsLog.d(TAG ,"服务器返回数据出现异常")
                        mSmartRefresh.finishRefresh()
                        mAdapter.setNewData(null)
                        mAdapter.setEmptyView(mServerErrorView!!)
                        if (dataError) {
                            mServerErrorView?.serverDataError()
                        } else if (responseError) {
                            mServerErrorView?.serverError(msg)
                        } else {
                            mServerErrorView?.serverError("")
                        }
                    }.`else` { mAdapter.loadMoreModule?.loadMoreFail() }

                } else if (this is ApiResult.NoPermission){
                    //假如是加载更多失败，那么直接处理类型，在重试的时候不会走本逻辑
                    if (isLoadMore) {
                        // A channel without permission ends paging, or, on the first page, shows
                        // the offline page instead of the list.
                        mAdapter.loadMoreModule?.loadMoreEnd() //加载更多结束
                    } else {
                        mSmartRefresh.finishRefresh()
                        mAdapter.setNewData(null)
                        mAdapter.setEmptyView(mOfflineTipsView!!)
                        ZTENewsLog.d(TAG ,"当前频道已经下线")
                    }

                }

            }
        })
    }

    override fun initListener() {
        super.initListener()
        // Marks that a click happened, then saves the tracking context in TrackManager before
        // leaving the page.
        mAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                setClicked(true)  //点击过就行，无需区分顺序
                val itemInfo: NewsItemInfo = adapter.data[position] as NewsItemInfo
                /*埋点赋值保存*/
                val stayerRequest = StayerRequest()
                stayerRequest.appSource = itemInfo.source
                stayerRequest.itemId = itemInfo.id
                stayerRequest.channelId = mViewModel.mId
                stayerRequest.trackId = mViewModel.trackId
                TrackManager.mStayerRequest = stayerRequest
                /*埋点点击事件*/
                TrackManager.trackClick(EventType.NEWS_LIST_ITEM_CLICK,itemInfo.id.orEmpty(),position,itemInfo.source.orEmpty(),mViewModel.trackId,false,mViewModel.mId)
                /* 注意这里外链的处理，要跳转到指定地址，而不是普通的H5界面*/
                if (itemInfo.external == true) { //走wiki跳转
                    val spaceService = ARouter.getInstance().build("/cn_com_talletia_space/spaceService").navigation()
                    ZLogger.w(
                        "Router",
                        "[getRouterService]: /cn_com_talletia_space/spaceService = ${spaceService?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(3)}"
                    )
                    (spaceService as SpaceInterface).openWiKiUri(
                        context!!,
                        itemInfo.url.orEmpty(),
                        itemInfo.docId.orEmpty(),
                        mViewModel.trackId,
                        EnumWikiSource.SOURCE_TOP_NEWS
                    )
                } else {
                    // Share summary is cut by language: 60 characters for Chinese, 100 otherwise,
                    // plus "...". Example: a 150-character English text becomes 103 characters.
                    var shareSummmary= itemInfo.shareSummmary
                    if(Languages.isChinese()){
                        if (!shareSummmary.isNullOrEmpty() && shareSummmary.length > 60){
                            shareSummmary=shareSummmary.substring(0,60)+"..."
                        }
                    }else{
                        if (!shareSummmary.isNullOrEmpty() && shareSummmary.length > 100){
                            shareSummmary=shareSummmary.substring(0,100)+"..."
                        }
                    }
                    val params = H5WorkbenchParams()
                    params.baseUrl = itemInfo.getStringURl(itemInfo,context!!,mViewModel.mId, mViewModel.trackId)
                    params.setTitle(getString(R.string.top_news_app_name))
                    params.setTitleEn(getString(R.string.top_news_app_name))
                    // Multi-image and video items open without a title bar.
                    params.setHideTitle(itemInfo.itemType == TYPE_HAS_MULTI_IMAGE || itemInfo.itemType == TYPE_HAS_VIDEO )
                    params.setSysCode(itemInfo.sysCode.orEmpty())
                    params.summary=shareSummmary.orEmpty()
                    params.setSummaryEn(shareSummmary.orEmpty())
                    params.setShareTitle(itemInfo.shareTitle.orEmpty())
                    params.setShareTitleEn(itemInfo.shareTitle.orEmpty())
                    params.setShareAble(false)
                    mHtmlService.startHtmlActivity(params)
               }
                // The local read mark is written at once; the view model answer later flows
                // through mHaveReadLiveData to redraw the row.
                updateHaveRead(true,itemInfo.id.orEmpty())  //立即更新
                mViewModel.addFeedListItemRead(itemInfo)
            }

        })
    }

    /**
     * * 滑动监听， 然后根据监听结果对 Glide进行重启和暂停
     */
    private var mOnScrollStateChangeListener: RecyclerView.OnScrollListener =
        object : RecyclerView.OnScrollListener() {
            // Image loading pauses while dragging or settling and resumes when the list stops, so
            // scrolling is not slowed by image requests.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_SETTLING || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    //滑动时，暂停Glide，提升性能
                    GlideUtils.pauseWhenScrolling(recyclerView)
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //滑动停止时，开启Glide
                    GlideUtils.resumeWhenIdle(recyclerView)
                }
            }

            // Reacts only to vertical motion: a cached list with the network now up tries
            // onNetworkConnected, then the top position picks the activity icon.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (dy != 0) {
                    //获取第一个可见的Item位置
                    var firstItemPosition: Int = -1
                    val tempRv = requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
                    if (tempRv.layoutManager is LinearLayoutManager) {
                        firstItemPosition =
                            (tempRv.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                    }
                    val manager =
                        (BaseApp.instance as Context).getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                    val isNetworkConnected = manager?.activeNetworkInfo?.isConnected ?: false
                    if (isNetworkConnected && mLoadFromCache) onNetworkConnected()
                    val activity = activity
                    if (activity != null && activity is IconChangeInterface) {
                        // First fully visible row 0 shows the discover icon, and so does -1 with
                        // an empty list; -1 with rows, such as one tall row filling the screen,
                        // leaves the icon as it is; any other row shows the top icon.
                        if (firstItemPosition == 0 || firstItemPosition == -1) {
                            if (firstItemPosition == -1 && !mAdapter.data.isEmpty()) return
                            (activity as IconChangeInterface).showIconDiscover()
                        } else {
                            (activity as IconChangeInterface).showIconTop()
                        }
                    }
                }
            }
        }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the listener that initView added, so it does not outlive the view.
        mRecyclerView?.removeOnScrollListener(mOnScrollStateChangeListener)
    }

    /**
     * onLoadMore执行加载更多的时候，假如没有网络并且当前数据来自缓存，直接结束加载更多
     */
    override fun onLoadMore() {
        val manager =
            (BaseApp.instance as Context).getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val isNetworkConnected = manager?.activeNetworkInfo?.isConnected ?: false
        Log.d("ListTag","onLoadMore  --> network=${!isNetworkConnected}, mLoadFromCache=$mLoadFromCache" )
        val isConnectedNow =
            ((BaseApp.instance as Context).getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)
                ?.activeNetworkInfo?.isConnected ?: false
        if (!isConnectedNow && mLoadFromCache) {
            ZTENewsLog.d(TAG ,"已经loadMoreEnd 下次来网了也不会执行网络请求")
            mAdapter.loadMoreModule?.loadMoreEnd() //此时立即显示到底了
            return
        }
        val isConnectedBeforeRequest =
            ((BaseApp.instance as Context).getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)
                ?.activeNetworkInfo?.isConnected ?: false
        // Offline with network data: the tip is shown but the request still runs, so its failure
        // sets the footer to Fail.
        if (!isConnectedBeforeRequest){
            mUpdateTipsView.showNoNetwork() //无网络显示tips
        }
        // The next page starts at the current row count and is anchored to the first row's publish
        // time.
        mViewModel.getFeedListByChannelId(mAdapter.data.size,mAdapter.data[0].pubTime)

    }

}
