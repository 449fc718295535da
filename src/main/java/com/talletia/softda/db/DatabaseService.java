/*
 * Keeps one shared SQLCipher database handle for the app's modules and wraps it in static read and
 * write helpers. init must run first: it opens the file, runs every create statement and stores
 * the handle, and every other method reaches the handle through getDatabase, which throws until
 * init has run or after close. The generic helpers (insert, query, replace, update, delete,
 * exists, batchReplace) pass straight through to that handle. The typed helpers map users, user
 * details and chat messages between their beans and rows, and page through a chat's messages by
 * numeric message time.
 */
package com.talletia.softda.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.moa.bean.GroupSimpleBean;
import com.talletia.softda.moa.bean.UserInfo;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.util.UcsUser;

import net.sqlcipher.database.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The database of the softda modules (moa.db): opened once by init, its tables made when missing,
 * then reached through the static helpers.
 */
public class DatabaseService
{
    /**
     * Tag under which the open of the database is logged.
     */
    private static final String TAG = "DatabaseService";

    /**
     * File name under the app's database folder; init resolves it with Context.getDatabasePath.
     */
    public static final String DB_NAME = "moa.db";

    /**
     * Table names used both in the create statements and in the helpers' queries, so a rename here
     * changes both at once.
     */
    public static final String TABLE_USER = "ucs_account";
    public static final String TABLE_MESSAGE_TASK = "message_task";
    public static final String TABLE_AVAILABLE_GROUP = "available_group_table";
    public static final String TABLE_USER_INFO = "user_info";
    public static final String TABLE_IM_MESSAGE = "im_message";
    public static final String TABLE_SESSION_SNAPSHOT = "session_snapshot";
    /** The chat screens' messages (msgid, status: read, picPath: the file, isPlay: a voice message was played). */
    public static final String TABLE_MESSAGE = "message";

