package cn.com.talletia.approval.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import cn.com.talletia.approval.entity.ApproveTodoDetailInfo
import cn.com.talletia.approval.entity.OperateEntity
import cn.com.talletia.approval.http.ApproveTodoAuditRequest
import cn.com.talletia.approval.http.ApproveTransferRequest
import cn.com.talletia.framework.base.mvvm.viewmodel.BaseViewModel

/**
 * description:待办详情页ViewModel
 */
class TodoDetailViewModel(repository: TodoDetailRepository = TodoDetailRepository()) :
        BaseViewModel<TodoDetailRepository>(repository) {

    /**
     * The mutable backing fields stay private, so the screen can read results through the public
     * LiveData views but cannot write them.
     */
    private val _responseInfoBo = MutableLiveData<ApproveTodoDetailInfo>()
    val responseInfoBo: LiveData<ApproveTodoDetailInfo> = _responseInfoBo

    private val _responseInfoBoError = MutableLiveData<String>()
    val responseInfoBoError: LiveData<String> = _responseInfoBoError


    /**
     * 审批操作信息
     */
    private val _operateResponseInfo = MutableLiveData<String>()
    val operateResponseInfo: LiveData<String> = _operateResponseInfo

    private val _operateResponseInfoError = MutableLiveData<String>()
    val operateResponseInfoError: LiveData<String> = _operateResponseInfoError

    private val _transferResponseInfo = MutableLiveData<Boolean>()
    val transferResponseInfo: LiveData<Boolean> = _transferResponseInfo

    private val _transferResponseError = MutableLiveData<String>()
    val transferResponseError: LiveData<String> = _transferResponseError
    fun getApproveTodoDetail(id:String) {
        // observeForever needs no LifecycleOwner. Each call attaches a new observer to the new
        // LiveData returned by the repository.
        repository.getApproveTodoDetail(id).observeForever(ApproveViewModelObserver(_responseInfoBo,_responseInfoBoError))
    }

    /**
     * 同意或者拒绝操作
     */
    fun approveTodoAuditOperate(operate: OperateEntity, item: ApproveTodoDetailInfo, mComment: String, nextApproveString: String?) {
        val request = ApproveTodoAuditRequest()
        request.operateNodeType = operate.operateNodeType
        request.operateCode = operate.operateCode
        request.operateName = operate.operateName
        request.comment = mComment
        request.nextApprover = nextApproveString
        request.id = item.id
        repository.approveTodoAuditOperate(request).observeForever(ApproveViewModelObserver(_operateResponseInfo,_operateResponseInfoError))
    }

    /**
     * 转办请求
     */
    fun transferOperate(request: ApproveTransferRequest) {
        repository.transfer(request).observeForever(ApproveViewModelObserver(_transferResponseInfo,_transferResponseError))
    }
}
