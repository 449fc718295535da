/*
 * Runs one automatic mail check and posts a new-mail notification when the check finds new mail.
 * It skips the whole run while a manual update is in progress, and it holds AUTO_UPDATE true while
 * its own check runs.
 */
package com.talletia.softda.email.interf;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.email.Exception.EmailCloseConnectException;
import com.talletia.softda.email.Exception.EmailConnectException;
import com.talletia.softda.email.Exception.EmailDecodeException;
import com.talletia.softda.email.Exception.EmailWriteSdcardErrorException;
import com.talletia.softda.email.util.EmailNotifier;
import com.talletia.softda.util.UcsLog;

public class EmailRefreshThread implements Runnable
{

	private String	myAddr;

	public void run()
	{
		try
		{
			if (EmailConstant.MANUAL_UPDATE)
			{
				// Returns before touching AUTO_UPDATE, so a skipped run leaves that flag as it
				// was.
				return;
			}

			UcsLog.d("timer", "email refresh");

			EmailConstant.AUTO_UPDATE = true;
			boolean newEmailFlag = EmailInterface.checkAllNewEmail(EmailConstant.ECPLIVE_RECEIVER);

			if (newEmailFlag)
			{
				// show the new message notification
				if (EmailConstant.NOTIFIER == null)
					EmailConstant.NOTIFIER = new EmailNotifier(MainService.context);
				EmailConstant.NOTIFIER.showNotification(R.drawable.newmessage,
						MainService.context.getString(R.string.email_has_new_mail));
			}

		}
		catch (EmailConnectException e)
		{
			e.printStackTrace();
			UcsLog.d("email", "EmailConnectException and message = " + e.getMessage());
		}
		catch (EmailDecodeException e)
		{
			e.printStackTrace();
			UcsLog.d("email", "EmailDecodeException and message = " + e.getMessage());
		}
		catch (EmailCloseConnectException e)
		{
			e.printStackTrace();
			UcsLog.d("email", "EmailCloseConnectException and message = " + e.getMessage());
		}
		catch (EmailWriteSdcardErrorException e)
		{
			e.printStackTrace();
			UcsLog.d("email", "EmailWriteSdcardErrorException and message = " + e.getMessage());
		}

		// Reached after a normal check or after any of the four caught exceptions, clearing the
		// flag for the next run.
		EmailConstant.AUTO_UPDATE = false;

	}

	public String getMyAddr()
	{
		return myAddr;
	}

	public void setMyAddr(String myAddr)
	{
		this.myAddr = myAddr;
	}

}
