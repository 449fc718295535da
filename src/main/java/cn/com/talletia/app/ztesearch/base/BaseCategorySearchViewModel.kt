package cn.com.talletia.app.ztesearch.base

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import cn.com.talletia.app.ztesearch.ApiResult
import cn.com.talletia.app.ztesearch.utils.exception.AppErrHandlerImpl
import cn.com.talletia.framework.base.mvvm.repository.IRepository
import java.util.UUID

/**
 * Base of the one-category search view models (paged lists). Setting [mKeyword] to a new value
 * cancels the running search, gives the search a new track id ([mTrackLiveData]), clears the paging
 * state and starts the first page; [startLoadMore] asks for the next page. Results go to
 * [mDataLiveData].
 */
abstract class BaseCategorySearchViewModel<R : IRepository>(repository: R) : BaseSearchViewModel<R>(repository) {

    val mDataLiveData = MutableLiveData<ApiResult>()
    val mTrackLiveData = MutableLiveData<String>()
    val mLastKeyLiveData = MutableLiveData<String>()

    var mStart = 0
    var mPageNo = 0
    var mTotalRow = 0
    var mTotalCount = 0

    internal val mHandler = Handler(Looper.getMainLooper())
    protected val appErrHandlerImpl = AppErrHandlerImpl()

    /** Offset of the first page. */
    open val initStart: Int = 0

    var mKeyword: String = ""
        set(value) {
            if (field == value) return
            field = value
            clearRequest()
            initOthersWhenChanged()
            reset()
            mTrackLiveData.value = UUID.randomUUID().toString()
            if (value.isNotEmpty()) {
                startSearch()
            }
        }

    /** Clears the paging state, so the next search starts on the first page. */
    fun reset() {
        mStart = initStart
        mPageNo = 0
        mTotalRow = 0
        mTotalCount = 0
    }

    /** Called when the keyword changed, before the new search starts. */
    open fun initOthersWhenChanged() {
    }

    /** Asks the repository for the page at [mStart] of [mKeyword]. */
    open fun startSearch() {
    }

    /** Asks for the page that starts after the [start] rows already shown. */
    open fun startLoadMore(start: Int) {
    }

    companion object {
        const val PAGE_SIZE = 10
    }
}
