/*
 * Orders ConfMemberItem wrappers by the ConfMember each one holds, following the same rules as the
 * ConfMember comparator: null members first, then empty names, then names in Chinese-locale
 * collation order. One shared instance is created lazily by getInstance.
 */
package com.talletia.softda.sdk_ucsp.util;

import android.text.TextUtils;

import com.talletia.softda.sdk_ucsp.bean.ConfMember;
import com.talletia.softda.sdk_ucsp.bean.ConfMemberItem;

import java.io.Serializable;
import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class MeetingMemberConfMemberInfoNewInCrease implements Comparator<ConfMemberItem>, Serializable {
    private static MeetingMemberConfMemberInfoNewInCrease instance;
    private static final String TAG = MeetingMemberConfMemberInfoNewInCrease.class.getSimpleName();

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private MeetingMemberConfMemberInfoNewInCrease() {
    }

    public static MeetingMemberConfMemberInfoNewInCrease getInstance() {
        if (null == instance) {
            instance = new MeetingMemberConfMemberInfoNewInCrease();
        }
        return instance;
    }

    /**
     * A null item compares equal to anything.
     */
    @Override
    public int compare(ConfMemberItem first, ConfMemberItem second) {
        if (null == first || null == second) {
            return 0;
        }

        // getItem is cast to ConfMember, so an item that holds any other type throws
        // ClassCastException.
        ConfMember member1 = (ConfMember) first.getItem();
        ConfMember member2 = (ConfMember) second.getItem();

        // Items without a member sort first
        if (null == member1) {
            // Two items with null members give 0; a null member against a present one gives -1.
            return null == member2 ? 0 : -1;
        } else if (null == member2) {
            return 1;
        }

        if ((null == member1) || null == member2) {
            return 0;
        }

        // A new Chinese-locale collator is fetched on every call, so Chinese names follow that
        // locale's collation rules rather than raw character codes.
        Collator c = Collator.getInstance(Locale.CHINA);



        String name0 = member1.getNameAndId();
        String name1 = member2.getNameAndId();

        // Members without a name sort first
        if (TextUtils.isEmpty(name0)) {
            // TextUtils.isEmpty treats null like "", so nameless members sort first and compare
            // equal to each other.
            return TextUtils.isEmpty(name1) ? 0 : -1;
        }
        else if (TextUtils.isEmpty(name1))
        {

            return 1;
        }
        else
        {

            if (TextUtils.isEmpty(name0) || TextUtils.isEmpty(name1))
            {
                return 0;
            } else {
                // The collator result is reduced to -1, 0 or 1; for example, "a" versus "b" gives
                // -1.
                if (c.compare(name0, name1) < 0) {
                    return -1;
                } else if (c.compare(name0, name1) > 0) {
                    return 1;
                }
                return 0;
            }
        }
    }
}
