/*
 * Pairs user terminal info with a list of service ids as one request parameter.
 */
package cn.com.talletia.app.work.domain.model

data class SaveAppsReqParam(
        private val userTerminalInfo: VersionReqParam,
        private val serviceIdList:List<String>
)
