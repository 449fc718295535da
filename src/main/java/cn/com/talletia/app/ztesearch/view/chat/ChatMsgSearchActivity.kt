/*
 * Hosts the chat record search. onCreate hands mKeywords, held by CategorySearchBaseActivity, to
 * ChatMsgSearchFragment as the root fragment of R.id.chat_search.
 */
package cn.com.talletia.app.ztesearch.view.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.base.CategorySearchBaseActivity

/** Chat record search screen. */
class ChatMsgSearchActivity : CategorySearchBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_search)
        loadRootFragment(R.id.chat_search, ChatMsgSearchFragment.newInstance(mKeywords))
    }

    companion object {
        /**
         * A null context starts nothing. Only "extra_keywords" is set, and no space id is passed.
         */
        fun actionStart(context: Context?, keyword: String) {
            context?.startActivity(Intent(context, ChatMsgSearchActivity::class.java).putExtra("extra_keywords", keyword))
        }
    }
}
