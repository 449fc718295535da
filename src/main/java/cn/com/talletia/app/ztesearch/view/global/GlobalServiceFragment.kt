/*
 * Service search page. Text typed into the clear-edit field goes to GlobalServiceViewModel as the
 * keyword. The view model then publishes a track id for each request and later an ApiResult.
 * Observers turn these into adapter state. A blank keyword shows the empty view. A new request
 * clears the list, registers the error view for that request's track id and shows loading. Results
 * add a header, service rows and "more" entries. Row taps and child taps both go to
 * MultiItemHandlerImpl with the current keyword and track id. The observers dereference views
 * created in initView with !!, so initView must have run before any value is observed.
 */
package cn.com.talletia.app.ztesearch.view.global

import android.app.Application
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
import cn.com.talletia.app.ztesearch.adapter.GlobalSearchServiceAdapter
import cn.com.talletia.app.ztesearch.base.BaseSearchFragment
import cn.com.talletia.app.ztesearch.bean.createResultMoreItem
import cn.com.talletia.app.ztesearch.bean.createServiceHeader
import cn.com.talletia.app.ztesearch.bean.createServiceMore
import cn.com.talletia.app.ztesearch.utils.WaterUtils
import cn.com.talletia.app.ztesearch.utils.handler.MultiItemHandlerImpl
import cn.com.talletia.app.ztesearch.viewmodel.GlobalServiceViewModel
import cn.com.talletia.app.ztesearch.widget.CustomClearEditText
import cn.com.talletia.app.ztesearch.widget.LoadingView
import cn.com.talletia.app.ztesearch.widget.SearchNetErrorView
import cn.com.talletia.app.ztesearch.widget.emptycatetory.DataEmptyView
import cn.com.talletia.app.ztesearch.widget.emptycatetory.ServiceEmptyView
import cn.com.talletia.app.ztesearch.widget.errorview.ErrorTipsView
import com.chad.library.adapter.base.entity.MultiItemEntity
import me.yokeyword.fragmentation.SupportActivity

/**
 * classDescribe :服务搜索Fragment
 */
class GlobalServiceFragment : BaseSearchFragment<GlobalServiceViewModel>() {
    private var emptyCount = 0
    private var errorCount = 0
    /**
     * 提醒提示用户
     */
    private var mPlaceholder: String? = ""
    //加载显示
    private var mLoadingView: LoadingView? = null
    //加载出错
    private var mErrorView: ErrorTipsView? = null
    //空数据
    private var mDataEmptyView: DataEmptyView? = null
    //空数据样式
    private var mEmptyView: ServiceEmptyView? = null
    /**
     * One adapter serves this fragment instance; initView attaches it to the RecyclerView, and the
     * observers replace or append its data.
     */
    private var mAdapter = GlobalSearchServiceAdapter()

    companion object {
        // The hint is stored under "extra_placeHolder", which initView reads back.
        fun newInstance(placeholder: String?): GlobalServiceFragment {
            val fragment = GlobalServiceFragment()
            val bundle = Bundle()
            bundle.putString("extra_placeHolder", placeholder)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_fragment_global_search, container, false)
    }

