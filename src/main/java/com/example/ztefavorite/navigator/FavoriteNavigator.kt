/*
 * Contract for favorite handlers: matcher tells whether a handler owns a type string, and navigate
 * opens the item from its JSON and may throw.
 */
package com.example.ztefavorite.navigator

import android.content.Context
import androidx.annotation.CheckResult
import androidx.annotation.NonNull

interface FavoriteNavigator {

    @CheckResult
    fun matcher(type: String): Boolean

    @Throws(Exception::class)
    fun navigate(@NonNull ctx: Context, json: String)

}
