package cn.com.talletia.router.account

/**
 * What screens show of an account: its main fields and extra ones (e.g. "signature").
 */
class AccountDisplayDetails {
    var mainInfo: MainInfo? = null
    var extendInfo: List<ExtendInfo>? = null

    class MainInfo {
        var accountId: String? = null
        var accountName: String? = null
        var name: String? = null
        var headIcon: String? = null
    }

    class ExtendInfo {
        var code: String? = null
        var value: String? = null
    }
}
