/*
 * Defines a runtime exception with an integer error code, which it puts in brackets before every
 * message and splits into a category and a sub-code at 100000.
 */
package cn.com.talletia.framework.data.exception

/**
 * 带有错误码的异常。
 *
 * @property errCode Int
 * @constructor
 */
open class CodedRuntimeException : RuntimeException {

    /**
     * Set once by each constructor; subclasses here pass a base plus an offset, such as 1120000
     * plus the server's code.
     */
    val errCode: Int

    /**
     * 一级错误码，大类别。
     *
     * @return Int
     */
    val category:  Int
        get() = errCode / CATEGORY_OFFSET
    /**
     * 子错误码。
     *
     * @return Int
     */
    val subErrCode:  Int
        get() = errCode % CATEGORY_OFFSET


    /**
     * 获取简单错误消息。
     *
     * @return String
     */
    fun getSimpleMessage(): String {
        return "[$errCode]"
    }

    /**
     * 获取无错误码的消息体。
     *
     * @return String
     */
    fun getMessageWithNoErrCode(): String {
        // Joining with an empty string makes a null super message come back as the text null
        // instead of null.
        return "" + super.message
    }

    /**
     * 获取异常消息。
     *
     * @return String
     */
    override val message: String
        get() = "[$errCode]" + super.message


    constructor(errCode: Int, msg: String?) : super(msg) {
        this.errCode = errCode
    }

    constructor(errCode: Int, msg: String?, throwable: Throwable) : super(msg, throwable) {
        this.errCode = errCode
    }

    constructor(errCode: Int, throwable: Throwable) : super(throwable) {
        this.errCode = errCode
    }

    override
    fun getLocalizedMessage(): String {
        return "[$errCode]" + super.getLocalizedMessage()
    }

    companion object {
        /**
         * Category is errCode divided by this and sub-code is the remainder, so 1120005 gives
         * category 11 and sub-code 20005.
         */
        private const val CATEGORY_OFFSET = 100000
    }

}
