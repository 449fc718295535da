/*
 * Document-category search page built like the content one: hint, header, adapter and view model
 * come from the overrides below, and the possibly null space id goes to the view model in
 * onCreate. Its filter button opens a DocumentDialogFragment under the tag documentDialog, and the
 * button's visibility also depends on whether a space id is set. Each non-null
 * mFilterSearchLiveData value clears the error view's registrations and the list.
 */
package cn.com.talletia.app.ztesearch.view.document

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.adapter.DocumentSearchAdapter
import cn.com.talletia.app.ztesearch.base.BaseCategoryAdapter
import cn.com.talletia.app.ztesearch.base.CategorySearchBaseFragment
import cn.com.talletia.app.ztesearch.bean.DocumentFilters
import cn.com.talletia.app.ztesearch.bean.DocumentInfo
import cn.com.talletia.app.ztesearch.view.filter.fragment.DocumentDialogFragment
import cn.com.talletia.app.ztesearch.viewmodel.DocumentSearchViewModel
import cn.com.talletia.app.ztesearch.widget.SearchNetErrorView
import me.yokeyword.fragmentation.ISupportFragment

class DocumentSearchFragment : CategorySearchBaseFragment<DocumentInfo, DocumentSearchViewModel>() {


    companion object Companion {
        fun newInstance(keyword: String?, spaceId: String?): ISupportFragment {
           return DocumentSearchFragment().apply {
                val bundle = Bundle()
                bundle.putString("extra_keywords", keyword)
                bundle.putString("extra_space_id", spaceId)
                arguments = bundle
            }
        }
    }

    /**
     * Holds the last filter dialog so the next tap can dismiss it if it is still added.
     */
    private var mDialogFragment: AppCompatDialogFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Assigned as is, so a null space id reaches the view model unchanged.
        mViewModel.mSpaceId = mSpaceId
    }

    override fun hiddenTvFilter(show: Boolean) {
        view!!.findViewById<TextView>(R.id.mTvFilter).apply {
            // Visible only when show is false and mSpaceId is null or empty: show false with space
            // id "" gives VISIBLE, while any non-empty space id keeps it INVISIBLE.
            visibility = if(!show && TextUtils.isEmpty(mSpaceId)) View.VISIBLE else View.INVISIBLE
        }
    }

    override fun initViewObservable() {
        super.initViewObservable()
        mViewModel.mFilterSearchLiveData.observe(this, Observer {
            it?.let{
                // With no keyword the list is emptied and its empty view removed; otherwise
                // mLoadingView is the placeholder and must be non-null.
                if(TextUtils.isEmpty(mViewModel.mKeyword)) {
                    view!!.findViewById<SearchNetErrorView>(R.id.mSearchErrorView).let{ view ->
                        view.unRegisterAll()
                    }
                    mAdapter?.setNewData(null)
                    mAdapter?.removeEmptyView()
                } else {
                    view!!.findViewById<SearchNetErrorView>(R.id.mSearchErrorView).let{ view ->
                        view.unRegisterAll()
                    }
                    mAdapter?.setNewData(null)
                    mAdapter?.setEmptyView(mLoadingView ?: throw NullPointerException())
                }

            }
        })
    }

    override fun initListener() {
        super.initListener()

        view!!.findViewById<TextView>(R.id.mTvFilter).setOnClickListener {
            Log.d("Test", "mTvFilter ${mDialogFragment?.isAdded}")
            mDialogFragment?.let {
                if(it.isAdded) {
                    mDialogFragment?.dismissAllowingStateLoss()
                }
            }
            // Reuses the fragment registered under the tag if there is one, and otherwise creates
            // a DocumentDialogFragment with no space id argument; the cast fails if the tag holds
            // another type.
            mDialogFragment = if(childFragmentManager.findFragmentByTag("documentDialog") != null) childFragmentManager.findFragmentByTag("documentDialog") as AppCompatDialogFragment
                              else DocumentDialogFragment()

            mDialogFragment?.show(childFragmentManager, "documentDialog")

            // Unlike the content page, this runs on every tap, after show: with empty keywords it
            // posts a fresh DocumentFilters each time.
            if(mKeywords.isNullOrEmpty()) {
                mViewModel.mDocumentFiltersData.postValue(DocumentFilters())
            }
        }
    }

    override fun getSearchHintRes(): Int {
        return R.string.search_document_hint
    }

    override fun getAdapter(): BaseCategoryAdapter<DocumentInfo>? {
        return DocumentSearchAdapter(mKeywords)
    }

    override fun getHeaderTitleRes(): Int {
        return R.string.category_document
    }

    override fun createViewModel(): DocumentSearchViewModel =
        ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(BaseApp.instance)).get(DocumentSearchViewModel::class.java)

}
