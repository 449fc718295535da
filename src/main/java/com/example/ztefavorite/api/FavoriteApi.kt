/*
 * Declares the Retrofit endpoints for favorites: one deletes a favorite by the id inserted into
 * the URL path, the other posts a query body to fetch a page of favorites.
 */
package com.example.ztefavorite.api

import cn.com.talletia.framework.base.response.BaseResponse
import com.example.ztefavorite.bean.FavoritePage
import com.example.ztefavorite.data.remote.RequestFavoriteData
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Both calls return an RxJava Single, so each request runs only when subscribed.
 */
interface FavoriteApi {

        /**
         * 删除收藏
         * */
        @POST("zte-km-icenter-console/favorite/delete/{id}")
        fun deleteFavorite(@Path("id") favoriteId: String): Single<BaseResponse<Boolean>>

        /**
         * 获取收藏列表
         * */
        @POST("zte-km-icenter-console/favorite/queryFavoriteList")
        fun getFavoritePageList(@Body requestFavoriteData: RequestFavoriteData?): Single<BaseResponse<FavoritePage>>

}
