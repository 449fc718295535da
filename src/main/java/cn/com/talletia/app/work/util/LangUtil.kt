/*
 * Exposes Languages through companion functions: isChinese passes its result through, and
 * getLocaleLanguage returns it as a string.
 */
package cn.com.talletia.app.work.util

import cn.com.talletia.framework.data.utils.Languages

class LangUtil {

    companion object {
        fun isChinese(): Boolean {
            return Languages.isChinese()
        }

        fun getLocaleLanguage(): String {
            return Languages.getLocaleLanguage().toString()
        }
    }
}
