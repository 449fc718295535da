/*
 * Runs one global search by firing concurrent per-category requests (entities, contacts, IM
 * conversations, apps, spaces, content, documents, news, knowledge base) and routing their
 * outcomes into LiveData the caller supplies. startSearchAll resets the per-search state, picks a
 * request order from mFrom, issues every request and records a tracking event. Each request runs
 * on the io scheduler, is observed on the main thread and goes to a per-category consumer that
 * receives this repository; most failures become ApiResult.Failure values through setFailure. The
 * contact request also schedules this object, as a Runnable on a main-thread Handler, to run a
 * local contact lookup five seconds later, reported through mLiveLocalData; onDestroy cancels it.
 */
package cn.com.talletia.app.ztesearch.source.repository

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import cn.com.talletia.app.ztesearch.ApiResult
import cn.com.talletia.app.ztesearch.bean.GlobalSearchAll
import cn.com.talletia.app.ztesearch.track.SearchTrackManager
import cn.com.talletia.app.ztesearch.utils.LiveDataUtils
import cn.com.talletia.app.ztesearch.utils.SearchLog
import cn.com.talletia.app.ztesearch.utils.exception.AppErrHandlerImpl
import cn.com.talletia.router.message.IMessageInterface

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 全局搜索
 */
class GloabalSearchAllRepository: BaseSearchRepository(), Runnable {
    /**
     * Turns a request Throwable into the message carried by the ApiResult.Failure that setFailure
     * posts.
     */
    private val mAppErrHandlerImpl = AppErrHandlerImpl()
    private var mIsFromLocal = false
    /**
     * Per-category repositories; each perform method calls exactly one of them with the shared
     * page start and count, and the contact one also serves the delayed local lookup in run().
     */
    internal val mContactRepository = ContactSearchRespository()
    val mSpaceSearchRespository = SpaceSearchRespository()
    internal val mDocumentSearchRespository = DocumentSearchRespository()
    internal val mContentSearchRespository = ContentSearchRespository()
    internal val mServiceSearchRepository = ServiceSearchRepository()
    internal val mEntitySearchResiptory = EntitySearchResiptory()
    internal val mNewsSearchResiptory = NewsSearchResiptory()
    internal val mSupportSearchResiptory = SupportSearchResiptory()
    /**
     * Replaced on each startSearchAll; the same reference is also passed directly to every
     * category consumer of that search.
     */
    internal var mGlobalSearchAll: GlobalSearchAll? = null
    /**
     * Keyword of the latest search; run() reads it only when the delayed local lookup fires, so a
     * newer search changes what that lookup queries.
     */
    private var mKeyword: String? = null
    /**
     * Result channel of the latest search; each request also captures its own liveData parameter,
     * so a late result from an earlier search still posts to the LiveData it was started with.
     */
    internal var mLiveData: MutableLiveData<ApiResult>? = null

    /**
     * 搜索入口：1、2 联系人，3 应用，4 空间
     */
    private var mFrom = 2

    /**
     * 搜索开始时间
     */
    internal var mStartTime : Long = 0L

    /**
     * Shared paging values: every category request passes start 0 and count 3, e.g. performSpace
     * calls startSearchSpace(keyword, 0, 3, trackId, transId), while run() passes its own fixed 4
     * to the local lookup.
     */
    private val DEFAULT_PAGE_COUNT = 3
    private var DEFAULT_PAGE_START = 0

    /**
     * Resolved on first access through the MessageServiceLookup delegate; onDestroy reads it to
     * clear the observer, which triggers that lookup if nothing used it earlier.
     */
    internal val messageService:IMessageInterface by lazy(MessageServiceLookup)

    /**
     * Local-lookup flag of the latest search: posted false at each start, and posted true by run()
     * when the keyword is empty or the local query fails.
     */
    internal var mLiveLocalData: MutableLiveData<Boolean>? = null
    /**
     * Bound to the main looper, so run() executes on the main thread; the only thing this class
     * posts to it is the delayed local lookup from performContact.
     */
    internal val mHandler = Handler(Looper.getMainLooper())

    /**
     * Takes effect at the next startSearchAll; a value outside 1 to 4 makes that call issue no
     * category requests at all.
     */
    fun setFrom(from: Int) {
        mFrom = from
    }

