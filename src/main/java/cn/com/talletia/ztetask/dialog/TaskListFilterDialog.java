/*
 * Shows a right-side filter panel for a task list, editing either a TaskListRequest or a
 * TaskSpaceListRequest, whichever the constructor receives. initView copies that request's status,
 * light status, role, dates, tags and keyword into check boxes, date labels, tag views and a text
 * field, then wires the listeners. Each date pick is checked against the opposite bound and
 * written to both request objects at once. The sure button writes every other field to both
 * requests, calls OnClickCallBack.sure() and closes the dialog. mInputTags, mInputTagViews and the
 * flow layout's tag children are kept in step by addInputTag, deleteTag and the clear button.
 */
package cn.com.talletia.ztetask.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.talletia.ztetask.R;
import cn.com.talletia.ztetask.entity.request.TaskListRequest;
import cn.com.talletia.ztetask.entity.request.TaskSpaceListRequest;
import cn.com.talletia.ztetask.utils.DensityUtil;
import cn.com.talletia.ztetask.utils.TaskLogger;
import cn.com.talletia.ztetask.utils.ToastUtil;
import cn.com.talletia.ztetask.widget.EasyFlowLayout;
import cn.com.talletia.ztetask.widget.EasyTextView;
import cn.com.talletia.ztetask.widget.timepicker.TimePickListener;
import cn.com.talletia.ztetask.widget.timepicker.TimePicker;
import cn.com.talletia.ztetask.widget.timepicker.TimePickerConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TaskListFilterDialog extends Dialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Status codes shared by the request and the two state check boxes: 0 when neither box is
     * checked, 16 for processing only, 64 << 10 (65536) for completed only, and 64 when both are
     * checked.
     */
    private static final int STATUS_SELECT_NONE = 0;//默认，全部
    private static final int STATUS_SELECT_PROCESSING = 16;//处理中
    private static final int STATUS_SELECT_COMPLETED = 64 << 10;//完成
    private static final int STATUS_SELECT_ALL = 64;//全部

    CheckBox easy_pop_help_warn;
    CheckBox easy_pop_help_urgent;
    TextView tv_pop_role_title;
    LinearLayout ll_pop_role_contain;
    CheckBox easy_pop_role_responsible;
    CheckBox easy_pop_role_create;
    CheckBox easy_pop_role_participated;
    CheckBox easy_pop_state_processing;
    CheckBox easy_pop_state_completed;
    TextView easy_pop_time_begin_from;
    TextView easy_pop_time_begin_to;
    TextView easy_pop_time_end_from;
    TextView easy_pop_time_end_to;
    EasyFlowLayout flowLayout_Input;
    EditText et_tag;
    EditText et_keyword;
    EasyTextView easy_pop_clear;
    EasyTextView easy_pop_sure;
    /**
     * Used only by formatTime to show stored request times as zero-padded year-month-day text when
     * the dialog opens.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Selects which of the four date bounds openTimePiker reads and writes. Start kinds are moved
     * to the start of the picked day and end kinds to its last second.
     */
    private final int TIME_CREATE_START = 1;
    private final int TIME_CREATE_END = 2;
    private final int TIME_END_START = 3;
    private final int TIME_END_END = 4;
    View v_time_pick;
    private Activity mActivity;
    private OnClickCallBack callBack;
    /**
     * When true, initView hides the role title and the role boxes. Their checked state is still
     * read when the sure button is pressed.
     */
    private boolean hideRole; //隐藏角色
    /**
     * Both requests start as fresh objects. The constructor replaces the one matching the
     * argument's type, so every write to both ends up in the caller's object and in a private
     * default one.
     */
    private TaskListRequest reqParamServer = new TaskListRequest();
    private TaskSpaceListRequest reqParamSpace = new TaskSpaceListRequest();
    /**
     * Tag texts in the order they were added. Each text has its view at the same index in
     * mInputTagViews, and addInputTag refuses duplicates, so removing by text in deleteTag takes
     * out the one matching entry.
     */
    private final List<String> mInputTags = new ArrayList<>();
    private final List<TextView> mInputTagViews = new ArrayList<>();
    /**
     * Tag that one backspace in the empty tag field has marked in red. A second backspace deletes
     * it, and any other key-up or typed text clears the mark.
     */
    private TextView readyDeleteTextView;
    /**
     * Set by the constructor. It chooses which request initView and openTimePiker read from, while
     * writes always go to both.
     */
    private boolean isSpace;
    /**
     * Set when the constructor argument is neither request type, including null. show() then does
     * nothing, so onCreate never runs against a request that was not supplied.
     */
    private boolean error;


    /**
     * Dispatch is by runtime type. A TaskListRequest keeps isSpace false, a TaskSpaceListRequest
     * sets it, and anything else sets error.
     */
    public TaskListFilterDialog(Activity context, boolean hideRole, Object reqEntity) {
        super(context, R.style.TaskListFilterDialogStyle);
        mActivity = context;
        this.hideRole = hideRole;
        if (reqEntity instanceof TaskListRequest) {
            reqParamServer = (TaskListRequest) reqEntity;
        } else if (reqEntity instanceof TaskSpaceListRequest) {
            reqParamSpace = (TaskSpaceListRequest) reqEntity;
            isSpace = true;
        } else {
            error = true;
        }
    }

    /**
     * Views are built here instead of in the constructor, because the window is only created when
     * the dialog is first shown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * Inflates the panel, sizes the window, restores the saved filters into the views and then
     * registers listeners. The role listeners are attached after the role boxes are restored, so
     * restoring does not go through the one-role-only logic in onCheckedChanged.
     */
    private void initView() {
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.task_list_filter_poupwindw, null);
        // Screen size is read from the activity's display so the panel width can be taken from the
        // full screen width.
        Display defaultDisplay = mActivity.getWindowManager().getDefaultDisplay();
        Point outPoint = new Point();
        defaultDisplay.getSize(outPoint);

        setContentView(contentView);
        setCanceledOnTouchOutside(true);
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            // Gravity RIGHT with full height and width equal to screen width minus 50dp gives a
            // panel along the right edge. On a 1080px-wide screen where dp2px(50) is 150, the
            // panel is 930px wide. The decor padding is cleared so the content fills that width.
            dialogWindow.setGravity(Gravity.RIGHT);
            dialogWindow.setWindowAnimations(R.style.TaskListFilterAnimation);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            lp.width = outPoint.x - DensityUtil.dp2px(50);
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(lp);
        }



        easy_pop_help_warn = contentView.findViewById(R.id.tv_warn);
        easy_pop_help_urgent = contentView.findViewById(R.id.tv_urgent);
        tv_pop_role_title = contentView.findViewById(R.id.tv_pop_role_title);
        ll_pop_role_contain = contentView.findViewById(R.id.ll_pop_role_contain);
        easy_pop_role_responsible = contentView.findViewById(R.id.easy_pop_role_responsible);
        easy_pop_role_create = contentView.findViewById(R.id.easy_pop_role_create);
        easy_pop_role_participated = contentView.findViewById(R.id.easy_pop_role_participated);
        easy_pop_state_processing = contentView.findViewById(R.id.tv_processing);
        easy_pop_state_completed = contentView.findViewById(R.id.tv_completed);
        easy_pop_time_begin_from = contentView.findViewById(R.id.tv_begin_start_time);
        easy_pop_time_begin_to = contentView.findViewById(R.id.tv_begin_end_time);
        easy_pop_time_end_from = contentView.findViewById(R.id.tv_end_start_time);
        easy_pop_time_end_to = contentView.findViewById(R.id.tv_end_end_time);
        et_tag = contentView.findViewById(R.id.et_tag);
        et_keyword = contentView.findViewById(R.id.et_keyword);
        flowLayout_Input = contentView.findViewById(R.id.flowLayout_Input);
        easy_pop_clear = contentView.findViewById(R.id.easy_pop_clear);
        easy_pop_sure = contentView.findViewById(R.id.easy_pop_sure);
        v_time_pick = contentView.findViewById(R.id.v_time_pick);

        if (hideRole) {
            tv_pop_role_title.setVisibility(View.GONE);
            ll_pop_role_contain.setVisibility(View.GONE);
        }

        int status, lightStatus, role;
        String timeCreatedStart, timeCreatedEnd, timeEndStart, timeEndEnd;
        // Filter values come only from the request passed in. The other request object is still at
        // its defaults.
        if (isSpace) {
            status = reqParamSpace.getStatus();
            lightStatus = reqParamSpace.getLightStatus();
            role = reqParamSpace.getListType();
            timeCreatedStart = reqParamSpace.getCreateTimeFrom();
            timeCreatedEnd = reqParamSpace.getCreateTimeTo();
            timeEndStart = reqParamSpace.getEndTimeFrom();
            timeEndEnd = reqParamSpace.getEndTimeTo();
        } else {
            status = reqParamServer.getStatus();
            lightStatus = reqParamServer.getLightStatus();
            role = reqParamServer.getListType();
            timeCreatedStart = reqParamServer.getCreateTimeFrom();
            timeCreatedEnd = reqParamServer.getCreateTimeTo();
            timeEndStart = reqParamServer.getEndTimeFrom();
            timeEndEnd = reqParamServer.getEndTimeTo();
        }

        // Stored times are millisecond strings. formatTime turns empty, unparsable or zero values
        // into an empty label.
        timeCreatedStart = formatTime(timeCreatedStart);
        timeCreatedEnd = formatTime(timeCreatedEnd);
        timeEndStart = formatTime(timeEndStart);
        timeEndEnd = formatTime(timeEndEnd);
        // A status outside the four codes checks neither box and leaves both as the layout sets
        // them. Only a status of 0 unchecks them explicitly.
        switch (status) {
            case STATUS_SELECT_ALL:
                setSelect(easy_pop_state_processing, true);
                setSelect(easy_pop_state_completed, true);
                break;
            case STATUS_SELECT_COMPLETED:
                setSelect(easy_pop_state_completed, true);
                break;
            case STATUS_SELECT_NONE:
                setSelect(easy_pop_state_processing, false);
                setSelect(easy_pop_state_completed, false);
                break;
            case STATUS_SELECT_PROCESSING:
                setSelect(easy_pop_state_processing, true);
                break;
            default:
                break;
        }

        // Light status 4 checks the warn box, 8 checks urgent, and 12 (4 + 8) checks both. 0
        // changes nothing, and any other value unchecks both.
        switch (lightStatus) {
            case 0:
                break;
            case 4:
                setSelect(easy_pop_help_warn, true);
                break;
            case 8:
                setSelect(easy_pop_help_urgent, true);
                break;
            case 12:
                setSelect(easy_pop_help_warn, true);
                setSelect(easy_pop_help_urgent, true);
                break;
            default:
                setSelect(easy_pop_help_warn, false);
                setSelect(easy_pop_help_urgent, false);
                break;
        }

        // Role codes: 1 is responsible, 2 is participated, 3 is created. Any other value, such as
        // 0, leaves all three boxes unchecked.
        switch (role) {
            case 1:
                setSelect(easy_pop_role_responsible, true);
                break;
            case 2:
                setSelect(easy_pop_role_participated, true);
                break;
            case 3:
                setSelect(easy_pop_role_create, true);
                break;
            default:
                break;
        }

        // Tags are copied into a local list before addInputTag runs, so the request's own tag list
        // is not read while the dialog's list grows. Duplicates in the request are dropped by
        // addInputTag.
        List<String> tags = new ArrayList<>();
        if (isSpace) {
            if (null != reqParamSpace.getTags()) {
                tags.addAll(reqParamSpace.getTags());
            }
            if (null != reqParamSpace.getKeywords()) {
                et_keyword.setText(reqParamSpace.getKeywords());
            }
        } else {
            if (null != reqParamServer.getTags()) {
                tags.addAll(reqParamServer.getTags());
            }
            if (null != reqParamServer.getKeywords()) {
                et_keyword.setText(reqParamServer.getKeywords());
            }
        }

        // Each tag view is inserted just before the flow layout's last child, so the tags keep the
        // request's order.
        for (int i = 0; i < tags.size(); i++) {
            addInputTag(tags.get(i));
        }

        easy_pop_time_begin_from.setText(timeCreatedStart);
        easy_pop_time_begin_to.setText(timeCreatedEnd);
        easy_pop_time_end_from.setText(timeEndStart);
        easy_pop_time_end_to.setText(timeEndEnd);

        easy_pop_role_responsible.setOnCheckedChangeListener(this);
        easy_pop_role_create.setOnCheckedChangeListener(this);
        easy_pop_role_participated.setOnCheckedChangeListener(this);
        easy_pop_time_begin_from.setOnClickListener(this);
        easy_pop_time_begin_to.setOnClickListener(this);
        easy_pop_time_end_from.setOnClickListener(this);
        easy_pop_time_end_to.setOnClickListener(this);
        easy_pop_clear.setOnClickListener(this);
        easy_pop_sure.setOnClickListener(this);
        et_tag.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // On the keyboard's done action, trimmed text becomes a tag and the field is
                // cleared. Blank text is consumed without adding anything, and other actions are
                // not consumed.
                boolean consumed = false;
                switch (actionId) {
                    case EditorInfo.IME_ACTION_DONE:
                        String s = textView.getText().toString().trim();
                        if (s.isEmpty()) {
                            return true;
                        }
                        addInputTag(s);
                        textView.setText(null);
                        consumed = true;
                        break;
                    default:
                        break;
                }

                return consumed;
            }
        });

        et_tag.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                TaskLogger.INSTANCE.d("jen", "afterTextChanged = " + s.toString());
                // Whitespace-only text counts as empty. The field gets a background and loses its
                // hint only while it holds visible text, and typing also removes a pending red
                // delete mark from a tag.
                boolean isHas = s.toString().trim().length() > 0;
                if (isHas) {
                    Drawable drawableInput = mActivity.getResources().getDrawable(R.drawable.shape_task_tag_input);
                    et_tag.setHint("");
                    et_tag.setBackground(drawableInput);
                    if (readyDeleteTextView != null) {
                        Drawable drawableInputAdded = mActivity.getResources().getDrawable(R.drawable.shape_task_tag_input_added);
                        readyDeleteTextView.setBackground(drawableInputAdded);
                        readyDeleteTextView.setTextColor(0xFF333333);
                        readyDeleteTextView = null;
                    }
                } else {
                    et_tag.setHint(mActivity.getString(R.string.task_tag_hint));
                    et_tag.setBackground(null);
                }
            }
        });

        et_tag.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-up events are handled. Backspace in an empty field works in two steps
                // when the flow layout holds more than one child: the first press marks the newest
                // tag in red and the second press deletes it.
                boolean consumed = false;
                String s;
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    s = et_tag.getText().toString();
                    if (keyCode == KeyEvent.KEYCODE_DEL && s.length() == 0 && flowLayout_Input.getChildCount() > 1) {
                        if (readyDeleteTextView != null) {
                            deleteTag(readyDeleteTextView);
                            readyDeleteTextView = null;
                        } else {
                            // Because addInputTag inserts each tag at childCount - 1, the child at
                            // count - 2 is the last tag before the flow layout's final child. With
                            // three tags and one more child, count is 4 and index 2 is the third
                            // tag.
                            readyDeleteTextView = (TextView) flowLayout_Input.getChildAt(flowLayout_Input.getChildCount() - 2);
                            Drawable drawableDelete = mActivity.getResources().getDrawable(R.drawable.shape_task_tag_input_delete);
                            readyDeleteTextView.setBackground(drawableDelete);
                            readyDeleteTextView.setTextColor(0xFFFF6347);
                        }
                        // Consuming the event keeps the empty field from handling this backspace
                        // as well.
                        consumed = true;
                    } else {
                        // Any other key-up restores the marked tag's normal background and text
                        // color and clears the mark, so a later backspace starts over at the first
                        // step.
                        if (readyDeleteTextView != null) {
                            Drawable drawableInputAdded = mActivity.getResources().getDrawable(R.drawable.shape_task_tag_input_added);
                            readyDeleteTextView.setBackground(drawableInputAdded);
                            readyDeleteTextView.setTextColor(0xFF333333);
                            readyDeleteTextView = null;
                        }
                    }
                }
                return consumed;
            }
        });


    }

    /**
     * Setting checked state on a role box also fires onCheckedChanged once its listener is
     * registered.
     */
    private void setSelect(CheckBox checkBox, boolean isSelected) {
        checkBox.setChecked(isSelected);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_begin_start_time) {
            openTimePiker(TIME_CREATE_START);
        } else if (id == R.id.tv_begin_end_time) {
            openTimePiker(TIME_CREATE_END);
        } else if (id == R.id.tv_end_start_time) {
            openTimePiker(TIME_END_START);
        } else if (id == R.id.tv_end_end_time) {
            openTimePiker(TIME_END_END);
        } else if (id == R.id.easy_pop_clear) {
            // Clear empties the stored date bounds on both requests right away, because date picks
            // are stored as soon as they are made. Every other field lives only in the views until
            // sure is pressed.
            reqParamSpace.setCreateTimeFrom(null);
            reqParamSpace.setCreateTimeTo(null);
            reqParamSpace.setEndTimeFrom(null);
            reqParamSpace.setEndTimeTo(null);
            reqParamServer.setCreateTimeFrom(null);
            reqParamServer.setCreateTimeTo(null);
            reqParamServer.setEndTimeFrom(null);
            reqParamServer.setEndTimeTo(null);
            setSelect(easy_pop_help_warn, false);
            setSelect(easy_pop_help_urgent, false);
            easy_pop_role_responsible.setChecked(false);
            easy_pop_role_create.setChecked(false);
            easy_pop_role_participated.setChecked(false);
            setSelect(easy_pop_state_processing, false);
            setSelect(easy_pop_state_completed, false);
            easy_pop_time_begin_from.setText("");
            easy_pop_time_begin_to.setText("");
            easy_pop_time_end_from.setText("");
            easy_pop_time_end_to.setText("");
            // Only the tag views recorded in mInputTagViews are removed, so the flow layout's
            // other child stays in place. Both lists are then emptied so they stay in step.
            for (int i = 0; i < mInputTagViews.size(); i++) {
                flowLayout_Input.removeView(mInputTagViews.get(i));
            }
            mInputTagViews.clear();
            mInputTags.clear();
            et_keyword.setText("");
        } else if (id == R.id.easy_pop_sure) {
            // The light status is rebuilt from the two boxes as the sum of 4 for warn and 8 for
            // urgent, matching the decoding in initView. Warn plus urgent gives 12.
            boolean isWrap = easy_pop_help_warn.isChecked();
            boolean isUrgent = easy_pop_help_urgent.isChecked();
            if (isWrap && isUrgent) {
                reqParamServer.setLightStatus(12);
                reqParamSpace.setLightStatus(12);
            } else if (isWrap) {
                reqParamServer.setLightStatus(4);
                reqParamSpace.setLightStatus(4);
            } else if (isUrgent) {
                reqParamServer.setLightStatus(8);
                reqParamSpace.setLightStatus(8);
            } else {
                reqParamServer.setLightStatus(0);
                reqParamSpace.setLightStatus(0);
            }
            // The two variables are reused here for the processing and completed boxes. The four
            // possible combinations map onto the four status codes, so one branch always runs.
            isWrap = easy_pop_state_processing.isChecked();
            isUrgent = easy_pop_state_completed.isChecked();
            if (!isWrap && !isUrgent) {
                reqParamServer.setStatus(STATUS_SELECT_NONE);
                reqParamSpace.setStatus(STATUS_SELECT_NONE);
            } else if (isWrap && isUrgent) {
                reqParamServer.setStatus(STATUS_SELECT_ALL);
                reqParamSpace.setStatus(STATUS_SELECT_ALL);
            } else if (isWrap) {
                reqParamServer.setStatus(STATUS_SELECT_PROCESSING);
                reqParamSpace.setStatus(STATUS_SELECT_PROCESSING);
            } else if (isUrgent) {
                reqParamServer.setStatus(STATUS_SELECT_COMPLETED);
                reqParamSpace.setStatus(STATUS_SELECT_COMPLETED);
            }

            // Responsible is checked first, then created, then participated, and no box checked
            // gives 0. onCheckedChanged keeps at most one box checked, so the order only matters
            // if that rule is bypassed.
            if (easy_pop_role_responsible.isChecked()) {
                reqParamServer.setListType(1);
                reqParamSpace.setListType(1);
            } else {
                if (easy_pop_role_create.isChecked()) {
                    reqParamServer.setListType(3);
                    reqParamSpace.setListType(3);
                } else if (easy_pop_role_participated.isChecked()) {
                    reqParamServer.setListType(2);//参与的任务
                    reqParamSpace.setListType(2);//参与的任务
                } else {
                    reqParamServer.setListType(0);
                    reqParamSpace.setListType(0);
                }
            }
            // Both requests receive mInputTags itself, the same list this dialog keeps editing.
            reqParamServer.setTags(mInputTags);
            reqParamSpace.setTags(mInputTags);
            String keyword = et_keyword.getText().toString();
            reqParamServer.setKeywords(keyword);
            reqParamSpace.setKeywords(keyword);
            if (callBack != null) {
                // The listener is told before the dialog closes, after both requests already hold
                // the new values.
                callBack.sure();
            }
            this.dismiss();
        }
    }


    /**
     * Removes the view, then the first list entry equal to its text and the view entry itself. Tag
     * texts are unique, so this keeps the two lists in step.
     */
    private void deleteTag(TextView deleteTextView) {
        String s = deleteTextView.getText().toString();
        flowLayout_Input.removeView(deleteTextView);
        mInputTags.remove(s);
        mInputTagViews.remove(deleteTextView);
    }

    /**
     * 添加标签
     *
     * @param s 输入标签名
     */
    private void addInputTag(String s) {
        // Matching is exact and case-sensitive. The keyboard path trims input first, but tags
        // restored from a request are used as they are.
        if (mInputTags.contains(s)) {
            return;
        }
        Drawable drawableInputAdded = mActivity.getResources().getDrawable(R.drawable.shape_task_tag_input_added);
        TextView textView = new TextView(mActivity);
        int pad = DensityUtil.dip2px(10);
        int topBottomPad = DensityUtil.dip2px(5);
        // Index just before the last child. Inserting there keeps the flow layout's final child
        // behind every tag, which the backspace logic's count - 2 lookup relies on.
        int flowLayoutChildCount = flowLayout_Input.getChildCount() - 1;
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setBackground(drawableInputAdded);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextColor(0xFF313B40);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setPadding(pad, topBottomPad, pad, topBottomPad);
        textView.setText(s);
        // Tapping a tag opens the shared delete popup over it.
        textView.setOnClickListener(deleteOnclick);
        flowLayout_Input.addView(textView, flowLayoutChildCount);
        mInputTags.add(s);
        mInputTagViews.add(textView);
    }

    /**
     * Created on the first tag tap and then reused. mDelView records the most recently tapped tag,
     * so the popup's one delete listener removes the right tag.
     */
    PopupWindow deletePopupWindow;
    TextView mDelView;
    private View.OnClickListener deleteOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == null) {
                return;
            }
            // mDelView is set before the popup is created or shown, so the delete button always
            // acts on the tag that opened it.
            mDelView = (TextView) view;
            if (deletePopupWindow == null) {
                deletePopupWindow = new PopupWindow(mActivity);
                View pop_view = LayoutInflater.from(mActivity).inflate(R.layout.pop_task_delete, null);
                deletePopupWindow.setContentView(pop_view);
                deletePopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                deletePopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

                //给popup window设置一个透明背景
                ColorDrawable dw = new ColorDrawable(Color.parseColor("#00000000"));
                deletePopupWindow.setBackgroundDrawable(dw);
                deletePopupWindow.setOutsideTouchable(true);
                // A focusable, outside-touchable popup with a background is closed by a tap
                // outside it or by the back key.
                deletePopupWindow.setFocusable(true);

                TextView tv_del_tag = pop_view.findViewById(R.id.delete);
                tv_del_tag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deletePopupWindow.dismiss();
                        deleteTag(mDelView);
                    }
                });
            }
            // The offsets move the popup from its default place below the tag's left edge to above
            // the tag. x is half the tag's width minus 30dp. y is minus the tag's height minus
            // 40dp. If a tag is 200px wide and 60px tall, and dip2px gives 90 for 30 and 120 for
            // 40, the offsets are 10 and -180.
            int xOffSet = (view.getRight() - view.getLeft()) / 2 - DensityUtil.dip2px(30);
            int yOffset = view.getTop() - view.getBottom() - DensityUtil.dip2px(40);

            deletePopupWindow.showAsDropDown(view, xOffSet, yOffset);

        }
    };


    /**
     * The picker starts at the stored bound for openType. A missing, unparsable or non-positive
     * value falls back to the current time.
     */
    private void openTimePiker(int openType) {
        String timeMillis = null;
        switch (openType) {
            case TIME_CREATE_START:
                timeMillis = isSpace ? reqParamSpace.getCreateTimeFrom() : reqParamServer.getCreateTimeFrom();
                break;
            case TIME_CREATE_END:
                timeMillis = isSpace ? reqParamSpace.getCreateTimeTo() : reqParamServer.getCreateTimeTo();
                break;
            case TIME_END_START:
                timeMillis = isSpace ? reqParamSpace.getEndTimeFrom() : reqParamServer.getEndTimeFrom();
                break;
            case TIME_END_END:
                timeMillis = isSpace ? reqParamSpace.getEndTimeTo() : reqParamServer.getEndTimeTo();
                break;
            default:
                break;
        }
        long start = 0;
        if (null != timeMillis) {
            try {
                start = Long.parseLong(timeMillis);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        if (start <= 0) {
            start = System.currentTimeMillis();
        }


        // Copied into a final local so the anonymous listener can read which bound is being
        // picked.
        final int pickType = openType;

        TimePickerConfig pickerView = new TimePickerConfig(mActivity)
                .setLoopTextSize(16)
                .setType(TimePickerConfig.Type.YEAR_MONTH_DAY_WEEK)
                .setUnit(TimePickerConfig.Unit.YEAR_MONTH_HOUR_MIN)
                .setCurrentDate(start);

        TimePicker picker = new TimePicker(pickerView);
        picker.setTimePickedListener(new TimePickListener() {
            @Override
            public void onPick(Calendar date) {
                // start pickers use the beginning of the day, end pickers the end of the day
                switch (pickType) {
                    // The start bounds, for creation and for end time, are set to 00:00:00 of the
                    // picked day. Both end bounds go to 23:59:59, so a whole day is inside the
                    // range.
                    case TIME_CREATE_START:
                    case TIME_END_START:
                        date.set(Calendar.HOUR_OF_DAY, 0);
                        date.set(Calendar.MINUTE, 0);
                        date.set(Calendar.SECOND, 0);
                        break;
                    default:
                        date.set(Calendar.HOUR_OF_DAY, 23);
                        date.set(Calendar.MINUTE, 59);
                        date.set(Calendar.SECOND, 59);
                        break;
                }
                // Label text is year-month-day without zero padding. Calendar.MONTH counts from
                // zero, so one is added.
                String timeTip = date.get(Calendar.YEAR) + "-" + (date.get(Calendar.MONTH) + 1) + "-" + date.get(Calendar.DAY_OF_MONTH);
                long timeMillid = date.getTimeInMillis();
                String timeMillis = String.valueOf(timeMillid);
                switch (pickType) {
                    case TIME_CREATE_START:
                        // A start later than the stored end is rejected with a toast, and nothing
                        // is stored. Because end picks are set to 23:59:59, a start and end on the
                        // same day pass. Comparisons read the request that was passed in.
                        String createTo = isSpace ? reqParamSpace.getCreateTimeTo() : reqParamServer.getCreateTimeTo();
                        if (!TextUtils.isEmpty(createTo)
                                && timeMillid > Long.parseLong(createTo)) {
                            ToastUtil.INSTANCE.show(mActivity.getString(R.string.tip_enddate_greater_startdate));
                            return;
                        }
                        reqParamSpace.setCreateTimeFrom(timeMillis);
                        reqParamServer.setCreateTimeFrom(timeMillis);
                        easy_pop_time_begin_from.setText(timeTip);
                        break;
                    // An end earlier than the stored start is rejected with the same toast, and
                    // nothing is stored. Each accepted pick updates both requests and its label.
                    case TIME_CREATE_END:
                        String createFrom = isSpace ? reqParamSpace.getCreateTimeFrom() : reqParamServer.getCreateTimeFrom();
                        if (!TextUtils.isEmpty(createFrom)
                                && timeMillid < Long.parseLong(createFrom)) {
                            ToastUtil.INSTANCE.show(mActivity.getString(R.string.tip_enddate_greater_startdate));
                            return;
                        }
                        reqParamSpace.setCreateTimeTo(timeMillis);
                        reqParamServer.setCreateTimeTo(timeMillis);
                        easy_pop_time_begin_to.setText(timeTip);
                        break;
                    // Same rule as the creation bounds, applied to the end-time range. A start
                    // later than the stored end is refused.
                    case TIME_END_START:
                        String endTo = isSpace ? reqParamSpace.getEndTimeTo() : reqParamServer.getEndTimeTo();
                        if (!TextUtils.isEmpty(endTo)
                                && timeMillid > Long.parseLong(endTo)) {
                            ToastUtil.INSTANCE.show(mActivity.getString(R.string.tip_enddate_greater_startdate));
                            return;
                        }
                        reqParamSpace.setEndTimeFrom(timeMillis);
                        reqParamServer.setEndTimeFrom(timeMillis);
                        easy_pop_time_end_from.setText(timeTip);
                        break;
                    // Checked against the stored end-time start. An end on the same day as that
                    // start passes, because end picks are set to 23:59:59.
                    case TIME_END_END:
                        String endFrom = isSpace ? reqParamSpace.getEndTimeFrom() : reqParamServer.getEndTimeFrom();
                        if (!TextUtils.isEmpty(endFrom)
                                && timeMillid < Long.parseLong(endFrom)) {
                            ToastUtil.INSTANCE.show(mActivity.getString(R.string.tip_enddate_greater_startdate));
                            return;
                        }
                        reqParamSpace.setEndTimeTo(timeMillis);
                        reqParamServer.setEndTimeTo(timeMillis);
                        easy_pop_time_end_to.setText(timeTip);
                        break;
                }
            }
        });
        // The picker popup is anchored to v_time_pick inside this dialog.
        picker.showPopWin(mActivity, v_time_pick);
    }

    @Override
    public void show() {
        // When the constructor received neither request type, the dialog is never shown and its
        // views are never built.
        if (error) {
            return;
        }
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Turns a millisecond string into zero-padded year-month-day text in the device's default time
     * zone. Null, empty, unparsable or zero input gives an empty string.
     */
    private String formatTime(String timeStr) {
        if (TextUtils.isEmpty(timeStr)) {
            return "";
        }
        long time = 0;
        try {
            time = Long.parseLong(timeStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (time == 0) {
            return "";
        }
        Date date = new Date(time);
        return format.format(date);
    }

    /**
     * Keeps the three role boxes mutually exclusive by unchecking the other two when one is
     * checked. Those unchecks call back in with selected false, which does nothing, so the calls
     * stop there.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean selected) {
        int id = compoundButton.getId();
        if (id == R.id.easy_pop_role_responsible) {
            if (selected) {
                easy_pop_role_create.setChecked(false);
                easy_pop_role_participated.setChecked(false);
            }
        } else if (id == R.id.easy_pop_role_create) {
            if (selected) {
                easy_pop_role_responsible.setChecked(false);
                easy_pop_role_participated.setChecked(false);
            }
        } else if (id == R.id.easy_pop_role_participated) {
            if (selected) {
                easy_pop_role_create.setChecked(false);
                easy_pop_role_responsible.setChecked(false);
            }
        }
    }

    /**
     * The listener is optional. Without one, sure only updates the requests and dismisses.
     */
    public void setCallBack(OnClickCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Called once per sure press, after both requests hold the new filters and before the dialog
     * closes.
     */
    public interface OnClickCallBack {
        void sure();
    }
}
