/*
 * Runs a search limited to one space for a keyword, sending three requests at once for contacts,
 * content pages and documents, and publishing each result on its own LiveData stream. Setting
 * mKeywords starts the whole cycle: it cancels the previous round, resets the counters, makes a
 * new tracking key per type and a fresh GlobalSearchSpace, then calls startSearch. Each response
 * fills its field of that one shared GlobalSearchSpace, so every Success carries whatever the
 * other types have filled so far. The empty counter and the delayed result counter let the screen
 * tell "nothing found" from "something found". Every request and every non-empty response is also
 * reported to SearchTrackManager with its type's tracking key.
 */
package cn.com.talletia.app.ztesearch.viewmodel

import android.os.Handler
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.ztesearch.ApiResult
import cn.com.talletia.app.ztesearch.base.BaseSearchViewModel
import cn.com.talletia.app.ztesearch.bean.GlobalSearchSpace
import cn.com.talletia.app.ztesearch.source.http.base.Filters
import cn.com.talletia.app.ztesearch.source.http.request.ElectionSetContactTopReq
import cn.com.talletia.app.ztesearch.source.repository.ContactSearchRespository
import cn.com.talletia.app.ztesearch.source.repository.ContentSearchRespository
import cn.com.talletia.app.ztesearch.source.repository.DocumentSearchRespository
import cn.com.talletia.app.ztesearch.source.repository.GlobalSearchSpaceRepository
import cn.com.talletia.app.ztesearch.source.repository.SetContactTopRepository
import cn.com.talletia.app.ztesearch.track.SearchTrackManager
import cn.com.talletia.app.ztesearch.track.bean.ItemType
import cn.com.talletia.app.ztesearch.utils.SearchLog
import cn.com.talletia.app.ztesearch.utils.StringUtils
import cn.com.talletia.app.ztesearch.utils.exception.AppErrHandlerImpl
import java.util.UUID
import kotlin.properties.Delegates

/**
 * The repository passed in goes to the base class, while the three per-type searches use the
 * repositories held here; callers set mSpaceId before mKeywords, because each request reads the
 * space id when it is sent.
 */
