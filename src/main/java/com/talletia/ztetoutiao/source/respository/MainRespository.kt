/*
 * Loads the channel menu list from mApiService on an IO thread and handles the reply on the main
 * thread, posting an ApiResult to an optional LiveData. A successful reply is stored through
 * insertMenuInfo, numbered by position and posted as Success. An unsuccessful reply or a thrown
 * error becomes ServerError or Failure, with thrown-error messages taken from a search service
 * looked up through ARouter.
 */
package com.talletia.ztetoutiao.source.respository

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.search.ZTESearchService
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.JsonParseException
import com.talletia.ztetoutiao.db.insertMenuInfo
import com.talletia.ztetoutiao.model.MenuInfo
import com.talletia.ztetoutiao.source.ApiResult
import com.talletia.ztetoutiao.source.http.AppResultData
import com.talletia.ztetoutiao.utils.ZTENewsLog
import com.talletia.ztetoutiao.utils.isServerError
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Main页面的数据仓库
 * channelList 栏目频道列表
 */
class MainRespository : BaseRepository() {

    /**
     * Uses the runtime class's simple name, so a subclass would log under its own name.
     */
    val TAG: String = this.javaClass.simpleName

    /**
     * 查询频道数据
     */
    @SuppressLint("CheckResult")
    fun getChannelList(liveData: MutableLiveData<ApiResult>? = null) {

        // When liveData is left null the request still runs and a successful list is still stored,
        // but no result is posted.
        val disposable = mApiService.getChannelList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { data: AppResultData<List<MenuInfo>> ->
                    ZTENewsLog.d(TAG, "请求网络数据  ${data.isSuccess}")
                    if (data.isSuccess) {
                        insertMenuInfo(data.bo)
                        //给个序号
                        data.bo?.forEachIndexed { index, menu -> menu.order = index }
                        ZTENewsLog.d(TAG, "请求网络数据  ${data.bo}")
                        // The count argument is the list size as a Long, or 0 when bo is null; for
                        // example, three menus give 3.
                        liveData?.postValue(
                            ApiResult.Success(
                                data.bo,
                                "",
                                false,
                                data.bo?.size?.toLong() ?: 0,
                                0,
                                false
                            )
                        )
                    } else {
                        liveData?.postValue(ApiResult.ServerError(data.errorMsg(), "", false, false, true))
                    }
                },
                { e: Throwable ->
                    ZTENewsLog.e("GetChannelList", "请求频道数据出错了，" + e.localizedMessage, e)
                    // 通过路由获取搜索服务，用于解析错误信息
                    val service =
                        ARouter.getInstance().build("/cn_com_talletia_app_ztesearch/searchService").navigation()
                    ZLogger.w(
                        "Router",
                        "[getRouterService]: /cn_com_talletia_app_ztesearch/searchService = ${service?.javaClass?.simpleName}, ${TraceUtil.of(3)}"
                    )
                    // When the route does not resolve to a ZTESearchService instance, the message is empty.
                    val searchService = service as? ZTESearchService
                    // Falls back to an empty string both when the route is not a ZTESearchService
                    // and when getErrorMsg returns null.
                    val errorMsg = searchService?.getErrorMsg(e) ?: ""
                    // Server errors are split by cause: a JsonParseException passes an extra true
                    // argument, other server errors use the shorter form, and every other error is
                    // posted as Failure.
                    if (e.isServerError()) {
                        if (e is JsonParseException) {
                            liveData?.postValue(
                                ApiResult.ServerError(errorMsg, "", false, true)
                            )
                        } else {
                            liveData?.postValue(
                                ApiResult.ServerError(errorMsg, "", false)
                            )
                        }
                    } else {
                        liveData?.postValue(
                            ApiResult.Failure(errorMsg, "", false)
                        )
                    }
                })
        // The subscription is kept only by handing it to addDisposable from BaseRepository.
        addDisposable(disposable)
    }

}
