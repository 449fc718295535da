package cn.com.talletia.app.space.entity.netentity

import java.io.Serializable

/**
 * 文章的PC端与移动端链接
 */
class ContentLinkInfo(var linkPC: String?, var linkMobile: String?) : Serializable
