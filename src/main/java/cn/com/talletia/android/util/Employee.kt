package cn.com.talletia.android.util

/**
 * An employee as the servers write one: the name followed by the short employee number, such as
 * "Zhang San10012345".
 */
val String.employeeShortId: String
    get() = takeLastWhile { it.isDigit() }

val String.employeeName: String
    get() = dropLastWhile { it.isDigit() }.trim()
