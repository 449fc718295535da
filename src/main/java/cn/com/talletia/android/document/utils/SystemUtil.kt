package cn.com.talletia.android.document.utils

import android.content.Context

import cn.com.talletia.framework.data.utils.Languages

/**
 * App facts the document screens read and the language they show.
 */
object SystemUtil {

    /** The app's version name, "" when the package manager does not know it. */
    fun getVersion(context: Context): String = try {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    } catch (e: Exception) {
        ""
    }

    /** Shows [context]'s resources in the app's language. */
    @Suppress("DEPRECATION")
    fun setConfiguration(context: Context) {
        val resources = context.resources
        val configuration = resources.configuration
        configuration.setLocale(Languages.getLocaleLanguage())
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }
}
