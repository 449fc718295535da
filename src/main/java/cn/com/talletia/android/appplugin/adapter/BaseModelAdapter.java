/*
 * Base list adapter that binds items of type T to rows, built on ArrayAdapter and its backing
 * list. getView gets the row view from initConvertView and reads its BaseViewHolder tag. It then
 * passes the position, holder and item to initViews and initViewEvents, which subclasses override.
 * Static helpers set a ListView's height to the sum of its rows' measured heights, capped at a
 * pixel limit. The remaining methods forward resource, event, file and async-task calls to the
 * shared BaseMockApplication or to helper classes.
 */
package cn.com.talletia.android.appplugin.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.com.talletia.android.app.common.helper.BaseViewHolder;
import cn.com.talletia.android.app.common.helper.ViewHelper;
import cn.com.talletia.android.appplugin.application.BaseMockApplication;
import cn.com.talletia.android.common.asynctask.AsyncTaskManager;
import cn.com.talletia.android.common.asynctask.BaseAsyncTask;
import cn.com.talletia.android.filestorage.FileStorageManager;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 功能描述:<BR>
 * 功能详细描述:<BR>基础数据模型adapter<BR>
 */
public abstract class BaseModelAdapter<T> extends ArrayAdapter<T>  {

    /**
     * 日志标签
     */
    private static final String TAG = BaseModelAdapter.class.getSimpleName();

    /**
     * 数据列表
     */
    protected List<T> data;
    /**
     * 视图布局资源ID
     */
    private int layoutResourceId;
    /**
     * 视图容器，当视图布局资源采用动态变化时，需要使用该容器置存
     */
    protected ViewGroup viewContainer;

    /**
     * Set only by the constructor that takes modelType; the other constructor leaves it 0.
     */
    protected int businessType;
    
    protected BaseMockApplication baseMockApplication;

    @Override
    public int getCount() {
        return super.getCount();
    }

    /**
     * The same list is passed to ArrayAdapter and also stored in data, so both refer to one list
     * object.
     */
    public BaseModelAdapter(BaseMockApplication baseMockApplication, Context context, int resource, List<T> data, int modelType) {
        super(context, resource, data);
        this.layoutResourceId = resource;
        this.data = data;
        this.businessType = modelType;
        this.baseMockApplication = baseMockApplication;
    }

    public BaseModelAdapter(BaseMockApplication baseMockApplication,Context context, int resource, List<T> data) {
        super(context, resource, data);
        this.layoutResourceId = resource;
        this.data = data;
        this.baseMockApplication = baseMockApplication;
    }

