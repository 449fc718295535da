/*
 * Drives a favorites search screen: searchByKey fetches the first page and loadMore the next one
 * through the repository taken from components at construction, and each result goes to a success
 * or error handler that updates the view. currentPage is the state shared between these paths: it
 * is set from the page number the server returns, and loadMore asks for one page past it. A page
 * counts as the last one when it holds fewer than maxRows items. remove deletes one favorite and
 * tells the view whether it worked.
 */
package com.example.ztefavorite.contract

import cn.com.talletia.framework.base.mvp.ContractView

import com.example.ztefavorite.bean.BoBean
import com.example.ztefavorite.bean.FavoriteInfo
import com.example.ztefavorite.bean.FavoritePage
import com.example.ztefavorite.data.FavoriteRepository
import com.example.ztefavorite.data.remote.RequestFavoriteData

import io.reactivex.Single
import io.reactivex.observers.DisposableCompletableObserver

class FavoriteSearchPresenter(
    components: AppComponents?,
    view: FavoriteSearchContract.View
) : AbstractPresenter<FavoriteSearchContract.View>(
    components,
    view
), FavoriteSearchContract.Presenter<FavoriteSearchContract.View> {

    /**
     * Page size sent with every request; a shorter page marks the end of the list, e.g. 12 rows
     * out of 30 means no further pages.
     */
    private val maxRows = 30
    /**
     * Last page number reported by the server; each successful response overwrites it instead of
     * it being incremented locally.
     */
    private var currentPage = 1

    private var favoriteRepository: FavoriteRepository? = null

    init {
        // Throws if components is null, so the repository exists before any request is made.
        favoriteRepository = components!!.getInstanceOf(FavoriteRepository::class.java)
    }

    override fun start() {

    }

    /**
     * Always requests page 1, so a new search restarts paging whatever currentPage holds.
     */
    override fun searchByKey(searchKey: String, searchType: String) {
        val boBEan = BoBean(
            dataType = searchType,
            searchKey = searchKey
        )
        val favoriteData = RequestFavoriteData(
            bo = boBEan,
            page = 1,
            rows = maxRows
        )
        val single: Single<FavoritePage> = favoriteRepository!!.getFavoriteList(favoriteData)
            .doFinally {
                view!!.hideProgress()
            }
        perform(single, { onInitFavoriteSuccess(it) }) { onInitFavoriteError(it) }
    }

    override fun remove(favoriteInfo: FavoriteInfo) {
        // Requires a non-null id; completion means the repository removed the favorite on the
        // server and then from the cache.
        perform(
            favoriteRepository!!.deleteFavoriteById(favoriteInfo.id!!),
            object : DisposableCompletableObserver() {
                override fun onComplete() {
                    view!!.removeSuccess(favoriteInfo)
                }

                override fun onError(e: Throwable) {
                    view!!.removeFailure()
                }
            })
    }

    /**
     * Requests the page after currentPage with the same key, type and page size, e.g. currentPage
     * 2 requests page 3.
     */
    override fun loadMore(time: String?, searchKey: String?, searchType: String?) {
        val boBEan = BoBean(
            dataType = searchType,
            searchKey = searchKey
        )
        val favoriteData = RequestFavoriteData(
            bo = boBEan,
            page = currentPage + 1,
            rows = maxRows
        )
        val single: Single<FavoritePage> = favoriteRepository!!.getFavoriteList(favoriteData)
            .doFinally {
                view!!.hideProgress()
            }
        perform(single, { onLoadMoreFavoriteSuccess(it) }) { onLoadMoreFavoriteError(it) }
    }

    override fun retry() {

    }

    /**
     * 数据首次请求成功
     */
    private fun onInitFavoriteSuccess(
        favoritePage: FavoritePage
    ) {
        // Throws if the response has no current value; the next loadMore builds on this number.
        currentPage = favoritePage.current!!
        val rows: List<FavoriteInfo>? = favoritePage.rows
        // A page without rows leaves the view untouched, although currentPage has already been
        // updated.
        if (null == rows) {
            return
        }
        val favoriteEnd = rows.size < maxRows
        view!!.onInitLoadSearchListSuccess(rows, favoriteEnd)
        view!!.showEmpty()
    }

    private fun onInitFavoriteError(
        throwable: Throwable
    ) {
        view!!.onInitLoadSearchListError(throwable)
    }

    /**
     * 更多收藏
     */
    private fun onLoadMoreFavoriteSuccess(
        favoritePage: FavoritePage
    ) {
        currentPage = favoritePage.current!!
        val rows: List<FavoriteInfo>? = favoritePage.rows
        // Unlike the first-page handler, missing rows here are reported to the view as a load-more
        // error.
        if (rows !== null) {
            view!!.onLoadMoreFavoriteSuccess(rows, rows.size < maxRows)
        } else {
            view!!.onLoadMoreFavoriteError(IllegalArgumentException("favoritePage.rows == null"))
        }
    }

    private fun onLoadMoreFavoriteError(
        throwable: Throwable
    ) {
        view!!.onLoadMoreFavoriteError(throwable)
    }
}
