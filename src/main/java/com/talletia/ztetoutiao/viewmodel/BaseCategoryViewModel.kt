/*
 * Loads one channel's news feed into mLiveData, choosing between a local cache and the network.
 * When offline and asking for the first page, it reads the cached total count and list for mId on
 * an IO thread and posts Success or Empty. Otherwise the repository fetches the page and posts
 * into the same mLiveData, and a request event is tracked. mId must be set before loading, and
 * trackId is shared by every page of one session. Marking an item read goes through the repository
 * into mHaveReadLiveData.
 */
package com.talletia.ztetoutiao.viewmodel

import android.content.Context
import android.net.ConnectivityManager

import androidx.lifecycle.MutableLiveData

import cn.com.talletia.app.base.ui.BaseApp

import com.talletia.ztetoutiao.db.getCachedNewsList
import com.talletia.ztetoutiao.db.getCachedTotalNumerByChannelId
import com.talletia.ztetoutiao.model.CachedBean
import com.talletia.ztetoutiao.model.NewsItemInfo
import com.talletia.ztetoutiao.source.ApiResult
import com.talletia.ztetoutiao.source.respository.BaseCategoryRepository
import com.talletia.ztetoutiao.track.EventType
import com.talletia.ztetoutiao.track.TrackManager
import com.talletia.ztetoutiao.utils.ZTENewsLog

import cn.com.talletia.framework.data.extension.OtherWise
import cn.com.talletia.framework.data.extension.Success
import cn.com.talletia.framework.data.extension.no

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.UUID

class BaseCategoryViewModel(val mRespositorys: BaseCategoryRepository = BaseCategoryRepository()) :
    BaseViewModel<BaseCategoryRepository>(mRespositorys) {

    val TAG = javaClass.simpleName
    var mHaveReadLiveData: MutableLiveData<ApiResult> = MutableLiveData()
    val mLiveData: MutableLiveData<ApiResult> = MutableLiveData()
    var trackId = UUID.randomUUID().toString()
    var mId = ""

    /**
     * 根据频道 Id（mId）获取该频道下新闻列表Feed
     */
    fun getFeedListByChannelId(start: Int, time: String?) {
        // A missing connectivity service or no active network both count as offline.
        val isNetwork = (BaseApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)
            ?.activeNetworkInfo
            ?.isConnected ?: false
        /**
         * 取缓存数据
         */
        if (!isNetwork && start == 0) {
            ZTENewsLog.d(TAG, "当前无网络，正在从缓存中加载数据")
            // Disposes every subscription held so far, so earlier loads still running cannot post
            // after this cache result.
            clearRequest()
            val disposable = Single.create<CachedBean> {
                val totalNumer = getCachedTotalNumerByChannelId(mId)
                val newsList = getCachedNewsList(mId)
                ZTENewsLog.d(TAG, "当前无网络，正在从缓存中加载数据totalNumer=$totalNumer")
                it.onSuccess(CachedBean(totalNumer, newsList.toMutableList()))
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // The block runs only when the cached list has items, giving a Success
                        // ext; a null or empty list gives OtherWise. In this branch start is
                        // always 0, so the non-first-page flag is false.
                        val ext = it.dataList.isNullOrEmpty().no {
                            mLiveData.postValue(
                                ApiResult.Success(
                                    it.dataList,
                                    "",
                                    start != 0, // start 不为 0 表示不是首页
                                    it.totalNumber,
                                    start,
                                    true
                                )
                            )
                        }
                        when (ext) {
                            is Success -> ext.data
                            // An empty first page is reported as Empty so the page can show the
                            // no-data state.
                            OtherWise -> {//首页空数据时，需要反馈出数据为空
                                mLiveData.postValue(ApiResult.Empty("",false))
                            }
                        }
                    },
                    {
                        // A failed cache read is reported the same way as an empty cache.
                        mLiveData.postValue(ApiResult.Empty("",false))
                    })
            addDisposable(disposable)
        }
        /**
         * 联网重新获取数据
         */
        else {
            if (start == 0) {
                // A fresh trackId is made for each first-page request, so start = 0 followed by
                // start = 20 sends one id for both.
                trackId = UUID.randomUUID().toString()
            }
            // Passing mLiveData lets network results reach observers through the same LiveData as
            // the cache path.
            mRespositorys.getFeedByChannelId(mId, start, trackId, time, mLiveData)
            //埋点上报当前网络请求
            TrackManager.trackRequest(EventType.NEWS_LIST_REQUEST, mId, trackId, null)
        }
    }

    /**
     * 标记已读 ： feedId -> 要标记已读的feed
     */
    fun addFeedListItemRead(feedId: NewsItemInfo) {
        mRespositorys.addFeedReaded(feedId, mHaveReadLiveData)
    }
}
