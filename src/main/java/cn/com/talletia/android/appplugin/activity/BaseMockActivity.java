/*
 * Acts as an Android screen without being an Activity. Each instance wraps a real host Activity
 * through a weak reference, keeps its Application, and routes event-bus, menu-bar, resource, file
 * and navigation calls to the shared BaseMockApplication. The host drives it in three steps:
 * onCreate runs the init hooks in a fixed order, onResume runs the refresh hooks and resumes every
 * child fragment, and finish releases everything. Child BaseMockFragment objects are kept in a map
 * keyed by their container's hash code, so each container maps to at most one fragment. Because
 * initContentView runs first, a setContentView call there makes findViewById usable in all later
 * hooks.
 */
package cn.com.talletia.android.appplugin.activity;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.talletia.android.app.common.helper.ViewHelper;
import cn.com.talletia.android.appplugin.application.BaseMockApplication;
import cn.com.talletia.android.appplugin.fragment.BaseMockFragment;
import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.filestorage.FileStorageManager;
import cn.com.talletia.android.resource.BaseResource;
import cn.com.talletia.android.resource.ResourceManager;
import cn.com.talletia.android.resource.SkinResource;
import cn.com.talletia.android.resource.util.ResourceUtil;
import cn.com.talletia.android.widget.dialog.DialogManager;

import de.greenrobot.event.SubscriberExceptionEvent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 功能描述:<BR>模拟Activity<BR>
 *
 */
public class BaseMockActivity{

	/**
	 * 日志标签
	 */
	private static final String TAG = BaseMockActivity.class.getSimpleName();

	/**
	 * 模拟Activity上下文
	 */
	protected WeakReference<Activity> contextRef;

	/**
	 * 应用Application
	 */
	protected Application appContext;

	/**
	 * 子类获取视图对象
	 */
	protected WeakReference<View> rootViewRef = null;
	/**
	 * Strong hold on the inflated root, so the view is not collected while only the weak
	 * rootViewRef is handed out; setContentView sets it and finish clears it.
	 */
	private View rootView;

	/**
	 * Keyed by container.hashCode(), so a second put for the same container replaces the first.
	 * ConcurrentHashMap rejects null values, so adding a null fragment throws
	 * NullPointerException, and iterating it does not throw ConcurrentModificationException if
	 * entries change meanwhile.
	 */
	private Map<Integer, BaseMockFragment> baseMockFragmentMap = new ConcurrentHashMap<Integer, BaseMockFragment>();

    /**
     * 软件框架对象
     */
	protected BaseMockApplication baseMockApplication;

	/**
	 * 是否震动
	 */
	protected boolean vibrateFlag = false;
	/**
	 * The context must not be null, because its Application is read here. Only a weak reference to
	 * it is kept, so getContext returns null once the host Activity has been collected.
	 */
	public BaseMockActivity(BaseMockApplication baseMockApplication, Activity context) {
		this.contextRef = new WeakReference<Activity>(context);
		this.appContext = context.getApplication();
		this.baseMockApplication = baseMockApplication;
	}

	/**
	 * 初始化界面
	 */
	protected void initContentView() {
	}

	/**
	 * 结束当前模拟Activity并释放其持有的资源
	 */
	public void finish() {
		Log.i(TAG, "finish");
		// Order matters: the screen leaves the stack and the event bus before its fragments are
		// destroyed, and the references are nulled last. After this, getContext, findViewById and
		// getRootView throw NullPointerException.
		BaseMockActivityManager.getInstance().popActivity(this);
		baseMockApplication.unregisterEventBus(this);
		clearBaseMockFragmentList();
		rootView = null;
		rootViewRef = null;
		contextRef = null;
	}

