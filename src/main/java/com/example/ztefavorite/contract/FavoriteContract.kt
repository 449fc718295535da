/*
 * Declares the MVP contract for the favorites list, where the presenter exposes refresh,
 * time-based paging, removal and retry. The view receives a separate success or failure callback
 * for the initial load, refresh, load-more and remove, plus empty-page and cached-data displays.
 * Success callbacks carry the page's items and a noMore flag that tells the view whether another
 * page can still be requested.
 */
package com.example.ztefavorite.contract

import cn.com.talletia.framework.base.mvp.ContractPresenter
import cn.com.talletia.framework.base.mvp.ContractView

import com.example.ztefavorite.bean.FavoriteInfo

interface FavoriteContract {

    /**
     * Every operation returns nothing and reports its outcome only through the matching View
     * callbacks.
     */
    interface Presenter<V : FavoriteContract.View> : ContractPresenter {

        /**
         * 刷新收藏消息
         */
        fun refresh()

        /**
         * 该方法下载服务器下指定时间之前的消息
         */
        fun loadMore(time: String?)

        /**
         * 删除收藏
         */
        fun remove(favoriteInfo: FavoriteInfo?)

        /**
         * 重试加载
         */
        fun retry()
    }

    /**
     * FavoritePresenter sets noMore to true when a page holds fewer rows than the requested page
     * size.
     */
    interface View : ContractView {

        /**
         * 初始化加载收藏消息成功
         */
        fun onInitLoadFavoriteSuccess(data: List<FavoriteInfo>, noMore: Boolean)

        /**
         * 初始化加载收藏消息失败
         */
        fun onInitLoadFavoriteError(throwable: Throwable?)

        /**
         * 显示空页面
         */
        fun showEmpty()

        /**
         * 刷新收藏消息成功
         */
        fun onRefreshFavoriteSuccess(data: List<FavoriteInfo>, noMore: Boolean)

        /**
         * 刷新收藏消息失败
         */
        fun onRefreshFavoriteError(throwable: Throwable?)

        /**
         * 加载更多消息成功
         */
        fun onLoadMoreFavoriteSuccess(data: List<FavoriteInfo>, noMore: Boolean)

        /**
         * 加载更多消息失败
         */
        fun onLoadMoreFavoriteError(throwable: Throwable?)

        /**
         * 显示缓存数据
         */
        fun showCachedFavorite(data: List<FavoriteInfo>)

        /**
         * 删除收藏成功
         */
        fun removeSuccess(favoriteInfo: FavoriteInfo)

        /**
         * 删除收藏失败
         */
        fun removeFailure()
    }
}
