/*
 * Shows a list of string options in a RecyclerView with one value preselected, and returns the
 * chosen value together with a caller-supplied flag. One of the two launchers also passes an
 * editable switch. initData reads the extras and closes the screen when any required one is
 * missing. initView builds the adapter, which holds the selection state; in read-only mode it
 * hides and disables the confirm text. Confirm reads the adapter's current selection and returns
 * it.
 */
package cn.com.talletia.ztetask.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.talletia.ztetask.R;
import cn.com.talletia.ztetask.adapter.TaskExtendDropDownAdapter;

import java.util.ArrayList;

public class TaskExtendDropDownActivity extends TaskBasicActivity {
    /**
     * These are the keys the caller reads from the result intent.
     */
    public static final String TASK_EXTEND_LIST_VALUE = "task_extend_list_value";
    public static final String TASK_EXTEND_LIST_FLAG = "task_extend_list_flag";
    RecyclerView recycler;
    private String selectValue;
    private String flag;
    private TaskExtendDropDownAdapter mAdapter;
    private ArrayList<String> mData;
    /**
     * Stays true when the screen is opened through the first launcher, which does not put this
     * extra.
     */
    private boolean isEditAble = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_extend_drop_down);
    }

    /**
     * 打开参数选择列表界面
     *
     * @param activity    从哪个界面启动
     * @param option      参数列表
     * @param selectValue 已选择的参数
     * @param flag        返回的标识
     * @param requestCode 请求码，回调使用
     */
    public static void actionStartForResult(Activity activity, ArrayList<String> option, String selectValue, String flag, int requestCode) {
        Intent intent = new Intent(activity, TaskExtendDropDownActivity.class);
        intent.putStringArrayListExtra("options", option);
        intent.putExtra("selectValue", selectValue);
        intent.putExtra("flag", flag);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as the launcher above, except that passing false for isEditAble opens the list
     * read-only.
     */
    public static void actionStartForResult(Activity activity, ArrayList<String> option, String selectValue, String flag, int requestCode,
                                            boolean isEditAble) {
        Intent intent = new Intent(activity, TaskExtendDropDownActivity.class);
        intent.putStringArrayListExtra("options", option);
        intent.putExtra("selectValue", selectValue);
        intent.putExtra("flag", flag);
        intent.putExtra("isEditAble", isEditAble);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initData() {
        super.initData();

        Intent intent = getIntent();
        if (intent != null) {
            mData = intent.getStringArrayListExtra("options");
            selectValue = intent.getStringExtra("selectValue");
            flag = intent.getStringExtra("flag");
            // The default of true matches the launcher that omits this extra.
            isEditAble = intent.getBooleanExtra("isEditAble", true);
        }

        // If the options, selectValue or flag is absent, shows a toast and finishes. An empty
        // string still counts as present.
        if (mData == null || selectValue == null || flag == null) {
            showToast("参数错误");
            this.finish();
        }
    }

    @Override
    public void initView() {
        super.initView();
        recycler = findViewById(R.id.recycler);


        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        recycler.setLayoutManager(layoutManager);
        // The adapter receives the options, the initial selection and the editability. From here
        // on the adapter owns the selection.
        mAdapter = new TaskExtendDropDownAdapter(mData, selectValue, isEditAble);
        recycler.setAdapter(mAdapter);
        // With the confirm text cleared and disabled, the only exit is the back button, which
        // finishes without setResult, so the caller receives RESULT_CANCELED.
        if (!isEditAble){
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
                // Echoing the flag back lets a caller that opens several option lists tell which
                // field this result belongs to.
                Intent intent = new Intent();
                intent.putExtra(TASK_EXTEND_LIST_VALUE, mAdapter.getSelectValue());
                intent.putExtra(TASK_EXTEND_LIST_FLAG, flag);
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


    }
}
