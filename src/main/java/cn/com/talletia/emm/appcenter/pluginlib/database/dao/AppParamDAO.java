/*
 * Reads and deletes AppParamVO rows by their APP_ID column with ORMLite builders on the entity DAO
 * from SharedBaseDAO. The database manager comes from the AppcenterApplication passed to the
 * constructor.
 */
package cn.com.talletia.emm.appcenter.pluginlib.database.dao;

import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.android.orm.DBManager;
import cn.com.talletia.android.orm.dao.SharedBaseDAO;
import cn.com.talletia.emm.appcenter.pluginlib.base.application.AppcenterApplication;
import cn.com.talletia.emm.appcenter.pluginlib.database.entity.vo.AppParamVO;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

/**
 * 应用配置项
 */
public class AppParamDAO extends SharedBaseDAO<AppParamVO>
{
    private final static String TAG = AppParamDAO.class.getSimpleName();

    private AppcenterApplication appcenterApplication;

    public AppParamDAO(AppcenterApplication appcenterApplication)
    {
        super(AppParamVO.class);
        this.appcenterApplication = appcenterApplication;
    }

    /**
     * 根据应用ID删除应用配置
     * @param appId
     * @throws SQLException
     */
    public int deleteAppParamsByAppId(String appId) throws SQLException
    {
        int i = 0;
        // An appId that StringUtil.isEmpty rejects returns 0 without touching the database, which
        // is the same result as a delete that matched nothing.
        if (StringUtil.isEmpty(appId))
        {
            return i;
        }
        
        DeleteBuilder<AppParamVO, String> deleteBuilder = this.getEntityDao().deleteBuilder();
        deleteBuilder.where().eq("APP_ID", appId);
        // Every row with this APP_ID is removed, not just one, and the count of removed rows is
        // returned.
        i = deleteBuilder.delete();
        return i;
    }

    @Override
    public DBManager getDBManager()
    {
        // Supplies the application's DBManager to the base class, so this DAO works on whatever
        // database that application holds.
        return this.appcenterApplication.getDbManager();
    }

    /**
     * 查询应用配置
     * 
     * @param appId
     * @throws SQLException
     */
    public List<AppParamVO> queryAppParamsByAppId(String appId) throws SQLException
    {
        List<AppParamVO> localPackageNames = null;

        if (StringUtil.isEmpty(appId))
        {
            // An empty appId returns null rather than an empty list, so callers must check for
            // null before iterating.
            return localPackageNames;
        }

        QueryBuilder<AppParamVO, String> queryBuilder = this.getEntityDao().queryBuilder();

        queryBuilder.where().eq("APP_ID", appId);

        // An appId with no matching rows yields an empty list, not null.
        localPackageNames = queryBuilder.query();

        return localPackageNames;
    }

}
