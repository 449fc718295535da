/*
 * Reads and writes small key-value settings in the app's private SharedPreferences, reached
 * through the application instance held by BaseApp. The boolean settings and getStringUserIdConfig
 * use the iCenter_Common_SP file. The other string and int helpers default to
 * DEFAULT_SHARED_PREF_FILE_NAME, and the fileName overloads let callers pick any file. Every write
 * goes through commit, so it finishes synchronously on the calling thread before returning.
 */
package cn.com.talletia.framework.data.utils

import android.content.Context

import cn.com.talletia.app.base.ui.BaseApp

object SharedPreferenceUtil {
    const val DEFAULT_SHARED_PREF_FILE_NAME = "zte_kotlin_local_shared_file"  //缺省创建的xml文件名
    const val iCenter_Common_SP = "iCenter_Common_SP" //登录相关配置文件

    fun c(): Context {
        return BaseApp.instance
    }

    @JvmStatic
    fun setBooleanConfig(key: String?, value: Boolean) {

        val preferences = c().getSharedPreferences(iCenter_Common_SP, Context.MODE_PRIVATE)
        val editor = preferences.edit()
        editor.putBoolean(key, value)
        editor.commit()
    }

    @JvmStatic
    fun getBooleanConfig(key: String?, defValue: Boolean): Boolean {

        val preferences = c().getSharedPreferences(iCenter_Common_SP, Context.MODE_PRIVATE)
        return preferences.getBoolean(key, defValue)
    }

    @JvmStatic
    fun setStringConfig(key: String, value: String) {

        val preferences = c().getSharedPreferences(DEFAULT_SHARED_PREF_FILE_NAME, Context.MODE_PRIVATE)
        // Writes go to DEFAULT_SHARED_PREF_FILE_NAME through addOrModify, so getStringConfig reads
        // them back, while getStringUserIdConfig reads a different file and will not see them.
        addOrModify(DEFAULT_SHARED_PREF_FILE_NAME, key, value)
    }

    @JvmStatic
    fun getStringConfig(key: String, defValue: String): String? {
        return getString(DEFAULT_SHARED_PREF_FILE_NAME, key, defValue)
    }

    @JvmStatic
    fun getStringUserIdConfig(key: String, defValue: String): String? {
        return getString(iCenter_Common_SP, key, defValue)
    }

    @JvmStatic
    fun addOrModifyInt(key: String, value: Int): Boolean {
        return c().getSharedPreferences(DEFAULT_SHARED_PREF_FILE_NAME, Context.MODE_PRIVATE).edit().putInt(key, value).commit()
    }

    @JvmStatic
    fun addOrModifyInt(fileName: String, key: String, value: Int): Boolean {
        return c().getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putInt(key, value).commit()
    }

    @JvmStatic
    fun addOrModify(fileName: String, key: String, value: String): Boolean {
        return c().getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).commit()
    }

    @JvmStatic
    fun getString(fileName: String, key: String, defValue: String): String {
        // The elvis turns a null from the platform call into an empty string, so this never
        // returns null.
        return c().getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, defValue) ?: ""
    }

    @JvmStatic
    fun getInt(fileName: String, key: String, defValue: Int): Int {
        return c().getSharedPreferences(fileName, Context.MODE_PRIVATE).getInt(key, defValue)
    }

    //获取本地存储的 authIp
    @JvmStatic
    fun getSSOAuthLoginIp(): String? {
        // A missing value yields an empty string, not null.
        return getString("ssoAuthLoginAddressSP", "ssoAuthLoginIp", "")
    }
}
