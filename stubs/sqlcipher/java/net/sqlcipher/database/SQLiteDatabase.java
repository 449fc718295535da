/*
 * Each method passes its call unchanged to the wrapped platform database and returns that
 * database's result.
 */
package net.sqlcipher.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.io.File;

/**
 * Stand-in for SQLCipher's SQLiteDatabase (an encrypted SQLite engine in a native library that
 * does not load on the JVM): the same calls, run on the platform's SQLite. The password is not
 * used, so the file is not encrypted.
 */
public class SQLiteDatabase
{
    private final android.database.sqlite.SQLiteDatabase db;

    private SQLiteDatabase(android.database.sqlite.SQLiteDatabase db)
    {
        this.db = db;
    }

    /** SQLCipher loads its native libraries here; the platform's SQLite needs none. */
    public static void loadLibs(Context context)
    {
    }

    public static SQLiteDatabase openOrCreateDatabase(File file, String password, Object cursorFactory)
    {
        // Missing parent folders are created before the database opens, which SQLCipher does not
        // do; the cursor factory is ignored here, while SQLCipher uses it.
        if (file.getParentFile() != null)
        {
            file.getParentFile().mkdirs();
        }
        return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(file, null));
    }

    public static SQLiteDatabase openOrCreateDatabase(String path, String password, Object cursorFactory)
    {
        return openOrCreateDatabase(new File(path), password, cursorFactory);
    }

    public Cursor rawQuery(String sql, String[] selectionArgs)
    {
        return db.rawQuery(sql, selectionArgs);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy)
    {
        return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    public void execSQL(String sql)
    {
        db.execSQL(sql);
    }

    public void execSQL(String sql, Object[] bindArgs)
    {
        db.execSQL(sql, bindArgs);
    }

    public long insert(String table, String nullColumnHack, ContentValues values)
    {
        return db.insert(table, nullColumnHack, values);
    }

    public long replace(String table, String nullColumnHack, ContentValues values)
    {
        return db.replace(table, nullColumnHack, values);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs)
    {
        return db.update(table, values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, String[] whereArgs)
    {
        return db.delete(table, whereClause, whereArgs);
    }

    public void beginTransaction()
    {
        db.beginTransaction();
    }

    public void setTransactionSuccessful()
    {
        db.setTransactionSuccessful();
    }

    public void endTransaction()
    {
        db.endTransaction();
    }

    public boolean inTransaction()
    {
        return db.inTransaction();
    }

    public boolean isOpen()
    {
        return db.isOpen();
    }

    public void close()
    {
        db.close();
    }
}
