/*
 * A full-screen dialog, anchored to the right, that edits a caller-owned FilterParam: read status,
 * a time range and a source system chosen from a row of item chips. Each click writes straight
 * into that FilterParam, then setStatusView or setTimeView redraws the views from it. The item
 * list arrives through setFilterItemList or showLocalFilterItem, and show() rebuilds the chips
 * only when that list has changed. Pressing OK runs invalidateTime, hands the same FilterParam
 * object to the OnClickCallBack and dismisses. If the range is bad, a toast is shown and the
 * dialog stays open.
 */
package cn.com.talletia.app.work.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.com.talletia.android.util.DisplayUtil;
import cn.com.talletia.app.base.ui.BaseApp;
import cn.com.talletia.app.work.R;
import cn.com.talletia.app.work.data.cloudapi.entity.todos.ReceiveRequestParam;
import cn.com.talletia.app.work.data.cloudapi.entity.todos.WorkbenchFilterSystemInfo;
import cn.com.talletia.app.work.ui.widget.timeselect.CalendarUnitGenerator;
import cn.com.talletia.app.work.ui.widget.timeselect.TimePickerPopWin;
import cn.com.talletia.app.work.util.DateUtil;
import cn.com.talletia.framework.data.utils.JsonUtil;

import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WorkbenchFilterDialog extends Dialog implements View.OnClickListener {

    private Activity mActivity;

    /**
     * Source-system choices rendered as chips. Entry i matches child i of mAppContainer, which
     * resetStatus relies on when it syncs the selection.
     */
    private List<WorkbenchFilterSystemInfo> appFilterItem = new ArrayList<>();

    private View outerView;
    private View bottomLine;
    private TextView tvTimeStart;
    private TextView tvTimeEnd;
    private TextView tvStatusAll;
    private TextView status2ndOption;
    private TextView status3rdOption;
    private TextView statusOptionAlarm;
    private TextView tvCommit;
    private TextView tvTimeAll;
    private TextView tvTimeToday;
    private TextView tvTimeWeek;
    private TextView tvReset;
    private FlexboxLayout mAppContainer;

    /**
     * The caller's own object, not a copy. Every option click changes it at once, so the caller
     * sees edits even if the dialog is closed without pressing OK.
     */
    private FilterParam filterParam;
    private OnClickCallBack callBack;
    private final boolean isTodoFilter;

    private static final int WINDOW_WIDTH = 50;
    /**
     * Request codes passed to openTimePiker. Its pick callback switches on them to decide whether
     * the start bound or the end bound is written.
     */
    private static final int PICKER_START_TIME = 100;
    private static final int PICKER_END_TIME = 200;
    /**
     * Set by setFilterItemList when the incoming list differs from the current one. show() then
     * rebuilds the chips from appFilterItem.
     */
    private boolean needRefreshType;

    public WorkbenchFilterDialog(Activity activity, FilterParam filterParam, boolean isTodoFilter) {
        super(activity, R.style.WorkbenchFilterDialog);
        this.mActivity = activity;
        this.filterParam = filterParam;
        this.isTodoFilter = isTodoFilter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //初始化布局，进行事件注册
        initView();

        // The outer view is visible only while the dialog is showing, and tapping it dismisses the
        // dialog.
        setOnShowListener(dialogInterface -> {
            outerView.setVisibility(View.VISIBLE);
        });

        setOnDismissListener(dialogInterface -> {
            outerView.setVisibility(View.GONE);
        });

        //外部视图点击，取消Dialog
        outerView.setOnClickListener(view -> dismiss());
    }

    private void initView() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.workbench_dialog_filter, null);

        Display display = mActivity.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);

        setContentView(view);
        setCanceledOnTouchOutside(true);
        Window window = this.getWindow();
        if (window != null) {
            window.setGravity(Gravity.RIGHT);
            window.setWindowAnimations(R.style.TaskListFilterAnimation);
            // Clearing the decor view padding keeps the content flush with the screen edges.
            window.getDecorView().setPadding(0, 0, 0, 0);
            // The window fills the screen; right gravity and the animation make the panel slide in
            // from the side.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }

        mAppContainer = view.findViewById(R.id.flex_workbench_filter_application);

        bottomLine = view.findViewById(R.id.v_time_pick);
        tvTimeStart = view.findViewById(R.id.tv_workbench_filter_time_begin);
        tvTimeEnd = view.findViewById(R.id.tv_workbench_filter_time_end);

        tvStatusAll = view.findViewById(R.id.tv_workbench_filter_status_all);
        status2ndOption = view.findViewById(R.id.tv_workbench_filter_status_unread);
        status3rdOption = view.findViewById(R.id.tv_workbench_filter_status_3rd);
        tvCommit = view.findViewById(R.id.tv_workbench_filter_ok);
        tvTimeAll = view.findViewById(R.id.tv_workbench_filter_time_all);
        tvTimeToday = view.findViewById(R.id.tv_workbench_filter_time_today);
        tvTimeWeek = view.findViewById(R.id.tv_workbench_filter_time_last_week);
        tvReset = view.findViewById(R.id.tv_workbench_filter_reset);
        statusOptionAlarm = view.findViewById(R.id.tv_workbench_filter_status_alarm);

        // This view is looked up on the dialog, not on the inflated view, so the lookup only works
        // after setContentView above.
        outerView = findViewById(R.id.workFilterOuterView);

        // Chips are built from appFilterItem first, then the selection is copied from filterParam
        // into the views, and click listeners are attached last.
        initTypeItem();
        initViewStatus();
        initViewEvent();
    }

    /**
     * 初始化视图（展示筛选参数保存的模块）
     */
    private void initViewStatus() {

        // With a null filterParam the options keep the layout's default selection. Only the
        // mode-dependent labels and visibility are applied.
        if (filterParam != null) {

            setStatusView(filterParam.getReadStatus());

            setTimeView(filterParam.getTimeType());
        }

        if (isTodoFilter) {
            status2ndOption.setText(R.string.work_filter_status_type_todo);
            status3rdOption.setVisibility(View.VISIBLE);
            statusOptionAlarm.setVisibility(View.VISIBLE);
        } else {
            status2ndOption.setText(R.string.work_filter_status_type_unread);
            status3rdOption.setVisibility(View.GONE);
            statusOptionAlarm.setVisibility(View.GONE);
        }
    }

    /**
     * For ALL, TODAY and LAST_WEEK exactly one preset is selected and both date fields are
     * blanked, because preset bounds are never shown as text. CUSTOM deselects every preset and
     * shows the stored dates. Any other value, including null, changes nothing.
     */
    private void setTimeView(FilterParam.TimeType timeType) {
        if (timeType == FilterParam.TimeType.ALL) {
            tvTimeAll.setSelected(true);
            tvTimeToday.setSelected(false);
            tvTimeWeek.setSelected(false);
            tvTimeStart.setText("");
            tvTimeEnd.setText("");
        } else if (timeType == FilterParam.TimeType.TODAY) {
            tvTimeAll.setSelected(false);
            tvTimeToday.setSelected(true);
            tvTimeWeek.setSelected(false);
            tvTimeStart.setText("");
            tvTimeEnd.setText("");
        } else if (timeType == FilterParam.TimeType.LAST_WEEK) {
            tvTimeAll.setSelected(false);
            tvTimeToday.setSelected(false);
            tvTimeWeek.setSelected(true);
            tvTimeStart.setText("");
            tvTimeEnd.setText("");
        } else if (timeType == FilterParam.TimeType.CUSTOM) {
            tvTimeAll.setSelected(false);
            tvTimeToday.setSelected(false);
            tvTimeWeek.setSelected(false);

            Long startTime = filterParam.getStartTime();
            // invalidateTime stores 0 when only an end date was picked, so a 0 start shows as
            // blank rather than as a real date.
            if (startTime == null || startTime == 0) {
                tvTimeStart.setText("");
            } else {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(startTime);
                tvTimeStart.setText(DateUtil.INSTANCE.getDate(calendar));
            }

            Long endTime = filterParam.getEndTime();
            if (endTime == null) {
                tvTimeEnd.setText("");
            } else {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(endTime);
                tvTimeEnd.setText(DateUtil.INSTANCE.getDate(calendar));
            }
        }
    }

    /**
     * 设置状态视图
     */
    private void setStatusView(Integer status) {
        if (status == 0) {
            tvStatusAll.setSelected(true);
            status2ndOption.setSelected(false);
            status3rdOption.setSelected(false);
            statusOptionAlarm.setSelected(false);
        } else if (status == 1) {
            tvStatusAll.setSelected(false);
            status2ndOption.setSelected(true);
            status3rdOption.setSelected(false);
            statusOptionAlarm.setSelected(false);
        } else if (status == 2) {
            tvStatusAll.setSelected(false);
            status2ndOption.setSelected(false);
            status3rdOption.setSelected(true);
            statusOptionAlarm.setSelected(false);
        } else if (status == 4) {
            tvStatusAll.setSelected(false);
            status2ndOption.setSelected(false);
            status3rdOption.setSelected(false);
            statusOptionAlarm.setSelected(true);
        }
    }

    /**
     * 添加事件
     */
    private void initViewEvent() {
        tvTimeStart.setOnClickListener(this);
        tvTimeEnd.setOnClickListener(this);
        tvStatusAll.setOnClickListener(this);
        status2ndOption.setOnClickListener(this);
        tvCommit.setOnClickListener(this);
        tvTimeAll.setOnClickListener(this);
        tvTimeToday.setOnClickListener(this);
        tvTimeWeek.setOnClickListener(this);
        tvStatusAll.setOnClickListener(this);
        status3rdOption.setOnClickListener(this);
        tvReset.setOnClickListener(this);
        statusOptionAlarm.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The date fields open the picker seeded with the stored bound. filterParam changes only
        // when the user confirms a date.
        if (i == R.id.tv_workbench_filter_time_begin || i == R.id.tv_workbench_filter_time_end) {
            if (i == R.id.tv_workbench_filter_time_begin) {
                openTimePiker(PICKER_START_TIME, filterParam.getStartTime());
            } else if (i == R.id.tv_workbench_filter_time_end) {
                openTimePiker(PICKER_END_TIME, filterParam.getEndTime());
            }
        } else if (i == R.id.tv_workbench_filter_status_all) {
            filterParam.setReadStatus(0);
            setStatusView(0);
        } else if (i == R.id.tv_workbench_filter_status_unread) {
            filterParam.setReadStatus(1);
            setStatusView(1);
        } else if (i == R.id.tv_workbench_filter_status_3rd) {
            filterParam.setReadStatus(2);
            setStatusView(2);
        } else if (i == R.id.tv_workbench_filter_status_alarm) {
            filterParam.setReadStatus(4);
            setStatusView(4);

        } else if (i == R.id.tv_workbench_filter_time_all) {
            // Presets store concrete millisecond bounds along with the type, so the callback
            // receives a ready range. ALL clears both bounds.
            filterParam.setTimeType(FilterParam.TimeType.ALL);
            setTimeView(FilterParam.TimeType.ALL);
            filterParam.setStartTime(null);
            filterParam.setEndTime(null);
        } else if (i == R.id.tv_workbench_filter_time_today) {
            filterParam.setTimeType(FilterParam.TimeType.TODAY);
            setTimeView(FilterParam.TimeType.TODAY);
            // Today runs from 00:00:00 to 23:59:59 of the current day, in the default time zone.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            filterParam.setStartTime(calendar.getTimeInMillis());

            Calendar calendar1 = Calendar.getInstance();
            calendar1.set(Calendar.HOUR_OF_DAY, 23);
            calendar1.set(Calendar.MINUTE, 59);
            calendar1.set(Calendar.SECOND, 59);
            filterParam.setEndTime(calendar1.getTimeInMillis());
        } else if (i == R.id.tv_workbench_filter_time_last_week) {
            filterParam.setTimeType(FilterParam.TimeType.LAST_WEEK);
            setTimeView(FilterParam.TimeType.LAST_WEEK);
            // Last week covers eight calendar days. If today is the 10th, the start is the 3rd at
            // 00:00:00 and the end is the 10th at 23:59:59.
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, -7);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            filterParam.setStartTime(calendar.getTimeInMillis());

            Calendar calendar1 = Calendar.getInstance();
            calendar1.set(Calendar.HOUR_OF_DAY, 23);
            calendar1.set(Calendar.MINUTE, 59);
            calendar1.set(Calendar.SECOND, 59);
            filterParam.setEndTime(calendar1.getTimeInMillis());
        } else if (i == R.id.tv_workbench_filter_reset) {
            // filterParam returns to its defaults and the first chip, if there is one, is marked
            // selected. The status and time views are then redrawn. Nothing reaches the callback
            // until OK is pressed.
            resetFilterParam();
            if (!appFilterItem.isEmpty())
                resetStatus(appFilterItem.get(0));
            initViewStatus();
        } else if (i == R.id.tv_workbench_filter_ok) {
            // invalidateTime returns true for a bad range, so commit happens only on false.
            // Without a callback, OK still validates and dismisses.
            if (!invalidateTime()) {
                if (callBack != null) {
                    callBack.commit(filterParam);
                }
                dismiss();
            } else {
                Toast.makeText(BaseApp.Companion.getInstance(), R.string.work_filter_tips_end_greater_start, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 检查有效性
     */
    private boolean invalidateTime() {
        // Returns true when the range is unusable, and may change startTime as a side effect. Only
        // an end: start becomes 0 and the range is accepted. Only a start: rejected if the start
        // lies in the future. Both set: rejected when end is before start, for example a start on
        // day 5 at 00:00 and an end on day 4 at 23:59:59. Neither set: accepted.
        Long startTime = filterParam.getStartTime();
        Long endTime = filterParam.getEndTime();

        if (startTime == null && endTime != null) {
            filterParam.setStartTime(0L);
        } else if (startTime != null && endTime == null) {
            return startTime > System.currentTimeMillis();
        } else if (startTime != null && endTime < startTime) {
            return true;
        }
        return false;
    }

    /**
     * 重置筛选参数
     */
    private void resetFilterParam() {
        // Restores all times, status 0 and the name of the "all" source-system constant, with both
        // bounds cleared.
        filterParam.setTimeType(FilterParam.TimeType.ALL);
        filterParam.setReadStatus(0);
        filterParam.setFromSystem(ReceiveRequestParam.FromSystem.all.name());
        filterParam.setStartTime(null);
        filterParam.setEndTime(null);
    }

    /**
     * 设置过滤选择的应用列表
     */
    public void setFilterItemList(List<WorkbenchFilterSystemInfo> itemList) {
        // Change detection compares JSON serializations. A new list with the same content
        // therefore counts as unchanged and leaves the existing chips in place.
        if (!JsonUtil.Companion.toJson(itemList).equals(JsonUtil.Companion.toJson(appFilterItem))) {
            needRefreshType = true;
            appFilterItem.clear();
            // The field keeps its own list object, but the item objects are shared with the
            // caller, and resetStatus rewrites their select flags.
            appFilterItem.addAll(itemList);
        } else {
            needRefreshType = false;
        }
    }

    private void initTypeItem() {
        // The chips are rebuilt from scratch on every call. Each one gets an 8 dp left margin and
        // a 5 dp top margin, converted to pixels.
        mAppContainer.removeAllViews();

        int padding = DisplayUtil.INSTANCE.dp2px(mActivity, 8);
        int margin = DisplayUtil.INSTANCE.dp2px(mActivity, 5);
        for (int i = 0; i < appFilterItem.size(); i++) {
            View itemView = inflateItemView(appFilterItem.get(i), i);
            mAppContainer.addView(itemView);
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            // The margins apply only when the container has supplied Flexbox layout params to the
            // chip.
            if (lp instanceof FlexboxLayout.LayoutParams) {
                ((FlexboxLayout.LayoutParams) lp).setMargins(padding, margin, 0, 0);
            }
        }
    }

    /**
     * 展示本地保存的应用
     */
    public void showLocalFilterItem(List<WorkbenchFilterSystemInfo> itemList) {
        // A null or empty list is ignored, so any list set earlier stays in place.
        if (itemList != null && !itemList.isEmpty()) {
            setFilterItemList(itemList);
        }
    }

    /**
     * 添加模块
     */
    private View inflateItemView(final WorkbenchFilterSystemInfo systemInfo, int position) {
        // The chip is inflated without a parent. addView in initTypeItem then gives it the
        // container's default layout params.
        TextView itemView = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.work_item_workbench_filter_item, null);
        itemView.setText(systemInfo.getLocalName());
        // The initial highlight comes from the item's own select flag, which resetStatus keeps in
        // step with the views.
        itemView.setSelected(systemInfo.isSelect());
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap writes this item's value as fromSystem and makes it the only selected
                // chip.
                filterParam.setFromSystem(systemInfo.getValue());
                resetStatus(systemInfo);
            }
        });
        return itemView;
    }

    /**
     * 重置模块选择状态
     *
     * @param appInfo 选中的module
     */
    private void resetStatus(WorkbenchFilterSystemInfo appInfo) {
        // Walks the children by index and reads appFilterItem at the same index, so the container
        // must hold exactly the chips built from the current list. Selection is decided by equals,
        // so every item equal to appInfo is marked.
        final int count = mAppContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            WorkbenchFilterSystemInfo bean = appFilterItem.get(i);
            bean.setSelect(bean.equals(appInfo));
            mAppContainer.getChildAt(i).setSelected(bean.isSelect());
        }
    }

    @Override
    public void show() {
        // super.show() runs onCreate on the first show, which already builds the chips. The
        // rebuild here covers a list changed after that point.
        super.show();

        if (needRefreshType) {
            initTypeItem();
        }

        // Setting an opaque navigation bar color on API 21 and later requires clearing the
        // translucent flag and enabling system bar background drawing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setNavigationBarColor(ContextCompat.getColor(getContext(), R.color.work_filter_navigation_color));
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * The callback is optional. Without one, OK still validates the range and closes the dialog.
     */
    public void setCallBack(OnClickCallBack callBack) {
        this.callBack = callBack;
    }

    //时间选择封装控制
    private void openTimePiker(int pickType, Long timeLong) {
        Calendar calendar = Calendar.getInstance();

        // Outside CUSTOM mode the picker opens at the current time, because preset bounds are not
        // shown in the date fields. A null or 0 custom bound also falls back to now.
        timeLong = (filterParam.getTimeType() == FilterParam.TimeType.CUSTOM ? timeLong : System.currentTimeMillis());
        long currentTimeMillis = (timeLong == null || timeLong == 0) ? System.currentTimeMillis() : timeLong;

        calendar.setTimeInMillis(currentTimeMillis);
        String currentDate = DateUtil.INSTANCE.getDateTimeNoSecond(calendar);

        // A year-month-day picker, preselected to currentDate and shown against bottomLine. Its
        // year limits come from CalendarUnitGenerator.
        new TimePickerPopWin.Builder(mActivity, new TimePickerPopWin.OnDatePickedListener() {
            @Override
            public void onDatePickCompleted(String year, String month, String day, String hour, String min, String second) {
                // The first pick after a preset switches to CUSTOM and drops both preset bounds,
                // so the other date field starts empty.
                if (filterParam.getTimeType() != FilterParam.TimeType.CUSTOM) {
                    filterParam.setStartTime(null);
                    filterParam.setEndTime(null);
                    filterParam.setTimeType(FilterParam.TimeType.CUSTOM);
                    setTimeView(FilterParam.TimeType.CUSTOM);
                }

                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, Integer.valueOf(year));
                // Picker months are 1-based and Calendar months are 0-based, so "3" becomes index
                // 2.
                calendar.set(Calendar.MONTH, Integer.valueOf(month) - 1);
                calendar.set(Calendar.DAY_OF_MONTH, Integer.valueOf(day));

                // The label joins the picker's strings as given, with no reformatting.
                String dateTime = year + "-" + month + "-" + day;
                switch (pickType) {
                    case PICKER_START_TIME:
                        // Start snaps to 00:00:00 and end to 23:59:59 of the chosen day, so both
                        // ends include the whole day.
                        calendar.set(Calendar.HOUR_OF_DAY, 0);
                        calendar.set(Calendar.MINUTE, 0);
                        calendar.set(Calendar.SECOND, 0);
                        filterParam.setStartTime(calendar.getTimeInMillis());
                        tvTimeStart.setText(dateTime);
                        break;
                    case PICKER_END_TIME:
                        calendar.set(Calendar.HOUR_OF_DAY, 23);
                        calendar.set(Calendar.MINUTE, 59);
                        calendar.set(Calendar.SECOND, 59);
                        filterParam.setEndTime(calendar.getTimeInMillis());
                        tvTimeEnd.setText(dateTime);
                        break;
                    default:
                        break;
                }
            }
        }).btnTextSize(16)//按钮文字大小
                .viewTextSize(18).colorCancel(mActivity.getResources().getColor(R.color.pop_cancle_color))//取消按钮文字颜色
                .colorConfirm(mActivity.getResources().getColor(R.color.pop_confirm_color))//确定按钮文字颜色
                .minYear(CalendarUnitGenerator.getMinDate(5)) //最小年份
                .maxYear(CalendarUnitGenerator.getMaxDate(0))
                .dateChose(currentDate)
                .setLimitDate(false).build(TimePickerPopWin.Type.YEAR_MONTH_DAY)
                .showPopWin(mActivity, bottomLine);
    }

    /**
     * 选择回调：提交操作
     */
    public interface OnClickCallBack {
        /**
         * 提交筛选条件
         */
        void commit(FilterParam filterParam);
    }

    /**
     * A plain mutable holder for the filter. The dialog reads and writes it directly, and from()
     * builds one out of a ReceiveRequestParam.
     */
    public static class FilterParam {
        private Integer readStatus;
        private String fromSystem;

        private Long startTime;
        private Long endTime;
        private TimeType timeType;

        public Integer getReadStatus() {
            return readStatus;
        }

        public void setReadStatus(Integer readStatus) {
            this.readStatus = readStatus;
        }

        public String getFromSystem() {
            return fromSystem;
        }

        public void setFromSystem(String fromSystem) {
            this.fromSystem = fromSystem;
        }

        @Nullable
        public Long getStartTime() {
            return startTime;
        }

        public void setStartTime(Long startTime) {
            this.startTime = startTime;
        }

        @Nullable
        public Long getEndTime() {
            return endTime;
        }

        public void setEndTime(Long endTime) {
            this.endTime = endTime;
        }

        public TimeType getTimeType() {
            return timeType;
        }

        public void setTimeType(TimeType timeType) {
            this.timeType = timeType;
        }

        /**
         * Copies all five fields as they are, with no defaults, so a null status or time type
         * passes straight through.
         */
        public static FilterParam from(ReceiveRequestParam requestParam) {
            FilterParam filterParam = new FilterParam();
            filterParam.fromSystem = requestParam.getFromSystem();
            filterParam.readStatus = requestParam.getReadStatus();
            filterParam.endTime = requestParam.getEndTime();
            filterParam.startTime = requestParam.getStartTime();
            filterParam.timeType = requestParam.getTimeType();
            return filterParam;
        }

        /**
         * Controls how the dialog fills startTime and endTime: presets compute them on click,
         * while CUSTOM takes them from the picker.
         */
        public enum TimeType {
            /**
             * 全部
             */
            ALL,
            /**
             * 当天
             */
            TODAY,
            /**
             * 上一周
             */
            LAST_WEEK,
            /**
             * 自定义
             */
            CUSTOM
        }

    }

}
