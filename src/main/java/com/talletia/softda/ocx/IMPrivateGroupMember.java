/*
 * Holds a private-group member's URI, name, spelling, mobile and MOA flag, and orders members by
 * the part of cName before the first comma, choosing locale-aware or plain comparison from the
 * characters in those prefixes.
 */
package com.talletia.softda.ocx;

import java.text.Collator;

public class IMPrivateGroupMember  implements Comparable<IMPrivateGroupMember>{
    public String cURI;
    public String cName;
    public String cFullSpelling;
    public String cMobile;
    public boolean bMOA;

    @Override
    public int compareTo(IMPrivateGroupMember o) {
        String tempMineString = this.cName;
        String tempOtherString = o.cName;
        // Only the text before the first comma counts, e.g. "Li,Sales" compares as "Li"; a null
        // cName on either side throws NullPointerException.
        String mystr =tempMineString.split(",")[0];
        String otherstr =tempOtherString.split(",")[0];
        // A default-locale Collator is fetched on each comparison, so the order follows the device
        // locale.
        Collator cmp = Collator.getInstance();

        // Either prefix having non-ASCII characters chooses Collator, else plain String order.
        if(mystr.getBytes().length != mystr.length()
                || otherstr.getBytes().length != otherstr.length())
        {
            // Collation keys compare by the locale's rules rather than by code point.
            return cmp.getCollationKey(mystr).compareTo(
                    cmp.getCollationKey(otherstr));
        }
        else
        {
            // When both prefixes are ASCII, UTF-16 code order applies, so uppercase sorts first:
            // "Zed" comes before "amy".
            return mystr.compareTo(otherstr);
        }
    }

    @Override
    public String toString() {
        return "IMPrivateGroupMember{" +
                "cURI='" + cURI + '\'' +
                ", cName='" + cName + '\'' +
                ", cFullSpelling='" + cFullSpelling + '\'' +
                ", cMobile='" + cMobile + '\'' +
                ", bMOA=" + bMOA +
                '}';
    }
}
