/*
 * Runs the "more" page of a global search: when mKeyword changes to a new non-empty value, it
 * starts four searches (document, web content, news and support). The four searches share one
 * request id, and each gets a fresh tracking id. Document, content and support each ask for 3
 * results, store their bo into the shared mGlobalSearchMore and post that aggregate to their own
 * LiveData. News is paged 10 at a time: it posts the aggregate for the first page and only the new
 * items for later pages, which come through startLoadMore. Requests and responses are reported to
 * SearchTrackManager with elapsed time, and failed responses or thrown errors are posted as
 * ApiResult.Failure.
 */
package cn.com.talletia.app.ztesearch.viewmodel

import androidx.lifecycle.MutableLiveData

import cn.com.talletia.app.ztesearch.ApiResult
import cn.com.talletia.app.ztesearch.base.BaseSearchViewModel
import cn.com.talletia.app.ztesearch.bean.GlobalSearchMore
import cn.com.talletia.app.ztesearch.source.repository.ContentSearchRespository
import cn.com.talletia.app.ztesearch.source.repository.DocumentSearchRespository
import cn.com.talletia.app.ztesearch.source.repository.GlobalSearchMoreRepository
import cn.com.talletia.app.ztesearch.source.repository.NewsSearchResiptory
import cn.com.talletia.app.ztesearch.source.repository.SupportSearchResiptory
import cn.com.talletia.app.ztesearch.track.SearchTrackManager
import cn.com.talletia.app.ztesearch.track.bean.ItemType
import cn.com.talletia.app.ztesearch.utils.SearchLog
import cn.com.talletia.app.ztesearch.utils.StringUtils
import cn.com.talletia.app.ztesearch.utils.exception.AppErrHandlerImpl

import java.util.UUID

import kotlin.properties.Delegates

class GlobalSerchMoreViewModel(override val repository: GlobalSearchMoreRepository = GlobalSearchMoreRepository()) : BaseSearchViewModel<GlobalSearchMoreRepository>(repository) {

    /**
     * Rebuilt on each new non-empty keyword. Every search posts this same instance, so an observer
     * may already see fields written by searches that finished earlier.
     */
    internal var mGlobalSearchMore: GlobalSearchMore? = null
    /**
     * News offset: reset to 0 on a new non-empty keyword and advanced by the item count of each
     * non-empty news page.
     */
    internal var mStart: Int = 0
    /**
     * Total news hits reported by the latest non-empty news page, compared with mTotalCount to
     * derive isCanRefresh.
     */
    internal var mTotalRow: Int = 0;
    /**
     * News items received since the last keyword change; with pages of 10 it is 10 after the first
     * page and 20 after one load-more.
     */
    internal var mTotalCount: Int = 0;
    /**
     * Filled with postValue, so observers get the new keyword on a later main-thread pass, after
     * the searches have already been started.
     */
    val mLastKeyLiveData = MutableLiveData<String>()
    /**
     * One tracking id per search, replaced by a random UUID on each keyword change using setValue,
     * so the keyword setter has to run on the main thread; each search reads its id when it
     * starts.
     */
    var mTrackContentLiveData: MutableLiveData<String> = MutableLiveData()
    var mTrackDocumentLiveData: MutableLiveData<String> = MutableLiveData()
    var mTrackSupportLiveData: MutableLiveData<String> = MutableLiveData()
    var mTrackNewsLiveData: MutableLiveData<String> = MutableLiveData()

    /**
     * One result channel per search; the document, content and support channels always carry the
     * aggregate on success, while the news channel carries either the aggregate or an item list.
     */
    var mDataContentLiveData: MutableLiveData<ApiResult> = MutableLiveData()
    var mDataDocumentLiveData: MutableLiveData<ApiResult> = MutableLiveData()
    var mDataNewsLiveData: MutableLiveData<ApiResult> = MutableLiveData()
    var mDataSupportLiveData: MutableLiveData<ApiResult> = MutableLiveData()

    private val documentRepository = DocumentSearchRespository()
    private val contentRespository = ContentSearchRespository()
    private val supportRespository = SupportSearchResiptory()
    private val newSupportSearchResiptory = NewsSearchResiptory()
    private val appErrHandlerImpl = AppErrHandlerImpl();
    private val PAGE_SIZE = 10;

