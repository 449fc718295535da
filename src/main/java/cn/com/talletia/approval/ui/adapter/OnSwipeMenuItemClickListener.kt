/*
 * Callback for a swipe-menu click on an approval to-do; it carries the chosen operation code and
 * the affected item.
 */
package cn.com.talletia.approval.ui.adapter

import com.talletia.icenter.entity.netentity.approve.ApproveTodoInfo

/**
 * @ClassName:[OnSwipeMenuItemClickListener]
 */
interface OnSwipeMenuItemClickListener{
    fun onClick(operateCode: Int,item: ApproveTodoInfo)
}
