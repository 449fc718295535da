/*
 * Singleton comparator for CompanyContact that puts higher sortLevel first and, within one level,
 * orders by name ignoring case.
 */
package com.talletia.softda.util;

import com.talletia.softda.moa.bean.CompanyContact;

import java.util.Comparator;

public class CompanyContactCompare implements Comparator
{
	private static CompanyContactCompare instance;

	public static CompanyContactCompare getInstance()
	{
		if (instance == null)
		{
			instance = new CompanyContactCompare();
		}

		return instance;
	}

	public int compareContacts(CompanyContact left, CompanyContact right)
	{
		int ret;

		if ((left.getSortLevel() == right.getSortLevel()))
		{
			String name1 = left.getName();
			if(name1 != null && name1.indexOf(",") >= 0){
			 // The -1 limit keeps trailing empty parts: "Sales,Ann" gives "Ann", and "Ann," gives
			 // "" instead of throwing on a one-element array.
			 name1 = name1.split(",", -1)[1];	
			}
		 
			String name2 = right.getName();
			if(name2 != null && name2.indexOf(",") >= 0){
			 
			    name2 = name2.split(",", -1)[1];
       }
			// Null names compare as empty strings.
			ret = (name1 == null ? "" : name1).compareToIgnoreCase(name2 == null ? "" : name2);
		}
		else
		{
			// Levels 3 and 1 give -1, so the level 3 contact sorts first.
			if (left.getSortLevel() > right.getSortLevel())
			{
				ret = -1;
			}
			else if (left.getSortLevel() < right.getSortLevel())
			{
				ret = 1;
			}
			else
			{
				ret = 0;
			}
		}
		return ret;
	}

	@Override
	public int compare(Object left, Object right)
	{
		return compareContacts((CompanyContact) left,
				(CompanyContact) right);
	}

	private CompanyContactCompare()
	{

	}

}
