/*
 * Runs a keyword search inside one space and shows contacts, documents and content results in one
 * list. The view model emits the current keyword, a track id for each of the three searches, and a
 * result for each. This fragment registers each track id with mSearchErrorView and unregisters it
 * when that search's result arrives. The adapter's empty view moves between a space placeholder, a
 * loading view, a no-data view and an error view, depending on the keyword, the results and how
 * many searches failed. A separate count signal re-sorts the merged list by each item's index.
 */
package cn.com.talletia.app.ztesearch.view.global

import android.os.Bundle
import android.text.TextUtils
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
import cn.com.talletia.app.ztesearch.adapter.GlobalSearchSpaceAdapter
import cn.com.talletia.app.ztesearch.base.BaseSearchFragment
import cn.com.talletia.app.ztesearch.bean.ContactInfo
import cn.com.talletia.app.ztesearch.bean.ContentInfo
import cn.com.talletia.app.ztesearch.bean.DocumentInfo
import cn.com.talletia.app.ztesearch.bean.GlobalSearchSpace
import cn.com.talletia.app.ztesearch.bean.ItemSortable
import cn.com.talletia.app.ztesearch.utils.WaterUtils
import cn.com.talletia.app.ztesearch.utils.handler.MultiItemHandlerImpl
import cn.com.talletia.app.ztesearch.viewmodel.GlobalSearchSpaceViewModel
import cn.com.talletia.app.ztesearch.widget.CustomClearEditText
import cn.com.talletia.app.ztesearch.widget.LoadingView
import cn.com.talletia.app.ztesearch.widget.emptycatetory.DataEmptyView
import cn.com.talletia.app.ztesearch.widget.emptycatetory.SpaceSearchEmptyView
import cn.com.talletia.app.ztesearch.widget.errorview.ErrorTipsView
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.message.IMessageInterface
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.entity.MultiItemEntity
import kotlinx.android.synthetic.main.layout_fragment_global_search.*
import me.yokeyword.fragmentation.SupportActivity

class GlobalSearchSpaceFragment : BaseSearchFragment<GlobalSearchSpaceViewModel>() {

    /**
     * Counts failed or empty search replies since the last keyword change; showError acts only
     * when this reaches exactly 3.
     */
    private var errorCount = 0
    private var mAdapter = GlobalSearchSpaceAdapter()
    /**
     * Stays "" when the arguments carry no space id.
     */
    private var mSpaceId = ""
    private var mPlaceHolder: String? = ""
    private var mEmptyView: SpaceSearchEmptyView? = null;
    private var mLoadingView: LoadingView? = null;
    private var mDataEmptyView: DataEmptyView? = null;
    private var mErrorView: ErrorTipsView? = null;

    /**
     * Resolved through ARouter on first use, which is the first tap on a contact's chat icon. It
     * logs the resolved class name, or "null", before the cast.
     */
    private val messageService: IMessageInterface by lazy {
        val service = ARouter.getInstance().build("/cn_com_talletia_message/messageService").navigation()
        ZLogger.w(
            "Router",
            "[getRouterService]: /cn_com_talletia_message/messageService = " +
                    (service?.javaClass?.simpleName ?: "null") + ", " + TraceUtil.of(3)
        )
        service as IMessageInterface
    }

    companion object {

        /**
         * The two argument keys written here are the ones initView reads back.
         */
        fun newInstance(placeholder: String?, spaceId: String): GlobalSearchSpaceFragment {
            val bundle = Bundle();
            bundle.putString("extra_placeHolder", placeholder);
            bundle.putString("extra_space_id", spaceId);
            val fragment = GlobalSearchSpaceFragment();
            fragment.arguments = bundle;
            return fragment;
        }
    }

