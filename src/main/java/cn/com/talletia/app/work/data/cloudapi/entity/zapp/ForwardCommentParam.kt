/*
 * Both recipient ID lists are declared non-null and start empty; toString prints every field,
 * including the lists.
 */
package cn.com.talletia.app.work.data.cloudapi.entity.zapp

/**
 * 转发评论参数，url 为转发回调地址
 */
class ForwardCommentParam {
    var id: String? = null
    var url: String? = null
    var toUserIds: List<String> = emptyList()
    var toPublicGroupIds: List<String> = emptyList()

    override fun toString(): String {
        return "ForwardCommentParam(id=$id, url=$url, toUserIds=$toUserIds, toPublicGroupIds=$toPublicGroupIds)"
    }
}
