/*
 * Shows one combined list of search results drawn from four categories (documents, content, news
 * and support), with paged loading for news. The keyword comes from the fragment arguments, or
 * from an activity-scoped shared ViewModel, and is handed to this fragment's own ViewModel. That
 * ViewModel then emits a reset signal, a track id for each category's request, and a result for
 * each category. Each result unregisters its track id and either replaces the adapter data or
 * counts toward the shared error view. The news results also drive the adapter's load-more footer.
 */
package cn.com.talletia.app.ztesearch.view.more

import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.ztesearch.ApiResult
import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.adapter.GlobalSearchMoreAdapter
import cn.com.talletia.app.ztesearch.base.BaseSearchFragment
import cn.com.talletia.app.ztesearch.bean.ContentInfo
import cn.com.talletia.app.ztesearch.bean.DocumentInfo
import cn.com.talletia.app.ztesearch.bean.GlobalSearchMore
import cn.com.talletia.app.ztesearch.bean.NewsInfo
import cn.com.talletia.app.ztesearch.bean.SupportInfo
import cn.com.talletia.app.ztesearch.utils.handler.MultiItemHandlerImpl
import cn.com.talletia.app.ztesearch.viewmodel.GlobalSearchMoreViewModel
import cn.com.talletia.app.ztesearch.viewmodel.GlobalSerchMoreViewModel
import cn.com.talletia.app.ztesearch.widget.LoadingView
import cn.com.talletia.app.ztesearch.widget.SearchNetErrorView
import cn.com.talletia.app.ztesearch.widget.emptycatetory.DataEmptyView
import cn.com.talletia.app.ztesearch.widget.errorview.ErrorTipsView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import me.yokeyword.fragmentation.SupportActivity

class GlobalSearchMoreAllFragment : BaseSearchFragment<GlobalSerchMoreViewModel>(), OnLoadMoreListener {
    /**
     * Counts showError calls since the last keyword reset in the mLastKeyLiveData observer;
     * showError compares it with 4.
     */
    private var errorCount: Int = 0
    private var emptyCount: Int = 0
    private var mErrorView: ErrorTipsView? = null
    private var mDataEmptyView: DataEmptyView? = null
    private var mLoadingView: LoadingView? = null
    /**
     * Scoped to the hosting activity, so a keyword entered there reaches this fragment; assigned
     * in initViewObservable, before any access.
     */
    private lateinit var mShareViewModel: GlobalSearchMoreViewModel
    /**
     * Current keyword; it is also passed to the item click handler as the search context.
     */
    private var mKeywords: String = ""
    /**
     * Number of news items loaded so far: set to the first page's size, then increased by each
     * appended page, and sent to startLoadMore as its starting point, e.g. 10 then 10 more gives
     * 20.
     */
    private var mNewsPagesCount: Int = 0
    private var mAdapter = GlobalSearchMoreAdapter()

