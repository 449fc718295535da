/*
 * Turns the remote data source's Single calls for the platform list, the to-do count and the
 * submitted count into LiveData of ApproveResult. Each method subscribes on the IO scheduler and
 * receives on the main thread. It then registers the Disposable with the base repository and logs
 * the payload as JSON. Finally it posts Success with the response's bo, or Error with the
 * throwable. Every call returns a new LiveData, so callers must observe the returned object; it
 * holds no value until the request finishes.
 */
package cn.com.talletia.approval.ui.viewmodel

import android.util.Log

import androidx.lifecycle.MutableLiveData

import cn.com.talletia.approval.entity.ApprovePlatform
import cn.com.talletia.approval.http.ApproveBaseResponse
import cn.com.talletia.approval.http.ApproveResult
import cn.com.talletia.approval.http.BaseListResponse
import cn.com.talletia.framework.base.mvvm.repository.BaseRepository

import com.google.gson.Gson

import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 *  多数据源
 */
class ApproveMainRepository : BaseRepository<ApproveMainLocalDataSource, ApproveMainRemoteDataSource>
    (ApproveMainLocalDataSource(), ApproveMainRemoteDataSource()) {


    private val tag = ApproveMainRepository::class.java.simpleName

    /**
     * 流程平台列表
     */
    fun getDataPlatform(): MutableLiveData<ApproveResult> {
        // Returned before the request completes; observers attached afterwards still receive the
        // value posted later.
        val returnResponse = MutableLiveData<ApproveResult>()
        // The network work runs on the IO scheduler, and the observer's callbacks arrive on the
        // main thread.
        getRemoteDataSource().getDataPlatform().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<BaseListResponse<ApprovePlatform>> {
                override fun onSuccess(response: BaseListResponse<ApprovePlatform>) {
                    Log.i(tag, "getDataPlatform request onSuccess:" + Gson().toJson(response.bo))
                    // Only bo is passed on; the rest of the response wrapper is dropped here.
                    returnResponse.postValue(ApproveResult.Success(response.bo))
                }

                override fun onSubscribe(d: Disposable) {
                    // onSubscribe runs before onSuccess or onError, so the handle is registered
                    // with the base repository before any result is posted.
                    addDisposable(d)
                    Log.e(tag, "request onSubscribe: ")
                }

                override fun onError(e: Throwable) {
                    Log.e(tag, "getDataPlatform request exception: ${e.message}")
                    // A failure is reported as a value and not thrown, so the returned LiveData
                    // carries either outcome.
                    returnResponse.postValue(ApproveResult.Error(e))
                }

            })
        return returnResponse
    }

    /**
     * 待办数目
     */
    fun getApproveTodoCount(): MutableLiveData<ApproveResult> {
        val returnResponse = MutableLiveData<ApproveResult>()
        // Same pipeline as getDataPlatform, with a String count as bo.
        getRemoteDataSource().getApproveTodoCount().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<ApproveBaseResponse<String>> {
                override fun onSuccess(response: ApproveBaseResponse<String>) {
                    Log.i(tag, "getApproveTodoCount request onSuccess:" + Gson().toJson(response.bo))
                    returnResponse.postValue(ApproveResult.Success(response.bo))
                }

                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                    Log.e(tag, "request onSubscribe: ")
                }

                override fun onError(e: Throwable) {
                    Log.e(tag, "getApproveTodoCount request exception: ${e.message}")
                    returnResponse.postValue(ApproveResult.Error(e))
                }

            })
        return returnResponse
    }

    /**
     * I提交的数目
     */
    fun getApproveIApplyCount(): MutableLiveData<ApproveResult> {
        val returnResponse = MutableLiveData<ApproveResult>()
        // Same pipeline again, for the count of requests the user submitted.
        getRemoteDataSource().getApproveIApplyCount().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<ApproveBaseResponse<String>> {
                override fun onSuccess(response: ApproveBaseResponse<String>) {
                    Log.i(tag, "getApproveIApplyCount request onSuccess:" + Gson().toJson(response.bo))
                    returnResponse.postValue(ApproveResult.Success(response.bo))
                }

                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                    Log.e(tag, "request onSubscribe: ")
                }

                override fun onError(e: Throwable) {
                    Log.e(tag, "getApproveIApplyCount request exception: ${e.message}")
                    returnResponse.postValue(ApproveResult.Error(e))
                }

            })
        return returnResponse
    }

}
