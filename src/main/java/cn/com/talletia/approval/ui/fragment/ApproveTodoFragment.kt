package cn.com.talletia.approval.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import cn.com.talletia.approval.R
import cn.com.talletia.approval.commonutils.ApproveConstant
import cn.com.talletia.approval.entity.ApproveFilterSelected
import cn.com.talletia.approval.entity.ApproveReqBoInfo
import cn.com.talletia.approval.entity.OperateEntity
import cn.com.talletia.approval.http.ApproveListResponseBo
import cn.com.talletia.approval.manager.IRefreshCounInterface
import cn.com.talletia.approval.ui.activity.ApproveTodoDetailActivity
import cn.com.talletia.approval.ui.adapter.ApproveTodoAdapter
import cn.com.talletia.approval.ui.adapter.OnSwipeMenuItemClickListener
import cn.com.talletia.approval.ui.dialog.ApproveCommentDialog
import cn.com.talletia.approval.ui.dialog.ApproveSignDialog
import cn.com.talletia.approval.ui.viewmodel.TodoVMPFactory
import cn.com.talletia.approval.ui.viewmodel.TodoViewModel
import cn.com.talletia.framework.base.templates.BaseViewModelFragment

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.talletia.icenter.entity.netentity.approve.ApproveTodoInfo

import kotlinx.android.synthetic.main.fragment_approve_my_todo.*

const val MENU_TYPE_AGREE = 1;
const val MENU_TYPE_REFUSE = 2;
private const val TAG = "ApproveTodoFragment"

class ApproveTodoFragment: BaseViewModelFragment<TodoViewModel>() {

    override fun createViewModel(): TodoViewModel {
        val factory = TodoVMPFactory()
        return ViewModelProvider(this, factory).get(TodoViewModel::class.java)
    }

    /**
     * Reading this field before setCountInterface assigns it throws
     * UninitializedPropertyAccessException, which would happen in handleRefreshListResult.
     */
    private lateinit var countInterface: IRefreshCounInterface
    private var adapter: ApproveTodoAdapter? = null;
    /**
     * Mirrors the adapter's rows so the item-click handler can look up an item by adapter
     * position; the refresh and load-more handlers keep both in step.
     */
    private var todoInfos: ArrayList<ApproveTodoInfo> = ArrayList()

    /**
     * Records the most recent swipe selection; it is overwritten on every swipe click.
     */
    private var curOperateItem: ApproveTodoInfo? = null
    private var curOperateItemEntity: OperateEntity? = null

    private var signDialog: ApproveSignDialog? = null//签批信息确认弹窗
    private var commentDialog: ApproveCommentDialog? = null//请求交流弹窗
    private lateinit var todoFilterSelected: ApproveFilterSelected
    /**
     * Set to true only after filterData passes its platform check.
     */
    private var isFilter: Boolean = false
    /**
     * Holds the text from the "REQ" comment dialog until submitOperate sends it, then goes back to
     * empty, so later operations send an empty comment.
     */
    private var mComment: String = ""
    /**
     * Starts empty and is passed unchanged by filterData to searchNetData.
     */
    private var searchKey: String = ""

    /**
     * Builds the default selection that getApproveFilterSelected returns until filterData replaces
     * it.
     */
    override fun initData() {
        todoFilterSelected = ApproveFilterSelected()
        todoFilterSelected.selectedTimeType = -1
    }

    /**
     * Each result and error stream is observed with the fragment as lifecycle owner, and null
     * emissions are ignored through let.
     */
    override fun initViewObservable() {
        viewModel.refreshResponseInfoBo.observe(this, Observer {
            it?.let { handleRefreshListResult(it) }
        })
        viewModel.refreshRequestError.observe(this, Observer {
            it?.let { handleRefreshListResultError(it) }
        })

        viewModel.loadMoreResponseInfoBo.observe(this, Observer {
            it?.let { handleLoadMoreListResult(it) }
        })
        viewModel.loadMoreResponseError.observe(this, Observer {
            it?.let { handleLoadMoreListError(it) }
        })

        viewModel.operateResponseInfo.observe(this, Observer {
            it?.let { handleOperateResult(it) }
        })
        viewModel.operateError.observe(this, Observer {
            it?.let { handleOperateError(it!!) }
        })
    }

