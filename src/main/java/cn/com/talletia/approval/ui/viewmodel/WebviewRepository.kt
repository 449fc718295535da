package cn.com.talletia.approval.ui.viewmodel

import android.util.Log

import androidx.lifecycle.MutableLiveData

import cn.com.talletia.approval.entity.ApproveAttachs
import cn.com.talletia.approval.http.ApproveBaseResponse
import cn.com.talletia.approval.http.ApproveResult
import cn.com.talletia.framework.base.mvvm.repository.BaseRepository

import com.google.gson.Gson

import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class WebviewRepository : BaseRepository<WebviewLocalDataSource, TodoRemoteDataSource>(
    WebviewLocalDataSource(),
    TodoRemoteDataSource()
){

    private val tag="WebviewRepository"

    /**
     * Returns at once with no value set; the result is posted later, so callers must observe the
     * returned LiveData.
     */
    fun getApproveAttachUrl(attachs: ApproveAttachs): MutableLiveData<ApproveResult> {
        val todoResponse = MutableLiveData<ApproveResult>()

        remoteDataSource.getApproveAttachUrl(attachs)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<ApproveBaseResponse<String>> {
                override fun onSubscribe(d: Disposable) {
                    Log.e(tag, "onSubscribe: ")
                    addDisposable(d)
                }

                override fun onSuccess(response: ApproveBaseResponse<String>) {
                    // Gson serializes bo only for this log line.
                    Log.i(tag, "getApproveAttachUrl request onSuccess:${Gson().toJson(response.bo)}")
                    todoResponse.postValue(ApproveResult.Success(response.bo))
                }

                override fun onError(e: Throwable) {
                    Log.e(tag, "getApproveAttachUrl request exception: ${e.message}")
                    todoResponse.postValue(ApproveResult.Error(e))
                }
            })

        return todoResponse
    }
}
