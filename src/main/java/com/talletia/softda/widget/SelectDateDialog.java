/*
 * Bottom-anchored date-range picker built on a MonthPager calendar. Start and end are digit
 * strings read by position: four characters of year, two of month, then the day. An empty start
 * means any time. onCreateView inflates the layout; initView then runs initCurrentDate to fill the
 * header and buttons, and initCalendarView to build the selection listener, day view and adapter
 * before wiring the tabs, arrows and pager. Whichever tab is selected, start or end, decides which
 * field a calendar tap writes, and confirm hands both strings to onListener.
 */
package com.talletia.softda.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.talletia.softda.R;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.widget.calendar.Calendar;
import com.talletia.softda.widget.calendar.CalendarAttribute;
import com.talletia.softda.widget.calendar.CalendarDate;
import com.talletia.softda.widget.calendar.CalendarViewAdapter;
import com.talletia.softda.widget.calendar.CustomDayView;
import com.talletia.softda.widget.calendar.MonthPager;
import com.talletia.softda.widget.calendar.OnSelectDateListener;
import com.talletia.softda.widget.calendar.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 *类名 SelectDateDialog
 *功能  选择日期对话框
 */

public class SelectDateDialog extends DialogFragment {
    private static final String TAG = "SelectDateDialog";

    private Context context;

    //存储Calendar视图的ArrayList
    private ArrayList<Calendar> currentCalendars = new ArrayList<>();

    private boolean initiated = false;

    /**
     * Today at first, then the seed date of whichever month page is showing; it feeds the month
     * header.
     */
    private CalendarDate currentDate;

    /**
     * An empty string means no start limit; refreshClickDate and the any-time row rewrite it.
     */
    private String startTime = ""; // 开始时间

    private String startWeek = ""; // 开始时间星期几

    /**
     * An empty end is replaced by today's string in initCurrentDate.
     */
    private String endTime = ""; // 结束时间

    private String endWeek = ""; // 结束时间星期几

    private int mCurrentPage = MonthPager.CURRENT_DAY_INDEX;

    private TextView tvCancel,tvSure,tvTitle,tvYear,tvStartWeek,tvStartDate,tvEndWeek,tvEndDate;
    private MonthPager monthPager;
    private ImageView ivLastMonth, ivNextMonth;

    private CheckBox checkbox;

    private LinearLayout llSelectTime;//日历视图
    private LinearLayout llUnlimited;//不限制时间
    private LinearLayout llStartTime;//开始时间菜单
    private LinearLayout llEndTime;//结束时间菜单
    private CoordinatorLayout content;//内容整体

    private CustomDayView customDayView;
    private CalendarViewAdapter calendarAdapter;
    private OnSelectDateListener onSelectDateListener;
    private onListener onListener;
    private View mView;

    private FragmentManager fragmentManager;

    /**
     * No-argument form needed for framework recreation. Both times stay empty, so the dialog opens
     * with any start and today as the end; show() uses the manager set only by the other
     * constructor.
     */
    public SelectDateDialog(){
    }

    /**
     * Times must be empty or year-month-day digit strings, because toCalendarDate and
     * getFormatDate slice them by position.
     */
    public SelectDateDialog(FragmentManager manager, String startTime, String endTime){
        this.fragmentManager = manager;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        UcsLog.d("SelectDateDialog","onCreate");
        super.onCreate(savedInstanceState);
        // Style is set in onCreate, before the dialog is built, so it applies to the window.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.meeting_delay_time);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        //全屏宽度，底部弹出
        Window window = getDialog().getWindow();
        // Zero decor padding with MATCH_PARENT width lets the sheet span the full window width;
        // BOTTOM gravity and the animation style make it rise from the bottom edge.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);

        mView = inflater.inflate(R.layout.dialog_date_picker, null);
        initView(mView);
        return mView;
    }


