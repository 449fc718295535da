/*
 * Applies flag changes to IMAP messages found by UID: adding or removing any user flag, marking
 * SEEN, adding or clearing the ECDEL user flag, and setting DELETED. Each operation opens its own
 * connection through EmailConnecter, opens the target folder read-write, and casts it to
 * IMAPFolder to look messages up by UID. It then changes flags and closes the folder and the store
 * before returning. Single-message operations turn a failed connect or folder open into
 * EmailConnectException. The multi-folder list operations reorder the caller's list so entries of
 * one folder share one open folder, log per-message failures and carry on, and return the entries
 * they handled; closeQuietly is the shared cleanup for early exits.
 */
package com.talletia.softda.email.interf;

import com.sun.mail.imap.IMAPFolder;
import com.talletia.softda.email.Exception.EmailCloseConnectException;
import com.talletia.softda.email.Exception.EmailConnectException;
import com.talletia.softda.email.Exception.EmailSetException;
import com.talletia.softda.email.bean.EmailAbstract;
import com.talletia.softda.email.bean.EmailLoginInfo;
import com.talletia.softda.util.UcsLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.mail.Flags;
import javax.mail.Flags.Flag;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Store;

/**
 * This class presents operations to Email Setter, like delete Email on server,
 * mark the Email as read or other flags on server
 */
public class EmailSetter {

