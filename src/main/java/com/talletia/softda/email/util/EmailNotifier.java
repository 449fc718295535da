/*
 * Keeps a Context and a static map shared across instances. showNotification has an empty body, so
 * calling it does nothing.
 */
package com.talletia.softda.email.util;

import android.content.Context;

import java.util.HashMap;

public class EmailNotifier{
	
	public static HashMap<String, String> notiIdMap= new HashMap<String, String>();
	private Context context;
	
	public EmailNotifier(Context context) {
		this.context = context;
	}
	
	//不显示任何通知
	public void showNotification(int iconId, String title) {
	}
	
}
