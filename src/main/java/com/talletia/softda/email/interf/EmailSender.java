/*
 * Builds outgoing mail with the JavaMail API and either sends it over SMTP or returns it unsent
 * for later use, and it appends built messages to an IMAP folder. Each send or form method makes
 * its own Session from the login's send properties and adds custom X- headers from the abstract.
 * It then fills the sender and recipients and assembles a mixed multipart from an HTML part and
 * attachment parts made by the shared helper methods near the end. Reply and forward variants read
 * the original mail's stored body through EmailReceiver and quote it below the new text. The send
 * and form methods report AddressException and MessagingException failures by returning null,
 * while the folder methods throw the email exceptions and try to close the store first.
 */
package com.talletia.softda.email.interf;

import com.sun.mail.imap.IMAPFolder;
import com.sun.mail.smtp.SMTPMessage;
import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.email.Exception.EmailCloseConnectException;
import com.talletia.softda.email.Exception.EmailConnectException;
import com.talletia.softda.email.bean.EmailAbstract;
import com.talletia.softda.email.bean.EmailAttachment;
import com.talletia.softda.email.bean.EmailAuthenticator;
import com.talletia.softda.email.bean.EmailBody;
import com.talletia.softda.email.bean.EmailBodyMime;
import com.talletia.softda.email.bean.EmailLoginInfo;
import com.talletia.softda.email.util.EmailMimeTypeMatcher;
import com.talletia.softda.util.UcsLog;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Address;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * Has only static methods and no fields, so calls share no state beyond what the passed-in beans,
 * EmailConnecter and EmailDataManager hold; protected access limits callers to this package and
 * subclasses.
 */
public class EmailSender
{
	
	/**
	 * 发送邮件
	 * 
	 * @param emailAbstract
	 * @param emailLoginInfo
	 * @param emailBody
	 * @return
	 */
	protected static Message sendMail(EmailAbstract emailAbstract, EmailLoginInfo emailLoginInfo,
			EmailBody emailBody)
	{
		
		// Stays null when the login needs no authentication; Session.getInstance accepts a null
		// authenticator, so both cases build a session the same way.
		EmailAuthenticator myAuthenticator = null;
		
		// Session.getInstance below builds a new session from this login's properties on every
		// call, so a later account does not reuse the settings of the first one.
		Properties pro = emailLoginInfo.getSendProperties();
		
		// 如果需要身份认证，则创建一个密码验证器
		if (emailLoginInfo.isValidate())
		{
			
			myAuthenticator = new EmailAuthenticator(emailLoginInfo.getUserName(),
					emailLoginInfo.getPassword());
			
		}
		
		// 根据邮件会话属性和密码验证器构造一个发送邮件的session
		Session sendMailSession = Session.getInstance(pro, myAuthenticator);
		
		// 根据session创建一个邮件消息
		SMTPMessage mailMessage = null;
		// Any AddressException or MessagingException thrown while building, connecting or sending
		// lands in the catches below, which decide whether the message object or null is returned;
		// other runtime exceptions reach the caller.
		try
		{
			// 根据session创建一个邮件消息
			mailMessage = new SMTPMessage(sendMailSession);
			
			// 增加邮件的localId
			mailMessage.addHeader("X-LocalId", EmailDataManager.formLocalId());
			
			// 增加邮件的类型,0 为普通邮件 有对应的属性则标注p2p邮件
			if (emailAbstract.getXMailType() != 0)
			{
				// The header is written only for a nonzero type, so a plain mail carries no
				// X-MAIL-TYPE at all; the value is the decimal text of the int.
				mailMessage.addHeader("X-MAIL-TYPE", String.valueOf(emailAbstract.getXMailType()));
			}
			
			// An empty clue id skips the header; a null one makes equals throw
			// NullPointerException, which none of the catches here handle.
			if (!emailAbstract.getClueId().equals(""))
			{
				
				mailMessage.addHeader("X-ClueId", emailAbstract.getClueId());
				
			}
			
			// 添加发件人地址
			Address from = emailAbstract.getFromAddr();
			mailMessage.setFrom(from);
			
			// 添加收件人地址
			int toSize = emailAbstract.getToAddr().size();
			// The list is copied into an array because setRecipients takes Address[]; unlike CC
			// and BCC, TO is set even when its list is empty.
			Address[] toAddrs = new Address[toSize];
			for (int toCount = 0; toCount < toSize; toCount++)
			{
				Address to = emailAbstract.getToAddr().get(toCount);
				toAddrs[toCount] = to;
			}
			mailMessage.setRecipients(Message.RecipientType.TO, toAddrs);
			
			// 添加抄送地址
			int ccSize = emailAbstract.getCcAddr().size();
			// CC is set only when its list has entries, so an empty list leaves the message
			// without a CC setting.
			if (ccSize > 0)
			{
				
				Address[] ccAddrs = new Address[ccSize];
				for (int ccCount = 0; ccCount < ccSize; ccCount++)
				{
					Address cc = emailAbstract.getCcAddr().get(ccCount);
					ccAddrs[ccCount] = cc;
				}
				mailMessage.setRecipients(Message.RecipientType.CC, ccAddrs);
			}
			
			// 添加密送地址
			int bccSize = emailAbstract.getBccAddr().size();
			if (bccSize > 0)
			{
				
				Address[] bccAddrs = new Address[bccSize];
				for (int bccCount = 0; bccCount < bccSize; bccCount++)
				{
					Address bcc = emailAbstract.getBccAddr().get(bccCount);
					bccAddrs[bccCount] = bcc;
				}
				mailMessage.setRecipients(Message.RecipientType.BCC, bccAddrs);
			}
			
			// 设定邮件主题
			mailMessage.setSubject(emailAbstract.getSubject());
			
			// 设置发送时间
			mailMessage.setSentDate(new Date());
			
			// A no-argument MimeMultipart has the mixed subtype; the HTML part is added first so
			// it comes before every attachment in the sent message.
			MimeMultipart multiPart = new MimeMultipart();
			
			// All body entries of the compose form are merged into one HTML part, as
			// createHtmlContent describes.
			MimeBodyPart htmlPart = createHtmlContent(emailBody.getEmailBodyMime());
			
			multiPart.addBodyPart(htmlPart);
			
			if (emailBody.getEmailAttachList() != null)
			{
				
				int attachCount = emailBody.getEmailAttachList().size();
				
				if (attachCount > 0)
				{
					
					// A failing attachment is logged and ends the loop, so the parts added before
					// it stay and the ones after it are dropped; with three attachments where the
					// second fails, only the first is sent.
					for (int i = 0; i < attachCount; i++)
					{
						
						try
						{
							
							MimeBodyPart mbp = createAttachment(emailBody.getEmailAttachList().get(i));
							
							multiPart.addBodyPart(mbp);
							
						}
						catch (Exception e)
						{
							
							e.printStackTrace();
							
							break;
							
						}
						
					}
					
				}
				
			}
			
			mailMessage.setContent(multiPart);
			
			// With partial sending on, JavaMail still delivers to the valid recipients when the
			// server rejects some, and then reports the rejected ones by throwing a
			// MessagingException, which the catch below examines.
			mailMessage.setSendPartial(true);
			
			// Transport.sendMessage, unlike the static Transport.send, does not call saveChanges,
			// so this call is what computes the MIME headers such as Content-Type and Message-ID
			// before the message goes out.
			mailMessage.saveChanges();
			
			UcsLog.d("email", "save success");
			
			// A fresh SMTP transport is taken from this call's own session, so nothing is kept
			// open between calls.
			Transport transport = sendMailSession.getTransport("smtp");
			
			// The host, port and credentials come from the login info and are passed to connect
			// directly, not read from the session properties.
			transport.connect(emailLoginInfo.getEmailServerHost(),
					Integer.valueOf(emailLoginInfo.getEmailServerPort()),
					emailLoginInfo.getUserName(),
					emailLoginInfo.getPassword());
			
			// The finally closes the SMTP connection even when sending throws; the exception still
			// reaches the catches below after the close.
			try
			{
				// getAllRecipients returns the TO, CC and BCC addresses together, so BCC
				// recipients receive the message as well.
				transport.sendMessage(mailMessage, mailMessage.getAllRecipients());
				
				UcsLog.d("email", "getAllRecipients success");
			}
			finally
			{
				transport.close();
			}
			
			UcsLog.d("email", "send email");
		}
		catch (AddressException e)
		{
			// AddressException extends MessagingException, so this catch has to stay before the
			// general one; a malformed address always yields null.
			UcsLog.d("email", "AddressException = " + e.getMessage());
			
			mailMessage = null;
			
		}
		catch (MessagingException e2)
		{
			
			UcsLog.d("email", "MessagingException = " + e2.getMessage());
			
			// A MessagingException without text yields null; one whose text starts with the SMTP
			// success code 250 keeps the message, so a send the server accepted still counts as
			// done; any other text yields null. For example, text "250 OK" returns the message
			// object.
			if (e2.getMessage() == null)
			{
				
				mailMessage = null;
				
			}
			else if (e2.getMessage().startsWith("250"))
			{
				
				
			}
			else
			{
				
				
				mailMessage = null;
				
			}
			
		}
		
		// Null means the send failed; otherwise the returned object is the message that was sent,
		// which fits the sendMessage parameter of addToFolder.
		return mailMessage;
		
	}
	
