package cn.com.talletia.framework.data.model

/**
 * The state of a load: not started, running, done with its data, or failed.
 */
sealed class Status {
    object Idle : Status() {
        override fun toString() = "Idle"
    }

    class Loading : Status() {
        override fun toString() = "Loading"
    }

    class Success<T>(val data: T) : Status() {
        override fun toString() = "Success($data)"
    }

    class Failed(val msg: String? = null, val code: String? = null) : Status() {
        override fun toString() = "Failed($code, $msg)"
    }
}
