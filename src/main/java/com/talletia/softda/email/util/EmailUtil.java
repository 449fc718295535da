/*
 * Helpers for the mail screens. Handlers register under a string key, and sendAllMessage sends
 * each a copy of one message; a separate single slot holds a bulletin handler. Other helpers
 * filter abstract lists in place, turn an HTML body file into plain text with jsoup and regex
 * passes, pick a sender's display text, strip a sip: prefix and find a position in a
 * uid-descending list. The handler map is locked on itself in register, unregister and broadcast.
 */
package com.talletia.softda.email.util;

import android.app.ActivityManager;
import android.os.Handler;
import android.os.Message;

import com.talletia.softda.MainService;
import com.talletia.softda.email.bean.EmailAbstract;
import com.talletia.softda.util.UcsLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.internet.InternetAddress;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class EmailUtil {
    /**
     * Holds the handler being sent to during sendAllMessage; it is written only while the map lock
     * is held.
     */
    private static Handler myHandler;

    /**
     * Registering an existing key replaces its handler; a key with no handler is skipped when
     * broadcasting.
     */
    private static Map<String, Handler> emailHandlerMap = new HashMap<String, Handler>();

    private static Handler bulletinHandler = null;

    public static void registerHandler(String key, Handler handle) {
        synchronized (emailHandlerMap) {

            emailHandlerMap.put(key, handle);
        }
    }

    public static void unregisterHandler(String key) {
        synchronized (emailHandlerMap) {

            emailHandlerMap.remove(key);

        }

    }

    /**
     * A single slot: a new registration replaces the previous handler and unregister clears it
     * whoever registered.
     */
    public static void registerBulletinHandler(Handler handle) {
        bulletinHandler = handle;
    }

    public static void unregisterBulletinHandler() {
        bulletinHandler = null;
    }

    public static void sendBulletinMessage(Message msg) {
        if (bulletinHandler != null) {
            // Message.obtain(msg) sends a copy, since one Message can be queued only once; the
            // caller's msg stays free for reuse.
            bulletinHandler.sendMessage(Message.obtain(msg));
        }
    }

    public static void sendAllMessage(Message msg) {
        // Holding the lock for the whole loop keeps register and unregister calls on other threads
        // from changing the map while its keys are iterated.
        synchronized (emailHandlerMap) {
            Set<String> set = emailHandlerMap.keySet();
            Iterator<String> keyIt = set.iterator();
            String obj;
            while (keyIt.hasNext()) {
                obj = keyIt.next();
                myHandler = emailHandlerMap.get(obj);
                if (myHandler != null) {
                    // Each handler gets its own copy because a single Message cannot sit in
                    // several queues at once.
                    myHandler.sendMessage(Message.obtain(msg));
                }
            }

        }
    }

    /**
     * Drops, in place, every item whose getEcdel or getDeleteFlag is 1; a null list is ignored.
     */
    public static void removeDeleted(List<EmailAbstract> emailAbstractList) {
        if (emailAbstractList == null)
            return;
        int count = emailAbstractList.size();
        // Walking from the end means removing index i never shifts the items still to be visited.
        for (int i = count - 1; i > -1; i--) {
            if (emailAbstractList.get(i).getEcdel() == 1 || emailAbstractList.get(i).getDeleteFlag() == 1) {
                emailAbstractList.remove(i);
            }
        }
    }

    /**
     * Same backward in-place removal, for items whose getXMailType is 6; a null list is ignored.
     */
    public static void removeP2PImEmail(List<EmailAbstract> emailAbstractList) {
        if (emailAbstractList == null)
            return;
        int count = emailAbstractList.size();
        for (int i = count - 1; i > -1; i--) {
            if (emailAbstractList.get(i).getXMailType() == 6) {
                emailAbstractList.remove(i);
            }
        }
    }

    public static boolean IsInboxActivity() {

        android.app.ActivityManager activityManager = (android.app.ActivityManager) MainService.context
                .getSystemService("activity");

        List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(1);
        if (!taskInfo.isEmpty()) {
        }
        UcsLog.d("email", "not EmailInboxActivity");
        return false;
    }

    /**
     * Returns "" when the file is missing or cannot be read; otherwise the body text after the tag
     * and whitespace passes below.
     */
    public static String htmlBodyToText(File htmlFile) {
        Document doc = null;

        if (!htmlFile.exists()) {
            return "";
        }

        try {
            doc = Jsoup.parse(htmlFile, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }

        /* delete every table not named "mt" */
        Elements tempElements = doc.getElementsByTag("table");
        // Removing an element detaches it from the document but not from this list, so indexes up
        // to the fixed count stay valid. A table nested inside a removed one goes with it, even
        // when named "mt".
        int count = tempElements.size();

        for (int i = 0; i < count; i++) {
            if (!tempElements.get(i).hasAttr("name")) {
                tempElements.get(i).remove();
            } else {
                if (!tempElements.get(i).attr("name").equals("mt")) {
                    tempElements.get(i).remove();
                }
            }
        }

        // Serialises the body's inner HTML after the table removal.
        String body = doc.body().html();

        /* delete the left blank before < */
        String regLeftBlank = "[ \t\n\r]*<";
        Pattern pat = Pattern.compile(regLeftBlank);
        Matcher mat = pat.matcher(body);
        // Whitespace around tags comes from source formatting, so it is removed before tags are
        // turned into line breaks.
        body = mat.replaceAll("<").trim();

        /* delete the right blank after > */
        String regRightBlank = ">[ \t\n\r]*";
        pat = Pattern.compile(regRightBlank);
        mat = pat.matcher(body);
        body = mat.replaceAll(">").trim();

        /* replace <br> </br> following to only one ENTER */
        String regReplaceBrPair = "<br>[ \t\n\r]*</br>";
        pat = Pattern.compile(regReplaceBrPair);
        mat = pat.matcher(body);
        body = mat.replaceAll("\n").trim();

        /* replace <br/> to only one ENTER */
        String regReplaceBr = "<br[ ]*/>";
        pat = Pattern.compile(regReplaceBr);
        mat = pat.matcher(body);
        body = mat.replaceAll("\n").trim();

        /* add an ENTER before every < */
        String regAddEnter = "<";
        pat = Pattern.compile(regAddEnter);
        mat = pat.matcher(body);
        // Traced on "<p>a</p><p>b</p>": this pass gives "<p>a\n</p>\n<p>b\n</p>", the next removes
        // the break between adjacent tags, and tag removal leaves "a\nb", so each closing tag
        // after text ends a line.
        body = mat.replaceAll("\n<").trim();

        /* delete ENTER between > and < */
        String regDelEnter = ">\n<";
        pat = Pattern.compile(regDelEnter);
        mat = pat.matcher(body);
        body = mat.replaceAll("><").trim();

        /* delete all the <***> */
        String regDelTag = "<[^>]*>";
        pat = Pattern.compile(regDelTag);
        mat = pat.matcher(body);
        // Entities are decoded only after tags are gone, so a decoded "&lt;" is not stripped as a
        // tag. Other entities stay as written.
        body = mat.replaceAll("").trim();

        /* replace &lt; to < */
        String regBra = "&lt;";
        pat = Pattern.compile(regBra);
        mat = pat.matcher(body);
        body = mat.replaceAll("<").trim();

        /* replace &gt; to > */
        String regKet = "&gt;";
        pat = Pattern.compile(regKet);
        mat = pat.matcher(body);
        body = mat.replaceAll(">").trim();

        /* replace &nbsp; to blank */
        String regBlank = "&nbsp;";
        pat = Pattern.compile(regBlank);
        mat = pat.matcher(body);
        body = mat.replaceAll(" ").trim();

        return body;
    }

    /**
     * Prefers the personal name, falls back to the bare address, and gives "" when there is no
     * sender.
     */
    public static String getSender(EmailAbstract emailAbstract) {
        InternetAddress senderAddr = emailAbstract.getFromAddr();
        if (senderAddr == null) {
            return "";
        } else {
            if (senderAddr.getPersonal() != null) {
                return senderAddr.getPersonal();
            } else {
                return senderAddr.getAddress();
            }
        }
    }

    /**
     * Only a lowercase "sip:" prefix is stripped; any other uri comes back unchanged.
     */
    public static String getAddr(String uri) {
        if (uri.startsWith("sip:")) {
            return uri.substring(("sip:").length());
        }
        return uri;
    }

    /**
     * Returns the index of the last item whose uid is at least aidUid in a list sorted by
     * descending uid, or -1 when every uid is smaller. For uids 50, 40, 30, 20 and aidUid 35 the
     * search ends with head and tail at index 2 and returns 1.
     */
    public static int getTailPosition(ArrayList<EmailAbstract> uidList, long aidUid) {
        int length = uidList.size();
        int head;
        int current;
        int tail;
        if (aidUid < 0 || length == 0) {
            // A negative aidUid yields the last index; an empty list yields -1.
            return length - 1;
        }

        head = 0;
        tail = length - 1;

        // The smallest uid sits at the tail, so if even it reaches aidUid every index qualifies.
        if (uidList.get(tail).getUid() >= aidUid) {
            return tail;
        }

        // A one-element list reaching here holds a uid below aidUid, giving -1.
        if (head == tail) {
            if (aidUid <= uidList.get(tail).getUid()) {
                return tail;
            } else {
                return -1;
            }
        } else {
            // binary search over the list ordered by descending uid
            while (tail - head > 0) {
                current = (head + tail) / 2;
                long currentUid = uidList.get(current).getUid();
                // A uid below aidUid means the boundary lies at or before current; a larger uid
                // means it lies after current.
                if (currentUid < aidUid) {
                    tail = current;
                } else if (currentUid > aidUid) {
                    head = current + 1;
                } else {
                    // On an exact match that index is returned at once; with duplicate uids it
                    // need not be the last equal one.
                    tail = current;
                    return tail;
                }
            }
            // The loop stops at the first index whose uid is below aidUid; one step back is the
            // last qualifying index, or -1 if that was index 0.
            tail = tail - 1;
            return tail;
        }
    }
}
