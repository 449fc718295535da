package com.talletia.softda.moa.pubaccount.util;

import android.content.ContentValues;
import android.database.Cursor;

import com.talletia.softda.MainService;
import com.talletia.softda.db.DatabaseService;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.im.bean.SessionSnapShot;
import com.talletia.softda.moa.pubaccount.bean.PubAccMsg;
import com.talletia.softda.moa.pubaccount.bean.PubAccSessionSnapShot;
import com.talletia.softda.util.SessionSnapShotUtil;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

/**
* 
* @ClassName: GelPubAccSessionSnapUtil
* @Description: 公众账号缓存工具类
*
 */
public class GelPubAccSessionSnapUtil {
    
    /**
     * 查询公众账号缓存信息
     * 
     * @param pubAccId 公众账号
     * @param userUri 当前登录账号
     * @return 缓存信息，不存在时为null
     */
    public static PubAccSessionSnapShot getPubAccSessionSnapShot(String pubAccId,
            String userUri) {
        
        UcsLog.info("GelPubAccSessionSnapUtil",
                "getPubAccSessionSnapShot" + " pubAccId[" + pubAccId + "] userUri[" + userUri + "]");
        
        // Returns null for an empty argument, when no row matches, or when the query fails before
        // the object is built. Callers must check for null.
        PubAccSessionSnapShot sessionSnapShot = null;
        
        if (SystemUtil.isEmpty(pubAccId) || SystemUtil.isEmpty(userUri)) {
            return sessionSnapShot;
        }
        
        Cursor cursor = null;
        try {
            SQLiteDatabase db = DatabaseService.getDatabase();
            cursor = db.rawQuery(
                    "select * from pubacc_session_snapshot where pubAccId=? and userUri=? ",
                    new String[] { pubAccId, userUri });
            
            if (cursor != null) {
                
                if (cursor.getCount() > 0) {
                    
                    // Only the first row is read. saveOrUpdate inserts only when this lookup finds
                    // nothing, so at most one row per pubAccId and userUri is expected from that
                    // path.
                    cursor.moveToPosition(0);
                    
                    int columnIndex = 0;
                    
                    // The object exists before any column is read. If a later column lookup
                    // throws, the partly filled object is still returned.
                    sessionSnapShot = new PubAccSessionSnapShot();
                    
                    columnIndex = cursor.getColumnIndexOrThrow("id");
                    sessionSnapShot.id = cursor.getInt(columnIndex);
                    
                    columnIndex = cursor.getColumnIndexOrThrow("pubAccId");
                    sessionSnapShot.pubAccId = cursor.getString(columnIndex);
                    
                    columnIndex = cursor.getColumnIndexOrThrow("userUri");
                    sessionSnapShot.userUri = cursor.getString(columnIndex);
                    
                    columnIndex = cursor.getColumnIndexOrThrow("msgId");
                    sessionSnapShot.msgId = cursor.getString(columnIndex);
                    
                    columnIndex = cursor.getColumnIndexOrThrow("title");
                    String title = cursor.getString(columnIndex);
                    // A null or empty title becomes an empty string, so callers can use it without
                    // a null check.
                    if (title == null || title.length() == 0) {
                        title = "";
                    }
                    sessionSnapShot.title = title;
                    
                    columnIndex = cursor.getColumnIndexOrThrow("time");
                    sessionSnapShot.time = cursor.getString(columnIndex);
                    
                    columnIndex = cursor.getColumnIndexOrThrow("unreadcnt");
                    sessionSnapShot.unReadCount = cursor.getInt(columnIndex);
                    
                    columnIndex = cursor.getColumnIndexOrThrow("ext1");
                    sessionSnapShot.ext1 = cursor.getString(columnIndex);
                    
                    columnIndex = cursor.getColumnIndexOrThrow("ext2");
                    sessionSnapShot.ext2 = cursor.getString(columnIndex);
                    
                    columnIndex = cursor.getColumnIndexOrThrow("ext3");
                    sessionSnapShot.ext3 = cursor.getString(columnIndex);
                    
                    UcsLog.info("GelPubAccSessionSnapUtil", "getPubAccSessionSnapShot "
                            + " sessionSnapShot[" + sessionSnapShot + "]");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            UcsLog.error("GelPubAccSessionSnapUtil", e.getStackTrace().toString());
            
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        
        return sessionSnapShot;
    }
    
    /**
     * 查询所有公众账号缓存消息
     * 
     * @param userUri 当前登录账号
     * @return 缓存消息列表，没有记录时为null
     */
    public static List<PubAccSessionSnapShot> getGelPubAccList(String userUri) {
        
        UcsLog.info("GelPubAccSessionSnapUtil", "getGelPubAccList " + " userUri[" + userUri + "]");
        
        long startTime = System.nanoTime();
        
        // Null, not an empty list, is returned for an empty userUri or when no rows match.
        List<PubAccSessionSnapShot> sessionList = null;
        
        if (SystemUtil.isEmpty(userUri)) {
            return sessionList;
        }
        
        Cursor cursor = null;
        try {
            SQLiteDatabase db = DatabaseService.getDatabase();
            cursor = db.rawQuery("select * from pubacc_session_snapshot where userUri=? ",
                    new String[] { userUri });
            
            if (cursor != null) {
                
                if (cursor.getCount() > 0) {
                    
                    sessionList = new ArrayList<PubAccSessionSnapShot>();
                    
                    int count = cursor.getCount();
                    UcsLog.info("GelPubAccSessionSnapUtil", "gelPubAccsessionList count[" + count + "]");
                    
                    // No ORDER BY is applied, so rows come in the database's own order. An
                    // exception part way through returns the rows already added.
                    for (int i = 0; i < count; i++) {
                        
                        cursor.moveToPosition(i);
                        
                        int columnIndex = 0;
                        
                        PubAccSessionSnapShot sessionSnapShot = new PubAccSessionSnapShot();
                        
                        columnIndex = cursor.getColumnIndexOrThrow("id");
                        sessionSnapShot.id = cursor.getInt(columnIndex);
                        
                        columnIndex = cursor.getColumnIndexOrThrow("pubAccId");
                        sessionSnapShot.pubAccId = cursor.getString(columnIndex);
                        
                        columnIndex = cursor.getColumnIndexOrThrow("userUri");
                        sessionSnapShot.userUri = cursor.getString(columnIndex);
                        
                        columnIndex = cursor.getColumnIndexOrThrow("msgId");
                        sessionSnapShot.msgId = cursor.getString(columnIndex);
                        
                        columnIndex = cursor.getColumnIndexOrThrow("title");
                        String title = cursor.getString(columnIndex);
                        if (title == null || title.length() == 0) {
                            title = "";
                        }
                        sessionSnapShot.title = title;
                        
                        columnIndex = cursor.getColumnIndexOrThrow("time");
                        sessionSnapShot.time = cursor.getString(columnIndex);
                        
                        columnIndex = cursor.getColumnIndexOrThrow("unreadcnt");
                        sessionSnapShot.unReadCount = cursor.getInt(columnIndex);
                        
                        columnIndex = cursor.getColumnIndexOrThrow("ext1");
                        sessionSnapShot.ext1 = cursor.getString(columnIndex);
                        
                        columnIndex = cursor.getColumnIndexOrThrow("ext2");
                        sessionSnapShot.ext2 = cursor.getString(columnIndex);
                        
                        columnIndex = cursor.getColumnIndexOrThrow("ext3");
                        sessionSnapShot.ext3 = cursor.getString(columnIndex);
                        
                        sessionList.add(sessionSnapShot);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            UcsLog.error("GelPubAccSessionSnapUtil", e.getStackTrace().toString());
            
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        
        // Nanoseconds are divided down to whole milliseconds and truncated: 2,700,000 ns logs as
        // 2ms.
        UcsLog.info("GelPubAccSessionSnapUtil", "getGelPubAccList took "
                + (System.nanoTime() - startTime) / 1000000 + "ms");
        return sessionList;
    }
    
    /**
     * Records msg as the latest message of its public account for the logged-in user. A null msg
     * or one with isShow false is ignored. A new pair is inserted with unReadCount as given; an
     * existing row has title, time and msgId replaced.
     */
    public static void saveOrUpdate(ImMessage msg, int unReadCount) {
        
        UcsLog.info("GelPubAccSessionSnapUtil", "saveOrUpdate " + " message[" + msg + "]"
                + " unReadCount:" + unReadCount);
        
        if (null != msg && msg.isShow) {
            PubAccSessionSnapShot pubAccSessionSnapShot = new PubAccSessionSnapShot();
            // senderUri and loginUserUri form the lookup key for the existing row.
            pubAccSessionSnapShot.pubAccId = msg.senderUri;
            pubAccSessionSnapShot.userUri = msg.loginUserUri;
            pubAccSessionSnapShot.title = msg.content;
            pubAccSessionSnapShot.unReadCount = unReadCount;
            pubAccSessionSnapShot.time = msg.msgTime;
            pubAccSessionSnapShot.msgId = msg.messageId;
            
            UcsLog.info("GelPubAccSessionSnapUtil", "saveOrUpdate " + " pubAccSessionSnapShot"
                    + "[" + pubAccSessionSnapShot + "]");
            
            PubAccSessionSnapShot tempPubAccSession = GelPubAccSessionSnapUtil
                    .getPubAccSessionSnapShot(pubAccSessionSnapShot.pubAccId,
                            pubAccSessionSnapShot.userUri);
            
            UcsLog.info("GelPubAccSessionSnapUtil", "saveOrUpdate " + " tempPubAccSession" + "["
                    + tempPubAccSession + "]");
            
            if (null == tempPubAccSession) {
                GelPubAccSessionSnapUtil.savePubAccSessionSnapShot2(pubAccSessionSnapShot);
            } else {
                // Both times must parse as long. A non-numeric value throws NumberFormatException
                // out of this method, because nothing here catches it.
                long tempSessionTime = Long.valueOf(tempPubAccSession.time);
                long msgSessionTime = Long.valueOf(pubAccSessionSnapShot.time);
                
                // The difference is only logged. Which branch runs below does not depend on its
                // sign.
                long flag = msgSessionTime - tempSessionTime;
                UcsLog.info("GelPubAccSessionSnapUtil", "saveOrUpdate " + " flag" + "[" + flag + "]");
                
                // Type 2 adds unReadCount to the stored count. Every other type keeps the stored
                // count and replaces only title, time and msgId.
                if (msg.type == 2) {
                    
                    GelPubAccSessionSnapUtil.updateWithUnReadCount(pubAccSessionSnapShot.pubAccId,
                            pubAccSessionSnapShot.userUri, pubAccSessionSnapShot.title,
                            pubAccSessionSnapShot.time, pubAccSessionSnapShot.msgId,
                            pubAccSessionSnapShot.unReadCount);
                } else {
                    GelPubAccSessionSnapUtil.updateWithoutUnReadCount(
                            pubAccSessionSnapShot.pubAccId, pubAccSessionSnapShot.userUri,
                            pubAccSessionSnapShot.title, pubAccSessionSnapShot.time,
                            pubAccSessionSnapShot.msgId);
                }
            }
            
        }
        
    }
    
    /**
     * 插入消息会话管理表
     * 
     * @param sessionSnapShot 待插入的缓存信息
     */
    public static void savePubAccSessionSnapShot2(PubAccSessionSnapShot sessionSnapShot) {
        
        UcsLog.info("GelPubAccSessionSnapUtil", "savePubAccSessionSnapShot() data["
                + sessionSnapShot + "]");
        
        // id is not put, so its value comes from the table. ext1 to ext3 are never assigned by
        // saveOrUpdate.
        ContentValues cv = new ContentValues();
        
        cv.put("pubAccId", sessionSnapShot.pubAccId);
        
        cv.put("userUri", sessionSnapShot.userUri);
        
        cv.put("msgId", sessionSnapShot.msgId);
        
        cv.put("title", sessionSnapShot.title);
        
        cv.put("time", sessionSnapShot.time);
        
        cv.put("unreadcnt", sessionSnapShot.unReadCount);
        
        cv.put("ext1", sessionSnapShot.ext1);
        
        cv.put("ext2", sessionSnapShot.ext2);
        
        cv.put("ext3", sessionSnapShot.ext3);
        
        // The returned row id is only logged and never checked.
        long insertRowID = DatabaseService.insert("pubacc_session_snapshot", cv);
        
        UcsLog.info("GelPubAccSessionSnapUtil", "insertRowID=" + insertRowID);
    }
    
    
    public static void updateWithoutUnReadCount(String pubAccId, String userUri, String title, String time,
            String msgId) {
        
        UcsLog.info("GelPubAccSessionSnapUtil", "updateWithoutUnReadCount" + "  begin." + " pubAccId:"
                + pubAccId + " userUri:" + userUri + " title:" + title + " time:" + time
                + " msgId:" + msgId);
        
        SQLiteDatabase db = DatabaseService.getDatabase();
        try {
            // unreadcnt is left untouched. A missing row updates nothing. Exceptions are printed
            // and not rethrown, so callers get no failure signal.
            db.execSQL("update pubacc_session_snapshot set title=?,time=?,msgId=? where pubAccId=? and userUri=? ",
                    new Object[] { title, time, msgId, pubAccId, userUri });
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        UcsLog.info("GelPubAccSessionSnapUtil", "updateWithoutUnReadCount" + "  end");
    }
    
    public static void updateWithUnReadCount(String pubAccId, String userUri, String title,
            String time, String msgId, int unReadCount) {
        
        UcsLog.info("GelPubAccSessionSnapUtil", "update" + "  begin." + " pubAccId:" + pubAccId
                + " userUri:" + userUri + " title:" + title + " time:" + time + " msgId:" + msgId
                + " unReadCount:" + unReadCount);
        
        SQLiteDatabase db = DatabaseService.getDatabase();
        try {
            // The increment runs in SQL, so the current count is never read first. For example, a
            // stored 3 with unReadCount 2 becomes 5, and a negative argument lowers the count.
            db.execSQL(
                    "update pubacc_session_snapshot set unreadcnt=unreadcnt+?,title=?,time=?,msgId=? where pubAccId=? and userUri=? ",
                    new Object[] { unReadCount, title, time, msgId, pubAccId, userUri });
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        UcsLog.info("GelPubAccSessionSnapUtil", "update" + "  end");
    }

    /**
     * @param pubAccId 删除公众账号的缓存信息
     */
    public static void deleteGelPubAccMsg(String pubAccId){
        UcsLog.info("GelPubAccSessionSnapUtil",
        "[delGelPubAccSnopMsg] pubAccId="+pubAccId);
        
        // An empty pubAccId returns before any delete is issued.
        if(SystemUtil.isNullOrEmpty(pubAccId))
            return;        
        
        // The owner comes from MainService.getCurrentUserUri() rather than a parameter, so only
        // the current user's row for this account is removed.
        DatabaseService.delete("pubacc_session_snapshot",
        "userUri=? and pubAccId=? ",
        new String[] {MainService.getCurrentUserUri(),pubAccId});
    }
    
    /**
     * 公众账号会话未读消息清零
     * 
     * @param userUri 当前登录账号
     * @param pubAccId 公众号账号
     */
    public static void resetGelUnreadCount(String userUri, String pubAccId){
        
        UcsLog.info("GelPubAccSessionSnapUtil", "[resetGelUnreadCount] loginUri=[" 
            + userUri + "]sessionUri[" + pubAccId +"]");
        // Only unreadcnt changes; the stored title, time and msgId stay as they were.
        ContentValues cv = new ContentValues();
        cv.put("unreadcnt", 0);
        
        DatabaseService.update("pubacc_session_snapshot", cv,"userUri=? and pubAccId=? ", 
            new String[] { userUri, pubAccId });
    }
    
    /**
     * Returns the user's newest cache row by time, or null when there is none, when userUri is
     * empty, or when the query fails early.
     */
    public static PubAccSessionSnapShot getLastPubAccSnapShot(String userUri)  
    {  
        UcsLog.info("GelPubAccSessionSnapUtil","getPubAccSnopLastMsg " + " userUri[" + userUri + "]");  
          
        PubAccSessionSnapShot sessionSnapShot = null;  
          
        if (SystemUtil.isEmpty(userUri)){  
            return sessionSnapShot;  
        }  
          
        Cursor cursor = null;  
        try {  
            SQLiteDatabase db = DatabaseService.getDatabase();  
            cursor = db  
                    .rawQuery(  
                            "select * from pubacc_session_snapshot where userUri=? order by time desc limit 1",  
                            new String[] { userUri });  
              
            if (cursor != null)  
            {  
                  
                if (cursor.getCount() > 0) {  
                      
                    cursor.moveToPosition(0);  
                      
                    int columnIndex = 0;             
                      
                    sessionSnapShot = new PubAccSessionSnapShot();  
                      
                    columnIndex = cursor.getColumnIndexOrThrow("id");  
                    sessionSnapShot.id =  cursor.getInt(columnIndex);  
                      
                    columnIndex = cursor.getColumnIndexOrThrow("pubAccId");  
                    sessionSnapShot.pubAccId = cursor.getString(columnIndex);  
                      
                    columnIndex = cursor.getColumnIndexOrThrow("userUri");  
                    sessionSnapShot.userUri = cursor.getString(columnIndex);  
                      
                    columnIndex = cursor.getColumnIndexOrThrow("msgId");  
                    sessionSnapShot.msgId = cursor.getString(columnIndex);  
                      
                    columnIndex = cursor.getColumnIndexOrThrow("title");  
                    String title = cursor.getString(columnIndex); 
                    if (title == null || title.length() == 0) {
                        title = "";
                    }
                    sessionSnapShot.title = title;
                     
                    columnIndex = cursor.getColumnIndexOrThrow("time");  
                    sessionSnapShot.time = cursor.getString(columnIndex);  
                      
                    columnIndex = cursor.getColumnIndexOrThrow("unreadcnt");  
                    sessionSnapShot.unReadCount = cursor.getInt(columnIndex);  
                      
                    columnIndex = cursor.getColumnIndexOrThrow("ext1");  
                    sessionSnapShot.ext1 = cursor.getString(columnIndex);  
                      
                    columnIndex = cursor.getColumnIndexOrThrow("ext2");  
                    sessionSnapShot.ext2 = cursor.getString(columnIndex);  
                      
                    columnIndex = cursor.getColumnIndexOrThrow("ext3");  
                    sessionSnapShot.ext3 = cursor.getString(columnIndex);  
                          
                }  
            }  
        } catch (Exception e) {  
            e.printStackTrace();  
            UcsLog.error("GelPubAccSessionSnapUtil",e.getStackTrace().toString());  
              
        } finally {  
            if(cursor != null && !cursor.isClosed()) {  
                cursor.close();  
            }  
        }  
          
        return sessionSnapShot;  
    } 
    
    /**
     * After one public account's cache row is deleted, brings the aggregate public-account entry
     * in the main session list in line with the newest remaining account.
     */
    public static void syncSessionSnapShot(String userUri, String pubAccId)
    {   
        // The delete must run first so the lookup below cannot return the row being removed.
        deleteGelPubAccMsg(pubAccId);
        PubAccSessionSnapShot gelPubAccSnapShot = getLastPubAccSnapShot(userUri);
        if (null == gelPubAccSnapShot)
        {
            // When no account is left, the aggregate entry for the login user is removed.
            SessionSnapShotUtil.deletePubAccSession(MainService.getLoginUserUri());
        }
        else
        {
            SessionSnapShot sessionSnapShot = SessionSnapShotUtil.getSessionSnapShot(MainService.getLoginUserUri(), userUri);
            if (null != sessionSnapShot){
                // The entry is rewritten only when it points at a different message than the
                // newest remaining one, which avoids a write when nothing changed.
                if ((!sessionSnapShot.msgId.equals(gelPubAccSnapShot.msgId)))
                {   
                    String pubAccName = PublicAccountUtil.getPubAccNameById(gelPubAccSnapShot.pubAccId);   
                    PubAccMsg pubAccMsg = PublicAccountUtil.getPubAccMsgById(gelPubAccSnapShot.msgId);
                    // 消息来源类型 0 对应会话来源类型 2，1 对应 1，其余为 0
                    int sourceType = 1;
                    if (pubAccMsg.getSourceType() == 0)
                    {
                        sourceType = 2;
                    }
                    else if (pubAccMsg.getSourceType() != 1)
                    {
                        sourceType = 0;
                    }
                    // time is passed both as the stored text and parsed to long, so it must be
                    // numeric or Long.valueOf throws.
                    SessionSnapShotUtil.updateSessionSnapShot(MainService.getLoginUserUri(), userUri,gelPubAccSnapShot.title,
                            gelPubAccSnapShot.time, Long.valueOf(gelPubAccSnapShot.time), 
                            20, 
                            gelPubAccSnapShot.msgId, sourceType,
                            gelPubAccSnapShot.pubAccId,
                            pubAccName,"");  
                }  
            } 
        }
    }  
}
