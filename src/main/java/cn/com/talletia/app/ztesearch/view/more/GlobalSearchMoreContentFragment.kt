/*
 * Content page of the "see more" pager. It supplies BaseSearchMoreFragment with a
 * ContentSearchViewModel, a ContentSearchAdapter built from the keyword, and its title and hint.
 * It also adds a filter button that opens a ContentDialogFragment in the child fragment manager
 * under the tag contentDialog, reusing any fragment already held under that tag.
 */
package cn.com.talletia.app.ztesearch.view.more

import android.app.Application
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialogFragment
import androidx.lifecycle.ViewModelProvider

import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.adapter.ContentSearchAdapter
import cn.com.talletia.app.ztesearch.base.BaseCategoryAdapter
import cn.com.talletia.app.ztesearch.base.BaseSearchMoreFragment
import cn.com.talletia.app.ztesearch.bean.ContentInfo
import cn.com.talletia.app.ztesearch.view.filter.fragment.ContentDialogFragment
import cn.com.talletia.app.ztesearch.viewmodel.ContentSearchViewModel

class GlobalSearchMoreContentFragment :
        BaseSearchMoreFragment<ContentInfo, ContentSearchViewModel>() {

    companion object {
        fun newInstance(keyword: String?): GlobalSearchMoreContentFragment {
            val fragment = GlobalSearchMoreContentFragment()
            val bundle = Bundle()
            bundle.putString("extra_keywords", keyword)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun createViewModel(): ContentSearchViewModel {
        // The view model is scoped to this fragment, so each content page instance has its own.
        return ViewModelProvider(this,ViewModelProvider.AndroidViewModelFactory.getInstance(BaseApp.instance as Application)).get(
                ContentSearchViewModel::class.java)
    }

    override fun getAdapter(): BaseCategoryAdapter<ContentInfo>? {
        return ContentSearchAdapter(mKeywords)
    }

    override fun getHeaderTitleRes(): Int {
        return R.string.category_contents
    }

    /**
     * Holds the dialog that was last shown or looked up, so repeated taps can be checked against
     * it.
     */
    private var mDialogFragment: AppCompatDialogFragment? = null

    override fun initListener() {
        super.initListener()

        view!!.findViewById<TextView>(R.id.mTvFilter).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // While the dialog is still added, a further tap returns early, so it is never
                // shown twice.
                if (mDialogFragment != null && mDialogFragment!!.isAdded) return

                // After recreation the field can be null while the child manager still holds the
                // dialog under the tag. Looking it up reuses that instance instead of building a
                // new one.
                if (childFragmentManager.findFragmentByTag("contentDialog") != null)
                    mDialogFragment =
                            childFragmentManager.findFragmentByTag("contentDialog") as AppCompatDialogFragment
                else mDialogFragment =
                        ContentDialogFragment.newInstace("")

                // The dialog is shown under the same tag the lookup above uses, which keeps the
                // reuse working.
                mDialogFragment?.show(childFragmentManager, "contentDialog")
            }

        })
    }

    /**
     * The hint comes from the document search string.
     */
    override fun getSearchHintRes(): Int {
        return R.string.search_document_hint
    }
}
