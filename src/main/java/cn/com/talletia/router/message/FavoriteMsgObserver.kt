package cn.com.talletia.router.message

import cn.com.talletia.router.message.bean.FavoriteAttachDownLoadResponse

/**
 * Told when a favourite message's attachment download ends.
 */
interface FavoriteMsgObserver {
    fun onDownLoadFavoriteMsgAttachNotify(response: FavoriteAttachDownLoadResponse)
}
