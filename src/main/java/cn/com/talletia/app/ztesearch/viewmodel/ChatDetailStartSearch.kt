/*
 * Checks whether the message module is enabled and, if it is, runs an in-chat message search whose
 * results come back through a callback. Each path posts an ApiResult into the view model's
 * mDataLiveData and completes the Single. It emits false when the module is off or the request
 * can't be sent, and true from the callback. A fresh unique id ties the observer to this run, and
 * the observer is removed once its result arrives or the request fails.
 */
package cn.com.talletia.app.ztesearch.viewmodel

import cn.com.talletia.app.AppConfigApiUtils
import cn.com.talletia.app.ztesearch.ApiResult
import cn.com.talletia.app.ztesearch.source.local.SimpleMessageObserver
import cn.com.talletia.app.ztesearch.utils.SearchLog
import cn.com.talletia.app.ztesearch.utils.StringUtils
import cn.com.talletia.app.ztesearch.utils.createFromConvergedAllMsgs
import cn.com.talletia.router.message.bean.ConvergedMsg

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal class ChatDetailStartSearch(private val model: ChatDetailViewModel
) :SingleOnSubscribe<Boolean> {
    override fun subscribe(it: SingleEmitter<Boolean>) {
        // A null config result leaves hasMessageModule false, so the search is skipped.
        val apiResult = AppConfigApiUtils.getServer().getAppConfig(true)
        var hasMessageModule = false
        apiResult?.let {
            // The module counts only when its entry is shown (isShow is 1) and its code is
            // "message". The loop stops at the first match.
            for (mItem in it.details) {
                if (mItem.isShow == 1 &&
                        mItem.modelCode == "message") {
                    hasMessageModule = true
                    break
                }
            }
        }
        SearchLog.d(model.TAG, "hasMessageModule=$hasMessageModule")
        if (!hasMessageModule) {
            model.mDataLiveData.postValue(ApiResult.Empty((model.mTrackLiveData.value ?: ""),
                    (model.mStart > 10)))
            it.onSuccess(false)
            return
        }
        val uniqueId = StringUtils.getUniqueStrId()
        model.messageService?.setMessageSearchObserver(object : SimpleMessageObserver() {
            override fun onSearchDetailMsg(reqId: String, chatUri: String, result: MutableList<out ConvergedMsg>) {
                super.onSearchDetailMsg(reqId, chatUri, result)
                if (reqId == uniqueId) {//是本次搜索的结果
                    if (result.isEmpty()) {
                        model.mDataLiveData.postValue(ApiResult.Empty((model.mTrackLiveData.value
                                ?: ""), model.mStart > 10))
                    } else {
                        // The last flag is true when fewer results came back than mStart plus 10.
                        // For example, mStart 20 with 25 results gives true.
                        model.mDataLiveData.postValue(ApiResult.Success(result.createFromConvergedAllMsgs(),
                                model.mTrackLiveData.value ?: "", model.mStart > 10,
                                result.size < model.mStart + 10))
                    }
                    model.messageService?.setMessageSearchObserver(null)
                }
                it.onSuccess(true)
            }
        })
        // A null messageService also counts as a failed request here, through the false fallback.
        if (!(model.messageService?.searchDetailMsg(uniqueId, model.mChatUri, model.mKeyword)
                        ?: false)) {//请求失败，需要返回一个空结果
            model.messageService?.setMessageSearchObserver(null)
            model.mDataLiveData.postValue(ApiResult.Empty((model.mTrackLiveData.value ?: ""),
                    (model.mStart > 10)))
            it.onSuccess(false)
        }
    }
}
