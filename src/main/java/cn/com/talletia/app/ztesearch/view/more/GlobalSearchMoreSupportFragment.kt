/*
 * Shows the full list of support search results as one category screen. It fills the hooks of
 * BaseSearchMoreFragment with a title, a hint, a SupportSearchAdapter and a
 * SupportSearchViewModel. It also makes the filter label open a SupportFilterDialogFragment. The
 * dialog is held in a field and looked up by tag, so taps neither stack copies nor lose the dialog
 * after the fragment is recreated. newInstance puts the keyword into the arguments.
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
import cn.com.talletia.app.ztesearch.adapter.SupportSearchAdapter
import cn.com.talletia.app.ztesearch.base.BaseCategoryAdapter
import cn.com.talletia.app.ztesearch.base.BaseSearchMoreFragment
import cn.com.talletia.app.ztesearch.bean.SupportInfo
import cn.com.talletia.app.ztesearch.view.filter.fragment.SupportFilterDialogFragment
import cn.com.talletia.app.ztesearch.viewmodel.SupportSearchViewModel

class GlobalSearchMoreSupportFragment  : BaseSearchMoreFragment<SupportInfo, SupportSearchViewModel>() {
    /**
     * Keeps the last shown filter dialog so its isAdded state can block a second show.
     */
    private var mDialogFragment: AppCompatDialogFragment? = null
    override fun getHeaderTitleRes(): Int {
        return R.string.category_support
    }

    override fun getSearchHintRes(): Int {
        return R.string.search_category_support_hint
    }

    override fun initListener() {
        super.initListener()
        view!!.findViewById<TextView>(R.id.mTvFilter).setOnClickListener {
            Log.d("Test", "mTvFilter ${mDialogFragment?.isAdded}")
            // Returns early while the dialog is attached, because adding the same fragment twice
            // would fail.
            if (mDialogFragment?.isAdded == true) return@setOnClickListener
            // The tag is the literal text "javaClass", not a class name; the lookup and show()
            // must use the same string to find a restored dialog.
            mDialogFragment = if (childFragmentManager.findFragmentByTag("javaClass") != null) {
                childFragmentManager.findFragmentByTag("javaClass") as AppCompatDialogFragment
            } else {
                SupportFilterDialogFragment()
            }
            mDialogFragment?.show(childFragmentManager, "javaClass")
        }
    }

    override fun getAdapter(): BaseCategoryAdapter<SupportInfo>? {
        return SupportSearchAdapter(mKeywords)
    }

    override fun createViewModel(): SupportSearchViewModel {
        val factory =
            ViewModelProvider.AndroidViewModelFactory.getInstance(BaseApp.instance as Application)
        // ViewModelProvider keys the view model to this fragment, so the same instance comes back
        // after a configuration change.
        return ViewModelProvider(this, factory).get(SupportSearchViewModel::class.java)
    }

    companion object {

        /**
         * 新建实例
         */
        fun newInstance(keyword: String?): GlobalSearchMoreSupportFragment {
            // The keyword may be null and is stored under "extra_keywords".
            return GlobalSearchMoreSupportFragment().apply {
                arguments = Bundle().apply {
                    putString("extra_keywords", keyword)
                }
            }
        }
    }
}
