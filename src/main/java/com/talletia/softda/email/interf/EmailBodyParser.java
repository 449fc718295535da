/*
 * Walks the MIME tree of a javax.mail Message and sorts its leaves into two caller-owned lists:
 * body pieces (plain text kept in memory; HTML, images and unrecognised types saved as files under
 * a per-user directory) and parts with a Content-Disposition saved as attachments. handlePart
 * dispatches on disposition and content type and recurses through handleMultipart and
 * handleAlterMultipart. Saved file names combine the mail uid with the current size of the target
 * list, so the lists' order and the names stay in step. getEmailAbstract separately collects
 * headers, flags and the attachment test done by isContainAttach. Save paths depend on the static
 * EmailConstant receiver user name being set before parsing.
 */
package com.talletia.softda.email.interf;

import com.talletia.softda.email.bean.EmailAbstract;
import com.talletia.softda.email.bean.EmailAttachment;
import com.talletia.softda.email.bean.EmailBodyMime;
import com.talletia.softda.email.util.EmailIoUtil;
import com.talletia.softda.email.util.EmailMimeTypeMatcher;
import com.talletia.softda.email.util.ImageViewableChecker;
import com.talletia.softda.email.util.MyMimeUtility;
import com.talletia.softda.util.HanziToPinyin;
import com.talletia.softda.util.UcsLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import javax.mail.BodyPart;
import javax.mail.Flags;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeUtility;

/**
 * Stateless: every method is static, and results go only into the lists or objects handed in or
 * returned.
 */
public class EmailBodyParser
{
    
    /**
     * A Message is itself a Part, so parsing starts at the root; the lists are not cleared, so
     * entries already in them shift the index used in new file names.
     */
    protected static void parseMessage(Message message, String emailUid, List<EmailBodyMime> emailBodyMimeList, List<EmailAttachment> emailAttachList)
        throws IOException, MessagingException
    {
        handlePart(emailUid, message, emailBodyMimeList, emailAttachList);
    }
    
    private static void handleMultipart(String emailTotalUid, Multipart multipart, List<EmailBodyMime> emailBodyMimeList, List<EmailAttachment> emailAttachList)
        throws MessagingException, IOException
    {
        UcsLog.d("email", "part number = " + multipart.getCount());
        int n = multipart.getCount();
        for (int i = 0; i < n; i++)
        {
            // This stream is opened only to log available() and is closed at once; handlePart
            // opens a fresh stream for the same part.
            InputStream logis = multipart.getBodyPart(i).getInputStream();
            UcsLog.d("email", "inputstream length = " + logis.available());
            logis.close();
            // Children are handled in order, so list indices and file names follow the order of
            // the parts in the message.
            handlePart(emailTotalUid, multipart.getBodyPart(i), emailBodyMimeList, emailAttachList);
        }
    }
    
