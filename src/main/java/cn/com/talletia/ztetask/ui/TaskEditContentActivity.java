/*
 * Shows a single text field for editing one text value and returns the trimmed text to the caller.
 * actionStartForResult packs the initial text, the screen title and the length limit into extras.
 * initData reads them back, and initView then uses them to prefill the field, set the length
 * filter and show the remaining-count label. The confirm button returns the text through
 * getResultIntent and the back button closes without a result.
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
 * 描述：任务标题、任务描述
 */
public class TaskEditContentActivity extends TaskBasicActivity {

    /**
     * These extra keys are shared by actionStartForResult and initData, so the two must stay in
     * step.
     */
    private static final String KEY_SRC_CONTENT = "key_src_content";
    private static final String KEY_TOP_TITLE = "key_top_title";
    private static final String KEY_CONTENT_MAX = "key_content_max";

    EditText mEtContent;
    TextView mTvCount;

    private String mContent;
    private String mTopTitle;
    private int mMaxCount;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_content);
    }


    /**
     * The caller gets the edited text back in onActivityResult under the extra
     * "intent_string_extra_data", with requestForCode as the request code.
     */
    public static void actionStartForResult(Activity activity, String title, String content, int maxCount, int requestForCode) {
        Intent intent = new Intent(activity, TaskEditContentActivity.class);
        intent.putExtra(KEY_SRC_CONTENT, content);
        intent.putExtra(KEY_CONTENT_MAX, maxCount);
        intent.putExtra(KEY_TOP_TITLE, title);
        activity.startActivityForResult(intent, requestForCode);
    }


    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        if (intent != null) {
            mContent = intent.getStringExtra(KEY_SRC_CONTENT);
            mTopTitle = intent.getStringExtra(KEY_TOP_TITLE);
            // When the launcher did not pass a limit, the limit falls back to -1.
            mMaxCount = intent.getIntExtra(KEY_CONTENT_MAX, -1);
        }

    }

    @Override
    public void initView() {
        super.initView();
        mEtContent = findViewById(R.id.et_edit_content);
        mTvCount = findViewById(R.id.tv_edit_content_count);
        // The LengthFilter caps the raw character count, whether typed or pasted, at mMaxCount.
        // This needs initData to have run first.
        mEtContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxCount)});
        int count = mContent.length();
        mEtContent.setText(mContent);
        // Puts the cursor after the prefilled text.
        mEtContent.setSelection(mEtContent.length());
        // The label shows the limit minus the trimmed length, so surrounding spaces use up room in
        // the filter but not in the label. For example, with a limit of 50 and the text " hi ",
        // the label shows 48.
        mTvCount.setText(String.valueOf(mMaxCount - mEtContent.getText().toString().trim().length()));
        // A null or empty title from the caller falls back to the default string resource.
        if (TextUtils.isEmpty(mTopTitle)) {
            mTopTitle = getString(R.string.task_content_edit);
        }
        top_bar.setTitleText(mTopTitle);
    }

    @Override
    public void initListener() {
        super.initListener();
        top_bar.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null intent means the text is blank, so the screen stays open and no result is
                // set.
                Intent intent = getResultIntent();
                if (null != intent) {
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        top_bar.setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enables confirm only for non-blank text and recomputes the label the same way
                // initView does.
                String res = s.toString().trim();
                boolean empty = TextUtils.isEmpty(res);
                setTopBarRightEnable(!empty);
                int length = res.length();
                mTvCount.setText(String.valueOf(mMaxCount - length));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    /**
     * Returns null for blank or whitespace-only text; otherwise it returns an intent carrying the
     * trimmed text.
     */
    private Intent getResultIntent() {
        String content = mEtContent.getText().toString().trim();
        if (!TextUtils.isEmpty(content)) {
            Intent intent = new Intent();
            intent.putExtra("intent_string_extra_data", content);
            return intent;
        }
        return null;
    }
}