	// 对于IM邮件
	protected static Message sendImMail(EmailAbstract emailAbstract, EmailLoginInfo emailLoginInfo,
			EmailBody emailBody)
	{
		// Sets the same sender, recipients, subject and type header as sendMail, but never adds an
		// X-ClueId header.
		EmailAuthenticator myAuthenticator = null;

		Properties pro = emailLoginInfo.getSendProperties();

		// 如果需要身份认证，则创建一个密码验证器
		if (emailLoginInfo.isValidate())
		{
			myAuthenticator = new EmailAuthenticator(emailLoginInfo.getUserName(),
					emailLoginInfo.getPassword());

		}

		// 根据邮件会话属性和密码验证器构造一个发送邮件的session
		Session sendMailSession = Session.getInstance(pro, myAuthenticator);

		// 根据session创建一个邮件消息
		SMTPMessage mailMessage = null;
		try
		{
			// 根据session创建一个邮件消息
			mailMessage = new SMTPMessage(sendMailSession);

			// 增加邮件的localId
			mailMessage.addHeader("X-LocalId", EmailDataManager.formLocalId());

			// 增加邮件的类型,0 为普通邮件 有对应的属性则标注p2p邮件
			if (emailAbstract.getXMailType() != 0) {
				mailMessage.addHeader("X-MAIL-TYPE", String.valueOf(emailAbstract.getXMailType()));
			}

			// 添加发件人地址
			Address from = emailAbstract.getFromAddr();
			mailMessage.setFrom(from);

			// 添加收件人地址
			int toSize = emailAbstract.getToAddr().size();
			Address[] toAddrs = new Address[toSize];
			for (int toCount = 0; toCount < toSize; toCount++)
			{
				Address to = emailAbstract.getToAddr().get(toCount);
				toAddrs[toCount] = to;
			}
			mailMessage.setRecipients(Message.RecipientType.TO, toAddrs);

			// 添加抄送地址
			int ccSize = emailAbstract.getCcAddr().size();
			if (ccSize > 0)
			{

				Address[] ccAddrs = new Address[ccSize];
				for (int ccCount = 0; ccCount < ccSize; ccCount++)
				{
					Address cc = emailAbstract.getCcAddr().get(ccCount);
					ccAddrs[ccCount] = cc;
				}
				mailMessage.setRecipients(Message.RecipientType.CC, ccAddrs);
			}

			// 添加密送地址
			int bccSize = emailAbstract.getBccAddr().size();
			if (bccSize > 0)
			{

				Address[] bccAddrs = new Address[bccSize];
				for (int bccCount = 0; bccCount < bccSize; bccCount++)
				{
					Address bcc = emailAbstract.getBccAddr().get(bccCount);
					bccAddrs[bccCount] = bcc;
				}
				mailMessage.setRecipients(Message.RecipientType.BCC, bccAddrs);
			}

			// 设定邮件主题
			mailMessage.setSubject(emailAbstract.getSubject());

			// 设置发送时间
			mailMessage.setSentDate(new Date());

			// 只解析一个正文的Mime
			MimeMultipart multiPart = new MimeMultipart();

			// Only the first body entry is used, and its content string is taken as finished HTML
			// without the wrapping and merging that createHtmlContent does.
			MimeBodyPart htmlPart = new MimeBodyPart();

			// An empty body list makes get(0) throw IndexOutOfBoundsException, which none of the
			// catches here handle; later entries in the list are ignored.
			htmlPart.setContent(emailBody.getEmailBodyMime().get(0).getContent(),
					"text/html;charset=UTF-8");

			multiPart.addBodyPart(htmlPart);

			if (emailBody.getEmailAttachList() != null)
			{

				int attachCount = emailBody.getEmailAttachList().size();

				if (attachCount > 0)
				{

					for (int i = 0; i < attachCount; i++)
					{

						try
						{

							MimeBodyPart mbp = createAttachment(emailBody.getEmailAttachList().get(
									i));

							multiPart.addBodyPart(mbp);

						}
						catch (Exception e)
						{

							e.printStackTrace();

							break;

						}

					}

				}

			}

			mailMessage.setContent(multiPart);

			// Partial sending is on here as in sendMail, so the 250 branch below applies in the
			// same way.
			mailMessage.setSendPartial(true);

			mailMessage.saveChanges();

			UcsLog.d("email", "save success");

			Transport transport = sendMailSession.getTransport("smtp");

			transport.connect(emailLoginInfo.getEmailServerHost(),
					Integer.valueOf(emailLoginInfo.getEmailServerPort()),
					emailLoginInfo.getUserName(),
					emailLoginInfo.getPassword());

			try
			{
				transport.sendMessage(mailMessage, mailMessage.getAllRecipients());

				UcsLog.d("email", "getAllRecipients success");
			}
			finally
			{
				transport.close();
			}

			UcsLog.d("email", "send email");
		}
		catch (AddressException e)
		{
			UcsLog.d("email", "AddressException = " + e.getMessage());

			mailMessage = null;

		}
		catch ( MessagingException e2)
		{

			UcsLog.d("email", "MessagingException = " + e2.getMessage());

			if (e2.getMessage() == null)
			{

				mailMessage = null;

			}
			else if (e2.getMessage().startsWith("250"))
			{


			}
			else
			{


				mailMessage = null;

			}

		}

		// Same return rule as sendMail: null on failure, except that a MessagingException whose
		// text starts with 250 keeps the message.
		return mailMessage;
		
	}
	
	// 对于IM P2P邮件，发送一封空的邮件
	protected static Message sendImP2PMail(EmailAbstract emailAbstract,
			EmailLoginInfo emailLoginInfo)
	{
		// Sends the TO list only, with no CC, BCC or clue id, and its body is one empty text part
		// instead of a multipart.
		EmailAuthenticator myAuthenticator = null;
		
		Properties pro = emailLoginInfo.getSendProperties();
		
		// 如果需要身份认证，则创建一个密码验证器
		if (emailLoginInfo.isValidate())
		{
			myAuthenticator = new EmailAuthenticator(emailLoginInfo.getUserName(),
					emailLoginInfo.getPassword());
			
		}
		
		// 根据邮件会话属性和密码验证器构造一个发送邮件的session
		Session sendMailSession = Session.getInstance(pro, myAuthenticator);
		
		// 根据session创建一个邮件消息
		SMTPMessage mailMessage = null;
		try
		{
			// 根据session创建一个邮件消息
			mailMessage = new SMTPMessage(sendMailSession);
			
			// 增加邮件的localId
			mailMessage.addHeader("X-LocalId", EmailDataManager.formLocalId());
			
			// 增加邮件的类型,标注为p2p邮件
			mailMessage.addHeader("X-MAIL-TYPE", String.valueOf(6));
			
			// 添加发件人地址
			Address from = emailAbstract.getFromAddr();
			mailMessage.setFrom(from);
			
			// 添加收件人地址
			int toSize = emailAbstract.getToAddr().size();
			Address[] toAddrs = new Address[toSize];
			for (int toCount = 0; toCount < toSize; toCount++)
			{
				Address to = emailAbstract.getToAddr().get(toCount);
				toAddrs[toCount] = to;
			}
			// Only TO recipients are set; CC and BCC entries in the abstract are not used by this
			// method.
			mailMessage.setRecipients(Message.RecipientType.TO, toAddrs);
			
			// 设定邮件主题
			mailMessage.setSubject(emailAbstract.getSubject());
			
			// 设置发送时间
			mailMessage.setSentDate(new Date());
			
			// setText gives the message a single text/plain body, so there is no HTML part and no
			// attachment.
			mailMessage.setText("");
			
			// saveChanges is needed here for the same reason as in sendMail, because sendMessage
			// does not call it.
			mailMessage.saveChanges();
			
			UcsLog.d("email", "save success");
			
			Transport transport = sendMailSession.getTransport("smtp");
			
			transport.connect(emailLoginInfo.getEmailServerHost(),
					Integer.valueOf(emailLoginInfo.getEmailServerPort()),
					emailLoginInfo.getUserName(),
					emailLoginInfo.getPassword());
			
			try
			{
				transport.sendMessage(mailMessage, mailMessage.getAllRecipients());
				
				UcsLog.d("email", "getAllRecipients success");
			}
			finally
			{
				transport.close();
			}
			
			UcsLog.d("email", "send email");
		}
		catch (AddressException e)
		{
			UcsLog.d("email", "AddressException = " + e.getMessage());
			
			mailMessage = null;
			
		}
		catch (MessagingException e2)
		{
			
			UcsLog.d("email", "MessagingException = " + e2.getMessage());
			
			if (e2.getMessage() == null)
			{
				
				mailMessage = null;
				
			}
			else if (e2.getMessage().startsWith("250"))
			{
				
				
			}
			else
			{
				
				
				mailMessage = null;
				
			}
			
		}
		
		// Null on failure; otherwise the sent message, with the 250 exception to the failure rule
		// as in sendMail.
		return mailMessage;
		
	}
	
