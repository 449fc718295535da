/*
 * Opens the public-account search screen: actionStart puts the keyword in the intent, and onCreate
 * inflates the layout and mounts a PubaccSearchFragment built from the inherited mKeywords.
 */
package cn.com.talletia.app.ztesearch.view.pubacc

import android.content.Context
import android.content.Intent
import android.os.Bundle

import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.base.CategorySearchBaseActivity

class PubaccSearchActivity : CategorySearchBaseActivity(){
    companion object {
        fun actionStart(context: Context?, keywors: String) {
            val intent: Intent = Intent(context, PubaccSearchActivity::class.java)
            intent.putExtra("extra_keywords", keywors)
            context?.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pubacc_search)
        // mKeywords is passed without a fallback, because newInstance accepts a null keyword.
        loadRootFragment(R.id.pubacc_search, PubaccSearchFragment.newInstance(mKeywords))
    }
}
