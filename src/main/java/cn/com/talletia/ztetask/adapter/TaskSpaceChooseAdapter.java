/*
 * Backs a ListView for choosing a chat space. getView reuses rows through a ViewHolder kept in the
 * view's tag, attaches the click callback and calls setData. setData shows the getChName value
 * with keyword matches highlighted and loads the logo through GlideUtil.loadSpaceAvatar. The list
 * passed to the constructor is held by reference. resetData clears and refills that same list
 * before notifying, so the caller's list changes too.
 */
package cn.com.talletia.ztetask.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talletia.ztetask.R;
import cn.com.talletia.ztetask.entity.ChatSpaceInfo;
import cn.com.talletia.ztetask.utils.GlideUtil;
import cn.com.talletia.ztetask.widget.CircleImageView;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TaskSpaceChooseAdapter extends BaseAdapter{
    private static final String TAG = TaskSpaceChooseAdapter.class.getName();
    private Context mContext;
    /**
     * May be null; getCount and getItem then treat it as empty.
     */
    private List<ChatSpaceInfo> mDatas;
    private String keyword; //用于高亮显示
    private SpaceSeachClick mClick;

    /**
     * Unlike the contact search callback, only the position and the item are passed back, with no
     * view.
     */
    public interface SpaceSeachClick{
        void onItemClick( int position, ChatSpaceInfo contactInfo);
    }

    public void setmClick(SpaceSeachClick mClick){
        this.mClick = mClick;
    }

    public TaskSpaceChooseAdapter(Context context, List<ChatSpaceInfo> datas){
        mDatas = datas;
        mContext = context;
    }

    public TaskSpaceChooseAdapter(Context context, List<ChatSpaceInfo> datas, String keyword) {
        mDatas = datas;
        this.keyword = keyword;
        mContext = context;
    }


    public void setKeyword(String keyword){
        this.keyword = keyword;
    }

    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public Object getItem(int i) {
        return mDatas == null ? null : mDatas.get(i);
    }

    public long getItemId(int i) {
        return i;
    }
    
    class ViewHolder{
        RelativeLayout itemSpaceSeachLayout;
        TextView spaceName;
        CircleImageView spaceImg;
    }

    /**
     * Each row is inflated once; a recycled view gets its ViewHolder back from the tag instead of
     * finding its child views again.
     */
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (view == null){
            view = LayoutInflater.from(mContext).inflate(R.layout.item_task_space_choose, null);
            holder = new ViewHolder();
            holder.spaceName = (TextView) view.findViewById(R.id.spaceName);
            holder.spaceImg = (CircleImageView) view.findViewById(R.id.spaceImg);
            holder.itemSpaceSeachLayout = (RelativeLayout) view.findViewById(R.id.itemSpaceSeachLayout);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }

        // The listener captures the position and reads mDatas when clicked, so it returns whatever
        // item holds that position at click time. With no callback set, no listener is attached.
        if (mClick != null){
            holder.itemSpaceSeachLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    mClick.onItemClick(position, mDatas.get(position));
                }
            });
        }

        setData(position, holder);

        return view;
    }


    /**
     * A null entry is skipped, leaving a reused row's earlier name and logo on screen.
     */
    private void setData(int position, ViewHolder holder) {
        final ChatSpaceInfo contactInfo = mDatas.get(position);
        if(contactInfo != null){
            // Only the space name is shown; nothing is appended to it, unlike the contact rows.
            setNameText(holder.spaceName,contactInfo.getChName());
            GlideUtil.loadSpaceAvatar(mContext, contactInfo.getLogoIcon(), holder.spaceImg);
        }
    }

    /**
     * Uses literal, case-sensitive highlighting, and an empty name leaves the view untouched. Each
     * non-overlapping match of keyword gets the highlight color, so keyword "team" in "team A
     * team" colors 0–4 and 7–11.
     */
    public void setNameText(TextView nameTxt, String name) {
        if (TextUtils.isEmpty(name)){
            return;
        }

        if (!TextUtils.isEmpty(keyword) && name.contains(keyword)){
            //创建一个 pattern，按字面匹配关键字
            Pattern p = Pattern.compile(Pattern.quote(keyword));
            //创建一个 matcher，匹配内容
            Matcher m = p.matcher(name);
            SpannableString ss = new SpannableString(name);
            while(m.find()){
                String key = m.group();//查找符合p的字段
                //第一个为高亮颜色，第二个为开始的下标，第三个为结束的下标，第四个为标志位
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#2997f0")), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            nameTxt.setText(ss);
        }else{
            nameTxt.setText(name, TextView.BufferType.SPANNABLE);
        }
    }

    /**
     * Clears and refills the held list in place, so a list shared with the caller changes as well,
     * then redraws the rows.
     */
    public void resetData(List<ChatSpaceInfo> data) {
        mDatas.clear();
        mDatas.addAll(data);
        notifyDataSetChanged();
    }
    
    private void loadGroupAvatar(String iconUrl,ImageView headImg, int defaultRes) {
    }
}
