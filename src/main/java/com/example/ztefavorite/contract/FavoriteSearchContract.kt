/*
 * Declares the MVP contract for searching favorites, where the presenter searches by key and type,
 * pages further results by time with the same key and type, removes an item and retries. The view
 * receives success or failure callbacks for the first page and each further page, plus empty and
 * remove outcomes. Unlike FavoriteContract, its failure callbacks take a non-null Throwable, and
 * it has no refresh or cached-data path.
 */
package com.example.ztefavorite.contract

import cn.com.talletia.framework.base.mvp.ContractPresenter
import cn.com.talletia.framework.base.mvp.ContractView

import com.example.ztefavorite.bean.FavoriteInfo

interface FavoriteSearchContract {

    interface Presenter<V : FavoriteSearchContract.View> : ContractPresenter {
        /**
         * This starts a new search with a non-null key and type, while loadMore accepts null for
         * both.
         */
        fun searchByKey(searchKey: String, searchType: String)

        /**
         * 该方法下载服务器下指定时间之前的消息
         */
        fun loadMore(time: String?, searchKey: String?, searchType: String?)

        /**
         * 删除收藏
         */
        fun remove(favoriteInfo: FavoriteInfo)

        /**
         * 重试加载
         */
        fun retry()
    }

    interface View : ContractView {

        /**
         * 初始化加载搜索列表失败
         */
        fun onInitLoadSearchListError(throwable: Throwable)

        /**
         * 初始化加载搜索列表成功
         */
        fun onInitLoadSearchListSuccess(data: List<FavoriteInfo>, noMore: Boolean)

        /**
         * 加载更多消息失败
         */
        fun onLoadMoreFavoriteError(throwable: Throwable)

        /**
         * 显示空页面
         */
        fun showEmpty()

        /**
         * 加载更多消息成功
         */
        fun onLoadMoreFavoriteSuccess(data: List<FavoriteInfo>, noMore: Boolean)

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
