package cn.com.talletia.app.work.db

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * 项目信息
 *
 */
@Suppress("unused")
open class ProjectInfoRealm: RealmObject(){
    /**
     * 项目ID，全局唯一
     */
    @PrimaryKey
    var projectId: String = String()

    /**
     * 项目名
     */
    var projectName: String = String()

    /**
     * 项目编号
     */
    var projectCode: String = String()

    /**
     * 系统编号
     */
    var systemCode: String = String()

    /**
     * 用户ID
     */
    var userId: String = String()

}
