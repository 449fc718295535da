/*
 * Generic envelope for a server reply: code holds the status, bo the payload, and other holds
 * extra string fields such as the track id. The status and track-id accessors return false, an
 * empty string or null when those parts are missing.
 */
package com.talletia.ztetoutiao.source.http

import com.talletia.ztetoutiao.source.CODE_SUCCESS
import com.talletia.ztetoutiao.source.PERMISSION_OFFLINE
import com.talletia.ztetoutiao.source.TRACK_ID

class AppResultData<T> {
    var code: Code? = null
    var bo: T? = null
    var other: Map<String, String>? = null


    val result
        get() = bo


    /**
     *
     * 返回是否成功
     */
    val isSuccess: Boolean get() {

        // A missing code counts as failure; only an exact CODE_SUCCESS match succeeds.
        code?.let {
            return it.code == CODE_SUCCESS
        }

        return false
    }


    val isPermissionOffline: Boolean get() {

        code?.let {
            return it.code == PERMISSION_OFFLINE
        }

        return false
    }

    fun errorMsg(): String {

        // Falls back to an empty string when code or its msg is null.
        return code?.msg ?: ""
    }

    override fun toString(): String {
        return "AppResultData(code=$code, bo=$bo, other=$other)"
    }

    fun trackId(): String? {
        return other?.get(TRACK_ID)
    }
}
