/*
 * Shows a list of integer menu identifiers as rows, each with an icon, a label and an optional
 * "new" tip, and passes a row's identifier to the hosting conference activity when the row is
 * clicked. onBindViewHolder maps each identifier through a switch to a drawable and a string
 * resource, loads the icon through GlideUtils, and then runs setNewTip to decide whether the tip
 * shows. Tip visibility depends on state read from the UcspManager singleton and on flags kept in
 * PreferenceUtil. The identifier list is shared by binding and counting, and setmData swaps it
 * without notifying the RecyclerView.
 */
package com.talletia.softda.sdk_ucsp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.talletia.android.glide.GlideUtils;

import com.talletia.softda.R;
import com.talletia.softda.sdk_ucsp.util.UcspConstant;
import com.talletia.softda.sdk_ucsp.util.UcspManager;
import com.talletia.softda.sdk_ucsp.view.UcspConferenceActivity;
import com.talletia.softda.util.PreferenceUtil;
import com.talletia.softda.widget.Listener.FastClickListener;

import java.util.ArrayList;

/**
 * 更多的菜单按钮列表Recyclerview适配器
 */
public class MoreButtonMenuAdapter extends RecyclerView.Adapter<MoreButtonMenuAdapter.ViewHolder> {

    private OnItemClickListener listener;
    /**
     * Used both for loading icons and for sending clicks; clicks only reach somewhere when this is
     * a UcspConferenceActivity.
     */
    private Context context;
    /**
     * Menu identifiers in display order, compared against the UcspConstant MORE_MENU_* values;
     * position N in the list becomes row N.
     */
    private ArrayList<Integer> mData;

