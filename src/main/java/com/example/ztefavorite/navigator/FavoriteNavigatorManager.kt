/*
 * Dispatches a favorite to the first registered handler whose matcher accepts its type. It logs
 * rather than throws when no handler matches or navigation fails.
 */
package com.example.ztefavorite.navigator

import android.content.Context
import cn.com.talletia.framework.data.logger.ZLogger
import java.util.HashSet

class FavoriteNavigatorManager {

    private val navigatorSet: MutableSet<FavoriteNavigator> = HashSet()

    companion object{
        // Each read of this property builds a new manager with fresh handlers, so no instance is
        // shared between calls.
        internal val instance: FavoriteNavigatorManager
            get() = FavoriteNavigatorManager()
    }

    init {
        addNavigator(ContentNavigator())
        addNavigator(DocumentNavigator())
    }

    private fun addNavigator(navigator: FavoriteNavigator): FavoriteNavigatorManager {
        navigatorSet.add(navigator)
        return this
    }
    fun navigator(ctx: Context?, type: String?, json: String?) {
        var target: FavoriteNavigator? = null
        // HashSet order is unspecified, but the two registered types differ, so at most one
        // handler can match.
        for (navigator in navigatorSet) {
            // A null type throws here, outside the try, so the exception reaches the caller.
            if (navigator.matcher(type!!)) {
                target = navigator
                break
            }
        }
        try {
            target?.run {
                navigate(ctx!!, json!!)
                // return skips the no-match log; a null ctx or json throws inside the try and is
                // only logged.
                return
            }
            ZLogger.w("FAVORITE", String.format("No navigator match this type(%s)", type))
        } catch (e: Exception) {
            ZLogger.w("navigate fail.", e.toString())
        }
    }
}
