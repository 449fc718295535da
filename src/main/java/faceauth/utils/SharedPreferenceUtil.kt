package faceauth.utils

import android.content.Context

import cn.com.talletia.app.base.ui.BaseApp

/**
 * Wraps SharedPreferences of the application context. Boolean switches live in iCenter_Common_SP,
 * while string config lives in DEFAULT_SHARED_PREF_FILE_NAME.
 */
object SharedPreferenceUtil {
    /**
     * 通用的 SP
     */
    const val iCenter_Common_SP: String = "iCenter_Common_SP"

    const val DEFAULT_SHARED_PREF_FILE_NAME = "zte_kotlin_local_shared_file"

    /**
     * Uses the application context from BaseApp, so no activity is kept alive by these calls.
     */
    fun c(): Context {
        return BaseApp.getInstance()
    }

    /**
     * boolean类型
     * 设置存入 SP 的开关
     *
     * @param value 开关值
     */
    @JvmStatic
    fun setBooleanConfig(key: String?, value: Boolean) {
        val sp = c()
            .getSharedPreferences(iCenter_Common_SP, Context.MODE_PRIVATE)
        val editor = sp.edit()
        editor.putBoolean(key, value)
        // commit writes synchronously and blocks the calling thread. Its success flag is dropped
        // here.
        editor.commit()
    }

    /**
     * boolean类型
     * 获取存入 SP 的开关
     *
     * @return boolean
     */
    @JvmStatic
    fun getBooleanConfig(key: String?, defValue: Boolean): Boolean {
        val mSharedPreferences = c()
            .getSharedPreferences(iCenter_Common_SP, Context.MODE_PRIVATE)
        return mSharedPreferences.getBoolean(key, defValue)
    }

    /**
     * String类型
     * 存入 默认SP 中
     */
    @JvmStatic
    fun setStringConfig(key: String, value: String) {
        val sp = c().getSharedPreferences(
            DEFAULT_SHARED_PREF_FILE_NAME,
            Context.MODE_PRIVATE
        )
        // The write goes through addOrModify, which opens the same file again.
        addOrModify(DEFAULT_SHARED_PREF_FILE_NAME, key, value)
    }

    /**
     * 获取默认的配置 （默认SP中获取）
     */
    @JvmStatic
    fun getStringConfig(key: String, defValue: String): String? {
        // Declared nullable, but getString always returns a non-null value.
        return getString(DEFAULT_SHARED_PREF_FILE_NAME, key, defValue)
    }

    /**
     * int类型
     * int 类型的添加/修改 SP内数据
     *
     * @param fileName 文件名称
     * @param key      首选项关键字
     * @param value    新添加或者待更新的值
     * @return 为 true，表明成功更新该值，否则更新失败
     */
    @JvmStatic
    fun addOrModifyInt(fileName: String, key: String, value: Int): Boolean {
        // commit returns false when the write to disk fails.
        return c().getSharedPreferences(fileName, Context.MODE_PRIVATE)
            .edit().putInt(key, value).commit()
    }

    /**
     * String类型
     * 为 SP 添加新数据或者修改某项数据
     *
     * @param fileName 文件名称
     * @param key      首选项关键字
     * @param value    新添加或者待更新的值
     * @return 为 true，表明成功更新该值，否则更新失败
     */
    @JvmStatic
    fun addOrModify(fileName: String, key: String, value: String): Boolean {
        return c().getSharedPreferences(fileName, Context.MODE_PRIVATE)
            .edit().putString(key, value).commit()
    }

    /**
     * String类型
     * 从 SP 获取保存的数据信息
     *
     * @param fileName 文件名称
     * @param key      首选项关键字
     * @param defValue 首选项对应的默认值
     * @return string 获取到对应的数据
     */
    @JvmStatic
    fun getString(fileName: String, key: String, defValue: String): String {
        val sharedPreferences = c()
            .getSharedPreferences(fileName, Context.MODE_PRIVATE)
        // A null lookup result becomes "", so callers always get a non-null string.
        return sharedPreferences.getString(key, defValue) ?: ""
    }

    /**
     * int类型
     * 从 getSP 获取保存的数据信息
     *
     * @param fileName 文件名称
     * @param key      首选项关键字
     * @param defValue 首选项对应的默认值
     * @return int 获取到对应的数据
     */
    @JvmStatic
    fun getInt(fileName: String, key: String, defValue: Int): Int {
        val sharedPreferences = c()
            .getSharedPreferences(fileName, Context.MODE_PRIVATE)
        return sharedPreferences.getInt(key, defValue)
    }


    /**
     * 免密登录，认证IP地址SP保存
     */
    @JvmStatic
    fun getSSOAuthLoginIp (): String? {
        // Returns "" when no address has been saved.
        return SharedPreferenceUtil.getString("ssoAuthLoginAddressSP", "ssoAuthLoginIp", "")
    }

}
