/*
 * Builds one per-app count from a JSON object and returns null when sysCode is missing or empty.
 */
package cn.com.talletia.app.work.domain.model

import org.json.JSONObject

data class TodoCountInfo(
        /**
         * 系统编码
         */
        var sysCode: String,
        /**
         * 系统代办数
         */
        var number: Int = 0
){
    companion object {

        @Synchronized
        fun fromJson(jobj: JSONObject): TodoCountInfo? {
            val sysCode = jobj.optString("sysCode")
            // A missing "number" gives 0, but non-numeric text throws.
            val count = jobj.optString("number", "0").toInt()
            return if (sysCode.isEmpty()) null else TodoCountInfo(sysCode, count)
        }
    }

}
