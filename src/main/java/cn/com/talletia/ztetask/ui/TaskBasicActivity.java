/*
 * Base activity for task screens that builds a task presenter and registers for EventBus events in
 * onCreate, and undoes both in onDestroy. After the activity is created it runs the initData,
 * initView, initListener and initLoad hooks in that order. Subclasses call setContentView in their
 * own onCreate, so those hooks can find their views. The timing helpers must run in order:
 * initRequestTime, then startCalcTime, then addTrackAgentWithTime.
 */
package cn.com.talletia.ztetask.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.com.talletia.framework.base.mvp.PresentationActivity;
import cn.com.talletia.ztetask.R;
import cn.com.talletia.ztetask.entity.TaskHttpBaseResponse;
import cn.com.talletia.ztetask.ifs.TaskView;
import cn.com.talletia.ztetask.manager.TaskHttpListener;
import cn.com.talletia.ztetask.presenter.TaskPresenter;
import cn.com.talletia.ztetask.utils.TaskLogger;
import cn.com.talletia.zui.widgets.view.TopBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaskBasicActivity<T extends TaskHttpBaseResponse> extends PresentationActivity
        implements TaskHttpListener<T>,TaskView, IBaseActivity {
    protected final String TAG = TaskBasicActivity.class.getSimpleName();
    protected Context mContext;
    protected TopBar top_bar;
    protected TaskPresenter mPresenter;
    protected long requestTime, refreshViewTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration must be matched by the unregister call in onDestroy, or the bus keeps a
        // reference to the finished activity.
        EventBus.getDefault().register(this);
        mContext = this;
        mPresenter = new TaskPresenter(this);
        mPresenter.setListener(this);
    }

    public void onCreate() {
    }

    @Override
    protected void onPostCreate( @Nullable Bundle savedInstanceState) {
        // The hooks run here, after subclass onCreate code such as setContentView and reading the
        // intent, so views and extras are ready. The order gives data, then views, then listeners,
        // then loading.
        super.onPostCreate(savedInstanceState);
        initData();
        initView();
        initListener();
        initLoad();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mPresenter.setListener(null);
    }


    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        // The layout must contain R.id.top_bar; without it top_bar is null and the colour calls
        // below fail.
        top_bar = findViewById(R.id.top_bar);
        top_bar.setLeftTextColor(ContextCompat.getColor(this, R.color.task_top_bar_text_enable_color));
        top_bar.setRightTextColor(ContextCompat.getColor(this, R.color.task_top_bar_text_enable_color));
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initLoad() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object event) {}

    /**
     * Shows the data error toast, and closes the screen only when isExit is true.
     */
    protected void toastDataError(boolean isExit){
        showToast(R.string.task_data_error);
        if(isExit){
            finish();
        }
    }

    /**
     * 设置 top bar的右边textview的enable
     */
    public void setTopBarRightEnable(boolean enable) {
        if (top_bar == null){
            TaskLogger.INSTANCE.w(TAG,"top_bar is null");
            return;
        }
        // Both the enabled state and the colour are switched, so a disabled action also looks
        // disabled.
        top_bar.getRightTextView().setEnabled(enable);
        if (enable) {
            top_bar.setRightTextColor(ContextCompat.getColor(this, R.color.task_top_bar_text_enable_color));
        } else {
            top_bar.setRightTextColor(ContextCompat.getColor(this, R.color.task_top_bar_text_disable_color));
        }
    }

    public void initRequestTime(){
        requestTime = System.currentTimeMillis();
    }

    /**
     * Stores the elapsed request time in requestTime and starts the view timer: initRequestTime at
     * 1000 and a call here at 1300 give requestTime 300.
     */
    public void startCalcTime() {
        refreshViewTime = System.currentTimeMillis();
        requestTime = (System.currentTimeMillis() - requestTime);
    }

    public void addTrackAgent(String operaId, String operaDesc){
    }

    public void addTrackAgentWithTime(String operaId, String operaDesc){
        // Turns the stamp set by startCalcTime into elapsed time: a stamp of 1300 and a call at
        // 1450 leave refreshViewTime at 150.
        refreshViewTime = (System.currentTimeMillis() - refreshViewTime);
    }

    public void postEvent(Object event){
        EventBus.getDefault().post(event);
    }

    @Override
    public void httpFail(int errorCode, String msg, String method_url,
                         String filePath) {

    }

    @Override
    public void httpSuccess(int requestCode, String method_url,
                            TaskHttpBaseResponse entity) {

    }

    @Override
    public void onHttpError() {

    }

    @Override
    public void showTProgress() {
        showProgress();
    }

    @Override
    public void hideTProgress() {
        hideProgress();
    }
}
