package cn.com.talletia.router.favorite

/**
 * Where a favourite's file is kept: [savePath]/[fileName], and whether it exists.
 */
class FavoriteMsgFilePathResponse(
    val reqId: String?,
    val favoriteId: String?,
    val userId: String?,
    val url: String?,
    val savePath: String?,
    val fileName: String?,
    val urlType: Int,
    val isFileExist: Boolean
)