	// 对于IM P2P邮件，发送一封带有附件的邮件
	protected static Message sendImP2PAttachMail(EmailAbstract emailAbstract,
			EmailLoginInfo emailLoginInfo, EmailBody emailBody)
	{
		
		// Same headers and TO-only recipients as sendImP2PMail, but the body is a multipart
		// holding only attachments, and partial sending stays off.
		EmailAuthenticator myAuthenticator = null;
		
		Properties pro = emailLoginInfo.getSendProperties();
		
		// 如果需要身份认证，则创建一个密码验证器
		if (emailLoginInfo.isValidate())
		{
			
			myAuthenticator = new EmailAuthenticator(emailLoginInfo.getUserName(),
					emailLoginInfo.getPassword());
		}
		
		// 根据邮件会话属性和密码验证器构造一个发送邮件的session
		Session sendMailSession = Session.getInstance(pro, myAuthenticator);
		
		// 根据session创建一个邮件消息
		SMTPMessage mailMessage = null;
		try
		{
			// 根据session创建一个邮件消息
			mailMessage = new SMTPMessage(sendMailSession);
			
			// 增加邮件的localId
			mailMessage.addHeader("X-LocalId", EmailDataManager.formLocalId());
			
			// 增加邮件的类型,标注为p2p邮件
			mailMessage.addHeader("X-MAIL-TYPE", String.valueOf(6));
			
			// 添加发件人地址
			Address from = emailAbstract.getFromAddr();
			mailMessage.setFrom(from);
			
			// 添加收件人地址
			int toSize = emailAbstract.getToAddr().size();
			Address[] toAddrs = new Address[toSize];
			for (int toCount = 0; toCount < toSize; toCount++)
			{
				Address to = emailAbstract.getToAddr().get(toCount);
				toAddrs[toCount] = to;
			}
			mailMessage.setRecipients(Message.RecipientType.TO, toAddrs);
			
			// 设定邮件主题
			mailMessage.setSubject(emailAbstract.getSubject());
			
			// 设置发送时间
			mailMessage.setSentDate(new Date());
			
			// No HTML part is added, so the attachments are the only parts of this multipart.
			MimeMultipart multiPart = new MimeMultipart();
			
			if (emailBody.getEmailAttachList() != null)
			{
				int attachCount = emailBody.getEmailAttachList().size();
				
				if (attachCount > 0)
				{
					for (int i = 0; i < attachCount; i++)
					{
						try
						{
							MimeBodyPart mbp = createAttachment(emailBody.getEmailAttachList().get(i));
							
							multiPart.addBodyPart(mbp);
						}
						catch (Exception e)
						{
							e.printStackTrace();
							
							break;
						}
					}
				}
			}
			
			// The multipart replaces any content on the message; it is set before saveChanges so
			// the computed headers describe it.
			mailMessage.setContent(multiPart);
			
			mailMessage.saveChanges();
			
			UcsLog.d("email", "save success");
			
			Transport transport = sendMailSession.getTransport("smtp");
			
			transport.connect(emailLoginInfo.getEmailServerHost(),
					Integer.valueOf(emailLoginInfo.getEmailServerPort()),
					emailLoginInfo.getUserName(),
					emailLoginInfo.getPassword());
			
			try
			{
				transport.sendMessage(mailMessage, mailMessage.getAllRecipients());
				
				UcsLog.d("email", "getAllRecipients success");
			}
			finally
			{
				transport.close();
			}
			
			UcsLog.d("email", "send email");
		}
		catch (AddressException e)
		{
			UcsLog.d("email", "AddressException = " + e.getMessage());
			
			mailMessage = null;
			
		}
		catch (MessagingException e2)
		{
			
			UcsLog.d("email", "MessagingException = " + e2.getMessage());
			
			if (e2.getMessage() == null)
			{
				
				mailMessage = null;
				
			}
			else if (e2.getMessage().startsWith("250"))
			{
				
				
			}
			else
			{
				
				
				mailMessage = null;
				
			}
			
		}
		
		// Null on failure; otherwise the sent message, following the same 250 rule as the other
		// send methods.
		return mailMessage;
		
	}
	
	/**
	 * 转发邮件
	 * @param LoginInfo
	 * @param emailAbstract
	 * @param emailBody
	 * @param srcEmailAbstract	要转发的原始邮件
	 * @return
	 */
	protected static Message forwardMail(EmailLoginInfo LoginInfo, EmailAbstract emailAbstract,
			EmailBody emailBody, EmailAbstract srcEmailAbstract)
	{
		
		// 转发邮件和新建邮件的区别在于邮件header，以及正文部分追加了原邮件内容和原邮件附件
		EmailAuthenticator myAuthenticator = null;
		
		Properties pro = LoginInfo.getSendProperties();
		
		// 如果需要身份认证，则创建一个密码验证器
		if (LoginInfo.isValidate())
		{
			
			myAuthenticator = new EmailAuthenticator(LoginInfo.getUserName(),
					LoginInfo.getPassword());
			
		}
		
		// 根据邮件会话属性和密码验证器构造一个发送邮件的session
		Session sendMailSession = Session.getInstance(pro, myAuthenticator);
		
		// 根据session创建一个邮件消息
		SMTPMessage mailMessage = null;
		try
		{
			// 根据session创建一个邮件消息
			mailMessage = new SMTPMessage(sendMailSession);
			
			// 增加邮件的localId
			mailMessage.addHeader("X-LocalId", EmailDataManager.formLocalId());
			
			// 需要增加X-ParentLocalId，标识这是一封转发邮件
			mailMessage.addHeader("X-ParentLocalId", srcEmailAbstract.getLocalId());
			
			// The type header comes from the new abstract; forwarding sets no X-ClueId, while the
			// X-ParentLocalId header above links the mail to the source.
			if (emailAbstract.getXMailType() != 0)
			{
				mailMessage.addHeader("X-MAIL-TYPE", String.valueOf(emailAbstract.getXMailType()));
			}
			
			// 添加发件人地址
			Address from = emailAbstract.getFromAddr();
			mailMessage.setFrom(from);
			
			// 添加收件人地址
			int toSize = emailAbstract.getToAddr().size();
			Address[] toAddrs = new Address[toSize];
			for (int toCount = 0; toCount < toSize; toCount++)
			{
				Address to = emailAbstract.getToAddr().get(toCount);
				toAddrs[toCount] = to;
			}
			mailMessage.setRecipients(Message.RecipientType.TO, toAddrs);
			
			// 添加抄送地址
			int ccSize = emailAbstract.getCcAddr().size();
			if (ccSize > 0)
			{
				
				Address[] ccAddrs = new Address[ccSize];
				for (int ccCount = 0; ccCount < ccSize; ccCount++)
				{
					Address cc = emailAbstract.getCcAddr().get(ccCount);
					ccAddrs[ccCount] = cc;
				}
				mailMessage.setRecipients(Message.RecipientType.CC, ccAddrs);
			}
			
			// 添加密送地址
			int bccSize = emailAbstract.getBccAddr().size();
			if (bccSize > 0)
			{
				
				Address[] bccAddrs = new Address[bccSize];
				for (int bccCount = 0; bccCount < bccSize; bccCount++)
				{
					Address bcc = emailAbstract.getBccAddr().get(bccCount);
					bccAddrs[bccCount] = bcc;
				}
				mailMessage.setRecipients(Message.RecipientType.BCC, bccAddrs);
			}
			
			// 设定邮件主题
			mailMessage.setSubject(emailAbstract.getSubject());
			
			// 设置发送时间
			mailMessage.setSentDate(new Date());
			
			MimeMultipart multiPart = new MimeMultipart();
			
			// Starts as an empty body so the variable has a value; it is replaced by the stored
			// source body when the read succeeds.
			EmailBody tempEmailBody = new EmailBody();
			// 在原邮件后面追加正文部分
			try
				{
					// If reading the stored source fails, nothing is sent and null is returned.
					tempEmailBody = EmailReceiver.getEmailBodyFromFile(srcEmailAbstract);
					
					// The new text comes first, then a quoted header table and the source body, as
					// createReplyForwardHtmlContent lays them out.
					MimeBodyPart htmlPart = createReplyForwardHtmlContent(emailBody.getEmailBodyMime(),
							srcEmailAbstract,
							tempEmailBody.getEmailBodyMime());
					multiPart.addBodyPart(htmlPart);
				}
			catch (IOException e)
				{
					e.printStackTrace();
					return null;
				}
			
				// 原邮件后面追加附件是必需的
			if (tempEmailBody.getEmailAttachList() != null)
			{

					// Source attachments are added before the new ones; each list stops at its own
					// first failing attachment, and a failure in this list does not stop the next
					// loop.
					int attachCount = tempEmailBody.getEmailAttachList().size();

					if (attachCount > 0)
					{

						for (int i = 0; i < attachCount; i++)
						{

							try
							{

								MimeBodyPart mbp = createAttachment(tempEmailBody.getEmailAttachList()
										.get(i));

								multiPart.addBodyPart(mbp);

							}
							catch (Exception e)
							{

								e.printStackTrace();

								break;

							}

						}

					}

				}
			
			// The sender's own attachments follow those of the source mail in the multipart.
			if (emailBody.getEmailAttachList() != null)
			{
				
				int attachCount = emailBody.getEmailAttachList().size();
				
				if (attachCount > 0)
				{
					
					for (int i = 0; i < attachCount; i++)
					{
						
						try
						{
							
							MimeBodyPart mbp = createAttachment(emailBody.getEmailAttachList().get(i));
							
							multiPart.addBodyPart(mbp);
							
						}
						catch (Exception e)
						{
							
							e.printStackTrace();
							
							break;
							
						}
						
					}
					
				}
				
			}
			
			mailMessage.setContent(multiPart);
			
			// Partial sending is on for forwards as in sendMail, so the 250 branch below can keep
			// the message.
			mailMessage.setSendPartial(true);
			
			mailMessage.saveChanges();
			
			UcsLog.d("email", "save success");
			
			Transport transport = sendMailSession.getTransport("smtp");
			
			transport.connect(LoginInfo.getEmailServerHost(),
					Integer.valueOf(LoginInfo.getEmailServerPort()),
					LoginInfo.getUserName(),
					LoginInfo.getPassword());
			
			try
			{
				transport.sendMessage(mailMessage, mailMessage.getAllRecipients());
				
				UcsLog.d("email", "getAllRecipients success");
			}
			finally
			{
				transport.close();
			}
			
		}
		catch (AddressException e)
		{
			
			// Unlike sendMail, these catches log nothing; the null-or-250 rule for the result is
			// the same.
			mailMessage = null;
			
		}
		catch (MessagingException e2)
			{

				if (e2.getMessage() == null)
				{

					mailMessage = null;

				}
				else if (e2.getMessage().startsWith("250"))
				{

				}
				else
				{

					mailMessage = null;

				}

			}
		
		// Null also comes back early when the source body cannot be read, before any connection is
		// made.
		return mailMessage;
		
	}
	
