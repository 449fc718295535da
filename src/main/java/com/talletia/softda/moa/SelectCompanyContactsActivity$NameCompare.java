/*
 * Orders company contacts for the sort in handleCheckResult. Contacts are compared first by
 * company name with the default-locale Collator, then MOA users come before others, then by the
 * full pinyin of the first comma-separated part of the real name, ignoring case. getInstance
 * lazily creates one shared instance on its first call, and compare only casts both objects to
 * CompanyContact.
 */
package com.talletia.softda.moa;

import com.talletia.softda.moa.bean.CompanyContact;
import com.talletia.softda.util.HanziToPinyin;
import com.talletia.softda.util.SystemUtil;

import java.text.Collator;
import java.util.Comparator;

class SelectCompanyContactsActivity$NameCompare implements Comparator
{

    private static SelectCompanyContactsActivity$NameCompare instance = null;

    private SelectCompanyContactsActivity$NameCompare()
    {

    }


    public static SelectCompanyContactsActivity$NameCompare getInstance()
    {
        if ( instance == null )
        {
            instance = new SelectCompanyContactsActivity$NameCompare();
        }
        return instance;
    }

    @Override
    public int compare(Object lhs, Object rhs)
    {
        return compareContacts((CompanyContact) lhs, (CompanyContact) rhs);
    }

    public int compareContacts(CompanyContact lhs , CompanyContact rhs)
    {
        int result = 0;
        // A null on either side makes the pair compare as equal (0).
        if ( lhs == null || rhs == null )
        {
            return result;
        }
        Collator instance = Collator.getInstance();
        String lhsCompanyName = lhs.getCompanyName();
        String rhsCompanyName = rhs.getCompanyName();
        int lhsCompanyExistResult = 0 ;
        // Company names are compared when both are non-empty, and an empty one comes before a
        // non-empty one. When both are empty, MOA status and name decide.
        if ( !SystemUtil.isEmpty( lhsCompanyName ) && !SystemUtil.isEmpty( rhsCompanyName ) )
        {
            lhsCompanyExistResult = instance.getCollationKey(lhsCompanyName).compareTo(instance.getCollationKey(rhsCompanyName));
        }
        else if ( SystemUtil.isEmpty( lhsCompanyName ) != SystemUtil.isEmpty( rhsCompanyName ) )
        {
            lhsCompanyExistResult = SystemUtil.isEmpty( lhsCompanyName ) ? -1 : 1;
        }
        // A positive company result returns 1 at once and a negative one returns -1; only equal
        // companies, or both empty, go on to the MOA and name checks. Example: with companies
        // "Beta" and "Alpha" the collation result is positive, so lhs sorts after rhs.
        if ( lhsCompanyExistResult <= 0 )
        {
            //如果是moa用户，排在前面
            if ( lhsCompanyExistResult < 0 )
            {
                return -1;
            }
            else if ( lhs.isMoa() )
            {
                if ( !rhs.isMoa() )
                {
                    return -1;
                }
            }
            else if ( rhs.isMoa() )
            {
                return 1;
            }
            // Reached when both contacts are MOA or both are not. Only the text before the first
            // comma is compared, so "Wang,HR" is ranked as "Wang".
            String[] lhsNames = lhs.getRealName().split(",");
            String[] rhsNames = rhs.getRealName().split(",");
            String lhsName = lhsNames[0];
            String rhsName = rhsNames[0];
            String lhsFullSpellString = HanziToPinyin.getInstance().getFullPinyin(lhsName);
            String rhsFullSpellString = HanziToPinyin.getInstance().getFullPinyin(rhsName);
            //比较全拼
            if ( lhsFullSpellString.compareToIgnoreCase( rhsFullSpellString ) < 0 )
            {
                result = -1;
            }
            else if ( lhsFullSpellString.compareToIgnoreCase( rhsFullSpellString ) <= 0 )
            {
                // Reached only when the case-insensitive comparison is exactly 0, since negative
                // results were taken above.
                result = 0;
            }
            else
            {
                result = 1;
            }
        }
        else
        {
            result = 1;
        }
        return result;
    }

}
