/*
 * Owner choice screen for the file filter, and home of the event codes that the library screens
 * also post. init clears and refills mAllBucket and mSelectBuckets from
 * FilterData.mDocumentFilters before FilterBaseActivity builds the UI. On confirm, the choice is
 * stored through setOwnSelectTemp and posted as an EVENT_OWNER SearchEvent, and the screen closes.
 */
package cn.com.talletia.app.ztesearch.view.filter

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.adapter.BaseFilterAdapter
import cn.com.talletia.app.ztesearch.adapter.FilterOwnerAdapter
import cn.com.talletia.app.ztesearch.bean.FilterBucket
import cn.com.talletia.app.ztesearch.event.SearchEvent
import cn.com.talletia.app.ztesearch.utils.FilterData
import cn.com.talletia.framework.data.utils.Languages
import kotlinx.android.synthetic.main.activity_filter.*
import org.greenrobot.eventbus.EventBus

/**
 * Choice of the file owners to filter by: the owners the file search found, a search field over
 * them and the chosen ones as tags. Confirm hands the choice to the file filter dialog.
 */
open class FilterOwnerActivity : FilterBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
        mTvConfirm.setOnClickListener {
            // The choice is stored in the shared filters before the event goes out, and each side
            // gets its own copy of mCurrentSelect.
            FilterData.mDocumentFilters?.setOwnSelectTemp(ArrayList(mCurrentSelect))
            EventBus.getDefault().post(SearchEvent().apply {
                type = EVENT_OWNER
                data = ArrayList(mCurrentSelect)
            })
            finish()
        }
    }

    /** Fills the list with the owners found and marks those chosen before. */
    open fun init() {
        FilterData.mDocumentFilters?.let {
            // Clearing first keeps a second call of init from listing the owners twice. With no
            // filters held, the lists are left untouched.
            mAllBucket.clear()
            it.ownerLibrary?.let { owners -> mAllBucket.addAll(owners) }
            mSelectBuckets.clear()
            it.ownSelect?.let { select -> mSelectBuckets.addAll(select) }
        }
        initUIAndData()
        mAdapter?.setNewData(mAllBucket)
    }

    override fun filterData(keyword: String): List<FilterBucket>? =
        mAllBucket.filter { (it.displayTitle ?: it.value ?: "").contains(keyword, ignoreCase = true) }

    override fun getHintText(): CharSequence? = getString(R.string.search_filter_search)

    /**
     * A space joins the two words, except in Chinese, where they are written together.
     */
    override fun getTitleText(): CharSequence? =
        getString(R.string.search_filter_selelct) + (if (Languages.isChinese()) "" else " ") + getString(R.string.search_filter_owner)

    override fun createTagView(bucket: FilterBucket): View = TextView(this).apply {
        text = bucket.displayTitle ?: bucket.value
        setTextColor(ContextCompat.getColor(context, R.color.menu_text))
        setBackgroundResource(R.drawable.bg_filter_item_blue)
        setOnClickListener {
            bucket.isSelected = false
            removeTagView(bucket)
        }
    }

    override fun getAdapter(): BaseFilterAdapter? = FilterOwnerAdapter()

    companion object {
        // Codes for SearchEvent.type: 1 is the owner choice, and 2 to 5 are the library choices of
        // the iCenter, UDM, TSM and PAL stores.
        const val EVENT_OWNER = 1
        const val EVENT_ICENTER = 2
        const val EVENT_UDM = 3
        const val EVENT_TSM = 4
        const val EVENT_PAL = 5
    }
}
