/*
 * Carries the bar entry list and the employee short ID it belongs to.
 */
package cn.com.talletia.app.work.data.cloudapi.entity.zapp

/**
 * 更新工作台服务栏的请求体
 */
class SpaceBarUpdateReq {
    var bar: List<String>? = null
    var employeeShortId: String? = null
}
