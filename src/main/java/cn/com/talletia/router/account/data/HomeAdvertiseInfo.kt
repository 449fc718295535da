package cn.com.talletia.router.account.data

import java.io.Serializable

/**
 * An advertisement of the home screen: its image, the link it opens and when it shows.
 */
class HomeAdvertiseInfo : Serializable {
    var id: String? = null
    var title: String? = null
    var imageUrl: String? = null
    var linkUrl: String? = null
    var startTime: Long = 0
    var endTime: Long = 0
}