	/**
	 * 回复邮件
	 * @param LoginInfo
	 * @param emailAbstract
	 * @param emailBody
	 * @param appendOriginFlag	是否附带原邮件内容
	 * @param srcEmailAbstract	要回复的原始邮件
	 * @return
	 */
	protected static Message replyMail(EmailLoginInfo LoginInfo, EmailAbstract emailAbstract,
			EmailBody emailBody,boolean appendOriginFlag,EmailAbstract srcEmailAbstract)
	{
		
		// 回复邮件和新建邮件的区别在于邮件header，以及需要时正文部分追加了被回复邮件的内容和附件
		EmailAuthenticator myAuthenticator = null;
		
		Properties pro = LoginInfo.getSendProperties();
		
		// 如果需要身份认证，则创建一个密码验证器
		if (LoginInfo.isValidate())
		{
			
			myAuthenticator = new EmailAuthenticator(LoginInfo.getUserName(),
					LoginInfo.getPassword());
			
		}
		
		// 根据邮件会话属性和密码验证器构造一个发送邮件的session
		Session sendMailSession = Session.getInstance(pro, myAuthenticator);
		
		// 根据session创建一个邮件消息
		SMTPMessage mailMessage = null;
		try
		{
			// 根据session创建一个邮件消息
			mailMessage = new SMTPMessage(sendMailSession);
			
			// 增加邮件的localId
			mailMessage.addHeader("X-LocalId", EmailDataManager.formLocalId());
			
			// 需要增加X-ParentLocalId，标识这是一封回复邮件
			mailMessage.addHeader("X-ParentLocalId", srcEmailAbstract.getLocalId());
			
			// 增加邮件的类型,0 为普通邮件 有对应的属性则标注p2p邮件
			if (emailAbstract.getXMailType() != 0)
			{
				mailMessage.addHeader("X-MAIL-TYPE", String.valueOf(emailAbstract.getXMailType()));
			}
			
			// 回复邮件的话要增加X-ClueId，但如果原邮件没有X-ClueId，那回复邮件也没有
			if (!srcEmailAbstract.getClueId().equals(""))
			{
				
				mailMessage.addHeader("X-ClueId", srcEmailAbstract.getClueId());
				
			}
			
			
			// 添加发件人地址
			Address from = emailAbstract.getFromAddr();
			mailMessage.setFrom(from);
			
			// 添加收件人地址
			int toSize = emailAbstract.getToAddr().size();
			Address[] toAddrs = new Address[toSize];
			for (int toCount = 0; toCount < toSize; toCount++)
			{
				Address to = emailAbstract.getToAddr().get(toCount);
				toAddrs[toCount] = to;
			}
			mailMessage.setRecipients(Message.RecipientType.TO, toAddrs);
			
			// 添加抄送地址
			int ccSize = emailAbstract.getCcAddr().size();
			if (ccSize > 0)
			{
				
				Address[] ccAddrs = new Address[ccSize];
				for (int ccCount = 0; ccCount < ccSize; ccCount++)
				{
					Address cc = emailAbstract.getCcAddr().get(ccCount);
					ccAddrs[ccCount] = cc;
				}
				mailMessage.setRecipients(Message.RecipientType.CC, ccAddrs);
			}
			
			// 添加密送地址
			int bccSize = emailAbstract.getBccAddr().size();
			if (bccSize > 0)
			{
				
				Address[] bccAddrs = new Address[bccSize];
				for (int bccCount = 0; bccCount < bccSize; bccCount++)
				{
					Address bcc = emailAbstract.getBccAddr().get(bccCount);
					bccAddrs[bccCount] = bcc;
				}
				mailMessage.setRecipients(Message.RecipientType.BCC, bccAddrs);
			}
			
			// 设定邮件主题
			mailMessage.setSubject(emailAbstract.getSubject());
			
			// 设置发送时间
			mailMessage.setSentDate(new Date());
			
			MimeMultipart multiPart = new MimeMultipart();
			

			// Without the flag, the reply is built like a new mail: the source is never read, so
			// no quote and no source attachments are added.
			if(!appendOriginFlag)
			{
				MimeBodyPart htmlPart = createHtmlContent(emailBody.getEmailBodyMime());

				multiPart.addBodyPart(htmlPart);
			}
			else
			{
				EmailBody tempEmailBody = new EmailBody();
				// 在原邮件后面追加正文部分
				try
				{
					// With the flag, a failed read of the stored source returns null before any
					// connection is made.
					tempEmailBody = EmailReceiver.getEmailBodyFromFile(srcEmailAbstract);
					
					MimeBodyPart htmlPart = createReplyForwardHtmlContent(emailBody.getEmailBodyMime(),
							srcEmailAbstract,
							tempEmailBody.getEmailBodyMime());
					multiPart.addBodyPart(htmlPart);
				}
				catch (IOException e)
				{
					e.printStackTrace();
					return null;
				}
				// Source attachments follow the quoted body and come before the new attachments
				// added below; the loop stops at its first failing attachment.
				if (tempEmailBody.getEmailAttachList() != null)
				{

					int attachCount = tempEmailBody.getEmailAttachList().size();

					if (attachCount > 0)
					{

						for (int i = 0; i < attachCount; i++)
						{

							try
							{

								MimeBodyPart mbp = createAttachment(tempEmailBody.getEmailAttachList()
										.get(i));

								multiPart.addBodyPart(mbp);

							}
							catch (Exception e)
							{

								e.printStackTrace();

								break;

							}

						}

					}

				}
			}
			

			
			// The sender's own attachments are added in both branches, after any taken from the
			// source.
			if (emailBody.getEmailAttachList() != null)
			{
				
				int attachCount = emailBody.getEmailAttachList().size();
				
				if (attachCount > 0)
				{
					
					for (int i = 0; i < attachCount; i++)
					{
						
						try
						{
							
							MimeBodyPart mbp = createAttachment(emailBody.getEmailAttachList().get(i));
							
							multiPart.addBodyPart(mbp);
							
						}
						catch (Exception e)
						{
							
							e.printStackTrace();
							
							break;
							
						}
						
					}
					
				}
				
			}
			
			mailMessage.setContent(multiPart);
			
			// setSendPartial is not called for replies, unlike sendMail and forwardMail.
			mailMessage.saveChanges();
			
			UcsLog.d("email", "save success");
			
			Transport transport = sendMailSession.getTransport("smtp");
			
			transport.connect(LoginInfo.getEmailServerHost(),
					Integer.valueOf(LoginInfo.getEmailServerPort()),
					LoginInfo.getUserName(),
					LoginInfo.getPassword());
			
			try
			{
				transport.sendMessage(mailMessage, mailMessage.getAllRecipients());
				
				UcsLog.d("email", "getAllRecipients success");
			}
			finally
			{
				transport.close();
			}
			
		}
		catch (AddressException e)
		{
			
			mailMessage = null;
			
		}
		catch (MessagingException e2)
			{

				if (e2.getMessage() == null)
				{

					mailMessage = null;

				}
				else if (e2.getMessage().startsWith("250"))
				{

				}
				else
				{

					mailMessage = null;

				}

			}
		
		// Null on failure; otherwise the sent message, with the same 250 rule as the other send
		// methods.
		return mailMessage;
		
	}
	/**
	 * 
	 * [将邮件添加到某个文件夹]
	 * 
	 * @param emailLoginInfo
	 * @param sendMessage
	 * @param emailAbstract
	 * @param folderName
	 * @return
	 * @throws EmailConnectException
	 * @throws EmailCloseConnectException
	 */
	protected static EmailAbstract addToFolder(EmailLoginInfo emailLoginInfo, Message sendMessage,
			EmailAbstract emailAbstract, String folderName) throws EmailConnectException,
					EmailCloseConnectException
	{
		
		// Opens a store connection for this login; a null store is reported as
		// EmailConnectException before any folder work starts.
		Store store = EmailConnecter.connectToServer(emailLoginInfo);
		
		if (null == store)
		{
			UcsLog.d("email",
					"throw EmailConnectException in getMail, connect failed");
			
			throw new EmailConnectException();
			
		}
		
		Folder folder;
		IMAPFolder tempImapFolder;
		try
		{
			folder = store.getFolder(folderName);
			// The cast requires the store to give an IMAPFolder, because creating, appending and
			// reading UIDs below use IMAP-specific calls.
			tempImapFolder = (IMAPFolder) folder;
			if (!tempImapFolder.exists())
			{
				// A missing folder is created first, able to hold both messages and subfolders.
				tempImapFolder.create(IMAPFolder.HOLDS_MESSAGES|IMAPFolder.HOLDS_FOLDERS);
			}
		}
		catch (MessagingException e1)
		{
			e1.printStackTrace();
			// closeStoreQuietly closes the store without letting a close failure replace the
			// EmailConnectException thrown next.
			closeStoreQuietly(store);
			throw new EmailConnectException();
		}
		
		try
		{
			tempImapFolder.open(IMAPFolder.READ_ONLY);
			
			// 获取这封邮件的uid
			Message[] temp = tempImapFolder.addMessages(new Message[] { sendMessage });
			// temp[0] is the copy the server stored in the folder, not sendMessage itself, and its
			// UID is read from that copy.
			long uid = tempImapFolder.getUID(temp[0]);
			emailAbstract.setUid(uid);
			// totalUid joins the folder's UID validity and the UID with a dash, for example
			// validity 1500 and UID 42 give "1500-42", so the same UID in a folder with a new
			// validity gives a different key.
			emailAbstract.setTotalUid(tempImapFolder.getUIDValidity() + "-" + uid);
			// The owner is taken from EmailConstant.ECPLIVE_RECEIVER, not from the emailLoginInfo
			// used to connect.
			emailAbstract.setOwner(EmailConstant.ECPLIVE_RECEIVER.getUserName());
			emailAbstract.setFolderFullName(tempImapFolder.getFullName());
			emailAbstract.setFolderName(tempImapFolder.getName());
			// Size and date are read back from the appended copy, so they describe what the server
			// stored.
			emailAbstract.setSize(temp[0].getSize());
			emailAbstract.setDate(temp[0].getSentDate());
			
		}
		catch (MessagingException e)
		{
			e.printStackTrace();
			closeStoreQuietly(store);
			throw new EmailConnectException();
		}
		
		try
		{
			// The folder is closed without expunging before the store is closed; a failure here
			// still closes the store and is reported as EmailCloseConnectException.
			EmailConnecter.closeFolder(folder, false);
		}
		catch (MessagingException e)
		{
			
			e.printStackTrace();
			closeStoreQuietly(store);
			throw new EmailCloseConnectException();
		}
		
		try
		{
			// A failure closing the store is reported as EmailCloseConnectException, and no second
			// close is attempted.
			EmailConnecter.closeConnection(store);
		}
		catch (MessagingException e)
		{
			e.printStackTrace();
			throw new EmailCloseConnectException();
		}
		
		
		// Returns the same object that was passed in, now holding the folder names, UID, owner,
		// size and date.
		return emailAbstract;
		
	}
	