    /**
     * Run in order by init on each open; "if not exists" makes a rerun harmless but also leaves an
     * existing table as it is, so a column added here does not reach a database file made before.
     * The unique keys decide what replace overwrites: account in ucs_account, (userUri, messageId)
     * in im_message, (userUri, msgid) in message, (userUri, groupUri) in the group table and
     * (userUri, sessionUri) in the session snapshot.
     */
    private static final String[] CREATE_TABLES = {
        "create table if not exists " + TABLE_USER + " (userId integer primary key autoincrement,"
            + " account text unique, password text, rememberpwd integer, autologin integer,"
            + " lastlogin integer, status text, username text, signature text, applogout text,"
            + " deviceId text, gesturepwd text, isusegesture integer, supportAbility integer,"
            + " supportMaxGroupNum integer)",
        "create table if not exists " + TABLE_MESSAGE_TASK + " (id integer primary key autoincrement,"
            + " msgId text unique, userUri text, taskId text, fileState integer, taskContent text,"
            + " dealStatus integer, taskTime text, ext1 text, ext2 text, ext3 text)",
        "create table if not exists " + TABLE_AVAILABLE_GROUP + " (id integer primary key autoincrement,"
            + " groupUri text, groupName text, userUri text, ownerUri text, maxCount integer,"
            + " isShowQRCode integer, ext1 text, ext2 text, ext3 text, ext4 text, ext5 text,"
            + " unique(userUri, groupUri))",
        "create table if not exists " + TABLE_USER_INFO + " (uri text primary key, displayName text,"
            + " realName text, pinyinName text, mood text, supportAbility integer, photoName text,"
            + " photoIndex text)",
        // chatType 0 a chat with a user, 1 a group chat; msgTime milliseconds as 13 digits;
        // fileState the send state of the user's own messages (ImMessage.STATE_...)
        "create table if not exists " + TABLE_IM_MESSAGE + " (id integer primary key autoincrement,"
            + " messageId text, userUri text, sessionUri text, senderUri text, displayName text,"
            + " chatType integer, messageType integer, content text, msgTime text, showTime text,"
            + " filePath text, fileState integer, readState integer, unique(userUri, messageId))",
        // the last message of each chat, as the chat list shows it
        "create table if not exists " + TABLE_SESSION_SNAPSHOT + " (userUri text, sessionUri text,"
            + " lastMsgId text, lastContent text, lastTime text, unreadCount integer, sendState integer,"
            + " sessionType integer, senderUri text, displayName text, messageType integer, showTime integer,"
            + " msgType integer, primary key(userUri, sessionUri))",
        // sessionUri: the other user of a chat (chatType 0) or the group (chatType 1); type 1 sent, 2 received
        "create table if not exists " + TABLE_MESSAGE + " (id integer primary key autoincrement,"
            + " msgid text, userUri text, sessionUri text, chatType integer, senderUri text,"
            + " chatRoomUri text, displayName text, type integer, messageType integer, content text,"
            + " msgTime text, showTime integer, status integer, fileState integer, picPath text, fileurl text,"
            + " isPlay integer, snapTimeLimit integer, snapCalculatedTime integer, unique(userUri, msgid))",
        // mail: the messages, the user-defined folders and the clues of each mail account (owner)
        "create table if not exists email (id integer primary key autoincrement, uid integer,"
            + " total_uid text, owner text, folder_fullname text, folder_name text, subject text,"
            + " from_addr text, to_addr text, cc_addr text, bcc_addr text, time integer, size integer,"
            + " read_flag integer, reply_flag integer, has_content integer, has_attach integer,"
            + " attach_count integer, body_path text, attach_path text, delete_flag integer,"
            + " focus_flag integer, star_flag integer, local_id text, parent_local_id text, clue_id text,"
            + " x_mail_type integer, ec_del integer)",
        "create table if not exists email_folder (id integer primary key autoincrement, owner text,"
            + " name text, uid integer, fullname text, father_fullname text, hierarchy integer)",
        // calendar: the schedule events of each owner, as the schedule server keeps them
        "create table if not exists schedule_event (id integer primary key autoincrement,"
            + " schedule_id text, owner text, start_time text, end_time text, start_day text,"
            + " end_day text, location text, share_flag integer, is_cycle integer, cycle_rule text,"
            + " title text, body text, is_alart integer, alart_time text, alarm_type text, type integer,"
            + " color text)",
        "create table if not exists email_clue (id integer primary key autoincrement, owner text,"
            + " clue_id text, clue_name text)",
        // public accounts: the accounts, the user's subscriptions, their menus, and their
        // messages (live ones from the push, sourceType 1; history pages from the server, 2)
        "create table if not exists ucs_pub_acc (pubAccId text, pubAccName text, pubAccNameEn text,"
            + " pubAccDesc text, pubAccDescEn text, pushType integer, pubAccType integer,"
            + " pubAccPortraitURI text, isPrivate integer, qrUrl text, pubAccPinYin text, subCount integer,"
            + " pubAccMenuEtag text)",
        "create table if not exists ucs_sub_pub_acc (pubAccId text, account text, isRecMsg integer)",
        "create table if not exists ucs_pub_acc_menu (menuId text, pubAccId text, seq integer,"
            + " pMenuId text, menuType integer, menuVersion text, isLeaf integer, text text, content text,"
            + " activeEntrey text, appParam text)",
        "create table if not exists ucs_pub_acc_msg (msgId text, pubAccId text, seq integer, title text,"
            + " content text, time text, readState integer, msgType integer, sourceType integer,"
            + " status integer, fileUrl text, filePath text, playState integer, userUri text,"
            + " forward integer, isPublic integer)",
        "create table if not exists ucs_pub_acc_msg_his (msgId text, pubAccId text, seq integer,"
            + " title text, content text, time text, readState integer, msgType integer,"
            + " sourceType integer, status integer, fileUrl text, filePath text, playState integer,"
            + " userUri text, forward integer, isPublic integer)",
        "create table if not exists pubacc_session_snapshot (id integer primary key autoincrement,"
            + " pubAccId text, userUri text, msgId text, title text, time text, unreadcnt integer,"
            + " ext1 text, ext2 text, ext3 text)",
    };

    /**
     * The one open handle; null before init and after close.
     */
    private static SQLiteDatabase database;

    /** Opens moa.db in the app's database folder and makes its tables. */
    public static synchronized void init(Context context)
    {
        // A second init while the handle is open does nothing, so callers may call it on every
        // start.
        if (database != null && database.isOpen())
        {
            return;
        }
        // The path sits in the app's private database folder for the given context.
        File file = context.getDatabasePath(DB_NAME);
        database = SQLiteDatabase.openOrCreateDatabase(file, "", null);
        for (String sql : CREATE_TABLES)
        {
            // Each statement runs on its own, outside a transaction; a failing one throws out of
            // init after the handle is already stored.
            database.execSQL(sql);
        }
        UcsLog.i(TAG, "database open: " + file);
    }