    /**
     * Operation errors are only logged, with no message to the user.
     */
    private fun handleOperateError(errorTip: String) {
        Log.i(TAG, "handleOperateError -> " + errorTip)
    }

    /**
     * The footer is still finished on error, so load-more does not stay stuck in its loading
     * state.
     */
    private fun handleLoadMoreListError(errorTip: String) {
        Log.i(TAG, "handleLoadMoreListError -> " + errorTip)
        loadMoreDataFinish()
    }

    fun getApproveFilterSelected(): ApproveFilterSelected {
        return todoFilterSelected
    }

    /**
     * With no selected platforms, for example an empty list, the empty view is shown, no request
     * is sent and isFilter is left unchanged. Otherwise the visibility set by emptyData is
     * reversed and a search runs with the current searchKey.
     */
    fun filterData( filterParams: ApproveReqBoInfo, mFilterSelected: ApproveFilterSelected){
        todoFilterSelected = mFilterSelected
        if (todoFilterSelected.selectedPlatforms.isNullOrEmpty()){
            emptyData()
            return
        }
        isFilter = true
        flEmpty.visibility = View.GONE
        mRefreshLayout.visibility = View.VISIBLE
        searchNetData(searchKey, filterParams)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_approve_my_todo, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recyclerView?.apply {
            layoutManager = LinearLayoutManager(context)
        }

        mRefreshLayout.setRefreshHeader(ClassicsHeader(mRefreshLayout.context))
        adapter = ApproveTodoAdapter(todoInfos)
        recyclerView?.adapter = adapter
        initListener()
    }

    /**
     * Auto load-more is off, so the next page loads only when the user pulls up; content stays
     * touchable during refresh and loading. The method ends by requesting the first page.
     */
    override fun initViews() {
        mRefreshLayout.setEnableRefresh(true)//是否启用下拉刷新功能
        mRefreshLayout.setEnableLoadMore(true)//是否启用上拉加载功能
        mRefreshLayout.setEnableAutoLoadMore(false)
        mRefreshLayout.setDisableContentWhenRefresh(false)
        mRefreshLayout.setDisableContentWhenLoading(false)
        mRefreshLayout.setOnRefreshListener { refreshList() }
        // Paging is left to the view model, and its result comes back through
        // loadMoreResponseInfoBo.
        mRefreshLayout.setOnLoadMoreListener {
            viewModel.loadMoreData()
        }
        refreshList()
    }

