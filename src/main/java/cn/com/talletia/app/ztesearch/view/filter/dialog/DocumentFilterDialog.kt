/*
 * Builds the document-search filter dialog: a source, permission and time choice, plus removable
 * chips for the selected owners and libraries. Its state is shared through the global
 * FilterData.mDocumentFilters. When both a ViewModel and a fragment are given, onCreate observes
 * the ViewModel's filters, stores them in FilterData and echoes them into the views and the
 * dialog's selection lists. Removing a chip edits those lists, and the add buttons save them into
 * temp fields and then open a picker activity. Confirm writes the dialog state back into
 * FilterData and asks the ViewModel to filter; Reset swaps in a fresh DocumentFilters and asks it
 * to reset; both then dismiss the host fragment.
 */
package cn.com.talletia.app.ztesearch.view.filter.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.base.BaseDialog
import cn.com.talletia.app.ztesearch.bean.DocumentFilters
import cn.com.talletia.app.ztesearch.bean.FilterBucket
import cn.com.talletia.app.ztesearch.utils.FilterData
import cn.com.talletia.app.ztesearch.utils.WaterUtils
import cn.com.talletia.app.ztesearch.utils.isEmpty
import cn.com.talletia.app.ztesearch.view.filter.FilterICenterLibraryActivity
import cn.com.talletia.app.ztesearch.view.filter.FilterOwnerActivity
import cn.com.talletia.app.ztesearch.view.filter.FilterPalLibraryActivity
import cn.com.talletia.app.ztesearch.view.filter.FilterTsmLibraryActivity
import cn.com.talletia.app.ztesearch.view.filter.FilterUdmLibraryActivity
import cn.com.talletia.app.ztesearch.viewmodel.DocumentSearchViewModel
import cn.com.talletia.app.ztesearch.widget.EasyFlowLayout
import cn.com.talletia.app.ztesearch.widget.filter.PermissionView
import cn.com.talletia.app.ztesearch.widget.filter.SourceView
import cn.com.talletia.app.ztesearch.widget.filter.TimeFilterView

/**
 * The fragment is the lifecycle owner for observing and is what the buttons dismiss. If the
 * fragment is null, observation and dismissal are skipped; if the ViewModel is null, observation,
 * filtering and reset searches are skipped.
 */
