/*
 * Orders ConfMember objects in ascending order of getNameAndId, using a Collator for the Chinese
 * locale, with empty or null names placed first. One shared instance is created lazily by
 * getInstance.
 */
package com.talletia.softda.sdk_ucsp.util;

import android.text.TextUtils;

import com.talletia.softda.sdk_ucsp.bean.ConfMember;

import java.io.Serializable;
import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class MeetingMemberConfMemberInCrease implements Comparator<ConfMember>, Serializable

{

    private static MeetingMemberConfMemberInCrease instance;
    private static final String TAG = MeetingMemberConfMemberInCrease.class.getSimpleName();

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private MeetingMemberConfMemberInCrease()
    {
    }


    public static MeetingMemberConfMemberInCrease getInstance()
    {
        if (null == instance)
        {
            instance = new MeetingMemberConfMemberInCrease();
        }
        return instance;

    }

    /**
     * A null argument compares equal to anything. A new collator is fetched on every call.
     */
    @Override
    public int compare(ConfMember first, ConfMember second)
    {

        if ((null == first) || null == second)
        {
            return 0;
        }
        Collator c = Collator.getInstance(Locale.CHINA);

        String name0 = first.getNameAndId();
        String name1 = second.getNameAndId();

        // Members without a name sort first
        if (TextUtils.isEmpty(name0))
        {
            // TextUtils.isEmpty treats null like "", so "" versus null gives 0 and "" versus "Li"
            // gives -1.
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
