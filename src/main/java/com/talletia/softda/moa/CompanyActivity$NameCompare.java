/*
 * Provides one shared comparator that CompanyActivity uses to sort search results before it shows
 * them. The comparator ranks first by collated sort name and then breaks ties with the MOA flag
 * and then with pinyin. The MOA flag has to be set before sorting for that tie-break to have
 * effect.
 */
package com.talletia.softda.moa;

import com.talletia.softda.moa.bean.CompanyContact;
import com.talletia.softda.util.HanziToPinyin;
import com.talletia.softda.util.SystemUtil;

import java.text.Collator;
import java.util.Comparator;

/**
 * Contacts sort method
 */
class CompanyActivity$NameCompare implements Comparator<Object> {
    /**
     * Created lazily on the first getInstance call and then reused for every sort.
     */
    private static CompanyActivity$NameCompare instance;

    private CompanyActivity$NameCompare() {
    }

    public static CompanyActivity$NameCompare getInstance() {
        if (instance == null) {
            instance = new CompanyActivity$NameCompare();
        }

        return instance;
    }

    /**
     * Orders contacts by collated sort name; an empty sort name comes before a non-empty one.
     * On a tie, or when both sort names are empty, MOA
     * users come first, then the pinyin of the first comma-separated part of the name, compared
     * ignoring case. A null contact compares equal to anything.
     */
    public int compareByName(CompanyContact lhs, CompanyContact rhs) {
        if (lhs == null || rhs == null) {
            return 0;
        }
        int result;

        // Uses the default-locale Collator, so the order of sort names follows the device
        // language.
        Collator collator = Collator.getInstance();

        String sortName1 = lhs.getSortName();
        String sortName2 = rhs.getSortName();

        if (SystemUtil.isEmpty(sortName1)
                && SystemUtil.isEmpty(sortName2)) {
            result = 0;
        } else if (SystemUtil.isEmpty(sortName1)) {
            result = -1;
        } else if (SystemUtil.isEmpty(sortName2)) {
            result = 1;
        } else {
            result = collator
                    .getCollationKey(sortName1)
                    .compareTo(collator.getCollationKey(sortName2));
        }

        // Any positive collation result becomes 1 and any negative one becomes -1. For example,
        // sort names that collate as -3 give -1, and equal names fall through to the tie-breaks.
        if (result <= 0) {
            if (result < 0) {
                result = -1;
            } else {
                if (lhs.isUsedMOA()
                        && !rhs.isUsedMOA()) {
                    result = -1;
                } else if (!lhs.isUsedMOA()
                        && rhs.isUsedMOA()) {
                    result = 1;
                } else {
                    // Only the text before the first comma is compared. A name of "Li,Wei" is
                    // compared as "Li".
                    final String name1 = lhs.getName()
                            .split(",")[0];
                    final String name2 = rhs.getName()
                            .split(",")[0];
                    final String pinyin1 = HanziToPinyin.getInstance()
                            .getPinyin(name1);
                    final String pinyin2 = HanziToPinyin.getInstance()
                            .getPinyin(name2);
                    if (pinyin1.compareToIgnoreCase(pinyin2) < 0) {
                        result = -1;
                    } else if (pinyin1.compareToIgnoreCase(pinyin2) <= 0) {
                        result = 0;
                    } else {
                        result = 1;
                    }
                }
            }
        } else
            result = 1;
        return result;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByName((CompanyContact) lhs, (CompanyContact) rhs);
    }
}
