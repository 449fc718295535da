/*
 * Backs a detail page that lists one category of search results and pages in more as the user
 * scrolls. Keywords arrive through an activity-wide view model and are either handed straight to
 * this page's category view model or kept in mKeywords until the page becomes visible. The
 * category view model then drives the list. Its track LiveData resets the list for a new search,
 * and its data LiveData delivers ApiResult pages to the adapter and its load-more module.
 * Subclasses supply the adapter, the header title and the hint. Every adapter call is null-safe,
 * so nothing reaches the list before initView has created mAdapter.
 */
package cn.com.talletia.app.ztesearch.base

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.talletia.app.ztesearch.ApiResult
import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.utils.handler.MultiItemHandlerImpl
import cn.com.talletia.app.ztesearch.viewmodel.GlobalSearchMoreViewModel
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

/**
 * des:详细结果页<br/>
 */
abstract class BaseSearchMoreFragment<Data : Any, VM: BaseCategorySearchViewModel<*>>: BaseSearchFragment<VM>() {
    protected lateinit var mMainViewModel : GlobalSearchMoreViewModel
    protected var mLoadingView : LoadingView? = null//加载更多时样式
    protected var mDataEmptyView : DataEmptyView? = null//空数据样式
    protected var mErrorView : ErrorTipsView? = null//请求错误样式
    protected var mAdapter : BaseCategoryAdapter<Data>? = null
    /**
     * Keyword for this page, empty when no search is pending. It is filled from the shared
     * keyword, the last-key LiveData, the track observer, or the "extra_keywords" argument.
     */
    protected var mKeywords : String = ""

