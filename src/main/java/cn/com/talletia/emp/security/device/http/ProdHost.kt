/*
 * Supplies the production base URL, which is the production host followed by the service prefix.
 */
package cn.com.talletia.emp.security.device.http

/**
 * <p> 生产环境 </p>
 */
internal class ProdHost : IHost {

    override fun getUrl(): String {
        return DeviceCheckHttpConstant.BASE_MDM_HOST_PROD + DeviceCheckHttpConstant.EMP_MIC_SERVICE
    }
}
