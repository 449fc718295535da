/*
 * Runs news searches driven by keyword changes and records items as read. Setting mKeyword to a
 * new non-blank value creates a fresh UUID in mTrackLiveData, resets mTotal and starts a search at
 * offset 0. startSearch sends the keyword, offset and that UUID to SearchRepository, which fills
 * mSearchLiveData, and logs a tracking request with the same id. Read marks go through a separate
 * BaseCategoryRepository into mHaveReadLiveData.
 */
package com.talletia.ztetoutiao.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import cn.com.talletia.framework.data.extension.no
import com.talletia.ztetoutiao.model.NewsItemInfo
import com.talletia.ztetoutiao.source.ApiResult
import com.talletia.ztetoutiao.source.respository.BaseCategoryRepository
import com.talletia.ztetoutiao.source.respository.SearchRepository
import com.talletia.ztetoutiao.track.EventType
import com.talletia.ztetoutiao.track.TrackManager
import java.util.UUID
import kotlin.properties.Delegates

class TopNewsSearchViewModel(val mRespositorys: SearchRepository = SearchRepository()): BaseViewModel<SearchRepository>(mRespositorys) {

    var mTotal : Int = 0

    var mSearchLiveData : MutableLiveData<ApiResult> = MutableLiveData()
    var mHaveReadLiveData : MutableLiveData<ApiResult> = MutableLiveData()

    var mTrackLiveData : MutableLiveData<String> = MutableLiveData()

    val mRespositorsy = BaseCategoryRepository()

    var mKeyword: String by Delegates.observable("") {
        _, oldValue, newValue ->  if (oldValue != newValue) {
            // Whitespace-only keywords are ignored, so the previous id and results stay. An
            // unchanged keyword also does nothing.
            if (TextUtils.isEmpty(newValue.trim())) {
                return@observable
            }
            // Assigning value calls LiveData.setValue, so mKeyword must be set on the main thread.
            mTrackLiveData.value = UUID.randomUUID().toString()
            mKeyword.isEmpty() no {
                mTotal = 0
                startSearch(0)
            }
        }
    }

    fun startSearch(start:Int) {
        // If no id has been set yet, an empty string is sent in its place, both here and in the
        // tracking call.
        mRespositorys.search(mKeyword, start,mTrackLiveData.value?:"",mSearchLiveData)
        TrackManager.trackRequest(EventType.SEARCH_NEWS_LIST_REQUEST, null, mTrackLiveData.value?:"", mKeyword)
    }

    fun addFeedListItemRead(item: NewsItemInfo) {
        mRespositorsy.addFeedReaded(item,mHaveReadLiveData)
    }

    fun cancelRequest() {
        // Only the search repository is cleared. Read-mark calls made through mRespositorsy are
        // not affected.
        mRespositorys.clear()
    }
}
