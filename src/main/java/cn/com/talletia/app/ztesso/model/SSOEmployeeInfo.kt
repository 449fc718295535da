/*
 * Gson-mapped employee record that binds snake_case JSON keys to camelCase properties.
 */
package cn.com.talletia.app.ztesso.model

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so a missing JSON key leaves it null.
 */
data class SSOEmployeeInfo(
    @SerializedName("user_id")
    val userId:String?,
    @SerializedName("user_name")
    val userName:String?,
    @SerializedName("user_name_en")
    val userNameEn:String?,
    @SerializedName("dept_name")
    val deptName:String?,
    @SerializedName("dept_name_en")
    val deptNameEn:String?,
    val mobile:String?)
