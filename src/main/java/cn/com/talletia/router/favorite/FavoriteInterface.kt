package cn.com.talletia.router.favorite

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * Favorites service (ARouter: /com_example_ztefavorite/favoriteservice).
 */
interface FavoriteInterface : IProvider {
    fun startFavoriteActivity()
}
