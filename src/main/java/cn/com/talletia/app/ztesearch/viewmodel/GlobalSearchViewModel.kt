/*
 * Fans one keyword out to several searches at once and posts each outcome to its own LiveData as
 * an ApiResult. The repositories search contacts, news (EShare) and entities remotely, and a
 * routed message service searches chats, groups and public accounts. Assigning mKeywords drives
 * the whole flow: it tears down pending work, then, for a new non-blank keyword, creates a fresh
 * GlobalSearch aggregate and new tracking ids and calls startSearch. Every callback writes its
 * section into that shared aggregate. The contact search also schedules this object as a Runnable
 * on a main-thread handler, so that it reads contacts from local storage after two seconds unless
 * an answer arrives first.
 */
package cn.com.talletia.app.ztesearch.viewmodel

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.ztesearch.ApiResult
import cn.com.talletia.app.ztesearch.base.BaseSearchViewModel
import cn.com.talletia.app.ztesearch.bean.GlobalSearch
import cn.com.talletia.app.ztesearch.db.insertOrUpdate
import cn.com.talletia.app.ztesearch.source.http.request.ElectionSetContactTopReq
import cn.com.talletia.app.ztesearch.source.local.SimpleMessageObserver
import cn.com.talletia.app.ztesearch.source.repository.ContactSearchRespository
import cn.com.talletia.app.ztesearch.source.repository.EntitySearchResiptory
import cn.com.talletia.app.ztesearch.source.repository.GlobalSearchRemoteRepository
import cn.com.talletia.app.ztesearch.source.repository.NewsSearchResiptory
import cn.com.talletia.app.ztesearch.source.repository.SetContactTopRepository
import cn.com.talletia.app.ztesearch.track.SearchTrackManager
import cn.com.talletia.app.ztesearch.track.bean.ItemType
import cn.com.talletia.app.ztesearch.utils.SearchLog
import cn.com.talletia.app.ztesearch.utils.StringUtils
import cn.com.talletia.app.ztesearch.utils.createFromAllGroupInfos
import cn.com.talletia.app.ztesearch.utils.createFromAllPubaccs
import cn.com.talletia.app.ztesearch.utils.createFromConvergedAllMsgs
import cn.com.talletia.app.ztesearch.utils.exception.AppErrHandlerImpl
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.message.IMessageInterface
import cn.com.talletia.router.message.bean.ConvergedMsg
import cn.com.talletia.router.message.bean.DetailGroup
import cn.com.talletia.router.message.bean.DetailPubAccount
import com.alibaba.android.arouter.launcher.ARouter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.UUID
import kotlin.properties.Delegates

class GlobalSearchViewModel : BaseSearchViewModel<GlobalSearchRemoteRepository>(GlobalSearchRemoteRepository()),Runnable {

    /**
     * Each result LiveData carries one section; on success the whole shared GlobalSearch aggregate
     * rides along, so a UI reading it may also see sections other searches already filled in.
     */
    var mContactListData = MutableLiveData<ApiResult>()
    var mNewsListData = MutableLiveData<ApiResult>()
    var mGroupInfoListData = MutableLiveData<ApiResult>()
    var mChatInfoListData = MutableLiveData<ApiResult>()
    var mEntityInfoListData = MutableLiveData<ApiResult>()
    var mPubaccListData = MutableLiveData<ApiResult>()
    /**
     * These hold random UUIDs regenerated per keyword and serve as tracking ids for
     * SearchTrackManager and in each posted ApiResult; the chat, group and public-account results
     * pass an empty id instead.
     */
    var mTrackContactData = MutableLiveData<String>()
    var mTrackNewsData = MutableLiveData<String>()
    var mEntityTrackData = MutableLiveData<String>()
    var mKeywordLiveData = MutableLiveData<String>()
    private val appErrHandlerImpl = AppErrHandlerImpl()
    private val setContactTopRepository = SetContactTopRepository()
    private val mContactRespository = ContactSearchRespository()
    private val mNewsSearchRepository = NewsSearchResiptory()
    private val mEntitySearchResiptory = EntitySearchResiptory()
    /**
     * The observer fires on every assignment, even of the same value, and the teardown always runs
     * first. Its setValue calls require the main thread, so mKeywords must be assigned there.
     */
    var mKeywords:String by Delegates.observable(""){_,oldValue , newValue ->
        mKeywordLiveData.postValue(newValue)
        clearRequest()
        mGlobalSearch = null
        mHandler.removeCallbacks(this)
        mMessageService.setMessageSearchObserver(null)
        // Example: "ab" then "ab" again clears pending work without restarting; "  " or "" only
        // clears; "ab" then "abc" starts a new search.
        if (oldValue!=newValue && !TextUtils.isEmpty(newValue) && !TextUtils.isEmpty(newValue.trim())){
            mTrackContactData.value = UUID.randomUUID().toString()
            mTrackNewsData.value = UUID.randomUUID().toString()
            mEntityTrackData.value = UUID.randomUUID().toString()
            // A new aggregate per keyword; callbacks use safe calls, so while it is null their
            // writes are dropped, though the Success they post still goes out carrying null.
            mGlobalSearch = GlobalSearch()
            startSearch()
        }
    }

