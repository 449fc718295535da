/*
 * Request body for the check, login and renewal calls, serialized by Gson with the annotated
 * snake_case keys.
 */
package cn.com.talletia.app.ztesso.http

import android.os.Build

import com.google.gson.annotations.SerializedName

/**
 * deviceId has no default, so every caller must supply it; brand and model default to the running
 * device.
 */
data class SSOTokenRequest(
    @SerializedName("etoken")
    val eToken: String? = "",
    val token: String? = "",
    val userNo: String? = "",
    @SerializedName("app_id")
    val appId: String = "APP_ID_PLACEHOLDER",
    @SerializedName("device_brand")
    val deviceBrand : String = Build.BRAND,
    @SerializedName("device_id")
    val deviceId: String?,
    @SerializedName("device_mode")
    val deviceMode: String = Build.MODEL,
    val os: Int = 2,
    @SerializedName("version_name")
    val versionName: String = "v1.0.0"
)
