/*
 * Holds the shared constants and mutable static state of the email module, plus the start-up
 * routine that fills them. initEmailConstant runs initLoginInfo first, because checkSavePath and
 * getMyCname both read the receiver user name that it sets; it then creates the notifier once. The
 * nested classes name the columns of the email, clue and folder tables. Other classes read and
 * write the static flags and comparators; the refresh thread, for example, checks MANUAL_UPDATE
 * and sets AUTO_UPDATE.
 */
package com.talletia.softda.email.interf;

import android.content.Context;

import com.talletia.softda.MainService;
import com.talletia.softda.email.alias.EmailAliasInfo;
import com.talletia.softda.email.alias.EmailAliasInterface;
import com.talletia.softda.email.alias.HttpConstant;
import com.talletia.softda.email.bean.EmailLoginInfo;
import com.talletia.softda.email.util.EmailClueTimeCompatator;
import com.talletia.softda.email.util.EmailFolderFullNameComparator;
import com.talletia.softda.email.util.EmailIoUtil;
import com.talletia.softda.email.util.EmailNotifier;
import com.talletia.softda.email.util.EmailSenderListComparator;
import com.talletia.softda.email.util.EmailSizeComparator;
import com.talletia.softda.email.util.EmailSubjectComparator;
import com.talletia.softda.email.util.EmailTimeComparator;
import com.talletia.softda.email.util.EmailTimeUtil;
import com.talletia.softda.email.util.EmailUidComparator;
import com.talletia.softda.ocx.FireDeptSearchAdvMethod;
import com.talletia.softda.ocx.FireSerachDepartPara;
import com.talletia.softda.ocx.OcxNative;
import com.talletia.softda.preference.ConfigXmlManager;
import com.talletia.softda.util.SystemUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class EmailConstant
{
	//constant used in Email Table
	public static final class Email
	{
		/**
		 * Name of the table that holds stored mail headers; the constants below are its column
		 * names.
		 */
		public static final String	EMAIL_TABLE				= "email";	
		
		//database field
		public static final String	ED_DEL					= "ec_del";
		public static final String	UID						= "uid";
		public static final String	TOTAL_UID				= "total_uid";
		public static final String	OWNER					= "owner";
		public static final String	FOLDER_FULL_NAME		= "folder_fullname";
		public static final String	FOLDER_NAME				= "folder_name";
		public static final String	SUBJECT					= "subject";
		public static final String	FROM_ADDR				= "from_addr";
		public static final String	TO_ADDR					= "to_addr";
		public static final String	CC_ADDR					= "cc_addr";
		public static final String	BCC_ADDR				= "bcc_addr";
		public static final String	TIME					= "time";
		public static final String	SIZE					= "size";
		public static final String	READ_FLAG				= "read_flag";
		public static final String	REPLY_FLAG				= "reply_flag";
		public static final String	HAS_CONTENT				= "has_content";
		public static final String	HAS_ATTACH				= "has_attach";
		public static final String  ATTACH_COUNT            = "attach_count";
		public static final String	BODY_PATH				= "body_path";
		public static final String	ATTACH_PATH				= "attach_path";
		public static final String	DELETE_FLAG				= "delete_flag";
		public static final String	FOCUS_FLAG				= "focus_flag";
		public static final String	STAR_FLAG				= "star_flag";
		public static final String	LOCAL_ID				= "local_id";
		public static final String	PARENT_LOCAL_ID			= "parent_local_id";
		public static final String	CLUE_ID					= "clue_id";		
		public static final String	X_MAIL_TYPE			    = "x_mail_type";
			
	}
	
	
	//constant used in Email Clue Talbe
	public static final class emailclue
	{
		/**
		 * Clue table with owner, clue id and clue name columns; CLUE_ID here has the same column
		 * name as Email.CLUE_ID.
		 */
		public static final String	EMAIL_CLUE_TABLE		= "email_clue";
		
		//database field
		public static final String	OWNER					= "owner";
		public static final String	CLUE_ID					= "clue_id";
		public static final String	CLUE_NAME				= "clue_name";

	}
	
	
	//constant used in Email Folder Talbe
	public static final class emailfolder
	{
		/**
		 * Table for user-defined folders; FATHER_FULLNAME lets each row point to its parent folder
		 * by full name.
		 */
		public static final String	EMAIL_SELFDEF_FOLDER_TABLE		= "email_folder";
		
		//database field
		public static final String	OWNER					= "owner";
		public static final String	NAME					= "name";
		public static final String	UID						= "uid";
		public static final String	FULLNAME				= "fullname";
		public static final String	FATHER_FULLNAME		    = "father_fullname";
		public static final String	HIERRACHY				= "hierarchy";
	}
	
	//folder type for common page
	public static final int FOLDER_STARMARK		= 1;
	/**
	 * Folder kinds used by the common page: starred, focused and bulletin, numbered 1 to 3.
	 */
	public static final int FOLDER_FOCUS		= 2;
	public static final int FOLDER_BULLETIN		= 3;
		
		
	
	//folder name
	public static final String	FOLDER_INBOX_NAME		= "INBOX";
	public static final String	FOLDER_SELFDEFINE_NAME	= "";
	public static final String	FOLDER_SENTBOX_NAME		= "SENTBOX";
	public static final String  FOLDER_DRAFT_NAME       = "DRAFT";
	public static final String  FOLDER_JUNK_NAME        = "JUNK";
	public static final String  FOLDER_DELETED_NAME     = "DELETED";
	public static final String  FOCUS                   = "FOCUS";
	public static final String  STARMARK                = "STARMARK";
	public static final String  ECDEL                   = "ECDEL";
	public static final String  DIVIDER                 = "|";
	public static final String STARMARK_NAME = "*";		
	//max refresh setting
	public static final int		REFRESH_COUNT			= 10;
	public static final int     REFRESH_PAGE            = 1;


	//viewable content type
	public static final String  VIEWABLE_TEXT           = "text";
	public static final String  VIEWABLE_HTML           = "html";
	public static final String  VIEWABLE_IMAGE          = "image";
	public static final String  VIEWABLE_UNKNOWN        = "unknown";	
		
	//default used in constructors of email bean objects
	public static final String	DEFAULT_CLUEID			= "";	
	
	/**
	 * Integer flag values; NO_CHANGE and TRUE share the value 1, so code comparing these ints
	 * cannot tell them apart by value alone.
	 */
	public static final int TRUE = 1;
	public static final int FALSE = 0;
	public static final int NO_CHANGE = 1;
	public static final int CHANGE = 2;
	public static final int NOT_CHECKED = 0;
	
	/**
	 * Indexes for the four address roles of a mail: sender, to, cc and bcc, numbered 0 to 3.
	 */
	public static final int SENDER = 0;
	public static final int TO = 1;
	public static final int CC = 2;
	public static final int BCC = 3;
	
	//save attach directory
	public static final String	EMAIL_SAVE_PATH			= SystemUtil.SDCARD_PATH + "/UCS/email/";
	public static boolean		SD_CAN_WRITE			= false;	// whether
																	// can
																	// write
																	// sdcard or
																	// not
	
	//constant used in save mail body
	public static final String	EMAIL_EXTENSION		    = "eml";			
	
	//ECPlive login
	public static EmailLoginInfo	ECPLIVE_RECEIVER;
	/**
	 * Both login records are null until initLoginInfo runs; the receiver is set up for IMAP and
	 * the sender for SMTP.
	 */
	public static EmailLoginInfo	ECPLIVE_SENDER;
	
	//auto refresh
	public static boolean REFRESH_FLAG = false;
	public static int REFRESH_INTERVAL = 300;		//refresh interval
	
	//comparators to sort email list
	public static EmailTimeComparator TIME_COMPARATOR = new EmailTimeComparator();
	/**
	 * Shared comparator instances, created once when the class loads and reused for every sort of
	 * the mail list.
	 */
	public static EmailUidComparator UID_COMPARATOR = new EmailUidComparator();
	public static EmailSizeComparator SIZE_COMPARATOR = new EmailSizeComparator();
	public static EmailSubjectComparator SUBJECT_COMPARATOR = new EmailSubjectComparator();
	public static EmailClueTimeCompatator CLUE_TIME_COMPARATOR = new EmailClueTimeCompatator();
	public static EmailSenderListComparator SENDER_LIST_COMPARATOR = new EmailSenderListComparator();
	public static EmailFolderFullNameComparator FOLDER_FULLNAME_COMPARATOR = new EmailFolderFullNameComparator();
	
	//new mail notifier
	public static EmailNotifier		NOTIFIER		= null;
	
	//flag to indicate if auto update or manual update is in progress
	public static boolean MANUAL_UPDATE = false;
	/**
	 * The refresh thread sets this around each automatic check, and a true MANUAL_UPDATE makes
	 * that thread skip its run.
	 */
	public static boolean AUTO_UPDATE = false;
	
	//flag to indicate if email init process is complete
	public static boolean INIT_COMPLETE = false;
	
	//default date
	public static Date DEFAULT_DATE = new Date(0);
	/**
	 * DEFAULT_DATE above is the epoch, time zero; this time helper is obtained once as a singleton
	 * when the class loads.
	 */
	public static EmailTimeUtil EMAIL_TIME_UTIL = EmailTimeUtil.getInstance();
	
	//special header used in parsing received mails
	public static final String	HEADER_CLUE_ID			= "X-ClueId";
	/**
	 * Custom header names read when parsing received mail; they carry the clue id, local id,
	 * parent local id and mail type, which the Email table stores in matching columns.
	 */
	public static final String	HEADER_LOCALID			= "X-LocalId";
	public static final String	HEADER_PARENT_LOCALID	= "X-ParentLocalId";
	public static final String	HEADER_X_MAIL_TYPE      = "X-MAIL-TYPE";
	
	//special tag used in ecpLive mail receiver
	public static final String	SIP_HEADER				= "sip:";
	/**
	 * initLoginInfo strips SIP_HEADER from the front of the account name.
	 */
	public static final String	PUSHMAIL_HEADER			= "@pm";	
	
	//protect receiving too huge email : 1M
	public static final long	MAX_RECEIVE_EMAIL_SIZE	= 1024 * 1024;
	
	//max attachment total size : 3M
	public static final long	MAX_ATTACH_TOTAL_SIZE	= 3 * 1024 * 1024;
	
	//ec-im session type
	public static final int TYPE_COMMON = 0;
	public static final int TYPE_CONFERENCE = 1;
	public static final int TYPE_TASK = 2;
	public static final int TYPE_BULLETIN = 3;
	public static final int TYPE_IM = 4;
	public static final int TYPE_IMP2P = 6;
	
	//is the email server an alias server or search server
	public static int EMAIL_ALIAS_SEARCH_TYPE = 0;
	/**
	 * EMAIL_ALIAS_SEARCH_TYPE selects getMyCname's branch: ALIAS_SEARCH_EMAIL queries the alias
	 * server, and any other value, such as ALIAS_SEARCH_COMPANY, runs the native department
	 * search.
	 */
	public static final int ALIAS_SEARCH_EMAIL = 0;
	public static final int ALIAS_SEARCH_COMPANY = 1;
	
	protected static void initEmailConstant(Context context)
	{
		// Order matters: the later steps read ECPLIVE_RECEIVER, which is null until initLoginInfo
		// creates it.
		initLoginInfo();
		checkSavePath();
		getMyCname();
		// Keeps an existing notifier so repeated initialisation does not replace it.
		if(NOTIFIER == null) 
		    NOTIFIER = new EmailNotifier(context);
	}
	
	protected static void checkSavePath()
	{
		// Creates one directory per receiver user under the save path; for example, user name
		// user1 gives EMAIL_SAVE_PATH + "user1". Nothing is created when the card is not writable.
		if(EmailIoUtil.checkSdcardWritable()){
			File temp = new File(EMAIL_SAVE_PATH + ECPLIVE_RECEIVER.getUserName());
			if(!temp.exists())
				temp.mkdirs();
		}
	}
	
	protected static void getMyCname()
	{
		if(EMAIL_ALIAS_SEARCH_TYPE == ALIAS_SEARCH_EMAIL)
		{
			// The base URL is built from the configured alias server host and port, falling back
			// to default values when those settings are missing, with /mail appended.
			HttpConstant.mainUrl 
			= "http://" + ConfigXmlManager.getInstance(MainService.context).getValueByName("email_alias_server_ip", "1.0.0.0")
		    + ":" + ConfigXmlManager.getInstance(MainService.context).getValueByName("email_alias_server_port", "8080")
			+"/mail";
			
			EmailAliasInterface.emailAliasLogin();
			ArrayList<EmailAliasInfo> aliasList 
			= EmailAliasInterface.emailAliasSingleSearch(ECPLIVE_RECEIVER.getUserName(), true);
			// Only the first alias found becomes the display name; with no match, the name is
			// cleared to null.
			if(aliasList.size() > 0)
			{
				ECPLIVE_RECEIVER.setCname(aliasList.get(0).getAlias());
			}
			else 
				ECPLIVE_RECEIVER.setCname(null);
		}
		else 
		{
			// Marks the kind of search in progress before starting the native address-list search;
			// that call's return value is not used here.
			MainService.currentSearchType = 1;
			
			FireDeptSearchAdvMethod f = new FireDeptSearchAdvMethod();
			f.cDepartmentName = ECPLIVE_RECEIVER.getUserName();
			
			FireSerachDepartPara fs 
			= new FireSerachDepartPara();
			fs.fireDeptSearchAdvMethod = f;
			
			OcxNative.jni_bIMSSearchAddrList(1L, fs, 1L);
		}
	}
	
	protected static void initLoginInfo() {
		
		//get current account
		String temp = MainService.getCurrentAccount();
		// Example: account "sip:user1" becomes "user1"; accounts without the prefix are used
		// unchanged.
		if(temp.startsWith(SIP_HEADER)){
			temp = temp.substring(SIP_HEADER.length());
		}
		
		//initialize infomation of ecpLive receiver protocol
		ECPLIVE_RECEIVER = new EmailLoginInfo();	
		// Host and port come from the configuration, with defaults when a key is absent; both
		// records share the same user name and the current user's password.
		ECPLIVE_RECEIVER.setEmailServerHost(ConfigXmlManager.getInstance(MainService.context).getValueByName("email_receive_server_ip", "127.0.0.1"));
		ECPLIVE_RECEIVER.setEmailServerPort(ConfigXmlManager.getInstance(MainService.context).getValueByName("email_imap4_port", "143"));
		ECPLIVE_RECEIVER.setValidate(true);	
		ECPLIVE_RECEIVER.setUserName(temp);
		ECPLIVE_RECEIVER.setPassword(MainService.getUcsUser().password);
		// The receiver uses IMAP, which the mover relies on when it casts folders to IMAPFolder to
		// look messages up by UID.
		ECPLIVE_RECEIVER.setProtocal("imap");
		
		//initialize infomation of ecpLive sender protocol
		ECPLIVE_SENDER = new EmailLoginInfo();
		ECPLIVE_SENDER.setEmailServerHost(ConfigXmlManager.getInstance(MainService.context).getValueByName("email_send_server_ip", "127.0.0.1"));
		ECPLIVE_SENDER.setEmailServerPort(ConfigXmlManager.getInstance(MainService.context).getValueByName("email_smtp_port", "18425"));
		ECPLIVE_SENDER.setValidate(true);
		ECPLIVE_SENDER.setUserName(temp);
		ECPLIVE_SENDER.setPassword(MainService.getUcsUser().password);
		ECPLIVE_SENDER.setProtocal("smtp");		
	}
}
