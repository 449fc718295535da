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
		

		Session sendMailSession = Session.getDefaultInstance(pro, rs);

		try{
			Store store = sendMailSession.getStore(proto);
			store.connect(loginInfo.getEmailServerHost(),loginInfo.getUserName(),loginInfo.getPassword());
			
			Folder rootFolder = store.getDefaultFolder();
			temp += rootFolder.getName() + "-----";
			Folder[] folder = rootFolder.list();
			int n = folder.length;
			for(int i=0;i<n;i++){
				folder[i].open(Folder.READ_ONLY);
				UcsLog.d("email", ("folder " + i + " = " + folder[i].getName()));
				UcsLog.d("email", ("folder " + i + " = " + folder[i].getFullName()));
				temp += folder[i].getName() + "-----";
				folder[i].close(false);
			}
			store.close();
		}catch(NoSuchProviderException e){
			e.printStackTrace();
		}catch(MessagingException e){
			e.printStackTrace();
		}
		
		return temp;
	}
}
