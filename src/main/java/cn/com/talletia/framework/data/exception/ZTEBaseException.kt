/*
 * A plain exception with a message and an optional cause, and no error code.
 */
package cn.com.talletia.framework.data.exception

class ZTEBaseException: Exception {
    constructor(msg: String): super(msg) {
    }

    constructor(msg: String, cause: Throwable): super(msg, cause) {
    }
}
