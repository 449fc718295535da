/*
 * Keeps the current user's public-account subscriptions, account details, menus and messages in a
 * SQLCipher database, and asks the native layer for account lists and missing history. Each write
 * takes the database from DatabaseService.getDatabase(), opens a transaction and ends it in
 * finally, so a statement that throws before setTransactionSuccessful rolls its group back; the
 * exception is logged and not rethrown. Subscriptions live in ucs_sub_pub_acc, account details in
 * ucs_pub_acc, menus in ucs_pub_acc_menu, and messages in ucs_pub_acc_msg and ucs_pub_acc_msg_his,
 * with subscriptions and messages scoped by MainService.getCurrentUserUri(). Message writes also
 * refresh session snapshots through SessionSnapShotUtil and GelPubAccSessionSnapUtil. History
 * reads look for gaps in seq values and page the missing range back in through OcxNative.
 */
package com.talletia.softda.moa.pubaccount.util;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.db.DatabaseService;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.moa.pubaccount.bean.PubAccMenu;
import com.talletia.softda.moa.pubaccount.bean.PubAccMsg;
import com.talletia.softda.moa.pubaccount.bean.PublicAccount;
import com.talletia.softda.ocx.FirePubAccountItem;
import com.talletia.softda.ocx.FirePubAccountMenuItem;
import com.talletia.softda.ocx.FirePubAccountMenuList;
import com.talletia.softda.ocx.OcxNative;
import com.talletia.softda.util.DateFormatUtil;
import com.talletia.softda.util.HanziToPinyin;
import com.talletia.softda.util.SessionSnapShotUtil;
import com.talletia.softda.util.UcsLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;

@SuppressLint("SimpleDateFormat")
public class PublicAccountUtil
{
    /**
     * Unsubscribes the current user from one public account; a null id returns at once with
     * nothing changed. The subscription row is deleted and MainService.removePubAcc is called
     * inside one transaction. Afterwards deletePubAccMsgByPubAccId(1, ...) runs in its own
     * transaction to drop the account's rows from ucs_pub_acc_msg and clear its snapshots. That
     * second step runs whether the first one committed or rolled back, and rows in
     * ucs_pub_acc_msg_his are left in place.
     */
    public static void delSubPubAcc(String pubAccId)
    {
        UcsLog.info(TAG, "delSubPubAcc pubAccId[" + pubAccId + "]"); 
        if (null == pubAccId)
        {
            return;
        }
        
        SQLiteDatabase db = DatabaseService.getDatabase();
        db.beginTransaction(); 
        try
        {
            String delSubPubAccSql = DELETE_SUB_PUB_ACC_SQL;
            // Parameter order follows DELETE_SUB_PUB_ACC_SQL: account first, then pubAccId.
            String[] delSubPubAccParam = new String[] { MainService.getCurrentUserUri(), pubAccId };
            
            UcsLog.info(TAG, "delete sub acc sqlDelSubAcc[" + delSubPubAccSql + "], param[ "
                    + Arrays.toString(delSubPubAccParam) + "] ");
            db.execSQL(delSubPubAccSql, delSubPubAccParam);
            // removePubAcc runs before setTransactionSuccessful, so if it throws, the row delete
            // is rolled back as well.
            MainService.removePubAcc(pubAccId);
            db.setTransactionSuccessful();
            
            UcsLog.info(TAG, "delSubPubAcc end");
        }
        catch (Exception e)
        {
            UcsLog.error(TAG, "delSubPubAcc exception[" + e.toString() + "]");
            e.printStackTrace();
        }
        finally
        {
            db.endTransaction();
        }
        
        // This runs after endTransaction, so the message delete and snapshot cleanup use a
        // separate transaction and are not undone if the subscription delete failed.
        deletePubAccMsgByPubAccId(1, pubAccId);
    }
    
    /**
     * Stores one message and returns 1 when a row was inserted, or 0 when it already existed or
     * anything threw before the insert finished. msgSourceType picks the path: 1 checks for a
     * duplicate and inserts into ucs_pub_acc_msg, 2 does the same with ucs_pub_acc_msg_his, and 3
     * inserts into ucs_pub_acc_msg with no duplicate check. For 1 and 3 the session snapshot is
     * then refreshed, so a type 1 duplicate still updates the snapshot even though nothing is
     * inserted.
     */
    public static int savePubAccMsg(int msgSourceType, PubAccMsg pubAccMsg)
    {
        UcsLog.info(TAG, "savePubAccMsg msgSourceType[" + msgSourceType + "] pubAccMsg[" + pubAccMsg + "]");
        
        int result = 0;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try
        {
            db = DatabaseService.getDatabase();
            db.beginTransaction();
            
            boolean isExists = false;
            // The duplicate check is keyed on msgId plus the current user and picks its table by
            // type; source 3 skips it and goes straight to the insert.
            if (msgSourceType == SOURCE_TYPE_HS3BM || msgSourceType == SOURCE_TYPE_SERVER)
            {
                String[] existsParams = new String[] { pubAccMsg.getMsgId(), MainService.getCurrentUserUri() };
                String sqlIsExists = "";
                if (msgSourceType == SOURCE_TYPE_HS3BM)
                {
                    sqlIsExists = QUERY_PUB_ACC_MSG_EXISTS_SQL;
                }
                else if (msgSourceType == SOURCE_TYPE_SERVER)
                {
                    sqlIsExists = QUERY_PUB_ACC_HIS_MSG_EXISTS_SQL;
                }
                
                UcsLog.info(TAG, "sqlIsExists[" + sqlIsExists + "], param[ " + Arrays.toString(existsParams) + "]");
                cursor = DatabaseService.rawQuery(sqlIsExists, existsParams);
                // Any matching row counts as a duplicate. A null cursor is treated as not found,
                // so the insert goes ahead.
                if (cursor != null && cursor.getCount() > 0)
                {
                    UcsLog.info(TAG, "savePubAccMsg pubAccMsg Exists[" + cursor.getCount() + "]");
                    isExists = true;
                }
            }
            
            if (!isExists)
            {
                // The sixteen values follow the column list shared by both insert statements, with
                // the current user bound as userUri; reordering this array or either column list
                // would write values into the wrong columns.
                String[] insertPubAccMsgParams = new String[] { pubAccMsg.getMsgId(),
                        pubAccMsg.getPubAccId(),
                        String.valueOf(pubAccMsg.getSeq()),
                        pubAccMsg.getTitle(),
                        pubAccMsg.getContent(),
                        pubAccMsg.getTime(),
                        String.valueOf(pubAccMsg.getReadState()),
                        String.valueOf(pubAccMsg.getMsgType()),
                        String.valueOf(pubAccMsg.getSourceType()),
                        String.valueOf(pubAccMsg.getStatus()),
                        pubAccMsg.getFileUrl(),
                        pubAccMsg.getFilePath(),
                        String.valueOf(pubAccMsg.getPlayState()),
                        MainService.getCurrentUserUri(),
                        String.valueOf(pubAccMsg.getForward()),
                        String.valueOf(pubAccMsg.getIsPublic()) };
                
                String sql = "";
                if (msgSourceType == SOURCE_TYPE_HS3BM || msgSourceType == 3)
                {
                    sql = INSERT_PUB_ACC_MSG_SQL;
                }
                else if (msgSourceType == SOURCE_TYPE_SERVER)
                {
                    sql = INSERT_PUB_ACC_MSG_HIS_SQL;
                }
                
                UcsLog.info(TAG, "sql[" + sql + "], param[ " + Arrays.toString(insertPubAccMsgParams) + "]");
                db.execSQL(sql, insertPubAccMsgParams);
                // result is set only after execSQL returns. If the insert throws, control jumps to
                // the catch and result stays 0.
                result = 1;
            }
            
            // The transaction is marked successful before the snapshot work below. An exception
            // from the snapshot update or the account lookup is therefore logged but no longer
            // rolls back the inserted row.
            db.setTransactionSuccessful();
            
            if (msgSourceType == SOURCE_TYPE_HS3BM || msgSourceType == 3)
            {
                // Only messages from source type 1 are counted as unread in the session snapshot
                int unreadFlag = 0;
                if (msgSourceType == SOURCE_TYPE_HS3BM)
                {
                    unreadFlag = 1;
                }
                
                // The snapshot receives the ImMessage form of the message. For messageType 20, the
                // sender is looked up as a subscribed public account, and only an account whose
                // isPrivate and pubAccType are both other than 1 is also written through
                // GelPubAccSessionSnapUtil. A null lookup result skips that write.
                ImMessage imMsg = PubAccMsg.convert(pubAccMsg);
                SessionSnapShotUtil.updateSnapShot(imMsg, unreadFlag);
                if (imMsg.messageType == 20)
                {
                    PublicAccount pubAccount = getPubAccInfoById(MainService.getCurrentUserUri(), imMsg.senderUri);
                    if (pubAccount != null && pubAccount.getIsPrivate() != 1 && pubAccount.getPubAccType() != 1)
                    {
                        GelPubAccSessionSnapUtil.saveOrUpdate(imMsg, unreadFlag);
                    }
                }
            }
        }
        catch (Exception e)
        {
            UcsLog.error(TAG, "savePubAccMsg exception " + e.getMessage());
            e.printStackTrace();
        }
        finally
        {
            // The cursor is closed and the transaction ended here, so the duplicate-check cursor
            // is released even when the insert or snapshot step throws.
            if (cursor != null)
            {
                cursor.close();
            }
            if (db != null)
            {
                db.endTransaction();
            }
        }
        
        UcsLog.info(TAG, "savePubAccMsg result[" + result + "]");
        return result;
    }
    
