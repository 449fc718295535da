/*
 * Static helpers that store GroupInfo rows in available_group_table through DatabaseService.
 * Clear, update and delete match on the login user's URI from MainService, while getGroupList
 * reads rows for whatever URI it is given. saveOrUpdate writes one group, updating first and
 * inserting only when no row matched, and batchReplace2 hands a whole list to
 * DatabaseService.batchReplace.
 */
package com.talletia.softda.util;

import android.content.ContentValues;
import android.database.Cursor;

import com.talletia.softda.MainService;
import com.talletia.softda.db.DatabaseService;
import com.talletia.softda.moa.bean.GroupInfo;

import java.util.ArrayList;
import java.util.List;

public class AvailableGroupUtil {
	
	private static final String TAG = "AvailableGroupUtil";
	/**
	 * Deletes every row of the login user and returns 1 whatever number of rows were removed.
	 */
	public static int clearUserGroups(){
	    DatabaseService.delete("available_group_table", "userUri=?", new String[]{MainService.getLoginUserUri()});  
		return 1;
	}
	public static void saveOrUpdate(final GroupInfo groupInfo){
		UcsLog.info(TAG, "[saveOrUpdate] groupInfo:"+groupInfo);
		ContentValues values = new ContentValues();
		values.put("groupUri", groupInfo.getGroupUri());
		values.put("groupName", groupInfo.getGroupName());
		values.put("userUri", groupInfo.getUserUri());
		values.put("ownerUri", groupInfo.getOwnerUri());

		values.put("maxCount", groupInfo.getMaxCount());
		boolean isShowQRCode = groupInfo.isShowQRCode();
		// Stored as a Boolean, which SQLite keeps as 1 or 0, and getGroupList turns it back with
		// == 1.
		values.put("isShowQRCode", isShowQRCode);

		values.put("ext1", groupInfo.getExt1());
		values.put("ext2", groupInfo.getExt2());
		values.put("ext3", groupInfo.getExt3());
		values.put("ext4", groupInfo.getExt4());
		values.put("ext5", groupInfo.getExt5());
		
		// The update is tried first, and only 0 matched rows for this user and groupUri leads to
		// an insert of the same values, so one call updates or inserts but never both.
		int updateCnt = DatabaseService.update("available_group_table", values, "userUri=? and groupUri=? ", new String[]{MainService.getLoginUserUri(),groupInfo.getGroupUri()});
		UcsLog.info(TAG, "[saveOrUpdate] updateCount="+updateCnt);
		if(updateCnt==0){
			long rowId=DatabaseService.insert("available_group_table", values);
			UcsLog.info(TAG, "[saveOrUpdate] insert rowID="+rowId);
		}
	}
	public static void deleteGroup(final String groupInfoUri){
		UcsLog.info(TAG, "[del] groupInfoUri="+groupInfoUri);
		// An empty URI is ignored, so nothing is deleted for it.
		if(SystemUtil.isEmptyString(groupInfoUri)){
			return;
		}
		String whereCluase = "userUri=? and groupUri=? ";
		DatabaseService.delete("available_group_table", whereCluase, new String[]{MainService.getLoginUserUri(),groupInfoUri});
	}

	/**
	 * Builds one ContentValues per group with the same columns as saveOrUpdate; a null list throws
	 * in the loop, and an empty one skips the database call.
	 */
	public static void batchReplace2(List<GroupInfo> list) {
		List<ContentValues> availableGroupsList = new ArrayList<ContentValues>();
		for(GroupInfo groupInfo : list){
			UcsLog.info(TAG, "batchReplace() data["+groupInfo+"]");
			ContentValues values = new ContentValues();
			values.put("groupUri", groupInfo.getGroupUri());
			values.put("groupName", groupInfo.getGroupName());
			values.put("userUri", groupInfo.getUserUri());
			values.put("ownerUri", groupInfo.getOwnerUri());
			values.put("maxCount", groupInfo.getMaxCount());
			boolean isShowQRCode = groupInfo.isShowQRCode();
			values.put("isShowQRCode", isShowQRCode);
			values.put("ext1", groupInfo.getExt1());
			values.put("ext2", groupInfo.getExt2());
			values.put("ext3", groupInfo.getExt3());
			values.put("ext4", groupInfo.getExt4());
			values.put("ext5", groupInfo.getExt5());
			availableGroupsList.add(values);
		}
		if(availableGroupsList.size()>0){
		  DatabaseService.batchReplace("available_group_table", availableGroupsList);
		}
	}

	public static List<GroupInfo> getGroupList(String addGroupUri) {
	    UcsLog.info(TAG, "getList  userUri["+addGroupUri+"]");
	      // A blank URI returns null without querying.
	      if (SystemUtil.isBlankString(addGroupUri))
	        {
	            return null;
	        }
		// Stays null when the query yields no rows, so callers get null rather than an empty list.
		List<GroupInfo> list= null;
		Cursor cursor = null;
		try {
		  cursor = DatabaseService.getReadableDb().rawQuery("select * from available_group_table where userUri=? ", new String[] {addGroupUri });
			if (cursor != null && cursor.getCount()>0) {
			    
				list = new ArrayList<GroupInfo>();
				// Each row maps column by column onto a new GroupInfo, and getColumnIndexOrThrow
				// throws if a column is missing, which the catch below logs.
				for (int i = 0, size = cursor.getCount(); i < size; i++) {
					cursor.moveToPosition(i);
					GroupInfo pInfo = new GroupInfo();
					pInfo.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
					pInfo.setGroupUri(cursor.getString(cursor.getColumnIndexOrThrow("groupUri")));
					pInfo.setUserUri(cursor.getString(cursor.getColumnIndexOrThrow("userUri")));
					pInfo.setGroupName((cursor.getString(cursor.getColumnIndexOrThrow("groupName"))));
					pInfo.setOwnerUri((cursor.getString(cursor.getColumnIndexOrThrow("ownerUri"))));
					pInfo.setMaxCount((cursor.getInt(cursor.getColumnIndexOrThrow("maxCount"))));
					pInfo.setShowQRCode((cursor.getInt(cursor.getColumnIndexOrThrow("isShowQRCode"))==1));
					pInfo.setExt1(cursor.getString(cursor.getColumnIndexOrThrow("ext1")));
					pInfo.setExt2(cursor.getString(cursor.getColumnIndexOrThrow("ext2")));
					pInfo.setExt3(cursor.getString(cursor.getColumnIndexOrThrow("ext3")));
					pInfo.setExt4(cursor.getString(cursor.getColumnIndexOrThrow("ext4")));
					pInfo.setExt5(cursor.getString(cursor.getColumnIndexOrThrow("ext5")));
					list.add(pInfo);
				}
			}

		} catch (Exception e) {
			// Any failure is logged and the list built so far is returned, which may be partial or
			// null.
			e.printStackTrace();
			UcsLog.error("AvailableGroupUtil", e.getStackTrace().toString());
		} finally {
			// Closing in finally releases the cursor on success and on failure alike.
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return list;
	}
	
}
