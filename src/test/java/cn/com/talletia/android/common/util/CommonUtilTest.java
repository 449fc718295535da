/*
 * Checks StringUtil's emptiness rules, and checks that JsonUtil returns null on bad input and
 * keeps the exact text on a round trip.
 */
package cn.com.talletia.android.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CommonUtilTest {

    /**
     * Static nested type, so Gson can create instances without an enclosing test object.
     */
    static class Reg {
        String packageName;
    }

    @Test
    public void emptinessCoversBlankTextCollectionsMapsAndArrays() {
        // Text made only of whitespace counts as empty.
        assertTrue(StringUtil.isEmpty("  "));
        assertTrue(StringUtil.isEmptyObj(null));
        assertTrue(StringUtil.isEmptyObj(new ArrayList<String>()));
        assertTrue(StringUtil.isEmptyObj(Collections.emptyMap()));
        assertTrue(StringUtil.isEmptyObj(new String[0]));
        assertFalse(StringUtil.isEmptyObj(Collections.singletonList("a")));
        // A primitive array is judged by its length as well, so one element makes it not empty.
        assertFalse(StringUtil.isEmptyObj(new int[] {1}));
        // A boxed number counts as not empty.
        assertTrue(StringUtil.isNotEmptyObj(42));
    }

    @Test
    public void jsonReadsTypedListsAndGivesNullForBadText() {
        // The anonymous TypeToken keeps the generic List<Reg> type, so the elements come back as
        // Reg and not as maps.
        List<Reg> regs = JsonUtil.fromJson("[{\"packageName\":\"a.b\"}]", new TypeToken<List<Reg>>() {});
        assertEquals("a.b", regs.get(0).packageName);
        assertNull(JsonUtil.fromJson("{not json", Reg.class));
        // Malformed input and empty input both give null instead of throwing.
        assertNull(JsonUtil.fromJson("", Reg.class));
        // A round trip reproduces the input exactly: same field name, and no added spacing.
        assertEquals("{\"packageName\":\"x\"}", JsonUtil.toJson(JsonUtil.fromJson("{\"packageName\":\"x\"}", Reg.class)));
    }
}