    /**
     * Starts a new search; call setFrom beforehand to choose the order. The group, chat and
     * public-account track ids are used only by performIM, and transId is forwarded unchanged to
     * every request.
     */
    fun startSearchAll(
        keyword: String,
        contactTrackId: String,
        serviceTrackId: String,
        documentTrackId: String,
        contentTrackId: String,
        newsTrackId: String,
        entityTrackId: String,
        spaceTrackId: String,
        supportTrackId: String,
        groupTrackId: String,
        chatTrackId: String,
        pubaccTrackId: String,
        transId: String,
        globalSearchAll: GlobalSearchAll?,
        liveData: MutableLiveData<ApiResult>,
        liveLocalData: MutableLiveData<Boolean>
    ) {
        liveLocalData.postValue(false)
        // Clearing the handler before any new request drops a local lookup still pending from the
        // previous search, so the only one left pending is the one performContact schedules for
        // this search.
        mHandler.removeCallbacksAndMessages(null)
        mGlobalSearchAll = null
        mLiveData = null
        mGlobalSearchAll = globalSearchAll
        mLiveLocalData = liveLocalData
        // The failure counter restarts at 0 for each search and is only incremented and logged by
        // setFailure.
        errorCount = 0
        mKeyword = keyword
        mLiveData = liveData
        // Millisecond start timestamp of this search; it is internal and not read anywhere in this
        // class.
        mStartTime = System.currentTimeMillis()
        // Every branch issues the same nine requests and differs only in the order they are
        // subscribed; since each runs on the io scheduler, their completion order is not fixed by
        // it. The tracking call after this when runs even if no branch matched, and it does not
        // receive the group, chat or public-account track ids.
        when (mFrom){
            1,2 -> startFromContact(
                keyword, contactTrackId, serviceTrackId, documentTrackId,
                contentTrackId, newsTrackId, entityTrackId, spaceTrackId, supportTrackId, groupTrackId,
                chatTrackId, pubaccTrackId, transId, globalSearchAll, liveData
            )
            3 -> startFromService(
                keyword, contactTrackId, serviceTrackId, documentTrackId,
                contentTrackId, newsTrackId, entityTrackId, spaceTrackId, supportTrackId, groupTrackId,
                chatTrackId, pubaccTrackId, transId, globalSearchAll, liveData
            )
            4 -> startFromSpace(
                keyword, contactTrackId, serviceTrackId, documentTrackId,
                contentTrackId, newsTrackId, entityTrackId, spaceTrackId, supportTrackId, groupTrackId,
                chatTrackId, pubaccTrackId, transId, globalSearchAll, liveData
            )
        }
        /*
         打点使用
         */
        SearchTrackManager.startNetworkRequstFromGlobal(
            keyword,
            contactTrackId,
            documentTrackId,
            contentTrackId,
            newsTrackId,
            supportTrackId,
            entityTrackId,
            serviceTrackId,
            spaceTrackId
        )
    }

    /**
     * 从联系人进入
     */
    private fun startFromContact(
        keyword: String, contactTrackId: String, serviceTrackId: String, documentTrackId: String,
        contentTrackId: String, newsTrackId: String, entityTrackId: String, spaceTrackId: String, supportTrackId: String,
        groupTrackId: String, chatTrackId: String, pubaccTrackId: String, transId: String, globalSearchAll: GlobalSearchAll?,
        liveData: MutableLiveData<ApiResult>
    ) {
        //查询实体
        perfromEntity(keyword, entityTrackId, transId, globalSearchAll, liveData)
        //查询联系人
        performContact(keyword, contactTrackId, transId, globalSearchAll, liveData)
        //查询IM
        performIM(keyword,transId,groupTrackId,chatTrackId,pubaccTrackId,globalSearchAll,liveData)
        //查询应用
        perfromService(keyword, serviceTrackId, transId, globalSearchAll, liveData)
        //查询空间
        performSpace(keyword, spaceTrackId, transId, globalSearchAll, liveData)
        //查分类找资料
        performContent(keyword, contentTrackId, transId, globalSearchAll, liveData)
        //查询文档
        performDocument(keyword, documentTrackId, transId, globalSearchAll, liveData)
        //查询易秀
        performNews(keyword, newsTrackId, transId, globalSearchAll, liveData)
        //查询著办-知识库
        performSupport(keyword, supportTrackId, transId, globalSearchAll, liveData)
    }

