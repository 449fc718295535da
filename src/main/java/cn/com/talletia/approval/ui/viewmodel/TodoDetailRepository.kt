package cn.com.talletia.approval.ui.viewmodel

import android.util.Log

import androidx.lifecycle.MutableLiveData

import cn.com.talletia.approval.entity.ApproveTodoDetailInfo
import cn.com.talletia.approval.http.AppReturnData
import cn.com.talletia.approval.http.ApproveBaseResponse
import cn.com.talletia.approval.http.ApproveResult
import cn.com.talletia.approval.http.ApproveTodoAuditRequest
import cn.com.talletia.approval.http.ApproveTransferRequest
import cn.com.talletia.framework.base.mvvm.repository.BaseRepository

import com.google.gson.Gson

import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * description:待办详情页仓库类
 */
class TodoDetailRepository :
    BaseRepository<TodoDetailLocalDataSource, TodoRemoteDataSource>(TodoDetailLocalDataSource(),TodoRemoteDataSource()){
    private val tag = "TodoRepository"

    fun getApproveTodoDetail(id: String): MutableLiveData<ApproveResult> {
        val todoResponse = MutableLiveData<ApproveResult>()
        // subscribeOn keeps the network call off the main thread. observeOn makes onSuccess and
        // onError run on the main thread, where postValue queues the update.
        remoteDataSource.getApproveTodoDetail(id).subscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()
        ).subscribe(object : SingleObserver<ApproveBaseResponse<ApproveTodoDetailInfo>> {

            override fun onSuccess(response: ApproveBaseResponse<ApproveTodoDetailInfo>) {
                // Gson serializes bo only for this log line; the object itself is what gets
                // posted.
                Log.i(tag,"getApproveTodoDetail request onSuccess:${Gson().toJson(response.bo)}")
                todoResponse.postValue(ApproveResult.Success(response.bo))
            }

            override fun onSubscribe(d: Disposable) {
                Log.e(tag,"request onSubscribe: ")
                // The subscription is registered as soon as it starts, so the Disposable is handed
                // over before any result can arrive.
                addDisposable(d)
            }

            override fun onError(e: Throwable) {
                Log.e(tag,"getApproveTodoDetail request exception: ${e.message}")

                // Any failure, including a network or JSON parsing error, reaches the caller as
                // ApproveResult.Error with the Throwable rather than as a thrown exception.
                todoResponse.postValue(ApproveResult.Error(e))
            }

        })
        return todoResponse
    }
    /**
     * Submits an approve or reject audit request. It follows the same flow as
     * getApproveTodoDetail, but the success payload in bo is a String.
     */
    fun approveTodoAuditOperate(request: ApproveTodoAuditRequest): MutableLiveData<ApproveResult> {
        val todoResponse = MutableLiveData<ApproveResult>()
        remoteDataSource.approveTodoAuditOperate(request).subscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()
        ).subscribe(object : SingleObserver<ApproveBaseResponse<String>> {

            override fun onSuccess(response: ApproveBaseResponse<String>) {
                Log.i(tag,"approveTodoAuditOperate request onSuccess:${Gson().toJson(response.bo)}")
                todoResponse.postValue(ApproveResult.Success(response.bo))
            }

            override fun onSubscribe(d: Disposable) {
                Log.e(tag,"request onSubscribe: ")
                addDisposable(d)
            }

            override fun onError(e: Throwable) {
                Log.e(tag,"approveTodoAuditOperate request exception: ${e.message}")

                todoResponse.postValue(ApproveResult.Error(e))
            }

        })
        return todoResponse
    }

    /**
     * 审批转办
     */
    fun transfer(transferRequest: ApproveTransferRequest): MutableLiveData<ApproveResult> {
        val todoResponse = MutableLiveData<ApproveResult>()

        remoteDataSource.transfer(transferRequest).subscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()
        ).subscribe(object : SingleObserver<AppReturnData> {
            override fun onSubscribe(d: Disposable) {
                addDisposable(d)
            }

            override fun onSuccess(response: AppReturnData) {
                Log.i(tag,"transfer request onSuccess:${Gson().toJson(response)}")
                // Success always carries true, whatever the AppReturnData contains. The body is
                // only logged, so callers learn just that the call ended without error.
                todoResponse.postValue(ApproveResult.Success(true))
            }

            override fun onError(e: Throwable) {
                Log.e(tag,"transfer request exception: ${e.message}")
                todoResponse.postValue(ApproveResult.Error(e))
            }
        })
        return todoResponse
    }

}
