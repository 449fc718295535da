/*
 * Supplies the support parts of a category search screen to CategorySearchBaseFragment and adds a
 * filter dialog. A tap on the filter label shows a SupportFilterDialogFragment through the child
 * fragment manager, reusing one found by tag. When there is no keyword, the tap also posts a fresh
 * SupportFilters to the ViewModel. Each non-null value from the filter search stream clears the
 * error view and the list.
 */
package cn.com.talletia.app.ztesearch.view.support

import android.app.Application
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
import cn.com.talletia.app.ztesearch.adapter.SupportSearchAdapter
import cn.com.talletia.app.ztesearch.base.BaseCategoryAdapter
import cn.com.talletia.app.ztesearch.base.CategorySearchBaseFragment
import cn.com.talletia.app.ztesearch.bean.SupportFilters
import cn.com.talletia.app.ztesearch.bean.SupportInfo
import cn.com.talletia.app.ztesearch.source.base.SupportFilterx
import cn.com.talletia.app.ztesearch.view.filter.fragment.SupportFilterDialogFragment
import cn.com.talletia.app.ztesearch.viewmodel.SupportSearchViewModel
import cn.com.talletia.app.ztesearch.widget.SearchNetErrorView

class SupportSearchFragment : CategorySearchBaseFragment<SupportInfo, SupportSearchViewModel>() {
    /**
     * Holds the last dialog shown, so the next tap can dismiss it if it is still added.
     */
    private var mDialogFragment: AppCompatDialogFragment? = null

    /**
     * When show is true the label becomes INVISIBLE and keeps its layout space; when false it
     * becomes VISIBLE.
     */
    override fun hiddenTvFilter(show: Boolean) {
        requireView().findViewById<TextView>(R.id.mTvFilter).visibility =
            if (show) View.INVISIBLE else View.VISIBLE
    }


    override fun initListener() {
        super.initListener()
        requireView().findViewById<TextView>(R.id.mTvFilter)
            .setOnClickListener {
                Log.d("Test", "mTvFilter ${mDialogFragment?.isAdded}")
                if (mDialogFragment?.isAdded == true) {
                    mDialogFragment?.dismissAllowingStateLoss()
                }
                // The lookup and the show call use the same tag expression, so a dialog still held
                // by the child fragment manager is reused instead of a second one being created.
                mDialogFragment = if (childFragmentManager.findFragmentByTag(SupportFilterDialogFragment::javaClass.name) != null)
                    (childFragmentManager.findFragmentByTag(SupportFilterDialogFragment::javaClass.name) as AppCompatDialogFragment)
                else
                    SupportFilterDialogFragment()
                mDialogFragment?.show(childFragmentManager, SupportFilterDialogFragment::javaClass.name)
                // With a null or empty keyword, a new default SupportFilters replaces the
                // ViewModel's filter value; postValue delivers it later on the main thread, not at
                // once.
                if (mKeywords.isNullOrEmpty()) {

                    mViewModel.mFilterLiveData.postValue(SupportFilters())
                }
            }
    }


    override fun initViewObservable() {
        super.initViewObservable()
        // The fragment itself is the lifecycle owner here. Null values are ignored, and any
        // non-null value must be a SupportFilterx or the cast throws.
        mViewModel.mFilterSearchLiveData.observe(this, Observer<Any?> {
            if (it != null) {
                val it = it as SupportFilterx
                // This checks the ViewModel's mKeyword, not the fragment's mKeywords. With no
                // keyword the empty view is removed; otherwise mLoadingView becomes the empty
                // view, and it must already be set or !! throws.
                if (TextUtils.isEmpty(mViewModel.mKeyword)) {
                    requireView().findViewById<SearchNetErrorView>(R.id.mSearchErrorView).unRegisterAll()
                    mAdapter?.setNewData(null)
                    mAdapter?.removeEmptyView()
                } else {
                    requireView().findViewById<SearchNetErrorView>(R.id.mSearchErrorView).unRegisterAll()
                    mAdapter?.setNewData(null)
                    mAdapter?.setEmptyView(mLoadingView!!)
                }
            }
        })
    }

    override fun getHeaderTitleRes(): Int {
        return R.string.category_support
    }

    override fun getSearchHintRes(): Int {
        return R.string.search_category_support_hint
    }

    override fun getAdapter(): BaseCategoryAdapter<SupportInfo>? {
        return SupportSearchAdapter(mKeywords)
    }

    override fun createViewModel(): SupportSearchViewModel {
        return ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory.getInstance(BaseApp.instance as Application)
        ).get(SupportSearchViewModel::class.java)
    }

    companion object {
        fun newInstance(keyword: String) =
            SupportSearchFragment().apply {
                arguments = Bundle().apply {
                    putString("extra_keywords", keyword)
                }
            }
    }
}
