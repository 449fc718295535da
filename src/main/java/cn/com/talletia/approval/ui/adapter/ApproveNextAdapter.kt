/*
 * Renders next-approver choices. Each row shows labelValue, and the ivSelect marker appears only
 * when the item is flagged selected. This adapter never changes that flag, so a change of
 * selection must be made on the items and the rows rebound.
 */
package cn.com.talletia.approval.ui.adapter

import android.view.View
import android.widget.TextView

import cn.com.talletia.approval.R
import cn.com.talletia.approval.entity.NextApprover

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ApproveNextAdapter(items: MutableList<NextApprover>)
    : BaseQuickAdapter<NextApprover, BaseViewHolder>(R.layout.item_approve_next_approver, items){

    override fun convert(helper: BaseViewHolder, item: NextApprover) {
        val ivSelect = helper.getView<TextView>(R.id.ivSelect)
        ivSelect.visibility = if (item.isSelected) View.VISIBLE else View.GONE
        helper.setText(R.id.tvName,item.labelValue)

    }
}
