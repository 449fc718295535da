/*
 * Hosts the file search. onCreate passes mKeywords and mSpaceId from CategorySearchBaseActivity to
 * DocumentSearchFragment as the root fragment of R.id.document_search.
 */
package cn.com.talletia.app.ztesearch.view.document

import android.content.Context
import android.content.Intent
import android.os.Bundle
import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.base.CategorySearchBaseActivity

/** File search screen, everywhere or in one space. */
class DocumentSearchActivity : CategorySearchBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_document_search)
        loadRootFragment(R.id.document_search, DocumentSearchFragment.newInstance(mKeywords, mSpaceId))
    }

    companion object {
        fun actionStart(context: Context?, keyword: String) {
            context?.startActivity(Intent(context, DocumentSearchActivity::class.java).putExtra("extra_keywords", keyword))
        }

        /**
         * Adds "extra_space_id" beside the keyword. The one-argument form leaves it out, for a
         * search everywhere, and a null context starts nothing.
         */
        fun actionStart(context: Context?, keyword: String, spaceId: String) {
            context?.startActivity(Intent(context, DocumentSearchActivity::class.java)
                .putExtra("extra_keywords", keyword)
                .putExtra("extra_space_id", spaceId))
        }
    }
}
