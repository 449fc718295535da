/*
 * Supplies the contacts section of the initial search data. createAction gets a Retrofit instance
 * for the search service and creates the DefaultSearchApi proxy from it. It then passes that
 * proxy's searchContract call for the current user to performSearchApi, which comes from
 * GosReqContext. The other three overrides fix the section index at 0, take the label from string
 * resources and turn off menu display.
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

class RecentContactsLoader(val context: Context): GosReqContext, InitDataLoader {

    override fun createAction(): Observable<InitDataLoader.Result>? {
        val converterFactory: Converter.Factory = GsonConverterFactory.create()
        val callAdapterFactory: CallAdapter.Factory = RxJava2CallAdapterFactory.create()
        // The shared client is read from DefaultOkHttpClient instead of being built here, so the
        // request uses that client's settings.
        val client: OkHttpClient = DefaultOkHttpClient.httpClient.value
        // The same base URL string is both the key given to RetrofitCache and the builder's
        // baseUrl; the lambda only describes how to build the instance for that key.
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
        Log.d(TAG, "getCurrentUserId=$userId")
        // The second argument is null; whatever performSearchApi returns, including null, goes
        // straight back to the caller.
        return performSearchApi(mApiServiceProvider.searchContract(userId, null))
    }

    companion object {
        const val TAG = "RecentGroupsLoader"
    }

    /**
     * Fixed at 0, while RecentGroupsLoader returns -20 for its section.
     */
    override fun getSectionIndex(): Int {
        return 0
    }

    override fun resultSectionDisplayLabelText(): String {
        return context.getString(R.string.election_chose_contact_common_text)
    }

    override fun resultSectionDisplayAsMenu(): Boolean {
        return false
    }

}
