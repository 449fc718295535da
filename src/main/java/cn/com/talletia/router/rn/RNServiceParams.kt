package cn.com.talletia.router.rn

/** What a React Native app screen starts: the app, its component and one start parameter. */
class RNServiceParams {
    var appId = ""
    var appName = ""
    var appNameEn = ""
    var iconUrl = ""
    var componentName = ""
    var paramKey = ""
    var paramValue = ""
}