    // 处理包含文本和Html的邮件，目前是只存text或者存Html中的一种
    private static void handleAlterMultipart(String emailTotalUid, Multipart multipart, List<EmailBodyMime> emailBodyMimeList,
        List<EmailAttachment> emailAttachList)
        throws MessagingException, IOException
    {
        UcsLog.d("email", "alter part number = " + multipart.getCount());
        // Set when the first pass has stored something, which skips the plain-text fallback.
        boolean htmlFlag = false;
        String tempContentType;
        int n = multipart.getCount();
        for (int i = 0; i < n; i++)
        {
            // Content types are lowercased before matching, so the prefixes below match in any
            // case, and getCharset receives lowercase text.
            tempContentType = multipart.getBodyPart(i).getContentType().toLowerCase();
            if (tempContentType.startsWith("text/html"))
            {
                UcsLog.d("email", "has text/html in alter");
                // Example: "text/html; charset=gbk" gives "gbk"; without a charset parameter
                // "utf-8" is used.
                String charset = getCharset(tempContentType);
                UcsLog.d("email", "charset in text/html in alter = " + charset);
                EmailBodyMime tempEmailBodyMime = new EmailBodyMime();
                tempEmailBodyMime.setType("html");
                // The index is the list size before the add, so the first body piece of uid "42"
                // goes to ".../42-0.html".
                String fileName = EmailConstant.EMAIL_SAVE_PATH + EmailConstant.ECPLIVE_RECEIVER.getUserName() + "/" + emailTotalUid + "-"
                    + emailBodyMimeList.size() + ".html";
                InputStream sbis = multipart.getBodyPart(i).getInputStream();
                // The saved path is taken from the return value, since saveUtf8File may give a
                // different name from the one passed in.
                fileName = EmailIoUtil.saveUtf8File(fileName, sbis, charset);
                tempEmailBodyMime.setPath(fileName);
                emailBodyMimeList.add(tempEmailBodyMime);
                htmlFlag = true;
                // Only the first HTML or nested multipart child is used; any later children of
                // this alternative are never read.
                break;
            }
            else if (tempContentType.startsWith("multipart/"))
            {
                UcsLog.d("email", "has multipart/* in alter");
                // A nested multipart is handled as an ordinary multipart, so all of its children
                // are stored, not just one alternative.
                handleMultipart(emailTotalUid, (Multipart)multipart.getBodyPart(i).getContent(), emailBodyMimeList, emailAttachList);
                htmlFlag = true;
                break;
            }
        }
        
        // Reached only when no child was HTML or multipart; if no text/plain child exists either,
        // this part adds nothing.
        if (!htmlFlag)
        {
            n = multipart.getCount();
            for (int i = 0; i < n; i++)
            {
                tempContentType = multipart.getBodyPart(i).getContentType().toLowerCase();
                if (tempContentType.startsWith("text/plain"))
                {
                    UcsLog.d("email", "has text/plain in alter");
                    EmailBodyMime tempEmailBodyMime = new EmailBodyMime();
                    tempEmailBodyMime.setType("text");
                    InputStream sbis = multipart.getBodyPart(i).getInputStream();
                    String charset = getCharset(tempContentType);
                    UcsLog.d("email", "charset = " + charset);
                    // Plain text is decoded with the declared charset and kept in memory as
                    // content, not written to a file.
                    String temp = EmailIoUtil.readInputStream(sbis, charset);
                    tempEmailBodyMime.setContent(temp);
                    emailBodyMimeList.add(tempEmailBodyMime);
                    // Returns after the first text/plain child, so at most one text piece comes
                    // from an alternative.
                    return;
                }
            }
        }

    }
    