    companion object {
        // The keyword is stored under "extra_keywords", which onCreate reads back; a null keyword
        // becomes an empty string there.
        fun newInstance(keyword: String?): GlobalSearchMoreAllFragment{
            val fragment = GlobalSearchMoreAllFragment()
            val bundle = Bundle()
            bundle.putString("extra_keywords", keyword)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // mViewModel is used right after super.onCreate, so it must already exist once that call
        // returns.
        this.mKeywords = this.arguments?.getString("extra_keywords") ?:""
        mViewModel.mKeyword = this.mKeywords
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        println("GlobalSearchMoreAllFragment----$isVisibleToUser")
        // A keyword that arrived while this page was hidden is only stored (see the shared keyword
        // observer); it is applied here once the page is both visible and resumed.
        if (isVisibleToUser && this.isResumed) {
            mViewModel.mKeyword = this.mKeywords
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_search_more_all, container,false)
    }

    override fun initView() {
        super.initView()
        // The error view's enable flag is switched off, but the observers below still register and
        // unregister track ids on it.
        this.view!!.findViewById<SearchNetErrorView>(R.id.mSearchErrorView).enable = false
        // These three views are built once and swapped in as the adapter's empty view; context!!
        // requires the fragment to be attached.
        this.mLoadingView = LoadingView(context!!)
        this.mDataEmptyView = DataEmptyView(context!!)
        this.mErrorView = ErrorTipsView(context!!)
        this.view!!.findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = LinearLayoutManager(context)
        this.view!!.findViewById<RecyclerView>(R.id.mRecyclerView).adapter = mAdapter
        enableLoadMore()
    }

    private fun enableLoadMore() {
        // Scrolling to the end fires onLoadMore automatically, but not when the first page does
        // not fill the screen.
        this.mAdapter.loadMoreModule?.isAutoLoadMore = true
        this.mAdapter.loadMoreModule?.setOnLoadMoreListener (this)
        this.mAdapter.loadMoreModule?.isEnableLoadMoreIfNotFullPage = false
    }

    override fun initViewObservable() {
        super.initViewObservable()
        mShareViewModel = ViewModelProvider(this.mActivity).get(GlobalSearchMoreViewModel::class.java)
        mShareViewModel.mKeywordLiveData.observe(this, Observer {
            if (it != null){
                val key = it
                // Only the visible page forwards the keyword to its ViewModel; hidden pages keep
                // it until setUserVisibleHint applies it.
                if (userVisibleHint){
                    mViewModel.mKeyword = key
                } else {
                    this.mKeywords = key
                }
            }
        })
        // Each new search resets state: counters are zeroed, tracked ids are cleared and the list
        // is emptied. The placeholder is the empty view for a blank keyword, and otherwise the
        // loading view until results arrive.
        mViewModel.mLastKeyLiveData.observe(this, Observer {
            if (it != null){
                this.mKeywords = it
                this.errorCount = 0
                this.emptyCount = 0
                this.view!!.findViewById<SearchNetErrorView>(R.id.mSearchErrorView).unRegisterAll()
                this.mAdapter.setNewData(null)
                if (TextUtils.isEmpty(this.mKeywords)){
                    this.mAdapter.setEmptyView(this.mDataEmptyView!!)
                } else {
                    this.mAdapter.setEmptyView(this.mLoadingView!!)
                }
            }
        })

        // Each category emits a track id when its request starts; it stays registered on the error
        // view until that category's result arrives below.
        mViewModel.mTrackContentLiveData.observe(this, Observer {
            if (it != null){
                val trackId = it
                this.view!!.findViewById<SearchNetErrorView>(R.id.mSearchErrorView).register(trackId)
            }
        })
        mViewModel.mTrackDocumentLiveData.observe(this, Observer {
            if (it != null){
                val trackId = it
                this.view!!.findViewById<SearchNetErrorView>(R.id.mSearchErrorView).register(trackId)
            }
        })
        mViewModel.mTrackNewsLiveData.observe(this, Observer {
            if (it != null){
                val trackId = it
                this.view!!.findViewById<SearchNetErrorView>(R.id.mSearchErrorView).register(trackId)
            }
        })
        mViewModel.mTrackSupportLiveData.observe(this, Observer {
            if (it != null){
                val trackId = it
                this.view!!.findViewById<SearchNetErrorView>(R.id.mSearchErrorView).register(trackId)
            }
        })

        // Document results: a Success with items replaces the whole list with response.getAll(),
        // and an empty item list counts as an error with the no-result text. If documentInfo or
        // its items are null, only the track id is cleared. Failure and Empty both go to
        // showError.
        mViewModel.mDataDocumentLiveData.observe(this, Observer {
            if (it != null){
                val result = it
                if (result is ApiResult.Success){
                    this.view!!.findViewById<SearchNetErrorView>(R.id.mSearchErrorView).unRegister(result.trackId)
                    val response = result.response as GlobalSearchMore
                    response.documentInfo?.items?.let { items ->
                        if (items.isEmpty()){
                            this.showError(this.context?.getString(R.string.search_no_result_hint)?:"")
                        } else {
                            this.mAdapter.setNewData(response.getAll())
                        }
                    }
                } else if (result is ApiResult.Failure){
                    this.view!!.findViewById<SearchNetErrorView>(R.id.mSearchErrorView).unRegister(result.trackId)
                    this.showError(result.msg)
                } else if (result is ApiResult.Empty){
                    this.showError(this.context?.getString(R.string.search_no_result_hint)?:"")
                    this.view!!.findViewById<SearchNetErrorView>(R.id.mSearchErrorView).unRegister(result.trackId)
                }
            }
        })

        // Content results follow the same rules as document results.
        mViewModel.mDataContentLiveData.observe(this, Observer {
            if (it != null){
                val result = it
                if (result is ApiResult.Success){
                    this.view!!.findViewById<SearchNetErrorView>(R.id.mSearchErrorView).unRegister(result.trackId)
                    val response = result.response as GlobalSearchMore
                    response.contentInfo?.items?.let { items ->
                        if (items.isEmpty()){
                            this.showError(this.context?.getString(R.string.search_no_result_hint)?:"")
                        } else {
                            this.mAdapter.setNewData(response.getAll())
                        }
                    }
                } else if (result is ApiResult.Failure){
                    this.view!!.findViewById<SearchNetErrorView>(R.id.mSearchErrorView).unRegister(result.trackId)
                    showError(result.msg)
                } else if (result is ApiResult.Empty){
                    this.showError(this.context?.getString(R.string.search_no_result_hint)?:"")
                    this.view!!.findViewById<SearchNetErrorView>(R.id.mSearchErrorView).unRegister(result.trackId)
                }
            }
        })
        // News results also serve paging: a GlobalSearchMore response is the first page and resets
        // the list, while load-more pages arrive as a List.
        mViewModel.mDataNewsLiveData.observe(this, Observer { it ->
            if (it != null){
                val result = it
                if (result is ApiResult.Success){
                    Log.d("TAGException", "hasNoMore-->" + result.hasNoMore)
                    Log.d("TAGException", "isLoadMore-->" + result.isLoadMore)
                    this.view!!.findViewById<SearchNetErrorView>(R.id.mSearchErrorView).unRegister(result.trackId)
                    if (result.response is GlobalSearchMore) {
                        val response = result.response
                        response.newsInfo?.items?.let { items ->
                            if (items.isEmpty()) {
                                this.showError(this.context?.getString(R.string.search_no_result_hint) ?: "")
                            } else {
                                // The first page sets the load-more offset to its own size rather
                                // than adding to the old value.
                                this.mNewsPagesCount = items.size
                                this.mAdapter.setNewData(response.getAll())
                                // loadMoreEnd stops further onLoadMore calls for this keyword.
                                if (result.hasNoMore) {
                                    this.mAdapter.loadMoreModule?.loadMoreEnd()
                                }
                            }
                        }
                    } else if (result.response is List<*>){
                        // a List response is the next page of news appended by load-more
                        this@GlobalSearchMoreAllFragment.mNewsPagesCount += result.response.size
                        this@GlobalSearchMoreAllFragment.mAdapter.addData(result.response as List<NewsInfo>)
                        // loadMoreComplete re-arms the footer so the next scroll to the end loads
                        // again.
                        if (!result.hasNoMore) {
                            this.mAdapter.loadMoreModule?.loadMoreComplete()
                        } else {
                            this.mAdapter.loadMoreModule?.loadMoreEnd()
                        }
                    }
                } else if (result is ApiResult.Failure){
                    this.view!!.findViewById<SearchNetErrorView>(R.id.mSearchErrorView).unRegister(result.trackId)
                    // A failed load-more page shows the footer's failure state and does not count
                    // toward the error view, so the items already shown stay.
                    if (result.isLoadMore) {
                        this@GlobalSearchMoreAllFragment.mAdapter.loadMoreModule?.loadMoreFail()
                    } else {
                        showError(result.msg)
                    }
                } else if (result is ApiResult.Empty){
                    this.showError(this.context?.getString(R.string.search_no_result_hint)?:"")
                    this.view!!.findViewById<SearchNetErrorView>(R.id.mSearchErrorView).unRegister(result.trackId)
                }
            }
        })
        // Support results follow the same rules as document results.
        mViewModel.mDataSupportLiveData.observe(this, Observer {
            if (it != null){
                val result = it
                if (result is ApiResult.Success){
                    this.view!!.findViewById<SearchNetErrorView>(R.id.mSearchErrorView).unRegister(result.trackId)
                    val response = result.response as GlobalSearchMore
                    response.supportInfo?.items?.let { items ->
                        if (items.isEmpty()){
                            this.showError(this.context?.getString(R.string.search_no_result_hint)?:"")
                        } else {
                            this.mAdapter.setNewData(response.getAll())
                        }
                    }
                } else if (result is ApiResult.Failure){
                    this.view!!.findViewById<SearchNetErrorView>(R.id.mSearchErrorView).unRegister(result.trackId)
                    this.showError(result.msg)
                } else if (result is ApiResult.Empty){
                    this.showError(this.context?.getString(R.string.search_no_result_hint)?:"")
                    this.view!!.findViewById<SearchNetErrorView>(R.id.mSearchErrorView).unRegister(result.trackId)
                }
            }
        })

    }

    override fun initListener() {
        super.initListener()
        mAdapter.setOnItemClickListener(object : OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int){
                val entity = adapter.data[position]
                println("${this@GlobalSearchMoreAllFragment::class.java.simpleName} is MultiItemEntity ${entity is MultiItemEntity}")
                if (entity is MultiItemEntity){
                    var trackId = ""
                    // itemNo comes from the item's own type, is 0 for any other MultiItemEntity,
                    // and falls back to the list position when null, e.g. a NewsInfo at position 3
                    // with no itemNo passes 3.
                    val itemNo: Int? = when(entity){
                        is DocumentInfo -> {
                            // The track id is the category's latest emitted value, or an empty
                            // string if none has been emitted yet.
                            trackId = this@GlobalSearchMoreAllFragment.mViewModel.mTrackDocumentLiveData.value?:""
                            entity.itemNo
                        }
                        is ContentInfo -> {
                            trackId = this@GlobalSearchMoreAllFragment.mViewModel.mTrackContentLiveData.value?:""
                            entity.itemNo
                        }
                        is NewsInfo -> {
                            trackId = this@GlobalSearchMoreAllFragment.mViewModel.mTrackNewsLiveData.value?:""
                            entity.itemNo
                        }
                        is SupportInfo -> {
                            trackId = this@GlobalSearchMoreAllFragment.mViewModel.mTrackSupportLiveData.value?:""
                            entity.itemNo
                        }
                        else -> 0
                    }
                    // Passes the activity cast to SupportActivity, so the host must be one.
                    MultiItemHandlerImpl.handler(true, trackId, entity, "", this@GlobalSearchMoreAllFragment.context!!, mKeywords, itemNo?: position, this@GlobalSearchMoreAllFragment.activity as SupportActivity)
                }
            }
        })
    }

    // the error view replaces the list only after all four result sources have reported an error
    private fun showError(msg: String) {
        // Every call counts, whether from a failure or a no-result case, and from any category,
        // e.g. three empty categories plus one failure give 4 and show the failure's message.
        this.errorCount++
        if (errorCount == 4){
            // Does nothing if initView has not created the error view yet.
            this.mErrorView?.let {
                this.mErrorView?.setText(msg)
                this.mAdapter.setEmptyView(this.mErrorView!!)
            }
        }
    }

    override fun onLoadMore() {
        // The number of news items already loaded tells the ViewModel where the next page starts.
        this.mViewModel.startLoadMore(mNewsPagesCount)
    }

    override fun createViewModel(): GlobalSerchMoreViewModel {
        // Scoped to this fragment and built by the AndroidViewModelFactory with the app instance,
        // unlike the activity-scoped shared ViewModel.
        return ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(BaseApp.instance as Application)).get(GlobalSerchMoreViewModel::class.java)
    }

}
