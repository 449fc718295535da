/*
 * Base for plugin screens that behave like fragments without being Android fragments: a subclass
 * supplies onCreateView and the base drives the lifecycle. onCreate registers the object on the
 * application's event bus and builds the root view. It then runs initData on the calling thread
 * and posts initViews and initViewEvents to the plugin activity's UI thread. onResume runs the
 * three refresh hooks, and onDestroy unregisters and drops the view and context references.
 * Resource, file and event calls are forwarded to the BaseMockApplication, and the activity and
 * root view are held weakly.
 */
package cn.com.talletia.android.appplugin.fragment;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import cn.com.talletia.android.appplugin.activity.BaseMockActivity;
import cn.com.talletia.android.appplugin.application.BaseMockApplication;
import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.filestorage.FileStorageManager;

import java.lang.ref.WeakReference;
import java.util.Map;

public abstract  class BaseMockFragment {

	/**
	 * Taken from the activity at construction and held strongly, so inflation and getAppContext
	 * keep working after the weak activity reference clears.
	 */
	protected Application appContext;
	protected BaseMockApplication baseMockApplication;
	protected WeakReference<Activity> contextRef;
	private static final String TAG = BaseMockFragment.class.getSimpleName();
	/**
	 * Null until onCreateView or setRootView runs, and null again after onDestroy; findViewById,
	 * getRootView and getView all dereference it.
	 */
	protected WeakReference<View>   rootViewRef  = null;

	public BaseMockFragment(BaseMockApplication baseMockApplication, Activity activity) {
		this.contextRef = new WeakReference<Activity>(activity);
		this.appContext = activity.getApplication();
		this.baseMockApplication = baseMockApplication;
	}

	public boolean decryptFile(java.io.File file,
							   java.io.File destFile) {
		return getFileStorageManager().decryptFile(file, destFile);
	}

	public boolean encryptFile(java.io.File file,
							   java.io.File destFile) {
		return getFileStorageManager().encryptFile(file, destFile);
	}
	
	/**
	 * Searches only inside the root view, so onCreateView or setRootView must have run first.
	 */
	public View findViewById(int viewResId) {
		return rootViewRef.get().findViewById(viewResId);
	}
	
	public Application getAppContext() {
		return appContext;
	}
	
	protected LayoutInflater getBaseLayoutInflater() {
		return LayoutInflater.from(getAppContext());
	}

	public BaseMockActivity getBaseMockActivity() {
		return baseMockApplication.getCurrentMockActivity();
	}
	
	public BaseMockApplication getBaseMockApplication() {
		return baseMockApplication;
	}
	
	public Context getContext() {
		return contextRef.get();
	}
	public FileStorageManager getFileStorageManager() {
		return getBaseMockApplication().getFileStorageManager();
	}
	
	public Activity getPluginActivity(){
		return baseMockApplication.getPluginActivity();
	}
	
	protected int getResourceColor(int resId){
		return baseMockApplication.getResourceColor(resId);
	}
	protected Drawable getResourceDrawable(int resId){
		return baseMockApplication.getResourceDrawable(resId);
	}
	protected Map<String,String> getResourceHashMap(int resId){
		return baseMockApplication.getResourceHashMap(resId);
	}
	protected int[] getResourceIntArray(int resId){
		return baseMockApplication.getResourceIntArray(resId);
	}
	protected int getResourceInteger(int resId){
		return baseMockApplication.getResourceInteger(resId);
	}
	protected Map<Integer,String> getResourceIntegerHashMap(int resId){
		return baseMockApplication.getResourceIntegerHashMap(resId);
	}
	protected String getResourceString(int resId){
		return baseMockApplication.getResourceString(resId);
	}
	protected String[] getResourceStringArray(int resId){
		return baseMockApplication.getResourceStringArray(resId);
	}
	
	public View getRootView() {
		return rootViewRef.get();
	}
	
	public View getView() {
		return rootViewRef.get();
	}
	protected void initData() {};

	protected void initViewEvents() {};

	protected void initViews() {
	};
	
	/**
	 * Registration comes first so the fragment can receive events posted while its views are being
	 * built; onViewCreated then gets the view that onCreateView has just stored.
	 */
	public void onCreate(){
		//register to the event bus
		baseMockApplication.registerEventBus(this);
		onCreateView();
		onViewCreated(getRootView());
	}
	public View onCreateView() {
		// Inflates through the abstract onCreateView with a LayoutInflater built from the
		// application context, not the activity.
		View rootView = onCreateView(LayoutInflater.from(getAppContext()));
		rootViewRef =  new WeakReference<View>(rootView);
		return getRootView();
	}

	protected  abstract  View onCreateView(LayoutInflater inflater);
	
	public void onDestroy(){
		Log.i(TAG, "onDestroy");
		baseMockApplication.unregisterEventBus(this);
		// After this point the view and context accessors must not be called, because both
		// references are null.
		rootViewRef = null;
		contextRef  = null;
	}
	public void onEvent(Object eventObj) {
		Log.v(TAG, "onEvent:"+eventObj);
	}
	
	/**
	 * Refreshes data before views and views before their event bindings; each step is an empty
	 * hook by default.
	 */
	public void onResume()  {
		refreshData();
		refreshViews();
		refreshViewEvents();
	}
	
	public void onViewCreated(View view)  {
		initData();
		// initData has finished on the caller's thread before this is queued. initViews therefore
		// runs after it and before initViewEvents, possibly after onViewCreated has returned.
		baseMockApplication.getPluginActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				initViews();
				initViewEvents();	
			}
		});
	}
	
	public void postEvent(Object eventObj) {
		baseMockApplication.postEvent(eventObj);
	}
	protected void refreshData(){};
	protected void refreshViewEvents(){};
	protected void refreshViews(){};
	public void setContext(Activity activity) {
		this.contextRef = new WeakReference<Activity>(activity);
	}
	public void setRootView(View view) {
		rootViewRef = new WeakReference<View>(view);
	}
}
