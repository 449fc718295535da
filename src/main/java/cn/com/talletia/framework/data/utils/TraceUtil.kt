package cn.com.talletia.framework.data.utils

/**
 * Describes where a call comes from, for the logs.
 */
object TraceUtil {

    /**
     * The [depth] frames that called the caller of this method, nearest first, as
     * "Class.method(File:line)" joined by " <- ".
     */
    @JvmStatic
    @JvmOverloads
    fun of(depth: Int = 3): String {
        val frames = Throwable().stackTrace
        // frames[0] is this method, frames[1] the method asking: its callers follow.
        val from = 2
        if (frames.size <= from || depth <= 0) return ""
        return frames.copyOfRange(from, minOf(frames.size, from + depth))
            .joinToString(" <- ") { "${it.className.substringAfterLast('.')}.${it.methodName}(${it.fileName}:${it.lineNumber})" }
    }
}
