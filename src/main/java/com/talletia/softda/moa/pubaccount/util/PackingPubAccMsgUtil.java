/*
 * Converts a received FirePublishMsgList into a PubAccMsg bean. Required header fields are
 * validated and copied first. The first item's AppType then decides how the content, file URL and
 * file path are filled. For types 0–2, the items are flattened into a map of dotted-path keys, and
 * BizContentUtil.buildMsgXml turns that map into the XML stored as content. The result is null
 * when a required field is missing. After an exception, the bean is returned as far as it had been
 * filled.
 */
package com.talletia.softda.moa.pubaccount.util;

import com.talletia.softda.MainService;
import com.talletia.softda.moa.pubaccount.bean.PubAccMsg;
import com.talletia.softda.ocx.FirePublishMsgItem;
import com.talletia.softda.ocx.FirePublishMsgList;
import com.talletia.softda.util.FileUtil;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class PackingPubAccMsgUtil {
	
	private static String TAG = "PackingPubAccMsgUtil";
	
	/**
	 * The argument must be non-null, because the field checks below dereference it. An empty
	 * msgid, pubAccId or time, or a seq of 0, each return null before any bean is created.
	 */
	public static PubAccMsg packPubAccMsg(FirePublishMsgList pPublishMsgList){
		
		UcsLog.info(TAG, "packingPubAccMsg pPublishMsgList["+pPublishMsgList+"]");
		PubAccMsg pubAccMsg = null;
		if(pPublishMsgList.msgid == null || "".equals(pPublishMsgList.msgid)){
			UcsLog.info(TAG, "pPublishMsgList.msgid is null");
			return pubAccMsg;
		}
		if(pPublishMsgList.pubAccId == null || "".equals(pPublishMsgList.pubAccId)){
			UcsLog.info(TAG, "pPublishMsgList.pubAccId is null");
			return pubAccMsg;
		}
		if(pPublishMsgList.seq == 0){
			UcsLog.info(TAG, "pPublishMsgList.seq is 0");
			return pubAccMsg;
		}
		if(pPublishMsgList.time == null || "".equals(pPublishMsgList.time)){
			UcsLog.info(TAG, "pPublishMsgList.time is null");
			return pubAccMsg;
		}
		// Any exception after the bean is created is logged and swallowed, so callers can get a
		// bean with only the header fields set.
		try {
			pubAccMsg = new PubAccMsg();
			pubAccMsg.setMsgId(pPublishMsgList.msgid);
			pubAccMsg.setPubAccId(pPublishMsgList.pubAccId);
			pubAccMsg.setSeq(pPublishMsgList.seq);
			pubAccMsg.setTime(pPublishMsgList.time);
			// These defaults are unread, status 1 and source type 0. Type 5 below sets status to 0
			// instead.
			pubAccMsg.setReadState(0);
			pubAccMsg.setStatus(1);
			pubAccMsg.setSourceType(0);
			pubAccMsg.setCreateTime(PublicAccountUtil.parseMsgTime(pPublishMsgList.time));
			
			// Only msglist[0] sets title and type. A null or empty list, or a null first item,
			// leaves title, type and content unset.
			if(pPublishMsgList.msglist != null && pPublishMsgList.msglist.length > 0){
				FirePublishMsgItem pPublishMsgItem = pPublishMsgList.msglist[0];
				if(pPublishMsgItem != null){
					pubAccMsg.setTitle(pPublishMsgItem.text);
					pubAccMsg.setMsgType(pPublishMsgItem.AppType);
					pubAccMsg.setForward(pPublishMsgItem.Forward);
					pubAccMsg.setIsPublic(pPublishMsgItem.IsPublic);
					// With one item the single-article map is used; with several items, every item
					// is written under numbered keys.
					if(pPublishMsgItem.AppType == 0 || pPublishMsgItem.AppType == 1 || pPublishMsgItem.AppType == 2){
						String xmlText;
						if(pPublishMsgList.msglist.length == 1){
							xmlText = BizContentUtil.buildMsgXml(buildSingleArticleParams(pPublishMsgList));
						}else{
							xmlText = BizContentUtil.buildMsgXml(buildMultiArticleParams(pPublishMsgList));
						}
						UcsLog.info(TAG, "xmlText["+xmlText+"]");
						pubAccMsg.setContent(xmlText);
					}else if(pPublishMsgItem.AppType == 3){
						pubAccMsg.setContent(pPublishMsgItem.Content);
						// An empty text makes the item's Content serve as the title as well.
						if(SystemUtil.isEmpty(pubAccMsg.getTitle())){
							pubAccMsg.setTitle(pPublishMsgItem.Content);		
						}
					}else if(pPublishMsgItem.AppType == 4){
						pubAccMsg.setFileUrl(pPublishMsgItem.link);
						// Content holds the image reference when one is present, otherwise the
						// link.
						if(!SystemUtil.isEmpty(pPublishMsgItem.img)){
							pubAccMsg.setContent(pPublishMsgItem.img);
						}else{
							pubAccMsg.setContent(pPublishMsgItem.link);
						}
					}else if(pPublishMsgItem.AppType == 5){
						pubAccMsg.setStatus(0);
						pubAccMsg.setReadState(0);
						pubAccMsg.setFileUrl(pPublishMsgItem.link);
						// The file name is the message id, a dot, and whatever
						// FileUtil.getFileExtension returns for the link.
						String fileName = pubAccMsg.getMsgId()+"."+FileUtil.getFileExtension(pPublishMsgItem.link);
						// The directory and file name are joined with no separator added here, so
						// the directory string must supply any trailing separator.
						pubAccMsg.setFilePath(MainService.getUserFileDir(SystemUtil.currentUser)+fileName);
					}else if(pPublishMsgItem.AppType == 6 || pPublishMsgItem.AppType == 10){
						pubAccMsg.setFileUrl(pPublishMsgItem.link);
						pubAccMsg.setContent(pPublishMsgItem.img);
					}else{
						pubAccMsg.setContent(pPublishMsgItem.Content);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			UcsLog.error(TAG, "packingPubAccMsg exception["+e.toString()+"]");
		}
		UcsLog.info(TAG, "packingPubAccMsg result pubAccMsg["+pubAccMsg+"]");
		return pubAccMsg;
	}
	
	/**
	 * Parses a yyyyMMddHHmmss string in the default time zone and returns epoch seconds as a
	 * decimal string, narrowed to int. If parsing fails, the current time in seconds is used
	 * instead, so the result is never empty.
	 */
	private static String convertTime(String yyyyMMddHHmmss){
		String timeSeconds;
		UcsLog.info(TAG, "yyyyMMddHHmmss["+yyyyMMddHHmmss+"]");
		try{
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
			Date date = format.parse(yyyyMMddHHmmss);
			timeSeconds = String.valueOf((int)(date.getTime()/1000));
		}catch (Exception e) {
			e.printStackTrace();
			UcsLog.error(TAG, "convertTime exception["+e.toString()+"]");
			timeSeconds = String.valueOf((int)(System.currentTimeMillis()/1000));
		}
		return timeSeconds;
	}
	
	/**
	 * Builds the key map for a single item, with every key a dotted path read by
	 * BizContentUtil.buildMsgXml. Only msglist[0] is read, and the category count is fixed at "1".
	 * The top-level title, url and thumburl repeat the item's own fields.
	 */
	private static Map<String, String> buildSingleArticleParams(FirePublishMsgList pPublishMsgList){
		FirePublishMsgItem item = pPublishMsgList.msglist[0];
		Map<String, String> values = new HashMap<String, String>();
		values.put(".msg.appmsg.$sdkver", "0");
		values.put(".msg.appmsg.title", item.text);
		values.put(".msg.appmsg.des", item.summary);
		values.put(".msg.appmsg.type",  "5");
		values.put(".msg.appmsg.url", item.link);
		values.put(".msg.appmsg.appattach.totallen", "0");
		values.put(".msg.appmsg.thumburl", item.img);
		values.put(".msg.appinfo.version",  "0");
		values.put(".msg.fromusername", pPublishMsgList.pubAccId);
		values.put(".msg.appmsg.showtype", "1");
		values.put(".msg.appmsg.mmreader.category.$type", "20");
		values.put(".msg.appmsg.mmreader.category.$count", "1");
		
		String itemPrefix = ".msg.appmsg.mmreader.category.item";
		values.put(itemPrefix+".title", item.text);
		values.put(itemPrefix+".url", item.link);
		values.put(itemPrefix+".shorturl", "");
		values.put(itemPrefix+".longurl", item.img);
		// The publish time comes from the list's time string and is the same for every item.
		values.put(itemPrefix+".pub_time", convertTime(pPublishMsgList.time));
		values.put(itemPrefix+".cover", item.img);
		values.put(itemPrefix+".tweetid", item.SubMsgId);
		values.put(itemPrefix+".digest", item.summary);
		values.put(itemPrefix+".itemshowtype", "0");
		
		values.put(itemPrefix+".appType", String.valueOf(item.AppType));
		values.put(itemPrefix+".activeEntry", item.ActiveEntry);
		values.put(itemPrefix+".content", item.Content);
		values.put(itemPrefix+".appName", item.AppName);
		values.put(itemPrefix+".forward", String.valueOf(item.Forward));
		values.put(itemPrefix+".reserve1", item.Reserve1);
		values.put(itemPrefix+".reserve2", item.Reserve2);
		values.put(itemPrefix+".reserve3", item.Reserve3);
		values.put(itemPrefix+".isPublic", String.valueOf(item.IsPublic));
		return values;
	}
	
	/**
	 * Differs from the single-article map in three ways: it has no $sdkver, it adds an appname,
	 * and $count is the list length. The top-level title, description, url and thumbnail still
	 * come from the first item.
	 */
	private static Map<String, String> buildMultiArticleParams(FirePublishMsgList pPublishMsgList){
		FirePublishMsgItem item = pPublishMsgList.msglist[0];
		Map<String, String> values = new HashMap<String, String>();
		values.put(".msg.appmsg.title", item.text);
		values.put(".msg.appmsg.des", item.summary);
		values.put(".msg.appmsg.type",  "5");
		values.put(".msg.appmsg.url", item.link);
		values.put(".msg.appmsg.appattach.totallen", "0");
		values.put(".msg.appmsg.thumburl", item.img);
		values.put(".msg.appinfo.version",  "0");
		values.put(".msg.appinfo.appname", "MOA");
		values.put(".msg.fromusername", pPublishMsgList.pubAccId);
		values.put(".msg.appmsg.showtype", "1");
		values.put(".msg.appmsg.mmreader.category.$type", "20");
		values.put(".msg.appmsg.mmreader.category.$count", String.valueOf(pPublishMsgList.msglist.length));
		
		// the first item has no index suffix, later ones are numbered from 1
		String index = "";
		String itemPrefix = new String(".msg.appmsg.mmreader.category.item");
		for(int i = 0; i < pPublishMsgList.msglist.length; i++){
			// For example, three items write keys under item, item1 and item2, such as item.title,
			// item1.title and item2.title.
			if(i > 0){
				index = String.valueOf(i);
			}
			// Entries after the first are not null-checked, so a null entry throws here, and
			// packPubAccMsg's catch then returns the bean without content.
			item = pPublishMsgList.msglist[i];
			values.put(itemPrefix+index+".title", item.text);
			values.put(itemPrefix+index+".url", item.link);
			values.put(itemPrefix+index+".shorturl", "");
			values.put(itemPrefix+index+".longurl", item.img);
			// convertTime is called again for each item with the same input, so every item gets
			// the same pub_time.
			values.put(itemPrefix+index+".pub_time", convertTime(pPublishMsgList.time));
			values.put(itemPrefix+index+".cover", item.img);
			values.put(itemPrefix+index+".tweetid", item.SubMsgId);
			values.put(itemPrefix+index+".digest", item.summary);
			values.put(itemPrefix+index+".itemshowtype", "0");
			
			values.put(itemPrefix+index+".appType", String.valueOf(item.AppType));
			values.put(itemPrefix+index+".activeEntry", item.ActiveEntry);
			values.put(itemPrefix+index+".content", item.Content);
			values.put(itemPrefix+index+".appName", item.AppName);
			values.put(itemPrefix+index+".forward", String.valueOf(item.Forward));
			values.put(itemPrefix+index+".reserve1", item.Reserve1);
			values.put(itemPrefix+index+".reserve2", item.Reserve2);
			values.put(itemPrefix+index+".reserve3", item.Reserve3);
			values.put(itemPrefix+index+".isPublic", String.valueOf(item.IsPublic));
		}
		return values;
	}
	
}
