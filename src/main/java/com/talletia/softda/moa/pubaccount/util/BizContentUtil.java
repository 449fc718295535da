/*
 * Turns a flat map of dotted key paths into one message XML string. buildMsgXml wraps the appmsg
 * body produced by buildAppMsgXml in a msg root element. Each value is read through
 * getEscapedValue, so every piece of element text and every attribute goes through
 * PlatformUtil.replaceEscape before it is appended. Map keys mirror the element nesting, and a "$"
 * segment marks an attribute of the element before it. No state is shared between calls, and the
 * output is built in one fixed order, with the mmreader item list as the only variable part.
 */
package com.talletia.softda.moa.pubaccount.util;

import com.talletia.jos.tech.android.sdk.platformtools.PlatformUtil;

import java.util.Map;

/**
* 
* @ClassName: BizContentUtil
* @Description: 业务对象转换工具类  
*
 */
public class BizContentUtil
{
    
    /**
     * 构建消息XML串
    * 
    * @param keysMap 消息字段
    * @return 消息XML串
     */
    public static String buildMsgXml(Map<String, String> keysMap)
    {
        // A new builder is created on every call, so concurrent callers share no buffer.
        StringBuilder xmlBuilder = new StringBuilder();
        
        // The appmsg fragment is the root's only child, so the result is always a single msg
        // element around one appmsg element.
        xmlBuilder.append("<msg>").append(buildAppMsgXml(keysMap, null, 0, 0)).append("</msg>");
        
        return xmlBuilder.toString();
    }
    
    /**
     * 取对应key的value并转义
    * 
    * @param keysMap 消息字段
    * @param key 字段key
    * @return 转义后的value
     */
    private static String getEscapedValue(Map<String, String> keysMap, String key)
    {
        // Every lookup in this class goes through here, so each piece of text or attribute content
        // is passed through replaceEscape before it is written.
        return PlatformUtil.replaceEscape(keysMap.get(key));
    }
    
