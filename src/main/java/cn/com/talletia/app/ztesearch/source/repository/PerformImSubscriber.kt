/*
 * Runs a local IM search as an RxJava Single source. On subscribe it registers one message-search
 * observer on the repository's message service. It then starts three searches under the same
 * transId and keyword, each with a limit of 4: converged messages, public accounts and groups.
 * Each observer callback drops replies whose reqId differs from transId. A matching reply has its
 * converted result stored in the shared globalSearchAll, posts an unfinished Success for that
 * section's track id, and then invokes the shared PerformIMCallback, which holds the emitter and
 * the count and isConverend refs. When the "message" module is unavailable, the method instead
 * posts one Success for each of the three track ids, clears the observer and emits false at once.
 */
package cn.com.talletia.app.ztesearch.source.repository

import androidx.lifecycle.MutableLiveData
import cn.com.talletia.app.AppConfigApiUtils
import cn.com.talletia.app.ztesearch.ApiResult
import cn.com.talletia.app.ztesearch.bean.GlobalSearchAll
import cn.com.talletia.app.ztesearch.source.local.SimpleMessageObserver
import cn.com.talletia.app.ztesearch.utils.LiveDataUtils
import cn.com.talletia.app.ztesearch.utils.SearchLog
import cn.com.talletia.app.ztesearch.utils.createFromAllGroupInfos
import cn.com.talletia.app.ztesearch.utils.createFromAllPubaccs
import cn.com.talletia.app.ztesearch.utils.createFromConvergedAllMsgs
import cn.com.talletia.router.message.bean.ConvergedMsg
import cn.com.talletia.router.message.bean.DetailGroup
import cn.com.talletia.router.message.bean.DetailPubAccount
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import kotlin.jvm.internal.Ref

/**
 * 搜索本地im的信息
 */
internal class PerformImSubscriber(internal val repository:
                                      GloabalSearchAllRepository,
                                      internal val liveData: MutableLiveData<ApiResult>,
                                      internal val globalSearchAll: GlobalSearchAll?,
                                      internal val chatTrackId: String,
                                      private val transId: String,
                                      private val keyword: String,
                                      private val pubaccTrackId: String,
                                      private val groupTrackId: String) : SingleOnSubscribe<Boolean> {
    override fun subscribe(emitter: SingleEmitter<Boolean>) {
        // passed by reference so the setter sees later updates
        val count = Ref.IntRef()
        // Starts at zero and is handed only to PerformIMCallback; nothing in this method reads or
        // changes it after that.
        count.element = 0
        val isConverend = Ref.BooleanRef()
        isConverend.element = false

        // One instance is built before the observer, so all three callbacks share the same
        // callback, emitter and refs.
        val setObserverNull = PerformIMCallback(this, count, emitter, isConverend)

        // The observer is set before any search call, so a reply reaches it however soon it
        // arrives.
        repository.messageService.setMessageSearchObserver(object : SimpleMessageObserver(){

            override fun onSearchPubAccount(reqId: String, result: MutableList<out DetailPubAccount>) {
                super.onSearchPubAccount(reqId, result)
                // Replies tagged with another request id leave the shared bean, the LiveData and
                // the callback untouched.
                if(reqId == transId){
                    SearchLog.d("Empty", " " +
                            "搜索$keyword   reqId=$reqId  "+
                            "onSearchPubAccount   ${result.toString()}  thread---"+Thread.currentThread().name)
                    // If globalSearchAll is null the assignment is skipped, but a Success carrying
                    // null is still posted.
                    globalSearchAll?.pubaccInfo = result.createFromAllPubaccs()
               LiveDataUtils.postSetValue(liveData, ApiResult.Success(globalSearchAll, pubaccTrackId, isSuccess = false, end = false))
                    // Runs once per matching reply, and only after that reply's LiveData update
                    // has been posted.
                    setObserverNull.invoke()
                }
            }

            override fun onSearchConvergedMsg(reqId: String, result: MutableList<out ConvergedMsg>) {
                super.onSearchConvergedMsg(reqId, result)
                // The same transId filter applies, so converged-message replies from other
                // requests are ignored.
                if(reqId == transId){
                    SearchLog.d("Empty", " " +
                            "搜索$keyword  reqId=$reqId " +
                            "onSearchConvergedMsg   ${result.toString()}    thread---"+Thread.currentThread().name)
                    globalSearchAll?.chatInfo = result.createFromConvergedAllMsgs()
                    LiveDataUtils.postSetValue(liveData, ApiResult.Success(globalSearchAll, chatTrackId, isSuccess = false, end = false))
                    setObserverNull.invoke()
                }
            }

            override fun onSearchGroupChat(reqId: String, result: MutableList<out DetailGroup>) {
                super.onSearchGroupChat(reqId, result)
                // Group replies are filtered by transId like the other two kinds.
                if(reqId == transId){
                    SearchLog.d("Empty", " " +
                            "搜索$keyword    reqId=$reqId  "+
                            "onSearchGroupChat  ${result.toString()}    thread---"+Thread.currentThread().name)
                    globalSearchAll?.groupInfo = result.createFromAllGroupInfos()
                    LiveDataUtils.postSetValue(liveData, ApiResult.Success(globalSearchAll, groupTrackId, isSuccess = false, end = false))
                    setObserverNull.invoke()
                }
            }
        })


        if(AppConfigApiUtils.isModuleAvailable("message")){
            // Only the converged-message search's return value is kept. The public-account and
            // group calls discard theirs.
            isConverend.element = repository.messageService.searchConvergedMsg(transId, keyword, 4)
            repository.messageService.searchPubAccounts(transId,keyword,4)
            repository.messageService.searchGroup(transId,keyword,4)

        }else{
            // Without the module no replies will come, so each of the three sections still gets
            // one update with whatever globalSearchAll already holds.
            LiveDataUtils.postSetValue(liveData,
                ApiResult.Success(
                    globalSearchAll,
                    chatTrackId,
                    isSuccess = false,
                    end = false
                )
            )
            LiveDataUtils.postSetValue(liveData,
                ApiResult.Success(
                    globalSearchAll,
                    pubaccTrackId,
                    isSuccess = false,
                    end = false
                )
            )
            LiveDataUtils.postSetValue(liveData,
                ApiResult.Success(
                    globalSearchAll,
                    groupTrackId,
                    isSuccess = false,
                    end = false
                )
            )

            // The observer is cleared because nothing will call it. This branch is the only place
            // where the method itself signals the emitter; in the other branch, only
            // PerformIMCallback receives the emitter.
            repository.messageService.setMessageSearchObserver(null)
            emitter.onSuccess(false)
        }
    }

}
