/*
 * Reads and writes per-type last-update records in the T_CAL_LastUpdateTime table through the
 * shared DAO base class. It also resolves the last-update time that a calendar sync for a given
 * data type should start from. Where a method wraps its work in try/catch, a failure only prints a
 * stack trace and surfaces as null, an empty list or a skipped write; deleteAllData has no such
 * guard. getCalendarDataLastUpdateTime(account, type) builds on the String overload and falls back
 * to the account's earliest valid local date-time when nothing is stored.
 */
package cn.com.talletia.zmail.lib.calendar.data.dao.user;

import android.text.TextUtils;

import cn.com.talletia.app.base.commonutils.DateFormatUtil;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.base.dao.AppSharedBaseDAO;
import cn.com.talletia.lib.zm.database.DBManagerFactory;
import cn.com.talletia.lib.zm.database.SharedDaoFactory;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.zmail.lib.calendar.business.syncdata.calendar.CalendarSyncDataUtil;
import cn.com.talletia.zmail.lib.calendar.commonutils.enums.enumCalendarDataType;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_LastUpdateTime;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Entity DAO with String keys; the lookups below match rows on the DTType column.
 */
public class LastUpdateTimeDBDao extends AppSharedBaseDAO<T_CAL_LastUpdateTime> {

    public LastUpdateTimeDBDao() {
        super(T_CAL_LastUpdateTime.class);
    }

    /**
     * Returns the registered DAO, or creates and registers one. The second lookup inside the class
     * lock stops two threads that both saw null from each creating and registering its own
     * instance.
     */
    public static LastUpdateTimeDBDao getInstance() {
        LastUpdateTimeDBDao ins = DBManagerFactory.getDao(LastUpdateTimeDBDao.class);
        if (null == ins) {
            synchronized (LastUpdateTimeDBDao.class) {
                ins = DBManagerFactory.getDao(LastUpdateTimeDBDao.class);
                if (null == ins) {
                    ins = new LastUpdateTimeDBDao();
                    SharedDaoFactory.getIns().putDao(ins);
                }
            }
        }
        return ins;
    }


    /**
     * A null info is ignored. A failed insert or update is printed and otherwise lost, so callers
     * get no signal.
     */
    public void insertOrUpdatData(T_CAL_LastUpdateTime info) {

        try {
            if (info != null) {
                insertOrUpdate(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Skips a null or empty list, so the base batch call never receives one.
     */
    public void batchInsertOrUpdatData(List<T_CAL_LastUpdateTime> infoList) {

        try {
            if (infoList != null && infoList.size() > 0) {
                batchInsertOrUpdate(infoList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * There is no null check here: info goes straight to delete, and any exception is printed and
     * swallowed.
     */
    public void deleteData(T_CAL_LastUpdateTime info) {

        try {
            delete(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void batchDeleteData(List<T_CAL_LastUpdateTime> infoList) {

        try {
            batchDelete(infoList);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Starts from an empty list, so a missing DAO or a failed query returns an empty list rather
     * than null.
     */
    public List<T_CAL_LastUpdateTime> selectAllData() {

        List<T_CAL_LastUpdateTime> infoList = new ArrayList<T_CAL_LastUpdateTime>();

        try {
            Dao<T_CAL_LastUpdateTime, String> dao = getEntityDao();
            if (dao != null) {
                infoList = dao.queryBuilder().query();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return infoList;
    }

    /**
     * Matches on datatype.getValue(). A null datatype throws NullPointerException here, outside
     * any try.
     */
    public T_CAL_LastUpdateTime selectFirstForDTTypeData(enumCalendarDataType datatype) {

        return selectFirstForDTTypeData(datatype.getValue());
    }

    /**
     * Returns the first row whose DTType equals datatype. Returns null when there is no such row,
     * when the DAO is missing or when the query fails.
     */
    public T_CAL_LastUpdateTime selectFirstForDTTypeData(String datatype) {

        T_CAL_LastUpdateTime info = null;

        try {
            Dao<T_CAL_LastUpdateTime, String> dao = getEntityDao();
            if (dao != null) {
                QueryBuilder<T_CAL_LastUpdateTime, String> builder = dao.queryBuilder();
                builder.where().eq("DTType", datatype);
                info = builder.queryForFirst();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return info;
    }

    /**
     * Matches DTType against datatype.toString(), not getValue(), and returns every matching row.
     * The list is empty when the DAO is missing or the query fails.
     */
    public List<T_CAL_LastUpdateTime> selectForDTTypeData(enumCalendarDataType datatype) {

        List<T_CAL_LastUpdateTime> infoList = new ArrayList<T_CAL_LastUpdateTime>();

        try {
            Dao<T_CAL_LastUpdateTime, String> dao = getEntityDao();
            if (dao != null) {
                QueryBuilder<T_CAL_LastUpdateTime, String> builder = dao.queryBuilder();
                builder.where().eq("DTType", datatype.toString());
                infoList = builder.query();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return infoList;
    }


    /**
     * Clears the whole table for every data type; exceptions from the helper reach the caller.
     */
    public void deleteAllData() {

        getDbHelper().clearTableData(T_CAL_LastUpdateTime.class);
    }

    /**
     * Uses the stored time for type.toString() when there is one. A null or empty result falls
     * back to the earliest valid local date-time for login_user.
     */
    public String getCalendarDataLastUpdateTime(EMailAccountInfo login_user, enumCalendarDataType type)
    {
        String lastTime = getCalendarDataLastUpdateTime(type.toString());

        if(TextUtils.isEmpty(lastTime))
        {
            lastTime = CalendarSyncDataUtil.getLocalValidEarliestDateTime(login_user);
        }

        return lastTime;
    }

    /**
     * Returns the LUD of the first row for datatype after it passes through
     * DateFormatUtil.checkDateTimeValid. Returns null when the DAO is missing, no row matches, the
     * value is empty or an exception occurs.
     */
    public String getCalendarDataLastUpdateTime(String datatype) {
        String maxdt = null;
        try {
            @SuppressWarnings("unchecked")
            Dao<T_CAL_LastUpdateTime, String> dao = (Dao<T_CAL_LastUpdateTime, String>) getEntityDao();
            if (dao == null) {
                LogTools.d(getClass().getSimpleName(), "getEntityDao() == null");
                maxdt = null;
            } else {
                QueryBuilder<T_CAL_LastUpdateTime, String> builder = dao.queryBuilder();
                // Selecting only the raw LUD column lets parseSingleStringResult read a single
                // string from the first raw row.
                builder.selectRaw("LUD");
                builder.where().eq("DTType", datatype);

                String tempMaxdt = parseSingleStringResult(builder.queryRawFirst());
                if (!TextUtils.isEmpty(tempMaxdt)) {
                    // A non-empty LUD is handed to checkDateTimeValid with a null first argument,
                    // and that result becomes the return value.
                    maxdt = DateFormatUtil.checkDateTimeValid(null, tempMaxdt);
                }else{
                    LogTools.d(getClass().getSimpleName(), "getCalendarDataLastUpdateTime(%s) 查询记录为空", datatype);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
            LogTools.d(getClass().getSimpleName(), "getCalendarDataLastUpdateTime() exception :", e);
        }

        return maxdt;
    }
}
