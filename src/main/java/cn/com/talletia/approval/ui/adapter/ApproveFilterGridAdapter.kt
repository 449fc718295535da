/*
 * Shows a grid of platform chips that toggle in and out of a selection map the caller owns. In
 * that map, each selected platform's code is stored as both key and value. Binding paints each
 * chip from the map, and the click handler repaints the chip and updates the map, so the caller
 * reads the filter result straight from platformsSelected. The view's isSelected flag is used
 * inverted: false means the chip is chosen and true means it is not.
 */
package cn.com.talletia.approval.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import cn.com.talletia.approval.R
import cn.com.talletia.approval.entity.ApprovePlatform
import cn.com.talletia.framework.data.utils.Languages

class ApproveFilterGridAdapter(private val mContext: Context,
                               private val datas: List<ApprovePlatform>,
                               private val platformsSelected: HashMap<String, String>)
    : RecyclerView.Adapter<ApproveFilterGridAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
        return datas.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(
                R.layout.item_approve_filter_grid_platforms, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val platform = datas[position]
        val platformCode = platform.platformCode
        // An English locale shows the raw platform code; any other locale shows the platform name.
        holder.mTextView.text = if (Languages.isEnglish()) platformCode else platform.platformName
        holder.itemView.tag = platform

        val p = platformsSelected[platformCode]
        // A chip counts as chosen only when its entry exists and holds its own code.
        if (p != null && p == platformCode) {
            holder.mTextView.isSelected = false
            holder.mTextView.setBackgroundResource(R.drawable.bg_approve_filter_platforms_selected)
            holder.mTextView.setTextColor(
                    ContextCompat.getColor(mContext, R.color.approve_filter_selected))
        } else {
            holder.mTextView.isSelected = true
            holder.mTextView.setBackgroundResource(R.drawable.bg_approve_filter_unselected)
            holder.mTextView.setTextColor(
                    ContextCompat.getColor(mContext, R.color.approve_text_color_common))
        }

        // The toggle reads the view flag rather than the map, so it relies on the bind above
        // having set both in step. For example, a chip bound as unselected has isSelected true, so
        // the first tap adds its code and the next tap removes it.
        holder.mTextView.setOnClickListener {
            if (holder.mTextView.isSelected) {
                holder.mTextView.isSelected = false
                holder.mTextView.setBackgroundResource(R.drawable.bg_approve_filter_platforms_selected)
                holder.mTextView.setTextColor(
                        ContextCompat.getColor(mContext, R.color.approve_filter_selected))
                platformsSelected[platformCode!!] = platformCode
                println(platformsSelected)
            } else {
                holder.mTextView.isSelected = true
                holder.mTextView.setBackgroundResource(R.drawable.bg_approve_filter_unselected)
                holder.mTextView.setTextColor(
                        ContextCompat.getColor(mContext, R.color.approve_text_color_common))
                platformsSelected.remove(platformCode)
                println(platformsSelected)
            }
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var mTextView: TextView = view.findViewById(R.id.tv_name)
    }

}