	/**
	 * <>清除所有该Activity持有的BaseMockFragment列表</>
	 */
	private void clearBaseMockFragmentList() {
		// Each fragment gets onDestroy before the map is emptied; the concurrent map keeps this
		// loop from throwing if onDestroy changes the map.
		for (Map.Entry<Integer, BaseMockFragment> entry : baseMockFragmentMap.entrySet()) {
			BaseMockFragment baseMockFragment = entry.getValue();
			baseMockFragment.onDestroy();
		}

		baseMockFragmentMap.clear();
	}

	protected LayoutInflater getBaseLayoutInflater() {
		return LayoutInflater.from(getAppContext());
	}

    /**
	 * 初始化基础配置
	 */
	private void initBase(){
    	// Runs right after initContentView, so the screen subscribes to events and joins the mock
    	// activity stack once its content is set. The 100 ms vibration happens only if vibrateFlag
    	// was set to true before this point.
    	baseMockApplication.registerEventBus(this);
    	vibrate(100);
    	baseMockApplication.getMockActivityManager().pushActivity(this);
    }

    /**
     * 初始化数据
     */
	protected void initData() {
	}

    /**
     * 初始化菜单
     */
	protected void initMenu() {
	}

	/**
	 * 对菜单事件进行初始化
	 */
	protected void initMenuEvents() {

	}

    /**
	 * 初始化界面视图
	 */
	protected void initViews() {

	}

	/**
	 * 初始化界面事件
	 */
	protected void initViewEvents() {

	}

    public void onBackPressed(){
        // Back is delegated to the application's finishMockActivity instead of calling finish
        // directly.
        baseMockApplication.finishMockActivity(this);
    }

	/**
	 * 定制Activity
	 */
	public void onCreate(){
		// Fixed hook order: content, base setup (event bus, vibration, stack), data, menu, menu
		// events, views, view events. Each hook can rely on the ones before it having run.
		initContentView();
		initBase();
		initData();
		initMenu();
		initMenuEvents();
		initViews();
		initViewEvents();
	}

	public void onEvent(Object object){
		Log.v(TAG, "onEvent:"+object);
        // Only subscriber failures reported by the event bus are acted on; every other event is
        // only logged here.
        if (object instanceof SubscriberExceptionEvent) {
            SubscriberExceptionEvent subscriberExceptionEvent = (SubscriberExceptionEvent) object;
            dealWithEvent(subscriberExceptionEvent);
        }
	}

	public void onResume(){
        // Refresh order mirrors onCreate: data first, then views (which also resumes every child
        // fragment), then view events.
        refreshData();
        refreshViews();
        refreshViewEvents();
	}

	protected void refreshData(){

	}

    protected void refreshViewEvents() {
        
    }

    /**
     * 刷新界面视图
     */
	protected void refreshViews(){
        // A subclass that overrides refreshViews must call super, or its child fragments will not
        // receive onResume.
        refreshBaseMockFragment();
	}

	/**
	 * 刷新所有BaseMockFragment
	 */
	private void refreshBaseMockFragment(){
		for (Map.Entry<Integer, BaseMockFragment> entry : baseMockFragmentMap.entrySet()) {
			BaseMockFragment baseMockFragment = entry.getValue();
			baseMockFragment.onResume();
		}
	}

	/**
	 * 显示头部菜单栏
	 */
	public void showHeaderMenuBar() {
        baseMockApplication.showHeaderMenuBar();
	}

	/**
	 * 隐藏头部菜单栏
	 */
	public void hideHeaderMenuBar() {
        baseMockApplication.hideHeaderMenuBar();
	}

	/**
	 * 显示底部菜单栏
	 */
	public void showFooterMenuBar() {
        baseMockApplication.showFooterMenuBar();
	}

	/**
	 * 隐藏底部菜单栏
	 */
	public void hideFooterMenuBar() {
        baseMockApplication.hideFooterMenuBar();
	}

