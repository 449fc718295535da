/*
 * Checks that MOAXmlUtil escapes user text in request XML and reads it back. It also checks that
 * device-check answers are parsed or refused with null, and that employee lists become contacts.
 */
package com.talletia.softda.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.talletia.softda.moa.bean.CheckDeviceInfoResult;
import com.talletia.softda.moa.bean.CompanyContact;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MOAXmlUtilTest
{
    @Test
    public void requestsEscapeTheUsersText()
    {
        String body = MOAXmlUtil.buildSendSmsBody("138", "1001", "a<b & \"c\"");
        // The angle bracket, ampersand and quotes must come out as entities, and parsing the body
        // must restore the original text.
        assertTrue(body, body.endsWith("<SendSms><Mobile>138</Mobile><Sender>1001</Sender>"
                + "<Content>a&lt;b &amp; &quot;c&quot;</Content></SendSms>"));
        assertEquals("a<b & \"c\"", MOAXmlUtil.parseXmlToMap(body).get("Content"));
    }

    @Test
    public void answersAreReadOrRefused()
    {
        CheckDeviceInfoResult r = MOAXmlUtil.parseCheckDeviceInfo(
                "<Result><ResultCode>200</ResultCode><ApplyUrl>http://x/apply</ApplyUrl></Result>");
        assertEquals("200", r.getResultCode());
        assertEquals("http://x/apply", r.getApplyUrl());
        // An answer without ResultCode and text that is not XML both give null rather than a
        // half-filled result.
        assertNull(MOAXmlUtil.parseCheckDeviceInfo("<Result><Other>1</Other></Result>"));
        assertNull(MOAXmlUtil.parseCheckDeviceInfo("not xml"));

        @SuppressWarnings("unchecked")
        List<CompanyContact> list = (List<CompanyContact>) MOAXmlUtil.parseEmployeeList(
                "<List><Employee><Uri>sip:1@x</Uri><Name>Li</Name></Employee>"
                + "<Employee><Uri>sip:2@x</Uri><Name>Dept,Wang</Name><RealName>Wang</RealName></Employee></List>")
                .get("employeeList");
        assertEquals(2, list.size());
        assertEquals("Li", list.get(0).getRealName());
        // The second employee's expected real name matches both its RealName element and the part
        // of its Name after the comma, while the first has no RealName and falls back to Name.
        assertEquals("Wang", list.get(1).getRealName());
        // An empty list gives an empty map, not a map holding an empty employeeList.
        assertTrue(MOAXmlUtil.parseEmployeeList("<List/>").isEmpty());
    }
}
