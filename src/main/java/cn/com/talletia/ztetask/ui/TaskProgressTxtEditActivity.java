/*
 * Screen where the user writes progress text for a task while seeing the task's existing progress
 * entries. initData reads the task id and creates a TaskProgressAddPresenter with this activity as
 * its view. initView sets up the list and asks the presenter for the task's progress, which comes
 * back through getProgresListSuccess. The save button returns the trimmed text to the caller under
 * TASK_EDIT_PROGRESS_TXT, and is enabled only while that text is non-blank.
 */
package cn.com.talletia.ztetask.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.talletia.ztetask.R;
import cn.com.talletia.ztetask.adapter.TaskProgressTxtEditAdapter;
import cn.com.talletia.ztetask.entity.TaskProgressInfo;
import cn.com.talletia.ztetask.ifs.ITaskProgressView;
import cn.com.talletia.ztetask.presenter.TaskProgressAddPresenter;
import cn.com.talletia.ztetask.utils.TaskLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑进展内容
 */
public class TaskProgressTxtEditActivity extends TaskBasicActivity implements ITaskProgressView {

    /**
     * 任务id
     */
    private int taskId;
    private TaskProgressTxtEditAdapter mAdapter;
    /**
     * Shared with the adapter; getProgresListSuccess replaces its contents in place and then
     * notifies the adapter.
     */
    private final List<TaskProgressInfo> mData = new ArrayList<>();
    EditText et_content;
    RecyclerView recycler;
    /**
     * This class's own presenter, created in initData with this activity as the callback view.
     * initView uses it, so initData must run first.
     */
    private TaskProgressAddPresenter mPresenter;
    /**
     * Result extra key for the edited text, which the caller reads after RESULT_OK.
     */
    public final static String TASK_EDIT_PROGRESS_TXT = "task_edit_text";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_progress_txt_edit);
    }

    public static void actionStartForResult(Activity activity, int taskId, int requestCode) {
        Intent intent = new Intent(activity, TaskProgressTxtEditActivity.class);
        intent.putExtra("taskId", taskId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 必须的初始化Data
     */
    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        if (null != intent) {
            // A missing extra reads as -1, which shows an error and finishes the screen.
            taskId = intent.getIntExtra("taskId", -1);
        }
        if (taskId == -1) {
            showToast("参数错误");
            finish();
        }
        mPresenter = new TaskProgressAddPresenter(this);
    }

    /**
     * 必须的初始化View
     */
    @Override
    public void initView() {
        super.initView();
        et_content = findViewById(R.id.et_content);
        recycler = findViewById(R.id.recycler);


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler.setLayoutManager(linearLayoutManager);

        mAdapter = new TaskProgressTxtEditAdapter(mData);
        recycler.setAdapter(mAdapter);

        // The answer arrives in getProgresListSuccess or getProgresListFailure.
        mPresenter.getTaskProgress(taskId, 1, 200);
    }


    @Override
    public void initListener() {
        super.initListener();

        top_bar.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns the trimmed text with RESULT_OK; leaving through the left image sets no
                // result.
                String contentStr = et_content.getText().toString().trim();
                Intent intent = new Intent();
                intent.putExtra(TASK_EDIT_PROGRESS_TXT, contentStr);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        top_bar.setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only text keeps the save button disabled.
                boolean empty = TextUtils.isEmpty(s.toString().trim());
                setTopBarRightEnable(!empty);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }



    @Override
    public void getProgresListSuccess(List<TaskProgressInfo> list) {
        TaskLogger.INSTANCE.d("TaskProgressTxtEdit","getProgresListSuccess");
        mData.clear();
        mData.addAll(list);
        // The adapter notification and hideProgress run on the UI thread, after mData has been
        // replaced on the calling thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyDataSetChanged();
                hideProgress();
            }
        });
    }

    @Override
    public void getProgresListFailure() {
        // Only logs; the list keeps its previous contents.
        TaskLogger.INSTANCE.d("TaskProgressTxtEdit","getProgresListFailure");
    }

    @Override
    public void onProgresAddSuccess(TaskProgressInfo progress) {

    }

    @Override
    public void onProgresAddFailure() {

    }
}
