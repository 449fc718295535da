/*
 * Turns a list of chat messages into one HTML page so it can be used as email content. Each text
 * message becomes a colored header line with its time and speaker, followed by the escaped message
 * text and a blank line. The local user's name comes from MainService.userInfo. The other party's
 * name is taken once, from the first message's sender, and is used for every incoming line.
 */
package com.talletia.softda.email.util;

import android.text.TextUtils;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.im.bean.ImMessage;

import java.util.ArrayList;

public class EmailFormUtil {
	
	private static String htmlText(String s) {
		// HTML-escapes names and content so characters like "<" or "&" show as text. Null stays
		// null and is then appended as "null".
		return s == null ? null : TextUtils.htmlEncode(s);
	}
	
	public static String formContentFromImMessage(ArrayList<ImMessage> messageList) {
		StringBuffer tempBuffer = new StringBuffer();
		
		String year = MainService.context.getString(R.string.year);
		String month = MainService.context.getString(R.string.month);
		String day = MainService.context.getString(R.string.day);
		String myCname = MainService.userInfo.cName;
		String remoteCname;
		
		// Reads element 0, so the list must not be empty. If the sender is not in ImUserMap, the
		// text before "@" is used, without any "sip:" prefix; for example "sip:abc@host" gives
		// "abc".
		if (MainService.ImUserMap.get(messageList.get(0).senderUri) == null){
			String str = messageList.get(0).senderUri.split("@")[0];
			if(str.startsWith("sip:")){
				remoteCname = str.substring(4);
			}else{
				remoteCname = str;
			}
		} else {
			remoteCname = MainService.ImUserMap.get(messageList.get(0).senderUri).displayName;
		}
		
		tempBuffer.append("<html><head><meta content=\"text/html; charset=utf-8\" http-equiv=Content-Type></head><body bgColor=#ffffff>");
		
		int count = messageList.size();
		for (int i = 0; i < count; i++){
			ImMessage tempImMessage = messageList.get(i);
			
			// Only messageType 0 is rendered; other message types are skipped.
			if (messageList.get(i).messageType != 0) {
				continue;
			}
			
			// The localized year and month markers become "-" and the day marker is removed, which
			// gives a dash-separated date.
			String tempTime = tempImMessage.msgTime.replace(year, "-").replace(month, "-").replace(day,"");
				
			// type 1 is rendered in blue under the user's own name; any other type is rendered in
			// green under the remote name.
			if(tempImMessage.type == 1){
				tempBuffer.append("<div><font color=blue>");
				tempBuffer.append(tempTime);
				tempBuffer.append("   ");
				tempBuffer.append(htmlText(myCname));
				tempBuffer.append(":");
				tempBuffer.append("</font></div>");	
			} else {
				tempBuffer.append("<div><font color=green>");
				tempBuffer.append(tempTime);
				tempBuffer.append("   ");
				tempBuffer.append(htmlText(remoteCname));
				tempBuffer.append(":");
				tempBuffer.append("</font></div>");
			}
				
			tempBuffer.append("<div><font color=black>");
			tempBuffer.append(htmlText(tempImMessage.content));
			tempBuffer.append("</font></div>");
			tempBuffer.append("<div><br /></div>");
		}
		tempBuffer.append("</body></html>");
		
		return tempBuffer.toString();
	}
}
