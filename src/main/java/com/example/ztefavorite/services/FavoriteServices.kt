/*
 * Exposes the favorites feature to other modules as an ARouter service. One call builds a
 * file-path response for a saved favorite message, and another opens the favorite list screen by
 * its route path. getFavoriteMsgFilePath gets a joined URL, an existence flag and the save path
 * from FavoriteUtils, then combines them with the request fields into the response. init and
 * onDestroy do nothing, so the service keeps no state between calls.
 */
package com.example.ztefavorite.services

import android.content.Context
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.favorite.FavoriteInterface
import cn.com.talletia.router.favorite.FavoriteMsgFilePathParam
import cn.com.talletia.router.favorite.FavoriteMsgFilePathResponse
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.example.ztefavorite.util.FavoriteUtils

@Route(path = "/com_example_ztefavorite/favoriteservice")
class FavoriteServices : FavoriteInterface{

    override fun getFavoriteMsgFilePath(param: FavoriteMsgFilePathParam): FavoriteMsgFilePathResponse {
        var joinUrl = FavoriteUtils.getJointUrl(param.urlType, param.favoriteId, param.url)
        var isFileExist = FavoriteUtils.FileIsExist(param.urlType, param.favoriteId, param.url)
        var path = FavoriteUtils.getSavePath()
        // reqId, favoriteId, userId, url and urlType pass through unchanged; only path, joinUrl
        // and isFileExist are computed here.
        return FavoriteMsgFilePathResponse(param.reqId,
                param.favoriteId,
                param.userId,
                param.url,
                path,
                joinUrl,
                param.urlType,
                isFileExist)
    }

    override fun startFavoriteActivity() {
        ZLogger.i("Router", "[startNavigation]: /zetfavorite/favoritelist, ${TraceUtil.of(3)}")
        ARouter.getInstance().build("/zetfavorite/favoritelist")
                .navigation(null, null)
    }

    override fun init(context: Context?) {
    }

    override fun onDestroy() {
    }

}
