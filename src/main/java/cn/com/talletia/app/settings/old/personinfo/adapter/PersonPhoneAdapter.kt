/*
 * Shows phone numbers in a RecyclerView, one row per PhoneCardBean, using its displayText.
 * setDatas replaces the whole list and redraws every row.
 */
package cn.com.talletia.app.settings.old.personinfo.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.com.talletia.app.settings.R
import cn.com.talletia.app.settings.old.personinfo.bean.PhoneCardBean

/**
 * 个人资料中的号码列表
 */
class PersonPhoneAdapter(private val context: Context) : RecyclerView.Adapter<PersonPhoneAdapter.Holder>() {

    /**
     * The adapter's own list; setDatas refills it and does not keep the caller's list object.
     */
    private val datas = ArrayList<PhoneCardBean>()

    fun setDatas(list: List<PhoneCardBean>?) {
        datas.clear()
        // A null list leaves the adapter empty rather than failing.
        list?.let { datas.addAll(it) }
        // Refreshes the whole list because rows are not diffed.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(LayoutInflater.from(context).inflate(R.layout.setting_item_person_phone, parent, false))
    }

    override fun getItemCount(): Int = datas.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.number.text = datas[position].displayText
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val number: TextView = view.findViewById(R.id.settingPhoneNumber)
    }
}
