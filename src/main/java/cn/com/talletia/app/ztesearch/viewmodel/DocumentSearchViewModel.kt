/*
 * Pages through file results like the page search, but its request filters depend on mFiltered.
 * While mFiltered is false, startSearch sends only the space, and the first page's aggregations
 * are copied into FilterData.mDocumentFilters, the object the dialog edits. startFilter sets the
 * flag, so currentFilters sends the dialog's choices and aggregations are no longer copied. A new
 * keyword or startSearchReset clears the flag and builds a fresh filter set.
 */
package cn.com.talletia.app.ztesearch.viewmodel

import androidx.lifecycle.MutableLiveData
import cn.com.talletia.app.ztesearch.ApiResult
import cn.com.talletia.app.ztesearch.base.BaseCategorySearchViewModel
import cn.com.talletia.app.ztesearch.bean.DocumentFilters
import cn.com.talletia.app.ztesearch.bean.FilterBucket
import cn.com.talletia.app.ztesearch.bean.SourceLibraryInfo
import cn.com.talletia.app.ztesearch.source.http.base.Filters
import cn.com.talletia.app.ztesearch.source.http.response.DocumentResponse
import cn.com.talletia.app.ztesearch.source.repository.DocumentSearchRespository
import cn.com.talletia.app.ztesearch.track.SearchTrackManager
import cn.com.talletia.app.ztesearch.track.bean.ItemType
import cn.com.talletia.app.ztesearch.utils.DOC_TYPE_ICENTER
import cn.com.talletia.app.ztesearch.utils.FilterData
import cn.com.talletia.app.ztesearch.utils.OWNER_ID_RAW
import cn.com.talletia.app.ztesearch.utils.PAL_LIBRARY
import cn.com.talletia.app.ztesearch.utils.SearchLog
import cn.com.talletia.app.ztesearch.utils.StringUtils
import cn.com.talletia.app.ztesearch.utils.TSM_LIBRARY
import cn.com.talletia.app.ztesearch.utils.UDM_LIBRARY

/**
 * File search, everywhere or in the space [mSpaceId]. The first page of an unfiltered search also
 * brings the owners and libraries found, which fill the filter dialog ([mDocumentFiltersData]); a
 * confirmed filter searches again with the chosen source, time, permission, owners and libraries.
 */
