/*
 * Opens one SQLite database through ORMLite at the version its config gives, turning the config's
 * class names into entity classes once, at construction. Creation and upgrade alike create only
 * the tables that are missing, and clearAllData empties them. A name whose class cannot be loaded
 * is logged and dropped, so its table is never created.
 */
package cn.com.talletia.android.orm.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.orm.config.DBConfig;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * One SQLite database of the app, with a table for each entity class its DBConfig names; DAOs come
 * from {@link #getDao(Class)}.
 */
public class DBHelper extends OrmLiteSqliteOpenHelper
{
    private static final String TAG = DBHelper.class.getSimpleName();

    private final List<Class<?>> tableClasses = new ArrayList<Class<?>>();

    public DBHelper(Context context, String dbName, DBConfig config)
    {
        // The null is the cursor factory, so SQLite uses its default; the config's version decides
        // whether onUpgrade runs when the database is opened.
        super(context, dbName, null, config.getDatabaseVersion(context));
        for (String name : config.getDatabaseTableArrays(context))
        {
            try
            {
                // Names must be fully qualified; a config listing "com.example.User" adds that
                // class if it can be loaded.
                tableClasses.add(Class.forName(name));
            }
            catch (ClassNotFoundException e)
            {
                Log.w(TAG, "no entity class " + name);
            }
        }
    }

    public List<Class<?>> getTableClasses()
    {
        return tableClasses;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource)
    {
        createTables(connectionSource);
    }

    /**
     * A new version adds the tables it lacks; rows of the tables already there stay.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion,
            int newVersion)
    {
        createTables(connectionSource);
    }

    private void createTables(ConnectionSource connectionSource)
    {
        for (Class<?> cls : tableClasses)
        {
            try
            {
                TableUtils.createTableIfNotExists(connectionSource, cls);
            }
            catch (SQLException e)
            {
                Log.e(TAG, "create table error: " + cls.getName(), e);
                // Rethrowing unchecked aborts onCreate or onUpgrade, so the database is not opened
                // with a table missing.
                throw new RuntimeException("create table error: " + cls.getName(), e);
            }
        }
    }

    /** Deletes every row of every table, keeping the tables. */
    public void clearAllData()
    {
        for (Class<?> cls : tableClasses)
        {
            try
            {
                TableUtils.clearTable(getConnectionSource(), cls);
            }
            catch (SQLException e)
            {
                // A failure on one table is logged and the loop goes on with the rest, so clearing
                // is best effort.
                Log.e(TAG, "clear table error: " + cls.getName(), e);
            }
        }
    }
}
