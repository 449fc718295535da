package cn.com.talletia.app.ztesearch.source.http.request

/** Body of "set contacts on top": the current user and the contacts to pin. */
class ElectionSetContactTopReq(
    var userId: String? = null,
    var contactIds: List<String>? = null
) {
    override fun toString(): String = "ElectionSetContactTopReq(userId=$userId, contactIds=$contactIds)"
}
