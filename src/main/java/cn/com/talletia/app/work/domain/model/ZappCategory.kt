package cn.com.talletia.app.work.domain.model

import cn.com.talletia.app.work.util.LangUtil
import java.io.Serializable

/**
 * 应用分类
 */
class ZappCategory : Serializable {
    var serverId: String? = null
    var chName: String? = null
    var enName: String? = null
    var apps: MutableList<Zapp> = mutableListOf()

    /**
     * English falls back to the Chinese name when no English name is given.
     */
    val displayName: String?
        get() = if (LangUtil.isChinese() || enName.isNullOrEmpty()) chName else enName

    override fun toString(): String {
        return "ZappCategory(serverId=$serverId, chName=$chName, enName=$enName, apps=${apps.size})"
    }
}
