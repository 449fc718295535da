/*
 * Shows the user's own applications as a paged list with pull-to-refresh and pull-up load-more,
 * and lets each row open a detail screen or send a reminder. The swipe gestures call
 * ApplyViewModel. Its six LiveData streams (refresh, load-more and reminder, each as a result and
 * an error) feed private handlers. Those handlers close the SmartRefreshLayout animation and
 * update applyInfos together with the adapter. A successful refresh also reports the server total
 * through countInterface, so setCountInterface must be called before the first refresh result
 * arrives.
 */
package cn.com.talletia.approval.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.talletia.approval.R
import cn.com.talletia.approval.entity.ApproveFilterSelected
import cn.com.talletia.approval.entity.ApproveIApplyInfo
import cn.com.talletia.approval.entity.ApproveReqBoInfo
import cn.com.talletia.approval.http.ApproveListResponseBo
import cn.com.talletia.approval.manager.IRefreshCounInterface
import cn.com.talletia.approval.service.ApprovalService
import cn.com.talletia.approval.ui.activity.ApproveApplyDetailActivity
import cn.com.talletia.approval.ui.adapter.ApproveApplyAdapter
import cn.com.talletia.approval.ui.viewmodel.ApplyVMPFactory
import cn.com.talletia.approval.ui.viewmodel.ApplyViewModel
import cn.com.talletia.framework.base.templates.BaseViewModelFragment

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * Tag passed to ApprovalService.logger by the error handlers below.
 */
private const val TAG = "ApproveIApplyFragment"

class ApproveIApplyFragment : BaseViewModelFragment<ApplyViewModel>() {

    /**
     * 数据适配器
     */
    var adapter: ApproveApplyAdapter? = null
    /**
     * I-Apply数据
     */
    var applyInfos : ArrayList<ApproveIApplyInfo> = arrayListOf<ApproveIApplyInfo>()
   /**
    * 筛选状态
    */
    private lateinit var iapplyFilterSelected : ApproveFilterSelected
    /**
     * 通知数量改变接口
     */
    private lateinit var countInterface: IRefreshCounInterface

    override fun initData() {
        iapplyFilterSelected = ApproveFilterSelected()
        // The fragment starts with a fresh filter whose selectedTimeType is -1, and
        // getApproveFilterSelected returns this same instance rather than a copy.
        iapplyFilterSelected.selectedTimeType = -1
    }

    override fun initViewObservable() {
        // Each observer ignores null values, so only non-null results or error strings reach the
        // handlers.
        viewModel.refreshResponseInfoBo.observe(this, Observer {
            if(it != null){
                handleRefreshListResult(it)
            }
        })
        viewModel.refreshResponseError.observe(this, Observer {
            if(it != null){
                handleRefreshListError(it)
            }
        })
        viewModel.loadMoreResponseInfoBo.observe(this, Observer {
            if(it != null){
                handleLoadMoreListResult(it)
            }
        })

        viewModel.loadMoreResponseError.observe(this, Observer {
            if(it != null){
                handleLoadMoreListError(it)
            }
        })

        viewModel.applyMailResponseInfoBo.observe(this, Observer {
            if(it != null){
                handleMailResult(it)
            }
        })
        viewModel.applyMailResponseError.observe(this, Observer {
            if(it != null){
                handleMailError(it)
            }
        })
    }

    /*请求催办异常*/
    private fun handleMailError(errorTip: String) {
         ApprovalService.logger.i(TAG,"handleMailError -> ${errorTip}")
    }

