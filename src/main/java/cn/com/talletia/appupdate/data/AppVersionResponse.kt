package cn.com.talletia.appupdate.data

import java.io.Serializable

/**
 * The update server's answer to [AppVersionRequest]: [code] "0000" when a newer version exists,
 * described by [bo].
 */
class AppVersionResponse : Serializable {

    var code: CodeBean? = null

    var bo: BoBean? = null

    class CodeBean : Serializable {
        var code: String? = null
        var msg: String? = null
    }

    class BoBean : Serializable {
        /** The server's id of this app version. */
        var id: String? = null

        var appId: String? = null

        var versionCode: Int = 0

        var versionName: String? = null

        /** Where the package (an apk, or a React Native app's zip) is downloaded from. */
        var url: String? = null

        /** 1: the user must update (the dialog has no close button). */
        var forceUpgrade: Int = 0

        /** What the new version brings, in the user's language. */
        var summaryLocal: String? = null
    }
}
