/*
 * Times a company-contact lookup and records the result. searchCompanyContact stamps the shared
 * static startTime and sends a SOAP request through the native layer. onSearchResult measures the
 * milliseconds since that stamp and passes them to logQueryContact. logQueryContact builds a
 * pipe-separated line, writes it to UcsLog and hands it to LogAnalysis. Because startTime is a
 * single static field, a second search started before the first result arrives replaces the first
 * start time. QueryContactsLog$1 starts the search after a three-second delay.
 */
package com.talletia.softda.moa.analysis;

import com.talletia.softda.MainService;
import com.talletia.softda.http.MOAXmlUtil;
import com.talletia.softda.ocx.OcxNative;
import com.talletia.softda.util.DateFormatUtil;
import com.talletia.softda.util.MoaGlobalVarManager;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询联系人上报
 */
public class QueryContactsLog {

	private static final String TAG = QueryContactsLog.class.getSimpleName();

	private static long startTime = 0;

	public static Map<String, String> cache = new HashMap<String, String>();

	/**
	 * 上报查询联系人Log
	 */
	public static String logQueryContact(String key, int resultCode, long takeupTime) {
		// Returns an empty string if building or logging throws. Callers get either the whole line
		// or empty.
		String result = "";
		try {
			StringBuilder builder = new StringBuilder();
			// The line layout is time|querycontact|key|employeeId|resultCode|takeupTime.
			builder.append(DateFormatUtil.getCurrentTime()).append("|");
			builder.append("querycontact").append("|");
			builder.append(key).append("|");
			builder.append(SystemUtil.getEmployeeId(MainService.getCurrentAccount())).append("|");
			builder.append(resultCode).append("|");
			builder.append(takeupTime);
			result = builder.toString();
			UcsLog.info(TAG, result);
			LogAnalysis.addLog(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	public static void searchCompanyContact() {
		UcsLog.info(TAG, "[searchCompanyContact] begin");
		startTime = System.currentTimeMillis();
		String beginHeertime = "https://im.corp.example/WebService/AddressBook/AddressBookService.asmx";
		// Request type 3 and the SOAP action go with a query from MOAXmlUtil. The current
		// account's employee id is passed twice, together with the fixed strings and the current
		// language. Only the boolean result is logged.
		boolean flag = OcxNative.jni_bSendSoapMessageByXcap(3, beginHeertime,
				"http://tempuri.org/getNewEnterpriseAddressBook",
				MOAXmlUtil.buildQueryXml("byemployeeid", SystemUtil.getEmployeeId(MainService.getCurrentAccount()),
						SystemUtil.getEmployeeId(MainService.getCurrentAccount()),
						"MOA", MoaGlobalVarManager.getLanguage()));
		UcsLog.info(TAG, "[searchCompanyContact] end, result=" + flag);
	}
	public static void onSearchResult(String key, int resultCode, String resultText) {
		// Any cached entries are dropped on every result. The field is public, so it is
		// null-checked before use.
		if (cache != null && cache.size() > 0) {
			cache.clear();
		}
		long endTime = System.currentTimeMillis();
		// Elapsed milliseconds since the last searchCompanyContact call. If no search has run,
		// startTime is still 0, and the value equals the current epoch time.
		long takeupTime = (endTime - startTime);
		// 200 is logged as result code 0, and any other code is logged unchanged. For example, 500
		// stays 500.
		if (resultCode == 200) {
			logQueryContact(key, 0, takeupTime);
		} else {
			logQueryContact(key, resultCode, takeupTime);
		}
	}
}
