package com.talletia.softda.util

import cn.com.talletia.app.repository.AppConfigRepository

import io.reactivex.schedulers.Schedulers

/**
 * Start-up work of the iCenter app.
 */
object AppInitService {
    private const val TAG = "AppInitService"

    /** Loads the signed-in user's app configuration (the home screen's modules) again. */
    fun parseUiConfig() {
        AppConfigRepository.loadAppConfig().subscribeOn(Schedulers.io())
            .subscribe({ config ->
                AppLogger.d(TAG, "parseUiConfig: ${config.details.size} modules")
            }, { t ->
                AppLogger.e(TAG, "parseUiConfig failed", t)
            })
    }
}
