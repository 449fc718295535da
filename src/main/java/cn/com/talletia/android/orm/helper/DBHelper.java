package cn.com.talletia.android.orm.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * One SQLite database of the app; its tables are made by the DAOs that use it.
 */
public class DBHelper extends SQLiteOpenHelper {

    public DBHelper(Context context, String dbName, int version) {
        super(context, dbName, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Deletes every row of every table, keeping the tables. */
    public void clearAllData() {
        SQLiteDatabase db = getWritableDatabase();
        List<String> tables = new ArrayList<String>();
        Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = ? AND name NOT LIKE ?",
                new String[] {"table", "sqlite_%"});
        try {
            while (c.moveToNext()) {
                tables.add(c.getString(0));
            }
        } finally {
            c.close();
        }
        db.beginTransaction();
        try {
            for (String table : tables) {
                if (!"android_metadata".equals(table)) {
                    db.execSQL("DELETE FROM \"" + table.replace("\"", "\"\"") + "\"");
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
