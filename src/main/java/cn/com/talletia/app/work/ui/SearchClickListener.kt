package cn.com.talletia.app.work.ui

import android.view.View

import cn.com.talletia.app.work.util.openSearch

/**
 * Each click passes searchApp, which may be null, to openSearch.
 */
internal class SearchClickListener(private val searchApp:String?):View.OnClickListener{

    override fun onClick(v: View?) {
        openSearch(searchApp)
    }
}
