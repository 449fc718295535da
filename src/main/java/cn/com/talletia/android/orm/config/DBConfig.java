package cn.com.talletia.android.orm.config;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * What one database holds: the suffix of its file name, its version, and its tables, each named by
 * the entity class that maps it. Each value comes from a resource id; an id of 0 leaves the
 * default (".db", version 1, no tables). Tables can also be added in code.
 */
public class DBConfig
{
    private int dbNameSuffixResId;

    private int dbVersionResId;

    private int tablesResId;

    private final List<String> addedTables = new ArrayList<String>();

    public DBConfig()
    {
    }

    public DBConfig(int dbNameSuffixResId, int dbVersionResId, int tablesResId)
    {
        this.dbNameSuffixResId = dbNameSuffixResId;
        this.dbVersionResId = dbVersionResId;
        this.tablesResId = tablesResId;
    }

    public String getDatabaseNameSuffix(Context context)
    {
        return dbNameSuffixResId == 0 ? ".db" : context.getString(dbNameSuffixResId);
    }

    public int getDatabaseVersion(Context context)
    {
        return dbVersionResId == 0 ? 1 : context.getResources().getInteger(dbVersionResId);
    }

    /**
     * The entity class names of the tables: those of the resource array, then those added.
     */
    public String[] getDatabaseTableArrays(Context context)
    {
        List<String> tables = new ArrayList<String>();
        if (tablesResId != 0)
        {
            tables.addAll(Arrays.asList(context.getResources().getStringArray(tablesResId)));
        }
        for (String table : addedTables)
        {
            if (!tables.contains(table))
            {
                tables.add(table);
            }
        }
        return tables.toArray(new String[0]);
    }

    public void addDatabaseTableArrays(String[] tables)
    {
        if (tables == null)
        {
            return;
        }
        for (String table : tables)
        {
            if (table != null && !addedTables.contains(table))
            {
                addedTables.add(table);
            }
        }
    }
}
