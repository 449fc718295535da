@file:JvmName("ApprovalMainActivityKt")

package cn.com.talletia.approval.ui

/**
 * @desc 我的待办页面标识
 * */
const val FLAG_TODO: Int = 0

/**
 * @desc 我的发起页面标识
 * */
const val FLAG_IAPPLY: Int = 1
