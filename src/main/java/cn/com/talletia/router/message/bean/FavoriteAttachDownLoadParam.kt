package cn.com.talletia.router.message.bean

/**
 * An attachment of a favourite message to download: from [url] ([urlType]: thumbnail, large,
 * original ...) to [savePath]/[fileName].
 */
class FavoriteAttachDownLoadParam {
    var favoriteId: String? = null
    var msgId: String? = null
    var fileName: String? = null
    var savePath: String? = null
    var reqId: String? = null
    var url: String? = null
    var urlType: Int = 0
    var userId: String? = null
}
