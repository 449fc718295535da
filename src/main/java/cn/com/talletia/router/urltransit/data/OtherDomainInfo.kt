package cn.com.talletia.router.urltransit.data

/**
 * A domain of another system whose links the app opens itself.
 */
class OtherDomainInfo {
    var domainName: String = ""
    var domainCode: String? = null
    var description: String? = null
}