    /**
     * Fetches PAGE_SIZE news items from offset start. Only a non-empty page updates the counters
     * and sends a tracking response; an empty page is still posted.
     */
    internal fun startSearchNews(uniqueId: String, keyword: String, start: Int) {
        val trackId = mTrackNewsLiveData.value;
        // The tracking request always reports offset 0, while the response call reports the page's
        // actual start.
        SearchTrackManager.startNetworkRequest(trackId ?: "", mKeyword, 0, ItemType.ESHARE_MORE, true);
        val ct = System.currentTimeMillis();
        perform(newSupportSearchResiptory.startSearchEshare(keywords = keyword, start = start, pageSize = PAGE_SIZE, trackId = trackId, transId = uniqueId),
                { it ->
                    if (it.isSuccess) {
                        if (!it.webPage!!.isEmpty()) {
                            mTotalRow = it.webPage!!.totalRow;
                            mTotalCount += it.webPage!!.items!!.size;
                            mStart += it.webPage!!.items!!.size;
                            val costTime = System.currentTimeMillis() - ct;
                            SearchTrackManager.startNetworkResponse(trackId ?: "", start,
                                    newSupportSearchResiptory.getTrackList(it.webPage?.items),
                                    costTime, ItemType.ESHARE_MORE, true, "",
                                    newSupportSearchResiptory.getSourcesList(it.webPage?.items), mKeyword)
                        }
                        // The first page goes into the aggregate; later pages are posted as bare
                        // item lists for appending.
                        if (start == 0) {
                            if (mGlobalSearchMore != null) {
                                mGlobalSearchMore!!.newsInfo = it.webPage!!.bo;
                            }
                            // isCanLoadMore is mTotalCount > PAGE_SIZE and isCanRefresh is
                            // mTotalCount >= mTotalRow; after pages of 10 and 10 with totalRow 20,
                            // both are true.
                            mDataNewsLiveData.postValue(ApiResult.Success(mGlobalSearchMore, result = "",isCanLoadMore = mTotalCount > PAGE_SIZE,isCanRefresh =  mTotalCount>= mTotalRow));
                        } else {
                            // Load-more items are numbered from the page offset, so the first item
                            // of the page at start 20 gets itemNo 20 and the fifth gets 24.
                            it.webPage!!.items?.forEachIndexed { index, newsInfo ->
                                newsInfo.itemNo = index + start;
                            }

                            mDataNewsLiveData.postValue(ApiResult.Success(it.webPage!!.items, result = "",isCanLoadMore = mTotalCount > PAGE_SIZE,isCanRefresh =  mTotalCount>= mTotalRow));
                        }
                    } else {
                        // A failed response keeps the load-more flag computed from the count so
                        // far, whereas a thrown error below turns it off.
                        mDataNewsLiveData.postValue(ApiResult.Failure(it.webPage?.errorMsg ?: "", "", isCanLoadMore = mTotalCount > PAGE_SIZE));
                    }
                },
                {
                    val errMessage = appErrHandlerImpl.handle(it);
                    mDataNewsLiveData.postValue(ApiResult.Failure(errMessage ?: "", "", isCanLoadMore = false));
                })
    }

    /**
     * Fetches the first 3 support results with no paging, so success posts with load-more and
     * refresh both off.
     */
    internal fun startSearchSuport(uniqueId: String, keyword: String) {
        val trackId = mTrackSupportLiveData.value;
        SearchTrackManager.startNetworkRequest(trackId ?: "", mKeyword, 0, ItemType.SUPPORT, true);
        val ct = System.currentTimeMillis();
        perform(supportRespository.startSearchSupport(keyword = keyword, start = 0, pageSize = 3, trackId = trackId, transId = uniqueId),
                { it ->
                    if (it.isSuccess) {
                        // With no aggregate the bo is dropped, yet tracking and the post still
                        // happen, carrying a null payload.
                        mGlobalSearchMore?.supportInfo = it.support!!.bo;
                        val costTime = System.currentTimeMillis() - ct;
                        SearchTrackManager.startNetworkResponse(trackId ?: "", 0,
                                supportRespository.getIdList(it.support?.items),
                                costTime, ItemType.SUPPORT, true, "",
                                supportRespository.getSourcesList(it.support?.items), mKeyword)
                        mDataSupportLiveData.postValue(ApiResult.Success(mGlobalSearchMore, result = "", isCanLoadMore = false,isCanRefresh =  false));

                    } else {
                        mDataSupportLiveData.postValue(ApiResult.Failure(it.support?.errorMsg ?: "", "", isCanLoadMore = false));
                    }
                }, {
            val errMessage = appErrHandlerImpl.handle(it);
            mDataSupportLiveData.postValue(ApiResult.Failure(errMessage ?: "", "", isCanLoadMore = false));
        })
    }

