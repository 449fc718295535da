package cn.com.talletia.router.favorite

import cn.com.talletia.framework.base.IBaseServiceInterface

/**
 * The favourites service ("/com_example_ztefavorite/favoriteservice").
 */
interface FavoriteInterface : IBaseServiceInterface {
    /** Where the favourite file of [param] is kept, and whether it is there. */
    fun getFavoriteMsgFilePath(param: FavoriteMsgFilePathParam): FavoriteMsgFilePathResponse

    fun startFavoriteActivity()
}
