package cn.com.talletia.router.appupdate

/**
 * The app.json of an installed React Native app.
 */
class RNConfig {
    var versionCode: Int = 0
    var versionName: String? = null
}
