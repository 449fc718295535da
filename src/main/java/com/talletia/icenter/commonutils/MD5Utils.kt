package com.talletia.icenter.commonutils

/**
 * Digest and legacy-cipher helpers of the common utilities.
 */
object MD5Utils {
    /**
     * Decodes a value that an earlier version of the app stored DES-encoded. Its key is not
     * part of this code base, so such a value cannot be read back: the result is empty, as for an
     * empty value.
     */
    @JvmStatic
    fun decodeEDS(value: String?): String = ""
}