    /**
     * 添加BaseMockFragment到列表中
     * @param baseMockFragment
     */
	public void addBaseMockFragment(ViewGroup container, BaseMockFragment baseMockFragment) {
		// If the container already has a fragment, the new one replaces it in the map, but the old
		// one is neither destroyed nor unregistered; replaceMockFragment does that step.
		baseMockFragmentMap.put(container.hashCode(), baseMockFragment);
	}

    /**
     * 在视图列表中移除指定的BaseMockFragment
     * @param baseMockFragment
     */
	public void removeBaseMockFragment(ViewGroup container, BaseMockFragment baseMockFragment) {
        // A null fragment is ignored, so replaceMockFragment can pass in the lookup result for an
        // empty container directly.
        if(baseMockFragment==null){
            return;
        }
		// Removes by value rather than by container key, and only the first entry holding this
		// fragment. The fragment is also taken off the event bus, but it is not destroyed.
		baseMockFragmentMap.values().remove(baseMockFragment);
        baseMockApplication.unregisterEventBus(baseMockFragment);
	}

    /**
     * 在视图列表中移除指定的BaseMockFragment列表
     * @param baseMockFragmentList
     */
	public void removeBaseMockFragmentList(Map<ViewGroup, BaseMockFragment> baseMockFragmentList) {
		for (Map.Entry<ViewGroup, BaseMockFragment> entry : baseMockFragmentList.entrySet()) {
			ViewGroup baseViewGroup = entry.getKey();
			BaseMockFragment baseMockFragment = entry.getValue();
			removeBaseMockFragment(baseViewGroup, baseMockFragment);
		}
	}

	public void replaceMockFragment(ViewGroup container, BaseMockFragment baseMockFragment) {
		// The new fragment's root view replaces whatever the container showed. Then the old
		// fragment, if any, is dropped from the map and the event bus before the new one is
		// recorded under the same container key.
		container.removeAllViews();
		container.addView(baseMockFragment.getRootView());
		BaseMockFragment oldBaseMockFragment = baseMockFragmentMap.get(container.hashCode());
		removeBaseMockFragment(container, oldBaseMockFragment);
		addBaseMockFragment(container, baseMockFragment);
	}

	public void setContentView(int layoutId){

		// The entry name is looked up only for the log lines around inflation.
		String layoutName = getResourceManager().getBaseResource().getResourceEntryName(layoutId);
		Log.i(TAG, "#### setContentView layoutName = " + layoutName + " start. ####");
		// Inflated without a parent, so no parent layout params are applied to the root. The
		// screen holds its root (a garbage collection before the view is attached left
		// findViewById with none).
		rootView = LayoutInflater.from(getContext()).inflate(layoutId, null);
		// findViewById and getRootView read this reference, so they throw NullPointerException
		// until setContentView has run.
		rootViewRef = new WeakReference<View>(rootView);
		Log.i(TAG, "#### setContentView layoutName = " + layoutName + " end. ####");
	}

	public ResourceManager getResourceManager(){
		return baseMockApplication.getResourceManager();
	}

	/**
	 * 获取当前Activity上下文
	 * @return
	 */
	public Activity getContext() {
		return contextRef.get();
	}

    public void vibrate(long milliseconds){
		if(vibrateFlag ){
			// Uses the application context, so this works even after the weak Activity reference
			// has been cleared; Android requires the VIBRATE permission for this call.
			Vibrator vibrator = (Vibrator) getAppContext().getSystemService(Activity.VIBRATOR_SERVICE);
			vibrator.vibrate(milliseconds);
		}
    }

	/**
	 * Get the application context
	 * 
	 * @return
	 */
	public Application getAppContext() {
		return appContext;
	}

	/**
	 * Find the resource based on id
	 * 
	 * @param id
	 * @return
	 */
	public View findViewById(int id) {
		return rootViewRef.get().findViewById(id);
	}

    /**
     * This method is used for setting base animation for the ListViews and GridViews.(UI level)
     * @param animationId
     */
    public void setLayoutAnimation(ViewGroup layout, int animationId) {
        ViewHelper.setLayoutAnimation(layout, animationId, 0, 0.0F);
    }

