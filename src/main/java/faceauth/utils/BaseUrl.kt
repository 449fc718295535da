@file:JvmName("BaseUrl")

package faceauth.utils

/**
 * 人脸服务的 baseUrl（[baseUrl]）
 */
fun getBaseUrl(): String = baseUrl
