/*
 * Binds each of the user's own applications to an item_approve_iapply row showing the title,
 * sub-business type, formatted creation time and a line naming the pending approvers and
 * countersigners. That line is built from the approve_todo_names format string. The reminder view
 * is registered as a child click target.
 */
package cn.com.talletia.approval.ui.adapter

import android.view.View

import cn.com.talletia.approval.R
import cn.com.talletia.approval.commonutils.DateFormatUtil
import cn.com.talletia.approval.entity.ApproveIApplyInfo

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ApproveApplyAdapter(val items: MutableList<ApproveIApplyInfo>)
    : BaseQuickAdapter<ApproveIApplyInfo, BaseViewHolder>(R.layout.item_approve_iapply, items) {
    init {
        // the row's clicks reach the fragment's OnItemChildClickListener
        addChildClickViewIds(R.id.tvReminder)
    }


    override fun convert(helper: BaseViewHolder, item: ApproveIApplyInfo) {
        helper.setText(R.id.tv_title, item.reqTitle)
        helper.setText(R.id.tv_type, item.subBusiType)
        // A null createDate writes an empty string, so a recycled row does not keep the previous
        // item's time.
        if (null != item.createDate) {
            val createTime = DateFormatUtil.getApproveFormatTime(item.createDate!!.toLong())
            helper.setText(R.id.tv_time, createTime)
        } else {
            helper.setText(R.id.tv_time, "")
        }

        val todoApprovers: String = context.getString(R.string.approve_todo_names)
        var nameIdArray = ""

        //拼接节点审批人和会签人的name和id，以空格分隔
        if (null != item.approver) {
            for (approverEntity in item.approver!!) {
                // Each entry appends the name, then the id directly after it, then a space. For
                // example, approver Li with id 123 and countersigner Wang with id 456 give "Li123
                // Wang456 " with a trailing space.
                nameIdArray += approverEntity.approverName + approverEntity.approverId + " "
            }
        }
        if (null != item.countersign) {
            for (countersign in item.countersign!!) {
                nameIdArray += countersign.userName + countersign.userId + " "
            }
        }

        // The joined text fills the format string's placeholder. When both lists are null, the
        // placeholder receives an empty string.
        val todoApproversNames=String.format(todoApprovers, nameIdArray)
        helper.setText(R.id.tv_todo_names,todoApproversNames)

        helper.getView<View>(R.id.tvReminder)
    }
}
