package cn.com.talletia.router.appupdate

/**
 * How to check an update: of the app itself ([isNativeApplication]) or of a React Native app,
 * whether a patch may be downloaded, and the React Native runtime's version.
 */
class AppUpdateConfig(
    var isNativeApplication: Boolean = true,
    var usePatch: Boolean = false,
    var rnVersion: String = ""
)