    /**
     * A single id is generated per keyword and handed to all four searches; the message-service
     * callbacks compare against it to ignore answers to older keywords.
     */
    public fun startSearch(){
        val requestId = StringUtils.getUniqueStrId()
        System.out.println("startSearch RequestId $requestId")
        searchContact(requestId)
        searchChatFromMoa(requestId)
        searchEShare(requestId)
        searchEntity(requestId)
    }

    private fun searchEntity(uniqueId: String) {

            SearchTrackManager.startNetworkRequest(
                mEntityTrackData.value?:"",
                mKeywords,
                0,
                ItemType.ENTITY,
                true
            )


        // Asks for 3 items from offset 0; the hasMore flag is totalRow > 3, e.g. totalRow 5 gives
        // true, totalRow 3 gives false.
        perform(
            mEntitySearchResiptory.startSearchEntity(mKeywords, 0, 3, mEntityTrackData.value, uniqueId),
            {
                if (it.isSuccess()) {
                    mGlobalSearch?.entityInfo = it.entity2!!.bo
                    mEntityInfoListData.postValue(
                        ApiResult.Success(
                            mGlobalSearch,
                            mEntityTrackData.value?:"",
                            false,
                            it.entity2!!.totalRow > 3
                        )
                    )
                } else {
                    mEntityInfoListData.postValue(
                        ApiResult.Failure(
                            it.entity2?.errorMsg?:"",
                            mEntityTrackData.value?:"",
                            false
                        )
                    )
                }
            },
            {
                // On an error the log message is written and a Failure is posted with the error
                // handler's text, or an empty string if it returns null.
                SearchLog.e(
                    TAG,
                    "全局搜实体   keyword=$mKeywords,start=0 出错了",
                    it
                )

                mEntityInfoListData.postValue(
                    ApiResult.Failure(
                        appErrHandlerImpl.handle(it) ?: "",
                        mEntityTrackData.value?:"",
                        false
                    )
                )
            }
        )
    }

