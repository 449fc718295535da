/*
 * Library choice screens for the file filter, one subclass per document store. The base class
 * fills mAllBucket and mSelectBuckets from the shared FilterData.mDocumentFilters through
 * libraries and selected, then lets FilterBaseActivity build the list, search field and tags.
 * Confirm posts a SearchEvent on EventBus with the subclass's eventType and a copy of
 * mCurrentSelect, then closes the screen. Subclasses only pick the store's two lists and event
 * code, and the iCenter one also its adapter.
 */
package cn.com.talletia.app.ztesearch.view.filter

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.adapter.BaseFilterAdapter
import cn.com.talletia.app.ztesearch.adapter.FilterICenterLibraryAdapter
import cn.com.talletia.app.ztesearch.adapter.FilterSourceAdapter
import cn.com.talletia.app.ztesearch.bean.DocumentFilters
import cn.com.talletia.app.ztesearch.bean.FilterBucket
import cn.com.talletia.app.ztesearch.event.SearchEvent
import cn.com.talletia.app.ztesearch.utils.FilterData
import kotlinx.android.synthetic.main.activity_filter.*
import org.greenrobot.eventbus.EventBus

/**
 * Choice of the libraries of one document source to filter by: the libraries the file search found
 * for that source, a search field over them and the chosen ones as tags. Confirm hands the choice
 * to the file filter dialog under [eventType].
 */
abstract class FilterLibraryActivity : FilterBaseActivity() {

    /**
     * Tells the SearchEvent's receiver which store the choice is for. Each subclass uses one of
     * FilterOwnerActivity's EVENT_ constants.
     */
    abstract val eventType: Int

    /**
     * A null result adds nothing to the matching list.
     */
    abstract fun libraries(filters: DocumentFilters): List<FilterBucket>?

    abstract fun selected(filters: DocumentFilters): List<FilterBucket>?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both lists are filled before initUIAndData so the UI starts from them. With no filters
        // held, they stay as they were, and nothing is cleared first.
        FilterData.mDocumentFilters?.let {
            libraries(it)?.let { all -> mAllBucket.addAll(all) }
            selected(it)?.let { select -> mSelectBuckets.addAll(select) }
        }
        initUIAndData()
        mAdapter?.setNewData(mAllBucket)
        mTvConfirm.setOnClickListener {
            EventBus.getDefault().post(SearchEvent().apply {
                type = eventType
                // A copy is posted, so later changes to mCurrentSelect do not reach the receiver.
                // Unlike the owner screen, nothing is written back to FilterData here.
                data = ArrayList(mCurrentSelect)
            })
            finish()
        }
    }

    /**
     * Matches case-insensitively on the shown title, or on the value when there is no title. An
     * empty keyword matches every bucket.
     */
    override fun filterData(keyword: String): List<FilterBucket>? =
        mAllBucket.filter { (it.displayTitle ?: it.value ?: "").contains(keyword, ignoreCase = true) }

    override fun getHintText(): CharSequence? = getString(R.string.search_filter_search)

    override fun getTitleText(): CharSequence? = getString(R.string.search_filter_library)

    override fun createTagView(bucket: FilterBucket): View = TextView(this).apply {
        text = bucket.displayTitle ?: bucket.value
        setTextColor(ContextCompat.getColor(context, R.color.menu_text))
        setBackgroundResource(R.drawable.bg_filter_item_blue)
        setOnClickListener {
            bucket.isSelected = false
            removeTagView(bucket)
        }
    }

    /**
     * This is the list adapter of the UDM, TSM and PAL screens; the iCenter screen overrides it.
     */
    override fun getAdapter(): BaseFilterAdapter? = FilterSourceAdapter()
}

/** The libraries of the company's own document store. */
class FilterICenterLibraryActivity : FilterLibraryActivity() {
    override val eventType = FilterOwnerActivity.EVENT_ICENTER
    override fun libraries(filters: DocumentFilters) = filters.iCenterLibrary
    override fun selected(filters: DocumentFilters) = filters.iCenterSelect
    override fun getAdapter(): BaseFilterAdapter? = FilterICenterLibraryAdapter()
}

/** The libraries of the UDM document store. */
class FilterUdmLibraryActivity : FilterLibraryActivity() {
    override val eventType = FilterOwnerActivity.EVENT_UDM
    override fun libraries(filters: DocumentFilters) = filters.udmLibrary
    override fun selected(filters: DocumentFilters) = filters.udmSelect
}

/** The libraries of the TSM document store. */
class FilterTsmLibraryActivity : FilterLibraryActivity() {
    override val eventType = FilterOwnerActivity.EVENT_TSM
    override fun libraries(filters: DocumentFilters) = filters.tsmLibrary
    override fun selected(filters: DocumentFilters) = filters.tsmSelect
}

/** The libraries of the PAL document store. */
class FilterPalLibraryActivity : FilterLibraryActivity() {
    override val eventType = FilterOwnerActivity.EVENT_PAL
    override fun libraries(filters: DocumentFilters) = filters.palLibrary
    override fun selected(filters: DocumentFilters) = filters.palSelect
}
