/*
 * Serializable scene whose constructor takes the ID and both names; categories starts empty, is a
 * val and is filled by adding to the list.
 */
package cn.com.talletia.app.work.domain.model

import java.io.Serializable

/**
 * 应用场景，场景下面有一系列的分类
 */
class ZappScene(
    var sceneId: String?,
    var name: String?,
    var enName: String?
) : Serializable {
    val categories: MutableList<ZappCategory> = mutableListOf()

    override fun toString(): String {
        return "ZappScene(sceneId=$sceneId, name=$name, enName=$enName, categories=${categories.size})"
    }
}
