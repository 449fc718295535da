/*
 * Checks that the MmkvUtils singleton writes typed values into named stores, that a separately
 * built MmkvImpl on the same store name reads them back, and that reads fall back to the supplied
 * default when a store or key holds nothing. setUp calls init with the Robolectric application,
 * and every put and get in these tests runs after it. The last test exercises UrlUtils query
 * parsing and the employee text helpers instead.
 */
package cn.com.talletia.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Point;

import cn.com.talletia.android.util.mmkv.MmkvImpl;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MmkvUtilsTest {

    /**
     * Every test uses this same singleton instance rather than a fresh object.
     */
    private final MmkvUtils mmkv = MmkvUtils.INSTANCE;

    @Before
    public void setUp() {
        mmkv.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void valuesPersistPerStoreAndFallBackToDefaults() {
        // Each value goes to the store named by the third argument, so the same key can be read
        // from one store and be missing in another.
        mmkv.put("isLanucher", true, "", null);
        mmkv.put("cn.com.talletia.kick.out.notify", 2, "loginTips", null);
        mmkv.put("history", "a,b", "search", null);
        mmkv.put("ts", 1234567890123L, "work", null);
        mmkv.put("ratio", 0.75, "work", null);

        // a store opened anew reads what was written
        assertTrue(new MmkvImpl("", null).getBoolean("isLanucher", false));
        // The write is read through a newly constructed MmkvImpl for the store name, not through
        // MmkvUtils, so the check does not depend on the object that made the write.
        assertEquals(2, new MmkvImpl("loginTips", null).getInt("cn.com.talletia.kick.out.notify", 0));
        assertEquals("a,b", mmkv.getString("history", "", "search", null));
        assertEquals(1234567890123L, mmkv.getLong("ts", 0L, "work", null));
        // A delta of 0.0 demands an exact match; 0.75 is exactly representable as a double, so the
        // stored value cannot drift.
        assertEquals(0.75, mmkv.getDouble("ratio", 0.0, "work", null), 0.0);

        // stores are apart, and a missing key gives the default
        assertEquals(7, mmkv.getInt("cn.com.talletia.kick.out.notify", 7, "", null));
        // The key was written only to the search store, so the other store returns the default.
        assertEquals("", mmkv.getString("history", "", "other", null));
        assertEquals(3.5, mmkv.getDouble("missing", 3.5, "work", null), 0.0);

        // Both removal methods are covered; after each, the read returns the supplied default,
        // "none" or false, instead of the stored value.
        mmkv.remove("history", "search", null);
        mmkv.removeValueForKey("isLanucher", "", null);
        assertEquals("none", mmkv.getString("history", "none", "search", null));
        assertFalse(mmkv.getBoolean("isLanucher", false, "", null));
    }

    @Test
    public void parcelableRoundTrips() {
        // Point is Parcelable and has equals, so it serves as a small value for a round trip;
        // getParcelable is given the class it should rebuild.
        mmkv.put("SSOAppToAppData", new Point(3, 4), "", null);
        assertEquals(new Point(3, 4), mmkv.getParcelable("SSOAppToAppData", Point.class, "", null));
        mmkv.removeValueForKey("SSOAppToAppData", "", null);
        // After removal the lookup gives null rather than a default value.
        assertNull(mmkv.getParcelable("SSOAppToAppData", Point.class, "", null));
    }

    @Test
    public void urlQueryAndEmployeeTextAreParsed() {
        // The URL holds a percent-encoded space, a repeated key v and a fragment; the value is
        // decoded, the later v wins, and the fragment does not attach itself to that last value,
        // which stays 2.
        Map<String, String> query = UrlUtils.INSTANCE.getQueryMap("https://host/doc?fileId=a%20b&v=1&v=2#top");
        assertEquals("a b", query.get("fileId"));
        assertEquals("2", query.get("v"));
        // A URL without a query gives an empty map, not null.
        assertTrue(UrlUtils.INSTANCE.getQueryMap("https://host/doc").isEmpty());

        // The text is a name followed by a run of digits; the assertions show the helpers split it
        // there, and text without digits yields an empty id.
        assertEquals("10012345", EmployeeKt.getEmployeeShortId("Zhang San10012345"));
        assertEquals("Zhang San", EmployeeKt.getEmployeeName("Zhang San10012345"));
        assertEquals("", EmployeeKt.getEmployeeShortId("Li Si"));
    }
}
