/*
 * Drives the favorites screen by fetching pages from FavoriteRepository and turning each result
 * into View callbacks. start, retry and refresh request page 1, while loadMore requests
 * currentPage + 1 filtered by a start time. Every successful page stores the server's current page
 * number in currentPage, so the next loadMore continues from there. A failed initial load falls
 * back to the repository's cached list, and each list request hides the progress indicator in
 * doFinally.
 */
package com.example.ztefavorite.contract

import cn.com.talletia.framework.data.logger.ZLogger

import com.example.ztefavorite.bean.FavoriteInfo
import com.example.ztefavorite.bean.FavoritePage
import com.example.ztefavorite.data.FavoriteRepository
import com.example.ztefavorite.data.remote.RequestFavoriteData

import io.reactivex.Single
import io.reactivex.observers.DisposableCompletableObserver

class FavoritePresenter (
        components: AppComponents?,
        view: FavoriteContract.View): AbstractPresenter<FavoriteContract.View>(components, view), FavoriteContract.Presenter<FavoriteContract.View>{

    /**
     * maxRows is both the requested page size and the noMore threshold, so a page of 12 rows is
     * reported as the last while a page of 30 is not.
     */
    private val maxRows = 30
    /**
     * This holds the page number the server last reported, and loadMore asks for the one after it;
     * it stays 1 until a load succeeds, so loadMore would then request page 2.
     */
    private var currentPage: Int = 1

    /**
     * This is resolved once from components, and if it is null every request below throws at its
     * !! dereference.
     */
    private var favoriteRepository: FavoriteRepository? =
            components?.getInstanceOf(FavoriteRepository::class.java)


    override fun start() {
        view?.showProgress()
        getRemoteFavorite()
    }

    override fun destroy() {

    }

    override fun refresh() {
        val data = RequestFavoriteData(page = 1, rows = maxRows)
        // doFinally hides the progress indicator whether the request succeeds or fails.
        val single = favoriteRepository!!.getFavoriteList(data)
                .doFinally {
                    view?.hideProgress()
                }
        perform(single, {
            onRefreshFavoriteSuccess(it)
        }, {
            onRefreshFavoriteError(it)
        })
    }

    override fun loadMore(time: String?) {
        val data = RequestFavoriteData(page = currentPage + 1,
                rows = maxRows)
        // The start time only reaches the request when its bo is non-null; otherwise the page is
        // requested without it.
        data.bo?.startTime = time
        val single = favoriteRepository!!.getFavoriteList(data)
                .doFinally {
                    view?.hideProgress()
                }
        perform(single, {
            onLoadMoreFavoriteSuccess(it)
        }, {
            onLoadMoreFavoriteError(it)
        })
    }

    override fun remove(favoriteInfo: FavoriteInfo?) {
        // Both the item and its id must be non-null, and the same item object is handed back to
        // removeSuccess on completion.
        val id = favoriteInfo!!.id!!
        val completable = favoriteRepository!!.deleteFavoriteById(id)
        perform(completable, object : DisposableCompletableObserver() {
            override fun onComplete() {
                view?.removeSuccess(favoriteInfo)
            }

            override fun onError(e: Throwable) {
                view?.removeFailure()
            }
        })
    }

    override fun retry() {
        view?.showProgress()
        getRemoteFavorite()
    }

    /**
     * start and retry both use this path; its errors lead to the cache fallback rather than
     * straight to an error view.
     */
    private fun getRemoteFavorite() {
        val data = RequestFavoriteData(page = 1, rows = maxRows)
        val single: Single<FavoritePage> = favoriteRepository!!.getFavoriteList(data)
                .doFinally {
                    view?.hideProgress()
                }
        perform(single, {next: FavoritePage ->
            onInitFavoriteSuccess(next)
        }, {error: Throwable ->
            onInitFavoriteError(error)
        })
    }

    private fun onInitFavoriteSuccess(favoritePage: FavoritePage) {
        // current must be non-null, and it is stored before the rows check so that loadMore
        // continues from the server's page.
        currentPage = favoritePage.current!!
        if (null != favoritePage.rows) {
            if (!favoritePage.rows.isNullOrEmpty()) {
                // For example, 30 rows gives noMore false, while 29 rows gives noMore true.
                view?.onInitLoadFavoriteSuccess(favoritePage.rows!!,
                        favoritePage.rows!!.size < maxRows)
            } else {
                view?.showEmpty()
            }
        }
    }

    private fun onInitFavoriteError(throwable: Throwable) {
        ZLogger.w("Favorite list data load failed. Reason: ","$throwable")
        // A null message becomes an empty string, so the "bo is null" check in getCachedFavorite
        // finds no match.
        val message = throwable.message ?: ""
        getCachedFavorite(message)
    }

    private fun getCachedFavorite(error: String) {
        // When the cache is empty, the view shows the empty page if the remote error text
        // contained "bo is null", and otherwise reports a load error with no throwable; a
        // non-empty cache is shown as cached data.
        perform(favoriteRepository!!.getCachedFavoriteList(),
                {next: List<FavoriteInfo> ->
                    if (next.isEmpty()) {
                        if (error.contains("bo is null")) {
                            view?.showEmpty()
                        } else {
                            view?.onInitLoadFavoriteError(null)
                        }
                    } else {
                        view?.showCachedFavorite(next)
                    }
                }, {error: Throwable ->
                    view?.onInitLoadFavoriteError(error)
                })
    }

    private fun onRefreshFavoriteSuccess(favoritePage: FavoritePage?) {
        // A refresh always asks for page 1, so this resets paging to whatever page the server
        // reports for it.
        currentPage = favoritePage!!.current!!
        val list = favoritePage.rows
        if (list != null) {
            view?.onRefreshFavoriteSuccess(list, list.size < maxRows)
            view?.showEmpty()
        } else {
            // A null rows list is reported as a refresh error rather than as an empty result.
            view?.onRefreshFavoriteError(
                    IllegalArgumentException("favoritePage.rows == null"))
        }
    }

    private fun onRefreshFavoriteError(throwable: Throwable?) {
        view?.onRefreshFavoriteError(throwable)
    }

    private fun onLoadMoreFavoriteSuccess(favoritePage: FavoritePage?) {
        // This advances paging to the page the server reports, e.g. from 1 to 2 after the first
        // loadMore.
        currentPage = favoritePage!!.current!!
        val data = favoritePage.rows
        if (data != null) {
            view?.onLoadMoreFavoriteSuccess(data, data.size < maxRows)
        } else {
            view?.onLoadMoreFavoriteError(
                    IllegalArgumentException("favoritePage.rows == null"))
        }
    }

    private fun onLoadMoreFavoriteError(throwable: Throwable?) {
        view?.onLoadMoreFavoriteError(throwable)
    }
}