    private fun initListener() {
        adapter?.setOnSwipeMenuItemClickListener(object : OnSwipeMenuItemClickListener {
            override fun onClick(operateCode: Int, item: ApproveTodoInfo) {
                // operateCode is passed to operateList.get, and a null result skips handling
                // entirely.
                item.operateList?.get(operateCode)?.let {
                    handleSwipeItemClick(it, item)
                }
            }
        })

        adapter?.setOnItemChildClickListener(object : OnItemChildClickListener{
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (view.id == R.id.ll_approvetodo){
                    val item = todoInfos.get(position)
                    val intent = Intent(activity, ApproveTodoDetailActivity::class.java)
                    intent.putExtra("id",item.id)
                    // started from the activity, whose onActivityResult refreshes this list on 10088
                    activity?.startActivityForResult(intent, ApproveConstant.RESULT_CODE_TODO_DETAIL)
                }
            }

        })
    }

    /**
     * 侧滑菜单操作项点击处理
     */
    private fun handleSwipeItemClick(operate: OperateEntity, item: ApproveTodoInfo) {
        // Serializes both objects with Gson on every swipe click, only for logging.
        Log.i(tag, "handleSwipeItemClick :" + Gson().toJson(operate) + " --> " + Gson().toJson(item))
        curOperateItem = item
        curOperateItemEntity = operate
        // A null type does nothing, "REQ" asks for a comment, and any other type asks for sign
        // confirmation only when completedSignMsg is non-empty.
        when (operate.operateType) {
            // 无操作类型时不做处理
            null -> {}
            "REQ" -> {
                // If the fragment has no context, commentDialog becomes null and the show call is
                // skipped.
                commentDialog = context?.let {
                    ApproveCommentDialog(it, object : ApproveCommentDialog.CallbackListener{
                        override fun onConfirmClick(comment: String) {
                            mComment = comment
                            commentDialog?.dismiss()
                            submitOperate(operate, item)
                        }
                    })
                }
                commentDialog?.show()
            }
            else -> {
                if (!item.completedSignMsg.isNullOrEmpty()) {
                    // The item's completedSignMsg is substituted into the text_signmsg_tip format
                    // string.
                    val message = String.format(getString(R.string.text_signmsg_tip), item.completedSignMsg)
                    signDialog = ApproveSignDialog(context, message, object : ApproveSignDialog.ConfirmListener{
                        override fun onConfirmClick() {
                            signDialog?.dismiss()
                            submitOperate(operate, item)
                        }
                    })
                    signDialog?.show()
                } else {
                    // With no sign message the operation is submitted at once, normally with an
                    // empty comment.
                    submitOperate(operate, item)
                }
            }
        }
    }

    private fun submitOperate(operate: OperateEntity, item: ApproveTodoInfo) {
        // The comment is read before being cleared, so it applies only to this one submission.
        viewModel.approveTodoAuditOperate(operate, item, mComment)
        mComment = ""
    }

    /**
     * 处理刷新列表结果
     */
    private fun handleRefreshListResult(info: ApproveListResponseBo<ApproveTodoInfo>) {
        // The refresh indicator is finished first, even when rows is null. In that case the old
        // list stays but the total is still reported.
        refreshDataFinish()
        info.rows?.let {
            todoInfos.clear()
            todoInfos.addAll(it)
            adapter?.setNewData(it)
        }
        countInterface.refreshTodoCount(info.total)
    }

    private fun handleRefreshListResultError(s: String) {
        refreshDataFinish()
    }

    private fun handleLoadMoreListResult(info: ApproveListResponseBo<ApproveTodoInfo>){
        loadMoreDataFinish()
        // A null rows leaves the list unchanged, but the footer has already been finished above.
        info.rows?.let {
            todoInfos.addAll(it)
            adapter?.addData(it)
        }
    }

    /**
     * Refresh is re-enabled after both refresh and load-more finish.
     */
    private fun refreshDataFinish(){
        mRefreshLayout.finishRefresh(true)
        mRefreshLayout.setEnableRefresh(true)
    }

    private fun loadMoreDataFinish(){
        mRefreshLayout.finishLoadMore(true);
        mRefreshLayout.setEnableRefresh(true)
    }

    /**
     * 处理审批操作结果
     */
    private fun handleOperateResult(s: String) {
        // Shows a short toast with the server's string appended; the list is not refreshed here.
        context?.let { it ->
            Toast.makeText(it, "操作成功 " + s, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Hides the loading and list views and shows the empty tip; filterData undoes this visibility
     * when platforms are selected.
     */
    private fun emptyData() {
        flLoading.visibility = View.GONE
        mTvEmptyTip.text = getString(R.string.approve_text_empty_tip)
        mRefreshLayout.setEnableRefresh(true)
        mRefreshLayout.visibility = View.GONE
        flEmpty.visibility = View.VISIBLE
    }

    private fun searchNetData(searchKey: String, reqBoInfo: ApproveReqBoInfo){
        viewModel.searchData(searchKey, reqBoInfo)
    }

    fun setCountInterface(countInterface: IRefreshCounInterface) {
        this.countInterface = countInterface
    }

    /**
     * Public so a host can reload the list, for example after the detail screen returns.
     */
    fun refreshList() {
        viewModel.refreshNetData()
    }

}
