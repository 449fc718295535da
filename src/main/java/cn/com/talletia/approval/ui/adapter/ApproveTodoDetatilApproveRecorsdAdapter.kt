/*
 * Lists a request's approval history as a timeline. Each opinion row shows the time, the
 * approver's name with id, the audit result and opinion, a circular header labelled with the
 * operate node type, and a dashed connector to the next row. Title and value result lines are
 * inflated into a container within each row. The connector is hidden on the last row by comparing
 * the holder's adapter position with items, which is the same list handed to the base adapter.
 */
package cn.com.talletia.approval.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cn.com.talletia.approval.R
import cn.com.talletia.approval.commonutils.DateFormatUtil
import cn.com.talletia.approval.entity.ApproveOpinion
import cn.com.talletia.approval.entity.NextApprover
import cn.com.talletia.approval.service.ApprovalService
import cn.com.talletia.approval.ui.widget.CircleTextImageView
import cn.com.talletia.approval.ui.widget.DashView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 *审批人员记录
 */
class ApproveTodoDetatilApproveRecorsdAdapter(val items: MutableList<ApproveOpinion>)
    : BaseQuickAdapter<ApproveOpinion, BaseViewHolder>(R.layout.item_approve_todo_detail_approve_records, items) {


    override fun convert(helper: BaseViewHolder, item: ApproveOpinion) {
        if (null != item.approveTime) {
            val approveTime = DateFormatUtil.getApproveFormatTime(item.approveTime!!.toLong())
            helper.setText(R.id.tv_time, approveTime)
        } else {
            helper.setText(R.id.tv_time, "")
        }
        helper.setText(R.id.tv_user_name, item.approverName + item.approverId)
        helper.setText(R.id.tv_audit_result, context.getString(R.string.approve_audit_result) + ":" + item.auditResult)
        helper.setText(R.id.tv_audit_opinion, context.getString(R.string.approve_audit_opinion) + ":" + item.auditOpinion)

        val ivHeader: CircleTextImageView = helper.getView(R.id.iv_header)

        if (null != item.operateNodeType) {
            ivHeader.setText(item.operateNodeType!!)
        } else {
            ivHeader.setText("")
        }

        val dvLine: DashView = helper.getView(R.id.dv_line)
        // Visibility is reset to visible first because a recycled holder may come from the last
        // row, where the line was hidden. With three opinions, only position 2 hides it.
        dvLine.visibility = View.VISIBLE
        if (items.lastIndex == helper.adapterPosition) {
            ApprovalService.logger.d("ApproveTodoDetatilApproveRecorsdAdapter", "items.lastIndex-->${items.lastIndex}")
            dvLine.visibility = View.GONE
        }

        if (null != item.resultList) {
            createResultViews(helper.getView<LinearLayout>(R.id.ll_result), item.resultList!!)
        } else {
            helper.getView<LinearLayout>(R.id.ll_result).removeAllViews()
        }

    }

    private fun createResultViews(llResult: LinearLayout, results: List<NextApprover>) {

        llResult.visibility = View.VISIBLE
        llResult.removeAllViews()

        for ((i, resultInfo) in results.withIndex()) {
            // The view is inflated with a null parent, so the root layout parameters from the item
            // layout are not applied and the LinearLayout supplies default ones when the view is
            // added.
            val resultView = LayoutInflater.from(context).inflate(R.layout.item_approve_todo_detatil_approve_records_result_item, null)
            val tv_title = resultView.findViewById<TextView>(R.id.tv_title)
            val tv_value = resultView.findViewById<TextView>(R.id.tv_value)
            tv_title.text = resultInfo.labelTitle
            tv_value.text = resultInfo.labelValue
            llResult.addView(resultView)
        }


    }
}