    /*
    * 创建关键词关联ViewModel
    * */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the activity, so every fragment of that activity that asks for this class gets
        // the same instance and the same keyword LiveData.
        mMainViewModel = ViewModelProvider(
            activity!!,
            ViewModelProvider.AndroidViewModelFactory.getInstance(mActivity.application)
        )[GlobalSearchMoreViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?{
        return inflater.inflate(R.layout.layout_search_more, container, false)
    }

    /**
     * 获取Header布局的Title资源id
     * */
    protected abstract fun getHeaderTitleRes(): Int

    /**
     * 获取搜索提示资源id
     * */
    @StringRes
    protected abstract fun getSearchHintRes(): Int

    override fun initView() {
        view!!.findViewById<SearchNetErrorView>(R.id.mSearchErrorView).setEnable(false)
        view!!.findViewById<View>(R.id.mFilterView).visibility = View.VISIBLE
        view!!.findViewById<TextView>(R.id.mTvCategory).setText(getHeaderTitleRes())
        view!!.findViewById<TextView>(R.id.mTvFilter).visibility = View.VISIBLE

        // Built once and reused as the adapter's empty view for the loading, no-data and error
        // states.
        mLoadingView = LoadingView(context!!)
        mDataEmptyView = DataEmptyView(context!!)
        mErrorView = ErrorTipsView(context!!)

        view!!.findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = LinearLayoutManager(context)
        mAdapter = getAdapter()
        // Loads the next page automatically near the end of the list, but not when the first page
        // is too short to fill the screen.
        mAdapter?.loadMoreModule?.isAutoLoadMore = true
        mAdapter?.loadMoreModule?.isEnableLoadMoreIfNotFullPage = false
        mAdapter?.loadMoreModule?.isEnableLoadMore = true
        // The keyword is empty here unless one was stored before the view was built.
        mAdapter?.setKeyword(mKeywords)
        view!!.findViewById<RecyclerView>(R.id.mRecyclerView).adapter = mAdapter
        mAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // Only rows that are MultiItemEntity are passed on to the handler. Any other row
                // is just printed.
                val item = adapter.data[position]

                println(this@BaseSearchMoreFragment.javaClass.simpleName + " content is $item")
                if (item is MultiItemEntity) {
                    // An empty track id is used when no search has published one yet.
                    var trackId : String = (mViewModel as BaseCategorySearchViewModel<*>).mTrackLiveData.value ?: ""
                    MultiItemHandlerImpl.handler(false,
                        trackId, item, "", context!!,
                        mKeywords, position, activity as SupportActivity)
                }
            }
        })
    }

    override fun initListener() {
        super.initListener()

        mAdapter?.loadMoreModule?.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                // Delegates to an open method so subclasses can change how the next page is
                // requested.
                onRequestLoadMore()
            }
        })
    }

    override fun initViewObservable() {
        mMainViewModel.mKeywordLiveData.observe(this, Observer {
            if (it != null) {
                val keywords = it
                // A visible page pushes the keyword into its view model at once. A hidden page
                // only stores it, and setUserVisibleHint later pushes it when the page is shown.
                if (userVisibleHint) {
                    (mViewModel as BaseCategorySearchViewModel<*>).mKeyword = keywords
                } else {
                    mKeywords = keywords
                }
            }
        })

        (mViewModel as BaseCategorySearchViewModel<*>).mLastKeyLiveData.observe(this, Observer {
            if (it != null) {
                mKeywords = it
            }
        })

        (mViewModel as BaseCategorySearchViewModel<*>).mTrackLiveData.observe(this, Observer {
            if (it != null) {
                // The track value only signals that a new search started. The keyword itself is
                // read back from the view model.
                mKeywords = mViewModel.mKeyword

                Log.d("Test", "搜索关键字改变了  $mKeywords")
                // A non-empty keyword clears the old rows and shows the loading view until data
                // arrives. An empty keyword clears the rows and removes the empty view, leaving a
                // blank list.
                if(mKeywords.isNotEmpty()) {
                    // The track id registered here is unregistered by every Success, Empty and
                    // Failure branch of the data observer.
                    view!!.findViewById<SearchNetErrorView>(R.id.mSearchErrorView).register(
                        (mViewModel as BaseCategorySearchViewModel<*>).mTrackLiveData.value
                    )

                    mAdapter?.setKeyword(mKeywords)
                    mAdapter?.setNewData(null)
                    mAdapter?.setEmptyView(mLoadingView!!)
                } else {
                    mAdapter?.setNewData(null)
                    mAdapter?.removeEmptyView()
                }
            }
        })

        (mViewModel as BaseCategorySearchViewModel<*>).mDataLiveData.observe(this, Observer { it ->
            if (it != null) {
                when(it) {
                    is ApiResult.Success -> {
                        // A load-more page is appended and the footer's loading state is finished.
                        // A first page replaces the whole list.
                        if(it.isLoadMore) {
                            mAdapter?.addData(it.response as Collection<Data>)
                            mAdapter?.loadMoreModule?.loadMoreComplete()
                        } else {
                            mAdapter?.setNewData(it.response as MutableList<Data>?)
                            mAdapter?.loadMoreModule?.isEnableLoadMoreIfNotFullPage = false
                        }

                        // Ends paging and keeps the end-of-list footer visible, because false does
                        // not hide it.
                        if(it.hasNoMore) {
                            mAdapter?.loadMoreModule?.loadMoreEnd(false)
                        }

                        view!!.findViewById<SearchNetErrorView>(R.id.mSearchErrorView).unRegister(
                            it.trackId
                        )
                    }
                    is ApiResult.Empty ->  {
                        // An empty load-more page marks the list as ended. The rows already
                        // shown are kept.
                        if(it.isLoadMore) {
                            mAdapter?.loadMoreModule?.loadMoreEnd(false)
                        } else {
                            // A first page with no rows clears the list and shows the no-data
                            // view.
                            mAdapter?.setNewData(null)
                            mAdapter?.setEmptyView(mDataEmptyView!!)
                        }

                        view!!.findViewById<SearchNetErrorView>(R.id.mSearchErrorView).unRegister(
                            it.trackId
                        )
                    }
                    is ApiResult.Failure -> {
                        // Finishes the loading state, then installs the error view with the
                        // failure message. The adapter's empty view is what shows when the list
                        // has no rows.
                        mAdapter?.loadMoreModule?.loadMoreComplete()

                        mErrorView?.setText(it.msg)
                        view!!.findViewById<SearchNetErrorView>(R.id.mSearchErrorView).unRegister(
                            it.trackId
                        )
                        mAdapter?.setEmptyView(mErrorView!!)

                        if(it.isLoadMore) {
                            // For a failed load-more the footer is switched to its failed state
                            // after the complete call above.
                            mAdapter?.loadMoreModule?.loadMoreFail()
                        }
                    }
                }
            }
        })

    }

    /**
     * The current row count is used as the offset. For example, 20 loaded rows request
     * startLoadMore(20), and a null adapter requests 0.
     */
    open fun onRequestLoadMore() {
        (mViewModel as BaseCategorySearchViewModel<*>).startLoadMore(mAdapter?.data?.size ?: 0)
    }

    /**
     * 获取Adapter
     * */
    protected abstract fun getAdapter(): BaseCategoryAdapter<Data>?

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        println("GlobalSearchMoreDocFragment----" + isVisibleToUser)
        // Acts only when the page becomes visible while resumed. If no keyword was stored, the
        // "extra_keywords" argument is used, or an empty string when that is absent.
        if (isVisibleToUser && isResumed) {
            if(TextUtils.isEmpty(mKeywords)) {
                mKeywords = arguments?.getString("extra_keywords") ?: ""
            }

            (mViewModel as BaseCategorySearchViewModel<*>).mKeyword = mKeywords
        }
    }
}
