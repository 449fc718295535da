package cn.com.talletia.app.ztesearch.viewmodel

import androidx.lifecycle.MutableLiveData
import cn.com.talletia.app.ztesearch.ApiResult
import cn.com.talletia.app.ztesearch.base.BaseSearchViewModel
import cn.com.talletia.app.ztesearch.bean.ChatInfo
import cn.com.talletia.app.ztesearch.bean.ContactInfo
import cn.com.talletia.app.ztesearch.bean.ContentInfo
import cn.com.talletia.app.ztesearch.bean.DocumentInfo
import cn.com.talletia.app.ztesearch.bean.EntityInfo
import cn.com.talletia.app.ztesearch.bean.GlobalSearchAll
import cn.com.talletia.app.ztesearch.bean.GroupInfo
import cn.com.talletia.app.ztesearch.bean.NewsInfo
import cn.com.talletia.app.ztesearch.bean.PubaccInfo
import cn.com.talletia.app.ztesearch.bean.ServiceInfo
import cn.com.talletia.app.ztesearch.bean.SpaceInfo
import cn.com.talletia.app.ztesearch.bean.SupportInfo
import cn.com.talletia.app.ztesearch.source.repository.GloabalSearchAllRepository
import cn.com.talletia.app.ztesearch.utils.StringUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import java.util.UUID

/**
 * The global search: each new keyword starts the search in every category at once (contacts,
 * chats, apps, spaces, pages, files, news, knowledge base, entities), each request with its own
 * track id; every answer updates the one combined result ([mGlobalSearchAll]) and is posted to
 * [mLiveData]. [setFrom] says where the search was opened (1, 2 chats/contacts, 3 apps, 4 a space),
 * which orders the sections.
 */
class GlobalSearchAllViewModel(
    override val repository: GloabalSearchAllRepository = GloabalSearchAllRepository()
) : BaseSearchViewModel<GloabalSearchAllRepository>(repository) {

    val mLiveData = MutableLiveData<ApiResult>()
    /** True once the local contact answer arrived (or is no longer awaited). */
    val mLocalLiveData = MutableLiveData<Boolean>()
    val mKeywordLiveData = MutableLiveData<String>()

    var mGlobalSearchAll: GlobalSearchAll? = null
        private set
    private var mFrom = 2

    /** Track ids of the current search, by category. */
    val trackIds = linkedMapOf<String, String>()

    var mKeywords: String = ""
        private set

    fun setFrom(from: Int) {
        mFrom = from
        repository.setFrom(from)
    }

    /** Starts a search for [keyword]; a blank keyword only clears the results. */
    fun setKeywords(keyword: String) {
        if (keyword == mKeywords) return
        mKeywords = keyword
        clearRequest()
        repository.clearRequest()
        trackIds.clear()
        mGlobalSearchAll = null
        if (keyword.isNotBlank()) {
            for (category in CATEGORIES) trackIds[category] = UUID.randomUUID().toString()
            mGlobalSearchAll = GlobalSearchAll().also { it.from = mFrom }
        }
        mKeywordLiveData.value = keyword
        if (keyword.isBlank()) return
        repository.startSearchAll(
            keyword,
            trackIds.getValue("contact"), trackIds.getValue("service"), trackIds.getValue("document"),
            trackIds.getValue("content"), trackIds.getValue("news"), trackIds.getValue("entity"),
            trackIds.getValue("space"), trackIds.getValue("support"), trackIds.getValue("group"),
            trackIds.getValue("chat"), trackIds.getValue("pubacc"),
            StringUtils.getUniqueStrId(), mGlobalSearchAll, mLiveData, mLocalLiveData
        )
    }

    /** The track id of the request that brought [item], for the click tracking. */
    fun trackIdOf(item: MultiItemEntity): String = when (item) {
        is ContactInfo -> trackIds["contact"]
        is ServiceInfo -> trackIds["service"]
        is DocumentInfo -> trackIds["document"]
        is ContentInfo -> trackIds["content"]
        is NewsInfo -> trackIds["news"]
        is EntityInfo -> trackIds["entity"]
        is SpaceInfo -> trackIds["space"]
        is SupportInfo -> trackIds["support"]
        is GroupInfo -> trackIds["group"]
        is ChatInfo -> trackIds["chat"]
        is PubaccInfo -> trackIds["pubacc"]
        else -> null
    } ?: ""

    companion object {
        val CATEGORIES = listOf("contact", "service", "document", "content", "news", "entity", "space", "support", "group", "chat", "pubacc")
    }
}
