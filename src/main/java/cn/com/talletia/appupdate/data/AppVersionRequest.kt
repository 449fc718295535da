/*
 * Builds the version-check request body: fixed top-level defaults plus nested env and app objects,
 * each property mapped to its JSON key by SerializedName, with mutable app identity fields
 * starting null or empty.
 */
package cn.com.talletia.appupdate.data

import android.os.Build
import com.google.gson.annotations.SerializedName
import java.io.Serializable

internal class AppVersionRequest : Serializable {

    @SerializedName("os")
    var os = 2

    @SerializedName("platform")
    var platform = 4

    /**
     * Read once when the request is constructed, so API level 29 becomes "29".
     */
    @SerializedName("sdk_ver")
    var sdkVer:String = Build.VERSION.SDK_INT.toString()

    @SerializedName("patch_able")
    var patchAble = 1

    @SerializedName("env")
    var env = Env()

    @SerializedName("app")
    var app = AppBean()

    class Env {
        @SerializedName("rn_ver")
        var rnVer = "1.0"
    }


    class AppBean {

        @SerializedName("app_id")
        var appId:String? = null

        @SerializedName("version_code")
        var versionCode = 0

        @SerializedName("package_name")
        var packageName = ""
    }

}