    /** Closes the database; the next init opens it again. */
    public static synchronized void close()
    {
        // Setting the field back to null makes getDatabase throw and lets a later init open a new
        // handle.
        if (database != null)
        {
            database.close();
            database = null;
        }
    }

    /**
     * Synchronized with init and close, so a caller never sees a handle that is half set up; the
     * handle itself is then used outside the lock.
     */
    public static synchronized SQLiteDatabase getDatabase()
    {
        if (database == null)
        {
            // Thrown both before the first init and after close.
            throw new IllegalStateException("DatabaseService.init has not run");
        }
        return database;
    }

    /**
     * Same handle as getDatabase; there is no separate read or write connection.
     */
    public static SQLiteDatabase getDb()
    {
        return getDatabase();
    }

    /**
     * Also the one shared handle: reads and writes go through the same connection.
     */
    public static SQLiteDatabase getReadableDb()
    {
        return getDatabase();
    }

    /**
     * Returns the new row id, or -1 when the row could not be added.
     */
    public static long insert(String table, ContentValues values)
    {
        return getDatabase().insert(table, null, values);
    }

    /** Inserts every row in one transaction. */
    public static void insert(String table, List<ContentValues> rows)
    {
        // The transaction makes the rows land together and costs one commit instead of one per
        // row.
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try
        {
            for (ContentValues row : rows)
            {
                // The return value is not checked, so a row the database refuses does not stop the
                // loop.
                db.insert(table, null, row);
            }
            // Only reached when no row threw; without it endTransaction rolls every row back.
            db.setTransactionSuccessful();
        }
        finally
        {
            db.endTransaction();
        }
    }

    /**
     * Without grouping; the caller must close the returned cursor.
     */
    public static Cursor query(String table, String[] columns, String where, String[] args, String orderBy)
    {
        return getDatabase().query(table, columns, where, args, null, null, orderBy);
    }

    public static long replace(String table, ContentValues values)
    {
        // A row that collides on a unique key is deleted and the new one inserted, so it gets a
        // new autoincrement id.
        return getDatabase().replace(table, null, values);
    }

    public static int update(String table, ContentValues values, String where, String[] args)
    {
        // Returns the number of rows changed; 0 lets callers tell "no such row" and insert
        // instead.
        return getDatabase().update(table, values, where, args);
    }

    public static int delete(String table, String where, String[] args)
    {
        return getDatabase().delete(table, where, args);
    }

    /**
     * Args bind to the ? marks in order; the caller closes the cursor.
     */
    public static Cursor rawQuery(String sql, String[] args)
    {
        return getDatabase().rawQuery(sql, args);
    }

    public static Cursor query(String table, String[] columns, String where, String[] args,
                               String groupBy, String having, String orderBy)
    {
        return getDatabase().query(table, columns, where, args, groupBy, having, orderBy);
    }

    /** Whether a row of table matches the condition. */
    public static boolean exists(String table, String where, String[] args)
    {
        // Kept outside the try so the finally can close it even when the query throws.
        Cursor c = null;
        try
        {
            c = getDatabase().query(table, null, where, args, null, null, null);
            // Reads every column of every match just to count them; any match gives true.
            return c != null && c.getCount() > 0;
        }
        finally
        {
            if (c != null)
            {
                c.close();
            }
        }
    }

    /** Replaces every row in one transaction; all or none are written. */
    public static void batchReplace(String table, List<ContentValues> rows)
    {
        // Same transaction pattern as the list insert, but with replace, so rows colliding on a
        // unique key overwrite stored ones.
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try
        {
            for (ContentValues row : rows)
            {
                db.replace(table, null, row);
            }
            db.setTransactionSuccessful();
        }
        finally
        {
            // Commits when setTransactionSuccessful ran, otherwise rolls back every replaced row.
            db.endTransaction();
        }
    }

