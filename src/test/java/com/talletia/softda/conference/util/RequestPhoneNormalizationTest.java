/*
 * Checks that RequestPhoneNormalization overwrites the result it is given when the request cannot
 * be sent. It points the shared MainService.context at the test application, stores "none" as the
 * normalization port, seeds the result with HTTP_RETURN_OK, and expects HTTP_NO_RESPONSE
 * afterwards.
 */
package com.talletia.softda.conference.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.talletia.softda.MainService;
import com.talletia.softda.preference.ConfigXmlManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestPhoneNormalizationTest
{
    @Test
    public void aRequestThatCannotBeSentReportsNoResponseInsteadOfTheLastResult()
    {
        Context before = MainService.context;
        MainService.context = RuntimeEnvironment.getApplication();
        // A port of "none" is what makes the request unsendable in this test.
        ConfigXmlManager.getInstance(MainService.context).setValueByName("conference_phone_normalize_port", "none");
        RequestPhoneNormalization request = new RequestPhoneNormalization();
        request.action = "/normalize";
        request.requestData = "phone=10001";
        PhoneNormalizationResult result = new PhoneNormalizationResult();
        // Seeding with OK makes a stale result visible: if request left the result untouched, the
        // assertion would still read OK.
        result.setResult(PhoneNormalizationConstant.HTTP_RETURN_OK);

        request.request(result);

        // The shared context is restored before the assertion, so a failing check does not leave
        // the test application in it.
        MainService.context = before;
        assertEquals(PhoneNormalizationConstant.HTTP_NO_RESPONSE, result.getResult());
    }
}
