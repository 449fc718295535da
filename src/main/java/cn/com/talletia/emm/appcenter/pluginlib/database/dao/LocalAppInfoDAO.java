/*
 * Gives SharedBaseDAO access to LocalAppInfoVO rows in the application's database and adds no
 * queries of its own, so every operation comes from the base class.
 */
package cn.com.talletia.emm.appcenter.pluginlib.database.dao;

import cn.com.talletia.android.orm.DBManager;
import cn.com.talletia.android.orm.dao.SharedBaseDAO;
import cn.com.talletia.emm.appcenter.pluginlib.base.application.AppcenterApplication;
import cn.com.talletia.emm.appcenter.pluginlib.database.entity.vo.LocalAppInfoVO;

/**
 * 本地应用信息
 */
public class LocalAppInfoDAO extends SharedBaseDAO<LocalAppInfoVO>
{
    private final static String TAG = LocalAppInfoDAO.class.getSimpleName();

    private AppcenterApplication appcenterApplication;

    public LocalAppInfoDAO(AppcenterApplication appcenterApplication)
    {
        super(LocalAppInfoVO.class);
        this.appcenterApplication = appcenterApplication;
    }

    @Override
    public DBManager getDBManager()
    {
        // Looked up from the application on each call rather than cached.
        return this.appcenterApplication.getDbManager();
    }
}