    /** Saves the user under its account (replacing a stored one) and returns its row id. */
    public static long saveUser(UcsUser user)
    {
        // Every column but userId is written, so a save overwrites all stored fields of the
        // account, including with nulls.
        ContentValues cv = new ContentValues();
        cv.put("account", user.account);
        cv.put("password", user.password);
        cv.put("rememberpwd", user.rememberPwd);
        cv.put("autologin", user.autoLogin);
        cv.put("lastlogin", user.lastLogin);
        cv.put("status", user.status);
        cv.put("username", user.username);
        cv.put("signature", user.signature);
        cv.put("applogout", user.appLogout);
        cv.put("deviceId", user.deviceId);
        cv.put("gesturepwd", user.gesturePwd);
        cv.put("isusegesture", user.isUserGesturePwd);
        cv.put("supportAbility", user.supportAbility);
        cv.put("supportMaxGroupNum", user.supportMaxGroupNum);
        SQLiteDatabase db = getDatabase();
        // One transaction so the lastlogin reset, the save and the id lookup are seen together.
        db.beginTransaction();
        try
        {
            // Only one account may be marked as the last sign-in: saving one with lastLogin 1
            // first sets every other account's flag to 0, which getLastLoginUser relies on.
            if (user.lastLogin == 1)
            {
                ContentValues others = new ContentValues();
                others.put("lastlogin", 0);
                db.update(TABLE_USER, others, "account<>?", new String[] {user.account});
            }
            // Update first and insert only when no row has this account; this keeps the existing
            // userId, where replace would delete the row and give it a new one.
            int n = db.update(TABLE_USER, cv, "account=?", new String[] {user.account});
            long id;
            if (n == 0)
            {
                // Insert gives the new row id, or -1 if the row could not be added.
                id = db.insert(TABLE_USER, null, cv);
            }
            else
            {
                // update does not return the row id, so it is read back by account; -1 if no row
                // is found.
                id = queryUserId(db, user.account);
            }
            db.setTransactionSuccessful();
            // The id is written back to the bean as an int as well as returned.
            user.userId = (int) id;
            return id;
        }
        finally
        {
            db.endTransaction();
        }
    }

    /**
     * Runs on the handle of the caller's transaction; -1 when the account has no row.
     */
    private static long queryUserId(SQLiteDatabase db, String account)
    {
        Cursor c = db.rawQuery("select userId from " + TABLE_USER + " where account=?", new String[] {account});
        try
        {
            // account is unique, so at most one row comes back.
            return c.moveToFirst() ? c.getLong(0) : -1;
        }
        finally
        {
            c.close();
        }
    }

    /** The user of the account, null when none is stored. */
    public static UcsUser getUser(String account)
    {
        // At most one row matches, because account is unique.
        return readOneUser("select * from " + TABLE_USER + " where account=?", new String[] {account});
    }

    /** The user who signed in last, null when none. */
    public static UcsUser getLastLoginUser()
    {
        // lastlogin is normally 1 on one row only (see saveUser); if several carry it, the highest
        // userId, the newest row, wins.
        return readOneUser("select * from " + TABLE_USER + " where lastlogin=1 order by userId desc", null);
    }

    private static UcsUser readOneUser(String sql, String[] args)
    {
        // Shared by both user lookups; only the first row is read.
        Cursor c = getDatabase().rawQuery(sql, args);
        try
        {
            // No match gives null rather than an empty user.
            if (!c.moveToFirst())
            {
                return null;
            }
            UcsUser u = new UcsUser();
            // Columns are found by name, so the order in select * does not matter; a missing
            // column throws.
            u.userId = c.getInt(c.getColumnIndexOrThrow("userId"));
            u.account = c.getString(c.getColumnIndexOrThrow("account"));
            u.password = c.getString(c.getColumnIndexOrThrow("password"));
            u.rememberPwd = c.getInt(c.getColumnIndexOrThrow("rememberpwd"));
            u.autoLogin = c.getInt(c.getColumnIndexOrThrow("autologin"));
            u.lastLogin = c.getInt(c.getColumnIndexOrThrow("lastlogin"));
            u.status = c.getString(c.getColumnIndexOrThrow("status"));
            u.username = c.getString(c.getColumnIndexOrThrow("username"));
            u.signature = c.getString(c.getColumnIndexOrThrow("signature"));
            u.appLogout = c.getString(c.getColumnIndexOrThrow("applogout"));
            u.deviceId = c.getString(c.getColumnIndexOrThrow("deviceId"));
            u.gesturePwd = c.getString(c.getColumnIndexOrThrow("gesturepwd"));
            u.isUserGesturePwd = c.getInt(c.getColumnIndexOrThrow("isusegesture"));
            u.supportAbility = c.getInt(c.getColumnIndexOrThrow("supportAbility"));
            u.supportMaxGroupNum = c.getInt(c.getColumnIndexOrThrow("supportMaxGroupNum"));
            return u;
        }
        finally
        {
            c.close();
        }
    }