    private void initView(View view) {
        // Context comes from the inflated view; if it is null, nothing is wired and the bare
        // layout is returned.
        context = mView.getContext();
        if (context == null){
            return;
        }

        content = (CoordinatorLayout) view.findViewById(R.id.content); //内容整体
        monthPager = (MonthPager) view.findViewById(R.id.calendar_view);
        llSelectTime = (LinearLayout) view.findViewById(R.id.ll_select_time); //日历年月日
        llStartTime = (LinearLayout) view.findViewById(R.id.ll_start_time); //开始时间菜单
        tvStartDate = (TextView) view.findViewById(R.id.tv_start_date);
        tvStartWeek = (TextView) view.findViewById(R.id.tv_start_week);
        llEndTime = (LinearLayout) view.findViewById(R.id.ll_end_time); //结束时间菜单
        tvEndDate = (TextView) view.findViewById(R.id.tv_end_date);
        tvEndWeek = (TextView) view.findViewById(R.id.tv_end_week);
        tvCancel = (TextView) view.findViewById(R.id.cancel_left); //取消按钮
        tvSure = (TextView) view.findViewById(R.id.sure_right); //确定按钮
        tvTitle = (TextView) view.findViewById(R.id.title); //标题
        ivLastMonth = (ImageView) view.findViewById(R.id.iv_last_month); // 上一个月按钮
        ivNextMonth = (ImageView) view.findViewById(R.id.iv_next_month); // 下一个月按钮
        checkbox = (CheckBox) view.findViewById(R.id.iv_checkbox); // 不限制checkbox
        llUnlimited = (LinearLayout) view.findViewById(R.id.ll_unlimited); //不限制checkbox点击背景
        tvYear = (TextView) view.findViewById(R.id.tv_year); //日历值年月

        //初始化日历
        initCurrentDate();
        // initCurrentDate must run first: it fills in the default end date, which initCalendarView
        // then passes to the day view.
        initCalendarView();

    }

    private void initCurrentDate() {
        // Opens in start-time mode: the start tab is selected and the end tab is not, matching the
        // menu type 0 set later.
        llSelectTime.setBackground(context.getDrawable(R.drawable.bg_start_blue));
        monthPager.setViewHeight(Utils.dpi2px(context, 248f));
        tvTitle.setText(R.string.select_start_time);
        llStartTime.setSelected(true);
        llEndTime.setSelected(false);

        currentDate = new CalendarDate();//今天
        // An empty start shows the any-time text with the no-limit checkbox ticked; otherwise the
        // stored date and its weekday are shown.
        if (TextUtils.isEmpty(startTime)) {
            tvStartDate.setText(R.string.any_time);
            tvStartWeek.setText("--");
            checkbox.setChecked(true);
        } else {
            tvStartDate.setText(getFormatDate(startTime));
            startWeek = toCalendarDate(startTime).getDayOfWeek(context, startTime);
            tvStartWeek.setText(startWeek);

            checkbox.setChecked(false);
        }
        if(TextUtils.isEmpty(endTime)){
            tvEndDate.setText(getFormatDate(currentDate.getStrDate()));
            tvEndWeek.setText(currentDate.getDayOfWeek(context));
            // Confirm therefore returns today as the end unless the user picks another date.
            endTime = currentDate.getStrDate();
        } else {
            tvEndDate.setText(getFormatDate(endTime));
            endWeek = toCalendarDate(endTime).getDayOfWeek(context, endTime);
            tvEndWeek.setText(endWeek);
        }
        tvYear.setText(formatDate(currentDate));

        tvCancel.setOnClickListener(v -> dismiss());
        // Confirm passes the current strings, where an empty start means any time, then closes.
        // Cancel closes without notifying.
        tvSure.setOnClickListener(v -> {
            if (onListener != null){
                onListener.doSomeThing(startTime, endTime);
            }
            SelectDateDialog.this.dismiss();
        });

    }

