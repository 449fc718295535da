/*
 * Runs paged searches of the support knowledge base, either unfiltered or with a filter the user
 * built, and publishes the results and the filter state through LiveData. The search entry points
 * (startSearch, startLoadMore, startFilter, startSearchReset) all send the query to the repository
 * and hand the response to parseResult, which updates the paging counters. On an unfiltered first
 * page, parseResult also passes the response's aggregations to postFilters, which builds the
 * submitter filter options on an IO thread. Filter state is held both in mSupportFilter and in the
 * shared FilterData.mSupportFilters, which is reset on keyword change and cleared in onCleared.
 */
package cn.com.talletia.app.ztesearch.viewmodel

import androidx.lifecycle.MutableLiveData

import cn.com.talletia.app.ztesearch.ApiResult
import cn.com.talletia.app.ztesearch.base.BaseCategorySearchViewModel
import cn.com.talletia.app.ztesearch.bean.FilterBucket
import cn.com.talletia.app.ztesearch.bean.SourceLibraryInfo
import cn.com.talletia.app.ztesearch.bean.SupportFilters
import cn.com.talletia.app.ztesearch.source.base.SupportFilterx
import cn.com.talletia.app.ztesearch.source.repository.SupportSearchResiptory
import cn.com.talletia.app.ztesearch.source.response.SupportResponse
import cn.com.talletia.app.ztesearch.track.SearchTrackManager
import cn.com.talletia.app.ztesearch.track.bean.ItemType
import cn.com.talletia.app.ztesearch.utils.FilterData
import cn.com.talletia.app.ztesearch.utils.SearchLog
import cn.com.talletia.app.ztesearch.utils.StringUtils