    /** Stores what is known of a user, updating the row of the same URI or adding one. */
    public static void saveUserInfo(UserInfo info)
    {
        // photoName and photoIndex are left out, so a save keeps the photo fields already stored.
        ContentValues cv = new ContentValues();
        cv.put("uri", info.uri);
        cv.put("displayName", info.displayName);
        cv.put("realName", info.realName);
        cv.put("pinyinName", info.pinyinName);
        cv.put("mood", info.mood);
        cv.put("supportAbility", info.supportAbility);
        // Update-then-insert by uri keeps the row and its other columns; replace would drop
        // photoName and photoIndex.
        if (getDatabase().update(TABLE_USER_INFO, cv, "uri=?", new String[] {info.uri}) == 0)
        {
            getDatabase().insert(TABLE_USER_INFO, null, cv);
        }
    }

    /** What is stored of the user of the URI, null when nothing is. */
    public static UserInfo getUserInfo(String uri)
    {
        // A null uri gives null without touching the database.
        if (uri == null)
        {
            return null;
        }
        // uri is the primary key, so at most one row matches.
        Cursor c = getDatabase().rawQuery("select * from " + TABLE_USER_INFO + " where uri=?", new String[] {uri});
        try
        {
            if (!c.moveToFirst())
            {
                return null;
            }
            UserInfo info = new UserInfo();
            info.uri = c.getString(c.getColumnIndexOrThrow("uri"));
            info.displayName = c.getString(c.getColumnIndexOrThrow("displayName"));
            info.realName = c.getString(c.getColumnIndexOrThrow("realName"));
            info.pinyinName = c.getString(c.getColumnIndexOrThrow("pinyinName"));
            info.mood = c.getString(c.getColumnIndexOrThrow("mood"));
            info.supportAbility = c.getInt(c.getColumnIndexOrThrow("supportAbility"));
            return info;
        }
        finally
        {
            c.close();
        }
    }

    /** The name of the user's photo file (the one the server took), on the user's row. */
    public static int updateUserPhoto(String uri, String photoName)
    {
        // Returns the rows changed, 1 when a new row was added.
        return putUserInfo(uri, "photoName", photoName);
    }

    /** The version of the user's photo the server holds (a newer one makes the cached photo stale). */
    public static int updatePhotoIndex(String uri, String photoIndex)
    {
        // Same path as updateUserPhoto, one column only.
        return putUserInfo(uri, "photoIndex", photoIndex);
    }

    /** Sets one column on the user's row, adding the row when the user has none yet. */
    private static int putUserInfo(String uri, String column, String value)
    {
        // The one column alone is updated, so the row's other fields stay as they are.
        ContentValues cv = new ContentValues();
        cv.put(column, value);
        int n = getDatabase().update(TABLE_USER_INFO, cv, "uri=?", new String[] {uri});
        if (n == 0)
        {
            // The new row holds only the uri and this column; every other field stays null until
            // saveUserInfo fills it.
            cv.put("uri", uri);
            getDatabase().insert(TABLE_USER_INFO, null, cv);
            // Reported as 1 after the insert, without checking its result.
            n = 1;
        }
        return n;
    }

    /** Stores the message, replacing a stored one of the same id. */
    public static long saveMessage(ImMessage m)
    {
        // Fills im_message, not the chat screens' message table that the query helpers below read.
        ContentValues cv = new ContentValues();
        cv.put("messageId", m.messageId);
        cv.put("userUri", m.loginUserUri);
        // The chat room URI is stored as the session, so a message without one has a null session
        // here.
        cv.put("sessionUri", m.chatRoomUri);
        cv.put("senderUri", m.senderUri);
        cv.put("displayName", m.displayName);
        cv.put("chatType", m.type);
        cv.put("messageType", m.messageType);
        cv.put("content", m.content);
        cv.put("msgTime", m.msgTime);
        // showTime is a long in the bean but a text column here, so it is stored as a string.
        cv.put("showTime", String.valueOf(m.showTime));
        cv.put("filePath", m.filePath);
        cv.put("fileState", m.fileState);
        cv.put("readState", m.readState);
        // The unique key (userUri, messageId) makes a second save of the same message overwrite
        // the first.
        return getDatabase().replace(TABLE_IM_MESSAGE, null, cv);
    }

