/*
 * Runs the discover menu requests against mApiService: fetch the configured menus, fetch all
 * menus, and upload a selected list. Each request runs on an IO thread, delivers on the main
 * thread, and registers its Disposable through addDisposable. Both fetches share handleResponse,
 * which posts Success with the reply's bo or Failure with the server message; the upload posts
 * Success(true) instead. Transport errors post Failure with a message from the lazily routed
 * search service, or an empty one when that service is absent. Every result here carries an empty
 * track id and false paging flags.
 */
package com.talletia.ztebigzee.source.respository

import androidx.lifecycle.MutableLiveData
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.search.ZTESearchService
import com.alibaba.android.arouter.launcher.ARouter
import com.talletia.ztebigzee.base.BaseRecommandRepository
import com.talletia.ztebigzee.bean.ApiResult
import com.talletia.ztebigzee.bean.DiscoverMenu
import com.talletia.ztebigzee.source.http.response.DiscoverMenuResponse
import com.talletia.ztebigzee.utils.BigZeeLog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 发现 菜单相关业务
 */

class MenusRepository : BaseRecommandRepository() {

    val TAG = this.javaClass.simpleName

    /**
     * Resolved through the router on first use only; null if the route gives null or a type other
     * than ZTESearchService.
     */
    val searchService: ZTESearchService? by lazy {
        val service = ARouter.getInstance().build("/cn_com_talletia_app_ztesearch/searchService").navigation()
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_app_ztesearch/searchService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(3)}")
        service as? ZTESearchService }

    /**
     * 获取发现 菜单信息
     */
    fun loadDiscoverMenuConfig(liveData: MutableLiveData<ApiResult>) {
        val disposable = mApiService.loadDiscoverMenuConfig("2.0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    handleResponse(it, liveData)
                }, {
                    // Null when no search service was resolved, in which case the posted Failure
                    // has an empty message.
                    val msg = searchService?.getErrorMsg(it)
                    BigZeeLog.d(TAG, "loadDiscoverMenuConfig msg=$msg")
                    liveData.postValue(ApiResult.Failure(msg?:"", "", false))
                })
        addDisposable(disposable);
    }

    /**
     * 获取全部 菜单信息
     */
    fun loadDiscoverMenuAll(liveData: MutableLiveData<ApiResult>) {
        val disposable = mApiService.loadDiscoverMenuAll()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    handleResponse(it, liveData)
                }, {
                    val msg = searchService?.getErrorMsg(it)
                    BigZeeLog.d(TAG, "loadDiscoverMenuAll msg=$msg")
                    liveData.postValue(ApiResult.Failure(msg?:"", "", false))
                })
        addDisposable(disposable);
    }

    /**
     * 上传被选中的 菜单对象数组
     */
    fun updateDiscoverMenuConfig(configList: MutableList<DiscoverMenu>?, liveData: MutableLiveData<ApiResult>) {
        val disposable = mApiService.updateDiscoverMenuConfig(configList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // A successful reply posts Success(true); any other reply posts a failure with
                    // an empty message.
                    if (it.isSuccess) {
                        liveData.postValue(ApiResult.Success(true, "", false, false))
                    } else {
                        liveData.postValue(ApiResult.Failure("", "", false))
                    }
                }, {
                    val msg = searchService?.getErrorMsg(it)
                    BigZeeLog.d(TAG, "updateDiscoverMenuConfig msg=$msg")
                    liveData.postValue(ApiResult.Failure(msg?:"", "", false))
                })
        addDisposable(disposable);
    }

    /**
     * 处理数据结果
     */
    private fun handleResponse(resposnse: DiscoverMenuResponse?, liveData: MutableLiveData<ApiResult>) {
        BigZeeLog.d(TAG, "handleResponse success=${resposnse?.isSuccess}   data=${resposnse?.bo}")
        if (resposnse?.isSuccess == true) {
            // Posted as Success even if bo is null, so observers must handle an empty payload.
            liveData.postValue(ApiResult.Success(resposnse.bo, "", false, false))
        } else if (resposnse != null) {
            // A failed reply with no message yields Failure with an empty string.
            liveData.postValue(ApiResult.Failure(resposnse.message?:"", "", false))
        }
    }
}
