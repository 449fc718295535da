/*
 * Holds the URL pieces for the device-check service: a test host, a production host, the service
 * prefix appended to either, and the endpoint path.
 */
package cn.com.talletia.emp.security.device.http

/**
 * <p> 设备校验请求常量 </p>
 */
internal object DeviceCheckHttpConstant{

    //EMP相关请求接口
    const val EMP_MIC_SERVICE = "km-bff/"

    //测试环境
    const val BASE_MDM_HOST_TEST = "http://systest.corp.example:8888/"

    //生产环境
    const val BASE_MDM_HOST_PROD = "https://api.corp.example/"

    const val EMP_CHECK_DEVICE = "device/check"
}
