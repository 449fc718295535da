/*
 * Builds the XML bodies of requests to the MOA server and reads its XML answers into maps and
 * beans. Each public build method passes a root name and name/value pairs to build, which escapes
 * every value and wraps it in an element named for its pair. For answers, parseElements walks the
 * text with a pull parser and collects the texts of leaf elements, either into one map or into one
 * map per group element. parseXmlToMap flattens these maps, and parseResult, parseCheckDeviceInfo
 * and parseEmployeeList pick named fields out of them. The class holds no state.
 */
package com.talletia.softda.http;

import android.util.Xml;

import com.talletia.softda.moa.bean.CheckDeviceInfoResult;
import com.talletia.softda.moa.bean.CompanyContact;
import com.talletia.softda.util.UcsLog;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The XML bodies of the MOA server's requests (device check, security book, directory search,
 * SMS) and the reading of its answers.
 */
public class MOAXmlUtil
{
    private static final String TAG = "MOAXmlUtil";

    /** Escapes text for an XML element. */
    static String escape(String text)
    {
        // A null value becomes an empty element such as <Model></Model>, never the text "null".
        if (text == null)
        {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            // Only these five characters are replaced and all others are copied as they are, so
            // "a<b & c" becomes "a&lt;b &amp; c".
            switch (c)
            {
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '&':
                    sb.append("&amp;");
                    break;
                case '"':
                    sb.append("&quot;");
                    break;
                case '\'':
                    sb.append("&apos;");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }

    /** <root><name1>value1</name1>...</root> from name, value pairs. */
    static String build(String root, String... namesAndValues)
    {
        // Only the values are escaped; the root and the element names go in as given, so they must
        // already be valid XML names.
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><").append(root).append('>');
        // Stepping by two over name/value pairs drops a trailing name that has no value: ("A",
        // "1", "B") builds only <A>1</A>.
        for (int i = 0; i + 1 < namesAndValues.length; i += 2)
        {
            sb.append('<').append(namesAndValues[i]).append('>').append(escape(namesAndValues[i + 1]))
              .append("</").append(namesAndValues[i]).append('>');
        }
        return sb.append("</").append(root).append('>').toString();
    }

    /**
     * For example, ("u", "m", "d") gives the declaration followed by
     * <CheckDevice><Account>u</Account><Model>m</Model><DeviceId>d</DeviceId></CheckDevice>.
     */
    public static String buildCheckDeviceBody(String account, String model, String deviceId)
    {
        return build("CheckDevice", "Account", account, "Model", model, "DeviceId", deviceId);
    }

    public static String buildCheckApplyBody(String account, String model, String deviceId)
    {
        return build("CheckApply", "Account", account, "Model", model, "DeviceId", deviceId);
    }

    public static String buildSubmitApplyBody(String account, String model, String deviceId)
    {
        return build("SubmitApply", "Account", account, "Model", model, "DeviceId", deviceId);
    }

    public static String buildWarmMsgBody(String account, String model, String deviceId, String flag)
    {
        return build("WarmMsg", "Account", account, "Model", model, "DeviceId", deviceId, "Flag", flag);
    }

    public static String buildSendSmsBody(String mobile, String sender, String content)
    {
        return build("SendSms", "Mobile", mobile, "Sender", sender, "Content", content);
    }

    public static String buildSearchBody(String searchType, String keyword, String account, String client,
                                         String version)
    {
        return build("Search", "Type", searchType, "Keyword", keyword, "Account", account, "Client", client,
                "Version", version);
    }

    public static String buildQueryXml(String queryType, String keyword, String account, String client,
                                       String language)
    {
        return build("Query", "Type", queryType, "Keyword", keyword, "Account", account, "Client", client,
                "Language", language);
    }

    public static String buildAddressBookRequest(String searchType, String keyword, String employeeId,
                                                 String client, String language)
    {
        return build("AddressBook", "Type", searchType, "Keyword", keyword, "EmployeeId", employeeId,
                "Client", client, "Language", language);
    }

    /** The text of every element without child elements, by name (the last one of a name wins). */
    public static Map<String, String> parseXmlToMap(String xml)
    {
        // putAll overwrites earlier values, so the last element of a repeated name wins, while
        // LinkedHashMap keeps the key where it was first inserted.
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (Map<String, String> element : parseElements(xml, null))
        {
            map.putAll(element);
        }
        return map;
    }

    public static Map<String, String> parseXml(String xml)
    {
        return parseXmlToMap(xml);
    }

    /**
     * The leaf texts under each element named group, one map per such element; with group null,
     * one map of all leaves. Empty when the text is no XML.
     */
    static List<Map<String, String>> parseElements(String xml, String group)
    {
        List<Map<String, String>> result = new ArrayList<Map<String, String>>();
        // Null or blank input returns the empty list before any parser is made.
        if (xml == null || xml.trim().length() == 0)
        {
            return result;
        }
        try
        {
            XmlPullParser parser = Xml.newPullParser();
            // The text is trimmed so that whitespace before the XML declaration does not make the
            // parser fail.
            parser.setInput(new StringReader(xml.trim()));
            // With no group, a single map gathers the leaves of the whole document. With a group,
            // current stays null outside every group element, so leaves there are dropped.
            Map<String, String> current = group == null ? new LinkedHashMap<String, String>() : null;
            if (current != null)
            {
                result.add(current);
            }
            String name = null;
            StringBuilder text = new StringBuilder();
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT)
            {
                if (event == XmlPullParser.START_TAG)
                {
                    if (group != null && group.equals(parser.getName()))
                    {
                        current = new LinkedHashMap<String, String>();
                        result.add(current);
                    }
                    // Each start tag resets the name and the text, so a parent's text that comes
                    // before its child is discarded. Only an element with no child in between has
                    // an end tag that matches the stored name.
                    name = parser.getName();
                    text.setLength(0);
                }
                else if (event == XmlPullParser.TEXT)
                {
                    text.append(parser.getText());
                }
                else if (event == XmlPullParser.END_TAG)
                {
                    // Trace of <a><b>x</b></a>: at </b> the name is b, so b=x is stored and the
                    // name is cleared; at </a> the name is null, so a is skipped.
                    if (name != null && name.equals(parser.getName()) && current != null)
                    {
                        current.put(name, text.toString().trim());
                    }
                    // The put above runs first, so a group element that has no children of its own
                    // still has its text stored before its map is closed.
                    if (group != null && group.equals(parser.getName()))
                    {
                        current = null;
                    }
                    name = null;
                }
                event = parser.next();
            }
        }
        catch (Exception e)
        {
            UcsLog.w(TAG, "not XML: " + e.getMessage());
            // A parse error drops every map built so far, so malformed text yields no fields at
            // all rather than a partial set.
            result.clear();
        }
        return result;
    }

    /** The Result (or ResultCode) of an answer, null when there is none. */
    public static String parseResult(String xml)
    {
        Map<String, String> map = parseXmlToMap(xml);
        // Result wins even when its text is empty. ResultCode is used only when no Result element
        // exists, and the method returns null when neither element is present.
        return map.containsKey("Result") ? map.get("Result") : map.get("ResultCode");
    }

    public static String parseCheckApplyResult(String xml)
    {
        return parseResult(xml);
    }

    /** The answer to a device check; null when the text is no such answer. */
    public static CheckDeviceInfoResult parseCheckDeviceInfo(String xml)
    {
        Map<String, String> map = parseXmlToMap(xml);
        // ResultCode marks a device-check answer. The remaining fields are each null when their
        // element is missing.
        if (!map.containsKey("ResultCode"))
        {
            return null;
        }
        CheckDeviceInfoResult result = new CheckDeviceInfoResult();
        result.setResultCode(map.get("ResultCode"));
        result.setResultInfo(map.get("ResultInfo"));
        result.setResultInfoEn(map.get("ResultInfoEn"));
        result.setApplyUrl(map.get("ApplyUrl"));
        result.setUserName(map.get("UserName"));
        result.setUserEnName(map.get("UserEnName"));
        result.setLoginFlag(map.get("LoginFlag"));
        return result;
    }

    public static CheckDeviceInfoResult parseCheckDeviceResult(String xml)
    {
        return parseCheckDeviceInfo(xml);
    }

    /** The employees of a directory answer, under "employeeList" (empty when there are none). */
    public static HashMap<String, Object> parseEmployeeList(String xml)
    {
        List<CompanyContact> contacts = new ArrayList<CompanyContact>();
        // Each Employee element gives its own map, so the contacts follow the order of the answer.
        for (Map<String, String> e : parseElements(xml, "Employee"))
        {
            CompanyContact contact = new CompanyContact();
            contact.setUri(e.get("Uri"));
            contact.setName(e.get("Name"));
            // RealName falls back to Name only when its element is absent; an empty RealName
            // element stays empty.
            contact.setRealName(e.containsKey("RealName") ? e.get("RealName") : e.get("Name"));
            contacts.add(contact);
        }
        HashMap<String, Object> result = new HashMap<String, Object>();
        // No empty list is stored, so callers must test for the key rather than for an empty list.
        if (!contacts.isEmpty())
        {
            result.put("employeeList", contacts);
        }
        return result;
    }

    public static HashMap<String, Object> parseSearchResult(String xml)
    {
        return parseEmployeeList(xml);
    }
}
