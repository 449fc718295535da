/*
 * Opens the support search screen: actionStart puts the keyword in the intent, and nothing is
 * started if the context is null. onCreate inflates the layout and mounts a SupportSearchFragment
 * built from the inherited mKeywords, with null replaced by an empty string.
 */
package cn.com.talletia.app.ztesearch.view.support

import android.content.Context
import android.content.Intent
import android.os.Bundle

import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.base.CategorySearchBaseActivity

class SupportSearchActivity : CategorySearchBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_support_search)

        loadRootFragment(R.id.support_search, SupportSearchFragment.newInstance(mKeywords?:""))
    }

    companion object {
        fun actionStart(context: Context?, keyword: String) {
            val intent: Intent = Intent(context, SupportSearchActivity::class.java)
            intent.putExtra("extra_keywords", keyword)
            context?.startActivity(intent)
        }
    }
}
