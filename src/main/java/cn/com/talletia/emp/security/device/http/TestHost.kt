/*
 * Supplies the test base URL, which is the test host followed by the service prefix.
 */
package cn.com.talletia.emp.security.device.http

/**
 * <p>测试环境 </p>
 */
internal class TestHost : IHost {

    override fun getUrl(): String {
        return DeviceCheckHttpConstant.BASE_MDM_HOST_TEST + DeviceCheckHttpConstant.EMP_MIC_SERVICE
    }
}