    override fun createViewModel(): GlobalSearchSpaceViewModel {
        // Uses the application-wide AndroidViewModelFactory, and the provider is scoped to this
        // fragment, so the view model lasts as long as the fragment.
        val factory = ViewModelProvider.AndroidViewModelFactory.getInstance(BaseApp.instance)
        return ViewModelProvider(this, factory).get(GlobalSearchSpaceViewModel::class.java);
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.layout_fragment_global_search, container, false);
    }


    override fun initView() {
        super.initView()
        // Falls back to the default search hint when no placeholder argument was given.
        mPlaceHolder = arguments?.getString("extra_placeHolder") ?: context?.getString(R.string.zte_search_hint_search);
        mCustomEditText.hint = mPlaceHolder

        // context!! requires the fragment to be attached when initView runs; the same holds for
        // the views created below.
        mEmptyView = SpaceSearchEmptyView(context!!);

        arguments?.let {
            it.getString("extra_space_id")?.let { value ->
                mSpaceId = value;
            }
        }
        // The view model gets the space id here, before any keyword observer can trigger a search.
        mViewModel.mSpaceId = mSpaceId
        WaterUtils.showWaterForView(mWatermark2)
        mLoadingView = LoadingView(context!!)
        mDataEmptyView = DataEmptyView(context!!)
        mErrorView = ErrorTipsView(context!!)

        mRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        mSearchErrorView.requestFocus()
        mRecyclerView.adapter = mAdapter;
        // Load-more is turned off, so the list holds only what the result observers set.
        mAdapter.loadMoreModule?.run {
            isEnableLoadMore = false;
        }
        mEmptyView?.setSpaceId(mSpaceId);
        // Until a keyword arrives, the list shows the space placeholder.
        mAdapter.setEmptyView(mEmptyView!!)
    }

    override fun initListener() {
        super.initListener();
        mTvCancel.setOnClickListener {
            activity?.finish();
        }

        // Typing or clearing only writes mKeywords on the view model. Both a cleared field and an
        // empty string give the same "" keyword.
        mCustomEditText.setOnEditClickListener(object : CustomClearEditText.OnEditClickListener {
            override fun onClearEditor() {
                mViewModel.mKeywords = ""
            }

            override fun onEditTextChanged(s: String) {
                mViewModel.mKeywords = s
            }
        })
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val item = mAdapter.getItem(position) as MultiItemEntity;
            // The track id follows the tapped item's type and is the latest value of that search's
            // track LiveData. For example, a DocumentInfo uses mTrackDocumentData. Other types, or
            // a search with no track yet, get "".
            val trackId = when(item) {
                is ContactInfo -> mViewModel.mTrackContactData.value?: ""
                is DocumentInfo -> mViewModel.mTrackDocumentData.value?:""
                is ContentInfo -> mViewModel.mTrackContentData.value?:""
                else -> ""
            }
            MultiItemHandlerImpl.handler(
                true, trackId, item, mSpaceId,
                context!!,
                mViewModel.mKeywords,
                position,
                activity as SupportActivity
            );
        }
        // Only the chat icon is handled. The row at that position is assumed to be a ContactInfo,
        // and after the chat opens the view model is asked to move that contact to the top.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.chat_icon_container) {
                (adapter.data[position] as ContactInfo).let { item ->
                    messageService.chatTo(
                        context!!,
                        item.employeeShortId,
                        item.displayName ?: ""
                    );
                    mViewModel.setContactTop(item.employeeShortId)
                }
            }
        }

    }

    override fun initViewObservable() {
        super.initViewObservable();
        mViewModel.mKeywordLiveData.observe(this@GlobalSearchSpaceFragment, Observer {
            // On each new keyword, the old results, the failure count and every registered track
            // id are cleared. An empty keyword brings back the space placeholder; any other
            // keyword sets the adapter's keyword and shows loading.
            it?.let {
                val keyword = it;
                mAdapter?.setNewData(null)
                errorCount = 0
                mSearchErrorView.unRegisterAll()
                if (TextUtils.isEmpty(keyword)) {
                    mAdapter.setEmptyView(mEmptyView!!)
                } else {
                    mAdapter.setKeyword(keyword)
                    mAdapter.setEmptyView(mLoadingView!!);
                }
            }
        })

        //监听搜索的联系人的信息的返回
        mViewModel.mTrackContactData.observe(this@GlobalSearchSpaceFragment, Observer {
            it?.let {
                val trackId = it;
                // Each search's track id stays registered until its own result observer
                // unregisters it.
                mSearchErrorView.register(trackId)
            }
        })

        //监听搜索的文档内容的信息的返回
        mViewModel.mTrackContentData.observe(this@GlobalSearchSpaceFragment, Observer {
            it?.let {
                val trackId = it;
                mSearchErrorView.register(trackId)
            }
        })

        //监听搜索文档信息的返回
        mViewModel.mTrackDocumentData.observe(this@GlobalSearchSpaceFragment, Observer {
            it?.let {
                val trackId = it;
                mSearchErrorView.register(trackId)
            }
        })

        //监听联系人列表返回
        mViewModel.mContactListData.observe(this@GlobalSearchSpaceFragment, Observer {
            it?.let {
                val apiResult = it;
                // Success, Failure and Empty each unregister the reply's track id. On Success, a
                // non-null response replaces the whole list with response.all, so a later success
                // from another search overwrites this one.
                if(apiResult is ApiResult.Success) {
                    mSearchErrorView.unRegister(apiResult.trackId)
                    (apiResult.response as GlobalSearchSpace?)?.let { response ->
                        mAdapter?.setNewData(response.all)
                    }
                }else if(apiResult is ApiResult.Failure) {
                    mSearchErrorView.unRegister(apiResult.trackId)
                    // Failure and Empty both go through showError, and each adds one to
                    // errorCount.
                    showError(apiResult.msg);
                }else if(apiResult is ApiResult.Empty) {
                    showError(context?.getString(R.string.search_no_result_hint) ?: "")
                    mSearchErrorView.unRegister(apiResult.trackId)
                }
            }
        })

        //监听文档信息返回
        mViewModel.mDocumentInfoListData.observe(this@GlobalSearchSpaceFragment, Observer {
            // Same handling as the contact observer, for the document search.
            it?.let {
                val apiResult = it;
                if(apiResult is ApiResult.Success) {
                    mSearchErrorView.unRegister(apiResult.trackId)
                    (apiResult.response as GlobalSearchSpace?)?.let { response ->
                        mAdapter?.setNewData(response.all)
                    }
                }else if(apiResult is ApiResult.Failure) {
                    mSearchErrorView.unRegister(apiResult.trackId)
                    showError(apiResult.msg);
                }else if(apiResult is ApiResult.Empty) {
                    mSearchErrorView.unRegister(apiResult.trackId)
                    showError(context?.getString(R.string.search_no_result_hint) ?: "")
                }
            }
        })

        //监听文档内容列表返回
        mViewModel.mContentInfoListData.observe(this@GlobalSearchSpaceFragment, Observer {
            // Same handling again, for the content search.
            it?.let {
                val apiResult = it;
                if(apiResult is ApiResult.Success) {
                    mSearchErrorView.unRegister(apiResult.trackId)
                    (apiResult.response as GlobalSearchSpace?)?.let { response ->
                        mAdapter?.setNewData(response.all)
                    }
                }else if(apiResult is ApiResult.Failure) {
                    mSearchErrorView.unRegister(apiResult.trackId)
                    showError(apiResult.msg);
                }else if(apiResult is ApiResult.Empty) {
                    mSearchErrorView.unRegister(apiResult.trackId)
                    showError(context?.getString(R.string.search_no_result_hint) ?: "")
                }
            }
        })

        //搜索全部为空
        mViewModel.mEmptyLiveData.observe(this@GlobalSearchSpaceFragment, Observer {
            it?.let {
                // Elvis binds tighter than ==, so a null value counts as 0. Only a value of
                // exactly 3 swaps in the no-data view.
                if((it as Int?)?:0 == 3) {
                    mAdapter.setEmptyView(mDataEmptyView!!);
                }
            }
        })

        //结果重新排序
        mViewModel.mResultCountLiveData.observe(this@GlobalSearchSpaceFragment, Observer {
            // The emitted value is not used; any non-null emission triggers the re-sort.
            it?.let {
                val key = it as Int?;
                mAdapter?.run {
                    val data = this.data;
                    // An empty or single-item list skips the sort, but the adapter is still told
                    // to redraw.
                    if (data.size > 1) {
                        // Sorts the adapter's own list in place. Every item must implement
                        // ItemSortable, or the sort throws ClassCastException.
                        data.sortBy {
                            it.index;
                        }
                    }
                   this.notifyDataSetChanged()
                }
            }
        })
    }

    /**
     * Example: contacts fail, documents come back empty, then content fails. The count goes 1, 2,
     * 3, and only the third call shows the error view, with the content search's message. A fourth
     * call leaves the view as it is, because the check is ==. initViewObservable resets the count
     * on each keyword.
     */
    private fun showError(msg: String) {
        errorCount+=1
        if(errorCount == 3) {
            mErrorView?.let {
                it.setText(msg);
                mAdapter.setEmptyView(it);
            }
        }
    }
}
