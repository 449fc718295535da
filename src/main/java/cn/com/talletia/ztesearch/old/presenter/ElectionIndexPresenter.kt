/*
 * Drives an index screen for picking contacts and groups. loadModuleDisplay turns a bit-flag into
 * a stack of sections, shows the top section's title and list, and hands the remaining sections to
 * the view. The contacts section (type 1) is loaded here through a Retrofit address-book call.
 * Every other section type is passed to an ElectionListPresenter built on the same view.
 * setContactsTop sends pin-to-top requests for chosen contacts and groups. Router services and the
 * API client are created lazily on first access.
 */
package cn.com.talletia.ztesearch.old.presenter

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.base.data.api.model.ContactInfo
import cn.com.talletia.app.base.data.api.model.ElectionResultParcelable
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.framework.base.mvp.BasePresenter
import cn.com.talletia.framework.base.response.AppReturnData
import cn.com.talletia.framework.base.response.BaseListResponse
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.DefaultOkHttpClient
import cn.com.talletia.framework.data.utils.ElectionDataConstant
import cn.com.talletia.framework.data.utils.RetrofitCache
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.message.IMessageInterface
import cn.com.talletia.router.projects.ProjectInterface
import cn.com.talletia.ztesearch.R
import cn.com.talletia.ztesearch.old.api.IElectionApi
import cn.com.talletia.ztesearch.old.entity.ElectionSetContactTopReq
import cn.com.talletia.ztesearch.old.entity.ElectionSetGroupTopReq
import cn.com.talletia.ztesearch.old.ifs.IElectionIndexView
import cn.com.talletia.ztesearch.old.ifs.IElectionListView
import cn.com.talletia.ztesearch.old.ui.adapter.ElectionRedirectAdapter
import cn.com.talletia.ztesearch.old.ui.ElectionIndexActivity.Companion.FLAG_SHOW_CHATTING_GROUP
import cn.com.talletia.ztesearch.old.ui.ElectionIndexActivity.Companion.FLAG_SHOW_CONTINUAL_CONTACT
import cn.com.talletia.ztesearch.old.ui.ElectionIndexActivity.Companion.FLAG_SHOW_LATEST_CHATTING
import cn.com.talletia.ztesearch.old.ui.ElectionIndexActivity.Companion.FLAG_SHOW_PUBLIC_GROUP
import cn.com.talletia.ztesearch.old.ui.ElectionIndexActivity.Companion.FLAG_SHOW_SPACE_GROUP
import cn.com.talletia.ztesearch.old.ui.ElectionIndexActivity.Companion.FLAG_SHOW_TEAM_PROJECT
import cn.com.talletia.ztesearch.old.utils.ElectionBridgeDataHelper
import cn.com.talletia.ztesearch.old.utils.ElectionLogger

import com.alibaba.android.arouter.launcher.ARouter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import java.util.Stack

import kotlin.LazyThreadSafetyMode

import okhttp3.OkHttpClient

