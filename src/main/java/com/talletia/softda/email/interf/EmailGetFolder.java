/*
 * Connects with the given protocol and returns the names of the top-level folders as one string,
 * or null on any connect or listing failure. Because the method is synchronized, calls run one at
 * a time.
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

public class EmailGetFolder
{
	public static synchronized String getFolder(EmailLoginInfo loginInfo, String proto){
		EmailAuthenticator rs=null;
		Properties pro = System.getProperties();
		String temp = "";
		
		if (loginInfo.isValidate())
		{
			rs = new EmailAuthenticator(loginInfo.getUserName(), loginInfo.getPassword());
		}
		

		Session sendMailSession = Session.getInstance(pro, rs);

		Store store = null;
		try{
			store = sendMailSession.getStore(proto);
			store.connect(loginInfo.getEmailServerHost(),loginInfo.getUserName(),loginInfo.getPassword());
			
			Folder rootFolder = store.getDefaultFolder();
			// Each name is followed by "-----"; with folders INBOX and Sent, the result is the
			// root name followed by "-----INBOX-----Sent-----".
			temp += rootFolder.getName() + "-----";
			Folder[] folder = rootFolder.list();
			int n = folder.length;
			for(int i=0;i<n;i++){
				// Only folders that can hold messages are opened, read-only, and each is closed
				// again without expunging.
				boolean holdsMessages = (folder[i].getType() & Folder.HOLDS_MESSAGES) != 0;
				if (holdsMessages) folder[i].open(Folder.READ_ONLY);
				UcsLog.d("email", ("folder " + i + " = " + folder[i].getName()));
				UcsLog.d("email", ("folder " + i + " = " + folder[i].getFullName()));
				temp += folder[i].getName() + "-----";
				if (holdsMessages) folder[i].close(false);
			}
			store.close();
		}catch(NoSuchProviderException e){
			e.printStackTrace();
			return null;
		}catch(MessagingException e){
			e.printStackTrace();
			return null;
		}finally{
			// Closes the store when an exception left it connected.
			if (store != null && store.isConnected()) {
				try { store.close(); } catch (MessagingException e) { e.printStackTrace(); }
			}
		}
		
		return temp;
	}
}