    /**
     * This methods is used to set the base animation for the ListViews and GridViews.(UI level)
     * @param animationId
     * @time This determins the interval between two child views.
     * @animationDelaysTime This determins the animation delays time.
     */
    public void setLayoutAnimation(ViewGroup layout, int animationId, int time, float animationDelaysTime) {
        ViewHelper.setLayoutAnimation(layout, animationId, time, animationDelaysTime);
    }

	/**
	 * Returns the live map, not a copy, so changes made through it affect what finish destroys and
	 * what onResume resumes.
	 */
	public Map<Integer, BaseMockFragment> getBaseMockFragmentMap() {
		return baseMockFragmentMap;
	}

	/**
	 * <>处理Event事件</>
	 * @param subscriberExceptionEvent
	 */
	protected void dealWithEvent(SubscriberExceptionEvent subscriberExceptionEvent) {
		// Shows a generic error dialog whose text is looked up by resource name, then logs the
		// throwable carried by the event.
		ResourceUtil resourceUtil = new ResourceUtil(getAppContext());
		DialogManager.showInfoDialog(getContext(),resourceUtil.getResourceString("error_client_event_error_common_msg"));
		Log.e(TAG, "onEvent error", subscriberExceptionEvent.throwable);
	}

	/**
	 * 发送事件
	 *             
	 */
	public void postEvent(Object object) {
        baseMockApplication.postEvent(object);
	}

	/**
	 * 更新当前Activity
	 */
	protected void updateCurrentActivity() {
        baseMockApplication.setCurrentMockActivity(this);
	}

	public BaseResource getResources() {
		return this.baseMockApplication.getResources();
	}

	protected String getResourceString(int resId) {
		return this.baseMockApplication.getResourceString(resId);
	}
	protected String[] getResourceStringArray(int resId) {
		return this.baseMockApplication.getResourceStringArray(resId);
	}

	protected Map<String, String> getResourceHashMap(int resId) {
		return this.baseMockApplication.getResourceHashMap(resId);
	}

	protected Map<Integer, String> getResourceIntegerHashMap(int resId) {
		return this.baseMockApplication.getResourceIntegerHashMap(resId);
	}
	protected int getResourceColor(int resId) {
		return this.baseMockApplication.getResourceColor(resId);
	}

	protected Drawable getResourceDrawable(int resId) {
		return this.baseMockApplication.getResourceDrawable(resId);
	}

	protected int getResourceInteger(int resId) {
		return this.baseMockApplication.getResourceInteger(resId);
	}

	protected int[] getResourceIntArray(int resId) {
		return this.baseMockApplication.getResourceIntArray(resId);
	}

	protected SkinResource getSkinResource() {
		return this.baseMockApplication.getSkinResource();
	}

	public FileStorageManager getFileStorageManager() {
		// This and the encrypt and decrypt helpers below delegate to the application's storage
		// manager and return its result.
		return getBaseMockApplication().getFileStorageManager();
	}

    public boolean encryptFile(final File srcFile, final File targetFile) {
        return getFileStorageManager().encryptFile(srcFile, targetFile);
    }

    public boolean decryptFile(final File srcFile,final File targetFile) {
        return getFileStorageManager().decryptFile(srcFile, targetFile);
    }

    public View getRootView() {
        return rootViewRef.get();
    }
    
    /**
     * Starting another screen goes through the application, not through the host Activity.
     */
    public void startActivity(BaseMockActivity mockActivity){
        baseMockApplication.startMockActivity(mockActivity);
    }
    
    public BaseMockApplication getBaseMockApplication() {
        return baseMockApplication;
    }

    public void setBaseMockApplication(BaseMockApplication baseMockApplication) {
        this.baseMockApplication = baseMockApplication;
    }
}
