package cn.com.talletia.commons.datetime

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A point in time ([millis], now by default).
 */
class Moment(val millis: Long = System.currentTimeMillis()) {

    fun display(): Display = Display(this)

    /** Texts of a moment. */
    class Display(private val moment: Moment) {
        /** To the second, usable in a file name: 2024-01-31_08-05-09. */
        fun readableSeconds(): String =
            SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US).format(Date(moment.millis))
    }
}