    /**
     * Add the given flag to the specified Email on the server
     * 
     * @param loginInfo
     * @param emailAbstract
     * @param folderFullName
     * @param mark
     * @throws EmailCloseConnectException
     * @throws EmailConnectException 
     * @throws MessagingException 
     */
    protected static void setFlag(EmailLoginInfo loginInfo, EmailAbstract emailAbstract, String folderFullName, String mark) throws EmailConnectException, EmailCloseConnectException, MessagingException {
        // A fresh connection is made on every call and nothing is kept between calls, so each flag
        // change costs a full connect, folder open and close. A null store means the connect
        // failed, and nothing is open yet that would need closing.
        Store store = EmailConnecter.connectToServer(loginInfo);
        if (store == null) {
            UcsLog.d("email", "throw EmailConnectException in getMail, connect failed");
            throw new EmailConnectException();
        }

        // The folder is opened READ_WRITE because the changed flags are written back to the
        // server. If it cannot be opened, the store that is already connected is closed before
        // throwing, so it is not left open.
        Folder folder = EmailConnecter.openFolder(folderFullName, store, Folder.READ_WRITE);
        if (folder == null) {
            UcsLog.d("email", "throw EmailConnectException in getMail, open folder failed");
            closeQuietly(null, store);
            throw new EmailConnectException();
        }
        
        long uid = emailAbstract.getUid();
        // The cast assumes an IMAP store, and a folder from another provider would throw
        // ClassCastException here. IMAPFolder supplies getMessageByUID, which finds the message by
        // its UID rather than by its position in the folder.
        IMAPFolder imapFolder = (IMAPFolder)folder;
        try {
            Message message = imapFolder.getMessageByUID(uid);
            // A UID with no matching message gives null. The call then ends normally without
            // changing anything, so the caller cannot tell a missing message from a successful
            // change.
            if (message != null) {
                // RECENT is dropped before the flags are written back
                Flags flags = message.getFlags();
                // IMAP reserves \Recent to the server, so it is taken out of the copied set before
                // the set is sent back.
                flags.remove(Flag.RECENT);
                // mark is added as a user-defined keyword. setFlags with true then adds every flag
                // in the set, so the message's existing flags are sent again along with the new
                // one.
                flags.add(mark);
                message.setFlags(flags, true);
            }
        } catch (MessagingException e) {
            // On a lookup or store failure, the folder and the store are both closed before the
            // original MessagingException is rethrown unchanged.
            closeQuietly(folder, store);
            throw e;
        }
        
        try {
            // By this point the flag is already stored on the server. An
            // EmailCloseConnectException from here or below therefore does not mean the flag
            // change failed.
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
     * remove the flag of a Email
     * @param loginInfo
     * @param emailAbstract
     * @param folderName
     * @param mark
     * @throws EmailConnectException
     * @throws EmailCloseConnectException
     * @throws MessagingException 
     */
    protected static void removeFlag(EmailLoginInfo loginInfo, EmailAbstract emailAbstract, String folderName, String mark) throws EmailConnectException, EmailCloseConnectException, MessagingException {
        // This is the same connect-and-open sequence as setFlag, but without the debug logging.
        Store store = EmailConnecter.connectToServer(loginInfo);
        if (store == null) {
            throw new EmailConnectException();
        }

        Folder folder = EmailConnecter.openFolder(folderName, store, Folder.READ_WRITE);
        if (folder == null) {
            closeQuietly(null, store);
            throw new EmailConnectException();
        }
        
        long uid = emailAbstract.getUid();
        IMAPFolder imapFolder = (IMAPFolder)folder;
        try {
            Message message = imapFolder.getMessageByUID(uid);
            if (message != null) {
                Flags flags = message.getFlags();
                // The flag is cleared only when the message already carries it, so asking to
                // remove a flag the message lacks makes no write to the server.
                if (flags.contains(mark)) {
                    // A new Flags holding only mark is passed with false, which clears just that
                    // flag and leaves every other flag as it was. Passing the message's full set
                    // with false would clear all of them.
                    Flags del = new Flags();
                    del.add(mark);
                    message.setFlags(del, false);
                }
            }
        } catch (MessagingException e) {
            closeQuietly(folder, store);
            throw e;
        }
        
        try {
            // The folder is closed with true here, whereas setFlag passes false for the same step.
            EmailConnecter.closeFolder(folder, true);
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
     * Sets SEEN on one message. The folder name and the UID are both read from emailAbstract, not
     * passed in separately.
     */
    protected static void setReaded(EmailLoginInfo loginInfo, EmailAbstract emailAbstract)
            throws EmailConnectException, EmailSetException, EmailCloseConnectException {
        Store store = EmailConnecter.connectToServer(loginInfo);
        if (store == null) {
            throw new EmailConnectException();
        }

        Folder folder = EmailConnecter.openFolder(emailAbstract.getFolderFullName(), store, Folder.READ_WRITE);
        if (folder == null) {
            closeQuietly(null, store);
            throw new EmailConnectException();
        }
        
        long uid = emailAbstract.getUid();
        IMAPFolder imapFolder = (IMAPFolder)folder;
        
        try {
            Message message = imapFolder.getMessageByUID(uid);
            if (message != null) {
                // setFlag with a single flag changes only SEEN. A UID with no message is skipped
                // without any error.
                message.setFlag(Flag.SEEN, true);
            }
        } catch (MessagingException e) {
            // Unlike setFlag, the MessagingException is not rethrown. After it is logged and
            // everything is closed, it is replaced by EmailSetException, and the original cause is
            // not passed on.
            e.printStackTrace();
            closeQuietly(folder, store);
            throw new EmailSetException();
        }
        
        try {
            EmailConnecter.closeFolder(folder, true);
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
     * Mark the Email as deleted with the ECDEL flag. If marked successfully,
     * it will update the input Email
     * 
     * @param loginInfo
     * @param emailAbstract
     * @throws MessagingException 
     */
    protected static void setDelete(EmailLoginInfo loginInfo, EmailAbstract emailAbstract) throws EmailConnectException, MessagingException {
        Store store = EmailConnecter.connectToServer(loginInfo);
        
        if (store == null) {
            UcsLog.e("email", "throw EmailConnectException in getMail, connect failed");
            throw new EmailConnectException();
        }

        Folder folder = EmailConnecter.openFolder(emailAbstract.getFolderFullName(), store, Folder.READ_WRITE);
        if (folder == null) {
            UcsLog.e("email", "throw EmailConnectException in getMail, open folder failed");
            closeQuietly(null, store);
            throw new EmailConnectException();
        }
        
        long uid = emailAbstract.getUid();
        IMAPFolder imapFolder = (IMAPFolder)folder;
        try {
            Message message = imapFolder.getMessageByUID(uid);
            
            if (message != null) {
                Flags flags = message.getFlags();
                flags.remove(Flag.RECENT);
                // ECDEL is a user keyword, not the IMAP \Deleted flag, so the message stays in the
                // folder. restoreDelete clears the same keyword to undo this.
                flags.add("ECDEL");
                message.setFlags(flags, true);
                // The local entry is updated only after setFlags returns, so ecdel becomes 1 only
                // when the server write did not throw. A UID that is not found leaves ecdel as it
                // was.
                emailAbstract.setEcdel(1);
            }
        } catch (MessagingException e) {
            closeQuietly(folder, store);
            throw e;
        }
        
        try {
            // Close failures are only logged here. Once the flag is set, the method returns
            // normally even if closing fails.
            EmailConnecter.closeFolder(folder, false);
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
     * Adds ECDEL to each listed UID inside the single folder folderFullName; the entries' own
     * folder names are never read. The result holds, in input order, only the entries whose
     * message was found and flagged.
     */
    protected static ArrayList<EmailAbstract> setDeleteList(EmailLoginInfo loginInfo, String folderFullName, List<EmailAbstract> emailAbstractList) throws EmailConnectException {
        ArrayList<EmailAbstract> setSuccessList = new ArrayList<EmailAbstract>();
        
        Store store = EmailConnecter.connectToServer(loginInfo);
        
        if (store == null) {
            UcsLog.e("email", "throw EmailConnectException in getMail, connect failed");
            throw new EmailConnectException();
        }

        Folder folder = EmailConnecter.openFolder(folderFullName, store, Folder.READ_WRITE);
        if (folder == null) {
            UcsLog.e("email", "throw EmailConnectException in getMail, open folder failed");
            closeQuietly(null, store);
            throw new EmailConnectException();
        }
        
        IMAPFolder imapFolder = (IMAPFolder)folder;
        
        // Each message gets its own try, so a failure is logged and the loop moves on. Example:
        // for UIDs 10, 11 and 12, where 11 no longer exists and storing 12 throws, only the entry
        // for 10 is returned and set to ecdel 1. An empty list still opens and closes the folder
        // and returns an empty list.
        int count = emailAbstractList.size();
        for (int i = 0; i < count; i++) {
            long uid = emailAbstractList.get(i).getUid();
            Message message;
            try {
                message = imapFolder.getMessageByUID(uid);
                if (message != null) {
                    Flags flags = message.getFlags();
                    flags.remove(Flag.RECENT);
                    flags.add("ECDEL");
                    message.setFlags(flags, true);
                    emailAbstractList.get(i).setEcdel(1);
                    setSuccessList.add(emailAbstractList.get(i));
                }
            } catch (MessagingException e) {
                e.printStackTrace();
            }
        }
        
        try {
            EmailConnecter.closeFolder(folder, false);
        } catch (MessagingException e) {
            e.printStackTrace();
        }
        
        try {
            EmailConnecter.closeConnection(store);
        } catch (MessagingException e) {
            e.printStackTrace();
        }
        
        return setSuccessList;
    }
    
    /**
     * Works like setDeleteList, but each entry names its own folder, so entries spread over
     * several folders are handled with one connection.
     */
    protected static ArrayList<EmailAbstract> setSpeDeleteList(EmailLoginInfo loginInfo, List<EmailAbstract> emailAbstractList) throws EmailConnectException {
        ArrayList<EmailAbstract> setSuccessList = new ArrayList<EmailAbstract>();
        
        Store store = EmailConnecter.connectToServer(loginInfo);
        
        if (store == null) {
            UcsLog.e("email", "throw EmailConnectException in getMail, connect failed");
            throw new EmailConnectException();
        }
        
        // The caller's list is sorted in place. The loop reopens a folder whenever an entry's name
        // differs from the previous entry's, so only adjacent entries share an open folder: A, A,
        // B takes two opens, while A, B, A would take three.
        Collections.sort(emailAbstractList, EmailConstant.FOLDER_FULLNAME_COMPARATOR);
        
        // With an empty list no folder is opened; only the store is closed, and an empty list is
        // returned.
        if (emailAbstractList.size() > 0) {
            String currentFolderFullName = emailAbstractList.get(0).getFolderFullName();
            // openFolder may return null here. No exception is thrown in that case; the null check
            // in the loop skips that folder's entries instead.
            Folder folder = EmailConnecter.openFolder(currentFolderFullName, store, Folder.READ_WRITE);
            IMAPFolder imapFolder = (IMAPFolder)folder;
            
            int count = emailAbstractList.size();
            for (int i = 0; i < count; i++) {
                String tempFolderFullName = emailAbstractList.get(i).getFolderFullName();
                // When the folder changes, the previous folder, if it was opened, is closed with
                // true before the next one is opened. A close failure is only logged and does not
                // stop the batch.
                if (!tempFolderFullName.equals(currentFolderFullName)) {
                    try {
                        if (folder != null) {
                            EmailConnecter.closeFolder(folder, true);
                        }
                    } catch (MessagingException e) {
                        e.printStackTrace();
                    }
                    
                    currentFolderFullName = tempFolderFullName;
                    folder = EmailConnecter.openFolder(currentFolderFullName, store, Folder.READ_WRITE);
                    imapFolder = (IMAPFolder)folder;
                }
                
                long uid = emailAbstractList.get(i).getUid();
                Message message;
                try {
                    // continue inside the try still moves on to the next entry. Entries whose
                    // folder failed to open are neither flagged nor returned, and their fields
                    // stay unchanged.
                    if (imapFolder == null) {
                        continue;
                    }
                    message = imapFolder.getMessageByUID(uid);
                    // A UID that is not found sets deleteFlag 1 on the local entry but does not
                    // add the entry to the returned list.
                    if (message == null) {
                        emailAbstractList.get(i).setDeleteFlag(1);
                    } else {
                        Flags flags = message.getFlags();
                        flags.remove(Flag.RECENT);
                        flags.add("ECDEL");
                        message.setFlags(flags, true);
                        emailAbstractList.get(i).setEcdel(1);
                        setSuccessList.add(emailAbstractList.get(i));
                    }
                } catch (MessagingException e) {
                    e.printStackTrace();
                }
            }
            
            // Closes whichever folder the last group used. It is null only if that group's folder
            // failed to open.
            try {
                if (folder != null) {
                    EmailConnecter.closeFolder(folder, true);
                }
            } catch (MessagingException e) {
                e.printStackTrace();
            }
        }
        
        try {
            EmailConnecter.closeConnection(store);
        } catch (MessagingException e) {
            e.printStackTrace();
        }
        
        return setSuccessList;
    }
    
    /**
     * Removes ECDEL from one message, undoing setDelete, and updates the entry's fields to match
     * the result.
     */
    protected static void restoreDelete(EmailLoginInfo loginInfo, EmailAbstract emailAbstract) throws EmailConnectException {
        Store store = EmailConnecter.connectToServer(loginInfo);
        
        if (store == null) {
            UcsLog.e("email", "throw EmailConnectException in getMail, connect failed");
            throw new EmailConnectException();
        }

        Folder folder = EmailConnecter.openFolder(emailAbstract.getFolderFullName(), store, Folder.READ_WRITE);
        if (folder == null) {
            UcsLog.e("email", "throw EmailConnectException in getMail, open folder failed");
            closeQuietly(null, store);
            throw new EmailConnectException();
        }
        
        long uid = emailAbstract.getUid();
        IMAPFolder imapFolder = (IMAPFolder)folder;
        Message message;
        try {
            message = imapFolder.getMessageByUID(uid);
            // A message not found by UID is recorded as deleteFlag 1 on the entry, which tells the
            // caller it is gone from the server.
            if (message == null) {
                emailAbstract.setDeleteFlag(1);
            } else {
                // Only ECDEL is cleared, using the same single-flag, false pattern as removeFlag.
                // On success, both ecdel and deleteFlag are reset to 0.
                Flags del = new Flags();
                del.add("ECDEL");
                message.setFlags(del, false);
                emailAbstract.setEcdel(0);
                emailAbstract.setDeleteFlag(0);
            }
        } catch (MessagingException e) {
            // A lookup or store failure is only logged, and the method returns normally. The entry
            // keeps its earlier values, so unchanged fields are the caller's only sign that it
            // failed.
            e.printStackTrace();
        }
        
        
        try {
            EmailConnecter.closeFolder(folder, false);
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
     * Multi-folder counterpart of restoreDelete. It groups entries by folder the same way
     * setSpeDeleteList does and returns the entries whose ECDEL was cleared.
     */
    protected static ArrayList<EmailAbstract> restoreDeleteList(EmailLoginInfo loginInfo, List<EmailAbstract> emailAbstractList) throws EmailConnectException {
        ArrayList<EmailAbstract> restoreSuccessList = new ArrayList<EmailAbstract>();
        
        Store store = EmailConnecter.connectToServer(loginInfo);
        
        if (store == null) {
            throw new EmailConnectException();
        }
        
        // The caller's list is reordered in place, and only adjacent entries with the same folder
        // name share one open folder.
        Collections.sort(emailAbstractList, EmailConstant.FOLDER_FULLNAME_COMPARATOR);
        
        if (emailAbstractList.size() > 0) {
            String currentFolderFullName = emailAbstractList.get(0).getFolderFullName();
            Folder folder = EmailConnecter.openFolder(currentFolderFullName, store, Folder.READ_WRITE);
            IMAPFolder imapFolder = (IMAPFolder)folder;
            
            int count = emailAbstractList.size();
            for (int i = 0; i < count; i++) {
                String tempFolderFullName = emailAbstractList.get(i).getFolderFullName();
                if (!tempFolderFullName.equals(currentFolderFullName)) {
                    try {
                        if (folder != null) {
                            EmailConnecter.closeFolder(folder, true);
                        }
                    } catch (MessagingException e) {
                        e.printStackTrace();
                    }
                    
                    currentFolderFullName = tempFolderFullName;
                    folder = EmailConnecter.openFolder(currentFolderFullName, store, Folder.READ_WRITE);
                    imapFolder = (IMAPFolder)folder;
                }
                
                long uid = emailAbstractList.get(i).getUid();
                Message message;
                try {
                    if (imapFolder == null) {
                        continue;
                    }
                    message = imapFolder.getMessageByUID(uid);
                    // A missing UID sets deleteFlag 1 and leaves the entry out of the result.
                    if (message == null) {
                        emailAbstractList.get(i).setDeleteFlag(1);
                    } else {
                        Flags del = new Flags();
                        del.add("ECDEL");
                        // Unlike restoreDelete, only ecdel is reset to 0 on success; deleteFlag
                        // keeps whatever value it had.
                        message.setFlags(del, false);
                        emailAbstractList.get(i).setEcdel(0);
                        restoreSuccessList.add(emailAbstractList.get(i));
                    }
                } catch (MessagingException e) {
                    e.printStackTrace();
                }
            }
            
            try {
                if (folder != null) {
                    EmailConnecter.closeFolder(folder, true);
                }
            } catch (MessagingException e) {
                e.printStackTrace();
            }
        }
        
        try {
            EmailConnecter.closeConnection(store);
        } catch (MessagingException e) {
            e.printStackTrace();
        }
        
        return restoreSuccessList;
    }
    
    /**
     * Sets the IMAP DELETED flag on one message, using the folder name and UID stored in
     * emailAbstract.
     */
    protected static void deleteMail(EmailLoginInfo loginInfo, EmailAbstract emailAbstract) throws EmailConnectException, EmailSetException {
        
        Store store = EmailConnecter.connectToServer(loginInfo);
        
        if (store == null) {
            throw new EmailConnectException();
        }

        UcsLog.d("email", "in deleteMail folder name = " + emailAbstract.getFolderFullName());
        Folder folder = EmailConnecter.openFolder(emailAbstract.getFolderFullName(), store, Folder.READ_WRITE);
        if (folder == null) {
            closeQuietly(null, store);
            throw new EmailConnectException();
        }
        
        long uid = emailAbstract.getUid();
        IMAPFolder imapFolder = (IMAPFolder)folder;
        
        UcsLog.d("email", "in deleteMail");
        
        try {
            Message message = imapFolder.getMessageByUID(uid);
            if (message != null) {
                // This is the standard \Deleted flag, not the ECDEL keyword used by setDelete, and
                // restoreDelete does not clear it.
                message.setFlag(Flag.DELETED, true);
            }
        } catch (MessagingException e) {
            e.printStackTrace();
            closeQuietly(folder, store);
            throw new EmailSetException();
        }
        
        try {
            // Close errors are only logged here, so this overload never reports
            // EmailCloseConnectException, unlike the overload that takes a UID directly.
            EmailConnecter.closeFolder(folder, true);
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
     * Sets DELETED on each listed message, grouping entries by folder. The returned list holds
     * every entry that did not throw and whose folder could be opened.
     */
    protected static List<EmailAbstract> deleteMailList(EmailLoginInfo loginInfo, List<EmailAbstract> emailAbstractList) throws EmailConnectException, EmailSetException {
        List<EmailAbstract> deleteSuccessList = new ArrayList<EmailAbstract>();

        Store store = EmailConnecter.connectToServer(loginInfo);
        
        if (store == null) {
            throw new EmailConnectException();
        }

        // As in setSpeDeleteList, the caller's list is reordered in place, and adjacent entries
        // with the same folder name share one open folder.
        Collections.sort(emailAbstractList, EmailConstant.FOLDER_FULLNAME_COMPARATOR);
        
        if (emailAbstractList.size() > 0) {
            String currentFolderFullName = emailAbstractList.get(0).getFolderFullName();
            // A folder that fails to open gives a null imapFolder. Its entries are skipped and
            // left out of the result, and no exception is raised for them.
            Folder folder = EmailConnecter.openFolder(currentFolderFullName, store, Folder.READ_WRITE);
            IMAPFolder imapFolder = (IMAPFolder)folder;
            
            int count = emailAbstractList.size();
            for (int i = 0; i < count; i++) {
                String tempFolderFullName = emailAbstractList.get(i).getFolderFullName();
                if (!tempFolderFullName.equals(currentFolderFullName)) {
                    try {
                        if (folder != null) {
                            EmailConnecter.closeFolder(folder, true);
                        }
                    } catch (MessagingException e) {
                        e.printStackTrace();
                    }
                    
                    currentFolderFullName = tempFolderFullName;
                    folder = EmailConnecter.openFolder(currentFolderFullName, store, Folder.READ_WRITE);
                    imapFolder = (IMAPFolder)folder;
                }
                
                long uid = emailAbstractList.get(i).getUid();
                
                try {
                    if (imapFolder == null) {
                        continue;
                    }
                    Message message = imapFolder.getMessageByUID(uid);
                    if (message != null) {
                        message.setFlag(Flag.DELETED, true);
                    }
                    // An entry is added even when no message has its UID. A message that is
                    // already gone counts as deleted, and only a MessagingException or a folder
                    // that cannot be opened leaves an entry out.
                    deleteSuccessList.add(emailAbstractList.get(i));
                } catch (MessagingException e) {
                    e.printStackTrace();
                }
            }
            
            // Closes the folder used by the last group, with the same true argument used when
            // switching folders inside the loop.
            try {
                if (folder != null) {
                    EmailConnecter.closeFolder(folder, true);
                }
            } catch (MessagingException e) {
                e.printStackTrace();
            }
        }
        
        try {
            EmailConnecter.closeConnection(store);
        } catch (MessagingException e) {
            e.printStackTrace();
        }
        
        return deleteSuccessList;
    }

    /**
     * Does the same as the other deleteMail overload, but takes the folder name and UID directly.
     * It also turns close failures into EmailCloseConnectException instead of only logging them.
     */
    protected static void deleteMail(EmailLoginInfo loginInfo, String folderFullName, long emailUid) throws EmailConnectException, EmailSetException, EmailCloseConnectException {
        Store store = EmailConnecter.connectToServer(loginInfo);
        
        if (store == null) {
            throw new EmailConnectException();
        }

        Folder folder = EmailConnecter.openFolder(folderFullName, store, Folder.READ_WRITE);
        if (folder == null) {
            closeQuietly(null, store);
            throw new EmailConnectException();
        }
        
        IMAPFolder imapFolder = (IMAPFolder)folder;
        
        try {
            Message message = imapFolder.getMessageByUID(emailUid);
            if (message != null) {
                message.setFlag(Flag.DELETED, true);
            }
        } catch (MessagingException e) {
            // After cleanup, the MessagingException is replaced by EmailSetException, so the
            // caller cannot tell whether the lookup or the store failed.
            e.printStackTrace();
            closeQuietly(folder, store);
            throw new EmailSetException();
        }
        
        try {
            EmailConnecter.closeFolder(folder, true);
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
     * Closes the folder without expunging, if one was opened, and then the store. Close errors
     * are only logged.
     */
    private static void closeQuietly(Folder folder, Store store) {
        try {
            // folder is null when the call comes before a folder was opened, and then only the
            // store is closed.
            if (folder != null) {
                EmailConnecter.closeFolder(folder, false);
            }
        } catch (MessagingException e) {
            e.printStackTrace();
        }
        // The store close runs even if the folder close failed, because each close has its own
        // try.
        try {
            EmailConnecter.closeConnection(store);
        } catch (MessagingException e) {
            e.printStackTrace();
        }
    }
}
