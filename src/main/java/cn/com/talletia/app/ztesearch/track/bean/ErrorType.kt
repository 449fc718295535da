/*
 * Names five request failure kinds, each holding a lowercase code that getType returns as a
 * non-null string.
 */
package cn.com.talletia.app.ztesearch.track.bean

enum class ErrorType(type: String) {
    BACKNULL("backnull"),//空回包
    BACKERROR("backerror"),//错误回包
    TIMEOUT("timeout"),//请求超时
    SERVERDOWN("serverdown"),//server异常
    NETWORKERROR("networkerror");//网络错误

    private var mType: String? = ""

    init {
        mType = type
    }

    fun getType(): String {
        return if (mType == null) "" else mType!!
    }
}