class DocumentFilterDialog(context: Activity, private val mFragment: DialogFragment?, private val mViewModel: DocumentSearchViewModel?) :
    BaseDialog(context) {

    /**
     * Full option lists per category, replaced wholesale by the update*Librarys and updateOwners
     * methods. The *Select lists below hold only the chosen buckets that are shown as chips.
     */
    private var ownerBuckets: List<FilterBucket> = ArrayList()
    private var iCenterLibrary = mutableListOf<FilterBucket>()
    private var tsmLibrary = mutableListOf<FilterBucket>()
    private var udmLibrary = mutableListOf<FilterBucket>()
    private var palLibrary = mutableListOf<FilterBucket>()
    /**
     * Chosen buckets per category: chips are built from these, chip clicks remove from them, and
     * Confirm copies them into FilterData.
     */
    private var ownerSelectBuckets = mutableListOf<FilterBucket>()
    private var iCenterSelectBucket = mutableListOf<FilterBucket>()
    private var udmSelectBucket = mutableListOf<FilterBucket>()
    private var tsmSelectBucket = mutableListOf<FilterBucket>()
    private var palSelectBucket = mutableListOf<FilterBucket>()
    /**
     * Working values for the single-choice views. The observer or the view listeners overwrite
     * them, and Confirm writes them back as they are, null included.
     */
    private var mSource: String? = ""
    private var mTimeUpdate: String? = ""
    private var mPermission: String? = "1"
    /**
     * Set by Reset or Confirm so that resetData leaves the selected flags alone once either button
     * was used; cleared again in onCreate.
     */
    private var mButtonClicked = false

    override fun getContentView(context: Context): View {
        // Inflated with a null root, so this call does not apply the layout params of the XML
        // root.
        return LayoutInflater.from(context).inflate(R.layout.layout_search_doc_filter, null)
    }

    override fun init() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mButtonClicked = false
        // Observation needs both the ViewModel and the fragment; without either one, the dialog
        // starts from the field defaults and nothing is echoed.
        mViewModel?.let {
            mFragment?.let { fragment ->
                it.mDocumentFiltersData.observe(fragment, Observer {
                    // Stored globally first, so that Confirm and the add buttons later work on
                    // this same DocumentFilters object.
                    FilterData.mDocumentFilters = it
                    System.out.println("DocumentFilterDialog  observe")
                    updateIcenterLibrarys(it.iCenterLibrary)
                    updateTsmLibrarys(it.tsmLibrary)
                    updateUdmLibrarys(it.udmLibrary)
                    updatePalLibrarys(it.palLibrary)
                    // Owners must be set before updateSelectOwner, because updateOwners empties
                    // the selected owners and their chips.
                    updateOwners(it.ownerLibrary)
                    updatePermission(it.permission)
                    updateTime(it.time)
                    // This first pass with isdata true selects the source in SourceView and sets
                    // the library row's label and visibility. It leaves the chips alone because
                    // the selected lists are not loaded yet.
                    updateSource(it.source, true)
                    updateSelectOwner(it.ownSelect)
                    // Each updateSelected* call clears mLibraryFlow before adding its own chips,
                    // so the row is rebuilt afterwards from the current source's selection.
                    updateSelectedIcenterLibrarys(it.iCenterSelect)
                    updateSelectedTsmLibrarys(it.tsmSelect)
                    updateSelectedPalLibrarys(it.palSelect)
                    updateSelectedUdmLibrarys(it.udmSelect)
                    updateSource(it.source)
                })
            }
        }

        WaterUtils.showWaterForView(findViewById(R.id.watermark))
        // Reset replaces the global filters with a new DocumentFilters, lets the ViewModel run its
        // reset search, then dismisses; the dialog's own lists are not touched here.
        findViewById<TextView>(R.id.mTvReset).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mButtonClicked = true
                FilterData.mDocumentFilters = null
                FilterData.mDocumentFilters = DocumentFilters()
                mViewModel?.startSearchReset()
                mFragment?.dismissAllowingStateLoss()
            }
        })
        findViewById<TextView>(R.id.mTvConfirm).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mButtonClicked = true
                // With no global filters, nothing is written and startFilter is not called, but
                // the fragment is still dismissed below.
                FilterData.mDocumentFilters?.let {
                    it.source = mSource
                    it.permission = mPermission
                    it.time = mTimeUpdate
                    // These lines store copies of the dialog's mutable lists. Later changes to
                    // the dialog's lists do not show up in the stored filters.
                    it.iCenterSelect = ArrayList(iCenterSelectBucket)
                    it.ownSelect = ArrayList(ownerSelectBuckets)
                    it.tsmSelect = ArrayList(tsmSelectBucket)
                    it.udmSelect = ArrayList(udmSelectBucket)
                    it.palSelect = ArrayList(palSelectBucket)
                    FilterData.mDocumentFilters = it
                    // confirm runs on the object that already holds the new source and selections.
                    confirm()
                    mViewModel?.startFilter()
                }
                mFragment?.dismissAllowingStateLoss()
            }
        })
        initListener()
    }

    //点击确认后，需要记录一下的条件
    private fun confirm() {
        // A null source skips the call entirely, while an empty or unknown source such as "" falls
        // through to resetAll.
        if (mSource == null) return
        when (mSource) {
            "iCenter" -> {
                FilterData.mDocumentFilters?.iCenterConfirm()
            }
            "tsm" -> {
                FilterData.mDocumentFilters?.tsmConfirm()
            }
            "udm" -> {
                FilterData.mDocumentFilters?.udmConfirm()
            }
            "pal" -> {
                FilterData.mDocumentFilters?.palConfirm()
            }
            else -> {
                FilterData.mDocumentFilters?.resetAll()
            }
        }
    }

    /**
     * Restores the selected flags from the stored filters. Every stored bucket is marked selected,
     * then each bucket in the dialog's list is selected only if the stored list contains it, by
     * FilterBucket equality. Example: stored [A, B] and dialog list [B, C] give A and B selected
     * and C not.
     */
    override fun resetData() {
        if (mButtonClicked) return
        FilterData.mDocumentFilters?.let {
            // A null stored list leaves that category's flags unchanged; the same holds for each
            // block below.
            it.ownSelect?.let { list ->
                list.forEach { bucket -> bucket.selected = true }
                for (selectBucket in ownerSelectBuckets) {
                    selectBucket.selected = list.contains(selectBucket)
                }
            }
            it.iCenterSelect?.let { list ->
                list.forEach { bucket -> bucket.selected = true }
                for (selectBucket in iCenterSelectBucket) {
                    selectBucket.selected = list.contains(selectBucket)
                }
            }
            it.tsmSelect?.let { list ->
                list.forEach { bucket -> bucket.selected = true }
                for (selectBucket in tsmSelectBucket) {
                    selectBucket.selected = list.contains(selectBucket)
                }
            }
            it.udmSelect?.let { list ->
                list.forEach { bucket -> bucket.selected = true }
                for (selectBucket in udmSelectBucket) {
                    selectBucket.selected = list.contains(selectBucket)
                }
            }
            it.palSelect?.let { list ->
                list.forEach { bucket -> bucket.selected = true }
                for (selectBucket in palSelectBucket) {
                    selectBucket.selected = list.contains(selectBucket)
                }
            }
        }
    }

    private fun initListener() {
        // The time and permission views only update the working fields, while the source view also
        // redraws the library row for the new source.
        findViewById<TimeFilterView>(R.id.mTimeFlow).setOnTimeChangedListener(object :
            TimeFilterView.OnTimeChangedListener {
            override fun onTimeChaned(time: String) {
                this@DocumentFilterDialog.mTimeUpdate = time
            }
        })
        findViewById<SourceView>(R.id.mSourceFlow).setOnSourceChangeListener(object :
            SourceView.OnSourceChangedListener {
            override fun onSourceChaned(source: String) {
                this@DocumentFilterDialog.mSource = source
                updateSource(source)
            }
        })
        findViewById<PermissionView>(R.id.mPermissionFlow).setOnPermissionChangedListener(object :
            PermissionView.OnPermissionChangedListener {
            override fun onPermissionChaned(permission: String) {
                this@DocumentFilterDialog.mPermission = permission
            }
        })

        // The picker is started from the dialog's context with an Intent built on ownerActivity;
        // no result is read back here.
        findViewById<ImageView>(R.id.mAddCreator).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                FilterData.mDocumentFilters?.setOwnSelectTemp(ownerSelectBuckets)//将本页的条件记录至temp中
                Intent(ownerActivity, FilterOwnerActivity::class.java).run {
                    context.startActivity(this)
                }
            }
        })

        findViewById<ImageView>(R.id.mAddLibrary).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                val it = FilterData.mDocumentFilters//将本页的条件记录至temp中
                // A null or unrecognised source records nothing and opens no picker.
                when (mSource) {
                    "iCenter" -> {
                        it?.iCenterTemp = (iCenterSelectBucket)
                        Intent(ownerActivity, FilterICenterLibraryActivity::class.java).run {
                            context.startActivity(this)
                        }
                    }
                    "udm" -> {
                        it?.udmSelectTemp = (udmSelectBucket)
                        Intent(ownerActivity, FilterUdmLibraryActivity::class.java).run {
                            context.startActivity(this)
                        }
                    }
                    "tsm" -> {
                        it?.tsmSelectTemp = (tsmSelectBucket)
                        Intent(ownerActivity, FilterTsmLibraryActivity::class.java).run {
                            context.startActivity(this)
                        }
                    }
                    "pal" -> {
                        it?.palSelectTemp = (palSelectBucket)
                        Intent(ownerActivity, FilterPalLibraryActivity::class.java).run {
                            context.startActivity(this)
                        }
                    }
                }
            }
        })
    }

    /**
     * Only a null or empty source changes anything here: the library row is hidden with INVISIBLE,
     * which keeps its space in the layout. The four named sources leave the views as they are.
     */
    private fun clearData(source:String?) {
        if (source.isNullOrEmpty()){
            this@DocumentFilterDialog.findViewById<LinearLayout>(R.id.library_ll).visibility = View.INVISIBLE
        }else if (source == "iCenter"){

        }else if (source == "udm"){

        }else if (source == "tsm"){

        }else if (source == "pal"){

        }

    }

    /**
     * isdata true is the echo path: it pushes the source into SourceView and keeps the existing
     * chips. false, as from the SourceView listener, also rebuilds mLibraryFlow from that source's
     * list. Example: "udm" with isdata false shows the row, labels it search_filter_udm and adds
     * one chip per udmSelectBucket entry. A non-empty unknown source only sets mSource and leaves
     * the row as it was.
     */
    fun updateSource(source: String?, isdata:Boolean = false) { //控件需要使用此方法回显
        mSource = source
        if (isdata){
            this@DocumentFilterDialog.findViewById<SourceView>(R.id.mSourceFlow).run {
                // A null source is handed to the view as an empty string.
                setSourceSelect(mSource?:"")
            }
        }
        if (mSource.isNullOrEmpty()) {
            this@DocumentFilterDialog.findViewById<LinearLayout>(R.id.library_ll).visibility =
                View.INVISIBLE
        } else if (source == "iCenter") {
            this@DocumentFilterDialog.findViewById<LinearLayout>(R.id.library_ll).visibility =
                View.VISIBLE
            this@DocumentFilterDialog.findViewById<TextView>(R.id.mLibrary)
                .setText(R.string.search_filter_space_or_personal)
            if (!isdata) {
                this@DocumentFilterDialog.findViewById<EasyFlowLayout>(R.id.mLibraryFlow)
                    .removeAllViews()
                for (bucket in iCenterSelectBucket) {
                    this@DocumentFilterDialog.addLibraryView(bucket)
                }
            }
        } else if (source == "udm") {
            this@DocumentFilterDialog.findViewById<LinearLayout>(R.id.library_ll).visibility =
                View.VISIBLE
            this@DocumentFilterDialog.findViewById<TextView>(R.id.mLibrary)
                .setText(R.string.search_filter_udm)
            if (!isdata){
                this@DocumentFilterDialog.findViewById<EasyFlowLayout>(R.id.mLibraryFlow)
                    .removeAllViews()
                for (bucket in udmSelectBucket) {
                    this@DocumentFilterDialog.addLibraryView(bucket)
                }
            }
        } else if (source == "tsm") {
            this@DocumentFilterDialog.findViewById<LinearLayout>(R.id.library_ll).visibility =
                View.VISIBLE
            this@DocumentFilterDialog.findViewById<TextView>(R.id.mLibrary)
                .setText(R.string.search_filter_tsm)
            if (!isdata){
                this@DocumentFilterDialog.findViewById<EasyFlowLayout>(R.id.mLibraryFlow)
                    .removeAllViews()
                for (bucket in tsmSelectBucket) {
                    this@DocumentFilterDialog.addLibraryView(bucket)
                }
            }
        } else if (source == "pal") {
            this@DocumentFilterDialog.findViewById<LinearLayout>(R.id.library_ll).visibility =
                View.VISIBLE
            this@DocumentFilterDialog.findViewById<TextView>(R.id.mLibrary)
                .setText(R.string.search_filter_pal)
            if (!isdata){
                this@DocumentFilterDialog.findViewById<EasyFlowLayout>(R.id.mLibraryFlow)
                    .removeAllViews()
                for (bucket in palSelectBucket) {
                    this@DocumentFilterDialog.addLibraryView(bucket)
                }
            }
        }
    }

    fun updatePermission(permission: String?) {
        // The field keeps null while the view gets an empty string, so Confirm would write null
        // back into the filters.
        mPermission = permission
        this@DocumentFilterDialog.findViewById<PermissionView>(R.id.mPermissionFlow).run {
            this.setPermissionSelect(permission?:"")
        }
    }

    fun updateTime(time: String?) {
        // Same null handling as updatePermission: null is stored, and the view gets an empty
        // string.
        mTimeUpdate = time
        this@DocumentFilterDialog.findViewById<TimeFilterView>(R.id.mTimeFlow).run {
            this.setTimeSelect(time?:"")
        }
    }

    fun updateOwners(list: List<FilterBucket>?) {
        // A null list keeps the current owners. A non-null one drops every selected owner and
        // owner chip, so updateSelectOwner must run afterwards to restore them.
        if (list == null) return
        ownerBuckets = list
        ownerSelectBuckets.clear()
        this@DocumentFilterDialog.findViewById<EasyFlowLayout>(R.id.createFlow).removeAllViews()
    }

    fun updateSelectOwner(lists: List<FilterBucket>?) {
        // Only null is ignored; an empty list still clears all owner chips and selections.
        if (lists == null) return
        ownerSelectBuckets.clear()
        this@DocumentFilterDialog.findViewById<EasyFlowLayout>(R.id.createFlow).removeAllViews()
        ownerSelectBuckets.addAll(lists)
        for (bucket in lists) {
            addOwnerView(bucket)
        }
    }

    private fun addOwnerView(bucket: FilterBucket?) {
        if (bucket == null) return
        this@DocumentFilterDialog.findViewById<EasyFlowLayout>(R.id.createFlow)
            .addView(createOwnerView(bucket))
    }

    @SuppressLint("SetTextI18n")
    private fun createOwnerView(item: FilterBucket?): View {
        val child = LayoutInflater.from(context)
            .inflate(R.layout.search_view_filter_item, null)
        val liner = child.findViewById<LinearLayout>(R.id.ll_tag)
        val textView = child.findViewById<TextView>(R.id.tv_tag_title)
        textView.text = item?.getDisplayTitle()
        liner.setOnClickListener {
            this@DocumentFilterDialog.findViewById<EasyFlowLayout>(R.id.createFlow)
                .removeView(child)
            item?.run {
                this.selected = false
                this@DocumentFilterDialog.ownerSelectBuckets.remove(this)
            }
        }
        return child
    }

    /**
     * Replaces the iCenter option list and also empties mLibraryFlow whatever source is shown; the
     * udm, tsm and pal variants below do the same for their own lists.
     */
    fun updateIcenterLibrarys(lists: List<FilterBucket>?) {
        if (lists == null) return
        this@DocumentFilterDialog.findViewById<EasyFlowLayout>(R.id.mLibraryFlow).removeAllViews()
        iCenterLibrary.clear()
        iCenterLibrary.addAll(lists)
    }

    fun updateUdmLibrarys(lists: List<FilterBucket>?) {
        if (lists == null ) return
        this@DocumentFilterDialog.findViewById<EasyFlowLayout>(R.id.mLibraryFlow).removeAllViews()
        udmLibrary.clear()
        udmLibrary.addAll(lists)
    }

    fun updateTsmLibrarys(lists: List<FilterBucket>?) {
        if (lists == null) return
        this@DocumentFilterDialog.findViewById<EasyFlowLayout>(R.id.mLibraryFlow).removeAllViews()
        tsmLibrary.clear()
        tsmLibrary.addAll(lists)
    }

    fun updatePalLibrarys(lists: List<FilterBucket>?) {
        if (lists == null ) return
        this@DocumentFilterDialog.findViewById<EasyFlowLayout>(R.id.mLibraryFlow).removeAllViews()
        palLibrary.clear()
        palLibrary.addAll(lists)
    }

    fun updateSelectedIcenterLibrarys(lists: List<FilterBucket>?) {
        // Null or empty input returns before anything is cleared, so an empty stored selection
        // keeps iCenterSelectBucket as it was.
        if (lists == null || isEmpty(lists)) return
        this@DocumentFilterDialog.findViewById<EasyFlowLayout>(R.id.mLibraryFlow).removeAllViews()
        iCenterSelectBucket.clear()
        iCenterSelectBucket.addAll(lists)
        for (bucket in iCenterSelectBucket) {
            this@DocumentFilterDialog.addLibraryView(bucket)
        }
    }

    fun updateSelectedUdmLibrarys(lists: List<FilterBucket>?) {
        // Same rule as the iCenter variant: an empty udm selection leaves udmSelectBucket
        // unchanged.
        if (lists == null || isEmpty(lists)) return
        this@DocumentFilterDialog.findViewById<EasyFlowLayout>(R.id.mLibraryFlow).removeAllViews()
        udmSelectBucket.clear()
        udmSelectBucket.addAll(lists)
        for (bucket in udmSelectBucket) {
            this@DocumentFilterDialog.addLibraryView(bucket)
        }
    }

    fun updateSelectedTsmLibrarys(lists: List<FilterBucket>?) {
        // Same early return as above; an empty tsm selection keeps tsmSelectBucket unchanged.
        if (lists == null || isEmpty(lists)) return
        this@DocumentFilterDialog.findViewById<EasyFlowLayout>(R.id.mLibraryFlow).removeAllViews()
        tsmSelectBucket.clear()
        tsmSelectBucket.addAll(lists)
        for (bucket in tsmSelectBucket) {
            this@DocumentFilterDialog.addLibraryView(bucket)
        }
    }

    fun updateSelectedPalLibrarys(lists: List<FilterBucket>?) {
        // Same early return; an empty pal selection keeps palSelectBucket unchanged.
        if (lists == null || isEmpty(lists)) return
        this@DocumentFilterDialog.findViewById<EasyFlowLayout>(R.id.mLibraryFlow).removeAllViews()
        palSelectBucket.clear()
        palSelectBucket.addAll(lists)
        for (bucket in palSelectBucket) {
            this@DocumentFilterDialog.addLibraryView(bucket)
        }
    }

    private fun addLibraryView(bucket: FilterBucket?) {
        // No chip is added for a null bucket.
        if (bucket == null) return
        this@DocumentFilterDialog.findViewById<EasyFlowLayout>(R.id.mLibraryFlow)
            .addView(createLibraryView(bucket))
    }

    /**
     * The label is others.name, or empty when others or name is null. For libraryType
     * "icenter_user_library", others.id is appended, or the search_personal_document string when
     * id is null. Example: name "Docs" with a null id gives "Docs" followed by that string.
     */
    private fun createLibraryView(item: FilterBucket?): View {
        val child = LayoutInflater.from(context)
            .inflate(R.layout.search_view_filter_item, null)
        val liner = child.findViewById<LinearLayout>(R.id.ll_tag)
        val textView = child.findViewById<TextView>(R.id.tv_tag_title)
        var name = item?.others?.name ?: ""
        if (item?.others?.libraryType == "icenter_user_library") {
            name = name + (item.others?.id
                    ?: ("" + context.getString(R.string.search_personal_document)))
        }
        textView.text = name
        liner.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                this@DocumentFilterDialog.findViewById<EasyFlowLayout>(R.id.mLibraryFlow)
                    .removeView(child)
                item?.apply {
                    this.selected = false
                    // The list to edit is picked by mSource at click time, not by the list the
                    // chip was built from. With no matching source, only the chip and the selected
                    // flag change.
                    when (mSource) {
                        "iCenter" -> {
                            this@DocumentFilterDialog.iCenterSelectBucket.remove(this)
                        }
                        "udm" -> {
                            this@DocumentFilterDialog.udmSelectBucket.remove(this)
                        }
                        "tsm" -> {
                            this@DocumentFilterDialog.tsmSelectBucket.remove(this)
                        }
                        "pal" -> {
                            this@DocumentFilterDialog.palSelectBucket.remove(this)
                        }
                    }

                }
            }
        })
        return child
    }
}
