/*
 * Selects and deletes InstalledEMMAppInfoVO rows by comparing the APP_TYPE and APP_RANK columns
 * with the string "1". Every query is ordered by LOCAL_UPDATE_TIMESTAMP, newest first. Each method
 * builds a fresh ORMLite query or delete builder from the entity DAO, against the database of the
 * AppcenterApplication passed in.
 */
package cn.com.talletia.emm.appcenter.pluginlib.database.dao;

import cn.com.talletia.android.orm.DBManager;
import cn.com.talletia.android.orm.dao.SharedBaseDAO;
import cn.com.talletia.emm.appcenter.pluginlib.base.application.AppcenterApplication;
import cn.com.talletia.emm.appcenter.pluginlib.database.entity.vo.InstalledEMMAppInfoVO;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

/**
 * 备份落地应用
 */
public class InstalledEMMAppInfoDAO extends SharedBaseDAO<InstalledEMMAppInfoVO>
{
    private final static String TAG = InstalledEMMAppInfoDAO.class.getSimpleName();

    private AppcenterApplication appcenterApplication;

    public InstalledEMMAppInfoDAO(AppcenterApplication appcenterApplication)
    {
        super(InstalledEMMAppInfoVO.class);
        this.appcenterApplication = appcenterApplication;
    }

    /**
     * 删除类型为Apk应用
     * 
     * @throws SQLException
     */
    public int deleteAllApkApps() throws SQLException
    {
        DeleteBuilder<InstalledEMMAppInfoVO, String> deleteBuilder = this.getEntityDao().deleteBuilder();

        // Removes every row whose APP_TYPE equals "1" and returns the count; rows with any other
        // value or NULL remain.
        deleteBuilder.where().eq("APP_TYPE", "1");

        return deleteBuilder.delete();
    }

    @Override
    public DBManager getDBManager()
    {
        // The DBManager is fetched from the application on each call rather than stored.
        return this.appcenterApplication.getDbManager();
    }

    /**
     * 查询类型为Apk应用
     * 
     * @throws SQLException
     */
    public List<InstalledEMMAppInfoVO> queryAllApkApps() throws SQLException {
        QueryBuilder<InstalledEMMAppInfoVO, String> queryBuilder = this.getEntityDao().queryBuilder();

        /*升序 (true)  降序（ false)*/
        queryBuilder.orderBy("LOCAL_UPDATE_TIMESTAMP", false);
        // Filters on APP_TYPE alone, so a row whose APP_RANK is also "1" appears both here and in
        // queryAllBaseAppRKApps.
        queryBuilder.where().eq("APP_TYPE", "1");

        return queryBuilder.query();
    }

    /**
     * 查询所有排序为基任务轮训队列是1的应用
     * 
     * @throws SQLException
     */
    public List<InstalledEMMAppInfoVO> queryAllBaseAppRKApps() throws SQLException {
        QueryBuilder<InstalledEMMAppInfoVO, String> queryBuilder = this.getEntityDao().queryBuilder();

        queryBuilder.orderBy("LOCAL_UPDATE_TIMESTAMP", false);
        // Filters on APP_RANK alone, regardless of APP_TYPE.
        queryBuilder.where().eq("APP_RANK", "1");

        return queryBuilder.query();
    }

    /**
     * 查询所有不是apk且排序不是基任务轮训队列是1的应用
     * 
     * @throws SQLException
     */
    public List<InstalledEMMAppInfoVO> queryAllNotApkAndNotBaseRKApps() throws SQLException {
        QueryBuilder<InstalledEMMAppInfoVO, String> queryBuilder = this.getEntityDao().queryBuilder();

        queryBuilder.orderBy("LOCAL_UPDATE_TIMESTAMP", false);
        // ORMLite's no-argument and() joins the clause before it with the one after it, so a row
        // must fail both equalities; for example, APP_TYPE "2" with APP_RANK "1" is excluded.
        Where<InstalledEMMAppInfoVO, String> where = queryBuilder.where();
        where.ne("APP_TYPE", "1");
        where.and();
        where.ne("APP_RANK", "1");

        return queryBuilder.query();
    }

    /**
     * 查询所有不是apk架构类型的应用
     * 
     * @throws SQLException
     */
    public List<InstalledEMMAppInfoVO> queryAllNotApkApps() throws SQLException {
        QueryBuilder<InstalledEMMAppInfoVO, String> queryBuilder = this.getEntityDao().queryBuilder();

        queryBuilder.orderBy("LOCAL_UPDATE_TIMESTAMP", false);
        // Complements queryAllApkApps only for non-NULL values: under SQL comparison rules a NULL
        // APP_TYPE fails both the equality and the inequality test, so such rows appear in neither
        // list.
        queryBuilder.where().ne("APP_TYPE", "1");

        return queryBuilder.query();
    }

    /**
     * 查询所有Base轮询队列值不是1的应用
     * 
     * @throws SQLException
     */
    public List<InstalledEMMAppInfoVO> queryAllNotBaseAppRKApps() throws SQLException {
        QueryBuilder<InstalledEMMAppInfoVO, String> queryBuilder = this.getEntityDao().queryBuilder();

        queryBuilder.orderBy("LOCAL_UPDATE_TIMESTAMP", false);
        // The same NULL rule applies to APP_RANK, so rows with NULL there are left out of both
        // rank queries.
        queryBuilder.where().ne("APP_RANK", "1");

        return queryBuilder.query();
    }
}
