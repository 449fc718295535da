/*
 * Supplies the news parts of a category search screen to CategorySearchBaseFragment: title and
 * hint resources, a NewsSearchAdapter built from the inherited mKeywords, and the ViewModel.
 * newInstance stores the keyword and the eshare flag in the arguments. onCreate copies the flag
 * into isEShare, and that field then picks either the eshare strings or the plain news strings.
 * The filter label is hidden once the base view setup has run.
 */
package cn.com.talletia.app.ztesearch.view.news

import android.app.Application
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.adapter.NewsSearchAdapter
import cn.com.talletia.app.ztesearch.base.BaseCategoryAdapter
import cn.com.talletia.app.ztesearch.base.CategorySearchBaseFragment
import cn.com.talletia.app.ztesearch.bean.NewsInfo
import cn.com.talletia.app.ztesearch.viewmodel.NewsSearchViewModel

class NewsSearchFragment : CategorySearchBaseFragment<NewsInfo,NewsSearchViewModel>() {
    /**
     * Stays false until onCreate reads the arguments, so the resource getters return the plain
     * news strings if they are called before that.
     */
    private var isEShare: Boolean = false

    companion object {
        fun newInstance(keyword: String, fromEshare: Boolean): NewsSearchFragment {
            val fragment = NewsSearchFragment()
            val bundle = Bundle()
            bundle.putBoolean("extra_from_eshare", fromEshare)
            bundle.putString("extra_keywords", keyword)
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Bundle.getBoolean returns false when the key is absent.
            isEShare = it.getBoolean("extra_from_eshare")
        }
    }

    override fun initView() {
        super.initView()
        requireView().findViewById<TextView>(R.id.mTvFilter).visibility = View.GONE
    }

    override fun getHeaderTitleRes(): Int {
        return if (isEShare) R.string.category_news_share else R.string.news
    }

    override fun getSearchHintRes(): Int {
        return if (isEShare) R.string.search_eshare_hint else R.string.search_news_hint
    }

    override fun getAdapter(): BaseCategoryAdapter<NewsInfo>? {
        return NewsSearchAdapter(mKeywords)
    }

    /**
     * The ViewModel is scoped to this fragment, so repeated calls on the same instance return the
     * same ViewModel.
     */
    override fun createViewModel(): NewsSearchViewModel {
        return ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory.getInstance(BaseApp.instance as Application)
        ).get(NewsSearchViewModel::class.java)
    }
}
