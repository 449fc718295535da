/*
 * Login result payload holding a secret key, token, time-to-live and employee info.
 */
package cn.com.talletia.app.ztesso.model

import com.google.gson.annotations.SerializedName

/**
 * secretKey binds to JSON key secret_key; ttl is a var, so it can change after parsing.
 */
data class SSOResponseDataModel(@SerializedName("secret_key") val secretKey:String?, val token:String?, var ttl:Long?, val user:SSOEmployeeInfo?)
