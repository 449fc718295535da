package cn.com.talletia.router.projects

import cn.com.talletia.router.projects.data.ProjectInfo
import com.alibaba.android.arouter.facade.template.IProvider
import io.reactivex.Single

/**
 * Projects service (ARouter: /cn_com_talletia_app_project/projectService).
 */
interface ProjectInterface : IProvider {
    /** The user's projects for the workbench. */
    fun loadWorkProjectInfos(): Single<List<ProjectInfo>>
}
