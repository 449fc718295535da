/*
 * Lets the user pick when a task reminder fires and who receives it, then returns the edited
 * TaskRemind to the caller. initData reads the TaskRemind and an edit flag from the launching
 * intent, and initView turns that state into a checked radio button, an optional custom time and a
 * recipient label. While editing, onChildCheckListener rewrites the shared mTaskRemind for each
 * choice. The custom choice opens a time picker, and the recipient row launches
 * TaskRemindWhoActivity, whose bitmask comes back through onActivityResult. The Done button stays
 * disabled while no recipient text is shown unless "no remind" is checked, and pressing it returns
 * mTaskRemind under TASK_REMIND.
 */
package cn.com.talletia.ztetask.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.talletia.ztetask.R;
import cn.com.talletia.ztetask.entity.TaskRemind;
import cn.com.talletia.ztetask.manager.TaskManager;
import cn.com.talletia.ztetask.widget.EasyRadioButton;
import cn.com.talletia.ztetask.widget.EasyRadioGroup;
import cn.com.talletia.ztetask.widget.TaskItemLayout;
import cn.com.talletia.ztetask.widget.timepicker.TimePickListener;
import cn.com.talletia.ztetask.widget.timepicker.TimePicker;
import cn.com.talletia.ztetask.widget.timepicker.TimePickerConfig;

import java.util.Calendar;