    /**
     * 构建AppMsg XML串
* 
* @param keysMap 消息字段
* @return AppMsg XML串
     */
    private static String buildAppMsgXml(Map<String, String> keysMap, String groupkey, int pos1, int pos2)
    {
        StringBuilder xmlBuilder = new StringBuilder();
        
        // Keys ending in "$appid" and "$sdkver" become attributes of the opening appmsg tag rather
        // than child elements, which follows the "$" key convention.
        xmlBuilder.append("<appmsg appid=\"").append(getEscapedValue(keysMap, ".msg.appmsg.$appid")).append("\"")
            .append(" sdkver=\"").append(getEscapedValue(keysMap, ".msg.appmsg.$sdkver")).append("\">");
        
        xmlBuilder.append("<title>").append(getEscapedValue(keysMap, ".msg.appmsg.title")).append("</title>");
        
        xmlBuilder.append("<des>").append(getEscapedValue(keysMap, ".msg.appmsg.des")).append("</des>");
        
        xmlBuilder.append("<action>").append(getEscapedValue(keysMap, ".msg.appmsg.action")).append("</action>");
        
        xmlBuilder.append("<type>").append(getEscapedValue(keysMap, ".msg.appmsg.type")).append("</type>");
        
        xmlBuilder.append("<showtype>").append(getEscapedValue(keysMap, ".msg.appmsg.showtype")).append("</showtype>");
        
        xmlBuilder.append("<content>").append(getEscapedValue(keysMap, ".msg.appmsg.content")).append("</content>");
        
        xmlBuilder.append("<url>").append(getEscapedValue(keysMap, ".msg.appmsg.url")).append("</url>");
        
        xmlBuilder.append("<lowurl>").append(getEscapedValue(keysMap, ".msg.appmsg.lowurl")).append("</lowurl>");
        
        xmlBuilder.append("<dataurl>").append(getEscapedValue(keysMap, ".msg.appmsg.dataurl")).append("</dataurl>");
        
        xmlBuilder.append("<lowdataurl>").append(getEscapedValue(keysMap, ".msg.appmsg.lowdataurl"))
            .append("</lowdataurl>");
        
        // productitem carries a type attribute and wraps a single productinfo child, read from
        // ".msg.appmsg.productitem.$type" and ".msg.appmsg.productitem.productinfo".
        xmlBuilder.append("<productitem type=\"");
        xmlBuilder.append(getEscapedValue(keysMap, ".msg.appmsg.productitem.$type")).append("\">");
        xmlBuilder.append("<productinfo>").append(getEscapedValue(keysMap, ".msg.appmsg.productitem.productinfo"))
            .append("</productinfo>");
        xmlBuilder.append("</productitem>");
        
        // The four attachment fields are grouped under appattach, and their keys all share the
        // ".msg.appmsg.appattach" prefix.
        xmlBuilder.append("<appattach>");
        xmlBuilder.append("<totallen>").append(getEscapedValue(keysMap, ".msg.appmsg.appattach.totallen"))
            .append("</totallen>");
        
        xmlBuilder.append("<attachid>").append(getEscapedValue(keysMap, ".msg.appmsg.appattach.attachid"))
            .append("</attachid>");
        
        xmlBuilder.append("<emoticonmd5>").append(getEscapedValue(keysMap, ".msg.appmsg.appattach.emoticonmd5"))
            .append("</emoticonmd5>");
        
        xmlBuilder.append("<fileext>").append(getEscapedValue(keysMap, ".msg.appmsg.appattach.fileext"))
            .append("</fileext>");
        xmlBuilder.append("</appattach>");
        
        xmlBuilder.append("<extinfo>").append(getEscapedValue(keysMap, ".msg.appmsg.extinfo"))
            .append("</extinfo>");
        
        xmlBuilder.append("<androidsource>").append(getEscapedValue(keysMap, ".msg.appmsg.androidsource"))
            .append("</androidsource>");
        
        xmlBuilder.append("<sourceusername>").append(getEscapedValue(keysMap, ".msg.appmsg.sourceusername"))
            .append("</sourceusername>");
        
        xmlBuilder.append("<sourcedisplayname>").append(getEscapedValue(keysMap, ".msg.appmsg.sourcedisplayname"))
            .append("</sourcedisplayname>");
        
        xmlBuilder.append("<commenturl>").append(getEscapedValue(keysMap, ".msg.appmsg.commenturl")).append("</commenturl>");
        
        xmlBuilder.append("<thumburl>").append(getEscapedValue(keysMap, ".msg.appmsg.thumburl")).append("</thumburl>");
        
        xmlBuilder.append("<mediatagname>").append(getEscapedValue(keysMap, ".msg.appmsg.mediatagname"))
            .append("</mediatagname>");
        
        // mmreader holds one name and a single category, and the category holds the repeated item
        // elements built below.
        xmlBuilder.append("<mmreader>");
        xmlBuilder.append("<name>");
        xmlBuilder.append(getEscapedValue(keysMap, ".msg.appmsg.mmreader.name"));
        xmlBuilder.append("</name>");
        // The count attribute is written from the same key that is parsed just below, so the
        // declared count matches the number of items the loop emits.
        xmlBuilder.append("<category type=\"").append(getEscapedValue(keysMap, ".msg.appmsg.mmreader.category.$type"))
            .append("\" count=\"").append(getEscapedValue(keysMap, ".msg.appmsg.mmreader.category.$count"))
            .append("\">");
        // item，key值有一些不同
        String itemkey = "";
        String keyattr = "";
        // The loop bound comes from the escaped count value, and 0 is passed as the fallback
        // argument to getInt.
        int count = PlatformUtil.getInt(getEscapedValue(keysMap, ".msg.appmsg.mmreader.category.$count"), 0);
        
        // A count of zero or less skips the loop, which leaves an empty category element.
        for (int index = 0; index < count; index++)
        {
            itemkey = ".msg.appmsg.mmreader.category.item";
            keyattr = "";
            // The first item gets no suffix and later items get their index. With count 3, the
            // keys are "...category.item", "...category.item1" and "...category.item2".
            if (index > 0)
            {
                keyattr = "" + index;
                itemkey = itemkey + keyattr;
            }
            // The suffix is applied to the tag name as well as to the key, so the items are
            // written as item, item1, item2 rather than as repeated item elements.
            xmlBuilder.append("<item").append(keyattr).append(">");
            xmlBuilder.append("<title>").append(getEscapedValue(keysMap, itemkey + ".title")).append("</title>");
            
            xmlBuilder.append("<url>").append(getEscapedValue(keysMap, itemkey + ".url")).append("</url>");
            
            xmlBuilder.append("<shorturl>").append(getEscapedValue(keysMap, itemkey + ".shorturl"))
                .append("</shorturl>");
            
            xmlBuilder.append("<longurl>").append(getEscapedValue(keysMap, itemkey + ".longurl")).append("</longurl>");
            
            xmlBuilder.append("<pub_time>").append(getEscapedValue(keysMap, itemkey + ".pub_time"))
                .append("</pub_time>");
            
            xmlBuilder.append("<cover>").append(getEscapedValue(keysMap, itemkey + ".cover")).append("</cover>");
            
            xmlBuilder.append("<tweetid>").append(getEscapedValue(keysMap, itemkey + ".tweetid")).append("</tweetid>");
            
            xmlBuilder.append("<digest>").append(getEscapedValue(keysMap, itemkey + ".digest")).append("</digest>");
            
            xmlBuilder.append("<itemshowtype>").append(getEscapedValue(keysMap, itemkey + ".itemshowtype"))
                .append("</itemshowtype>");
            
            xmlBuilder.append("<appType>").append(getEscapedValue(keysMap, itemkey + ".appType")).append("</appType>");
            
            xmlBuilder.append("<activeEntry>").append(getEscapedValue(keysMap, itemkey + ".activeEntry"))
                .append("</activeEntry>");
            
            xmlBuilder.append("<content>").append(getEscapedValue(keysMap, itemkey + ".content")).append("</content>");
            
            xmlBuilder.append("<appName>").append(getEscapedValue(keysMap, itemkey + ".appName")).append("</appName>");
            
            xmlBuilder.append("<forward>").append(getEscapedValue(keysMap, itemkey + ".forward")).append("</forward>");
            
            xmlBuilder.append("<reserve1>").append(getEscapedValue(keysMap, itemkey + ".reserve1"))
                .append("</reserve1>");
            
            xmlBuilder.append("<reserve2>").append(getEscapedValue(keysMap, itemkey + ".reserve2"))
                .append("</reserve2>");
            
            xmlBuilder.append("<reserve3>").append(getEscapedValue(keysMap, itemkey + ".reserve3"))
                .append("</reserve3>");
            
            xmlBuilder.append("<isPublic>").append(getEscapedValue(keysMap, itemkey + ".isPublic"))
                .append("</isPublic>");
            
            // The closing tag reuses keyattr, so each item's start and end tags carry the same
            // suffix.
            xmlBuilder.append("</item").append(keyattr).append(">");
        }
        
        // Category and mmreader are closed in the reverse order of how they were opened, after the
        // last item.
        xmlBuilder.append("</category>");
        xmlBuilder.append("</mmreader>");
        
        // version and appname are read from ".msg.appinfo" keys, but they are written as children
        // of appmsg and not in a separate appinfo element.
        xmlBuilder.append("<version>").append(getEscapedValue(keysMap, ".msg.appinfo.version")).append("</version>");
        
        xmlBuilder.append("<appname>").append(getEscapedValue(keysMap, ".msg.appinfo.appname")).append("</appname>");
        
        // Closing appmsg here ends the fragment, and buildMsgXml then places that fragment inside
        // msg.
        xmlBuilder.append("</appmsg>");
        
        return xmlBuilder.toString();
    }
}
