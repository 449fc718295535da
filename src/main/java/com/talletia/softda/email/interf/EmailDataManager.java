/*
 * Keeps an in-memory tree of mail folders for the current receiver, keyed by full name in
 * FULLNAME_EMAILHOLDER_MAP, and mirrors it to the email, email_folder and email_clue tables.
 * initEmailFolders must run before initDataFromDb, because a loaded mail is attached only to a
 * folder already in the map; initFolderHeadAndTail then opens a first page window of up to ten
 * entries. After a sync has filled a folder's new, update and delete lists and its flags, the
 * updateDbAfter* methods write those lists to the database, prune the memory lists, move the
 * head/tail window and post UI, notification or main-handler messages. Clue entries in
 * emailClueList hold references to the same mail objects and are matched by clue id, or by subject
 * against the clue name when the clue id is empty. All state is static and shared, and nothing in
 * the class synchronizes access to it.
 */
package com.talletia.softda.email.interf;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.db.DatabaseService;
import com.talletia.softda.email.bean.EmailAbstract;
import com.talletia.softda.email.bean.EmailClueInfo;
import com.talletia.softda.email.bean.EmailFolder;
import com.talletia.softda.email.bean.EmailSpecialFolder;
import com.talletia.softda.email.uibean.EmailUiConstant;
import com.talletia.softda.email.util.EmailAddressUtil;
import com.talletia.softda.email.util.EmailUtil;
import com.talletia.softda.util.HanziToPinyin;
import com.talletia.softda.util.UcsLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.mail.internet.InternetAddress;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Every member is static, and every query, update and delete here is scoped to the user name
 * returned by EmailConstant.ECPLIVE_RECEIVER.getUserName(), except deleteFromDb for one mail,
 * which uses the mail's own owner field.
 */
public class EmailDataManager
{
	//key:folderfullname, value:EmailFolder
	protected static HashMap<String, EmailFolder> FULLNAME_EMAILHOLDER_MAP;
	
	/**
	 * Subscriber id stored by getIMSI and read by formLocalId; it stays null until getIMSI has
	 * run, and string concatenation then inserts it as it stands.
	 */
	private static String IMSI;
	
	/**
	 * The standard folders start as empty objects; initEmailFolders replaces inbox, sent, draft,
	 * junk and root with new objects, so any reference taken before that call keeps pointing at
	 * the old, discarded instance.
	 */
	protected static EmailFolder inboxFolder = new EmailFolder();
	
	protected static EmailFolder sentFolder = new EmailFolder();
	
	protected static EmailFolder draftFolder = new EmailFolder();
	
	protected static EmailFolder junkFolder = new EmailFolder();
	
	/**
	 * Not rebuilt by initEmailFolders and never put into the map, so the map walks in
	 * getStarmarkList, getDeletedList and the clue builders never see it; initDataFromDb only
	 * sorts its list.
	 */
	protected static EmailFolder deletedFolder = new EmailFolder();
	
	/**
	 * Root is keyed by the empty full name, which is also the father_fullname of top-level custom
	 * folders read from the table, so those folders become root's children; the four standard
	 * folders are not added to its child list.
	 */
	protected static EmailFolder rootFolder = new EmailFolder();
	
	protected static EmailSpecialFolder starmarkFolder = new EmailSpecialFolder(1);
	
	/**
	 * Clue entries for the receiver, filled from email_clue by initClueInfo and re-sorted with
	 * CLUE_TIME_COMPARATOR after changes. Each entry's clue email list holds the same
	 * EmailAbstract objects that sit in the folder lists, which is why the remove methods can take
	 * mails out by object equality.
	 */
	protected static ArrayList<EmailClueInfo> emailClueList = new ArrayList<EmailClueInfo>();
	
