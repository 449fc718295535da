/*
 * Opens and closes JavaMail connections for the other email classes. connectToServer builds a
 * session from the login info and returns a connected Store, or null on failure. openFolder and
 * closeFolder handle a folder's lifetime, and closeConnection ends the store. Callers connect
 * first, open folders on the returned store, and close those folders before the store.
 */
package com.talletia.softda.email.interf;

import com.talletia.softda.email.bean.EmailAuthenticator;
import com.talletia.softda.email.bean.EmailLoginInfo;
import com.talletia.softda.util.UcsLog;

import java.util.Properties;

import javax.mail.Folder;
import javax.mail.MessagingException;
import javax.mail.NoSuchProviderException;
import javax.mail.Session;
import javax.mail.Store;

public class EmailConnecter
{
	//connect type
	public static final int	READ_ONLY	= 1;
	public static final int	READ_WRITE	= 2;
	
	
	/**
	 * connect to server
	 */
	protected static Store connectToServer(EmailLoginInfo loginInfo)
	{		
		// Stays null when the login info does not ask for validation, so the session is created
		// without an authenticator.
		EmailAuthenticator rs=null;
		Store store = null;
		
		//get properties
		Properties pro = loginInfo.getReceiveProperties();
		
		//validate
		if (loginInfo.isValidate())
		{
			rs = new EmailAuthenticator(loginInfo.getUserName(), loginInfo.getPassword());
		}
	
		//init mail session
		Session session = Session.getInstance(pro,rs);
					
		//connect
		try
		{
			UcsLog.d("email", "Protocal = " + loginInfo.getProtocal());
			// When no provider exists for the protocol, the method returns null instead of
			// throwing, so callers only need a null check.
			store = session.getStore(loginInfo.getProtocal());
		}
		catch (NoSuchProviderException e)
		{
			UcsLog.d("email", "connect failed! protocal error");
			return null;
		}
		UcsLog.d("email", "EmailServerHost = " +loginInfo.getEmailServerHost());
		UcsLog.d("email", "EmailServerPort = " +loginInfo.getEmailServerPort());
		UcsLog.d("email", "UserName = " +loginInfo.getUserName());
		// The password is masked so credentials never reach the log.
		UcsLog.d("email", "Password = ******");
		
		UcsLog.d("email", "connecting...");
		try
		{
			store.connect(loginInfo.getEmailServerHost(),loginInfo.getUserName(),loginInfo.getPassword());
		}
		catch (MessagingException e)
		{
			UcsLog.d("email", "connect failed!");
			return null;
		}
		UcsLog.d("email", "connect success!");

		return store;
	}


	/**
	 *  open mail folder
	 */
	protected static Folder openFolder(String folderName, Store store,
			int type)
	{
		Folder folder;
		try
		{
			folder = store.getFolder(folderName);
		}
		catch (MessagingException e)
		{
			e.printStackTrace();
			return null;
		}
		try
		{
			switch(type) {
			case READ_ONLY:folder.open(Folder.READ_ONLY);break;
			case READ_WRITE:folder.open(Folder.READ_WRITE);break;
			// Any type other than the two constants falls back to read-only.
			default:folder.open(Folder.READ_ONLY);break;
			}
		}
		catch (MessagingException e)
		{
			e.printStackTrace();
			folder = null;
		}
		
		return folder;
	}


	/**
	 * close email folder
	 */
	protected static boolean closeFolder(Folder folder, boolean type)
			throws MessagingException
	{
		if (folder.isOpen())
		{
			// The flag is JavaMail's expunge switch: true removes messages marked deleted while
			// closing.
			folder.close(type);
			return true;
		}
		
		return false;
	}
	
	/**
	 * close connection
	 */
	protected static boolean closeConnection(Store store)
			throws MessagingException{
		if(store.isConnected()){
			store.close();
			return true;
		}
		return false;
	}
}
