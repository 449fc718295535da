/*
 * Hosts contact search. Either actionStart overload starts the activity with the keyword extra,
 * and the second also adds a space id. onCreate sets the layout and loads a ContactSearchFragment
 * built from mKeywords and mSpaceId into the container.
 */
package cn.com.talletia.app.ztesearch.view.contact

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.annotation.CallSuper

import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.base.CategorySearchBaseActivity

class ContactSearchActivity : CategorySearchBaseActivity() {

    companion object {
        fun actionStart(context: Context?, keyword: String) {
            val intent = Intent(context, ContactSearchActivity::class.java)
            intent.putExtra("extra_keywords", keyword)
            context?.startActivity(intent)
        }

        /**
         * Adds extra_space_id to the same keyword intent, which the first overload leaves unset.
         */
        fun actionStart(context: Context?, keyword: String,spaceId :String) {
            val intent = Intent(context, ContactSearchActivity::class.java)
            intent.putExtra("extra_keywords", keyword)
            intent.putExtra("extra_space_id",spaceId)
            context?.startActivity(intent)
        }
    }

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact_search)
        loadRootFragment(R.id.chatMsgContainer, ContactSearchFragment.newInstance(mKeywords,mSpaceId))
    }
}
