/*
 * Keeps three local app tables in step with the device's installed packages and the server's app
 * list, and launches apps according to their type. A server fetch posts through HttpManager, and
 * GetAllAppsHttpResponseHandler keeps the returned list. rebuildAppDBData then optionally rescans
 * device packages, prunes installed-EMM APK rows whose package is gone, and, given a server list,
 * replaces the remote, installed-EMM and parameter tables. Launching runs startApp(appId) to read
 * the row in the background, then startApp(vo) to load its parameters, then startAppByType to
 * choose a native intent, a web view mock activity, an action or an HTML5 page. The DAO fields are
 * shared by the inner tasks, and the static isCheckedXWalk makes the runtime check happen at most
 * once per process.
 */
package cn.com.talletia.emm.appcenter.pluginlib.biz.common.appservice;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import cn.com.talletia.android.appcheck.AppCheckedManager;
import cn.com.talletia.android.appcheck.http.AppCheckedLatestVersionHttpRequest;
import cn.com.talletia.android.appcheck.http.AppCheckedLatestVersionHttpResponse;
import cn.com.talletia.android.appcheck.http.AppCheckedLatestVersionHttpResponseHandler;
import cn.com.talletia.android.appplugin.application.BaseMockApplication;
import cn.com.talletia.android.appplugin.appservice.BaseAppService;
import cn.com.talletia.android.common.asynctask.BaseAsyncTaskResult;
import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.android.http.HttpManager;
import cn.com.talletia.android.http.handler.BaseAsyncHttpResponseHandler;
import cn.com.talletia.android.orm.DBManager;
import cn.com.talletia.android.orm.asynctask.DBAsyncTask;
import cn.com.talletia.android.pushclient.model.PushMessage;
import cn.com.talletia.android.widget.dialog.DialogManager;
import cn.com.talletia.emm.appcenter.pluginlib.R;
import cn.com.talletia.emm.appcenter.pluginlib.base.application.AppcenterApplication;
import cn.com.talletia.emm.appcenter.pluginlib.biz.addapp.activity.AddableAppsMockActivity;
import cn.com.talletia.emm.appcenter.pluginlib.biz.addapp.http.AppStatisticsHttpRequest;
import cn.com.talletia.emm.appcenter.pluginlib.biz.addapp.http.AppStatisticsHttpResponse;
import cn.com.talletia.emm.appcenter.pluginlib.biz.common.activity.WebAppWebViewActivity;
import cn.com.talletia.emm.appcenter.pluginlib.biz.common.activity.WebViewAppMockActivity;
import cn.com.talletia.emm.appcenter.pluginlib.biz.common.http.ApiHttpResponseHandler;
import cn.com.talletia.emm.appcenter.pluginlib.biz.common.interfaces.AppCenterInterface;
import cn.com.talletia.emm.appcenter.pluginlib.biz.home.http.GetAllAppsHttpRequest;
import cn.com.talletia.emm.appcenter.pluginlib.biz.home.http.GetAllAppsHttpResponse;
import cn.com.talletia.emm.appcenter.pluginlib.biz.home.model.AddAppInfoVO;
import cn.com.talletia.emm.appcenter.pluginlib.common.config.ApiServerConfig;
import cn.com.talletia.emm.appcenter.pluginlib.database.dao.AppParamDAO;
import cn.com.talletia.emm.appcenter.pluginlib.database.dao.InstalledEMMAppInfoDAO;
import cn.com.talletia.emm.appcenter.pluginlib.database.dao.LocalAppInfoDAO;
import cn.com.talletia.emm.appcenter.pluginlib.database.dao.RemoteAppInfoDAO;
import cn.com.talletia.emm.appcenter.pluginlib.database.entity.vo.AppInfoVO;
import cn.com.talletia.emm.appcenter.pluginlib.database.entity.vo.AppParamVO;
import cn.com.talletia.emm.appcenter.pluginlib.database.entity.vo.InstalledEMMAppInfoVO;
import cn.com.talletia.emm.appcenter.pluginlib.database.entity.vo.LocalAppInfoVO;
import cn.com.talletia.emm.appcenter.pluginlib.database.entity.vo.RemoteAppInfoVO;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class AppCenterAppService extends BaseAppService
{
    /**
     * log tag
     */
    final static String TAG = AppCenterAppService.class.getSimpleName();

    /**
     * 获取所有app的http 响应Handler
     */
    public class GetAllAppsHttpResponseHandler<T extends GetAllAppsHttpResponse> extends ApiHttpResponseHandler<T>
    {
        /**
         * Stays null until onSuccessTrans runs, so a caller must read it only after a successful
         * response; it is the form of list that rebuildAppDBData accepts.
         */
        private List<RemoteAppInfoVO> respRemoteAppsList;

        public GetAllAppsHttpResponseHandler(BaseMockApplication application)
        {
            super(application);
        }

        /**
         * The flag is passed straight to ApiHttpResponseHandler, which decides whether an
         * invalid-token dialog may be shown.
         */
        public GetAllAppsHttpResponseHandler(BaseMockApplication application, boolean showInvalidTokenDialogFlag)
        {
            super(application, showInvalidTokenDialogFlag);
        }

        @Override
        public void onFinish()
        {
            super.onFinish();
        }

        @Override
        public void onSuccessTrans(T response)
        {
            // The base handler runs first, then the list reference from the response is kept
            // as-is, with no copy or filtering.
            super.onSuccessTrans(response);
            this.respRemoteAppsList = response.getAppList();
        }

        /**
         * Overridden so that server errors for this request are only logged as code plus message
         * and no error dialog pops up.
         */
        @Override
        public void onPopUpErrorDialog(String strTitle, String strCode, String strMsg)
        {
            //处理失败
            Log.w(TAG, strCode + strMsg);
        }

        /**
         * it is used for return result
         *
         * @return the respRemoteAppsList
         */
        public List<RemoteAppInfoVO> getRespRemoteAppsList()
        {
            // Returns null when the request failed or has not finished, so callers must check
            // before using the list.
            return respRemoteAppsList;
        }
    }

    /**
     * 加载SQL 数据库中已安装的全部应用Task
     */
    public class LoadAllInstalledAppDBAsyncTask extends DBAsyncTask<Object, Object, List<AppInfoVO>>
    {
        public LoadAllInstalledAppDBAsyncTask(Context context)
        {
            super(context);
        }

        /**
         * @see DBAsyncTask#DBAsyncTask(Context, boolean)
         */
        public LoadAllInstalledAppDBAsyncTask(Context context, boolean showDialogFlag)
        {
            super(context, showDialogFlag);
        }

        @Override
        protected BaseAsyncTaskResult<List<AppInfoVO>> doInBackgroundInner(Object... params) throws SQLException
        {
            BaseAsyncTaskResult result = new BaseAsyncTaskResult();
            // Reads the local package table exactly as last stored; unlike the EMM task, it does
            // not rescan the device first.
            result.setResult(localApkAppInfoDAO.queryForAll());
            return result;
        }

        @Override
        protected void onPostExecuteFailure()
        {
            super.onPostExecuteFailure();
        }

        /**
         * Intentionally empty success hook: a caller that wants the loaded list must subclass the
         * task and override this method before passing it to loadDBAllInstalledAppList.
         */
        @Override
        protected void onPostExecuteSuccess(BaseAsyncTaskResult<List<AppInfoVO>> result)
        {

        }
    }

    /**
     * 加载SQL 数据库中已安装的EMM应用Task
     */
    public class LoadInstalledEMMAppDBAsyncTask extends DBAsyncTask<Object, Object, List<AppInfoVO>>
    {

        public LoadInstalledEMMAppDBAsyncTask(Context context)
        {
            super(context);
        }

        /**
         * @see DBAsyncTask#DBAsyncTask(Context, boolean)
         */
        public LoadInstalledEMMAppDBAsyncTask(Context context, boolean showDialogFlag)
        {
            super(context, showDialogFlag);
        }

        /**
         * Replaces the base progress dialog with one built on the service's context, the loading
         * style and a custom layout, shown only when showDialogFlag is set.
         */
        @Override
        public void openDialog(String strTitle, String strMessage)
        {
            if (this.showDialogFlag)
            {
                try
                {
                    //关闭上次的Dialog
                    closeDialog();
                    // closeDialog runs first so that a repeated open never leaves an earlier
                    // dialog showing with no reference to dismiss it.
                    progressDialog = new Dialog(AppCenterAppService.this.getContext(), R.style.LodingDialog);
                    progressDialog.setContentView(R.layout.layout_load_apps_dialog);

                    //显示Dialog
                    progressDialog.show();
                }
                catch (Exception e)
                {
                    // Any failure to build or show the dialog is logged and swallowed, so the
                    // background load still runs without a progress dialog.
                    Log.w(TAG, "openDialog error", e);
                }
            }
        }

        @Override
        public void closeDialog()
        {
            // The null check makes repeated calls harmless, and the finally block clears the
            // reference even if dismiss throws, so the next openDialog starts fresh.
            if (progressDialog != null)
            {
                try
                {
                    progressDialog.dismiss();
                }
                catch (Exception e)
                {
                    Log.w(TAG, "closeDialog dismiss error", e);
                }
                finally
                {
                    progressDialog = null;
                }
            }
        }

        @Override
        protected BaseAsyncTaskResult<List<AppInfoVO>> doInBackgroundInner(Object... params) throws SQLException
        {
            BaseAsyncTaskResult result = new BaseAsyncTaskResult();

            //根据是否需要重新加载，加载本地已安装的应用，并存入数据库中
            dealIfNeedReloadAllApps();

            // Order matters: the local package table is refreshed first, so pruning compares EMM
            // APK rows against the current device state rather than an old scan.
            rebuildLocalApkAndEmmAppDBData();

            // The result is read after pruning, so rows for uninstalled APKs are already gone from
            // the returned list.
            result.setResult(installedEMMAppInfoDAO.queryForAll());

            return result;
        }

        @Override
        protected void onPostExecuteFailure()
        {
            super.onPostExecuteFailure();
        }

        @Override
        protected void onPostExecuteSuccess(BaseAsyncTaskResult<List<AppInfoVO>> result)
        {

        }

    }

    /**
     * 加载SQL 数据库中已远程应用Task
     */
    public class LoadRemoteAppDBAsyncTask extends DBAsyncTask<Object, Object, List<AppInfoVO>>
    {
        public LoadRemoteAppDBAsyncTask(Context context)
        {
            super(context);
        }

        /**
         * @see DBAsyncTask#DBAsyncTask(Context, boolean)
         */
        public LoadRemoteAppDBAsyncTask(Context context, boolean showDialogFlag)
        {
            super(context, showDialogFlag);
        }

        @Override
        protected BaseAsyncTaskResult<List<AppInfoVO>> doInBackgroundInner(Object... params) throws SQLException
        {
            BaseAsyncTaskResult result = new BaseAsyncTaskResult();
            // Returns the server app table as last written by rebuildAllAppDBData; it is empty
            // until a server list has been stored.
            result.setResult(remoteAppInfoDAO.queryForAll());
            return result;
        }

        @Override
        protected void onPostExecuteFailure()
        {
            super.onPostExecuteFailure();
        }

        @Override
        protected void onPostExecuteSuccess(BaseAsyncTaskResult<List<AppInfoVO>> result)
        {

        }
    }

    private AppcenterApplication appcenterApplication;
    /**
     * Set in the constructor from the application context; used for icon lookups and handed to
     * LocalAppInfoVO.fromPackageInfo during scans.
     */
    protected PackageManager packageManager = null;
    protected Context mContext;

    /**
     * These DAOs are public and are used directly by the inner tasks' background methods, so they
     * must be set before any task runs.
     */
    public InstalledEMMAppInfoDAO installedEMMAppInfoDAO;
    public LocalAppInfoDAO localApkAppInfoDAO;
    public RemoteAppInfoDAO remoteAppInfoDAO;

    public List<AppInfoVO> appList;

    /**
     * Holds per-app launch parameters keyed by appId; rebuilt from the server list and read back
     * by startApp(vo) before each launch.
     */
    protected AppParamDAO appParamDAO;
    /**
     * 启动app的时候，是否需要重新加载列表标记
     */
    public boolean isReLoadFlag = true;

    public AppCenterAppService(AppcenterApplication application, Context activityContext)
    {
        super(application, activityContext);

        this.appcenterApplication = application;
        this.mContext = activityContext;

        // The application context's PackageManager is kept instead of the activity's so the field
        // does not depend on one activity.
        packageManager = activityContext.getApplicationContext().getPackageManager();

        // Each DAO is created once per service instance and bound to the application; all table
        // reads and writes below go through these instances.
        this.installedEMMAppInfoDAO = new InstalledEMMAppInfoDAO(application);
        this.localApkAppInfoDAO = new LocalAppInfoDAO(application);
        this.remoteAppInfoDAO = new RemoteAppInfoDAO(application);

        this.appParamDAO = new AppParamDAO(application);

    }

    /**
     * 加载数据库中全部已安装应用列表
     *
     * @param loadAllInstalledAppDBAsyncTask loadAllInstalledAppDBAsyncTask
     */
    public void loadDBAllInstalledAppList(LoadAllInstalledAppDBAsyncTask loadAllInstalledAppDBAsyncTask)
    {
        // The caller builds the task itself so it can override onPostExecuteSuccess; this method
        // only hands it to DBManager to run.
        DBManager.execute(loadAllInstalledAppDBAsyncTask);
    }

    /**
     * 加载数据库中已安装的EMM 应用列表
     *
     * @param loadInstalledEMMAppDBAsyncTask loadInstalledEMMAppDBAsyncTask
     */
    public void loadDBInstalledEMMAppList(LoadInstalledEMMAppDBAsyncTask loadInstalledEMMAppDBAsyncTask)
    {
        DBManager.execute(loadInstalledEMMAppDBAsyncTask);
    }

    /**
     * 加载数据库中远程应用列表
     *
     * @param loadRemoteAppDBAsyncTask loadRemoteAppDBAsyncTask
     */
    public void loadDBRemoteAppList(LoadRemoteAppDBAsyncTask loadRemoteAppDBAsyncTask)
    {
        DBManager.execute(loadRemoteAppDBAsyncTask);
    }

    /**
     * 向服务器申请获取全部应用列表
     *
     * @param handler handler
     */
    public void requestToGetAllRemoteApps(GetAllAppsHttpResponseHandler handler)
    {

        // Address, port and scheme are read from ApiServerConfig on every call, so a changed
        // server setting applies to the next request.
        ApiServerConfig apiServerConfig = new ApiServerConfig(getContext());
        String appCenterIp = apiServerConfig.getIp();
        String appCenterPort = apiServerConfig.getPort();
        boolean serverHttpsFlag = apiServerConfig.getServerHttpsFlag();

        Log.i(TAG, "requestToGetAllRemoteApps AppCenterIp = " + apiServerConfig.getIp() + " AppCenterPort = " + apiServerConfig.getPort());
        GetAllAppsHttpRequest httpRequest = new GetAllAppsHttpRequest(this.appcenterApplication, appCenterIp, appCenterPort, serverHttpsFlag);
        // The post is asynchronous; the result reaches the handler's onSuccessTrans or
        // onPopUpErrorDialog, and nothing is returned here.
        HttpManager.post(getContext(), httpRequest, handler);
    }

    /**
     * 根据服务器返回的应用列表更新数据库
     *
     * @param respRemoteAppsList respRemoteAppsList
     * @throws SQLException SQLException
     */
    public void rebuildAppDBData(List<RemoteAppInfoVO> respRemoteAppsList) throws SQLException
    {

        // Local reload and pruning run before the merge so filterLocalInstalledApps works from
        // current device packages.
        dealIfNeedReloadAllApps();
        rebuildLocalApkAndEmmAppDBData();

        // When the server list is missing or empty, as judged by StringUtil.isNotEmptyObj, only
        // the local tables are refreshed and the remote, EMM and parameter tables keep their old
        // rows.
        if (StringUtil.isNotEmptyObj(respRemoteAppsList))
        {
            rebuildAllAppDBData(respRemoteAppsList);
        }

    }

    private void rebuildAllAppDBData(List<RemoteAppInfoVO> respRemoteAppsList) throws SQLException
    {

        // The remote table is wiped before inserting, so any app the server no longer returns
        // disappears from it.
        remoteAppInfoDAO.clearTableData();
        remoteAppInfoDAO.batchInsertOrUpdate(respRemoteAppsList);

        // Both snapshots are taken before the EMM table is cleared below; the non-APK, non-base
        // rows would otherwise be lost and could not be matched against the new server data.
        List<LocalAppInfoVO> localInstalledAppList = localApkAppInfoDAO.queryForAll();
        List<InstalledEMMAppInfoVO> localNotApkInstalledAppList = installedEMMAppInfoDAO.queryAllNotApkAndNotBaseRKApps();

        installedEMMAppInfoDAO.clearTableData();

        // The freshly stored remote rows are split by base rank: base apps are always listed,
        // while the others are kept only when matched to a local package or a previous EMM row.
        List<RemoteAppInfoVO> baseRemoteAppList = remoteAppInfoDAO.queryAllBaseAppRKApps();
        List<RemoteAppInfoVO> notApkRemoteAppList = remoteAppInfoDAO.queryAllNotBaseAppRKApps();

        List<InstalledEMMAppInfoVO> filterEMMAppList = filterLocalInstalledApps(localInstalledAppList, localNotApkInstalledAppList,
                baseRemoteAppList, notApkRemoteAppList);

        // The EMM table now holds only the rows rebuilt by filterLocalInstalledApps; any earlier
        // row that did not match is gone.
        installedEMMAppInfoDAO.batchInsertOrUpdate(filterEMMAppList);
        // Parameter handling has its own try so a failure here is only logged and does not undo
        // the remote and EMM tables already written.
        try{
            if(StringUtil.isNotEmptyObj(respRemoteAppsList)){
                // The whole parameter table is cleared once, then refilled from every server app,
                // so parameters removed on the server do not linger.
                appParamDAO.clearTableData();
                for(RemoteAppInfoVO remoteAppInfoVO:respRemoteAppsList){

                    List<AppParamVO> appParamVos = remoteAppInfoVO.getAppParams();

                    if (StringUtil.isNotEmptyObj(appParamVos))
                    {
                        for (AppParamVO appParamVO:appParamVos){
                            // Each parameter is stamped with its owning app's id, because
                            // startApp(vo) later loads parameters only by appId.
                            appParamVO.setAppId(remoteAppInfoVO.getAppId());
                        }

                        Log.d(TAG,"RemoteAppInfoVO batchInsert appParams:"+ JsonUtil.toJson(appParamVos));
                        appParamDAO.batchInsert(appParamVos);

                    }

                }
            }

        }catch (Throwable e){

            Log.w(TAG,"deal with appParams error",e);
        }


    }

    protected void dealIfNeedReloadAllApps() throws SQLException
    {
        // The application object decides whether a full rescan is needed; otherwise the stored
        // local package table is reused.
        boolean needLoadAllLocalApps = ((AppcenterApplication) this.baseMockApplication).needReloadAllApps();
        Log.i(TAG, "needLoadAllLocalApps: " + needLoadAllLocalApps);
        if (needLoadAllLocalApps)
        {
            List<LocalAppInfoVO> localApkAppInfoList = loadAllLocalInstalledApps();
            // A scan that returns an empty list, for example when getInstalledPackages throws,
            // keeps the old table instead of wiping it.
            if (StringUtil.isNotEmptyObj(localApkAppInfoList))
            {
                localApkAppInfoDAO.clearTableData();
                localApkAppInfoDAO.batchInsert(localApkAppInfoList);
            }
        }
    }

    /**
     * 根据本地已安装的应用同步已安装EMM apk应用数据库表中的数据
     *
     * @throws SQLException            SQLException
     */
    final void rebuildLocalApkAndEmmAppDBData() throws SQLException
    {
        // Removes installed-EMM APK rows whose package name no longer appears in the local package
        // table, which reflects uninstalls.
        List<LocalAppInfoVO> localInstalledAppList = localApkAppInfoDAO.queryForAll();

        List<InstalledEMMAppInfoVO> curInstalledApkAppList = installedEMMAppInfoDAO.queryAllApkApps();
        // If either list is empty nothing is deleted, so an empty local table never wipes the EMM
        // APK rows.
        if (!StringUtil.isEmptyObj(localInstalledAppList) && !StringUtil.isEmptyObj(curInstalledApkAppList))
        {
            Iterator<InstalledEMMAppInfoVO> iterator = curInstalledApkAppList.iterator();

            boolean isExistFlag = false;
            InstalledEMMAppInfoVO curInstalledEMMAppInfoVO = null;
            List<InstalledEMMAppInfoVO> removedInstalledEMMAppInfoVOProtocol = new ArrayList<>();
            while (iterator.hasNext())
            {
                // Reset for each EMM row; the inner loop stops at the first local entry with the
                // same package name.
                isExistFlag = false;
                curInstalledEMMAppInfoVO = iterator.next();
                for (LocalAppInfoVO localInstalledAppInfo : localInstalledAppList)
                {
                    String tempStr = localInstalledAppInfo.getPKNM();
                    // Local entries with an empty package name never match; matching is exact
                    // string equality, e.g. "a.b" does not match "a.b.c".
                    if (StringUtil.isNotEmpty(tempStr) && tempStr.equals(curInstalledEMMAppInfoVO.getPKNM()))
                    {
                        isExistFlag = true;
                        break;
                    }

                }
                // Unmatched rows are collected and deleted in one batch after the loop: e.g. EMM
                // rows for packages A and B with only A on the device deletes B's row.
                if (!isExistFlag)
                {
                    removedInstalledEMMAppInfoVOProtocol.add(curInstalledEMMAppInfoVO);
                }
            }
            //在本地删除的就把数据库有关此应用的信息也删除
            installedEMMAppInfoDAO.batchDelete(removedInstalledEMMAppInfoVOProtocol);
        }
    }

    public void startApp(final String appId)
    {
        // An empty id is only logged; no lookup or launch happens.
        if (StringUtil.isEmpty(appId))
        {
            Log.w(TAG, "startApp error, appId is null");
        }
        else
        {
            // Delegates with no push message, so the launched app's push message is set to null.
            startApp(appId, null);
        }
    }

    public void startApp(final String appId, final PushMessage paramPushMessage)
    {
        // The row is looked up by appId on a background task with its dialog shown, then launched
        // on the result callback.
        DBManager.execute(new DBAsyncTask<Object, Object, AppInfoVO>(getContext(), true)
        {
            @Override
            protected BaseAsyncTaskResult<AppInfoVO> doInBackgroundInner(Object... params) throws SQLException
            {
                BaseAsyncTaskResult<AppInfoVO> result = new BaseAsyncTaskResult<AppInfoVO>();
                InstalledEMMAppInfoVO appInfoVO = installedEMMAppInfoDAO.queryForId(appId);
                result.setResult(appInfoVO);
                return result;
            }

            @Override
            protected void onPostExecuteFailure()
            {
                // A database error shows a toast and nothing is launched.
                DialogManager.showToast(AppCenterAppService.this.getContext(), R.string.warn_db_query_error);
            }

            @Override
            protected void onPostExecuteSuccess(BaseAsyncTaskResult<AppInfoVO> result)
            {
                AppInfoVO appInfoVO = result.getResult();
                // An id with no row in the installed-EMM table is silently ignored.
                if (appInfoVO != null)
                {
                    // The push message is attached to the row before launch so the type-specific
                    // launcher can read it from the same object.
                    appInfoVO.setPushMessage(paramPushMessage);
                    AppCenterAppService.this.startApp(appInfoVO);
                }
            }
        });
    }

    public void startApp(AppInfoVO vo)
    {
        // The add-apps entry bypasses parameter loading and type dispatch and opens the
        // addable-apps mock activity directly.
        if (vo instanceof AddAppInfoVO)
        {
            Log.i(TAG, "start AddAppInfoVO");
            appcenterApplication.startMockActivity(new AddableAppsMockActivity(appcenterApplication, getPluginActivity()));
        }
        else
        {
            DBManager.execute(new DBAsyncTask<Object, Object, AppInfoVO>(getContext(), true)
            {
                @Override
                protected BaseAsyncTaskResult<AppInfoVO> doInBackgroundInner(Object... params) throws SQLException
                {
                    BaseAsyncTaskResult<AppInfoVO> result = new BaseAsyncTaskResult<>();
                    // Parameters are read by appId and stored on the same vo object that is then
                    // launched.
                    List<AppParamVO> appParams = appParamDAO.queryAppParamsByAppId(vo.getAppId());
                    vo.setAppParams(appParams);
                    result.setResult(vo);
                    return result;
                }

                @Override
                protected void onPostExecuteFailure()
                {
                    // The launch still proceeds when the parameter query fails, using whatever
                    // parameters vo already held.
                    startAppByType(vo);
                }

                @Override
                protected void onPostExecuteSuccess(BaseAsyncTaskResult<AppInfoVO> result)
                {
                    startAppByType(vo);
                }
            });
        }
    }

    protected void startAppByType(AppInfoVO vo)
    {
        // Checks run in this order and the first match wins; a vo matching none of the types is
        // silently not launched.
        if (vo.isApkApp())
        {
            Log.i(TAG, "start Apk App");
            startNativeApp(vo);
        }
        else if (vo.isRemoteWebApp())
        {
            Log.i(TAG, "start RemoteWeb App");
            // Only this branch clears isReLoadFlag; the HTML5 branch below calls the same launcher
            // but leaves the flag unchanged.
            isReLoadFlag = false;
            startRemoteWebAppWebApp(vo);
        }
        else if (vo.isLocalWebApp())
        {
            Log.i(TAG, "start LocalWeb App");
            startLocalAppWebApp(vo);
        }
        else if (vo.isLocalActionApp())
        {
            Log.i(TAG, "start LocalAction App");
            startLocalActionApp(vo);
        }
        else if(vo.isHTML5App()){
            Log.i(TAG, "start HTML5 App");
            startRemoteWebAppWebApp(vo);
        }
    }

    /**
     * 打开apk应用，android原生态应用
     *
     * @param vo 应用
     */
    private void startNativeApp(AppInfoVO vo)
    {
        // A package without a launcher activity returns null; that case is logged and nothing
        // starts.
        Intent launchIntentForPackage = getContext().getPackageManager().getLaunchIntentForPackage(vo.getPKNM());
        if (launchIntentForPackage == null)
        {
            Log.w(TAG, "startNativeApp error, no launch intent for package: " + vo.getPKNM());
            return;
        }
        // Default extras are added first and extension parameters second; the extension step skips
        // the default keys, so server parameters cannot overwrite them.
        addParamsToIntent(launchIntentForPackage, vo);
        getContext().startActivity(launchIntentForPackage);
    }

    private void addParamsToIntent(Intent launchIntent, AppInfoVO vo)
    {
        addDefaultParamsToIntent(launchIntent, vo);
        addExtParamsToIntent(launchIntent, vo);
    }

    private void addDefaultParamsToIntent(Intent launchIntent, AppInfoVO vo)
    {
        String appId = null;
        String token = null;
        String langId = null;
        launchIntent.putExtra("Source", "MOA");

        // The token comes from the application on each launch, so it is current at launch time.
        token = ((AppcenterApplication) getBaseMockApplication()).getToken();
        launchIntent.putExtra("EMMToken", token);

        appId = vo.getAppId();
        launchIntent.putExtra("AppId", appId);

        langId = AppcenterApplication.LANG_ID;
        launchIntent.putExtra("LangId", langId);

        Log.i(TAG, "add Default param to launchIntent:  key = Source , value = MOA");
        // The token value is masked in the log while the other defaults are written in full.
        Log.i(TAG, "add Default param to launchIntent:  key = EMMToken , value = ***");
        Log.i(TAG, "add Default param to launchIntent:  key = AppId , value = " + appId);
        Log.i(TAG, "add Default param to launchIntent:  key = LangId , value = " + langId);
    }

    private void addExtParamsToIntent(Intent launchIntent, AppInfoVO vo)
    {
        List<AppParamVO> listParams = vo.getAppParams();
        if (!StringUtil.isEmptyObj(listParams))
        {

            // These four keys are reserved for addDefaultParamsToIntent; a server parameter using
            // one of them is dropped.
            List<String> defaultKeysList = Arrays.asList("Source", "EMMToken", "AppId", "LangId");

            String paramKey = null;
            String paramValue = null;
            for (AppParamVO tempAppParamVO : listParams)
            {
                paramKey = tempAppParamVO.getParamKey();
                // Parameters with an empty key are skipped as well.
                if (!StringUtil.isEmpty(paramKey) && !defaultKeysList.contains(paramKey))
                {
                    // The stored value is expanded through computeExpValue before it is added,
                    // e.g. "#AppId#" becomes the launched app's id.
                    paramValue = computeExpValue(tempAppParamVO.getParamValue(), vo, (AppcenterApplication) getBaseMockApplication());
                    // The log shows the unexpanded stored value, not the computed one, so an
                    // expanded token is not written to the log.
                    Log.i(TAG, "add Extra param to launchIntent:  key = " + paramKey + " value = " + tempAppParamVO.getParamValue());
                    launchIntent.putExtra(paramKey, paramValue);
                }
            }
        }
    }

    /**
     * Static so it can expand a value without a service instance. Only a value that both starts
     * and ends with '#' is treated as an expression; any other value, including null or empty, is
     * returned unchanged.
     */
    public static String computeExpValue(String expValue, AppInfoVO vo, AppcenterApplication appcenterApplication)
    {

        if (StringUtil.isEmpty(expValue))
        {
            return expValue;
        }

        // "#key#" 形式的表达式替换为对应的值
        if (expValue.startsWith("#") && expValue.endsWith("#"))
        {
            // replaceAll strips every '#', so "#A#B#" yields key "AB"; a lone "#" yields an empty
            // key that matches nothing and is returned as "#".
            String key = expValue.replaceAll("#", "");
            if ("Source".equals(key))
            {
                // Each recognised key maps to a fixed or runtime value; an unknown key such as
                // "#Foo#" leaves the original string, hashes included.
                expValue = "MOA";
            }
            else if ("EMMToken".equals(key))
            {
                expValue = appcenterApplication.getToken();
            }
            else if ("AppId".equals(key))
            {
                expValue = vo.getAppId();
            }
            else if ("LangId".equals(key))
            {
                expValue = AppcenterApplication.LANG_ID;
            }
            else if ("DeviceType".equals(key))
            {
                expValue = "2";
            }
            else if ("DeviceMode".equals(key))
            {
                // Build.MODEL is the device model name and Build.VERSION.RELEASE below is the
                // user-visible OS version string.
                expValue = Build.MODEL;
            }
            else if ("OSVersion".equals(key))
            {
                expValue = Build.VERSION.RELEASE;
            }
        }

        return expValue;
    }

    /**
     * 打开本地web类型应用
     *
     * @param vo 应用
     */
    private void startLocalAppWebApp(final AppInfoVO vo)
    {
        // The generated URL is written into vo before the activity is built, so the web view
        // activity reads its address from the row.
        String localWebAppURL = ((AppcenterApplication) baseMockApplication).getAppCenterInterface().gennerateLocalWebAppURL(vo);
        vo.setAppAccUrl(localWebAppURL);
        // The mock activity is built with the plugin activity as its host and started through the
        // application.
        WebViewAppMockActivity webViewAppMockActivity = new WebViewAppMockActivity(baseMockApplication, ((AppcenterApplication) baseMockApplication).getPluginActivity());
        webViewAppMockActivity.setAppInfoVO(vo);
        Log.i(TAG, "startLocalAppWebApp, url: " + localWebAppURL);
        ((AppcenterApplication) baseMockApplication).startMockActivity(webViewAppMockActivity);
    }

    /**
     * 打开webapp应用，该应用由应用与web相结合开发而成
     *
     * @param vo 应用
     */
    private void startRemoteWebAppWebApp(AppInfoVO vo)
    {
        // Apps whose type string equals "5" open as a remote HTML5 page; any other type reaching
        // here opens in WebViewAppMockActivity with its own URL.
        if(vo.getAppTP().equals("5")){
            Activity curActivity = baseMockApplication.getCurrentActivity();
            // The first such launch in the process runs the runtime check, and that check opens
            // the page from its callbacks; later launches open the page directly.
            if(!isCheckedXWalk){
                checkXWalkRuntimeLibIsInstalled(curActivity,vo);
            }else{
                startRemoteHtml5Page(vo);
            }
        }else{
            WebViewAppMockActivity webViewAppMockActivity = new WebViewAppMockActivity(baseMockApplication, ((AppcenterApplication) baseMockApplication).getPluginActivity());
            webViewAppMockActivity.setAppInfoVO(vo);
            Log.i(TAG, "startLocalAppWebApp, url: " + vo.getAppAccUrl());
            ((AppcenterApplication) baseMockApplication).startMockActivity(webViewAppMockActivity);
        }

    }
    /**
     * 打开app，该应用执行action命令
     *
     * @param vo 应用
     */
    private void startLocalActionApp(AppInfoVO vo)
    {
        // The action string is stored in the row's AppAccUrl and is handed unchanged to the
        // application's AppCenterInterface.
        AppCenterInterface appCenterInterface = ((AppcenterApplication) baseMockApplication).getAppCenterInterface();
        Log.i(TAG, "startLocalActionApp, action: " + vo.getAppAccUrl());
        appCenterInterface.doAction(vo.getAppAccUrl());
    }

    /**
     * 从本地获取已安装的非系统应用列表
     *
     * @return List<LocalAppInfoVO> List<LocalAppInfoVO>
     */
    protected List<LocalAppInfoVO> loadAllLocalInstalledApps()
    {
        List<PackageInfo> packageInfos = null;
        try
        {
            // Flags 0 request basic package info only; any exception leaves packageInfos null and
            // the method returns an empty list.
            packageInfos = mContext.getPackageManager().getInstalledPackages(0);
        }
        catch (Exception ex)
        {
            Log.i(TAG, "AppCenterAppService get packagemanager getInstalledPackages error...");
        }

        //获取已经安装的非系统应用
        List<LocalAppInfoVO> localInstalledAppList = new ArrayList<LocalAppInfoVO>();

        if (packageInfos != null)
        {
            for (PackageInfo packageInfo : packageInfos)
            {
                //Filter the system APP.
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0)
                {
                    // Conversion uses the stored application PackageManager, not the one from
                    // mContext above.
                    localInstalledAppList.add(LocalAppInfoVO.fromPackageInfo(packageInfo, packageManager));
                }
            }
        }
        return localInstalledAppList;
    }

    /**
     * Build the EMM AppList that should display.<br/>
     * <ul>
     * <li>all base apps from the server are included.</li>
     * <li>local installed APK apps which are found among the server apps are
     * combined with the server info.</li>
     * <li>installed non-APK apps which are found among the server apps are
     * replaced by the server info.</li>
     * </ul>
     *
     * @param localInstalledAppList    本地已安装的App列表
     * @param curInstalledEMMAppList   当前已安装的EMM 应用列表
     * @param plateformAppList         平台强制应用列表
     * @param selectInstalledAppList   选择下载的应用列表
     * @return List installedEMMAppList install emm app list
     */
    protected List<InstalledEMMAppInfoVO> filterLocalInstalledApps(List<LocalAppInfoVO> localInstalledAppList,
                                                                   List<InstalledEMMAppInfoVO> curInstalledEMMAppList,
                                                                   List<RemoteAppInfoVO> plateformAppList,
                                                                   List<RemoteAppInfoVO> selectInstalledAppList)
    {

        // Builds the list in three passes and returns a new list; the inputs are not modified, and
        // an empty input only skips its own pass.
        List<InstalledEMMAppInfoVO> installedEMMAppList = new ArrayList<InstalledEMMAppInfoVO>();

        //首先将基线应用加入到最后的结果中
        if (StringUtil.isNotEmptyObj(plateformAppList))
        {
            // Every base app is added from server data whether or not it is present on the device.
            for (RemoteAppInfoVO baseRemoteAppInfoVO : plateformAppList)
            {
                installedEMMAppList.add(buildInstalledEMMAppFromRemoteApp(baseRemoteAppInfoVO));
            }
        }
        //对本地已安装的应用和远程加载的apk类型应用进行比较操作
        if (StringUtil.isNotEmptyObj(localInstalledAppList) && StringUtil.isNotEmptyObj(selectInstalledAppList))
        {
            // Each local package is compared with every remote APK app by package name; a match
            // produces a combined row, and a package matched by two remote entries yields two
            // rows.
            for (LocalAppInfoVO tempLocalInstalledAppInfoVO : localInstalledAppList)
            {
                for (RemoteAppInfoVO tempRemoteAppInfoVO : selectInstalledAppList)
                {
                    if (tempRemoteAppInfoVO.isApkApp() && tempLocalInstalledAppInfoVO.getPKNM().equals(tempRemoteAppInfoVO.getPKNM()))
                    {
                        installedEMMAppList.add(combineLocalApkAppToEmmApp(tempLocalInstalledAppInfoVO, tempRemoteAppInfoVO));
                    }
                }
            }
        }
        //下面的List可能含有url 或 action 的应用，如果在远程加载的应用中发现，执行更新操作
        if (StringUtil.isNotEmptyObj(curInstalledEMMAppList) && StringUtil.isNotEmptyObj(selectInstalledAppList))
        {
            // Previous non-APK rows are matched to remote non-APK, non-base apps by appId. A
            // matched row is rebuilt from server data, e.g. previous appId 7 with remote appId 7
            // gives a fresh row. An unmatched previous row such as appId 8 is dropped, and a
            // remote app with no previous row is not added.
            for (InstalledEMMAppInfoVO installedEMMAppInfoVO : curInstalledEMMAppList)
            {
                for (RemoteAppInfoVO remoteAppInfoVO : selectInstalledAppList)
                {
                    if (!remoteAppInfoVO.isApkApp() && !remoteAppInfoVO.isBaseRankApp() && remoteAppInfoVO.getAppId().equals(installedEMMAppInfoVO.getAppId()))
                    {
                        installedEMMAppList.add(combineRemoteAppToEmmApp(installedEMMAppInfoVO, remoteAppInfoVO));
                    }
                }
            }
        }

        return installedEMMAppList;
    }

    /**
     * 把本地app对象转换为EMM app 对象
     *
     * @param localApkAppInfoVO localApkAppInfoVO
     * @param remoteAppInfoVO   remoteAppInfoVO
     * @return InstalledEMMAppInfoVO InstalledEMMAppInfoVO object
     */
    private InstalledEMMAppInfoVO combineLocalApkAppToEmmApp(LocalAppInfoVO localApkAppInfoVO, RemoteAppInfoVO remoteAppInfoVO)
    {
        // Identity and version fields come from the device package, so the row shows the installed
        // version; descriptive and download fields come from the server.
        InstalledEMMAppInfoVO installedEMMAppInfoVO = new InstalledEMMAppInfoVO();
        installedEMMAppInfoVO.setPKNM(localApkAppInfoVO.getPKNM());
        installedEMMAppInfoVO.setAppNM(localApkAppInfoVO.getAppNM());
        installedEMMAppInfoVO.setVersionName(localApkAppInfoVO.getVersionName());
        installedEMMAppInfoVO.setVersionCode(localApkAppInfoVO.getVersionCode());
        try
        {
            // The device icon is loaded here and set on remoteAppInfoVO, not on the returned row.
            PackageInfo packageInfo = packageManager.getPackageInfo(localApkAppInfoVO.getPKNM(), 0);
            ApplicationInfo app = packageInfo.applicationInfo;
            remoteAppInfoVO.setAppIconDrawable(app.loadIcon(packageManager));
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // A package that vanished between scan and lookup is only logged, and the row is still
            // built without the icon.
            Log.w(TAG, "setAppIconDrawable  error");
        }
        installedEMMAppInfoVO.setAppEng(remoteAppInfoVO.getAppEng());
        installedEMMAppInfoVO.setAppRK(remoteAppInfoVO.getAppRK());
        installedEMMAppInfoVO.setAppTP(remoteAppInfoVO.getAppTP());
        installedEMMAppInfoVO.setAppAccUrl(remoteAppInfoVO.getAppAccUrl());
        installedEMMAppInfoVO.setAppId(remoteAppInfoVO.getAppId());
        installedEMMAppInfoVO.setDesc(remoteAppInfoVO.getDesc());
        installedEMMAppInfoVO.setDLSum(remoteAppInfoVO.getDLSum());
        installedEMMAppInfoVO.setAppDL(remoteAppInfoVO.getAppDL());
        installedEMMAppInfoVO.setIconDL(remoteAppInfoVO.getIconDL());
        installedEMMAppInfoVO.setLateVer(remoteAppInfoVO.getLateVer());
        installedEMMAppInfoVO.setLateVerDesc(remoteAppInfoVO.getLateVerDesc());
        installedEMMAppInfoVO.setPKSize(remoteAppInfoVO.getPKSize());
        return installedEMMAppInfoVO;
    }

    /**
     * 把远程app对象转换为EMM app 对象
     *
     * @param installedEMMAppInfoVO installedEMMAppInfoVO
     * @param remoteAppInfoVO       remoteAppInfoVO
     * @return InstalledEMMAppInfoVO InstalledEMMAppInfoVO object
     */
    private InstalledEMMAppInfoVO combineRemoteAppToEmmApp(InstalledEMMAppInfoVO installedEMMAppInfoVO, RemoteAppInfoVO remoteAppInfoVO)
    {
        // Every field of the new row is taken from remoteAppInfoVO, so server changes replace all
        // stored values for that app.
        InstalledEMMAppInfoVO newInstalledEMMAppInfoVO = new InstalledEMMAppInfoVO();
        newInstalledEMMAppInfoVO.setPKNM(remoteAppInfoVO.getPKNM());
        newInstalledEMMAppInfoVO.setAppNM(remoteAppInfoVO.getAppNM());
        newInstalledEMMAppInfoVO.setVersionName(remoteAppInfoVO.getVersionName());
        newInstalledEMMAppInfoVO.setVersionCode(remoteAppInfoVO.getVersionCode());
        newInstalledEMMAppInfoVO.setAppEng(remoteAppInfoVO.getAppEng());
        newInstalledEMMAppInfoVO.setAppRK(remoteAppInfoVO.getAppRK());
        newInstalledEMMAppInfoVO.setAppTP(remoteAppInfoVO.getAppTP());
        newInstalledEMMAppInfoVO.setAppAccUrl(remoteAppInfoVO.getAppAccUrl());
        newInstalledEMMAppInfoVO.setAppId(remoteAppInfoVO.getAppId());
        newInstalledEMMAppInfoVO.setDesc(remoteAppInfoVO.getDesc());
        newInstalledEMMAppInfoVO.setDLSum(remoteAppInfoVO.getDLSum());
        newInstalledEMMAppInfoVO.setAppDL(remoteAppInfoVO.getAppDL());
        newInstalledEMMAppInfoVO.setIconDL(remoteAppInfoVO.getIconDL());
        newInstalledEMMAppInfoVO.setLateVer(remoteAppInfoVO.getLateVer());
        newInstalledEMMAppInfoVO.setLateVerDesc(remoteAppInfoVO.getLateVerDesc());
        newInstalledEMMAppInfoVO.setPKSize(remoteAppInfoVO.getPKSize());

        return newInstalledEMMAppInfoVO;
    }

    /**
     * 把远程app对象转换为EMM app 对象
     *
     * @param remoteAppInfoVO remoteAppInfoVO
     * @return InstalledEMMAppInfoVO InstalledEMMAppInfoVO object
     */
    private InstalledEMMAppInfoVO buildInstalledEMMAppFromRemoteApp(RemoteAppInfoVO remoteAppInfoVO)
    {
        // Version fields come from the server here, because base apps are listed without checking
        // the device.
        InstalledEMMAppInfoVO installedEMMAppInfoVO = new InstalledEMMAppInfoVO();
        installedEMMAppInfoVO.setPKNM(remoteAppInfoVO.getPKNM());
        installedEMMAppInfoVO.setAppNM(remoteAppInfoVO.getAppNM());
        installedEMMAppInfoVO.setVersionName(remoteAppInfoVO.getVersionName());
        installedEMMAppInfoVO.setVersionCode(remoteAppInfoVO.getVersionCode());
        installedEMMAppInfoVO.setAppEng(remoteAppInfoVO.getAppEng());
        installedEMMAppInfoVO.setAppRK(remoteAppInfoVO.getAppRK());
        installedEMMAppInfoVO.setAppTP(remoteAppInfoVO.getAppTP());
        installedEMMAppInfoVO.setAppAccUrl(remoteAppInfoVO.getAppAccUrl());
        installedEMMAppInfoVO.setAppId(remoteAppInfoVO.getAppId());
        installedEMMAppInfoVO.setDesc(remoteAppInfoVO.getDesc());
        installedEMMAppInfoVO.setDLSum(remoteAppInfoVO.getDLSum());
        installedEMMAppInfoVO.setAppDL(remoteAppInfoVO.getAppDL());
        installedEMMAppInfoVO.setIconDL(remoteAppInfoVO.getIconDL());
        installedEMMAppInfoVO.setLateVer(remoteAppInfoVO.getLateVer());
        installedEMMAppInfoVO.setLateVerDesc(remoteAppInfoVO.getLateVerDesc());
        installedEMMAppInfoVO.setPKSize(remoteAppInfoVO.getPKSize());
        return installedEMMAppInfoVO;
    }

    /**
     * whether the app list needs to be reloaded.
     */
    public boolean isReLoadFlag()
    {
        // Starts true and is only cleared when startAppByType launches a remote web app; nothing
        // shown sets it back to true.
        return isReLoadFlag;
    }

    /**
     * Static, so one flag covers every service instance for the life of the process; it is never
     * reset in this class.
     */
    private static boolean isCheckedXWalk = false;
    private void checkXWalkRuntimeLibIsInstalled(final Activity activity,final AppInfoVO vo)
    {
        // Set before the request is made, so later launches skip the check even while this one is
        // pending or if it fails.
        isCheckedXWalk = true;
        AppCheckedManager appCheckedManager = new AppCheckedManager(activity);
        // Server settings come from the XML resource, and the production environment is selected
        // on the next line.
        appCheckedManager.config(R.xml.map_appchecked_server_config);
        appCheckedManager.setAppCheckedTestEnvironment(false);
        // The version request is identified by the fixed check id and uses the service's context,
        // while the manager uses the current activity.
        AppCheckedLatestVersionHttpRequest  checkedRequest = new AppCheckedLatestVersionHttpRequest("XWALK_APP_CHECK_ID",this.mContext);
        appCheckedManager.checkNewVersion(checkedRequest,new AppCheckedLatestVersionHttpResponseHandler<AppCheckedLatestVersionHttpResponse>(false)
        {
            @Override
            protected void onCancelNewOptionVersion(AppCheckedLatestVersionHttpResponse response)
            {
                // Declining an optional update still opens the page with the runtime already
                // present.
                super.onCancelNewOptionVersion(response);
                Log.i(TAG,"XWalk内核 有可选的新版本,但是用户选择取消升级");
                startRemoteHtml5Page(vo);
            }

            @Override
            protected void onNotHasNewVersion(AppCheckedLatestVersionHttpResponse response)
            {
                // No newer runtime version means the page opens directly.
                super.onNotHasNewVersion(response);
                Log.i(TAG,"XWalk内核已安装或不需要升级");
                startRemoteHtml5Page(vo);
            }

            @Override
            public void onPopUpErrorDialog(String strTitle, String strCode, String strMsg)
            {
                // On a check error the page opens only if the package "org.xwalk.core" is
                // installed; otherwise a network-error toast is shown.
                super.onPopUpErrorDialog(strTitle, strCode, strMsg);
                Log.w(TAG,"XWalk内核 onPopUpErrorDialog checkNewVersion error: strCode = " +strCode +" strMsg: "+ strMsg);

                AppCheckedManager appCheckedManager = new AppCheckedManager(activity);
                if(appCheckedManager.appIsInstalled("org.xwalk.core")){
                    startRemoteHtml5Page(vo);
                }else{
                    Toast.makeText(activity, "下载浏览器内核网络连接异常！",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * 在WebAppWebViewActivity 中打开远程HTML5页面
     * @param vo 应用
     */
    final void startRemoteHtml5Page(AppInfoVO vo){
        // The current activity starts the web view activity, and the whole row travels as a
        // Serializable extra under "AppInfoVO".
        Activity curActivity = baseMockApplication.getCurrentActivity();
        Intent intent = new Intent(curActivity, WebAppWebViewActivity.class);
        Bundle b = new Bundle();
        b.putSerializable("AppInfoVO", vo);
        intent.putExtras(b);
        curActivity.startActivity(intent);
    }
    public void statisticsApp(AppInfoVO vo)
    {
        // Reports one launch of an app to the server and does not wait for the outcome.
        Log.d(TAG, "statisticsApp, appInfoVO :"+ JsonUtil.toJson(vo));
        ApiServerConfig apiServerConfig = new ApiServerConfig(getContext());
        String appCenterIp = apiServerConfig.getIp();
        String appCenterPort = apiServerConfig.getPort();
        boolean serverHttpsFlag = apiServerConfig.getServerHttpsFlag();

        Log.i(TAG, "statisticsApp AppCenterIp = " + apiServerConfig.getIp() + " AppCenterPort = " + apiServerConfig.getPort());

        AppStatisticsHttpRequest request = new AppStatisticsHttpRequest(this.appcenterApplication,
                appCenterIp, appCenterPort, serverHttpsFlag);

        // The request carries the app's latest version, the current user id and the appId.
        request.setDVer(vo.getLateVer());
        request.setUId(((AppcenterApplication) this.baseMockApplication).getUserId());
        request.setAppId(vo.getAppId());

        // The application context is used so the request does not depend on the current activity;
        // both callbacks only log, and a failed report is not retried.
        HttpManager.post(getContext().getApplicationContext(), request,
                new BaseAsyncHttpResponseHandler<AppStatisticsHttpResponse>(false)
                {

                    @Override
                    public void onFailure(Throwable error)
                    {
                        Log.d(TAG, "statisticsApp onFailure");
                    }

                    @Override
                    public void onSuccess(String responseBody)
                    {
                        Log.d(TAG, "statisticsApp onSuccess");
                    }
                });
    }
}
