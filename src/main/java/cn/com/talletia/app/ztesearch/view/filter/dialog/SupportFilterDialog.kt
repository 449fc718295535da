/*
 * Holds the support-search filter dialog state. It mirrors the view model's filter LiveData into
 * the shared FilterData.mSupportFilters holder and into the category widgets. It then gathers the
 * user's picks through widget listeners into local fields. Confirm writes those fields back into
 * the shared filters and calls startFilter, while Reset swaps in a fresh SupportFilters and calls
 * startSearchReset. Submitter picks live in mOwnerSelect and are drawn as removable chips in an
 * EasyFlowLayout. Both buttons set mButtonClicked so that resetData skips its restore.
 */
package cn.com.talletia.app.ztesearch.view.filter.dialog

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer

import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.R.id as ViewId
import cn.com.talletia.app.ztesearch.base.BaseDialog
import cn.com.talletia.app.ztesearch.bean.FilterBucket
import cn.com.talletia.app.ztesearch.bean.SupportFilters
import cn.com.talletia.app.ztesearch.utils.FilterData
import cn.com.talletia.app.ztesearch.utils.WaterUtils
import cn.com.talletia.app.ztesearch.view.filter.FilterCreatorActivity
import cn.com.talletia.app.ztesearch.viewmodel.SupportSearchViewModel
import cn.com.talletia.app.ztesearch.widget.EasyFlowLayout
import cn.com.talletia.app.ztesearch.widget.filter.KnowLegeCategoryView
import cn.com.talletia.app.ztesearch.widget.filter.LanguageCategoryView
import cn.com.talletia.app.ztesearch.widget.filter.SourceLayoutView
import cn.com.talletia.app.ztesearch.widget.filter.TimeFilterView

/**
 * Support筛选对话框
 */
