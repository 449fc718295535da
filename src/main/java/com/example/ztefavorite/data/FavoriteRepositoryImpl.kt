/*
 * Joins the remote API with the local cache. A page fetch goes through performSingleResultApi, is
 * saved to the cache through flatMap, and then has display fields filled in on each row; rows read
 * from the cache get the same formatting. A deletion reaches the cache only after the server
 * reports success, so a failed server call leaves the cache as it was.
 */
package com.example.ztefavorite.data

import cn.com.talletia.app.base.ui.BaseApp

import com.example.ztefavorite.api.FavoriteApi
import com.example.ztefavorite.bean.FavoriteInfo
import com.example.ztefavorite.bean.FavoritePage
import com.example.ztefavorite.data.local.FavoriteCacheDataSource
import com.example.ztefavorite.data.remote.RequestFavoriteData
import com.example.ztefavorite.util.FavoriteUtils

import io.reactivex.Completable
import io.reactivex.Single

import java.text.DecimalFormat

class FavoriteRepositoryImpl(
    var favoriteApi: FavoriteApi,
    var cacheDataSource: FavoriteCacheDataSource
) : Repository(), FavoriteRepository {
    /**
     * Formats sizes with at most two fraction digits, e.g. 1.5 or 2.
     */
    private val df: DecimalFormat = DecimalFormat("#.##")

    override fun getFavoriteList(requestFavoriteData: RequestFavoriteData): Single<FavoritePage> {
        val source = favoriteApi.getFavoritePageList(requestFavoriteData)
        return performSingleResultApi(
            source,
            requestFavoriteData.toString()
        ).flatMap(cacheDataSource::saveFavoriteToCache)
            .doOnSuccess { t -> doOnSuccess(t.rows) }
    }

    override fun getCachedFavoriteList(): Single<List<FavoriteInfo>> {
        return cacheDataSource.loadCachedFavorite().doOnSuccess { t -> doOnSuccess(t) }
    }

    override fun deleteFavoriteById(favoriteId: String): Completable {
        return performSingleResultApi(
            favoriteApi.deleteFavorite(favoriteId),
            String.format("favoriteId: %s", favoriteId)
        ).flatMapCompletable {
            // A false result from the server becomes an error, so the cache is not touched and the
            // caller's onError runs.
            if (it) {
                cacheDataSource.deleteFavorite(favoriteId)
            } else {
                Completable.error(Exception("delete fail."))
            }
        }
    }

    /**
     * Changes the rows in place; a null or empty list is left as it is.
     */
    private fun doOnSuccess(rows: List<FavoriteInfo>?) {
        rows?.let {
            if (rows.isNotEmpty()) {
                for (favoriteInfo in rows) {
                    favoriteInfo.createFormat = FavoriteUtils.getFavoriteListTimeFormat(
                        BaseApp.getInstance(),
                        favoriteInfo.createDate
                    )
                    // fileSize is multiplied by 1024 before formatting, e.g. a fileSize of 2 is
                    // passed as 2048.
                    favoriteInfo.humanReadableByte = FavoriteUtils.humanReadableByteCountBin(
                        df,
                        favoriteInfo.fileSize * 1024
                    )
                }
            }
        }
    }
}
