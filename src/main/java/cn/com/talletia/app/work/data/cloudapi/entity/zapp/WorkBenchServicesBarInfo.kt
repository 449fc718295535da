/*
 * Holds the same two fields as SpaceBarUpdateReq, in reverse declaration order.
 */
package cn.com.talletia.app.work.data.cloudapi.entity.zapp

/**
 * 更新后的工作台服务栏
 */
class WorkBenchServicesBarInfo {
    var employeeShortId: String? = null
    var bar: List<String>? = null
}
