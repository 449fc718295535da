/*
 * Holds the main approval page's state as three pairs of LiveData: the platform list, the to-do
 * count and the submitted count, each with a companion for error text. Each getter calls the
 * matching repository method and attaches an ApproveViewModelObserver, which copies Success
 * payloads into the value LiveData and error descriptions into the error LiveData. The three
 * requests are independent and may be called in any order.
 */
package cn.com.talletia.approval.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import cn.com.talletia.approval.entity.ApprovePlatform
import cn.com.talletia.framework.base.mvvm.viewmodel.BaseViewModel

/**
 * 流程中心主页面，包含对各数据源的请求
 */
class ApproveMainViewModel : BaseViewModel<ApproveMainRepository>(iRepository = ApproveMainRepository()) {

    // 平台列表
    private val _responseInfoBo = MutableLiveData<List<ApprovePlatform>>()
    val responseInfoBo: LiveData<List<ApprovePlatform>> = _responseInfoBo
    private val _responseError = MutableLiveData<String>()
    val responseError: LiveData<String> = _responseError

    // 待办数目
    private val _todoCount = MutableLiveData<String>()
    val todoCount: LiveData<String> = _todoCount
    private val _todoCountError = MutableLiveData<String>()
    val todoCountError: LiveData<String> = _todoCountError

    // I提交的数目
    private val _applyCount = MutableLiveData<String>()
    val applyCount: LiveData<String> = _applyCount
    private val _applyCountError = MutableLiveData<String>()
    val applyCountError: LiveData<String> = _applyCountError


    /**
     * 获取流程平台列表
     */
    fun getDataPlatform() {
        // Each call starts a new request with a new observer, so repeated calls post repeatedly to
        // the same LiveData.
        getRepository().getDataPlatform().observeForever(
            ApproveViewModelObserver<List<ApprovePlatform>>(_responseInfoBo, _responseError))
    }

    /**
     * 待办数目
     */
    fun getApproveTodoCount() {
        getRepository().getApproveTodoCount().observeForever(
            ApproveViewModelObserver<String>(_todoCount, _todoCountError))
    }

    /**
     * I提交的数目
     */
    fun getApproveIApplyCount() {
        getRepository().getApproveIApplyCount().observeForever(
            ApproveViewModelObserver<String>(_applyCount, _applyCountError))
    }
}