    private void initToolbarClickListener() {
        ivNextMonth.setOnClickListener(view -> {
            // Moves the pager one page, then reads that page's seed date for the header. The page
            // list is indexed by position modulo its size, e.g. position 4 with three pages reads
            // page 1.
            int position = monthPager.getCurrentPosition() + 1;
            monthPager.setCurrentItem(position);
            currentCalendars = calendarAdapter.getPagers();
            if (currentCalendars.get(position % currentCalendars.size()) != null) {
                CalendarDate date = currentCalendars.get(position % currentCalendars.size()).getSeedDate();
                currentDate = date;
                tvYear.setText(formatDate(date));
            }
        });

        ivLastMonth.setOnClickListener(view -> {
            // Same as the next-month handler, one page back.
            int position = monthPager.getCurrentPosition() - 1;
            monthPager.setCurrentItem(position);
            currentCalendars = calendarAdapter.getPagers();
            if (currentCalendars.get(position % currentCalendars.size()) != null) {
                CalendarDate date = currentCalendars.get(position % currentCalendars.size()).getSeedDate();
                currentDate = date;
                tvYear.setText(formatDate(date));
            }
        });

        // The any-time row clears the start in every place: label, string, checkbox and the day
        // view's start marker, then redraws the visible month.
        llUnlimited.setOnClickListener(v -> {
            tvStartDate.setText(R.string.any_time);
            tvStartWeek.setText("--");
            startTime = "";
            checkbox.setChecked(true);
            customDayView.setStartDate(null);
            calendarAdapter.invalidateCurrentCalendar();
        });

    }

