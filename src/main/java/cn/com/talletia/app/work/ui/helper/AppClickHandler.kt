package cn.com.talletia.app.work.ui.helper

import android.app.Activity
import cn.com.talletia.app.work.domain.model.Zapp
import cn.com.talletia.router.projects.data.ProjectInfo

/**
 * APP处理类
 */
interface AppClickHandler {

    /**
     * 点击app，启动app
     */
    fun startApp(activity: Activity, app: Zapp, projectInfo: ProjectInfo?)

    /**
     * 点击APP，启动人脸识别，计算鉴权信息，然后启动app
     * @param app           要启动的app
     * @param projectInfo   app对应的 工程 信息
     */
    fun faceAuthAndStartApp(activity: Activity, app: Zapp?, projectInfo: ProjectInfo?)
}
