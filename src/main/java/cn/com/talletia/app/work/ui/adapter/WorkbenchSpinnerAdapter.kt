/*
 * Feeds a list of ProjectInfo into a dropdown, where each row shows the project name and code plus
 * a check icon only when the item's isSelected flag is true. Rows are recycled through a
 * ViewHolder kept in the view tag, and setNewDatas refills the same backing list before asking the
 * widget to redraw.
 */
package cn.com.talletia.app.work.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import cn.com.talletia.app.work.R
import cn.com.talletia.router.projects.data.ProjectInfo

/**
 * 项目下拉选择框适配器
 */
class WorkbenchSpinnerAdapter(private val mContext:Context?,private val datas: ArrayList<ProjectInfo>) : BaseAdapter(){
    override fun getCount(): Int {
        return datas.size
    }

    override fun getItem(position: Int): ProjectInfo {
        return datas[position]
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(position: Int, itemView: View?, parent: ViewGroup?): View {
        val holder : ViewHolder
        val view: View
        // A row is inflated only when no recycled view is offered; the holder stored in the tag
        // lets reused rows skip the findViewById lookups.
        if (itemView==null){
            view = LayoutInflater.from(mContext).inflate(R.layout.work_item_project_spinner,parent,false)
            holder = ViewHolder(view)
            view.tag = holder
        }else{
            view = itemView
            holder = view.tag as ViewHolder
        }

        val info = datas[position]
        holder.mTextView.text = info.projectName
        holder.tvCode.text = info.projectCode
        // INVISIBLE rather than GONE keeps the icon's space, so text stays aligned between
        // selected and unselected rows.
        holder.ivSelect.visibility = if (info.isSelected)  View.VISIBLE else View.INVISIBLE
        return view

    }

    /**
     * Changes the list instance passed to the constructor, so any caller holding that list sees
     * the new contents too.
     */
    fun setNewDatas(list: ArrayList<ProjectInfo>) {
        datas.clear()
        datas.addAll(list)
        notifyDataSetChanged()
    }

    class ViewHolder(view: View){
        var mTextView: TextView = view.findViewById(R.id.tvName)
        var ivSelect: ImageView = view.findViewById(R.id.ivSelect)
        var tvCode: TextView = view.findViewById(R.id.tvCode)
    }

}