class GlobalSearchSpaceViewModel(repository: GlobalSearchSpaceRepository = GlobalSearchSpaceRepository()) :
    BaseSearchViewModel<GlobalSearchSpaceRepository>(repository) {
    //所有数据
    var mGlobalSpace: GlobalSearchSpace? = null
    //联系人仓库
    internal val mContactRespository = ContactSearchRespository()
    //文档仓库
    internal val mDocumentRespository = DocumentSearchRespository()
    //内容仓库
    internal val mContentRespository = ContentSearchRespository()

    /**
     * Turns an error thrown during a request into a message; a null message becomes an empty
     * string in the Failure results.
     */
    private val appErrHandlerImpl = AppErrHandlerImpl()

    //联系人
    var mContactListData: MutableLiveData<ApiResult> = MutableLiveData()

    //文档
    var mDocumentInfoListData: MutableLiveData<ApiResult> = MutableLiveData()
    //内容
    var mContentInfoListData: MutableLiveData<ApiResult> = MutableLiveData()

    //联系人 请求 唯一key
    var mTrackContactData: MutableLiveData<String> = MutableLiveData()
    //文档 请求 唯一key
    var mTrackDocumentData: MutableLiveData<String> = MutableLiveData()
    //内容 请求 唯一key
    var mTrackContentData: MutableLiveData<String> = MutableLiveData()

    //该关键字返回的搜索结果条目数 ( > 0 则有结果)
    var mResultCountLiveData:MutableLiveData<Int> = MutableLiveData()

    //发出去的 当前搜索关键字
    var mKeywordLiveData:MutableLiveData<String> = MutableLiveData()

    //发送请求 但返回数据为空的次数 (三个接口有可能都为空 )
    var mEmptyLiveData:MutableLiveData<Int> = MutableLiveData()

    //空间搜索 空间ID
    var mSpaceId: String?= ""

    /**
     * Runs on every assignment, so mKeywordLiveData is posted even when the keyword is unchanged,
     * but a new search only starts on a real change. Setting an empty keyword after a non-empty
     * one cancels everything and leaves mGlobalSpace null, so no results are published for it.
     */
    var mKeywords: String by Delegates.observable("") { _, oldValue, newValue ->
        mKeywordLiveData.postValue(newValue)
        if (oldValue != newValue) {
            //清空之前请求
            this.clearRequest()
            // Drops the pending delayed increments from the previous keyword, so a late one cannot
            // raise the count for the new keyword.
            mHandler.removeCallbacksAndMessages(null)
            //查询
            if (!TextUtils.isEmpty(newValue)) {
                mEmptyLiveData.postValue(0)
                mResultCountLiveData.postValue(0)
                // setValue rather than postValue, so the new keys are readable at once by the
                // perform methods that startSearch calls right after; this needs the main thread.
                mTrackContactData.setValue(UUID.randomUUID().toString())
                mTrackDocumentData.setValue(UUID.randomUUID().toString())
                mTrackContentData.setValue( UUID.randomUUID().toString())
                // Must follow clearRequest, which sets mGlobalSpace to null; responses write into
                // it with ?. and drop their data when it is null.
                mGlobalSpace = GlobalSearchSpace()
                startSearch()
            }
        }
    }

    //置顶联系人实体
    private val setContactTopRepository = SetContactTopRepository()

    /**
     * The no-argument Handler uses the looper of the thread that built the view model, so the
     * delayed count updates run there, which setValue needs to be the main thread.
     */
    internal val mHandler = Handler()

    /**
     * Nulling mGlobalSpace here is also what onCleared does.
     */
    override fun clearRequest() {
        super.clearRequest()
        this.mGlobalSpace = null
    }

    fun startSearch(){
        // One id is shared by all three requests of a round, while each type keeps its own
        // tracking key.
        var uniqueId = StringUtils.getUniqueStrId()
        performContact(uniqueId)
        performContent(uniqueId)
        performDocument(uniqueId)
    }


    /**
     * 联系人搜索
     */
    private  fun performContact(uniqueId: String) {
        //UI--开始网络请求 记录

        SearchTrackManager.startNetworkRequest(
            mTrackContactData.value?:"",
            mKeywords,
            0,
            ItemType.CONTACT,
            true,
            mSpaceId
        )
        // Measured from just before the request is sent; the elapsed time goes to
        // startNetworkResponse only on a non-empty success.
        val startTime = System.currentTimeMillis()
        // Asks for the first page (start 0) with 3 rows; the first lambda handles a response, the
        // second handles a thrown error.
        perform(
            mContactRespository.startSearchContact(
                mKeywords, 0,
                3, mTrackContactData.value, uniqueId,mSpaceId?:""),
            {
                println( "performContact--->"+it.isSuccess)
                if (it.isSuccess) {
                    // The !! means a successful response must carry a contact body.
                    it.contact!!.run {
                        if (!this.isEmpty()) {
                            mGlobalSpace?.contactInfo = it.contact?.bo

                            // The last flag says there are more rows than shown: totalRow 5 gives
                            // true, totalRow 3 gives false.
                            mContactListData.postValue(ApiResult.Success(mGlobalSpace, mTrackContactData.value?:"", false,this.totalRow>3))


                            //UI--网络请求结束 接口返回数据处理完立即调用
                            val time =  System.currentTimeMillis()-startTime
                            SearchTrackManager.startNetworkResponse(
                                mTrackContactData.value?:"",
                                0,
                                mContactRespository.getTrackItems(this.items),
                                time,
                                ItemType.CONTACT,
                                true,
                                mSpaceId,
                                mContactRespository.getSourceItems(this.items),
                                mKeywords
                            )
                            // Each non-empty search type adds one, so a count above 0 means at
                            // least one type found something. Failures and empty results never
                            // add. The new count is set 100 ms later through mHandler.
                                mHandler.postDelayed({
                                    mResultCountLiveData.value = (mResultCountLiveData.value?:0) + 1
                                }, 100 )
                        } else {
                            // Counts one more type with an empty result; with all three empty the
                            // value reaches 3. Failures do not count here.
                            mEmptyLiveData.postValue(mEmptyLiveData.value!! + 1)
                            //结果为空
                            mContactListData.postValue(ApiResult.Empty(mTrackContactData.value?:"",false))
                        }
                    }
                } else {
                    println("performContact errorMsg--->${it.contact?.errorMsg}")
                    // A failed response sends only the error text and the tracking key, and leaves
                    // both counters unchanged.
                    mContactListData.postValue(ApiResult.Failure(it.contact?.errorMsg?:"",mTrackContactData.value?:"",false))
                }

            }, {
                SearchLog.e(TAG, "空间搜联系人 spaceId="+mSpaceId+" keyword=$mKeywords,start=0 出错了", it)
                // The error is logged with the space id and keyword before the mapped message is
                // posted.
                var msg = appErrHandlerImpl.handle(it) ?: ""
                mContactListData.postValue(ApiResult.Failure(msg,mTrackContactData.value?:"",false))
            })
    }

    /**
     * 内容搜索
     */
    private fun performContent(uniqueId: String) {
        // Content is limited to the space through a filter, and mSpaceId is passed as it is, while
        // the contact and document requests get mSpaceId with null replaced by an empty string.
        val filters = listOf(
            Filters(
                "content",
                spaceId = mSpaceId
            )
        )
        val startTime = System.currentTimeMillis()
        SearchTrackManager.startNetworkRequest(
            mTrackContentData.value?:"",
            mKeywords,
            0,
            ItemType.CONTENT,
            true,
            mSpaceId)
            perform(
            mContentRespository.startSearchContentWithFilters(
                mKeywords, 0,  3,mTrackContentData.value, uniqueId, filters),
            {
                println( "performContent--->"+it.isSuccess)
                if (it.isSuccess) {
                    it.webPage!!.run {
                        if (!this.isEmpty()) {
                            mGlobalSpace?.contentInfo = it.webPage?.bo
                            // Posted before tracking here; the document branch tracks first and
                            // posts after.
                            mContentInfoListData.postValue(ApiResult.Success(mGlobalSpace, mTrackContentData.value?:"", false,this.totalRow>3))
                            //UI--网络请求结束 接口返回数据处理完立即调用
                            val time =  System.currentTimeMillis()-startTime
                            SearchTrackManager.startNetworkResponse(
                                mTrackContentData.value?:"",
                                0,
                                mContentRespository.getTrackList(this.items),
                                time,ItemType.CONTENT,
                                true, mSpaceId,
                                mContentRespository.getSourceList(this.items),mKeywords
                            )
                            // Same 100 ms delayed increment as the contact branch.
                            mHandler.postDelayed({
                                mResultCountLiveData.value = (mResultCountLiveData.value?:0) + 1
                            }, 100 )
                        } else {
                            mEmptyLiveData.postValue(mEmptyLiveData.value!! + 1)
                            //结果为空
                            mContentInfoListData.postValue(ApiResult.Empty(mTrackContentData.value?:"",false))
                        }
                    }
                } else {
                    println("performContent--->${it.webPage?.errorMsg}")
                    mContentInfoListData.postValue(ApiResult.Failure(it.webPage?.errorMsg?:"",mTrackContentData.value?:"",false))
                }

            }, {
                SearchLog.e(TAG, "空间搜页面 spaceId="+mSpaceId+" " +" keyword=$mKeywords,start=0 出错了", it)
                var msg = appErrHandlerImpl.handle(it) ?: ""
                mContentInfoListData.postValue(ApiResult.Failure(msg,mTrackContentData.value?:"",false))
            })
    }

    /**
     * 文档搜索
     */
    private fun performDocument(uniqueId: String) {

        val startTime = System.currentTimeMillis()
        SearchTrackManager.startNetworkRequest(
            mTrackDocumentData.value?:"",
            mKeywords,
            0,ItemType.DOCUMENT,
            true,
            mSpaceId
        )
        perform(
            mDocumentRespository.startSearchDocument(mKeywords, 0,
                3,mTrackDocumentData.value, uniqueId,mSpaceId?:""),
            {
                println( "performDocument--->"+it.isSuccess)
                if (it.isSuccess) {
                    it.document!!.run {
                        if (!this.isEmpty()) {
                            // Shared object: a document result posted after a contact success also
                            // carries contactInfo.
                            mGlobalSpace?.documentInfo = it.document?.bo
                            //UI--网络请求结束 接口返回数据处理完立即调用
                            val time =  System.currentTimeMillis()-startTime
                            SearchTrackManager.startNetworkResponse(
                                mTrackDocumentData.value?:"",
                                0,
                                mDocumentRespository.getTrackList(this.items),
                                time, ItemType.DOCUMENT,
                                true,
                                mSpaceId,
                                mDocumentRespository.getSourceList(this.items),mKeywords
                            )
                            // hasMore follows the same totalRow > 3 rule as the other two types.
                            mDocumentInfoListData.postValue(ApiResult.Success(mGlobalSpace,mTrackDocumentData.value?:"",false,this.totalRow>3))
                                mHandler.postDelayed({
                                    mResultCountLiveData.value = (mResultCountLiveData.value?:0) + 1
                                }, 100 )
                        } else {
                            mEmptyLiveData.postValue(mEmptyLiveData.value!! + 1)
                            //结果为空
                            mDocumentInfoListData.postValue(ApiResult.Empty(mTrackDocumentData.value?:"",false))
                        }
                    }
                } else {
                    println("performDocument--->${it.document?.errorMsg}")
                    mDocumentInfoListData.postValue(ApiResult.Failure(it.document?.errorMsg?:"",mTrackDocumentData.value?:"",false))
                }

            }, {
                SearchLog.e(TAG, "空间搜文档 spaceId="+mSpaceId+" " +" keyword=$mKeywords,start=0 出错了", it)
                var msg = appErrHandlerImpl.handle(it) ?: ""
                mDocumentInfoListData.postValue(ApiResult.Failure(msg,mTrackDocumentData.value?:"",false))
            })
    }

    /**
     * 置顶联系人
     */
    fun setContactTop(employeeShortId: String) {
        val server = AccountApiUtils.getServer()
        // The request holds the signed-in user's id from the account server and a one-element list
        // with the given employee id.
        val req = ElectionSetContactTopReq(server.getCurrentUserId(), listOf(employeeShortId))
        // Nothing is returned or posted, so the caller gets no result from this call.
        setContactTopRepository.setContactTop(req)

    }

    override fun onCleared() {
        super.onCleared()
        mGlobalSpace = null
        // Removes pending count increments so none run after the view model is cleared.
        mHandler.removeCallbacksAndMessages(null)
    }

}
