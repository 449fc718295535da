/*
 * Moves mail between server folders by copy-then-delete: each message is found by UID in its
 * source IMAP folder, copied to the destination and flagged deleted. It is then removed when the
 * source folder is closed with expunge through EmailConnecter. All three methods connect through
 * EmailConnecter.connectToServer and throw EmailConnectException when it returns null. moveMessage
 * moves one mail, moveMessageList moves mails that share one source folder, and
 * moveSpecialMessageList opens each entry's own source folder.
 */
package com.talletia.softda.email.interf;

import com.sun.mail.imap.IMAPFolder;
import com.talletia.softda.email.Exception.EmailCloseConnectException;
import com.talletia.softda.email.Exception.EmailConnectException;
import com.talletia.softda.email.Exception.EmailMoveExceptoin;
import com.talletia.softda.email.bean.EmailAbstract;
import com.talletia.softda.email.bean.EmailLoginInfo;
import com.talletia.softda.util.UcsLog;

import java.util.ArrayList;
import java.util.List;

import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Store;

public class EmailMover
{
	/**
	 * move messages between different folder
	 */
	protected static boolean moveMessage(EmailLoginInfo loginInfo,
			EmailAbstract emailAbstract, String dstFolderFullname)
			throws EmailConnectException, EmailCloseConnectException,
			EmailMoveExceptoin
	{

		// get store
		Store store = EmailConnecter.connectToServer(loginInfo);
		if (store == null)
		{
			UcsLog.d("email",
					"throw EmailConnectException in getMail, connect failed");
			throw new EmailConnectException();
		}

		// open src and dst folder
		Folder srcFolder = null;
		try
		{
			// get folder and open
			srcFolder = store.getFolder(emailAbstract.getFolderFullName());
			Folder dstFolder = store.getFolder(dstFolderFullname);
			// Only the source is opened, read-write so that deleted flags can be set; copyMessages
			// does not need the destination to be open.
			srcFolder.open(Folder.READ_WRITE);

			// move message
			Message message = null;
			long uid = emailAbstract.getUid();
			// The cast assumes the store is IMAP, since UID lookup is an IMAPFolder method.
			IMAPFolder srcIMAPFolder = (IMAPFolder) srcFolder;
			message = srcIMAPFolder.getMessageByUID(uid);
			// A UID that is no longer in the folder counts as already moved, so the method closes
			// up and reports success.
			if (message == null)
			{
				EmailConnecter.closeFolder(srcFolder, true);
				EmailConnecter.closeConnection(store);
				return true;
			}

			srcFolder.copyMessages(new Message[] { message }, dstFolder);
			// The copy stays alongside the original until closeFolder below expunges the flagged
			// source message.
			message.setFlag(Flags.Flag.DELETED, true);

		}
		catch (MessagingException e)
		{
			e.printStackTrace();
			try
			{
				if (srcFolder != null && srcFolder.isOpen())
				{
					// Closed without expunge, so a message already flagged deleted stays in the
					// source folder when the move fails.
					srcFolder.close(false);
				}
			}
			catch (MessagingException e1)
			{
				e1.printStackTrace();
			}
			try
			{
				EmailConnecter.closeConnection(store);
			}
			catch (MessagingException e1)
			{
				e1.printStackTrace();
			}
			throw new EmailMoveExceptoin();
		}
		// close folder
		try
		{
			EmailConnecter.closeFolder(srcFolder, true);
		}
		catch (MessagingException e)
		{
			e.printStackTrace();
			try
			{
				EmailConnecter.closeConnection(store);
			}
			catch (MessagingException e1)
			{
				e1.printStackTrace();
			}
			// A failure while closing the folder is reported as a close error even though the copy
			// already succeeded.
			throw new EmailCloseConnectException();
		}
		try
		{
			// close connection
			EmailConnecter.closeConnection(store);
		}
		catch (MessagingException e)
		{
			e.printStackTrace();
			throw new EmailCloseConnectException();
		}

		return true;
	}

	
	/***
	 * move the assigned messages to the destination folder
	 */
	protected static ArrayList<EmailAbstract> moveMessageList(
			EmailLoginInfo loginInfo, List<EmailAbstract> emailAbstractList,
			String dstFolderFullname) throws EmailConnectException,
			EmailCloseConnectException, EmailMoveExceptoin
	{
		
		ArrayList<EmailAbstract> moveSuccessList = new ArrayList<EmailAbstract>();
		// get store
		Store store = EmailConnecter.connectToServer(loginInfo);
		if (store == null)
		{
			UcsLog.d("email",
					"throw EmailConnectException in getMail, connect failed");
			throw new EmailConnectException();
		}

		// open src and dst folder
		Folder srcFolder = null;
		try
		{
			// get folder and open
			srcFolder = store.getFolder(emailAbstractList.get(0).getFolderFullName());
			Folder dstFolder = store.getFolder(dstFolderFullname);
			srcFolder.open(Folder.READ_WRITE);

			// move message
			Message message = null;
			for(int i=0;i<emailAbstractList.size();i++)
			{
				long uid = emailAbstractList.get(i).getUid();
				IMAPFolder srcIMAPFolder = (IMAPFolder) srcFolder;
				message = srcIMAPFolder.getMessageByUID(uid);
				if (message == null)
				{
					// Missing messages are reported as moved, as in moveMessage.
					moveSuccessList.add(emailAbstractList.get(i));
				}
				else 
				{
					srcFolder.copyMessages(new Message[] { message }, dstFolder);
					message.setFlag(Flags.Flag.DELETED, true);
					moveSuccessList.add(emailAbstractList.get(i));
				}
			}
			

		}
		catch (MessagingException e)
		{
			// A failure ends the loop; entries handled before it are still returned and are
			// removed from the source once the folder is closed with expunge. Example: three
			// entries that fail at the second copy return only the first.
			e.printStackTrace();
		}
		
		// close folder
		if(srcFolder != null) {
			try
			{
				EmailConnecter.closeFolder(srcFolder, true);
			}
			catch (MessagingException e)
			{
				e.printStackTrace();
				try
				{
					EmailConnecter.closeConnection(store);
				}
				catch (MessagingException e1)
				{
					e1.printStackTrace();
				}
				throw new EmailCloseConnectException();
			}
		}
		try
		{
			// close connection
			EmailConnecter.closeConnection(store);
		}
		catch (MessagingException e)
		{
			e.printStackTrace();
			throw new EmailCloseConnectException();
		}
		
		return moveSuccessList;
	}

	
	protected static ArrayList<EmailAbstract> moveSpecialMessageList(
			EmailLoginInfo loginInfo, List<EmailAbstract> emailAbstractList,
			String dstFolderFullname) throws EmailConnectException,
			EmailCloseConnectException, EmailMoveExceptoin
	{
		
		ArrayList<EmailAbstract> moveSuccessList = new ArrayList<EmailAbstract>();
		// get store
		Store store = EmailConnecter.connectToServer(loginInfo);
		if (store == null)
		{
			UcsLog.d("email",
					"throw EmailConnectException in getMail, connect failed");
			throw new EmailConnectException();
		}

		// open src and dst folder
		try
		{
			// get folder and open
			for(int i=0;i<emailAbstractList.size();i++)
			{
				// Each entry looks up its own source folder, so the list may mix folders; the
				// destination is fetched again on every pass.
				Folder srcFolder = store.getFolder(emailAbstractList.get(i).getFolderFullName());
				Folder dstFolder = store.getFolder(dstFolderFullname);
				srcFolder.open(Folder.READ_WRITE);

				// move message
				Message message = null;
				long uid = emailAbstractList.get(i).getUid();
				IMAPFolder srcIMAPFolder = (IMAPFolder) srcFolder;
				message = srcIMAPFolder.getMessageByUID(uid);
				if (message == null)
				{
					moveSuccessList.add(emailAbstractList.get(i));
				}
				else 
				{
					srcFolder.copyMessages(new Message[] { message }, dstFolder);
					message.setFlag(Flags.Flag.DELETED, true);
					moveSuccessList.add(emailAbstractList.get(i));
					// close folder
					if(srcFolder != null) {
						// Expunges this entry's source before the next iteration opens a folder.
						EmailConnecter.closeFolder(srcFolder, true);
					}
				}
			}
			

		}
		catch (MessagingException e)
		{
			// As in moveMessageList, a failure stops the loop and the partial list is returned.
			e.printStackTrace();
		}
		
		try
		{
			// close connection
			EmailConnecter.closeConnection(store);
		}
		catch (MessagingException e)
		{
			e.printStackTrace();
			throw new EmailCloseConnectException();
		}
		
		return moveSuccessList;
	}
}
