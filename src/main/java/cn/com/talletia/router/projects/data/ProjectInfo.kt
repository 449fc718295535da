package cn.com.talletia.router.projects.data

import java.io.Serializable

/**
 * A project (team space) of the signed-in user.
 */
class ProjectInfo : Serializable {
    var projectId: String? = null
    var projectName: String? = null
    var projectCode: String? = null
    var systemCode: String? = null
    /** Chosen in a project list. */
    var isSelected: Boolean = false
}
