/*
 * Keeps the list of apps a user can still add to the app center. loadAppsInfoData reads remote and
 * installed app records off the UI thread and drops preset apps and apps already installed. It
 * then replaces the contents of the shared appList and posts a RefreshViewsEvent. addApp writes
 * one chosen app into the installed-app table inside a database transaction. When that succeeds,
 * it removes the app from appList and posts the same refresh event, so the views redraw from the
 * updated list.
 */
package cn.com.talletia.emm.appcenter.pluginlib.biz.addapp.appservice;

import android.content.Context;

import cn.com.talletia.android.common.asynctask.AsyncTaskManager;
import cn.com.talletia.android.common.asynctask.BaseAsyncTask;
import cn.com.talletia.android.common.asynctask.BaseAsyncTaskResult;
import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.android.orm.DBManager;
import cn.com.talletia.android.orm.asynctask.DBAsyncTask;
import cn.com.talletia.android.widget.dialog.DialogManager;
import cn.com.talletia.emm.appcenter.pluginlib.R;
import cn.com.talletia.emm.appcenter.pluginlib.base.application.AppcenterApplication;
import cn.com.talletia.emm.appcenter.pluginlib.biz.addapp.adapter.AddableAppsListAdapter;
import cn.com.talletia.emm.appcenter.pluginlib.biz.common.appservice.AppCenterAppService;
import cn.com.talletia.emm.appcenter.pluginlib.biz.common.event.RefreshViewsEvent;
import cn.com.talletia.emm.appcenter.pluginlib.database.entity.vo.AppInfoVO;
import cn.com.talletia.emm.appcenter.pluginlib.database.entity.vo.InstalledEMMAppInfoVO;
import cn.com.talletia.emm.appcenter.pluginlib.database.entity.vo.RemoteAppInfoVO;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class AddableAppsAppService extends AppCenterAppService
{
    private static final String TAG = AddableAppsAppService.class.getSimpleName();

    private AddableAppsListAdapter addableAppsListAdapter;

    /**
     * appList is the caller's own list, not a copy, so the later clear, addAll and remove calls
     * change the list the caller holds; the package manager is taken from mockApplication rather
     * than from context.
     */
    public AddableAppsAppService(AppcenterApplication context, Context mockApplication,
                                 List<AppInfoVO> appsList, AddableAppsListAdapter addableAppsListAdapter)
    {
        super(context, mockApplication);
        this.appList = appsList;
        this.packageManager = mockApplication.getPackageManager();
        this.addableAppsListAdapter = addableAppsListAdapter;
    }

    /**
     * 添加应用
     *
     * @param addedApp 待添加的应用
     */
    public void addApp(final AppInfoVO addedApp)
    {
        // A null app only logs a warning: nothing is written and no refresh event is posted.
        if (null == addedApp)
        {
            Log.w(TAG, "addedApp is null");
        }
        else
        {
            DBAsyncTask<Object, Object, AppInfoVO> task = new DBAsyncTask<
                Object, Object, AppInfoVO>(getContext(), true)
            {
                @Override
                protected BaseAsyncTaskResult<AppInfoVO> doInBackgroundInner(
                    Object... params) throws SQLException
                {
                    BaseAsyncTaskResult<AppInfoVO> result = new BaseAsyncTaskResult<AppInfoVO>();
                    // The write happens on the background thread; the task's result is simply the
                    // same addedApp object that was passed in.
                    installedEMMAppInfoDAO.insertOrUpdate(addedApp);
                    result.setResult(addedApp);
                    return result;
                }

                @Override
                protected void onPostExecuteSuccess(BaseAsyncTaskResult<AppInfoVO> result)
                {
                    AppInfoVO appInfo = result.getResult();
                    // On success the result is addedApp, which is already known to be non-null, so
                    // the app is dropped from appList (matched through AppInfoVO.equals) and the
                    // views refresh.
                    if(appInfo != null){
                        appList.remove(addedApp);
                        postEvent(new RefreshViewsEvent());;
                    }
                    
                }

                @Override
                protected void onPostExecuteFailure()
                {
                    // On failure appList is left unchanged and only a toast is shown.
                    DialogManager.showToast(AddableAppsAppService.this.getContext(),
                        R.string.warn_db_update_error);
                }
            };
            
            // The cast requires baseMockApplication to be an AppcenterApplication, whose shared DB
            // helper supplies the transaction for the task.
            DBManager.executeInTransaction(((AppcenterApplication)baseMockApplication).getSharedDBHelper(), task);
        }
    }
    
    /**
     * 排除预置应用及已安装的应用
     */
    protected List<RemoteAppInfoVO> filterAddAbleInstalledApps(List<InstalledEMMAppInfoVO> installAppList,List<RemoteAppInfoVO> appList)
    {
        // Returns null when the remote list is empty; otherwise it returns a new list that leaves
        // the input untouched. Example: remote [A(preset), B, C] with installed [C] gives [B].
        List<RemoteAppInfoVO> addAbleAppList = null;
        boolean exist = false;
        if(StringUtil.isEmptyObj(appList)){
            addAbleAppList = null;
        }else if(StringUtil.isEmptyObj(installAppList)){
            addAbleAppList = new ArrayList<RemoteAppInfoVO>();
            for (RemoteAppInfoVO temp : appList)
            {
                if (!temp.isBaseRankApp())  //预置应用不显示
                {
                    addAbleAppList.add(temp);
                }
            }
        }else{
            addAbleAppList = new ArrayList<RemoteAppInfoVO>();
            for (RemoteAppInfoVO temp : appList)
            {
                if (temp.isBaseRankApp())  //预置应用不显示
                {
                    continue;
                }
                
                // Matches by appId only; an installed record with a null appId never matches.
                for(InstalledEMMAppInfoVO tempInstalledApp:installAppList)
                {
                    if(tempInstalledApp.getAppId() != null && tempInstalledApp.getAppId().equals(temp.getAppId()))
                    {
                        exist = true;
                        break;
                    }
                }
                if(!exist)
                {
                    addAbleAppList.add(temp);
                }
                // Reset for the next remote app; otherwise one match would cause every later app
                // to be dropped too.
                exist = false;
            }
        }
        
        return addAbleAppList;
    }
    
    /**
     * The filtered list is built in the background; appList itself is only changed in
     * onPostExecuteSuccess.
     */
    public void loadAppsInfoData()
    {
        AsyncTaskManager.execute(new BaseAsyncTask<Object,Object,List<RemoteAppInfoVO>>(getContext(), false)
        {
            @Override
            protected BaseAsyncTaskResult<List<RemoteAppInfoVO>> doInBackgroundInner(Object... params) throws SQLException
            {
                BaseAsyncTaskResult<List<RemoteAppInfoVO>> result = new BaseAsyncTaskResult<>();
                List<RemoteAppInfoVO> remoteAppList =  remoteAppInfoDAO.queryForAll();
                // rebuildAppDBData runs on the remote list before the installed list is read and
                // the filter is applied.
                rebuildAppDBData(remoteAppList);
            
                List<InstalledEMMAppInfoVO> installAppList = installedEMMAppInfoDAO.queryForAll();
                result.setResult(filterAddAbleInstalledApps(installAppList, remoteAppList));
                return result;
            }
    
            @Override
            protected void onPostExecuteSuccess(BaseAsyncTaskResult<List<RemoteAppInfoVO>> result)
            {
                List<RemoteAppInfoVO> resultList = result.getResult();
                // Clearing first means a null or empty filter result leaves appList empty before
                // the refresh.
                appList.clear();
                if(StringUtil.isNotEmptyObj(resultList)){
                    appList.addAll(resultList);
                }
                
                postEvent(new RefreshViewsEvent());
            }
        });
    }

}
