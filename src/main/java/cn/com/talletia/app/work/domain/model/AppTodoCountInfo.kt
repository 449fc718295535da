package cn.com.talletia.app.work.domain.model

import org.json.JSONObject

/**
 *Description: 应用代办数
 *
 */
data class AppTodoCountInfo(
    /**
     * 总代办数
     */
    var total: Int = 0,

    /**
     * 每个应用代办数
     */
    var appSupercript:List<TodoCountInfo> = emptyList()
){
    companion object {

        @Synchronized
        fun fromJson(json: String): AppTodoCountInfo? {
            if (json.isEmpty()) {
                return null
            }
            val entry = AppTodoCountInfo()
            val jsonObj = JSONObject(json)
            // Read as a string and then converted, so a missing "total" gives 0, but a non-numeric
            // value throws NumberFormatException.
            entry.total = jsonObj.optString("total", "0").toInt()
            val array = jsonObj.optJSONArray("appSupercript")
            entry.appSupercript = if (array == null) emptyList()
            else if (array.length() < 1) emptyList()
            else
                mutableListOf<TodoCountInfo>().apply {
                    val cnt = array.length()
                    for (ix in 0 until cnt) {
                        val item = array.getJSONObject(ix)
                        // Elements without a sysCode come back null and are left out.
                        TodoCountInfo.fromJson(item)?.let {
                            add(it)
                        }
                    }
                }
            return entry
        }
    }

}
