/*
 * Base fragment that builds a task presenter in onCreate, registers itself as its HTTP listener,
 * and unregisters in onDestroy. It creates a message handler on attach and clears the handler's
 * pending work on destroy. Subclasses override the empty HTTP callbacks and handleMessage. The
 * timing helpers must run in order: initRequestTime, then startCalcTime, then
 * addTrackAgentWithTime.
 */
package cn.com.talletia.ztetask.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.com.talletia.framework.base.mvp.PresentationActivity;
import cn.com.talletia.framework.base.mvp.PresentationFragment;
import cn.com.talletia.framework.base.templates.BaseFragment;
import cn.com.talletia.ztetask.entity.TaskHttpBaseResponse;
import cn.com.talletia.ztetask.ifs.TaskView;
import cn.com.talletia.ztetask.manager.TaskHttpListener;
import cn.com.talletia.ztetask.presenter.TaskPresenter;

import java.lang.ref.WeakReference;

public class TaskBaseFragment extends PresentationFragment implements TaskHttpListener,TaskView {
    protected Context mContext;
    protected TaskPresenter mPresenter;
    protected long requestTime,refreshViewTime;
    /**
     * Null until onAttach runs, so the post helpers and getHandler do nothing or return null
     * before attach.
     */
    private Handler mHandler;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new TaskPresenter(this);
        mPresenter.setListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching the listener keeps late HTTP callbacks from reaching a destroyed fragment.
        mPresenter.setListener(null);
        if(mHandler != null){
            // A null token removes every pending callback and message for this handler.
            mHandler.removeCallbacksAndMessages(null);
        }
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
    public void initRequestTime(){
        requestTime = System.currentTimeMillis();
    }

    /**
     * Turns requestTime from a start stamp into elapsed time and starts the view timer:
     * initRequestTime at 1000 and a call here at 1300 leave requestTime 300 and refreshViewTime
     * 1300.
     */
    public void startCalcTime() {
        refreshViewTime = System.currentTimeMillis();
        requestTime = (System.currentTimeMillis() - requestTime);
    }

    public void addTrackAgentWithTime(String operaId, String operaDesc){
        // Turns the stamp set by startCalcTime into elapsed time: a stamp of 1300 and a call at
        // 1450 leave 150.
        refreshViewTime = (System.currentTimeMillis() - refreshViewTime);
    }

    public void addTrackAgent(String operaId, String operaDesc){

    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }
    @Override
    public void onAttach(Activity context) {
        this.mContext = getActivity();
        // Created on every attach, so a reattached fragment gets a fresh handler.
        mHandler = new MyHandler(this);
        super.onAttach(context);
    }
    protected void handleMessage(Message msg){
    }
    private static class MyHandler extends Handler {
        /**
         * The handler keeps only a weak reference, so a queued message does not keep the fragment
         * in memory.
         */
        private WeakReference<BaseFragment> atyInstance;

        public MyHandler(BaseFragment baseFragment) {
            atyInstance = new WeakReference<>(baseFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseFragment fragment = atyInstance == null ? null : atyInstance.get();
            if (fragment == null ) {
                return;
            }
            // Once the fragment is detached, the reference is cleared so that later messages
            // return at the first check.
            if(fragment.isDetached()){
                atyInstance.clear();
                return ;
            }
            // Only TaskBaseFragment subclasses get the message; other fragments fall back to the
            // default Handler behaviour.
            if(fragment instanceof TaskBaseFragment){
                ((TaskBaseFragment) fragment).handleMessage(msg);
            }else{
                super.handleMessage(msg);
            }
        }
    }
    protected void postDelayed(Runnable pRunnable,long pDelayMillis){
        if(mHandler != null){
            mHandler.postDelayed(pRunnable,pDelayMillis);
        }
    }

    protected void postHandler(Runnable pRunnable) {
        if(mHandler != null){
            mHandler.post(pRunnable);
        }
    }

    @Override
    public void showTProgress() {
        showProgress();
    }

    @Override
    public void hideTProgress() {
        // Progress is hidden only when the host activity is a PresentationActivity; otherwise the
        // call does nothing.
        if(getActivity() != null){
            if(getActivity() instanceof PresentationActivity){
                ((PresentationActivity)getActivity()).hideProgress();
            }
        }

    }
}
