@file:JvmName("SSODecryptionKt")

package cn.com.talletia.app.ztesso.crypto

/**
 * 加解密混淆数据使用的分隔符.
 */
const val SSO_SPLIT = "#"
