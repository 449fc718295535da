/*
 * Hosts the task list screen. It takes the TaskListRequest from the launch Intent or builds a
 * default one, and places a TaskListFragmentNew built from that request into R.id.fragment_task.
 * It sets up the top bar so the left image closes the screen and the right image opens task
 * creation. Results for task creation and for refresh are passed on to the fragment, which owns
 * the list and its reloading.
 */
package cn.com.talletia.ztetask.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.com.talletia.ztetask.R;
import cn.com.talletia.ztetask.entity.request.TaskListRequest;

/**
 * <pre>
 *     desc   : 任务列表
 * </pre>
 */
public class TaskListActivity extends TaskBasicActivity {

    FragmentManager mManager;
    TaskListFragmentNew taskListFragmentNew;
    public static final String INTENT_REQUEST = "taskListRequest";
    /**
     * REQUEST_TASK_REFRESH has the same value, 1002, as
     * TaskListFragmentNew.REQUEST_TASK_ACCEPTANCE, so a forwarded 1002 is handled by the fragment
     * as a submitted acceptance.
     */
    public static final int REQUEST_TASK_ADD = 1008;
    public static final int REQUEST_TASK_REFRESH = 1002;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, TaskListActivity.class);
        context.startActivity(intent);
    }

    public static void actionStart(Context context, TaskListRequest request) {
        Intent intent = new Intent(context, TaskListActivity.class);
        intent.putExtra(INTENT_REQUEST, request);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_list);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initView() {
        super.initView();
        Object object = getIntent().getSerializableExtra(INTENT_REQUEST);
        TaskListRequest request;
        // If there is no extra, or the extra is of another type, a fresh request with list type 0
        // is used; the fragment's first load later sets its own list type.
        if (null != object && object instanceof TaskListRequest) {
            request = (TaskListRequest) object;
        } else {
            request = new TaskListRequest();
            request.setListType(0);
        }
        // The null check makes sure the fragment is created and committed only once per activity
        // instance, even if initView runs again. commitAllowingStateLoss lets the commit go
        // through even after the state has been saved.
        if (mManager == null) {
            mManager = getSupportFragmentManager();
            FragmentTransaction transaction = mManager.beginTransaction();
            taskListFragmentNew = TaskListFragmentNew.getIns(request);
            transaction.replace(R.id.fragment_task, taskListFragmentNew, "");
            transaction.commitAllowingStateLoss();
        }
        top_bar.setRightImage(R.drawable.nav_add);
    }

    @Override
    public void initListener() {
        super.initListener();
        top_bar.setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        top_bar.setRightImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result comes back under REQUEST_TASK_ADD. onActivityResult forwards it so
                // the fragment can put the new task at the top of its list.
                TaskCreateActivity.actionStartForResult(TaskListActivity.this, REQUEST_TASK_ADD,
                        "", "", "", -1, null, null,
                        "work_user_add_task_submit", getString(R.string.task_work_submittask));

                addTrackAgent("work_user_add_task", getString(R.string.task_work_addtask));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only these two codes are forwarded. 1008 lands in the fragment's task-add branch, and
        // 1002 lands in its acceptance branch, which reloads the list of type 1.
        if (requestCode == REQUEST_TASK_REFRESH || requestCode == REQUEST_TASK_ADD) {//任务列表页调用开验收后，需要刷新当前页面
            taskListFragmentNew.onActivityResult(requestCode, resultCode, data);
        }
    }
}
