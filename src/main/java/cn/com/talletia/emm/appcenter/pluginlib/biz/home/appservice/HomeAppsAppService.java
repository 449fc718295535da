/*
 * Keeps the home screen's app grid in step with the local database and the server. It reads the
 * installed-app table in a transactional DBAsyncTask and, when asked, fetches the server's app
 * list, merges it into the database and re-reads the table. On success each path replaces the
 * contents of the shared appList and appends an "add app" tile. It then splits appList into
 * nine-item pages for the view pager adapter and posts a RefreshViewsEvent. Deletion follows the
 * same pattern, removing the app from both tables and then from appList before redrawing.
 */
package cn.com.talletia.emm.appcenter.pluginlib.biz.home.appservice;

import android.content.Context;

import cn.com.talletia.android.common.asynctask.BaseAsyncTaskResult;
import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.android.orm.DBManager;
import cn.com.talletia.android.orm.asynctask.DBAsyncTask;
import cn.com.talletia.android.widget.dialog.DialogManager;
import cn.com.talletia.emm.appcenter.pluginlib.R;
import cn.com.talletia.emm.appcenter.pluginlib.base.application.AppcenterApplication;
import cn.com.talletia.emm.appcenter.pluginlib.biz.common.appservice.AppCenterAppService;
import cn.com.talletia.emm.appcenter.pluginlib.biz.common.event.RefreshViewsEvent;
import cn.com.talletia.emm.appcenter.pluginlib.biz.home.adapter.HomeAppsViewPagerAdapter;
import cn.com.talletia.emm.appcenter.pluginlib.biz.home.http.GetAllAppsHttpResponse;
import cn.com.talletia.emm.appcenter.pluginlib.biz.home.model.AddAppInfoVO;
import cn.com.talletia.emm.appcenter.pluginlib.database.entity.vo.AppInfoVO;
import cn.com.talletia.emm.appcenter.pluginlib.database.entity.vo.InstalledEMMAppInfoVO;
import cn.com.talletia.emm.appcenter.pluginlib.database.entity.vo.RemoteAppInfoVO;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class HomeAppsAppService extends AppCenterAppService {
    static final String TAG = HomeAppsAppService.class.getSimpleName();

    /**
     * Kept as a float so that size / PAGE_SIZE is floating-point division and Math.ceil can round
     * a partial page up. With int division, 20 / 9 would already be 2, and the last two apps would
     * get no page.
     */
    private final static float PAGE_SIZE = 9.0F;

    private HomeAppsViewPagerAdapter appsViewPagerAdapter;

    public HomeAppsAppService(AppcenterApplication application, Context context, List<AppInfoVO> appList, HomeAppsViewPagerAdapter appsViewPagerAdapter) {
        super(application, context);
        // The caller's list is stored by reference, not copied, so every clear, add and remove
        // done here is visible to whoever passed it in.
        this.appList = appList;
        this.packageManager = context.getApplicationContext().getPackageManager();
        this.appsViewPagerAdapter = appsViewPagerAdapter;
    }

    /**
     * 从数据库加载内嵌MDM安装过的应用
     */
    private void AsyncDBLoadInstalledEMMApp(){
        // Reads every row of the installed-app table in a transaction on the shared DB helper. On
        // success the rows replace appList and the pager is rebuilt. On failure only a log line is
        // written and appList keeps its old contents.
        DBAsyncTask<Object, Object, List<AppInfoVO>> task =
                new DBAsyncTask<Object, Object, List<AppInfoVO>>(getContext(), false) {
            @Override
            protected BaseAsyncTaskResult<List<AppInfoVO>> doInBackgroundInner(Object... params)
                    throws SQLException {
                BaseAsyncTaskResult<List<AppInfoVO>> result = new BaseAsyncTaskResult<List<AppInfoVO>>();
                List<AppInfoVO> installedEMMAppList = installedEMMAppInfoDAO.queryForAll();
                result.setResult(installedEMMAppList);
                return result;
            }
            @Override
            protected void onPostExecuteFailure() {
                super.onPostExecuteFailure();
                Log.i(TAG, "Load EMM App failure...");
            }
            @Override
            protected void onPostExecuteSuccess(BaseAsyncTaskResult<List<AppInfoVO>> result) {
                List<AppInfoVO> installedEMMAppList = result.getResult();
                rebuildDataAndRefreshUIEvent(installedEMMAppList);
                Log.i(TAG, "Load EMM App success...");
            }
        };
        DBManager.executeInTransaction(((AppcenterApplication)baseMockApplication).getSharedDBHelper(), task);
    }

    /**
     * 根据服务器定义的应用同步本地的应用
     */
    final void combineLocalAppsWithRemoteApps(final List<RemoteAppInfoVO> remoteAppInfoVOs) {
        // The merge with the server list and the re-read of the table run in the same
        // doInBackgroundInner. The list handed to the UI is therefore the table as it stands after
        // rebuildAppDBData. A failure leaves appList untouched.
        DBAsyncTask<Object, Object, List<InstalledEMMAppInfoVO>> task = new DBAsyncTask<Object, Object, List<InstalledEMMAppInfoVO>>(getContext(), false){
            @Override
            protected BaseAsyncTaskResult<List<InstalledEMMAppInfoVO>> doInBackgroundInner(Object... params)
                    throws SQLException {
                BaseAsyncTaskResult<List<InstalledEMMAppInfoVO>> result = new BaseAsyncTaskResult<List<InstalledEMMAppInfoVO>>();
                rebuildAppDBData(remoteAppInfoVOs);
                final List<InstalledEMMAppInfoVO> installedEMMAppInforVOs = installedEMMAppInfoDAO.queryForAll();
                result.setResult(installedEMMAppInforVOs);
                return result;
            }
            @Override
            protected void onPostExecuteFailure() {
                super.onPostExecuteFailure();
            }
            @Override
            protected void onPostExecuteSuccess(BaseAsyncTaskResult<List<InstalledEMMAppInfoVO>> result) {
                final List<InstalledEMMAppInfoVO> installedEMMAppInforVOs = result.getResult();
                rebuildDataAndRefreshUIEvent(installedEMMAppInforVOs);
            }
        };
        DBManager.executeInTransaction(((AppcenterApplication) baseMockApplication).getSharedDBHelper(), task);
    }

    /**
     * 根据总的appItem列表构建按页显示的appItem列表
     * @return List<List<AppInfoVO>>
     */
    private List<List<AppInfoVO>> generatePagesAppsItemDataList(List<AppInfoVO> rawAppItemDataList) {
        // Example: with 20 apps, ceil(20 / 9.0) = 3 pages. Page 2 has startIndex 18 and endIndex
        // 27, so it holds only items 18 and 19. An empty input gives 0 pages and an empty result.
        int totalPages = (int) Math.ceil(rawAppItemDataList.size() / PAGE_SIZE);

        List<List<AppInfoVO>> finalAppsItemList = new ArrayList<List<AppInfoVO>>();

        for (int pageSN = 0; pageSN < totalPages; pageSN++) {
            List<AppInfoVO> pageAppsItemList = new ArrayList<AppInfoVO>();
            int startIndex = pageSN * (int) PAGE_SIZE;
            int endIndex = startIndex + (int) PAGE_SIZE;
            // The loop walks to the end of the whole list, but the appIndex < endIndex check keeps
            // only this page's slice; later items are visited and ignored.
            for (int appIndex = startIndex; appIndex < rawAppItemDataList.size(); appIndex++) {
                if (appIndex < endIndex) {
                    pageAppsItemList.add(rawAppItemDataList.get(appIndex));
                }
            }
            // pageSN always equals the current size of finalAppsItemList here, so this insert
            // appends pages in order.
            finalAppsItemList.add(pageSN, pageAppsItemList);
        }

        return finalAppsItemList;
    }

    /**
     *  从数据库加载
     */
    private void loadDBEMMApps(boolean loadFromCacheFirst){
        AsyncDBLoadInstalledEMMApp();
    }

    /**
     * 发送网络请求后同步数据库中的应用
     */
    private void syncEMMAppDBAfterHttpRequest(){
        requestToGetAllRemoteApps(new GetAllAppsHttpResponseHandler<GetAllAppsHttpResponse>(baseMockApplication, false) {
            @Override
            public void onFinish() {
                super.onFinish();
                // Runs in onFinish and reads whatever remote list the handler holds at that point;
                // a null list is treated as no apps.
                List<RemoteAppInfoVO> rtnServerApps = getRespRemoteAppsList();
                List<RemoteAppInfoVO> remoteAppInfoVOs = new ArrayList<RemoteAppInfoVO>();
                if(rtnServerApps != null){
                    for (RemoteAppInfoVO remoteAppInfoVO : rtnServerApps) {
                        // Drops the entry whose PKNM equals this application's own package name,
                        // so the app centre is never listed among its own apps.
                        if (!getContext().getPackageName().equals(remoteAppInfoVO.getPKNM())) {
                            remoteAppInfoVOs.add(remoteAppInfoVO);
                        }
                    }
                }
                // The filtered list is never null, so this checks its contents. When the server
                // sent nothing, or only this app, the list is empty and the outcome rests on
                // isNotEmptyObj.
                if(StringUtil.isNotEmptyObj(remoteAppInfoVOs)){
                    combineLocalAppsWithRemoteApps(remoteAppInfoVOs);
                }
            }
        });
    }

    /**
     * 更新view page数据
     */
    final void updateAppsViewPagerDataList() {
        // Rebuilds every page from the current appList. Call it after any change to appList, or
        // the pager keeps showing the old pages.
        List<List<AppInfoVO>> appsViewPagerData = generatePagesAppsItemDataList(appList);
        appsViewPagerAdapter.updateDataList(appsViewPagerData);
    }

    /**
     * 添加底部的添加应用app
     */
    protected void addLastAddOprAppInfo(){
        // The add tile carries only its icon. It is appended to whatever appList holds at the
        // time, so call this after the real apps are in place.
        final AddAppInfoVO addAppInfoVO = new AddAppInfoVO();
        addAppInfoVO.setAppIconDrawable(getResourceDrawable(R.drawable.ic_add_app));
        appList.add(addAppInfoVO);
    }

    /**
     * 删除app
     */
    public void deleteApp(final AppInfoVO deleteAppInfoVO) {
        // A null argument is logged and ignored; no database task is started.
        if (deleteAppInfoVO == null) {
            Log.w(TAG, "deleteAppInfoVO is null");
            return;
        }
        DBAsyncTask<Object, Object, AppInfoVO> task = new DBAsyncTask<Object, Object, AppInfoVO>(getContext(), true){
            @Override
            protected BaseAsyncTaskResult<AppInfoVO> doInBackgroundInner(Object... params)
                    throws SQLException {
                BaseAsyncTaskResult<AppInfoVO> result = new BaseAsyncTaskResult<AppInfoVO>();
                // Both deletes run inside one transaction, removing the app from the installed-EMM
                // table and the local-APK table together.
                installedEMMAppInfoDAO.delete(deleteAppInfoVO);
                localApkAppInfoDAO.delete(deleteAppInfoVO);
                result.setResult(deleteAppInfoVO);
                return result;
            }
            @Override
            protected void onPostExecuteFailure() {
                // On failure only a toast is shown; appList and the pager stay as they were.
                DialogManager.showToast(getContext(), R.string.warn_db_delete_error);
            }
            @Override
            protected void onPostExecuteSuccess(BaseAsyncTaskResult<AppInfoVO> result) {
                AppInfoVO deletedAppInfoVO = result.getResult();
                if (deletedAppInfoVO != null) {
                    // Removes the object the caller passed in, matched by List.remove's equals
                    // test. The pager is then rebuilt from the shortened list before the refresh
                    // event goes out.
                    appList.remove(deleteAppInfoVO);
                    updateAppsViewPagerDataList();
                    postEvent(new RefreshViewsEvent());
                }
            }
        };
        DBManager.executeInTransaction(((AppcenterApplication) baseMockApplication).getSharedDBHelper(), task);
    }

    /**
     * 加载所有app信息
     * @param loadRemoteAPPFlag 再加载远程数据
     */
    public void loadAppsInfoData(boolean loadDbFirstFlag, boolean loadRemoteAPPFlag){
        // The database load is started first so the grid can be filled from local rows. With
        // loadRemoteAPPFlag set, a server fetch follows; if it yields apps, it merges them into
        // the database and replaces appList again.
        loadDBEMMApps(loadDbFirstFlag);
        if(loadRemoteAPPFlag){
            syncEMMAppDBAfterHttpRequest();
        }
    }

    /**
     * 重新构建app数据列表
     */
    protected void rebuildAppList(final List<? extends AppInfoVO> installedAppInforVOs) {
        // appList is cleared and refilled rather than reassigned, so the list shared with the
        // caller stays the same object. Example: 4 installed apps give an appList of 5, with the
        // add tile last. A null input leaves only the tile.
        appList.clear();
        if(installedAppInforVOs != null){
            appList.addAll(installedAppInforVOs);
        }
        addLastAddOprAppInfo();
    }

    /**
     * 根据app数据db重新构建数据并刷新应用数据
     */
    protected void rebuildDataAndRefreshUIEvent(final List<? extends AppInfoVO> installedAppInforList){
        // The order matters: the list is rebuilt first, then the pages, then the event is posted,
        // so listeners reacting to RefreshViewsEvent find the adapter already updated.
        rebuildAppList(installedAppInforList);
        updateAppsViewPagerDataList();
        postEvent(new RefreshViewsEvent());
    }

}
