package cn.com.talletia.lib.zm.module.contact.entity.data;

import java.io.Serializable;
import java.util.Locale;

/**
 * A contact as the mail module keeps it on the device (the organiser of a calendar event, stored
 * as JSON in the event's "SU" field).
 */
public class T_ZM_ContactInfo implements Serializable {

    public String userID;
    public String Email;
    public String userName;
    public String userNameEn;

    public String getUserID() {
        return userID;
    }

    public String getEmail() {
        return Email;
    }

    /** The name shown in lists, in the app's language: the English name when English is used and one is known. */
    public String getDisplayNameInListWithLanuage() {
        if (Locale.ENGLISH.getLanguage().equals(Locale.getDefault().getLanguage())
                && userNameEn != null && !userNameEn.isEmpty()) {
            return userNameEn;
        }
        return userName;
    }
}