    /**
     * Reads an im_message row back into a bean, the reverse of saveMessage; showTime is read back
     * as a long.
     */
    private static ImMessage readMessage(Cursor c)
    {
        ImMessage m = new ImMessage();
        m.messageId = c.getString(c.getColumnIndexOrThrow("messageId"));
        m.loginUserUri = c.getString(c.getColumnIndexOrThrow("userUri"));
        m.chatRoomUri = c.getString(c.getColumnIndexOrThrow("sessionUri"));
        m.senderUri = c.getString(c.getColumnIndexOrThrow("senderUri"));
        m.displayName = c.getString(c.getColumnIndexOrThrow("displayName"));
        m.type = c.getInt(c.getColumnIndexOrThrow("chatType"));
        m.messageType = c.getInt(c.getColumnIndexOrThrow("messageType"));
        m.content = c.getString(c.getColumnIndexOrThrow("content"));
        m.msgTime = c.getString(c.getColumnIndexOrThrow("msgTime"));
        m.showTime = c.getLong(c.getColumnIndexOrThrow("showTime"));
        m.filePath = c.getString(c.getColumnIndexOrThrow("filePath"));
        m.fileState = c.getInt(c.getColumnIndexOrThrow("fileState"));
        m.readState = c.getInt(c.getColumnIndexOrThrow("readState"));
        return m;
    }

    /** The user's own messages still being sent, oldest first; null when there are none. */
    public static List<ImMessage> getSendingMessages()
    {
        // Reads the chat screens' message table; msgTime is text, so it is cast to an integer to
        // sort by time and not by characters.
        Cursor c = getDatabase().rawQuery("select * from " + TABLE_MESSAGE
                + " where fileState=? order by cast(msgTime as integer)", new String[] {String.valueOf(ImMessage.STATE_SENDING)});
        try
        {
            List<ImMessage> list = new ArrayList<ImMessage>();
            while (c.moveToNext())
            {
                // Rows are in the message table's layout, so readChatMessage maps them.
                list.add(readChatMessage(c));
            }
            // Callers get null, not an empty list, when nothing is being sent.
            return list.isEmpty() ? null : list;
        }
        finally
        {
            c.close();
        }
    }

    /** The row of a chat screen's message. */
    public static ContentValues chatMessageValues(ImMessage m)
    {
        // A non-empty chat room URI marks a group message; null or "" marks a chat with a user.
        boolean group = m.chatRoomUri != null && m.chatRoomUri.length() > 0;
        ContentValues cv = new ContentValues();
        cv.put("msgid", m.messageId);
        cv.put("userUri", m.loginUserUri);
        // The session of a group message is the group; of a user chat it is the sender. For
        // example chatRoomUri "" and senderUri "u1" give sessionUri "u1" and chatType 0.
        cv.put("sessionUri", group ? m.chatRoomUri : m.senderUri);
        cv.put("chatType", group ? 1 : 0);
        cv.put("senderUri", m.senderUri);
        cv.put("chatRoomUri", m.chatRoomUri);
        cv.put("displayName", m.displayName);
        cv.put("type", m.type);
        cv.put("messageType", m.messageType);
        cv.put("content", m.content);
        cv.put("msgTime", m.msgTime);
        cv.put("showTime", m.showTime);
        // The bean's readState goes into the status column, which updateStatusByFrom sets.
        cv.put("status", m.readState);
        cv.put("fileState", m.fileState);
        cv.put("picPath", m.filePath);
        cv.put("fileurl", m.fileurl);
        // Stored as 1 or 0, as readChatMessage expects.
        cv.put("isPlay", m.isPlay ? 1 : 0);
        cv.put("snapTimeLimit", m.snapChatTimeLimit);
        cv.put("snapCalculatedTime", m.snapChatCalculatedTime);
        return cv;
    }

