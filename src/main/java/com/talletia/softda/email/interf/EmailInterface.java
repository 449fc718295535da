/*
 * Gives the rest of the app one static entry point for mail: it starts the mail subsystem, fetches
 * folders and bodies, sends mail, saves drafts, sets flags, soft-deletes, hard-deletes and
 * restores messages, and turns chat messages into mail and back. Most operations first call
 * EmailReceiver, EmailSender or EmailSetter for the server side. Only after that succeeds do they
 * update EmailDataManager's database rows, body files, clue list and the in-memory folder lists
 * kept in FULLNAME_EMAILHOLDER_MAP. Folder lists share a tail index and a refreshing flag with the
 * sync code. The static EmailConstant.AUTO_UPDATE flag decides whether a deleted entry is dropped
 * from its list at once or only marked with deleteFlag 1. initEmail runs the setup steps and sets
 * INIT_COMPLETE before anything syncs with the server.
 */
package com.talletia.softda.email.interf;

import android.os.Message;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.UcsProperty;
import com.talletia.softda.email.Exception.EmailCloseConnectException;
import com.talletia.softda.email.Exception.EmailConnectException;
import com.talletia.softda.email.Exception.EmailDecodeException;
import com.talletia.softda.email.Exception.EmailInnerException;
import com.talletia.softda.email.Exception.EmailMoveExceptoin;
import com.talletia.softda.email.Exception.EmailSaveException;
import com.talletia.softda.email.Exception.EmailSendException;
import com.talletia.softda.email.Exception.EmailSetException;
import com.talletia.softda.email.Exception.EmailWriteSdcardErrorException;
import com.talletia.softda.email.alias.EmailAliasInfo;
import com.talletia.softda.email.alias.EmailAliasInterface;
import com.talletia.softda.email.bean.EmailAbstract;
import com.talletia.softda.email.bean.EmailAttachment;
import com.talletia.softda.email.bean.EmailBody;
import com.talletia.softda.email.bean.EmailBodyMime;
import com.talletia.softda.email.bean.EmailClueInfo;
import com.talletia.softda.email.bean.EmailFolder;
import com.talletia.softda.email.bean.EmailImMessage;
import com.talletia.softda.email.bean.EmailLoginInfo;
import com.talletia.softda.email.bean.EmailSpecialFolder;
import com.talletia.softda.email.uibean.EmailUiConstant;
import com.talletia.softda.email.util.EmailFormUtil;
import com.talletia.softda.email.util.EmailIoUtil;
import com.talletia.softda.email.util.EmailUtil;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.im.bean.ImUser;
import com.talletia.softda.ocx.FireDeptSearchAdvMethod;
import com.talletia.softda.ocx.FireEmployeInfoPara;
import com.talletia.softda.ocx.FireSerachDepartPara;
import com.talletia.softda.ocx.OcxNative;
import com.talletia.softda.secure.encrypt.Md5Encrypt;
import com.talletia.softda.util.HanziToPinyin;
import com.talletia.softda.util.UcsLog;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.mail.MessagingException;
import javax.mail.internet.InternetAddress;

/**
 * 对外接口类
 * 提供邮件获取，发送等功能
 */
public class EmailInterface {

