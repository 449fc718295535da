package cn.com.talletia.router.projects

import android.app.Activity

import cn.com.talletia.framework.base.IBaseServiceInterface
import cn.com.talletia.router.projects.data.BasePagedBo
import cn.com.talletia.router.projects.data.ProjectInfo

import io.reactivex.Single

/**
 * The project service ("/cn_com_talletia_app_project/projectService"): the user's projects (team
 * spaces).
 */
interface ProjectInterface : IBaseServiceInterface {
    /** The projects shown on the workbench. */
    fun loadWorkProjectInfos(): Single<List<ProjectInfo>>

    /** One page ([pageNo], [pageSize] rows) of the user's projects matching [keyword]. */
    fun getProjectList(keyword: String, pageNo: Int, pageSize: Int): Single<BasePagedBo<ProjectInfo>>

    /**
     * Opens the project list from the contact picker's menu, for a result ([requestCode]);
     * [isElection]: projects are picked, [selected] the ids already picked.
     */
    fun handleProjectMenuClick(activity: Activity, requestCode: Int, isElection: Boolean, selected: List<String>)
}
