/*
 * Opens the news search screen: actionStart packs a keyword and an eshare flag into the intent,
 * and onCreate inflates the layout, reads the flag back and mounts a NewsSearchFragment built from
 * the inherited mKeywords and that flag.
 */
package cn.com.talletia.app.ztesearch.view.news

import android.content.Context
import android.content.Intent
import android.os.Bundle

import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.base.CategorySearchBaseActivity

class NewsSearchActivity : CategorySearchBaseActivity() {

    private var isEshare: Boolean = false

    companion object{
        fun actionStart(context: Context?, keyword: String, fromEshare: Boolean = false) {
            val intent: Intent = Intent(context, NewsSearchActivity::class.java)
            intent.putExtra("extra_keywords", keyword)
            intent.putExtra("extra_from_eshare", fromEshare)
            context?.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news_search)
        // A missing intent or missing extra both give false, which matches the actionStart
        // default.
        isEshare = intent?.getBooleanExtra("extra_from_eshare",false) ?: false

        loadRootFragment(R.id.news_search, NewsSearchFragment.newInstance(mKeywords?:"", isEshare))
    }

}
