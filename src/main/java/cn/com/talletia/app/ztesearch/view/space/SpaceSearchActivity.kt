/*
 * Opens the space search screen: actionStart puts the keyword in the intent, and onCreate mounts a
 * SpaceSearchFragment built from the inherited mKeywords, with a null value turned into an empty
 * string.
 */
package cn.com.talletia.app.ztesearch.view.space

import android.content.Context
import android.content.Intent
import android.os.Bundle

import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.base.CategorySearchBaseActivity

class SpaceSearchActivity : CategorySearchBaseActivity() {
    companion object {
        fun actionStart(context: Context?, keyword: String) {
            val intent: Intent = Intent(context, SpaceSearchActivity::class.java)
            intent.putExtra("extra_keywords", keyword)
            context?.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reuses the support search layout and its support_search container.
        setContentView(R.layout.activity_support_search)
        loadRootFragment(R.id.support_search, SpaceSearchFragment.newInstance(mKeywords?:""))
    }


}
