/*
 * Drives a one-category search screen. The keyword from the arguments is given to the view model
 * at the end of initViewObservable, after both observers exist. Each keyword change makes the view
 * model post a new track id; the screen then clears the list, registers that id with the network
 * error view and shows the loading view. Results come as ApiResult values that replace the rows,
 * append a page, end paging, or show the empty or error view. Reaching the list end asks for the
 * page after the rows already shown.
 */
package cn.com.talletia.app.ztesearch.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.talletia.app.ztesearch.ApiResult
import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.utils.handler.MultiItemHandlerImpl
import cn.com.talletia.app.ztesearch.utils.WaterUtils
import cn.com.talletia.app.ztesearch.widget.CategorySearchView
import cn.com.talletia.app.ztesearch.widget.LoadingView
import cn.com.talletia.app.ztesearch.widget.SearchNetErrorView
import cn.com.talletia.app.ztesearch.widget.emptycatetory.DataEmptyView
import cn.com.talletia.app.ztesearch.widget.errorview.ErrorTipsView
import com.chad.library.adapter.base.entity.MultiItemEntity
import me.yokeyword.fragmentation.SupportActivity

/**
 * Base of the one-category search screens: a search field, the category's header and filter button,
 * and the paged result list. Typing a keyword starts the category's search; the list shows loading,
 * the rows, "no result" or the error, and asks for the next page at its end.
 */
abstract class CategorySearchBaseFragment<Data, VM : BaseCategorySearchViewModel<*>> : BaseSearchFragment<VM>() {

