package cn.com.talletia.router.account

import cn.com.talletia.router.officelocation.OfficeLocationInfo

/**
 * A person's card as the account server shows it: the main information and the extended lines
 * (phones, e-mail, office location ...).
 */
class AccountDisplayDetails {
    var mainInfo: MainInfo? = null
    var extendInfo: List<ExtendInfo>? = null
    var locationInfo: OfficeLocationInfo? = null

    /**
     * Prepares the phone lines for the card: each line shows and dials its [ExtendInfo.value];
     * consecutive lines of one kind form a group (first and last marked); mobile and outside
     * lines get the call button.
     */
    fun setupForUiDisplay() {
        val lines = extendInfo ?: return
        for ((i, e) in lines.withIndex()) {
            if (!(e.isMobile || e.isOutlinePhone || e.isInlinePhone)) continue
            e.numberInfo = e.value
            e.callInfo = e.value ?: ""
            e.isFirst = i == 0 || lines[i - 1].code != e.code
            e.isEnd = i == lines.size - 1 || lines[i + 1].code != e.code
            e.isShowCallLogo = e.isMobile || e.isOutlinePhone
        }
    }

    class MainInfo {
        var accountId: String? = null
        var accountName: String? = null
        var name: String? = null
        var headIcon: String? = null
        var domainName: String? = null
    }

    /**
     * One line of the card: [code] tells its kind (mobile, telOut, telInner, email, officeLocation
     * ...), [name] its label, [value] its text.
     */
    class ExtendInfo {
        var code: String? = null
        var name: String = ""
        var value: String? = null

        /** The number shown for a phone line, and the one dialled. */
        var numberInfo: String? = null
        var callInfo: String = ""

        /** Remarks of a phone line, in Chinese and English. */
        var remarkZh: String? = null
        var remarkEn: String? = null

        /** The line's place among the lines of its kind, and whether a call button shows. */
        var isFirst: Boolean = false
        var isEnd: Boolean = false
        var isShowCallLogo: Boolean = false

        val isMobile: Boolean get() = code == CODE_MOBILE
        val isOutlinePhone: Boolean get() = code == CODE_TEL_OUT
        val isInlinePhone: Boolean get() = code == CODE_TEL_INNER
        val isEmail: Boolean get() = code == CODE_EMAIL
        val isOfficeLocation: Boolean get() = code == CODE_OFFICE_LOCATION

        /** The remark in the language asked for. */
        fun getRemarkLineInfo(chinese: Boolean): String? = if (chinese) remarkZh else remarkEn

        companion object {
            const val CODE_MOBILE = "mobile"
            const val CODE_TEL_OUT = "telOut"
            const val CODE_TEL_INNER = "telInner"
            const val CODE_EMAIL = "email"
            const val CODE_OFFICE_LOCATION = "officeLocation"
        }
    }
}