    /**
     * 初始化系统
     */
    public static void initEmail() {
        // 没有邮件功能不做初始化
        if(UcsProperty.getEmailAccess() == 0) {
            // When getEmailAccess() returns 0, none of the setup below runs, INIT_COMPLETE is
            // never set and no completion message is broadcast.
            return;
        }
        // 初始化邮件常量
        EmailConstant.initEmailConstant(MainService.context);
        // 获取手机IMSI信息
        EmailDataManager.getIMSI(MainService.context);
        // 初始化文件夹
        EmailDataManager.initEmailFolders();
        // 从数据库初始化数据
        EmailDataManager.initDataFromDb();
        // 获取各个文件夹的UID头尾
        EmailDataManager.initFolderHeadAndTail();
        // 从数据库获取初始化clueInfo
        EmailDataManager.initClueInfo();
        // 初始化clue列表
        EmailDataManager.initClueList();
        // 初始化完成
        EmailConstant.INIT_COMPLETE = true;

        // INIT_COMPLETE is set before this broadcast, so any handler reacting to
        // EMAIL_INIT_COMPLETE already sees it true. The broadcast goes out before any server
        // contact, so the UI can show the data loaded by the steps above while the thread below
        // syncs.
        Message message = Message.obtain();
        message.what = EmailUiConstant.EMAIL_INIT_COMPLETE;
        EmailUtil.sendAllMessage(message);

        // The server sync runs on its own thread, so initEmail returns without waiting on the
        // network. AUTO_UPDATE is true only while the three newest-mail fetches below run. The
        // restore and delete methods in this class read it to decide whether to change folder
        // lists themselves.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Any of the three caught exceptions ends the sync early, skipping the remaining
                // folders and refresh messages. Control still reaches the reset of AUTO_UPDATE
                // after the try block.
                try {
                    // 异步获取所有邮件列表
                    EmailReceiver.checkAllFolder(EmailConstant.ECPLIVE_RECEIVER);
                    // 比较文件夹后更新数据库
                    EmailDataManager.updateDbAfterCompareFolder(EmailDataManager.rootFolder);
                    // 开启自动更新功能
                    EmailConstant.AUTO_UPDATE = true;

                    // Each folder is skipped here when some other caller already has its
                    // refreshing flag set, rather than being fetched a second time. The inbox gets
                    // its own PUSHMAIL_REFRESH straight away, so its list can be redrawn before
                    // sent and draft are fetched.
                    if (!EmailDataManager.inboxFolder.isRefreshing()) {
                        EmailInterface.getFolderNewEmail(EmailConstant.ECPLIVE_RECEIVER, EmailDataManager.inboxFolder);
                        Message msg = new Message();
                        msg.what = EmailUiConstant.PUSHMAIL_REFRESH;
                        EmailUtil.sendAllMessage(msg);
                    }
                    if (!EmailDataManager.sentFolder.isRefreshing()) {
                        EmailInterface.getFolderNewEmail(EmailConstant.ECPLIVE_RECEIVER, EmailDataManager.sentFolder);
                    }
                    if (!EmailDataManager.draftFolder.isRefreshing()) {
                        EmailInterface.getFolderNewEmail(EmailConstant.ECPLIVE_RECEIVER, EmailDataManager.draftFolder);
                    }
                    // A second PUSHMAIL_REFRESH follows the sent and draft fetches, so when the
                    // inbox was fetched, two refresh messages go out in one pass.
                    Message msg = new Message();
                    msg.what = EmailUiConstant.PUSHMAIL_REFRESH;
                    EmailUtil.sendAllMessage(msg);
                } catch (EmailConnectException e) {
                    e.printStackTrace();
                } catch (EmailDecodeException e) {
                    e.printStackTrace();
                } catch (EmailCloseConnectException e) {
                    e.printStackTrace();
                }

                // 关闭自动更新功能
                EmailConstant.AUTO_UPDATE = false;
            }
        }).start();
    }

    /**
     * 返回指定的文件夹信息，各个文件夹都在FULLNAME_EMAILHOLDER_MAP中存储
     * @param folderFullName 文件夹全名
     * @return EmailFolder对象
     */
    public static EmailFolder getEmailFolderByFullName(String folderFullName) {
        // Map.get gives null when no folder is stored under that name, and callers such as
        // getUnreadCount test for that.
        return EmailDataManager.FULLNAME_EMAILHOLDER_MAP.get(folderFullName);
    }

    /**
     * 获取星标邮件文件夹
     * @return EmailSpecialFolder对象
     */
    public static EmailSpecialFolder getStarmarkFolder() {
        return EmailDataManager.starmarkFolder;
    }

    /**
     * 根据UID获取指定的文件夹
     * @param folderUid uid
     * @return EmailFolder对象
     */
    public static EmailFolder getEmailFolderByUid(long folderUid) {
        // Walks every folder in the map and compares getFolderUid with ==. The first match is
        // returned; null means no folder carries that uid. The totalUid parsers further down use
        // this to resolve the part before the dash.
        Iterator<Map.Entry<String, EmailFolder>> iter = EmailDataManager.FULLNAME_EMAILHOLDER_MAP.entrySet().iterator();
        EmailFolder value;
        while (iter.hasNext()) {
            Map.Entry<String, EmailFolder> entry = iter.next();
            value = entry.getValue();
            if(value.getFolderUid() == folderUid) {
                return value;
            }
        }
        value = null;
        return value;
    }

    /**
     * 查询该UID在对应文件夹中是否已经存在
     * @param emailFolder EmailFolder对象
     * @param totalUid 邮件totalUid
     * @return true已经存在，false不存在
     */
    public static boolean checkLocalExist(EmailFolder emailFolder, String totalUid) {
        // Each entry's totalUid is compared with equals, so the match is exact and case-sensitive;
        // an empty folder gives false. The list is read through getAllEmailListClone, while the
        // lookup methods further down read getAllEmailList.
        ArrayList<EmailAbstract> tempList = emailFolder.getAllEmailListClone();
        int count = tempList.size();
        for(int i = 0; i < count; i++ ){
            if(tempList.get(i).getTotalUid().equals(totalUid)){
                return true;
            }
        }
        return false;
    }

    /**
     * 获取指定的EmailAbstract对象
     * @param folderFullName 文件夹全名
     * @param totalUid 邮件totalUid
     * @return EmailAbstract对象
     */
    public static EmailAbstract getEmailAbstract(String folderFullName, String totalUid) {
        return EmailDataManager.getMailAbstract(folderFullName, totalUid);
    }

    /**
     * 获取指定文件夹的邮件列表
     * @param folderMark 文件夹标识，根据EmailConstant获取
     * @return EmailAbstract对象数组列表
     */
    public static ArrayList<EmailAbstract> getEmailList(int folderMark) {
        return EmailDataManager.getEmailAbstractList(folderMark);
    }

    /**
     * 获取星标邮件列表
     * @return EmailAbstract对象数组列表
     */
    public static ArrayList<EmailAbstract> getStarmarkEmailList() {
        return EmailDataManager.getStarmarkList();
    }

    /**
     * 获取已删除的邮件列表
     * @return EmailAbstract对象数组列表
     */
    public static ArrayList<EmailAbstract> getDeletedEmailList() {
        return EmailDataManager.getDeletedList();
    }

    /**
     * 从服务器获取指定邮件的内容，并更新数据库
     * @param emailLoginInfo 登陆信息对象
     * @param emailAbstract EmailAbstract对象
     * @return 获取结果
     */
    public static boolean getEmailBodyFromServer(EmailLoginInfo emailLoginInfo, EmailAbstract emailAbstract) throws EmailDecodeException, EmailConnectException, EmailCloseConnectException, EmailWriteSdcardErrorException {
        // updateDb runs even when the fetch returns false; only an exception skips it. So a fetch
        // that reports false still saves whatever state emailAbstract holds at that point.
        boolean flag = EmailReceiver.getMailBodyFromServer(emailLoginInfo, emailAbstract);
        EmailDataManager.updateDb(emailAbstract);
        return flag;
    }

    /**
     * 根据UID从服务器获取该邮件
     * @param emailLoginInfo 登陆信息对象
     * @param emailFolder EmailFolder对象
     * @param uid 邮件uid
     * @return 更新数据库的结果，出错时为false
     */
    public static boolean getSingleEmail(EmailLoginInfo emailLoginInfo, EmailFolder emailFolder, long uid) {
        // The folder is marked refreshing while the fetch runs, so initEmail's sync and any other
        // caller testing isRefreshing leave it alone. Connect and decode failures are logged, the
        // flag is cleared and false is returned instead of an exception.
        boolean isNeedUpdateUid;
        emailFolder.setRefreshing(true);
        try {
            EmailReceiver.getSingleMail(emailLoginInfo, emailFolder, uid);
            // The result is whatever updateDbAfterGetSingleEmail reports about the database merge,
            // not whether the server returned the uid.
            isNeedUpdateUid = EmailDataManager.updateDbAfterGetSingleEmail(emailFolder);
            emailFolder.setRefreshing(false);
        } catch (EmailConnectException e) {
            e.printStackTrace();
            emailFolder.setRefreshing(false);
            isNeedUpdateUid = false;
        } catch (EmailDecodeException e) {
            e.printStackTrace();
            emailFolder.setRefreshing(false);
            isNeedUpdateUid = false;
        }
        return isNeedUpdateUid;
    }

    /**
     * 获取邮件文本正文
     * @param emailAbstract EmailAbstract对象
     * @return EmailBody对象
     */
    public static EmailBody getSingleMailBody(EmailAbstract emailAbstract) throws MessagingException, IOException {
        // Parses the body from what getEmailBodyFromFile finds for this mail, with no server
        // access. getEmailImMessageBody calls getEmailBodyFromServer first when the body path is
        // empty.
        return EmailReceiver.getEmailBodyFromFile(emailAbstract);
    }

    /**
     * 启动邮件检查，检查所有文件夹的更新情况
     * @param emailLoginInfo 登陆信息对象
     * @return true：邮件有变化；false：邮件没有变化
     */
    public static boolean checkAllNewEmail(EmailLoginInfo emailLoginInfo) throws EmailConnectException, EmailDecodeException, EmailCloseConnectException, EmailWriteSdcardErrorException {
        // One receiver call fetches new mail for all folders, and then each folder is merged into
        // the database. Only the inbox and root results feed the return value: a true from the
        // sent or draft update is discarded. Example: inbox false, sent true, root false gives
        // false.
        boolean newMailFlag = false;
        EmailReceiver.getAllNewMail(emailLoginInfo);
        if (EmailDataManager.updateDbAfterCheck(EmailDataManager.inboxFolder) || newMailFlag) {
            newMailFlag = true;
        }
        EmailDataManager.updateDbAfterCheck(EmailDataManager.sentFolder);
        EmailDataManager.updateDbAfterCheck(EmailDataManager.draftFolder);
        if (EmailDataManager.updateDbAfterCheck(EmailDataManager.rootFolder) || newMailFlag) {
            newMailFlag = true;
        }
        return newMailFlag;
    }

    /**
     * 检查指定文件夹及其子文件夹的邮件变化
     * @return true：邮件有变化；false：邮件没有变化
     */
    public static boolean checkFolderEmail(EmailLoginInfo emailLoginInfo, EmailFolder emailFolder) throws EmailConnectException, EmailCloseConnectException, EmailDecodeException {
        // If a step throws, the refreshing flag is still cleared before the exception leaves.
        emailFolder.setRefreshing(true);
        try {
            EmailReceiver.getMailAndSubFolderByFolder(emailLoginInfo, emailFolder);
            return EmailDataManager.updateDbAfterCheck(emailFolder);
        } finally {
            emailFolder.setRefreshing(false);
        }
    }

    /**
     * 检查某个指定文件夹的最新邮件
     * @param emailLoginInfo 登陆信息对象
     * @param emailFolder EmailFolder对象
     * @return true：邮件有变化；false：邮件没有变化
     */
    public static boolean checkFolderNewEmail(EmailLoginInfo emailLoginInfo, EmailFolder emailFolder) throws EmailConnectException, EmailCloseConnectException, EmailWriteSdcardErrorException, EmailDecodeException {
        // Unlike getFolderNewEmail, this variant does not set the refreshing flag and does not
        // pass the fetched count on; it merges with updateDbAfterCheck. Exceptions pass straight
        // to the caller.
        EmailReceiver.getNewMailByFolder(emailLoginInfo, emailFolder);
        return EmailDataManager.updateDbAfterCheck(emailFolder);
    }

    /**
     * 获取指定文件夹最新的邮件
     * @param emailLoginInfo 登陆信息
     * @param emailFolder 文件夹
     * @return true：邮件有变化；false：邮件没有变化
     */
    public static boolean getFolderNewEmail(EmailLoginInfo emailLoginInfo, EmailFolder emailFolder) throws EmailConnectException, EmailCloseConnectException, EmailDecodeException {
        // Refreshing is set before the fetch, so callers that test the flag skip this folder
        // meanwhile. The number of fetched messages goes to updateDbAfterCheckFolderNew, which
        // decides the return value. firstRefreshing is cleared only after a successful pass; a
        // failed pass leaves it as it was.
        boolean changeFlag;
        try {
            emailFolder.setRefreshing(true);
            int count = EmailReceiver.getNewMailByFolder(emailLoginInfo, emailFolder);
            UcsLog.d("email", "count = " + count);
            changeFlag = EmailDataManager.updateDbAfterCheckFolderNew(emailFolder, count);
            emailFolder.setRefreshing(false);
            if (emailFolder.isFirstRefreshing()){
                emailFolder.setFirstRefreshing(false);
            }

        } catch (EmailConnectException e) {
            // Each failure clears refreshing and then throws a new exception of the same type. The
            // caught one is not passed to it, so the original stack trace survives only in the
            // printed log.
            e.printStackTrace();
            emailFolder.setRefreshing(false);
            throw new EmailConnectException();
        } catch (EmailCloseConnectException e) {
            e.printStackTrace();
            emailFolder.setRefreshing(false);
            throw new EmailCloseConnectException();
        } catch (EmailDecodeException e) {
            e.printStackTrace();
            emailFolder.setRefreshing(false);
            throw new EmailDecodeException();
        }

        return changeFlag;
    }

    /**
     * 获取指定文件夹更旧的邮件
     * @param emailLoginInfo 登陆信息
     * @param emailFolder 文件夹
     * @return true：邮件有变化；false：邮件没有变化
     */
    public static boolean getFolderOldEmail(EmailLoginInfo emailLoginInfo, EmailFolder emailFolder) throws EmailConnectException, EmailCloseConnectException, EmailDecodeException {
        boolean changeFlag;
        try {
            emailFolder.setRefreshing(true);
            // Same shape as getFolderNewEmail, but it fetches older mail and merges with
            // updateDbAfterCheckFolderOld; firstRefreshing is not touched here.
            int count = EmailReceiver.getOldMailByFolder(emailLoginInfo, emailFolder);
            UcsLog.d("email", "count = " + count);
            changeFlag = EmailDataManager.updateDbAfterCheckFolderOld(emailFolder, count);
            emailFolder.setRefreshing(false);

        } catch (EmailConnectException e) {
            e.printStackTrace();
            emailFolder.setRefreshing(false);
            throw new EmailConnectException();
        } catch (EmailCloseConnectException e) {
            e.printStackTrace();
            emailFolder.setRefreshing(false);
            throw new EmailCloseConnectException();
        } catch (EmailDecodeException e) {
            e.printStackTrace();
            emailFolder.setRefreshing(false);
            throw new EmailDecodeException();
        }

        return changeFlag;
    }

    /**
     * 检查公告中的新邮件,并更新数据库
     * @param emailLoginInfo 登陆信息对象
     * @param currentBulletinList  当前BulletinList
     * @return 公告是否有变化
     */
    public static boolean checkNewBulletin(EmailLoginInfo emailLoginInfo, ArrayList<EmailAbstract> currentBulletinList) throws EmailConnectException, EmailWriteSdcardErrorException, EmailDecodeException, EmailCloseConnectException {
        // The current list goes both to the fetch and to updateBulletin. updateBulletin compares
        // it with the fetched list and returns whether the bulletins changed.
        ArrayList<EmailAbstract> newBulletinList = EmailReceiver.getBulletin(emailLoginInfo, currentBulletinList);
        return EmailDataManager.updateBulletin(currentBulletinList, newBulletinList);
    }

    /**
     * 发送邮件,并将邮件存于已发邮件文件夹中
     * @param emailAbstract EmailAbstract对象
     * @param sendEmailLoginInfo 发送邮件地址的登陆信息对象
     * @param emailBody EmailBody对象
     * @param receiveEmailLoginInfo 接收符件地址的登陆信息对象
     * @return true:成功
     */
    public static boolean sendMail(EmailAbstract emailAbstract, EmailLoginInfo sendEmailLoginInfo, EmailBody emailBody, EmailLoginInfo receiveEmailLoginInfo) throws EmailSendException, EmailSaveException {
        // A null message from EmailSender means nothing was sent, and it becomes
        // EmailSendException. Past that point the mail has gone out, so a failure to copy it into
        // SENTBOX is reported as EmailSaveException. Callers must treat EmailSaveException as
        // already sent.
        javax.mail.Message sendMessage = EmailSender.sendMail(emailAbstract, sendEmailLoginInfo, emailBody);
        if (sendMessage == null) {
            throw new EmailSendException();
        }
        // Mail whose XMailType is 4 gets no SENTBOX copy; 4 is the value sendImMessageEmail
        // assigns to the mail it builds.
        if(emailAbstract.getXMailType() != 4) {
            // 邮件已经发送成功，但是邮件有可能没有存进去，所以这边抛一个存储异常
            try {
                EmailSender.addToFolder(receiveEmailLoginInfo, sendMessage, emailAbstract, "SENTBOX");
            } catch (EmailConnectException e) {
                e.printStackTrace();
                throw new EmailSaveException();
            } catch (EmailCloseConnectException e) {
                e.printStackTrace();
                throw new EmailSaveException();
            }
        }
        return true;
    }

    /**
     * 发送草稿,并将邮件存于已发邮件文件夹中
     * @param emailAbstract EmailAbstract对象
     * @param sendEmailLoginInfo 发送邮件地址的登陆信息对象
     * @param emailBody EmailBody对象
     * @param receiveEmailLoginInfo 接收符件地址的登陆信息对象
     * @return true:成功
     */
    public static boolean sendDraft(EmailAbstract emailAbstract, EmailLoginInfo sendEmailLoginInfo, EmailBody emailBody, EmailLoginInfo receiveEmailLoginInfo) throws EmailSendException, EmailSaveException {
        // Same contract as sendMail, except that the sent copy is stored through addDraftToSentBox
        // instead of addToFolder.
        javax.mail.Message sendMessage = EmailSender.sendMail(emailAbstract, sendEmailLoginInfo, emailBody);
        if (sendMessage == null) {
            throw new EmailSendException();
        }
        if(emailAbstract.getXMailType() != 4) {
            // 邮件已经发送成功，但是邮件有可能没有存进去，所以这边抛一个存储异常
            try {
                EmailSender.addDraftToSentBox(receiveEmailLoginInfo, sendMessage, emailAbstract, "SENTBOX");
            } catch (EmailConnectException e) {
                e.printStackTrace();
                throw new EmailSaveException();
            } catch (EmailCloseConnectException e) {
                e.printStackTrace();
                throw new EmailSaveException();
            }
        }
        return true;
    }

    /**
     * 发送Im普通转邮件,不存入已发邮件文件夹
     * @param emailAbstract EmailAbstract对象
     * @param sendEmailLoginInfo 发送邮件地址的登陆信息对象
     * @param emailBody EmailBody对象
     * @param receiveEmailLoginInfo 接收符件地址的登陆信息对象
     * @return true:成功
     */
    public static boolean sendImMail(EmailAbstract emailAbstract, EmailLoginInfo sendEmailLoginInfo, EmailBody emailBody, EmailLoginInfo receiveEmailLoginInfo) throws EmailSendException {
        // A null message is the only failure signal. The mail is never copied to any folder,
        // whatever its XMailType.
        javax.mail.Message sendMessage = EmailSender.sendImMail(emailAbstract, sendEmailLoginInfo, emailBody);
        if (sendMessage == null) {
            throw new EmailSendException();
        }
        return true;
    }

    /**
     * 发送P2p邮件
     * @param receiver 文件接收者
     * @param cname 接收者昵称
     * @param subject 邮件主题
     * @return true:成功
     */
    public static boolean sendImP2PEmail(String receiver, String cname, String subject) {
        // Builds the envelope itself. The From address and display name come from
        // ECPLIVE_RECEIVER, while the ECPLIVE_SENDER login is used for sending. A display name
        // that cannot be encoded is logged, and the address goes out without it. Failures come
        // back as false rather than as exceptions.
        EmailAbstract emailAbstract = new EmailAbstract();
        InternetAddress senderAddress = new InternetAddress();
        senderAddress.setAddress(EmailConstant.ECPLIVE_RECEIVER.getUserName());
        try {
            senderAddress.setPersonal(EmailConstant.ECPLIVE_RECEIVER.getCname());
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        emailAbstract.setFromAddr(senderAddress);

        InternetAddress rcvAddress = new InternetAddress();
        rcvAddress.setAddress(receiver);
        try {
            rcvAddress.setPersonal(cname);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        ArrayList<InternetAddress> toAddrList = new ArrayList<InternetAddress>();
        toAddrList.add(rcvAddress);
        emailAbstract.setToAddr(toAddrList);
        emailAbstract.setSubject(subject);
        // A lower-case pinyin copy of the subject is stored next to it, as in each of the three
        // places this class builds an EmailAbstract from scratch.
        emailAbstract.setPinyinSubject(HanziToPinyin.getInstance().getStrs(emailAbstract.getSubject()).toLowerCase());

        javax.mail.Message sendMessage = EmailSender.sendImP2PMail(emailAbstract, EmailConstant.ECPLIVE_SENDER);
        if(sendMessage == null) {
            return false;
        } else {
            return true;
        }

    }

    /**
     * 发送带附件的P2p邮件
     * @param receiver 文件接收者
     * @param cname 接收者昵称
     * @param subject 邮件主题
     * @param filePath 附件地址
     * @return true:成功
     */
    public static boolean sendImP2PAttachEmail(String receiver, String cname, String subject, String filePath) {
        // Same envelope as sendImP2PEmail, plus a body that holds one attachment taken from
        // filePath and no text part.
        EmailAbstract emailAbstract = new EmailAbstract();
        InternetAddress senderAddress = new InternetAddress();
        senderAddress.setAddress(EmailConstant.ECPLIVE_RECEIVER.getUserName());
        try {
            senderAddress.setPersonal(EmailConstant.ECPLIVE_RECEIVER.getCname());
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        emailAbstract.setFromAddr(senderAddress);

        InternetAddress rcvAddress = new InternetAddress();
        rcvAddress.setAddress(receiver);
        try {
            rcvAddress.setPersonal(cname);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        ArrayList<InternetAddress> toAddrList = new ArrayList<InternetAddress>();
        toAddrList.add(rcvAddress);
        emailAbstract.setToAddr(toAddrList);
        emailAbstract.setSubject(subject);
        emailAbstract.setPinyinSubject(HanziToPinyin.getInstance().getStrs(emailAbstract.getSubject()).toLowerCase());

        // 构造邮件内容
        ArrayList<EmailAttachment> emailAttachList = new ArrayList<EmailAttachment>();
        EmailAttachment tempEmailAttachment = new EmailAttachment();
        tempEmailAttachment.setAttachPath(filePath);
        // The attachment name is the text after the last slash: "/sdcard/docs/a.txt" gives
        // "a.txt". A path with no slash makes lastIndexOf return -1, so substring(0) keeps the
        // whole path. A null filePath throws here.
        tempEmailAttachment.setAttachName(filePath.substring(filePath.lastIndexOf("/") + 1));
        emailAttachList.add(tempEmailAttachment);
        EmailBody emailBody = new EmailBody();
        emailBody.setEmailAttachList(emailAttachList);

        javax.mail.Message sendMessage = EmailSender.sendImP2PAttachMail(emailAbstract, EmailConstant.ECPLIVE_SENDER, emailBody);
        if(sendMessage == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 回复邮件,并将邮件存于已发邮件文件夹中
     * @param emailAbstract EmailAbstract对象
     * @param sendEmailLoginInfo 发送邮件地址的登陆信息对象
     * @param emailBody EmailBody对象
     * @param appendOriginFlag 是否追加原始邮件内容
     * @param oriEmailAbstract 原始邮件对象
     * @param receiveEmailLoginInfo 接收符件地址的登陆信息对象
     * @return true:成功
     */
    public static boolean replyEmail(EmailAbstract emailAbstract, EmailLoginInfo sendEmailLoginInfo, EmailBody emailBody, boolean appendOriginFlag, EmailAbstract oriEmailAbstract, EmailLoginInfo receiveEmailLoginInfo) throws EmailSendException, EmailSaveException {
        // Unlike sendMail, a reply is copied into SENTBOX whatever its XMailType. appendOriginFlag
        // and oriEmailAbstract are only passed to EmailSender.replyMail for building the message.
        javax.mail.Message replyMessage = EmailSender.replyMail(sendEmailLoginInfo, emailAbstract, emailBody, appendOriginFlag, oriEmailAbstract);
        if (replyMessage == null) {
            throw new EmailSendException();
        }
        // 邮件已经发送成功，但是邮件有可能没有存进去，所以这边抛一个存储异常
        try {
            EmailSender.addToFolder(receiveEmailLoginInfo, replyMessage, emailAbstract, "SENTBOX");
        } catch (EmailConnectException e) {
            e.printStackTrace();
            throw new EmailSaveException();
        } catch (EmailCloseConnectException e) {
            e.printStackTrace();
            throw new EmailSaveException();
        }
        return true;
    }

    /**
     * 转发邮件,并将邮件存于已发邮件文件夹中
     * @param emailAbstract EmailAbstract对象
     * @param sendEmailLoginInfo 发送邮件地址的登陆信息对象
     * @param emailBody EmailBody对象
     * @param oriEmailAbstract 原始邮件对象
     * @param receiveEmailLoginInfo 接收符件地址的登陆信息对象
     * @return true:成功
     */
    public static boolean forwardEmail(EmailAbstract emailAbstract, EmailLoginInfo sendEmailLoginInfo, EmailBody emailBody,
                                       EmailAbstract oriEmailAbstract, EmailLoginInfo receiveEmailLoginInfo) throws EmailSendException, EmailSaveException {
        // Reports failure in the same two stages as replyEmail: EmailSendException means nothing
        // was sent, EmailSaveException means the mail was sent but not stored in SENTBOX.
        javax.mail.Message forwardMessage = EmailSender.forwardMail(sendEmailLoginInfo, emailAbstract, emailBody, oriEmailAbstract);
        if (forwardMessage == null) {
            throw new EmailSendException();
        }
        // 邮件已经发送成功，但是邮件有可能没有存进去，所以这边抛一个存储异常
        try {
            EmailSender.addToFolder(receiveEmailLoginInfo, forwardMessage, emailAbstract, "SENTBOX");
        } catch (EmailConnectException e) {
            e.printStackTrace();
            throw new EmailSaveException();
        } catch (EmailCloseConnectException e) {
            e.printStackTrace();
            throw new EmailSaveException();
        }
        return true;
    }

    /**
     * 设置指定邮件的星标或焦点状态
     * @param emailLoginInfo 登陆信息
     * @param emailAbstract EmailAbstract 邮件对象
     * @param folderFullName 文件夹全名
     * @param mark 要设置的类型
     */
    public static void setFlag(EmailLoginInfo emailLoginInfo, EmailAbstract emailAbstract, String folderFullName, String mark) throws EmailConnectException, EmailCloseConnectException, EmailSetException {
        // The server is changed first; the local flag and database row follow only after it
        // succeeds, so a failure leaves local state as it was. Marks other than "STARMARK" and
        // "FOCUS" change no local flag, though updateDb still runs. A null mark throws
        // NullPointerException at equals, after the server call.
        try {
            EmailSetter.setFlag(emailLoginInfo, emailAbstract, folderFullName, mark);
            if (mark.equals("STARMARK")) {
                emailAbstract.setStarFlag(1);
            } else if (mark.equals("FOCUS")) {
                emailAbstract.setFocusFlag(1);
            }
            EmailDataManager.updateDb(emailAbstract);
        } catch (EmailConnectException e) {
            e.printStackTrace();
            throw new EmailConnectException();
        } catch (EmailCloseConnectException e) {
            e.printStackTrace();
            throw new EmailCloseConnectException();
        } catch (MessagingException e) {
            // A MessagingException from the server call becomes EmailSetException; connection
            // errors are rethrown as new exceptions of their own type.
            e.printStackTrace();
            throw new EmailSetException();
        }
    }

    /**
     * 取消指定邮件的星标或焦点状态
     * @param emailLoginInfo 登陆信息
     * @param emailAbstract EmailAbstract邮件对象
     * @param folderName 文件夹全名
     * @param mark 要取消的类型
     */
    public static void removeFlag(EmailLoginInfo emailLoginInfo, EmailAbstract emailAbstract, String folderName, String mark) throws EmailConnectException, EmailCloseConnectException, EmailSetException {
        try {
            // Mirror of setFlag: once the server accepts the removal, the matching local flag goes
            // back to 0 and the row is saved.
            EmailSetter.removeFlag(emailLoginInfo, emailAbstract, folderName, mark);
            if (mark.equals("STARMARK")) {
                emailAbstract.setStarFlag(0);
            } else if (mark.equals("FOCUS")) {
                emailAbstract.setFocusFlag(0);
            }
            EmailDataManager.updateDb(emailAbstract);
        } catch (EmailConnectException e) {
            e.printStackTrace();
            throw new EmailConnectException();
        } catch (EmailCloseConnectException e) {
            e.printStackTrace();
            throw new EmailCloseConnectException();
        } catch (MessagingException e) {
            e.printStackTrace();
            throw new EmailSetException();
        }
    }


    /**
     * 将邮件另存为草稿
     * @param emailLoginInfo 登陆信息
     * @param emailAbstract EmailAbstract对象
     * @param emailBody EmailBody对象
     * @return true:成功
     */
    public static boolean saveToDraft(EmailLoginInfo emailLoginInfo, EmailAbstract emailAbstract, EmailBody emailBody) throws EmailSaveException {
        // A null message here means the draft message could not be built, and that is reported as
        // EmailSaveException, the same as a failure to store it in "DRAFT".
        javax.mail.Message draftMesssage = EmailSender.formMessage(emailAbstract, emailLoginInfo, emailBody);
        if (draftMesssage == null) {
            throw new EmailSaveException();
        }
        try {
            EmailSender.addToFolder(emailLoginInfo, draftMesssage, emailAbstract, "DRAFT");
        } catch (EmailConnectException e) {
            e.printStackTrace();
            throw new EmailSaveException();
        } catch (EmailCloseConnectException e) {
            e.printStackTrace();
            throw new EmailSaveException();
        }
        return true;
    }

    /**
     * 将回复邮件另存为草稿
     * @param emailLoginInfo 登陆信息
     * @param emailAbstract EmailAbstract对象
     * @param emailBody EmailBody对象
     * @param appendOriginFlag 是否追加原始邮件内容
     * @param oriEmailAbstract 原始邮件对象
     * @return true:成功
     */
    public static boolean saveReplyToDraft(EmailLoginInfo emailLoginInfo, EmailAbstract emailAbstract, EmailBody emailBody,
                                         boolean appendOriginFlag, EmailAbstract oriEmailAbstract) throws EmailSaveException {
        // Builds the message with the same original-mail options replyEmail uses, then stores it
        // in "DRAFT" through addToFolder.
        javax.mail.Message draftMesssage = EmailSender.formReplyMessage(emailAbstract, emailLoginInfo, emailBody, appendOriginFlag, oriEmailAbstract);
        if (draftMesssage == null) {
            throw new EmailSaveException();
        }
        try {
            EmailSender.addToFolder(emailLoginInfo, draftMesssage, emailAbstract, "DRAFT");
        } catch (EmailConnectException e) {
            e.printStackTrace();
            throw new EmailSaveException();
        } catch (EmailCloseConnectException e) {
            e.printStackTrace();
            throw new EmailSaveException();
        }
        return true;
    }

    /**
     * 将转发邮件另存为草稿
     * @param emailLoginInfo 登陆信息
     * @param emailAbstract EmailAbstract对象
     * @param emailBody EmailBody对象
     * @param oriEmailPath 原始邮件对象
     * @return true:成功
     */
    public static boolean saveForwardToDraft(EmailLoginInfo emailLoginInfo, EmailAbstract emailAbstract, EmailBody emailBody,
                                           EmailAbstract oriEmailPath) throws EmailSaveException {
        // Like saveReplyToDraft, but formForwardMessage builds the message from the original mail
        // passed as oriEmailPath.
        javax.mail.Message draftMesssage = EmailSender.formForwardMessage(emailAbstract, emailLoginInfo, emailBody, oriEmailPath);
        if (draftMesssage == null) {
            throw new EmailSaveException();
        }
        try {
            EmailSender.addToFolder(emailLoginInfo, draftMesssage, emailAbstract, "DRAFT");
        } catch (EmailConnectException e) {
            e.printStackTrace();
            throw new EmailSaveException();
        } catch (EmailCloseConnectException e) {
            e.printStackTrace();
            throw new EmailSaveException();
        }
        return true;
    }

    /**
     * 软删除指定邮件，并更新线索列表和数据库
     * @param emailLoginInfo 登陆信息
     * @param emailAbstract EmailAbstract对象
     */
    public static void softDeleteEmail(EmailLoginInfo emailLoginInfo, EmailAbstract emailAbstract) throws EmailMoveExceptoin, EmailConnectException {
        // The server change must succeed before anything local changes. A MessagingException
        // becomes EmailMoveExceptoin and a connection failure is rethrown, leaving the clue list
        // and database untouched. Afterwards the mail leaves the clue list, and its row is saved
        // with whatever state setDelete left on emailAbstract.
        try {
            EmailSetter.setDelete(emailLoginInfo, emailAbstract);
        } catch (MessagingException e) {
            e.printStackTrace();
            throw new EmailMoveExceptoin();
        } catch (EmailConnectException e) {
            e.printStackTrace();
            throw new EmailConnectException();
        }
        EmailDataManager.removeFromCLueList(emailAbstract);
        EmailDataManager.updateDb(emailAbstract);
    }

    /**
     * 软删除指定列表的邮件
     * @param emailLoginInfo 登陆信息
     * @param emailAbstractList 邮件列表
     * @return 等于要删除的数据,返回0;少于,返回失败的邮件数量;没有删除,返回-1
     */
    public static int softDeleteEmailList(EmailLoginInfo emailLoginInfo, String folderFullName, List<EmailAbstract> emailAbstractList) throws EmailConnectException {
        // setDeleteList returns only the mails the server accepted, and only those leave the clue
        // list and get saved. Examples: 5 requested and 3 returned gives 2; 5 requested and 0
        // returned gives -1; an empty request gives 0, because both sizes are 0.
        ArrayList<EmailAbstract> tempList = EmailSetter.setDeleteList(emailLoginInfo, folderFullName, emailAbstractList);
        EmailDataManager.removeFromCLueList(tempList);
        EmailDataManager.updateDb(tempList);
        return (tempList.size() == emailAbstractList.size()) ? 0 : ((tempList.size() < emailAbstractList.size() && (tempList.size() > 0)) ? emailAbstractList.size() - tempList.size() : -1);
    }

    /**
     * 软删除特殊文件夹中选中的邮件
     *
     * @return 等于要删除的数据,返回0;少于,返回失败的邮件数量;没有删除,返回-1
     */
    public static int softDeleteSpecialEmailList(EmailLoginInfo emailLoginInfo, List<EmailAbstract> emailAbstractList) throws EmailConnectException {
        // Same flow and return rule as softDeleteEmailList, but through setSpeDeleteList, which
        // takes no folder name.
        ArrayList<EmailAbstract> tempList = EmailSetter.setSpeDeleteList(emailLoginInfo, emailAbstractList);
        EmailDataManager.removeFromCLueList(tempList);
        EmailDataManager.updateDb(tempList);
        return (tempList.size() == emailAbstractList.size()) ? 0 : ((tempList.size() < emailAbstractList.size() && (tempList.size() > 0)) ? emailAbstractList.size() - tempList.size() : -1);
    }

    /**
     * 将指定邮件的软删标记去除，使其重新回到所在文件夹，改变数据库存储
     * @param emailLoginInfo 登陆信息
     * @param emailAbstract EmailAbstract对象
     */
    public static void restoreEmail(EmailLoginInfo emailLoginInfo, EmailAbstract emailAbstract) throws EmailConnectException, EmailInnerException {
        // After the server restore, deleteFlag 1 is the mark that deleteEmail and the other
        // hard-delete methods here leave on entries they keep in memory. Such an entry is purged
        // instead of restored: its row and body file are deleted, and it is taken out of its
        // folder list. Any other entry is saved and put back into the clue list.
        EmailSetter.restoreDelete(emailLoginInfo, emailAbstract);
        if(emailAbstract.getDeleteFlag() == 1) {
            EmailDataManager.deleteFromDb(emailAbstract);
            // An empty body path means no body file was recorded for this mail, so there is
            // nothing to delete on disk.
            if(emailAbstract.getBodyPath().length() != 0){
                EmailIoUtil.deleteFile(emailAbstract.getBodyPath());
            }
            EmailFolder srcEmailFolder = EmailDataManager.FULLNAME_EMAILHOLDER_MAP.get(emailAbstract.getFolderFullName());
            if(srcEmailFolder == null) {
                // By the time this throws, the database row and body file are already gone; only
                // the in-memory list is left as it was.
                throw new EmailInnerException();
            }
            // 自动更新开启且文件夹正在刷新时，不在这边处理
            if(!EmailConstant.AUTO_UPDATE || !srcEmailFolder.isRefreshing()) {
                // Only an entry inside the loaded range 0..tail is removed, and tail then drops by
                // one, never below -1. Example: tail 4 with the entry at index 2 removes it and
                // sets tail to 3. An entry at index 6 stays and tail stays 4. Tail 0 becomes -1,
                // an empty range. setTailUid is then called so the folder's tail uid follows the
                // new tail.
                int deletePosition = srcEmailFolder.getAllEmailList().indexOf(emailAbstract);
                int tempTail = srcEmailFolder.getTail();
                if(deletePosition >= 0 && deletePosition <= tempTail) {
                    srcEmailFolder.getAllEmailList().remove(emailAbstract);
                    tempTail = tempTail-1 >=0 ? tempTail -1 : -1;
                    srcEmailFolder.setTail(tempTail);
                    EmailDataManager.setTailUid(srcEmailFolder);
                }
            }
        } else {
            EmailDataManager.updateDb(emailAbstract);
            EmailDataManager.addClueEmail(emailAbstract);
        }
    }

    /**
     * 将指定列表的邮件的软删标记全部去除
     * @param emailLoginInfo 登陆信息
     * @param emailAbstractList 邮件列表
     * @return 等于要恢复的数据,返回0;少于,返回失败的邮件数量;没有恢复,返回-1
     */
    public static int restoreEmailList(EmailLoginInfo emailLoginInfo, List<EmailAbstract> emailAbstractList) throws EmailConnectException {
        EmailFolder srcEmailFolder;
        int deletePosition;
        int tempTail;
        // The mails the server restored are saved and re-added to the clue list first. The loop
        // then walks the whole request list, not only the successes, and purges every entry with
        // deleteFlag 1 the same way restoreEmail does.
        ArrayList<EmailAbstract> tempList = EmailSetter.restoreDeleteList(emailLoginInfo, emailAbstractList);
        EmailDataManager.updateDb(tempList);
        EmailDataManager.addClueEmail(tempList);

        int count = emailAbstractList.size();
        for (int index = 0; index < count; index++) {
            EmailAbstract tempEmailAbstract = emailAbstractList.get(index);
            if (tempEmailAbstract.getDeleteFlag() == 1) {
                EmailDataManager.deleteFromDb(tempEmailAbstract);
                if (tempEmailAbstract.getBodyPath().length() != 0) {
                    EmailIoUtil.deleteFile(tempEmailAbstract.getBodyPath());
                }
                srcEmailFolder = EmailDataManager.FULLNAME_EMAILHOLDER_MAP.get(tempEmailAbstract.getFolderFullName());
                // A missing folder for one entry returns -1 at once. Later entries in the list are
                // not purged, although the saves above have already happened.
                if (srcEmailFolder == null)
                    return -1;
                // 自动更新开启且文件夹正在刷新时，不在这边处理
                if(!EmailConstant.AUTO_UPDATE || !srcEmailFolder.isRefreshing()) {
                    deletePosition = srcEmailFolder.getAllEmailList().indexOf(tempEmailAbstract);
                    tempTail = srcEmailFolder.getTail();
                    if(deletePosition >= 0 && deletePosition <= tempTail) {
                        srcEmailFolder.getAllEmailList().remove(tempEmailAbstract);
                        tempTail = tempTail-1 >=0 ? tempTail -1 : -1;
                        srcEmailFolder.setTail(tempTail);
                        EmailDataManager.setTailUid(srcEmailFolder);
                    }
                }
            }
        }
        
        // The return value uses the same 0 / failed-count / -1 rule as softDeleteEmailList, based
        // on what restoreDeleteList returned.
        return (tempList.size() == emailAbstractList.size()) ? 0 : ((tempList.size() < emailAbstractList.size() && (tempList.size() > 0)) ? emailAbstractList.size() - tempList.size() : -1);
    }

    /**
     * 彻底删除邮件，从服务器和本地彻底移除，也不能还原
     * @param emailLoginInfo 登陆信息
     * @param emailAbstract EmailAbstract对象
     */
    public static void deleteEmail(EmailLoginInfo emailLoginInfo, EmailAbstract emailAbstract) throws EmailConnectException, EmailSetException {
        try {
            // If deleteMail throws, nothing local is touched; otherwise the database row and body
            // file are removed next.
            EmailSetter.deleteMail(emailLoginInfo, emailAbstract);
        } catch (EmailConnectException e) {
            e.printStackTrace();
            throw new EmailConnectException();
        } catch (EmailSetException e) {
            e.printStackTrace();
            throw new EmailSetException();
        }
        EmailDataManager.deleteFromDb(emailAbstract);
        if(emailAbstract.getBodyPath().length() != 0){
            EmailIoUtil.deleteFile(emailAbstract.getBodyPath());
        }
        // The folder lookup comes after the row and body file are deleted, so a missing folder
        // throws EmailSetException with the mail already gone from the database and disk.
        EmailFolder srcEmailFolder = EmailDataManager.FULLNAME_EMAILHOLDER_MAP.get(emailAbstract.getFolderFullName());
        if(srcEmailFolder == null) {
            throw new EmailSetException();
        }
        // 未自动更新且文件夹正在刷新时从内存中移除，否则只标记删除
        if(!EmailConstant.AUTO_UPDATE && srcEmailFolder.isRefreshing()) {
            // Here the entry is removed without the position check restoreEmail makes, and tail
            // drops by one, floored at -1. In the other branch the entry stays in memory with
            // deleteFlag 1, which restoreEmail and restoreEmailList later read as the sign to
            // purge it.
            srcEmailFolder.getAllEmailList().remove(emailAbstract);
            int tempTail = srcEmailFolder.getTail();
            tempTail = tempTail-1 >=0 ? tempTail -1 : -1;
            srcEmailFolder.setTail(tempTail);
            EmailDataManager.setTailUid(srcEmailFolder);
        } else {
            emailAbstract.setDeleteFlag(1);
        }
    }

    /**
     * 将指定列表的邮件彻底删除
     * @param emailLoginInfo 登陆信息
     * @param emailAbstractList 邮件列表
     * @return 等于要彻底删除的数据,返回0;少于,返回失败的邮件数量;没有删除或出错,返回-1
     */
    public static int deleteEmailList(EmailLoginInfo emailLoginInfo, List<EmailAbstract> emailAbstractList) throws EmailConnectException, EmailSetException {

        List<EmailAbstract>tempList;
        try {
            // deleteMailList returns the mails the server deleted; only those lose their rows,
            // body files and list entries below.
            tempList = EmailSetter.deleteMailList(emailLoginInfo, emailAbstractList);
        } catch (EmailConnectException e) {
            e.printStackTrace();
            throw new EmailConnectException();
        } catch (EmailSetException e) {
            e.printStackTrace();
            throw new EmailSetException();
        }
        EmailFolder srcEmailFolder;
        int tempTail;
        // Rows for the whole deleted batch are removed in one call before the loop. If the loop
        // then returns -1 on a missing folder, later mails keep their body files and in-memory
        // entries while their rows are already gone.
        EmailDataManager.deleteFromDb(tempList);
        int count = tempList.size();
        for (int index = 0; index < count; index++) {
            if (tempList.get(index).getBodyPath().length() != 0) {
                EmailIoUtil.deleteFile(tempList.get(index).getBodyPath());
            }
            srcEmailFolder = EmailDataManager.FULLNAME_EMAILHOLDER_MAP.get(tempList.get(index).getFolderFullName());
            if (srcEmailFolder == null)
                return -1;
            // 未自动更新且文件夹正在刷新时从内存中移除，否则只标记删除
            if(!EmailConstant.AUTO_UPDATE && srcEmailFolder.isRefreshing()) {
                srcEmailFolder.getAllEmailList().remove(tempList.get(index));
                tempTail = srcEmailFolder.getTail();
                tempTail = tempTail-1 >=0 ? tempTail -1 : -1;
                srcEmailFolder.setTail(tempTail);
                EmailDataManager.setTailUid(srcEmailFolder);
            } else {
                tempList.get(index).setDeleteFlag(1);
            }
        }
        // The count rule matches softDeleteEmailList. A -1 from the loop and a -1 for zero
        // deletions look the same to the caller.
        return (tempList.size() == emailAbstractList.size()) ? 0 : ((tempList.size() < emailAbstractList.size() && (tempList.size() > 0)) ? emailAbstractList.size() - tempList.size() : -1);
    }

    /**
     * 将指定邮件的readFlag标记为已读
     * @param emailLoginInfo 登陆信息
     * @param emailAbstract EmailAbstract 邮件对象
     */
    public static void setEmailReaded(EmailLoginInfo emailLoginInfo, EmailAbstract emailAbstract) throws EmailConnectException, EmailSetException, EmailCloseConnectException {
        try {
            // Server first: each failure is rethrown as a new exception of the same type, and
            // nothing local is changed.
            EmailSetter.setReaded(emailLoginInfo, emailAbstract);
        } catch (EmailConnectException e) {
            e.printStackTrace();
            throw new EmailConnectException();
        } catch (EmailSetException e) {
            e.printStackTrace();
            throw new EmailSetException();
        } catch (EmailCloseConnectException e) {
            e.printStackTrace();
            throw new EmailCloseConnectException();
        }
        // 更新数据库有关的readFlag信息
        emailAbstract.setReadFlag(1);
        // The flag is set on the object passed in and saved before the folder list is touched. A
        // missing folder therefore throws EmailSetException after the database already records the
        // mail as read.
        EmailDataManager.updateDb(emailAbstract);
        // 修改内存
        EmailFolder tempEmailFolder = EmailDataManager.FULLNAME_EMAILHOLDER_MAP.get(emailAbstract.getFolderFullName());
        if (tempEmailFolder == null) {
            throw new EmailSetException();
        }
        // The matching list entry is found by totalUid rather than by reference and is marked read
        // as well; only the first match is changed.
        ArrayList<EmailAbstract> tempEmailAbstractList = tempEmailFolder.getAllEmailList();
        for (EmailAbstract tempEmailAbstract : tempEmailAbstractList) {
            if (tempEmailAbstract.getTotalUid().equals(emailAbstract.getTotalUid())) {
                tempEmailAbstract.setReadFlag(1);
                break;
            }
        }
    }

    /**
     * 获取指定邮件文件夹的未读邮件数目
     * @param folderFullName 文件夹全名
     * @return 未读邮件数目，不包含共享和删除
     */
    public static int getUnreadCount(String folderFullName) {
        // Returns 0 for an unknown folder or a null list.
        EmailFolder tempFolder = getEmailFolderByFullName(folderFullName);
        int unreadCount = 0;
        if (tempFolder == null) return 0;
        List<EmailAbstract> emailAbstractList = tempFolder.getAllEmailList();
        if (emailAbstractList == null) return 0;
        // For INBOX only indices 0 through tail are counted, and entries whose getEcdel() is 1 are
        // skipped too; other folders count the whole list. In both branches entries with XMailType
        // 6 are skipped. Example: an inbox with tail 2 and unread entries at indices 0, 1 and 3
        // gives 2. A tail of -1 gives 0.
        if(folderFullName.equals("INBOX")) {
            int tail = tempFolder.getTail();
            for(int i = 0; i <= tail; i++) {
                if(emailAbstractList.get(i).getXMailType() != 6 && emailAbstractList.get(i).getEcdel() != 1 && emailAbstractList.get(i).getReadFlag() == 0) {
                    unreadCount++;
                }
            }
        } else {
            int size = emailAbstractList.size();
            for (int i = 0; i < size; i++) {
                if (emailAbstractList.get(i).getXMailType() != 6 && emailAbstractList.get(i).getReadFlag() == 0) {
                    unreadCount++;
                }
            }
        }
        return unreadCount;
    }


    /**
     * 获取指定邮件文件夹的未读邮件数目
     * @param folderMark 文件夹标识
     * @return 未读邮件数目
     */
    public static int getUnreadCount(int folderMark) {
        // Counts readFlag 0 over the list for that mark. Unlike the name-based overload, no
        // XMailType or ecdel filter applies.
        List<EmailAbstract> emailAbstractList = getEmailList(folderMark);
        int unreadCount = 0;
        if (emailAbstractList == null) return 0;
        int size = emailAbstractList.size();
        for (int i = 0; i < size; i++) {
            if (emailAbstractList.get(i).getReadFlag() == 0) {
                unreadCount++;
            }
        }
        return unreadCount;
    }

    /**
     * 发送多条im消息,先转换成邮件,然后调用发送im邮件接口
     * @param messageList 要发送邮件的列表
     */
    public static void sendImMessageEmail(ArrayList<ImMessage> messageList) throws EmailSendException, EmailSaveException, EmailWriteSdcardErrorException {
        // messageList must hold at least one message: the sender comes from the first message and
        // the time in the subject from the last. substring(4) drops the first four characters of
        // the sender uri, so "sip:user@host" gives "user@host".
        EmailAbstract emailAbstract = new EmailAbstract();
        InternetAddress senderAddr = new InternetAddress();
        senderAddr.setAddress(messageList.get(0).senderUri.substring(4));
        ImUser tempImUser = MainService.ImUserMap.get(messageList.get(0).senderUri);
        if(tempImUser != null) {
            try {
                senderAddr.setPersonal(tempImUser.realName);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        emailAbstract.setFromAddr(senderAddr);
        InternetAddress toAddr = new InternetAddress();
        // The mail is addressed to the account itself, using ECPLIVE_RECEIVER's user name and
        // display name.
        toAddr.setAddress(EmailConstant.ECPLIVE_RECEIVER.getUserName());
        try {
            toAddr.setPersonal(EmailConstant.ECPLIVE_RECEIVER.getCname());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        ArrayList<InternetAddress> toAddrs = new ArrayList<InternetAddress>();
        toAddrs.add(toAddr);
        emailAbstract.setToAddr(toAddrs);
        String subject;
        // The subject is R.string.and + name + R.string.of + R.string.im_message, then two spaces
        // and the last message's msgTime. The name is the known user's displayName. Otherwise it
        // is the uri up to the first "@" with a leading "sip:" removed, so "sip:user@host" gives
        // "user".
        if(MainService.ImUserMap.get(messageList.get(0).senderUri) == null) {
            String str = messageList.get(0).senderUri.split("@")[0];
            if(str.startsWith("sip:")){
                subject = MainService.context.getString(R.string.and) + str.substring(4)
                        + MainService.context.getString(R.string.of) + MainService.context.getString(R.string.im_message)
                        + "  " + messageList.get(messageList.size() - 1).msgTime;
            }
            else{
                subject = MainService.context.getString(R.string.and) + str
                        + MainService.context.getString(R.string.of) + MainService.context.getString(R.string.im_message)
                        + "  " + messageList.get(messageList.size() - 1).msgTime;
            }
        }else{
            subject = MainService.context.getString(R.string.and) + MainService.ImUserMap.get(messageList.get(0).senderUri).displayName
                    + MainService.context.getString(R.string.of) + MainService.context.getString(R.string.im_message)
                    + "  " + messageList.get(messageList.size() - 1).msgTime;
        }
        emailAbstract.setSubject(subject);
        emailAbstract.setPinyinSubject(HanziToPinyin.getInstance().getStrs(emailAbstract.getSubject()).toLowerCase());

        // The body is a single part of type "html" holding the text that formContentFromImMessage
        // builds from all the messages.
        List<EmailBodyMime> ebmList = new ArrayList<EmailBodyMime>();
        String content = EmailFormUtil.formContentFromImMessage(messageList);
        EmailBodyMime ebm0 = new EmailBodyMime();
        ebm0.setType("html");
        ebm0.setContent(content);
        ebmList.add(ebm0);
        EmailBody emailBody = new EmailBody();
        emailBody.setEmailBodyMime(ebmList);
        // XMailType 4 is what makes sendMail and sendDraft skip their SENTBOX copy. sendImMail,
        // used here, stores no copy in any case.
        emailAbstract.setXMailType(4);
        sendImMail(emailAbstract, EmailConstant.ECPLIVE_SENDER, emailBody, EmailConstant.ECPLIVE_RECEIVER);
    }

    /**
     * 在某个文件夹中查找对应totaluid的邮件
     * @param totalUid totalUid
     * @param emailFolder EmailFolder对象
     * @return EmailAbstract 邮件对象
     */
    public static EmailAbstract getEmailAbstractByTotalUid(EmailFolder emailFolder, String totalUid) {
        // Scans getAllEmailList of the given folder only, comparing totalUid with equals; the
        // first match is returned, and null when there is none.
        ArrayList<EmailAbstract> tempList = emailFolder.getAllEmailList();
        int count = tempList.size();
        for(int i = 0; i < count; i++ ){
            if(tempList.get(i).getTotalUid().equals(totalUid)){
                return tempList.get(i);
            }
        }
        return null;
    }

    /**
     * 根据uid查找对应的邮件
     *
     * @param emailFolder EmailFolder对象
     * @param uid 邮件uid
     * @return EmailAbstract 邮件对象
     */
    public static EmailAbstract getEmailAbstractByUid(EmailFolder emailFolder, long uid) {
        // Same scan as getEmailAbstractByTotalUid, but matching the numeric uid with ==.
        ArrayList<EmailAbstract> tempList = emailFolder.getAllEmailList();
        int count = tempList.size();
        for(int i = 0; i < count; i++ ){
            if(tempList.get(i).getUid() == uid){
                return tempList.get(i);
            }
        }
        return null;
    }

    /**
     * 获取某个im邮件
     * @param totalUid totaluid
     * @return 对应EmailImMessage对象
     */
    public static EmailImMessage getEmailImMessageByTotalUid(String totalUid){
        // totalUid is the folder uid and the mail uid joined by the first dash: "12-345" gives
        // folder 12 and uid 345. A value with no dash, or with a part that is not a number, throws
        // from substring or Long.valueOf.
        long folderUid = Long.valueOf(totalUid.substring(0, totalUid.indexOf("-")));
        EmailFolder tempEmailFolder = EmailInterface.getEmailFolderByUid(folderUid);
        if(tempEmailFolder == null) {
            return null;
        }
        long emailUid = Long.valueOf(totalUid.substring(totalUid.indexOf("-") + 1));
        EmailAbstract emailAbstract = getEmailAbstractByUid(tempEmailFolder, emailUid);
        if(emailAbstract == null) {
            return null;
        }
        EmailImMessage emailImMessage = new EmailImMessage();
        emailImMessage.setTotalUid(totalUid);
        // Both addresses get a "sip:" prefix, the uri form used as keys of ImUserMap in
        // sendImMessageEmail. The time is the mail date in epoch milliseconds, as a string.
        emailImMessage.setSenderUri("sip:" + emailAbstract.getFromAddr().getAddress());
        emailImMessage.setReceiverUri("sip:" + EmailConstant.ECPLIVE_RECEIVER.getUserName());
        emailImMessage.setTime(String.valueOf(emailAbstract.getDate().getTime()));
        emailImMessage.setSubject(emailAbstract.getSubject());
        emailImMessage.setMailPath(emailAbstract.getBodyPath());
        emailImMessage.setHasAttach(emailAbstract.getHasAttach());
        emailImMessage.setMessageType(emailAbstract.getXMailType());
        // Mail larger than 1024*1024, that is 1048576, is flagged too big, and for such mail no
        // body or attachment is fetched below.
        if(emailAbstract.getSize() > 1024*1024) {
            emailImMessage.setTooBigFlag(true);
        } else {
            emailImMessage.setTooBigFlag(false);
        }

        // For a mail that has attachments and is not too big, the body is fetched from the server
        // and parsed to get the first attachment's path. Each failure is only logged: the message
        // is still returned, just without an attach path.
        if(emailImMessage.getHasAttach() == 1 && !emailImMessage.isTooBigFlag()) {
            List<EmailAttachment> attachmentList = new ArrayList<EmailAttachment>();
            try {
                getEmailBodyFromServer(EmailConstant.ECPLIVE_RECEIVER, emailAbstract);
                EmailBody emailBody = getSingleMailBody(emailAbstract);
                attachmentList = emailBody.getEmailAttachList();
            } catch (EmailDecodeException e) {
                e.printStackTrace();
            } catch (EmailConnectException e) {
                e.printStackTrace();
            } catch (EmailCloseConnectException e) {
                e.printStackTrace();
            } catch (EmailWriteSdcardErrorException e) {
                e.printStackTrace();
            } catch (MessagingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if(attachmentList.size() > 0) {
                emailImMessage.setAttachPath(attachmentList.get(0).getAttachPath());
            }
        }
        return emailImMessage;
    }

    /**
     * im邮件构造具体内容
     * @return 是否成功
     */
    public static boolean getEmailImMessageBody(ImMessage imMessage) {
        // The chat message id serves as the mail's totalUid and is split the same way as in
        // getEmailImMessageByTotalUid. false means the folder or mail was not found, or the body
        // could not be fetched or read.
        String totalUid = imMessage.messageId;
        long folderUid = Long.valueOf(totalUid.substring(0, totalUid.indexOf("-")));
        EmailFolder tempEmailFolder = EmailInterface.getEmailFolderByUid(folderUid);
        if(tempEmailFolder == null) {
            return false;
        }
        long emailUid = Long.valueOf(totalUid.substring(totalUid.indexOf("-") + 1));
        EmailAbstract emailAbstract = getEmailAbstractByUid(tempEmailFolder, emailUid);
        if(emailAbstract == null) {
            return false;
        }
        // The server fetch runs only for a mail with no stored body path. A close-connection
        // failure is logged without returning, so reading the body continues; the other fetch
        // failures return false.
        if(emailAbstract.getBodyPath().length() == 0) {
            try {
                getEmailBodyFromServer(EmailConstant.ECPLIVE_RECEIVER, emailAbstract);
            } catch (EmailDecodeException e) {
                e.printStackTrace();
                return false;
            } catch (EmailConnectException e) {
                e.printStackTrace();
                return false;
            } catch (EmailCloseConnectException e) {
                e.printStackTrace();
            } catch (EmailWriteSdcardErrorException e) {
                e.printStackTrace();
                return false;
            }
        }
        try {
            EmailBody emailBody = EmailReceiver.getEmailBodyFromFile(emailAbstract);
            StringBuffer tempBuffer = new StringBuffer();
            List<EmailBodyMime> tempBodyList = emailBody.getEmailBodyMime();
            int count = tempBodyList.size();
            // Text parts are appended as they are, and html parts are read from their file and
            // converted with htmlBodyToText; other part types are skipped. Each part is followed
            // by a blank line, which trim removes at the end. Example: a text part "Hi" and an
            // html part whose text is "Bye" give "Hi\n\nBye".
            for (int i = 0; i < count; i++) {
                if (tempBodyList.get(i).getType().equals("text")) {
                    tempBuffer.append(tempBodyList.get(i).getContent());
                    tempBuffer.append("\n\n");
                } else if (tempBodyList.get(i).getType().equals("html")) {
                    File tempFile = new File(tempBodyList.get(i).getPath());
                    tempBuffer.append(EmailUtil.htmlBodyToText(tempFile));
                    tempBuffer.append("\n\n");
                }
            }
            // The ImMessage is filled in place: filePath gets the mail's body path and emailBody
            // gets the joined text.
            imMessage.filePath = emailAbstract.getBodyPath();
            imMessage.emailBody = tempBuffer.toString().trim();
            return true;
        } catch (MessagingException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 获取指定邮件的正文
     * @param totalUid totaluid
     * @return 邮件正文
     */
    public static String getEmailImMessageBody(String totalUid, String bodyPath) {
        String result;
        try {
            // Joins parts the same way as the ImMessage overload, but reads by totalUid and
            // bodyPath directly, with no server fetch. null means the body could not be read; an
            // empty string means it had no text or html part.
            EmailBody emailBody = EmailReceiver.getEmailBodyFromFile(totalUid, bodyPath);
            StringBuffer tempBuffer = new StringBuffer();
            List<EmailBodyMime> tempBodyList = emailBody.getEmailBodyMime();
            int count = tempBodyList.size();
            for (int i = 0; i < count; i++) {
                if (tempBodyList.get(i).getType().equals("text")) {
                    tempBuffer.append(tempBodyList.get(i).getContent());
                    tempBuffer.append("\n\n");
                } else if (tempBodyList.get(i).getType().equals("html")) {
                    File tempFile = new File(tempBodyList.get(i).getPath());
                    tempBuffer.append(EmailUtil.htmlBodyToText(tempFile));
                    tempBuffer.append("\n\n");
                }
            }
            result = tempBuffer.toString().trim();
        } catch (MessagingException e) {
            e.printStackTrace();
            result = null;
        } catch (IOException e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * 判断是否是点对点的email
     * @param emailAbstract EmailAbstract对象
     * @return true：点对点邮件
     */
    public static boolean checkP2PEmail(EmailAbstract emailAbstract) {
        // A mail sent from the account itself is never point-to-point. Any other mail is, if it
        // has no To or Cc at all, or exactly one recipient in either list and that recipient is
        // the account. Example: To holds only the account and Cc is empty gives true; To holds the
        // account and one other address gives false.
        if(emailAbstract.getFromAddr().getAddress().equals(EmailConstant.ECPLIVE_RECEIVER.getUserName()))
            return false;
        if(emailAbstract.getCcAddr().size() + emailAbstract.getToAddr().size() == 0) {
            return true;
        } else if (emailAbstract.getCcAddr().size() + emailAbstract.getToAddr().size() == 1) {
            if(emailAbstract.getCcAddr().size() == 1 ) {
                if(emailAbstract.getCcAddr().get(0).getAddress().equals(EmailConstant.ECPLIVE_RECEIVER.getUserName())) {
                    return true;
                }
            } else {
                if(emailAbstract.getToAddr().get(0).getAddress().equals(EmailConstant.ECPLIVE_RECEIVER.getUserName())){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 彻底删除在线聊天中的邮件，包括数据库、硬盘和服务器
     * @param totalUid 邮件totalUid
     */
    public static void deleteImEmail(String totalUid) throws EmailConnectException, EmailSetException, EmailCloseConnectException {
        // The folder comes from the part of totalUid before the dash. An unknown folder throws
        // EmailSetException, while an unknown mail in a known folder returns silently with nothing
        // deleted.
        EmailLoginInfo emailLoginInfo = EmailConstant.ECPLIVE_RECEIVER;
        long folderUid = Long.valueOf(totalUid.substring(0, totalUid.indexOf("-")));
        EmailFolder srcEmailFolder = getEmailFolderByUid(folderUid);
        if(srcEmailFolder == null){
            throw new EmailSetException();
        }
        EmailAbstract emailAbstract  = getEmailAbstractByTotalUid(srcEmailFolder, totalUid);
        if(emailAbstract != null) {
            try {
                // The server deletion comes first; the row and body file are removed only after it
                // succeeds.
                EmailSetter.deleteMail(emailLoginInfo, emailAbstract);
            } catch (EmailConnectException e) {
                e.printStackTrace();
                throw new EmailConnectException();
            } catch (EmailSetException e) {
                e.printStackTrace();
                throw new EmailSetException();
            }
            EmailDataManager.deleteFromDb(emailAbstract);
            if(emailAbstract.getBodyPath().length() != 0) {
                EmailIoUtil.deleteFile(emailAbstract.getBodyPath());
            }
            // 自动更新进行中时只标记删除，否则从内存中移除该邮件
            if (EmailConstant.AUTO_UPDATE) {
                emailAbstract.setDeleteFlag(1);
            } else {
                // The folder is looked up again by the mail's folderFullName instead of reusing
                // the one found by uid. The entry is removed, and tail drops by one, floored at
                // -1.
                EmailFolder srcEmailFolder1 = EmailDataManager.FULLNAME_EMAILHOLDER_MAP.get(emailAbstract.getFolderFullName());
                if (srcEmailFolder1 == null) {
                    throw new EmailSetException();
                }
                srcEmailFolder1.getAllEmailList().remove(emailAbstract);
                int tempTail = srcEmailFolder1.getTail();
                tempTail = tempTail - 1 >= 0 ? tempTail - 1 : -1;
                srcEmailFolder1.setTail(tempTail);
                EmailDataManager.setTailUid(srcEmailFolder1);
            }
        }
    }

    /**
     * 彻底删除列表邮件
     * @param totalUidList totalUid列表
     * @return 等于要彻底删除的数据,返回0;少于,返回失败的邮件数量;没有删除或出错,返回-1
     */
    public static int deleteImEmailList(List<String> totalUidList) throws EmailConnectException, EmailSetException {
        EmailLoginInfo emailLoginInfo = EmailConstant.ECPLIVE_RECEIVER;
        EmailFolder srcEmailFolder;
        EmailAbstract tempEmailAbstract;
        List<EmailAbstract>emailAbstractList = new ArrayList<EmailAbstract>();
        int uidCount = totalUidList.size();
        // totalUids whose folder or mail cannot be found are skipped and not counted as failures:
        // the return value compares against the resolved list, not totalUidList. Example: 4 ids, 1
        // unresolved and the other 3 deleted gives 0.
        for(int i = 0; i < uidCount; i++) {
            long folderUid = Long.valueOf(totalUidList.get(i).substring(0, totalUidList.get(i).indexOf("-")));
            srcEmailFolder = getEmailFolderByUid(folderUid);
            if (srcEmailFolder == null){
                continue;
            } else {
                tempEmailAbstract = getEmailAbstractByTotalUid(srcEmailFolder, totalUidList.get(i));
                if(tempEmailAbstract != null) {
                    emailAbstractList.add(tempEmailAbstract);
                }
            }
        }
        List<EmailAbstract> tempList;
        try {
            tempList = EmailSetter.deleteMailList(emailLoginInfo, emailAbstractList);
        } catch (EmailConnectException e) {
            e.printStackTrace();
            throw new EmailConnectException();
        } catch (EmailSetException e) {
            e.printStackTrace();
            throw new EmailSetException();
        }
        // Rows for the whole deleted batch are removed first. A missing folder during the loop
        // then returns -1, and later mails keep their body files and in-memory entries.
        EmailDataManager.deleteFromDb(tempList);
        int count = tempList.size();
        for (int index = 0; index < count; index++) {
            if (tempList.get(index).getBodyPath().length() != 0) {
                EmailIoUtil.deleteFile(tempList.get(index).getBodyPath());
            }
            // Here AUTO_UPDATE alone decides: while it is set, mails are only marked with
            // deleteFlag 1; otherwise they are removed from their folder list, without the
            // refreshing check that deleteEmailList makes.
            if (EmailConstant.AUTO_UPDATE) {
                tempList.get(index).setDeleteFlag(1);
            } else {
                srcEmailFolder = EmailDataManager.FULLNAME_EMAILHOLDER_MAP.get(tempList.get(index).getFolderFullName());
                if (srcEmailFolder == null){
                        return -1;
                }else {
                    srcEmailFolder.getAllEmailList().remove(tempList.get(index));
                    int tempTail = srcEmailFolder.getTail();
                    tempTail = tempTail - 1 >= 0 ? tempTail - 1 : -1;
                    srcEmailFolder.setTail(tempTail);
                    EmailDataManager.setTailUid(srcEmailFolder);
                }
            }
        }
        return (tempList.size() == emailAbstractList.size()) ? 0 : ((tempList.size() < emailAbstractList.size() && (tempList.size() > 0)) ? emailAbstractList.size() - tempList.size() : -1);
    }


    /**
     * 返回线索信息clueInfo
     * @return clueInfo列表
     */
    public static ArrayList<EmailClueInfo> getClueInfoList(){
        // Hands out clone() of the shared clue list rather than the list itself, so a caller that
        // adds or removes entries does not change emailClueList. The EmailClueInfo objects inside
        // are still the shared ones.
        return (ArrayList<EmailClueInfo>) EmailDataManager.emailClueList.clone();
    }

    /**
     * 获取指定线索对应邮件中的未读邮件数目，不包含已发邮件
     * @param srcList 线索对应的邮件列表
     * @return 未读数目
     */
    public static int getUnreadClueEmailCount(ArrayList<EmailAbstract> srcList){
        int unreadCount = 0;
        int count = srcList.size();
        for(int i = 0; i < count; i++){
            // Mail in the folder named exactly "SENTBOX" is never counted, whatever its read flag.
            if(!srcList.get(i).getFolderFullName().equals("SENTBOX")
                    && srcList.get(i).getReadFlag() == 0) {
                unreadCount++;
            }
        }
        return unreadCount;
    }

    /**
     * 根据联系人别名查看线索是否已经存在
     * @param clueName 填充联系人别名
     * @return 是否存在
     */
    public static boolean checkClueExist(String clueName){
        int count = EmailDataManager.emailClueList.size();
        for(int i = 0; i < count; i++){
            // Only entries whose clue id equals "" are compared, and the name must match exactly,
            // case included. A clue with a non-empty id and the same name is not reported.
            if(EmailDataManager.emailClueList.get(i).getClueId().equals("")
                    && EmailDataManager.emailClueList.get(i).getClueName().equals(clueName)){
                return true;
            }
        }
        return false;
    }

    /**
     * 增加线索,并存入数据库中
     * @param clueName 线索名称
     * @param clueId 线索id
     */
    public static void addClue(String clueName, String clueId) {
        // The database row is written before the entry is added to the in-memory list.
        EmailDataManager.insertClueToDb(clueName, clueId);
        EmailDataManager.addClueToList(clueName, clueId);
    }

    /**
     * 获取新增线索的唯一标识：时间戳 + 当前邮箱md5摘要的前十六位，摘要为空时用邮箱地址
     */
    public static String getClueId(){
        // The id is System.currentTimeMillis() followed by the first 16 characters of the md5 of
        // the account's user name, or by the user name itself when md5Encrypt returns null. Two
        // calls in the same millisecond give the same id.
        String temp = Md5Encrypt.md5Encrypt(EmailConstant.ECPLIVE_RECEIVER.getUserName());
        return temp == null ? (System.currentTimeMillis() + EmailConstant.ECPLIVE_RECEIVER.getUserName()) : (System.currentTimeMillis() + temp.substring(0, 16));
    }

    /**
     * 根据给出的邮件列表，获取未读数目
     * @param srcList 原始列表
     * @return 未读数目
     */
    public static int getUnreadEmailCount(ArrayList<EmailAbstract> srcList) {
        // Counts readFlag 0 over whatever list is given, with no folder or type filter; an empty
        // list gives 0.
        int unreadCount = 0;
        int count = srcList.size();
        for(int i = 0; i < count; i++){
            if(srcList.get(i).getReadFlag() == 0){
                unreadCount++;
            }
        }
        return unreadCount;
    }

    /**
     * 删除指定的线索
     * @param emailClueInfo 删除的线索
     */
    public static void removeClue(EmailClueInfo emailClueInfo) {
        // Only the database is changed by this call; emailClueList in memory is not updated here.
        EmailDataManager.removeClueFromDb(emailClueInfo);
    }

    /**
     * 根据线索id获取线索名称
     * @param clueId 线索id
     * @return 线索name
     */
    public static String getClueNameById(String clueId) {
        return EmailDataManager.getClueNameById(clueId);
    }

    /** 获取某个联系人对应本地映射的昵称 */
    public static String getLocalCname(String addr) {
        String result = null;
        // When EMAIL_ALIAS_SEARCH_TYPE is 0, the alias is looked up by address in emailAddressMap.
        // Any other value reads the employee entry keyed by "sip:" plus the address and joins
        // cName and cEmployeeNum with no separator. null means no entry was found; the maps are
        // only read here.
        if(EmailConstant.EMAIL_ALIAS_SEARCH_TYPE == 0) {
            UcsLog.d("email", "getLocalCname by emailserver ");
            EmailAliasInfo tempEmailAliasInfo = MainService.emailAddressMap.get(addr);
            if(tempEmailAliasInfo != null) {
                result = tempEmailAliasInfo.getAlias();
            }
        } else {
            UcsLog.d("email", "getcname by company contact");
            String tempUri = "sip:" + addr;
            FireEmployeInfoPara tempEmployeInfo = MainService.searchedEmployeeInfoMap.get(tempUri);
            if(tempEmployeInfo != null) {
                result = tempEmployeInfo.cName + tempEmployeInfo.cEmployeeNum;
            }
        }
        return result ;
    }

    /** 搜索联系人昵称信息 */
    public static void matchSearchCname(String addr) {

        // Starts a lookup and delivers no result itself. Type 0 runs emailAliasSingleSearch with
        // the address on a new thread. Other types set currentSearchType to 2 and pass the "sip:"
        // uri as the department name to the native address-list search.
        if(EmailConstant.EMAIL_ALIAS_SEARCH_TYPE == 0) {
            final String tempAddr = addr;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    EmailAliasInterface.emailAliasSingleSearch(tempAddr, true);
                }
            }).start();
        } else {
            String tempUri = "sip:" + addr;
            MainService.currentSearchType = 2;
            FireDeptSearchAdvMethod deptSearchAdvMethod = new FireDeptSearchAdvMethod();
            deptSearchAdvMethod.cDepartmentName = tempUri;
            FireSerachDepartPara searchDepartPara = new FireSerachDepartPara();
            searchDepartPara.fireDeptSearchAdvMethod = deptSearchAdvMethod;
            OcxNative.jni_bIMSSearchAddrList(1L, searchDepartPara, 1L);
        }
    }

    /**
     * 根据昵称获取邮箱地址
     * @param cname 昵称
     * @return 匹配到的邮箱
     */
    public static String getLocalAddrByCname(String cname) {
        // Reverse of getLocalCname. Type 0 reads emailAliasMap by name; other types read
        // searchedCnameInfoMap and convert the entry's cURI with getAddr. Returns null when
        // nothing matches.
        String result = null;
        if(EmailConstant.EMAIL_ALIAS_SEARCH_TYPE == 0) {
            EmailAliasInfo tempEmailAliasInfo = MainService.emailAliasMap.get(cname);
            if(tempEmailAliasInfo != null) {
                result = tempEmailAliasInfo.getEmailAddress();
            }
        } else {
            FireEmployeInfoPara tempEmployeInfo = MainService.searchedCnameInfoMap.get(cname);
            if(tempEmployeInfo != null) {
                result = EmailUtil.getAddr(tempEmployeInfo.cURI);
            }
        }
        return result;
    }
}
