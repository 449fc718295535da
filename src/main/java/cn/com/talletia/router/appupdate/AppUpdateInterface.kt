package cn.com.talletia.router.appupdate

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData

import cn.com.talletia.framework.base.IBaseServiceInterface

/**
 * The update service ("/cn_com_talletia_app_update/appUpdateService"): checks for a newer version
 * of the app (or of one of its React Native apps) and installs it.
 */
interface AppUpdateInterface : IBaseServiceInterface {
    /**
     * Asks the update server about [appId]; with [activity], offers the update in a dialog.
     * [showToast]: also tells the user when the version is up to date.
     */
    fun checkNewVersion(
        activity: FragmentActivity?,
        appId: String,
        config: AppUpdateConfig = AppUpdateConfig(),
        showToast: Boolean = true
    ): LiveData<AppUpdateStatus>

    /** The update server's id of [appId], known once its version was checked. */
    fun queryServerId(appId: String): String?
}