import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class ElectionIndexPresenter(view : IElectionIndexView?): BasePresenter<IElectionIndexView>(view) {
    /**
     * Resolved through ARouter on first access, logged with a caller trace, then cast to
     * IMessageInterface; default lazy mode synchronizes that first initialization.
     */
    private val  messageService by lazy {
        val service = ARouter.getInstance().build("/cn_com_talletia_message/messageService").navigation()
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_message/messageService = " +
                (service?.javaClass?.simpleName ?: "null") + ", " + TraceUtil.of(3))
        service as IMessageInterface
    }

    /**
     * RetrofitCache.getRetrofit receives the base URL and a builder that adds Gson conversion and
     * an RxJava2 call adapter, which lets IElectionApi methods return the Single values subscribed
     * to below.
     */
    private val electionSearchApi by lazy {
        val baseUrl = "https://contacts-api.example/addresearch/"
        val converterFactory: Converter.Factory = GsonConverterFactory.create()
        val callAdapterFactory: CallAdapter.Factory = RxJava2CallAdapterFactory.create()
        val client: OkHttpClient = DefaultOkHttpClient.httpClient.value
        RetrofitCache.getRetrofit(baseUrl) {
            Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(converterFactory)
                    .addCallAdapterFactory(callAdapterFactory)
                    .client(client)
                    .build()
        }.create(IElectionApi::class.java)
    }

    /**
     * LazyThreadSafetyMode.NONE does no locking, so first access must come from a single thread.
     */
    private val projectsSingle by lazy(LazyThreadSafetyMode.NONE){
        val service = ARouter.getInstance().build("/cn_com_talletia_app_project/projectService").navigation()
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_app_project/projectService = " +
                (service?.javaClass?.simpleName ?: "null") + ", " + TraceUtil.of(3))
        service as ProjectInterface
    }

    private val compositeDisposable = CompositeDisposable()
    /**
     * Built eagerly with the same view cast to IElectionListView?. A non-null view that does not
     * implement that interface makes construction throw; a null view passes through as null.
     */
    private val electionListPresenter: ElectionListPresenter = ElectionListPresenter(view as IElectionListView?)

    /**
     * Runs the base cleanup first, then disposes the composite so its subscriptions stop
     * delivering results.
     */
    override fun destroy() {
        super.destroy()
        compositeDisposable.dispose()
    }

    /**
     * Sections are pushed in a fixed order and the last one pushed is shown first. For example,
     * flags for chatting group and continual contact push 8, then 1. Pop yields type 1, so
     * contacts load first and [8] goes to fillDisplayGroup.
     */
    fun loadModuleDisplay(showFlag:Int){
        val redirectModules = Stack<ElectionRedirectAdapter.ElectionAdapterData>()

        // Space and public group flags share one section of type 2, so setting both still adds it
        // only once.
        if (showSpaceGroup(showFlag) ||  showPublicGroup(showFlag)){

            redirectModules.push(ElectionRedirectAdapter.ElectionAdapterData(
                    BaseApp.instance.getString(R.string.election_gos_recent_groups),
                    2
            ))
        }

        if (showChattingGroup(showFlag)){
            redirectModules.push(ElectionRedirectAdapter.ElectionAdapterData(
                BaseApp.instance.getString(R.string.election_search_prompt_chat_group),
                8)
            )
        }

        //ctyun 构建不展示项目组
        if ("icenter" != "ctyun" && showProjectTeam(showFlag) &&
                BaseApp.instance.projectSize > 0){
            // The project section also needs BaseApp.instance.projectSize > 0, so it is left out
            // when the flag is set but there are no projects.
            redirectModules.push(ElectionRedirectAdapter.ElectionAdapterData(
                BaseApp.instance.getString(R.string.election_str_team_list_title),
                20)
            )
        }

        if (showLatestChatting(showFlag)){
            redirectModules.push(ElectionRedirectAdapter.ElectionAdapterData(
                BaseApp.instance.getString(R.string.election_str_lately_chatting),
                16)
            )
        }

        if (showContinualContact(showFlag)){
            redirectModules.push(ElectionRedirectAdapter.ElectionAdapterData(
                BaseApp.instance.getString(R.string.election_chose_contact_common_text),
                1)
            )
        }

        //相应逻辑展示
        if (redirectModules.isNotEmpty()){
            // Popping removes the shown section, so fillDisplayGroup gets only the others;
            // iterating a Stack visits them in push order. With an empty stack, nothing is sent to
            // the view.
            val firstRedirect = redirectModules.pop()
            this.view?.setDisplayTitle(firstRedirect.redirectTitle)

            loadDisplayListData(firstRedirect.redirectType, showFlag)
            this.view?.fillDisplayGroup(redirectModules)
        }
    }

    /**
     * Type 1 loads the address book here. Other types are delegated, with showContact taken from
     * the raw bit value 2 of showFlag and showPublicDiscuss from the public group flag.
     */
    private fun loadDisplayListData(redirectFlag: Int,showFlag: Int){
        if(redirectFlag == 1){
            loadContinualContact()
        }else {
            val showContact = (showFlag and 2) == 2
            val showPublicDiscuss = showPublicGroup(showFlag)
            electionListPresenter.queryListData(redirectFlag, showContact, showPublicDiscuss)
        }
    }

    private fun loadContinualContact(){
        // Queries the address book for the current user's number; perform, from BasePresenter,
        // runs the Single with the observer below.
        val single = electionSearchApi.queryAddressBook(AccountApiUtils.getCurrUserNo())
        perform(single, observerLoadContinualContact())
    }

    /**
     * On success, bo is asserted non-null and converted with contact2DataFunc into display items.
     * On error, the failure is only logged and the view is not updated.
     */
    private fun observerLoadContinualContact(): DisposableSingleObserver<BaseListResponse<ContactInfo>> = object  : DisposableSingleObserver<BaseListResponse<ContactInfo>>(){
        override fun onSuccess(contactInfoBaseListResponse: BaseListResponse<ContactInfo>) {
            this@ElectionIndexPresenter.view?.fillDisplayList(
                    ElectionBridgeDataHelper.converData(contactInfoBaseListResponse.bo!!, ElectionBridgeDataHelper.contact2DataFunc))
        }
        override fun onError(e: Throwable) {
            ElectionLogger.e("ElectionIndexPresenter", "queryAddressBook ERROR ", e)
        }
    }

    /**
     * Splits selections by type: space and public groups go into the group list, contacts into the
     * contact list, and any other type is dropped. For [contact A, public group G, other X], it
     * sends setContactTop([A]) and setGroupTop([G]). Empty input returns before any request.
     */
    fun setContactsTop(selections:List<ElectionResultParcelable>) {
        if (selections.isEmpty()){return}
        val topContactIds = mutableListOf<String>()
        val topGroupIds  = mutableListOf<String>()
        selections.forEach {t ->
            when(t.type){
                ElectionDataConstant.ELECTION_RESULT_TYPE_SPACE_GROUP, ElectionDataConstant.ELECTION_RESULT_TYPE_PUBLIC_GROUP -> topGroupIds.add(t.id)
                ElectionDataConstant.ELECTION_RESULT_TYPE_CONTACT -> topContactIds.add(t.id)
            }
        }
        // Each non-empty list sends its own request on the io scheduler, observed on the main
        // thread. The two requests are independent and their results are only logged.
        if (!topContactIds.isEmpty()){
            electionSearchApi.setContactTop(ElectionSetContactTopReq(topContactIds))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : DisposableSingleObserver<AppReturnData>() {
                        override fun onSuccess(result: AppReturnData) {
                            ElectionLogger.d("SearchPresenter", "setContactTop onSuccess=" + result.code)
                        }
                        override fun onError(e: Throwable) {
                            ElectionLogger.e("GOSActivity", "setContactTop ERROR ", e)
                        }
                    })
        }
        if (!topGroupIds.isEmpty()){
            electionSearchApi.setGroupTop(ElectionSetGroupTopReq(topGroupIds))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : DisposableSingleObserver<AppReturnData>(){
                        override fun onSuccess(result: AppReturnData) {
                            ElectionLogger.d("SearchPresenter", "setGroupTop onSuccess=" + result.code)
                        }
                        override fun onError(e: Throwable) {
                            ElectionLogger.e("GOSActivity", "setGroupTop ERROR ", e)
                        }
                    })
        }

    }

    /**
     * Each helper returns true only when all bits of its flag constant are set. For example, a
     * constant of 4 with flag 6 gives 6 and 4 = 4, so it returns true.
     */
    private fun showSpaceGroup(flag:Int):Boolean {
        return (flag and FLAG_SHOW_SPACE_GROUP) == FLAG_SHOW_SPACE_GROUP
    }

    private fun showPublicGroup(flag:Int):Boolean{
        return (flag and FLAG_SHOW_PUBLIC_GROUP) == FLAG_SHOW_PUBLIC_GROUP
    }

    private fun showProjectTeam(flag: Int):Boolean{
        return (flag and FLAG_SHOW_TEAM_PROJECT) == FLAG_SHOW_TEAM_PROJECT
    }

    private fun showLatestChatting(flag: Int):Boolean{
        return (flag and FLAG_SHOW_LATEST_CHATTING) == FLAG_SHOW_LATEST_CHATTING
    }

    private fun showContinualContact(flag: Int): Boolean {
        return (flag and FLAG_SHOW_CONTINUAL_CONTACT) == FLAG_SHOW_CONTINUAL_CONTACT
    }

    private fun showChattingGroup(flag: Int): Boolean {
        return (flag and FLAG_SHOW_CHATTING_GROUP) == FLAG_SHOW_CHATTING_GROUP
    }
}
