/*
 * Turns a failed API call into a coded exception, moving a server code given as a string into the
 * 1130000 range.
 */
package cn.com.talletia.framework.data.exception

import android.util.Log

/**
 * API请求失败错误。
 *
 * @constructor
 */
class ServiceApiFailureError(code: Int, message: String?) : CodedRuntimeException(code, message) {

    companion object {

        private var TAG = "ServiceApiFailureError"

        /**
         * 构造Error。
         *
         * @param code String
         * @param msg String
         * @return ServiceApiFailureError
         */
        fun create(code: String?, msg: String?): ServiceApiFailureError {
            val i: Int
            i = try {
                // The sign is dropped first, so "-7" and "7" both give 1130007.
                Math.abs(Integer.parseInt(code)) + 1130000
            } catch (e: Exception) {
                Log.d(TAG, "can't parse code as int:$code")
                // A code that is null or not a number logs a debug line and gives code 0.
                0
            }

            return ServiceApiFailureError(i, msg)
        }
    }
}