    /**
     * Asks for 3 documents with scoreMin 0; failures carry the track id captured when the request
     * started.
     */
    internal fun startSearchDocument(uniqueId: String, keyword: String) {
        val trackId = mTrackDocumentLiveData.value;
        val ct = System.currentTimeMillis();
        SearchTrackManager.startNetworkRequest(trackId ?: "", mKeyword, 0, ItemType.DOCUMENT, true);
        perform(documentRepository.startSearchDocument(keyword = keyword, scoreMin = 0, size = 3, eventTrackingId = trackId,uniqueId = uniqueId),
                { it ->
                    if (it.isSuccess) {
                        val costTime = System.currentTimeMillis() - ct;
                        SearchTrackManager.startNetworkResponse(trackId ?: "", 0,
                                documentRepository.getTrackList(it.document?.items),
                                costTime, ItemType.DOCUMENT, true, "",
                                documentRepository.getSourceList(it.document?.items), mKeyword)
                        // A successful document search fills documentInfo and posts the
                        // aggregate to the document observers.
                        if (mGlobalSearchMore != null) {
                            mGlobalSearchMore!!.documentInfo = it.document!!.bo;
                        }
                        // result reads the document track id when the response arrives, which may
                        // differ from trackId if the keyword changed in between.
                        mDataDocumentLiveData.postValue(ApiResult.Success(mGlobalSearchMore, result = mTrackDocumentLiveData.value
                                ?: "",isCanLoadMore =  false,isCanRefresh =  false));

                    } else {
                        mDataDocumentLiveData.postValue(ApiResult.Failure(it.document?.errorMsg ?: "", trackId ?: "",isCanLoadMore = false));
                    }
                },
                {
                    SearchLog.e(TAG,"搜一搜文档  keyword="+mKeyword +",start=0 出错了",it);
                    val errMessage = appErrHandlerImpl.handle(it);
                    mDataDocumentLiveData.postValue(ApiResult.Failure(errMessage ?: "",trackId ?: "",isCanLoadMore = false));
                })
    }

    /**
     * Same flow as the document search, for web content: 3 results, scoreMin 0, and the bo goes
     * into contentInfo.
     */
    internal fun startSearchContent(uniqueId: String, keyword: String) {
        val trackId = mTrackContentLiveData.value;
        val ct = System.currentTimeMillis();
        SearchTrackManager.startNetworkRequest(trackId ?: "", mKeyword, 0, ItemType.WEBPAGE, true);
        perform(contentRespository.startSearchContent(keyword = keyword, scoreMin = 0, size = 3, eventTrackingId = trackId,uniqueId = uniqueId),
                { it ->
                    if (it.isSuccess) {
                        mGlobalSearchMore?.contentInfo = it.webPage!!.bo;
                        val costTime = System.currentTimeMillis() - ct;
                        SearchTrackManager.startNetworkResponse(trackId ?: "", 0,
                                contentRespository.getTrackList(it.webPage?.items),
                                costTime, ItemType.WEBPAGE, true, "",
                                contentRespository.getSourceList(it.webPage?.items), mKeyword)
                        // result reads the content track id at response time, not the trackId
                        // captured at request time.
                        mDataContentLiveData.postValue(ApiResult.Success(mGlobalSearchMore, result = mTrackContentLiveData.value
                                ?: "",isCanLoadMore =  false,isCanRefresh =  false));

                    } else {
                        mDataContentLiveData.postValue(ApiResult.Failure(it.webPage?.errorMsg ?: "", trackId ?: "",isCanLoadMore = false));
                    }
                },
                {
                    SearchLog.e(TAG,"搜一搜页面  keyword="+mKeyword +",start=0 出错了",it);
                    val errMessage = appErrHandlerImpl.handle(it);
                    mDataContentLiveData.postValue(ApiResult.Failure(errMessage ?: "", trackId ?: "",isCanLoadMore = false));
                })
    }


    /**
     * Each load-more gets a new id from StringUtils.getUniqueStrId rather than sharing the id of
     * the first four searches; the caller supplies the offset.
     */
    fun startLoadMore(start: Int) {
        startSearchNews(StringUtils.getUniqueStrId(), mKeyword, start);
    }
    /**
     * The callback runs after the new value is stored, so the searches see the new keyword through
     * mKeyword. Setting the same value does nothing. An empty value clears requests, counters and
     * track ids but starts nothing, and it keeps the old aggregate and mStart.
     */
    var mKeyword: String by Delegates.observable("") { _, oldValue, newValue ->
        if (oldValue != newValue) {
            mLastKeyLiveData.postValue(newValue);
            println("${this.javaClass.simpleName}----keyword changed $newValue")
            // Runs before new track ids are set, so responses handled later read the new ids.
            clearRequest();
            mTotalCount = 0;
            mTotalRow = 0;
            mTrackContentLiveData.value = UUID.randomUUID().toString();
            mTrackDocumentLiveData.value = UUID.randomUUID().toString();
            mTrackSupportLiveData.value = UUID.randomUUID().toString();
            mTrackNewsLiveData.value = UUID.randomUUID().toString();
            if (newValue.length > 0) {
                mStart = 0;
                mGlobalSearchMore = GlobalSearchMore();
                // The four searches below all pass this one id as their transId or uniqueId.
                val uniqueId = StringUtils.getUniqueStrId();
                startSearchDocument(uniqueId, newValue);
                startSearchContent(uniqueId, newValue);
                startSearchNews(uniqueId, newValue, mStart);
                startSearchSuport(uniqueId, newValue);
            }
        }
    }

}
