package cn.com.talletia.app.space.entity.netentity.request

/**
 * 文章收藏请求，appSvr 为 {"spaceId":..,"pageId":..} 文本
 */
class ContentCollectRequest(
    var title: String?,
    var summary: String?,
    var createNo: String?,
    var source: String?,
    var appSvr: String?
)
