/*
 * Edits a list of tags, up to MAX_COUNT of them. Tags arrive in the "tags" extra, are shown as
 * chips in flowLayout_Input, and are returned as "tags" with RESULT_OK when the right top-bar text
 * is tapped. A tag is added by typing and pressing an editor action, or by tapping a hot tag
 * fetched from the server. A tag is removed through a popup on its chip, or by pressing delete
 * twice on an empty input. mInputDatas keeps the order and mInputMap gives name lookup; both
 * change together, and mHotTextViews lets every path recolor the matching hot chip. initData must
 * run before initView and initLoad, because they read isEditAble and mInputDatas.
 */
package cn.com.talletia.ztetask.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.talletia.ztetask.R;
import cn.com.talletia.ztetask.entity.TaskHttpBaseResponse;
import cn.com.talletia.ztetask.entity.TaskTag;
import cn.com.talletia.ztetask.entity.request.TaskHotTagRequest;
import cn.com.talletia.ztetask.entity.response.TaskHotTagResponse;
import cn.com.talletia.ztetask.utils.DensityUtil;
import cn.com.talletia.ztetask.utils.TaskLogger;
import cn.com.talletia.ztetask.widget.EasyFlowLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskTagActivity extends TaskBasicActivity {

    /**
     * addTag refuses new tags at this count. Tags passed in through the extra are not capped.
     */
    final public static int MAX_COUNT = 10;

    EasyFlowLayout flowLayout_Input;
    EasyFlowLayout flowLayout_exist;
    TextView tv_exist;
    EditText et_input;
    PopupWindow deletePopupWindow;

    /**
     * The selected tags in display order. This is the list returned as the result.
     */
    private final List<TaskTag> mInputDatas = new ArrayList<>();
    /**
     * Name-to-tag index over mInputDatas, used for duplicate checks and for deletion by chip text.
     */
    private final Map<String, TaskTag> mInputMap = new HashMap<>();
    private final List<TaskTag> mHotDatas = new ArrayList<>();
    /**
     * Hot chip views keyed by name, so adding or deleting a tag can recolor its hot chip.
     */
    private final Map<String, TextView> mHotTextViews = new HashMap<>();

    TextView mDelView;
    /**
     * Defaults to true and is overwritten in initData. A missing extra also yields true.
     */
    private boolean isEditAble = true;
    /**
     * The chip armed by the first delete press on an empty input. It is highlighted until a second
     * delete removes it or another key or typing disarms it.
     */
    private TextView readyDeleteTextView;

    public static void actionResultStart(Activity activity, int requestCode, List<TaskTag> datas, boolean isEditAble) {
        Intent intent = new Intent(activity, TaskTagActivity.class);
        // The cast needs the runtime list to be Serializable.
        intent.putExtra("tags", (Serializable) datas);
        intent.putExtra("isEditAble", isEditAble);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_tag);
    }

    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        isEditAble = intent.getBooleanExtra("isEditAble", true);
        Serializable extra = intent.getSerializableExtra("tags");
        if (extra != null) {
            mInputDatas.clear();
            // Replaces any current tags with the incoming ones. The unchecked cast assumes the
            // extra holds TaskTag elements.
            mInputDatas.addAll((Collection<? extends TaskTag>) extra);
        }

    }

    @Override
    public void initView() {
        super.initView();
        et_input = (EditText) findViewById(R.id.et_input);
        flowLayout_Input = (EasyFlowLayout) findViewById(R.id.flowLayout_Input);

        flowLayout_exist = (EasyFlowLayout) findViewById(R.id.flowLayout_exist);
        tv_exist = findViewById(R.id.tv_exist);

        deletePopupWindow = new PopupWindow(this);

        // Read-only mode hides the hot tags and the input and disables the confirm text.
        // addInputTag also leaves chips without a click listener.
        if (!isEditAble) {
            flowLayout_exist.setVisibility(View.GONE);
            tv_exist.setVisibility(View.GONE);
            et_input.setVisibility(View.GONE);
            top_bar.setRightText("");
            top_bar.getRightTextView().setEnabled(false);
        }
    }

    @Override
    public void initLoad() {
        super.initLoad();
        mInputMap.clear();
        int size = mInputDatas.size();
        for (int i = 0; i < size; i++) {
            // If a name repeats in the incoming list, the map keeps the last tag with that name,
            // while a chip is added for each entry.
            mInputMap.put(mInputDatas.get(i).getName(), mInputDatas.get(i));
            addInputTag(mInputDatas.get(i).getName());
        }
        TaskHotTagRequest request = new TaskHotTagRequest();
        // The flag code comes back as requestCode in httpSuccess and httpFail to identify this
        // request.
        request.flagCode = HTTP_REQ_TASK_HOT_TAG;
        mPresenter.getTaskHotTag(request);
    }

    @Override
    public void initListener() {
        super.initListener();
        top_bar.setLeftImageClickListener(v -> finish());
        top_bar.setRightTextClickListener(v -> {
            Intent data = new Intent();
            data.putExtra("tags", (Serializable) mInputDatas);
            setResult(Activity.RESULT_OK, data);
            finish();
        });
        et_input.setOnEditorActionListener((v, actionId, event) -> {
            switch (actionId) {
                // The listed actions add the trimmed text and consume the event. Any other action
                // returns false so the default handling runs.
                case EditorInfo.IME_ACTION_UNSPECIFIED:
                case EditorInfo.IME_ACTION_NONE:
                case EditorInfo.IME_ACTION_GO:
                case EditorInfo.IME_ACTION_SEARCH:
                case EditorInfo.IME_ACTION_SEND:
                case EditorInfo.IME_ACTION_NEXT:
                case EditorInfo.IME_ACTION_DONE:
                    addTag(v.getText().toString().trim());
                    // Clearing the field fires textWatcher, which restores the hint and removes
                    // the input background.
                    v.setText(null);
                    break;
                default:
                    return false;
            }

            return true;
        });


        et_input.addTextChangedListener(textWatcher);
        et_input.setOnKeyListener((v, keyCode, event) -> {

            // Only key-up is handled, so one press acts once rather than on both down and up.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                String key = et_input.getText().toString();
                // addInputTag always inserts before the last child, which stays at the end. So a
                // count above 1 means at least one chip exists, and index count - 2 is the last
                // chip.
                if (keyCode == KeyEvent.KEYCODE_DEL && key.length() == 0
                        && flowLayout_Input.getChildCount() > 1) {
                    // Two-step delete: the first press highlights the last chip in red, and the
                    // second press removes it.
                    if (readyDeleteTextView != null) {

                        deleteTag(readyDeleteTextView);
                        readyDeleteTextView = null;

                    } else {
                        readyDeleteTextView =
                                (TextView) flowLayout_Input.getChildAt(flowLayout_Input.getChildCount() - 2);
                        Drawable bg_delete = getResources().getDrawable(R.drawable.shape_task_tag_input_delete);
                        readyDeleteTextView.setBackground(bg_delete);
                        readyDeleteTextView.setTextColor(0xFFFF6347);
                    }

                    return true;
                } else {
                    // Any other key-up disarms a pending delete and restores the chip's normal
                    // look.
                    if (readyDeleteTextView != null) {
                        Drawable bg_added = getResources().getDrawable(R.drawable.shape_task_tag_input_added);
                        readyDeleteTextView.setBackground(bg_added);
                        readyDeleteTextView.setTextColor(0xFF333333);
                        readyDeleteTextView = null;
                    }
                }
            }

            return false;
        });


    }

    final int hotSelectTextColor = 0xFF00ABFF;
    final int hotUnSelectTextColor = 0xFF6B6B6B;

    /**
     * These hold drawable resource ids passed to getDrawable, not color values.
     */
    final int hotSelectBackgroundColor = R.drawable.shape_task_tag_hot_selected;
    final int hotUnSelectBackgroundColor = R.drawable.shape_task_tag_hot_unselected;


    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            TaskLogger.INSTANCE.d("jen", "afterTextChanged = " + s.toString());
            boolean isNotEmpty = s.toString().trim().length() > 0;
            if (isNotEmpty) {
                Drawable bg = getResources().getDrawable(R.drawable.shape_task_tag_input);
                et_input.setHint("");
                et_input.setBackground(bg);
                if (readyDeleteTextView != null) {
                    Drawable bg_added = getResources().getDrawable(R.drawable.shape_task_tag_input_added);
                    readyDeleteTextView.setBackground(bg_added);
                    readyDeleteTextView.setTextColor(0xFF333333);
                    readyDeleteTextView = null;
                }
            } else {
                et_input.setHint(getString(R.string.task_tag_hint));
                et_input.setBackground(null);
            }
        }
    };

    private void addTag(final String name) {
        // The count is checked before emptiness. At 10 tags, even an empty submit or a tap on an
        // already-selected hot tag shows the toast.
        if (mInputDatas.size() >= MAX_COUNT) {
            showToast(R.string.task_tags_max_cout_tips);
            return;
        }
        if (name.isEmpty()) {
            return;
        }
        // Duplicate names are silently ignored.
        if (!mInputMap.containsKey(name)) {
            TaskTag tag = new TaskTag();
            tag.setName(name);
            tag.setDescription("");

            mInputMap.put(name, tag);
            mInputDatas.add(tag);

            addInputTag(name);


            // Marks the matching hot chip as selected, if the hot list has been loaded and
            // contains this name.
            if (mHotTextViews.containsKey(name)) {
                Drawable bg_selected = getResources().getDrawable(hotSelectBackgroundColor);
                TextView tv = mHotTextViews.get(name);
                tv.setBackground(bg_selected);
                tv.setTextColor(hotSelectTextColor);
            }
        }
    }

    private void addInputTag(String name) {
        Drawable bg_added = getResources().getDrawable(R.drawable.shape_task_tag_input_added);
        TextView tv = new TextView(TaskTagActivity.this);
        int ph = DensityUtil.dip2px(10);
        int pv = DensityUtil.dip2px(5);

        // The chip goes just before the last child, keeping that child at the end. With no
        // children the index is -1, which addView treats as append.
        int index = flowLayout_Input.getChildCount() - 1;

        tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        tv.setBackground(bg_added);
        tv.setTextColor(0xFF333333);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setPadding(ph, pv, ph, pv);
        tv.setText(name);
        if (isEditAble) {
            tv.setOnClickListener(inputTabOnclick);
        }
        flowLayout_Input.addView(tv, index);
    }

    private View.OnClickListener inputTabOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showDeletePop(view);
        }
    };

    /**
     * Rebuilds all hot chips from mHotDatas. Each chip looks selected when its name is already in
     * mInputMap, and mHotTextViews entries are overwritten by name.
     */
    private void updateHotTag() {
        flowLayout_exist.removeAllViews();
        int size = mHotDatas.size();

        for (int i = 0; i < size; i++) {
            Drawable bg_selected = getResources().getDrawable(hotSelectBackgroundColor);
            Drawable bg_unselected = getResources().getDrawable(hotUnSelectBackgroundColor);
            String tagName = mHotDatas.get(i).getName();
            TextView tv = new TextView(TaskTagActivity.this);
            int ph = DensityUtil.dip2px(10);
            int pv = DensityUtil.dip2px(5);

            tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            tv.setBackground(mInputMap.containsKey(tagName) ? bg_selected : bg_unselected);
            tv.setTextColor(mInputMap.containsKey(tagName) ? hotSelectTextColor : hotUnSelectTextColor);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tv.setPadding(ph, pv, ph, pv);
            tv.setText(tagName);
            tv.setOnClickListener(hotTabOnclick);
            flowLayout_exist.addView(tv);
            mHotTextViews.put(tagName, tv);
        }
    }

    private View.OnClickListener hotTabOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            TextView tv = (TextView) view;
            // The chip text is passed to addTag, so tapping an already-selected hot chip changes
            // nothing unless the max-count toast fires.
            String name = tv.getText().toString().trim();
            addTag(name);
        }
    };

    public void showDeletePop(View view) {
        if (!(view instanceof TextView)) {
            TaskLogger.INSTANCE.e("TaskBasicActivity", "view 不是textView控件");
            return;
        }
        // Kept in a field so the popup's delete button, created below, removes the chip that was
        // tapped.
        mDelView = (TextView) view;

        // The single PopupWindow from initView is reused, and its content is re-inflated on each
        // call.
        View v = LayoutInflater.from(this).inflate(R.layout.pop_task_delete, null);
        deletePopupWindow.setContentView(v);
        deletePopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        deletePopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置背景使其响应返回键
        deletePopupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        //设置外部是否可点击
        deletePopupWindow.setOutsideTouchable(true);
        // Focusable lets the popup receive the back key and outside touches that dismiss it.
        deletePopupWindow.setFocusable(true);
        TextView deleteTextView = (TextView) v.findViewById(R.id.delete);
        deleteTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deletePopupWindow.dismiss();
                deleteTag(mDelView);
            }
        });
        //弹窗显示在标签上方

        int xoff = (view.getRight() - view.getLeft()) / 2 - DensityUtil.dip2px(30);
        // showAsDropDown anchors at the chip's bottom-left. The x offset centers the popup around
        // the chip's middle, and the negative y offset lifts it by the chip height plus
        // dip2px(40). Example: a chip 200 px wide and 80 px tall, with dip2px giving 60 and 80,
        // yields xoff = 100 - 60 = 40 and yoff = -80 - 80 = -160.
        int yoff = view.getTop() - view.getBottom() - DensityUtil.dip2px(40);
        TaskLogger.INSTANCE.d("jen", "x=" + xoff + " y=" + yoff);

        deletePopupWindow.showAsDropDown(view, xoff, yoff);
    }


    /**
     * The chip text is the key. The tag found in the map is then removed from the list by object
     * identity and equality, which keeps the map and list in step.
     */
    private void deleteTag(TextView view) {
        String key = view.getText().toString();
        flowLayout_Input.removeView(view);
        // Clears the armed reference so a later delete press does not act on a removed view.
        if (view == readyDeleteTextView) {
            readyDeleteTextView = null;
        }
        TaskTag removeTag = mInputMap.remove(key);
        mInputDatas.remove(removeTag);

        // Returns the matching hot chip to its unselected look.
        if (mHotTextViews.containsKey(key)) {
            Drawable bg_unselected = getResources().getDrawable(hotUnSelectBackgroundColor);
            TextView tv = mHotTextViews.get(key);
            tv.setBackground(bg_unselected);
            tv.setTextColor(hotUnSelectTextColor);
        }
    }

    /**
     * Request flag matched against requestCode in the HTTP callbacks.
     */
    private final int HTTP_REQ_TASK_HOT_TAG = 1;

    @Override
    public void httpSuccess(int requestCode, String message, TaskHttpBaseResponse response) {
        super.httpSuccess(requestCode, message, response);
        if (requestCode == HTTP_REQ_TASK_HOT_TAG) {
            // A null list keeps the previously shown hot tags.
            List<TaskTag> list = ((TaskHotTagResponse) response).getTaskTags();
            if (list != null) {
                mHotDatas.clear();
                mHotDatas.addAll(list);
                updateHotTag();
            }
        }
    }

    @Override
    public void httpFail(int requestCode, String errorCode, String errorMessage, String describe) {
        super.httpFail(requestCode, errorCode, errorMessage, describe);
        // Failure is only logged, so the hot area keeps whatever it showed before, empty on first
        // load.
        if (requestCode == HTTP_REQ_TASK_HOT_TAG) {
            TaskLogger.INSTANCE.e("TaskBasicActivity", "hotTagCallBack httpFail");
        }
    }
}
