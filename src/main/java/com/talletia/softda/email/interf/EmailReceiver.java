/*
 * Pulls mail and folder structure from an IMAP server into the in-memory EmailFolder and
 * EmailAbstract model. Each protected entry point opens its own Store through EmailConnecter,
 * resolves a folder and usually opens it read-only, hands it to a private worker, then closes the
 * folder and the store. Before throwing, the error paths turn MessagingException and encoding
 * failures into the package's Email*Exception types and close the store first. Workers fill the
 * shared lists of an EmailFolder (all, new, update, delete and child folders) while holding that
 * folder's lock. Message bodies are saved as .eml files encrypted through MainService.userAES and
 * decrypted only briefly for parsing.
 */
package com.talletia.softda.email.interf;

import com.sun.mail.imap.IMAPFolder;
import com.sun.mail.imap.IMAPMessage;
import com.talletia.softda.MainService;
import com.talletia.softda.email.Exception.EmailCloseConnectException;
import com.talletia.softda.email.Exception.EmailConnectException;
import com.talletia.softda.email.Exception.EmailDecodeException;
import com.talletia.softda.email.Exception.EmailWriteSdcardErrorException;
import com.talletia.softda.email.bean.EmailAbstract;
import com.talletia.softda.email.bean.EmailBody;
import com.talletia.softda.email.bean.EmailFolder;
import com.talletia.softda.email.bean.EmailLoginInfo;
import com.talletia.softda.email.util.EmailIoUtil;
import com.talletia.softda.util.UcsLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Properties;

import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.internet.MimeMessage;

/**
 * Every member is static, so the class keeps no state of its own and works only on the EmailFolder
 * and EmailAbstract objects it is given or on EmailDataManager's static folders. A message's local
 * identity is the string "UIDVALIDITY-UID" kept in totalUid, and the .eml file name is derived
 * from it.
 */
