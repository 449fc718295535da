/*
 * Shows a task's help request as two tabs, "warn" and "urgent", each backed by a TaskHelpFragment.
 * The fragments read and change the shared mTaskHelpInfo through their activity reference. Edit
 * permission and the closed state decide which tab is shown first, whether tabs can be switched,
 * whether the close button appears and whether confirm is visible. Confirm builds the remark from
 * the editor on the current tab. myFinish returns the updated info only after an edit or a
 * successful close. The close button goes through TaskHelpPresenter, which reports back through
 * helpDeleteSuccess.
 */
package cn.com.talletia.ztetask.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.com.talletia.ztetask.R;
import cn.com.talletia.ztetask.entity.TaskHelpAddInfo;
import cn.com.talletia.ztetask.entity.TaskHelpInfo;
import cn.com.talletia.ztetask.ifs.ITaskHelpView;
import cn.com.talletia.ztetask.manager.TaskUtil;
import cn.com.talletia.ztetask.presenter.TaskHelpPresenter;
import cn.com.talletia.ztetask.widget.EasyFragmentPagerAdapter;
import cn.com.talletia.ztetask.widget.EasyTabBarTop;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TaskHelpActivity extends TaskBasicActivity implements ITaskHelpView {
    /**
     * This is the result key under which the updated TaskHelpInfo is returned.
     */
    public static final String DATA = "data";
    /**
     * Status 2 selects the warn tab; other parts of this file compare the status with the literal
     * 3, which equals STATUS_RED.
     */
    public final static int STATUS_YELLOW = 2;// warn
    public final static int STATUS_RED = 3;//  urgent
    EasyTabBarTop easy_TabBar;
    ViewPager task_viewPager;
    TextView easy_close;
    final List<String> mTitle = new ArrayList<>();
    final List<Fragment> mFragment = new ArrayList<>();
    EasyFragmentPagerAdapter easyFragmentPagerAdapter;
    /**
     * This field is public because both fragments read it and write its status, remark and users.
     */
    public TaskHelpInfo mTaskHelpInfo;
    TaskHelpFragment warnFragment;
    TaskHelpFragment urgentFragment;
    private TaskHelpPresenter mHelpPresenter;

    /**
     * Set after confirm or after a successful close. myFinish returns a result only when it is
     * true.
     */
    private boolean isEdit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_help);
    }


    public static void actionStartForResult(Activity activity, TaskHelpInfo taskHelpInfo, int requestCode) {
        Intent intent = new Intent(activity, TaskHelpActivity.class);
        intent.putExtra("taskHelpInfo", taskHelpInfo);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initData() {
        super.initData();
        mHelpPresenter = new TaskHelpPresenter(this);
        Intent intent = getIntent();
        if (intent != null) {
            Serializable serializable = intent.getSerializableExtra("taskHelpInfo");
            // Any extra that is not a TaskHelpInfo leaves the field null, and the activity then
            // finishes.
            if (serializable != null && (serializable instanceof TaskHelpInfo)) {
                mTaskHelpInfo = (TaskHelpInfo) serializable;
            }
        }
        if (mTaskHelpInfo == null) {
            this.finish();
        }
    }


    @Override
    public void initView() {
        super.initView();
        easy_TabBar = findViewById(R.id.easy_TabBar);
        task_viewPager = findViewById(R.id.task_viewPager);
        easy_close = findViewById(R.id.easy_close);
        // The titles and fragments are added in the same order, so page 0 is warn and page 1 is
        // urgent, matching statuses 2 and 3.
        mTitle.clear();
        mTitle.add(this.getString(R.string.task_help_warn));
        mTitle.add(this.getString(R.string.task_help_urgent));
        warnFragment = new TaskHelpFragment();
        urgentFragment = new TaskHelpFragment();

        mFragment.add(warnFragment);
        mFragment.add(urgentFragment);
        easyFragmentPagerAdapter = new EasyFragmentPagerAdapter(getSupportFragmentManager(), mFragment);
        task_viewPager.setAdapter(easyFragmentPagerAdapter);
        easy_TabBar.setViewPager(task_viewPager, mTitle);

        // For a viewer without edit permission, the close button is hidden and the page is chosen
        // from the status. Only the fragment for that level is enabled, and a fragment shows the
        // remark only when it is enabled.
        if (!mTaskHelpInfo.isEditPermission()) {      //  不可编辑 其他人员查看
            easy_close.setVisibility(View.GONE);
            top_bar.setRightTextVisiable(true);
            top_bar.setRightTextVisiable(false);
            if (mTaskHelpInfo.getStatus() == 3) {    // 根据任务的灯的级别，设置进入页面时默认展示的选中项
                task_viewPager.setCurrentItem(1);
                warnFragment.setEnable(false);
                urgentFragment.setEnable(true);
                // This red value is the same urgent color that onPageSelected applies.
                easy_TabBar.setIndicatorColor(0xFFFF3B30);  // 默认select 加急
                easy_TabBar.invalidate();
            } else {
                warnFragment.setEnable(true);
                urgentFragment.setEnable(false);
                // 默认select 预警
            }
        } else { // 可以编辑 即任务负责人
            // For the owner of a closed request, confirm is shown and the fragments show editors,
            // because their initViews checks the same two flags.
            if (mTaskHelpInfo.isClose()) { // 求助任务已经关闭
                easy_close.setVisibility(View.GONE);
                top_bar.setRightTextVisiable(true);
            } else {    // 求助任务 未关闭
                // For the owner of an open request, the close button is shown, confirm is hidden,
                // and the tabs are fixed by status as for a viewer.
                easy_close.setVisibility(View.VISIBLE);
                top_bar.setRightTextVisiable(false);
                if (mTaskHelpInfo.getStatus() == 3) {    // 根据任务的灯的级别，设置进入页面时默认展示的选中项
                    task_viewPager.setCurrentItem(1);
                    warnFragment.setEnable(false);
                    urgentFragment.setEnable(true);
                    easy_TabBar.setIndicatorColor(0xFFFF3B30);  // 默认select 加急
                    easy_TabBar.invalidate();
                } else {
                    // 默认select 预警
                    warnFragment.setEnable(true);
                    urgentFragment.setEnable(false);
                }
            }
        }

    }

    @Override
    public void initListener() {
        super.initListener();
        top_bar.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the info as edited and stores the remark built from the current tab's
                // editor before returning it.
                isEdit = true;
                mTaskHelpInfo.setRemark(getEdiTextContent());
                myFinish();
            }
        });
        top_bar.setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myFinish();
            }
        });
        task_viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the owner of a closed request may switch tabs. Switching sets the indicator
                // color and the status to 2 or 3, and confirm is enabled only if that tab's remark
                // text is non-empty. For any other user the pager snaps back to the page that
                // matches the status; for example, status 3 forces page 1.
                if (mTaskHelpInfo.isClose() && mTaskHelpInfo.isEditPermission()) {  // 可以编辑，并且 求助已关闭
                    int color;
                    if (position == 0) {
                        color = 0xFFFFC82C; // warn
                    } else {
                        color = 0xFFFF3B30; // urgent
                    }
                    easy_TabBar.setIndicatorColor(color);
                    easy_TabBar.invalidate();
                    if (position == 0) {
                        mTaskHelpInfo.setStatus(STATUS_YELLOW);
                    } else {
                        mTaskHelpInfo.setStatus(STATUS_RED);
                    }
                    // getEdiTextContent also sets the light remark for the current status as a
                    // side effect.
                    setTopBarRightEnable(getEdiTextContent().length() > 0);
                } else {
                    task_viewPager.setCurrentItem(mTaskHelpInfo.getStatus() == 3 ? 1 : 0);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        easy_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter closes the help request for this task id, and a successful close
                // arrives in helpDeleteSuccess.
                mHelpPresenter.helpClose(mTaskHelpInfo.getTaskId());
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The fragments start the contact picker with this activity as the launcher, so the result
        // lands here and is handed to the fragment on the current page.
        int position = task_viewPager.getCurrentItem();
        if (position == 0) {
            warnFragment.onActivityResult(requestCode, resultCode, data);
        } else {
            urgentFragment.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Without an edit, the activity closes without setting a result.
     */
    private void myFinish() {
        if (isEdit) {
            Intent intent = new Intent();
            intent.putExtra(DATA, mTaskHelpInfo);
            setResult(RESULT_OK, intent);
        }
        isEdit = false;
        this.finish();
    }

    /**
     * Reads the editor of the fragment that matches the status: 2 means warn and any other value
     * means urgent. It stores the HTML label for that level as the light remark and returns the
     * text after formatting it with TaskUtil.feedbackPattern.
     */
    private String getEdiTextContent() {
        String str_warn = "<p style='background-color:#ffc82c;color:#fff;font-size: 12px;line-height:18px;width:40px;text-align:center;border-radius:3px;'>" + this.getString(R.string.task_help_warn) + "</p><br/>";
        String str_urgent = "<p style='background-color:#ff3c44;color:#fff;font-size: 12px;line-height:18px;width:40px;text-align:center;border-radius:3px;'>" + this.getString(R.string.task_help_urgent) + "</p><br/>";

        String text;
        if (mTaskHelpInfo.getStatus() == STATUS_YELLOW) {
            text = warnFragment.et_content.getText().toString();
            mTaskHelpInfo.setLightRemark(str_warn);
        } else {
            text = urgentFragment.et_content.getText().toString();
            mTaskHelpInfo.setLightRemark(str_urgent);
        }
        return TaskUtil.feedbackPattern(text);
    }


    @Override
    public void helpGetSuccess(TaskHelpInfo taskHelp) {

    }

    @Override
    public void helpGetFail() {

    }

    @Override
    public void helpDeleteSuccess() {
        // After a successful close, the request is marked closed with an empty remark. Re-running
        // initViews on both fragments then switches them to editors with the template, and setting
        // isEdit means even the back button returns the updated info.
        mTaskHelpInfo.setRemark("");
        mTaskHelpInfo.setClose(true);
        easy_close.setVisibility(View.GONE);
        top_bar.setRightTextVisiable(true);
        warnFragment.initViews();
        urgentFragment.initViews();
        isEdit = true;
    }

    @Override
    public void helpDeleteFail() {

    }

    @Override
    public void helpAddSuccess(TaskHelpAddInfo taskHelpAddInfo) {

    }

    @Override
    public void helpAddFail() {

    }
}
