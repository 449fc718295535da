package cn.com.talletia.router.message.bean

/**
 * The end of a favourite attachment download.
 */
class FavoriteAttachDownLoadResponse(
    val reqId: String?,
    val favoriteId: String?,
    val success: Boolean,
    val filePath: String? = null
)