    /**
     * 从应用进入
     */
    private fun startFromService(
        keyword: String, contactTrackId: String, serviceTrackId: String, documentTrackId: String,
        contentTrackId: String, newsTrackId: String, entityTrackId: String, spaceTrackId: String, supportTrackId: String,
        groupTrackId: String, chatTrackId: String, pubaccTrackId: String, transId: String, globalSearchAll: GlobalSearchAll?,
        liveData: MutableLiveData<ApiResult>
    ) {
        //查询实体
        perfromEntity(keyword, entityTrackId, transId, globalSearchAll, liveData)
        //查询应用
        perfromService(keyword, serviceTrackId, transId, globalSearchAll, liveData)
        //查询联系人
        performContact(keyword, contactTrackId, transId, globalSearchAll, liveData)
        //查询IM
        performIM(keyword,transId,groupTrackId,chatTrackId,pubaccTrackId,globalSearchAll,liveData)
        //查询空间
        performSpace(keyword, spaceTrackId, transId, globalSearchAll, liveData)
        //查分类找资料
        performContent(keyword, contentTrackId, transId, globalSearchAll, liveData)
        //查询文档
        performDocument(keyword, documentTrackId, transId, globalSearchAll, liveData)
        //查询易秀
        performNews(keyword, newsTrackId, transId, globalSearchAll, liveData)
        //查询著办-知识库
        performSupport(keyword, supportTrackId, transId, globalSearchAll, liveData)
    }

    /**
     * 空间搜索入口
     */
    private fun startFromSpace(
        keyword: String, contactTrackId: String, serviceTrackId: String, documentTrackId: String,
        contentTrackId: String, newsTrackId: String, entityTrackId: String, spaceTrackId: String, supportTrackId: String,
        groupTrackId: String, chatTrackId: String, pubaccTrackId: String, transId: String, globalSearchAll: GlobalSearchAll?,
        liveData: MutableLiveData<ApiResult>
    ) {
        //查询实体
        perfromEntity(keyword, entityTrackId, transId, globalSearchAll, liveData)
        //查询空间
        performSpace(keyword, spaceTrackId, transId, globalSearchAll, liveData)
        //查分类找资料
        performContent(keyword, contentTrackId, transId, globalSearchAll, liveData)
        //查询文档
        performDocument(keyword, documentTrackId, transId, globalSearchAll, liveData)
        //查询易秀
        performNews(keyword, newsTrackId, transId, globalSearchAll, liveData)
        //查询著办-知识库
        performSupport(keyword, supportTrackId, transId, globalSearchAll, liveData)
        //查询联系人
        performContact(keyword, contactTrackId, transId, globalSearchAll, liveData)
        //查询IM
        performIM(keyword,transId,groupTrackId,chatTrackId,pubaccTrackId,globalSearchAll,liveData)
        //查询应用
        perfromService(keyword, serviceTrackId, transId, globalSearchAll, liveData)
    }

