package cn.com.talletia.app.datasource

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.AppConfig
import cn.com.talletia.app.db.AppConfigEntity
import cn.com.talletia.framework.base.mvvm.datasource.BaseDataSource
import cn.com.talletia.framework.data.utils.JsonUtil

import com.vicpin.krealmextensions.deleteAll
import com.vicpin.krealmextensions.queryFirst
import com.vicpin.krealmextensions.save

/**
 * The app configuration kept on the device for the signed-in user.
 */
class AppConfigDataLocalSource : BaseDataSource() {

    /** The current user's cached configuration, or null. */
    fun loadAppConfig(): AppConfig? {
        val userNo = AccountApiUtils.getCurrUserNo(false) ?: return null
        val entity = AppConfigEntity().queryFirst { equalTo("userNo", userNo) } ?: return null
        return JsonUtil.fromJson(entity.json, AppConfig::class.java)
    }

    /** Keeps [config] as the current user's; nothing is kept while no one is signed in. */
    fun saveAppConfig(config: AppConfig) {
        val userNo = AccountApiUtils.getCurrUserNo(false) ?: return
        AppConfigEntity().deleteAll()
        AppConfigEntity().apply {
            this.userNo = userNo
            json = JsonUtil.toJson(config)
        }.save()
    }

    fun deleteAll() {
        AppConfigEntity().deleteAll()
    }

    override fun onDestroy() {
    }
}
