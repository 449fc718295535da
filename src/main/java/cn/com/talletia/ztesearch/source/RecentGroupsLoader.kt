/*
 * Supplies the recent-groups section of the initial search data, following the same steps as
 * RecentContactsLoader apart from the call and the section settings. createAction gets a Retrofit
 * instance for the search service and creates DefaultSearchApi. It hands searchGroup for the
 * current user, with two true flags and a null last argument, to performSearchApi from
 * GosReqContext. The class and context are open, so subclasses can override the request or the
 * section settings.
 */
package cn.com.talletia.ztesearch.source

import android.content.Context
import android.util.Log

import cn.com.talletia.framework.data.utils.DefaultOkHttpClient
import cn.com.talletia.framework.data.utils.RetrofitCache
import cn.com.talletia.ztesearch.R
import cn.com.talletia.ztesearch.api.DefaultSearchApi
import cn.com.talletia.ztesearch.source.base.GosReqContext
import cn.com.talletia.ztesearch.ui.ifs.InitDataLoader

import io.reactivex.Observable

import okhttp3.OkHttpClient

import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

open class RecentGroupsLoader(open val context: Context): GosReqContext, InitDataLoader {

    override fun createAction(): Observable<InitDataLoader.Result>? {
        val converterFactory: Converter.Factory = GsonConverterFactory.create()
        val callAdapterFactory: CallAdapter.Factory = RxJava2CallAdapterFactory.create()
        val client: OkHttpClient = DefaultOkHttpClient.httpClient.value
        val retrofit = RetrofitCache.getRetrofit("https://api.example/search/") {
            Retrofit.Builder()
                    .baseUrl("https://api.example/search/")
                    .addConverterFactory(converterFactory)
                    .addCallAdapterFactory(callAdapterFactory)
                    .client(client)
                    .build()
        }
        val mApiServiceProvider = retrofit.create(DefaultSearchApi::class.java)
        val userId = getCurrentUserId()
        // The user id is logged before the request, so the value actually sent can be checked in
        // the debug log.
        Log.d(TAG, "getCurrentUserId=$userId")
        return performSearchApi(mApiServiceProvider.searchGroup(userId, true, true, null))
    }

    companion object {
        const val TAG = "RecentGroupsLoader"

    }

    override fun getSectionIndex(): Int {
        // Negative, unlike the 0 returned by the contacts loader.
        return -20
    }

    override fun resultSectionDisplayLabelText(): String {
        return context.getString(R.string.election_gos_recent_groups)
    }

    /**
     * True asks for menu-style display of this section, the opposite of RecentContactsLoader.
     */
    override fun resultSectionDisplayAsMenu(): Boolean {
        return true
    }

}
