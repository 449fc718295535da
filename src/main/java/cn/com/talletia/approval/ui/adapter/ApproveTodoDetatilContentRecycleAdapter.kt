package cn.com.talletia.approval.ui.adapter

import android.content.Intent

import cn.com.talletia.approval.R
import cn.com.talletia.approval.commonutils.StringUtils
import cn.com.talletia.approval.entity.KeyValue
import cn.com.talletia.approval.ui.activity.ApproveWebviewActivity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 申请内容: one row per field, its title and its value. A value in HTML is not shown as text: the
 * row offers to open it in the approval web page instead.
 */
class ApproveTodoDetatilContentRecycleAdapter(items: ArrayList<KeyValue>?) :
    BaseQuickAdapter<KeyValue, BaseViewHolder>(R.layout.item_approve_todo_detail_content, items) {

    override fun convert(helper: BaseViewHolder, item: KeyValue) {
        helper.setText(R.id.tv_key, item.controlTitle)
        val value = item.controlValue ?: ""
        if (StringUtils.isHtmlText(value)) {
            helper.setText(R.id.tv_value, R.string.approve_view_html_content)
            helper.getView<android.view.View>(R.id.tv_value).setOnClickListener {
                val intent = Intent(context, ApproveWebviewActivity::class.java)
                intent.putExtra("Html", value)
                context.startActivity(intent)
            }
        } else {
            helper.setText(R.id.tv_value, value)
            helper.getView<android.view.View>(R.id.tv_value).setOnClickListener(null)
        }
    }
}
