/*
 * Runs a search screen that sends typed keywords to GlobalSearchViewModel and shows results from
 * every category in one shared GlobalSearchAdapter list. Edits in CustomClearEditText go through
 * setMKeywords. The keyword observer then resets the list, registers the contact, news and entity
 * track ids with SearchNetErrorView, and shows a loading view. Six result observers each
 * unregister their track id, and on success with a response they replace the adapter data with
 * that response's all list. Taps on items go to MultiItemHandlerImpl with their category's track
 * data, and taps on a chat icon open a chat through the routed message service.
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
import cn.com.talletia.app.ztesearch.bean.EntityInfo
import cn.com.talletia.app.ztesearch.bean.GlobalSearch
import cn.com.talletia.app.ztesearch.bean.NewsInfo
import cn.com.talletia.app.ztesearch.utils.WaterUtils
import cn.com.talletia.app.ztesearch.utils.handler.MultiItemHandlerImpl
import cn.com.talletia.app.ztesearch.viewmodel.GlobalSearchViewModel
import cn.com.talletia.app.ztesearch.widget.CustomClearEditText
import cn.com.talletia.app.ztesearch.widget.LoadingView
import cn.com.talletia.app.ztesearch.widget.SearchNetErrorView
import cn.com.talletia.app.ztesearch.widget.emptycatetory.DataEmptyView
import cn.com.talletia.app.ztesearch.widget.emptycatetory.GlobalSearchEmptyView
import cn.com.talletia.app.ztesearch.widget.errorview.ErrorTipsView
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.message.IMessageInterface
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import me.yokeyword.fragmentation.SupportActivity

class GlobalSearchFragment : BaseSearchFragment<GlobalSearchViewModel>() {
    /**
     * Loading, empty and error views are created in initView. Only mLoadingView is ever shown: it
     * becomes the adapter's empty view while searches for a non-empty keyword are running.
     */
    private var mLoadingView: LoadingView? = null
    private var mDataEmptyView: DataEmptyView? = null
    private var mErrorView: ErrorTipsView? = null
    /**
     * Both counters are reset to 0 on every keyword change, and nothing else in this class reads
     * them.
     */
    private var emptyCount = 0
    private var errorCount = 0
    /**
     * All six category observers share this one adapter. Each successful response replaces the
     * whole list rather than adding to it.
     */
    private var mAdapter =
        GlobalSearchAdapter()

    /**
     * Read from the "extra_placeHolder" argument. When it is null or empty, the edit text shows
     * the default search hint instead.
     */
    private var mPlaceholder: String? = ""

    /**
     * 信息服务
     */
    private val messageService: IMessageInterface by lazy {
        val service = ARouter.getInstance().build("/cn_com_talletia_message/messageService")
            .navigation()
        ZLogger.w(
            "Router",
            "[getRouterService]: /cn_com_talletia_message/messageService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(3)}"
        )
        service as IMessageInterface
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Uses attachToRoot false because the fragment framework attaches the returned view
        // itself.
        return inflater.inflate(R.layout.layout_fragment_global_search, container, false)
    }

    override fun initView() {
        super.initView()
        mPlaceholder = arguments?.getString("extra_placeHolder")
        WaterUtils.showWaterForView(requireView().findViewById(R.id.mWatermark2))
        // The hint comes from TextUtils.isEmpty: both null and "" fall back to
        // R.string.zte_search_hint_search.
        requireView().findViewById<CustomClearEditText>(R.id.mCustomEditText).hint =
            if (TextUtils.isEmpty(mPlaceholder)) context?.getString(R.string.zte_search_hint_search) else mPlaceholder
        mLoadingView = LoadingView(requireContext())
        mDataEmptyView = DataEmptyView(requireContext())
        mErrorView = ErrorTipsView(requireContext())

        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<SearchNetErrorView>(R.id.mSearchErrorView)
            .requestFocus()

        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).adapter =
            mAdapter
        // Load-more is turned off, so results only ever arrive as full replacements from the
        // observers in initViewObservable.
        mAdapter.loadMoreModule?.isEnableLoadMore = false
        // Shows the empty view before any keyword is entered. The keyword observer swaps this same
        // view type back in whenever the keyword becomes empty.
        mAdapter.setEmptyView(GlobalSearchEmptyView(requireContext()))
    }


    override fun initListener() {
        super.initListener()


        // Finishes the whole hosting activity, not just this fragment.
        requireView().findViewById<TextView>(R.id.mTvCancel).setOnClickListener {
            activity?.finish()
        }

        requireView().findViewById<CustomClearEditText>(R.id.mCustomEditText)
            .setOnEditClickListener(object :
                CustomClearEditText.OnEditClickListener {
                override fun onClearEditor() {
                    // Clearing sends "" through the same setter as typing, so the keyword observer
                    // treats it as a keyword change and shows the GlobalSearchEmptyView.
                    mViewModel.setMKeywords("")
                }

                override fun onEditTextChanged(s: String) {
                    mViewModel.setMKeywords(s)
                }
            })

        mAdapter.setOnItemClickListener(OnItemClickListener { _, _, position ->

            val entity = (mAdapter.getItem(position) as MultiItemEntity)
            var data = ""
            var itemNo: Int? = null
            // Chooses the track data of the item's category. For example, a ContactInfo whose
            // itemNo is null gets itemNo 0. Any other type keeps data "" and itemNo null, so the
            // list position is passed instead.
            when (entity) {
                is NewsInfo -> {
                    data = mViewModel.mTrackNewsData.value ?: ""
                    itemNo = entity.itemNo ?: 0
                }
                is EntityInfo -> {
                    data = mViewModel.mEntityTrackData.value ?: ""
                    itemNo = entity.itemNo ?: 0
                }
                is ContactInfo -> {
                    data = mViewModel.mTrackContactData.value ?: ""
                    itemNo = entity.itemNo ?: 0
                }
            }

            // The flag true and the empty string are passed unchanged for every item. The activity
            // is cast to SupportActivity, so the host must be one.
            MultiItemHandlerImpl.handler(
                true,
                data,
                entity,
                "",
                requireContext(),
                mViewModel.mKeywords,
                itemNo ?: position,
                activity as SupportActivity
            )

        })

        // Only the chat icon of a contact row reacts here. The row is cast to ContactInfo, so that
        // view id must appear only in contact rows.
        mAdapter.setOnItemChildClickListener(OnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.chat_icon_container) { //联系人
                val temp: ContactInfo = adapter.data[position] as ContactInfo
                // Opens a chat using the contact's short id and display name, or "" when the name
                // is null. After that, the view model is asked to move that contact to the top.
                messageService.chatTo(requireContext(), temp.employeeShortId, temp.displayName?:"")
                mViewModel.setContactTop(temp.employeeShortId)
            }
        })
    }

    override fun initViewObservable() {
        // A null keyword is ignored. Otherwise the list is cleared and the adapter receives the
        // current keyword. All old track registrations are dropped first, so ids from an earlier
        // search do not stay pending once new ones are registered.
        mViewModel.mKeywordLiveData.observe(this, Observer {
            if (it == null) return@Observer
            errorCount = 0
            emptyCount = 0
            mAdapter.setNewData(null)
            mAdapter.keyword = mViewModel.mKeywords
            requireView().findViewById<SearchNetErrorView>(R.id.mSearchErrorView)
                .unRegisterAll()
            // An empty keyword registers nothing and shows GlobalSearchEmptyView. A non-empty
            // keyword registers three track ids and shows the loading view until data replaces it.
            if (TextUtils.isEmpty(it)) {
                mAdapter.setEmptyView(GlobalSearchEmptyView(requireContext()))
            } else {
                requireView().findViewById<SearchNetErrorView>(R.id.mSearchErrorView)
                    .register(mViewModel.mTrackContactData.value)//联系人
                requireView().findViewById<SearchNetErrorView>(R.id.mSearchErrorView)
                    .register(mViewModel.mTrackNewsData.value) // 资讯
                requireView().findViewById<SearchNetErrorView>(R.id.mSearchErrorView)
                    .register(mViewModel.mEntityTrackData.value) // 应用
                // Relies on mLoadingView having been created in initView before this observer
                // fires.
                mAdapter.setEmptyView(mLoadingView!!)
            }
        })

        //联系人数据监听
        mViewModel.mContactListData.observe(this, Observer {
            // Success, Failure and Empty all unregister the result's track id. Only Success with a
            // non-null response changes the list, and that response is cast to GlobalSearch.
            if (it is ApiResult.Success<*>) {
                requireView().findViewById<SearchNetErrorView>(R.id.mSearchErrorView)
                    .unRegister(it.trackId)
                if (it.response != null){
                    // setNewData swaps in the response's all list as MultiItemEntity rows, which
                    // replaces anything an earlier category put there.
                    mAdapter.setNewData((it.response as GlobalSearch).all as MutableList<MultiItemEntity>?)
                }

            } else if (it is ApiResult.Failure<*>) {
                requireView().findViewById<SearchNetErrorView>(R.id.mSearchErrorView)
                    .unRegister(it.trackId)
            } else if (it is ApiResult.Empty<*>) {
                requireView().findViewById<SearchNetErrorView>(R.id.mSearchErrorView)
                    .unRegister(it.trackId)
            }
        })

        //集团数据监听
        mViewModel.mGroupInfoListData.observe(this, Observer {
            if (it is ApiResult.Success<*>) {
                requireView().findViewById<SearchNetErrorView>(R.id.mSearchErrorView)
                    .unRegister(it.trackId)
                if (it.response != null) {
                    mAdapter.setNewData((it.response as GlobalSearch).all as MutableList<MultiItemEntity>?)
                }
            } else if (it is ApiResult.Empty<*>) {
                requireView().findViewById<SearchNetErrorView>(R.id.mSearchErrorView)
                    .unRegister(it.trackId)
            } else if (it is ApiResult.Failure<*>) {
                requireView().findViewById<SearchNetErrorView>(R.id.mSearchErrorView)
                    .unRegister(it.trackId)
            }
        })


        //聊天数据监听
        mViewModel.mChatInfoListData.observe(this, Observer {

            if (it is ApiResult.Success<*>) {
                requireView().findViewById<SearchNetErrorView>(R.id.mSearchErrorView)
                    .unRegister(it.trackId)
                if (it.response != null){
                    mAdapter.setNewData((it.response as GlobalSearch).all as MutableList<MultiItemEntity>?)
                }


            } else if (it is ApiResult.Empty<*>) {
                requireView().findViewById<SearchNetErrorView>(R.id.mSearchErrorView)
                    .unRegister(it.trackId)
            } else if (it is ApiResult.Failure<*>) {
                requireView().findViewById<SearchNetErrorView>(R.id.mSearchErrorView)
                    .unRegister(it.trackId)
            }
        })

        //公众号账号数据监听
        mViewModel.mPubaccListData.observe(this, Observer {
            if (it is ApiResult.Success<*>) {
                requireView().findViewById<SearchNetErrorView>(R.id.mSearchErrorView)
                    .unRegister(it.trackId)
                if (it.response != null){
                    mAdapter.setNewData((it.response as GlobalSearch).all as MutableList<MultiItemEntity>?)
                }
            } else if (it is ApiResult.Empty<*>) {
                requireView().findViewById<SearchNetErrorView>(R.id.mSearchErrorView)
                    .unRegister(it.trackId)
            } else if (it is ApiResult.Failure<*>) {
                requireView().findViewById<SearchNetErrorView>(R.id.mSearchErrorView)
                    .unRegister(it.trackId)
            }
        })


        //应用数据
        mViewModel.mEntityInfoListData.observe(this, Observer {
            if (it is ApiResult.Success<*>) {
                requireView().findViewById<SearchNetErrorView>(R.id.mSearchErrorView)
                    .unRegister(it.trackId)
                if (it.response != null){
                    mAdapter.setNewData((it.response as GlobalSearch).all as MutableList<MultiItemEntity>?)
                }

            } else if (it is ApiResult.Empty<*>) {
                requireView().findViewById<SearchNetErrorView>(R.id.mSearchErrorView)
                    .unRegister(it.trackId)
            } else if (it is ApiResult.Failure<*>) {
                requireView().findViewById<SearchNetErrorView>(R.id.mSearchErrorView)
                    .unRegister(it.trackId)
            }
        })

        //获取新闻列表
        mViewModel.mNewsListData.observe(this, Observer {
            if (it is ApiResult.Success<*>) {
                requireView().findViewById<SearchNetErrorView>(R.id.mSearchErrorView)
                    .unRegister(it.trackId)
               if (it.response != null){
                   mAdapter.setNewData((it.response as GlobalSearch).all as MutableList<MultiItemEntity>?)
               }

            } else if (it is ApiResult.Empty<*>) {
                requireView().findViewById<SearchNetErrorView>(R.id.mSearchErrorView)
                    .unRegister(it.trackId)
            } else if (it is ApiResult.Failure<*>) {
                requireView().findViewById<SearchNetErrorView>(R.id.mSearchErrorView)
                    .unRegister(it.trackId)
            }

        })


    }

    companion object {
        /**
         * 全局搜索
         */
        fun newInstance(from: Int, placeholder: String?) = GlobalSearchFragment().apply {
            arguments = Bundle().apply {
                putInt("extra_from", from)
                putString("extra_placeHolder", placeholder)
            }
        }
    }

    /**
     * The view model is stored in this fragment's ViewModelStore and built by the application
     * factory from BaseApp.instance. A configuration change therefore returns the same instance
     * along with its keyword and result LiveData.
     */
    override fun createViewModel(): GlobalSearchViewModel {
        val factory: ViewModelProvider.Factory = ViewModelProvider.AndroidViewModelFactory.getInstance(
            BaseApp.instance
        )
        return ViewModelProvider(
            this,
            factory
        ).get(GlobalSearchViewModel::class.java)
    }



}
