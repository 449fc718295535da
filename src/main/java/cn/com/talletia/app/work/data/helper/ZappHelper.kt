/*
 * Removes unsupported system apps from server app lists, either a flat list or the rows inside
 * each scene's categories. It also holds the version parameter passed to RN.
 */
package cn.com.talletia.app.work.data.helper

import cn.com.talletia.app.work.data.cloudapi.entity.zapp.SceneInfo
import cn.com.talletia.app.work.data.cloudapi.entity.zapp.ZappInfo

import java.net.URLEncoder

object ZappHelper {
    
    /**
     * 获取应用列表中不支持的系统应用，把主要不支持的应用剔除
     */
    fun filterUnsupportedApps(zappInfos: List<ZappInfo>?): List<ZappInfo> {
        // Filtering works on a copy, so the caller's list stays unchanged.
        return if (zappInfos == null || zappInfos.isEmpty()) {
            mutableListOf()
        } else {
            val filtered = zappInfos.toMutableList()
            val iterator = filtered.iterator()
            while (iterator.hasNext()) {
                // A code is removed when it is non-empty, starts with "1" and does not occur as a
                // substring of the semicolon-separated string. So "100137" and "200000" are kept,
                // and "100500" is removed.
                if (isUnsupportedSysCode(iterator.next().sysCode)) {
                    iterator.remove()
                }
            }
            filtered
        }
    }

    /**
     * 判断是否为应该过滤掉的应用
     */
    private fun isUnsupportedSysCode(sysCode: String?): Boolean = !sysCode.isNullOrEmpty() &&
            sysCode.startsWith("1") &&
            sysCode !in "100000;100001;100002;100003;100137;100138;100039;100055;"
    /**
     * 传递给RN的版本参数
     */
    const val sdkVersion: String = "{\"rn_ver\":\"1.02\"}"
    /**
     * The value is re-encoded on every read by the one-argument URLEncoder.encode, which uses the
     * platform default charset.
     */
    val appEnv: String get() = URLEncoder.encode(sdkVersion)

    /**剔除工作台不支持的应用*/
    fun filterUnsupportedAppsFromScenes(infos: List<SceneInfo>?): List<SceneInfo>? {
        // Scenes are changed in place: each category's rows are replaced by a filtered copy, with
        // null rows becoming empty. The same list is returned.
        if (infos == null) {
            return null
        } else {
            if (infos.isEmpty()) {
                return infos
            }
            for (info in infos) {
                val categoryInfos = info.category
                if (categoryInfos != null && !categoryInfos.isEmpty()) {
                    val categoryIterator = categoryInfos.iterator()

                    while (categoryIterator.hasNext()) {
                        val categoryInfo = categoryIterator.next()
                        categoryInfo.rows = filterUnsupportedApps(categoryInfo.rows).toMutableList()
                    }
                }
            }
            return infos
        }
    }
}
