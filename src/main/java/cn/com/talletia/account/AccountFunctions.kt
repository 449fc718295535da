package cn.com.talletia.account

/**
 * 当前登录用户工号，未登录时为空
 */
fun getCurrUserNo(): String? = AccountApiUtils.getCurrUserNo()
