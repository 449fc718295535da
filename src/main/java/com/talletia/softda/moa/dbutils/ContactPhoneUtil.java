package com.talletia.softda.moa.dbutils;

import android.content.ContentValues;
import android.database.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

import com.talletia.softda.MainService;
import com.talletia.softda.db.DatabaseService;
import com.talletia.softda.moa.bean.PhoneContact;
import com.talletia.softda.util.UcsLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The signed-in user's copy of the phone's address book in moa.db (table phone_contact): what
 * was read from the phone, what still has to be uploaded, and what the server said of each number
 * (status: 0 not a user of the app, 1 a user, 2 a friend). A cache in memory serves the lists.
 */
public class ContactPhoneUtil
{
    private static final String TAG = "ContactPhoneUtil";
    private static final String TABLE = "phone_contact";
    private static final List<PhoneContact> cache = new ArrayList<PhoneContact>();

    private static SQLiteDatabase db()
    {
        SQLiteDatabase db = DatabaseService.getDb();
        db.execSQL("create table if not exists " + TABLE + " (userUri text, phone text, name text,"
                + " uri text, photoId text, pinyin text, initials text, status integer,"
                + " opertype integer, syncstatus integer, primary key(userUri, phone))");
        return db;
    }

    private static String owner()
    {
        String uri = MainService.getCurrentUserUri();
        return uri == null ? "" : uri;
    }

    private static ContentValues values(PhoneContact pc)
    {
        ContentValues v = new ContentValues();
        v.put("userUri", owner());
        v.put("phone", pc.phone);
        v.put("name", pc.name);
        v.put("uri", pc.uri);
        v.put("photoId", pc.photoId);
        v.put("pinyin", pc.pinyin);
        v.put("initials", pc.initials);
        v.put("status", pc.status);
        v.put("opertype", pc.opertype);
        v.put("syncstatus", pc.syncstatus);
        return v;
    }

    public static synchronized void insertContacts(List<PhoneContact> contacts)
    {
        SQLiteDatabase db = db();
        for (PhoneContact pc : contacts)
        {
            db.replace(TABLE, null, values(pc));
        }
    }

    public static synchronized void updateContacts(List<PhoneContact> contacts)
    {
        SQLiteDatabase db = db();
        for (PhoneContact pc : contacts)
        {
            db.update(TABLE, values(pc), "userUri=? and phone=?", new String[] { owner(), pc.phone });
        }
    }

    /** Records what the server said of a number (its account and status) and marks it uploaded. */
    public static synchronized void updateStatus(String phone, String uri, int status)
    {
        ContentValues v = new ContentValues();
        v.put("status", status);
        v.put("syncstatus", 1);
        if (uri != null)
        {
            v.put("uri", uri);
        }
        db().update(TABLE, v, "userUri=? and phone=?", new String[] { owner(), phone });
    }

    /** Reads the user's contacts from the database into the cache. */
    public static synchronized void refreshCache()
    {
        cache.clear();
        Cursor c = db().query(TABLE, null, "userUri=?", new String[] { owner() }, null, null, "pinyin");
        try
        {
            while (c.moveToNext())
            {
                PhoneContact pc = new PhoneContact();
                pc.phone = c.getString(c.getColumnIndexOrThrow("phone"));
                pc.name = c.getString(c.getColumnIndexOrThrow("name"));
                pc.uri = c.getString(c.getColumnIndexOrThrow("uri"));
                pc.photoId = c.getString(c.getColumnIndexOrThrow("photoId"));
                pc.pinyin = c.getString(c.getColumnIndexOrThrow("pinyin"));
                pc.initials = c.getString(c.getColumnIndexOrThrow("initials"));
                pc.status = c.getInt(c.getColumnIndexOrThrow("status"));
                pc.opertype = c.getInt(c.getColumnIndexOrThrow("opertype"));
                pc.syncstatus = c.getInt(c.getColumnIndexOrThrow("syncstatus"));
                cache.add(pc);
            }
        }
        finally
        {
            c.close();
        }
        UcsLog.i(TAG, "refreshCache size[" + cache.size() + "]");
    }

    /**
     * The contacts still on the phone, sorted by pinyin; with onlyForMoa only those who use the
     * app.
     */
    public static synchronized ArrayList<PhoneContact> getContacts(boolean onlyForMoa)
    {
        ArrayList<PhoneContact> list = new ArrayList<PhoneContact>();
        for (PhoneContact pc : cache)
        {
            if (pc.opertype != 1 && (!onlyForMoa || pc.status > 0))
            {
                list.add(pc);
            }
        }
        Collections.sort(list, new Comparator<PhoneContact>()
        {
            public int compare(PhoneContact a, PhoneContact b)
            {
                return String.valueOf(a.pinyin).compareTo(String.valueOf(b.pinyin));
            }
        });
        return list;
    }

    /** The contacts whose changes have not been uploaded yet. */
    public static synchronized ArrayList<PhoneContact> getSyncingContacts()
    {
        ArrayList<PhoneContact> list = new ArrayList<PhoneContact>();
        for (PhoneContact pc : cache)
        {
            if (pc.syncstatus == 0)
            {
                list.add(pc);
            }
        }
        return list;
    }
}
