package cn.com.talletia.approval.ui.viewmodel

import android.util.Log

import androidx.lifecycle.MutableLiveData

import cn.com.talletia.approval.http.ApproveBaseResponse
import cn.com.talletia.approval.http.ApproveListResponseBo
import cn.com.talletia.approval.http.ApproveRequest
import cn.com.talletia.approval.http.ApproveResult
import cn.com.talletia.approval.http.ApproveTodoAuditRequest
import cn.com.talletia.framework.base.mvvm.repository.BaseRepository

import com.google.gson.Gson
import com.talletia.icenter.entity.netentity.approve.ApproveTodoInfo

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

/**
 * description:待办模块仓库实现类
 */
class TodoRepository :
    BaseRepository<TodoLocalDataSource, TodoRemoteDataSource>(TodoLocalDataSource(),TodoRemoteDataSource()){
    private val tag = "TodoRepository"

    fun getApproveTodoList(request: ApproveRequest): MutableLiveData<ApproveResult> {
        val todoResponse = MutableLiveData<ApproveResult>()
        val o = object :
            DisposableSingleObserver<ApproveBaseResponse<ApproveListResponseBo<ApproveTodoInfo>>>() {

            override fun onSuccess(response: ApproveBaseResponse<ApproveListResponseBo<ApproveTodoInfo>>) {
                Log.i(tag,"getApproveTodoList request onSuccess:${Gson().toJson(response.bo)}")
                // Only bo, the list payload, is posted. On failure the Throwable is wrapped in
                // ApproveResult.Error instead.
                todoResponse.postValue(ApproveResult.Success(response.bo))
            }

            override fun onError(e: Throwable) {
                Log.e(tag,"request exception: ${e.message}")
                todoResponse.postValue(ApproveResult.Error(e))
            }

        }
        // The observer is registered before subscribe. If it is disposed before subscription,
        // RxJava cancels the upstream as soon as it subscribes, so no result is delivered.
        addDisposable(o)
        remoteDataSource.getApproveTodoList(request).subscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()
        ).subscribe(o)
        return todoResponse
    }
    fun approveTodoAuditOperate(request: ApproveTodoAuditRequest): MutableLiveData<ApproveResult> {
        val todoResponse = MutableLiveData<ApproveResult>()
        // subscribeWith returns the observer it subscribed, so here registration happens after the
        // subscription starts, the reverse order of getApproveTodoList.
        addDisposable(remoteDataSource.approveTodoAuditOperate(request).subscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()
        ).subscribeWith(object : DisposableSingleObserver<ApproveBaseResponse<String>>() {

            override fun onSuccess(response: ApproveBaseResponse<String>) {
                Log.i(tag,"approveTodoAuditOperate request onSuccess:${Gson().toJson(response.bo)}")
                todoResponse.postValue(ApproveResult.Success(response.bo))
            }

            override fun onError(e: Throwable) {
                Log.e(tag,"approveTodoAuditOperate request exception: ${e.message}")

                todoResponse.postValue(ApproveResult.Error(e))
            }

        }))
        return todoResponse
    }
}
