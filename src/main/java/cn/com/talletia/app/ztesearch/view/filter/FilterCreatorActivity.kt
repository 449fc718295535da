/*
 * Lets the user pick submitters as a filter. init loads the candidates and a temporary selection
 * from the shared FilterData.mSupportFilters. Confirm posts the current selection over EventBus as
 * a SearchEvent of type 8, then closes.
 */
package cn.com.talletia.app.ztesearch.view.filter

import android.os.Bundle
import android.util.Log
import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.bean.SupportFilters
import cn.com.talletia.app.ztesearch.event.SearchEvent
import cn.com.talletia.app.ztesearch.utils.FilterData
import cn.com.talletia.app.ztesearch.utils.isEmpty
import cn.com.talletia.framework.data.utils.Languages
import kotlinx.android.synthetic.main.activity_filter.*
import org.greenrobot.eventbus.EventBus

class FilterCreatorActivity : FilterOwnerActivity() {

  private var mSourceFilters: SupportFilters? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Confirm does nothing while the selection is empty, so no empty event is posted.
    mTvConfirm.setOnClickListener {
      if (isEmpty(mCurrentSelect)) {
        return@setOnClickListener
      }
      SearchEvent().apply {
        type = 8
        // The event carries the mCurrentSelect list object itself.
        data = mCurrentSelect
      }.run {
        EventBus.getDefault().post(this)
      }
      finish()
    }
  }

  /**
   * Nothing loads if mSupportFilters is null. The temporary selection replaces mCurrentSelect
   * before initUIAndData builds the tags and the list is filled.
   */
  override fun init() {
    mSourceFilters = FilterData.mSupportFilters
    Log.d("Support", "mSourceFilters-->${mSourceFilters?.mSubmitors}")
    mSourceFilters?.let {
      it.mSubmitors?.let { submitors ->
        mAllBucket.clear()
        mAllBucket.addAll(submitors)
      }
      it.mSubmitorTempSelect?.let {
        mCurrentSelect.clear()
        mCurrentSelect.addAll(it)
      }

      initUIAndData()

      mAdapter?.let {
        it.setNewData(mAllBucket)
      }
    }
  }

  override fun getTitleText(): CharSequence? {
    // A space separates the two strings except in Chinese.
    return getString(R.string.search_filter_selelct).toString() + (if (Languages.isChinese()) "" else " ") + getString(
      R.string.support_submitor)
  }

  override fun getHintText(): CharSequence? {
    return getString(R.string.search_filter_selelct).toString() + (if (Languages.isChinese()) "" else " ") + getString(
      R.string.support_submitor)
  }
}
