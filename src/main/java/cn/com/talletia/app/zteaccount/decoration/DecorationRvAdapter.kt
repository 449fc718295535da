/*
 * Fills a row list of decorations: the flag given at construction picks the small or the full row
 * layout, and each row loads its icon through Glide and, where the layout has one, sets its name.
 * A tap is forwarded to the listener set by setDecorationIconClickListener, together with the row
 * position and the item's open-view info and id.
 */
package cn.com.talletia.app.zteaccount.decoration

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.com.talletia.android.glide.GlideUtils
import cn.com.talletia.app.base.ui.adapter.BaseRecyclerViewAdapter
import cn.com.talletia.app.zteaccount.R

/**
 * 勋章和头像框横向列表；[isSetting] 为设置页的小图标（不显示名称），否则为个人信息页的图标加名称
 */
class DecorationRvAdapter(context: Context, private val isSetting: Boolean) :
    BaseRecyclerViewAdapter<DecorationInfo, DecorationRvAdapter.ViewHolder>(context) {

    interface OnDecorationLayoutClickListener {
        fun onDecorationLayoutClick(position: Int, decorationOpenViewInfo: DecorationInfo.OpenViewInfo?, id: String?)
    }

    private var listener: OnDecorationLayoutClickListener? = null

    fun setDecorationIconClickListener(listener: OnDecorationLayoutClickListener?) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layout = if (isSetting) R.layout.account_item_decoration_small else R.layout.account_item_decoration
        return ViewHolder(inflater.inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val info = list[position]
        GlideUtils.loadImage(context, info.iconUrl, holder.icon)
        // name is nullable because the layout chosen for the setting page may have no name view;
        // the text is then skipped.
        holder.name?.text = info.name
        holder.itemView.setOnClickListener {
            // adapterPosition is read at tap time, not at bind time, so it follows the row's
            // current place; with no listener set the tap does nothing.
            listener?.onDecorationLayoutClick(holder.adapterPosition, info.openViewInfo, info.id)
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.decorationIcon)
        val name: TextView? = view.findViewById(R.id.decorationName)
    }
}
