package cn.com.talletia.router.favorite

/**
 * Asks where a favourite's file ([url] of [urlType]) is kept.
 */
class FavoriteMsgFilePathParam {
    var reqId: String? = null
    var favoriteId: String? = null
    var userId: String? = null
    var url: String? = null
    var urlType: Int = 0
}