	/**
	 * 功能描述：获得IMSI
	 * 
	 */
	protected static void getIMSI(Context context){
		
		// Needs a Context able to hand out the telephony service; the value read here overwrites
		// IMSI for every later formLocalId call.
		TelephonyManager tm=(TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		
		IMSI=tm.getSubscriberId(); 
	}
	
	/**
	 * 功能描述：生成localId
	 * 
	 */
	protected static String formLocalId(){
			
		// The id is the literal prefix, then the subscriber id, then the current epoch
		// milliseconds. With a 15-character subscriber id the result is 4 + 15 + 13 = 32
		// characters, exactly the limit; any longer result is cut from the end, so the millisecond
		// digits are lost first.
		String temp="IMSI"+IMSI+System.currentTimeMillis();
		
		if (temp.length()>32) {
			
			temp=temp.substring(0, 32);
		} //localid长度不能超过32个字符
		
		return temp;
	}
	
	/**
	 * 功能描述：初始化邮件文件夹
	 * 
	 */
	protected static void initEmailFolders(){
		
		// A new map replaces the old one, so every folder loaded before, together with its mail
		// lists, is dropped; initDataFromDb has to run after this to refill mail.
		FULLNAME_EMAILHOLDER_MAP = new HashMap<String, EmailFolder>();
		
		// The four standard folders are built in code with hierarchy 1 and an empty father, so
		// they exist even when email_folder has no rows for this receiver; the table only adds
		// their uids below.
		inboxFolder = new EmailFolder();
		inboxFolder.setFolderName("INBOX");
		inboxFolder.setFolderFullName("INBOX");
		inboxFolder.setFatherFullName("");
		inboxFolder.setHierarchy(1);
		FULLNAME_EMAILHOLDER_MAP.put(inboxFolder.getFolderFullName(), inboxFolder);
		
		sentFolder  = new EmailFolder();
		sentFolder.setFolderName("SENTBOX");
		sentFolder.setFolderFullName("SENTBOX");
		sentFolder.setFatherFullName("");
		sentFolder.setHierarchy(1);
		FULLNAME_EMAILHOLDER_MAP.put(sentFolder.getFolderFullName(), sentFolder);
		
		draftFolder  = new EmailFolder();
		draftFolder.setFolderName("DRAFT");
		draftFolder.setFolderFullName("DRAFT");
		draftFolder.setFatherFullName("");
		draftFolder.setHierarchy(1);
		FULLNAME_EMAILHOLDER_MAP.put(draftFolder.getFolderFullName(), draftFolder);
		
		junkFolder  = new EmailFolder();
		junkFolder.setFolderName("JUNK");
		junkFolder.setFolderFullName("JUNK");
		junkFolder.setFatherFullName("");
		junkFolder.setHierarchy(1);
		FULLNAME_EMAILHOLDER_MAP.put(junkFolder.getFolderFullName(), junkFolder);
		
		// Root gets hierarchy 0 and is mapped under the empty key, so the father lookup for
		// top-level custom folders finds it.
		rootFolder  = new EmailFolder();
		rootFolder.setFolderName("");
		rootFolder.setFolderFullName("");
		rootFolder.setFatherFullName("");
		rootFolder.setHierarchy(0);
		FULLNAME_EMAILHOLDER_MAP.put(rootFolder.getFolderFullName(), rootFolder);
		
		String where = "owner=?";
		
		// Rows come back in ascending hierarchy, so a parent row is normally mapped before its
		// children arrive; a child whose parent is not in the map is still mapped but is attached
		// to no child list.
		Cursor emailFolderCursor = DatabaseService.query("email_folder", null, where,
				new String[]{EmailConstant.ECPLIVE_RECEIVER.getUserName()}, "hierarchy ASC");
		
		if (emailFolderCursor!=null&&emailFolderCursor.getCount()>0) {
			
			while(emailFolderCursor.moveToNext()){
				
				String tempFolderFullName = emailFolderCursor.getString(emailFolderCursor.getColumnIndex("fullname"));
				
				// Rows for the four standard names only supply a uid; their other columns are
				// ignored because those folder objects were already built above.
				if (tempFolderFullName.equals("INBOX")) {
					
					// The uid column is read as text and parsed with Long.valueOf, so a null or
					// non-numeric value throws NumberFormatException out of the method.
					String tempUid = emailFolderCursor.getString(emailFolderCursor.getColumnIndex("uid"));
					
					//usual folder
					inboxFolder.setFolderUid(Long.valueOf(tempUid));
					
				}else if(tempFolderFullName.equals("SENTBOX")){
					
					String tempUid = emailFolderCursor.getString(emailFolderCursor.getColumnIndex("uid"));
					
					//usual folder
					sentFolder.setFolderUid(Long.valueOf(tempUid));
					
				}else if(tempFolderFullName.equals("DRAFT")){
					
					String tempUid = emailFolderCursor.getString(emailFolderCursor.getColumnIndex("uid"));
					
					//usual folder
					draftFolder.setFolderUid(Long.valueOf(tempUid));
					
				}else if(tempFolderFullName.equals("JUNK")){
					
					String tempUid = emailFolderCursor.getString(emailFolderCursor.getColumnIndex("uid"));
					
					//usual folder
					junkFolder.setFolderUid(Long.valueOf(tempUid));
					
				}else{
					
					// Any other full name becomes a new folder built from all the row's columns,
					// including its hierarchy and father full name.
					EmailFolder tempEmailFolder = new EmailFolder();
					tempEmailFolder.setFolderFullName(emailFolderCursor.getString(emailFolderCursor.getColumnIndex("fullname")));
					tempEmailFolder.setFolderName(emailFolderCursor.getString(emailFolderCursor.getColumnIndex("name")));
					tempEmailFolder.setFatherFullName(emailFolderCursor.getString(emailFolderCursor.getColumnIndex("father_fullname")));
					tempEmailFolder.setHierarchy(emailFolderCursor.getInt(emailFolderCursor.getColumnIndex("hierarchy")));
					
					String tempUid = emailFolderCursor.getString(emailFolderCursor.getColumnIndex("uid"));
					
					tempEmailFolder.setFolderUid(Long.valueOf(tempUid));
					
					EmailFolder tempFatherEmailFolder = FULLNAME_EMAILHOLDER_MAP.get(tempEmailFolder.getFatherFullName());
					
					if (tempFatherEmailFolder!=null) {
						
						// Joining the parent's child list is what lets the recursive walks in
						// updateDbAfterCompareFolder and removeSubFoldersFromMap reach this
						// folder.
						tempFatherEmailFolder.getAllChildFolderList().add(tempEmailFolder);
					}
					
					// If two rows share a full name, the later object replaces the map entry while
					// the earlier one stays in its parent's child list.
					FULLNAME_EMAILHOLDER_MAP.put(tempEmailFolder.getFolderFullName(), tempEmailFolder);
				}
			}
		}
		
		// Closed whether or not any row was read; a cursor with zero rows skips the loop and is
		// closed here.
		if (emailFolderCursor!=null) {
			
			emailFolderCursor.close();
		}
	}
	

	/**
	 * 功能描述：从数据库加载邮件
	 * 
	 */
	protected static void initDataFromDb(){
		
		UcsLog.d("test", "initDataFromDb");
		// Loads every mail of the receiver except those with x_mail_type 3; those are read only
		// through getEmailAbstractList(3). Rows come newest first by the time column.
		String selection = "owner=? and x_mail_type <> 3";
		
		UcsLog.d("email", "selection = "+selection);
		
		Cursor emailCursor = DatabaseService.query("email", null, selection,
				new String[]{EmailConstant.ECPLIVE_RECEIVER.getUserName()}, "time DESC");
		
		if (emailCursor!=null&&emailCursor.getCount()>0) {
			
			UcsLog.d("email", "emailcursor count = "+emailCursor.getCount());
			
			while(emailCursor.moveToNext()){
				
				
				// Each row becomes a new abstract whose fields are read in the same column set
				// that insertToDb writes, plus has_content and attach_count.
				EmailAbstract tempEmailAbstract = new EmailAbstract();
				
				tempEmailAbstract.setOwner(emailCursor.getString(emailCursor.getColumnIndex("owner")));
				
				tempEmailAbstract.setLocalId(emailCursor.getString(emailCursor.getColumnIndex("local_id")));
				
				tempEmailAbstract.setTotalUid(emailCursor.getString(emailCursor.getColumnIndex("total_uid")));
				
				tempEmailAbstract.setUid(emailCursor.getInt(emailCursor.getColumnIndex("uid")));
				
				tempEmailAbstract.setParentLocalId(emailCursor.getString(emailCursor.getColumnIndex("parent_local_id")));
				
				String sender = emailCursor.getString(emailCursor.getColumnIndex("from_addr"));
				
				
				// The sender column is split on "|" and only the first address is kept, so the
				// parser has to return at least one entry or get(0) throws.
				tempEmailAbstract.setFromAddr(EmailAddressUtil.getInternetAddress(sender,"|").get(0));
				
				// To, cc and bcc columns are parsed with the same "|" separator that insertToDb
				// uses when it joins the address lists.
				ArrayList<InternetAddress> tempAddressList = EmailAddressUtil.getInternetAddress(emailCursor.getString(emailCursor.getColumnIndex("to_addr")),"|");
				
				tempEmailAbstract.setToAddr(tempAddressList);
				
				String cc = emailCursor.getString(emailCursor.getColumnIndex("cc_addr"));
				
				tempAddressList = EmailAddressUtil.getInternetAddress(cc,"|");
				
				tempEmailAbstract.setCcAddr(tempAddressList);
				
				String bcc = emailCursor.getString(emailCursor.getColumnIndex("bcc_addr"));
				
				tempAddressList = EmailAddressUtil.getInternetAddress(bcc,"|");
				
				tempEmailAbstract.setBccAddr(tempAddressList);
				
				String tempSubject = emailCursor.getString(emailCursor.getColumnIndex("subject"));
				
				//subject非空时解密
				if (tempSubject!=null&&tempSubject.length()!=0) {
					
					// Subjects are stored encrypted with MainService.userAES; a failed decrypt
					// that returns null, like a null or empty column, becomes "", so every loaded
					// subject is non-null for the contains() checks in the clue methods.
					tempSubject = MainService.userAES.decrypt(tempSubject);
					
					if (tempSubject==null) 
					{
						
						tempSubject="";
					}
				}else{
					
					tempSubject = "";
				}				
				
				tempEmailAbstract.setSubject(tempSubject);
				
				// The lower-cased pinyin form of the decrypted subject is stored next to it on the
				// same abstract.
				tempEmailAbstract.setPinyinSubject(HanziToPinyin.getInstance().getStrs(tempEmailAbstract.getSubject()).toLowerCase());
				
				tempEmailAbstract.setSize(emailCursor.getInt(emailCursor.getColumnIndex("size")));
				
				// The time column holds epoch milliseconds, written by insertToDb as the decimal
				// string of getDate().getTime().
				long tempMillisecond = emailCursor.getLong(emailCursor.getColumnIndex("time"));
				
				Date tempDate = new Date(tempMillisecond);
				
				tempEmailAbstract.setDate(tempDate);
				
				tempEmailAbstract.setFolderFullName(emailCursor.getString(emailCursor.getColumnIndex("folder_fullname")));
				
				tempEmailAbstract.setFolderName(emailCursor.getString(emailCursor.getColumnIndex("folder_name")));
				
				tempEmailAbstract.setXMailType(emailCursor.getInt(emailCursor.getColumnIndex("x_mail_type")));
				
				tempEmailAbstract.setFocusFlag(emailCursor.getInt(emailCursor.getColumnIndex("focus_flag")));
				
				tempEmailAbstract.setStarFlag(emailCursor.getInt(emailCursor.getColumnIndex("star_flag")));
				
				tempEmailAbstract.setReadFlag(emailCursor.getInt(emailCursor.getColumnIndex("read_flag")));
				
				tempEmailAbstract.setHasContent(emailCursor.getInt(emailCursor.getColumnIndex("has_content")));
				
				tempEmailAbstract.setHasAttach(emailCursor.getInt(emailCursor.getColumnIndex("has_attach")));
				
				tempEmailAbstract.setAttachCount(emailCursor.getInt(emailCursor.getColumnIndex("attach_count")));
				
				tempEmailAbstract.setBodyPath(emailCursor.getString(emailCursor.getColumnIndex("body_path")));
				
				// Clue id is read here, so the clue-id branch of initClueList can compare it
				// against each clue entry.
				tempEmailAbstract.setClueId(emailCursor.getString(emailCursor.getColumnIndex("clue_id")));
				
				tempEmailAbstract.setEcdel(emailCursor.getInt(emailCursor.getColumnIndex("ec_del")));
				
				//取“树”上面的列表添加
				UcsLog.d("email", "folder fullname = "+tempEmailAbstract.getFolderFullName());
				
				UcsLog.d("email", "get folder = "+FULLNAME_EMAILHOLDER_MAP.get(tempEmailAbstract.getFolderFullName()));
				
				// A mail whose folder_fullname has no map entry stays in the table but is not held
				// in any folder list in memory.
				EmailFolder tempEmailFolder = FULLNAME_EMAILHOLDER_MAP.get(tempEmailAbstract.getFolderFullName());
				
				if (tempEmailFolder!=null) 
				{
					
					tempEmailFolder.getAllEmailList().add(tempEmailAbstract);
				}
			}
		}
		
		if (emailCursor!=null) {
			
			emailCursor.close();
		}
		
		//对数据进行排序
		Collections.sort(EmailDataManager.inboxFolder.getAllEmailList(), EmailConstant.UID_COMPARATOR);
		
		Collections.sort(EmailDataManager.sentFolder.getAllEmailList(), EmailConstant.UID_COMPARATOR);
		
		Collections.sort(EmailDataManager.draftFolder.getAllEmailList(), EmailConstant.UID_COMPARATOR);
		
		Collections.sort(EmailDataManager.deletedFolder.getAllEmailList(), EmailConstant.UID_COMPARATOR);
	}

	/**
	 * 功能描述：初始更新收件箱、发件箱和草稿文件夹的head、tail信息
	 * 
	 */
	protected static void initFolderHeadAndTail(){
		
		int count = 0;
		
		// Each of the three folders gets the window [0, min(10, size) - 1]: 4 mails give tail 3,
		// 25 mails give tail 9. An empty folder keeps whatever head, tail and tail uid it had.
		if (inboxFolder.getAllEmailList().size()>0) {
			
			inboxFolder.setHead(0);
			
			count = 10;
			
			if (count>=inboxFolder.getAllEmailList().size()) {
				
				count = inboxFolder.getAllEmailList().size();
			}
			
			inboxFolder.setTail(count-1);
			
			// setTailUid reads the mail at the new tail index, so it has to come after setTail.
			setTailUid(inboxFolder);
		}
		
		if (sentFolder.getAllEmailList().size()>0) {
			
			sentFolder.setHead(0);
			
			count = 10;
			
			if (count>=sentFolder.getAllEmailList().size()) {
				
				count = sentFolder.getAllEmailList().size();
			}
			
			sentFolder.setTail(count-1);
			
			setTailUid(sentFolder);
		}
		
		if (draftFolder.getAllEmailList().size()>0) {
			
			draftFolder.setHead(0);
			
			count = 10;
			
			if (count>=draftFolder.getAllEmailList().size()) {
				
				count = draftFolder.getAllEmailList().size();
			}
			
			draftFolder.setTail(count-1);
			
			setTailUid(draftFolder);
		}
	}
	
	/**
	 * 功能描述：根据文件夹全名和totalUid查找邮件
	 * 
	 */
	protected static EmailAbstract getMailAbstract(String folderFullName, String totalUid){
		
		// Returns null both for an unknown folder and when no mail in it matches.
		EmailFolder tempEmailFolder = FULLNAME_EMAILHOLDER_MAP.get(folderFullName);
		
		if (tempEmailFolder==null) {
			
			return null;
		}
		
		ArrayList<EmailAbstract> tempList = tempEmailFolder.getAllEmailList();
		
		int count = tempList.size();
		
		for (int i = 0; i < count; i++) {
			
			// Linear scan; totalUid is the receiver of equals, so it must not be null, while a
			// mail with a null total uid simply does not match.
			if (totalUid.equals(tempList.get(i).getTotalUid())) 
			{
				
				return tempList.get(i);
			}
		}
		
		return null;
	}
	
	/**
	 * 功能描述：按文件夹类型从数据库获取邮件列表
	 * 
	 */
	protected static ArrayList<EmailAbstract> getEmailAbstractList(int folderType){
		
		// Reads the database on every call instead of the folder tree, so the returned objects are
		// new and distinct from those held in folder lists; changing them does not change memory.
		ArrayList<EmailAbstract> tempEmailAbstractList = new ArrayList<EmailAbstract>();
		
		String selection = null;
		
		String[] selectionArgs = null;
		
		// Type 2 selects rows with focus_flag 1 and type 1 rows with star_flag 1, both excluding
		// x_mail_type 3; type 3 selects only x_mail_type 3 rows. Any other value leaves selection
		// and args null, and they are passed on to the query as they are.
		if (folderType==2) 
		{
			
			selection = "owner=? and focus_flag = 1 and x_mail_type <> 3";
			selectionArgs = new String[]{EmailConstant.ECPLIVE_RECEIVER.getUserName()};
		}else if(folderType==1){
			
			selection = "owner=? and star_flag = 1 and x_mail_type <> 3";
			selectionArgs = new String[]{EmailConstant.ECPLIVE_RECEIVER.getUserName()};
		}else if(folderType==3){
			
			selection = "owner=? and x_mail_type = 3";
			selectionArgs = new String[]{EmailConstant.ECPLIVE_RECEIVER.getUserName()};
		}
		
		UcsLog.d("email", "selection = "+selection);
		
		Cursor emailCursor = DatabaseService.query("email", null, selection, selectionArgs, "time DESC");
		
		if (emailCursor!=null&&emailCursor.getCount()>0) {
			
			UcsLog.d("email", "emailcursor count = "+emailCursor.getCount());
			
			while(emailCursor.moveToNext()){
				
				
				EmailAbstract tempEmailAbstract = new EmailAbstract();
				
				tempEmailAbstract.setOwner(emailCursor.getString(emailCursor.getColumnIndex("owner")));
				
				tempEmailAbstract.setLocalId(emailCursor.getString(emailCursor.getColumnIndex("local_id")));
				
				tempEmailAbstract.setTotalUid(emailCursor.getString(emailCursor.getColumnIndex("total_uid")));
				
				tempEmailAbstract.setUid(emailCursor.getInt(emailCursor.getColumnIndex("uid")));
				
				tempEmailAbstract.setParentLocalId(emailCursor.getString(emailCursor.getColumnIndex("parent_local_id")));
				
				String sender = emailCursor.getString(emailCursor.getColumnIndex("from_addr"));
				
				// As in initDataFromDb, only the first parsed sender is kept, and the list must
				// not be empty.
				tempEmailAbstract.setFromAddr(EmailAddressUtil.getInternetAddress(sender,"|").get(0));
				
				ArrayList<InternetAddress> tempAddressList = EmailAddressUtil.getInternetAddress(emailCursor.getString(emailCursor.getColumnIndex("to_addr")),"|");
				
				tempEmailAbstract.setToAddr(tempAddressList);
				
				String cc = emailCursor.getString(emailCursor.getColumnIndex("cc_addr"));
				
				tempAddressList = EmailAddressUtil.getInternetAddress(cc,"|");
				
				tempEmailAbstract.setCcAddr(tempAddressList);
				
				String bcc = emailCursor.getString(emailCursor.getColumnIndex("bcc_addr"));
				
				tempAddressList = EmailAddressUtil.getInternetAddress(bcc,"|");
				
				tempEmailAbstract.setBccAddr(tempAddressList);
				
				String tempSubject = emailCursor.getString(emailCursor.getColumnIndex("subject"));
				
				//subject非空时解密
				if (tempSubject!=null&&tempSubject.length()!=0) 
				{
					
					// Same subject rule as initDataFromDb: encrypted text is decrypted, and null,
					// empty or undecryptable subjects all become "".
					tempSubject = MainService.userAES.decrypt(tempSubject);
					if (tempSubject==null) 
					{
						tempSubject="";
					}
				}else{
					tempSubject = "";
				}				
				
				tempEmailAbstract.setSubject(tempSubject);
				tempEmailAbstract.setPinyinSubject(HanziToPinyin.getInstance().getStrs(tempEmailAbstract.getSubject()).toLowerCase());
				tempEmailAbstract.setSize(emailCursor.getInt(emailCursor.getColumnIndex("size")));
				
				long tempMillisecond = emailCursor.getLong(emailCursor.getColumnIndex("time"));
				
				Date tempDate = new Date(tempMillisecond);
				
				tempEmailAbstract.setDate(tempDate);
				
				tempEmailAbstract.setFolderFullName(emailCursor.getString(emailCursor.getColumnIndex("folder_fullname")));
				
				tempEmailAbstract.setFolderName(emailCursor.getString(emailCursor.getColumnIndex("folder_name")));
				
				tempEmailAbstract.setXMailType(emailCursor.getInt(emailCursor.getColumnIndex("x_mail_type")));
				
				tempEmailAbstract.setFocusFlag(emailCursor.getInt(emailCursor.getColumnIndex("focus_flag")));
				
				tempEmailAbstract.setStarFlag(emailCursor.getInt(emailCursor.getColumnIndex("star_flag")));
				
				tempEmailAbstract.setReadFlag(emailCursor.getInt(emailCursor.getColumnIndex("read_flag")));
				
				tempEmailAbstract.setHasContent(emailCursor.getInt(emailCursor.getColumnIndex("has_content")));
				
				tempEmailAbstract.setHasAttach(emailCursor.getInt(emailCursor.getColumnIndex("has_attach")));
				
				tempEmailAbstract.setAttachCount(emailCursor.getInt(emailCursor.getColumnIndex("attach_count")));
				
				tempEmailAbstract.setBodyPath(emailCursor.getString(emailCursor.getColumnIndex("body_path")));
				
				tempEmailAbstract.setEcdel(emailCursor.getInt(emailCursor.getColumnIndex("ec_del")));
				
				// Rows are appended in the time-descending order of the query; no UID sort is
				// applied to this list.
				tempEmailAbstractList.add(tempEmailAbstract);
			}
		}
		
		if (emailCursor!=null) {
			
			emailCursor.close();
		}
		
		return tempEmailAbstractList;
	}
	
	
	/**
	 * 功能描述：获取收藏列表
	 * 
	 */
	protected static ArrayList<EmailAbstract> getStarmarkList(){
		
		// Built from every folder in the map, not from the database, so it holds only mail already
		// loaded; a starred mail is skipped when its ec_del value is not 0.
		ArrayList<EmailAbstract> starmarkList = new ArrayList<EmailAbstract>();
		
		Iterator<Map.Entry<String, EmailFolder>> iter = FULLNAME_EMAILHOLDER_MAP.entrySet().iterator();
		
		while (iter.hasNext()) {
			
			Map.Entry<String, EmailFolder> entry = iter.next();
			
			EmailFolder temp = entry.getValue();
			
			ArrayList<EmailAbstract> tempList = temp.getAllEmailList();
			
			int count = tempList.size();
			
			for (int i = 0; i < count; i++) {
				
				//已收藏，且没有被删除到已删除文件夹
				if (tempList.get(i).getStarFlag()==1&&tempList.get(i).getEcdel()==0) {
					
					starmarkList.add(tempList.get(i));
				}
			}
		}
		
		// Mail from different folders is merged, then ordered with TIME_COMPARATOR.
		Collections.sort(starmarkList, EmailConstant.TIME_COMPARATOR);
		
		return starmarkList;
	}
	
	/**
	 * 功能描述：获取删除列表
	 * 
	 */
	protected static ArrayList<EmailAbstract> getDeletedList(){
		
		// Walks the map like getStarmarkList and keeps mails with ec_del 1 whose deleteFlag is
		// still 0; mails with deleteFlag 1 are left out, as the updateDbAfter* methods purge those
		// from memory and the table.
		ArrayList<EmailAbstract> deletedList = new ArrayList<EmailAbstract>();
		
		Iterator<Map.Entry<String, EmailFolder>> iter = FULLNAME_EMAILHOLDER_MAP.entrySet().iterator();
		
		while (iter.hasNext()) {
			
			Map.Entry<String, EmailFolder> entry = iter.next();
			
			EmailFolder temp = entry.getValue();
			
			ArrayList<EmailAbstract> tempList = temp.getAllEmailList();
			
			int count = tempList.size();
			
			for (int i = 0; i < count; i++) {
				
				//已删除到删除文件夹
				if (tempList.get(i).getEcdel()==1&&tempList.get(i).getDeleteFlag()==0) {
					
					deletedList.add(tempList.get(i));
				}
			}
		}
		
		Collections.sort(deletedList, EmailConstant.TIME_COMPARATOR);
		
		return deletedList;
	}
	
	
	/**
	 * 功能描述：获取单封邮件后更新内存和数据库、通知界面，且发送通知栏消息
	 * 
	 */
	protected static boolean updateDbAfterGetSingleEmail(EmailFolder emailFolder){
		
		// Returns true whenever the new list was non-empty and false otherwise. Only the first
		// entry of the new list decides which branch runs, so the method expects the one fetched
		// mail to be the list's first entry, though every entry is inserted.
		boolean changed = true;
		
		//新增
		if (emailFolder.getNewEmailList().size()>0) {
			
			UcsLog.d("email", "emailFolder.getNewEmailList() size = "+emailFolder.getNewEmailList().size());
			
			//插入数据库
			insertToDb(emailFolder.getNewEmailList());
			
			// Inserting before this point means the rows are written whichever branch follows.
			EmailAbstract tempEmailAbstract = emailFolder.getNewEmailList().get(0);
			
			//新增的是公告
			if (tempEmailAbstract.getXMailType()==3)
			{
				
				// x_mail_type 3 stops here: the new list is cleared with no sort, tail move, clue
				// matching or notification; only the bulletin message is sent.
				emailFolder.getNewEmailList().clear();
				
				//通知界面更新公告
				Message msg = Message.obtain();
				msg.what = EmailUiConstant.NEW_EMAIL;
				EmailUtil.sendBulletinMessage(msg);
			}else{
				
				// The mail list is re-sorted so the new mail takes its UID position before any
				// tail change.
				Collections.sort(emailFolder.getAllEmailList(), EmailConstant.UID_COMPARATOR);
				
				// x_mail_type 6 leaves the window unchanged and is reported only through the main
				// handler when IMEMAIL_BLEND is set; with it unset no message or notification is
				// produced.
				if (tempEmailAbstract.getXMailType()==6) {
					
					UcsLog.d("email", "push im email");
					
					if (MainService.IMEMAIL_BLEND) {
						
						ArrayList<String> uidList = new ArrayList<String>();
						
						uidList.add(tempEmailAbstract.getTotalUid());
						
						notifyImEmail(uidList);
					}
				}else if(EmailInterface.checkP2PEmail(tempEmailAbstract)){
					
					UcsLog.d("email", "push p2p email");
					
					// The window grows by one entry to make room for the pushed mail, and the tail
					// uid is re-read at the new index.
					emailFolder.setTail(emailFolder.getTail()+1);
					
					setTailUid(emailFolder);
					
					if (MainService.IMEMAIL_BLEND) {
						
						ArrayList<String> uidList = new ArrayList<String>();
						
						uidList.add(tempEmailAbstract.getTotalUid());
						
						notifyImEmail(uidList);
					}else{
						
						 // The notification is shown only when the inbox screen is not showing;
						 // when it is, the refresh message below updates it instead.
						 if (!EmailUtil.IsInboxActivity()) {
							 //IM Email未合入,发送通知栏提醒 
								EmailConstant.NOTIFIER.showNotification(R.drawable.newmessage,
										MainService.context.getString(R.string.email_has_new_mail));
							}
					}
					
					//通知收件箱界面刷新
					if (EmailUtil.IsInboxActivity()) {
						
						// Sent in both IMEMAIL_BLEND cases, so an open inbox screen refreshes for
						// every mail that passes checkP2PEmail.
						Message msg = Message.obtain();
						msg.what = EmailUiConstant.PUSHMAIL_REFRESH;
						EmailUtil.sendAllMessage(msg);
					}
				}else{
					
					UcsLog.d("email", "push common email");
					
					emailFolder.setTail(emailFolder.getTail()+1);
					
					setTailUid(emailFolder);
					
					//普通邮件
					if (!EmailUtil.IsInboxActivity()) {//发送通知栏提醒
						
						EmailConstant.NOTIFIER.showNotification(R.drawable.newmessage,
								MainService.context.getString(R.string.email_has_new_mail));
					}else{
						
						Message msg = Message.obtain();
						msg.what = EmailUiConstant.PUSHMAIL_REFRESH;
						EmailUtil.sendAllMessage(msg);
					}
				}
			
				// checkClueEmail matches against the new list, so it must run before that list is
				// cleared.
				if (checkClueEmail(emailFolder)) 
				{
					
					Message msg = new Message();
					msg.what = EmailUiConstant.CLUE_REFRESH;
					EmailUtil.sendAllMessage(msg);
				}
				
				emailFolder.getNewEmailList().clear();
			
			}
			
		}else{
			
			// An empty new list touches nothing in memory or the database.
			changed = false;
		}
		
		return changed;
	}
	
	/**
	 * 功能描述：检查后更新内存和数据库，并通知界面
	 * 
	 */
	protected static boolean updateDbAfterCheck(EmailFolder emailFolder){
		
		// Returns true only when new mail was inserted; deletions, flag updates and folder changes
		// alone leave it false.
		boolean changeFlag = false;
		
		//彻底删除
		if (emailFolder.getAllEmailList().size()>0) {
			
			// The delete list is rebuilt from the deleteFlag values, discarding whatever was in
			// it. When the folder holds no mail at all this block is skipped, and the delete list
			// is processed below as the caller left it.
			emailFolder.getDeleteEmailList().clear();
			
			int allCount = emailFolder.getAllEmailList().size();
			
			// Walking from the end keeps the remaining indexes valid while entries are removed;
			// with flags [0, 1, 1] at indexes 0 to 2, index 2 and then index 1 are removed and
			// index 0 stays.
			for (int i = allCount-1; i > -1; i--) {
				
				
				if (emailFolder.getAllEmailList().get(i).getDeleteFlag()==1) {
					
					//删除的列表
					emailFolder.getDeleteEmailList().add(emailFolder.getAllEmailList().get(i));
					
					//删除允许删除的邮件
					emailFolder.getAllEmailList().remove(i);
				}
			}
			
			UcsLog.d("email", "emailFolder.getDeleteEmailList() size = "+emailFolder.getDeleteEmailList().size());
		}
		
		if (emailFolder.getDeleteEmailList().size()>0) {
			
			// The same objects are taken out of every clue list they match, so clues stop listing
			// mail that is gone.
			removeFromCLueList(emailFolder.getDeleteEmailList());
			
			//将删除的列表删除数据库
			deleteFromDb(emailFolder.getDeleteEmailList());
			
			emailFolder.getDeleteEmailList().clear();
		}
		
		//修改，只能查询UNREAD、FOCUS、STAR等
		if (emailFolder.getUpdateEmailList().size()>0) {
			
			UcsLog.d("email", "emailFolder.getUpdateEmailList() size = "+emailFolder.getUpdateEmailList().size());
			
			//批量更新数据库
			updateDb(emailFolder.getUpdateEmailList());
			
			// Cleared after writing, so the same entries are not written again on the next pass.
			emailFolder.getUpdateEmailList().clear();
		}
		
		//新增
		if (emailFolder.getNewEmailList().size()>0) 
		{
			
			// Inserted rows are not merged into the memory list here; the new list only drives the
			// database, the handler message and clue matching before it is cleared.
			UcsLog.d("email", "emailFolder.getNewEmailList() size = "+emailFolder.getNewEmailList().size());
			
			//插入数据库
			insertToDb(emailFolder.getNewEmailList());
			
			//IM
			if (MainService.IMEMAIL_BLEND) {
				
				// getP2PEmail reads the new list, so this also has to happen before the clear.
				ArrayList<String> uidList = getP2PEmail(emailFolder);
				
				if (uidList.size()>0) {
					
					notifyImEmail(uidList);
				}
			}
			
			// A change in any clue list posts CLUE_REFRESH to the screens.
			if (checkClueEmail(emailFolder)) 
			{
				
				Message msg = new Message();
				msg.what = EmailUiConstant.CLUE_REFRESH;
				EmailUtil.sendAllMessage(msg);
			}
			
			emailFolder.getNewEmailList().clear();
			
			changeFlag = true;
		}
		
		//发现被删除的文件夹
		if (emailFolder.getAllChildFolderList().size()>0) {
			
			int childFolderCount = emailFolder.getAllChildFolderList().size();
			
			for (int i = childFolderCount-1; i > -1; i--) {
				
				// A child whose remote-exist flag is 0 is moved to the delete list; walking
				// backwards keeps the indexes valid while removing.
				EmailFolder currentAbstract = emailFolder.getAllChildFolderList().get(i);
				
				//文件夹被删除
				if (currentAbstract.getRemoteExistFlag()==0) {
					
					//删除的文件夹列表
					emailFolder.getDeleteChildFolderList().add(emailFolder.getAllChildFolderList().get(i));
					
					//删除不存在的文件夹
					emailFolder.getAllChildFolderList().remove(i);
				}
			}
			
			UcsLog.d("email", "emailFolder.getAllChildFolderList() size = "+emailFolder.getAllChildFolderList().size());
		}
		
		if (emailFolder.getDeleteChildFolderList().size()>0) {
			
			int deletedFolderCount = emailFolder.getDeleteChildFolderList().size();
			
			List<String> folderFullNames = new ArrayList<String>();
			
			for (int i = 0; i < deletedFolderCount; i++) {
				
				folderFullNames.add(emailFolder.getDeleteChildFolderList().get(i).getFolderFullName());
				
				// The child is unmapped here and every descendant still in its child list is
				// unmapped by removeSubFoldersFromMap.
				FULLNAME_EMAILHOLDER_MAP.remove(emailFolder.getDeleteChildFolderList().get(i).getFolderFullName());
				
				removeSubFoldersFromMap(emailFolder.getDeleteChildFolderList().get(i));
			}
			
			// deleteFolderFromDb widens the list with sub-folders found through father_fullname in
			// the table, then removes their mail rows and folder rows.
			deleteFolderFromDb(folderFullNames);
			
			emailFolder.getDeleteChildFolderList().clear();
		}
		
		//新增的子文件夹
		if (emailFolder.getNewChildFolderList().size()>0) {
			
			// New child folders are written first and then mapped; they get no mail here.
			UcsLog.d("email", "has new child folder");
			
			//批量插入数据库
			insertFolderToDb(emailFolder.getNewChildFolderList());
			
			int count = emailFolder.getNewChildFolderList().size();
			
			for (int i = 0; i < count; i++) {
				
				FULLNAME_EMAILHOLDER_MAP.put(emailFolder.getNewChildFolderList().get(i).getFolderFullName(), emailFolder.getNewChildFolderList().get(i));
			}
		}
		
		UcsLog.d("email", "emailFolder.getNewChildFolderList() size = "+emailFolder.getNewChildFolderList().size());
		
		// Runs even when the new list is empty, in which case nothing is added; new children join
		// the child list only after being inserted and mapped.
		emailFolder.getAllChildFolderList().addAll(emailFolder.getNewChildFolderList());
		
		emailFolder.getNewChildFolderList().clear();
		
		
		return changeFlag;
	}
	
	/**
	 * 功能描述：查询新邮件后更新内存和数据库，head置0，tail根据是否首次刷新和页大小确定
	 * 
	 */
	protected static boolean updateDbAfterCheckFolderNew(EmailFolder emailFolder,int count){
		
		// count is the page size for the window. The delete, update and insert steps match
		// updateDbAfterCheck minus the folder handling; then the list is re-sorted and the window
		// restarts at head 0.
		boolean changeFlag = false;
		
		//彻底删除
		if (emailFolder.getAllEmailList().size()>0) {
			
			// As in updateDbAfterCheck, the delete list is rebuilt from deleteFlag only when the
			// folder has mail.
			emailFolder.getDeleteEmailList().clear();
			
			int allCount = emailFolder.getAllEmailList().size();
			
			for (int i = allCount-1; i > -1; i--) {
				
				if (emailFolder.getAllEmailList().get(i).getDeleteFlag()==1) {
					
					//删除的列表
					emailFolder.getDeleteEmailList().add(emailFolder.getAllEmailList().get(i));
					
					//删除允许删除的邮件
					emailFolder.getAllEmailList().remove(i);
				}
			}
		}
		
		UcsLog.d("email", "emailFolder.getDeleteEmailList() size = "+emailFolder.getDeleteEmailList().size());
		
		if (emailFolder.getDeleteEmailList().size()>0) {
			
			removeFromCLueList(emailFolder.getDeleteEmailList());
			
			//将删除的列表删除数据库
			deleteFromDb(emailFolder.getDeleteEmailList());
			
			emailFolder.getDeleteEmailList().clear();
		}
		
		UcsLog.d("email", "emailFolder.getUpdateEmailList() size = "+emailFolder.getUpdateEmailList().size());
		
		//修改，只能查询UNREAD、FOCUS、STAR等
		if (emailFolder.getUpdateEmailList().size()>0) {
			
			//批量更新数据库
			updateDb(emailFolder.getUpdateEmailList());
			
			emailFolder.getUpdateEmailList().clear();
		}
		
		//新增
		//这是真正添加到邮件夹里的新邮件数
		int newCount = emailFolder.getNewEmailList().size();
		
		// newCount is taken before the new list is cleared, because the window choice below
		// depends on it.
		UcsLog.d("email", "emailFolder.getNewEmailList() size = "+emailFolder.getNewEmailList().size());
		
		if (emailFolder.getNewEmailList().size()>0) 
		{
			
			//插入数据库
			insertToDb(emailFolder.getNewEmailList());
			
			//IM合入
			if (MainService.IMEMAIL_BLEND) {
				
				ArrayList<String> uidList = getP2PEmail(emailFolder);
				
				if (uidList.size()>0) {
					
					notifyImEmail(uidList);
				}
				
			}
			
			if (checkClueEmail(emailFolder)) 
			{
				
				Message msg = new Message();
				msg.what = EmailUiConstant.CLUE_REFRESH;
				EmailUtil.sendAllMessage(msg);
			}
			
			emailFolder.getNewEmailList().clear();
			
			changeFlag = true;
		}
		
		// Sorting before the window step makes head and tail refer to UID order.
		Collections.sort(emailFolder.getAllEmailList(), EmailConstant.UID_COMPARATOR);
		
		int length = emailFolder.getAllEmailList().size();
		
		if (length==0) {
			
			// An empty folder gets head and tail -1, which setTailUid turns into tail uid -1.
			emailFolder.setHead(-1);
			
			emailFolder.setTail(-1);
		}else if (emailFolder.isFirstRefreshing()) 
		{//首次刷新
			
			emailFolder.setHead(0);
			
			// On a first refresh the tail is count - 1 before the cap below; count 10 with 6 mails
			// gives 9, capped to 5.
			emailFolder.setTail(count-1);
		}else{
			UcsLog.d("email", "not first refresh new");
			
			//不是首次刷新
			if (newCount>=10) 
			{//完成刷新，未完成的下拉刷新
				
				// Ten or more new mails reset the window to exactly one page.
				emailFolder.setHead(0);
				
				emailFolder.setTail(count-1);
				
			}else{//未完成刷新,未完成的下拉刷新
				
				emailFolder.setHead(0);
				
				// With fewer new mails, the old tail uid is looked up again in the re-sorted list.
				// With count 10, a position of 23 keeps tail 23, while a position of 4, or any
				// value below count, gives tail 9.
				int pos = EmailUtil.getTailPosition(emailFolder.getAllEmailList(),emailFolder.getTailUid());
				
				if (pos>=count) 
				{//上次下拉刷新的tail就大于其页大小
					
					emailFolder.setTail(pos);
				}else{
					
					emailFolder.setTail(count-1);
				}	
			}
		}
		
		// Caps the tail to the last index; with length 6 and tail 9 the tail becomes 5. This keeps
		// setTailUid inside the list.
		if (emailFolder.getTail()>=length) {
			
			emailFolder.setTail(length-1);
		}
		
		// Must run after the tail is final, since it reads the mail at that index.
		setTailUid(emailFolder);
		
		// True only when new mail was inserted.
		return changeFlag;
	}
	
	/**
	 * 功能描述：查询旧邮件后更新内存和数据库，head置0，tail增加count
	 * 
	 */
	protected static boolean updateDbAfterCheckFolderOld(EmailFolder emailFolder,int count){
		
		//彻底删除
		if (emailFolder.getAllEmailList().size()>0) {
			
			// Same deleteFlag purge as the other update methods, done only when the folder has
			// mail.
			emailFolder.getDeleteEmailList().clear();
			
			int allCount = emailFolder.getAllEmailList().size();
			
			for (int i = allCount-1; i > -1; i--) {
				
				//被彻底删除
				if (emailFolder.getAllEmailList().get(i).getDeleteFlag()==1) {
					
					//删除的列表
					emailFolder.getDeleteEmailList().add(emailFolder.getAllEmailList().get(i));
					
					//删除允许删除的邮件
					emailFolder.getAllEmailList().remove(i);
				}
			}
		}
		
		UcsLog.d("email", "emailFolder.getDeleteEmailList() size = "+emailFolder.getDeleteEmailList().size());
		
		if (emailFolder.getDeleteEmailList().size()>0) {
			
			removeFromCLueList(emailFolder.getDeleteEmailList());
			
			//将删除的列表删除数据库
			deleteFromDb(emailFolder.getDeleteEmailList());
			
			emailFolder.getDeleteEmailList().clear();
		}
		
		UcsLog.d("email", "emailFolder.getUpdateEmailList() size = "+emailFolder.getUpdateEmailList().size());
		
		//修改，只能查询UNREAD、FOCUS、STAR等
		if (emailFolder.getUpdateEmailList().size()>0) {
			
			//批量更新数据库
			updateDb(emailFolder.getUpdateEmailList());
			
			emailFolder.getUpdateEmailList().clear();
		}
		
		//新增
		UcsLog.d("email", "emailFolder.getNewEmailList() size = "+emailFolder.getNewEmailList().size());
		
		//新增
		if (emailFolder.getNewEmailList().size()>0) 
		{
			
			//插入数据库
			insertToDb(emailFolder.getNewEmailList());
			
			//im
			if (MainService.IMEMAIL_BLEND) {
				
				// IM notification follows IMEMAIL_BLEND here just as in the other update methods.
				ArrayList<String> uidList = getP2PEmail(emailFolder);
				
				if (uidList.size()>0) {
					
					notifyImEmail(uidList);
				}
				
			}
			
			if (checkClueEmail(emailFolder)) 
			{
				
				Message msg = new Message();
				msg.what = EmailUiConstant.CLUE_REFRESH;
				EmailUtil.sendAllMessage(msg);
			}
			
			emailFolder.getNewEmailList().clear();
		}
		
		// The re-sort happens before the window grows, so the new tail counts positions in UID
		// order.
		Collections.sort(emailFolder.getAllEmailList(), EmailConstant.UID_COMPARATOR);
		
		if (emailFolder.getAllEmailList().size()>0) {
			
			emailFolder.setHead(0);
			
			// The window grows by count from the old tail; with tail 9, count 10 and 15 mails,
			// newTail 19 is capped to 14.
			int newTail = emailFolder.getTail()+count;
			
			if (newTail>=emailFolder.getAllEmailList().size()) {
				
				newTail = emailFolder.getAllEmailList().size()-1;
			}
			
			UcsLog.d("email", "newTail = "+newTail);
			
			emailFolder.setTail(newTail);
		}else{
			
			// An emptied folder gets head and tail -1, and setTailUid stores tail uid -1.
			emailFolder.setHead(-1);
			
			emailFolder.setTail(-1);
		}
		
		setTailUid(emailFolder);
		
		// The result depends only on count being positive, not on whether anything was inserted,
		// updated or deleted.
		if (count>0) {
			
			return true;
		}else{
			
			return false;
		}
		
	}
	/**
	 * 功能描述：准备更新内存更新界面更新公告
	 * 
	 */
	protected static boolean updateBulletin(ArrayList<EmailAbstract> currentList, ArrayList<EmailAbstract> newList){
		
		// Returns true only when newList had entries; removals and updates alone leave it false.
		boolean changeFlag = false;
		
		ArrayList<EmailAbstract> deleteList = new ArrayList<EmailAbstract>();
		
		ArrayList<EmailAbstract> updateList = new ArrayList<EmailAbstract>();
		
		if (currentList.size()>0) {
			
			int count = currentList.size();
			
			// A checkFlag of 0 takes the entry out of currentList and later out of the table, 2
			// queues it for a row update, and any other value leaves it alone; the backward walk
			// keeps indexes valid during removal.
			for (int i = count-1; i > -1; i--) {
				
				if (currentList.get(i).getCheckFlag()==0) {
					
					deleteList.add(currentList.get(i));
					
					currentList.remove(i);
				}else if (currentList.get(i).getCheckFlag()==2) {
					
					updateList.add(currentList.get(i));
				}
			}
		}
		
		// The delete and update lists are built locally, so nothing carries over between calls.
		if (deleteList.size()>0) {
			
			deleteFromDb(deleteList);
		}
		
		if (updateList.size()>0) {
			
			updateDb(updateList);
		}
		
		// Every entry of newList is inserted before being added to currentList.
		if (newList.size()>0) 
		{
			
			insertToDb(newList);
			
			changeFlag = true;
		}
		
		// The newList objects are appended by reference, so currentList and the caller's newList
		// share them.
		currentList.addAll(newList);
		
		return changeFlag;
	}

	
	/**
	 * 功能描述：插入数据库一封邮件
	 * 
	 */
	protected static void insertToDb(EmailAbstract emailAbstract){
		
		// Writes the same columns as the batch insert below; has_content and attach_count are not
		// written.
		ContentValues tempContentValue = new ContentValues();
		
		tempContentValue.put("owner", emailAbstract.getOwner());
		
		tempContentValue.put("local_id", emailAbstract.getLocalId());
		
		tempContentValue.put("total_uid", emailAbstract.getTotalUid());
		
		tempContentValue.put("uid", Long.valueOf(emailAbstract.getUid()));
		
		tempContentValue.put("parent_local_id", emailAbstract.getParentLocalId());
		
		// Addresses are joined with "|", the separator initDataFromDb splits on when reading them
		// back.
		String tempSender = EmailAddressUtil.formDbStringFromAddress(emailAbstract.getFromAddr());
		
		tempContentValue.put("from_addr", tempSender);
		
		String tempTo = EmailAddressUtil.formDbStringFromAddressList(emailAbstract.getToAddr(),"|");
		
		tempContentValue.put("to_addr", tempTo);
		
		String tempCc = EmailAddressUtil.formDbStringFromAddressList(emailAbstract.getCcAddr(),"|");
		
		tempContentValue.put("cc_addr", tempCc);
		
		String tempBcc = EmailAddressUtil.formDbStringFromAddressList(emailAbstract.getBccAddr(),"|");
		
		tempContentValue.put("bcc_addr", tempBcc);
		
		String tempSubject = emailAbstract.getSubject();
        //subject非空时加密
		
		if (tempSubject!=null&&tempSubject.length()!=0)
		{
			
			// The subject is encrypted with MainService.userAES before storage; a null, empty or
			// failed encryption all store "", which readers turn back into "".
			tempSubject = MainService.userAES.encrypt(tempSubject);
			
			if (tempSubject==null) {
				
				tempSubject="";
			}
		}else{
			
			tempSubject = "";
		}
		
		tempContentValue.put("subject", tempSubject);
		
		tempContentValue.put("size", emailAbstract.getSize());
		
		// Time goes in as the decimal string of epoch milliseconds; readers take it with getLong.
		tempContentValue.put("time", String.valueOf(emailAbstract.getDate().getTime()));		
		
		tempContentValue.put("folder_fullname", emailAbstract.getFolderFullName());
		
		tempContentValue.put("folder_name", emailAbstract.getFolderName());
		
		tempContentValue.put("x_mail_type", emailAbstract.getXMailType());
		
		tempContentValue.put("focus_flag", emailAbstract.getFocusFlag());
		
		tempContentValue.put("star_flag", emailAbstract.getStarFlag());
		
		tempContentValue.put("read_flag", emailAbstract.getReadFlag());
		
		tempContentValue.put("has_attach", emailAbstract.getHasAttach());
		
		tempContentValue.put("body_path", emailAbstract.getBodyPath());
		
		tempContentValue.put("clue_id", emailAbstract.getClueId());
		
		tempContentValue.put("ec_del", emailAbstract.getEcdel());
		
		// One row per call; no transaction is opened here.
		DatabaseService.insert("email", tempContentValue);
	}
	
	/**
	 * 功能描述：插入邮件到数据库
	 * 
	 */
	protected static void insertToDb(List<EmailAbstract> emailAbstractList){
		
		// Builds one ContentValues per mail and hands the whole list to DatabaseService.insert in
		// a single call; an empty list writes nothing.
		List<ContentValues> emailContentValuelist = new ArrayList<ContentValues>();
		
		int count = emailAbstractList.size();
		
		if (count>0) {
			
			for (int i = 0; i < count; i++) {
				
				UcsLog.d("email", "insert email and totaluid = "+emailAbstractList.get(i).getTotalUid());
				
				ContentValues tempContentValue = new ContentValues();
				
				String tempOwner = emailAbstractList.get(i).getOwner();
				
				tempContentValue.put("owner", tempOwner);
				
				String tempLocalId = emailAbstractList.get(i).getLocalId();
				
				tempContentValue.put("local_id", tempLocalId);
				
				String tempTotalUid = emailAbstractList.get(i).getTotalUid();
				
				tempContentValue.put("total_uid", tempTotalUid);
				
				tempContentValue.put("uid", Long.valueOf(emailAbstractList.get(i).getUid()));
				
				String tempParentLocalId = emailAbstractList.get(i).getParentLocalId();
				
				tempContentValue.put("parent_local_id", tempParentLocalId);
				
				String tempSubject = emailAbstractList.get(i).getSubject();
				
				//subject非空时加密
				if (tempSubject!=null&&tempSubject.length()!=0) 
				{
					// Same encryption rule as the single insert, so null, empty and failed
					// subjects are all stored as "".
					tempSubject = MainService.userAES.encrypt(tempSubject);
					if (tempSubject==null) 
					{
						tempSubject="";
					}
				}else{
					tempSubject = "";
				}
				
				tempContentValue.put("subject", tempSubject);
				
				String tempFrom = EmailAddressUtil.formDbStringFromAddress(emailAbstractList.get(i).getFromAddr());
				
				tempContentValue.put("from_addr", tempFrom);
				
				String tempTo = EmailAddressUtil.formDbStringFromAddressList(emailAbstractList.get(i).getToAddr(),"|");
				
				tempContentValue.put("to_addr", tempTo);
				
				ArrayList<InternetAddress> ccList = emailAbstractList.get(i).getCcAddr();
				
				String tempCc = EmailAddressUtil.formDbStringFromAddressList(ccList,"|");
				
				tempContentValue.put("cc_addr", tempCc);
				
				ArrayList<InternetAddress> bccList = emailAbstractList.get(i).getBccAddr();
				
				String tempBcc = EmailAddressUtil.formDbStringFromAddressList(bccList,"|");
				
				tempContentValue.put("bcc_addr", tempBcc);
				
				tempContentValue.put("size", emailAbstractList.get(i).getSize());
				
				tempContentValue.put("time", String.valueOf(emailAbstractList.get(i).getDate().getTime()));
				
				String tempfolderFullName = emailAbstractList.get(i).getFolderFullName();
				
				tempContentValue.put("folder_fullname", tempfolderFullName);
				
				String tempfolderName = emailAbstractList.get(i).getFolderName();
				
				tempContentValue.put("folder_name", tempfolderName);
				
				tempContentValue.put("x_mail_type", emailAbstractList.get(i).getXMailType());
				
				tempContentValue.put("focus_flag", emailAbstractList.get(i).getFocusFlag());
				
				tempContentValue.put("star_flag", emailAbstractList.get(i).getStarFlag());
				
				tempContentValue.put("read_flag", emailAbstractList.get(i).getReadFlag());
				
				tempContentValue.put("has_attach", emailAbstractList.get(i).getHasAttach());
				
				String tempBodyPath = emailAbstractList.get(i).getBodyPath();
				
				tempContentValue.put("body_path", tempBodyPath);
				
				String tempClueId = emailAbstractList.get(i).getClueId();
				
				tempContentValue.put("clue_id", tempClueId);
				
				tempContentValue.put("ec_del", emailAbstractList.get(i).getEcdel());
				
				emailContentValuelist.add(tempContentValue);
			}
			
			// Called once with all rows, after the loop has built every value set.
			DatabaseService.insert("email", emailContentValuelist);
		}
	}
	
	/**
	 * 功能描述：更新一封邮件
	 * 
	 */
	protected static boolean updateDb(EmailAbstract emailAbstract)
	{
		
		// Only the changeable columns are written: read, focus and star flags, ec_del and body
		// path. Other columns keep their values.
		ContentValues tempContentValue = new ContentValues();
		
		tempContentValue.put("read_flag", emailAbstract.getReadFlag());
		
		tempContentValue.put("focus_flag", emailAbstract.getFocusFlag());
		
		tempContentValue.put("star_flag", emailAbstract.getStarFlag());
		
		tempContentValue.put("ec_del", emailAbstract.getEcdel());
		
		String tempBodyPath = emailAbstract.getBodyPath();
		
		tempContentValue.put("body_path", tempBodyPath);
		
		// The row is found by the current receiver's user name and the mail's total uid, not by
		// the mail's own owner field.
		String where = "owner=? and total_uid=?";
		
		DatabaseService.update("email", tempContentValue, where,
				new String[]{EmailConstant.ECPLIVE_RECEIVER.getUserName(), emailAbstract.getTotalUid()});
		
		// Returns true whatever the number of rows the update touched.
		return true;
	}
	
	/**
	 * 功能描述：批量更新数据库中邮件的标志位和正文路径
	 * 
	 */
	protected static boolean updateDb(List<EmailAbstract> emailAbstractList)
	{
		// Returns true when the list had at least one entry, since the flag is set after each
		// update call.
		SQLiteDatabase db = DatabaseService.getDb();
		
		boolean changerFlag=false;
		
		if (emailAbstractList!=null&&emailAbstractList.size()>0) {
			
			// All updates share one transaction: setTransactionSuccessful is reached only if every
			// update returns without throwing, and endTransaction in the finally block then
			// commits or rolls back.
			db.beginTransaction();  //手动设置开始事务
			
			try 
			{
				
				int count = emailAbstractList.size();
				
				for (int i = 0; i < count; i++)
				{
					
					ContentValues tempContentValue = new ContentValues();
					
					tempContentValue.put("read_flag", emailAbstractList.get(i).getReadFlag());
					
					tempContentValue.put("focus_flag", emailAbstractList.get(i).getFocusFlag());
					
					tempContentValue.put("star_flag", emailAbstractList.get(i).getStarFlag());
					
					String tempBodyPath = emailAbstractList.get(i).getBodyPath();
					
					tempContentValue.put("body_path", tempBodyPath);
					
					tempContentValue.put("ec_del", emailAbstractList.get(i).getEcdel());
					
					String where = "owner=? and total_uid=?";
					
					// Each row is matched by receiver and total uid, with the same columns as the
					// single update.
					db.update("email", tempContentValue, where,
							new String[]{EmailConstant.ECPLIVE_RECEIVER.getUserName(), emailAbstractList.get(i).getTotalUid()});
					
					changerFlag = true;
				}
			
				db.setTransactionSuccessful();  //设置事务成功处理标志
			}
			finally 
			{
				
				db.endTransaction(); //处理完成 
			}
		}
		
		return changerFlag;
	}
	
	
	/**
	 * 功能描述：删除数据库指定文件夹内全部邮件和文件夹本身,有则删除，没有则忽略
	 * 
	 */
	protected static void deleteFolderFromDb(String folderFullName)
	{
		
		// Removes the folder itself and every sub-folder recorded under it through the
		// father_fullname column. Names are compared whole, so folders that only share a
		// prefix stay.
		for (String name : getFolderAndSubFolderNames(Collections.singletonList(folderFullName))) {
			
			// For each name the mail rows go first and the folder row after; both matches use the
			// receiver's user name.
			String deleteEmail = "owner=? and folder_fullname=?";
		
			DatabaseService.delete("email", deleteEmail, new String[]{EmailConstant.ECPLIVE_RECEIVER.getUserName(), name});
		
			String deleteFolder = "owner=? and fullname=?";
		
			DatabaseService.delete("email_folder", deleteFolder, new String[]{EmailConstant.ECPLIVE_RECEIVER.getUserName(), name});
		}
	}
	
	/**
	 * 功能描述：删除数据库指定文件夹内全部邮件和文件夹本身,有则删除，没有则忽略
	 * 
	 */
	protected static void deleteFolderFromDb(List<String> folderFullNames){
		
		// A null or empty list does nothing; the database handle is fetched even then.
		SQLiteDatabase db = DatabaseService.getDb();
		
		if (folderFullNames!=null&&folderFullNames.size()>0) 
		{
			
			// The parameter is replaced by the widened copy from getFolderAndSubFolderNames, so
			// the caller's list is left as it was.
			folderFullNames = getFolderAndSubFolderNames(folderFullNames);
			
			// Mail rows for every name are deleted in a first transaction, committed before the
			// folder rows are touched.
			db.beginTransaction();  //手动设置开始事务
			
			try 
			{
				int count = folderFullNames.size();
				
				for (int i = 0; i < count; i++) 
				{
					
					// Each name is matched whole; sub-folder names were added to the list above.
					String deleteEmail = "owner=? and folder_fullname=?";
					
					DatabaseService.delete("email", deleteEmail, new String[]{EmailConstant.ECPLIVE_RECEIVER.getUserName(), folderFullNames.get(i)});
				}
				
				db.setTransactionSuccessful();  //设置事务成功处理标志
			}
			finally 
			{
				
				db.endTransaction(); //处理完成

			}
			
			// A second transaction removes the folder rows for the same widened name list.
			db.beginTransaction();  //手动设置开始事务
			
			try 
			{
				int count = folderFullNames.size();
				
				for (int i = 0; i < count; i++) 
				{
					
					String deleteFolder = "owner=? and fullname=?";
					
					DatabaseService.delete("email_folder", deleteFolder, new String[]{EmailConstant.ECPLIVE_RECEIVER.getUserName(), folderFullNames.get(i)});
				}
				
				db.setTransactionSuccessful();  //设置事务成功处理标志
			}
			finally 
			{
				
				db.endTransaction(); //处理完成
			}
		}	
	}
	
	/**
	 * 功能描述：彻底从数据库删除一封邮件
	 * 
	 */
	protected static void deleteFromDb(EmailAbstract emailAbstract)
	{
		
		// Uses the mail's own owner field, unlike the batch delete, which uses the current
		// receiver.
		String deleteEmail = "owner=? and total_uid=?";
		
		DatabaseService.delete("email", deleteEmail, new String[]{emailAbstract.getOwner(), emailAbstract.getTotalUid()});//根据uid的值，删除相应的邮件
	}
	
	
	/**
	 * 功能描述：彻底从数据库删除若干邮件
	 * 
	 */
	protected static void deleteFromDb(List<EmailAbstract> emailAbstractList)
	{
		
		// Null or empty input does nothing; otherwise every row is deleted inside one transaction
		// on the database handle.
		if (emailAbstractList!=null&&emailAbstractList.size()>0)
		{
			
			int count = emailAbstractList.size();
			
			List<String> totalUids = new ArrayList<String>();
			
			for (int i = 0; i < count; i++) 
			{
				
				// Total uids are collected first so the transaction loop only issues delete calls.
				totalUids.add(emailAbstractList.get(i).getTotalUid());
			}
			
			String selection = "owner=? and total_uid=?";
			
			String owner = EmailConstant.ECPLIVE_RECEIVER.getUserName();
			
			SQLiteDatabase db = DatabaseService.getDb();
			
			// If any delete throws, setTransactionSuccessful is skipped and endTransaction rolls
			// the batch back.
			db.beginTransaction();  //手动设置开始事务
			
			try 
			{
				for (int i = 0; i < count; i++) 
				{
					db.delete("email", selection, new String[]{owner, totalUids.get(i)});//根据uid的值，删除相应的邮件
				}
				
				db.setTransactionSuccessful();  //设置事务成功处理标志
			}
			finally 
			{
				db.endTransaction(); //处理完成
			}
			
		}
	}


	/**
	 *
	 * 功能描述：插入文件夹到数据库
	 * @param emailFolder
	 */
	protected static void insertFolderToDb(EmailFolder emailFolder){
		
		// The owner is always the current receiver, whatever folder is passed.
		ContentValues tempContentValue = new ContentValues();
		
		String tempOwner = EmailConstant.ECPLIVE_RECEIVER.getUserName();
		
		tempContentValue.put("owner", tempOwner);
		
		tempContentValue.put("fullname", emailFolder.getFolderFullName());
		
		tempContentValue.put("name", emailFolder.getFolderName());
		
		// The uid goes in as a Long here and as its decimal string in the list version below.
		tempContentValue.put("uid", Long.valueOf(emailFolder.getFolderUid()));
		
		tempContentValue.put("father_fullname", emailFolder.getFatherFullName());
		
		tempContentValue.put("hierarchy", emailFolder.getHierarchy());
		
		DatabaseService.insert("email_folder", tempContentValue);
	}
	
	/**
	 * 功能描述：插入文件夹到数据库
	 * 
	 */
	protected static void insertFolderToDb(List<EmailFolder> emailFolderList)
	{
		
		// A null or empty list writes nothing; otherwise one ContentValues per folder is passed to
		// a single insert call.
		if (emailFolderList!=null&&emailFolderList.size()>0) {
			
			List<ContentValues> emailContentValuelist = new ArrayList<ContentValues>();
			
			int count = emailFolderList.size();
			
			for (int i = 0; i < count; i++) 
			{
				
				ContentValues tempContentValue = new ContentValues();
				
				String tempOwner = EmailConstant.ECPLIVE_RECEIVER.getUserName();
				
				tempContentValue.put("owner", tempOwner);
				
				String tempFullName = emailFolderList.get(i).getFolderFullName();
				
				tempContentValue.put("fullname", tempFullName);
				
				String tempName = emailFolderList.get(i).getFolderName();
				
				tempContentValue.put("name", tempName);
				
				// Stored as the decimal string of the folder uid; initEmailFolders parses it back
				// with Long.valueOf.
				String tempUid = String.valueOf(emailFolderList.get(i).getFolderUid());
				
				tempContentValue.put("uid", tempUid);
				
				String tempFatherFullName = emailFolderList.get(i).getFatherFullName();
				
				tempContentValue.put("father_fullname", tempFatherFullName);
				
				tempContentValue.put("hierarchy", emailFolderList.get(i).getHierarchy());
				
				emailContentValuelist.add(tempContentValue);
			}
			
			DatabaseService.insert("email_folder", emailContentValuelist);
			
		}
	}
	
	/**
	 * 功能描述：对比完成后更新文件夹的内存和数据库，并递归处理子文件夹
	 * 
	 */
	protected static void updateDbAfterCompareFolder(EmailFolder emailFolder){
		
		//发现被删除的文件夹
		if (emailFolder.getAllChildFolderList().size()>0) {
			
			// Applies the folder half of updateDbAfterCheck to one folder and then recurses into
			// every child, including ones just added, so a tree marked by a compare pass is
			// settled from the top down with recursion as deep as the tree.
			int childFolderCount = emailFolder.getAllChildFolderList().size();
			
			for (int i = childFolderCount-1; i > -1; i--) {
				
				EmailFolder currentAbstract = emailFolder.getAllChildFolderList().get(i);
				
				//文件夹被删除
				if (currentAbstract.getRemoteExistFlag()==0) {
					
					//删除的文件夹列表
					emailFolder.getDeleteChildFolderList().add(emailFolder.getAllChildFolderList().get(i));
					
					//删除不存在的文件夹
					emailFolder.getAllChildFolderList().remove(i);
				}
			}
			
			UcsLog.d("email", "emailFolder.getAllChildFolderList() size = "+childFolderCount);
		}
		
		if (emailFolder.getDeleteChildFolderList().size()>0) {
			
			List<String> folderFullNames = new ArrayList<String>();
			
			int deletedFolderCount = emailFolder.getDeleteChildFolderList().size();
			
			for (int i = 0; i < deletedFolderCount; i++) {
				
				folderFullNames.add(emailFolder.getDeleteChildFolderList().get(i).getFolderFullName());
				
				// All deleted children are unmapped first; their descendants are unmapped in the
				// next loop.
				FULLNAME_EMAILHOLDER_MAP.remove(emailFolder.getDeleteChildFolderList().get(i).getFolderFullName());
			}
			
			// removeSubFoldersFromMap follows the in-memory child lists, which are still intact on
			// the removed folders.
			for (int i = 0; i < deletedFolderCount; i++) {
				
				removeSubFoldersFromMap(emailFolder.getDeleteChildFolderList().get(i));
			}
			
			UcsLog.d("email", "emailFolder.getDeleteChildFolderList() size = "+deletedFolderCount);
			
			// The table side is widened to sub-folders through father_fullname inside
			// deleteFolderFromDb.
			deleteFolderFromDb(folderFullNames);
			
			
			emailFolder.getDeleteChildFolderList().clear();
		}
		
		//发现新增文件夹
		if (emailFolder.getNewChildFolderList().size()>0) 
		{
			
			// New children are inserted and mapped here and joined to the child list just below.
			UcsLog.d("email", "has new child folder");
			
			
			//批量插入数据库
			insertFolderToDb(emailFolder.getNewChildFolderList());
			
			int newCount = emailFolder.getNewChildFolderList().size();
			
			for (int i = 0; i < newCount; i++) 
			{
				
				FULLNAME_EMAILHOLDER_MAP.put(emailFolder.getNewChildFolderList().get(i).getFolderFullName(), emailFolder.getNewChildFolderList().get(i));
			}
			
			UcsLog.d("email", "emailFolder.getNewChildFolderList() size = "+newCount);
		}
		
		// Joined after mapping, so the recursion below also walks into newly added folders.
		emailFolder.getAllChildFolderList().addAll(emailFolder.getNewChildFolderList());
		
		emailFolder.getNewChildFolderList().clear();
		
		if (emailFolder.getAllChildFolderList().size()>0) {
			
			//递归比较新的子邮件夹
			int childFolderCount = emailFolder.getAllChildFolderList().size();
			
			for (int i = 0; i < childFolderCount; i++) 
			{
				
				// Each child handles its own delete and new lists, so the recursion goes down
				// every branch; deleted children were already removed from the list and are not
				// visited.
				updateDbAfterCompareFolder(emailFolder.getAllChildFolderList().get(i));
			}
			
			UcsLog.d("email", "emailFolder.getAllChildFolderList() size = "+childFolderCount);
		}
	}
	
	
	private static List<String> getFolderAndSubFolderNames(List<String> folderFullNames){
		
		// A copy of the input is extended, so the caller's list is not changed.
		List<String> names = new ArrayList<String>(folderFullNames);
		
		// names grows while the loop runs, so each added sub-folder is itself queried for
		// children, giving a breadth-first walk of the father_fullname links. Starting from [A]
		// with rows B under A and C under B, the result is [A, B, C] after three queries.
		for (int i = 0; i < names.size(); i++) {
			
			Cursor cursor = DatabaseService.query("email_folder", null, "owner=? and father_fullname=?",
					new String[]{EmailConstant.ECPLIVE_RECEIVER.getUserName(), names.get(i)}, null);
			
			if (cursor!=null) {
				
				while (cursor.moveToNext()) {
					
					String name = cursor.getString(cursor.getColumnIndex("fullname"));
					
					// Names already present are skipped, which also ends the walk if the father
					// links form a cycle.
					if (!names.contains(name)) {
						
						names.add(name);
					}
				}
				
				cursor.close();
			}
		}
		
		return names;
	}
	
	/**
	 * Unmaps every descendant depth-first through the in-memory child lists, not the table; the
	 * folder passed in is not unmapped itself.
	 */
	private static void removeSubFoldersFromMap(EmailFolder emailFolder){
		
		for (EmailFolder child : emailFolder.getAllChildFolderList()) {
			
			FULLNAME_EMAILHOLDER_MAP.remove(child.getFolderFullName());
			
			removeSubFoldersFromMap(child);
		}
	}
	
	/**
	 * Reads the folder's new list, so callers run it before that list is cleared.
	 */
	private static ArrayList<String> getP2PEmail(EmailFolder emailFolder){
		
		String folderFullName = emailFolder.getFolderFullName();
		
		ArrayList<String> imEmailList;
		
		// Root, DRAFT and SENTBOX always give an empty list.
		if (folderFullName.equals("")||folderFullName.equals("DRAFT")
				||folderFullName.equals("SENTBOX")) 
		{
			
			imEmailList = new ArrayList<String>();
		}else{
			
			imEmailList = new ArrayList<String>();
			
			ArrayList<EmailAbstract> tempList = emailFolder.getNewEmailList();
			
			int count = tempList.size();
			
			for (int i = 0; i < count; i++) {
				
				// A new mail counts when its x_mail_type is 6 or when EmailInterface.checkP2PEmail
				// accepts it; only its total uid is collected.
				if (tempList.get(i).getXMailType()==6) {
					
					imEmailList.add(tempList.get(i).getTotalUid());
				}else if(EmailInterface.checkP2PEmail(tempList.get(i))){
					
					imEmailList.add(tempList.get(i).getTotalUid());
				}
				
			}
		}
		
		return imEmailList;
	}
	
	/**
	 * 功能描述：通知界面更新数据
	 * 
	 */
	private static void notifyImEmail(ArrayList<String> uidList){
		
		// Posts to MainService.mainHandler with what P2PImEmail and the uid list as obj; the list
		// is handed over as is, and every caller here builds a new one for each call.
		Message msg = Message.obtain();
		msg.what = EmailUiConstant.P2PImEmail;
		msg.obj = uidList;
		MainService.mainHandler.sendMessage(msg);
	}
	
	/**
	 * 功能描述：初始化收藏线索列表
	 * 
	 */
	protected static void initClueInfo(){
		
		// The list is cleared and refilled from email_clue; every new entry starts with an empty
		// clue email list until initClueList runs.
		emailClueList.clear();
		
		String where = "owner=?";
		
		Cursor clueCursor = DatabaseService.query("email_clue", null, where,
				new String[]{EmailConstant.ECPLIVE_RECEIVER.getUserName()}, null);
		
		if (clueCursor!=null&&clueCursor.getCount()>0) 
		{
			
			while(clueCursor.moveToNext()){
				
				EmailClueInfo tempEmailClueInfo = new EmailClueInfo();
				
				String tempClueId = clueCursor.getString(clueCursor.getColumnIndex("clue_id"));
				
				tempEmailClueInfo.setClueId(tempClueId);
				
				String tempClueName = clueCursor.getString(clueCursor.getColumnIndex("clue_name"));
				
				tempEmailClueInfo.setClueName(tempClueName);
				
				emailClueList.add(tempEmailClueInfo);
			}
		}
		
		if (clueCursor!=null) 
		{
			
			clueCursor.close();
		}
	}
	
	protected static void initClueList(){
		
		// Needs the folder tree loaded, because clue lists are rebuilt from the mail held in
		// mapped folders, not from the database.
		ArrayList<EmailAbstract> allFilterList = new ArrayList<EmailAbstract> ();
		
		Iterator<Map.Entry<String, EmailFolder>> iter = FULLNAME_EMAILHOLDER_MAP.entrySet().iterator();
		
		while(iter.hasNext()){
			
			Map.Entry<String, EmailFolder> entry = iter.next();
			
			EmailFolder tempEmailFolder = entry.getValue();
			
			String folderFullName = tempEmailFolder.getFolderFullName();
			
			// Root, DRAFT and JUNK are skipped; mail from every other mapped folder is pooled.
			if (!folderFullName.equals("")&&!folderFullName.equals("DRAFT")&&!folderFullName.equals("JUNK")) 
			{
				
				allFilterList.addAll(tempEmailFolder.getAllEmailList());
			}
		}
		
		int count = allFilterList.size();
		
		// x_mail_type 6 and ec_del 1 mails are dropped, walking backwards so removals do not shift
		// unvisited entries.
		for (int i = count-1; i >-1; i--) {
			
			if (allFilterList.get(i).getXMailType()==6||allFilterList.get(i).getEcdel()==1) {
				
				allFilterList.remove(i);
			}
		}
		
		count = allFilterList.size();
		
		int clueCount = emailClueList.size();
		
		for (int i = 0; i < clueCount; i++) {
			
			ArrayList<EmailAbstract> tempList = emailClueList.get(i).getClueEmailList();
			
			String tempClueId = emailClueList.get(i).getClueId();
			
			tempList.clear();
			
			// An empty clue id means the clue is matched by subject containing the clue name;
			// otherwise by equal clue id.
			if (tempClueId.equals("")) 
			{
				
				String tempSubject = emailClueList.get(i).getClueName();
				
				for (int k = 0; k < count; k++) {
					
					if (allFilterList.get(k).getSubject().contains(tempSubject)) 
					{
						
						tempList.add(allFilterList.get(k));
					}
				}
			}else{
				
				for (int k = 0; k < count; k++) {
					
					if (allFilterList.get(k).getClueId().equals(tempClueId)) 
					{
						
						tempList.add(allFilterList.get(k));
					}
				}
			}
			
			// After a TIME_COMPARATOR sort the first mail's date becomes the clue's date; a clue
			// with no mail gets DEFAULT_DATE.
			if (tempList.size()>0) 
			{
				
				Collections.sort(tempList, EmailConstant.TIME_COMPARATOR);
				
				emailClueList.get(i).setLastClueEmailDate(tempList.get(0).getDate());
			}else{
				
				emailClueList.get(i).setLastClueEmailDate(EmailConstant.DEFAULT_DATE);
			}
		}
		
		// The clue entries themselves are reordered by that date through CLUE_TIME_COMPARATOR.
		Collections.sort(emailClueList, EmailConstant.CLUE_TIME_COMPARATOR);
		
	}
	
	//返回TRUE代表收藏列表发生了改变
	private static boolean checkClueEmail(EmailFolder emailFolder){
		
		// Returns true when any clue gained mail from the folder's new list; clue list order is
		// refreshed only then.
		String folderFullName = emailFolder.getFolderFullName();
		
		boolean hasChangeFlag;
		
		// Root, DRAFT and JUNK never contribute to clues.
		if (folderFullName.equals("")||folderFullName.equals("DRAFT")||folderFullName.equals("JUNK")) 
		{
			
			hasChangeFlag = false;
		}else{
			
			hasChangeFlag = false;
			
			// Only the new list is matched, so this must run before that list is cleared; hits are
			// appended without checking whether the mail is already in the clue list.
			ArrayList<EmailAbstract> newEmailList = emailFolder.getNewEmailList();
			
			int count = newEmailList.size();
			
			int clueCount = emailClueList.size();
			
			for (int i = 0; i < clueCount; i++) {
				
				boolean clueChangeFlag = false;
				
				ArrayList<EmailAbstract> tempList = emailClueList.get(i).getClueEmailList();
				
				String tempClueId = emailClueList.get(i).getClueId();
				
				// Same matching rule as initClueList: subject containment for an empty clue id,
				// equal clue id otherwise.
				if (tempClueId.equals("")) 
				{
					
					String tempSubject = emailClueList.get(i).getClueName();
					
					for (int k = 0; k < count; k++) {
						
						if (newEmailList.get(k).getSubject().contains(tempSubject)) 
						{
							
							tempList.add(newEmailList.get(k));
							
							clueChangeFlag = true;
						}
					}
				}else{
					
					for (int k = 0; k < count; k++) {
						
						if (newEmailList.get(k).getClueId().equals(tempClueId)) 
						{
							
							tempList.add(newEmailList.get(k));
							
							clueChangeFlag = true;
						}
					}
				}
				
				// A clue that gained mail is re-sorted and its date refreshed from its first mail.
				if (clueChangeFlag) 
				{
					
					if (tempList.size()>0) 
					{
						
						Collections.sort(tempList, EmailConstant.TIME_COMPARATOR);
						
						emailClueList.get(i).setLastClueEmailDate(tempList.get(0).getDate());
					}else{
						
						emailClueList.get(i).setLastClueEmailDate(EmailConstant.DEFAULT_DATE);
					}
				}
				
				if (hasChangeFlag||clueChangeFlag) {
					
					hasChangeFlag = true;
				}
			}
			
			// Clue entries are re-sorted only when some clue changed.
			if (hasChangeFlag) {
				
				Collections.sort(emailClueList, EmailConstant.CLUE_TIME_COMPARATOR);
			}
		}
		
		return hasChangeFlag;
	}
	
	
	protected static boolean addClueEmail(EmailAbstract emailAbstract){
		
		// Adds one mail to every clue it matches, then re-sorts and posts CLUE_REFRESH itself when
		// anything changed; mail in root, DRAFT or JUNK is ignored.
		String folderFullName = emailAbstract.getFolderFullName();
		
		boolean hasChangeFlag;
		
		if (folderFullName.equals("")||folderFullName.equals("DRAFT")||folderFullName.equals("JUNK")) 
		{
			
			hasChangeFlag = false;
		}else{
			
			hasChangeFlag = false;
			
			int clueCount = emailClueList.size();
			
			for (int i = 0; i < clueCount; i++) {
				
				boolean clueChangeFlag = false;
				
				ArrayList<EmailAbstract> tempList = emailClueList.get(i).getClueEmailList();
				
				String tempClueId = emailClueList.get(i).getClueId();
				
				if (tempClueId.equals("")) 
				{
					
					String tempSubject = emailClueList.get(i).getClueName();
					
					if (emailAbstract.getSubject().contains(tempSubject)) 
					{
						
						tempList.add(emailAbstract);
						
						clueChangeFlag = true;
					}
					
				}else{
					
					if (emailAbstract.getClueId().equals(tempClueId)) 
					{
						
						tempList.add(emailAbstract);
						
						clueChangeFlag = true;
					}
				}
				
				if (clueChangeFlag) 
				{
					
					if (tempList.size()>0) 
					{
						
						Collections.sort(tempList, EmailConstant.TIME_COMPARATOR);
						
						emailClueList.get(i).setLastClueEmailDate(tempList.get(0).getDate());
					}else{
						
						emailClueList.get(i).setLastClueEmailDate(EmailConstant.DEFAULT_DATE);
					}
				}
				
				if (hasChangeFlag||clueChangeFlag) {
					
					hasChangeFlag = true;
				}
			}
			
			// Unlike checkClueEmail, this method sends the refresh message itself.
			if (hasChangeFlag) {
				
				Collections.sort(emailClueList, EmailConstant.CLUE_TIME_COMPARATOR);
				
				Message msg = Message.obtain();
				msg.what = EmailUiConstant.CLUE_REFRESH;
				EmailUtil.sendAllMessage(msg);
			}
		}
		
		return hasChangeFlag;
	}
	
	protected static boolean addClueEmail(ArrayList<EmailAbstract> emailList){
		
		// Same as the single-mail version, but the root, DRAFT and JUNK filter is applied to each
		// mail inside the clue loop.
		boolean hasChangeFlag = false;
		
		int count = emailList.size();
		
		int clueCount = emailClueList.size();
		
		for (int i = 0; i < clueCount; i++) {
			
			boolean clueChangeFlag = false;
			
			ArrayList<EmailAbstract> tempList = emailClueList.get(i).getClueEmailList();
			
			String tempClueId = emailClueList.get(i).getClueId();
			
			if (tempClueId.equals("")) 
			{
				
				String tempSubject = emailClueList.get(i).getClueName();
				
				for (int k = 0; k < count; k++) 
				{
					
					// Each mail's own folder decides whether it is considered, since the list may
					// mix folders.
					String folderFullName = emailList.get(k).getFolderFullName();
					
					if (!folderFullName.equals("")&&!folderFullName.equals("DRAFT")&&!folderFullName.equals("JUNK")) 
					{
						
						if (emailList.get(k).getSubject().contains(tempSubject)) 
						{
							
							tempList.add(emailList.get(k));
							
							clueChangeFlag = true;
						}
					}
				}
			}else{
				
				for (int k = 0; k < count; k++) 
				{
					
					String folderFullName = emailList.get(k).getFolderFullName();
					
					if (!folderFullName.equals("")&&!folderFullName.equals("DRAFT")&&!folderFullName.equals("JUNK")) 
					{
						
						if (emailList.get(k).getClueId().equals(tempClueId)) 
						{
							
							tempList.add(emailList.get(k));
							
							clueChangeFlag = true;
						}
					}
				}
			}
			
			if (clueChangeFlag) 
			{
				if (tempList.size()>0) 
				{
					Collections.sort(tempList, EmailConstant.TIME_COMPARATOR);
					emailClueList.get(i).setLastClueEmailDate(tempList.get(0).getDate());
				}else{
					
					emailClueList.get(i).setLastClueEmailDate(EmailConstant.DEFAULT_DATE);
				}
			}
			
			if (hasChangeFlag||clueChangeFlag) {
				hasChangeFlag = true;
			}
			
		}
		
		if (hasChangeFlag) 
		{
			Collections.sort(emailClueList, EmailConstant.CLUE_TIME_COMPARATOR);
			Message msg = Message.obtain();
			msg.what = EmailUiConstant.CLUE_REFRESH;
			EmailUtil.sendAllMessage(msg);
		}
		
		return hasChangeFlag;
	}
	
	protected static boolean removeFromCLueList(EmailAbstract emailAbstract){
		
		// Removes one mail from every clue it matches, by object equality through
		// ArrayList.remove; mail in root, DRAFT or JUNK is ignored.
		boolean removed;
		
		String folderFullName = emailAbstract.getFolderFullName();
		
		if (folderFullName.equals("")||folderFullName.equals("DRAFT")||folderFullName.equals("JUNK")) 
		{
			
			removed = false;
		}else{
			
			removed = false;
			
			int clueCount = emailClueList.size();
			
			for (int i = 0; i < clueCount; i++) {
				
				ArrayList<EmailAbstract> tempList = emailClueList.get(i).getClueEmailList();
				
				String tempClueId = emailClueList.get(i).getClueId();
				
				if (tempClueId.equals("")) 
				{
					
					String tempSubject = emailClueList.get(i).getClueName();
					
					if (emailAbstract.getSubject().contains(tempSubject)) 
					{
						
						removed = tempList.remove(emailAbstract);
					}
					
				}else{
					
					if (emailAbstract.getClueId().equals(tempClueId)) 
					{
						
						removed = tempList.remove(emailAbstract);
					}
				}
				
				// Every clue's date is recomputed, whether the mail matched it or not: an empty
				// clue gets DEFAULT_DATE, otherwise the date of its first mail after sorting.
				if(tempList.size()==0){
					
					emailClueList.get(i).setLastClueEmailDate(EmailConstant.DEFAULT_DATE);
				}else{
					
					Collections.sort(tempList, EmailConstant.TIME_COMPARATOR);
					
					emailClueList.get(i).setLastClueEmailDate(tempList.get(0).getDate());
				}
			}
			
			// Clue entries are re-sorted on every call that passes the folder check.
			Collections.sort(emailClueList, EmailConstant.CLUE_TIME_COMPARATOR);
		}
		
		return removed;
	}
	
	protected static boolean removeFromCLueList(ArrayList<EmailAbstract> emailAbstractList){
		
		// Batch form of the removal; the root, DRAFT and JUNK filter is applied to each mail, and
		// clue entries are re-sorted only when changeFlag ends true.
		boolean changeFlag = false;
		
		int clueCount = emailClueList.size();
		
		int listCount = emailAbstractList.size();
		
		for (int i = 0; i < clueCount; i++) {
			
			ArrayList<EmailAbstract> tempList = emailClueList.get(i).getClueEmailList();
			
			String tempClueId = emailClueList.get(i).getClueId();
			
			if (tempClueId.equals("")) 
			{
				
				String tempSubject = emailClueList.get(i).getClueName();
				
				for (int k = 0; k < listCount; k++) 
				{
					
					String folderFullName = emailAbstractList.get(k).getFolderFullName();
					
					if (!folderFullName.equals("")&&!folderFullName.equals("DRAFT")&&!folderFullName.equals("JUNK")) 
					{
						
						if (emailAbstractList.get(k).getSubject().contains(tempSubject)) 
						{
							
							if (tempList.remove(emailAbstractList.get(k))||changeFlag) 
							{
								
								changeFlag = true;
							}else{
								
								changeFlag = false;
							}
							
						}
					}
				}
				
			}else{
				
				for (int k = 0; k < listCount; k++) 
				{
					
					String folderFullName = emailAbstractList.get(k).getFolderFullName();
					
					if (!folderFullName.equals("")&&!folderFullName.equals("DRAFT")&&!folderFullName.equals("JUNK")) 
					{
						
						if (emailAbstractList.get(k).getClueId().equals(tempClueId)) 
						{
							
							if (tempList.remove(emailAbstractList.get(k))||changeFlag) 
							{
								
								changeFlag = true;
							}else{
								
								changeFlag = false;
							}
							
						}
					}
				}
			}
			
			// As in the single version, each clue's date is recomputed after its removals.
			if(tempList.size()==0)
			{
				
				emailClueList.get(i).setLastClueEmailDate(EmailConstant.DEFAULT_DATE);
			}else{
				
				Collections.sort(tempList, EmailConstant.TIME_COMPARATOR);
				
				emailClueList.get(i).setLastClueEmailDate(tempList.get(0).getDate());
			}
		}
		
		if (changeFlag) 
		{
			
			Collections.sort(emailClueList, EmailConstant.CLUE_TIME_COMPARATOR);
		}
		
		return changeFlag;
	}
	
	/**
	 * 功能描述：插入数据库一条收藏线索
	 * 
	 */
	protected static void insertClueToDb(String clueName, String clueId){
		
		// Writes only the table row; the in-memory entry comes from addClueToList, so both are
		// needed for a clue to persist and show.
		ContentValues tempContentValue = new ContentValues();
		
		tempContentValue.put("clue_name", clueName);
		
		tempContentValue.put("clue_id", clueId);
		
		tempContentValue.put("owner", EmailConstant.ECPLIVE_RECEIVER.getUserName());
		
		DatabaseService.insert("email_clue", tempContentValue);
	}
	
	protected static void addClueToList(String clueName, String clueId){
		
		// Builds the new clue's mail list from memory, pooling every mapped folder except root,
		// DRAFT and JUNK.
		ArrayList<EmailAbstract> allFilterList = new ArrayList<EmailAbstract> ();
		
		Iterator<Map.Entry<String, EmailFolder>> iter = FULLNAME_EMAILHOLDER_MAP.entrySet().iterator();
		
		while(iter.hasNext()){
			
			Map.Entry<String, EmailFolder> entry = iter.next();
			
			EmailFolder tempEmailFolder = entry.getValue();
			
			String folderFullName = tempEmailFolder.getFolderFullName();
			
			if (!folderFullName.equals("")&&!folderFullName.equals("DRAFT")&&!folderFullName.equals("JUNK")) 
			{
				
				allFilterList.addAll(tempEmailFolder.getAllEmailList());
			}
		}
		
		int count = allFilterList.size();
		
		// Only x_mail_type 6 mails are dropped here; ec_del is not checked in this method.
		for (int i = count-1; i >-1; i--) {
			
			if (allFilterList.get(i).getXMailType()==6) {
				
				allFilterList.remove(i);
			}
		}
		
		EmailClueInfo tempEmailClueInfo = new EmailClueInfo();
		
		tempEmailClueInfo.setClueName(clueName);
		
		tempEmailClueInfo.setClueId(clueId);
		
		count = allFilterList.size();
		
		ArrayList<EmailAbstract> tempList = tempEmailClueInfo.getClueEmailList();
		
		// Same rule as the other clue methods: empty clue id matches by subject containing the
		// name, otherwise by equal clue id.
		if (clueId.equals("")) 
		{
			
			for (int k = 0; k < count; k++) {
				
				if (allFilterList.get(k).getSubject().contains(clueName)) 
				{
					
					tempList.add(allFilterList.get(k));
				}
			}
		}else{
			
			for (int k = 0; k < count; k++) {
				
				if (allFilterList.get(k).getClueId().equals(clueId)) 
				{
					
					tempList.add(allFilterList.get(k));
				}
			}
		}
		
		// Sorted before its first mail's date is taken; an empty list gets DEFAULT_DATE.
		Collections.sort(tempList, EmailConstant.TIME_COMPARATOR);
		
		if (tempList.size()>0) 
		{
			
			tempEmailClueInfo.setLastClueEmailDate(tempList.get(0).getDate());
		}else{
			tempEmailClueInfo.setLastClueEmailDate(EmailConstant.DEFAULT_DATE);
		}
		
		// Appended without checking for an existing entry with the same name and id, then the
		// whole clue list is re-sorted.
		emailClueList.add(tempEmailClueInfo);
		
		Collections.sort(emailClueList, EmailConstant.CLUE_TIME_COMPARATOR);
		
		// Screens are told to refresh right after the entry is added.
		Message msg = new Message();
		msg.what = EmailUiConstant.CLUE_REFRESH;
		EmailUtil.sendAllMessage(msg);
	}
	
	/**
	 * 功能描述：从数据库和内存中删除一条收藏线索
	 * 
	 */
	protected static void removeClueFromDb(EmailClueInfo emailClueInfo){
		
		String clueName = emailClueInfo.getClueName();
		
		String clueId = emailClueInfo.getClueId();
		
		// The row is matched by owner, name and id.
		String where = "owner=? and clue_name=? and clue_id=?";
		
		DatabaseService.delete("email_clue", where, new String[]{EmailConstant.ECPLIVE_RECEIVER.getUserName(),clueName,clueId});
		
		// Only the first entry with equal name and id is removed from memory, even if the table
		// delete removed more rows.
		for (EmailClueInfo temp : emailClueList) {
			
			if (temp.getClueName().equals(clueName)&&temp.getClueId().equals(clueId)) 
			{
				
				// The break follows the removal at once, so the for-each iterator is never
				// advanced over the changed list.
				emailClueList.remove(temp);
				
				break;
			}
		}
	}
	/**
	 * 功能描述：根据线索id获取线索名称，找不到时返回空串
	 * 
	 */
	protected static String getClueNameById(String clueId){
		
		// Returns the name of the first entry with an equal clue id, or "" when none matches; a
		// null clueId matches nothing because String.equals(null) is false.
		int count = emailClueList.size();
		
		for (int i = 0; i < count; i++) {
			
			if (emailClueList.get(i).getClueId().equals(clueId)) 
			{
				
				return emailClueList.get(i).getClueName();
			}
		}
		
		return "";
	}
	
	protected static void setTailUid(EmailFolder emailFolder){
		
		// A tail of -1 means no window and stores tail uid -1; any other tail must be a valid
		// index into the mail list, or get throws.
		if (emailFolder.getTail()==-1) {
			
			emailFolder.setTailUid(-1L);
		}else{
			
			// The uid of the mail at the tail index is stored so a later refresh can find that
			// mail again after re-sorting.
			EmailAbstract tailEmailAbstract = emailFolder.getAllEmailList().get(emailFolder.getTail());
			
			emailFolder.setTailUid(tailEmailAbstract.getUid());
		}
	}
}