	/**
	 * 
	 * [将已发送的草稿添加到发件箱]
	 * 
	 * @param emailLoginInfo
	 * @param sendMessage
	 * @param emailAbstract
	 * @param folderName
	 * @return
	 * @throws EmailConnectException
	 * @throws EmailCloseConnectException
	 */
	protected static EmailAbstract addDraftToSentBox(EmailLoginInfo emailLoginInfo, Message sendMessage,
			EmailAbstract emailAbstract, String folderName) throws EmailConnectException,
	EmailCloseConnectException
	{
		
		// Follows addToFolder step by step but reads nothing back from the appended copy, so
		// emailAbstract is returned unchanged.
		Store store = EmailConnecter.connectToServer(emailLoginInfo);
		
		if (null == store)
		{
			UcsLog.d("email",
					"throw EmailConnectException in getMail, connect failed");
			
			throw new EmailConnectException();
			
		}
		
		Folder folder;
		IMAPFolder tempImapFolder;
		try
		{
			folder = store.getFolder(folderName);
			tempImapFolder = (IMAPFolder) folder;
			if (!tempImapFolder.exists())
			{
				tempImapFolder.create(IMAPFolder.HOLDS_MESSAGES|IMAPFolder.HOLDS_FOLDERS);
			}
		}
		catch (MessagingException e1)
		{
			e1.printStackTrace();
			closeStoreQuietly(store);
			throw new EmailConnectException();
		}
		
		try
		{
			tempImapFolder.open(IMAPFolder.READ_ONLY);
			
			// 将这封邮件添加到文件夹
			tempImapFolder.addMessages(new Message[] { sendMessage });

		}
		catch (MessagingException e)
		{
			e.printStackTrace();
			closeStoreQuietly(store);
			throw new EmailConnectException();
		}
		
		try
		{
			EmailConnecter.closeFolder(folder, false);
		}
		catch (MessagingException e)
		{
			
			e.printStackTrace();
			closeStoreQuietly(store);
			throw new EmailCloseConnectException();
		}
		
		try
		{
			EmailConnecter.closeConnection(store);
		}
		catch (MessagingException e)
		{
			e.printStackTrace();
			throw new EmailCloseConnectException();
		}
		
		
		// The object is returned as passed in; only the server-side folder changes.
		return emailAbstract;
		
	}
	
	// 生成发送邮件Mime信息
	protected static Message formMessage(EmailAbstract emailAbstract,
			EmailLoginInfo emailLoginInfo,
			EmailBody emailBody)
	{
		// Builds the same message as sendMail as a plain MimeMessage but never sends it; the
		// caller gets it ready to append or send, or null on failure.
		EmailAuthenticator myAuthenticator = null;
		
		Properties pro = emailLoginInfo.getSendProperties();
		
		// 如果需要身份认证，则创建一个密码验证器
		if (emailLoginInfo.isValidate())
		{
			myAuthenticator = new EmailAuthenticator(emailLoginInfo.getUserName(),
					emailLoginInfo.getPassword());
		}
		
		// 根据邮件会话属性和密码验证器构造一个发送邮件的session
		Session sendMailSession = Session.getInstance(pro, myAuthenticator);
		
		// 根据session创建一个邮件消息
		Message message;
		try
		{
			// 根据session创建一个邮件消息
			message = new MimeMessage(sendMailSession);
			
			// 增加邮件的localId
			message.addHeader("X-LocalId", EmailDataManager.formLocalId());
			
			// 增加邮件的类型,0 为普通邮件 有对应的属性则标注p2p邮件和草稿
			if (emailAbstract.getXMailType() != 0) {
				message.addHeader("X-MAIL-TYPE", String.valueOf(emailAbstract.getXMailType()));
			}
			
			// An empty clue id leaves the header out, as in sendMail.
			if (!emailAbstract.getClueId().equals(""))
			{
				message.addHeader("X-ClueId", emailAbstract.getClueId());
			}
			
			// 添加发件人地址
			Address from = emailAbstract.getFromAddr();
			message.setFrom(from);
			
			// 添加收件人地址
			int toSize = emailAbstract.getToAddr().size();
			Address[] toAddrs = new Address[toSize];
			for (int toCount = 0; toCount < toSize; toCount++)
			{
				Address to = emailAbstract.getToAddr().get(toCount);
				toAddrs[toCount] = to;
			}
			message.setRecipients(Message.RecipientType.TO, toAddrs);
			
			// 添加抄送地址
			int ccSize = emailAbstract.getCcAddr().size();
			if (ccSize > 0)
			{
				Address[] ccAddrs = new Address[ccSize];
				for (int ccCount = 0; ccCount < ccSize; ccCount++)
				{
					Address cc = emailAbstract.getCcAddr().get(ccCount);
					ccAddrs[ccCount] = cc;
				}
				message.setRecipients(Message.RecipientType.CC, ccAddrs);
			}
			
			// 添加密送地址
			int bccSize = emailAbstract.getBccAddr().size();
			if (bccSize > 0)
			{
				Address[] bccAddrs = new Address[bccSize];
				for (int bccCount = 0; bccCount < bccSize; bccCount++)
				{
					Address bcc = emailAbstract.getBccAddr().get(bccCount);
					bccAddrs[bccCount] = bcc;
				}
				message.setRecipients(Message.RecipientType.BCC, bccAddrs);
			}
			
			// 设定邮件主题
			message.setSubject(emailAbstract.getSubject());
			
			// 设置发送时间
			message.setSentDate(new Date());
			
			MimeMultipart multiPart = new MimeMultipart();
			
			MimeBodyPart htmlPart = createHtmlContent(emailBody.getEmailBodyMime());
			
			multiPart.addBodyPart(htmlPart);
			
			if (emailBody.getEmailAttachList() != null)
			{
				int attachCount = emailBody.getEmailAttachList().size();
				
				if (attachCount > 0)
				{
					for (int i = 0; i < attachCount; i++)
					{
						try
						{
							MimeBodyPart mbp = createAttachment(emailBody.getEmailAttachList().get(i));
							
							multiPart.addBodyPart(mbp);
						}
						catch (Exception e)
						{
							e.printStackTrace();
							
							break;
						}
					}
				}
			}
			
			// The multipart has the merged HTML part first and then the attachments, as in
			// sendMail.
			message.setContent(multiPart);
			
			// saveChanges computes the MIME headers now, so the returned message can be appended
			// to a folder or sent without further preparation.
			message.saveChanges();
			
		}
		catch (AddressException e)
		{
			e.printStackTrace();
			// Every caught failure here yields null; there is no 250 case because nothing contacts
			// a server.
			message = null;
		}
		catch (MessagingException e2)
		{
			e2.printStackTrace();
			message = null;
		}
		
		// Null if building failed, otherwise the finished but unsent message.
		return message;
		
	}
	
