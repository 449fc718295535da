/*
 * Shows the group search fragment in the group_search container and hands it the keyword the base
 * activity holds as mKeywords.
 */
package cn.com.talletia.app.ztesearch.view.group

import android.content.Context
import android.content.Intent
import android.os.Bundle
import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.base.CategorySearchBaseActivity

/** Group chat search screen. */
class GroupChatMessageActivity : CategorySearchBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group_search)
        loadRootFragment(R.id.group_search, GroupSearchFragment.newInstance(mKeywords))
    }

    companion object {
        fun actionStart(context: Context?, keyword: String) {
            // A null context starts nothing; the keyword travels as extra_keywords.
            context?.startActivity(Intent(context, GroupChatMessageActivity::class.java).putExtra("extra_keywords", keyword))
        }
    }
}
