/*
 * Stores favorites in ObjectCache under a key built from a fixed API name and the current employee
 * id, so each user's list is kept separately. Loading yields an empty list when there is no
 * employee id or no entry, or when reading throws. Saving skips the write without an employee id
 * but still emits the page. Deleting reads the list, removes the first matching entry, and writes
 * back only if something was removed.
 */
package com.example.ztefavorite.data.local

import android.text.TextUtils

import cn.com.talletia.app.base.data.cache.ObjectCache

import com.example.ztefavorite.bean.FavoriteInfo
import com.example.ztefavorite.bean.FavoritePage
import com.example.ztefavorite.contract.AppSessionRepository

import io.reactivex.Completable
import io.reactivex.Single

public class FavoriteCacheDataSourceImpl(val objectCache: ObjectCache, val sessionRepo : AppSessionRepository) : FavoriteCacheDataSource {

    private val KEY_FAVORITE_API = "app_favorite"

    override fun loadCachedFavorite(): Single<List<FavoriteInfo>> {
        return Single.create<List<FavoriteInfo>> {
            val employeeId = sessionRepo.currentUserEmployeeId
            if (employeeId.isNotEmpty()) {
                val key = objectCache.getCacheApiKey(KEY_FAVORITE_API, employeeId)
                try {
                    objectCache.getCollection(key, FavoriteInfo::class.java)?.let { list ->
                        @Suppress("UNCHECKED_CAST")
                        it.onSuccess(list as List<FavoriteInfo>)
                        // Returning here keeps the empty-list onSuccess below from firing a second
                        // time.
                        return@create
                    }
                } catch (e: Exception){
                    //do nothing.
                }
            }
            it.onSuccess(emptyList())
        }
    }

    override fun saveFavoriteToCache(favoritePage: FavoritePage): Single<FavoritePage>{
        // rows is read when the method is called, not when the Single is subscribed.
        val result = favoritePage.rows
        return Single.create<FavoritePage> {emitter ->
            val employeeId = sessionRepo.currentUserEmployeeId
            if (!TextUtils.isEmpty(employeeId) ){
                val key = objectCache.getCacheApiKey(KEY_FAVORITE_API, employeeId)
                objectCache.update(key, result)
            }
            // Emits the page even when no write happened.
            emitter.onSuccess(favoritePage)
        }
    }

    override fun deleteFavorite(id: String?): Completable {

        return loadCachedFavorite().flatMapCompletable {
            val array = arrayListOf<FavoriteInfo>()
            array.addAll(it)
            // Only the first entry with the id is removed; break stops iteration right after the
            // list is modified.
            for (fav in array) {
                if (fav.id.equals(id)){
                    array.remove(fav)
                    break
                }
            }
            // Equal sizes mean no entry matched, so the cache is left untouched.
            if (array.size == it.size) Completable.complete()
            else saveFavoriteToCache(FavoritePage(rows = array)).toCompletable()
        }
    }
}