public class TaskRemindActivity extends TaskBasicActivity implements
        View.OnClickListener {
    EasyRadioGroup rg_remind_group;
    EasyRadioButton easy_radio_no_remind;
    EasyRadioButton easy_radio_before_one_day;
    EasyRadioButton easy_radio__before_three_day;
    EasyRadioButton easy_radio_before_five_day;
    EasyRadioButton easy_radio_remind_custom;
    TextView tv_custom_content;
    TaskItemLayout task_remind_who;
    /**
     * Request code for TaskRemindWhoActivity; onActivityResult only handles results that carry
     * this code.
     */
    private final int REQ_CODE_TICK_WHO = 100;
    /**
     * Extra key under which the Done button returns the edited TaskRemind to the caller.
     */
    public static String TASK_REMIND = "TaskRemind";
    /**
     * The reminder being edited, shared by all handlers; initData guarantees it is non-null before
     * any view code reads it.
     */
    private TaskRemind mTaskRemind;
    private boolean isEditEnable;

    /**
     * The extra keys "remind" and "isEditEnable" must match the ones initData reads back.
     */
    public static void actionStartForResult(Activity context, TaskRemind remind, boolean isEditEnable, int requestCode) {
        Intent intent = new Intent(context, TaskRemindActivity.class);
        intent.putExtra("remind", remind);
        intent.putExtra("isEditEnable", isEditEnable);
        context.startActivityForResult(intent, requestCode);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_time_remind);
    }

    /**
     * Reads the launch extras. A missing edit flag defaults to editable, and a missing reminder is
     * replaced by a fresh TaskRemind, so later code never null-checks mTaskRemind.
     */
    @Override
    public void initData() {
        super.initData();

        Intent intent = getIntent();
        if (intent != null) {
            mTaskRemind = (TaskRemind) intent.getSerializableExtra("remind");
            isEditEnable = getIntent().getBooleanExtra("isEditEnable", true);
        }

        if (mTaskRemind == null) {
            mTaskRemind = new TaskRemind();
        }

    }

    @Override
    public void initView() {
        // Depends on initData having run, since it reads mTaskRemind and isEditEnable.
        super.initView();
        rg_remind_group = findViewById(R.id.rg_remind_group);
        easy_radio_no_remind = findViewById(R.id.easy_radio_no_remind);
        easy_radio_before_one_day = findViewById(R.id.easy_radio_before_one_day);
        easy_radio__before_three_day = findViewById(R.id.easy_radio__before_three_day);
        easy_radio_before_five_day = findViewById(R.id.easy_radio_before_five_day);
        easy_radio_remind_custom = findViewById(R.id.easy_radio_remind_custom);
        tv_custom_content = findViewById(R.id.tv_custom_content);
        task_remind_who = findViewById(R.id.task_remind_who);

        // The same format string is filled with 1, 3 and 5 to label the three preset day buttons.
        easy_radio_before_one_day.setText(String.format(getString(R.string.task_remind_by_date), 1));
        easy_radio__before_three_day.setText(String.format(getString(R.string.task_remind_by_date), 3));
        easy_radio_before_five_day.setText(String.format(getString(R.string.task_remind_by_date), 5));
        String countText = getRemindTxt(this, mTaskRemind.getGroups());
        task_remind_who.setCountText(countText);

        String customTime = mTaskRemind.getCustomTime();
        // Precedence: a closed status wins over a custom time, and a custom time wins over a day
        // count. For example, status open, custom time empty and days 3 checks the three-day
        // button.
        if (mTaskRemind.getStatus() == TaskRemind.REMIND_CLOSE) {
            rg_remind_group.check(easy_radio_no_remind);
        } else if (customTime != null && customTime.length() > 0) {
            // A custom time that is not a number leaves parsedTime at 0, so that case is handled
            // like a zero time.
            long parsedTime = 0;
            try {
                parsedTime = Long.parseLong(customTime);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // When the parsed time is zero or negative, no button is checked and the custom text
            // stays hidden.
            if (parsedTime > 0) {
                String month = TaskManager.formatTime9(parsedTime);
                tv_custom_content.setText(month);
                tv_custom_content.setVisibility(View.VISIBLE);
                rg_remind_group.check(easy_radio_remind_custom);
            }
        } else {
            // A positive day count other than 1, 3 or 5 leaves every button unchecked.
            if (mTaskRemind.getDays() > 0) {
                switch (mTaskRemind.getDays()) {
                    case 1:
                        rg_remind_group.check(easy_radio_before_one_day);
                        break;
                    case 3:
                        rg_remind_group.check(easy_radio__before_three_day);
                        break;
                    case 5:
                        rg_remind_group.check(easy_radio_before_five_day);
                        break;
                }
            } else {
                rg_remind_group.check(easy_radio_no_remind);
            }
        }

        // Read-only mode clears and disables Done and disables every choice; initListener also
        // skips attaching the choice and recipient listeners in this mode.
        if (!isEditEnable) {
            top_bar.setRightText("");
            top_bar.getRightTextView().setEnabled(false);
            rg_remind_group.setEnabled(false);
            easy_radio_no_remind.setEnabled(false);
            easy_radio_before_one_day.setEnabled(false);
            easy_radio__before_three_day.setEnabled(false);
            easy_radio_before_five_day.setEnabled(false);
            easy_radio_remind_custom.setEnabled(false);
            tv_custom_content.setEnabled(false);
            task_remind_who.setEnabled(false);
        }

    }

    @Override
    public void initLoad() {
        super.initLoad();
    }

    /**
     * Applies a radio choice to mTaskRemind, then refreshes the recipient label and the Done
     * button state, in that order, because checkRightBtnEnable reads the label.
     */
    private EasyRadioGroup.OnChildCheckListener onChildCheckListener = new EasyRadioGroup.OnChildCheckListener() {
        @Override
        public void check(EasyRadioButton radioButton) {
            int sourceId = radioButton.getId();
            if (sourceId == R.id.easy_radio_no_remind) {
                // "No remind" resets every field but the task's end time, groups included. A later
                // pick therefore falls back to the default recipients.
                mTaskRemind.setStatus(TaskRemind.REMIND_CLOSE);
                mTaskRemind.setGroups(0);
                mTaskRemind.setDays(0);
                mTaskRemind.setCustomTime("");
                mTaskRemind.setInterval(0);
                mTaskRemind.setEventId("");
                mTaskRemind.setWarnedId(0);
                tv_custom_content.setVisibility(View.GONE);
            } else if (sourceId == R.id.easy_radio_before_one_day) {
                mTaskRemind.setStatus(TaskRemind.REMIND_OPEN);
                mTaskRemind.setDays(1);
                mTaskRemind.setCustomTime("");
                // Keeps existing recipients; when none are set it defaults to 4, which
                // getRemindTxt shows as the manager label alone.
                mTaskRemind.setGroups(mTaskRemind.getGroups() != 0 ? mTaskRemind.getGroups() : 4);
                tv_custom_content.setVisibility(View.GONE);
            } else if (sourceId == R.id.easy_radio__before_three_day) {
                mTaskRemind.setStatus(TaskRemind.REMIND_OPEN);
                mTaskRemind.setDays(3);
                mTaskRemind.setCustomTime("");
                mTaskRemind.setGroups(mTaskRemind.getGroups() != 0 ? mTaskRemind.getGroups() : 4);
                tv_custom_content.setVisibility(View.GONE);
            } else if (sourceId == R.id.easy_radio_before_five_day) {
                mTaskRemind.setStatus(TaskRemind.REMIND_OPEN);
                mTaskRemind.setDays(5);
                mTaskRemind.setCustomTime("");
                mTaskRemind.setGroups(mTaskRemind.getGroups() != 0 ? mTaskRemind.getGroups() : 4);
                tv_custom_content.setVisibility(View.GONE);
            } else if (sourceId == R.id.easy_radio_remind_custom) {
                mTaskRemind.setStatus(TaskRemind.REMIND_OPEN);
                mTaskRemind.setDays(0);
                mTaskRemind.setGroups(mTaskRemind.getGroups() != 0 ? mTaskRemind.getGroups() : 4);
                tv_custom_content.setVisibility(View.VISIBLE);
                openTimePiker(mContext, System.currentTimeMillis());
            }
            String countText = getRemindTxt(mContext, mTaskRemind.getGroups());
            task_remind_who.setCountText(countText);
            checkRightBtnEnable();
        }
    };

    @Override
    public void initListener() {
        super.initListener();

        top_bar.setLeftTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Returns the in-memory reminder as is. The left button finishes without setting a result,
        // so the caller gets RESULT_CANCELED and no data.
        top_bar.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra(TASK_REMIND, mTaskRemind);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        // The choice and recipient listeners are attached only when editing is allowed.
        if (isEditEnable) {
            rg_remind_group.setChildCheckListener(onChildCheckListener);
            task_remind_who.setOnClickListener(this);
        }

    }

    /**
     * Handles the recipient bitmask from TaskRemindWhoActivity. resultCode is not checked, so any
     * result that carries data is applied.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no data, the method returns before checkRightBtnEnable, so the Done state is left
        // unchanged.
        if (data == null) {
            return;
        }

        switch (requestCode) {
            case REQ_CODE_TICK_WHO:
                int num = data.getIntExtra(TaskRemindWhoActivity.NUM, 0);
                mTaskRemind.setGroups(num);
                String countText = getRemindTxt(this, num);
                task_remind_who.setCountText(countText);
                // Choosing no recipients at all switches the reminder choice to "no remind".
                if (num == 0) {
                    rg_remind_group.check(easy_radio_no_remind);
                }
                break;
        }
        checkRightBtnEnable();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.task_remind_who) {
            // Passes the current bitmask so the chooser opens with the matching boxes already
            // checked.
            TaskRemindWhoActivity.actionStartForResult(this, mTaskRemind.getGroups(), REQ_CODE_TICK_WHO);
        }
    }

    /**
     * 提醒对象文本
     */
    public static String getRemindTxt(Context context, int num) {

        // Turns the recipient bitmask into a label. Bit 2 gives the creator label, bit 4 the
        // manager label and bit 8 the member label, and several labels are joined with "、".
        String countText = context.getString(R.string.task_remind_creator);
        String manager = context.getString(R.string.task_manager);
        String member = context.getString(R.string.task_member);

        String result = "";

        // Only the even sums of 2, 4 and 8 are mapped. For example, 10 = 2 + 8 gives the creator
        // and member labels. Zero, odd values and anything above 14 give an empty string, which
        // disables Done.
        switch (num) {
            case 0:
                result = "";
                break;
            case 2:
                result = countText;
                break;
            case 4:
                result = manager;
                break;
            case 6:
                result = countText + "、" + manager;
                break;
            case 8:
                result = member;
                break;
            case 10:
                result = countText + "、" + member;
                break;
            case 12:
                result = manager + "、" + member;
                break;
            case 14:
                result = countText + "、" + manager + "、" + member;
                break;

        }
        return result;
    }

    /**
     * 时间选择器
     */

    private void openTimePiker(Context context, long currentTime) {
        // Opens a month-day-hour-minute picker starting at currentTime. The chosen time is stored
        // only if it passes the end-time check in onPick.
        TimePickerConfig pickerConfig = new TimePickerConfig(context)
                .setLoopTextSize(16)
                .setType(TimePickerConfig.Type.MONTH_DAY_HOUR_MIN_WEEK)
                .setUnit(TimePickerConfig.Unit.YEAR_MONTH_HOUR_MIN)
                .setCurrentDate(currentTime);

        TimePicker timePickerView = new TimePicker(pickerConfig);

        timePickerView.setTimePickedListener(new TimePickListener() {
            @Override
            public void onPick(Calendar date) {
                // The pick is compared in epoch milliseconds against the task's end time.
                long customTime = date.getTimeInMillis();
                long endTime = mTaskRemind.getEndTime();

                // The reminder may not be later than the task end time. With an end time of 0
                // every pick is rejected.
                if (customTime > endTime) {
                    showToast(R.string.task_remind_select_time_toast);
                    // A rejected pick also moves the choice to "no remind", which through the
                    // listener resets the reminder fields.
                    rg_remind_group.check(easy_radio_no_remind);
                    return;
                }
                String month = TaskManager.formatTime9(customTime);
                tv_custom_content.setText(month);

                // Stores the epoch milliseconds as a decimal string cut to 13 characters; a
                // 13-digit value is kept unchanged. initView later parses this string back with
                // Long.parseLong.
                String customTimeStr = (customTime + "").substring(0, 13);
                mTaskRemind.setCustomTime(customTimeStr);
            }
        });
        timePickerView.showPopWin(this);
    }

    /**
     * 右上角完成按钮 是否可点击
     */

    private void checkRightBtnEnable() {
        // Done is enabled when the recipient label has text, or when "no remind" is checked, since
        // a closed reminder needs no recipients.
        String countText = task_remind_who.getcountView().getText().toString();
        if ((countText == null || countText.length() == 0) && !easy_radio_no_remind.isCheck()) {
            setTopBarRightEnable(false);
        } else {
            setTopBarRightEnable(true);
        }
    }

}