    /** A chat screen's message from its row. */
    public static ImMessage readChatMessage(Cursor c)
    {
        // Reverse of chatMessageValues; the derived sessionUri and chatType are not read back.
        ImMessage m = new ImMessage();
        // The table's autoincrement id goes to mid, the second sort key of queryChatMessages.
        m.mid = c.getInt(c.getColumnIndexOrThrow("id"));
        m.messageId = c.getString(c.getColumnIndexOrThrow("msgid"));
        m.loginUserUri = c.getString(c.getColumnIndexOrThrow("userUri"));
        m.senderUri = c.getString(c.getColumnIndexOrThrow("senderUri"));
        m.chatRoomUri = c.getString(c.getColumnIndexOrThrow("chatRoomUri"));
        m.displayName = c.getString(c.getColumnIndexOrThrow("displayName"));
        m.type = c.getInt(c.getColumnIndexOrThrow("type"));
        m.messageType = c.getInt(c.getColumnIndexOrThrow("messageType"));
        m.content = c.getString(c.getColumnIndexOrThrow("content"));
        m.msgTime = c.getString(c.getColumnIndexOrThrow("msgTime"));
        m.showTime = c.getLong(c.getColumnIndexOrThrow("showTime"));
        m.readState = c.getInt(c.getColumnIndexOrThrow("status"));
        m.fileState = c.getInt(c.getColumnIndexOrThrow("fileState"));
        m.filePath = c.getString(c.getColumnIndexOrThrow("picPath"));
        m.fileurl = c.getString(c.getColumnIndexOrThrow("fileurl"));
        // Any value but 1 reads as false.
        m.isPlay = c.getInt(c.getColumnIndexOrThrow("isPlay")) == 1;
        m.snapChatTimeLimit = c.getInt(c.getColumnIndexOrThrow("snapTimeLimit"));
        m.snapChatCalculatedTime = c.getLong(c.getColumnIndexOrThrow("snapCalculatedTime"));
        return m;
    }

    /** The chat screen's messages of the query (parameters as given), newest first; count -1: all. */
    public static List<ImMessage> queryChatMessages(String where, String[] args, int offset, int count)
    {
        // The where clause's own args come first, then the limit and the offset, in the order of
        // their ? marks in the SQL; args must not be null. For example args {a, b}, count 20,
        // offset 40 give {a, b, "20", "40"}, which returns the 41st to 60th newest messages.
        String[] all = new String[args.length + 2];
        System.arraycopy(args, 0, all, 0, args.length);
        all[args.length] = String.valueOf(count);
        all[args.length + 1] = String.valueOf(offset);
        // The where text is put into the SQL as it is, so its ? marks must match args. A count of
        // -1 reaches SQLite as the limit, which it takes as no limit.
        Cursor c = getDatabase().rawQuery("select * from " + TABLE_MESSAGE + " where " + where
                + " order by cast(msgTime as integer) desc, id desc limit ? offset ?", all);
        try
        {
            List<ImMessage> list = new ArrayList<ImMessage>();
            while (c.moveToNext())
            {
                list.add(readChatMessage(c));
            }
            // An empty list when nothing matches, unlike getSendingMessages.
            return list;
        }
        finally
        {
            c.close();
        }
    }

    /** A page of the messages of the chat with the user uri, newest first. */
    public static List<ImMessage> queryPersonalMessages(String loginUri, String uri, int offset, int count)
    {
        // The login user's rows of a chat with another user; offset and count page back from the
        // newest.
        return queryChatMessages("userUri=? and sessionUri=? and chatType=0", new String[] {loginUri, uri},
                offset, count);
    }

    /** A page of the messages of the group chat, newest first. */
    public static List<ImMessage> queryGroupMessages(String loginUri, String groupUri, int offset, int count)
    {
        // Same as the personal query, with chatType 1 and the group as session.
        return queryChatMessages("userUri=? and sessionUri=? and chatType=1", new String[] {loginUri, groupUri},
                offset, count);
    }

    /** The messages of the chat with the user uri sent after msgTime ("" for all). */
    public static List<ImMessage> queryPersonalMessagesAfter(String loginUri, String uri, String msgTime)
    {
        // Every matching message is returned: offset 0 and count -1, newest first.
        return queryChatMessages("userUri=? and sessionUri=? and chatType=0 and cast(msgTime as integer)>?",
                new String[] {loginUri, uri, afterTime(msgTime)}, 0, -1);
    }

    /**
     * The group counterpart of queryPersonalMessagesAfter; a null or blank time returns every
     * message of the group.
     */
    public static List<ImMessage> queryGroupMessagesAfter(String loginUri, String groupUri, String msgTime)
    {
        return queryChatMessages("userUri=? and sessionUri=? and chatType=1 and cast(msgTime as integer)>?",
                new String[] {loginUri, groupUri, afterTime(msgTime)}, 0, -1);
    }

