package cn.com.talletia.router.work

import android.app.Activity

import androidx.lifecycle.LiveData

import cn.com.talletia.framework.base.IBaseServiceInterface

import io.reactivex.Single

import me.yokeyword.fragmentation.ISupportFragment

/**
 * 工作台服务（ARouter: /cn_com_talletia_work/workService）
 */
interface WorkInterface : IBaseServiceInterface {

    /** 首页的工作台标签页 */
    fun getWorkbenchMainFragment(index: Int): ISupportFragment

    /** 应用图标角标数的来源，按应用ID登记 */
    fun setAppIconBadgeCountUpdater(appId: String, function: () -> Single<Int>)

    /** 打开应用 */
    fun startApp(activity: Activity, app: WorkApp)

    /** 按应用ID打开应用，下载状态经返回的 LiveData 通知 */
    fun startApp(activity: Activity, appId: String): LiveData<AppStatus>

    /** 添加到我的常用，结果经返回的 LiveData 通知 */
    fun addToMyApp(appId: String): LiveData<Boolean>

    /** 以选择模式打开全部应用，结果经 onActivityResult(10001) 返回 */
    fun startAllAppActivitySelectMode(activity: Activity)
}
