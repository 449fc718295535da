/*
 * Content-category search page on CategorySearchBaseFragment: it supplies hint, header, adapter
 * and view model, and passes the space id to the view model at creation. The filter button opens a
 * ContentDialogFragment under the tag contentDialog, and each non-null mFilterSearchLiveData value
 * resets the list and error view. Listener and observer setup dereference view with !!, so they
 * need a live view.
 */
package cn.com.talletia.app.ztesearch.view.content

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.adapter.ContentSearchAdapter
import cn.com.talletia.app.ztesearch.base.BaseCategoryAdapter
import cn.com.talletia.app.ztesearch.base.CategorySearchBaseFragment
import cn.com.talletia.app.ztesearch.bean.ContentInfo
import cn.com.talletia.app.ztesearch.bean.ContentsFilters
import cn.com.talletia.app.ztesearch.view.filter.fragment.ContentDialogFragment
import cn.com.talletia.app.ztesearch.viewmodel.ContentSearchViewModel
import cn.com.talletia.app.ztesearch.widget.SearchNetErrorView
import me.yokeyword.fragmentation.ISupportFragment

class ContentSearchFragment : CategorySearchBaseFragment<ContentInfo, ContentSearchViewModel>() {

    companion object {
        /**
         * The argument keys match the activity's intent extras, and a null keyword or space id is
         * stored as null.
         */
        fun newInstance(keyword: String?, spaceId: String?): ISupportFragment {
            return ContentSearchFragment().apply {
                val bundle = Bundle()
                bundle.putString("extra_keywords", keyword)
                bundle.putString("extra_space_id", spaceId)
                arguments = bundle
            }
        }
    }

    /**
     * Last dialog shown from the filter button, kept so a repeat tap can dismiss it before showing
     * again.
     */
    private var mDialogFragment:AppCompatDialogFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A null space id becomes an empty string, so the view model never receives null here.
        mViewModel.mSpaceId = mSpaceId ?: ""
    }

    override fun hiddenTvFilter(show: Boolean) {
        // The sense is inverted: true makes the button INVISIBLE, keeping its layout space, and
        // false makes it VISIBLE.
        view!!.findViewById<TextView>(R.id.mTvFilter).apply {
            visibility = if(show) View.INVISIBLE else View.VISIBLE
        }
    }

    override fun initListener() {
        super.initListener()

        view!!.findViewById<TextView>(R.id.mTvFilter).setOnClickListener {
            mDialogFragment?.let {
                if(it.isAdded) {
                   mDialogFragment?.dismissAllowingStateLoss()
                }
            }
            // Reuses a fragment already under the tag, such as one the manager restored, and
            // otherwise builds one for mSpaceId; the cast throws if that tag holds another type.
            mDialogFragment = if(childFragmentManager.findFragmentByTag("contentDialog") != null) childFragmentManager.findFragmentByTag("contentDialog") as AppCompatDialogFragment
                             else ContentDialogFragment.newInstace(mSpaceId)
            mDialogFragment?.show(childFragmentManager, "contentDialog")
        }

        // Runs once at listener setup: with null or empty keywords, an empty ContentsFilters is
        // posted so mContentFiltersData starts from a default state.
        if(mKeywords.isNullOrEmpty()) {
            mViewModel.mContentFiltersData.postValue(ContentsFilters())
        }
    }

    override fun initViewObservable() {
        super.initViewObservable()

        mViewModel.mFilterSearchLiveData.observe(this, Observer {
            it?.let {

                // An empty keyword leaves the list blank with no empty view; otherwise
                // mLoadingView becomes the placeholder, and a null mLoadingView throws
                // NullPointerException.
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

    override fun getSearchHintRes(): Int {
       return R.string.search_content_hint
    }

    override fun getAdapter(): BaseCategoryAdapter<ContentInfo>? {
        return ContentSearchAdapter(mKeywords)
    }

    override fun getHeaderTitleRes(): Int {
        return R.string.category_contents
    }

    override fun createViewModel(): ContentSearchViewModel =
        ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(BaseApp.instance)).get(ContentSearchViewModel::class.java)

}