    /*加载更多异常*/
    private fun handleLoadMoreListError(errorTip: String) {
        ApprovalService.logger.i(TAG,"handleLoadMoreListError -> ${errorTip}")
        // The safe calls on view mean nothing happens to the layout if the fragment's view is
        // already gone; passing false ends the load-more animation as failed.
        view?.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)?.finishLoadMore(false)//加载更多失败
    }

    /*刷新请求失败*/
    private fun handleRefreshListError(errorTip: String) {
        ApprovalService.logger.i(TAG,"handleRefreshListError -> ${errorTip}")
        // Passing false ends the refresh animation in its failed state; the list keeps the rows it
        // already showed.
        view?.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)?.finishRefresh(false)//刷新失败
    }

    /*view model 实例化*/
    override fun createViewModel(): ApplyViewModel {
        // Using ApplyVMPFactory with this fragment as owner keeps one ApplyViewModel for the
        // fragment's lifetime, surviving view recreation.
        return ViewModelProvider(this,ApplyVMPFactory())[ApplyViewModel::class.java]
    }

    fun filterData(filterParams : ApproveReqBoInfo, mFilterSelected : ApproveFilterSelected){
          println("ApproveIApplyFragment 筛选 filterParams = ${filterParams} ||| mFilterSelected = ${mFilterSelected}")
    }

    fun getApproveFilterSelected() : ApproveFilterSelected {
        return iapplyFilterSelected
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // This fragment reuses fragment_approve_my_todo, which must contain views with ids
        // recyclerView and mRefreshLayout for the lookups below.
        return inflater.inflate(R.layout.fragment_approve_my_todo, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.let {
            it.layoutManager = LinearLayoutManager(context)
        }
        // The adapter is built on applyInfos, but later refreshes hand it the response list
        // instead, so applyInfos and the adapter's data are two lists kept in the same order by
        // hand; the click handlers index applyInfos with the adapter position and rely on this.
        adapter = ApproveApplyAdapter(applyInfos)
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.let {
            it.adapter = adapter
        }
        // Listeners are attached only after the adapter exists; they are set through adapter?, so
        // they would be skipped if adapter were null.
        initListener()
    }

    /**
     * 初始化 view 及刷新监听
     */
    override fun initViews() {
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setEnableRefresh(true)//启用下拉刷新功能
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setEnableLoadMore(true)//启用上拉加载更多功能
        // With auto load-more off, reaching the end of the list does not fetch the next page until
        // the user pulls up.
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setEnableAutoLoadMore(false)//关闭自动加载更多功能
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setDisableContentWhenRefresh(false)//刷新时允许操纵内容视图
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setDisableContentWhenLoading(false)//加载时允许操纵内容视图

        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setOnRefreshListener(object :
            OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                viewModel.refreshNetData()
            }
        })
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setOnLoadMoreListener(object :
            OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                viewModel.loadMoreData()
            }
        })
        // The first page is requested as soon as the views are set up; its rows arrive through
        // refreshResponseInfoBo.
        viewModel.refreshNetData()
    }

    /*点击列表到详情页，点击催办发送催办请求*/
    private fun initListener() {
        adapter?.setOnItemClickListener(object :OnItemClickListener{
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                i: Int
            ) {
                val itemInfo = applyInfos[i]
                val intent = Intent(getActivity(), ApproveApplyDetailActivity::class.java)
                // The detail activity receives the row id under the key "id"; a null id is still
                // put into the extras.
                intent.putExtra("id",itemInfo.id)
                startActivity(intent)
            }
        })
        adapter?.setOnItemChildClickListener(object :OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                i: Int
            ) {
                when(view.id){
                    R.id.tvReminder ->{
                        // A reminder is sent only when the row has a non-null id; the outcome
                        // comes back through applyMailResponseInfoBo or applyMailResponseError.
                        applyInfos[i].id?.let {  id ->
                            viewModel.approveIApplyMail(id)
                        }
                    }
                }
            }
        })
    }

    /*请求完成刷新列表*/
    private fun handleRefreshListResult(info: ApproveListResponseBo<ApproveIApplyInfo>) {
        // The animation is finished before the rows are checked, so it stops even when rows is
        // null. In that case the old list stays, but the total is still reported: for example, a
        // total of 25 calls refreshApplyCount(25).
        refreshDataFinish()
        info.rows?.let {
            // Clearing first replaces the list rather than appending, matching setNewData on the
            // adapter, so both lists hold exactly the new page.
            applyInfos.clear()
            applyInfos.addAll(it)
            adapter?.setNewData(it)
        }
        //通知数量改变，用来改变tab展示的数量
        countInterface.refreshApplyCount(info.total)
    }

    /*加载更多请求完成*/
    private fun handleLoadMoreListResult(info: ApproveListResponseBo<ApproveIApplyInfo>) {
        loadMoreDataFinish()
        info.rows?.let {
            // A load-more appends to both lists. For example, 10 shown rows plus a 10-row page
            // gives 20 in each, keeping positions aligned for the click handlers.
            applyInfos.addAll(it)
            adapter?.addData(it)
        }
    }
    /*刷新请求数据完成的操作*/
    private fun refreshDataFinish() {
        // requireView throws IllegalStateException if a result arrives after the view is
        // destroyed, unlike the error handlers' view?.
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh(true)//完成刷新
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setEnableRefresh(true)//启用下拉刷新功能
    }

    /*加载更多请求数据完成的操作*/
    private fun loadMoreDataFinish() {
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishLoadMore(true)//完成加载更多
        // Refresh is re-enabled after each load-more as well.
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setEnableRefresh(true)//启用下拉刷新功能
    }

    /**
     * 催办消息返回结果
     */
    private fun handleMailResult(result: String) {
        // The success toast appears only while the fragment is attached to a context; a reminder
        // error is only logged.
        context?.let { it ->
            Toast.makeText(it, "催办成功 " + result, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 设置通知数量改变接口
     */
    fun setCountInterface(countInterface: IRefreshCounInterface){
        // Must be called before a successful refresh result is handled, because
        // handleRefreshListResult reads this lateinit field unconditionally and would throw
        // UninitializedPropertyAccessException.
        this.countInterface = countInterface
    }

}
