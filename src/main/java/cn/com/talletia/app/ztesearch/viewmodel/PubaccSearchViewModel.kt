/*
 * Searches public accounts through the message module's service rather than a repository call, and
 * publishes the results as ApiResult values on mDataLiveData. startSearch runs on an io thread and
 * posts Empty at once if the message module is unavailable. Otherwise it registers an observer,
 * then issues searchPubAccounts tagged with a fresh id. The observer accepts only the reply
 * carrying that id, posts Empty or Success, and unregisters itself. initOthersWhenChanged also
 * clears the observer when the search changes.
 */
package cn.com.talletia.app.ztesearch.viewmodel

import cn.com.talletia.app.AppConfigApiUtils
import cn.com.talletia.app.ztesearch.ApiResult
import cn.com.talletia.app.ztesearch.base.BaseCategorySearchViewModel
import cn.com.talletia.app.ztesearch.source.local.SimpleMessageObserver
import cn.com.talletia.app.ztesearch.source.repository.PubaccSearchReposiory
import cn.com.talletia.app.ztesearch.utils.SearchLog
import cn.com.talletia.app.ztesearch.utils.StringUtils
import cn.com.talletia.app.ztesearch.utils.createFromPubaccsList
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.message.IMessageInterface
import cn.com.talletia.router.message.bean.DetailPubAccount
import com.alibaba.android.arouter.launcher.ARouter
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 公共号搜索viewModel，处理公共号搜索的网络请求
 */
class PubaccSearchViewModel(repository: PubaccSearchReposiory = PubaccSearchReposiory()) : BaseCategorySearchViewModel<PubaccSearchReposiory>(repository) {
    /**
     * 消息服务对象（用于公共号搜索）
     */
    internal val messageService: IMessageInterface? by lazy {
        // Resolved once, on first access. The cast yields null if navigation returns null or an
        // object of another type.
        val service = ARouter.getInstance().build("/cn_com_talletia_message/messageService").navigation()
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_message/messageService = " +
                "${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(3)}")
        service as? IMessageInterface
    }

    override fun initOthersWhenChanged() {
        super.initOthersWhenChanged()
        // Removes any observer left from an earlier search so that its replies no longer post into
        // this model.
        messageService?.setMessageSearchObserver(null)
    }


    override fun startSearch() {
        val disposable = Single.create<Boolean> {
            val uniqueId = StringUtils.getUniqueStrId()

            val hasMessageModule = AppConfigApiUtils.isModuleAvailable("message")
            SearchLog.d(TAG,"hasMessageModule=$hasMessageModule")

            //消息模块不存在，为空数据即可
            if(!hasMessageModule){
                // The flag is true only when mStart exceeds 10; for example, it is false for 0 or
                // 10.
                mDataLiveData.postValue(ApiResult.Empty(mTrackLiveData.value ?: "", mStart > 10))
                it.onSuccess(false)
                return@create
            }

            /*
             * 消息回调
             */
            messageService?.setMessageSearchObserver(object : SimpleMessageObserver(){
                override fun onSearchPubAccount(reqId: String, result: List<DetailPubAccount>) {
                    super.onSearchPubAccount(reqId, result)
                    SearchLog.d(TAG, "searchPubAccounts reqId=${uniqueId}  success  mKeyword=${mKeyword} result=${result}")
                    // Replies to other requests post nothing, but the Single still completes on
                    // them through onSuccess below.
                    if(reqId == uniqueId){
                        if (result.isEmpty()) {
                            mDataLiveData.postValue(ApiResult.Empty(mTrackLiveData.value ?: "", false))
                        } else {
                            // Results arrive in one batch, so the flags are fixed at false and
                            // then true.
                            mDataLiveData.postValue(ApiResult.Success(result.createFromPubaccsList(), mTrackLiveData.value ?: "", false, true))
                        }
                        messageService?.setMessageSearchObserver(null)
                    }
                    it.onSuccess(true)
                }
            })
            SearchLog.d(TAG, "searchPubAccounts reqId=${uniqueId}  success  mKeyword=${mKeyword}")
            // Issued after the observer is set, so a reply cannot arrive before a listener exists;
            // the start argument is always 0.
            messageService?.searchPubAccounts(uniqueId, mKeyword, 0)
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({

        }, {

        })
        // Hands the subscription to the base class for disposal; its success and error handlers do
        // nothing.
        addDisposable(disposable)
    }
}