    private void initCalendarView() {
        // The listener is built before the adapter because CalendarViewAdapter receives
        // onSelectDateListener at construction; the reverse order would pass it null.
        initListener();
        customDayView
                = new CustomDayView(context, R.layout.custom_day);
        calendarAdapter
                = new CalendarViewAdapter(context, onSelectDateListener, CalendarAttribute.WeekArrayType.Sunday, customDayView);
        calendarAdapter.setOnCalendarTypeChangedListener(type -> {

        });
        // An empty startTime gives null here, leaving the day view without a start marker.
        customDayView.setStartDate(toCalendarDate(startTime));
        customDayView.setEndDate(toCalendarDate(endTime));
        customDayView.setMenuType(0);

        // Start tab: blue background, any-time row visible, menu type 0. Deselecting the end tab
        // keeps exactly one tab selected, which refreshClickDate relies on.
        llStartTime.setOnClickListener(v -> {//点击开始时间
            llSelectTime.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_start_blue));
            if(llEndTime.isSelected()){
                llEndTime.setSelected(false);
            }
            llUnlimited.setVisibility(View.VISIBLE);

            tvTitle.setText(R.string.select_start_time);
            customDayView.setMenuType(0);
            llStartTime.setSelected(true);
            calendarAdapter.invalidateCurrentCalendar();
        });

        // End tab: white background, menu type 1, and the any-time row hidden, so only the start
        // can be set to unlimited.
        llEndTime.setOnClickListener(v -> {//点击结束时间
            llSelectTime.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_start_white));
            if(llStartTime.isSelected()){
                llStartTime.setSelected(false);
            }
            tvTitle.setText(R.string.select_end_time);
            llUnlimited.setVisibility(View.GONE);
            customDayView.setMenuType(1);
            llEndTime.setSelected(true);

            calendarAdapter.invalidateCurrentCalendar();
        });

        // Runs after the adapter and day view exist, since the arrow and any-time handlers use
        // both.
        initToolbarClickListener();
        initMonthPager();

    }

    private void initListener() {
        onSelectDateListener = new OnSelectDateListener() {
            @Override
            public void onSelectDate(CalendarDate date) {
                refreshClickDate(date);
            }

        };

    }

    /**
     * 点击后刷新时间
     * @param date
     */
    private void refreshClickDate(CalendarDate date) {
        // Writes the tapped date into whichever tab is selected; the tab handlers keep just one
        // selected, so each tap changes one field.
        if (llStartTime.isSelected()){
            startTime = date.getStrDate();
            startWeek = date.getDayOfWeek(context);
            tvStartDate.setText(getFormatDate(startTime));
            tvStartWeek.setText(startWeek);

                // Picking a real start unticks the no-limit checkbox.
                checkbox.setChecked(false);

            customDayView.setStartDate(date);
        }
        if (llEndTime.isSelected()){
            endTime = date.getStrDate();
            endWeek = date.getDayOfWeek(context);
            tvEndDate.setText(getFormatDate(endTime));
            tvEndWeek.setText(endWeek);

            customDayView.setEndDate(date);
        }

    }

    private void initMonthPager() {
        monthPager.setAdapter(calendarAdapter);
        // Starts on the page MonthPager marks as the current day's.
        monthPager.setCurrentItem(MonthPager.CURRENT_DAY_INDEX);
        monthPager.setPageTransformer(false, new ViewPager.PageTransformer() {

            @Override
            public void transformPage(View page, float position) {
                // Fades pages by distance from the centre: alpha = sqrt(max(0, 1 − |position|)).
                // The centred page gets 1, a half-shifted page about 0.71, and a page a full width
                // away gets 0.
                page.setAlpha((float) Math.sqrt(Math.max(0, 1 - Math.abs(position))));

            }
        });

        monthPager.addOnPageChangeListener(new MonthPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Both swipes and arrow taps land here, keeping mCurrentPage and the header month
                // in step with the visible page.
                mCurrentPage = position;

                currentCalendars = calendarAdapter.getPagers();
                if (currentCalendars.get(position % currentCalendars.size()) != null) {
                    CalendarDate date = currentCalendars.get(position % currentCalendars.size()).getSeedDate();
                    currentDate = date;
                    tvYear.setText(formatDate(date));
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * 设置取消确定按钮监听接口
     * @param onListener
     */
    public void setOnListener(onListener onListener) {
        this.onListener = onListener;
    }

    public interface onListener {
        void doSomeThing(String startTime, String endTime);
    }

    /**
     * 格式化时间 20180830 --> R.string.MMM_yyyy_dd 格式
     */
    private String getFormatDate(String Date) {
        // Characters 0–3 are the year, 4–5 the month and the rest the day. The pattern comes from
        // string resources, so it follows the active resource configuration.
        StringBuffer dateStr = new StringBuffer(Date);
        Date mDate = Utils.getDateFromString(dateStr.substring(0, 4), dateStr.substring(4, 6), dateStr.substring(6));
        SimpleDateFormat formatter = new SimpleDateFormat(getString(R.string.MMM_yyyy_dd));
        return formatter.format(mDate);
    }

    /**
     * 格式化时间 CalendarDate --> R.string.MMM_yyyy 格式
     */
    private String formatDate(CalendarDate calendarDate) {
        Date date = Utils.getDateFromString(calendarDate.getYear(), calendarDate.getMonth());
        SimpleDateFormat formatter = new SimpleDateFormat(getString(R.string.MMM_yyyy));
        return formatter.format(date);
    }

    /**
     * "20180903" ---> CalendarDate
     *
     * @param date
     * @return
     */
    private static CalendarDate toCalendarDate(String date) {
        // Empty or null input gives null, which leaves the day view without a marker. Strings that
        // are too short or contain non-digits throw from substring or Integer.valueOf.
        if (TextUtils.isEmpty(date)) {
            return null;
        } else {
            int year, month, day;
            year = Integer.valueOf(date.substring(0, 4));
            month = Integer.valueOf(date.substring(4, 6));
            day = Integer.valueOf(date.substring(6));
            return new CalendarDate(year, month, day);
        }

    }

    public void show() {
        // Shows the dialog with the manager from the three-argument constructor, using TAG as the
        // fragment tag.
        show(fragmentManager, TAG);
    }

    @Override
    public void onDestroyView() {
        UcsLog.d(TAG,"onDestroyView");
        // Detaches mView from its parent container before the base class tears down the dialog's
        // view.
        if (mView != null) {
            ViewGroup parent = (ViewGroup) mView.getParent();
            parent.removeView(mView);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        UcsLog.d(TAG, "onDestroy");
        super.onDestroy();
    }
}
