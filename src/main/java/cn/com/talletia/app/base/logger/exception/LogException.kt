package cn.com.talletia.app.base.logger.exception

import cn.com.talletia.framework.data.exception.CodedRuntimeException

/**
 * A failure of the log SDK, with its code.
 */
class LogException private constructor(code: Int, msg: String) : CodedRuntimeException(code, msg) {
    companion object {
        fun create(code: Int, msg: String?): LogException = LogException(code, msg ?: "")
    }
}
