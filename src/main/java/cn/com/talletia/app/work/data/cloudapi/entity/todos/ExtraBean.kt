package cn.com.talletia.app.work.data.cloudapi.entity.todos

import cn.com.talletia.app.work.util.LangUtil

class ExtraBean {
    var name							//extra 名称
            : String? =
        null
    var nameEn							//extra 名称
            : String? =
        null
    var content							//extra 内容
            : String? =
        null

    /**
     * For any non-Chinese language this returns nameEn, even when nameEn is null, and never falls
     * back to name.
     */
    val displayName: String?
        get() = if (!LangUtil.isChinese()) nameEn else name

    override fun toString(): String {
        return "ExtraBean(name=$name, nameEn=$nameEn, content=$content)"
    }
}