    /**
     * Keeps the caller's list reference as is, so later changes to that list appear on the next
     * bind.
     */
    public MoreButtonMenuAdapter(Context context, ArrayList<Integer> mData){
        this.context = context;
        this.mData = mData;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_meeting_more_button_item, parent,
                false);
        return new ViewHolder(view);
    }

    /**
     * 设置图标的样式
     * @param holder  viewholder
     * @param position 位置
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Read into a local so the click listener below sends the identifier bound at this moment;
        // because the listener is set again on every bind, a recycled holder never keeps an older
        // identifier.
        int  funNname = mData.get(position);
        switch (funNname){
            case UcspConstant.MORE_MENU_ADD_PARTICIPANTS:      //   "添加成员";
                setImageView(holder.funImageView, R.drawable.video_meeting_add_menber_style);
                setTextView(holder.funText, R.string.conf_meeting_invite_participants);
                setNewTip(holder.newTip, position);
                break;
            case UcspConstant.MORE_MENU_SEND_CHAT:      //   "转发给聊天";
                setImageView(holder.funImageView, R.drawable.video_meeting_share_style);
                setTextView(holder.funText, R.string.conf_send_to_chat);
                setNewTip(holder.newTip, position);
                break;
            case UcspConstant.MORE_MENU_CHAT:     //   "会议聊天";
                setImageView(holder.funImageView, R.drawable.video_meeting_chant_style);
                setTextView(holder.funText, R.string.conf_meeting_chat);
                setNewTip(holder.newTip, position);
                break;
            case UcspConstant.MORE_MENU_SWITCHING_AUDIO: //切换成语音
                setImageView(holder.funImageView, R.drawable.ic_switch_video_to_audio);
                setTextView(holder.funText, R.string.ucsp_switching_audio);
                setNewTip(holder.newTip, position);
                break;
            case UcspConstant.MORE_MENU_SETTING:         //   "会议设置";
                setImageView(holder.funImageView, R.drawable.video_meeting_setting_style);
                setTextView(holder.funText, R.string.str_main_setting);
                setNewTip(holder.newTip, position);
                break;
            case UcspConstant.MORE_MENU_APPLY_HOST:       //   "申请主持人";
                setImageView(holder.funImageView, R.drawable.video_meeting_application_host_style);
                setTextView(holder.funText, R.string.ucsp_apply_host);
                setNewTip(holder.newTip, position);
                break;
            case UcspConstant.MORE_MENU_DELAY_TIME:       //   "延长会议";
                setImageView(holder.funImageView, R.drawable.video_meeting_application_delay_style);
                setTextView(holder.funText, R.string.str_delay_meeting_time);
                setNewTip(holder.newTip, position);
                break;
            case UcspConstant.MORE_MENU_TRANSFORE_HOST:    //   "转移主持人";
                setImageView(holder.funImageView, R.drawable.video_meeting_transfer_host_style);
                setTextView(holder.funText, R.string.ucsp_transfer_host);
                setNewTip(holder.newTip, position);
                break;
            case UcspConstant.MORE_MENU_ENTER_BY_PHONE:       //   "电话入会";
                setImageView(holder.funImageView, R.drawable.video_meeting_enter_by_phone_style);
                setTextView(holder.funText, R.string.conf_meeting_meeting_call_me);
                setNewTip(holder.newTip, position);
                break;
            // An identifier outside these cases sets no icon, text or tip, so a recycled holder
            // keeps whatever the previous binding left there.
            default:
                break;
        }
        // Only onSingleClick does any work; onFastClick is left empty.
        holder.itemView.setOnClickListener(new FastClickListener() {
            @Override
            protected void onFastClick(View v) {
            }

            @Override
            public void onSingleClick(View v) {
                // The instanceof test is false for null as well, so under any other host the click
                // does nothing.
                if(null!=context&&context instanceof UcspConferenceActivity){
                    ((UcspConferenceActivity)context).moreMenuClick(v,funNname);
                }
            }
        });
    }

    /**
     * @return 资源数据的个数
     */
    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * @param mImageView 图标，
     * @param img_res  图标资源
     */
    private void setImageView(ImageView mImageView, int img_res) {
        // The drawable resource id goes through GlideUtils using the adapter's context rather than
        // being set on the ImageView directly.
        GlideUtils.INSTANCE.loadImage(context, img_res, mImageView,null);
    }

    /**
     * 显示或者隐藏new图标
     * @param newTip 显示图标
     * @param position 资源标识
     */
    private void setNewTip(TextView newTip, int position) {
        // The settings check runs first and returns true only when it has shown the tip; only then
        // is the delay check skipped. For a delay row, the settings check first hides the tip and
        // the delay check then decides. Every row therefore ends with a definite visibility, so no
        // tip is carried over from a recycled view.
        if (!checkSettingNewTip(newTip, position))
            checkDelayNewTip(newTip, position);
    }

    /**
     *
     * @param funText  控件
     * @param id 数据内容
     */
    private void setTextView(TextView funText, int id) {
        // The int overload of setText treats id as a string resource id.
        funText.setText(id);
    }

    /**
     * 会议设置是否新手提示
     * @param newTip  是否有个设置会议按钮提示
     * @param position 位置
     * @return 代表是否有显示
     */
    private boolean checkSettingNewTip(TextView newTip, int position){
        // Shown only for the settings row, and only while getIsNeedToCloudMeetingServer() is
        // false; a true preference flag means the tip is still pending. Every other case hides the
        // tip and returns false.
        if ((mData.get(position) == UcspConstant.MORE_MENU_SETTING) && !UcspManager.getInstance().getIsNeedToCloudMeetingServer()){
            //新手提示
            if(!PreferenceUtil.getMeetingNotifySettingButtonFirstTag()) {
                newTip.setVisibility(View.GONE);
            } else {
                newTip.setVisibility(View.VISIBLE);
                return true;
            }
        }else{
            newTip.setVisibility(View.GONE);
        }
        return false;
    }

    /**
     * 会议延时是否有新手提示
     * @param newTip 是否有会议有个新手会议延长
     * @param position  选择的位置
     * @return 代表是否有显示
     */
    private boolean checkDelayNewTip(TextView newTip, int position){
        // All four conditions must hold: the row is the delay item, this user is the sponsor, the
        // meeting is an appointment meeting, and getIsNeedToCloudMeetingServer() is false. If any
        // one fails, the tip is hidden.
        if (mData.get(position) == UcspConstant.MORE_MENU_DELAY_TIME
                && UcspManager.getInstance().isSponsor()
                && UcspManager.getInstance().isAppintMentMeeting() && !UcspManager.getInstance().getIsNeedToCloudMeetingServer()) {
            //新手提示
            if(!PreferenceUtil.getMeetingDelayTimeButtonFirstTag()) {
                newTip.setVisibility(View.GONE);
            } else {
                newTip.setVisibility(View.VISIBLE);
                return true;
            }
        }else{
            newTip.setVisibility(View.GONE);
        }
        return false;
    }

    /**
     * 能否有显示电话入门的提示
     * @param newTip 是否有电话入门新手提示
     * @param position 电话入门所在的序号
     * @return 代表是否有显示
     */
    private boolean checkCallPhoneTip(TextView newTip, int position){
        // Same pattern for the phone entry row, but only the preference flag is checked, with no
        // UcspManager conditions.
        if (mData.get(position) == UcspConstant.MORE_MENU_ENTER_BY_PHONE) {
            //新手提示
            if(!PreferenceUtil.getMeetingCallPhoneButtonFirstTag()) {
                newTip.setVisibility(View.GONE);
            } else {
                newTip.setVisibility(View.VISIBLE);
                return true;
            }
        }else{
            newTip.setVisibility(View.GONE);
        }
        return false;
    }

    /**
     *  图标内容的资源标识
     */
    public void setmData(ArrayList<Integer> mData) {
        // Replaces the list reference only; the caller must notify the adapter afterwards for the
        // rows to redraw.
        this.mData = mData;
    }

    /**
     * RecyclerView视图
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView funImageView;
        TextView funText;
        TextView newTip;

        /**
         * The three views are looked up once per holder, so binding only sets their content.
         */
        ViewHolder(View itemView) {
            super(itemView);
            funImageView = itemView.findViewById(R.id.fun_icon);
            newTip = itemView.findViewById(R.id.new_tips);
            funText = itemView.findViewById(R.id.fun_text);
        }
    }

    /**
     *
     * @param listener 回调函数
     */
    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    /**
     * Callback type that takes a row position.
     */
    public interface  OnItemClickListener{
        void onItemClick(int pos);
    }
}