    private fun searchContact(requestId: String){
        // The start time is captured before the request so that the elapsed milliseconds sent to
        // SearchTrackManager cover the full round trip.
        val startSearchContactTime = System.currentTimeMillis()

        SearchTrackManager.startNetworkRequest(mTrackContactData.value?:"",mKeywords,0,ItemType.CONTACT,true)


        perform(
            mContactRespository.startSearchContact(mKeywords,0,3,mTrackContactData.value?:"",requestId),
            {
                // Any remote answer, successful or not, cancels the two-second local fallback; the
                // error callback below does not cancel it, so the fallback can still run after a
                // failed request.
                mHandler.removeCallbacks(this)
                if (it.isSuccess()) {
                    mGlobalSearch?.contactInfo = it.contact!!.bo
                    // Hands the returned items to the db-package insertOrUpdate extension before
                    // reporting.
                    it.contact?.items.insertOrUpdate()
                    val endSearchContactTime = System.currentTimeMillis() - startSearchContactTime
                    // The value passed is an elapsed duration in milliseconds (now minus start),
                    // despite the variable name.
                    SearchTrackManager.startNetworkResponse(mTrackContactData.value?:"",0,mContactRespository.getTrackItems(it.contact?.items),endSearchContactTime,ItemType.CONTACT,true,"",mContactRespository.getSourceItems(it.contact?.items),mKeywords)
                    mContactListData.postValue(
                            ApiResult.Success(
                                    mGlobalSearch,
                                    mTrackContactData.value?:"",
                                    false,
                                    it.contact!!.totalRow > 3
                            )
                    )
                }else{
                    mContactListData.postValue(
                            ApiResult.Failure(
                                    it.contact?.errorMsg?:"",
                                    mTrackContactData.value?:"",
                                    false
                            )
                    )
                }
            },
            {
                SearchLog.e(
                    TAG,
                    "全局搜联系人   keyword=$mKeywords,start=0 出错了",
                    it
                )

                mContactListData.postValue(
                    ApiResult.Failure(
                        appErrHandlerImpl.handle(it) ?: "",
                        mTrackContactData.value?:"",
                        false
                    )
                )
            }

        )
        // falls back to the local contact cache if the remote search is slow
        mHandler.postDelayed(this,2000)



    }

    /**
     * Resets requestCount before registering the observer, so setObserverNull counts only answers
     * for this request id.
     */
    private fun searchChatFromMoa(uniqueId: String) {
        //搜索会话
        requestCount = 0
        mMessageService?.setMessageSearchObserver(object : SimpleMessageObserver() {
            override fun onSearchConvergedMsg(reqId: String, result: List<ConvergedMsg>) {
                super.onSearchConvergedMsg(reqId, result)
                // Callbacks whose reqId differs belong to an earlier keyword and are ignored
                // without touching the count.
                if (reqId==uniqueId){
                    mGlobalSearch?.chatInfo = result.createFromConvergedAllMsgs()
                    // hasMore is result.size > 3 with a requested limit of 4, so a fourth hit only
                    // signals that more exist; e.g. 4 hits gives true, 3 gives false.
                    mChatInfoListData.postValue(ApiResult.Success(mGlobalSearch,"",false,result.size>3))
                    // Each matching answer counts toward the three needed before the observer is
                    // detached.
                    setObserverNull()
                }
            }

            override fun onSearchGroupChat(reqId: String, result: List<DetailGroup>) {
                super.onSearchGroupChat(reqId, result)
                if (reqId == uniqueId) {
                    mGlobalSearch?.groupInfo = result.createFromAllGroupInfos()
                    mGroupInfoListData.postValue(ApiResult.Success(mGlobalSearch,"",false,result.size>3))
                    setObserverNull()
                }
            }

            override fun onSearchPubAccount(reqId: String, result: List<DetailPubAccount>) {
                super.onSearchPubAccount(reqId, result)
                if (reqId == uniqueId) {
                    mGlobalSearch?.pubaccInfo = result.createFromAllPubaccs()
                    mPubaccListData.postValue(ApiResult.Success(mGlobalSearch,"",false,result.size>3))
                    setObserverNull()
                }
            }
        })
        // All three queries request up to 4 results, one more than the 3 the hasMore check
        // compares against.
        mMessageService?.searchConvergedMsg(
            uniqueId,
            mKeywords,
            4
        )
        mMessageService?.searchPubAccounts(
            uniqueId,
            mKeywords,
            4
        )
        mMessageService?.searchGroup(
            uniqueId,
            mKeywords,
            4
        )
    }

