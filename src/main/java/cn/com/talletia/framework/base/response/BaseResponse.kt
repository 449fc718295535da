package cn.com.talletia.framework.base.response

/**
 * The services' reply: a status [code] and the business object [bo].
 */
open class BaseResponse<T> {
    var bo: T? = null
    var code: Code? = null

    /** Status code and message of a reply. */
    class Code(val code: String?, val msg: String?)

    val isSuccess: Boolean
        get() = SUCCESS == code?.code

    val svcCode: String?
        get() = code?.code

    val message: String?
        get() = code?.msg

    companion object {
        const val SUCCESS = "0000"
    }
}
