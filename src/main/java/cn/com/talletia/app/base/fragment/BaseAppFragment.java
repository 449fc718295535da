/*
 * Base fragment that ties its lifecycle callbacks to the templates dispatched by AppFragmentImpl
 * and tracks attachment and foreground state. It routes toasts and delayed work through one
 * ViewHandler. onAttach and onDetach bracket the isFinishing flag and the handler's pending work.
 * onDetach also undoes the EventBus registration that initData makes. Each lifecycle override
 * calls the template hooks either before or after the superclass call, and the helper methods post
 * Runnables to mHandler or to an async thread.
 */
package cn.com.talletia.app.base.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.com.talletia.android.http.util.ThreadUtil;
import cn.com.talletia.app.EventExtKt;
import cn.com.talletia.app.base.commonutils.soft.HideInput;
import cn.com.talletia.app.base.commonutils.soft.MyToast;
import cn.com.talletia.app.base.proxy.ViewsProxyer;
import cn.com.talletia.app.base.weight.ViewHandler;

public abstract class BaseAppFragment extends BaseFragment implements ViewHandler.IHandleView {
    protected final String TAG = getClass().getSimpleName();
    protected Context mContext;
	/**
	 * Starts true and becomes true again in onDetach, so isFinishing() reports true whenever the
	 * fragment is not attached.
	 */
	boolean isFinishing=true;
	/**
	 * Set alongside isForground in onResume and onPause, but at a different point relative to the
	 * super call in onPause.
	 */
	protected boolean forground;
	protected ViewHandler mHandler = new ViewHandler(this);

    public ViewHandler<BaseAppFragment> getMyHandler() {
		return mHandler;
	}

    /**
     * 获取对象的Handler
     * @return ViewHandler
     */
    public  ViewHandler<BaseAppFragment> getHandler() {
        return mHandler;
    }

	@Override
	public void onAttach(Context context) {
        super.onAttach(context);
		// Cleared only here, after super.onAttach, and the same step stores the context that
		// showToastLocation uses.
		isFinishing = false;
		this.mContext = context;
	}

    @Override
    public void onDetach() {
		isFinishing=true;
		// Asks the handler to drop every pending post (a null token matches all of them), so
		// queued toasts and delayed Runnables do not run after detach.
		if(mHandler!=null){
		    mHandler.removeCallbacksAndMessages(null);
        }
        EventExtKt.unregisterEventBus(this);
        super.onDetach();
    }

    protected void initData() {
        // EventBus registration happens only when initData runs, and onDetach undoes it.
        EventExtKt.registerEventBus(this);
    }

    /*
     *fragment 方法统一处理
     */

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        // Templates see the view after the superclass has handled it. The views proxy is created
        // only when a subclass returns true from viewProxyer.
        AppFragmentImpl.onViewCreated(this);
        if(viewProxyer()){
			new ViewsProxyer(this,view, ViewsProxyer.userActionListner(TAG));
		}
    }

    @Override
    public void onPause() {
        // Template hooks run first, while the fragment still reports itself as foreground.
        // isForground turns false before super.onPause, and forground turns false after it.
        AppFragmentImpl.onPause(this);
        setForground(false);
        super.onPause();
		forground=false;
    }

    @Override
    public void onResume() {
        // Both flags are set before the templates run, so a template's onResume already sees
        // isForeground() as true.
        setForground(true);
        forground=true;
        AppFragmentImpl.onResume(this);
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Templates run before the handler is cancelled and before super.onDestroy.
        AppFragmentImpl.onDestroy(this);
		getHandler().cancel();
        super.onDestroy();
    }

    @Override
    public void onStop() {
        AppFragmentImpl.onStop(this);
        super.onStop();
    }

    @Override
    public void onStart() {
        AppFragmentImpl.onStart(this);
        super.onStart();
    }

    private boolean isForground;
    public boolean isForeground() {
        return isForground;
    }
    public void setForground(boolean isForground) {
        this.isForground = isForground;
    }

    protected void hideDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();

    }

    protected void hideInput(EditText edit) {
        if (getActivity() != null) {
            new HideInput(getActivity(), edit).hideInput();
        }
    }

    public void showToast(final int resId) {
        // Posted through mHandler, so nothing is shown when mHandler is null. getActivity() is
        // read only when the Runnable runs.
        post(new Runnable() {
            @Override
            public void run() {
                MyToast.show(getActivity(), resId);
            }
        });
    }

	public void showToast(final String resStr) {
		post(new Runnable() {
			@Override
			public void run() {
				MyToast.show(getActivity(), resStr);
			}
		});
	}
    public void showToastLocation(final int location, final int resId) {
        post(new Runnable() {
            @Override
            public void run() {
                // Uses the context saved in onAttach rather than getActivity().
                MyToast.showLocation(mContext, location, resId);
            }
        });
    }

    @Override
    protected void findViews() {
    }

    protected void initViewEvents() {
    }

    protected void initViews() {

    }

    @Override
    public boolean isFinishing() {
        // True when the fragment is not attached, when there is no host activity, or when that
        // activity is finishing.
        return isFinishing || getActivity() == null || getActivity().isFinishing();
    }

	/**additional utils*/

	public void postDelayed(Runnable r, long delayMillis) {
		if(mHandler!=null)
		mHandler.postDelayed(r, delayMillis);
	}
	public void removeRunnableCallback(Runnable r){
		if(mHandler!=null&&r!=null)
			mHandler.removeCallbacks(r);
	}

	public void postAsync(Runnable r) {
		// Runs through ThreadUtil instead of mHandler, so the cleanup in onDetach does not cancel
		// it.
		ThreadUtil.runInAsync(r);
	}
	public void post(Runnable r) {
		if(mHandler!=null)
			mHandler.post(r);
	}

	/**
	 * A subclass returns true here to have a ViewsProxyer created in onViewCreated.
	 */
	protected boolean viewProxyer() {
		return  false;
	}


}
