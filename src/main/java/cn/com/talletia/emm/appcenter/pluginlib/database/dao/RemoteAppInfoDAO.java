/*
 * Queries RemoteAppInfoVO rows by whether APP_TYPE or APP_RANK equals the string "1", each list
 * sorted by LOCAL_UPDATE_TIMESTAMP with the newest first. It uses the DBManager of the
 * AppcenterApplication given at construction. The four queries mirror the single-column ones in
 * InstalledEMMAppInfoDAO, with no combined filter or delete.
 */
package cn.com.talletia.emm.appcenter.pluginlib.database.dao;

import cn.com.talletia.android.orm.DBManager;
import cn.com.talletia.android.orm.dao.SharedBaseDAO;
import cn.com.talletia.emm.appcenter.pluginlib.base.application.AppcenterApplication;
import cn.com.talletia.emm.appcenter.pluginlib.database.entity.vo.RemoteAppInfoVO;

import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

/**
 * 远程应用信息
 */
public class RemoteAppInfoDAO extends SharedBaseDAO<RemoteAppInfoVO>
{
    private final static String TAG = RemoteAppInfoDAO.class.getSimpleName();

    private AppcenterApplication appcenterApplication;

    public RemoteAppInfoDAO(AppcenterApplication appcenterApplication)
    {
        super(RemoteAppInfoVO.class);
        this.appcenterApplication = appcenterApplication;
    }

    @Override
    public DBManager getDBManager()
    {
        // Fetched from the application on each call, like the other DAOs.
        return this.appcenterApplication.getDbManager();
    }

    /**
     * 查询apk架构的应用
     * 
     * @throws SQLException
     */
    public List<RemoteAppInfoVO> queryAllApkApps() throws SQLException {
        QueryBuilder<RemoteAppInfoVO, String> queryBuilder = this.getEntityDao().queryBuilder();

        queryBuilder.orderBy("LOCAL_UPDATE_TIMESTAMP", false);
        // Filters on APP_TYPE only, regardless of APP_RANK.
        queryBuilder.where().eq("APP_TYPE", "1");

        return queryBuilder.query();
    }

    /**
     * 查询所有轮询队列是基任务的应用
     * 
     * @throws SQLException
     */
    public List<RemoteAppInfoVO> queryAllBaseAppRKApps() throws SQLException {
        QueryBuilder<RemoteAppInfoVO, String> queryBuilder = this.getEntityDao().queryBuilder();

        queryBuilder.orderBy("LOCAL_UPDATE_TIMESTAMP", false);
        // A row with both columns equal to "1" appears in this list and in queryAllApkApps.
        queryBuilder.where().eq("APP_RANK", "1");

        return queryBuilder.query();
    }

    /**
     * 查询所有非apk架构的应用
     * 
     * @throws SQLException
     */
    public List<RemoteAppInfoVO> queryAllNotApkApps() throws SQLException {
        QueryBuilder<RemoteAppInfoVO, String> queryBuilder = this.getEntityDao().queryBuilder();

        queryBuilder.orderBy("LOCAL_UPDATE_TIMESTAMP", false);
        // Complements queryAllApkApps only for non-NULL APP_TYPE: a NULL value fails both the
        // equality and the inequality test, so such rows appear in neither list.
        queryBuilder.where().ne("APP_TYPE", "1");

        return queryBuilder.query();
    }

    /**
     * 查询所有非基任务轮询队列的应用
     * 
     * @throws SQLException
     */
    public List<RemoteAppInfoVO> queryAllNotBaseAppRKApps() throws SQLException {
        QueryBuilder<RemoteAppInfoVO, String> queryBuilder = this.getEntityDao().queryBuilder();

        queryBuilder.orderBy("LOCAL_UPDATE_TIMESTAMP", false);
        // The same NULL rule holds for APP_RANK, so rows with NULL there are missing from both
        // rank queries.
        queryBuilder.where().ne("APP_RANK", "1");

        return queryBuilder.query();
    }
}
