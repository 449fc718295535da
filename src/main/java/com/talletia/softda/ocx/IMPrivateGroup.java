package com.talletia.softda.ocx;

import java.io.Serializable;
import java.text.Collator;

/**
 * Orders groups by cGroupName; a null name on either side throws NullPointerException.
 */
public class IMPrivateGroup implements Serializable,Comparable<IMPrivateGroup> {
    public String cGroupName;
    public String cGroupIdentifier;

    @Override
    public int compareTo(IMPrivateGroup o) {
        String tempMineString = this.cGroupName;
        String tempOtherString = o.cGroupName;
        String mystr =tempMineString;
        String otherstr =tempOtherString;
        Collator cmp = Collator.getInstance();

        // Both names pick the ordering: if either one's default-charset byte count differs from its
        // char count (a two-character Chinese name is 6 bytes in UTF-8), the default-locale
        // Collator is used; otherwise plain UTF-16 order.
        if(otherstr.getBytes().length != otherstr.length()
                || mystr.getBytes().length != mystr.length())
        {
            return cmp.getCollationKey(mystr).compareTo(
                    cmp.getCollationKey(otherstr));
        }
        else
        {
            return mystr.compareTo(otherstr);
        }
    }

    @Override
    public String toString() {
        return "IMPrivateGroup{" +
                "cGroupName='" + cGroupName + '\'' +
                ", cGroupIdentifier='" + cGroupIdentifier + '\'' +
                '}';
    }
}
