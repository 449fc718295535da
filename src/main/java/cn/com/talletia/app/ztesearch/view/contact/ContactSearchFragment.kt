/*
 * Shows contact search results in a category search list and opens a chat when a result's chat
 * icon is tapped. It supplies its view model, adapter and string resources to the base fragment.
 * newInstance packs the keyword and space id into the arguments, and onCreate copies the
 * fragment's space id into the view model. A scroll listener keeps the latest scroll state, which
 * the network listener reads. A one-shot flag, set when the list had already reached its end,
 * makes getStartCount return 0 once so the next load starts again from the first item.
 */
package cn.com.talletia.app.ztesearch.view.contact

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.util.Log

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.adapter.ContactSearchAdapter
import cn.com.talletia.app.ztesearch.base.BaseCategoryAdapter
import cn.com.talletia.app.ztesearch.base.CategorySearchBaseFragment
import cn.com.talletia.app.ztesearch.bean.ContactInfo
import cn.com.talletia.app.ztesearch.viewmodel.ContactSearchViewModel
import cn.com.talletia.app.ztesearch.widget.SearchNetErrorView
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.message.IMessageInterface

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus

import me.yokeyword.fragmentation.ISupportFragment

class ContactSearchFragment:CategorySearchBaseFragment<ContactInfo, ContactSearchViewModel>() {

    /**
     * 下一次获取起始位置时是否重置为0
     */
    private var needResetStartCount = false
    /**
     * Resolved once, on first access, through the ARouter path. The warning log records the class
     * name, or "null", before the cast. The cast throws if navigation returns null or an object
     * that does not implement IMessageInterface.
     */
    val messageService: IMessageInterface by lazy {
        val service = ARouter.getInstance().build("/cn_com_talletia_message/messageService").navigation()
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_message/messageService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(3)}")
        service as IMessageInterface
    }

    companion object{
        /**
         * Both values go into the arguments under the "extra_keywords" and "extra_space_id" keys,
         * and either may be null.
         */
        fun newInstance(keyword: String?, spaceId: String?): ISupportFragment {
            val fragment = ContactSearchFragment()
            val args = Bundle()
            args.putString("extra_keywords",keyword)
            args.putString("extra_space_id",spaceId)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModel.mSpaceId = mSpaceId
    }

    override fun initListener() {
        super.initListener()
        //item布局点击事件
        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            //跳转到聊天界面
            if(view.id == R.id.chat_icon_container){
                // Because the cast is to a nullable type, a null entry skips both the chat and the
                // pin-to-top call. Note that context!! throws if the fragment is no longer
                // attached.
                val contactInfo = adapter.data[position] as ContactInfo?
                contactInfo?.let { info ->
                    messageService?.chatTo(context!!,info.employeeShortId,info.displayName?: "")
                    //将该联系人置顶
                    mViewModel.setContactTop(info.employeeShortId
                    )
                }
            }
        }
        //设置滑动监听器
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
            ?.addOnScrollListener(mOnScrollStateChangeListener)

        // This listener is registered on every initListener call and reads mScrollState, so it
        // depends on the scroll listener added just above.
        requireView().findViewById<SearchNetErrorView>(R.id.mSearchErrorView)
            .setOnNetworkConnectListener(object : SearchNetErrorView.OnNetworkConnectListener{
                override fun onConnected() {
                    if(mViewModel.isLastFromLocal && mScrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    }
                }

            })
    }


    /**
     * Returns 0 exactly once after the flag is set and clears it in the same call. For example,
     * with the flag true, the first call gives 0 and the next call gives the base class's offset.
     */
    override fun getStartCount(): Int {
        Log.d(TAG,"getStartCount  needResetStartCount=${needResetStartCount}")
        if(needResetStartCount){
            needResetStartCount = false
            return 0
        }
        return super.getStartCount()
    }

    /** 当前滑动状态 */
    private var mScrollState = RecyclerView.SCROLL_STATE_IDLE
    /** 记录滑动状态的滑动监听器 */
    private var mOnScrollStateChangeListener: RecyclerView.OnScrollListener = object: RecyclerView.OnScrollListener(){

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            /** 记录当前滑动状态 */
            mScrollState = newState
        }

        // The log reports whether the last result came from local data and whether a network is
        // connected. It falls back to false when the connectivity service or the active network is
        // unavailable.
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            Log.d(TAG,"isLastFromLocal=${mViewModel.isLastFromLocal} network=${((BaseApp.instance as Context).getSystemService(Context.CONNECTIVITY_SERVICE)
                as? ConnectivityManager)
                ?.activeNetworkInfo?.isConnected
                ?: false}")

            if ( dy != 0
                && mViewModel.isLastFromLocal){
            }

        }
    }

    /**
     * 网络连接后，若列表底部已显示加载更多项且已加载到最后一页，则重新触发加载
     */
    private fun onNetworkConnected(){
        //网络未连接时，不进行加载
        if (requireView().findViewById<SearchNetErrorView>(R.id.mSearchErrorView)?.isNetworkConnected() == false) return

        //获取列表最后完整可见的item位置
        val lastVisibleViewPosition: Int = if (requireView().findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager is LinearLayoutManager){
            (requireView().findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition()
        }else{-1}
        // A position of -1 (a layout manager that is not linear, or no fully visible item) matches
        // no view holder. The type check then fails, and the flag keeps its previous value.
        try {
            val lastVisibleView = requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
                .findViewHolderForAdapterPosition(lastVisibleViewPosition)
            //判断网络连接前已经是最后一页了，且底部提示已经浮现了（268436002 为加载更多项的类型）
            if(lastVisibleView?.itemViewType == 268436002){
                // A null adapter or load-more module defaults to Complete, which is not End, so
                // the flag is cleared. Only the End status sets the flag and shows loading, so the
                // load that follows asks for offset 0.
                if(mAdapter?.loadMoreModule?.loadMoreStatus ?: LoadMoreStatus.Complete == LoadMoreStatus.End){
                    needResetStartCount = true
                    //加载loading
                    mAdapter?.loadMoreModule?.loadMoreToLoading()
                }else{
                    needResetStartCount = false
                }
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    override fun getSearchHintRes(): Int = R.string.search_contact_hint

    override fun createViewModel(): ContactSearchViewModel {
        // Scoped to this fragment and built with the application-level Android factory, so
        // repeated calls on the same fragment return the same view model.
        return ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(BaseApp.instance)).get(ContactSearchViewModel::class.java)
    }

    override fun getAdapter(): BaseCategoryAdapter<ContactInfo>? {
        // The adapter receives the keywords held when it is created.
        return ContactSearchAdapter(mKeywords)
    }

    override fun getHeaderTitleRes(): Int = R.string.category_contacts


    /**
     * Detaches the scroll listener that initListener registered on the same RecyclerView.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        //移除滑动监听器
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
            ?.removeOnScrollListener(mOnScrollStateChangeListener)
    }
}
