/*
 * Server scene that holds its names and a nullable, mutable list of CategoryInfo.
 */
package cn.com.talletia.app.work.data.cloudapi.entity.zapp

/**
 * 服务器下发的场景，场景下有分类
 */
class SceneInfo {
    var sceneId: String? = null
    var scenesName: String? = null
    var sceneEnName: String? = null
    var category: MutableList<CategoryInfo>? = null
}