    @Override
    public T getItem(int position) {
        return super.getItem(position);
    }
    
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The default initConvertView returns convertView unchanged, which is null for a fresh
        // row. Subclasses must override it to return a view whose tag is a BaseViewHolder, or the
        // tag read below fails.
        View view = initConvertView(position, convertView);
        @SuppressWarnings("unchecked")
        BaseViewHolder holder = (BaseViewHolder) view.getTag();
        T item = this.getItem(position);
        initViews(position, holder, item);
        initViewEvents(position, holder, item);
        return view;
    }

    /**
     * 初始化视图
     * @param position
     * @param holder
     * @param item
     */
    protected void initViews(int position, BaseViewHolder holder, T item) {
        
    }

    /**
     * 初始化视图事件
     * @param position
     * @param holder
     * @param item
     */
    protected void initViewEvents(int position, BaseViewHolder holder, T item) {

        
    }

    /**
     * 初始化视图
     * @param position
     * @param convertView
     * @return
     */
    protected View initConvertView(int position, View convertView) {
        return convertView; 
    }
    /**
     * 更新列表数据
     * @param dataItems
     */
    public void updateData(List<T> dataItems) {
        // Replaces the contents in place with clear and then addAll on the adapter's list, each of
        // which notifies observers by default; a null list just empties the adapter.
        clear();
        if (dataItems != null) {
            addAll(dataItems);
        }
    }
    
    /**
     * 根据HeightDp的资源ID来设置ListView的高度
     * 
     * @param listView
     * @param maxHeightResId
     * @return
     */
    public static boolean setListViewHeightByMaxHeightResId(ListView listView, int maxHeightResId) {
    	// The resource is read as an integer count of dp and converted through ViewHelper.dip2px
    	// into the pixel cap.
    	int maxHeightDp = listView.getContext().getResources().getInteger(maxHeightResId);
		return setListViewHeight(listView,ViewHelper.dip2px(listView.getContext(), maxHeightDp));
	}

    /**
	 * 根据HeightDip来设置ListView的高度
	 * 
	 * @param listView
	 */

	public static boolean setListViewHeight(ListView listView, float heightPixel) {

		// Returns true only when the rows were taller than the cap and the height was clipped to
		// it. With no adapter, it returns false and leaves the height unchanged.
		boolean isMoreThenHeightDip = false;
		ListAdapter adapter = listView.getAdapter();  
	    if (adapter == null) {  
	        return isMoreThenHeightDip;
	    }  
	    int totalHeight = 0;  
	    for (int i = 0; i < adapter.getCount(); i++) {  
	    	// Each row is built fresh with a null convertView and measured with unspecified
	    	// constraints (measure(0, 0)), so every row is created at once. Rows that come back
	    	// null add nothing.
	    	View listItem = adapter.getView(i,null, listView);  
	    	if(listItem!=null){
		    	listItem.measure(0, 0);  // measure the sub item
		        totalHeight += listItem.getMeasuredHeight();  
	    	}
	        
	    }  
	    
	    ViewGroup.LayoutParams params = listView.getLayoutParams();
	    
	    // Dividers sit only between rows, hence count minus one. For example, 3 rows of 50 px with
	    // a 2 px divider give 150 + 4 = 154, and a 120 px cap sets the height to 120 and returns
	    // true.
	    totalHeight+=(listView.getDividerHeight()*Math.max(0, adapter.getCount()-1));
	    if(totalHeight > (int)heightPixel){
	    	isMoreThenHeightDip = true;
	    	totalHeight = (int)heightPixel;
	    }
	    	
	    
	    params.height = totalHeight;  

	    listView.setLayoutParams(params);
	  	
		return isMoreThenHeightDip;
	} 

    public static boolean setListViewHeight(ListView listView) {
    	// Integer.MAX_VALUE cast to float and back to int is still Integer.MAX_VALUE, so for any
    	// real list the full height is applied and false is returned.
    	return setListViewHeight(listView,Integer.MAX_VALUE);
	}
    
    /**
     * 设置集合体动画效果
     * @param container
     * @param animationResId
     */
    protected void setLayoutAnimation(ViewGroup container, int animationResId) {
        ViewHelper.setLayoutAnimation(container, animationResId);
    }
    
    public void postEvent(Object object) {
        this.baseMockApplication.postEvent(object);
    }
    

    
    public List<T> getData() {
        return data;
    }
    
    @Override
    public int getPosition(T item) {
        return super.getPosition(item);
    }


    public ViewGroup getViewContainer() {
        return viewContainer;
    }

    /**
     * 设置视图容器
     * @param viewContainer
     */
    public void setViewContainer(ViewGroup viewContainer) {
        this.viewContainer = viewContainer;
    }


    protected void executeAsyncTask(BaseAsyncTask baseAsyncTask) {
        AsyncTaskManager.execute(baseAsyncTask);
    }

    public int getLayoutResourceId() {
        return this.layoutResourceId;
    }
    
    public FileStorageManager getFileStorageManager() {
        return getBaseMockApplication().getFileStorageManager();
    }
    
    /**
     * File helpers delegate to the application's storage manager and return its success flag.
     */
    public boolean encryptFile(final File srcFile, final File targetFile) {
        return getFileStorageManager().encryptFile(srcFile, targetFile);
    }

    public boolean decryptFile(final File srcFile,final File targetFile) {
        return getFileStorageManager().decryptFile(srcFile, targetFile);
    }
    
    public void setLayoutAnimation(ViewGroup layout, int animationId, int time, float animationDelaysTime) {
    	ViewHelper.setLayoutAnimation(layout, animationId, time, animationDelaysTime);
	}
    
    public BaseMockApplication getBaseMockApplication() {
        return baseMockApplication;
    }

    /**
     * This and the resource lookups below all read through the shared application rather than the
     * adapter's own Context.
     */
    protected String getResourceString(int id) {
        return baseMockApplication.getResourceString(id);
    }
    
    protected String[] getResourceStringArray(int id) {
        return baseMockApplication.getResourceStringArray(id);
    }
    
    protected Map<Integer,String> getResourceIntegerHashMap(int id) {
        return baseMockApplication.getResourceIntegerHashMap(id);
    }
    
    protected Map<String,String> getResourceHashMap(int id) {
        return baseMockApplication.getResourceHashMap(id);
    }
    
    protected int getResourceColor(int id) {
        return baseMockApplication.getResourceColor(id);
    }
    
    protected Drawable getResourceDrawable(int id){
        return baseMockApplication.getResourceDrawable(id);
    }

    protected int getResourceInteger(int id) {
        return baseMockApplication.getResourceInteger(id);
    }
    
    protected int[] getResourceIntArray(int id) {
        return baseMockApplication.getResourceIntArray(id);
    }
}
