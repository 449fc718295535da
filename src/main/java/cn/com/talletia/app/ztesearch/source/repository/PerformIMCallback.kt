/*
 * Counts finished searches in a counter shared by reference and completes the Single once enough
 * have arrived, detaching the message search observer.
 */
package cn.com.talletia.app.ztesearch.source.repository

import cn.com.talletia.app.ztesearch.ApiResult
import cn.com.talletia.app.ztesearch.utils.LiveDataUtils

import io.reactivex.SingleEmitter

import kotlin.jvm.internal.Ref

internal class PerformIMCallback(
    private val observer: PerformImSubscriber,
    private val mLocalRequestCount: Ref.IntRef,
    private val emitter:SingleEmitter<Boolean>,
    private val resultConvergedMsg: Ref.BooleanRef
) : () -> Unit {
    override fun invoke() {
        handleResult()
    }

    /**
     * The counter is an IntRef, so every holder sees the same count. The checks use equality, so
     * counts above 3 do nothing.
     */
    fun handleResult() {
        //网络请求回来任务完成标志
        mLocalRequestCount.element++
        if (mLocalRequestCount.element == 3) { //所有网络请求回来、移除网络搜索回调
            (observer.repository.messageService.setMessageSearchObserver(null))
            emitter.onSuccess(true)
        }
        // When results are not converged, the second arrival already posts Success and completes.
        // The third call's onSuccess then finds the Single done and is ignored.
        if (!resultConvergedMsg.element && mLocalRequestCount.element == 2) { //所有网络请求回来、移除网络搜索回调
            LiveDataUtils.postSetValue(observer.liveData, ApiResult.Success(observer.globalSearchAll,trackId = observer.chatTrackId))
            (observer.repository.messageService.setMessageSearchObserver(null))
            emitter.onSuccess(true)
        }
    }

}
