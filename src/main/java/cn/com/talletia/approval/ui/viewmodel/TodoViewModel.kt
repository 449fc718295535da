package cn.com.talletia.approval.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import cn.com.talletia.approval.entity.ApproveReqBoInfo
import cn.com.talletia.approval.entity.OperateEntity
import cn.com.talletia.approval.http.ApproveListResponseBo
import cn.com.talletia.approval.http.ApproveRequest
import cn.com.talletia.approval.http.ApproveTodoAuditRequest
import cn.com.talletia.framework.base.mvvm.viewmodel.BaseViewModel

import com.talletia.icenter.entity.netentity.approve.ApproveTodoInfo

class TodoViewModel(repository: TodoRepository = TodoRepository()) : BaseViewModel<TodoRepository>(repository) {
    /**
     * Null until refreshNetData or searchData runs, so loadMoreData does nothing before then.
     * Load-more changes this object in place rather than copying it.
     */
    private var listReqParams: ApproveRequest? = null

    private val _refreshResponseInfoBo = MutableLiveData<ApproveListResponseBo<ApproveTodoInfo>>()
    val refreshResponseInfoBo: LiveData<ApproveListResponseBo<ApproveTodoInfo>>
        get() = _refreshResponseInfoBo

    private val _refreshRequestError = MutableLiveData<String>()
    val refreshRequestError: LiveData<String>
        get() = _refreshRequestError

    private val _loadMoreResponseInfoBo = MutableLiveData<ApproveListResponseBo<ApproveTodoInfo>>()
    val loadMoreResponseInfoBo: LiveData<ApproveListResponseBo<ApproveTodoInfo>>
        get() = _loadMoreResponseInfoBo

    private val _loadMoreResponseError = MutableLiveData<String>()
    val loadMoreResponseError: LiveData<String>
        get() = _loadMoreResponseError


    private val _operateResponseInfo = MutableLiveData<String>()
    val operateResponseInfo: LiveData<String>
        get() = _operateResponseInfo

    private val _operateError = MutableLiveData<String>()
    val operateError: LiveData<String>
        get() = _operateError

    /**
     * Builds a new object rather than resetting the old one. This drops any bo filter set by an
     * earlier search, so a plain refresh after a search is unfiltered.
     */
    private fun initPage() {
        listReqParams = ApproveRequest(1, 50)
    }

    fun refreshNetData() {
        initPage()
        listReqParams?.let {
            refreshApproveTodoList(it)
        }
    }

    /**
     * The page rises before sending, so after a refresh (page 1) the first load-more asks for page
     * 2.
     */
    fun loadMoreData() {
        listReqParams?.let {
            it.page += 1
            loadMoreApproveTodoList(it)
        }
    }

    fun searchData(searchKey: String, filterInfo: ApproveReqBoInfo?) {
        // When filterInfo is given, that same object gets its keyword overwritten.
        val bo = filterInfo ?: ApproveReqBoInfo()
        initPage()
        bo.keyword = searchKey
        listReqParams?.let {
            it.bo = bo
            refreshApproveTodoList(it)
        }
    }

    /**
     * Results go to the refresh pair, not the load-more pair.
     */
    private fun refreshApproveTodoList(request: ApproveRequest) {
        repository.getApproveTodoList(request).observeForever(
            ApproveViewModelObserver(_refreshResponseInfoBo, _refreshRequestError))

    }

    private fun loadMoreApproveTodoList(request: ApproveRequest){
        // Captured so a later load-more that already advanced the page (for example from 3 to 4)
        // is not rolled back by this call's failure.
        val sentPage = request.page
        // Wraps the error LiveData so the page rollback runs whenever the observer sets an error,
        // and only then forwards the message to the public error stream.
        val loadMoreError = object : MutableLiveData<String>() {
            override fun setValue(value: String?) {
                super.setValue(value)
                // A failed page is asked for again by the next load-more.
                if (listReqParams === request && request.page == sentPage) request.page -= 1
                _loadMoreResponseError.value = value
            }
        }
        repository.getApproveTodoList(request).observeForever(
            ApproveViewModelObserver(_loadMoreResponseInfoBo, loadMoreError))
    }

    /**
     * Copies the node type, code and name from operate, together with the comment and the item's
     * id. Results go to the operate pair.
     */
    fun approveTodoAuditOperate(operate:OperateEntity,item:ApproveTodoInfo,mComment:String){
        val request = ApproveTodoAuditRequest()
        request.operateNodeType=operate.operateNodeType
        request.operateCode=operate.operateCode
        request.operateName=operate.operateName
        request.comment=mComment
        request.id=item.id
        repository.approveTodoAuditOperate(request).observeForever(
            ApproveViewModelObserver(_operateResponseInfo,_operateError))
    }
}
