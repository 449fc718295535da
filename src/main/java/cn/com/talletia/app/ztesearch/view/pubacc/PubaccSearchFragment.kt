/*
 * Supplies the public-account parts of a category search screen to CategorySearchBaseFragment:
 * fixed title and hint resources, a PubaccSearchAdapter built from the inherited mKeywords, and a
 * fragment-scoped PubaccSearchViewModel. newInstance stores only the keyword, which may be null,
 * in the arguments. It returns the fragment as an ISupportFragment, the type loadRootFragment
 * takes. After the base view setup, the error view gets setEnable(false).
 */
package cn.com.talletia.app.ztesearch.view.pubacc

import android.app.Application
import android.os.Bundle

import androidx.lifecycle.ViewModelProvider

import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.adapter.PubaccSearchAdapter
import cn.com.talletia.app.ztesearch.base.BaseCategoryAdapter
import cn.com.talletia.app.ztesearch.base.CategorySearchBaseFragment
import cn.com.talletia.app.ztesearch.bean.PubaccInfo
import cn.com.talletia.app.ztesearch.viewmodel.PubaccSearchViewModel
import cn.com.talletia.app.ztesearch.widget.SearchNetErrorView

import me.yokeyword.fragmentation.ISupportFragment

class PubaccSearchFragment : CategorySearchBaseFragment<PubaccInfo, PubaccSearchViewModel>() {

    companion object {
        fun newInstance(keyword: String?): ISupportFragment {
            return PubaccSearchFragment().apply {
                arguments = Bundle().apply {
                    putString("extra_keywords", keyword)
                }
            }
        }
    }

    override fun initView() {
        super.initView()
        // This runs after super.initView so that the view tree exists; requireView throws if the
        // fragment has no view.
        requireView().findViewById<SearchNetErrorView>(R.id.mSearchErrorView).setEnable(false)
    }

    override fun getHeaderTitleRes(): Int {
        return R.string.category_pubacc
    }

    override fun getSearchHintRes(): Int {
        return R.string.search_pubacc_hint
    }

    override fun getAdapter(): BaseCategoryAdapter<PubaccInfo>? {
        return PubaccSearchAdapter(mKeywords)

    }
    override fun createViewModel(): PubaccSearchViewModel {
        return ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory.getInstance(BaseApp.instance as Application)
        ).get(PubaccSearchViewModel::class.java)

    }


}
