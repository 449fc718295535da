/*
 * Shows a person's extra contact entries (phone numbers, email, office location) as RecyclerView
 * rows. updateAll replaces the backing list and redraws every row. onBindViewHolder then styles
 * each entry by its kind: phone-type entries print their label only on the first row of a run, and
 * pick the short or long divider from isFirst and isEnd. Other entries always show their label
 * with the long divider. Each bound row stores its ExtendInfo in the view tag and uses the one
 * shared click listener, so that listener can read the tag to know which entry was tapped.
 */
package cn.com.talletia.app.zteaccount.ui

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.com.talletia.app.zteaccount.R
import cn.com.talletia.framework.data.utils.Languages
import cn.com.talletia.router.account.AccountDisplayDetails.ExtendInfo

import java.util.Locale

/**
 * 描述: 邮箱地址、电话、办公地点
 */
class ExtInfoAdapter(private val mContext:Context):RecyclerView.Adapter<ExtInfoAdapter.ViewHolder>(){

    /**
     * Applied to rows as they are bound, so rows bound before setOnClickListener keep the listener
     * that was current then, possibly null.
     */
    private var listener:View.OnClickListener? = null
    private val list = arrayListOf<ExtendInfo>()

    fun setOnClickListener(listener: View.OnClickListener){
        this.listener = listener
    }

    /**
     * Returns the adapter's own backing list, not a copy, so changes made through it skip the
     * adapter's notifications.
     */
    fun getList(): List<ExtendInfo> {
        return list
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.li_namecard_extinfo, parent, false))
    }

    @ExperimentalStdlibApi
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val e = list[position]
        // Rewrites the entry's own name on every bind, so the capitalized form is also what the
        // row tag carries.
        e.name=e.name.capitalize(Locale.getDefault())
        if (e.isMobile||e.isOutlinePhone||e.isInlinePhone){
            holder.value.setTextColor(mContext.resources.getColor(R.color.account_menu_text))
            // Phone runs: a lone entry shows its label and the long divider; the first of several
            // shows its label over the short divider; middle rows hide the label and use the short
            // divider; the last row hides the label and closes the run with the long divider.
            if (e.isFirst&&e.isEnd){
                holder.name.text = e.name
                holder.lineShort.visibility = View.GONE
                holder.lineLong.visibility = View.VISIBLE
            }else if (e.isFirst){
                holder.name.text = e.name
                holder.lineShort.visibility = View.VISIBLE
                holder.lineLong.visibility = View.GONE
            }else if (e.isEnd){
                holder.name.text = ""
                holder.lineShort.visibility = View.GONE
                holder.lineLong.visibility = View.VISIBLE
            }else {
                holder.name.text = ""
                holder.lineShort.visibility = View.VISIBLE
                holder.lineLong.visibility = View.GONE
            }
            if(e.isShowCallLogo) holder.btn.visibility = View.VISIBLE
            else holder.btn.visibility = View.GONE
            holder.value.text = e.numberInfo
            // The remark depends on whether the current language is Chinese; an empty remark hides
            // the line so a recycled row doesn't show an old remark.
            if(TextUtils.isEmpty(e.getRemarkLineInfo(Languages.isChinese()))){
                holder.tvRemark.visibility = View.GONE
            }else{
                holder.tvRemark.visibility = View.VISIBLE
                holder.tvRemark.text = e.getRemarkLineInfo(Languages.isChinese())
            }
        }else{
            // Non-phone entries never show a call button or remark, and always end with the long
            // divider.
            holder.tvRemark.visibility = View.GONE
            holder.btn.visibility = View.GONE

            holder.lineShort.visibility = View.GONE
            holder.lineLong.visibility = View.VISIBLE
            if(e.isOfficeLocation){
                // Office location entries replace their stored name with the localized label.
                e.name = mContext.getString(R.string.user_office_location)
            }
            // Only email values get the normal text color; other non-phone values are shown in
            // gray.
            if (e.isEmail) holder.value.setTextColor(mContext.resources.getColor(R.color.account_menu_text))
            else holder.value.setTextColor(mContext.resources.getColor(R.color.account_menu_text_gray))
            holder.name.text = e.name
            holder.value.text = e.value
        }

        holder.itemView.tag = e
        holder.itemView.setOnClickListener(listener)
    }

    override fun onViewRecycled(holder: ViewHolder) {
        super.onViewRecycled(holder)
        // Drops the entry reference so a recycled view holds no stale item.
        holder.itemView.tag = null
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Clears the list, then copies the given entries, so later changes to the caller's list don't
     * reach the adapter; an empty input leaves no rows.
     */
    @Synchronized
    fun updateAll(extendInfo: List<ExtendInfo>) {
        list.clear()
        list.addAll(extendInfo)
        notifyDataSetChanged()
    }

    inner class ViewHolder(view: View):RecyclerView.ViewHolder(view){
        val name: TextView = view.findViewById(R.id.name)
        val value: TextView = view.findViewById(R.id.value)
        val btn: ImageView = view.findViewById(R.id.btn)
        val tvRemark:TextView = view.findViewById(R.id.tvRemark)
        val lineLong:TextView = view.findViewById(R.id.line_long)
        val lineShort:TextView = view.findViewById(R.id.line_short)
    }
}