    /**
     * Branch order matters: multipart/alternative must be tested before the general "multipart/"
     * prefix, or it would be treated as a plain mixed multipart and every alternative stored.
     */
    private static void handlePart(String emailTotalUid, Part part, List<EmailBodyMime> emailBodyMimeList, List<EmailAttachment> emailAttachList)
        throws MessagingException, IOException
    {
        
        String disposition = part.getDisposition();
        String contentType = part.getContentType();
        // Opened before the type is known; the multipart branches close it unused because they
        // read the structure through getContent.
        InputStream sbis = part.getInputStream();
        // With no Content-Disposition the part is treated as body content; any disposition value
        // at all sends it to the attachment list instead.
        if (disposition == null)
        { // 若是内容
            String tempContentType = contentType.toLowerCase();
            UcsLog.d("email", "tempcontentType = " + tempContentType);
            if (tempContentType.startsWith("text/plain"))
            {
                UcsLog.d("email", "has text/plain");
                EmailBodyMime tempEmailBodyMime = new EmailBodyMime();
                tempEmailBodyMime.setType("text");
                String charset = getCharset(tempContentType);
                UcsLog.d("email", "charset = " + charset);
                // The file path built next is not stored; text pieces keep only their decoded
                // content.
                String temp = EmailIoUtil.readInputStream(sbis, charset);
                String path = EmailConstant.EMAIL_SAVE_PATH + EmailConstant.ECPLIVE_RECEIVER.getUserName() + "/" + emailTotalUid + "-"
                    + emailBodyMimeList.size() + ".txt";
                tempEmailBodyMime.setContent(temp);
                UcsLog.d("email", "has text/plain and content = " + tempEmailBodyMime.getContent());
                emailBodyMimeList.add(tempEmailBodyMime);
            }
            else if (tempContentType.startsWith("text/html"))
            {
                UcsLog.d("email", "has text/html");
                String charset = getCharset(tempContentType);
                UcsLog.d("email", "charset in text/html = " + charset);
                EmailBodyMime tempEmailBodyMime = new EmailBodyMime();
                tempEmailBodyMime.setType("html");
                String fileName = EmailConstant.EMAIL_SAVE_PATH + EmailConstant.ECPLIVE_RECEIVER.getUserName() + "/" + emailTotalUid + "-"
                    + emailBodyMimeList.size() + ".html";
                fileName = EmailIoUtil.saveUtf8File(fileName, sbis, charset);
                tempEmailBodyMime.setPath(fileName);
                emailBodyMimeList.add(tempEmailBodyMime);
            }
            else if (ImageViewableChecker.ImageViewableMimeCheck(tempContentType))
            { // 其次是图片
                UcsLog.d("email", "has viewable image");
                EmailBodyMime tempEmailBodyMime = new EmailBodyMime();
                tempEmailBodyMime.setType("image");
                String extension;
                // "image/jpg" gets "jpg" directly; other viewable image types take their extension
                // from EmailMimeTypeMatcher.
                if (tempContentType.startsWith("image/jpg"))
                {
                    extension = "jpg";
                }
                else
                {
                    extension = EmailMimeTypeMatcher.getExtensionByMimeType(tempContentType.toLowerCase());
                }
                String fileName = EmailConstant.EMAIL_SAVE_PATH + EmailConstant.ECPLIVE_RECEIVER.getUserName() + "/" + emailTotalUid + "-"
                    + emailBodyMimeList.size() + "." + extension;
                fileName = EmailIoUtil.saveFile(fileName, sbis);
                tempEmailBodyMime.setPath(fileName);
                emailBodyMimeList.add(tempEmailBodyMime);
            }
            else if (tempContentType.startsWith("multipart/alternative"))
            { // 处理text和Html的混合
                UcsLog.d("email", "has multipart/alternative");
                sbis.close();
                // getContent returns the parsed Multipart for this type, which
                // handleAlterMultipart walks to choose one alternative.
                handleAlterMultipart(emailTotalUid, (Multipart)part.getContent(), emailBodyMimeList, emailAttachList);
            }
            else if (tempContentType.startsWith("multipart/"))
            {
                UcsLog.d("email", "has multipart/*");
                sbis.close();
                handleMultipart(emailTotalUid, (Multipart)part.getContent(), emailBodyMimeList, emailAttachList);
            }
            else
            {
                UcsLog.d("email", "contentType = " + tempContentType);
                // 都不满足的情况，有可能没明确是说明是附件
                EmailBodyMime tempEmailBodyMime = new EmailBodyMime();
                tempEmailBodyMime.setType("unknown");
                String extension;
                String temp;
                // An empty extension leaves the saved name without a dot, for example ".../42-2"
                // for the third body piece of uid "42".
                extension = EmailMimeTypeMatcher.getExtensionByMimeType(tempContentType);
                if (extension.length() == 0)
                {
                    temp = EmailConstant.EMAIL_SAVE_PATH + EmailConstant.ECPLIVE_RECEIVER.getUserName() + "/" + emailTotalUid + "-"
                        + emailBodyMimeList.size();
                }
                else
                {
                    temp = EmailConstant.EMAIL_SAVE_PATH + EmailConstant.ECPLIVE_RECEIVER.getUserName() + "/" + emailTotalUid + "-"
                        + emailBodyMimeList.size() + "." + extension;
                }
                
                temp = EmailIoUtil.saveFile(temp, sbis);
                tempEmailBodyMime.setPath(temp);
                emailBodyMimeList.add(tempEmailBodyMime);
            }
        }
        else
        { // non-mime attachment 和 inline可以暂时算做一种情况，是对于附件的表现
            // Disposition is compared ignoring case here; both branches store the part the same
            // way and differ only in the logged text.
            if (disposition.equalsIgnoreCase(Part.ATTACHMENT) || disposition.equalsIgnoreCase(Part.INLINE))
            {
                UcsLog.d("email", "has attach");
                EmailAttachment emailAttachment = new EmailAttachment();
                // The name may be null when the part has none, and string concatenation then ends
                // the path in "-null".
                String name = getFileName(part);
                emailAttachment.setAttachName(name);
                // Attachment files are numbered by the attachment list size and also carry the
                // file name, for example ".../42-0-report.pdf".
                String temp =
                    EmailConstant.EMAIL_SAVE_PATH + EmailConstant.ECPLIVE_RECEIVER.getUserName() + "/" + emailTotalUid + "-"
                        + emailAttachList.size() + "-" + name;
                temp = EmailIoUtil.saveFile(temp, sbis);
                emailAttachment.setAttachPath(temp);
                emailAttachList.add(emailAttachment);
            }
            else
            {
                UcsLog.d("email", "has unknown attach");
                EmailAttachment emailAttachment = new EmailAttachment();
                String name = getFileName(part);
                emailAttachment.setAttachName(name);
                String temp =
                    EmailConstant.EMAIL_SAVE_PATH + EmailConstant.ECPLIVE_RECEIVER.getUserName() + "/" + emailTotalUid + "-"
                        + emailAttachList.size() + "-" + name;
                temp = EmailIoUtil.saveFile(temp, sbis);
                emailAttachment.setAttachPath(temp);
                emailAttachList.add(emailAttachment);
            }
        }
        
    }
    
