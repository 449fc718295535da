/*
 * Fetches one application's detail and submits the mail approval through ApplyRemoteDataSource,
 * turning each RxJava result into a LiveData value. Each call builds its own MutableLiveData,
 * subscribes on the io scheduler and takes callbacks on the Android main thread. The caller
 * therefore gets an empty LiveData at once and a value later. Each subscription's Disposable goes
 * to the base repository's addDisposable, and the outcome is posted as ApproveResult.Success or
 * ApproveResult.Error.
 */
package cn.com.talletia.approval.ui.viewmodel

import android.util.Log

import androidx.lifecycle.MutableLiveData

import cn.com.talletia.approval.entity.ApproveIApplyDetailInfo
import cn.com.talletia.approval.http.ApproveBaseResponse
import cn.com.talletia.approval.http.ApproveIApplyMailRequest
import cn.com.talletia.approval.http.ApproveResult
import cn.com.talletia.framework.base.mvvm.repository.BaseRepository

import com.google.gson.Gson

import io.reactivex.CompletableObserver
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class ApplyDetailRepository :
    BaseRepository<ApplyDetailLocalDataSource, ApplyRemoteDataSource>(
        ApplyDetailLocalDataSource(),
        ApplyRemoteDataSource()
    ) {
    private val tag = "ApplyRepository"

    /**
     * Returns at once; the LiveData stays empty until the request ends, and then gets one Success
     * or one Error, since a Single ends with exactly one of the two.
     */
    fun getApproveIApplyDetail(id :String): MutableLiveData<ApproveResult> {
        val applyResponse = MutableLiveData<ApproveResult>()
        remoteDataSource.getApproveIApplyDetail(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<ApproveBaseResponse<ApproveIApplyDetailInfo>> {
                override fun onSuccess(response: ApproveBaseResponse<ApproveIApplyDetailInfo>) {
                    Log.i(tag, "request onSuccess:" + Gson().toJson(response.bo))
                    applyResponse.postValue(ApproveResult.Success(response.bo))
                }

                override fun onSubscribe(d: Disposable) {
                    // The subscription is handed to the base repository as soon as it starts,
                    // before any result arrives.
                    addDisposable(d)
                    Log.e(tag, "request onSubscribe: ")
                }

                override fun onError(e: Throwable) {
                    Log.e(tag, "request exception: ${e.message}")
                    // The Throwable itself is wrapped in Error, so observers can inspect it; only
                    // its message is logged.
                    applyResponse.postValue(ApproveResult.Error(e))
                }
            })
        return applyResponse
    }

    fun approveIApplyMail(params: ApproveIApplyMailRequest):MutableLiveData<ApproveResult>{
        val applyResponse = MutableLiveData<ApproveResult>() //同一时间具有观察者模式，LiveData可以告知观察者活动状态，这意味着感兴趣的观察者可以处理仅在特定状态下发生的事件
        remoteDataSource.approveIApplyMail(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CompletableObserver {
                override fun onComplete() {
                    // A Completable carries no payload, so the fixed value true stands for
                    // success.
                    applyResponse.postValue(ApproveResult.Success(true))
                }

                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                    Log.e(tag, "request onSubscribe: ")
                }

                override fun onError(e: Throwable) {
                    Log.e(tag, "request exception: ${e.message}")
                    applyResponse.postValue(ApproveResult.Error(e))
                }
            })
        return applyResponse
    }
}
