/*
 * Binds a list of ConfCallBriefInfo meeting records to list rows, reusing inflated rows through a
 * ViewHolder kept in each view's tag. getView fills the name, number and creator text and passes
 * the rest to setViewData. setViewData parses the start and end times into a date label, weekday,
 * time range, optional multi-day note and year line, then picks a bottom panel from the
 * reservation status and the current meeting held by UcspManager. Tapping a row opens
 * MeetingDetailActivity for that record, and tapping the start panel posts a
 * ConfClickJoinMeetingEvent on the default EventBus. setData replaces the list and addData appends
 * to it, and each is followed by a refresh.
 */
package com.talletia.softda.sdk_ucsp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.softda.R;
import com.talletia.softda.sdk.ucsp.bean.ConfCallBriefInfo;
import com.talletia.softda.sdk.util.TimeUtil;
import com.talletia.softda.sdk_ucsp.event.ConfClickJoinMeetingEvent;
import com.talletia.softda.sdk_ucsp.util.UcspManager;
import com.talletia.softda.sdk_ucsp.view.MeetingDetailActivity;
import com.talletia.softda.timepickselect.TimePickerUtils;
import com.talletia.softda.util.DisplayUtil;
import com.talletia.softda.util.PreferenceUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HistoryMeetingAdapter extends BaseAdapter
{
    private final String TAG = HistoryMeetingAdapter.class.getSimpleName();

    private Context mContext;

    private LayoutInflater mInflater;

    /**
     * Never null after construction or setData, since both substitute an empty list for null;
     * addData appends to this same list object, which may be the one the caller passed in.
     */
    private List<ConfCallBriefInfo> mData;

    public HistoryMeetingAdapter(Context context, List<ConfCallBriefInfo> data)
    {
        this.mContext = context;
        this.mData = data == null ? new ArrayList<ConfCallBriefInfo>() : data;
        this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount()
    {
        return mData.size();
    }

    @Override
    public Object getItem(int i)
    {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        // The id is just the row index, so it does not stay tied to a record across setData or
        // addData.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup)
    {
        if(mData == null)
        {
            return view;
        }
        final ConfCallBriefInfo info = mData.get(i);
        if(info == null)
        {
            return view;
        }
        ViewHolder viewHolder;
        // Only a fresh row is inflated and has its views looked up once; a recycled row reuses the
        // holder from its tag, so every field set below has to be set again on every bind.
        if(view == null)
        {
            view = mInflater.inflate(R.layout.history_meeting_item_view,null);
            viewHolder = new ViewHolder();
            viewHolder.tvDateLayout = (RelativeLayout) view.findViewById(R.id.rl_meeting_date);
            viewHolder.tvToday = (TextView) view.findViewById(R.id.tv_today);
            viewHolder.tvDate = (TextView) view.findViewById(R.id.tv_date);
            viewHolder.tvConfName = (TextView) view.findViewById(R.id.tv_confname);
            viewHolder.tvConfUri = (TextView) view.findViewById(R.id.tv_confuri);
            viewHolder.tvConfTime = (TextView) view.findViewById(R.id.tv_conftime);
            viewHolder.tvConfMoreTime = (TextView) view.findViewById(R.id.tv_conf_more_time);
            viewHolder.tvConfMoreTime.setVisibility(View.GONE);
            viewHolder.tvConfCreator = (TextView) view.findViewById(R.id.tv_confcreator);
            viewHolder.tvConfYear = (TextView) view.findViewById(R.id.tv_conf_year);
            viewHolder.rlMeetingYear = (RelativeLayout) view.findViewById(R.id.rl_meeting_year);
            viewHolder.rlMeetingBottomNotify = (RelativeLayout) view.findViewById(R.id.rl_meeting_bottom_notify);
            viewHolder.rlMeetingNoStart = (RelativeLayout) view.findViewById(R.id.rl_meeting_no_start);
            viewHolder.rlMeetingStart = (RelativeLayout) view.findViewById(R.id.rl_meeting_start);
            viewHolder.rlMeetingOnGoing = (RelativeLayout) view.findViewById(R.id.rl_meeting_ongoing);
            viewHolder.rlMeetingRoot = (RelativeLayout)view.findViewById(R.id.rl_meeting_root);
            view.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.tvConfName.setText(info.confName);
        viewHolder.tvConfUri.setText(info.confUri);

        // The creator text is the display name followed directly by the creator URI, with no
        // separator.
        String creator = info.createrName.getShowName() + info.createrUri;
        viewHolder.tvConfCreator.setText(creator);
        setViewData(viewHolder, info);

        // The listener is replaced on each bind so that a recycled row opens the record it
        // currently shows, not the one it was first built for.
        viewHolder.rlMeetingRoot.setOnClickListener(view1 -> {
            MeetingDetailActivity.startMeetingDetailActivity(mContext, info, 20, "", "");
        });
        return view;
    }

    private void setViewData(ViewHolder viewHolder,ConfCallBriefInfo info){
        try
        {
            // An empty time string leaves 0 here, and a creation time of 0 makes the date and
            // weekday below be computed for epoch time 0.
            long creatTime = 0;
            long endTime = 0;
            if (!TextUtils.isEmpty(info.creatTime)) {
                creatTime = TimeUtil.convertGMTTime(info.creatTime);
            }

            if (!TextUtils.isEmpty(info.endTime)) {
                endTime = TimeUtil.convertGMTTime(info.endTime);
            }

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(creatTime));
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and getWeekDay turns that
            // value into an array index.
            int currentWeekDay = calendar.get(Calendar.DAY_OF_WEEK);
            int tempyear = TimePickerUtils.getShowYear(creatTime);
            int nowYear = TimePickerUtils.getNowYear();

            viewHolder.tvToday.setText(TimePickerUtils.getShowMMdd(creatTime, mContext));
            // When the app language is not Chinese and the label is the tomorrow string, the date
            // column is widened to 75 dp. Every other row is set back to 61 dp, because a recycled
            // row may still carry the wider width.
            if(!PreferenceUtil.checkIsCnLanguage() && viewHolder.tvToday.getText().equals(mContext.getString(R.string.conf_appointment_meeting_tomorrow))){
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)
                        viewHolder.tvDateLayout.getLayoutParams();
                layoutParams.width = DisplayUtil.dip2px(75);
                viewHolder.tvDateLayout.setLayoutParams(layoutParams);
            }else {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)
                        viewHolder.tvDateLayout.getLayoutParams();
                layoutParams.width = DisplayUtil.dip2px(61);
                viewHolder.tvDateLayout.setLayoutParams(layoutParams);
            }
            viewHolder.tvDate.setText(this.getWeekDay(currentWeekDay));

            String time = TimePickerUtils.getShowHHmm(creatTime);
            // With no end time, only the start time is shown; otherwise the end time follows after
            // a hyphen.
            if(endTime != 0)
            {
                time = time + "-" + TimePickerUtils.getShowHHmm(endTime);
                
            }

            viewHolder.tvConfTime.setText(time);
            // Hidden first so that a recycled row shows the multi-day note only when both times
            // are set and getMoreDay returns non-empty text.
            viewHolder.tvConfMoreTime.setVisibility(View.GONE);
            if(creatTime != 0 && endTime != 0)
            {
               String moreDay = TimePickerUtils.getMoreDay(creatTime, endTime);
               if(!TextUtils.isEmpty(moreDay)){
                   viewHolder.tvConfMoreTime.setText(moreDay);
                   viewHolder.tvConfMoreTime.setVisibility(View.VISIBLE);
               }else {
                   viewHolder.tvConfMoreTime.setVisibility(View.GONE);
               }
            }
            viewHolder.rlMeetingYear.setVisibility(View.GONE);
            //超出今年才显示
            if(tempyear > nowYear ){
                String yearDesc = mContext.getString(R.string.conf_meeting_year, tempyear);
                viewHolder.tvConfYear.setText(yearDesc);
                viewHolder.rlMeetingYear.setVisibility(View.VISIBLE);
            }
            // All four panels are hidden before the status branch so that a recycled row never
            // keeps a panel from its previous record.
            viewHolder.rlMeetingBottomNotify.setVisibility(View.GONE);
            viewHolder.rlMeetingNoStart.setVisibility(View.GONE);
            viewHolder.rlMeetingStart.setVisibility(View.GONE);
            viewHolder.rlMeetingOnGoing.setVisibility(View.GONE);

            // The join number is the conference URI, with "*" and the password appended when a
            // password exists; for example, URI 123 with password 456 gives 123*456.
            viewHolder.rlMeetingStart.setOnClickListener(v -> {
                String confNumber = info.confUri;
                if (!TextUtils.isEmpty(info.confPassword)) {
                    confNumber = confNumber + "*" + info.confPassword;
                }
                EventBus.getDefault().post(new ConfClickJoinMeetingEvent(confNumber, info.confName));
            });

            // Reservation status "2" gets a join or in-meeting panel; any other value, including
            // null, shows the not-started panel.
            if("2".equals(info.reservStatus))
            {
                viewHolder.rlMeetingBottomNotify.setVisibility(View.GONE);

                viewHolder.rlMeetingNoStart.setVisibility(View.GONE);
                viewHolder.rlMeetingOnGoing.setVisibility(View.GONE);

               // The in-meeting panel appears only when UcspManager reports an active meeting and
               // its current number equals this record's URI; otherwise the start panel is shown
               // for joining.
               boolean isConfVistedNum = info.confUri.equals(UcspManager.getInstance().getCurrentConfNum());

               if(UcspManager.getInstance().isMeeting() && isConfVistedNum){
                   //参会中 需展示
                   viewHolder.rlMeetingBottomNotify.setVisibility(View.VISIBLE);
                   viewHolder.rlMeetingStart.setVisibility(View.GONE);
                   //显示参会中信息
                   viewHolder.rlMeetingOnGoing.setVisibility(View.VISIBLE);
               }else {
                   //显示进入会议
                   viewHolder.rlMeetingBottomNotify.setVisibility(View.VISIBLE);
                   viewHolder.rlMeetingStart.setVisibility(View.VISIBLE);
               }
            }else {
                viewHolder.rlMeetingBottomNotify.setVisibility(View.VISIBLE);
                // 显示非进入会议
                viewHolder.rlMeetingNoStart.setVisibility(View.VISIBLE);
            }
        } catch (ParseException e)
        {
            // A parse failure skips the rest of the try block, so the time views and panels are
            // cleared here instead of keeping whatever a previous bind left.
            e.printStackTrace();
            viewHolder.tvToday.setText("");
            viewHolder.tvDate.setText("");
            viewHolder.tvConfTime.setText("");
            viewHolder.tvConfMoreTime.setVisibility(View.GONE);
            viewHolder.rlMeetingYear.setVisibility(View.GONE);
            viewHolder.rlMeetingBottomNotify.setVisibility(View.GONE);
            viewHolder.rlMeetingNoStart.setVisibility(View.GONE);
            viewHolder.rlMeetingStart.setVisibility(View.GONE);
            viewHolder.rlMeetingOnGoing.setVisibility(View.GONE);
            viewHolder.rlMeetingStart.setOnClickListener(null);
        }
    }

    /**
     * Maps a Calendar DAY_OF_WEEK value to a localized name: 1 gives the Sunday string at index 0,
     * 2 gives Monday at index 1, and so on up to 7; values above 7 give an empty string.
     */
    private String getWeekDay(int currentWeekDay)
    {
        String[] weeks = new String[]{mContext.getResources().getString(R.string.conf_sunday),
                mContext.getResources().getString(R.string.conf_monday),
                mContext.getResources().getString(R.string.conf_tuesday),
                mContext.getResources().getString(R.string.conf_Wednesday),
                mContext.getResources().getString(R.string.conf_thurday),
                mContext.getResources().getString(R.string.conf_friday),
                mContext.getResources().getString(R.string.conf_saturday) };

        if (currentWeekDay > weeks.length)
        {
            return "";
        }
        return weeks[currentWeekDay - 1];
    }

    /**
     * Replaces the backing list, turning null into an empty list, and redraws the rows.
     */
    public void setData(List<ConfCallBriefInfo> data)
    {
        this.mData = data == null ? new ArrayList<ConfCallBriefInfo>() : data;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list in place and redraws; data must not be null, since addAll throws
     * on it.
     */
    public void addData(List<ConfCallBriefInfo> data){
        mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Holds the looked-up child views of one row so that findViewById runs only when the row is
     * inflated.
     */
    class ViewHolder
    {
        RelativeLayout tvDateLayout;
        TextView tvToday;
        TextView tvDate;
        TextView tvConfName;
        TextView tvConfUri;
        TextView tvConfTime;
        TextView tvConfMoreTime;
        TextView tvConfCreator;
        TextView tvConfYear;

        RelativeLayout rlMeetingYear;
        RelativeLayout rlMeetingBottomNotify;
        RelativeLayout rlMeetingNoStart;
        RelativeLayout rlMeetingStart;
        RelativeLayout rlMeetingOnGoing;
        RelativeLayout rlMeetingRoot;
    }
}
