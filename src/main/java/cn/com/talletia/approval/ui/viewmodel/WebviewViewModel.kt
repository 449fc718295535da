/*
 * Requests an attachment URL from WebviewRepository and exposes the result and the error as
 * read-only LiveData. Both are backed by private MutableLiveData that an ApproveViewModelObserver
 * receives.
 */
package cn.com.talletia.approval.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import cn.com.talletia.approval.entity.ApproveAttachs
import cn.com.talletia.framework.base.mvvm.viewmodel.BaseViewModel

class WebviewViewModel(repository: WebviewRepository = WebviewRepository()) : BaseViewModel<WebviewRepository>(repository) {
    private val _responseInfoBo = MutableLiveData<String>()
    val responseInfoBo: LiveData<String>
        get() = _responseInfoBo

    private val _responseInfoBoError = MutableLiveData<String>()
    val responseInfoBoError: LiveData<String>
        get() = _responseInfoBoError

    /**
     * Each call attaches a new observer to that call's own LiveData, but all calls share the same
     * result and error pair.
     */
    fun getApproveAttachUrl(attachs: ApproveAttachs){
        repository.getApproveAttachUrl(attachs).observeForever(
            ApproveViewModelObserver(_responseInfoBo,_responseInfoBoError))
    }
}
