package cn.com.talletia.framework.data.utils

import java.util.Locale

import cn.com.talletia.app.base.ui.BaseApp

/**
 * The language the app shows: the locale of the application's configuration.
 */
object Languages {

    /** Screens that redraw themselves on a language change instead of being closed. */
    interface LanguageChangeHandler {
        fun onLanguageChanged()
    }

    val localeLanguage: Locale
        get() {
            val app = BaseApp.instanceOrNull()
            val locales = app?.resources?.configuration?.locales
            return if (locales != null && !locales.isEmpty) locales[0] else Locale.getDefault()
        }

    @JvmName("localeLanguageOf")
    fun getLocaleLanguage(): Locale = localeLanguage

    val isChinese: Boolean
        get() = Locale.CHINESE.language == localeLanguage.language

    @JvmName("isChineseNow")
    fun isChinese(): Boolean = isChinese

    val isEnglish: Boolean
        get() = Locale.ENGLISH.language == localeLanguage.language

    @JvmName("isEnglishNow")
    fun isEnglish(): Boolean = isEnglish

    /**
     * "1" for Chinese, "2" for English and any other language.
     */
    fun getLocalLanType(): String = if (isChinese) "1" else "2"
}
