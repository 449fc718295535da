/*
 * Formats byte counts with binary units and maps file extensions to icon resource ids via
 * FileUtil.
 */
package com.example.ztefavorite.util

import cn.com.talletia.app.space.utils.FileUtil
import java.text.DecimalFormat
import java.text.StringCharacterIterator
import java.util.Locale
import kotlin.math.abs

object Files {

    fun humanReadableByteCountBin(df: DecimalFormat, bytes: Long): String? {
        // Long.MIN_VALUE has no positive abs, so it becomes MAX_VALUE.
        val absB = if (bytes == Long.MIN_VALUE) Long.MAX_VALUE else abs(bytes)
        if (absB < 1024) {
            return "$bytes B"
        }
        var value = absB
        val ci =
            StringCharacterIterator("KMGTPE")
        var i = 40
        // Each pass shifts value by ten bits and advances the unit letter from K.
        while (i >= 0 && absB > 0xfffccccccccccccL shr i) {
            value = value shr 10
            ci.next()
            i -= 10
        }
        // Restores the sign; the final division by 1024.0 supplies one more unit step.
        value *= java.lang.Long.signum(bytes).toLong()
        return String.format(
            Locale.CHINA,
            "%s %cB",
            df.format(value / 1024.0),
            ci.current()
        )
    }

    fun getDocIcon(fileExtension: String?): Int {
        return FileUtil.getIconResourceId(fileExtension)
    }
}
