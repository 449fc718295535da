package cn.com.talletia.app.space.entity.netentity.request

/**
 * 草稿请求：更新草稿时不带空间与文章ID
 */
class ContentDraftRequest(
    var title: String?,
    var contentBody: String?,
    var currentVersion: String?,
    var spaceId: String? = null,
    var contentId: String? = null
)
