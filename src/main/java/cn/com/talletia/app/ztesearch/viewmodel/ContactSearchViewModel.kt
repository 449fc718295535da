/*
 * Searches contacts in one of three modes: within a space, filter mode with a fixed 50-row page,
 * or global paged search. Each mode sends its network request through perform and reports tracking
 * events to SearchTrackManager. For filter mode and the first global page, the view model posts
 * itself as a Runnable on mHandler with a 5-second delay, and run() then loads the same keyword
 * from the local database. A network success removes that pending callback. Network and non-filter
 * local results both go through parseResult, which updates mPageNo, mTotalCount and mTotalRow.
 * localRows lets a local first page be subtracted again when the network page replaces it.
 */
package cn.com.talletia.app.ztesearch.viewmodel

import android.annotation.SuppressLint
import android.text.TextUtils
import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.ztesearch.ApiResult
import cn.com.talletia.app.ztesearch.base.BaseCategorySearchViewModel
import cn.com.talletia.app.ztesearch.db.insertOrUpdate
import cn.com.talletia.app.ztesearch.source.http.request.ElectionSetContactTopReq
import cn.com.talletia.app.ztesearch.source.http.response.ContactResponse
import cn.com.talletia.app.ztesearch.source.repository.ContactSearchRespository
import cn.com.talletia.app.ztesearch.source.repository.SetContactTopRepository
import cn.com.talletia.app.ztesearch.track.SearchTrackManager
import cn.com.talletia.app.ztesearch.track.bean.ErrorType
import cn.com.talletia.app.ztesearch.track.bean.ItemType
import cn.com.talletia.app.ztesearch.utils.SearchLog
import cn.com.talletia.app.ztesearch.utils.StringUtils
import cn.com.talletia.app.ztesearch.utils.convertToFilterBucket
import cn.com.talletia.framework.data.exception.ServerInternalError
import cn.com.talletia.framework.data.exception.ServerRejectError
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeoutException

/**
 * 搜索人的ViewModel，增加了置顶联系人的逻辑
 */
