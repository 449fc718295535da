/*
 * Relative endpoint paths used by the POST annotations in FaceAuthApi.
 */
@file:JvmName("FaceAuthApiKt")

package cn.com.talletia.lib.faceauth

const val GET_POLICY_CONTENT_INFO = "policyNotification/getContentInfo"
const val IS_USER_SUPPORT_RECONGNITION = "user/getUserSupportFaceRecognition"