class SupportFilterDialog(
    context: Activity,
    mFragment: DialogFragment?,
    mViewModel: SupportSearchViewModel?
) : BaseDialog(context) {
    /**
     * Used as the LifecycleOwner for the filter observer and dismissed after either button; when
     * null, no observer is registered and neither button dismisses anything.
     */
    private val mFragment: DialogFragment?
    private val mViewModel: SupportSearchViewModel?
    private var mSource: String?
    private var mLanguage: String? = null
    private var mTime: String? = null
    private var mKnowledge: String? = null
    /**
     * Live list behind the submitter chips: passed by reference into mSubmitorTempSelect when
     * adding creators, and copied into mSubmitorSelect on Confirm.
     */
    private val mOwnerSelect: MutableList<FilterBucket> = ArrayList()
    private val mAllOwners: MutableList<FilterBucket> = ArrayList()
    override fun init() {}
    override fun getContentView(context: Context): View {
        return LayoutInflater.from(context).inflate(R.layout.layout_support_filter_dialog, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Cleared on each creation so resetData can restore chip state for this session unless a
        // button is pressed.
        mButtonClicked = false
        if (mViewModel != null && mFragment != null) {
            // Each emission overwrites the shared holder and pushes every value into its widget,
            // because selected is true on every update call here.
            mViewModel.mFilterLiveData.observe(mFragment, Observer { filters ->
                FilterData.mSupportFilters = filters
                println(javaClass.simpleName + " " + filters)
                //展示搜索条件
                updateSource(filters.mSource, true)
                updateLan(filters.mLanguageFiled, true)
                updateKnowlegeCategory(filters.mKnowledgeCategory, true)
                updateTime(filters.mTime, true)
                // Both submitter updates clear the flow layout, so the chips left on screen come
                // only from the selection list drawn next.
                updateSubmitors(filters.mSubmitors)
                updateSubmitorSelect(filters.mSubmitorSelect)
            })
        }
        var mWaterMark = findViewById<View>(ViewId.mWatermark)
        WaterUtils.showWaterForView(mWaterMark)
        findViewById<TextView>(ViewId.mTvReset).setOnClickListener(View.OnClickListener {
            mButtonClicked = true
            FilterData.mSupportFilters = null
            // Reset discards every pick in this dialog by replacing the shared filters with a new
            // SupportFilters instead of copying the local fields.
            FilterData.mSupportFilters = SupportFilters()
            if (mViewModel != null) {
                mViewModel.startSearchReset()
            }
            if (mFragment != null) {
                mFragment.dismissAllowingStateLoss()
            }
        })
        findViewById<TextView>(ViewId.mTvConfirm).setOnClickListener(View.OnClickListener {
            mButtonClicked = true
            // When no shared filters exist, nothing is copied and startFilter is not called, but
            // the dialog is still dismissed.
            var filters = FilterData.mSupportFilters
            println(javaClass.simpleName + " " + filters)
            if (filters != null) {
                filters.mSource = mSource
                filters.mTime = mTime
                filters.mKnowledgeCategory = mKnowledge
                filters.mLanguageFiled = mLanguage
                // The copy keeps later chip removals in mOwnerSelect from changing the committed
                // list that resetData compares against.
                filters.mSubmitorSelect = ArrayList(mOwnerSelect)
                FilterData.mSupportFilters = filters
                Log.d("Support", "mSource=" + FilterData.mSupportFilters)
                if (mViewModel != null) {
                    mViewModel.startFilter()
                }
            }
            if (mFragment != null) {
                mFragment.dismissAllowingStateLoss()
            }
        })
        initListener()
    }

    private fun initListener() {
        // These listeners only store into local fields; nothing reaches FilterData until Confirm
        // copies them over.
        findViewById<SourceLayoutView>(ViewId.mSourceView).setOnSourceChangeListener(object : SourceLayoutView.OnSourceChangeListener {
            override fun onChanged(source: String?) {
                mSource = source
            }
        })
        findViewById<KnowLegeCategoryView>(ViewId.mKnowlegeCategory).setOnKnowlegeChangedListener(object : KnowLegeCategoryView.OnKnowlegeChangedListener {
            override fun onKnowlegeChaned(time: String?) {
                mKnowledge = time
            }
        })
        findViewById<LanguageCategoryView>(ViewId.mLanguageCategory).setOnLanguageChangedListener(object : LanguageCategoryView.OnLanguageChangedListener {
            override fun onLanguageChaned(time: String?) {
                mLanguage = time
            }
        })
        findViewById<TimeFilterView>(ViewId.mTimeCategory).setOnTimeChangedListener(object : TimeFilterView.OnTimeChangedListener {
            override fun onTimeChaned(source: String) {
                mTime = source
            }
        })
        // Stores the live mOwnerSelect reference rather than a copy, so any change made through
        // mSubmitorTempSelect also changes the dialog's chip list.
        findViewById<ImageView>(ViewId.mAddCreator).setOnClickListener { v ->
            var filters = FilterData.mSupportFilters
            if (filters != null) {
                filters.mSubmitorTempSelect = mOwnerSelect
            }
            val intent = Intent(context, FilterCreatorActivity::class.java)
            context.startActivity(intent)
        }
    }

    fun updateSource(source: String?, selected: Boolean = false) {
        // A null source becomes "" here, while the other fields keep null, so the !! below cannot
        // throw.
        mSource = source ?: ""
        if (selected)
            findViewById<SourceLayoutView>(ViewId.mSourceView).setSourceSelect(mSource!!)
    }

    fun updateTime(time: String?, selected: Boolean = false) {
        mTime = time
        if (selected)
            // The widgets receive "" in place of a null value.
            findViewById<TimeFilterView>(ViewId.mTimeCategory).setTimeSelect(mTime ?: "")
    }

    fun updateLan(lan: String?, selected: Boolean = false) {
        mLanguage = lan
        if (selected)
            findViewById<LanguageCategoryView>(ViewId.mLanguageCategory).setLanguageSelect(mLanguage ?: "")
    }

    fun updateKnowlegeCategory(category: String?, selected: Boolean = false) {
        mKnowledge = category
        if (selected)
            findViewById<KnowLegeCategoryView>(ViewId.mKnowlegeCategory).setKnowlegeSelect(category ?: "")
    }

    fun updateSubmitors(ownerList: List<FilterBucket>?) {
        if (ownerList != null) {
            // Replaces mAllOwners wholesale; a null list leaves both the list and the layout
            // untouched.
            findViewById<EasyFlowLayout>(ViewId.mSubmitor).removeAllViews()
            mAllOwners.clear()
            mAllOwners.addAll(ownerList)
        }
    }

    fun updateSubmitorSelect(ownerSelect: List<FilterBucket>?) {
        if (ownerSelect != null) {
            // Rebuilds the chips from scratch; for example, a two-bucket selection list yields
            // exactly two chips.
            findViewById<EasyFlowLayout>(ViewId.mSubmitor).removeAllViews()
            mOwnerSelect.clear()
            mOwnerSelect.addAll(ownerSelect)
            for (author in mOwnerSelect) {
                addAuthorView(author)
            }
        }
    }

    /**
     * Runs only when the dialog closed without Reset or Confirm. It re-marks each chip's
     * isSelected from the committed mSubmitorSelect, so chips added in this session but never
     * confirmed end up unselected and chips removed in this session are selected again.
     */
    public override fun resetData() {
        //点击了按钮，已经处理了显示布局，就不再重新处理
        var temp = mButtonClicked
        if (temp) {
            return
        }

        //重置数据
        var filters = FilterData.mSupportFilters
        if (filters != null) {
            val ownerSelect: List<FilterBucket>? = filters.mSubmitorSelect
            if (ownerSelect != null) {
                // contains relies on FilterBucket equality; committed [A,B] with session chips
                // [A,C] ends with A and B selected and C not.
                ownerSelect.forEach { it.isSelected = true }
                for (author in mOwnerSelect) {
                    author.isSelected = ownerSelect.contains(author)
                }
            }
        }
    }

    private fun addAuthorView(bean: FilterBucket?) {
        // Null buckets are skipped, so they never produce a chip.
        if (bean == null) return
        findViewById<EasyFlowLayout>(ViewId.mSubmitor).addView(createAuthorView(bean))
    }

    private fun createAuthorView(bean: FilterBucket): View? {
        var searchView = LayoutInflater.from(context).inflate(R.layout.search_view_filter_item, null)
        var show = searchView.findViewById<LinearLayout>(ViewId.ll_tag)
        var title = searchView.findViewById<TextView>(ViewId.tv_tag_title)
        title.text = bean.getDisplayTitle()
        // Tapping a chip removes its view, unmarks the bucket and drops it from mOwnerSelect; the
        // shared filters stay unchanged until Confirm.
        show.setOnClickListener {
            findViewById<EasyFlowLayout>(ViewId.mSubmitor).removeView(searchView)
            bean.isSelected = false
            mOwnerSelect.remove(bean)
        }
        return searchView
    }

    /**
     * This initializer runs after the init block above, following Kotlin's textual initialization
     * order.
     */
    private var mButtonClicked: Boolean = false

    init {
        this.mFragment = mFragment
        this.mViewModel = mViewModel
        // "Support" stays the source until the first LiveData emission or a source-widget change
        // replaces it.
        mSource = "Support"
    }
}
