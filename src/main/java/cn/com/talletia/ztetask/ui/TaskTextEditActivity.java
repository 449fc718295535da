/*
 * A screen for editing one piece of text and handing it back to the caller. actionStartForResult
 * packs the title, content, length limit, flag and editability into the intent. initData reads
 * them back, and initView applies them to the editor, counter and top bar. Tapping the top bar's
 * right text returns the trimmed text and the unchanged flag with RESULT_OK. initData must run
 * before initView, because initView dereferences mTopTitle and mContent; a null title finishes the
 * activity before any view is set up.
 */
package cn.com.talletia.ztetask.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.talletia.ztetask.R;
import cn.com.talletia.ztetask.utils.TaskLogger;

public class TaskTextEditActivity extends TaskBasicActivity {

    public static final String TAG = "TaskTextEditActivity";

    /**
     * Result-intent keys: the right-text click puts the trimmed text under TASK_EDIT_TEXT and
     * echoes the start flag under TASK_EDIT_FLAG.
     */
    public static final String TASK_EDIT_TEXT = "task_edit_text";
    public static final String TASK_EDIT_FLAG = "task_edit_flag";
    EditText et_content;
    TextView tv_count;
    private String mTopTitle;
    private String mContent;
    /**
     * Character limit; -1 (also the default when the extra is absent) means no limit, no filter
     * and a hidden counter.
     */
    private int mMaxCount;
    /**
     * Passed through untouched from the start intent to the result intent.
     */
    private String flag;

    /**
     * Defaults to true, and stays true when the extra is missing; false makes the screen read-only
     * in initView.
     */
    private boolean isEditAble= true;//是否可编辑

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_text_edit);
        initData();
        //参数错误时已结束页面，不再初始化界面
        if (isFinishing()) {
            return;
        }
        initView();
        initListener();
    }

    /**
     * TaskTextEditActivity入口方法
     * @param activity  从哪个页面使用
     * @param title 标题
     * @param content   编辑的内容
     * @param maxcount  最多可编辑字数(-1为一直增加)
     * @param flag  标记(可用来标记编辑的类型值某个数字，或者其他)
     * @param reqCode
     * @param isEditAble 是否可编辑
     */
    public static void actionStartForResult(Activity activity, String title, String content, int maxcount,String flag, int reqCode, boolean isEditAble) {
        // These extra keys must match the ones read in initData ("title", "content", "flag",
        // "maxLen", "isEditAble").
        Intent intent = new Intent(activity, TaskTextEditActivity.class);
        intent.putExtra("title",title);
        intent.putExtra("content",content);
        intent.putExtra("flag",flag);
        intent.putExtra("maxLen",maxcount);
        intent.putExtra("isEditAble",isEditAble);
        activity.startActivityForResult(intent,reqCode);
    }

    @Override
    public void initData() {
        super.initData();

        Intent intent = getIntent();
        if(intent!= null){
            mTopTitle = intent.getStringExtra("title");
            mContent = intent.getStringExtra("content");
            flag = intent.getStringExtra("flag");
            mMaxCount = intent.getIntExtra("maxLen",-1);
            isEditAble = intent.getBooleanExtra("isEditAble",true);
        }

        // Normalised so initView can call setText and length() on it without a null check.
        if(mContent == null){
            mContent ="";
        }
        //参数错误
        if(mTopTitle==null){
            TaskLogger.INSTANCE.w(TAG, "参数错误:"+TaskTextEditActivity.class.getSimpleName());
            // finish() does not stop onCreate by itself, which is why onCreate checks
            // isFinishing() before touching the views.
            finish();
        }

    }

    @Override
    public void initView() {
        super.initView();
        et_content = findViewById(R.id.et_content);
        tv_count = findViewById(R.id.tv_count);
        top_bar.setTitleText(mTopTitle);
        et_content.setText(mContent);

        //项目介绍的hint与任务描述的hint是不同的
        if (mTopTitle.equals(getString(R.string.task_des_edit))){
            et_content.setHint(getString(R.string.hint_task_des));
        }

        //设置输入长度限制
        if(mMaxCount==-1){
            tv_count.setVisibility(View.GONE);
        }else{
            et_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxCount)});
            int contentLen = mContent.length();
            tv_count.setText(""+(mMaxCount-contentLen));
            et_content.setSelection(contentLen);//光标置于最后
        }

        // Read-only mode overrides the limit branch: the counter is hidden even when a limit was
        // given, and the right text is cleared and disabled, so no result can be sent back.
        if (isEditAble==false){
            tv_count.setVisibility(View.GONE);
            et_content.setFocusable(false);
            top_bar.setRightText("");
            top_bar.getRightTextView().setEnabled(false);
        }

    }

    @Override
    public void initListener() {
        super.initListener();
        top_bar.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leading and trailing whitespace is dropped from the returned text.
                String content = et_content.getText().toString().trim();
                Intent intent = new Intent();
                intent.putExtra(TASK_EDIT_TEXT, content);
                intent.putExtra(TASK_EDIT_FLAG,flag);
                setResult(Activity.RESULT_OK,intent);
                finish();
            }
        });

        // Closing here skips setResult, so the caller receives the platform default
        // RESULT_CANCELED and no extras.
        top_bar.setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Added after initView's setText, so the watcher does not run for the starting content;
        // the right button's enabled state is first set by the user's first edit.
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The counter uses the full length, the same count as the LengthFilter. The right
                // button is disabled while the trimmed text is empty.
                String content = charSequence.toString().trim();
                boolean isContentNoEmpty = !TextUtils.isEmpty(content);
                setTopBarRightEnable(isContentNoEmpty);
                int contentLen = charSequence.length();
                // Still written when mMaxCount is -1, but the counter is hidden in that case.
                tv_count.setText(""+(mMaxCount-contentLen));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

}
