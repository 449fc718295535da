package cn.com.talletia.router.html

/** What a web page screen shows: its address, titles, summary and share texts. */
class H5WorkbenchParams {
    var baseUrl = ""
    var serviceID = ""
    var sysCode = ""
    var title = ""
    var titleEn = ""
    var summary = ""
    var summaryEn = ""
    var shareTitle = ""
    var shareTitleEn = ""
}
