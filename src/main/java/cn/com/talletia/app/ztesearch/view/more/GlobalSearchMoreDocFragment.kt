/*
 * Shows the full list of document search results as one category screen. It fills the hooks of
 * BaseSearchMoreFragment with a header title, a search hint, a DocumentSearchAdapter and a
 * DocumentSearchViewModel. It also makes the filter label open a DocumentDialogFragment.
 * newInstance puts the keyword into the arguments before the fragment is attached. The filter
 * dialog is kept in a field and found again by tag, so repeated taps do not stack copies of it.
 */
package cn.com.talletia.app.ztesearch.view.more

import android.app.Application
import android.os.Bundle
import android.util.Log
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialogFragment
import androidx.lifecycle.ViewModelProvider

import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.adapter.DocumentSearchAdapter
import cn.com.talletia.app.ztesearch.base.BaseCategoryAdapter
import cn.com.talletia.app.ztesearch.base.BaseSearchMoreFragment
import cn.com.talletia.app.ztesearch.bean.DocumentInfo
import cn.com.talletia.app.ztesearch.view.filter.fragment.DocumentDialogFragment
import cn.com.talletia.app.ztesearch.viewmodel.DocumentSearchViewModel

class GlobalSearchMoreDocFragment : BaseSearchMoreFragment<DocumentInfo, DocumentSearchViewModel>() {

    /**
     * Holds the last shown filter dialog so a tap can check whether it is still added.
     */
    private var mDialogFragment: AppCompatDialogFragment? = null

    override fun getHeaderTitleRes(): Int {
        return R.string.category_document
    }

    override fun getSearchHintRes(): Int {
        return R.string.search_document_hint
    }

    override fun initListener() {
        super.initListener()
        // view!! throws if there is no view yet, so this must only run after the view is created.
        view!!.findViewById<TextView>(R.id.mTvFilter).setOnClickListener {
            Log.d("Test", "mTvFilter ${mDialogFragment?.isAdded}")
            // Ignores taps while the dialog is up, because showing an already added fragment again
            // would fail.
            if (mDialogFragment?.isAdded == true) return@setOnClickListener
            // After the fragment is recreated, the field is null but the fragment manager may
            // still hold the dialog under this tag, so that instance is reused.
            mDialogFragment = if (childFragmentManager.findFragmentByTag("documentDialog") != null) {
                childFragmentManager.findFragmentByTag("documentDialog") as AppCompatDialogFragment
            } else {
                DocumentDialogFragment()
            }
            mDialogFragment?.show(childFragmentManager, "documentDialog")
        }
    }

    override fun getAdapter(): BaseCategoryAdapter<DocumentInfo>? {
        return DocumentSearchAdapter(mKeywords)
    }

    override fun createViewModel(): DocumentSearchViewModel {
        val factory =
            ViewModelProvider.AndroidViewModelFactory.getInstance(BaseApp.instance as Application)
        // Scoping to this fragment lets the view model outlive configuration changes; the factory
        // supplies the Application it needs.
        return ViewModelProvider(this, factory).get(DocumentSearchViewModel::class.java)
    }

    companion object {

        /**
         * 新建实例
         */
        fun newInstance(keyword: String?): GlobalSearchMoreDocFragment {
            // A null keyword is stored as is under "extra_keywords".
            return GlobalSearchMoreDocFragment().apply {
                arguments = Bundle().apply {
                    putString("extra_keywords", keyword)
                }
            }
        }
    }

}
