/*
 * Connects a repository's ApproveResult stream to a pair of view-model LiveData. Success payloads
 * go to the success LiveData, cast to S. ErrorMsg descriptions go to the optional error LiveData,
 * and any other result is ignored.
 */
package cn.com.talletia.approval.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import cn.com.talletia.app.base.logger.MFLog
import cn.com.talletia.approval.http.ApproveResult

private const val TAG = "ApproveViewModelObserver"

class ApproveViewModelObserver<S>(private val successLiveData: MutableLiveData<S>,
                                  private val errorLiveData: MutableLiveData<String>? = null): Observer<ApproveResult> {

    override fun onChanged(t: ApproveResult) {
        when(t) {
            is ApproveResult.Success -> {
                try {
                    // If posting throws, the failure is only logged, and nothing reaches the error
                    // LiveData.
                    successLiveData.postValue(t.responseBo as S)
                } catch (e : Throwable) {
                    MFLog.createMFLogModule("/cn_com_talletia_approval").e(TAG, "", e)
                    return
                }
            }
            is ApproveResult.ErrorMsg -> {
                errorLiveData?.postValue(t.errorDescribe())
            }
            else -> {}
        }
    }
}
