/*
 * Drives one list from two view-model streams. mKeywordLiveData resets the screen for each keyword
 * and marks every category's track id as pending, both in mPending and in the error view.
 * mLiveData then brings one answer per track id; each answer clears its id from both, refreshes
 * the rows from the shared combined result and counts failures. After each answer,
 * showEndStateIfDone picks the empty view once nothing is pending. A keyword must be posted before
 * its answers arrive, or those answers find no pending id.
 */
package cn.com.talletia.app.ztesearch.view.global

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.ztesearch.ApiResult
import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.adapter.GlobalSearchAdapter
import cn.com.talletia.app.ztesearch.base.BaseSearchFragment
import cn.com.talletia.app.ztesearch.bean.ContactInfo
import cn.com.talletia.app.ztesearch.bean.GlobalSearchAll
import cn.com.talletia.app.ztesearch.utils.WaterUtils
import cn.com.talletia.app.ztesearch.utils.handler.MultiItemHandlerImpl
import cn.com.talletia.app.ztesearch.viewmodel.GlobalSearchAllViewModel
import cn.com.talletia.app.ztesearch.widget.CustomClearEditText
import cn.com.talletia.app.ztesearch.widget.LoadingView
import cn.com.talletia.app.ztesearch.widget.SearchNetErrorView
import cn.com.talletia.app.ztesearch.widget.emptycatetory.DataEmptyView
import cn.com.talletia.app.ztesearch.widget.emptycatetory.GlobalSearchAllEmptyView
import cn.com.talletia.app.ztesearch.widget.errorview.ErrorTipsView
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.message.IMessageInterface
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.entity.MultiItemEntity
import me.yokeyword.fragmentation.SupportActivity

/**
 * The global search screen: a search field over one list holding every category's results. Typing
 * starts the search in all categories; each answer refreshes the list with all results so far. With
 * no keyword the list offers the category shortcuts of the entry the search came from; when every
 * category answered with nothing the list says so, when they all failed it shows the error.
 */
class GlobalSearchAllFragment : BaseSearchFragment<GlobalSearchAllViewModel>() {
    private val mAdapter = GlobalSearchAdapter()
    private var mLoadingView: LoadingView? = null
    private var mDataEmptyView: DataEmptyView? = null
    private var mErrorView: ErrorTipsView? = null
    private var mEmptyView: GlobalSearchAllEmptyView? = null
    /**
     * Default entry when the argument is missing or not positive.
     */
    private var mFrom = 2
    /** Requests of the current keyword still without an answer, and those that failed. */
    private val mPending = mutableSetOf<String>()
    /**
     * Counts only failures of ids still pending, so a late answer for an older keyword or a
     * repeated failure is not counted.
     */
    private var mFailures = 0
    /**
     * Message of the latest failure, shown when every category failed.
     */
    private var mLastError: String? = null

