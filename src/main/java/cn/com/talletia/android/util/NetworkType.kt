/*
 * Kinds of network connection: none, Wi-Fi, mobile or other.
 */
package cn.com.talletia.android.util

enum class NetworkType {
    NONE,
    WIFI,
    MOBILE,
    OTHER
}