    /**
     * Loads an account's details only if userUri is subscribed to it, through the sub-select in
     * QUERY_PUB_ACC_INFO_BY_ID_SQL. Rows are walked from last to first and each one replaces
     * pubAccount, so with several matches the row at position 0 is returned. null means no
     * subscribed match or an error. Unlike getPubAccById, it does not read subCount or
     * pubAccPinYin.
     */
    public static PublicAccount getPubAccInfoById(String userUri, String pubAccId)
    {
        PublicAccount pubAccount = null;
        Cursor cursor = null;
        try
        {
            UcsLog.info(TAG, "getPubAccInfoById useUri = " + userUri + "pubAccId = "
                    + pubAccId);
            
            String sql = QUERY_PUB_ACC_INFO_BY_ID_SQL;
            // The id is bound first, then the user, matching pubAccId=? before account=? in the
            // query.
            String[] param = { pubAccId, userUri };
            
            UcsLog.info(TAG, "sql[" + sql + "] sqlParam[" + Arrays.toString(param) + "]");
            cursor = DatabaseService.rawQuery(sql, param);
            if (cursor != null && cursor.getCount() > 0)
            {
                for (int i = (cursor.getCount() - 1); i >= 0; i--)
                {
                    cursor.moveToPosition(i);
                    pubAccount = new PublicAccount();
                    
                    // getColumnIndexOrThrow throws for a missing column, which ends the read
                    // through the catch below.
                    pubAccount.setPubAccId(cursor.getString(cursor.getColumnIndexOrThrow("pubAccId")));
                    pubAccount.setPubAccName(cursor.getString(cursor.getColumnIndexOrThrow("pubAccName")));
                    pubAccount.setPubAccNameEn(cursor.getString(cursor.getColumnIndexOrThrow("pubAccNameEn")));
                    pubAccount.setPubAccDesc(cursor.getString(cursor.getColumnIndexOrThrow("pubAccDesc")));
                    pubAccount.setPubAccDescEn(cursor.getString(cursor.getColumnIndexOrThrow("pubAccDescEn")));
                    pubAccount.setPushType(cursor.getInt(cursor.getColumnIndexOrThrow("pushType")));
                    pubAccount.setPubAccType(cursor.getInt(cursor.getColumnIndexOrThrow("pubAccType")));
                    pubAccount.setPubAccPortraitURI(cursor.getString(cursor.getColumnIndexOrThrow("pubAccPortraitURI")));
                    pubAccount.setPubAccMenuEtag(cursor.getString(cursor.getColumnIndexOrThrow("pubAccMenuEtag")));
                    pubAccount.setIsPrivate(cursor.getInt(cursor.getColumnIndexOrThrow("isPrivate")));
                    pubAccount.setQrUrl(cursor.getString(cursor.getColumnIndexOrThrow("qrUrl")));
                    UcsLog.info(TAG, pubAccount.toString());
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            UcsLog.error(TAG, e.getMessage());
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return pubAccount;
    }
    
    /**
     * Returns the current user's messages of the given account whose msgType equals 4, oldest
     * first by the time column. Only getPubAccId of the argument is used. A null argument or a
     * failure gives an empty list (partial if the failure came mid-read), never null.
     */
    public static List<PubAccMsg> queryPubAccPicMsgList(PubAccMsg pubAccPicMessage)
    {
        UcsLog.info(TAG, "queryPubAccPicMsgList pubAccPicMsg[" + pubAccPicMessage + "]");
        
        List<PubAccMsg> pubAccMsgList = new ArrayList<PubAccMsg>();
        
        String sql = "";
        String[] param = null;
        Cursor cursor = null;
        try
        {
            if (null != pubAccPicMessage)
            {
                sql = QUERY_PUB_ACC_PIC_MSG_LIST_SQL;
                // The type filter is bound as the string "4"; the three values follow pubAccId,
                // msgType and userUri in the query.
                param = new String[] { pubAccPicMessage.getPubAccId(), String.valueOf(4), MainService.getCurrentUserUri() };
                
                UcsLog.info(TAG, "sql[" + sql + "] sqlParam[" + Arrays.toString(param) + "]");
                cursor = DatabaseService.rawQuery(sql, param);
                if (cursor != null && cursor.getCount() > 0)
                {
                    while (cursor.moveToNext())
                    {
                        PubAccMsg pubAccMsg = new PubAccMsg();
                        pubAccMsg.setMsgId(cursor.getString(cursor.getColumnIndexOrThrow("msgId")));
                        pubAccMsg.setSeq(cursor.getInt(cursor.getColumnIndexOrThrow("seq")));
                        pubAccMsg.setContent(cursor.getString(cursor.getColumnIndexOrThrow("content")));
                        pubAccMsg.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
                        pubAccMsg.setMsgType(cursor.getInt(cursor.getColumnIndexOrThrow("msgType")));
                        pubAccMsg.setSourceType(cursor.getInt(cursor.getColumnIndexOrThrow("sourceType")));
                        pubAccMsg.setPubAccId(cursor.getString(cursor.getColumnIndexOrThrow("pubAccId")));
                        pubAccMsg.setTime(cursor.getString(cursor.getColumnIndexOrThrow("time")));
                        // createTime is derived from the same time text through parseMsgTime, so
                        // text that does not fit yyyyMMddHHmmss yields 0 while the raw string is
                        // still kept by setTime.
                        pubAccMsg.setCreateTime(parseMsgTime(cursor.getString(cursor.getColumnIndexOrThrow("time"))));
                        pubAccMsg.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
                        pubAccMsg.setFileUrl(cursor.getString(cursor.getColumnIndexOrThrow("fileUrl")));
                        pubAccMsg.setFilePath(cursor.getString(cursor.getColumnIndexOrThrow("filePath")));
                        pubAccMsg.setPlayState(cursor.getInt(cursor.getColumnIndexOrThrow("playState")));
                        pubAccMsg.setUserUri(cursor.getString(cursor.getColumnIndexOrThrow("userUri")));
                        pubAccMsg.setForward(cursor.getInt(cursor.getColumnIndexOrThrow("forward")));
                        pubAccMsg.setIsPublic(cursor.getInt(cursor.getColumnIndexOrThrow("isPublic")));
                        
                        UcsLog.info(TAG, pubAccMsg.toString());
                        pubAccMsgList.add(pubAccMsg);
                    }
                }
            }
            
            UcsLog.info(TAG, "queryPubAccMsgListById end");
        }
        catch (Exception e)
        {
            UcsLog.error(TAG, " queryPubAccPicMsgList exception : " + e.getMessage());
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        
        UcsLog.info(TAG, " queryPubAccPicMsgList picList[" + pubAccMsgList + "]");
        return pubAccMsgList;
    }
    
    /**
     * Pages through ucs_pub_acc_msg for one account and the current user. The query sorts newest
     * first, skips listSize rows and takes pageSize; the cursor is then read backwards, so the
     * page comes back oldest to newest. With listSize 0 and pageSize 10 it returns the ten newest
     * messages with the newest last, and listSize 10 gives the ten before those. Errors and empty
     * results give an empty list.
     */
    public static List<PubAccMsg> queryPubAccMsgListById(String pubAccId, int listSize, int pageSize, int source)
    {
        UcsLog.info(TAG, "queryPubAccMsgListById pubAccId[" + pubAccId + "] listSize[" + listSize
                + "] pageSize[" + pageSize + "]");
        List<PubAccMsg> pubAccUriList = new ArrayList<PubAccMsg>();
        
        String sql = "";
        String[] param = {pubAccId, MainService.getCurrentUserUri(), String.valueOf(listSize), String.valueOf(pageSize) }; 
        Cursor cursor = null;
        try
        {    
            sql = QUERY_PUB_ACC_MSG_LIST_BY_ID_SQL;
            
            UcsLog.info(TAG, "sql[" + sql + "] sqlParam[" + Arrays.toString(param) + "]");
            cursor = DatabaseService.rawQuery(sql, param);
            if (cursor != null && cursor.getCount() > 0)
            {
                // Starting at the last row and stepping back until isBeforeFirst reverses the
                // descending order. The moveToPrevious at the end of each pass is what ends the
                // loop.
                cursor.moveToLast();
                
                while (!cursor.isBeforeFirst())
                {
                    PubAccMsg pubAccMsg = new PubAccMsg();
                    pubAccMsg.setMsgId(cursor.getString(cursor.getColumnIndexOrThrow("msgId")));
                    pubAccMsg.setSeq(cursor.getInt(cursor.getColumnIndexOrThrow("seq")));
                    pubAccMsg.setContent(cursor.getString(cursor.getColumnIndexOrThrow("content")));
                    pubAccMsg.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
                    pubAccMsg.setMsgType(cursor.getInt(cursor.getColumnIndexOrThrow("msgType")));
                    pubAccMsg.setSourceType(cursor.getInt(cursor.getColumnIndexOrThrow("sourceType")));
                    pubAccMsg.setPubAccId(cursor.getString(cursor.getColumnIndexOrThrow("pubAccId")));
                    pubAccMsg.setTime(cursor.getString(cursor.getColumnIndexOrThrow("time")));
                    pubAccMsg.setCreateTime(parseMsgTime(cursor.getString(cursor.getColumnIndexOrThrow("time"))));
                    pubAccMsg.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
                    pubAccMsg.setFileUrl(cursor.getString(cursor.getColumnIndexOrThrow("fileUrl")));
                    pubAccMsg.setFilePath(cursor.getString(cursor.getColumnIndexOrThrow("filePath")));
                    pubAccMsg.setPlayState(cursor.getInt(cursor.getColumnIndexOrThrow("playState")));
                    pubAccMsg.setUserUri(cursor.getString(cursor.getColumnIndexOrThrow("userUri")));
                    pubAccMsg.setForward(cursor.getInt(cursor.getColumnIndexOrThrow("forward")));
                    pubAccMsg.setIsPublic(cursor.getInt(cursor.getColumnIndexOrThrow("isPublic")));
                    
                    UcsLog.info(TAG, pubAccMsg.toString());
                    pubAccUriList.add(pubAccMsg);
                    cursor.moveToPrevious();
                }
            }
            UcsLog.info(TAG, "queryPubAccMsgListById end");
        }
        catch (Exception e)
        {
            UcsLog.error(TAG, " queryPubAccMsgListById exception : " + e.getMessage());
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return pubAccUriList;
    }

    
    /**
     * Counts messages with readState 0 per pubAccId for userUri, limited to accounts that userUri
     * subscribes to. It works on the database passed in rather than on DatabaseService. It returns
     * null for a null db or when the query itself throws, and otherwise a map in which accounts
     * with no unread messages are absent.
     */
    public static Map<String, Integer> queryUnreadMsgCountGroupByPubAccId(SQLiteDatabase db, String userUri)
    {
        UcsLog.info(TAG, "queryUnreadMsgCountGroupByPubAccId start");
        
        if (db == null)
        {
            UcsLog.info(TAG, "queryUnreadMsgCountGroupByPubAccId end");
            return null;
        }
        
        Map<String, Integer> countMap = null;
        Cursor cursor = null;
        String sql = "" ;
        String[] param = new String[3];
        try
        {
            sql = QUERY_UNREAD_MSG_COUNT_GROUP_BY_PUBACCID_SQL ;
            // readState 0 is the value updatePubAccMsgReadState turns into 1, so an account drops
            // out of this map after that call for it. userUri fills both the message filter and
            // the subscription check.
            param[0] = String.valueOf(0) ;
            param[1] = userUri;
            param[2] = userUri;
            UcsLog.info(TAG, ("queryUnreadMsgCountGroupByPubAccId sql[" + sql + "] sqlParam["
                    + Arrays.toString(param) + "]"));
            cursor = db.rawQuery(sql, param);
            // The map is created only after rawQuery returns. A query failure therefore yields
            // null, while a failure during reading yields the entries collected so far.
            countMap = new HashMap<String, Integer>();
            if (cursor != null && cursor.getCount() > 0)
            {
                while (cursor.moveToNext())
                {
                    String pubAccId = cursor.getString(cursor.getColumnIndexOrThrow("pubAccId"));
                    // num is the count(msgId) alias. GROUP BY makes each pubAccId appear once, so
                    // put never overwrites an earlier entry.
                    Integer count = cursor.getInt(cursor.getColumnIndexOrThrow("num"));
                    
                    countMap.put(pubAccId, count);
                }
            }
        } 
        catch (Exception e)
        {
            UcsLog.error(TAG, "queryUnreadMsgCountGroupByPubAccId exception[" + e.getMessage() + "]");
            e.printStackTrace();
        } 
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        
        UcsLog.info(TAG, "queryUnreadMsgCountGroupByPubAccId end");
        return countMap;
    }

    /**
     * Deletes all messages of one account for the current user: sourceType 1 targets
     * ucs_pub_acc_msg and 2 targets ucs_pub_acc_msg_his. Only for sourceType 1 does it then clear
     * the chat history of the session keyed by the account id and ask GelPubAccSessionSnapUtil to
     * resync its snapshot for that account.
     */
    public static void deletePubAccMsgByPubAccId(int sourceType, String pubAccId)
    {
        UcsLog.info(TAG, "deletePubAccMsgByPubAccId sourceType[" + sourceType + "] pubAccId["
                + pubAccId + "]");

        SQLiteDatabase db = null;
        try
        {
            db = DatabaseService.getDatabase();
            db.beginTransaction();

            String sql = "";
            // pubAccId then user, matching the WHERE order of both delete statements.
            String[] pubAccMsgParams = new String[] { pubAccId, MainService.getCurrentUserUri() };

            if (sourceType == SOURCE_TYPE_HS3BM)
            {
                sql = DELETE_PUB_ACC_MSG_BY_PUB_ACC_ID_SQL;
            }
            else if (sourceType == SOURCE_TYPE_SERVER)
            {
                sql = DELETE_PUB_ACC_MSG_HIS_BY_PUB_ACC_ID_SQL;
            }

            UcsLog.info(TAG, "sql[" + sql + "], param[ " + Arrays.toString(pubAccMsgParams)
                    + "]");
            db.execSQL(sql, pubAccMsgParams);

            db.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            UcsLog.error(TAG, "deletePubAccMsgByPubAccId exception " + e.getMessage());
            e.printStackTrace();
        }
        finally
        {
            if (db != null)
            {
                db.endTransaction();
            }
        }

        // Snapshot cleanup runs outside the transaction and whatever its outcome, so it also
        // happens when the delete was rolled back.
        if (sourceType == SOURCE_TYPE_HS3BM)
        {
            SessionSnapShotUtil.deleteChatHistoryBySession(pubAccId);
            GelPubAccSessionSnapUtil.syncSessionSnapShot(MainService.getCurrentUserUri(), pubAccId);
        }
    }
    
    /**
     * Subscribes the current user to one account and rewrites the account's details from the item.
     * In one transaction, the subscription row is written, the old ucs_pub_acc row is deleted and
     * a new one is inserted; any failure rolls all three back. A null item returns with no change.
     */
    public static void addPubAcc(FirePubAccountItem pubAccountItem)
    {
        UcsLog.info(TAG, "addPubAcc item[" + pubAccountItem + "]");
        if (null == pubAccountItem)
        {
            return;
        }
        
        SQLiteDatabase db = DatabaseService.getDatabase();
        db.beginTransaction(); 
        try
        {
            ContentValues contentValues = new ContentValues();
            contentValues.put("account", MainService.getCurrentUserUri());
            contentValues.put("pubAccId", pubAccountItem.PubAccId);
            contentValues.put("isRecMsg", 1);
            // replace is insert-or-replace: on a constraint conflict the existing row is swapped
            // for this one instead of failing. isRecMsg is written as 1, the same value
            // updateMyPubAccList uses.
            db.replace("ucs_sub_pub_acc", null, contentValues);
            
            // Delete then insert, rather than update, so a missing row is created and an existing
            // one is fully replaced. Columns not in the insert list, such as isPrivate, qrUrl and
            // pubAccMenuEtag, are not carried over from the deleted row.
            String delSqlAcc = QUERY_DEL_ACC_NUMBER_INFO_BY_ID_SQL;
            String[] paramsDel = new String[] { pubAccountItem.PubAccId };
            UcsLog.info(TAG, "delete acc sqlDelAcc[" + delSqlAcc + "], param[ "
                    + Arrays.toString(paramsDel) + "]");
            db.execSQL(delSqlAcc, paramsDel);
            
            String sqlAdd = QUERY_ADD_ACC_NUMBER_INFO_BY_ID_SQL;
            // Ten values in the column order of QUERY_ADD_ACC_NUMBER_INFO_BY_ID_SQL. Numbers
            // become text by concatenation with "", and the last value is the pinyin form of the
            // name from HanziToPinyin.
            String[] params = new String[] { pubAccountItem.PubAccId, 
                                             pubAccountItem.PubAccName, 
                                             pubAccountItem.PubAccNameEn,
                                             pubAccountItem.PubAccDesc, 
                                             pubAccountItem.PubAccDescEn, 
                                             pubAccountItem.PushType + "",
                                             pubAccountItem.PubAccType + "", 
                                             pubAccountItem.PubAccPhotoUri, 
                                             pubAccountItem.SubCount + "",
                                             HanziToPinyin.getInstance().toPinyin(pubAccountItem.PubAccName)};
            
            UcsLog.info(TAG, "insert  " + 
                          "sqlInsAcc[" + sqlAdd + "], param[ " + Arrays.toString(params) + "] ");
            
            db.execSQL(sqlAdd, params);
            db.setTransactionSuccessful();
            UcsLog.info(TAG, "addPubAcc end");
        }
        catch (Exception e)
        {
            UcsLog.error(TAG, "addPubAcc exception[" + e.toString() + "]");
            e.printStackTrace();
        }
        finally
        {
            db.endTransaction();
        }
    }
    
    /**
     * Deletes one message by msgId for the current user. Here source 0 selects ucs_pub_acc_msg and
     * every other value selects ucs_pub_acc_msg_his, a different mapping from the 1 and 2 used by
     * savePubAccMsg and deletePubAccMsgByPubAccId. No snapshot is touched.
     */
    public static void deletePubAccMsgById(String pubAccMsgId, int source)
    {
        UcsLog.info(TAG, "deletePubAccMsgById pubAccMsgId[" + pubAccMsgId + "] type[" + source + "]");
        
        SQLiteDatabase db = null;
        try
        {
            db = DatabaseService.getDatabase();
            db.beginTransaction(); 
            
            String sql = "";
            String[] pubAccMsgParams = new String[] { pubAccMsgId, MainService.getCurrentUserUri() };
            
            if (source == 0)
            {
                sql = DELETE_PUB_ACC_MSG_BY_MSG_ID_SQL;
            }
            else
            {
                sql = DELETE_PUB_ACC_HIS_MSG_BY_MSG_ID_SQL;
            }

            UcsLog.info(TAG, "sql[" + sql + "], param[ " + Arrays.toString(pubAccMsgParams) + "]");            
            db.execSQL(sql, pubAccMsgParams);
            
            db.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            UcsLog.error(TAG, "deletePubAccMsgById exception " + e.getMessage());
            e.printStackTrace();
        }
        finally
        {
            if (db != null)
            {
                db.endTransaction(); 
            }
        }
    }
    
    // Requests the missing history messages in pages of at most 10, walking down from endSeq
    public static void getLostPubAccMsg(String pubAccId, int startSeq, int endSeq)
    {
        UcsLog.info(TAG, "getLostPubAccMsg pubAccId[" + pubAccId + "] start[" + startSeq + "] end[" + endSeq + "]");
        // lossCount is endSeq - startSeq. Each request starts at the current endSeq with order
        // "up". For startSeq 5 and endSeq 30, the loop sends (30, 10) and (20, 10), leaving endSeq
        // 10 and lossCount 5, so (10, 4) follows. For 5 and 8, the first branch sends a single (8,
        // 2). For 7 and 8 it sends (8, 0).
        int lossCount = (endSeq - startSeq);
        if (lossCount <= 10)
        {
            requestHisPubAccMsg(pubAccId, endSeq, "up", lossCount - 1);
        }
        else
        {
            while (lossCount > 10)
            {
                requestHisPubAccMsg(pubAccId, endSeq, "up", 10);
                endSeq -= 10;
                lossCount -= 10;
            }
            // After the loop, lossCount is between 1 and 10, and the tail request is skipped when
            // it is 1, where lossCount - 1 would be 0. For startSeq 10 and endSeq 21, the loop
            // sends (21, 10) and leaves lossCount 1, so nothing more is sent.
            if (lossCount <= 10 && lossCount > 1)
            {
                requestHisPubAccMsg(pubAccId, endSeq, "up", lossCount - 1);
            }
        }
    }
    
    /**
     * Sets a message's status for the current user. Only when source is 1 and status is 1 does it
     * also overwrite the stored time with yyyyMMddhh24mmss and refresh the session snapshot with
     * that time and unread flag 0. Every other combination updates status alone.
     */
    public static void updatePubAccMsgStatus(String pubAccMsgId, 
                                             int status, 
                                             int source, 
                                             String yyyyMMddhh24mmss)
    {
        UcsLog.info(TAG, "updatePubAccMsgStatus msgid[" + pubAccMsgId + "] status[" + status
                + "] source[" + source + "] yyyyMMddhh24mmss[" + yyyyMMddhh24mmss + "]");
        
        SQLiteDatabase db = null;
        try
        {
            db = DatabaseService.getDatabase();
            db.beginTransaction();
            
            String sql = "";
            String[] pubAccMsgParams;
            if (SOURCE_TYPE_HS3BM == source && 1 == status)
            {
                sql = UPDATE_PUB_ACC_MSG_STATUS_AND_TIME_SQL;
                pubAccMsgParams = new String[] { String.valueOf(status), yyyyMMddhh24mmss, pubAccMsgId, MainService.getCurrentUserUri() };
                
                // The message is read back before the update runs, so the snapshot is built from
                // the stored row with only its times replaced. msgTime holds the parsed
                // milliseconds as text and showTime as a long; text that does not parse as
                // yyyyMMddHHmmss gives 0.
                PubAccMsg oldPubAccMsg = getPubAccMsgById(pubAccMsgId);
                ImMessage imMsg = PubAccMsg.convert(oldPubAccMsg);
                long imMsgTime = PublicAccountUtil.parseMsgTime(yyyyMMddhh24mmss);
                imMsg.msgTime = imMsgTime + "";
                imMsg.showTime = imMsgTime;
                
                SessionSnapShotUtil.updateSnapShot(imMsg, 0);
            }
            else
            {
                sql = UPDATE_PUB_ACC_MSG_STATUS_SQL;
                pubAccMsgParams = new String[] { String.valueOf(status), pubAccMsgId, MainService.getCurrentUserUri() };
            }
            UcsLog.info(TAG, "sql[" + sql + "] sqlParam[" + Arrays.toString(pubAccMsgParams) + "]");            
            db.execSQL(sql, pubAccMsgParams);
            db.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            UcsLog.error(TAG, "updatePubAccMsgStatus exception " + e.getMessage());
            e.printStackTrace();
        }
        finally
        {
            if (db != null)
            {
                db.endTransaction(); 
            }
        }
    }
    
    /**
     * Forwards a history request to the native layer, with arguments in the order pageSize,
     * pubAccId, start, order. A request that starts at sequence 1 with order "up" returns without
     * calling it; any other order at 1, and any other start, is sent.
     */
    public static void requestHisPubAccMsg(String pubAccId, int start, String order, int pageSize)
    {
        UcsLog.info(TAG, "requestHisPubAccMsg pubAccId[" + pubAccId + "] seq[" + start + "] flag[" + order
                + "] count[" + pageSize + "]");

        if (start == 1 && "up".equals(order))
        {
            return;
        }

        OcxNative.jni_bGetHistoryPubMsg(pageSize, pubAccId, start, order);
    }
    
    /**
     * Replaces one account's stored menu and its eTag in one transaction. The eTag is written to
     * ucs_pub_acc, every existing menu row of the account is deleted, and each list item is
     * inserted. A null list or null inner list leaves no menu rows but still stores the new eTag.
     * A null pubAccId returns with nothing done.
     */
    public static void updatePubAccMenus(String pubAccId, String eTag, FirePubAccountMenuList pPubAccountMenuList)
    {
        UcsLog.info(TAG, "updatePubAccMenus pubAccId[" + pubAccId + "] eTag[" + eTag + "] pPubAccountMenuList[" + pPubAccountMenuList + "] start");
                
        if (null == pubAccId)
        {
            return;
        }
        
        SQLiteDatabase db = DatabaseService.getDatabase();
        UcsLog.info(TAG, "updatePubAccMenus start db trans");
        db.beginTransaction(); 
        try
        {
            String updateEtagParam[] = new String[] { eTag, pubAccId };
            UcsLog.info(TAG,"update menu etag "
                         + "updateEtagSql[" + UPDATE_PUB_ACC_MENU_E_TAG_SQL + "]"
                         + ", updateEtagParam[ " + Arrays.toString(updateEtagParam) + "] ");
    
            // The eTag write shares the transaction with the menu rewrite. If any insert throws,
            // setTransactionSuccessful is skipped and the eTag, the delete and the earlier inserts
            // are all rolled back together.
            db.execSQL(UPDATE_PUB_ACC_MENU_E_TAG_SQL, updateEtagParam);
    
            String delMenusSql = DELETE_PUB_ACC_MENU_SQL;
            String[] delMenusParam = new String[] { pubAccId };
            
            UcsLog.info(TAG, "delete menus "
                          + "deleteMenusSql[" + delMenusSql + "] "
                          + "delMenusParam[" + Arrays.toString(delMenusParam) + "]");
            
            db.execSQL(delMenusSql, delMenusParam);
            
            // One eleven-slot array is refilled for every item. execSQL binds the values during
            // each call, and the slot order matches the column list of INSERT_PUB_ACC_MENU_SQL
            // from menuId to appParam.
            String[] pubAccMenuParam = new String[11];
            String insertMenusSql = "";
            if (pPubAccountMenuList != null && pPubAccountMenuList.pubAccountMenuList != null)
            {
                for (FirePubAccountMenuItem pubAccMenu : pPubAccountMenuList.pubAccountMenuList)
                {
                    pubAccMenuParam[0] = pubAccMenu.MenuId;
                    pubAccMenuParam[1] = pubAccId;
                    pubAccMenuParam[2] = pubAccMenu.Seq + "";
                    pubAccMenuParam[3] = pubAccMenu.PMenuId;
                    pubAccMenuParam[4] = pubAccMenu.MenuType + "";
                    pubAccMenuParam[5] = pubAccMenu.MenuVersion;
                    // IsLeaf is stored as text through String.valueOf, and queryPubMenusByPubAccId
                    // reads it back with getString.
                    pubAccMenuParam[6] = String.valueOf(pubAccMenu.IsLeaf);
                    pubAccMenuParam[7] = pubAccMenu.Text;
                    pubAccMenuParam[8] = pubAccMenu.Content;
                    pubAccMenuParam[9] = pubAccMenu.ActiveEntry;
                    pubAccMenuParam[10] = pubAccMenu.AppParam;
                    
                    insertMenusSql = INSERT_PUB_ACC_MENU_SQL;
                    UcsLog.info(TAG, "insert menu "
                                  + "insSql[" + insertMenusSql + "], "
                                  + "insParam[ " + Arrays.toString(pubAccMenuParam) + "] ");
    
                    db.execSQL(insertMenusSql, pubAccMenuParam);
                }
            }
            
            db.setTransactionSuccessful();
            UcsLog.info(TAG, "updatePubAccMenus end db trans--------------");
            
        }
        catch (Exception e)
        {
            UcsLog.error(TAG, "updatePubAccMenus exception " + e.getMessage());
            e.printStackTrace();
        }
        finally
        {
            db.endTransaction(); 
        }
    }
    
    /**
     * True when ucs_sub_pub_acc has a row for this id and the current user with a non-null
     * pubAccId. A missing row, a null cursor or an error gives false.
     */
    public static boolean isMyPubAcc(String pubId)
    {
        UcsLog.info(TAG, "isMyPubAcc pubAccId[" + pubId + "]");
        
        boolean result = false;
        String sql;
        String[] param;
        Cursor cursor = null;
        try
        {
             sql = QUERY_SUB_PUB_ACC_BY_PUB_ACC_SQL;
             param = new String[] { pubId, MainService.getCurrentUserUri() };
             
             UcsLog.info(TAG, "isMyPubAcc sql[" + sql + "], "
                     + "param[" + Arrays.toString(param) + "]");
             cursor = DatabaseService.rawQuery(sql, param);
            if (cursor != null)
            {
                result = false;
                while (cursor.moveToNext())
                {
                    String id = cursor.getString(cursor.getColumnIndexOrThrow("pubAccId"));
                    
                    UcsLog.info(TAG, "pubId[" + id + "]");
                    
                    if (id != null)
                    {
                        result = true;
                    }
                }
            }
        }
        catch (Exception e)
        {
            UcsLog.error(TAG, " isMyPubAcc exception : " + e.getMessage());
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        
        UcsLog.info(TAG, "isMyPubAcc end result[" + result + "]");
        return result;
    }
    
    /**
     * Rebuilds the current user's subscriptions and account details from a full list. It is
     * synchronized on the class, as is cleanMyPubAccList, so the two cannot interleave their
     * steps. A null or empty array returns false with nothing changed. Otherwise it returns true
     * once the transaction is marked successful, and false if a statement outside the per-item
     * inserts throws, in which case everything is rolled back.
     */
    public static synchronized boolean updateMyPubAccList(FirePubAccountItem[] pubAccIdList)
    {
        boolean result = false;
        UcsLog.info(TAG, "updateMyPubAccList start");
        
        if (null == pubAccIdList)
        {
            UcsLog.error(TAG, "updateMyPubAccList pubAccountList is null");
            return result;
        }
        else if (0 == pubAccIdList.length)
        {
            UcsLog.error(TAG, "updateMyPubAccList pubAccountList is empty");
            return result;
        }
        
        SQLiteDatabase db = DatabaseService.getDatabase();
        UcsLog.info(TAG, "updateMyPubAccList start db trans");
        db.beginTransaction();
        
        String delAllSubAccNoSql = DELETE_ALL_MY_PUB_ACC_SQL;
        String[] delAllSubAccNoParam = new String[] { MainService.getCurrentUserUri() };
        
        String delAllAccInfoSql = DELETE_ALL_MY_PUB_ACC_INFO_SQL;
        String[] delAllAccInfoParam = new String[] { MainService.getCurrentUserUri() };
        
        try
        {
            UcsLog.info(TAG, "updateMyPubAccList DELETE_ALL_MY_PUB_ACC_SQL[" + delAllSubAccNoSql + "], "
                    + "param[ " + Arrays.toString(delAllSubAccNoParam) + "] ");
            // First all of this user's subscription rows are removed, then one row per item is
            // inserted with isRecMsg "1". delAllSubAccNoParam[0] is reused as the account value,
            // so every inserted row carries exactly the account used by the delete.
            db.execSQL(delAllSubAccNoSql, delAllSubAccNoParam);
                
            String insertPubAccListSql = INSERT_SUB_PUB_ACC_SQL;
            String[] insertPubAccListParam = new String[3];
            int length = pubAccIdList.length;
            for (int i = 0; i < length; i++)
            {
                insertPubAccListParam[0] = pubAccIdList[i].PubAccId;
                insertPubAccListParam[1] = delAllSubAccNoParam[0];
                insertPubAccListParam[2] = "1";
                
                UcsLog.info(TAG, "updateMyPubAccList INSERT_SUB_PUB_ACC_SQL[" + insertPubAccListSql + "], "
                        + "param[ " + Arrays.toString(insertPubAccListParam) + "] ");
                
                db.execSQL(insertPubAccListSql, insertPubAccListParam);
            }
                
            UcsLog.info(TAG, "updateMyPubAccList DELETE_ALL_MY_PUB_ACC_INFO_SQL["
                    + delAllAccInfoSql + "], param[ " + Arrays.toString(delAllSubAccNoParam)
                    + "] ");
            // This runs after the new subscriptions are in place, so the sub-select matches the
            // ids of the incoming list, and their ucs_pub_acc rows are removed before being
            // inserted again below. Details of accounts no longer in the list are not deleted by
            // this statement.
            db.execSQL(delAllAccInfoSql, delAllAccInfoParam);
              
            String accInfoInsertSql=INSERT_PUB_ACC_SQL; 
            String[] accInfoInsertParam = new String[12];
            
            for (FirePubAccountItem pubAccItem : pubAccIdList)
            {
                // Each item's insert has its own catch, so a failing item is logged and skipped
                // while the rest are still inserted and the transaction is still marked
                // successful.
                try
                {
                    // Twelve values in the column order of INSERT_PUB_ACC_SQL. Acc2DimeCode fills
                    // qrUrl, and the pinyin of PubAccName fills pubAccPinYin.
                    accInfoInsertParam[0] = pubAccItem.PubAccId;
                    accInfoInsertParam[1] = pubAccItem.PubAccName;
                    accInfoInsertParam[2] = pubAccItem.PubAccNameEn;
                    accInfoInsertParam[3] = pubAccItem.PubAccDesc;
                    accInfoInsertParam[4] = pubAccItem.PubAccDescEn;
                    accInfoInsertParam[5] = String.valueOf(pubAccItem.PushType);
                    accInfoInsertParam[6] = String.valueOf(pubAccItem.PubAccType);
                    accInfoInsertParam[7] = pubAccItem.PubAccPhotoUri;
                    accInfoInsertParam[8] = pubAccItem.IsPrivate + "";
                    accInfoInsertParam[9] = pubAccItem.Acc2DimeCode;
                    accInfoInsertParam[10] = HanziToPinyin.getInstance().toPinyin(pubAccItem.PubAccName);
                    accInfoInsertParam[11] = String.valueOf(pubAccItem.SubCount);

                    UcsLog.info(TAG, "updateMyPubAccList sql[" + accInfoInsertSql + "], "
                            + "param[ " + Arrays.toString(accInfoInsertParam) + "] ");
                    db.execSQL(accInfoInsertSql, accInfoInsertParam);
                }
                catch (Exception e)
                {
                    UcsLog.error(TAG, "insert pub acc failed item[" + pubAccItem + "]");
                    e.printStackTrace();
                }
            }
            db.setTransactionSuccessful();
            UcsLog.info(TAG, "updateMyPubAccList end db trans--------------");
            
            result = true;
        }
        catch (Exception e)
        {
            UcsLog.error(TAG, "updateMyPubAccList exception " + e.getMessage());
            e.printStackTrace();
            result = false;
        }
        finally
        {
            db.endTransaction(); 
        }
        
        return result;
    }
    
    /**
     * Loads one ucs_pub_acc_msg row by msgId for the current user, or returns null when none is
     * found or an error occurs. Each row read replaces the previous one, so with duplicates the
     * last row the cursor returns wins. readState is not read into the result.
     */
    public static PubAccMsg getPubAccMsgById(String msgId)
    {
        UcsLog.info(TAG, "getPubAccMsgById msgId[" + msgId + "]");
        
        PubAccMsg pubAccMsg = null;
        Cursor cursor = null;
        try
        {
            String sql = QUERY_PUB_ACC_MSG_BY_ID_SQL;
            String[] param = { msgId, MainService.getCurrentUserUri() };
           
            UcsLog.info(TAG, "sql[" + sql + "] sqlParam[" + Arrays.toString(param) + "]");
            cursor = DatabaseService.rawQuery(sql, param);
            if (cursor != null && cursor.getCount() > 0)
            {
                while (cursor.moveToNext())
                {
                    pubAccMsg = new PubAccMsg();
                    
                    pubAccMsg.setMsgId(cursor.getString(cursor.getColumnIndexOrThrow("msgId")));
                    pubAccMsg.setSeq(cursor.getInt(cursor.getColumnIndexOrThrow("seq")));
                    pubAccMsg.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
                    pubAccMsg.setContent(cursor.getString(cursor.getColumnIndexOrThrow("content")));
                    pubAccMsg.setMsgType(cursor.getInt(cursor.getColumnIndexOrThrow("msgType")));
                    pubAccMsg.setSourceType(cursor.getInt(cursor.getColumnIndexOrThrow("sourceType")));
                    pubAccMsg.setPubAccId(cursor.getString(cursor.getColumnIndexOrThrow("pubAccId")));
                    pubAccMsg.setTime(cursor.getString(cursor.getColumnIndexOrThrow("time")));
                    pubAccMsg.setCreateTime(parseMsgTime(cursor.getString(cursor.getColumnIndexOrThrow("time"))));
                    pubAccMsg.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
                    pubAccMsg.setFileUrl(cursor.getString(cursor.getColumnIndexOrThrow("fileUrl")));
                    pubAccMsg.setFilePath(cursor.getString(cursor.getColumnIndexOrThrow("filePath")));
                    pubAccMsg.setPlayState(cursor.getInt(cursor.getColumnIndexOrThrow("playState")));
                    pubAccMsg.setUserUri(cursor.getString(cursor.getColumnIndexOrThrow("userUri")));
                    pubAccMsg.setForward(cursor.getInt(cursor.getColumnIndexOrThrow("forward")));
                    pubAccMsg.setIsPublic(cursor.getInt(cursor.getColumnIndexOrThrow("isPublic")));
                }
            }
            UcsLog.info(TAG, "getPubAccMsgById pubAccMsg[" + pubAccMsg + "] end");
        }
        catch (Exception e)
        {
            UcsLog.error(TAG, " getPubAccMsgById exception : " + e.getMessage());
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        
        return pubAccMsg;
    }
    
    /**
     * Reads one page of history messages with msgType 2 or below, newest first and not reversed,
     * and uses their seq values to spot a gap and request it through getLostPubAccMsg. title,
     * forward and isPublic are not read here. lastSeq ends at the lowest seq of the unbroken run
     * that starts at the first positive seq (or at the seq argument, when that is non-zero and not
     * first seq + 1). curSeq ends as the last positive seq read.
     */
    public static List<PubAccMsg> queryPubAccMsgHisListById(String pubAccId,int listSize,int pageSize,int seq)
    {
        UcsLog.info(TAG, "queryPubAccMsgHisListById pubAccId[" + pubAccId + "] listSize[" + listSize + "] pageSize[" + pageSize + "]");
        
        List<PubAccMsg> pubAccUriList = new ArrayList<PubAccMsg>();
        
        String sql = "";
        String[] param = new String[] { pubAccId, MainService.getCurrentUserUri(),String.valueOf(listSize), String.valueOf(pageSize) }; 
        Cursor cursor = null;
        try
        {
            sql = QUERY_PUB_ACC_MSG_HIS_LIST_BY_ID_SQL;
            
            UcsLog.info(TAG, "sql[" + sql + "] sqlParam[" + Arrays.toString(param) + "]");
            cursor = DatabaseService.rawQuery(sql, param);
            // Both start at 0, which also stands for "no positive seq seen yet"; rows with seq 0
            // or below are skipped entirely by the check below.
            int lastSeq = 0;
            int curSeq = 0;
            if (cursor != null && cursor.getCount() > 0)
            {
                while ((cursor.moveToNext()))
                {
                    PubAccMsg pubAccMsg = new PubAccMsg();
                    
                    pubAccMsg.setMsgId(cursor.getString(cursor.getColumnIndexOrThrow("msgId")));
                    pubAccMsg.setSeq(cursor.getInt(cursor.getColumnIndexOrThrow("seq")));
                    pubAccMsg.setContent(cursor.getString(cursor.getColumnIndexOrThrow("content")));
                    pubAccMsg.setMsgType(cursor.getInt(cursor.getColumnIndexOrThrow("msgType")));
                    pubAccMsg.setSourceType(cursor.getInt(cursor.getColumnIndexOrThrow("sourceType")));
                    pubAccMsg.setPubAccId(cursor.getString(cursor.getColumnIndexOrThrow("pubAccId")));
                    pubAccMsg.setTime(cursor.getString(cursor.getColumnIndexOrThrow("time")));
                    pubAccMsg.setCreateTime(parseMsgTime(cursor.getString(cursor.getColumnIndexOrThrow("time"))));
                    pubAccMsg.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
                    pubAccMsg.setFileUrl(cursor.getString(cursor.getColumnIndexOrThrow("fileUrl")));
                    pubAccMsg.setFilePath(cursor.getString(cursor.getColumnIndexOrThrow("filePath")));
                    pubAccMsg.setPlayState(cursor.getInt(cursor.getColumnIndexOrThrow("playState")));
                    pubAccMsg.setUserUri(cursor.getString(cursor.getColumnIndexOrThrow("userUri")));
                    
                    UcsLog.info(TAG, pubAccMsg.toString());
                    pubAccUriList.add(pubAccMsg);
                    
                    // Trace with seq 0 and rows 20, 19, 18, 15: lastSeq starts at 20, steps to 19
                    // and 18, stays at 18 when 15 breaks the run, and curSeq ends at 15, so
                    // getLostPubAccMsg(id, 15, 18) sends one request from 18 for 2. With seq 25
                    // and a first row of 20, 21 is not 25, so lastSeq becomes 25 and the next row
                    // is compared with 24.
                    if(pubAccMsg.getSeq() > 0)
                    {
                        if(lastSeq == 0 )
                        {
                            lastSeq = pubAccMsg.getSeq();
                            if(lastSeq+1 !=seq && seq != 0)
                                lastSeq = seq;
                        }
                        else if(lastSeq-1 == pubAccMsg.getSeq() )
                        {
                            lastSeq = pubAccMsg.getSeq();
                        } 
                        curSeq = pubAccMsg.getSeq();
                    }
                }
            }
            // A request is made only when the run stopped above the last seq read. A contiguous
            // page such as 20, 19, 18 leaves lastSeq equal to curSeq, and an empty page leaves
            // both at 0.
            if(lastSeq !=curSeq && lastSeq > curSeq)
            {
                getLostPubAccMsg(pubAccId, curSeq, lastSeq);
            }
            UcsLog.info(TAG, "queryPubAccMsgHisListById end");
        }
        catch (Exception e)
        {
            UcsLog.error(TAG, " queryPubAccMsgHisListById exception : " + e.getMessage());
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        
        return pubAccUriList;
    }
    
    /**
     * Asks the native layer for the account list with the fixed arguments 1 and null. Nothing here
     * waits for or handles the reply.
     */
    public static void sendQueryPubAccountReq()
    {
        UcsLog.info(TAG, "sendQueryPubAccountReq start");
        OcxNative.jni_bSendPubAccountReq(1, null);
        UcsLog.info(TAG, "sendQueryPubAccountReq end");
    }
    
    /**
     * Overwrites every stored column of an existing ucs_pub_acc_msg row, found by msgId and the
     * current user, with the object's values. A null argument skips all database work. A msgId
     * with no row changes nothing, since this is an update and not an insert.
     */
    public static void updatePubAccMsgByMsgId(PubAccMsg pubAccMsg)
    {
        UcsLog.info(TAG, "updatePubAccMsgByMsgId pubAccMsg[" + pubAccMsg + "]");
        
        SQLiteDatabase db = null;
        try
        {
            if (null != pubAccMsg)
            {
                db = DatabaseService.getDatabase();
                db.beginTransaction(); 
                
                String sql = UPDATE_PUB_ACC_MSG_BY_MSG_ID_SQL ;
                // Seventeen values: fifteen SET columns in the order of
                // UPDATE_PUB_ACC_MSG_BY_MSG_ID_SQL, then msgId and the user for the WHERE clause.
                // userUri is both set and matched, so it stays the current user.
                String[] insertPubAccMsgParams = new String[] { pubAccMsg.getPubAccId(),
                        String.valueOf(pubAccMsg.getSeq()),
                        pubAccMsg.getTitle(),
                        pubAccMsg.getContent(),
                        pubAccMsg.getTime(),
                        String.valueOf(pubAccMsg.getReadState()),
                        String.valueOf(pubAccMsg.getMsgType()),
                        String.valueOf(pubAccMsg.getSourceType()),
                        String.valueOf(pubAccMsg.getStatus()),
                        pubAccMsg.getFileUrl(),
                        pubAccMsg.getFilePath(),
                        String.valueOf(pubAccMsg.getPlayState()),
                        MainService.getCurrentUserUri(),
                        String.valueOf(pubAccMsg.getForward()),
                        String.valueOf(pubAccMsg.getIsPublic()),
                        pubAccMsg.getMsgId(),
                        MainService.getCurrentUserUri() };
                
                UcsLog.info(TAG, "sql[" + sql + "] sqlParam[" + Arrays.toString(insertPubAccMsgParams) + "]");            
                db.execSQL(sql, insertPubAccMsgParams);
                
                db.setTransactionSuccessful();
            }
        }
        catch (Exception e)
        {
            UcsLog.error(TAG, "updatePubAccMsgByMsgId exception " + e.getMessage());
            e.printStackTrace();
        }
        finally
        {
            if (db != null)
            {
                db.endTransaction(); 
            }
        }
        UcsLog.info(TAG, "updatePubAccMsgByMsgId end");
    }
    
    /**
     * Marks all unread (readState 0) messages of one account for the current user as read by
     * setting readState to 1. History rows are not touched, and queryUnreadMsgCountGroupByPubAccId
     * stops counting the updated rows.
     */
    public static void updatePubAccMsgReadState(String pubAccId)
    {
        UcsLog.info(TAG, "updatePubAccMsgReadState pubAccId[" + pubAccId + "]");
        
        SQLiteDatabase db = null;
        try
        {
            db = DatabaseService.getDatabase();
            db.beginTransaction(); 
            
            String sql = UPDATE_PUB_ACC_MSG_READ_STATE_BY_ID_SQL;
            String[] params = new String[] { pubAccId, MainService.getCurrentUserUri() };
            
            UcsLog.info(TAG, "sql[" + sql + "] sqlParam[" + params + "]");            
            db.execSQL(sql, params);
            db.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            UcsLog.error(TAG, "updatePubAccMsgReadState exception " + e.getMessage());
            e.printStackTrace();
        }
        finally
        {
            if (db != null)
            {
                db.endTransaction(); 
            }
        }
    }
    
    /**
     * Removes every subscription row of the current user and nothing else; account details, menus
     * and messages stay. Returns true when the delete succeeds and false if it throws. It shares
     * the class lock with updateMyPubAccList.
     */
    public static synchronized boolean cleanMyPubAccList()
    {
        boolean result = true;
        UcsLog.info(TAG, "cleanMyPubAccList start");
        
        SQLiteDatabase db = DatabaseService.getDatabase();
        UcsLog.info(TAG, "cleanMyPubAccList start db trans--------------");
        db.beginTransaction();
        
        String delAllSubAccNoSql = DELETE_ALL_MY_PUB_ACC_SQL;
        String[] delAllSubAccNoParam = new String[] { MainService.getCurrentUserUri() };
        
        
        try
        {
            UcsLog.info(TAG, "cleanMyPubAccList DELETE_ALL_MY_PUB_ACC_SQL[" + delAllSubAccNoSql + "], "
                    + "param[ " + Arrays.toString(delAllSubAccNoParam) + "] ");
            db.execSQL(delAllSubAccNoSql, delAllSubAccNoParam);
                
            db.setTransactionSuccessful();
            
            UcsLog.info(TAG, "cleanMyPubAccList end db trans--------------");
            
            UcsLog.info(TAG, "cleanMyPubAccList end");
        }
        catch (Exception e)
        {
            UcsLog.error(TAG, " cleanMyPubAccList exception : " + e.getMessage());
            e.printStackTrace();
            result = false;
        }
        finally
        {
            db.endTransaction(); 
        }
        
        return result;
    }
    

    /**
     * Looks up an account's name in ucs_pub_acc without checking the subscription. With several
     * rows, the one at position 0 wins because the loop runs backwards. When nothing is found, the
     * read fails, or the stored name is an empty string, the pub_acc_default_name string resource
     * is returned. A stored NULL name comes back as null, because only "" triggers the fallback.
     */
    public static String getPubAccNameById(String pubAccId)
    {
        UcsLog.info(TAG, "getPubAccNameById start pubAccId[" + pubAccId + "]");
        String pubAccName = "";
        
        String[] param = new String[1];
        String sql = "";
        Cursor cursor = null;
        
        try
        {
            param[0] = pubAccId;
            sql = QUERY_PUB_ACC_NAME_BY_ID_SQL;
            
            UcsLog.info(TAG, "getPubAccNameById sql[" +  sql
                    + "], param[");
            cursor = DatabaseService.rawQuery(sql, param);
            if (cursor != null && cursor.getCount() > 0)
            {
                for (int i = (cursor.getCount() - 1); i >= 0; i--)
                {
                    cursor.moveToPosition(i);
                    pubAccName = cursor.getString(cursor.getColumnIndexOrThrow("pubAccName"));
                }
            }
            
            UcsLog.info(TAG, "getPubAccNameById end pubAccName[" + pubAccName + "]");
        }
        catch (Exception e)
        {
            UcsLog.error(TAG, " getPubAccNameById exception : " + e.getMessage());
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        
        if("".equals(pubAccName))
            pubAccName = MainService.context.getString(R.string.pub_acc_default_name);
        
        return pubAccName;
    }
    
    /**
     * Returns how many account-detail rows belong to the current user's subscriptions, taken from
     * the single count(1) row, or 0 when the query fails. Subscriptions with no ucs_pub_acc row
     * are not counted.
     */
    public static int getPubAccListSize()
    {
        UcsLog.info(TAG, "getPubAccListSize start");
        int size = 0;
        String[] param = new String[1];
        String sql = "";
        Cursor cursor = null;
        try
        {
            param[0] = MainService.getCurrentUserUri();
            sql = QUERY_PUB_ACC_SIZE_BY_MY_ACC_SQL;
            UcsLog.info(TAG, "getPubAccListSize sql[" + sql
                    + "], param[" + Arrays.toString(param));
            cursor = DatabaseService.rawQuery(sql, param);
            if (cursor != null && cursor.getCount() > 0)
            {
                for (int i = (cursor.getCount() - 1); i >= 0; i--)
                {
                    cursor.moveToPosition(i);
                    size = cursor.getInt(cursor.getColumnIndexOrThrow("num"));
                    UcsLog.info(TAG, " sise = " + size);
                }
            }
            
            UcsLog.info(TAG, "getPubAccListSize end");
        }
        catch (Exception e)
        {
            UcsLog.error(TAG, " cleanMyPubAccList exception : " + e.getMessage());
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return size;
    }
    
    /**
     * Lists the details, including pinyin name and subCount, of every account the current user
     * subscribes to. The query has no ORDER BY and the loop walks the cursor backwards, so the
     * list is in reverse cursor order. No subscriptions gives an empty list, while an exception
     * returns null, so callers see both.
     */
    public static ArrayList<PublicAccount> queryMyPubAccList()
    {
        UcsLog.info(TAG, "queryMyPubAccList");
        
        ArrayList<PublicAccount> publicAccounts = new ArrayList<PublicAccount>();
        
        String sql = "";
        String[] param = new String[] { MainService.getCurrentUserUri() };
        Cursor cursor = null;
        try
        {
            sql = QUERY_MY_PUB_ACC_LIST_SQL;
            
            UcsLog.info(TAG, "sql[" + sql + "] sqlParam[" + Arrays.toString(param) + "]");
            cursor = DatabaseService.rawQuery(sql, param);
            if (cursor != null && cursor.getCount() > 0)
            {
                for (int i = (cursor.getCount() - 1); i >= 0; i--)
                {
                    cursor.moveToPosition(i);
                    PublicAccount pubAccount = new PublicAccount();
                    
                    pubAccount.setPubAccId(cursor.getString(cursor.getColumnIndexOrThrow("pubAccId")));
                    pubAccount.setPubAccName(cursor.getString(cursor.getColumnIndexOrThrow("pubAccName")));
                    pubAccount.setPubAccNameEn(cursor.getString(cursor.getColumnIndexOrThrow("pubAccNameEn")));
                    pubAccount.setPubAccDesc(cursor.getString(cursor.getColumnIndexOrThrow("pubAccDesc")));
                    pubAccount.setPubAccDescEn(cursor.getString(cursor.getColumnIndexOrThrow("pubAccDescEn")));
                    pubAccount.setPushType(cursor.getInt(cursor.getColumnIndexOrThrow("pushType")));
                    pubAccount.setPubAccType(cursor.getInt(cursor.getColumnIndexOrThrow("pubAccType")));
                    pubAccount.setPubAccPortraitURI(cursor.getString(cursor.getColumnIndexOrThrow("pubAccPortraitURI")));
                    pubAccount.setPubAccMenuEtag(cursor.getString(cursor.getColumnIndexOrThrow("pubAccMenuEtag")));
                    pubAccount.setIsPrivate(cursor.getInt(cursor.getColumnIndexOrThrow("isPrivate")));
                    pubAccount.setQrUrl(cursor.getString(cursor.getColumnIndexOrThrow("qrUrl")));
                    pubAccount.setPinyinName(cursor.getString(cursor.getColumnIndexOrThrow("pubAccPinYin")));
                    pubAccount.setSubCount(cursor.getInt(cursor.getColumnIndexOrThrow("subCount")));
                    UcsLog.info(TAG, pubAccount.toString());
                    publicAccounts.add(pubAccount);
                }
            }
        }
        catch (Exception e)
        {
            UcsLog.error(TAG, "queryMyPubAccList exception " + e.getMessage());
            e.printStackTrace();
            // Returning from the catch still runs finally, so the cursor is closed before null
            // reaches the caller.
            return null;
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        
        return publicAccounts;
    }
    
    /**
     * Same mapping as getPubAccInfoById plus subCount, but without a subscription check, so it
     * also finds accounts the user does not subscribe to. It returns null when the account is
     * absent or on error, and with several rows the one at position 0 wins.
     */
    public static PublicAccount getPubAccById(String pubAccId)
    {
        UcsLog.info(TAG, "getPubAccById pubAccId[" + pubAccId + "]");
        PublicAccount publicAccount = null;
        String[] param = new String[1];
        String sql = "";
        
        Cursor cursor = null;
        try
        {
            param[0] = pubAccId;
            sql = QUERY_PUB_ACC_INFO_BY_ID;
            
            UcsLog.info(TAG, "getPubAccNameById sql[" + sql
                    + "], param[ " + Arrays.toString(param) + "] ");
            cursor = DatabaseService.rawQuery(sql, param);
            if (cursor != null && cursor.getCount() > 0)
            {
                for (int i = (cursor.getCount() - 1); i >= 0; i--)
                {
                    cursor.moveToPosition(i);
                    publicAccount = new PublicAccount();
                    
                    publicAccount.setPubAccId(cursor.getString(cursor.getColumnIndexOrThrow("pubAccId")));
                    publicAccount.setPubAccName(cursor.getString(cursor.getColumnIndexOrThrow("pubAccName")));
                    publicAccount.setPubAccNameEn(cursor.getString(cursor.getColumnIndexOrThrow("pubAccNameEn")));
                    publicAccount.setPubAccDesc(cursor.getString(cursor.getColumnIndexOrThrow("pubAccDesc")));
                    publicAccount.setPubAccDescEn(cursor.getString(cursor.getColumnIndexOrThrow("pubAccDescEn")));
                    publicAccount.setPushType(cursor.getInt(cursor.getColumnIndexOrThrow("pushType")));
                    publicAccount.setPubAccType(cursor.getInt(cursor.getColumnIndexOrThrow("pubAccType")));
                    publicAccount.setPubAccPortraitURI(cursor.getString(cursor.getColumnIndexOrThrow("pubAccPortraitURI")));
                    publicAccount.setPubAccMenuEtag(cursor.getString(cursor.getColumnIndexOrThrow("pubAccMenuEtag")));
                    publicAccount.setIsPrivate(cursor.getInt(cursor.getColumnIndexOrThrow("isPrivate")));
                    publicAccount.setQrUrl(cursor.getString(cursor.getColumnIndexOrThrow("qrUrl")));
                    publicAccount.setSubCount(cursor.getInt(cursor.getColumnIndexOrThrow("subCount")));
                    
                    UcsLog.info(TAG, publicAccount.toString());
                }
            }
        }
        catch (Exception e)
        {
            UcsLog.error(TAG, " getPubAccById exception : " + e.getMessage());
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return publicAccount;
    }
    
    /**
     * Changes every ucs_pub_acc_msg row with status 0 to status 2, across all users since the
     * statement has no userUri filter. The two values are bound as the strings "2" and "0".
     */
    public static void updateLoadingPubAccMsg()
    {
        UcsLog.info(TAG, "updateLoadingPubAccMsg");
        
        SQLiteDatabase db = null;
        try
        {
            db = DatabaseService.getDatabase();
            db.beginTransaction();
            
            String sql = UPDATE_PUB_ACC_LOADING_MSG_STATUS_SQL;
            String[] pubAccMsgParams = new String[] { String.valueOf(2), String.valueOf(0) };
            
            UcsLog.info(TAG, "sql[" + sql + "] sqlParam[" + Arrays.toString(pubAccMsgParams) + "]");            
            db.execSQL(sql, pubAccMsgParams);
            db.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            UcsLog.error(TAG, "updateLoadingPubAccMsg exception " + e.getMessage());
            e.printStackTrace();
        }
        finally
        {
            if (db != null)
            {
                db.endTransaction(); 
            }
        }
    }
    
    // Returns the later of (latest stored message time + 1s) and the current time;
    // the current time if no message is stored, 0 if the stored time cannot be parsed
    public static long getMsgTime(String pubAccId)
    {
        // The query returns at most one row: this user's message for the account that sorts
        // highest by the time column, and the loop keeps its time. sourceType is read only for the
        // log. Parsing goes through DateFormatUtil.parseDate rather than parseMsgTime, and an
        // exception also gives 0.
        UcsLog.info(TAG, "getMsgTime pubAccId[" + pubAccId + "]");
        long maxTime = 0;
                
        String time = null;
        String[] param = new String[2];
        String sql = "";
        Cursor cursor = null;
        
        long currentTime;
        
        try
        {
            param[0] = MainService.getCurrentUserUri();
            param[1] = pubAccId;
            sql = QUERY_PUB_ACC_MSG_TIME_BY_ID_SQL;
            UcsLog.info(TAG, "getMsgTime sql[" + sql
                    + "], param[ " + Arrays.toString(param)+"] ");
            cursor = DatabaseService.rawQuery(sql, param);
            if (cursor != null && cursor.getCount() > 0)
            {
                while (cursor.moveToNext())
                {
                    time = cursor.getString(cursor.getColumnIndexOrThrow("time"));
                    int sourceType = cursor.getInt(cursor.getColumnIndexOrThrow("sourceType"));
                    
                    UcsLog.info(TAG, "timeStr[" + time + "] sourceType[" + sourceType + "]");
                }
            }
            
            currentTime = System.currentTimeMillis();
            // A null time means no message was found for this account, which is the branch that
            // falls back to the current time.
            if (null != time)
            {
                Date date = DateFormatUtil.parseDate(time);
                if (null != date)
                {
                    maxTime = (date.getTime() + 1000);
                    UcsLog.error(TAG, " maxTime[" + maxTime + "] cuurentTime[" + currentTime + "]");
                    
                    // The comparison is <=, so a stored time plus one second that equals the
                    // current time also resolves to the current time.
                    if (maxTime <= currentTime)
                    {
                        UcsLog.info(TAG, " use current time1 [" + currentTime + "]");
                        maxTime = currentTime;
                    }
                }
                else
                {
                    maxTime = 0;
                }
            }
            else
            {
                UcsLog.info(TAG, " use current time2 [" + currentTime
                        + "]");
                maxTime = currentTime;
            }
        }
        catch (Exception e)
        {
            UcsLog.error(TAG, " getPubAccById exception : " + e.getMessage());
            maxTime = 0;
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null && !cursor.isClosed())
            {
                cursor.close();
            }
        }
        
        UcsLog.info(TAG, " return msg time [" + maxTime + "]");
        return maxTime;
    }
    
    /**
     * Converts time text of the form yyyyMMddHHmmss (four-digit year, then two digits each for
     * month, day, 24-hour hour, minute and second) to epoch milliseconds in the device's default
     * time zone. Text that cannot be parsed yields 0 instead of an exception. A new
     * SimpleDateFormat is made on each call, so no formatter instance is shared between threads.
     */
    public static long parseMsgTime(String strTime)
    {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        long createTime;
        try
        {
            createTime = formatter.parse(strTime).getTime();
        }
        catch (ParseException e)
        {
            createTime = 0;
            e.printStackTrace();
        }
        return createTime;
    }
    
    /**
     * Builds a map from pubAccId to that account's latest message, holding only pubAccId, msgId,
     * time and title. The current user fills all three placeholders. When messages tie on the
     * latest time, each put replaces the previous one, so the last row read for that account is
     * kept. An exception before the map exists returns null; otherwise the map can be empty.
     */
    public static Map<String, PubAccMsg> queryLastPubAccMsg()
    {
        UcsLog.info(TAG, "queryLastPubAccMsg start");
        Map<String, PubAccMsg> pubAccMsgMap = null;
        Cursor cursor = null;

        try
        {
            String sql = QUERY_PUB_ACC_LAST_MSG_SQL;
            String[] strParam = new String[3];
            strParam[0] = MainService.getCurrentUserUri();
            strParam[1] = MainService.getCurrentUserUri();
            strParam[2] = MainService.getCurrentUserUri();
            UcsLog.info(TAG, ("queryLastPubAccMsg sql[" + sql + "] sqlParam[" + Arrays.toString(strParam) + "]"));
            cursor = DatabaseService.rawQuery(sql, strParam);
            pubAccMsgMap = new HashMap<String, PubAccMsg>();
            if (cursor != null && cursor.getCount() > 0)
            {
                while (cursor.moveToNext())
                {
                    PubAccMsg pubAccMsg = new PubAccMsg();
                    
                    pubAccMsg.setPubAccId(cursor.getString(cursor.getColumnIndexOrThrow("pubAccId")));
                    pubAccMsg.setMsgId(cursor.getString(cursor.getColumnIndexOrThrow("msgId")));
                    pubAccMsg.setTime(cursor.getString(cursor.getColumnIndexOrThrow("time")));
                    pubAccMsg.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));

                    pubAccMsgMap.put(pubAccMsg.getPubAccId(), pubAccMsg);
                }
            }
        }
        catch (Exception e)
        {
            UcsLog.error(TAG, "queryLastPubAccMsg exception[" + e.getMessage() + "]");
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }

        UcsLog.info(TAG, "queryLastPubAccMsg end size[" + (pubAccMsgMap == null ? 0 : pubAccMsgMap.size()) + "]");
        return pubAccMsgMap;
    }
    
    /**
     * Maps pubAccId to a partly filled PublicAccount (id, name, English name, portrait URI and
     * subCount) for each account the current user subscribes to. It returns null, not an empty
     * map, when there are no such accounts, and also null on any exception.
     */
    public static Map<String, PublicAccount> getAllPubAccUriMap()
    {
        UcsLog.info(TAG, "getAllPubAccUriMap start");
        
        String sql = "";
        String[] param = new String[1]; 
        param[0] = MainService.getCurrentUserUri();
        Cursor cursor = null;
        
        Map<String, PublicAccount> pubAccUriMap = null;
        try
        {  
            sql = QUERY_ALL_PUB_ACC_INFO_SQL_BY_MY_PUB_ACC;  
            cursor = DatabaseService.rawQuery(sql, param);
            UcsLog.info(TAG, ("getAllPubAccUriMap SQL[" + sql + "], param[" + param[0] + "]"));
            if (cursor != null && cursor.getCount() > 0)
            {
                // The map is created only once rows exist, which is why no rows leads to a null
                // result.
                pubAccUriMap = new HashMap<String, PublicAccount>();
                
                for (int i = (cursor.getCount() - 1); i >= 0; i--)
                {
                    cursor.moveToPosition(i);
                    PublicAccount pubAccount = new PublicAccount();
        
                    pubAccount.setPubAccId(cursor.getString(cursor.getColumnIndexOrThrow("pubAccId")));
                    pubAccount.setPubAccName(cursor.getString(cursor.getColumnIndexOrThrow("pubAccName")));
                    pubAccount.setPubAccNameEn(cursor.getString(cursor.getColumnIndexOrThrow("pubAccNameEn")));
                    pubAccount.setPubAccPortraitURI(cursor.getString(cursor.getColumnIndexOrThrow("pubAccPortraitURI")));
                    pubAccount.setSubCount(cursor.getInt(cursor.getColumnIndexOrThrow("subCount")));
                    UcsLog.info(TAG, pubAccount.toString());
                    
                    pubAccUriMap.put(pubAccount.getPubAccId(), pubAccount);
                }
            }
            
            UcsLog.info(TAG, "getAllPubAccUriMap end");
        }
        catch (Exception e)
        {
            UcsLog.error(TAG, "getAllPubAccUriMap error: " + e.getMessage());
            e.printStackTrace();
            return null;
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return pubAccUriMap;
    }
    
    
    /**
     * Clears only the chat history of the session keyed by the account id. Messages and the
     * GelPubAccSessionSnapUtil snapshot are left alone, unlike deletePubAccMsgByPubAccId with
     * source 1.
     */
    public static void removeSessionSnapShot(String pubAccId)
    {
        SessionSnapShotUtil.deleteChatHistoryBySession(pubAccId);
    }
    
    /**
     * Reads all stored menu rows of one account in reverse cursor order; the query has no ORDER
     * BY, and the list is not sorted by seq or grouped by pMenuId here. Errors or no rows give an
     * empty list.
     */
    public static List<PubAccMenu> queryPubMenusByPubAccId(String pubAccId)
    {
        UcsLog.info(TAG, "queryPubMenusByPubAccId pubAccId[" + pubAccId + "]");
        
        List<PubAccMenu> pubAccMenuList = new ArrayList<PubAccMenu>();
        String sql = QUERY_MENU_INFO_FROM_DB_SQL;
        Cursor cursor = null;
        String[] param = new String[1]; 
        param[0] = pubAccId;
        try
        {
            UcsLog.info(TAG, "sql[" + sql + "] sqlParam[" + Arrays.toString(param) + "]");
            cursor = DatabaseService.rawQuery(sql, param);
            if (cursor != null && cursor.getCount() > 0)
            {
                cursor.moveToLast();
                while (!cursor.isBeforeFirst()) 
                {
                    PubAccMenu pMenu = new PubAccMenu();
                    pMenu.setMenuId(cursor.getString(cursor.getColumnIndexOrThrow("menuId")));
                    pMenu.setpMenuId(cursor.getString(cursor.getColumnIndexOrThrow("pMenuId")));
                    pMenu.setSeq(cursor.getInt(cursor.getColumnIndexOrThrow("seq")));
                    pMenu.setText(cursor.getString(cursor.getColumnIndexOrThrow("text")));
                    pMenu.setContent(cursor.getString(cursor.getColumnIndexOrThrow("content")));
                    pMenu.setMenuType(cursor.getInt(cursor.getColumnIndexOrThrow("menuType")));
                    pMenu.setIsLeaf(cursor.getString(cursor.getColumnIndexOrThrow("isLeaf")));
                    pMenu.setMenuVersion(cursor.getString(cursor.getColumnIndexOrThrow("menuVersion")));
                    // The column is spelled activeEntrey both here and in INSERT_PUB_ACC_MENU_SQL,
                    // so a rename has to change both together.
                    pMenu.setActiveEntry(cursor.getString(cursor.getColumnIndexOrThrow("activeEntrey")));
                    pMenu.setAppParam(cursor.getString(cursor.getColumnIndexOrThrow("appParam")));
                    
                    UcsLog.info(TAG, "pMenu[" + pMenu.toString() + "]");
                    pubAccMenuList.add(pMenu);
                    cursor.moveToPrevious();
                }
            }
            UcsLog.info(TAG, "queryPubMenusByPubAccId end");
        }
        catch (Exception e)
        {
            UcsLog.error(TAG, " queryPubMenusByPubAccId exception : " + e.getMessage());
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        
        return pubAccMenuList;
    }
    
    private static final String TAG = "PublicAccountUtil";
    /**
     * Subscription-checked lookup: the id matches only when it also appears in ucs_sub_pub_acc for
     * the given account. The id is bound first, then the account.
     */
    private static final String QUERY_PUB_ACC_INFO_BY_ID_SQL = "select *"
            + " from ucs_pub_acc"
            + " where pubAccId=?"
            + " and pubAccId in"
            + " ( select pubaccid "
            + " from ucs_sub_pub_acc"
            + " where account =? )";
    /**
     * Plain lookup by id for getPubAccById, with no user or subscription filter.
     */
    private static final String QUERY_PUB_ACC_INFO_BY_ID = "select *"
                    + " from ucs_pub_acc"
                    + " where pubAccId=?";
    /**
     * In SQLite, LIMIT with two values means offset then count, so the bound listSize skips rows
     * and pageSize caps the page.
     */
    private static final String QUERY_PUB_ACC_MSG_LIST_BY_ID_SQL = "select *"
            + " from ucs_pub_acc_msg"
            + " where pubAccId = ?"
            + " and userUri = ? "
            + " order by time desc "
            + "limit ? , ? ";
    
    /**
     * Ascending by time, so the picture list runs oldest first.
     */
    private static final String QUERY_PUB_ACC_PIC_MSG_LIST_SQL = "select *"
            + " from ucs_pub_acc_msg"
            + " where pubAccId = ?"
            + " and msgType = ?"
            + " and userUri = ?"
            + " order by time";
    
    private static final String QUERY_PUB_ACC_MSG_BY_ID_SQL = "select *"
            + " from ucs_pub_acc_msg"
            + " where msgId = ?"
            + " and userUri = ?";
    
    /**
     * Same paging as the main list but on history rows, keeping only msgType 2 or below.
     */
    private static final String QUERY_PUB_ACC_MSG_HIS_LIST_BY_ID_SQL = "select *"
            + " from ucs_pub_acc_msg_his"
            + " where pubAccId = ?"
            + " and userUri = ?"
            + " and msgType <= 2"
            + " order by time desc "
            + "limit ? , ? ";
    
    /**
     * readState is bound rather than fixed, and the exists clause drops messages of accounts the
     * given account does not subscribe to.
     */
    private static final String QUERY_UNREAD_MSG_COUNT_GROUP_BY_PUBACCID_SQL = "select pubAccId, count(msgId) as num"
            + " from ucs_pub_acc_msg msg"
            + " where readState= ? "
            + " and userUri= ?"
            + " and exists (select *"
            + " from ucs_sub_pub_acc sub"
            + " where msg.pubAccId = sub.pubAccId"
            + " and account = ?)" 
            + " group by pubAccId";
    
    private static final String QUERY_SUB_PUB_ACC_BY_PUB_ACC_SQL = "select pubAccId"
            + " from ucs_sub_pub_acc"
            + " where pubAccId=?"
            + " and account=?";
    
    /**
     * Existence checks used by savePubAccMsg before inserting, one per table; only msgId and user
     * are compared.
     */
    private static final String QUERY_PUB_ACC_MSG_EXISTS_SQL = "select msgId"
            + " from ucs_pub_acc_msg"
            + " where msgId = ?"
            + " and userUri=?";
    
    private static final String QUERY_PUB_ACC_HIS_MSG_EXISTS_SQL = "select msgId"
            + " from ucs_pub_acc_msg_his"
            + " where msgId = ?"
            + " and userUri=?";
    
    /**
     * Sixteen columns and sixteen placeholders, in the same order as INSERT_PUB_ACC_MSG_HIS_SQL,
     * so savePubAccMsg reuses one parameter array for either table.
     */
    private static final String INSERT_PUB_ACC_MSG_SQL = "insert into ucs_pub_acc_msg(msgId, pubAccId, seq, title, content, time, readState, msgType, sourceType, status, fileUrl, filePath, playState, userUri, forward, isPublic)"
            + " values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    
    private static final String INSERT_PUB_ACC_MSG_HIS_SQL = "insert into ucs_pub_acc_msg_his(msgId, pubAccId, seq, title, content, time, readState, msgType, sourceType, status, fileUrl, filePath, playState, userUri, forward, isPublic)"
            + " values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    
    private static final String UPDATE_PUB_ACC_MSG_STATUS_SQL = "update ucs_pub_acc_msg"
            + " set status = ?" 
            + " where msgId = ?"
            + " and userUri = ?";
    
    private static final String UPDATE_PUB_ACC_MSG_STATUS_AND_TIME_SQL = "update ucs_pub_acc_msg"
            + " set status = ?, time = ?"
            + " where msgId = ?"
            + " and userUri = ?";
    
    /**
     * Only rows still at readState 0 are touched, so repeating the call changes nothing more.
     */
    private static final String UPDATE_PUB_ACC_MSG_READ_STATE_BY_ID_SQL = "update ucs_pub_acc_msg"
            + " set readState = 1"
            + " where pubAccId = ?"
            + " and readState=0"
            + " and userUri=?";
    
    private static final String DELETE_PUB_ACC_MSG_BY_MSG_ID_SQL = "delete from ucs_pub_acc_msg"
            + " where msgId = ?"
            + " and userUri = ?";
    
    private static final String DELETE_PUB_ACC_HIS_MSG_BY_MSG_ID_SQL = "delete from ucs_pub_acc_msg_his"
            + " where msgId = ?"
            + " and userUri = ?";
    
    /**
     * Not scoped by user: the eTag is stored on the shared account row.
     */
    private static final String UPDATE_PUB_ACC_MENU_E_TAG_SQL = "update ucs_pub_acc"
            + " set pubAccMenuEtag=?" 
            + " where pubAccId=?";
    
    /**
     * Menus are keyed only by pubAccId, with no user column.
     */
    private static final String DELETE_PUB_ACC_MENU_SQL = "delete from ucs_pub_acc_menu"
            + " where pubAccId=?";
    
    private static final String DELETE_PUB_ACC_MSG_BY_PUB_ACC_ID_SQL = "delete from ucs_pub_acc_msg"
            + " where pubAccId = ?"
            + " and userUri=?";
    
    private static final String DELETE_PUB_ACC_MSG_HIS_BY_PUB_ACC_ID_SQL = "delete from ucs_pub_acc_msg_his"
            + " where pubAccId = ?"
            + " and userUri=?";
    
    private static final String DELETE_SUB_PUB_ACC_SQL = "delete from ucs_sub_pub_acc"
            + " where account =?"
            + " and pubAccId=?";
    
    /**
     * Clears every subscription of one account value; shared by updateMyPubAccList and
     * cleanMyPubAccList.
     */
    private static final String DELETE_ALL_MY_PUB_ACC_SQL = "delete from ucs_sub_pub_acc"
            + " where account =? ";
    /**
     * In spite of the QUERY prefix, this deletes one account's details, and addPubAcc runs it
     * before re-inserting.
     */
    private static final String QUERY_DEL_ACC_NUMBER_INFO_BY_ID_SQL = "delete from ucs_pub_acc"
            + " where pubAccId=?";
    
    /**
     * Ten columns, without isPrivate or qrUrl, matched by the ten values built in addPubAcc.
     */
    private static final String QUERY_ADD_ACC_NUMBER_INFO_BY_ID_SQL = "insert into ucs_pub_acc(pubAccId,"
            + " pubAccName,"
            + " pubAccNameEn,"
            + " pubAccDesc,"
            + " pubAccDescEn,"
            + " pushType,"
            + " pubAccType,"
            + " pubAccPortraitURI,"
            + "subCount,"
            + "pubAccPinYin" 
            + ") values (?,?,?,?,?,?,?,?,?,?)";
    
    /**
     * Deletes the details of whatever accounts ucs_sub_pub_acc lists for the given account at the
     * moment it runs, so its effect depends on when it runs relative to the subscription rewrite.
     */
    private static final String DELETE_ALL_MY_PUB_ACC_INFO_SQL = "delete from ucs_pub_acc"
            + " where pubAccId in " 
            + "( select pubAccId" + " from ucs_sub_pub_acc" 
            + " where account =? )";
    
    /**
     * Source type 1 selects ucs_pub_acc_msg in savePubAccMsg and deletePubAccMsgByPubAccId, and
     * also enables the time-and-snapshot path in updatePubAccMsgStatus.
     */
    private static final int SOURCE_TYPE_HS3BM = 1;
    
    /**
     * Source type 2 selects the history table ucs_pub_acc_msg_his in savePubAccMsg and
     * deletePubAccMsgByPubAccId.
     */
    private static final int SOURCE_TYPE_SERVER = 2;
    
    /**
     * No userUri condition, so matching rows of every user are updated.
     */
    private static final String UPDATE_PUB_ACC_LOADING_MSG_STATUS_SQL = "update ucs_pub_acc_msg"
                                            + " set status = ?"
                                            + " where status = ? ";
    
    /**
     * Returns at most the single highest-sorting time row of one account for one user, together
     * with its sourceType.
     */
    private static final String QUERY_PUB_ACC_MSG_TIME_BY_ID_SQL = "select time, sourceType"
                                        + " from ucs_pub_acc_msg"
                                        + " where userUri=?"
                                        + " and pubAccId=?"
                                        + " order by time desc limit 1";
    
    private static final String QUERY_PUB_ACC_NAME_BY_ID_SQL = "select pubAccName"
                                                                + " from ucs_pub_acc"
                                                                + " where pubAccId = ?";
    
    /**
     * count(1) always yields exactly one row, holding 0 when nothing matches.
     */
    private static final String QUERY_PUB_ACC_SIZE_BY_MY_ACC_SQL = "select count(1) as num"
            + " from ucs_pub_acc"
            + " where pubAccId in ( select pubaccid " 
            + " from ucs_sub_pub_acc"
            + " where account =? )";
    
    private static final String QUERY_MY_PUB_ACC_LIST_SQL = "select *"
                    + " from ucs_pub_acc"
                    + " where pubAccId in"
                    + " ( select pubaccid "
                    + " from ucs_sub_pub_acc"
                    + " where account =? )";
    
    /**
     * userUri appears in both SET and WHERE; the WHERE pair comes last in the parameter array.
     */
    private static final String UPDATE_PUB_ACC_MSG_BY_MSG_ID_SQL = "update ucs_pub_acc_msg set"
            + " pubAccId = ?"
            + ", seq = ?"
            + ", title = ?"
            + ", content = ?"
            + ", time = ?"
            + ", readState = ?"
            + ", msgType = ?"
            + ", sourceType = ?"
            + ", status = ?"
            + ", fileUrl = ?"
            + ", filePath = ?"
            + ", playState = ?"
            + ", userUri = ?"
            + ", forward = ?"
            + ", isPublic = ?"
            + " where msgId = ?"
            + " and userUri = ?";
            
    /**
     * Twelve columns with subCount last, whereas the statement used by addPubAcc puts subCount
     * before pubAccPinYin, so the two parameter arrays are built in different orders.
     */
    private static final String INSERT_PUB_ACC_SQL = "insert into ucs_pub_acc(pubAccId,"
            + " pubAccName,"
            + " pubAccNameEn,"
            + " pubAccDesc,"
            + " pubAccDescEn,"
            + " pushType,"
            + " pubAccType,"
            + " pubAccPortraitURI,"
            + " isPrivate,"
            + " qrUrl,"
            + " pubAccPinYin,"
            + " subCount"
            + ") values (?,?,?,?,?,?,?,?,?,?,?,?)";
    
    /**
     * Eleven placeholders, filled by updatePubAccMenus in slots 0 to 10.
     */
    private static final String INSERT_PUB_ACC_MENU_SQL = "insert into ucs_pub_acc_menu(menuId,pubAccId,seq,pMenuId,menuType,menuVersion,"
           + "isLeaf,text,content,activeEntrey,appParam)values(?,?,?,?,?,?,?,?,?,?,?)";
    
    /**
     * Three values, bound in the order pubAccId, account, isRecMsg.
     */
    private static final String INSERT_SUB_PUB_ACC_SQL = "insert into ucs_sub_pub_acc(pubAccId,"
                                                    + " account,"
                                                    + " isRecMsg)"
                                                    + " values (?,?,?)";

    /**
     * Rows are matched against the max(time) of their own account. An account can still return
     * several rows when more than one of its messages share that latest time.
     * Only subscribed accounts of this user are kept.
     */
    private static final String QUERY_PUB_ACC_LAST_MSG_SQL = "select pubAccId, msgId, time, title"
            + " from ucs_pub_acc_msg msg"
            + " where userUri=? and time = (select max(time) from ucs_pub_acc_msg where userUri=? and pubAccId = msg.pubAccId)"
            + " and exists (select * from ucs_sub_pub_acc sub where msg.pubAccId = sub.pubAccId"
            + " and account = ?)";
    /**
     * Selects only the five columns that getAllPubAccUriMap maps, for accounts the given user
     * subscribes to.
     */
    private static final String QUERY_ALL_PUB_ACC_INFO_SQL_BY_MY_PUB_ACC = "select pubAccId,"
            + " subCount,"
            + "pubAccName,"
            + " pubAccNameEn,"
            + " pubAccPortraitURI "
            + " from ucs_pub_acc"
            + " where pubAccId in ( select pubaccid "
            + " from ucs_sub_pub_acc"
            + " where account =? )";
    
    /**
     * No ORDER BY and no user filter; queryPubMenusByPubAccId reads the rows from last to first.
     */
    private static final String QUERY_MENU_INFO_FROM_DB_SQL = "select menuId,"
                                                                  + " pMenuId,"
                                                                  + " seq,"
                                                                  + " text,"
                                                                  + " content,"
                                                                  + " menuType,"
                                                                  + " isLeaf,"
                                                                  + " menuVersion,"
                                                                  + " activeEntrey,"
                                                                  + " appParam" 
                                                                  + " from ucs_pub_acc_menu"
                                                                  + " where pubAccId = ?";
}
