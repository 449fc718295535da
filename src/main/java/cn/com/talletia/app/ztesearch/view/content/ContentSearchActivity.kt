/*
 * Opens the content search screen. The companion starters put the keywords, and optionally a space
 * id, into intent extras. onCreate inflates the layout and mounts a ContentSearchFragment, built
 * from mKeywords and mSpaceId, as the root fragment in content_search.
 */
package cn.com.talletia.app.ztesearch.view.content

import android.content.Context
import android.content.Intent
import android.os.Bundle
import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.base.CategorySearchBaseActivity

class ContentSearchActivity : CategorySearchBaseActivity() {

    companion object Companion {
        fun actionStart(context: Context?, keywors: String) {
            val intent = Intent(context, ContentSearchActivity::class.java).apply {
                putExtra("extra_keywords", keywors)
            }

            // The safe call means a null context starts nothing; the overload below also adds the
            // space id under its own extra key.
            context?.startActivity(intent)
        }
        fun actionStart(context: Context?, keyword: String, spaceId: String ) {
            val intent = Intent(context, ContentSearchActivity::class.java).apply {
                putExtra("extra_keywords", keyword)
                putExtra("extra_space_id", spaceId)
            }
            context?.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_content_search)

        loadRootFragment(R.id.content_search, ContentSearchFragment.newInstance(mKeywords, mSpaceId))
    }

}
