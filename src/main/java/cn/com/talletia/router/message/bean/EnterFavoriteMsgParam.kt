package cn.com.talletia.router.message.bean

/**
 * A favourite message to open: [openType] 1 image, 2 video; the paths of its large and original
 * file, its content (JSON) and where files are saved.
 */
class EnterFavoriteMsgParam {
    var openType: Int = 0
    var bigPath: String? = null
    var favoriteId: String? = null
    var originPath: String? = null
    var content: String? = null
    var reqId: String? = null
    var userId: String? = null
    var savePath: String? = null
}
