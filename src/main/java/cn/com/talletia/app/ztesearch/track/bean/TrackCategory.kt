/*
 * Mutable holder for a clicked label, its event path and optional custom data.
 */
package cn.com.talletia.app.ztesearch.track.bean

class TrackCategory {
    /**
     * 点击的标签–标签的名称
     */
    var mLabel: String = ""
    /**
     * 点击标签的路径
     */
    var mEventPath: String = ""
    /**
     * 自定义参数
     */
    var mCustomData: CustomData? = null
}