class ContactSearchViewModel(
        private val contactSearchRespository: ContactSearchRespository = ContactSearchRespository()
) : BaseCategorySearchViewModel<ContactSearchRespository>(contactSearchRespository), Runnable {

    /**
     * A non-empty value selects space search, which takes precedence over isFilter and never
     * schedules the local fallback.
     */
    var mSpaceId: String? = null
    /**
     * Filter mode always requests 50 rows from start 0 and turns results into buckets with
     * convertToFilterBucket instead of paging them.
     */
    var isFilter = false
    /**
     * Passed to convertToFilterBucket on both the network and the local filter paths.
     */
    var isDoc = false

    private val setContactTopRepository: SetContactTopRepository = SetContactTopRepository()

    /**
     * While true, ConnectException and UnknownHostException from the network are ignored so an
     * offline failure does not replace the result currently shown. It is set to true again on
     * every search reset.
     */
    var isLastFromLocal = true

    // Rows counted from a local first page, taken back out when the network page replaces it.
    private var localRows = 0

    /**
     * Held so onCleared can dispose a local query that is still running.
     */
    private var localDisposable: Disposable? = null

    /**
     * Start value that marks the first page; only the first page may fall back to the local
     * search.
     */
    override val initStart: Int
        get() = 0

    /**
     * On top of the base reset, assumes local results may be shown again and forgets any local
     * rows still waiting to be undone.
     */
    override fun initOthersWhenChanged() {
        super.initOthersWhenChanged()
        isLastFromLocal = true
        localRows = 0
    }

    @SuppressLint("CheckResult")
    override fun startSearch() {
        // Cases are checked in order, so a space id wins over isFilter.
        when {
            //空间内搜索
            !TextUtils.isEmpty(mSpaceId) -> {
                searchSpace()
            }
            //过滤器方式查询
            isFilter -> {
                // Each filter search restarts at 0 and reposts the 5-second fallback, because
                // filter mode has no further pages.
                mStart = 0
                startSearchContactWhenFilter()
                //5秒后直接返回本地方式查询
                mHandler.postDelayed(this, 5000L)
            }
            //全局方式搜索
            else -> {
                searchGlobal()
                //5秒后直接返回本地方式查询
                if (mStart ==initStart) {
                    mHandler.postDelayed(this, 5000L)
                }
            }

        }

    }

    /**
     * 全局方式搜索联系人
     *
     */
    private fun searchGlobal() {
        val startTime = System.currentTimeMillis()
        val uniqueStrId = StringUtils.getUniqueStrId()
        // On success the flag is cleared and the pending local search is removed before parsing,
        // so run() cannot later overwrite the network page.
        perform(contactSearchRespository.startSearchContact(mKeyword, mStart, PAGE_SIZE, mTrackLiveData.value, uniqueStrId), {
            //网络结果已返回，取消本地查询
            isLastFromLocal = false
            mHandler.removeCallbacks(this)
            parseResult(it, startTime)
        }, {
            //网络无法访问且当前展示的是本地查询的结果时，不再处理
            if (isLastFromLocal && (it is ConnectException || it is UnknownHostException)) {
                return@perform
            }
            // Any other error cancels the fallback, posts a Failure with the handled message and
            // reports the error type.
            mHandler.removeCallbacks(this)
            SearchLog.e(TAG, "全局搜索联系人 keyword=$mKeyword,start=$mStart 出错了", it)
            mDataLiveData.postValue(ApiResult.Failure(appErrHandlerImpl.handle(it) ?: "", mTrackLiveData.value ?: "", mTotalCount > PAGE_SIZE))
            setContactError(it, startTime)
        })
        SearchTrackManager.startNetworkRequest(mTrackLiveData.value ?: "", mKeyword, mStart,
                ItemType.CONTACT, false, mSpaceId)
    }

    /**
     * 空间内搜索联系人
     *
     */
    private fun searchSpace() {
        val uniqueStrId = StringUtils.getUniqueStrId()
        val startTime = System.currentTimeMillis()
        // Same request as the global search plus the space id (empty if null); no handler callback
        // is posted, so none is removed here.
        perform(contactSearchRespository.startSearchContact(mKeyword, mStart, PAGE_SIZE, mTrackLiveData.value, uniqueStrId,
                mSpaceId ?: ""), {
            parseResult(it, startTime)
        }, {
            SearchLog.e(TAG, "空间搜索联系人 spaceId=${mSpaceId}  keyword=$mKeyword,start=$mStart 出错了", it)
            mDataLiveData.postValue(ApiResult.Failure(appErrHandlerImpl.handle(it) ?: "", mTrackLiveData.value ?: "", mTotalCount > PAGE_SIZE))
            setContactError(it, startTime)
        })
        SearchTrackManager.startNetworkRequest(mTrackLiveData.value ?: "", mKeyword, mStart,
                ItemType.CONTACT, false, mSpaceId)
    }

    /**
     * 过滤器方式查询，一次返回50条
     */
    private fun startSearchContactWhenFilter() {
        val uniqueStrId = StringUtils.getUniqueStrId()
        val startTime = System.currentTimeMillis()
        // The page size is fixed at 50 here regardless of PAGE_SIZE, and mStart is 0 at this
        // point.
        perform(contactSearchRespository.startSearchContact(mKeyword, mStart, 50, mTrackLiveData.value, uniqueStrId), {
            //网络结果已返回，取消本地查询
            isLastFromLocal = false
            mHandler.removeCallbacks(this)
            if (it.isSuccess) {
                // A null contact counts as empty and posts Empty. A non-empty page is cached to
                // the database and bucketed before it is posted.
                if (it.contact?.isEmpty() == false) {

                    //增加本地数据缓存
                    insertOrUpdate(it.contact?.items)
                    //过滤器方式，一次只查50个，不支持加载更多，固不计算起始位置
                    val value = convertToFilterBucket(it.contact!!.items, isDoc)

                    // This path never updates mTotalCount or mTotalRow, so both flags use the
                    // values left by earlier searches.
                    mDataLiveData.postValue(ApiResult.Success(value, mTrackLiveData.value
                            ?: "", mTotalCount > PAGE_SIZE, mTotalCount >= mTotalRow))
                    val timeCost = System.currentTimeMillis() - startTime
                    val pageIndex = mPageNo / PAGE_SIZE
                    SearchTrackManager.startNetworkResponse(mTrackLiveData.value, mStart, contactSearchRespository.getTrackItems(it.contact?.items),
                            timeCost, ItemType.CONTACT, false, mSpaceId, contactSearchRespository.getSourceItems(it.contact?.items), mKeyword)

                    //perform 操作成功时上报的
                    //track数据上报，返回耗时
                    SearchTrackManager.trackContactSearchPerformance(timeCost, mTrackLiveData.value
                            ?: "", mKeyword, ErrorType.BACKNULL.getType(), "search_homepage")
                    SearchLog.d(TAG, "文档或者页面搜联系人成功  keyword=$mKeyword,start=$mStart")
                } else {
                    mDataLiveData.postValue(ApiResult.Empty(mTrackLiveData.value
                            ?: "", mTotalCount > PAGE_SIZE))
                }
            } else {
                // The server answered but reported failure; the Failure carries the server's
                // errorMsg.
                SearchLog.d(TAG, "文档或者页面搜联系人失败  keyword=$mKeyword,start=$mStart code=${it.contact?.code}")
                mDataLiveData.postValue(ApiResult.Failure(it.contact?.errorMsg ?: "", mTrackLiveData.value
                        ?: "", mTotalCount > PAGE_SIZE))
            }
        }, {
            //网络无法访问且当前展示的是本地查询的结果时，不再处理
            if (isLastFromLocal && (it is ConnectException || it is UnknownHostException)) {
                return@perform
            }
            mHandler.removeCallbacks(this)
            SearchLog.e(TAG, "全局搜索联系人 keyword=$mKeyword,start=$mStart 出错了  trackId=${mTrackLiveData.value}", it)
            mDataLiveData.postValue(ApiResult.Failure(appErrHandlerImpl.handle(it) ?: "", mTrackLiveData.value ?: "", mTotalCount > PAGE_SIZE))
            setContactError(it, startTime)
        })
        SearchTrackManager.startNetworkRequest(mTrackLiveData.value ?: "", mKeyword, mStart,
                ItemType.CONTACT, false, mSpaceId)
    }

    /**
     * Maps the throwable to a tracking ErrorType: timeouts become TIMEOUT, server reject and
     * internal errors get their own types, and anything else, including ConnectException, is
     * reported as NETWORKERROR.
     */
    private fun setContactError(it: Throwable, startTime: Long) {
        //track数据上报，返回耗时
        val timeCost = System.currentTimeMillis() - startTime
        val errorType: ErrorType = when (it) {
            is SocketTimeoutException, is TimeoutException -> ErrorType.TIMEOUT//请求超时
            is ServerRejectError -> ErrorType.BACKERROR//后台业务服务接口异常
            is ServerInternalError -> ErrorType.SERVERDOWN//后台业务服务无法访问
            else -> ErrorType.NETWORKERROR//手机网络异常

        }
        //错误数据上报
        SearchTrackManager.trackContactSearchPerformance(timeCost, mTrackLiveData.value
                ?: "", mKeyword, errorType.getType(), "search_homepage")
    }

    /**
     * Handles both network and local pages. Example: a local page of 20 rows moves mPageNo from 0
     * to 1 and mTotalCount from 0 to 20, and sets localRows to 20. When the network page of 20
     * arrives, mPageNo and mTotalCount drop back to 0 and 0, then rise to 1 and 20, so the rows
     * are not counted twice.
     */
    private fun parseResult(it: ContactResponse, startTime: Long) {
        isLastFromLocal = it.isFromLocal
        if (!it.isFromLocal && localRows > 0) {
            mPageNo--
            mTotalCount -= localRows
            localRows = 0
        }
        if (it.isSuccess) {
            val contact = it.contact
            if (contact == null) {
                SearchLog.d(TAG, "搜索联系人 success  contact=null")
                // Local results are posted with an empty track id; network results carry the
                // current track value.
                mDataLiveData.postValue(ApiResult.Empty(if (it.isFromLocal) {
                    ""
                } else {
                    mTrackLiveData.value ?: ""
                }, mTotalCount > PAGE_SIZE))
                //track数据上报，返回耗时
                val timeCost = System.currentTimeMillis() - startTime
                SearchTrackManager.trackContactSearchPerformance(timeCost, mTrackLiveData.value
                        ?: "", mKeyword, ErrorType.BACKNULL.getType(), "search_homepage")
            } else {
                if (!contact.isEmpty()) {
                    mPageNo++
                    mTotalRow = contact.totalRow
                    mTotalCount += contact.size
                    // Remembers how many rows to take back out if a network page replaces this
                    // local one.
                    if (it.isFromLocal) localRows = contact.size

                    // Only network rows are written to the local cache, so local rows are not
                    // stored again.
                    if (!it.isFromLocal)
                        insertOrUpdate(it.contact?.items)
                    SearchLog.d(TAG, "搜索联系人 success")
                    mDataLiveData.postValue(ApiResult.Success(contact.items, if (it.isFromLocal) {
                        ""
                    } else {
                        mTrackLiveData.value ?: ""
                    }, mTotalCount > PAGE_SIZE, mTotalCount >= mTotalRow))

                    val timeCost = System.currentTimeMillis() - startTime
                    // The network-response event is only reported for network pages, but the
                    // timing event below is reported for both.
                    if (!it.isFromLocal) {
                        SearchTrackManager.startNetworkResponse(mTrackLiveData.value, mStart, contactSearchRespository.getTrackItems(contact.items),
                                timeCost, ItemType.CONTACT, false, mSpaceId, contactSearchRespository.getSourceItems(it.contact?.items), mKeyword)
                    }
                    //perform 操作成功时上报的
                    //track数据上报，返回耗时
                    SearchTrackManager.trackContactSearchPerformance(timeCost, mTrackLiveData.value
                            ?: "", mKeyword, ErrorType.BACKNULL.getType(), "search_homepage")
                } else {
                    mDataLiveData.postValue(ApiResult.Empty(if (it.isFromLocal) {
                        ""
                    } else {
                        mTrackLiveData.value ?: ""
                    }, mTotalCount > PAGE_SIZE))
                    //track数据上报，返回耗时
                    val timeCost = System.currentTimeMillis() - startTime
                    SearchTrackManager.trackContactSearchPerformance(timeCost, mTrackLiveData.value
                            ?: "", mKeyword, ErrorType.BACKNULL.getType(), "search_homepage")
                }
            }
        } else {
            // Failure leaves mPageNo and the counters unchanged, apart from any local rows already
            // undone above.
            SearchLog.e(TAG, "搜索联系人 space=${mSpaceId
                    ?: "全局搜"} keyword=$mKeyword,start=$mStart 出错了 ${it.contact?.code ?: ""} ")
            //track数据上报，返回耗时
            val timeCost = System.currentTimeMillis() - startTime
            SearchTrackManager.trackContactSearchPerformance(timeCost, mTrackLiveData.value
                    ?: "", mKeyword, ErrorType.BACKERROR.getType(), "search_homepage")
            //错误数据上报
            mDataLiveData.postValue(ApiResult.Failure(it.contact?.errorMsg ?: "",if (it.isFromLocal) {
                ""
            } else {
                mTrackLiveData.value ?: ""
            }, mTotalCount > PAGE_SIZE))
        }
    }

    /**
     * Load more reuses startSearch with the new start; in filter mode that start is reset to 0
     * again.
     */
    override fun startLoadMore(start: Int) {
        mStart = start
        startSearch()
    }

    /**
     * 设置置顶联系人，使用当前登录账号作为主账号
     * @param contactEmpId 置顶联系人的id
     */
    fun setContactTop(contactEmpId: String) {
        // Sends the current user as the owning account together with a one-element list of the
        // contact to pin. The repository's result is not observed here.
        val currentUserId = AccountApiUtils.getServer().getCurrentUserId()
        val contactTopReq = ElectionSetContactTopReq(currentUserId, listOf(contactEmpId))
        setContactTopRepository.setContactTop(contactTopReq)
    }

    /**
     * Removes the pending fallback and disposes the local query so neither can post results after
     * the view model is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        mHandler.removeCallbacks(this)
        localDisposable?.dispose()
    }

    @SuppressLint("CheckResult")
    override fun run() {
        // The fallback only applies to the first page; on later pages it drops the local state and
        // stops.
        if (mStart != initStart) {
            isLastFromLocal = false
            mHandler.removeCallbacks(this)
            return
        }
        val startTime = System.currentTimeMillis()
        // Reads the database on the IO scheduler and handles the result on the main thread, asking
        // for 50 rows in filter mode and 0 otherwise.
        localDisposable = contactSearchRespository.getFromLocal(mKeyword,if(isFilter){ 50 }else{0})
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // A local result always stands for the first page, so start is reset and any
                    // duplicate callback is removed.
                    mStart = 0
                    mHandler.removeCallbacks(this)
                    // Filter-mode local results bypass parseResult, so the counters stay
                    // unchanged. They are posted with the current track id.
                    if (isFilter) {
                        isLastFromLocal = true
                        //过滤器方式，一次只查50个，不支持加载更多，固不计算起始位置
                        val value = convertToFilterBucket(it.contact!!.items, isDoc)
                        if (value.isEmpty()) {
                            mDataLiveData.postValue(ApiResult.Empty(mTrackLiveData.value
                                    ?: "", mTotalCount > PAGE_SIZE))
                        } else {
                            mDataLiveData.postValue(ApiResult.Success(value, mTrackLiveData.value
                                    ?: "", mTotalCount > PAGE_SIZE, mTotalCount >= mTotalRow))
                        }
                    } else {
                        parseResult(it, startTime)
                    }
                }, {
                    // A database error is shown as an Empty result rather than a Failure.
                    SearchLog.d(TAG, "从数据库搜索联系人出错了 msg=${it.localizedMessage}")
                    mDataLiveData.postValue(ApiResult.Empty(mTrackLiveData.value ?: "", mTotalCount > PAGE_SIZE))
                })
    }
}