    override fun initView() {
        super.initView()
        // A missing or null argument falls back to the default hint string; that fallback is null
        // when there is no context.
        mPlaceholder = arguments?.getString("extra_placeHolder") ?: context?.getString(R.string.zte_search_hint_search)
        //显示水印
        WaterUtils.showWaterForView(requireView().findViewById<View>(R.id.mWatermark2))
        mLoadingView = LoadingView(requireContext())
        mDataEmptyView = DataEmptyView(requireContext())
        mErrorView = ErrorTipsView(requireContext())
        mEmptyView = ServiceEmptyView(requireContext())
        //设置默认输入提示
        requireView().findViewById<CustomClearEditText>(R.id.mCustomEditText).setHint(mPlaceholder)
        //设置liner
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        requireView().findViewById<SearchNetErrorView>(R.id.mSearchErrorView).requestFocus()
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).adapter  = mAdapter
        //auto paging  关闭自动分页策略
        mAdapter.loadMoreModule?.isEnableLoadMore = false
        //设置默认空布局
        mAdapter.setEmptyView(ServiceEmptyView(requireContext()))
    }

    override fun initListener() {
        super.initListener()
        requireView().findViewById<TextView>(R.id.mTvCancel).setOnClickListener {
            //关闭当前界面（关闭搜索）
            activity?.finish()
        }
        requireView().findViewById<CustomClearEditText>(R.id.mCustomEditText).setOnEditClickListener(object :
                CustomClearEditText.OnEditClickListener {
            // Clearing sends an empty keyword; the keyword observer then clears the list and shows
            // the empty view.
            override fun onClearEditor() {
                mViewModel.setMKeywords("")
            }

            override fun onEditTextChanged(s: String) {
                mViewModel.setMKeywords(s)

            }
        })
        // The row at position is cast to MultiItemEntity without a type check.
        mAdapter.setOnItemClickListener{ _, _, position ->
            val itemEntity = mAdapter.getItem(position) as MultiItemEntity
            //外部已经增加的跟踪
            val trackId = (mViewModel.getMTrackServiceData().value as String?) ?: ""
            itemEntity.let { itemSort ->
                MultiItemHandlerImpl.handler(
                        true,
                        trackId = trackId,
                        itemSort = itemSort,
                        categoryType = "",
                        context = requireContext(),
                        keyword = mViewModel.getMKeywords(),
                        position = position,
                        fragmentActivity = activity as SupportActivity)
            }
        }
        //设置ItemChildren
        mAdapter.setOnItemChildClickListener{ adapter, view, position ->
            val baseItem = adapter.data[position]
            //外部已经增加的跟踪
            val trackId = (mViewModel.getMTrackServiceData().value as String?) ?: ""
            baseItem.let {
                // Child clicks on items that are not MultiItemEntity are ignored.
                if(it is MultiItemEntity){
                    val newItemSort = it as MultiItemEntity
                    newItemSort.let {
                        MultiItemHandlerImpl.handler(
                                true,
                                trackId = trackId,
                                itemSort  = newItemSort,
                                categoryType = "",
                                context = requireContext(),
                                keyword = mViewModel.getMKeywords(),
                                position =position,
                                fragmentActivity = activity as SupportActivity
                        )
                    }
                }
            }
        }
    }

    override fun initViewObservable() {
        super.initViewObservable()
        // Only blank keywords act here; for non-blank ones the track id observer does the work.
        mViewModel.getMKeywordLiveData().observe(this, Observer {
            it?.run {
                if(TextUtils.isEmpty(this)){
                    mAdapter.setNewData(null)
                    mAdapter.setEmptyView(mEmptyView!!)
                }
            }

        })
        /**
         * 真实网络获取数据
         */
        mViewModel.getMTrackServiceData().observe(this, Observer {
            // Each new track id marks a new request.
            it?.let { trackId ->
                mAdapter.setKeyword(mViewModel.getMKeywords())
                // With a blank keyword the empty view is shown and the existing data is left in
                // place.
                if(TextUtils.isEmpty(mViewModel.getMKeywords())){
                    mAdapter.setEmptyView(mEmptyView!!)
                }else{
                    mAdapter.setNewData(null)
                    //设置网络检测基础数据
                    requireView().findViewById<SearchNetErrorView>(R.id.mSearchErrorView).unRegisterAll()
                    requireView().findViewById<SearchNetErrorView>(R.id.mSearchErrorView).register(trackId)
                    // Loading shows until a result is appended.
                    mAdapter.setEmptyView(mLoadingView!!)
                }
            }

        })
        mViewModel.getMServiceData().observe(this, Observer {
            // Every branch unregisters the result's track id, so the error view stops watching a
            // request once it has been answered.
            it?.let{ result ->
                if(result is ApiResult.Failure){
                    //此处需要解绑网络错误等
                    requireView().findViewById<SearchNetErrorView>(R.id.mSearchErrorView).unRegister(result.trackId)
                    //出现错误时添加服务更多项
                    mAdapter.addData(createServiceMore())
                }else if(result is ApiResult.Success){
                    //此处需要解绑网络错误等
                    requireView().findViewById<SearchNetErrorView>(R.id.mSearchErrorView).unRegister(result.trackId)
                    val itemList = mutableListOf<Any>()
                    itemList.add(createServiceHeader())
                    // Success must carry a non-null response that can be cast to a list.
                    itemList.addAll(result.response!! as MutableList<Any>)
                    // Example: three services with hasNoMore set give a header, three rows and a
                    // service "more" entry, which is five items, and the result "more" item below
                    // makes six.
                    if(result.hasNoMore){
                        itemList.add(createServiceMore())
                    }
                    // The batch is skipped when the adapter already holds every item in it, as
                    // judged by the items' equals.
                    if(!mAdapter.data.containsAll(itemList)){
                        mAdapter.addData(itemList)
                    }
                    //添加点击查看更多
                    createResultMoreItem().run {
                        // The "view more results" item is added only if it is not already in the
                        // list.
                        if(!mAdapter.data.contains(this)){
                            mAdapter.addData(this)
                        }
                    }
                }else if(result is ApiResult.Empty){
                    //此处需要解绑网络错误等
                    requireView().findViewById<SearchNetErrorView>(R.id.mSearchErrorView).unRegister(result.trackId)
                    //添加点击查看更多
                    createResultMoreItem().run {
                        if(!mAdapter.data.contains(this)){
                            mAdapter.addData(this)
                        }
                    }
                }
            }
        })
    }

    override fun createViewModel(): GlobalServiceViewModel {
        // The view model is scoped to this fragment and is built with the application instance
        // taken from BaseApp.
        val factory = ViewModelProvider.AndroidViewModelFactory.getInstance(BaseApp.instance as Application)
        return ViewModelProvider(this, factory).get(GlobalServiceViewModel::class.java)
    }
}
