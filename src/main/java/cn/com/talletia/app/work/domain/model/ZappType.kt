package cn.com.talletia.app.work.domain.model

/**
 * 应用类型，value 为服务端下发的 appType
 */
enum class ZappType(val value: Int) {
    UNKNOWN(0),
    NATIVE_APP(1),
    H5_APP(2),
    RN_APP(3),
    INTERNAL_LINK(4);

    companion object {
        /**
         * Unknown or missing codes give UNKNOWN.
         */
        @JvmStatic
        fun from(value: Int?): ZappType = values().firstOrNull { it.value == value } ?: UNKNOWN
    }
}