class DocumentSearchViewModel(
    private val documentRepository: DocumentSearchRespository = DocumentSearchRespository()
) : BaseCategorySearchViewModel<DocumentSearchRespository>(documentRepository) {

    /**
     * Null and "" both mean no space.
     */
    var mSpaceId: String? = null
    val mDocumentFiltersData = MutableLiveData<DocumentFilters>()
    /** Posted when a filtered (or reset) search starts, so the list shows loading again. */
    val mFilterSearchLiveData = MutableLiveData<Any>()
    /**
     * Set only by startFilter; cleared by a new keyword and by startSearchReset.
     */
    private var mFiltered = false

    override val initStart: Int
        get() = 0

    override fun initOthersWhenChanged() {
        super.initOthersWhenChanged()
        // A new keyword drops filter mode along with the old choices and lists.
        mFiltered = false
        val filters = DocumentFilters().also { it.keyword = mKeyword }
        FilterData.mDocumentFilters = filters
        mDocumentFiltersData.postValue(filters)
    }

    override fun startSearch() {
        val startTime = System.currentTimeMillis()
        SearchTrackManager.startNetworkRequest(mTrackLiveData.value ?: "", mKeyword, mStart, ItemType.DOCUMENT, false, mSpaceId)
        perform(
            documentRepository.startSearchDocumentWithFilters(mKeyword, mStart, PAGE_SIZE, mTrackLiveData.value,
                StringUtils.getUniqueStrId(), currentFilters()),
            { parseResult(it, startTime) },
            {
                SearchLog.e(TAG, "搜索文档 keyword=$mKeyword,start=$mStart 出错了", it)
                mDataLiveData.postValue(ApiResult.Failure(appErrHandlerImpl.handle(it) ?: "", mTrackLiveData.value ?: "", mTotalCount > PAGE_SIZE))
            })
    }

    /** The request's filters: the space, and once the user confirmed a filter, the dialog's choices. */
    private fun currentFilters(): List<Any>? {
        val space = mSpaceId?.ifEmpty { null }
        val f = FilterData.mDocumentFilters
        // Unfiltered searches get a space-only filter, or null when there is no space; for
        // example, mSpaceId "" gives no filters at all.
        if (!mFiltered || f == null) {
            return space?.let { listOf(Filters("document", spaceId = it)) }
        }
        // The four library choices merge into one key list, skipping null selections and null
        // keys; iCenter keys a and b with TSM key c give [a, b, c].
        val libraries = listOfNotNull(f.iCenterSelect, f.udmSelect, f.tsmSelect, f.palSelect).flatten().mapNotNull { it.key }
        // A missing or empty source falls back to "document", and each empty choice is sent as
        // null.
        return listOf(Filters(
            f.source?.ifEmpty { null } ?: "document",
            spaceId = space,
            owner = f.ownSelect?.mapNotNull { it.key }?.ifEmpty { null },
            library = libraries.ifEmpty { null },
            timeRange = f.time?.ifEmpty { null },
            permission = f.permission?.ifEmpty { null }
        ))
    }

    private fun parseResult(it: DocumentResponse, startTime: Long) {
        val page = it.document
        if (!it.isSuccess || page == null) {
            mDataLiveData.postValue(ApiResult.Failure(page?.errorMsg ?: "", mTrackLiveData.value ?: "", mTotalCount > PAGE_SIZE))
            return
        }
        // Only the first page of an unfiltered search fills the lists, so later pages and filtered
        // searches keep them.
        if (mStart == initStart && !mFiltered) {
            // Done before the empty check, so a page without rows still updates the lists.
            page.bo?.aggregations?.let { postFilters(it) }
        }
        // An empty page posts Empty and leaves the counters unchanged.
        if (page.isEmpty()) {
            mDataLiveData.postValue(ApiResult.Empty(mTrackLiveData.value ?: "", mTotalCount > PAGE_SIZE))
            return
        }
        // Counters move only for non-empty pages; the last Success flag turns true once
        // mTotalCount reaches mTotalRow.
        mPageNo++
        mTotalRow = page.totalRow
        mTotalCount += page.size
        SearchTrackManager.startNetworkResponse(mTrackLiveData.value, mStart, documentRepository.getTrackList(page.items),
            System.currentTimeMillis() - startTime, ItemType.DOCUMENT, false, mSpaceId, documentRepository.getSourceList(page.items), mKeyword)
        mDataLiveData.postValue(ApiResult.Success(page.items, mTrackLiveData.value ?: "", mTotalCount > PAGE_SIZE, mTotalCount >= mTotalRow))
    }

    /** Puts the owners and libraries the server found into the filter dialog's state. */
    private fun postFilters(aggregations: List<SourceLibraryInfo>) {
        // Reuses the shared object, keeping the user's selections, and overwrites only the keyword
        // and the offered lists.
        val filters = FilterData.mDocumentFilters ?: DocumentFilters()
        filters.keyword = mKeyword
        // Takes the first aggregation with that name; a name the server did not send sets that
        // list to null.
        fun bucketsOf(name: String): List<FilterBucket>? = aggregations.firstOrNull { it.name == name }?.buckets
        filters.ownerLibrary = bucketsOf(OWNER_ID_RAW)
        filters.iCenterLibrary = bucketsOf(DOC_TYPE_ICENTER)
        filters.tsmLibrary = bucketsOf(TSM_LIBRARY)
        filters.udmLibrary = bucketsOf(UDM_LIBRARY)
        filters.palLibrary = bucketsOf(PAL_LIBRARY)
        FilterData.mDocumentFilters = filters
        mDocumentFiltersData.postValue(filters)
    }

    override fun startLoadMore(start: Int) {
        // The caller's offset is used as given.
        mStart = start
        startSearch()
    }

    /** Searches again from the first page with the filter dialog's choices. */
    fun startFilter() {
        // Must be set before startSearch so that currentFilters sends the dialog's choices.
        mFiltered = true
        mLastKeyLiveData.postValue(mKeyword)
        clearRequest()
        reset()
        // With an empty keyword the loading signal is posted but no search starts.
        mFilterSearchLiveData.postValue(FilterData.mDocumentFilters ?: DocumentFilters())
        if (mKeyword.isNotEmpty()) startSearch()
    }

    /** Drops the filters and searches again from the first page. */
    fun startSearchReset() {
        // Done here instead of through startFilter, which would set mFiltered back to true.
        mFiltered = false
        mLastKeyLiveData.postValue(mKeyword)
        clearRequest()
        reset()
        // A fresh set drops both the choices and the offered lists; the lists come back with the
        // next unfiltered first page.
        val filters = DocumentFilters().also { it.keyword = mKeyword }
        FilterData.mDocumentFilters = filters
        mDocumentFiltersData.postValue(filters)
        mFilterSearchLiveData.postValue(filters)
        if (mKeyword.isNotEmpty()) startSearch()
    }
}
