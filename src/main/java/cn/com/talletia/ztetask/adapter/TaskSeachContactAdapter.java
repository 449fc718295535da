/*
 * Backs a ListView of contact search results. getView reuses rows through a ViewHolder stored in
 * the view's tag, attaches the click callback and calls setData. setData shows the name plus short
 * employee id with every literal match of keyword highlighted, along with the department short
 * name and the avatar loaded by GlideUtil. The list, keyword, callback and inputView are adapter
 * state set through setters. inputView is never drawn; it is only passed back as the first
 * argument of onItemClick.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talletia.app.base.data.api.model.ContactInfo;
import cn.com.talletia.ztetask.R;
import cn.com.talletia.ztetask.utils.GlideUtil;
import cn.com.talletia.ztetask.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TaskSeachContactAdapter extends BaseAdapter{
    private Context mContext;
    /**
     * Starts empty, so getCount is 0 before any data arrives. setmDatas swaps in the caller's list
     * itself, and resetData will later clear and refill that same list.
     */
    private List<ContactInfo> mDatas = new ArrayList<>();
    private String keyword; //用于高亮显示
    private SpaceSeachClick mClick;

    public interface SpaceSeachClick{
        void onItemClick(View view, int position, ContactInfo contactInfo);
    }

    public void setmClick(SpaceSeachClick mClick){
        this.mClick = mClick;
    }

    public TaskSeachContactAdapter(Context context){
        mContext = context;
    }
    public TaskSeachContactAdapter(Context context, String keyword) {
        this.keyword = keyword;
        mContext = context;
    }

    public void setKeyword(String keyword){
        this.keyword = keyword;
    }

    public void setmDatas(List<ContactInfo> datas){
        this.mDatas = datas;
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
        RelativeLayout layout;
        TextView cName;
        TextView duty;
        CircleImageView headImg;
    }

    private View inputView;

    public View getInputView() {
        return inputView;
    }

    public void setInputView(View inputView) {
        this.inputView = inputView;
    }

    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (view == null){
            view = LayoutInflater.from(mContext).inflate(R.layout.item_task_seach_contack, null);
            holder = new ViewHolder();
            holder.cName   = (TextView) view.findViewById(R.id.item_contact_detail_name);
            holder.duty    = (TextView) view.findViewById(R.id.item_contact_detail_duty);
            holder.headImg = (CircleImageView) view.findViewById(R.id.item_contact_detail_head);
            holder.layout  = (RelativeLayout) view.findViewById(R.id.rl_root);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }

        // A new listener is attached on each bind, but only when a callback is set. It looks up
        // mDatas at click time, so it reports whatever item is at that position when tapped.
        if (mClick != null){
            holder.layout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    mClick.onItemClick(inputView,position,mDatas.get(position));
                }
            });
        }

        setData(position, holder);

        return view;
    }


    /**
     * A null entry writes nothing, so a reused row keeps the previous contact's text and avatar.
     */
    private void setData(int position, ViewHolder holder) {
        final ContactInfo contactInfo = mDatas.get(position);
        if(contactInfo != null){
            // Name and short id are joined with no separator, so "Li" and "123" give "Li123". The
            // keyword is then matched against this joined text.
            setNameText(holder.cName,contactInfo.getName() + contactInfo.getEmployeeShortId());
            holder.duty.setText(contactInfo.getDeptShortName());
            //使用GlideUtil加载图片
            GlideUtil.loadAvatar(mContext, contactInfo.getHeadIconUrl(),holder.headImg);
        }
    }

    /**
     * An empty name returns without touching the view. Matching is case-sensitive, and
     * Pattern.quote makes any regex characters in the keyword literal. Every non-overlapping match
     * is colored, so keyword "an" in "anan" colors 0–2 and 2–4.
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
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#2997f0")),m.start(),m.end(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            nameTxt.setText(ss);
        }else{
            // With no keyword or no match, the name is set unhighlighted but still in a spannable
            // buffer.
            nameTxt.setText(name, TextView.BufferType.SPANNABLE);
        }
    }

    /**
     * Clears and refills the held list in place, then redraws all rows.
     */
    public void resetData(List<ContactInfo> data) {
        mDatas.clear();
        mDatas.addAll(data);
        notifyDataSetChanged();
    }
}