	/**
	 * 
	 * [生成转发邮件Mime信息]
	 * 
	 * @param emailAbstract
	 * @param emailLoginInfo
	 * @param emailBody
	 * @param oriEmailAbstract
	 * @return
	 */
	protected static Message formForwardMessage(EmailAbstract emailAbstract,
			EmailLoginInfo emailLoginInfo,
			EmailBody emailBody,
			EmailAbstract oriEmailAbstract)
	{
		// Forward counterpart of formMessage: it adds X-ParentLocalId from the original and sets
		// no X-ClueId.
		EmailAuthenticator myAuthenticator = null;
		
		Properties pro = emailLoginInfo.getSendProperties();
		
		// 如果需要身份认证，则创建一个密码验证器
		if (emailLoginInfo.isValidate())
		{
			myAuthenticator = new EmailAuthenticator(emailLoginInfo.getUserName(),
					emailLoginInfo.getPassword());
		}
		
		// 根据邮件会话属性和密码验证器构造一个发送邮件的session
		Session sendMailSession = Session.getInstance(pro, myAuthenticator);
		
		// 根据session创建一个邮件消息
		Message message;
		try
		{
			// 根据session创建一个邮件消息
			message = new MimeMessage(sendMailSession);
			
			// 增加邮件的localId
			message.addHeader("X-LocalId", EmailDataManager.formLocalId());
			// 增加转发邮件的父Id
			message.addHeader("X-ParentLocalId", oriEmailAbstract.getLocalId());
			// 增加邮件的类型,0 为普通邮件 有对应的属性则标注p2p邮件和草稿
			if (emailAbstract.getXMailType() != 0)
			{
				message.addHeader("X-MAIL-TYPE", String.valueOf(emailAbstract.getXMailType()));
			}
			
			// 添加发件人地址
			Address from = emailAbstract.getFromAddr();
			message.setFrom(from);
			
			// 添加收件人地址
			int toSize = emailAbstract.getToAddr().size();
			Address[] toAddrs = new Address[toSize];
			for (int toCount = 0; toCount < toSize; toCount++)
			{
				Address to = emailAbstract.getToAddr().get(toCount);
				toAddrs[toCount] = to;
			}
			message.setRecipients(Message.RecipientType.TO, toAddrs);
			
			// 添加抄送地址
			int ccSize = emailAbstract.getCcAddr().size();
			if (ccSize > 0)
			{
				Address[] ccAddrs = new Address[ccSize];
				for (int ccCount = 0; ccCount < ccSize; ccCount++)
				{
					Address cc = emailAbstract.getCcAddr().get(ccCount);
					ccAddrs[ccCount] = cc;
				}
				message.setRecipients(Message.RecipientType.CC, ccAddrs);
			}
			
			// 添加密送地址
			int bccSize = emailAbstract.getBccAddr().size();
			if (bccSize > 0)
			{
				Address[] bccAddrs = new Address[bccSize];
				for (int bccCount = 0; bccCount < bccSize; bccCount++)
				{
					Address bcc = emailAbstract.getBccAddr().get(bccCount);
					bccAddrs[bccCount] = bcc;
				}
				message.setRecipients(Message.RecipientType.BCC, bccAddrs);
			}
			
			// 设定邮件主题
			message.setSubject(emailAbstract.getSubject());
			
			// 设置发送时间
			message.setSentDate(new Date());
			
			MimeMultipart multiPart = new MimeMultipart();
			EmailBody tempEmailBody = new EmailBody();
			// 在原邮件后面追加正文部分
			try
			{
				// A failed read only logs the error here: the message is still built, but without
				// any HTML part, and tempEmailBody stays the fresh EmailBody, so only what that
				// default holds feeds the source attachment loop.
				tempEmailBody = EmailReceiver.getEmailBodyFromFile(oriEmailAbstract);
				
				MimeBodyPart htmlPart = createReplyForwardHtmlContent(emailBody.getEmailBodyMime(),
						oriEmailAbstract,
						tempEmailBody.getEmailBodyMime());
				multiPart.addBodyPart(htmlPart);
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			
			// 原邮件后面追加附件是必需的
			if (tempEmailBody.getEmailAttachList() != null)
			{
				
				// Source attachments come first and stop at their first failure, and then the new
				// ones are added in the next loop.
				int attachCount = tempEmailBody.getEmailAttachList().size();
				
				if (attachCount > 0)
				{
					
					for (int i = 0; i < attachCount; i++)
					{
						
						try
						{
							
							MimeBodyPart mbp = createAttachment(tempEmailBody.getEmailAttachList()
									.get(i));
							
							multiPart.addBodyPart(mbp);
							
						}
						catch (Exception e)
						{
							
							e.printStackTrace();
							
							break;
							
						}
						
					}
					
				}
				
			}
			
			if (emailBody.getEmailAttachList() != null)
			{
				int attachCount = emailBody.getEmailAttachList().size();
				
				if (attachCount > 0)
				{
					for (int i = 0; i < attachCount; i++)
					{
						try
						{
							MimeBodyPart mbp = createAttachment(emailBody.getEmailAttachList().get(i));
							
							multiPart.addBodyPart(mbp);
						}
						catch (Exception e)
						{
							e.printStackTrace();
							
							break;
						}
					}
				}
			}
			
			message.setContent(multiPart);
			
			message.saveChanges();
			
		}
		catch (AddressException e)
		{
			e.printStackTrace();
			message = null;
		}
		catch (MessagingException e2)
		{
			e2.printStackTrace();
			message = null;
		}
		
		// Null only for address or messaging errors; a missing source body still returns a
		// message.
		return message;
		
	}



	/**
	 * 
	 * 生成回复邮件Mime信息,是否包含原邮件内容信息
	 * 
	 * @param emailAbstract
	 * @param emailLoginInfo
	 * @param emailBody
	 * @param appendOriginFlag
	 * @param oriEmailAbstract
	 * @return
	 */
	protected static Message formReplyMessage(EmailAbstract emailAbstract,
			EmailLoginInfo emailLoginInfo,
			EmailBody emailBody,
			boolean appendOriginFlag,
			EmailAbstract oriEmailAbstract)
	{

		// Reply counterpart of formMessage; unlike replyMail, it copies no X-ClueId from the
		// original.
		EmailAuthenticator myAuthenticator = null;

		Properties pro = emailLoginInfo.getSendProperties();

		// 如果需要身份认证，则创建一个密码验证器
		if (emailLoginInfo.isValidate())
		{
			myAuthenticator = new EmailAuthenticator(emailLoginInfo.getUserName(),
					emailLoginInfo.getPassword());
		}

		// 根据邮件会话属性和密码验证器构造一个发送邮件的session
		Session sendMailSession = Session.getInstance(pro, myAuthenticator);

		// 根据session创建一个邮件消息
		Message mailMessage;
		try
		{
			// 根据session创建一个邮件消息
			mailMessage = new MimeMessage(sendMailSession);

			// 增加邮件的localId
			mailMessage.addHeader("X-LocalId", EmailDataManager.formLocalId());

			// 需要增加X-ParentLocalId，标识这是一封回复邮件
			mailMessage.addHeader("X-ParentLocalId", oriEmailAbstract.getLocalId());

			// 增加邮件的类型,0 为普通邮件 有对应的属性则标注p2p邮件和草稿
			if (emailAbstract.getXMailType() != 0)
			{
				mailMessage.addHeader("X-MAIL-TYPE", String.valueOf(emailAbstract.getXMailType()));
			}

			// 添加发件人地址
			Address from = emailAbstract.getFromAddr();
			mailMessage.setFrom(from);

			// 添加收件人地址
			int toSize = emailAbstract.getToAddr().size();
			Address[] toAddrs = new Address[toSize];
			for (int toCount = 0; toCount < toSize; toCount++)
			{
				Address to = emailAbstract.getToAddr().get(toCount);
				toAddrs[toCount] = to;
			}
			mailMessage.setRecipients(Message.RecipientType.TO, toAddrs);

			// 添加抄送地址
			int ccSize = emailAbstract.getCcAddr().size();
			if (ccSize > 0)
			{
				Address[] ccAddrs = new Address[ccSize];
				for (int ccCount = 0; ccCount < ccSize; ccCount++)
				{
					Address cc = emailAbstract.getCcAddr().get(ccCount);
					ccAddrs[ccCount] = cc;
				}
				mailMessage.setRecipients(Message.RecipientType.CC, ccAddrs);
			}

			// 添加密送地址
			int bccSize = emailAbstract.getBccAddr().size();
			if (bccSize > 0)
			{

				Address[] bccAddrs = new Address[bccSize];
				for (int bccCount = 0; bccCount < bccSize; bccCount++)
				{
					Address bcc = emailAbstract.getBccAddr().get(bccCount);
					bccAddrs[bccCount] = bcc;
				}
				mailMessage.setRecipients(Message.RecipientType.BCC, bccAddrs);
			}

			// 设定邮件主题
			mailMessage.setSubject(emailAbstract.getSubject());

			// 设置发送时间
			mailMessage.setSentDate(new Date());

			MimeMultipart multiPart = new MimeMultipart();

			// Without the flag, the original is not read and the body is built as for a new mail.
			if(!appendOriginFlag)
			{
				MimeBodyPart htmlPart = createHtmlContent(emailBody.getEmailBodyMime());

				multiPart.addBodyPart(htmlPart);
			}
			else
			{
				EmailBody tempEmailBody = new EmailBody();
				// 在原邮件后面追加正文部分
				try
				{
					tempEmailBody = EmailReceiver.getEmailBodyFromFile(oriEmailAbstract);

					MimeBodyPart htmlPart = createReplyForwardHtmlContent(emailBody.getEmailBodyMime(),
							oriEmailAbstract,
							tempEmailBody.getEmailBodyMime());
					multiPart.addBodyPart(htmlPart);
				}
				catch (IOException e)
				{
					// As in formForwardMessage, a failed read leaves out the HTML part and
					// building continues with whatever the default body holds.
					e.printStackTrace();
				}
				if (tempEmailBody.getEmailAttachList() != null)
				{

					int attachCount = tempEmailBody.getEmailAttachList().size();

					if (attachCount > 0)
					{

						for (int i = 0; i < attachCount; i++)
						{

							try
							{

								MimeBodyPart mbp = createAttachment(tempEmailBody.getEmailAttachList().get(i));

								multiPart.addBodyPart(mbp);

							}
							catch (Exception e)
							{

								e.printStackTrace();

								break;

							}

						}

					}

				}
			}



			if (emailBody.getEmailAttachList() != null)
			{
				int attachCount = emailBody.getEmailAttachList().size();

				if (attachCount > 0)
				{
					for (int i = 0; i < attachCount; i++)
					{
						try
						{
							MimeBodyPart mbp = createAttachment(emailBody.getEmailAttachList().get(i));

							multiPart.addBodyPart(mbp);
						}
						catch (Exception e)
						{
							e.printStackTrace();

							break;
						}
					}
				}
			}

			mailMessage.setContent(multiPart);

			mailMessage.saveChanges();

		}
		catch (AddressException e)
		{
			e.printStackTrace();
			mailMessage = null;
		}
		catch (MessagingException e2)
		{
			e2.printStackTrace();
			mailMessage = null;
		}

		// Null only when building throws an address or messaging error.
		return mailMessage;

	}
	// 创建邮件HTML正文
	protected static MimeBodyPart createHtmlContent(List<EmailBodyMime> emailBodyList)
		throws MessagingException
	{

		// Merges every entry into one HTML document so the message carries a single text/html body
		// part.
		MimeBodyPart htmlBody = new MimeBodyPart();
		// 遍历EmailBodyMimeList，将所有内容拼接起来
		StringBuffer tempBuffer = new StringBuffer();

		tempBuffer.append(
				"<html><head><meta content=\"text/html; charset=utf-8\" http-equiv=Content-Type></head><body>");

		// Entries are appended in list order; an empty list gives only the html wrapper with an
		// empty body.
		int count = emailBodyList.size();
		for (int i = 0; i < count; i++)
		{

			// Text entries become one div each with newlines turned into line breaks, for example
			// "hi\nyou" gives "<div>hi<br />you</div>"; entries of any other type than text or
			// html are skipped.
			if (emailBodyList.get(i).getType().equals("text"))
			{
				tempBuffer.append("<div>");

				tempBuffer.append(emailBodyList.get(i).getContent().replace("\n", "<br />"));

				tempBuffer.append("</div>");

			}

			else if (emailBodyList.get(i).getType().equals("html"))
			{

				// Html entries are read from their file path, not from getContent, and only the
				// parsed body's inner HTML is kept, so no nested html or head tags end up inside
				// this document.
				File file = new File(emailBodyList.get(i).getPath());
				try
				{
					Document doc = Jsoup.parse(file, "UTF-8");

					tempBuffer.append(doc.body().html());
				}
				catch (IOException e)
				{
					// An unreadable file is logged and left out, and the other entries are still
					// merged.
					e.printStackTrace();
				}

			}

		}

		tempBuffer.append("</body></html>");

		// The charset is given in both the meta tag and the part's content type, so readers that
		// check either one decode the text as UTF-8.
		htmlBody.setContent(tempBuffer.toString(), "text/html;charset=UTF-8");

		return htmlBody;
	}
	/**
	 * 
	 * 生成带有回复或转发邮件Html
	 * 
	 * @param emailBodyList
	 * @param srcEmailAbstract
	 * @param srcEmailBodyList
	 * @return
	 * @throws MessagingException
	 */
	protected static MimeBodyPart createReplyForwardHtmlContent(List<EmailBodyMime> emailBodyList,
			EmailAbstract srcEmailAbstract,
			List<EmailBodyMime> srcEmailBodyList) throws MessagingException
	{
		MimeBodyPart htmlBody = new MimeBodyPart();
		// 遍历EmailBodyMimeList，将所有内容拼接起来
		StringBuffer tempBuffer = new StringBuffer();
		tempBuffer.append(
				"<html><head><meta content=\"text/html; charset=utf-8\" http-equiv=Content-Type></head><body>");
		// count and i are reused for each of the lists walked below.
		int count,i;
		count = emailBodyList.size();
		for (i = 0; i < count; i++)
		{

			if (emailBodyList.get(i).getType().equals("text"))
			{
				tempBuffer.append("<div>");

				tempBuffer.append(emailBodyList.get(i).getContent().replace("\n", "<br />"));

				tempBuffer.append("</div>");

			}

			else if (emailBodyList.get(i).getType().equals("html"))
			{

				File file = new File(emailBodyList.get(i).getPath());
				try
				{
					Document doc = Jsoup.parse(file, "UTF-8");

					tempBuffer.append(doc.body().html());
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}

			}

		}

		//添加原邮件内容
		//原邮件主要信息
		tempBuffer.append("<br /><br />");
		// The quoted header is a two-column table, 20% wide for the sender and sent date and 80%
		// wide for the To, CC and Subject rows.
		tempBuffer.append("<table style=\"width:100%;\" name=\"mt\"><tbody><tr>");
		tempBuffer.append("<td style=\"width:20%;\"><table style=\"width:100%;\" name=\"mt\"><tbody><tr><td>");
		// The display name is used when present, with the bare address as fallback; both are
		// escaped before insertion.
		if(srcEmailAbstract.getFromAddr().getPersonal()!=null)
			tempBuffer.append(escapeHtml(srcEmailAbstract.getFromAddr().getPersonal()));
		else
			tempBuffer.append(escapeHtml(srcEmailAbstract.getFromAddr().getAddress()));
		tempBuffer.append("<div>");


		// The sent date prints as year-month-day and a 24-hour time in the device's default time
		// zone.
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		tempBuffer.append(sdf.format(srcEmailAbstract.getDate()));
		tempBuffer.append("</div>");

		tempBuffer.append("</td></tr></tbody></table></td>");
		tempBuffer.append("<td style=\"width:80%;\"><table style=\"width:100%;\" name=\"mt\"><tbody><tr><td>");

		//To
		tempBuffer.append("<div>");
		tempBuffer.append("<div style=\"text-align:right;width:65px;float:left;\">");
		// Labels come from Android string resources through MainService.context, so that static
		// context must be set before this method runs.
		tempBuffer.append(MainService.context.getString(R.string.email_to));
		tempBuffer.append("</div>");
		tempBuffer.append("<div style=\"border-bottom:#bbb 1px solid;border-left:#bbb 1px solid;overflow-x:hidden;margin:2px 0px;width:auto;height:20px;overflow:auto;border-top:#bbb 1px solid;border-right:#bbb 1px solid;\">");
		StringBuffer recBuffer=new StringBuffer();
		ArrayList<InternetAddress> tempAddrList=srcEmailAbstract.getToAddr();
		count=tempAddrList.size();
		// An empty list writes a non-breaking space so the bordered box is not left empty.
		if(count<=0)
		{
			tempBuffer.append("&nbsp;");
		}
		else
		{
			for(i=0;i<count;i++)
			{
				if(tempAddrList.get(i).getPersonal()!=null)
					recBuffer.append(escapeHtml(tempAddrList.get(i).getPersonal()));
				else
					recBuffer.append(escapeHtml(tempAddrList.get(i).getAddress()));
				// Each name gets a trailing comma, and the last comma is cut off, so A and B give
				// "A,B". A single empty display name gives "," of length 1, so &nbsp; is written
				// instead.
				recBuffer.append(",");
			}
			// Trims the trailing comma left by the loop, so the last name is not followed by one.
			String temp=recBuffer.toString();
			if(temp.length()>1)
				tempBuffer.append(temp.substring(0, temp.length()-1));
			else
				tempBuffer.append("&nbsp;");
		}
		tempBuffer.append("</div>");
		tempBuffer.append("</div>");
		//CC
		tempBuffer.append("<div>");
		tempBuffer.append("<div style=\"text-align:right;width:65px;float:left;\">");
		tempBuffer.append(MainService.context.getString(R.string.email_cc));
		tempBuffer.append("</div>");
		tempBuffer.append("<div style=\"border-bottom:#bbb 1px solid;border-left:#bbb 1px solid;overflow-x:hidden;margin:2px 0px;width:auto;height:20px;overflow:auto;border-top:#bbb 1px solid;border-right:#bbb 1px solid;\">");
		recBuffer=new StringBuffer();
		tempAddrList=srcEmailAbstract.getCcAddr();
		count=tempAddrList.size();
		if(count<=0)
		{
			tempBuffer.append("&nbsp;");
		}
		else
		{
			for(i=0;i<count;i++)
			{
				if(tempAddrList.get(i).getPersonal()!=null)
					recBuffer.append(escapeHtml(tempAddrList.get(i).getPersonal()));
				else
					recBuffer.append(escapeHtml(tempAddrList.get(i).getAddress()));
				recBuffer.append(",");
			}
			// Same trimming as the To row: a single recipient named Bob gives "Bob," and then
			// "Bob".
			String temp=recBuffer.toString();
			if(temp.length()>1)
				tempBuffer.append(temp.substring(0, temp.length()-1));
			else
				tempBuffer.append("&nbsp;");
		}
		tempBuffer.append("</div>");
		tempBuffer.append("</div>");
		//Subject
		tempBuffer.append("<div>");
		tempBuffer.append("<div style=\"text-align:right;width:65px;float:left;\">");
		// The subject row uses the same label and box layout as the To and CC rows above.
		tempBuffer.append(MainService.context.getString(R.string.email_subject));
		tempBuffer.append("</div>");
		tempBuffer.append("<div style=\"border-bottom:#bbb 1px solid;border-left:#bbb 1px solid;overflow-x:hidden;margin:2px 0px;width:auto;height:20px;overflow:auto;border-top:#bbb 1px solid;border-right:#bbb 1px solid;\">");

		// A null subject throws here. A blank one shows &nbsp;.
		String temp=srcEmailAbstract.getSubject().trim();
		if(temp.length()>0)
			tempBuffer.append(escapeHtml(temp));
		else
			tempBuffer.append("&nbsp;");
		tempBuffer.append("</div>");
		tempBuffer.append("</div>");
		//整体拼接原邮件
		tempBuffer.append("</td></tr></tbody></table></td></tr></tbody></table>");
		
		//原邮件的正文部分
		count=srcEmailBodyList.size();
		// Source entries follow the quoted header in their stored order.
		for (i = 0; i < count; i++)
		{

			if (srcEmailBodyList.get(i).getType().equals("text"))
			{

				tempBuffer.append("<div>");

				// Source text is escaped before newlines become tags, so the added <br />
				// survives. For example, "a<b\nc" becomes "a&lt;b<br />c". Swapping the two steps
				// would escape the inserted tags as well.
				tempBuffer.append(escapeHtml(srcEmailBodyList.get(i).getContent()).replace("\n", "<br />"));

				tempBuffer.append("</div>");

			}

			else if (srcEmailBodyList.get(i).getType().equals("html"))
			{
				// Source html entries are parsed from their file in the same way as new ones,
				// keeping only the body's inner HTML.
				File file = new File(srcEmailBodyList.get(i).getPath());
				try
				{


					Document doc = Jsoup.parse(file, "UTF-8");

					tempBuffer.append(doc.body().html());

				}
				catch (IOException e)
				{

					e.printStackTrace();
				}

			}

		}
		

		tempBuffer.append("</body></html>");
		// The full generated HTML is written to the debug log under the tag html before it becomes
		// the part content.
		UcsLog.d("html",tempBuffer.toString());

		htmlBody.setContent(tempBuffer.toString(), "text/html;charset=UTF-8");

		return htmlBody;
	}
	// 创建邮件正文Multipart，可以是带有内联信息的
	protected static MimeBodyPart createContent(List<EmailBodyMime> files) throws Exception
	{
		
		// Wraps a nested multipart in one body part, so text, HTML and inline files can be placed
		// as a single part of an outer multipart.
		MimeBodyPart contentBody = new MimeBodyPart();
		
		MimeMultipart contentMulti = new MimeMultipart();
		int count = files.size();
		// An empty list skips the loop and leaves the nested multipart with no parts.
		if (count > 0)
		{
			
			for (int i = 0; i < count; i++)
			{
				// 邮件的正文内容，如果有inline部分先要填充内容部分。
				if (files.get(i).getType().equals("text"))
				{
					
					MimeBodyPart textBody = new MimeBodyPart();
					
					// Text and html entries both take their string content directly; unlike
					// createHtmlContent, html is not read from a file here.
					textBody.setContent(files.get(i).getContent(), "text/plain;charset=UTF-8");
					
					contentMulti.addBodyPart(textBody);
					
					UcsLog.d("email",
							"MimeBodyPart's ContentType = " + textBody.getContentType());
					
				}
				else if (files.get(i).getType().equals("html"))
				{
					
					MimeBodyPart htmlBody = new MimeBodyPart();
					
					htmlBody.setContent(files.get(i).getContent(), "text/html;charset=UTF-8");
					
					contentMulti.addBodyPart(htmlBody);
				}
				else
				{
					MimeBodyPart mBody = new MimeBodyPart();
					
					// Any other type is treated as an inline file read from its path.
					FileDataSource fds = new FileDataSource(files.get(i).getPath());
					mBody.setDataHandler(new DataHandler(fds));
					// 设置内联部分的Content-Type以及Content-ID
					String type = EmailMimeTypeMatcher.getMimeTypeByExtension(files.get(i)
							.getMimeName());
					// The header is set after setDataHandler because JavaMail's setDataHandler
					// clears the content headers; in the reverse order the type chosen by
					// extension would be lost.
					mBody.setHeader("Content-Type", type);
					// The mime name serves both to look up the type by extension and as the
					// Content-ID, so HTML in the same message can refer to the part through a cid:
					// link with that name.
					mBody.setContentID(files.get(i).getMimeName());
					
					contentMulti.addBodyPart(mBody);
					
					UcsLog.d("email",
							"mBody MimeBodyPart's ContentType = " + mBody.getContentType());
					
				}
				
			}
			
		}
		
		// The nested multipart becomes the content of the single outer part returned to the
		// caller.
		contentBody.setContent(contentMulti);
		
		return contentBody;
		
	}
	
	// 将纯文本转为HTML文本
	private static String escapeHtml(String s)
	{
		// Null passes through as null. Each of & < > " ' becomes an entity, one character at a
		// time. For example, "a<b" becomes "a&lt;b", and an existing "&amp;" becomes "&amp;amp;".
		if (s == null)
		{
			return s;
		}
		// Sized to the input length as a starting point; entities longer than one character grow
		// the builder as needed.
		StringBuilder sb = new StringBuilder(s.length());
		for (int k = 0; k < s.length(); k++)
		{
			char c = s.charAt(k);
			switch (c)
			{
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	// 关闭连接，关闭失败只记录
	private static void closeStoreQuietly(Store store)
	{
		try
		{
			// Used on error paths so that a close failure is only printed and the caller's own
			// exception is the one thrown.
			EmailConnecter.closeConnection(store);
		}
		catch (MessagingException e)
		{
			e.printStackTrace();
		}
	}
	
	// 创建邮件附件
	protected static MimeBodyPart createAttachment(EmailAttachment ea) throws Exception
	{
		
		MimeBodyPart attachmentPart = new MimeBodyPart();
		
		// 根据附件路径读取附件信息
		FileDataSource fds = new FileDataSource(ea.getAttachPath());
		// The file is not read here; FileDataSource opens it only when the part's content is
		// written, and it derives the content type from the file name.
		attachmentPart.setDataHandler(new DataHandler(fds));
		// encodeText leaves an ASCII name unchanged and turns others into an RFC 2047 encoded word
		// so the header stays ASCII; its UnsupportedEncodingException is covered by throws
		// Exception.
		attachmentPart.setFileName(MimeUtility.encodeText(ea.getAttachName()));
		
		// The part carries no explicit disposition; callers add it to a mixed multipart after the
		// body part.
		return attachmentPart;
		
	}
	
}
