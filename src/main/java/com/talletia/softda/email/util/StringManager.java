/*
 * Converts between a divider-separated string and a list of strings, in both directions, through
 * static helpers only.
 */
package com.talletia.softda.email.util;

import java.util.ArrayList;
import java.util.List;

public class StringManager {
    /**
     * Example: "a,b,c" with "," gives [a, b, c]; a trailing divider, as in "a,b,", adds no empty
     * last element.
     */
    public static List<String> getStringList(String src, String divider) {
        List<String> tempList = new ArrayList<String>();
        String tempSrc = src;
        int dividerPos = tempSrc.indexOf(divider);
        String temp;
        while (dividerPos > 0) {
        	temp = tempSrc.substring(0, dividerPos);
        	tempList.add(temp);
            tempSrc = tempSrc.substring(dividerPos + 1);
            dividerPos = tempSrc.indexOf(divider);
        }
        if (tempSrc.length() > 0) {
        	tempList.add(tempSrc);
        }
        return tempList;
    }
    
    /**
     * A null or empty list gives an empty string; ["a", "b"] with "," gives "a,b,", with the
     * divider after each element.
     */
    public static String formStringFromList(List<String> list, String divider) {
    	String result;
    	if (list != null && list.size() > 0) {
    		StringBuffer buffer = new StringBuffer();
            for (int i = 0, count = list.size(); i < count; ++i) {
            	buffer.append(list.get(i));
            	buffer.append(divider);
            }
            
            result = buffer.toString();
    	} else {
    		result = "";
    	}
    	
    	return result;
    }
}