import io.reactivex.Single
import io.reactivex.SingleOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class SupportSearchViewModel @JvmOverloads constructor(private val baseRepository: SupportSearchResiptory = SupportSearchResiptory()) :
    BaseCategorySearchViewModel<SupportSearchResiptory>(baseRepository) {

    //是否数据转换完成
    private var mDataDispose: Disposable? = null
    //过滤数据
    private var mSupportFilter:SupportFilterx? = null
    //过滤改变回调
    var mFilterLiveData = MutableLiveData<SupportFilters>()
    //显示过滤栏回调
    var mShowFilterLiveData = MutableLiveData<Boolean>()
    //过滤条件回调
    var mFilterSearchLiveData = MutableLiveData<SupportFilterx>()


    /**
     * On a keyword change, drops the active filter and publishes a fresh SupportFilters holding
     * only the keyword. The same object is stored in FilterData, so startFilter later reads the
     * user's selections from it.
     */
    override fun initOthersWhenChanged() {
        super.initOthersWhenChanged()
        mSupportFilter = null
        val filters = SupportFilters().also {
            it.mKeyword = this.mKeyword
        }
        FilterData.mSupportFilters = filters
        mFilterLiveData.postValue(filters)
    }


    /**        开始搜索        */
    override fun startSearch() {
        // Every call, including load-more pages, records a tracking start with the current offset
        // mStart before the branch runs.
        SearchTrackManager.startNetworkRequest(mTrackLiveData.value?:"",mKeyword,mStart,ItemType.SUPPORT,false)
        //记录请求开始时间点
        val startTime = System.currentTimeMillis()
        val uniqueStringId = StringUtils.getUniqueStrId()
        if (mSupportFilter != null) {
            SearchLog.d(TAG,"根据过滤条件搜索知识库 keyword=$mKeyword  filters=$mSupportFilter")
            startSearchWithFilters(uniqueStringId = uniqueStringId, startTime = startTime)
        } else {
            // On an unfiltered first page, cancels any aggregation-to-filter conversion still
            // running from a previous search. This stops stale submitter options from overwriting
            // the new ones.
            if (mStart == initStart && mDataDispose != null && !mDataDispose!!.isDisposed) {
                mDataDispose!!.dispose()
            }
            startSearchWithNoFilters(uniqueStringId = uniqueStringId, startTime = startTime)
            println("${this.javaClass.simpleName} startSearch")
        }
    }

    /**
     * 带过滤条件搜索知识库
     *
     * @param startTime 请求开始时间点
     * */
    private fun startSearchWithFilters(uniqueStringId:String,startTime: Long) {
        // Only a first-page filtered search announces the active filter; load-more pages reuse it
        // silently.
        if (mStart == initStart) {
            mFilterSearchLiveData.postValue(mSupportFilter)
        }
        perform(
            upstream = baseRepository.searchSupport(mKeyword, mStart, PAGE_SIZE, mSupportFilter!!,mTrackLiveData.value,uniqueStringId),
            onSuccess = { result -> parseResult(result,startTime) },
            onFailed = {
                SearchLog.e(TAG,"搜索Support文档 keyword=$mKeyword,start=$mStart  uniqueStringId=${uniqueStringId} trackId=${mTrackLiveData.value} 出错了",it)
                val errorMsg = appErrHandlerImpl.handle(it) ?: ""
                mDataLiveData.postValue(ApiResult.Failure(errorMsg,mTrackLiveData.value?:"",mTotalCount > PAGE_SIZE))
            })
    }

    /**
     * 不带过滤条件搜索知识库
     *
     * @param startTime 请求开始时间点
     * */
    private fun startSearchWithNoFilters(uniqueStringId:String,startTime: Long) {
        perform(
                upstream = baseRepository.startSearchSupport(mKeyword, mStart, PAGE_SIZE,trackId = mTrackLiveData.value,transId = uniqueStringId),
                onSuccess = { result -> parseResult(result,startTime) },
                onFailed = {
                    SearchLog.e(TAG,"搜索Support文档 keyword=$mKeyword,start=$mStart  trackId=${mTrackLiveData.value} 出错了",it)
                    val errorMsg = appErrHandlerImpl.handle(it) ?: ""
                    mDataLiveData.postValue(ApiResult.Failure(errorMsg,mTrackLiveData.value?:"",mTotalCount > PAGE_SIZE))
                })
    }

    /**        重新搜索        */
    fun startSearchReset() {
        println("${this.javaClass.simpleName} startSearchReset")
        // Clears the filter before startSearch so the unfiltered branch runs. Posting the null
        // filter afterwards tells observers that no filter is active.
        mSupportFilter = null
        mLastKeyLiveData.postValue(mKeyword)
        reset()
        startSearch()
        mFilterSearchLiveData.postValue(mSupportFilter)
    }


    /**        开始过滤        */
    fun startFilter() {
        println("${this.javaClass.simpleName} startFilter")
        mLastKeyLiveData.postValue(mKeyword)
        val supportFilters = FilterData.mSupportFilters
        val listSubmitorslist = ArrayList<String>()
        // If FilterData holds no SupportFilters, nothing is searched at all.
        supportFilters?.let {
            it.mSubmitorSelect?.let { submitorSelect ->
                if (submitorSelect.isNotEmpty()){
                    submitorSelect.forEach { bucket ->
                        listSubmitorslist.add(bucket.selectOwnerId?:"")
                    }
                }
            }
            val filter = SupportFilterx(
                    dataSouce = it.mSource,
                    creatorStr = if (listSubmitorslist.isEmpty()) null else listSubmitorslist,
                    issuetimeRange = it.mTime?.ifEmpty { null },
                    knowledgeCategory = it.mKnowledgeCategory?.ifEmpty { null },
                    languageFiled = it.mLanguageFiled?.ifEmpty { null }
            )
            // Only a changed filter resets paging to the first page. Re-applying an equal filter
            // keeps the current mStart and continues from there.
            if (filter != mSupportFilter) {
                mSupportFilter = filter
                reset()
            }
            startSearch()
        }
    }

    private fun parseResult(it: SupportResponse, startTime: Long) {
        if (it.isSuccess) {
            // A successful response is assumed to carry a support body; a null one would throw
            // here.
            it.support!!.let { support ->
                if (support.isNotEmpty()) {
                    // The counters advance only for non-empty pages. For example, with a totalRow
                    // of 35 and pages of 20 and 15 items, mTotalCount reaches 35, and 35 >= 35
                    // marks that there is no more data.
                    mPageNo++
                    mTotalRow = support.totalRow
                    mTotalCount += support.size

                    // Aggregations are read only on the first unfiltered page, so paging or
                    // filtering never rebuilds the filter options. The filter bar is shown only
                    // when the aggregation list is non-empty.
                    if (mStart == 0 && mSupportFilter == null) {
                        support.bo?.aggregations?.let { list ->
                            mShowFilterLiveData.postValue(list.isNotEmpty())
                            postFilters(list)
                        }
                    }
                    //请求成功总耗时
                    val time = System.currentTimeMillis() - startTime
                    SearchTrackManager.startNetworkResponse(mTrackLiveData.value,mStart,baseRepository.getIdList(support.items),time, itemType = ItemType.SUPPORT,isGlobal = false, "", source = baseRepository.getSourcesList(support.items), keyword = mKeyword)

                    SearchLog.d(TAG,"搜索知识库 keyword=$mKeyword  trackId=${mTrackLiveData.value}  filters=$mSupportFilter 成功")

                    mDataLiveData.postValue(
                        ApiResult.Success(
                            data = support.items,
                            trackId = mTrackLiveData.value ?: "",
                            nextPageEnable = mTotalCount > PAGE_SIZE,
                            noMoreLiveData = mTotalCount >= mTotalRow
                        )
                    )
                } else {
                    mDataLiveData.postValue(ApiResult.Empty(trackId = mTrackLiveData.value ?: "", nextPageEnable = mTotalCount > PAGE_SIZE))
                }
            }
        } else {
            // A failed response logs the server code and passes the server's error message on to
            // observers.
            SearchLog.e(TAG,"搜索Support文档  keyword=$mKeyword,start=$mStart 出错了 code=${it.support?.code ?: ""} trackId=${mTrackLiveData.value}")
            mDataLiveData.postValue(
                ApiResult.Failure(
                    msg = it.support?.errorMsg?:"",
                    trackId = mTrackLiveData.value ?: "",
                    nextPageEnable = mTotalCount > PAGE_SIZE
                )
            )
        }
    }

    override fun startLoadMore(start: Int) {
        // Setting the offset before startSearch makes mStart differ from initStart, so the
        // in-flight conversion is not cancelled and no filter is re-announced.
        mStart = start
        startSearch()
    }

    private fun postFilters(sourceLibList: List<SourceLibraryInfo>?) {
        // Only one conversion runs at a time: a newer aggregation list cancels the older one.
        if (mDataDispose != null && !mDataDispose!!.isDisposed) {
            mDataDispose!!.dispose()
        }
        sourceLibList?.let {
            mDataDispose = Single.create(SingleOnSubscribe<SupportFilters> { emitter ->
                val submitorList = ArrayList<FilterBucket>()
                it.forEach { sourceLib ->
                    if (sourceLib.isSupportCreator) {
                        sourceLib.buckets?.let { bucket ->
                            submitorList.addAll(bucket)
                        }
                    }
                }

                val filter = SupportFilters().also {
                    it.mKeyword = mKeyword
                    submitorList.let { buckets ->
                        it.mSubmitors = buckets
                    }
                }
                emitter.onSuccess(filter)
                //切换到主线程 返回到流中某个数据
            }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    mFilterLiveData.postValue(result)
                    FilterData.mSupportFilters = result
                    // Clearing the handle on success or error lets startSearch and postFilters
                    // treat a null handle as "nothing running".
                    mDataDispose = null }
                ) {
                    mDataDispose = null
                }
        }
    }

    /**
     * The first-page offset is 0, matching the mStart == 0 test in parseResult.
     */
    override val initStart: Int
        get() = 0

    override fun onCleared() {
        super.onCleared()
        // Clears the shared filter so that a new instance does not read this screen's selections.
        FilterData.mSupportFilters = null
    }
}