    /**
     * Resolved through the router on the first chat icon tap and logged with the class it found.
     */
    private val messageService: IMessageInterface by lazy {
        val service = ARouter.getInstance().build("/cn_com_talletia_message/messageService").navigation()
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_message/messageService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(3)}")
        service as IMessageInterface
    }

    /**
     * Scoped to this fragment and built with the application-wide factory.
     */
    override fun createViewModel(): GlobalSearchAllViewModel =
        ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(BaseApp.instance))
            .get(GlobalSearchAllViewModel::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mFrom = arguments?.getInt("extra_from", 2) ?: 2
        // For example, extra_from 0 or -1 becomes 2.
        if (mFrom <= 0) mFrom = 2
        // Must come before the first keyword, because the view model stamps this value on each new
        // combined result.
        mViewModel.setFrom(mFrom)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.layout_fragment_global_search, container, false)

    override fun initView() {
        super.initView()
        val root = requireView()
        val placeholder = arguments?.getString("extra_placeHolder")
        // A missing or empty placeholder falls back to the default hint.
        root.findViewById<CustomClearEditText>(R.id.mCustomEditText).hint =
            if (TextUtils.isEmpty(placeholder)) getString(R.string.zte_search_hint_search) else placeholder
        WaterUtils.showWaterForView(root.findViewById(R.id.mWatermark2))
        // The four state views are built once and swapped in as the adapter's empty view as the
        // search advances.
        mLoadingView = LoadingView(requireContext())
        mDataEmptyView = DataEmptyView(requireContext())
        mErrorView = ErrorTipsView(requireContext())
        mEmptyView = GlobalSearchAllEmptyView(requireContext()).also { it.setSource(mFrom) }
        root.findViewById<RecyclerView>(R.id.mRecyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
        }
        mAdapter.setEmptyView(mEmptyView!!)
    }

    override fun initListener() {
        super.initListener()
        val root = requireView()
        root.findViewById<TextView>(R.id.mTvCancel).setOnClickListener { activity?.finish() }
        root.findViewById<CustomClearEditText>(R.id.mCustomEditText)
            .setOnEditClickListener(object : CustomClearEditText.OnEditClickListener {
                override fun onClearEditor() {
                    // An empty keyword makes the view model drop the results, which brings back
                    // the shortcut view.
                    mViewModel.setKeywords("")
                }

                override fun onEditTextChanged(s: String) {
                    // Trimmed, so "abc " after "abc" counts as the same keyword and the view model
                    // starts nothing.
                    mViewModel.setKeywords(s.trim())
                }
            })
        mAdapter.setOnItemClickListener { _, _, position ->
            val entity = mAdapter.getItem(position) as MultiItemEntity
            // The track id is that of the category the tapped row came from, or "" for rows of no
            // known type.
            MultiItemHandlerImpl.handler(true, mViewModel.trackIdOf(entity), entity, "", requireContext(),
                mViewModel.mKeywords, position, activity as? SupportActivity)
        }
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.chat_icon_container) {
                // Only the chat icon is handled, and the row at that position is taken to be a
                // contact.
                val contact = adapter.data[position] as ContactInfo
                messageService.chatTo(requireContext(), contact.employeeShortId, contact.displayName ?: "")
            }
        }
    }

    override fun initViewObservable() {
        super.initViewObservable()
        val errorView = requireView().findViewById<SearchNetErrorView>(R.id.mSearchErrorView)
        mViewModel.mKeywordLiveData.observe(viewLifecycleOwner, Observer { keyword ->
            errorView.unRegisterAll()
            mPending.clear()
            mFailures = 0
            mAdapter.setKeyword(keyword)
            mAdapter.setNewData(null)
            if (keyword.isNullOrBlank()) {
                mAdapter.setEmptyView(mEmptyView!!)
            } else {
                // One pending id per category; answers then remove them one by one.
                mViewModel.trackIds.values.forEach {
                    mPending.add(it)
                    errorView.register(it)
                }
                // Loading shows until an answer brings rows or the end state replaces it.
                mAdapter.setEmptyView(mLoadingView!!)
            }
        })
        mViewModel.mLiveData.observe(viewLifecycleOwner, Observer { result ->
            when (result) {
                is ApiResult.Success -> {
                    errorView.unRegister(result.trackId)
                    mPending.remove(result.trackId)
                    val all = result.response as? GlobalSearchAll
                    // Only the combined result of the current keyword refreshes the list. Each
                    // answer replaces the rows with everything gathered so far, so an answer from
                    // an earlier keyword changes nothing.
                    if (all != null && all === mViewModel.mGlobalSearchAll) {
                        mAdapter.setNewData(all.getAll().toMutableList())
                        // The space answer also loads member and page counts for the spaces shown;
                        // the two callbacks write them into the adapter.
                        if (result.trackId == mViewModel.trackIds["space"]) {
                            mViewModel.loadSpaceCounts(mViewModel.repository.mSpaceSearchRespository, all.spaceInfo?.items,
                                mAdapter::updateSpaceMemberInfo, mAdapter::updateSpacePageInfo)
                        }
                    }
                }
                is ApiResult.Failure -> {
                    errorView.unRegister(result.trackId)
                    // A failure for an id that is no longer pending only updates the message.
                    if (mPending.remove(result.trackId)) mFailures++
                    mLastError = result.msg
                }
                is ApiResult.Empty -> {
                    errorView.unRegister(result.trackId)
                    mPending.remove(result.trackId)
                }
                // There is nothing to remove, but the end state is still checked.
                null -> {}
            }
            showEndStateIfDone()
        })
    }

    /** Once every category answered and none brought a row: "no result", or the error when all failed. */
    private fun showEndStateIfDone() {
        // Keeps the current view while answers are outstanding, while rows are shown, or while the
        // keyword is blank (the shortcut view stays).
        if (mPending.isNotEmpty() || mAdapter.data.isNotEmpty() || mViewModel.mKeywords.isBlank()) return
        // With 11 categories, 11 failures show the error, while 10 failures and one empty answer
        // show "no result".
        if (mFailures > 0 && mFailures == mViewModel.trackIds.size) {
            mErrorView?.setText(mLastError)
            mAdapter.setEmptyView(mErrorView!!)
        } else {
            mAdapter.setEmptyView(mDataEmptyView!!)
        }
    }

    companion object {
        /** [from]: where the search was opened (see router From); [placeholder]: the field's hint. */
        fun newInstance(from: Int, placeholder: String?) = GlobalSearchAllFragment().apply {
            // Read back in onCreate and initView.
            arguments = Bundle().apply {
                putInt("extra_from", from)
                putString("extra_placeHolder", placeholder)
            }
        }
    }
}
