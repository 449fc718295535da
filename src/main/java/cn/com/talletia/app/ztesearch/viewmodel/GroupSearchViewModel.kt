/*
 * Searches group chats through the message module service and posts the matching groups on
 * mDataLiveData. startSearch wraps the work in a Single subscribed on the io scheduler. It checks
 * that the message module is available, registers an observer on the lazily resolved service, then
 * calls searchGroup with a fresh request id. The observer accepts only the reply carrying that id,
 * posts Empty or Success, clears itself and completes the Single. Because the service holds a
 * single observer slot, it is cleared on completion, on disposal and in initOthersWhenChanged.
 */
package cn.com.talletia.app.ztesearch.viewmodel

import cn.com.talletia.app.AppConfigApiUtils
import cn.com.talletia.app.ztesearch.ApiResult
import cn.com.talletia.app.ztesearch.base.BaseCategorySearchViewModel
import cn.com.talletia.app.ztesearch.source.local.SimpleMessageObserver
import cn.com.talletia.app.ztesearch.source.repository.GroupSearchRespository
import cn.com.talletia.app.ztesearch.utils.SearchLog
import cn.com.talletia.app.ztesearch.utils.StringUtils
import cn.com.talletia.app.ztesearch.utils.createFromAllGroupInfos
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.message.IMessageInterface
import cn.com.talletia.router.message.bean.DetailGroup

import com.alibaba.android.arouter.launcher.ARouter

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Description:群组ViewModel
 */
class GroupSearchViewModel(respository: GroupSearchRespository = GroupSearchRespository()) : BaseCategorySearchViewModel<GroupSearchRespository>(respository) {
    /**
     * Resolved through ARouter on first use, and the resolved class name, or null, is logged. A
     * null or a different type fails at the cast.
     */
    private val messageService: IMessageInterface by lazy {
        val service = ARouter.getInstance().build("/cn_com_talletia_message/messageService").navigation()
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_message/messageService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(3)}")
        service as IMessageInterface
    }

    override fun initOthersWhenChanged() {
        super.initOthersWhenChanged()
        // Runs after the base reset and drops any observer left by an earlier search, so stale
        // replies are no longer delivered.
        messageService.setMessageSearchObserver(null)
    }

    override fun startSearch() {
        val disposable = Single.create<Boolean> { emitter ->
            val uniqueId = StringUtils.getUniqueStrId()
            val hasMessageModule = AppConfigApiUtils.isModuleAvailable("message")
            SearchLog.d(TAG, "hasMessageModule=$hasMessageModule")
            //有消息模块才搜索
            if (!hasMessageModule) {
                //如果没有消息模块，发送个空消息
                mDataLiveData.postValue(ApiResult.Empty(track = mTrackLiveData.value ?: "", isMore = mStart > 10))
                // Completes with false after posting Empty; isMore there is true only when mStart
                // is above 10.
                emitter.onSuccess(false)
                return@create
            }

            messageService?.setMessageSearchObserver(object : SimpleMessageObserver() {
                override fun onSearchGroupChat(reqId: String, result: List<DetailGroup>) {
                    super.onSearchGroupChat(reqId, result)
                    SearchLog.d(TAG, "onSearchGroupChat reqId=${reqId}  mKeyword=${mKeyword}  success  result=${result}  ")
                    // Replies with another request id, such as one from an older search, are
                    // ignored and leave the observer registered.
                    if (reqId == uniqueId) {
                        if (result.isEmpty()) {
                            mDataLiveData.postValue(ApiResult.Empty(track = mTrackLiveData.value
                                    ?: "", isMore = false))
                        } else {
                            println("搜索聊天记录$mKeyword  post 聊天结果  trackId=${mTrackLiveData.value}")
                            //因为本地没做分页加载，所以不需要再next一次了，直接指定为true
                            mDataLiveData.postValue(ApiResult.Success(result.createFromAllGroupInfos(), track = mTrackLiveData.value
                                    ?: "", isMore = false, nextStart = true))
                        }
                        messageService?.setMessageSearchObserver(null)
                        // The Single finishes once the reply carrying its reqId has been posted.
                        emitter.onSuccess(true)
                    }
                }
            })
            // Disposing the Single removes the observer from the shared service.
            emitter.setCancellable { messageService?.setMessageSearchObserver(null) }
            SearchLog.d(TAG, "searchGroup reqId=${uniqueId}  success  mKeyword=${mKeyword}")
            // Passes offset 0; results arrive only through the observer registered above.
            messageService?.searchGroup(uniqueId, mKeyword, 0)
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                }, {

                })
        // Both the success and error handlers do nothing, because all output goes through
        // mDataLiveData; the disposable is handed to addDisposable.
        addDisposable(disposable)
    }


}
