package cn.com.talletia.framework.data.extension

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

/** yes/no run their block on the matching value; otherwise gives the block's value or its own. */
class BooleanExtTest {

    @Test
    fun theMatchingBlockWinsElseTheOtherwiseBlock() {
        assertEquals("yes", true.yes { "yes" }.otherwise { "other" })
        assertEquals("other", false.yes { "yes" }.otherwise { "other" })
        assertEquals("no", false.no { "no" }.otherwise { "other" })
        assertSame(OtherWise, true no { "no" })
        assertEquals("other", (true no { "no" }).`else` { "other" })
    }
}
