/*
 * Gives plugin service classes a base that reaches the host application. Resource lookups, file
 * encryption and decryption, event posting and the current mock and plugin activities are all
 * forwarded to the BaseMockApplication passed at construction. The context is held only through a
 * weak reference, so getContext and getBaseLayoutInflater can see null once that context has been
 * collected. downloadData and uploadData are empty hooks and onEvent only logs, leaving subclasses
 * to override them.
 */
package cn.com.talletia.android.appplugin.appservice;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;

import cn.com.talletia.android.appplugin.activity.BaseMockActivity;
import cn.com.talletia.android.appplugin.application.BaseMockApplication;
import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.filestorage.FileStorageManager;
import cn.com.talletia.android.resource.inflater.BaseLayoutInflater;

import java.lang.ref.WeakReference;
import java.util.Map;

public class BaseAppService {

	protected BaseMockApplication baseMockApplication;
	/**
	 * Weak so the service does not keep the context alive; every read goes through get() and may
	 * yield null.
	 */
	protected WeakReference<Context> contextRef;
	private static final String TAG = BaseAppService.class.getSimpleName();
	/**
	 * Stays 0 when the two-argument constructor is used.
	 */
	protected int businessType;

	public BaseAppService(BaseMockApplication baseMockApplication,
			Context context) {
		this.contextRef = new WeakReference<Context>(context);
		this.baseMockApplication = baseMockApplication;
	}

	public BaseAppService(BaseMockApplication baseMockApplication,
			Context context, int businessType) {
		this.contextRef = new WeakReference<Context>(context);
		this.businessType = businessType;
		this.baseMockApplication = baseMockApplication;
	}

	public boolean decryptFile(java.io.File file,
			java.io.File destFile) {
		// Delegates to the application's shared FileStorageManager and passes its boolean result
		// back unchanged; encryptFile works the same way.
		return getFileStorageManager().decryptFile(file, destFile);
	}

	public void downloadData() {
	}

	public boolean encryptFile(java.io.File file,
			java.io.File destFile) {
		return getFileStorageManager().encryptFile(file,destFile);
	}
	protected BaseLayoutInflater getBaseLayoutInflater() {		
		return  BaseLayoutInflater.from(contextRef.get());
	}

	/**
	 * Asks the application on each call, so the result follows whichever mock activity is current
	 * rather than one fixed at construction.
	 */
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
	/**
	 * The default handler only logs the event at verbose level; subclasses override it to react to
	 * events sent through postEvent.
	 */
	public  void onEvent(Object eventObj) {
		Log.v(TAG, "onEvent:"+eventObj);
	}
	
	public void  postEvent(Object eventObj) {
		baseMockApplication.postEvent(eventObj);
	}
	public void uploadData() {
		
	}
}
