/*
 * Hashes a string with MD5 and returns the digest as lowercase hex, or null for null or empty
 * input.
 */
package com.example.ztefavorite.util

import android.text.TextUtils
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import okhttp3.internal.and

object Md5Utils {

    fun hashMd5(srcStr: String?): String? {
        if (!TextUtils.isEmpty(srcStr)) {
            try {
                val messageDigest = MessageDigest
                    .getInstance("MD5")
                messageDigest.update(srcStr?.toByteArray())
                return bytes2Hex(messageDigest.digest())
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
            }
        }
        return null
    }

    private fun bytes2Hex(bytes: ByteArray): String {
        val sb = StringBuffer("")
        var tmp: String
        for (b in bytes) {
            // Masking gives 0..255, so byte -1 becomes "ff"; byte 5 gives "5" and is zero-padded
            // to "05", keeping 32 characters for the 16-byte digest.
            tmp = (b).and(0xFF).toString(16)
            if (tmp.length == 1) {
                sb.append("0")
            }
            sb.append(tmp)
        }
        return sb.toString()
    }
}
