/*
 * Builds the favorites data stack: a Retrofit FavoriteApi created lazily on first use, a memory
 * and file object cache created once under a lock, and a cache data source that pairs this cache
 * with the session store from getComponents. getFavoriteRepository joins the API and the cache
 * data source into a FavoriteRepositoryImpl and returns null when no cache data source is
 * available. The API and cache are shared within one provider, while each repository or data
 * source call builds a new instance.
 */
package com.example.ztefavorite.data

import cn.com.talletia.app.base.data.cache.MemFsObjectCache
import cn.com.talletia.app.base.data.cache.ObjectCache
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.framework.data.utils.DefaultOkHttpClient

import com.example.ztefavorite.api.FavoriteApi
import com.example.ztefavorite.contract.AbstractProvider
import com.example.ztefavorite.data.local.FavoriteCacheDataSource
import com.example.ztefavorite.data.local.FavoriteCacheDataSourceImpl

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class FavoriteComponentsProvider : AbstractProvider() {

    companion object {
        /**
         * The favorites server: the stand-in on this machine (stubs/favorite-server).
         */
        var BASE_URL = "http://127.0.0.1:18411/"
    }

    private var cache: MemFsObjectCache? = null

    /**
     * Copied once at construction; later changes to BASE_URL do not reach this instance or its
     * API.
     */
    val baseUrl : String = BASE_URL

    val favoriteApi: FavoriteApi by lazy {
        Retrofit.Builder().also { builder ->
            builder.baseUrl(baseUrl)
            builder.addConverterFactory(GsonConverterFactory.create())
            builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            // Starts from the shared default client's builder and builds it unchanged, giving a
            // client with the same settings.
            builder.client(DefaultOkHttpClient.httpClient.value.newBuilder().run {
                build()
            })
        }.build().create(FavoriteApi::class.java)
    }

    fun getFavoriteRepository(): FavoriteRepository? {
        val cacheDataSource = getFavoriteCacheDataSource()
        return if (null != cacheDataSource) {
            FavoriteRepositoryImpl(favoriteApi, cacheDataSource)
        } else null
    }

    /**
     * Synchronized so that concurrent first calls create only one cache instance.
     */
    @Synchronized
    fun getFsCache(): ObjectCache? {
        if (cache == null) {
            cache = MemFsObjectCache(BaseApp.getInstance())
        }
        return cache
    }

    fun getFavoriteCacheDataSource(): FavoriteCacheDataSource? {
        val cache = getFsCache()
        return if (null != cache) {
            // Throws if getComponents returns null.
            val sessionStore = getComponents()!!.sessionStore
            FavoriteCacheDataSourceImpl(cache, sessionStore)
        } else {
            null
        }
    }

}
