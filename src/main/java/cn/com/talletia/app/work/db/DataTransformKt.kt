/*
 * Converts projects between the Realm entity ProjectInfoRealm and the domain ProjectInfo, copying
 * the id, name, code and system code one field at a time.
 */
@file:JvmName("DataTransformKt")

package cn.com.talletia.app.work.db

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.router.projects.data.ProjectInfo

/* *************************************************************************************************
 *                                 数据库数据和domain实体类转换                                      *
 ************************************************************************************************* */
fun ProjectInfoRealm.projectRealm2ProjectInfo(): ProjectInfo {
    // userId is not carried back, because ProjectInfo is filled with the four project fields only.
    return ProjectInfo().also {
        it.projectId = this.projectId
        it.projectName = this.projectName
        it.projectCode = this.projectCode
        it.systemCode = this.systemCode

    }
}


/**
 * Each domain field is turned into a String with toString(). The row is stamped with the current
 * user number, or an empty one when no user is returned, so the saved project is tied to that
 * user.
 */
fun ProjectInfo.ProjectInfo2projectRealm(): ProjectInfoRealm {
    return ProjectInfoRealm().also {
        it.projectId = this.projectId.toString()
        it.projectName = this.projectName.toString()
        it.projectCode = this.projectCode.toString()
        it.systemCode = this.systemCode.toString()
        it.userId = AccountApiUtils.getCurrUserNo()?:""
    }
}
