/*
 * Time filter dialog for the page search. mTime is filled from the view model's
 * mContentFiltersData while the fragment lives and is changed by the TimeFilterView. Confirm
 * writes it into the shared FilterData.mContentFilters and asks the view model to filter. Reset
 * replaces the shared filters with empty ones and asks for a reset search, and both buttons set
 * mButtonClicked and dismiss the host fragment.
 */
package cn.com.talletia.app.ztesearch.view.filter.dialog

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.base.BaseDialog
import cn.com.talletia.app.ztesearch.bean.ContentsFilters
import cn.com.talletia.app.ztesearch.utils.FilterData
import cn.com.talletia.app.ztesearch.utils.WaterUtils
import cn.com.talletia.app.ztesearch.viewmodel.ContentSearchViewModel
import cn.com.talletia.app.ztesearch.widget.filter.TimeFilterView

/** Filter of the page search: the time range of the last update; confirm searches again with it. */
class ContentFilterDialog(
    context: Activity,
    private val mFragment: DialogFragment?,
    private val mViewModel: ContentSearchViewModel?
) : BaseDialog(context) {
    /**
     * Empty until a value comes from the held filters or the time view, and null when those
     * filters carry no time.
     */
    private var mTime: String? = ""

    override fun getContentView(context: Context): View =
        LayoutInflater.from(context).inflate(R.layout.layout_search_content_filter, null)

    override fun init() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mButtonClicked = false
        // Without both the view model and the fragment, nothing is observed, so the time view is
        // never set from held filters.
        if (mViewModel != null && mFragment != null) {
            mViewModel.mContentFiltersData.observe(mFragment, Observer { filters ->
                FilterData.mContentFilters = filters
                mTime = filters.time
                findViewById<TimeFilterView>(R.id.mTimeFlow).setTimeSelect(filters.time ?: "")
            })
        }
        WaterUtils.showWaterForView(findViewById(R.id.watermark))
        findViewById<TimeFilterView>(R.id.mTimeFlow).setOnTimeChangedListener(object : TimeFilterView.OnTimeChangedListener {
            override fun onTimeChaned(time: String) {
                mTime = time
            }
        })
        findViewById<TextView>(R.id.mTvReset).setOnClickListener {
            mButtonClicked = true
            // Reset drops every field of the held filters, not just the time.
            FilterData.mContentFilters = ContentsFilters()
            mViewModel?.startSearchReset()
            mFragment?.dismissAllowingStateLoss()
        }
        findViewById<TextView>(R.id.mTvConfirm).setOnClickListener {
            mButtonClicked = true
            // Confirm keeps the other fields of the held filters and replaces only time. With none
            // held, a new ContentsFilters is made and stored.
            val filters = FilterData.mContentFilters ?: ContentsFilters()
            filters.time = mTime
            FilterData.mContentFilters = filters
            mViewModel?.startFilter()
            mFragment?.dismissAllowingStateLoss()
        }
    }
}
