package cn.com.talletia.android.util

/**
 * Initialisation vector of the SSO data's DES/CBC cipher (one DES block, 8 bytes).
 */
val KEYS: ByteArray = byteArrayOf(0x12, 0x34, 0x56, 0x78, 0x90.toByte(), 0xAB.toByte(), 0xCD.toByte(), 0xEF.toByte())
