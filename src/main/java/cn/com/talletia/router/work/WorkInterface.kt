package cn.com.talletia.router.work

import android.app.Activity
import com.alibaba.android.arouter.facade.template.IProvider

/** The work module's service: starts a workbench app. */
interface WorkInterface : IProvider {
    fun startApp(activity: Activity, app: WorkApp)
}
