package cn.com.talletia.android.sign.util

import java.security.MessageDigest

/**
 * Seals the values of a signing so the agreement server can tell they were not changed.
 */
object SignUtil {
    /** The SHA-256 of [text] (UTF-8) as lower-case hex. */
    fun verfiyCode(text: String): String =
        MessageDigest.getInstance("SHA-256").digest(text.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
}
