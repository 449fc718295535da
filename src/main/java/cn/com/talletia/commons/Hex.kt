package cn.com.talletia.commons

/**
 * The bytes as lower-case hexadecimal text, two digits each.
 */
fun bytesToHexString(bytes: ByteArray): String {
    val text = StringBuilder(bytes.size * 2)
    bytes.forEach { text.append(String.format("%02x", it.toInt() and 0xff)) }
    return text.toString()
}