    // 发送者，接受者，抄送，秘密抄送，主题，长度，日期，编码这些放一起
    protected static EmailAbstract getEmailAbstract(Message message)
        throws MessagingException, UnsupportedEncodingException
    {
        
        EmailAbstract tempEmailAbstract = new EmailAbstract();
        // X-LocalId is left unset when absent, while the other custom headers below fall back to
        // "" or 0.
        String[] tempLocalId = message.getHeader("X-LocalId");
        if (null != tempLocalId && tempLocalId.length > 0)
        {
            tempEmailAbstract.setLocalId(tempLocalId[0]);
        }
        String[] tempParentLocalId = message.getHeader("X-ParentLocalId");
        if (null != tempParentLocalId && tempParentLocalId.length != 0)
        {
            tempEmailAbstract.setParentLocalId(tempParentLocalId[0]);
        }
        else
        {
            tempEmailAbstract.setParentLocalId("");
        }
        String[] tempXMailType = message.getHeader("X-MAIL-TYPE");
        if (null != tempXMailType && tempXMailType.length != 0)
        {
            // Integer.valueOf throws NumberFormatException for non-numeric header text, and that
            // unchecked exception leaves this method.
            tempEmailAbstract.setXMailType(Integer.valueOf(tempXMailType[0]));
        }
        else
        {
            tempEmailAbstract.setXMailType(0);
        }
        String[] tempClueId = message.getHeader("X-ClueId");
        if (null != tempClueId && tempClueId.length != 0)
        {
            tempEmailAbstract.setClueId(tempClueId[0]);
        }
        else
        {
            tempEmailAbstract.setClueId("");
        }
        InternetAddress fromAddress;
        // A missing From header gets a placeholder address, so setFromAddr always receives a
        // non-null object.
        if(message.getFrom() == null)
        {
        	UcsLog.d("error", "sender is null");
        	fromAddress = new InternetAddress();
        	fromAddress.setAddress("UnknownSender");
        	fromAddress.setPersonal(null);
        }
        else
        {
        	// Only the first sender is kept, and that address object is modified in place when its
        	// address is null.
        	fromAddress = (InternetAddress)message.getFrom()[0];
        	if(fromAddress.getAddress() == null)
        	{
        		fromAddress.setAddress("UnknownSender");
                fromAddress.setPersonal(null);
        	}
        }
        
        tempEmailAbstract.setFromAddr(fromAddress);
        // getRecipients returns null when the header is absent; each recipient type then becomes
        // an empty list rather than null.
        InternetAddress[] toAddress = (InternetAddress[])message.getRecipients(Message.RecipientType.TO);
        ArrayList<InternetAddress> toList = new ArrayList<>();
        if (toAddress != null)
        {
            int m = toAddress.length;
            for (int i = 0; i < m; i++)
            {
                toList.add(toAddress[i]);
            }
        }
        tempEmailAbstract.setToAddr(toList);
        InternetAddress[] ccAddress = (InternetAddress[])message.getRecipients(Message.RecipientType.CC);
        ArrayList<InternetAddress> ccList = new ArrayList<>();
        if (ccAddress != null)
        {
            int m = ccAddress.length;
            for (int i = 0; i < m; i++)
            {
                ccList.add(ccAddress[i]);
            }
        }
        tempEmailAbstract.setCcAddr(ccList);
        InternetAddress[] bccAddress = (InternetAddress[])message.getRecipients(Message.RecipientType.BCC);
        ArrayList<InternetAddress> bccList = new ArrayList<>();
        if (bccAddress != null)
        {
            int m = bccAddress.length;
            for (int i = 0; i < m; i++)
            {
                bccList.add(bccAddress[i]);
            }
        }
        tempEmailAbstract.setBccAddr(bccList);
        String[] tempSub = message.getHeader("Subject");
        if (tempSub != null && tempSub.length > 0)
        {
            // Only the first Subject header is used, and it is decoded by MyMimeUtility.decodeText
            // before being stored.
            String tempOriSub = message.getHeader("Subject")[0];
            tempEmailAbstract.setSubject(MyMimeUtility.decodeText(tempOriSub));
            // The pinyin form is built from the decoded subject and lowercased; a missing subject
            // gives "" for both fields.
            tempEmailAbstract.setPinyinSubject(HanziToPinyin.getInstance().getStrs(tempEmailAbstract.getSubject()).toLowerCase());
        }
        else
        {
            tempEmailAbstract.setSubject("");
            tempEmailAbstract.setPinyinSubject("");
        }
        
        // In javax.mail getSize returns -1 when the size cannot be determined, and that value is
        // stored as it is.
        tempEmailAbstract.setSize(message.getSize());
        // getReceivedDate may be null when the store does not provide a date.
        tempEmailAbstract.setDate(message.getReceivedDate());
        
        // SEEN is a system flag; "STARMARK" and "ECDEL" below are checked as user flags by name.
        Flags flags = message.getFlags();
        if (flags.contains(Flags.Flag.SEEN))
        {
            tempEmailAbstract.setReadFlag(1);
        }
        else
        {
            tempEmailAbstract.setReadFlag(0);
        }
        
        if (flags.contains("STARMARK"))
        {
            tempEmailAbstract.setStarFlag(1);
        }
        else
        {
            tempEmailAbstract.setStarFlag(0);
        }
        if (flags.contains("ECDEL"))
        {
            tempEmailAbstract.setEcdel(1);
        }
        else
        {
            tempEmailAbstract.setEcdel(0);
        }
        boolean attachFlag;
        // Only an IOException while scanning the content is absorbed, recording "no attachment"; a
        // MessagingException still propagates.
        try
        {
            attachFlag = isMessageContainAttach(message);
            if (attachFlag)
            {
                tempEmailAbstract.setHasAttach(1);
            }
            else
            {
                tempEmailAbstract.setHasAttach(0);
            }
        } catch (IOException e)
        {
            e.printStackTrace();
            tempEmailAbstract.setHasAttach(0);
        }
        
        return tempEmailAbstract;
    }
    
