/*
 * Fills in the base category search screen for spaces. After each successful page it asks the view
 * model to load member and page counts for the spaces on that page. The counts land in the adapter
 * through its two update methods.
 */
package cn.com.talletia.app.ztesearch.view.space

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import cn.com.talletia.app.ztesearch.ApiResult
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.adapter.SpaceSearchAdapter
import cn.com.talletia.app.ztesearch.base.BaseCategoryAdapter
import cn.com.talletia.app.ztesearch.base.CategorySearchBaseFragment
import cn.com.talletia.app.ztesearch.bean.SpaceInfo
import cn.com.talletia.app.ztesearch.utils.handler.MultiItemHandlerImpl
import cn.com.talletia.app.ztesearch.viewmodel.SpaceSearchViewModel
import me.yokeyword.fragmentation.SupportActivity

/** Space search results; a tap opens the space. */
class SpaceSearchFragment : CategorySearchBaseFragment<SpaceInfo, SpaceSearchViewModel>() {

    override fun getHeaderTitleRes(): Int = R.string.category_space

    override fun getSearchHintRes(): Int = R.string.search_space_hint

    /**
     * The adapter must stay a SpaceSearchAdapter, or the counts below are never loaded.
     */
    override fun getAdapter(): BaseCategoryAdapter<SpaceInfo>? = SpaceSearchAdapter(mKeywords)

    override fun createViewModel(): SpaceSearchViewModel =
        ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(BaseApp.instance))
            .get(SpaceSearchViewModel::class.java)

    override fun initListener() {
        super.initListener()
        // Same handler call as the app list: the current track id or "", the tapped space, the
        // keyword and the position.
        mAdapter?.setOnItemClickListener { adapter, _, position ->
            MultiItemHandlerImpl.handler(false, mViewModel.mTrackLiveData.value ?: "", adapter.data[position] as SpaceInfo, "",
                requireContext(), mKeywords, position, activity as? SupportActivity)
        }
    }

    override fun initViewObservable() {
        super.initViewObservable()
        // The counts of the spaces of each page come from the space service.
        mViewModel.mDataLiveData.observe(viewLifecycleOwner, Observer {
            val adapter = mAdapter as? SpaceSearchAdapter
            if (it is ApiResult.Success && adapter != null) {
                // The response is handed over as a list of spaces, or as null when it is not a
                // list. Here the view model's own repository serves the counts.
                @Suppress("UNCHECKED_CAST")
                mViewModel.loadSpaceCounts(mViewModel.repository, it.response as? List<SpaceInfo>,
                    adapter::updateSpaceMemberInfo, adapter::updateSpacePageInfo)
            }
        })
    }

    companion object {
        /**
         * The keyword is stored as extra_keywords.
         */
        fun newInstance(keyword: String) = SpaceSearchFragment().apply {
            arguments = Bundle().apply { putString("extra_keywords", keyword) }
        }
    }
}
