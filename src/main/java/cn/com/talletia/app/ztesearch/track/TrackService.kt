/*
 * Retrofit interface that POSTs any body as JSON to REQUEST_URL, resolved against the base URL,
 * and returns a Single.
 */
package cn.com.talletia.app.ztesearch.track

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.POST

interface TrackService {
    /**
     * 上报行为
     * @return Single
     */
    @POST(REQUEST_URL)
    fun request(
        @Body data: Any
    ): Single<Any>
}
