/*
 * Lets the user edit a task's percentage progress with a seek bar and submit it. A caller starts
 * it for a result with a task id and, optionally, a starting percent; without that percent,
 * initView asks the presenter for the task detail to fill the bar. Seek bar steps are turned into
 * percents in taskProgress and the label. The top bar's right action submits taskProgress.
 * httpSuccess switches on httpcode against the same constants the requests carry as flagCode. A
 * successful submit returns the new progress info with RESULT_OK, and any failed request closes
 * the screen.
 */
package cn.com.talletia.ztetask.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.com.talletia.ztetask.R;
import cn.com.talletia.ztetask.entity.TaskDetailInfo;
import cn.com.talletia.ztetask.entity.TaskHttpBaseResponse;
import cn.com.talletia.ztetask.entity.TaskProgressInfo;
import cn.com.talletia.ztetask.entity.request.TaskDetailRequest;
import cn.com.talletia.ztetask.entity.request.TaskProgressAddRequest;
import cn.com.talletia.ztetask.entity.response.TaskDetailResponse;
import cn.com.talletia.ztetask.entity.response.TaskProgressAddResponse;
import cn.com.talletia.ztetask.utils.TaskLogger;

/***
 * @des 编辑进度条
 */

public class TaskProgressBarEditActivity extends TaskBasicActivity {

    /**
     * -1 means no task id arrived, and initData then closes the screen.
     */
    private int taskId = -1;
    /**
     * Holds a percent; -1 after initData means no starting value was passed, which makes initView
     * load it from the server instead.
     */
    private int taskProgress;
    private TaskProgressInfo taskProgressInfo;
    /**
     * Tags the detail request (1) and the progress submit (2) so httpSuccess can tell their
     * replies apart.
     */
    private final int HTTP_CODE_1 = 1;
    private final int HTTP_CODE_2 = 2;

    SeekBar mSbTaskProgress;
    TextView mTvTaskPercent;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_progress_bar_edit);
    }

    /**
     * Passing the current percent lets the screen skip the detail request.
     */
    public static void actionStartForResult(Activity activity, int taskId, int progress, int requestCode) {
        Intent intent = new Intent(activity, TaskProgressBarEditActivity.class);
        intent.putExtra("taskId", taskId);
        intent.putExtra("progress", progress);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Leaves out the progress extra, so getIntExtra falls back to -1 and the detail is fetched.
     */
    public static void actionStartForResult(Activity activity, int taskId, int requestCode) {
        Intent intent = new Intent(activity, TaskProgressBarEditActivity.class);
        intent.putExtra("taskId", taskId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The result is delivered to the fragment rather than to its activity.
     */
    public static void actionStartForResult(Fragment fragment, int taskId, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), TaskProgressBarEditActivity.class);
        intent.putExtra("taskId", taskId);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        if (intent != null) {
            taskId = intent.getIntExtra("taskId", -1);
            taskProgress = intent.getIntExtra("progress", -1);
        }
        if (taskId == -1) {
            showToast(getString(R.string.tip_task_id_error));
            TaskLogger.INSTANCE.e("TaskBasicActivity", getString(R.string.tip_task_id_error));
            finish();
        }
    }

    @Override
    public void initView() {
        super.initView();
        mSbTaskProgress = findViewById(R.id.sb_progress);
        mTvTaskPercent = findViewById(R.id.tv_progress);
        if (taskProgress==-1) {
            // no initial progress passed in, load it from the task detail
            TaskDetailRequest request = new TaskDetailRequest();
            request.setTaskId(taskId);
            request.flagCode = HTTP_CODE_1;
            mPresenter.getTaskDetail(request);
        } else {
            // each seek bar step stands for 5 percent
            mSbTaskProgress.setProgress(taskProgress / 5);
            // The label shows the exact value, so 47 reads 47% while integer division puts the bar
            // at step 9, which is the 45% position.
            mTvTaskPercent.setText(taskProgress + "%");
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        top_bar.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends whatever taskProgress holds when tapped: the starting value, the loaded
                // value or the last seek bar value.
                TaskProgressAddRequest request = new TaskProgressAddRequest();
                request.setTaskId(taskId);
                request.setCurrentValue(taskProgress);
                request.flagCode = HTTP_CODE_2;
                mPresenter.addTaskProgress(request);
            }
        });

        top_bar.setLeftTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mSbTaskProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Step 9 becomes 45. fromUser is not checked, so bar changes made from code also
                // rewrite taskProgress while this listener is attached.
                taskProgress = progress * 5;
                mTvTaskPercent.setText(taskProgress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    public void httpSuccess(int httpcode, String flagCode, TaskHttpBaseResponse response) {
        super.httpSuccess(httpcode, flagCode, response);
        switch (httpcode) {
            case HTTP_CODE_1:
                // The cast relies on code 1 replies always being detail responses.
                TaskDetailInfo taskDetailInfo = ((TaskDetailResponse) response).getTaskDetailInfo();
                if (taskDetailInfo == null) {
                    showToast(getString(R.string.task_data_error));
                    return;
                }
                // A value of 60 puts the bar at step 12.
                mSbTaskProgress.setProgress(taskDetailInfo.getCurrentValue() / 5);
                taskProgress = taskDetailInfo.getCurrentValue();
                mTvTaskPercent.setText(taskProgress + "%");
                break;
            case HTTP_CODE_2:
                showToast(getString(R.string.microservice_status_success));
                // The cast relies on code 2 replies always being progress-add responses.
                TaskProgressAddResponse response1 = (TaskProgressAddResponse) response;
                taskProgressInfo = response1.getTaskProgressInfo();
                myFinish();
                break;
        }
    }

    @Override
    public void httpFail(int httpCode, String faileCode, String errorCode, String errorMsg) {
        super.httpFail(httpCode, faileCode, errorCode, errorMsg);
        // Closes the screen on any failure, including a failed detail load, and no result is set.
        finish();
    }

    private void myFinish() {
        // If the reply had no progress info, no result is set and the caller receives Android's
        // default RESULT_CANCELED even though the submit succeeded.
        if (taskProgressInfo != null) {
            Intent intent = new Intent();
            intent.putExtra("intent_task_progress_info", taskProgressInfo);
            intent.putExtra("taskId",taskId);
            setResult(RESULT_OK, intent);
        }
        finish();
    }
}