    /**
     * Re-arms the five-second local lookup before the network request: removeCallbacks(this) first
     * keeps this path from queuing a second copy, and because the timer starts before the request,
     * it fires whether or not the network reply has arrived unless something removes it.
     */
    private fun performContact(
        keyword: String,
        trackId: String,
        transId: String,
        globalSearchAll: GlobalSearchAll?,
        liveData: MutableLiveData<ApiResult>
    ){
        // 5 秒后执行本地联系人搜索
        mHandler.removeCallbacks(this)
        mHandler.postDelayed(this, 5000)
        SearchLog.d("Empty", " 搜索联系人$keyword  performContact--->$trackId")
        addDisposable(mContactRepository.startSearchContact(
            keyword,
            DEFAULT_PAGE_START,
            DEFAULT_PAGE_COUNT,
            trackId,
            transId
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // A fresh consumer is built for each result and given this repository together
                // with this request's keyword, ids, aggregate object and live data.
                PerformContactConsumer(this,transId,globalSearchAll,keyword,trackId,liveData).accept(it)
            }) {
                // The failure carries this request's track id, which is what distinguishes the
                // contact failure from the other categories posting to the same liveData.
                setFailure(it, liveData, trackId)
            })
    }

    /**
     * 处理会话数据
     */
    private fun performIM(
        keyword: String,
        transId: String,
        grouptrackId: String,
        chattrackId: String,
        pubacctrackId: String,
        globalSearchAll: GlobalSearchAll?,
        liveData: MutableLiveData<ApiResult>
    ){
        // The IM query is wrapped in Single.create around PerformImSubscriber rather than a
        // repository call, takes no paging values, and sends its errors to PerformImErrorConsumer
        // instead of setFailure, so they neither post a Failure here nor count in errorCount.
        addDisposable(
            Single.create(
                PerformImSubscriber(this,liveData,globalSearchAll,chattrackId,transId,keyword,pubacctrackId,grouptrackId)
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PerformImSuccessConsumer, PerformImErrorConsumer)
        )
    }

    private fun perfromEntity(
        keyword: String,
        entityTrackId: String,
        transId: String,
        globalSearchAll: GlobalSearchAll?,
        liveData: MutableLiveData<ApiResult>
    ){
        SearchLog.d(TAG, "请求实体  keyword=$keyword   perfromEntity--->$entityTrackId")
        // Follows the same subscribe pattern as the other categories; failures of every category
        // except contacts and IM are logged before setFailure.
        addDisposable(mEntitySearchResiptory.startSearchEntity(keyword, DEFAULT_PAGE_START, DEFAULT_PAGE_COUNT,entityTrackId, transId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                PerformEntityConsumer(this,transId,keyword,entityTrackId,globalSearchAll,liveData).accept(it)
            }) {
                SearchLog.d(TAG, "请求实体  ${keyword}  失败  msg=${it.localizedMessage}   perfromEntity--->$entityTrackId")
                setFailure(it,liveData,entityTrackId)
            })
    }

    /**
     * 请求应用
     */
    private fun perfromService(
        keyword: String,
        trackId: String,
        transId: String,
        globalSearchAll: GlobalSearchAll?,
        liveData: MutableLiveData<ApiResult>
    ){
        SearchLog.d(TAG, "请求应用  keyword=$keyword   perfromService--->$trackId")
        addDisposable(mServiceSearchRepository.startSearchService(keyword,DEFAULT_PAGE_START, DEFAULT_PAGE_COUNT,trackId, transId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                PerformServiceConsumer(this,transId,keyword,trackId,globalSearchAll,liveData).accept(it)
            }){
                SearchLog.d(TAG, "请求应用  keyword=$keyword  failure msg=${it.localizedMessage}  perfromService--->$trackId")
                setFailure(it, liveData, trackId)
            })
    }

    private fun performNews(
        keyword: String,
        trackId: String,
        transId: String,
        globalSearchAll: GlobalSearchAll?,
        liveData: MutableLiveData<ApiResult>
    ){
        SearchLog.d(TAG, "请求易秀  keyword=$keyword   performNews--->$trackId")
        // News results come from startSearchEshare and are interpreted entirely by
        // PerformNewsConsumer.
        addDisposable(mNewsSearchResiptory.startSearchEshare(keyword,DEFAULT_PAGE_START, DEFAULT_PAGE_COUNT,trackId, transId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                PerformNewsConsumer(this,transId,keyword,trackId,globalSearchAll,liveData).accept(it)
            }){
                SearchLog.d(TAG, "请求易秀  keyword=$keyword  faulire code=${it.localizedMessage}  performNews--->$trackId")
                setFailure(it, liveData, trackId)
            })
    }

    private fun performContent(
        keyword: String,
        trackId: String,
        transId: String,
        globalSearchAll: GlobalSearchAll?,
        liveData: MutableLiveData<ApiResult>
    ){
        SearchLog.d(TAG, "请求页面  keyword=$keyword   performContent--->$trackId")
        // Content, document, support and space requests below all take the same shape: repository
        // call with the shared paging values, io subscription, main-thread delivery, then their
        // own consumer or setFailure.
        addDisposable(mContentSearchRespository.startSearchContent(
            keyword,
            DEFAULT_PAGE_START,
            DEFAULT_PAGE_COUNT,
            trackId,
            transId
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                PerformContentConsumer(this,transId,keyword,trackId,globalSearchAll,liveData).accept(it)
            }) {
                SearchLog.d(TAG, "请求页面失败  keyword=$keyword msg=${it.localizedMessage}  performContent--->$trackId")
                setFailure(it, liveData, trackId)
            })
    }

    private fun performDocument(
        keyword: String,
        trackId: String,
        transId: String,
        globalSearchAll: GlobalSearchAll?,
        liveData: MutableLiveData<ApiResult>
    ){
        SearchLog.d(TAG, "请求文档  keyword=$keyword   performDocument--->$trackId")
        addDisposable(mDocumentSearchRespository.startSearchDocument(
            keyword,
            DEFAULT_PAGE_START,
            DEFAULT_PAGE_COUNT,
            trackId, transId
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                PerformDocumentConsumer(this,transId,keyword,trackId,globalSearchAll,liveData).accept(it)
            }) {
                SearchLog.d(TAG, "请求文档失败  msg=${it.localizedMessage}  keyword=$keyword   performDocument--->$trackId")
                setFailure(it, liveData, trackId)
            })
    }

    private fun performSupport(
        keyword: String,
        trackId: String,
        transId: String,
        globalSearchAll: GlobalSearchAll?,
        liveData: MutableLiveData<ApiResult>
    ){
        SearchLog.d(TAG, "请求知识库  keyword=$keyword   performSupport--->$trackId")
        addDisposable(mSupportSearchResiptory.startSearchSupport(
            keyword,
            DEFAULT_PAGE_START,
            DEFAULT_PAGE_COUNT,
            trackId,
            transId
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                PerformSupportConsumer(this,transId,keyword,trackId,globalSearchAll,liveData).accept(it)
            }) {
                SearchLog.d(TAG, "请求知识库失败  keyword=$keyword  msg=${it.localizedMessage}  performSupport--->$trackId")
                setFailure(it, liveData, trackId)
            })
    }

    private fun performSpace(
        keyword: String,
        trackId: String,
        transId: String,
        globalSearchAll: GlobalSearchAll?,
        liveData: MutableLiveData<ApiResult>
    ){
        SearchLog.d(TAG, "请求空间  keyword=$keyword   performSpace--->$trackId")
        addDisposable(mSpaceSearchRespository.startSearchSpace(
            keyword,
            DEFAULT_PAGE_START,
            DEFAULT_PAGE_COUNT,
            trackId,
            transId
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                PerformSpaceConsumer(this,transId,keyword,trackId,globalSearchAll,liveData).accept(it)
            }) {
                SearchLog.d(TAG, "请求空间失败  keyword=$keyword   msg=${it.localizedMessage} performSpace--->$trackId")
                setFailure(it, liveData, trackId)
            })
    }

    /**
     * Suppresses lint's unused-result warning on the subscribe call, whose Disposable is handed to
     * addDisposable anyway.
     */
    @SuppressLint("CheckResult")
    override fun run() {
        // Delayed local contact lookup, started only by the handler post in performContact.
        SearchLog.d("Empty", "执行本地搜联系人--->$mKeyword")
        // TextUtils.isEmpty is true for both null and an empty keyword, so either case skips the
        // query and reports the local lookup as done with true.
        if (TextUtils.isEmpty(mKeyword)){
            mHandler.removeCallbacks(this)
            mLiveLocalData?.postValue(true)
        }else{
            // The elvis fallback only satisfies the type checker, since mKeyword is a mutable
            // property and cannot be smart-cast; the isEmpty check above already ruled out null.
            addDisposable(
                mContactRepository.getFromLocal(mKeyword ?: "", 4)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // On success the result goes wholly to ContactResponseConsumer with this
                        // repository; this method neither posts to mLiveLocalData nor removes
                        // callbacks on that path.
                        ContactResponseConsumer(this).accept(it)
                    }, {
                        // On failure the flag is posted true just as for an empty keyword, and any
                        // copy of this Runnable still queued is removed.
                        SearchLog.d("Empty", "本地返回联系人数据----->$it")
                        mLiveLocalData?.postValue(true)
                        mHandler.removeCallbacks(this)
                    })
            )
        }
    }

    /**
     * Starts at 1 but startSearchAll sets it to 0 before any request; two failed categories in one
     * search log errorCount=0 then errorCount=1, since the log line comes before the increment.
     */
    private var errorCount = 1
    private fun setFailure(
        throwable: Throwable,
        liveData: MutableLiveData<ApiResult>,
        trackId: String
    ) {
        // A null message is replaced by an empty string in the Failure, and the third Failure
        // argument is always false from this method.
        val str = mAppErrHandlerImpl.handle(throwable)
        SearchLog.e("Empty", "setFailure errorCount=$errorCount", throwable)
        errorCount++
        LiveDataUtils.postSetValue(
            liveData,
            ApiResult.Failure(str ?: "", trackId, false)
        )
    }

    /**
     * Runs the base teardown first, then cancels the pending local lookup so run() cannot fire
     * after destruction, and unregisters the message search observer by passing null.
     */
    override fun onDestroy() {
        super.onDestroy()
        SearchLog.d("Empty", "onDestroy")
        mHandler.removeCallbacksAndMessages(null)
        messageService.setMessageSearchObserver(null)
    }
}