    private static String afterTime(String msgTime)
    {
        // Null or blank turns into "0", so every message with a positive time matches; other
        // values are trimmed, " 1700 " becoming "1700".
        return msgTime == null || msgTime.trim().length() == 0 ? "0" : msgTime.trim();
    }

    /**
     * Sets the read state of the received messages of a chat (chatType 0 with a user, else a
     * group), and clears the chat's unread count in the chat list; true when a message changed.
     */
    public static boolean updateStatusByFrom(String loginUri, String uri, Integer status, int chatType)
    {
        // The unread count is cleared first and in every case, even when no message changes below.
        ContentValues read = new ContentValues();
        read.put("unreadCount", 0);
        getDatabase().update(TABLE_SESSION_SNAPSHOT, read, "userUri=? and sessionUri=?", new String[] {loginUri, uri});
        ContentValues cv = new ContentValues();
        cv.put("status", status);
        // Only received messages (type 2) whose status differs are changed, so the result is true
        // only when at least one really changed. Any chatType other than 0 is taken as a group:
        // chatType 0 matches rows with chatType "0", chatType 1 or 5 match "1".
        return getDatabase().update(TABLE_MESSAGE, cv, "userUri=? and sessionUri=? and chatType=? and type=2 and status<>?",
                new String[] {loginUri, uri, chatType == 0 ? "0" : "1", String.valueOf(status)}) > 0;
    }

    /** The group of the user's group table, null when the user has none of that URI. */
    public static GroupSimpleBean queryGroupSimpleBean(String groupUri, String loginUri)
    {
        // Both the group and the user must match, as (userUri, groupUri) is the table's unique
        // key.
        Cursor c = getDatabase().rawQuery("select groupUri, groupName from " + TABLE_AVAILABLE_GROUP
                + " where groupUri=? and userUri=?", new String[] {groupUri, loginUri});
        try
        {
            if (!c.moveToFirst())
            {
                return null;
            }
            GroupSimpleBean bean = new GroupSimpleBean();
            // Columns are read by position, in the order of the select list.
            bean.uri = c.getString(0);
            bean.name = c.getString(1);
            return bean;
        }
        finally
        {
            c.close();
        }
    }

    /** The stored details of a user (voipAbility: whether it can take VoIP calls), null when none are stored. */
    public static UserInfo queryUserInfo(String uri)
    {
        // Same row as getUserInfo; null passes through unchanged.
        UserInfo info = getUserInfo(uri);
        if (info != null)
        {
            // voipAbility is not a column of its own; it is copied from supportAbility on every
            // read.
            info.voipAbility = info.supportAbility;
        }
        return info;
    }

    /** Marks the messages still being sent as failed (the session they were sent in ended). */
    public static int resetSendingMessages()
    {
        // Lets the chat screens show these messages as failed instead of sending forever; returns
        // the number of rows changed.
        ContentValues cv = new ContentValues();
        cv.put("fileState", ImMessage.STATE_FAILED);
        return getDatabase().update(TABLE_MESSAGE, cv, "fileState=?",
                new String[] {String.valueOf(ImMessage.STATE_SENDING)});
    }

    /** Chat times stored with fewer than 13 digits are filled with leading zeros to 13, as new ones are. */
    public static void updateMsgTimeFormat()
    {
        // msgTime is text, so the pad keeps it a fixed 13 digits. For example "12345": the
        // thirteen zeros plus it make 18 characters, and substr with -13 keeps the last 13,
        // "0000000012345". Times already 13 long are left out by the where.
        getDatabase().execSQL("update " + TABLE_MESSAGE + " set msgTime=substr('0000000000000' || msgTime, -13)"
                + " where length(msgTime) < 13");
    }

    /** The name the user set for another user (a remark) becomes that user's display name. */
    public static int updateUserRemark(String uri, String remark)
    {
        // Writes only displayName, so the other fields stay; a later saveUserInfo overwrites the
        // remark with the displayName it carries.
        ContentValues cv = new ContentValues();
        cv.put("displayName", remark);
        int n = getDatabase().update(TABLE_USER_INFO, cv, "uri=?", new String[] {uri});
        if (n == 0)
        {
            // A user with no row yet gets one holding only uri and the remark.
            cv.put("uri", uri);
            getDatabase().insert(TABLE_USER_INFO, null, cv);
            n = 1;
        }
        // 1 after an insert, otherwise the number of rows the update changed.
        return n;
    }
}
