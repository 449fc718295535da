/*
 * Shows string options as a single-choice list in which the chosen item is marked by a visible
 * icon. Each bound row tags its icon with its option text. A tap is honoured only when the adapter
 * was made editable: it hides the previously marked icon, shows the tapped row's icon and reads
 * the new selection from that tag. getSelectValue returns the current choice, which starts as the
 * constructor's value.
 */
package cn.com.talletia.ztetask.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.talletia.app.base.ui.BaseApp;
import cn.com.talletia.ztetask.R;

import java.util.ArrayList;

public class TaskExtendDropDownAdapter extends RecyclerView.Adapter<TaskExtendDropDownAdapter.ViewHolder> {
    String selectValue;
    /**
     * The icon view currently showing the mark, kept so the next tap can hide it without
     * rebinding. It is set on a tap and whenever a row bound to the selected value is shown.
     */
    ImageView selectIcon;
    private ArrayList<String> mData;
    private boolean isEditAble = false;
    public TaskExtendDropDownAdapter(ArrayList<String> data, String selectValue,boolean isEditAble) {
        mData = data;
        this.selectValue = selectValue;
        this.isEditAble = isEditAble;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setData(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated with the application context and no parent view.
        return new ViewHolder(LayoutInflater.from(BaseApp.Companion.getInstance()).inflate(R.layout.item_task_extend_drop_down,null));
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        TextView tv_name;
        ImageView iv_icon;

        public ViewHolder(View inflate) {
            super(inflate);
            tv_name = inflate.findViewById(R.id.tv_name);
            iv_icon = inflate.findViewById(R.id.iv_icon);
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!isEditAble){
                        return;
                    }
                    if(selectIcon!=null){
                        selectIcon.setVisibility(View.GONE);
                    }
                    iv_icon.setVisibility(View.VISIBLE);
                    selectIcon = iv_icon;
                    selectValue = (String) iv_icon.getTag();
                }
            });

        }
        public void setData(String data){
            tv_name.setText(data);
            iv_icon.setTag(data);
            // Rows are reused, so the icon is hidden explicitly for every option that is not the
            // current selection.
            if(data.equals(selectValue)){
                iv_icon.setVisibility(View.VISIBLE);
                selectIcon = iv_icon;
            }else{
                iv_icon.setVisibility(View.GONE);
            }
        }
    }
    public String getSelectValue(){
        return selectValue;
    }
}
