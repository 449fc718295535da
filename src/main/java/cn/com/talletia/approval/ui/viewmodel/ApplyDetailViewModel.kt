/*
 * Exposes the apply-detail result and the mail-approval result to the UI as read-only LiveData
 * pairs, one for data and one for errors. Each pair is backed by a private MutableLiveData. Each
 * request method gets a fresh LiveData from ApplyDetailRepository and attaches an
 * ApproveViewModelObserver that receives the matching private pair.
 */
package cn.com.talletia.approval.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import cn.com.talletia.approval.entity.ApproveIApplyDetailInfo
import cn.com.talletia.approval.http.ApproveIApplyMailRequest
import cn.com.talletia.framework.base.mvvm.viewmodel.BaseViewModel

class ApplyDetailViewModel :
    BaseViewModel<ApplyDetailRepository>(ApplyDetailRepository()) {

    //内部可变，外部只读
    private val _applyResponseInfoBo = MutableLiveData<ApproveIApplyDetailInfo>()
    val applyResponseInfoBo: LiveData<ApproveIApplyDetailInfo> = _applyResponseInfoBo
    private val _applyResponseError = MutableLiveData<String>()
    val applyResponseError: LiveData<String> = _applyResponseError

    /**
     * Each call adds a new observeForever observer to a new LiveData; none is removed in this
     * class, so repeated calls leave earlier observers attached.
     */
    fun getApproveIApplyDetail(id :String) {
        repository.getApproveIApplyDetail(id)
            .observeForever(ApproveViewModelObserver(_applyResponseInfoBo, _applyResponseError))
    }

    private val _applyMailResponseInfoBo = MutableLiveData<Boolean>()
    val applyMailResponseInfoBo: LiveData<Boolean> = _applyMailResponseInfoBo
    private val _applyMailResponseError = MutableLiveData<String>()
    val applyMailResponseError: LiveData<String> = _applyMailResponseError

    /**
     * Only the id is sent; it is wrapped in ApproveIApplyMailRequest before the repository call.
     */
    fun approveIApplyMail(id :String) {
        val request = ApproveIApplyMailRequest(id)
        repository.approveIApplyMail(request)
            .observeForever(ApproveViewModelObserver(_applyMailResponseInfoBo, _applyMailResponseError))
    }
}
