/*
 * Searches message conversations by keyword through the routed message service and posts the
 * outcome into mDataLiveData. startSearch builds a Single that runs on the io scheduler. It checks
 * the message module, registers an observer tagged with a fresh unique id, then sends the request,
 * and the callback or a failed send posts Empty or Success. Load-more raises mStart and repeats
 * the search. initOthersWhenChanged detaches the observer.
 */
package cn.com.talletia.app.ztesearch.viewmodel

import android.util.Log

import cn.com.talletia.app.AppConfigApiUtils
import cn.com.talletia.app.ztesearch.ApiResult
import cn.com.talletia.app.ztesearch.base.BaseCategorySearchViewModel
import cn.com.talletia.app.ztesearch.source.local.SimpleMessageObserver
import cn.com.talletia.app.ztesearch.source.repository.ChatSearchRespository
import cn.com.talletia.app.ztesearch.utils.SearchLog
import cn.com.talletia.app.ztesearch.utils.StringUtils
import cn.com.talletia.app.ztesearch.utils.createFromConvergedAllMsgs
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.message.IMessageInterface
import cn.com.talletia.router.message.bean.ConvergedMsg

import com.alibaba.android.arouter.launcher.ARouter

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ChatSearchViewModel(val respository: ChatSearchRespository = ChatSearchRespository())
    : BaseCategorySearchViewModel<ChatSearchRespository>(respository) {
    /**
     * Looked up through ARouter on first access and kept afterwards. The non-null cast throws if
     * the lookup yields null or another type.
     */
    internal val messageService by lazy {
        val service = ARouter.getInstance().build("/cn_com_talletia_message/messageService").navigation()
        ZLogger.w("Router",
                "[getRouterService]: /cn_com_talletia_message/messageService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(3)}")
        service as IMessageInterface
    }
    override fun initOthersWhenChanged() {
        super.initOthersWhenChanged()
        // Clearing the observer stops callbacks from an earlier request from posting into the
        // LiveData.
        messageService.setMessageSearchObserver(null)
    }

    override fun startSearch() {
        super.startSearch()
        val disposable = Single.create<Boolean> {
            val uniqueId = StringUtils.getUniqueStrId()
            val hasMessageModule = AppConfigApiUtils.isModuleAvailable("message")
            SearchLog.d(TAG, "hasMessageModule=$hasMessageModule")
            if (!hasMessageModule) {
                mDataLiveData.postValue(ApiResult.Empty((mTrackLiveData.value ?: ""), (mStart > 10)))
                it.onSuccess(false)
            } else {
                messageService.setMessageSearchObserver(object : SimpleMessageObserver() {
                    override fun onSearchConvergedMsg(reqId: String, result: List<ConvergedMsg>) {
                        super.onSearchConvergedMsg(reqId, result)
                        SearchLog.d("ChatMsg", "resultSize=" + result.size + "  uniqueId=" + reqId)
                        // Only the callback whose id matches this run posts results and removes
                        // the observer.
                        if (reqId == uniqueId) {
                            if (result.isEmpty()) {
                                mDataLiveData.postValue(ApiResult.Empty((mTrackLiveData.value
                                        ?: ""), mStart > 10))
                            } else {
                                // The last flag is true when the service returned fewer items than
                                // requested. For example, mStart 10 requests 20, and 15 results
                                // give true.
                                mDataLiveData.postValue(ApiResult.Success(result.createFromConvergedAllMsgs(),
                                        mTrackLiveData.value ?: "", mStart > 10,
                                        result.size < mStart + 10))
                            }
                            messageService.setMessageSearchObserver(null)
                        }
                        it.onSuccess(true)
                    }
                })
                Log.d("ChatMsg", "uniqueId=" + uniqueId + "  mStart=" + mStart)
                // The request asks for mStart plus 10 items in total rather than a page at an
                // offset. A false return clears the observer and posts an empty result.
                if (!(messageService.searchConvergedMsg(uniqueId, mKeyword, mStart + 10) ?: false)) {
                    messageService.setMessageSearchObserver(null)
                    mDataLiveData.postValue(ApiResult.Empty((mTrackLiveData.value ?: ""), (mStart > 10)))
                    it.onSuccess(false)
                }
            }
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe({
                }, {

                })
        // The subscription goes to addDisposable, which ties it to the view model's disposables.
        addDisposable(disposable)
    }

    override fun startLoadMore(start: Int) {
        // Sets the new mStart and reruns the search without calling the base startLoadMore.
        mStart = start
        startSearch()
    }

    override val initStart: Int
        get() = 0
}
