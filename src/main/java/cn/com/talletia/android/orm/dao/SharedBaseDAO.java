package cn.com.talletia.android.orm.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.List;

import cn.com.talletia.android.orm.DBManager;

/**
 * A DAO of one entity table of the shared database (the one every user of the app shares): the
 * common reads and writes over ORMLite. Lists come back untyped, so a caller may read them as
 * lists of the entity's super class.
 */
public abstract class SharedBaseDAO<T> {

    private final Class<T> entityClass;

    public SharedBaseDAO(Class<T> entityClass) {
        this.entityClass = entityClass;
    }

    /** The manager whose shared database holds the table. */
    public abstract DBManager getDBManager();

    public Dao<T, String> getEntityDao() throws SQLException {
        DBManager dbManager = getDBManager();
        dbManager.initSharedDBHelper();
        return dbManager.getSharedDBHelper().getDao(entityClass);
    }

    @SuppressWarnings("rawtypes")
    public List queryForAll() throws SQLException {
        return getEntityDao().queryForAll();
    }

    public T queryForId(String id) throws SQLException {
        return getEntityDao().queryForId(id);
    }

    /** Deletes every row, keeping the table. */
    public int clearTableData() throws SQLException {
        return TableUtils.clearTable(getEntityDao().getConnectionSource(), entityClass);
    }

    @SuppressWarnings("unchecked")
    public int insertOrUpdate(Object entity) throws SQLException {
        return getEntityDao().createOrUpdate((T) entity).getNumLinesChanged();
    }

    @SuppressWarnings("unchecked")
    public int delete(Object entity) throws SQLException {
        return entityClass.isInstance(entity) ? getEntityDao().delete((T) entity) : 0;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void batchInsert(final List entities) throws SQLException {
        if (entities == null || entities.isEmpty()) return;
        Dao<T, String> dao = getEntityDao();
        for (Object e : entities) dao.create((T) e);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void batchInsertOrUpdate(final List entities) throws SQLException {
        if (entities == null || entities.isEmpty()) return;
        Dao<T, String> dao = getEntityDao();
        for (Object e : entities) dao.createOrUpdate((T) e);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void batchDelete(List entities) throws SQLException {
        if (entities == null || entities.isEmpty()) return;
        getEntityDao().delete((List<T>) entities);
    }
}
