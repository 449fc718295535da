/*
 * Converts server app, scene and category entities into domain models. convertScene builds each
 * category with convertZappCategory, which converts every app row with convertZappInfoToModel. A
 * single missing app or category id therefore throws InvalidServerResponseException and aborts the
 * whole list. Null or empty input lists give a new empty list, never null.
 */
package cn.com.talletia.app.work.data.converter

import cn.com.talletia.app.work.data.cloudapi.entity.zapp.CategoryInfo
import cn.com.talletia.app.work.data.cloudapi.entity.zapp.SceneInfo
import cn.com.talletia.app.work.data.cloudapi.entity.zapp.ZappInfo
import cn.com.talletia.app.work.domain.model.Zapp
import cn.com.talletia.app.work.domain.model.ZappCategory
import cn.com.talletia.app.work.domain.model.ZappScene
import cn.com.talletia.app.work.domain.model.ZappType
import cn.com.talletia.framework.data.exception.InvalidServerResponseException

import java.util.Random

object ZappModelConverter {
    /**
     * An empty collection gives an empty list. An entry with a null or empty id throws before
     * anything is returned.
     */
    fun convertZappInfoList(zappInfoList: Collection<ZappInfo>): List<Zapp> {
        return mutableListOf<Zapp>().apply {
            zappInfoList
                .toMutableList()
                .takeIf { it.isNotEmpty() }
            ?.forEach { add(convertZappInfoToModel(it)) }
        }
    }

    /**
     * 把服务器下发的[ZappInfo]转为本地数据模型[Zapp]
     * @param info 服务器下发的应用信息
     */
    fun convertZappInfoToModel(info: ZappInfo): Zapp {
        if (info.id.isNullOrEmpty()) {
            throw InvalidServerResponseException("no id")
        }

        return Zapp().apply {
            serverId = info.id
            sysCode = info.sysCode
            iconUrl = info.icon
            chName = info.chName
            enName = info.enName
            appId = info.appId
            // Server flags are integers: only 1 maps to true, so null, 0 or any other value gives
            // false.
            faceRecognition = info.faceRecognition == 1
            enSupport = info.isEnSupport == 1

            // If appInfo is null, type and all version fields keep their Zapp() defaults. A null
            // id, packageName or appId becomes an empty string.
            info.appInfo?.let { version ->
                type = ZappType.from(version.appType)
                versionId = version.id ?: ""
                packageName = version.packageName ?: ""
                versionCode = version.versionCode
                versionName = version.versionName
                fileSize = version.size
                md5 = version.md5
                url = version.url
                forceUpdate = version.forceUpgrade == 1
                summary = version.summary
                enSummary = version.summaryEn
                uacAppId = version.appId ?: ""
            }
        }
    }

    fun convertScenes(sceneInfos: List<SceneInfo>?): List<ZappScene> {
        return mutableListOf<ZappScene>().apply {
            if (!sceneInfos.isNullOrEmpty()) {
                sceneInfos.forEach {
                    add(convertScene(it))
                }
            }
        }
    }

    /**
     * This mutates the passed SceneInfo. A missing sceneId becomes "noid" plus a random int, which
     * can be negative (e.g. noid-42), so repeated calls give different ids.
     */
    fun convertScene(info: SceneInfo): ZappScene {
        if (info.sceneId.isNullOrEmpty()) {
            info.sceneId = "noid${Random().nextInt()}"
        }
        val scene = ZappScene(info.sceneId, info.scenesName, info.sceneEnName)
        // 添加分类
        info.category?.takeIf { it.isNotEmpty() }?.forEach {
            scene.categories.add(convertZappCategory(it))
        }
        return scene
    }

    /**
     * Each row goes through convertZappInfoToModel, so a row without an id throws just as a
     * category without one does.
     */
    private fun convertZappCategory(c: CategoryInfo): ZappCategory {
        if (c.id.isNullOrEmpty()) throw InvalidServerResponseException("missing category id")
        return ZappCategory().apply {
            serverId = c.id
            chName = c.chName
            enName = c.enName
            c.rows?.takeIf { it.isNotEmpty() }?.forEach {
                apps.add(convertZappInfoToModel(it))
            }
        }
    }

    /**
     * Null or empty input gives an empty list. Otherwise it holds the same scenes that
     * convertScenes builds.
     */
    fun convertZappScenes(infos: List<SceneInfo>?): List<ZappScene> {
        return mutableListOf<ZappScene>().apply {
            if (infos != null && infos.isNotEmpty()) {
                addAll(convertScenes(infos))
            }
        }
    }
}