    private fun searchEShare(uniqueId: String) {
        SearchTrackManager.startNetworkRequest(mTrackNewsData.value?:"",mKeywords,0,ItemType.ESHARE,true)
        // The start time is taken after startNetworkRequest, so the reported duration excludes
        // that tracking call.
        val startSearchNewsTime=System.currentTimeMillis()
        perform(
            mNewsSearchRepository.startSearchEshare(mKeywords, 0, 3, mTrackNewsData.value, uniqueId),
            {

                if (it.isSuccess()){
                    // newsInfo takes the page's bo, or null when webPage is null.
                    mGlobalSearch?.newsInfo = it.webPage?.bo
                    val endSearchNewsTime = System.currentTimeMillis() - startSearchNewsTime
                    SearchTrackManager.startNetworkResponse(mTrackNewsData.value?:"",0,mNewsSearchRepository.getTrackList(it.webPage?.items),endSearchNewsTime,ItemType.ESHARE,true,"",mNewsSearchRepository.getSourcesList(it.webPage?.items),mKeywords)
                    mNewsListData.postValue(
                        ApiResult.Success(
                            mGlobalSearch,
                            mTrackNewsData.value?:"",
                            false,
                            it.webPage!!.totalRow > 3
                        )
                    )
                }else{
                    mNewsListData.postValue(
                        ApiResult.Failure(
                            it.webPage?.errorMsg?:"",
                            mTrackNewsData.value?:"",
                            false
                        )
                    )
                }

            },
            {
                // Logs the error, then posts a Failure for the news section with the handler's
                // text, or an empty string if it returns null.
                SearchLog.e(
                    TAG,
                    "全局搜联系人   keyword=$mKeywords,start=0 出错了",
                    it
                )
                mNewsListData.postValue(
                    ApiResult.Failure(
                        appErrHandlerImpl.handle(it) ?: "",
                        mTrackNewsData.value?:"",
                        false
                    )
                )
            }
        )
    }

    /**
     * Counts matching message-service answers of any type; a repeated answer of one type also
     * counts toward three.
     */
    private var requestCount = 0

    /**
     * The observer is detached only when the count reaches exactly 3; later answers increment past
     * 3 and do nothing more.
     */
    private fun setObserverNull(){
        requestCount++
        if (requestCount==3){
            mMessageService?.setMessageSearchObserver(null)
        }
    }

    /**
     * Builds a request for the current user with a single-element contact list and passes it to
     * the repository.
     */
    fun setContactTop(employeeShortId: String){
        val userId = AccountApiUtils.getServer().getCurrentUserId()

        val req = ElectionSetContactTopReq(
            userId,
            listOf(employeeShortId)
        )
            setContactTopRepository.setContactTop(req)
    }

    /**
     * Resolved on first use through the router path and logged with its class name and a call
     * trace; the cast throws if the route yields null or a type that does not implement
     * IMessageInterface.
     */
    private val mMessageService:IMessageInterface by lazy {
        val service = ARouter.getInstance().build("/cn_com_talletia_message/messageService").navigation()
        ZLogger.w(
            "Router",
            "[getRouterService]: /cn_com_talletia_message/messageService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(3)}"
        )
        service as IMessageInterface
    }

    /**
     * Bound to the main looper, so run always executes on the main thread, and removeCallbacks can
     * cancel it from any of the searches above.
     */
    internal val mHandler = Handler(Looper.getMainLooper())

    /**
     * Local fallback for contacts: queries up to 4 matches on the io scheduler and delivers them
     * on the main thread. Errors are ignored, leaving the remote result, if any, as the only
     * contact answer. If the remote answer arrives later, it overwrites contactInfo and posts
     * again.
     */
    @SuppressLint("CheckResult")
    override fun run() {
        perform(
            mContactRespository.getFromLocal(mKeywords,4)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()),
            {
                mHandler.removeCallbacks(this)
                // hasMore below uses the same rule as the remote path, e.g. a totalRow of 4 gives
                // true.
                mGlobalSearch?.contactInfo = it.contact!!.bo
                mContactListData.postValue(
                    ApiResult.Success(
                        mGlobalSearch,
                        mTrackContactData.value?:"",
                        false,
                        it.contact!!.totalRow > 3
                    )
                )
            },
            {

            }
        )
    }

    /**
     * Shared by every callback; it is non-null only between a valid keyword assignment and the
     * next assignment.
     */
    internal var mGlobalSearch: GlobalSearch? = null

    /**
     * Detaches the message observer so the service holds no callback into a cleared view model.
     */
    override fun onCleared() {
        super.onCleared()
        mMessageService.setMessageSearchObserver(null)
    }
}
