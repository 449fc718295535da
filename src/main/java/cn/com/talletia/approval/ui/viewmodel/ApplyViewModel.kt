/*
 * Loads the list of requests the user submitted, one page at a time, and sends an email notice for
 * a single request. Refresh resets the shared request object to page 1, and load-more advances
 * that same object, so refresh must run first. Each call observes the LiveData returned by the
 * repository through an ApproveViewModelObserver, which forwards a success into one LiveData and
 * the error text into another; the UI observes both.
 */
package cn.com.talletia.approval.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import cn.com.talletia.approval.entity.ApproveIApplyInfo
import cn.com.talletia.approval.http.ApproveIApplyMailRequest
import cn.com.talletia.approval.http.ApproveListResponseBo
import cn.com.talletia.approval.http.ApproveRequest
import cn.com.talletia.framework.base.mvvm.viewmodel.BaseViewModel

/**
 *  I提交的
 */
class ApplyViewModel : BaseViewModel<ApplyRepository>(iRepository = ApplyRepository()){

    /**
     * Paging state shared by refresh and load-more. It stays null until the first refresh, so
     * load-more does nothing before then.
     */
    private var listReqParams: ApproveRequest? = null

    private val _refreshResponseInfoBo = MutableLiveData<ApproveListResponseBo<ApproveIApplyInfo>>()

    val refreshResponseInfoBo: LiveData<ApproveListResponseBo<ApproveIApplyInfo>> = _refreshResponseInfoBo

    private val _refreshResponseError = MutableLiveData<String>()

    val refreshResponseError: LiveData<String> = _refreshResponseError

    private val _loadMoreResponseInfoBo = MutableLiveData<ApproveListResponseBo<ApproveIApplyInfo>>()

    val loadMoreResponseInfoBo: LiveData<ApproveListResponseBo<ApproveIApplyInfo>> = _loadMoreResponseInfoBo

    private val _loadMoreResponseError = MutableLiveData<String>()

    val loadMoreResponseError: LiveData<String> = _loadMoreResponseError




    private val _applyMailResponseInfoBo = MutableLiveData<String>()

    val applyMailResponseInfoBo: LiveData<String> = _applyMailResponseInfoBo

    private val _applyMailResponseError = MutableLiveData<String>()

    val applyMailResponseError: LiveData<String> = _applyMailResponseError



    private fun initPage() {
        // Each refresh creates a new object, so a load-more still in flight keeps changing the old
        // request and never the new one.
        listReqParams = ApproveRequest(1, 50)
    }

    /**
     * 刷新I提交的数据
     */
    fun refreshNetData() {
        initPage()
        this.listReqParams?.run {
            refreshApproveTodoList(this)
        }
    }

    /**
     * 加载更多I提交的数据
     */
    fun loadMoreData() {
        this.listReqParams?.run {
            // The page advances before the call, e.g. page 1 becomes 2; the error path in
            // loadMoreApproveTodoList rolls it back.
            this.page++
            loadMoreApproveTodoList(this)
        }
    }

    private fun refreshApproveTodoList(request: ApproveRequest){
        getRepository().getApproveIApplyList(request).observeForever(
            ApproveViewModelObserver<ApproveListResponseBo<ApproveIApplyInfo>>(_refreshResponseInfoBo, _refreshResponseError))
    }

    private fun loadMoreApproveTodoList(request: ApproveRequest){
        // Wraps the error output so that a failure also undoes the page advance.
        // ApproveViewModelObserver posts to this LiveData, and postValue delivers through setValue
        // on the main thread, which reaches this override.
        val loadMoreError = object : MutableLiveData<String>() {
            override fun setValue(value: String?) {
                request.page--
                super.setValue(value)
                // The rollback happens before the text is forwarded to the public load-more error
                // stream, so a retry asks for the same page. For example, page 2 fails, the page
                // returns to 1, and the next load-more requests 2 again.
                _loadMoreResponseError.value = value
            }
        }
        getRepository().getApproveIApplyList(request).observeForever(
            ApproveViewModelObserver<ApproveListResponseBo<ApproveIApplyInfo>>(_loadMoreResponseInfoBo, loadMoreError))
    }

    /**
     * 流程IApply邮件通知
     */
    fun approveIApplyMail(id:String) {
        // Does not touch the paging state; mail results go to their own pair of LiveData.
        val request = ApproveIApplyMailRequest(id)
        getRepository().approveIApplyMail(request).observeForever(
            ApproveViewModelObserver<String>(_applyMailResponseInfoBo, _applyMailResponseError))
    }
}
