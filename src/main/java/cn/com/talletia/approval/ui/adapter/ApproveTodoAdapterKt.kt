@file:JvmName("ApproveTodoAdapterKt")

package cn.com.talletia.approval.ui.adapter

/**
 * These double as indexes into operateList, so they must stay 0, 1 and 2 in this order.
 */
const val OPERATE_LEFT = 0
const val OPERATE_MIDDLE = 1
const val OPERATE_RIGHT = 2
