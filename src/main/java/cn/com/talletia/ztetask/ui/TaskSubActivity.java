/*
 * Shows the sub-items of one task and lets the user open each one's detail screen or, when editing
 * is allowed, create a new one. start() packs the list, task id, space id and edit flag into a
 * Bundle, and onCreate reads them back under the same keys. Results from the detail and create
 * screens change the in-memory list: a rename by id, or a new entry at the top. Each change
 * refreshes the adapter and posts a RefreshTaskDetailEvent.
 */
package cn.com.talletia.ztetask.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.talletia.ztetask.R;
import cn.com.talletia.ztetask.entity.TaskDetailInfo;
import cn.com.talletia.ztetask.entity.TaskInfo;
import cn.com.talletia.ztetask.entity.TaskSubInfo;
import cn.com.talletia.ztetask.event.RefreshTaskDetailEvent;
import cn.com.talletia.zui.widgets.view.TopBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TaskSubActivity extends TaskBasicActivity {

    /**
     * Extra keys shared by start() and onCreate. INTENT_INFO is also the key the detail screen
     * uses for its result.
     */
    public static final String INTENT_LIST = "SubList";
    public static final String INTENT_INFO = "taskDetailInfo";
    public static final String INTENT_ID = "taskId";
    public static final String INTENT_SPACEID = "spaceId";
    public static final String INTENT_EDITABLE = "editable";

    /**
     * Backing list read directly by MyAdapter. Every change to it is followed by
     * notifyDataSetChanged.
     */
    private List<TaskSubInfo> subInfos;

    /**
     * Request codes that onActivityResult uses to tell a create result from a detail result.
     */
    private final int ADD_SUB_REQUEST_CODE = 114;
    private final int UPDATE_SUB_REQUEST_CODE = 115;

    private ListView listView;
    private TextView tvAdd;
    private LinearLayout llAdd;
    private String spaceId;
    private int taskId;
    private boolean editable;

    public static void start(Activity activity, List<TaskSubInfo> subs, int taskId, String spaceId, boolean canEdit, int reqCode) {
        Intent intent = new Intent(activity, TaskSubActivity.class);
        Bundle bundle = new Bundle();
        // The cast needs the runtime list to implement Serializable (ArrayList does), or it throws
        // ClassCastException.
        bundle.putSerializable(INTENT_LIST, (Serializable) subs);
        bundle.putInt(INTENT_ID, taskId);
        bundle.putString(INTENT_SPACEID, spaceId);
        bundle.putBoolean(INTENT_EDITABLE, canEdit);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, reqCode);
    }

    private TopBar topbar;

    private MyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_sub);
        listView = findViewById(R.id.lv);
        topbar = findViewById(R.id.top_bar);
        tvAdd = findViewById(R.id.tv_task_add);
        llAdd = findViewById(R.id.ll_add);
        // The list and adapter are set up before the extras are read, so the ListView has an
        // adapter even when no extras arrive.
        subInfos = new ArrayList<>();
        adapter = new MyAdapter();
        listView.setAdapter(adapter);

        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();

            if (intent.hasExtra(INTENT_LIST)) {
                List<TaskSubInfo> tmp = (List<TaskSubInfo>) bundle.getSerializable(INTENT_LIST);
                // A null or empty list leaves the screen empty.
                if (tmp != null && !tmp.isEmpty()) {
                    subInfos.addAll(tmp);
                    adapter.notifyDataSetChanged();
                }
            }

            if (intent.hasExtra(INTENT_ID)) {
                taskId = bundle.getInt(INTENT_ID);
            }

            if (intent.hasExtra(INTENT_SPACEID)) {
                // Since hasExtra was checked, the "" default applies only to a stored null value.
                // Without the extra, spaceId stays null.
                spaceId = bundle.getString(INTENT_SPACEID, "");
            }

            // Defaults to false, so the add area is hidden unless the caller explicitly allowed
            // editing.
            editable = bundle.getBoolean(INTENT_EDITABLE, false);
        }

        llAdd.setVisibility(editable ? View.VISIBLE : View.GONE);

        topbar.setTitleText(getString(R.string.task_sub_title));
        topbar.setLeftTextWithLeftImage(getResources().getDrawable(R.drawable.task_img_back));
        topbar.setLeftTextClickListener(v -> finish());

        // Opens the create screen under this task and space. The new task comes back in the
        // "task_add" extra under ADD_SUB_REQUEST_CODE.
        tvAdd.setOnClickListener(v -> TaskCreateActivity.actionStartForResult(TaskSubActivity.this, ADD_SUB_REQUEST_CODE, "", "", spaceId, taskId, null, null, "work_clicdAddtask_submit", getString(R.string.task_clicdAddtask_submit)));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not consulted. Only the presence of the expected payload decides whether
        // the list changes.
        switch (requestCode) {
            case ADD_SUB_REQUEST_CODE:
                if (data != null) {
                    TaskInfo task = (TaskInfo) data.getSerializableExtra("task_add");
                    if (task != null) {
                        addSubInfo(task);
                        postEvent(new RefreshTaskDetailEvent(true));
                    }
                }


                break;

            case UPDATE_SUB_REQUEST_CODE:
                if (data != null) {
                    TaskDetailInfo taskDetailInfo = (TaskDetailInfo) data.getSerializableExtra(INTENT_INFO);
                    if (taskDetailInfo != null) {
                        updateSubInfo(taskDetailInfo);
                        postEvent(new RefreshTaskDetailEvent(true));
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Linear search by id; only the first match is renamed. If no id matches, the list is
     * unchanged but the adapter is still notified.
     */
    private void updateSubInfo(TaskDetailInfo task) {
        int size = subInfos.size();
        for (int i = 0; i < size; i++) {
            TaskSubInfo subInfo = subInfos.get(i);
            if (subInfo.getId() == task.getId()) {
                subInfo.setName(task.getName());
                subInfos.set(i, subInfo);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The conversion may return null, in which case nothing is added. New items go to index 0, so
     * the newest shows first.
     */
    private void addSubInfo(TaskInfo task) {
        TaskSubInfo subInfo = TaskInfo.TaskInfo2TaskSubInfo(task);
        if (subInfo != null) {
            subInfos.add(0, subInfo);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Item ids are plain positions.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return subInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return subInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HolderView holderView;
            // Holder pattern: the TextView is looked up once per inflated row and reused when the
            // row is recycled.
            if (convertView == null) {
                holderView = new HolderView();
                convertView = View.inflate(TaskSubActivity.this, R.layout.item_task_sub, null);
                holderView.tvName = convertView.findViewById(R.id.tv_name);
                convertView.setTag(holderView);
            } else {
                holderView = (HolderView) convertView.getTag();
            }

            TaskSubInfo subInfo = subInfos.get(position);
            holderView.tvName.setText(subInfo.getName());
            // The item is stored on the view at each bind. The click handler therefore reads the
            // item currently shown, even after the row is recycled for another position.
            holderView.tvName.setTag(subInfo);
            holderView.tvName.setOnClickListener(v -> {
                TaskSubInfo taskSubInfo = (TaskSubInfo) v.getTag();
                Intent intent = new Intent(TaskSubActivity.this, TaskDetailActivityNew.class);
                intent.putExtra("task_id", taskSubInfo.getId());

                intent.putExtra("isFromeSubTask", true);
                // The detail screen's result returns under UPDATE_SUB_REQUEST_CODE and is applied
                // by updateSubInfo.
                startActivityForResult(intent, UPDATE_SUB_REQUEST_CODE);
            });

            return convertView;
        }

        class HolderView {
            public TextView tvName;
        }
    }

}
