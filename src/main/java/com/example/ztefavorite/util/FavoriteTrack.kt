/*
 * Records favorites-screen analytics events: config() returns a Builder over one shared
 * FavoriteTrack, the caller sets an event id and tag, and track() forwards both with the fixed
 * favorites path to the track agent.
 */
package com.example.ztefavorite.util

import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TrackAgentManager

class FavoriteTrack {

    object Constant {
        var FAVORITE_PATH = "/iCenter/framework/favorites"

        var ID_ENTER = "itp_ic_framework_favorites_enter"
        var ID_DETAILS = "itp_ic_framework_favorites_details"
        var ID_CANCEL = "itp_ic_framework_favorites_cancel"
    }

    private object Holder {
        /**
         * Built on first access to Holder, so every config() call shares this instance.
         */
        val favoriteTrack = FavoriteTrack()
    }

    private fun addTrack(eventId: String, eventTag: String) {
        try {
            // A null agent instance skips the call; exceptions are logged as warnings.
            TrackAgentManager.instance
                    ?.addCustomTrack(BaseApp.getInstance(), eventId, eventTag, Constant.FAVORITE_PATH, "")
        } catch (e: Exception) {
            ZLogger.w("Favorite track failure. reason: ", e.toString())
        }
    }

    /**
     * 埋点初始化配置器 [FavoriteTrack]
     */
    class Builder(private val favoriteTrack: FavoriteTrack) {

        private var eventId: String? = null
        private var eventTag: String? = null

        fun setEventId(eventId: String?): Builder {
            this.eventId = eventId
            return this
        }

        fun setEventTag(eventTag: String?): Builder {
            this.eventTag = eventTag
            return this
        }

        fun track() {
            // Both setters need non-null values first, else !! throws here, outside addTrack's
            // try.
            favoriteTrack.addTrack(eventId!!, eventTag!!)
        }
    }

    companion object {
        internal fun config(): Builder {
            return Builder(Holder.favoriteTrack)
        }
    }
}
