package cn.com.talletia.app.ztesearch.source.http.request

/** Body of follow / unfollow a space. */
class SpaceRequest(
    var employeeId: String? = null,
    var spaceId: String? = null
)