    /**
     * Keyword the rows highlight; copied from the view model each time a new track id arrives.
     */
    protected var mKeywords: String = ""
    /**
     * Passed to the row click handler, as an empty string when absent.
     */
    protected var mSpaceId: String? = null
    protected var mAdapter: BaseCategoryAdapter<Data>? = null
    protected var mLoadingView: LoadingView? = null
    protected var mDataEmptyView: DataEmptyView? = null
    protected var mErrorView: ErrorTipsView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument gives an empty keyword, so no search runs until the user types.
        mKeywords = arguments?.getString("extra_keywords") ?: ""
        mSpaceId = arguments?.getString("extra_space_id")
    }

    /**
     * Every category shares this layout; subclasses supply only the title, hint and adapter.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.layout_category_search, container, false)

    @StringRes
    abstract fun getHeaderTitleRes(): Int

    @StringRes
    abstract fun getSearchHintRes(): Int

    /**
     * Called once in initView; returning null leaves the list without an adapter.
     */
    abstract fun getAdapter(): BaseCategoryAdapter<Data>?

    /** Hides the filter button when [show] is true (no keyword yet); categories without filters never show it. */
    open fun hiddenTvFilter(show: Boolean) {
        // The flag is ignored here and the button is always hidden, so only an overriding class
        // can show it.
        requireView().findViewById<TextView>(R.id.mTvFilter).visibility = View.GONE
    }

    /** Offset of the next page: the rows already in the list. */
    open fun getStartCount(): Int = mAdapter?.data?.size ?: 0

    override fun initView() {
        super.initView()
        val root = requireView()
        WaterUtils.showWaterForView(root.findViewById(R.id.watermark))
        root.findViewById<TextView>(R.id.mTvCategory).setText(getHeaderTitleRes())
        root.findViewById<CategorySearchView>(R.id.mSearchView).setHint(getString(getSearchHintRes()))
        // The three state views are built once per view and swapped in as the adapter's empty
        // view; the observers use them with !!, which holds because initView runs before
        // initViewObservable.
        mLoadingView = LoadingView(requireContext())
        mDataEmptyView = DataEmptyView(requireContext())
        mErrorView = ErrorTipsView(requireContext())
        val recyclerView = root.findViewById<RecyclerView>(R.id.mRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        mAdapter = getAdapter()
        // Loading starts when the last row comes into view; with not-full-page loading off, a
        // first page shorter than the screen asks for nothing more.
        mAdapter?.loadMoreModule?.isAutoLoadMore = true
        mAdapter?.loadMoreModule?.isEnableLoadMoreIfNotFullPage = false
        recyclerView.adapter = mAdapter
        // A row opens its target as on the global list; categories with their own click set it after this.
        mAdapter?.setOnItemClickListener { adapter, _, position ->
            MultiItemHandlerImpl.handler(false, mViewModel.mTrackLiveData.value ?: "", adapter.data[position] as? MultiItemEntity,
                mSpaceId ?: "", requireContext(), mKeywords, position, activity as? SupportActivity)
        }
        hiddenTvFilter(mKeywords.isEmpty())
    }

    override fun initListener() {
        super.initListener()
        val root = requireView()
        root.findViewById<TextView>(R.id.mTvCancel).setOnClickListener { activity?.finish() }
        root.findViewById<CategorySearchView>(R.id.mSearchView)
            .setOnEditClickListener(object : CategorySearchView.OnEditClickListener {
                override fun onEditTextChanged(s: String) {
                    // Trimmed, so text of spaces only sets an empty keyword, which cancels the
                    // search and starts none; "ab" then "ab " trims to the same value and the
                    // setter ignores it.
                    mViewModel.mKeyword = s.trim()
                }

                override fun onClearEditor() {
                    mViewModel.mKeyword = ""
                }
            })
        // The start is the number of rows in the adapter, e.g. 10 after one page of PAGE_SIZE 10,
        // so the next request starts at 10.
        mAdapter?.loadMoreModule?.setOnLoadMoreListener { mViewModel.startLoadMore(getStartCount()) }
    }

    override fun initViewObservable() {
        super.initViewObservable()
        val errorView = requireView().findViewById<SearchNetErrorView>(R.id.mSearchErrorView)
        // The setter posts the track id before it starts the search, so this runs before any
        // result for the new keyword.
        mViewModel.mTrackLiveData.observe(viewLifecycleOwner, Observer {
            mKeywords = mViewModel.mKeyword
            mAdapter?.setKeyword(mKeywords)
            // Old rows are dropped at once, so rows for the previous keyword never show under the
            // new one.
            mAdapter?.setNewData(null)
            hiddenTvFilter(mKeywords.isEmpty())
            if (mKeywords.isNotEmpty()) {
                // The id stays registered until a result carrying it reaches unRegister below.
                errorView.register(it)
                mAdapter?.setEmptyView(mLoadingView!!)
            } else {
                // With no keyword the list stays blank, without loading or no-result view.
                mAdapter?.removeEmptyView()
            }
        })
        mViewModel.mDataLiveData.observe(viewLifecycleOwner, Observer {
            when (it) {
                is ApiResult.Success -> {
                    // The cast does not check elements; a response that is not a List gives no
                    // rows instead of throwing.
                    @Suppress("UNCHECKED_CAST")
                    val rows = (it.response as? List<Data>).orEmpty()
                    if (it.isLoadMore) {
                        // A next page is appended and the loading footer finishes; a first page
                        // replaces the whole list.
                        mAdapter?.addData(rows)
                        mAdapter?.loadMoreModule?.loadMoreComplete()
                    } else {
                        mAdapter?.setNewData(rows.toMutableList())
                    }
                    // Paging ends after either kind of page once the last one has arrived; false
                    // keeps the end footer shown rather than hiding it.
                    if (it.hasNoMore) {
                        mAdapter?.loadMoreModule?.loadMoreEnd(false)
                    }
                    errorView.unRegister(it.trackId)
                }
                is ApiResult.Empty -> {
                    // An empty next page only ends paging; an empty first page clears the list and
                    // shows the no-result view.
                    if (it.isLoadMore) {
                        mAdapter?.loadMoreModule?.loadMoreEnd(false)
                    } else {
                        mAdapter?.setNewData(null)
                        mAdapter?.setEmptyView(mDataEmptyView!!)
                    }
                    errorView.unRegister(it.trackId)
                }
                is ApiResult.Failure -> {
                    errorView.unRegister(it.trackId)
                    // A failed next page marks the footer as failed; a failed first page shows the
                    // message in place of the list.
                    if (it.isLoadMore) {
                        mAdapter?.loadMoreModule?.loadMoreFail()
                    } else {
                        mErrorView?.setText(it.msg)
                        mAdapter?.setNewData(null)
                        mAdapter?.setEmptyView(mErrorView!!)
                    }
                }
                // A null value changes nothing.
                null -> {}
            }
        })
        // The keyword the screen was opened with starts the first search.
        requireView().findViewById<CategorySearchView>(R.id.mSearchView).setKeyword(mKeywords)
        // Set after both observers are attached, so they see the first track id and results; an
        // empty opening keyword equals the initial value and the setter does nothing.
        mViewModel.mKeyword = mKeywords
    }
}
