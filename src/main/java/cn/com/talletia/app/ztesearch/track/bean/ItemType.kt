package cn.com.talletia.app.ztesearch.track.bean

/**
 * Kind of result a tracked search request or click is about; [type] is the name the tracking
 * service gets.
 */
enum class ItemType(val type: String) {
    CHAT("chat"),
    GROUP("group"),
    OFFICAL("pubacc"),
    CONTACT("contact"),
    ESHARE("share"),
    ESHARE_MORE("share"),
    NEWS("news"),
    ENTITY("entity"),
    DOCUMENT("document"),
    WEBPAGE("webpage"),
    CONTENT("content"),
    SUPPORT("support"),
    SERVICE("service"),
    SPACE("space"),
    KL("kl"),
    KNOWLEDGE("knowledge"),
    OTHER("other")
}
