/*
 * Loads the channel menu list into LiveData for observers, choosing the source by connectivity.
 * getChannelList checks the active network. When offline, it reads the cached menu list on an IO
 * thread and posts it to mChannelLiveData. When online, it passes mChannelLiveData to the
 * repository to fill. updateCachedChannelList always goes to the repository but targets a second
 * LiveData, so its result reaches only observers of mChannelCachedLiveData.
 */
package com.talletia.ztetoutiao.viewmodel

import android.content.Context
import android.net.ConnectivityManager
import android.util.Log
import androidx.lifecycle.MutableLiveData
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.framework.data.extension.Success
import cn.com.talletia.framework.data.extension.OtherWise
import cn.com.talletia.framework.data.extension.no
import com.talletia.ztetoutiao.db.getCachedMenuList
import com.talletia.ztetoutiao.model.MenuInfo
import com.talletia.ztetoutiao.source.ApiResult
import com.talletia.ztetoutiao.source.respository.MainRespository
import com.talletia.ztetoutiao.utils.ZTENewsLog
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MainViewModel(val mRepository: MainRespository = MainRespository()) : BaseViewModel<MainRespository>(mRepository){

    val TAG = javaClass.simpleName

    var mChannelLiveData : MutableLiveData<ApiResult> = MutableLiveData<ApiResult>()

    var mChannelCachedLiveData : MutableLiveData<ApiResult> = MutableLiveData<ApiResult>()

    fun getChannelList() {
        // 没有网络
        val connectivityManager =
                (BaseApp.getInstance() as Context).getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        // A missing ConnectivityManager or no active network yields false, which sends the call
        // down the cached path.
        val isConnected = connectivityManager?.activeNetworkInfo?.isConnected?:false
        if (!isConnected) {
            clearRequest()
            ZTENewsLog.d(TAG, "当前无网络，加载本地数据")
            // The cached read runs on Schedulers.io() and its result arrives on the main thread.
            // The subscription is passed to addDisposable so the base view model holds it, and the
            // return skips the repository call.
            val disposable = Single.create<List<MenuInfo>> { emitter ->
                emitter.onSuccess(getCachedMenuList())
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        ZTENewsLog.d(TAG, "当前无网络，加载本地数据 ${it?.size}}")
                        val ext = it.isNullOrEmpty() no {
                            // The cached list is wrapped as ApiResult.Success with its size passed
                            // as a Long, so 12 entries give 12L.
                            mChannelLiveData.postValue(ApiResult.Success(it, "", false, it.size.toLong(), 0, true))
                        }
                        when (ext) {
                            is Success<*> -> ext.data
                            OtherWise -> mChannelLiveData.postValue(ApiResult.Success(it, "", false, it.size.toLong(), 0, true))
                        }
                    },{
                        // Errors from the cached read are only logged, and nothing is posted to
                        // mChannelLiveData.
                        Log.d("CacheTest", "出错了", it)
                    })
            addDisposable(disposable)
            return
        }
        mRepository.getChannelList(mChannelLiveData)
    }

    fun updateCachedChannelList() {
        mRepository.getChannelList(mChannelCachedLiveData)
    }

}
