/*
 * Shows the full list of news search results as one category screen. It gives
 * BaseSearchMoreFragment a title, a hint, a NewsSearchAdapter and a NewsSearchViewModel. It hides
 * the filter label, since news has no filter dialog.
 */
package cn.com.talletia.app.ztesearch.view.more

import android.os.Bundle
import android.view.View
import android.widget.TextView

import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.adapter.NewsSearchAdapter
import cn.com.talletia.app.ztesearch.base.BaseCategoryAdapter
import cn.com.talletia.app.ztesearch.base.BaseSearchMoreFragment
import cn.com.talletia.app.ztesearch.bean.NewsInfo
import cn.com.talletia.app.ztesearch.viewmodel.NewsSearchViewModel

class GlobalSearchMoreNewsFragment : BaseSearchMoreFragment<NewsInfo, NewsSearchViewModel>() {

    override fun initView() {
        super.initView()
        // super.initView() runs first so the layout is set up before the label is hidden.
        view!!.findViewById<TextView>(R.id.mTvFilter).visibility = View.GONE
    }
    override fun getHeaderTitleRes(): Int {
        return R.string.news
    }

    override fun getSearchHintRes(): Int {
        return R.string.search_news_hint
    }

    override fun getAdapter(): BaseCategoryAdapter<NewsInfo>? {
        return NewsSearchAdapter(mKeywords)
    }

    override fun createViewModel(): NewsSearchViewModel {
        // It is built directly rather than through ViewModelProvider, so no ViewModelStore keeps
        // it, and each call makes a new one.
        return NewsSearchViewModel()
    }

    companion object {

        /**
         * 新建实例
         */
        fun newInstance(keyword: String?): GlobalSearchMoreNewsFragment {
            return GlobalSearchMoreNewsFragment().apply {
                arguments = Bundle().apply {
                    putString("extra_keywords", keyword)
                }
            }
        }
    }

}
