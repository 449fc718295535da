package cn.com.talletia.framework.base

import android.content.Context
import androidx.annotation.StringRes

import cn.com.talletia.app.base.ui.BaseApp

/**
 * The application context, for code that has none at hand.
 */
fun context(): Context = BaseApp.instance

/**
 * A string of the app's resources in the current language.
 */
fun getString(@StringRes resId: Int, vararg formatArgs: Any?): String =
    if (formatArgs.isEmpty()) context().getString(resId) else context().getString(resId, *formatArgs)

/**
 * The app's package name.
 */
val packageName: String
    get() = context().packageName
