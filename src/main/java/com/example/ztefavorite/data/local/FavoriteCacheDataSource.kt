/*
 * Declares a per-user favorite cache that loads the cached list, saves a page's rows and re-emits
 * the page, and deletes one entry by id.
 */
package com.example.ztefavorite.data.local

import com.example.ztefavorite.bean.FavoriteInfo
import com.example.ztefavorite.bean.FavoritePage

import io.reactivex.Completable
import io.reactivex.Single

public interface FavoriteCacheDataSource {

    fun loadCachedFavorite() : Single<List<FavoriteInfo>>

    fun saveFavoriteToCache(favoritePage: FavoritePage): Single<FavoritePage>

    /**
     * 从缓存的收藏列表中删除指定 id 的条目。
     */
    fun deleteFavorite(id:String?): Completable
}
