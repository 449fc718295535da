/*
 * Retrofit interface for the space service. Each call POSTs a JSON body to a path constant and
 * returns an RxJava Single that emits one reply or an error.
 */
package cn.com.talletia.app.ztesearch.source

import cn.com.talletia.app.ztesearch.source.http.SPACE_FOLLOW
import cn.com.talletia.app.ztesearch.source.http.SPACE_MEMBER_COUNT
import cn.com.talletia.app.ztesearch.source.http.SPACE_PAGE_COUNT
import cn.com.talletia.app.ztesearch.source.http.SPACE_UNFOLLOW
import cn.com.talletia.app.ztesearch.source.http.base.AppReturnData
import cn.com.talletia.app.ztesearch.source.http.request.SpaceRequest
import cn.com.talletia.app.ztesearch.source.http.response.SpaceMemberCountResponse
import cn.com.talletia.app.ztesearch.source.http.response.SpacePageCountResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.POST

/** Space service calls of the search screens: counts of the found spaces, follow and unfollow. */
interface ISpaceApi {
    /**
     * Sends a list of space ids in one call, so the counts for a whole result page come back
     * together.
     */
    @POST(SPACE_MEMBER_COUNT)
    fun getSpaceMemberCount(@Body spaceIds: List<String>): Single<SpaceMemberCountResponse>

    @POST(SPACE_PAGE_COUNT)
    fun getSpacePageCount(@Body spaceIds: List<String>): Single<SpacePageCountResponse>

    /**
     * The reply carries only a code and a message; code "0000" means the change was accepted.
     */
    @POST(SPACE_FOLLOW)
    fun followSpace(@Body request: SpaceRequest): Single<AppReturnData>

    @POST(SPACE_UNFOLLOW)
    fun unfollowSpace(@Body request: SpaceRequest): Single<AppReturnData>
}