public class EmailReceiver {
	/**
	 * Fetches one message by UID from the folder named in emailFolder and stores it through
	 * getMailAndBody. A folder missing on the server is created first. If resolving or creating
	 * the folder fails, EmailConnectException is raised; if opening fails, EmailDecodeException is
	 * raised; both close the store first. getMailAndBody swallows its own errors, so a UID that
	 * cannot be read leaves the cleared lists empty without any exception.
	 */
	protected static void getSingleMail(EmailLoginInfo differentLogin,EmailFolder emailFolder,long uid) throws EmailConnectException, EmailDecodeException
	{
		Store store = EmailConnecter.connectToServer(differentLogin);
		if(store == null)
		{
			UcsLog.e("email", "throw EmailConnectException in getMail, connect failed");
			throw new EmailConnectException();
		}
		Folder rootfolder;
		try {
			// getFolder only builds a handle and exists() asks the server; create with both HOLDS
			// flags makes a folder that can keep messages as well as subfolders.
			rootfolder = store.getFolder(emailFolder.getFolderFullName());
			IMAPFolder tempImapFolder = (IMAPFolder)rootfolder;
			if(!tempImapFolder.exists()){
				tempImapFolder.create(Folder.HOLDS_FOLDERS | Folder.HOLDS_MESSAGES);
			}
		} catch (MessagingException e) {
			e.printStackTrace();
			closeStore(store);
			throw new EmailConnectException();
		}
		try {
			// READ_ONLY means this session cannot change flags or expunge messages in the folder.
			rootfolder.open(Folder.READ_ONLY);
			getMailAndBody(rootfolder,emailFolder,uid);
		} catch (MessagingException e) {
			e.printStackTrace();
			closeStore(store);
			throw new EmailDecodeException();
		}
		
		
		// Unlike the other entry points, close failures here are printed and not rethrown, so a
		// finished fetch still returns normally.
		try {
			EmailConnecter.closeFolder(rootfolder, false);
		} catch (MessagingException e) {
			e.printStackTrace();
		}
		try {
			EmailConnecter.closeConnection(store);
		} catch (MessagingException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Best-effort close used on error paths just before a domain exception is thrown, so a second
	 * failure while closing is only printed and cannot replace that exception.
	 */
	private static void closeStore(Store store) {
		try {
			EmailConnecter.closeConnection(store);
		} catch (MessagingException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Clears the update, new and delete lists, then builds one EmailAbstract for the UID, so
	 * afterwards the new list holds at most that single message. totalUid joins the folder's
	 * UIDVALIDITY and the UID, e.g. 1700 and 42 give "1700-42", which also names the body file.
	 * The body is downloaded only when EmailIoUtil reports the card writable; otherwise bodyPath
	 * is not set here. Every checked exception is printed and swallowed.
	 */
	private static void getMailAndBody(Folder folder,EmailFolder emailFolder,long uid)
	{
		emailFolder.getUpdateEmailList().clear();
		emailFolder.getNewEmailList().clear();
		emailFolder.getDeleteEmailList().clear();
		
		IMAPFolder uidFolder = (IMAPFolder)folder;
		try {
			long folderUid = uidFolder.getUIDValidity();
			// getMessageByUID maps the UID to a message in the currently open folder, so the
			// folder must already be open, as getSingleMail ensures before calling.
			Message tempMessage = uidFolder.getMessageByUID(uid);
			EmailAbstract tempEA = EmailBodyParser.getEmailAbstract(tempMessage);	
			tempEA.setOwner(EmailConstant.ECPLIVE_RECEIVER.getUserName());
			tempEA.setTotalUid(folderUid + "-" + uid);
			tempEA.setUid(uid);
			tempEA.setFolderFullName(emailFolder.getFolderFullName());
			tempEA.setFolderName(emailFolder.getFolderName());
			if(EmailIoUtil.checkSdcardWritable()){
				// The path is EMAIL_SAVE_PATH, then the receiver's user name as a subdirectory,
				// then totalUid plus ".eml"; FileOutputStream does not create that directory, so
				// if it is absent a FileNotFoundException is raised and swallowed below.
				String fileName = EmailConstant.EMAIL_SAVE_PATH + EmailConstant.ECPLIVE_RECEIVER.getUserName() + "/" + tempEA.getTotalUid() + ".eml";
				FileOutputStream fos = new FileOutputStream(fileName);
				IMAPMessage tempIMAPMessage = (IMAPMessage)tempMessage;
				// setPeek(true) makes the IMAP fetch use BODY.PEEK, so writing the message out
				// does not mark it \Seen on the server.
				tempIMAPMessage.setPeek(true);
				try {
					// writeTo streams the whole RFC 822 message, headers and body, into the file;
					// the finally closes the stream even when the download fails partway.
					tempIMAPMessage.writeTo(fos);
				} finally {
					if (fos != null){
						fos.close();
					}
				}
				
				// The plain .eml is encrypted into a sibling "_de" file, the plain file is
				// deleted, and the encrypted file is renamed onto the original name, so bodyPath
				// ends up pointing at ciphertext. If encryption returns null, the plain file is
				// still deleted and bodyPath is reset to empty, which getEmailBodyFromFile treats
				// as having no stored body.
				tempEA.setBodyPath(fileName);
				File file = new File(fileName);
				File file_de = MainService.userAES.encryptFileWithStream(file,fileName+"_de");
				file.delete();
				if (file_de == null) tempEA.setBodyPath("");
				else {
					file_de.renameTo(file);
				}
			}
	
			
			// Once built, the abstract goes to the new list, but messages whose X-MAIL-TYPE is 3
			// stay out of the all-mail list, the same rule getAllMailListByFolder applies.
			emailFolder.getNewEmailList().add(tempEA);
			if(tempEA.getXMailType() != 3){
				emailFolder.getAllEmailList().add(tempEA);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (MessagingException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Syncs the four fixed folders and the root's first-level subfolders over one connection via
	 * getAllNewMailList; the root is the store's default folder and is not opened here. Only
	 * UnsupportedEncodingException is mapped, to EmailDecodeException, because MessagingException
	 * is absorbed inside getAllNewMailList. Close failures at the end raise
	 * EmailCloseConnectException.
	 */
	protected static void getAllNewMail(EmailLoginInfo differentLogin) throws EmailConnectException, EmailDecodeException, EmailCloseConnectException, EmailWriteSdcardErrorException
	{
		Store store = EmailConnecter.connectToServer(differentLogin);
		if(store == null)
		{
			UcsLog.e("email", "throw EmailConnectException in getMail, connect failed");
			throw new EmailConnectException();
		}
		Folder rootfolder;
		try {
			rootfolder = store.getDefaultFolder();
		} catch (MessagingException e1) {
			e1.printStackTrace();
			closeStore(store);
			throw new EmailConnectException();
		}
		try {
			getAllNewMailList(rootfolder,store);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			closeStore(store);
			throw new EmailDecodeException();
		}
		
		try {
			EmailConnecter.closeFolder(rootfolder, false);
		} catch (MessagingException e) {
			e.printStackTrace();
			throw new EmailCloseConnectException();
		}
		try {
			EmailConnecter.closeConnection(store);
		} catch (MessagingException e) {
			e.printStackTrace();
			throw new EmailCloseConnectException();
		}		
	}
	
	
	/**
	 * Syncs one folder's messages and its direct subfolders through getNewMailList, with an empty
	 * full name selecting the store's default (root) folder. A named folder that does not exist on
	 * the server is not created: the store is closed and the method returns with the EmailFolder
	 * unchanged.
	 */
	protected static void getMailAndSubFolderByFolder(EmailLoginInfo differentLogin,EmailFolder emailFolder) throws EmailConnectException, EmailCloseConnectException, EmailDecodeException
	{
		Store store = EmailConnecter.connectToServer(differentLogin);
		if(store == null)
		{
			UcsLog.i("email", "throw EmailConnectException in getMail, connect failed");
			throw new EmailConnectException();
		}
		String tempFullName = emailFolder.getFolderFullName();
		Folder rootfolder;
		try {
			if (tempFullName.length() == 0){
				rootfolder = store.getDefaultFolder();
			}
			else {
				rootfolder = store.getFolder(emailFolder.getFolderFullName());
				IMAPFolder tempImapFolder = (IMAPFolder)rootfolder;
				if(!tempImapFolder.exists()){
					closeStore(store);
					return;
				}			
			}
		} catch (MessagingException e) {
			e.printStackTrace();
			closeStore(store);
			throw new EmailConnectException();
		}
	
		try {
			// The root is left closed because getNewMailList only lists subfolders for it, while a
			// named folder must be open for getMessages and the UID lookups in
			// getAllMailListByFolder.
			if (tempFullName.length() != 0) {
				rootfolder.open(Folder.READ_ONLY);				
			}
			getNewMailList(rootfolder,emailFolder,store);			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			closeStore(store);
			throw new EmailDecodeException();
		} catch (MessagingException e) {
			e.printStackTrace();
			closeStore(store);
			throw new EmailDecodeException();
		}
	
		
		try {
			EmailConnecter.closeFolder(rootfolder, false);
		} catch (MessagingException e) {
			e.printStackTrace();
			throw new EmailCloseConnectException();
		}
		try {
			EmailConnecter.closeConnection(store);
		} catch (MessagingException e) {
			e.printStackTrace();
			throw new EmailCloseConnectException();
		}
	}
	
	/**
	 * Refreshes the newest window of a folder's messages through refreshNewMailByFolder and
	 * returns its count of new plus matched server messages in that window. The folder is created
	 * on the server if missing, so a fresh folder simply yields zero.
	 */
	protected static int getNewMailByFolder(EmailLoginInfo differentLogin,EmailFolder emailFolder) throws EmailConnectException, EmailCloseConnectException, EmailDecodeException
	{
		
		Store store = EmailConnecter.connectToServer(differentLogin);
		if(store == null)
		{
			UcsLog.e("email", "throw EmailConnectException in getMail, connect failed");
			throw new EmailConnectException();
		}
		int countServerNumber = 0;
		Folder rootfolder;
		try {
			rootfolder = store.getFolder(emailFolder.getFolderFullName());
			IMAPFolder tempImapFolder = (IMAPFolder)rootfolder;
			if(!tempImapFolder.exists()){
				tempImapFolder.create(Folder.HOLDS_FOLDERS | Folder.HOLDS_MESSAGES);
			}
		} catch (MessagingException e) {
			e.printStackTrace();
			closeStore(store);
			throw new EmailConnectException();
		}
		try {

			rootfolder.open(Folder.READ_ONLY);
			countServerNumber = refreshNewMailByFolder(rootfolder,emailFolder);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			closeStore(store);
			throw new EmailDecodeException();
		} catch (MessagingException e) {
			e.printStackTrace();
			closeStore(store);
			throw new EmailDecodeException();
		}
		
		try {
			EmailConnecter.closeFolder(rootfolder, false);
		} catch (MessagingException e) {
			e.printStackTrace();
			throw new EmailCloseConnectException();
		}
		try {
			EmailConnecter.closeConnection(store);
		} catch (MessagingException e) {
			e.printStackTrace();
			throw new EmailCloseConnectException();
		}
		return countServerNumber;
	}
	/**
	 * Loads the next older page of a folder's messages after the local tail through
	 * refreshOldMailByFolder and returns its count. Unlike getNewMailByFolder, an empty full name
	 * selects the store's default folder, which is then opened like any other.
	 */
	protected static int getOldMailByFolder(EmailLoginInfo differentLogin,EmailFolder emailFolder) throws EmailConnectException, EmailCloseConnectException, EmailDecodeException
	{
		Store store = EmailConnecter.connectToServer(differentLogin);
		if(store == null)
		{
			UcsLog.e("email", "throw EmailConnectException in getMail, connect failed");
			throw new EmailConnectException();
		}
		int countServerNumber = 0;
		Folder rootfolder;
		try {
			String tempFullName = emailFolder.getFolderFullName();
			if(tempFullName.length() == 0){				
				rootfolder = store.getDefaultFolder();
			}
			else{
				rootfolder = store.getFolder(emailFolder.getFolderFullName());
				IMAPFolder tempImapFolder = (IMAPFolder)rootfolder;
				if(!tempImapFolder.exists()){
					tempImapFolder.create(Folder.HOLDS_FOLDERS | Folder.HOLDS_MESSAGES);
				}
			}
		} catch (MessagingException e) {
			e.printStackTrace();
			closeStore(store);
			throw new EmailConnectException();
		}
		try {

			rootfolder.open(Folder.READ_ONLY);
			countServerNumber = refreshOldMailByFolder(rootfolder,emailFolder);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			closeStore(store);
			throw new EmailDecodeException();
		} catch (MessagingException e) {
			e.printStackTrace();
			closeStore(store);
			throw new EmailDecodeException();
		}
		
		try {
			EmailConnecter.closeFolder(rootfolder, false);
		} catch (MessagingException e) {
			e.printStackTrace();
			throw new EmailCloseConnectException();
		}
		try {
			EmailConnecter.closeConnection(store);
		} catch (MessagingException e) {
			e.printStackTrace();
			throw new EmailCloseConnectException();
		}
		return countServerNumber;
	}
	
	/**
	 * Scans INBOX for X-MAIL-TYPE 3 messages through checkBulletin and returns only those not yet
	 * in currentList, while entries already in currentList get their check and read flags updated
	 * in place. INBOX is not created when missing, so opening a missing one ends in
	 * EmailDecodeException.
	 */
	protected static ArrayList<EmailAbstract> getBulletin(EmailLoginInfo differentLogin,ArrayList<EmailAbstract> currentList) throws EmailConnectException,EmailWriteSdcardErrorException, EmailDecodeException, EmailCloseConnectException
	{
		Store store = EmailConnecter.connectToServer(differentLogin);
		if(store == null)
		{
			UcsLog.e("email", "throw EmailConnectException in getMail, connect failed");
			throw new EmailConnectException();
		}
		Folder folder;
		try {
			folder = store.getFolder("INBOX");
		} catch (MessagingException e1) {
			e1.printStackTrace();
			closeStore(store);
			throw new EmailConnectException();
		}
		ArrayList<EmailAbstract> returnList = null;
		try {
			folder.open(Folder.READ_ONLY);
			returnList = checkBulletin(folder,currentList);
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			closeStore(store);
			throw new EmailDecodeException();
		} catch (MessagingException e) {
			e.printStackTrace();
			closeStore(store);
			throw new EmailDecodeException();
		}
		
		try {
			EmailConnecter.closeFolder(folder, false);
		} catch (MessagingException e) {
			e.printStackTrace();
			throw new EmailCloseConnectException();
		}
		try {
			EmailConnecter.closeConnection(store);
		} catch (MessagingException e) {
			e.printStackTrace();
			throw new EmailCloseConnectException();
		}
		
		return returnList;
	}
	
	/**
	 * Visits INBOX, SENTBOX, DRAFT and JUNK in that order, each under the lock of its
	 * EmailDataManager counterpart. A folder missing on the server is created and left unsynced,
	 * since a new folder has no messages; an existing one is opened read-only, merged by
	 * getAllMailListByFolder and closed. The root's subfolders are then found by getNewMailList. A
	 * MessagingException at any step is printed and skips every folder after it.
	 */
	private static void getAllNewMailList(Folder rootFolder,Store store) throws UnsupportedEncodingException , EmailWriteSdcardErrorException
	{
		try {
			// The lock serializes this rewrite of the shared folder's lists with the other methods
			// here that lock the same EmailDataManager object.
			synchronized(EmailDataManager.inboxFolder){
				IMAPFolder inboxFolder = (IMAPFolder)rootFolder.getFolder("INBOX");
				if(!inboxFolder.exists()){
					inboxFolder.create(Folder.HOLDS_MESSAGES);
				}
				else{
					inboxFolder.open(Folder.READ_ONLY);
					getAllMailListByFolder(inboxFolder,EmailDataManager.inboxFolder);
					// The folder is closed before the next lock is taken, so at most one of the
					// four is open at a time.
					inboxFolder.close(false);
				}
			}		
			synchronized(EmailDataManager.sentFolder){
				IMAPFolder sentboxFolder = (IMAPFolder)rootFolder.getFolder("SENTBOX");
				if(!sentboxFolder.exists()){
					sentboxFolder.create(Folder.HOLDS_MESSAGES);
				}
				else{
					sentboxFolder.open(Folder.READ_ONLY);
					getAllMailListByFolder(sentboxFolder,EmailDataManager.sentFolder);
					sentboxFolder.close(false);
				}
			}
			synchronized(EmailDataManager.draftFolder){	
				IMAPFolder draftFolder = (IMAPFolder)rootFolder.getFolder("DRAFT");
				if(!draftFolder.exists()){
					draftFolder.create(Folder.HOLDS_MESSAGES);
				}
				else{
					draftFolder.open(Folder.READ_ONLY);
					getAllMailListByFolder(draftFolder,EmailDataManager.draftFolder);
					draftFolder.close(false);
				}
				
			}		
			synchronized(EmailDataManager.junkFolder){
				IMAPFolder junkFolder = (IMAPFolder)rootFolder.getFolder("JUNK");
				if(!junkFolder.exists()){
					junkFolder.create(Folder.HOLDS_MESSAGES);
				}
				else{
					junkFolder.open(Folder.READ_ONLY);
					getAllMailListByFolder(junkFolder,EmailDataManager.junkFolder);
					junkFolder.close(false);
				}			
				
			}
			// getNewMailList decides from EmailDataManager.rootFolder's full name whether to sync
			// messages; with an empty name it only compares the root's first-level subfolders.
			synchronized(EmailDataManager.rootFolder){
				getNewMailList(rootFolder,EmailDataManager.rootFolder,store);
			}			
		} catch (MessagingException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Under the EmailFolder's own lock, syncs the folder's messages when it has a full name, then
	 * compares its direct children by short name. Remote children missing locally are appended to
	 * getNewChildFolderList, which is not cleared here; each local child gets remoteExistFlag 1 if
	 * any remote child shares its name, otherwise 0. Nothing is recursed into, so only one level
	 * is compared. Java monitors are reentrant, so a caller already holding this lock, as
	 * getAllNewMailList does for the root, does not block.
	 */
	private static void getNewMailList(Folder rootFolder,EmailFolder emailFolder,Store store) throws MessagingException, UnsupportedEncodingException 
	{
		
		synchronized(emailFolder){
			if(emailFolder.getFolderFullName().length() != 0){
				UcsLog.d("email", "--" + emailFolder.getFolderFullName() + "--getNewMailList");
				getAllMailListByFolder(rootFolder,emailFolder);
			}	
		
			Folder[] folders ;
			if(emailFolder.getFolderFullName().length() == 0){
				// The IMAP LIST pattern "%" matches a single hierarchy level, so for the root this
				// returns top-level folders only.
				folders = rootFolder.list("%");
			}
			else{
				// Children of a named folder are listed from the default folder with fullName +
				// ".%", which relies on "." as the server's hierarchy separator; e.g. for "Work"
				// it yields "Work.A" but not "Work.A.B".
				folders = store.getDefaultFolder().list(rootFolder.getFullName()+".%");
			}
			
			int remotefolderCount = folders.length;		
			ArrayList<EmailFolder> tempChildFolderList = emailFolder.getAllChildFolderList();//以前所有的文件夹
			int currentFolderCount = tempChildFolderList.size();//以前的文件夹总数
		
			if(remotefolderCount > 0){//传过来的文件夹总数>0
			//找到需要添加的对象
				for(int i = 0 ; i < remotefolderCount ; i ++){//遍历，找出新的文件夹同步到本地
					String folderName = folders[i].getName();
					String folderFullName = folders[i].getFullName();
					// The four fixed folders synced separately, plus DELETED, are never added as
					// user subfolders; they are still compared against when local children are
					// marked below.
					if(folderFullName.equals("INBOX")
						|| folderFullName.equals("SENTBOX")
						|| folderFullName.equals("DRAFT")
						|| folderFullName.equals("JUNK")
						|| folderFullName.equals("DELETED")){
						continue;
					}
					boolean localExistFlag = false;//假定未找到
					for(int k = 0 ; k < currentFolderCount ;k++){//比较以前的文件夹中，找到了
						// Matching uses only the short name, and the loop has no break; it just
						// records whether any local child has that name.
						if(folderName.equals(tempChildFolderList.get(k).getFolderName())){
							localExistFlag = true;
						}
					}
					if(localExistFlag == false){//没有找到，添加为新文件夹
						EmailFolder newEmailFolder = new EmailFolder();//实例化一个新的文件夹对象
						newEmailFolder.setFolderName(folderName);//设置文件夹名称
						newEmailFolder.setFolderFullName(folders[i].getFullName());//设置文件夹完整名
						newEmailFolder.setFatherFullName(emailFolder.getFolderFullName());//设置父目录
						// Depth counts from the folder passed in, so a child of a folder at
						// hierarchy 2 gets 3.
						newEmailFolder.setHierarchy(emailFolder.getHierarchy()+1);//层次加1	
						newEmailFolder.setRemoteExistFlag(1);//设置存在标记
						emailFolder.getNewChildFolderList().add(newEmailFolder);//添加到新文件夹链表中
					}
				}
			}
			
			if(currentFolderCount > 0){//如果本地文件夹>0
				for(int i = 0 ; i < currentFolderCount ; i ++){//遍历以前的文件夹
					String folderName = tempChildFolderList.get(i).getFolderName();//找到i指向的对象
					// Reset to 0 first, so a local child stays marked absent unless the scan below
					// finds a remote folder of the same name.
					tempChildFolderList.get(i).setRemoteExistFlag(0);//设置为不存在
					for(int k = 0 ; k < remotefolderCount ; k++){//找现在文件夹链表中
						if(folderName.equals(folders[k].getName())){//如果找到了
							tempChildFolderList.get(i).setRemoteExistFlag(1);
						}
					}
				}
			}
		}
	}
	/**
	 * Compares every server message in an open folder against emailFolder's all-mail list. Every
	 * local abstract's checkFlag is first reset to 0 and the update and new lists are cleared,
	 * leaving the delete list as it was. Each server message is then looked up by UID: a found one
	 * gets checkFlag 1, or 2 when SEEN, STARMARK, FOCUS or ECDEL differs from the local copy; an
	 * unknown one is parsed and appended. Entries still at 0 are absent on the server, e.g. local
	 * {5,7} and server {5,8} check 5, add 8 and leave 7 at 0.
	 */
	private static void getAllMailListByFolder(Folder folder,EmailFolder emailFolder) throws MessagingException, UnsupportedEncodingException
	{
		ArrayList<EmailAbstract> tempLocalList = emailFolder.getAllEmailList();

		String folderName = folder.getName();//文件夹名称
		String folderFullName = folder.getFullName();//文件夹全名称
		IMAPFolder uidFolder = (IMAPFolder)folder;//远程文件夹
		// UIDVALIDITY changes when the server renumbers a folder's UIDs, so prefixing it to the
		// UID in totalUid keeps ids from an earlier numbering distinct.
		long folderUid = uidFolder.getUIDValidity();
		// getMessages returns message objects for the whole folder in sequence order, oldest
		// first; their flags and headers are loaded from the server as they are read below.
		Message[] messages = folder.getMessages();//把文件夹里面的所有邮件获取到
		UcsLog.d("email", folder.getName() + " messages's count = " + messages.length);
	
		if(tempLocalList.size() > 0){
			for(EmailAbstract tempEmailAbstract : tempLocalList){
				tempEmailAbstract.setCheckFlag(0);
			}
		}

		emailFolder.getUpdateEmailList().clear();
		emailFolder.getNewEmailList().clear();
		
		if((messages != null) && (messages.length > 0)){
			int count = messages.length;
			// Walks from the highest sequence number down, so new abstracts are appended newest
			// first.
			for(int i = count - 1 ; i > -1 ; i--){
				UcsLog.d("email", "getEmailAbstract");
				boolean existFlag = false;//邮件是否存在
				boolean updateFlag = false;//邮件是否更新
				long uid = uidFolder.getUID(messages[i]);//得到邮件的uid
				
				UcsLog.d("email", "uid = " + uid);
				// Linear scan of the local list for each server message; break stops at the first
				// UID match.
				for(EmailAbstract tempEmailAbstract : tempLocalList){		
					if(uid == tempEmailAbstract.getUid()){//在本地内存中找到了
						existFlag = true;			
						tempEmailAbstract.setCheckFlag(1);//刷新过标记改变
						UcsLog.d("email", "CheckFlag = " + tempEmailAbstract.getCheckFlag());
						Flags tempFlags = messages[i].getFlags();//获得它的标签
						if(tempFlags.contains(Flags.Flag.SEEN)){
							if(tempEmailAbstract.getReadFlag() == 0){
								tempEmailAbstract.setReadFlag(1);
								tempEmailAbstract.setCheckFlag(2);
								updateFlag = true;
							}	
						}
						else{
							if(tempEmailAbstract.getReadFlag() == 1){
								tempEmailAbstract.setReadFlag(0);	
								tempEmailAbstract.setCheckFlag(2);
								updateFlag = true;
							}
						}
						// Flags.contains with a String tests a user-defined keyword, so STARMARK,
						// FOCUS and ECDEL are server keywords rather than IMAP system flags.
						if(tempFlags.contains("STARMARK")){//星标
							if(tempEmailAbstract.getStarFlag() == 0){
								tempEmailAbstract.setStarFlag(1);			
								tempEmailAbstract.setCheckFlag(2);
								updateFlag = true;
							}
						}
						else{
							if(tempEmailAbstract.getStarFlag() == 1){//当是1的时候
								tempEmailAbstract.setStarFlag(0);
								tempEmailAbstract.setCheckFlag(2);
								updateFlag = true;
							}
						}
						if(tempFlags.contains("FOCUS")){
							if(tempEmailAbstract.getFocusFlag() == 0){
								tempEmailAbstract.setFocusFlag(1);			
								tempEmailAbstract.setCheckFlag(2);
								updateFlag = true;
							}
						}
						else{
							if(tempEmailAbstract.getFocusFlag() == 1){
								tempEmailAbstract.setFocusFlag(0);			
								tempEmailAbstract.setCheckFlag(2);
								updateFlag = true;
							}
						}
						if(tempFlags.contains("ECDEL")){
							if(tempEmailAbstract.getEcdel() == 0){
								tempEmailAbstract.setEcdel(1);			
								tempEmailAbstract.setCheckFlag(2);
								updateFlag = true;
							}
						}
						else{
							if(tempEmailAbstract.getEcdel() == 1){
								tempEmailAbstract.setEcdel(0);			
								tempEmailAbstract.setCheckFlag(2);
								updateFlag = true;
							}
						}						
						// checkFlag 2 marks a changed entry; the same object goes into the update
						// list, so the caller sees the new flag values through either list.
						if(updateFlag == true){
							emailFolder.getUpdateEmailList().add(tempEmailAbstract);
						}
						break;
					}
				}
				// A type 3 message is parsed but neither stored nor listed here; any other gets an
				// empty bodyPath, meaning no downloaded body yet, and goes to both the all-mail
				// and new lists.
				if(existFlag == false){//本地文件夹里面没有邮件
					EmailAbstract emailAbstract = EmailBodyParser.getEmailAbstract(messages[i]);
					emailAbstract.setOwner(EmailConstant.ECPLIVE_RECEIVER.getUserName());
					emailAbstract.setTotalUid(folderUid + "-" + uid);
					emailAbstract.setUid(uid);
					emailAbstract.setFolderFullName(folderFullName);
					emailAbstract.setFolderName(folderName);
					emailAbstract.setCheckFlag(1);
					if(emailAbstract.getXMailType() != 3){
						emailAbstract.setBodyPath("");
						UcsLog.d("email", "emailFolder.getNewEmailList().add(emailAbstract)");
						emailFolder.getAllEmailList().add(emailAbstract);
						emailFolder.getNewEmailList().add(emailAbstract);
					}				
				}
			}
			
			
		}
	}
	
	/**
	 * Collects X-MAIL-TYPE 3 messages from an open folder, newest first. Each currentList entry
	 * has checkFlag reset to 0, then set to 1 if its UID is still on the server, or 2 if its read
	 * state changed; these entries are never returned. An unknown type 3 message gets an abstract
	 * carrying the server's received date and, if it is at most 1048576 bytes (1 MiB), a
	 * downloaded and encrypted body. The returned list holds only these new abstracts.
	 */
	private static ArrayList<EmailAbstract> checkBulletin(Folder folder,ArrayList<EmailAbstract> currentList) throws MessagingException, UnsupportedEncodingException , EmailWriteSdcardErrorException
	{
		ArrayList<EmailAbstract> tempBulletinList = new ArrayList<EmailAbstract>();
		String folderName = folder.getName();//文件夹名称
		String folderFullName = folder.getFullName();//文件夹全名称
		IMAPFolder uidFolder = (IMAPFolder)folder;//远程文件夹
		long folderUid = uidFolder.getUIDValidity();
		Message[] messages = folder.getMessages();//把文件夹里面的所有邮件获取到
		UcsLog.d("email", folder.getName() + " messages's count = " + messages.length);
		
		if(currentList.size() > 0){
			for(EmailAbstract tempEmailAbstract : currentList){
				tempEmailAbstract.setCheckFlag(0);
			}
		}

		if((messages != null) && (messages.length > 0)){
			int count = messages.length;
			for(int i = count - 1 ; i > -1 ; i--){
				UcsLog.d("email", "getEmailAbstract");
				// getHeader returns null when the header is absent, so untyped messages are
				// skipped; only the first value is parsed, and a non-numeric value makes
				// Integer.valueOf throw NumberFormatException, which nothing here catches.
				String[] tempXMailType = messages[i].getHeader("X-MAIL-TYPE");//得到邮件的类型
				if( tempXMailType != null && (Integer.valueOf(tempXMailType[0]) == 3) ){//如果邮件类型为3的时候.......
					boolean existFlag = false;//邮件是否存在
					long uid = uidFolder.getUID(messages[i]);//得到邮件的uid
					UcsLog.d("email", "uid = " + uid);
					for(EmailAbstract tempEmailAbstract : currentList){		
						if(uid == tempEmailAbstract.getUid()){//在本地内存中找到了
							existFlag = true;			
							tempEmailAbstract.setCheckFlag(1);//刷新过标记改变
							UcsLog.d("email", "CheckFlag = " + tempEmailAbstract.getCheckFlag());
							Flags tempFlags = messages[i].getFlags();//获得它的标签
							if(tempFlags.contains(Flags.Flag.SEEN)){
								if(tempEmailAbstract.getReadFlag() == 0){
									tempEmailAbstract.setReadFlag(1);
									tempEmailAbstract.setCheckFlag(2);
								}	
							}
							else{
								if(tempEmailAbstract.getReadFlag() == 1){
									tempEmailAbstract.setReadFlag(0);	
									tempEmailAbstract.setCheckFlag(2);
								}
							}
							break;
						}
					}
					
					if(existFlag == false){//本地文件夹里面没有邮件
						EmailAbstract emailAbstract = EmailBodyParser.getEmailAbstract(messages[i]);
						emailAbstract.setDate(messages[i].getReceivedDate());
						emailAbstract.setOwner(EmailConstant.ECPLIVE_RECEIVER.getUserName());
						emailAbstract.setTotalUid(folderUid + "-" + uid);
						emailAbstract.setUid(uid);
						emailAbstract.setFolderFullName(folderFullName);
						emailAbstract.setFolderName(folderName);
						emailAbstract.setCheckFlag(1);
						// Messages over 1 MiB keep an empty bodyPath, so their body has to be
						// fetched separately, as getMailBodyFromServer does.
						if(emailAbstract.getSize() <= 1048576L){//不超过1M的邮件预先下载正文
							if(EmailIoUtil.checkSdcardWritable()){
								String fileName = EmailConstant.EMAIL_SAVE_PATH + EmailConstant.ECPLIVE_RECEIVER.getUserName() + "/" + emailAbstract.getTotalUid() + ".eml";
								try {
									FileOutputStream fos = new FileOutputStream(fileName);
									IMAPMessage tempIMAPMessage = (IMAPMessage)messages[i];
									tempIMAPMessage.setPeek(true);
									try {
										tempIMAPMessage.writeTo(fos);
									} finally {
										if (fos != null){
											fos.close();
										}
									}
									emailAbstract.setBodyPath(fileName);
									File file = new File(fileName);
									File file_de = MainService.userAES.encryptFileWithStream(file,fileName+"_de");
									file.delete();
									// Unlike getMailAndBody, a failed encryption or write here
									// aborts the whole scan with EmailWriteSdcardErrorException,
									// and the abstracts already collected in tempBulletinList are
									// discarded.
									if (file_de == null) {
										emailAbstract.setBodyPath("");
										throw new EmailWriteSdcardErrorException();
									}else{
										file_de.renameTo(file);
									}		
								} catch (FileNotFoundException e) {
									e.printStackTrace();
									throw new EmailWriteSdcardErrorException();
								} catch (IOException e) {
									e.printStackTrace();
									throw new EmailWriteSdcardErrorException();
								}			
								
							}
							else{
								// An unwritable card is also fatal here, before any file is
								// touched.
								throw new EmailWriteSdcardErrorException();
							}
						}
						else{
							emailAbstract.setBodyPath("");
						}
						
						tempBulletinList.add(emailAbstract);
						
					}
				}
			}
		}
		return tempBulletinList;
	}
	
	/**
	 * Downloads the body of one known message, by its folder and UID, into the encrypted .eml file
	 * and stores that path in the abstract; the folder is created on the server if missing. A UID
	 * no longer on the server becomes a MessagingException and so an EmailDecodeException, while
	 * an unwritable card or failed encryption surfaces as EmailWriteSdcardErrorException. It
	 * returns true on success and signals every failure by an exception, never by false.
	 */
	protected static boolean getMailBodyFromServer(EmailLoginInfo differentLogin,EmailAbstract emailAbstract) throws EmailDecodeException, EmailConnectException, EmailCloseConnectException, EmailWriteSdcardErrorException
	{
		Store store = EmailConnecter.connectToServer(differentLogin);
		if(store == null)
		{
			UcsLog.e("email", "throw EmailConnectException in getMail, connect failed");
			throw new EmailConnectException();
		}
		IMAPFolder rootfolder;
		try {
			rootfolder = (IMAPFolder)store.getFolder(emailAbstract.getFolderFullName());
			if(!rootfolder.exists()){
				rootfolder.create(Folder.HOLDS_FOLDERS | Folder.HOLDS_MESSAGES);
			}
		} catch (MessagingException e) {
			e.printStackTrace();
			closeStore(store);
			throw new EmailConnectException();
		}
		try {
			rootfolder.open(Folder.READ_ONLY);
			IMAPMessage tempIMAPMessage = (IMAPMessage)rootfolder.getMessageByUID(emailAbstract.getUid());
			if(tempIMAPMessage == null){
				// getMessageByUID returns null for an unknown or expunged UID, and raising
				// MessagingException sends that case through the decode-error handler below, which
				// closes the store.
				throw new MessagingException();
			}
			if(EmailIoUtil.checkSdcardWritable()){
				String fileName = EmailConstant.EMAIL_SAVE_PATH + EmailConstant.ECPLIVE_RECEIVER.getUserName() + "/"
						+ emailAbstract.getTotalUid() + ".eml";
				FileOutputStream fos = new FileOutputStream(fileName);
				tempIMAPMessage.setPeek(true);
				try {
					tempIMAPMessage.writeTo(fos);
				} finally {
					if (fos != null){
						fos.close();
					}
				}
				// Same encrypt-and-rename sequence as getMailAndBody: the file keeps its .eml name
				// but ends up holding the encrypted bytes.
				emailAbstract.setBodyPath(fileName);
				File file = new File(fileName);
				File file_de = MainService.userAES.encryptFileWithStream(file,fileName+"_de");
				file.delete();
				if (file_de == null) {
					emailAbstract.setBodyPath("");
					throw new EmailWriteSdcardErrorException();
				}
				else{
					file_de.renameTo(file);
				}
				
			}
			else{
				throw new EmailWriteSdcardErrorException();
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			closeStore(store);
			throw new EmailDecodeException();
		} catch (MessagingException e) {
			e.printStackTrace();
			closeStore(store);
			throw new EmailDecodeException();
		} catch (IOException e) {
			e.printStackTrace();
			closeStore(store);
			throw new EmailWriteSdcardErrorException();
		}
		
		try {
			EmailConnecter.closeFolder(rootfolder, false);
		} catch (MessagingException e) {
			e.printStackTrace();
			throw new EmailCloseConnectException();
		}
		try {
			EmailConnecter.closeConnection(store);
		} catch (MessagingException e) {
			e.printStackTrace();
			throw new EmailCloseConnectException();
		}
		return true;
	}
	
	/**
	 * Builds an EmailBody from the encrypted file at the abstract's bodyPath. An empty path or a
	 * failed decryption yields a body with the totalUid and two empty lists instead of an error.
	 * Otherwise the file is decrypted to bodyPath + "_de" and parsed as MIME by EmailBodyParser
	 * into the body's content and attachment lists. The finally deletes the decrypted copy, so
	 * plaintext stays on disk only during parsing; parse errors still propagate after that
	 * cleanup.
	 */
	protected static EmailBody getEmailBodyFromFile(EmailAbstract emailAbstract) throws MessagingException, IOException
	{
		EmailBody emailBody = new EmailBody();
		InputStream fis = null;
		if(emailAbstract.getBodyPath().length() == 0)
		{			
			emailBody.setTotalUid(emailAbstract.getTotalUid());
			emailBody.setEmailBodyMime(new ArrayList<>());
			emailBody.setEmailAttachList(new ArrayList<>());	
		}
		else {
			String decodePath = emailAbstract.getBodyPath()+ "_de";
			File file_de = MainService.userAES.decryptFileWithStream(new File(emailAbstract.getBodyPath()), decodePath);
			
			if (file_de == null) {
				emailBody.setTotalUid(emailAbstract.getTotalUid());
				emailBody.setEmailBodyMime(new ArrayList<>());
				emailBody.setEmailAttachList(new ArrayList<>());								
			}
			else {
				try {
					fis = new FileInputStream(decodePath);
					// The Session exists only because the MimeMessage constructor needs one to
					// parse the stream; it is built from the JVM system properties with no
					// authenticator.
					Properties prop = System.getProperties();
					Session session = Session.getInstance(prop,null);
					MimeMessage message = new MimeMessage(session,fis);
					emailBody.setTotalUid(emailAbstract.getTotalUid());
					emailBody.setEmailBodyMime(new ArrayList<>());
					emailBody.setEmailAttachList(new ArrayList<>());
					EmailBodyParser.parseMessage(message, emailAbstract.getTotalUid(),emailBody.getEmailBodyMime(),emailBody.getEmailAttachList());
				} finally {
					if (fis != null){
						fis.close();
					}
					file_de.delete(); //解析完成后删除解密文件
				}
				UcsLog.d("email", "emailBodyMimeList size = " + emailBody.getEmailBodyMime().size());
				UcsLog.d("email", "emailAttachList size = " + emailBody.getEmailAttachList().size());				
			}	
		}
		return emailBody;	
	}
	

	/**
	 * Same parsing as the other overload, but it reads bodyPath directly with no decryption and no
	 * temporary file, so the file there must already be plain MIME; an empty path again gives an
	 * empty body.
	 */
	protected static EmailBody getEmailBodyFromFile(String totalUid,String bodyPath) throws MessagingException, IOException
	{
		EmailBody emailBody = new EmailBody();
		if(bodyPath.length() == 0)
		{			
			emailBody.setTotalUid(totalUid);
			emailBody.setEmailBodyMime(new ArrayList<>());
			emailBody.setEmailAttachList(new ArrayList<>());	
		}
		else {	
			InputStream fis = new FileInputStream(bodyPath);		
			Properties prop = System.getProperties();
			Session session = Session.getInstance(prop,null);
			MimeMessage message = new MimeMessage(session,fis);
			emailBody.setTotalUid(totalUid);
			emailBody.setEmailBodyMime(new ArrayList<>());
			emailBody.setEmailAttachList(new ArrayList<>());
			EmailBodyParser.parseMessage(message, totalUid,emailBody.getEmailBodyMime(),emailBody.getEmailAttachList());
			UcsLog.d("email", "emailBodyMimeList size = " + emailBody.getEmailBodyMime().size());
			UcsLog.d("email", "emailAttachList size = " + emailBody.getEmailAttachList().size());			
			if (fis != null){
				fis.close();
			}
		}
		return emailBody;	
	}
	
	/**
	 * Diagnostic only: opens a folder through EmailConnecter.openFolder and logs which system
	 * flags the server reports as permanent. Nothing is returned or changed, and a null folder
	 * from openFolder is treated as a connection failure.
	 */
	public static void getEmailFlags(EmailLoginInfo differentLogin,String folderType) throws EmailConnectException, EmailCloseConnectException
	{
		Store store = EmailConnecter.connectToServer(differentLogin);
		if(store == null)
		{
			UcsLog.d("email", "throw EmailConnectException in getMail, connect failed");
			throw new EmailConnectException();
		}
		Folder folder = EmailConnecter.openFolder(folderType, store, Folder.READ_ONLY);
		if(folder == null)
		{
			UcsLog.d("email", "throw EmailConnectException in getMail, open folder failed");
			closeStore(store);
			throw new EmailConnectException();
		}		
		// getPermanentFlags lists the flags the server keeps across sessions; Flags.Flag.USER
		// there means clients may define their own keywords, such as the STARMARK, FOCUS and ECDEL
		// keywords read elsewhere in this class.
		Flags serverSupport = folder.getPermanentFlags();
		if (serverSupport.contains(Flags.Flag.ANSWERED)) UcsLog.d("email","contain ANSWERED");
		if (serverSupport.contains(Flags.Flag.DELETED)) UcsLog.d("email","contain DELETED");
		if (serverSupport.contains(Flags.Flag.DRAFT)) UcsLog.d("email","contain DRAFT");
		if (serverSupport.contains(Flags.Flag.FLAGGED)) UcsLog.d("email","contain FLAGGED");
		if (serverSupport.contains(Flags.Flag.RECENT)) UcsLog.d("email","contain RECENT");
		if (serverSupport.contains(Flags.Flag.SEEN)) UcsLog.d("email","contain SEEN");
		if (serverSupport.contains(Flags.Flag.USER)) UcsLog.d("email","contain USER");
		try {
			EmailConnecter.closeFolder(folder, false);
		} catch (MessagingException e) {
			e.printStackTrace();
			throw new EmailCloseConnectException();
		}
		try {
			EmailConnecter.closeConnection(store);
		} catch (MessagingException e) {
			e.printStackTrace();
			throw new EmailCloseConnectException();
		}		
	
	}
	/**
	 * Loads the next page of older messages below the local tail. The local list descends by UID
	 * and getTail indexes the entry the previous page ended on, while the server array ascends by
	 * UID. Starting at the server message just older than the tail, both sequences are merged
	 * downward: a larger server UID is missing locally and is appended to the all and new lists, a
	 * smaller one means the local entry is gone and gets deleteFlag 1, and equal UIDs get a flag
	 * check.
	 */
	private static int refreshOldMailByFolder(Folder folder,EmailFolder emailFolder) throws MessagingException, UnsupportedEncodingException 
	{
		int count = 0;
		ArrayList<EmailAbstract> tempLocalList = emailFolder.getAllEmailList();//本地邮件链表
		emailFolder.getUpdateEmailList().clear();//更新链表清空
		emailFolder.getNewEmailList().clear();
		emailFolder.getDeleteEmailList().clear();//清空
		
		String folderName = folder.getName();//文件夹名称
		String folderFullName = folder.getFullName();//文件夹全名
		IMAPFolder uidFolder = (IMAPFolder)folder;//转化为远程文件夹
		long folderUid = uidFolder.getUIDValidity();//获取文件夹对应的UidValidity
		try {
			Message[] messages = uidFolder.getMessages();
			int serverLength = messages.length;
			UcsLog.d("email", "serverLength = " + serverLength);
			// An empty server folder flags every local entry for deletion; unlike
			// refreshNewMailByFolder, nothing is put in the delete list.
			if(serverLength == 0){//服务器上面没有邮件了
				for(EmailAbstract temp : tempLocalList){
					temp.setDeleteFlag(1);//本地邮件设置成需要删除的标记
				}
			}
			else{
				UcsLog.d("email", "emailFolder.getTail() = " + emailFolder.getTail());
				long tailUid = -1;//上一个链表的末尾Uid
				// A negative tail means no page is loaded yet; tailUid -1 makes getLowPosition
				// return the server length, so pos becomes the newest message.
				if(emailFolder.getTail() < 0){//表头
					tailUid = -1;
				}
				else{
					tailUid = tempLocalList.get(emailFolder.getTail()).getUid();//本地末尾邮件uid
				}
				UcsLog.d("email", "tailUid = " + tailUid);
				// pos is the server index just below the tail's position, e.g. server UIDs
				// [10,20,30,40,50] and tail UID 30 give getLowPosition 2, so pos is 1 (UID 20),
				// messageTail is -1 and refreshCount 2, and indexes 1 and 0 are visited.
				int pos = getLowPosition(uidFolder,messages,serverLength,tailUid) - 1;//在邮件数组中，找出第一个比本地邮件末尾要大的邮件的位置
				UcsLog.d("email", "pos = " + pos);
				int localLength = tempLocalList.size();
				// messageTail is the exclusive lower bound of a ten-message window: pos 25 covers
				// indexes 25 down to 16, and near the oldest end the bound is clamped to -1 so
				// index 0 is the last one visited.
				int messageTail = pos - 10 < 0 ? -1 : pos - 10;//结束位置，每次最多刷新10封
				int refreshCount = pos - messageTail;//需要刷新的邮件数
				UcsLog.d("email", "refreshCount = " + refreshCount);
				// refreshCount is 0 only when pos is -1, meaning the tail UID is at or below the
				// oldest server UID. Trailing local entries whose UID is below that oldest server
				// UID are then flagged deleted, scanning from the end and stopping at the first
				// one that is not below it; e.g. oldest server UID 10 and local tail [..,12,8,5]
				// flags 5 and 8.
				if(refreshCount <= 0){//没有符合条件的邮件，本地邮件这个时候看它是否被删除了
					long deleteUid = uidFolder.getUID(messages[pos + 1]);
					for(int i = localLength - 1 ; i > -1 ; i--){
						if(tempLocalList.get(i).getUid() < deleteUid){//在这中间的是被删除了的
							tempLocalList.get(i).setDeleteFlag(1);
						}
						else{
							break;
						}
					}
				}
				else{
					
					int serverPos = pos;
					int localPos = emailFolder.getTail() + 1;
					long serverUid = uidFolder.getUID(messages[serverPos]);
					// Both cursors move toward older mail, serverPos down the server array and
					// localPos up the descending local list, until the window ends or the local
					// list runs out.
					while((serverPos > messageTail) && (localPos < localLength)){
						if(serverUid > tempLocalList.get(localPos).getUid()){
							EmailAbstract tempEA = EmailBodyParser.getEmailAbstract(messages[serverPos]);
							// A type 3 message is skipped and the window's lower bound moves down
							// with it, so it does not use one of the ten slots; the clamp stops
							// the bound from going past -1 at the oldest end.
							if(tempEA.getXMailType() == 3){
								messageTail--;								
								serverPos--;	
								if(messageTail < 0){
									messageTail = -1;
									refreshCount--;
								}
								if(serverPos > messageTail){
									serverUid = uidFolder.getUID(messages[serverPos]);
								}
								continue;
							}
							UcsLog.d("email", "new email uid = " + serverUid);
							// Type 6 messages and those with ecdel 1 are still stored, but the
							// window widens for them the same way, so they do not use up one of
							// the ten slots either.
							if(tempEA.getXMailType() == 6 || tempEA.getEcdel() == 1){//IM邮件或已删除邮件
								UcsLog.d("email", "im email or delete email");
								messageTail--;
								refreshCount--;
								if(messageTail < 0){
									messageTail = -1;
									refreshCount--;
								}
							}
							tempEA.setOwner(EmailConstant.ECPLIVE_RECEIVER.getUserName());
							tempEA.setTotalUid(folderUid + "-" + serverUid);
							tempEA.setUid(serverUid);
							tempEA.setFolderFullName(folderFullName);
							tempEA.setFolderName(folderName);
							emailFolder.getAllEmailList().add(tempEA);
							emailFolder.getNewEmailList().add(tempEA);
							serverPos--;
							count++;
							// The next UID is read only while serverPos is still inside the
							// window, so messages[-1] is never read after index 0 has been
							// handled.
							if(serverPos > messageTail){
								serverUid = uidFolder.getUID(messages[serverPos]);
							}
						}
						else if(serverUid < tempLocalList.get(localPos).getUid()){
							UcsLog.d("email", "delete email uid = " + tempLocalList.get(localPos).getUid());
							tempLocalList.get(localPos).setDeleteFlag(1);
							localPos++;
						}
						else {
							UcsLog.d("email", "check local email uid = " + serverUid);
							boolean updateFlag = false;
							// Only SEEN and STARMARK are compared in this merge, so FOCUS and
							// ECDEL changes are not picked up here, unlike in
							// getAllMailListByFolder.
							Flags tempFlags = messages[serverPos].getFlags();
							EmailAbstract tempEA = tempLocalList.get(localPos);
							if(tempFlags.contains(Flags.Flag.SEEN)){
								if(tempEA.getReadFlag() == 0){
									tempEA.setReadFlag(1);	
									updateFlag = true;
								}	
							}
							else{
								if(tempEA.getReadFlag() == 1){
									tempEA.setReadFlag(0);
									updateFlag = true;
								}
							}
							if(tempFlags.contains("STARMARK")){//星标
								if(tempEA.getStarFlag() == 0){
									tempEA.setStarFlag(1);
									updateFlag = true;
								}
							}
							else{
								if(tempEA.getStarFlag() == 1){//当是1的时候
									tempEA.setStarFlag(0);
									updateFlag = true;
								}
							}
							if(updateFlag == true){
								UcsLog.d("email", "update email uid = " + tempEA.getUid());
								emailFolder.getUpdateEmailList().add(tempEA);
							}
							// This test reads the type and ecdel stored on the local abstract, not
							// the server's current flags.
							if(tempEA.getXMailType() == 6 || tempEA.getEcdel() == 1){//IM邮件或已删除邮件
								UcsLog.d("email", "im email or delete email");
								messageTail--;
								refreshCount--;
								if(messageTail < 0){
									messageTail = -1;
									refreshCount--;
								}
							}
							localPos++;
							serverPos--;
							count++;
							if(serverPos > messageTail){
								serverUid = uidFolder.getUID(messages[serverPos]);
							}
						}
					}
					// Once the local list is used up, every server message still in the window is
					// older than anything local and is added as new.
					while(serverPos > messageTail){
						serverUid = uidFolder.getUID(messages[serverPos]);
						EmailAbstract tempEA = EmailBodyParser.getEmailAbstract(messages[serverPos]);
						if(tempEA.getXMailType() == 3){
							messageTail--;
							serverPos--;	
							if(messageTail < 0){
								messageTail = -1;
								refreshCount--;
							}
							continue;
						}
						UcsLog.d("email", "new email uid = " + serverUid);
						if(tempEA.getXMailType() == 6 || tempEA.getEcdel() == 1){//IM邮件或已删除邮件
							UcsLog.d("email", "im email or delete email");
							messageTail--;
							refreshCount--;
							if(messageTail < 0){
								messageTail = -1;
								refreshCount--;
							}
						}
						tempEA.setOwner(EmailConstant.ECPLIVE_RECEIVER.getUserName());
						tempEA.setTotalUid(folderUid + "-" + serverUid);
						tempEA.setUid(serverUid);
						tempEA.setFolderFullName(folderFullName);
						tempEA.setFolderName(folderName);
						emailFolder.getAllEmailList().add(tempEA);	
						emailFolder.getNewEmailList().add(tempEA);
						serverPos--;
						count++;
					}
				}
			}			
		} catch (MessagingException e) {
			e.printStackTrace();
			// The original exception is printed and replaced by a fresh MessagingException without
			// a message, which the caller turns into EmailDecodeException.
			throw new MessagingException();
		}
		return count;
	}
	
	/**
	 * Refreshes the newest part of a folder with the same merge as refreshOldMailByFolder, but it
	 * starts from the newest server message and local index 0, so only a top window of about ten
	 * server messages is compared. Local entries older than that window are left untouched. Here
	 * entries found gone are both flagged and added to the delete list, after all three result
	 * lists have been cleared. The count returned covers new and matched messages in the window.
	 */
	private static int refreshNewMailByFolder(Folder folder,EmailFolder emailFolder) throws MessagingException, UnsupportedEncodingException 
	{
		int count = 0;
		ArrayList<EmailAbstract> tempLocalList = emailFolder.getAllEmailList();//本地邮件链表
		emailFolder.getUpdateEmailList().clear();//更新链表清空
		emailFolder.getNewEmailList().clear();
		emailFolder.getDeleteEmailList().clear();//清空
		
		String folderName = folder.getName();//文件夹名称
		String folderFullName = folder.getFullName();//文件夹全名
		IMAPFolder uidFolder = (IMAPFolder)folder;//转化为远程文件夹
		long folderUid = uidFolder.getUIDValidity();//获取文件夹对应的UidValidity
		try {
			Message[] messages = uidFolder.getMessages();
			int serverLength = messages.length;
			// With the server folder empty, every local entry is flagged and moved into the delete
			// list in one step.
			if(serverLength == 0){//服务器上面没有邮件了
				for(EmailAbstract temp : tempLocalList){
					temp.setDeleteFlag(1);//本地邮件设置成需要删除的标记
				}
				emailFolder.getDeleteEmailList().addAll(tempLocalList);
				UcsLog.d("email", "server has no email");
			}
			else{
				int localLength = tempLocalList.size();//本地邮件链表长度
				int localPos = 0;//本地邮件链表当前位置
				if(localLength == 0){//这个是本地已被清空了的情况
					localPos = localLength;
				}
				int serverPos = messages.length - 1;
				// E.g. 25 server messages start serverPos at 24 and messageTail at 14, so indexes
				// 24 down to 15 are compared; with 4 messages the bound is -1 and all four are.
				int messageTail = serverPos - 10 < 0 ? -1 : serverPos - 10;//结束位置，每次最多刷新10封
				int refreshCount = serverPos - messageTail;//需要刷新的邮件数
				long serverUid = uidFolder.getUID(messages[serverPos]);
				while((serverPos > messageTail) && (localPos < localLength)){
					// A server UID above the local entry means mail that arrived after that entry;
					// it is parsed and appended to the end of the all-mail list and to the new
					// list.
					if(serverUid > tempLocalList.get(localPos).getUid()){
						EmailAbstract tempEA = EmailBodyParser.getEmailAbstract(messages[serverPos]);
						if(tempEA.getXMailType() == 3){
							messageTail--;								
							serverPos--;	
							if(messageTail < 0){
								messageTail = -1;
								refreshCount--;
							}
							if(serverPos > messageTail){
								serverUid = uidFolder.getUID(messages[serverPos]);
							}
							continue;
						}
						UcsLog.d("email", "new email uid = " + serverUid);
						if(tempEA.getXMailType() == 6 || tempEA.getEcdel() == 1){//IM邮件或已删除邮件
							UcsLog.d("email", "im email or delete email");
							messageTail--;
							refreshCount--;
							if(messageTail < 0){
								messageTail = -1;
								refreshCount--;
							}
						}
						tempEA.setOwner(EmailConstant.ECPLIVE_RECEIVER.getUserName());
						tempEA.setTotalUid(folderUid + "-" + serverUid);
						tempEA.setUid(serverUid);
						tempEA.setFolderFullName(folderFullName);
						tempEA.setFolderName(folderName);
						emailFolder.getAllEmailList().add(tempEA);
						emailFolder.getNewEmailList().add(tempEA);
						serverPos--;
						count++;
						if(serverPos > messageTail){
							serverUid = uidFolder.getUID(messages[serverPos]);
						}
					}
					else if(serverUid < tempLocalList.get(localPos).getUid()){
						UcsLog.d("email", "delete local email uid = " + tempLocalList.get(localPos).getUid());
						tempLocalList.get(localPos).setDeleteFlag(1);
						emailFolder.getDeleteEmailList().add(tempLocalList.get(localPos));
						localPos++;
					}
					else {
						UcsLog.d("email", "check local email uid = " + serverUid);
						boolean updateFlag = false;
						Flags tempFlags = messages[serverPos].getFlags();
						EmailAbstract tempEA = tempLocalList.get(localPos);
						if(tempFlags.contains(Flags.Flag.SEEN)){
							if(tempEA.getReadFlag() == 0){
								tempEA.setReadFlag(1);	
								updateFlag = true;
							}	
						}
						else{
							if(tempEA.getReadFlag() == 1){
								tempEA.setReadFlag(0);
								updateFlag = true;
							}
						}
						if(tempFlags.contains("STARMARK")){//星标
							if(tempEA.getStarFlag() == 0){
								tempEA.setStarFlag(1);
								updateFlag = true;
							}
						}
						else{
							if(tempEA.getStarFlag() == 1){//当是1的时候
								tempEA.setStarFlag(0);
								updateFlag = true;
							}
						}
						if(updateFlag == true){
							emailFolder.getUpdateEmailList().add(tempEA);
						}
						// Same window widening as for new messages, keyed on the local copy's
						// stored type and ecdel flag.
						if(tempEA.getXMailType() == 6 || tempEA.getEcdel() == 1){//IM邮件或已删除邮件
							UcsLog.d("email", "im email or delete email");
							messageTail--;
							refreshCount--;
							if(messageTail < 0){
								messageTail = -1;
								refreshCount--;
							}
						}
						localPos++;
						serverPos--;
						count++;
						if(serverPos > messageTail){
							serverUid = uidFolder.getUID(messages[serverPos]);
						}
					}
				}
				// Also covers an empty local list, where the loop above never runs and the whole
				// window is loaded as new mail.
				while(serverPos > messageTail){
					serverUid = uidFolder.getUID(messages[serverPos]);
					EmailAbstract tempEA = EmailBodyParser.getEmailAbstract(messages[serverPos]);
					if(tempEA.getXMailType() == 3){
						messageTail--;
						serverPos--;	
						if(messageTail < 0){
							messageTail = -1;
							refreshCount--;
						}
						continue;
					}
					UcsLog.d("email", "new email uid = " + serverUid);
					if(tempEA.getXMailType() == 6 || tempEA.getEcdel() == 1){//IM邮件或已删除邮件
						UcsLog.d("email", "im email or delete email");
						messageTail--;
						refreshCount--;
						if(messageTail < 0){
							messageTail = -1;
							refreshCount--;
						}
					}
					tempEA.setOwner(EmailConstant.ECPLIVE_RECEIVER.getUserName());
					tempEA.setTotalUid(folderUid + "-" + serverUid);
					tempEA.setUid(serverUid);
					tempEA.setFolderFullName(folderFullName);
					tempEA.setFolderName(folderName);
					emailFolder.getAllEmailList().add(tempEA);	
					emailFolder.getNewEmailList().add(tempEA);
					serverPos--;
					count++;
				}
			}			
		} catch (MessagingException e) {
			e.printStackTrace();
			throw new MessagingException();
		}
		return count;
	}

	
	/**
	 * Finds where a local UID sits in the server message array, which must be in ascending UID
	 * order, as IMAP sequence order gives. A negative aidUid returns length, so the caller's pos
	 * becomes the newest message. Otherwise it returns the index of an exact UID match or the
	 * first index whose UID is larger, or length when every UID is smaller. For UIDs [10,20,30,40], aidUid 30
	 * gives 2 and aidUid 25 also gives 2.
	 */
	private static int getLowPosition(IMAPFolder folder,Message[] messages,int length,long aidUid)
	{
		if(aidUid < 0L){//新的邮件找的话，返回消息队列的末尾
			return length;
		}
		else{//旧的邮件找的话，二分查找本地表尾邮件在消息队列里面对应的位置
			int head = 0;
			// length must be at least 1, since with 0 the check below would read messages[-1]; the
			// only caller reaches here only when serverLength is above 0.
			int tail = length - 1;
			// Every index below head holds a smaller UID, and tail only moves onto indexes holding
			// a larger one. E.g. UIDs [10,20,30,40] and aidUid 45: midpoints 1 and 2 move head to
			// 3, the loop ends with tail 3, and the check below returns 4.
			while(tail - head > 0){
				int currentPos = (head + tail)/2;
				try {
					long currentUid = folder.getUID(messages[currentPos]);//得到当前位置的邮件uid，在服务器文件夹里面
					if(currentUid < aidUid){
						head = currentPos + 1;
					}
					else if(currentUid > aidUid){
						tail = currentPos;
					}
					else{
						return currentPos;
					}					
				} catch (MessagingException e) {
					e.printStackTrace();
					// If a UID cannot be read, the search stops there and the check below decides
					// from the current tail.
					break;
				}
			}
			try {
				if(folder.getUID(messages[tail]) < aidUid){
					return length;
				}
			} catch (MessagingException e) {
				e.printStackTrace();
			}
			return tail;
		}
	}
	
	/**
	 * Binary search for aidUid in a list ordered by descending UID, returning its index or -1,
	 * also for an empty list. E.g. with UIDs [50,40,30], aidUid 40 returns 1, while aidUid 45
	 * narrows tail to 0, head 0 holds 50, and -1 is returned.
	 */
	private static int checkEmailAbstractExist(ArrayList<EmailAbstract> srcList,long aidUid)
	{
		if(srcList.size() > 0){
			int head = 0;
			int tail = srcList.size() - 1;
			while(tail - head > 0){
				int i = (head + tail)/2;//二分法查找
				long currentUid = srcList.get(i).getUid();
				if(currentUid > aidUid){
					head = i + 1;
				}
				else if(currentUid < aidUid){
					tail = i - 1;
				}
				else {
					return i;
				}
			}
			if(srcList.get(head).getUid() == aidUid){
				return head;
			}
			else {
				return -1;
			}
		}
		else{
			return -1;
		}
	}
	
	/**
	 * Makes sure INBOX, SENTBOX, DRAFT and JUNK exist on the server and that their UIDVALIDITY is
	 * set on the EmailDataManager folder objects and saved with insertFolderToDb, then walks the
	 * whole subfolder tree through compareFolder. The walk runs only when the root is not already
	 * marked refreshing. Any MessagingException or encoding error closes the store and raises
	 * EmailDecodeException.
	 */
	protected static void checkAllFolder(EmailLoginInfo differentLogin) throws EmailConnectException, EmailDecodeException, EmailCloseConnectException
	{
		
		Store store = EmailConnecter.connectToServer(differentLogin);
		if(store == null)
		{
			UcsLog.e("email", "throw EmailConnectException in getMail, connect failed");
			throw new EmailConnectException();
		}
		Folder rootFolder;
		try {
			rootFolder = store.getDefaultFolder();
		} catch (MessagingException e1) {
			e1.printStackTrace();
			closeStore(store);
			throw new EmailConnectException();
		}
		try {
			synchronized(EmailDataManager.inboxFolder){
				IMAPFolder inboxFolder = (IMAPFolder)rootFolder.getFolder("INBOX");
				if(!inboxFolder.exists()){
					inboxFolder.create(Folder.HOLDS_MESSAGES);
					long tempUid = inboxFolder.getUIDValidity();
					EmailDataManager.inboxFolder.setFolderUid(tempUid);
					EmailDataManager.insertFolderToDb(EmailDataManager.inboxFolder);
				}
				// A stored value of 0 is treated as unset, so an existing folder gets its
				// UIDVALIDITY read and saved here; a folder just created above was already set, so
				// it is saved again only if the server reported 0.
				if(EmailDataManager.inboxFolder.getFolderUid() == 0){
					long tempUid = inboxFolder.getUIDValidity();
					EmailDataManager.inboxFolder.setFolderUid(tempUid);
					EmailDataManager.insertFolderToDb(EmailDataManager.inboxFolder);
				}
				UcsLog.d("email", "check inbox exist");
			}		
			synchronized(EmailDataManager.sentFolder){
				IMAPFolder sentboxFolder = (IMAPFolder)rootFolder.getFolder("SENTBOX");
				if(!sentboxFolder.exists()){
					sentboxFolder.create(Folder.HOLDS_MESSAGES);
					long tempUid = sentboxFolder.getUIDValidity();
					EmailDataManager.sentFolder.setFolderUid(tempUid);
					EmailDataManager.insertFolderToDb(EmailDataManager.sentFolder);
				}
				if(EmailDataManager.sentFolder.getFolderUid() == 0){
					long tempUid = sentboxFolder.getUIDValidity();
					EmailDataManager.sentFolder.setFolderUid(tempUid);
					EmailDataManager.insertFolderToDb(EmailDataManager.sentFolder);
				}
				UcsLog.d("email", "check sentbox exist");
			}
			synchronized(EmailDataManager.draftFolder){	
				IMAPFolder draftFolder = (IMAPFolder)rootFolder.getFolder("DRAFT");
				if(!draftFolder.exists()){
					draftFolder.create(Folder.HOLDS_MESSAGES);
					long tempUid = draftFolder.getUIDValidity();
					EmailDataManager.draftFolder.setFolderUid(tempUid);
					EmailDataManager.insertFolderToDb(EmailDataManager.draftFolder);
				}
				if(EmailDataManager.draftFolder.getFolderUid() == 0){
					long tempUid = draftFolder.getUIDValidity();
					EmailDataManager.draftFolder.setFolderUid(tempUid);
					EmailDataManager.insertFolderToDb(EmailDataManager.draftFolder);
				}
				UcsLog.d("email", "check draftbox exist");
			}		
			synchronized(EmailDataManager.junkFolder){
				IMAPFolder junkFolder = (IMAPFolder)rootFolder.getFolder("JUNK");
				if(!junkFolder.exists()){
					junkFolder.create(Folder.HOLDS_MESSAGES);
					long tempUid = junkFolder.getUIDValidity();
					EmailDataManager.junkFolder.setFolderUid(tempUid);
					EmailDataManager.insertFolderToDb(EmailDataManager.junkFolder);
				}
				if(EmailDataManager.junkFolder.getFolderUid() == 0){
					long tempUid = junkFolder.getUIDValidity();
					EmailDataManager.junkFolder.setFolderUid(tempUid);
					EmailDataManager.insertFolderToDb(EmailDataManager.junkFolder);
				}
				UcsLog.d("email", "check junk exist");
			}
			synchronized(EmailDataManager.rootFolder){
				// The refreshing mark is set and cleared inside the root's lock, and the finally
				// clears it even when compareFolder throws, so a failed walk does not block later
				// ones.
				if(!EmailDataManager.rootFolder.isRefreshing()){
					EmailDataManager.rootFolder.setRefreshing(true);
					try {
						compareFolder(rootFolder,EmailDataManager.rootFolder,store);
					} finally {
						EmailDataManager.rootFolder.setRefreshing(false);
					}
				}
			}
		} catch (MessagingException e) {
			e.printStackTrace();
			closeStore(store);
			throw new EmailDecodeException();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			closeStore(store);
			throw new EmailDecodeException();
		}
		// Both closes share one try, so if closing the folder fails, the connection close is
		// skipped and EmailCloseConnectException is raised.
		try {
			EmailConnecter.closeFolder(rootFolder, false);
			EmailConnecter.closeConnection(store);
		} catch (MessagingException e) {
			e.printStackTrace();
			throw new EmailCloseConnectException();
		}
	}
	/**
	 * Recursive form of the child-folder comparison in getNewMailList, with no message sync. Each
	 * remote child missing locally becomes a new EmailFolder carrying its UIDVALIDITY, goes into
	 * the parent's newChildFolderList, and is opened read-only and walked in turn, so its own
	 * children land in its own newChildFolderList. Local children found remotely are marked
	 * present and walked too, the rest marked absent. Locks are taken parent first, then child,
	 * and a folder that cannot be opened ends the walk with MessagingException.
	 */
	private static void compareFolder(Folder rootFolder,EmailFolder emailFolder,Store store) throws MessagingException, UnsupportedEncodingException 
	{
		
		synchronized(emailFolder){
			Folder[] folders ;
			if(emailFolder.getFolderFullName().length() == 0){
				folders = rootFolder.list("%");
			}
			else{
				folders = store.getDefaultFolder().list(rootFolder.getFullName()+".%");
			}
			
			int remotefolderCount = folders.length;		
			ArrayList<EmailFolder> tempChildFolderList = emailFolder.getAllChildFolderList();
			int currentFolderCount = tempChildFolderList.size();
		
			if(remotefolderCount > 0){
			//找到需要添加的对象
				for(int i = 0 ; i < remotefolderCount ; i ++){
					String folderName = folders[i].getName();
					String folderFullName = folders[i].getFullName();
					if(folderFullName.equals("INBOX")
						|| folderFullName.equals("SENTBOX")
						|| folderFullName.equals("DRAFT")
						|| folderFullName.equals("DELETED")
						|| folderFullName.equals("JUNK")){
						continue;
					}
					boolean localExistFlag = false;
					for(int k = 0 ; k < currentFolderCount ;k++){
						if(folderName.equals(tempChildFolderList.get(k).getFolderName())){
							localExistFlag = true;
						}
					}
					if(localExistFlag == false){
						EmailFolder newEmailFolder = new EmailFolder();
						newEmailFolder.setFolderName(folderName);
						newEmailFolder.setFolderFullName(folders[i].getFullName());
						newEmailFolder.setFatherFullName(emailFolder.getFolderFullName());
						newEmailFolder.setHierarchy(emailFolder.getHierarchy()+1);
						newEmailFolder.setRemoteExistFlag(1);
						long tempUid = ((IMAPFolder)folders[i]).getUIDValidity();
						newEmailFolder.setFolderUid(tempUid);						
						emailFolder.getNewChildFolderList().add(newEmailFolder);
						// Opening before the recursive call and closing with false afterwards
						// keeps at most one open handle per level of the walk.
						folders[i].open(Folder.READ_ONLY);
						compareFolder(folders[i],newEmailFolder,store);
						folders[i].close(false);
					}
				}
			}
			if(currentFolderCount > 0){
				for(int i = 0 ; i < currentFolderCount ; i ++){
					String folderName = tempChildFolderList.get(i).getFolderName();
					// Same reset-then-mark rule as getNewMailList, except that a match here also
					// walks into the remote folder using the existing local EmailFolder.
					tempChildFolderList.get(i).setRemoteExistFlag(0);
					for(int k = 0 ; k < remotefolderCount ; k++){
						if(folderName.equals(folders[k].getName())){
							tempChildFolderList.get(i).setRemoteExistFlag(1);
							folders[k].open(Folder.READ_ONLY);
							compareFolder(folders[k],tempChildFolderList.get(i),store); 
							folders[k].close(false);
						}
					}
				}
			}
		}		
	}
}
