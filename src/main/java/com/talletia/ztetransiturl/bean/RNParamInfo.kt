package com.talletia.ztetransiturl.bean

import java.io.Serializable

/**
 * What the React Native container needs to open an app: the app, where the request came from
 * ([source]) and its parameters as JSON ([params]).
 */
data class RNParamInfo(
    val appId: String,
    val appIcon: String,
    val appName: String,
    val appNameEn: String,
    val packageName: String,
    val isLocal: Boolean,
    val source: String,
    val params: String
) : Serializable
