/*
 * Wraps a ResponseCode and reads its fields, returning an empty string where the code or the field
 * is null.
 */
package cn.com.talletia.app.space.entity.netentity.response

/**
 * 应用返回数据,主要是返回状态
 */
open class AppReturnData(var code: ResponseCode? = null) {

    /**
     * A null code gives an empty value, so it counts as failure.
     */
    fun isSuccess(): Boolean {
        return "0000" == getCodeValue()
    }

    fun getCodeValue(): String {
        code?.apply {
            code?.apply {
                return@getCodeValue this
            }
        }
        return ""
    }

    val message: String
        get() {
            code?.apply {
                msg?.apply {
                    return this
                }
            }

            return ""
        }
}