    // file entry
    private static String getFileName(Part part)
        throws MessagingException, UnsupportedEncodingException
    {
        // The raw file name may hold MIME encoded-words, which MimeUtility.decodeText turns into
        // readable text.
        String fileName = part.getFileName();
        if (fileName != null)
        {
            fileName = MimeUtility.decodeText(fileName);
        }
        String name = fileName;
        if (fileName != null)
        {
            // Only the part after the last '/' is kept, so "docs/report.pdf" gives "report.pdf";
            // backslashes are left as they are.
            int index = fileName.lastIndexOf("/");
            if (index != -1)
            {
                name = fileName.substring(index + 1);
            }
        }
        return name;
    }
    
    protected static boolean isMessageContainAttach(Message message)
        throws MessagingException, IOException
    {
        // Works on the whole message as a Part, including an embedded message/rfc822 body.
        return isContainAttach(message);
        
    }
    
    private static boolean isContainAttach(Part part)
        throws MessagingException, IOException
    {
        // Stays false for any part that is neither multipart nor message/rfc822, such as a single
        // text body.
        boolean attachflag = false;
        if (part.isMimeType("multipart/*"))
        {
            
            Multipart mp = (Multipart)part.getContent();
            
            // The loop does not stop at the first match; every child is inspected even after the
            // flag is set.
            for (int i = 0; i < mp.getCount(); i++)
            {
                BodyPart bodyPart = mp.getBodyPart(i);
                // Unlike handlePart, this test is case-sensitive, so only the exact lowercase
                // values "attachment" and "inline" count here.
                String disposition = bodyPart.getDisposition();
                
                // 如果有附件或者内联
                if ((disposition != null)
                    && ((disposition.equals(Part.ATTACHMENT)) || (disposition.equals(Part.INLINE))))
                {
                    attachflag = true;
                }
                else if (bodyPart.isMimeType("multipart/*"))
                {
                    // Recursion covers nested multiparts at any depth.
                    if (isContainAttach(bodyPart))
                    {
                        attachflag = true;
                    }
                }
                else
                {
                    String contype = bodyPart.getContentType();
                    // A child counts when its raw content type contains "application"
                    // (case-sensitive) or mentions "name" in any case, such as a name= parameter.
                    if (contype.contains("application"))
                    {
                        attachflag = true;
                    }
                    
                    if (contype.toLowerCase().indexOf("name") != -1)
                    {
                        attachflag = true;
                    }
                }
            }
        }
        else if (part.isMimeType("message/rfc822"))
        {
            // An embedded message is scanned by recursing into its parsed content.
            attachflag = isContainAttach((Part)part.getContent());
        }
        return attachflag;
    }
    
    private static String getCharset(String contentType)
    {
        // Requires "charset=" with no spaces around '='; any other spelling falls through to the
        // default.
        int index = contentType.indexOf("charset=");
        String s;
        // An index of 0 is treated as absent, since a content type always begins with the media
        // type.
        if (index > 0)
        {
            s = contentType.substring(index + "charset=".length());
            // Example: "text/plain; charset=\"gbk\"; format=flowed" is cut at ';' to "\"gbk\"",
            // then trimmed and unquoted to "gbk".
            int end = s.indexOf(';');
            if (end >= 0) s = s.substring(0, end);
            s = s.trim();
            if (s.startsWith("\"")) s = s.substring(1);
            if (s.endsWith("\"")) s = s.substring(0, s.length() - 1);
        }
        else
        {
            // Default used when no charset parameter is found.
            s = "utf-8";
        }
        return s;
    }

}
