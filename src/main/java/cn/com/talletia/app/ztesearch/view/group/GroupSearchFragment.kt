/*
 * Shows group search results inside the shared category search fragment. This class supplies the
 * title, hint, adapter and view model, and the base class runs the search itself. The keyword
 * arrives in the extra_keywords argument. Tapping a result hands its GroupInfo, its position and
 * the keyword to MultiItemHandlerImpl, which works through the hosting SupportActivity.
 */
package cn.com.talletia.app.ztesearch.view.group

import android.app.Application
import android.os.Bundle

import androidx.lifecycle.ViewModelProvider

import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.adapter.GroupSearchAdapter
import cn.com.talletia.app.ztesearch.base.BaseCategoryAdapter
import cn.com.talletia.app.ztesearch.base.CategorySearchBaseFragment
import cn.com.talletia.app.ztesearch.bean.GroupInfo
import cn.com.talletia.app.ztesearch.utils.handler.MultiItemHandlerImpl
import cn.com.talletia.app.ztesearch.viewmodel.GroupSearchViewModel
import cn.com.talletia.app.ztesearch.widget.SearchNetErrorView

import me.yokeyword.fragmentation.ISupportFragment
import me.yokeyword.fragmentation.SupportActivity

/**
 * description:群组搜索
 */
class GroupSearchFragment : CategorySearchBaseFragment<GroupInfo, GroupSearchViewModel>() {

    companion object {
        /**
         * A null keyword is stored in the bundle as it is, not turned into an empty string.
         */
        fun newInstance(keyword: String?): ISupportFragment {
            val contactFragment = GroupSearchFragment()
            val bundle = Bundle()
            bundle.putString("extra_keywords", keyword)
            contactFragment.arguments = bundle
            return contactFragment
        }
    }

    override fun getHeaderTitleRes(): Int {
        return R.string.category_group
    }

    override fun getSearchHintRes(): Int {
        return R.string.search_group_hint
    }

    override fun initView() {
        super.initView()
        // The network error view is switched off for group search after the base setup has run.
        view!!.findViewById<SearchNetErrorView>(R.id.mSearchErrorView).setEnable(false)
        // If mAdapter is still null at this point, no click listener is attached and taps on
        // results do nothing.
        mAdapter?.setOnItemClickListener { adapter, _, position ->
            val info = adapter.data[position] as GroupInfo
            // A null mSpaceId is passed as an empty string. The first two arguments are always
            // false and an empty string here.
            MultiItemHandlerImpl.handler(false, "", info, mSpaceId ?: "", context!!, mKeywords,
                    position, activity as SupportActivity)
        }
    }

    override fun getAdapter(): BaseCategoryAdapter<GroupInfo>? {
        // The adapter gets the keyword as it stands when the adapter is created.
        return GroupSearchAdapter(mKeywords)
    }

    override fun createViewModel(): GroupSearchViewModel {
        // The view model is scoped to this fragment and built by the AndroidViewModelFactory,
        // which needs BaseApp.instance to be an Application.
        return ViewModelProvider(this,ViewModelProvider.AndroidViewModelFactory.getInstance(BaseApp.instance as Application)).get(
                GroupSearchViewModel::class.java)
    }
}
