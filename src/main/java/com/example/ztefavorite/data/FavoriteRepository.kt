/*
 * Contract for favorites data: fetching a page from the server, reading the cached list and
 * deleting by id, each returned as an Rx type that delivers its result asynchronously.
 */
package com.example.ztefavorite.data

import com.example.ztefavorite.bean.FavoriteInfo
import com.example.ztefavorite.bean.FavoritePage
import com.example.ztefavorite.data.remote.RequestFavoriteData

import io.reactivex.Completable
import io.reactivex.Single

interface FavoriteRepository {
    fun getFavoriteList(requestFavoriteData: RequestFavoriteData): Single<FavoritePage>

    fun getCachedFavoriteList(): Single<List<FavoriteInfo>>

    fun deleteFavoriteById(favoriteId: String): Completable
}
