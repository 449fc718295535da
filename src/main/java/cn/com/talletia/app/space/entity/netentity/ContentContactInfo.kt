package cn.com.talletia.app.space.entity.netentity

import java.io.Serializable

/**
 * 文章提醒/转发的联系人
 */
class ContentContactInfo(var id: String?, var name: String?) : Serializable
