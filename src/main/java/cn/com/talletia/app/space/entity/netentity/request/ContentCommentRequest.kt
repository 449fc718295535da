package cn.com.talletia.app.space.entity.netentity.request

/**
 * 发表评论请求；回复时带被回复评论及其作者
 */
class ContentCommentRequest(
    var spaceId: String?,
    var content: String?,
    var parentId: String?,
    var parentEmpNo: String?
)
