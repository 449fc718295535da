/*
 * A full-screen editor for one text value. The caller supplies the initial text, a title, a
 * maximum length and whether empty text is allowed, and gets the trimmed text back under
 * "intent_string_extra_data" when the user confirms. onCreate calls initData, initView and
 * initListener in that order: initView needs the extras read by initData, and initListener needs
 * the views found by initView. A counter under the editor shows how many characters remain.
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

/**
 * 添加任务 描述
 */
public class TaskAddDesActivity extends TaskBasicActivity  {

    /**
     * These keys are shared by actionStartForResult, which writes the extras, and initData, which
     * reads them.
     */
    private static String KEY_TASK_DES  = "key_task_des";

    private static String KEY_TOP_TITLE = "key_top_title";

    private static String KEY_MAX_LENGTH = "key_max_length";

    private static String KEY_ENABLE_NULL = "key_enable_null";

    private String mTaskDes;
    private String mTopTitle;

    EditText mEtTaskDes;

    TextView mTvDesCount;

    /**
     * The default of 500 is used when the launch intent carries no length.
     */
    int maxLength = 500;

    /**
     * 是否可以为空
     */
    private boolean isEnableNull = false;


    /**
     * Calls the init hooks itself, in the order that their dependencies on each other require.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_add_des);

        initData();
        initView();
        initListener();


    }

    /**
     * 跳转方式
     * @param activity
     * @param topTitle 顶部标题
     * @param taskName 标题内容
     * @param maxLength 最大长度
     * @param enablrNull 是否可以为空
     * @param requestCode 返回code
     */
    public static void actionStartForResult(Activity activity, String topTitle, String taskName, int maxLength, boolean enablrNull, int requestCode) {
        Intent intent = new Intent(activity, TaskAddDesActivity.class);
        intent.putExtra(KEY_TASK_DES, taskName);
        intent.putExtra(KEY_TOP_TITLE, topTitle);
        intent.putExtra(KEY_MAX_LENGTH, maxLength);
        intent.putExtra(KEY_ENABLE_NULL, enablrNull);
        activity.startActivityForResult(intent, requestCode);
    }


    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        if (null != intent) {

            mTaskDes = intent.getStringExtra(KEY_TASK_DES);

            mTopTitle = intent.getStringExtra(KEY_TOP_TITLE);

            // Falls back to the current maxLength (500) when the extra is absent.
            maxLength = intent.getIntExtra(KEY_MAX_LENGTH, maxLength);
            isEnableNull = intent.getBooleanExtra(KEY_ENABLE_NULL, false);
        }



    }

    @Override
    public void initView() {
        super.initView();

        mEtTaskDes = findViewById(R.id.et_task_add_des);
        mTvDesCount = findViewById(R.id.tv_task_add_des_count);

        // Recomputed after setText, because the LengthFilter set just before truncates longer
        // initial text. Example: with a limit of 500, initial text of 520 characters shows 500 and
        // the counter shows 0.
        int length = mTaskDes.length();

        mEtTaskDes.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});

        mEtTaskDes.setText(mTaskDes);
        length = mEtTaskDes.length();
        mEtTaskDes.setSelection(length);
        mTvDesCount.setText("" + (maxLength - length));

        if (TextUtils.isEmpty(mTopTitle)) {
            mTopTitle = getString(R.string.task_content_edit);
        }
        top_bar.setTitleText(mTopTitle);

        // When empty text is not allowed, confirm starts disabled if the initial text is empty.
        if (!isEnableNull) {
            setTopBarRightEnable(length <=0 ? false : true);
        }
    }

    @Override
    public void initListener() {
        super.initListener();

        // A null intent means validation failed; the page then stays open and no result is set.
        top_bar.setRightTextClickListener(view -> {

            Intent intent = getResultIntent();

            if (null != intent) {
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

        });

        top_bar.setLeftImageClickListener(v -> finish());

        mEtTaskDes.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Both the counter and the enable check use the trimmed text. Example: "ab  " with
                // a limit of 500 shows 498, although the filter counts 4 characters.
                String content = charSequence.toString().trim();

                //设置是否可以发布
                if (!isEnableNull) {
                    boolean empty = TextUtils.isEmpty(content);
                    setTopBarRightEnable(!empty);
                }

                int length = content.length();
                mTvDesCount.setText("" + (maxLength - length));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * 获取响应的 intent
     * @return
     */
    private Intent getResultIntent() {

        // Returns null after toasting the title when the trimmed text is empty and empty text is
        // not allowed; otherwise it puts the trimmed text in the result.
        String s = mEtTaskDes.getText().toString().trim();

        if (!isEnableNull && TextUtils.isEmpty(s)) {
            showToast(mTopTitle);
            return null;
        }

        Intent intent = new Intent();
        intent.putExtra("intent_string_extra_data", s);


        return intent;
    }


}
